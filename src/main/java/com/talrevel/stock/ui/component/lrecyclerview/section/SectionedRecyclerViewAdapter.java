package com.talrevel.stock.ui.component.lrecyclerview.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 由多个 Section 依次拼成的适配器
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_LOADING = 3;
    private static final int VIEW_TYPE_FAILED = 4;
    private static final int VIEW_TYPE_COUNT = 5;

    private LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    /** 每个 Section 的视图类型起始值 */
    private final Map<Section, Integer> typeBases = new IdentityHashMap<>();
    private final List<Section> typeOwners = new ArrayList<>();

    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        register(section);
    }

    /** 加在最前面 */
    public void addSectionFirst(String tag, Section section) {
        LinkedHashMap<String, Section> reordered = new LinkedHashMap<>();
        reordered.put(tag, section);
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            if (!entry.getKey().equals(tag)) {
                reordered.put(entry.getKey(), entry.getValue());
            }
        }
        sections = reordered;
        register(section);
    }

    private void register(Section section) {
        if (!typeBases.containsKey(section)) {
            typeBases.put(section, typeOwners.size() * VIEW_TYPE_COUNT);
            typeOwners.add(section);
        }
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeSection(String tag) {
        sections.remove(tag);
    }

    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int base = typeBases.get(section);
                int offset = position - start;
                if (section.hasHeader() && offset == 0) {
                    return base + VIEW_TYPE_HEADER;
                }
                if (section.hasFooter() && offset == total - 1) {
                    return base + VIEW_TYPE_FOOTER;
                }
                switch (section.getState()) {
                    case LOADING:
                        return base + VIEW_TYPE_LOADING;
                    case FAILED:
                        return base + VIEW_TYPE_FAILED;
                    default:
                        return base + VIEW_TYPE_ITEM;
                }
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = typeOwners.get(viewType / VIEW_TYPE_COUNT);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType % VIEW_TYPE_COUNT) {
            case VIEW_TYPE_HEADER:
                return section.getHeaderViewHolder(inflater.inflate(section.getHeaderResourceId(), parent, false));
            case VIEW_TYPE_FOOTER:
                return section.getFooterViewHolder(inflater.inflate(section.getFooterResourceId(), parent, false));
            case VIEW_TYPE_LOADING:
                return section.getLoadingViewHolder(inflater.inflate(section.getLoadingResourceId(), parent, false));
            case VIEW_TYPE_FAILED:
                return section.getFailedViewHolder(inflater.inflate(section.getFailedResourceId(), parent, false));
            default:
                return section.getItemViewHolder(inflater.inflate(section.getItemResourceId(), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                if (section.hasHeader() && offset == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else if (section.hasFooter() && offset == total - 1) {
                    section.onBindFooterViewHolder(holder);
                } else if (section.getState() == Section.State.LOADING) {
                    section.onBindLoadingViewHolder(holder);
                } else if (section.getState() == Section.State.FAILED) {
                    section.onBindFailedViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, offset - (section.hasHeader() ? 1 : 0));
                }
                return;
            }
            start += total;
        }
    }

    /** 不需要绑定数据的视图用的 ViewHolder */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Shows company profile entries as one section of a sectioned RecyclerView: a header, one row per
 * key/value ListBean and a footer spacer. Rows come from the CombriefBean list given at
 * construction. The title, divider and footer-spacing setters only take effect on the next bind.
 * The header title and line are bound only when the section is built with type TYPE_HEADER. The
 * same hasDriver flag steers both the header line and the footer line.
 */
package com.talrevel.stock.quotes;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.CIDetailsData;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.ExpandableTextView;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

public class CombriefSection extends Section {
    private OnHeaderClickListener headerClickListener;
    private CIDetailsData.CombriefBean financeInfo;
    /**
     * Starts as an empty list, so a null bean or null list yields zero rows rather than a null
     * field.
     */
    private List<CIDetailsData.CombriefBean.ListBean> items = new ArrayList<>();
    private boolean footerSpaceVisible;
    private String title = "";
    private boolean hasDriver = true;
    private int type;
    /**
     * Type value that enables header binding in onBindHeaderViewHolder; any other type leaves the
     * header as inflated.
     */
    public static final int TYPE_HEADER=1;

    public CombriefSection(int layoutResId, CIDetailsData.CombriefBean financeInfo, int type) {
        super(R.layout.item_quotes_details_finance_header_without_skin, R.layout.space_line_without_skin, layoutResId, 0, R.layout.emptypartview);
        this.financeInfo = financeInfo;
        // A null bean or null list keeps the empty default list.
        if (financeInfo == null || financeInfo.getList() == null) {
        } else {
            items = financeInfo.getList();
        }
        this.type=type;
    }

    public void setFooterSpaceVisible(boolean visible) {
        footerSpaceVisible = visible;
    }

    /**
     * Read at bind time by both the header and footer binders, so it must be set before the
     * section is bound.
     */
    public void setHasDriver(boolean hasDriver) {
        this.hasDriver = hasDriver;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick();
    }

    @Override
    public int getContentItemsTotal() {
        // Null-checked even though the constructor never leaves items null.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            Context context = holder.itemView.getContext();
            CIDetailsData.CombriefBean.ListBean item = items.get(position);
            if (item != null) {
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.nameText.setText(item.getKey());
                // The value text goes into both the expandable view and the plain source TextView.
                itemHolder.contentText.setContent(item.getVal(), true);
                itemHolder.sourceText.setText(item.getVal());
                // The expand state is written back to the bean, so it lives on the data item and
                // not on the reused holder.
                itemHolder.contentText.setListener(new ExpandableTextView.ExpandListener() {
                    @Override
                    public void onExpandChanged(boolean isExpand) {
                        if (!isExpand) {
                            item.setExpanded(false);
                        } else {
                            item.setExpanded(true);
                        }
                    }
                });
                // Only the last row gets 10dp bottom padding. Other rows reset it to 0 because
                // holders are reused at other positions.
                if (position == items.size() - 1) {
                    itemHolder.infoLayout.setPadding(0, 0, 0, DensityUtils.dipToPx(context, 10));
                } else {
                    itemHolder.infoLayout.setPadding(0, 0, 0, 0);
                }
                // Odd positions get the tinted background and even ones get white.
                if(position%2==1){
                    itemHolder.infoLayout.setBackgroundColor(Color.parseColor("#f9fbfd"));
                }else{
                    itemHolder.infoLayout.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new CombriefHeaderHolder(view);
    }

    /**
     * Looks up the header views once per holder and hides the subtitle for every header.
     */
    private class CombriefHeaderHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView subtitleText;
        ImageView arrowIcon;
        RelativeLayout headerLayout;
        View lineView;
        View dividerView;

        CombriefHeaderHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_header_finance_title);
            Context context = titleText.getContext();
            subtitleText = itemView.findViewById(R.id.tv_header_finance_subtitle);
            subtitleText.setVisibility(View.INVISIBLE);
            arrowIcon = itemView.findViewById(R.id.iv_header_arrow);
            headerLayout = itemView.findViewById(R.id.layout_header);
            lineView = itemView.findViewById(R.id.line);
            dividerView = itemView.findViewById(R.id.divider);
            // A click anywhere on the header forwards to headerClickListener and does nothing
            // while that listener is null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick();
                    }
                }
            });
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        // The cast without an instanceof check relies on getHeaderViewHolder always returning
        // CombriefHeaderHolder.
        if (type==TYPE_HEADER) {
            CombriefHeaderHolder headerHolder = (CombriefHeaderHolder) holder;
            headerHolder.titleText.setText(title);
            headerHolder.lineView.setVisibility(hasDriver ? View.VISIBLE : View.INVISIBLE);
            // The arrow is hidden for this header type.
            headerHolder.arrowIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new FooterHolder(view);
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ExpandableTextView contentText;
        TextView sourceText;
        LinearLayout infoLayout;
        View lineView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_item_name);
            sourceText = itemView.findViewById(R.id.id_source_textview);
            contentText = itemView.findViewById(R.id.tv_item_text);
            infoLayout = itemView.findViewById(R.id.ll_info_item);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        View spaceView;
        View line;

        FooterHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space_view);
            line = itemView.findViewById(R.id.line);
        }
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // The spacer is GONE unless setFooterSpaceVisible(true) was called, so it takes no
            // room when off.
            footerHolder.spaceView.setVisibility(footerSpaceVisible ? View.VISIBLE : View.GONE);
            // The line is hidden when hasDriver is false; otherwise its visibility is left as
            // inflated.
            if (!hasDriver) {
                footerHolder.line.setVisibility(View.INVISIBLE);
            }
        }
    }
}

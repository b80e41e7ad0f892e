package com.talrevel.stock.ui.component.flexboxlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 自动换行的标签组: 标签由 OptionPickerDialog 生成, 点击切换选中, 最多同时选中 maxSelectCount 个
 * (为 1 时点另一个会取消前一个).
 */
public class TagFlowLayout extends FlexboxLayout {

    private OptionPickerDialog<?> adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionPickerDialog<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(OptionPickerDialog<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    /**
     * @param count 最多选中几个, 小于等于 0 不限
     */
    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    void rebuild() {
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = createTag(this, adapter, i);
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
            addView(tag);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getPreselected().contains(i)) {
                select(i);
            } else {
                adapter.unSelected(i, getChildAt(i));
            }
        }
    }

    private static <T> View createTag(FlexboxLayout parent, OptionPickerDialog<T> adapter, int position) {
        View tag = adapter.getView(parent, position, adapter.getItem(position));
        if (tag.getParent() instanceof ViewGroup) {
            ((ViewGroup) tag.getParent()).removeView(tag);
        }
        return tag;
    }

    private void onTagClick(int position) {
        if (selected.contains(position)) {
            unselect(position);
            return;
        }
        if (maxSelectCount == 1 && !selected.isEmpty()) {
            unselect(selected.iterator().next());
        } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            return;
        }
        select(position);
    }

    private void select(int position) {
        selected.add(position);
        View view = getChildAt(position);
        view.setSelected(true);
        adapter.onSelected(position, view);
    }

    private void unselect(int position) {
        selected.remove(position);
        View view = getChildAt(position);
        view.setSelected(false);
        adapter.unSelected(position, view);
    }
}

package com.talrevel.stock.ui.component.flexboxlayout;

import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的标签数据源: 为每项生成标签视图, 选中/取消时回调.
 *
 * @param <T> 标签数据
 */
public abstract class OptionPickerDialog<T> {

    private final List<T> data;
    private final Set<Integer> preselected = new HashSet<>();
    private TagFlowLayout layout;

    public OptionPickerDialog(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract View getView(FlexboxLayout parent, int position, T t);

    /** 标签被选中 */
    public void onSelected(int position, View view) {
    }

    /** 标签被取消选中 */
    public void unSelected(int position, View view) {
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * 绑定到布局时预先选中这些项
     */
    public void setSelectedList(int... positions) {
        preselected.clear();
        for (int position : positions) {
            preselected.add(position);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreselected() {
        return preselected;
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    /**
     * 按当前数据重建标签(选中状态回到预选项)
     */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.rebuild();
        }
    }
}

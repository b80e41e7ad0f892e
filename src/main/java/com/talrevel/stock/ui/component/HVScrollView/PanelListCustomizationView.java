package com.talrevel.stock.ui.component.HVScrollView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PanelListView 带一个初始排序列: setDefaultSort 标出该列
 */
public class PanelListCustomizationView extends PanelListView {

    public PanelListCustomizationView(Context context) {
        super(context);
    }

    public PanelListCustomizationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param columnIndex 排序列(从 0 起)
     * @param direction   排序方向, 由调用方解释; 这里只标出该列
     */
    public void setDefaultSort(int columnIndex, int direction) {
        setColumnSelected(columnIndex, true);
    }
}

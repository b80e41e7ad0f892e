/*
 * Callbacks from a chart marker: the highlighted item and the touched half.
 */
package com.talrevel.stock.activity.quant.quantproduct.combined;

public interface HighlightListener<T> {

    /**
     * 数据改变
     */
    void onItemHighlighted(T item);

    void onSideChanged(boolean isRightSide);
}

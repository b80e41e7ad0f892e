/*
 * Keeps one cached list per sort direction and shows the one for the current direction; a list
 * updated for the direction currently shown is displayed at once, while the other is just stored.
 */
package com.hz.hkus.quotes.base;

import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public abstract class BaseSortQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T,K> {

    private boolean sortDown = true;
    //按大排序的数据
    private List<T> sortDownData;
    //按小排序的数据
    private List<T> sortUpData;

    public BaseSortQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Swaps in the cached list without re-sorting anything.
     */
    public void setSortDown(boolean sortDown) {
        this.sortDown = sortDown;
        if (sortDown) {
            setNewData(sortDownData);
        } else {
            setNewData(sortUpData);
        }
    }

    /**
     * 更新按大小排序的数据, 对应大小的如果正在显示,数据会立即更新
     */
    public void updateSortData(boolean sortDown,List<T> data) {
        if (sortDown) {
            this.sortDownData = data;
        } else {
            this.sortUpData = data;
        }
        if (this.sortDown == sortDown) {
            setNewData(data);
        }
    }
}

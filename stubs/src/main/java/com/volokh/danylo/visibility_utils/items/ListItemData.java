// Stand-in for com.volokh.danylo.visibility_utils.items.ListItemData (ListVisibilityUtils 0.2.0): an adapter
// index with its view, plus the flags a visibility calculator keeps about it.
package com.volokh.danylo.visibility_utils.items;

import android.view.View;

import java.util.List;

public class ListItemData {

    private Integer mIndexInAdapter;
    private View mView;
    private boolean mIsMostVisibleItemChanged;
    private boolean mIsVisibleItemChanged;

    public ListItemData fillWithData(int indexInAdapter, View view) {
        mIndexInAdapter = indexInAdapter;
        mView = view;
        return this;
    }

    public int getIndex() {
        return mIndexInAdapter == null ? -1 : mIndexInAdapter;
    }

    public View getView() {
        return mView;
    }

    /** The item's visible percentage, 0 when there is no such item or view. */
    public int getVisibilityPercents(List<? extends ListItem> listItems) {
        if (!isAvailable() || getIndex() < 0 || getIndex() >= listItems.size()) {
            return 0;
        }
        return listItems.get(getIndex()).getVisibilityPercents(mView);
    }

    public boolean isAvailable() {
        return mIndexInAdapter != null && mView != null;
    }

    public boolean isVisibleItemChanged() {
        return mIsVisibleItemChanged;
    }

    public void setVisibleItemChanged(boolean changed) {
        mIsVisibleItemChanged = changed;
    }

    public boolean isMostVisibleItemChanged() {
        return mIsMostVisibleItemChanged;
    }

    public void setMostVisibleItemChanged(boolean changed) {
        mIsMostVisibleItemChanged = changed;
    }
}

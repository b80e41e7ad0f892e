package com.talrevel.stock.hkus.component.PanelListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter of a {@link NewStockTwoListView}: every row is inflated from layoutId and filled by
 * bindItem. movableViewList holds the row's cells after the fixed name cell, the part that
 * scrolls sideways.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;

    public BaseListAdapter(Context mContext, List<T> mDatas, int layoutId) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.layoutId = layoutId;
    }

    public abstract void bindItem(ListItemHolder holder, T item, int position, ArrayList<View> movableViewList);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas == null || position >= mDatas.size() ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        if (convertView == null) {
            holder = new ListItemHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        ArrayList<View> movableViewList = new ArrayList<>();
        View itemView = holder.getItemView();
        if (itemView instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) itemView;
            for (int i = 1; i < row.getChildCount(); i++) {
                movableViewList.add(row.getChildAt(i));
            }
        }
        bindItem(holder, getItem(position), position, movableViewList);
        return itemView;
    }
}

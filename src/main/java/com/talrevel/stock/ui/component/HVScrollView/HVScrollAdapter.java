package com.talrevel.stock.ui.component.HVScrollView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横竖都可滚动的表格(PanelListView)的行适配器: 每行由 layoutId 生成, 子类在 drawView 里填数据.
 */
public abstract class HVScrollAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mDatas;
    private final int layoutId;

    public HVScrollAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The list this adapter last drew rows for; resetPosition scrolls it. */
    private android.widget.AbsListView listView;

    /**
     * Scrolls the list showing these rows so that row position is at the top. Before any row has
     * been drawn there is no list yet and nothing happens.
     */
    public void resetPosition(int position) {
        if (listView != null && position >= 0) {
            listView.setSelection(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof android.widget.AbsListView) {
            listView = (android.widget.AbsListView) parent;
        }
        PanelViewHolder holder = PanelViewHolder.get(mContext, convertView, parent, layoutId);
        ArrayList<View> movableViews = new ArrayList<>();
        View row = holder.getConvertView();
        if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            for (int i = 1; i < group.getChildCount(); i++) {
                movableViews.add(group.getChildAt(i));
            }
        }
        drawView(holder, getItem(position), position, movableViews);
        return row;
    }

    /**
     * 填充第 position 行
     *
     * @param movableViews 行内随横向滚动的视图(除首列外的各列)
     */
    public abstract void drawView(PanelViewHolder holder, T item, int position, ArrayList<View> movableViews);
}

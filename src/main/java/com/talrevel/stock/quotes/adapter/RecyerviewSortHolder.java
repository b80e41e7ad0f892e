/*
 * Shows a list of selectable entries in a RecyclerView inside a widget holder and reports the
 * entry the user picks. createView inflates the layout and creates the adapter, so it must run
 * before bindData, which hands the list to that adapter. A click reports the entry to the
 * registered listener, if there is one, and then marks that position as selected in the adapter.
 */
package com.talrevel.stock.quotes.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.USHotETFDetailData;
import com.talrevel.stock.ui.component.complexmenu.holder.BaseWidgetHolder;

import java.util.List;

public class RecyerviewSortHolder extends BaseWidgetHolder<List<USHotETFDetailData.OptionlistBean.ListsBean>> {
    private MenuSortAdapter mAdapter;
    private OnSortInfoSelectedListener mListener;

    public RecyerviewSortHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View parent = View.inflate(mContext, R.layout.layout_holder_sort_recylerview, null);
        RecyclerView recyclerView = (RecyclerView) parent.findViewById(R.id.recycler_view);
        mAdapter = new MenuSortAdapter();
        mAdapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        return parent;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The entry is looked up by the clicked position before the selection changes. The
        // listener is optional and may be unset.
        USHotETFDetailData.OptionlistBean.ListsBean infoBean = mAdapter.getItem(position);
        if (mListener != null) {
            mListener.onSortInfoSelected(infoBean);
        }
        mAdapter.setSelectedPosition(position);
    }

    @Override
    public void bindData(List<USHotETFDetailData.OptionlistBean.ListsBean> data) {
        mAdapter.setNewData(data);
    }

    public void setOnSortInfoSelectedListener(OnSortInfoSelectedListener listener){
        mListener = listener;
    }

    public interface OnSortInfoSelectedListener{
       void onSortInfoSelected(USHotETFDetailData.OptionlistBean.ListsBean infoBean);
    }
}

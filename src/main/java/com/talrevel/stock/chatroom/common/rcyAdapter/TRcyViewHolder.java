/*
 * Base row holder for TRcyAdapter. Subclasses supply the layout id, the view setup and the
 * binding. The adapter sets the owner adapter and the bound position, which isFirst, isLast and
 * isAdapterMutable then read.
 */
package com.talrevel.stock.chatroom.common.rcyAdapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrevel.stock.chatroom.ui.adapter.Recyclable;

public abstract class TRcyViewHolder extends RecyclerView.ViewHolder implements Recyclable {
    protected TRcyAdapter adapter;
    protected Fragment fragment;
    protected int position;

    public TRcyViewHolder(View itemView) {
        super(itemView);
    }

    protected <T extends View> T findView(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // used.
        return (T) itemView.findViewById(id);
    }

    public void updateView() {
        // Runs the subclass view setup again on the existing item view.
        initView();
    }

    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void bindData(Object mData);

    protected TRcyAdapter getOwnerAdapter() {
        return adapter;
    }

    protected void setOwnerAdapter(TRcyAdapter adapter) {
        this.adapter = adapter;
    }

    protected void setFragment(Fragment mFragment) {
        this.fragment = mFragment;
    }

    protected void setPosition(int position) {
        this.position = position;
    }

    public boolean isFirst() {
        return position == 0;
    }

    public boolean isLast() {
        // Needs the owner adapter set, and compares with the adapter's current count.
        return position == adapter.getCount() - 1;
    }

    protected boolean isAdapterMutable() {
        return adapter.isMutable();
    }

    @Override
    public void onRecycle() {
    }

    @Override
    public void onDetach() {
    }

    public void onReset() {
    }

    public void bind(Object mData) {
        bindData(mData);
    }
}

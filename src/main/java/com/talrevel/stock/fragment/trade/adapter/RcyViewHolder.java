/*
 * Base row holder for RcyAdapter: subclasses look up their views in initViews and fill them in
 * bindData. The adapter sets the adapter reference, the shared click listener and the current
 * position, and the first and last of type checks use them to compare view types with neighbouring
 * rows.
 */
package com.talrevel.stock.fragment.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RcyViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;
    protected View.OnClickListener eventListener;

    protected RcyAdapter adapter;
    /**
     * Set by RcyAdapter on each bind, not read from RecyclerView, so it is current only as of the
     * last bind.
     */
    protected int position;

    public RcyViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    protected abstract void initViews();

    protected abstract void bindData(T data);

    protected <T extends View> T findView(int resId) {
        return (T) itemView.findViewById(resId);
    }

    /**
     * Re-runs the view lookups from initViews.
     */
    public void refreshViews() {
        initViews();
    }

    protected RcyAdapter getAdapter() {
        return adapter;
    }

    protected int getColor3(int colorId) {
        return itemView.getResources().getColor(colorId);
    }

    public View.OnClickListener getEventListener() {
        return eventListener;
    }

    public boolean isFirstItem() {
        return position == 0;
    }

    public boolean isFirstOfType() {
        if (isFirstItem())
            return true;
        // Requires the adapter to be set; comparing view types may register a neighbour's holder
        // class in the adapter's map.
        if (adapter.getItemViewType(position) == adapter.getItemViewType(position - 1))
            return false;
        return true;
    }

    public boolean isLastItem() {
        return position == adapter.getItemCount() - 1;
    }

    public boolean isLastOfType() {
        if (isLastItem())
            return true;
        // Mirrors isFirstOfType against the next position, and also requires the adapter to be
        // set.
        if (adapter.getItemViewType(position) == adapter.getItemViewType(position + 1))
            return false;
        return true;
    }

    public void bind(T data) {
        bindData(data);
    }

    public void setEventListener(View.OnClickListener eventListener) {
        this.eventListener = eventListener;
    }

    protected void setAdapter(RcyAdapter adapter) {
        this.adapter = adapter;
    }

    protected void setPosition(int position) {
        this.position = position;
    }
}

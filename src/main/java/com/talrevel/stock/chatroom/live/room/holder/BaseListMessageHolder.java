package com.talrevel.stock.chatroom.live.room.holder;

import android.view.View;

import com.talrevel.stock.chatroom.common.rcyAdapter.TRcyViewHolder;

/**
 * Message row of a live room list that can redraw itself in place, for example after its
 * message's read or vote state changed.
 */
public abstract class BaseListMessageHolder extends TRcyViewHolder {

    public BaseListMessageHolder(View itemView) {
        super(itemView);
    }

    /** Binds the item at this row's position again; does nothing before the adapter is set. */
    public void refreshCurrentItem() {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        bind(adapter.getItem(position));
    }
}

package com.talrevel.stock.chatroom.ui.adapter;

import android.view.View;

/**
 * An adapter that wants to hear when a list recycles one of its item views.
 */
public interface RecycleAwareAdapter {

    /** The list recycled this item view. */
    void recycleView(View view);
}

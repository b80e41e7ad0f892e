package com.talrevel.stock.chatroom.ui.adapter;

/**
 * A list row holder told when its view is recycled or when its adapter lets go of it.
 */
public interface Recyclable {

    /** The row's view was recycled; release what the row holds. */
    void onRecycle();

    /** The adapter no longer tracks this holder. */
    void onDetach();
}

package com.talrevel.stock.chatroom.ui.adapter;

/**
 * Holder kept in an item view's tag; told when that view is recycled or detached. Subclasses
 * override the hooks to release what they hold.
 */
public class BaseViewHolder2 implements Recyclable {

    @Override
    public void onRecycle() {
    }

    @Override
    public void onDetach() {
    }
}

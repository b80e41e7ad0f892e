package com.talrevel.stock.chatroom;

/**
 * A view of the chat room screens; it receives its presenter through onValue.
 */
public interface BaseView<T> extends ValueListener<T> {
}

package com.talrevel.stock.chatroom;

/**
 * Callback that receives one value of type T.
 */
public interface ValueListener<T> {
    void onValue(T value);
}

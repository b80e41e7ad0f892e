package com.talrevel.stock.chatroom.callback;

/**
 * Answer of an asynchronous chat room query; result is null when success is false.
 */
public interface ResultCallback<T> {
    void onResult(boolean success, T result);
}

package com.talrevel.stock.chatroom.model;

/**
 * Receives the events a service reports to its registered observers.
 */
public interface Observer<T> {
    void onEvent(T data);
}

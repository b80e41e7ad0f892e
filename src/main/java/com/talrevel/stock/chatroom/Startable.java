/*
 * Contract for objects that can be told to start.
 */
package com.talrevel.stock.chatroom;

public interface Startable {
    public void start();
}

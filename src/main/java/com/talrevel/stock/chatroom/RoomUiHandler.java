/*
 * Switches the chat room UI reads to gate login, sending and history.
 */
package com.talrevel.stock.chatroom;

/**
 * 控制是否使用登录，发消息输入，历史列表按钮等 UI
 */
public interface RoomUiHandler {

    boolean isLoginRequired();

    boolean isSendEnabled();

    boolean isHistoryEnabled();
}

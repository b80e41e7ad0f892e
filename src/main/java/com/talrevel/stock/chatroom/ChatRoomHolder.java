/*
 * Holds process-wide static slots for the chat room's current account, the application context,
 * and the message, session-click and room-UI handlers that other code injects through the setters
 * and reads through the getters. Setters overwrite the previous value, so the last injection wins,
 * and each handler getter returns null until its setter has run. Until init is called with a
 * non-null context, getContext falls back to the application singleton.
 */
package com.talrevel.stock.chatroom;

import android.content.Context;

import com.talrevel.stock.MyApplication;

/**
 * UI层扩展逻辑采用注入方式
 */
public final class ChatRoomHolder {

    private static Context appContext;
    private static String account;

    private static ChatRoomMessageHandler messageHandler;

    private static ChatSessionListener sessionListener;

    private static RoomUiHandler roomUiHandler;

    public static String getAccount() {
        return account;
    }

    public static Context getContext() {
        return appContext == null ? MyApplication.getInstance() : appContext;
    }

    public static ChatRoomMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public static RoomUiHandler getRoomUiHandler() {
        return roomUiHandler;
    }

    public static ChatSessionListener getSessionListener() {
        return sessionListener;
    }

    public static void init(Context context) {
        // Keeping the application context instead of the one passed in stops an Activity from
        // being held by a static field; init also starts login sync observation with true.
        appContext = context.getApplicationContext();
        LoginSyncManager.getInstance().observeSyncStatus(true);
    }

    public static void setAccount(String account) {
        ChatRoomHolder.account = account;
    }

    public static void setMessageHandler(ChatRoomMessageHandler messageHandler) {
        ChatRoomHolder.messageHandler = messageHandler;
    }

    public static void setRoomUiHandler(RoomUiHandler roomUiHandler) {
        ChatRoomHolder.roomUiHandler = roomUiHandler;
    }

    public static void setSessionListener(ChatSessionListener sessionListener) {
        ChatRoomHolder.sessionListener = sessionListener;
    }
}

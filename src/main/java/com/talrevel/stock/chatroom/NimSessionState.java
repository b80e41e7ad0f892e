/*
 * Static holder for the IM session's application context, status-bar notification config and
 * account, shared by the chatroom code.
 */
package com.talrevel.stock.chatroom;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.talrevel.stock.MyApplication;

public class NimSessionState {

    private static Context appContext;
    private static StatusBarNotificationConfig notificationConfig;
    private static String account;

    public static Context getAppContext() {
        // Falls back to the MyApplication instance until setAppContext has been called.
        if (appContext == null) {
            return MyApplication.getInstance();
        }
        return appContext;
    }

    public static void setAppContext(Context ctx) {
        // Stores the application context of the given context, so an Activity passed here is not
        // kept.
        appContext = ctx.getApplicationContext();
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        // The account is also forwarded to ChatRoomHolder. clearAccount clears only this field.
        NimSessionState.account = account;
        ChatRoomHolder.setAccount(account);
    }

    public static void clearAccount() {
        account = null;
    }
}

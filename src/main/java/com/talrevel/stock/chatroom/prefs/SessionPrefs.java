/*
 * Stores and loads the account and token strings in one private SharedPreferences file named
 * NimPreferences. Every read and write fetches that file again through the app context.
 */
package com.talrevel.stock.chatroom.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrevel.stock.chatroom.NimSessionState;

/**
 * 基于SharePreference的数据存取封装
 */
public class SessionPrefs {

    // ACCOUNT && TOKEN
    private static final String ACCOUNT_KEY = "account";
    private static final String TOKEN_KEY = "token";


    /**
     * NimSessionState must already hold an application context before any getter or setter runs.
     * The preferences object is looked up by name on each call rather than cached in this class.
     */
    static SharedPreferences getPreferences() {
        Context context = NimSessionState.getAppContext();

        return context.getSharedPreferences("NimPreferences", Context.MODE_PRIVATE);
    }

    private static String readString(String key) {
        // Returns null when the key has never been written or has been removed.
        return getPreferences().getString(key, null);
    }

    public static String getAccount() {
        return readString(ACCOUNT_KEY);
    }

    public static String getToken() {
        return readString(TOKEN_KEY);
    }

    private static void writeString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        // commit writes to storage synchronously on the calling thread, and its boolean result is
        // ignored here. Passing null to putString acts like remove, so a later read returns null.
        editor.commit();
    }

    public static void setAccount(String account) {
        writeString(ACCOUNT_KEY, account);
    }

    public static void setToken(String token) {
        writeString(TOKEN_KEY, token);
    }

}

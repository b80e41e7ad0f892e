package com.gallenia.libs.db;

import android.content.Context;

/**
 * Keeps the guide flags' states (shown/hidden, text, number) by data key in the global
 * key/value store, so a flag the user has seen stays as it was left.
 */
public class GlobalHintHelper {
    private static final String STORE_NAME = "global_hint";

    private static GlobalHintHelper sInstance;

    private final GlobalDBHelper mDB;

    private GlobalHintHelper(Context context) {
        mDB = new GlobalDBHelper(context, STORE_NAME);
    }

    public static synchronized GlobalHintHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GlobalHintHelper(context);
        }
        return sInstance;
    }

    /** Whether a value was ever stored under this key. */
    public boolean hasDataKey(String key) {
        return mDB.getString(key, null) != null;
    }

    public boolean getData(String key, boolean defValue) {
        return mDB.getBoolean(key, defValue);
    }

    public String getData(String key, String defValue) {
        return mDB.getString(key, defValue);
    }

    public int getData(String key, int defValue) {
        return mDB.getInt(key, defValue);
    }

    public void update(String key, boolean value) {
        mDB.setBoolean(key, value);
    }

    public void update(String key, String value) {
        mDB.setString(key, value);
    }

    public void update(String key, int value) {
        mDB.setInt(key, value);
    }
}

package com.melrelix.hbsecuritycomponent.authentication.xutils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values of the security component, kept in its own preference file.
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "hb_security_component";

    private static PreferenceUtil instance;

    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtil(context);
        }
        return instance;
    }

    /** The stored text, or null. */
    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}

/*
 * Thin wrappers over android.util.Log, one per level, that write only while DebugConfig.enabled is
 * true, so clearing that flag silences them at runtime.
 */
package com.talrevel.base.network.cache.log;

import android.util.Log;

import com.talrevel.base.network.cache.config.DebugConfig;

public class CacheLog {
    public static void verbose(String tag, Object object) {
        if (DebugConfig.enabled) {
            // Concatenating with an empty string turns a null object into the text null and calls
            // toString on anything else, so callers may pass any value.
            Log.v(tag, "" + object);
        }
    }

    public static void debug(String tag, Object object) {
        if (DebugConfig.enabled) {
            Log.d(tag, "" + object);
        }
    }

    public static void info(String tag, Object object) {
        if (DebugConfig.enabled) {
            Log.i(tag, "" + object);
        }
    }

    public static void warn(String tag, Object object) {
        if (DebugConfig.enabled) {
            Log.w(tag, "" + object);
        }
    }

    public static void error(String tag, Object object) {
        if (DebugConfig.enabled) {
            Log.e(tag, "" + object);
        }
    }
}

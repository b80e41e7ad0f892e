/*
 * Loads a JSON object of settings from a fixed file path on first use and serves int lookups with
 * caller-supplied defaults. Once parsed, the object stays in memory, so later changes to the file
 * are not picked up.
 */
package com.obtaren.track;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 后台策略内容的读取入口
 */
public class SettingsCache {
    private Context appContext = null;
    private JSONObject cache = null;
    private File cacheFile = null;

    private static class InstanceHolder {
        private static final SettingsCache INSTANCE = new SettingsCache();
    }

    public static SettingsCache getInstance(Context context) {
        return InstanceHolder.INSTANCE.initContext(context);
    }

    private SettingsCache() {
        // The path is fixed when the singleton is constructed, before any context is known.
        this.cacheFile = new File(StringDecoder.decode(""));
        this.cache = null;
    }

    private boolean loadCache() {
        try {
            if (cacheFile.exists()) {

                // The file is parsed only while cache is null; an empty read or a parse error
                // leaves it null, so the next lookup tries again.
                if (this.cache == null) {
                    String stringContent = EncryptedFileStore.getInstance(appContext).readFile(cacheFile);
                    if (TextUtils.isEmpty(stringContent)) {
                        return false;
                    } else {
                        this.cache = new JSONObject(stringContent);
                        // An empty object is stored but reported as false; the next call returns
                        // true, but has(key) still fails, so defaults apply.
                        return this.cache.length() > 0;
                    }
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Throwable t) {
            return false;
        }
    }

    private SettingsCache initContext(Context context) {
        if (this.appContext == null) {
            if (context != null) {
                this.appContext = context.getApplicationContext();
            }
        }
        return InstanceHolder.INSTANCE;
    }

    public int getIntValue(String key, int defaultValue) {
        try {
            if (loadCache() && cache.has(key)) {
                // getInt also converts numeric strings; a value that cannot be converted throws,
                // and the default is returned.
                return cache.getInt(key);
            } else {
                return defaultValue;
            }
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}

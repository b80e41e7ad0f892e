/*
 * Keeps a per-tag switch for fingerprint use in an in-memory map and mirrors it as JSON in shared
 * preferences, with one instance shared process-wide. loadState should run first: it fills the map
 * from preferences, and without it the first setOpened would overwrite the stored JSON with a map
 * holding only that tag. setOpened changes one tag and rewrites the whole map. closeFingerprint
 * also removes the SOTER auth key for scene 0 once every stored tag is off. Only TYPE_FINGERPRINT
 * is acted on; other types read as false and are ignored on write.
 */
package com.talrevel.trade.co.logic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talrevel.base.util.GsonHelper;
import com.tencent.soter.wrapper.SoterWrapperApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Set;

public class TradeFingerprintManager {

    private static TradeFingerprintManager sInstance = null;

    /**
     * Of these kinds, only TYPE_FINGERPRINT changes any result in isOpened or setOpened.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FINGERPRINT = 1;
    public static final int TYPE_FACE = 2;
    public static final int TYPE_IRIS = 3;

    private static final String PREFS_NAME = "TradeDiskCacheSp";
    private static final String KEY_FINGERPRINT_OPENED = "isFingerprintOpened";
    private static final String KEY_FINGERPRINT_OPENED_MAP = "isFingerprintOpenedMap";

    /**
     * Maps a tag to whether fingerprint is on for it; loadState may replace the whole map.
     */
    private HashMap<String, Boolean> openedMap = new HashMap<>();

    public static TradeFingerprintManager getInstance() {
        if (sInstance == null) {
            synchronized (TradeFingerprintManager.class) {
                if (sInstance == null) {
                    sInstance = new TradeFingerprintManager();
                }
            }
        }
        return sInstance;
    }

    public void closeFingerprint(String tag, Context context) {
        // The tag is stored as off before the scan, so the scan already sees it closed; e.g. with
        // {tag_1:false, tag_2:true} the key stays, and closing tag_2 then removes it.
        setOpened(tag, context, false, TYPE_FINGERPRINT);
        boolean allClosed = true;

        if (openedMap != null && openedMap.size() > 0) {
            Set<String> keys = openedMap.keySet();
            for (String key1 : keys) {
                boolean thisOpened = openedMap.get(key1);
                if (allClosed && thisOpened) {
                    allClosed = false;
                }
            }
            // no tag has the fingerprint enabled any more, so drop the auth key
            if (allClosed) {
                try {
                    // The key is removed only when every stored tag is false; with an empty map
                    // nothing is removed.
                    SoterWrapperApi.removeAuthKeyByScene(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * A tag missing from the map reads as off.
     */
    public boolean isOpened(String tag, int type) {
        if (TYPE_FINGERPRINT == type) {
            Boolean bool = openedMap.get(tag);
            return bool != null && bool.booleanValue();
        }
        return false;
    }

    public int getOpenedFlag(String tag) {
        return isOpened(tag, TYPE_FINGERPRINT) ? 1 : 0;
    }

    public void loadState(@NonNull Context context) {
        // The legacy single-flag key is read only to seed "tag_1" when no map JSON is stored.
        boolean old_isFingerPrintOpened = context.getSharedPreferences(PREFS_NAME, 0)
                .getBoolean(KEY_FINGERPRINT_OPENED, false);
        String json = context.getSharedPreferences(PREFS_NAME, 0)
                .getString(KEY_FINGERPRINT_OPENED_MAP, "");
        try {
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<HashMap<String, Boolean>>() {
                }.getType();
                // If parsing throws, the catch below leaves openedMap unchanged.
                openedMap = GsonHelper.Companion.getInstance().fromJsonType(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the parser returned null or no map has been stored yet; the map is then
        // seeded from the older single-flag key.
        if (openedMap == null || TextUtils.isEmpty(json)) {
            openedMap = new HashMap<>();
            //默认只有tag_1
            openedMap.put("tag_1", old_isFingerPrintOpened);
        }
    }

    public boolean isFingerprintOpened(String tag) {
        return isOpened(tag, TYPE_FINGERPRINT);
    }

    /**
     * Each call serialises the entire map; apply() returns before the write finishes, so the
     * in-memory map is current first.
     */
    public void setOpened(String tag, Context context, boolean isOpened, int type) {
        if (type == TYPE_FINGERPRINT) {
            openedMap.put(tag, isOpened);
            try {
                context.getSharedPreferences(PREFS_NAME, 0).edit()
                        .putString(KEY_FINGERPRINT_OPENED_MAP,
                                GsonHelper.Companion.getInstance().toJson(openedMap))
                        .apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

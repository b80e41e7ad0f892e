/*
 * Stores the app's version name and version code in shared preferences and decides whether a given
 * version string is newer than the current one. isNewVersion removes the dots from both strings
 * and compares them as integers. A missing current version counts as newer, and a missing or
 * unparsable new version counts as not newer.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

/**
 * Title: VersionManager
 * <p>
 * Description: 版本管理
 */

public class VersionManager {
    public static String readVersion(Context context) {
        return SharedPreferencesManager.getStringPreference(context, "save_version");
    }

    public static void saveVersion(Context context) {
        // Stores CommonDataManager.VERSIONNAME under the save_version key.
        SharedPreferencesManager.putStringPreference(context, "save_version", CommonDataManager.VERSIONNAME);
    }

    public static String readVerCode(Context context) {
        return SharedPreferencesManager.getStringPreference(context, "save_verCode1");
    }

    public static void saveVerCode(Context context) {
        // The version code is stored as a string, so readVerCode returns text rather than a
        // number.
        SharedPreferencesManager.putStringPreference(context, "save_verCode1", CommonDataManager.VERSIONCODE + "");
    }

    /**
     * 比较当前版本和即将升级版本，判断是否可以升级
     *
     * @param currentVersion
     * @param newVersion
     * @return
     */
    public static boolean isNewVersion(String currentVersion, String newVersion) {
        // 没有当前版本时视为有新版本
        if (currentVersion == null || "".equals(currentVersion)) {
            // An empty or null current version always reports an update, even when newVersion is
            // also empty.
            return true;
        }
        if (newVersion == null || "".equals(newVersion)) {
            return false;
        }
        // Dots are only removed, not used to split parts. For example, "1.2.10" becomes 1210 and
        // "1.3.0" becomes 130, so 130 > 1210 is false and "1.3.0" is not reported as newer.
        currentVersion = currentVersion.replace(".", "");
        newVersion = newVersion.replace(".", "");
        try {
            int current = Integer.parseInt(currentVersion);
            int update = Integer.parseInt(newVersion);
            if (update > current) {
                return true;
            }
        } catch (Exception ex) {
            // Letters, or numbers too large for an int, throw NumberFormatException and are
            // reported as no update.
            return false;
        }
        return false;
    }
}

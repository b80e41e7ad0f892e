/*
 * Compares version strings as plain integers once their dots are removed, and reads and writes the
 * last saved version code and version name in SharedPreferences using values from AppEnvironment.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

/**
 * 版本检查辅助
 * 负责版本号比较和上次检查的版本记录。
 */
public class VersionChecker {

    /**
     * 判断当前版本是否需要更新
     * @param currentVersion 当前应用版本
     * @param latestVersion 服务器返回的最新版本
     * @return true 表示需要更新
     */
    public static boolean isUpdateRequired(String currentVersion, String latestVersion) {
        // A missing current version always counts as needing an update, and a missing latest
        // version never does.
        if (currentVersion == null || "".equals(currentVersion))
            return true;
        if (latestVersion == null || "".equals(latestVersion))
            return false;
        // Dots are removed from both strings and uppercase V only from the latest one: "1.2.3"
        // against "V1.3.0" compares 123 with 130 and returns true.
        currentVersion = currentVersion.replace(".", "");
        latestVersion = latestVersion.replace(".", "");
        latestVersion = latestVersion.replaceAll("V", "");
        try {
            int localversion = Integer.parseInt(currentVersion);
            int serverversion = Integer.parseInt(latestVersion);
            return serverversion > localversion;
        } catch (Exception ignored) {
            // Any text that is still not a valid int after stripping gives false.
            return false;
        }
    }

    /** 获取上次检查的 verCode */
    public static String getSavedVerCode(Context context) {
        return SharedPreferencesManager.getStringPreference(context, "save_verCode1");
    }

    /** 获取上次检查的版本名 */
    public static String getSavedVersion(Context context) {
        return SharedPreferencesManager.getStringPreference(context, "save_version");
    }

    /** 保存当前 verCode 到 SharedPreferences */
    public static void saveVerCode(Context context) {
        // Stores the numeric version code as a string under the same key that getSavedVerCode
        // reads.
        SharedPreferencesManager.putStringPreference(context, "save_verCode1", AppEnvironment.versionCode + "");
    }

    /** 保存当前版本名到 SharedPreferences */
    public static void saveVersion(Context context) {
        SharedPreferencesManager.putStringPreference(context, "save_version", AppEnvironment.versionName);
    }
}

package com.gallenia.libs.app.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App-wide data shared with hosted pages (e.g. Flutter): the app's own facts (versionName,
 * versionCode, appName, packageName) from initialze, plus whatever the app puts with setData
 * (e.g. client_mobile).
 */
public class AppDataManager {

    private static AppDataManager sInstance;

    private final Map<String, Object> mData = new ConcurrentHashMap<>();

    private AppDataManager() {
    }

    public static synchronized AppDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppDataManager();
        }
        return sInstance;
    }

    /** Reads the app's own facts from the package manager. */
    public void initialze(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String packageName = app.getPackageName();
        setData("packageName", packageName);
        try {
            PackageManager pm = app.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            setData("versionName", info.versionName);
            setData("versionCode", info.versionCode);
            ApplicationInfo appInfo = app.getApplicationInfo();
            CharSequence label = pm.getApplicationLabel(appInfo);
            setData("appName", label == null ? "" : label.toString());
        } catch (Exception e) {
            // package facts stay unset
        }
    }

    /** The value kept under key; null when none. */
    public Object getData(String key) {
        return key == null ? null : mData.get(key);
    }

    /** Keeps value under key; a null value removes the key. */
    public void setData(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mData.remove(key);
        } else {
            mData.put(key, value);
        }
    }

    /** A copy of all kept data. */
    public Map<String, Object> getAllData() {
        return new HashMap<>(mData);
    }
}

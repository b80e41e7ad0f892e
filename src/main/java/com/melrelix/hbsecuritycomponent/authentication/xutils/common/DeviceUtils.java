/*
 * Static helpers that read device and app facts for the authentication component: OS version,
 * model and brand from Build, version name and manifest meta-data through PackageManager, network
 * state through ConnectivityManager, and identifiers from Settings.Secure, TelephonyManager and
 * DeviceIdProvider. No state is kept between calls; each method works only from the Context it is
 * given. Most methods catch their own exceptions and fall back to an empty string, so callers see
 * "" rather than a thrown error; isNetworkConnected falls back to false. getVersionName and
 * getMetaData can also return null. getAppKey is built on getMetaData.
 */
package com.melrelix.hbsecuritycomponent.authentication.xutils.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    /**
     * 获取系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取versionName
     */
    public static String getVersionName(Context context) {
        if (context == null)
            return "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks only for basic package data; a NameNotFoundException is caught,
            // packageInfo stays null and the method returns "".
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // PackageInfo.versionName is null when the manifest sets none, so this branch can return
        // null; getVersionNameSafe maps that case to "" instead.
        if (packageInfo != null)
            return packageInfo.versionName;
        else
            return "";
    }

    /**
     * 读取Application android:meta-data标签
     * 需要 PackageManager.GET_META_DATA 参数
     */
    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            if (context == null) return value;
            if (TextUtils.isEmpty(key)) return value;
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) return value;
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo == null) return value;
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) return value;
            // Bundle.getString returns null when the key is absent or mapped to a non-String
            // value, so the method returns null rather than "" in those cases; for example, a
            // meta-data value written as a plain number is stored as an Integer and reads back as
            // null here.
            value = metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取当前版本号
     */
    public static String getVersionNameSafe(Context context) {
        String version = "";
        try {
            // A null context throws here and is caught, so this method returns "" where
            // getVersionName would also return "" but via its explicit check.
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            if (pi != null && pi.versionName != null)
                version = pi.versionName;
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return version;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }
    // 所有网络可用判断
    // 网络可用返回true, 网络不可用返回false
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                // Both isConnected() and the CONNECTED state must hold; no active network, or one
                // still connecting, gives false.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    if (activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取设备号
     */
    public static String getDeviceId2(Context context) {
        String deviceId = "";
        try {
            DeviceIdProvider deviceIdProvider = new DeviceIdProvider(context);
            // DeviceIdProvider supplies the UUID and a null UUID yields "". The log line below is
            // written only after LogUtils2.setEnabled(true).
            UUID uuid = deviceIdProvider.getDeviceUuid();

            LogUtils2.logError("HBAuthentication >> CommonUtils getDeviceid:", "" + uuid);
            deviceId = uuid != null ? uuid.toString() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }


    /**
     * @return ANDROID ID
     */
    public static String getAndroidId(Context context) {
        String ret = "";
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Settings.Secure.getString returns null when the setting is missing; only a value
            // that ObjectUtils.isNotEmpty accepts replaces "". Failures are logged through
            // LogUtils2, which writes only when enabled.
            if (ObjectUtils.isNotEmpty(androidId))
                ret = androidId;
        } catch (Exception ex) {
            LogUtils2.logError("HBAuthentication >> CommonUtils", ObjectUtils.getStackTraceString(ex));
        }
        return ret;
    }

    /**
     * @return IMEI号
     */
    public static String getImei(Context context) {
        String ret = "";
        try {
            // Without READ_PHONE_STATE the TelephonyManager is never queried and "" is returned;
            // an exception thrown by getDeviceId even with the permission granted is logged and
            // also gives "".
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = telManager.getDeviceId();
                if (ObjectUtils.isNotEmpty(imei))
                    ret = imei;
            }
        } catch (Exception ex) {
            LogUtils2.logError("HBAuthentication >> CommonUtils", ObjectUtils.getStackTraceString(ex));
        }
        return ret;
    }

    /**
     * @return IMSI号
     */
    public static String getImsi(Context context) {
        String ret = "";
        try {
            // Same permission gate as getImei; an empty subscriber id or any exception from
            // getSubscriberId gives "".
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = telManager.getSubscriberId();
                if (ObjectUtils.isNotEmpty(imsi))
                    ret = imsi;
            }
        } catch (Exception ex) {
            LogUtils2.logError("HBAuthentication >> CommonUtils", ObjectUtils.getStackTraceString(ex));
        }

        return ret;
    }
    /**
     * Reads the MELRELIX_APPKEY manifest meta-data. getMetaData catches its own exceptions, so its
     * null and "" results pass straight through.
     */
    public static String getAppKey(Context context) {
        try {
            String appKey = getMetaData(context, "MELRELIX_APPKEY");
           return appKey;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }


}

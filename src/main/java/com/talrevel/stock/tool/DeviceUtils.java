/*
 * Supplies a device identifier and checks whether the QQ, Weibo or WeChat apps can be launched.
 * getImei reads an id cached in shared preferences, filling it on first use from a library device
 * id and then from TelephonyManager, and swaps any blank or placeholder result for a random UUID
 * that is itself persisted, so later calls return the same value. The install checks ask the
 * PackageManager for a launch intent for each app's package.
 */
package com.talrevel.stock.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.SharedPreferencesManager;

public class DeviceUtils {


    public static String getImei() {
        String imei = readImei();
        // Blank, "0", fourteen or fifteen zeros, or the text "null" in any case count as no id and
        // fall back to the persisted UUID.
        if (CommonUtils.isBlank(imei) || imei.equals("000000000000000") || imei.equals("00000000000000") || imei.equals("0") || imei.equalsIgnoreCase("null")) {
            imei = getImeiUuid();
        }
        return imei;
    }

    /**
     * Cached under "imei". On a miss, the TelephonyManager value, when that service is present and readable,
     * overwrites the one from OptionPickerDialog.
     */
    private static String readImei() {
        String imei = SharedPreferencesManager.getStringPreference(MyApplication.getInstance(), "imei");
        if (CommonUtils.isBlank(imei)) {
            imei = com.bramevan.library.utils.DeviceUtils.getDeviceId();
            // The library id is stored first so it stays cached when reading the telephony id
            // throws SecurityException.
            SharedPreferencesManager.putStringPreference(MyApplication.getInstance(), "imei", imei);

            Object object = MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (object != null && object instanceof TelephonyManager) {
                TelephonyManager telephonyManager = (TelephonyManager) object;
                try {
                    imei = telephonyManager.getDeviceId();
                    SharedPreferencesManager.putStringPreference(MyApplication.getInstance(), "imei", imei);
                } catch (SecurityException e) {
                    // Keep the library id when the device id cannot be read.
                }
            }
        }
        return imei;
    }

    private static String getImeiUuid() {
        String imei = SharedPreferencesManager.getStringPreference(MyApplication.getInstance(), "imeiUUID");
        // Generated once and stored under imeiUUID; each later call returns that same value.
        if (CommonUtils.isBlank(imei)) {
            imei = CommonUtils.generateUuid();
            SharedPreferencesManager.putStringPreference(MyApplication.getInstance(), "imeiUUID", imei);
        }
        return imei;
    }

    /**
     * 判断手机是否安装QQ
     */
    public static boolean isQqInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        // A null launch intent means the package is absent or has no launchable activity; the
        // Weibo and WeChat checks follow the same rule.
        Intent intent = manager.getLaunchIntentForPackage("com.tencent.mobileqq");
        if (intent == null) {
            return false;
        }
        return true;
    }

    /**
     * 判断手机是否安装微博
     */
    public static boolean isWeiboInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage("com.sina.weibo");
        if (intent == null) {
            return false;
        }
        return true;
    }

    /**
     * 判断手机是否安装微信
     */
    public static boolean isWeChatInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            return false;
        }
        return true;
    }

}

/*
 * Records privacy-agreement consent in preferences and handles Android runtime permissions:
 * checking one, requesting missing storage and phone-state permissions, and opening the app's
 * settings page. saveAgreement writes the consent under one preference key, and isPrivacyAgreed
 * reads that same key. Permission checks run only from API 23, where runtime grants exist. Every
 * method logs or prints its errors instead of throwing.
 */
package com.melrelix.hbsecuritycomponent.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 隐私声明是否已经同意过
     */
    public static boolean isPrivacyAgreed(Context context){
        
        boolean isAgreed = false;
        
        try {
            PreferenceUtil qPreference = PreferenceUtil.getInstance(context);
            Object agreeCode = qPreference.get("hbprivacyagreement");
            // Any non-empty stored value counts as agreement; a failed read reports false.
            if (ObjectUtils.isNotEmpty(agreeCode)) {
                isAgreed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAgreed;
    }
    
    
    /**
     * 隐私声明同意后，保存相关信息
     */
    public static void saveAgreement(Context context) {
        try {
            // Stores the value under the same key isPrivacyAgreed reads.
            PreferenceUtil.getInstance(context).put("hbprivacyagreement", "agreement");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void requestStoragePermissions(Activity activity) {
        try {
            List<String> permissionList = new ArrayList<>();
            final String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };

            // Below API 23 permissions are granted at install time, so nothing is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }

                if (!permissionList.isEmpty()) {
                    // Only permissions not yet granted are requested, with request code 0; the
                    // outcome arrives later in the activity's onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(activity,
                            permissionList.toArray(new String[permissionList.size()]), 0);
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // Starts as true, so below API 23, or when the check throws, the method reports the
        // permission as held.
        boolean hasPermission = true;
        try {
            // 先判断是否使用的api23+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasPermission = ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception e) {
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }
        return hasPermission;
    }

    /**
     * 手动开启权限窗口
     */
    public static void openAppSettings(Activity activity) {
        // A null activity makes this a no-op.
        if (activity != null) {
            try {
                Intent settingsIntent = new Intent();
                settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI points the settings screen at this app's own details page.
                settingsIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(settingsIntent);
            } catch (Exception e) {
                LogUtils2.logError(ObjectUtils.getStackTraceString(e));
            }
        }
    }

}

/*
 * Checks whether another app is installed by package name and launches it through its launcher
 * intent.
 */
package com.zentalia.futures.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppJumpUtils {
    /**
     * Returns true only when the package manager finds the package; a missing one throws
     * NameNotFoundException, which is printed and leaves the result null, so false.
     */
    public static boolean checkPackInfo(Context context, String packName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static void goApp(Context context, String packName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packName);
            if (intent != null) {
                // NEW_TASK is required when starting an activity from a context that is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}

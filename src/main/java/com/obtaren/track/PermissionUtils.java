/*
 * Decides whether the app may use a permission. isPermissionGranted treats names the platform does
 * not know as granted. Otherwise it requires the manifest to request the permission and, from API
 * 23, a runtime grant read through a reflective call on the context. hasRequiredPermission needs
 * API 21 or higher, a manifest request and an allowed AppOpsManager mode.
 */
package com.obtaren.track;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * 权限判断，以及判断能否使用AppOpsManager
 *
 */
public class PermissionUtils {
    public static boolean isPermissionGranted(Context context, String permission) {
        boolean success = false;
        try {
            // check permission first
            context = ContextResolver.getContext(context);
            if (context == null) {
                return false;
            }
            // An unknown name makes getPermissionInfo throw, so isPermissionDeclared is false and
            // the permission counts as granted without further checks.
            if (isPermissionDeclared(context, permission) ){
                if (!PackageQueries.hasPermission(context, permission)) {
                    return false;
                }

                // if marshmallow and above, check permission granted state
                if (Build.VERSION.SDK_INT >= 23) {
                    // check marshmallow permission
                    int state = (int) ReflectionUtils.invokeMethod(context, StringDecoder.decode(""),
                            new Class[]{String.class}, new Object[]{permission});
                    if (state != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    } else {
                        success = true;
                    }
                } else {
                    // if preMarshmallow
                    success = true;
                }
            }else{
                success = true;
            }

        } catch (Throwable e) {
        }
        // success stays false when any exception interrupts the checks above.
        return success;
    }


    private static boolean isPermissionDeclared(Context context, String permission) {
        PermissionInfo permissionInfo = null;
        try {
            permissionInfo = ListSource.getInstance(context).getPackageManager().getPermissionInfo(permission, 0);
        } catch (Throwable e) {
        }
        return  permissionInfo != null;
    }

    @SuppressLint("WrongConstant")
    private static boolean checkAppOp(Context context, String permission) {
        try {
            if (context == null) {
                return false;
            } else if (TextUtils.isEmpty(permission) || Build.VERSION.SDK_INT < 19) {
                return false;
            }
            AppOpsManager appOpsManager = (AppOpsManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
            if (null == appOpsManager) {
                return false;
            } else {
                // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give
                // false.
                return appOpsManager.checkOpNoThrow(permission, android.os.Process.myUid(),
                        context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Throwable z) {
            return false;
        }
    }

    public static boolean hasRequiredPermission(Context context) {

        // 仅支持 LOLLIPOP 及以上
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        try {
            context = ContextResolver.getContext(context);
            if (context == null) {
                return false;
            }
            if (!PackageQueries.hasPermission(context, StringDecoder.decode(""))) {
                return false;
            }
            if (!checkAppOp(context, StringDecoder.decode(""))) {
                return false;
            }
        } catch (Throwable z) {

        }

        return true;
    }
}

/*
 * Checks and requests the permission to draw over other apps. Below Android M it picks a
 * ROM-specific helper through RomChecker, taking the first ROM kind that matches; on M and later
 * it reaches Settings by reflection, to read canDrawOverlays or open the manage-overlay screen for
 * this package. On M and later, the ROM kind reported by isAllVersionsRom keeps using its own
 * helper instead of Settings.
 */
package com.talrevel.stock.chatroom.overlay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.talrevel.stock.chatroom.overlay.rom.AllVersionsRomOverlayHelper;
import com.talrevel.stock.chatroom.overlay.rom.DefaultOverlayHelper;
import com.talrevel.stock.chatroom.overlay.rom.FallbackRomOverlayHelper;
import com.talrevel.stock.chatroom.overlay.rom.PrimaryRomOverlayHelper;
import com.talrevel.stock.chatroom.overlay.rom.RomChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OverlayPermissionUtil {

    private static final String TAG = "FWPermissionUtil";

    /**
     * Below M, the first matching ROM helper runs. openOverlaySettings then runs unless the
     * all-versions ROM helper already ran, so on M and later the settings screen is opened as well.
     */
    public static void requestPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomChecker.isPrimaryRom()) {
                PrimaryRomOverlayHelper.applyPermission(context);
            }else if (RomChecker.isAllVersionsRom()) {
                AllVersionsRomOverlayHelper.applyPermission(context);
                return;
            } else if (RomChecker.isDefaultRom()) {
                DefaultOverlayHelper.applyPermission(context);
            } else if (RomChecker.isFallbackRom()) {
                FallbackRomOverlayHelper.applyPermission(context);
            }
        }
        // Below M with a primary, default or fallback ROM this adds nothing unless RomChecker also
        // reports the all-versions ROM, since openOverlaySettings only acts for that ROM or on M
        // and later.
        openOverlaySettings(context);
    }

    /**
     * Below M the first matching ROM helper answers; when none matches, or on M and later,
     * canDrawOverlays decides.
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomChecker.isPrimaryRom()) {
                return PrimaryRomOverlayHelper.checkPermission(context);
            } else if (RomChecker.isAllVersionsRom()) {
                return AllVersionsRomOverlayHelper.checkPermission(context);
            } else if (RomChecker.isDefaultRom()) {
                return DefaultOverlayHelper.checkPermission(context);
            } else if (RomChecker.isFallbackRom()){
                return FallbackRomOverlayHelper.checkPermission(context);
            }
        }
        return canDrawOverlays(context);
    }


    private static void openOverlaySettings(final Context context){
        // 该类 ROM 在所有系统版本上都走自身的悬浮窗权限设置
        if (RomChecker.isAllVersionsRom()) {
            AllVersionsRomOverlayHelper.applyPermission(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

                // The action string is read from the Settings field by reflection; any failure
                // here or in starting the activity is only logged, so no screen opens and the
                // caller is not told.
                Intent intent = new Intent(field.get(null).toString());
                // The new-task flag is needed to start an activity from a context that is not an
                // Activity; the package URI points the screen at this app.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    private static boolean canDrawOverlays(Context context) {
        if (RomChecker.isAllVersionsRom()) {
            return AllVersionsRomOverlayHelper.checkPermission(context);
        }
        // Starts as true, so below M, and on M when the reflective call fails, the permission
        // counts as granted.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return result;
    }

}

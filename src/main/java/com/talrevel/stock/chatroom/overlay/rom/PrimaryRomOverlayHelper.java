package com.talrevel.stock.chatroom.overlay.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Overlay permission on the ROM found by RomChecker.isPrimaryRom(). The permission is an app-ops operation there; it is
 * granted on the app's settings screen.
 */
public class PrimaryRomOverlayHelper {

    /** True when the app may draw over other apps. */
    public static boolean checkPermission(Context context) {
        return OverlayOps.checkOp(context);
    }

    /** Opens the screen where the user grants the permission to this app. */
    public static void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        OverlayOps.openSettings(context, intent);
    }
}

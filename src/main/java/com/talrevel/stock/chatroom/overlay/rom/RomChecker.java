package com.talrevel.stock.chatroom.overlay.rom;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Tells which vendor ROM the device runs, for the overlay permission helpers. A device matches at
 * most one of the ROM kinds the helpers know; OverlayPermissionUtil asks in a fixed order.
 */
public class RomChecker {

    /** ROM whose version name sits in the "ro.miui.ui.version.name" system property. */
    public static boolean isPrimaryRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /** ROM that manages the overlay permission in its own security app on every Android version. */
    public static boolean isAllVersionsRom() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase(Locale.ROOT).contains("flyme");
    }

    /** ROM with an "ro.build.version.emui" system property. */
    public static boolean isDefaultRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    /** ROM made by the 360 / QiKU device makers. */
    public static boolean isFallbackRom() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return false;
        }
        String m = manufacturer.toLowerCase(Locale.ROOT);
        return m.contains("qiku") || m.contains("360");
    }

    /** ROM whose navigation bar can be minimized (Settings key "navigationbar_is_min"). */
    public static boolean hasMinimizableNavBar() {
        return isDefaultRom();
    }

    /** ROM with the full-screen-gesture switch that hides the navigation bar (Global key "force_fsg_nav_bar"). */
    public static boolean hasForceFsgNavBarSetting() {
        return isPrimaryRom();
    }

    /** ROM with a gesture-navigation switch (Secure key "navigation_gesture_on"). */
    public static boolean hasNavigationGestureSetting() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer != null && manufacturer.toLowerCase(Locale.ROOT).contains("vivo");
    }

    /** Reads a system property through getprop; null when it can't be read. */
    static String getSystemProperty(String name) {
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + name);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}

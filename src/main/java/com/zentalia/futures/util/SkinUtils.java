/*
 * Reads the skin from the router's user info: skin mode 0 counts as light, any other value as not
 * light.
 */
package com.zentalia.futures.util;

import com.teldavan.library.router.RouterManager;
import com.bramevan.library.utils.SharedPreferencesUtil;

public class SkinUtils {

    private static SharedPreferencesUtil spUtils;

    public static boolean isLightSkin(){
        return RouterManager.getUserInfo().getSkinMode()==0;
    }

    private static void initSPUtils() {

    }

    public static void clear() {

    }
}

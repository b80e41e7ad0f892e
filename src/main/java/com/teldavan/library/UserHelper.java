package com.teldavan.library;

import com.talrevel.stock.data.manager.UserSessionManager;

/** The signed-in user as the library's pages need it, read from the app's user session. */
public class UserHelper {

    public static boolean isLoggedIn() {
        return UserSessionManager.isLogin();
    }

    /** The user's token, or the device token when nobody is signed in. */
    public static String getUserToken() {
        return UserSessionManager.getToken();
    }

    /** The id the session keeps for this device. */
    public static String getDeviceId() {
        return UserSessionManager.getDeviceUserId();
    }
}

package com.teldavan.library;

/** The token sent with socket requests. */
public class SessionManager {

    public static String getToken() {
        return UserHelper.getUserToken();
    }
}

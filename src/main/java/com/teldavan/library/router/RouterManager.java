/*
 * Keeps the router and user-info provider supplied by the host app in static fields. init must run
 * first, because both getters return null until init has stored the values. init also sets up the
 * base application as a library.
 */
package com.teldavan.library.router;

import android.content.Context;

import com.bramevan.library.BaseApplication;

/**
 * 路由和用户信息等管理
 */
public class RouterManager {

    private static UserInfoProvider userInfo;
    private static NavigationRouter router;

    public static NavigationRouter getRouter() {
        return router;
    }

    public static UserInfoProvider getUserInfo() {
        return userInfo;
    }

    public static void init(Context context, NavigationRouter navigationRouter, UserInfoProvider userInfoProvider) {
        BaseApplication.initAsLib(context);
        userInfo = userInfoProvider;
        router = navigationRouter;
    }

}

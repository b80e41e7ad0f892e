package com.teldavan.library.router;

import android.content.Context;

/**
 * 主工程页面跳转接口
 */
public interface NavigationRouter {

    // Implemented by the host app and reached through RouterManager.getRouter().

    /** Opens a web page with the given title. */
    void openWebPage(Context context, String url, String title);

    /** Opens the host's HK/US trade page for the given trade type. */
    void openHKTrade(Context context, int index);

    /** Opens the host's "forgot trade password" page. */
    void openForgetTradePwd(Context context, int index, boolean phoneType);

    /** Opens the host's login page. */
    void openLogin();

}

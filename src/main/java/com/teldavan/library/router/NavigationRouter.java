package com.teldavan.library.router;

import android.content.Context;

/**
 * 主工程页面跳转接口
 */
public interface NavigationRouter {

    /**
     * Implemented by the host app and reached through RouterManager.getRouter().
     */
    void openPageWithFlag(Context context, int requestCode, boolean flag);

    void openPageById(Context context, int pageId);

    void openPage(Context context, String pageName, String pageData);

    void close();

}

package com.talrevel.trade.co.web.ui.filechoose;

/**
 * Asked before a web page's request needs permissions; returning true stops the request.
 */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}

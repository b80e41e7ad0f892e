package com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks;

/**
 * Result of an asynchronous component call.
 */
public interface XutilCallBack {
    void onSuccess(Object result);

    void onFailure(Object error);
}

package com.melrelix.hbsecuritycomponent.callbacks;

import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;

/**
 * Set by the host app: the component asks it for the user's info (the key it was given).
 */
public interface SyncInfoListener {
    void getUserInfo(XutilCallBack callback);
}

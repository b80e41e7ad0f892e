package com.teldavan.library.router;

import com.teldavan.library.data.model.HKRealTimeTips;

/**
 * 用户相关的数据由主工程提供
 */
public interface UserInfoProvider {

    /**
     * Implemented by the host app and read through RouterManager.getUserInfo().
     */
    boolean isLogin();

    boolean isHkOpened();

    HKRealTimeTips getHkRealTimeTips();

    int getUserLevel();

    String getMobile();

    String getNickname();

    String getDeviceId();

    String getUserToken();

}

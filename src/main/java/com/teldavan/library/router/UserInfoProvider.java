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

    HKRealTimeTips getHkRealTimeTips();

    /** The "s" request parameter the app sends with every call (its channel name). */
    String getSessionId();

    String getDeviceId();

    String getUserToken();

    /** Channel name the app was installed from. */
    String getChannel();

    /** Current skin: 0 is the light (day) skin, 1 the night skin. */
    int getSkinMode();

    String getFundAccountId();

    boolean isHKUSOpenAccount();

}

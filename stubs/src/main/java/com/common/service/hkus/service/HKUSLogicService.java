// Stand-in for the com.common.service module interfaces (app-internal service contracts, not published): the members the tree implements and calls.
package com.common.service.hkus.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HKUSLogicService extends IProvider {
    int getTradeType();

    boolean hasAccount();

    String getDeviceId();

    int getSkinMode();

    Context getApplicationContext();

    String getUserOpenAccountStatus();

    String getAccountId();

    String getFundAccountId();

    int getRequestType();

    /** Result code the video-recording page returns to the page that opened it. */
    int getResultCode();

    /** Whether a user is logged in to the app. */
    boolean isLogin();

    /** Trade token of the logged-in broker account, "" when there is none. */
    String getTradeToken();

    // The members below are called in the tree but no implementation here provides them.

    default Context getContext() {
        return getApplicationContext();
    }

    /** 2 is the value callers fall back to when no market type is known. */
    default int getMarketType() {
        return 2;
    }
}

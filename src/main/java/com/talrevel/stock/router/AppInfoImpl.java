/*
 * Supplies app identity values for the trade module's IAppInfo interface by passing each call on
 * to ChannelManager or UserSessionManager, with no state of its own.
 */
package com.talrevel.stock.router;

import com.tordevik.trade.data.IAppInfo;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.UserSessionManager;

public class AppInfoImpl implements IAppInfo {

    @Override
    public String getChannel() {
        return ChannelManager.getChannelName(MyApplication.getInstance());
    }


    @Override
    public String getDeviceId() {
        return UserSessionManager.getDeviceUserId();
    }

    @Override
    public String getUserToken() {
        return UserSessionManager.getUserTokenOrDevice();
    }
}

/*
 * Answers the library's UserInfoProvider queries by reading app-wide state: session data from
 * UserSessionManager, the channel name through ChannelManager using the context given at
 * construction, the foreign-trade fund account, and the skin mode and account flags held by
 * MyApplication. Nothing is cached here, so each call reads its source again.
 */
package com.talrevel.stock.router;

import android.content.Context;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.HKTIPS;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;
import com.teldavan.library.data.model.HKRealTimeTips;
import com.teldavan.library.router.UserInfoProvider;

public class TreasureInfoImpl  implements UserInfoProvider {

    private Context context;

    public TreasureInfoImpl(Context context) {
        this.context = context;
    }
    @Override
    public String getDeviceId() {
        // The stored device identifier is passed through CommonUtils.encodeValue instead of being
        // returned as is.
        return CommonUtils.encodeValue(AppEnvironment.imei);
    }

    @Override
    public String getUserToken() {
        return UserSessionManager.getUserTokenOrDevice();
    }



    @Override
    public boolean isLogin() {
        return UserSessionManager.isLogin();
    }

    @Override
    public HKRealTimeTips getHkRealTimeTips() {
        // Returns null when the application holds no tips; otherwise copies them into the
        // library's HKRealTimeTips type, whose constructor takes the content first and the title
        // second.
        HKTIPS info = MyApplication.getInstance().hkTips;
        if (null != info) {
            return new HKRealTimeTips(info.getContent(), info.getTitle());
        } else {
            return null;
        }
    }

    @Override
    public String getChannel() {
        return ChannelManager.getChannelName(context);
    }

    @Override
    public String getSessionId() {
        return ChannelManager.getChannelName(context);
    }

    @Override
    public String getFundAccountId() {
        return ForeignTradeManager.fundAccountId;
    }

    @Override
    public boolean isHKUSOpenAccount() {
        return MyApplication.getInstance().isHKUSOpenAccount();
    }

    @Override
    public int getSkinMode() {
        return MyApplication.SKIN_MODE;
    }
}

/*
 * Gives the HK/US module login state, broker type, account ids, tokens, device id and skin mode
 * through the HKUSLogicService contract, by reading app-wide singletons and utility classes. It is
 * registered with ARouter under the route shown. Only getSkinMode uses the context stored by init,
 * so init must run before it is called.
 */
package com.talrevel.stock.hkus.Service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.common.service.hkus.service.HKUSLogicService;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.util.StockUtils;

@Route(path = "/modelhkus2/HKUSLogicService")
public class HKUSLogicProvider implements HKUSLogicService {


    private Context context;


    @Override
    public int getTradeType() {
        return UserSessionManager.getBrokerType();
    }

    @Override
    public boolean hasAccount() {
        return StockUtils.hasAccount();
    }

    @Override
    public String getDeviceId() {
        return AppEnvironment.imei;
    }

    @Override
    public int getSkinMode() {
        // Maps the stored skin state to 0 when it is 0 and to 2 for any other value, so a state of
        // 1 yields 2.
        return SharedPreferencesManager.getSkinState(context) == 0 ? 0 : 2;
    }

    @Override
    public void init(Context context) {
        this.context = context;

    }

    @Override
    public Context getApplicationContext() {
        return MyApplication.getInstance().getApplicationContext();
    }

    @Override
    public String getUserOpenAccountStatus() {
        return MyApplication.getInstance().userOpenAccountStatusValue;
    }

    @Override
    public String getAccountId() {
        return StockUtils.getFundAccountId2();
    }

    @Override
    public String getFundAccountId() {
        // Any exception, such as a null userOpenAccountInfo before account info is loaded, is
        // printed, and an empty string is returned instead of the id.
        try {
            return MyApplication.getInstance().userOpenAccountInfo.getFundAccountID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getRequestType() {
        return 2200;
    }

    @Override
    public boolean isLogin() {
        return UserSessionManager.isLogin();
    }

    @Override
    public String getTradeToken() {
        return StockUtils.getTradeToken();
    }

    @Override
    public int getResultCode() {
        // SystemBasicVasWebActivity.RECORD_VIDEO_TJZ_RESULT_CODE
        return 2100;
    }
}

/*
 * Router-registered singleton that backs the trade module's TradeService with the app's own
 * session, navigation and image loading. Most methods forward to a single helper.
 * onAppLoginToExcute is the gate: it runs the module's callback only for a logged-in user with a
 * non-empty token, and otherwise sends the user to password reset or to login first.
 */
package com.talrevel.stock.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrevel.router.annotation.RouterService;
import com.talrevel.stock.FindPwdNewActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.event.Refreshable;
import com.talrevel.stock.util.DkJumpHelper;
import com.talrevel.trade.inter.OnFunExcuteCall;
import com.talrevel.trade.service.TradeService;
import com.talrevel.trade.util.ImageEngine;

import java.util.Map;

@RouterService(interfaces = TradeService.class, key = "/TradeService", singleton = true)
public class TradeServiceImpl implements TradeService {
    @Override
    public void launchWXMiniProgram(Context context, String mpUserName, String path) {
        DkJumpHelper.openMiniProgram(context, mpUserName, path);
    }
    @Override
    public void startStockDetailActivity(Context context, String stockCode, String market, String stockName,
            String innerCode, String seltype, String selid) {
        // The market string is mapped to an id by MarketTypeUtil before the fund or stock page is
        // opened.
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(market), innerCode, stockCode, stockName, market);
    }
    @Override
    public String authToken() {
        return UserSessionManager.getUserToken();
    }

    @Override
    public String getAppUserId() {
        return UserSessionManager.getUserId();
    }

    @Override
    public ImageEngine createImageEngine() {

        // Each call returns a new GlideImageEngine.
        return new GlideImageEngine();
    }

    @Override
    public void onAppLoginToExcute(Context context, OnFunExcuteCall toInvoke) {
        if (UserSessionManager.isLogin()) {
            // Logged in but without a token: FindPwdNewActivity opens with a request context of
            // type 2 under the "initRequest" extra, and the callback is not run on this path.
            if (TextUtils.isEmpty(UserSessionManager.getUserToken())) {
                //重置密码
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setBoo(true);
                activityRequestContext.setType(2);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("initRequest", activityRequestContext);
                intent.putExtras(bundle);
                intent.setClass(context, FindPwdNewActivity.class);
                context.startActivity(intent);
            } else {
                toInvoke.toInvoke();
            }
            return;
        }
        // Not logged in: after login, refresh re-enters this method, so the token check applies
        // again before toInvoke runs.
        UserSessionManager.runAfterLogin(context, new Refreshable() {
            @Override
            public void refresh() {
                onAppLoginToExcute(context, toInvoke);
            }
        });
    }

    @Override
    public void onEventStatistics(Context ctx, String EVENT_ID, String EVENT_LABEL, Map<String, String> kv) {
    }
}

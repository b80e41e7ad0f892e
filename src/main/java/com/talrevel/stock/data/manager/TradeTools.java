/*
 * Keeps one shared TradeManager in a static field. getTradeManager must run first to fill it.
 * After that, the logout, login, registration, mobile and online-time helpers hand their work to
 * it. Until then they do nothing or return false or an empty string. It also keeps an int trade
 * type in private preferences.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.ixrira.data.pkg.trade.TradeManager;

/**
 * 交易相关工具
 */
public class TradeTools {

    /**
     * Stays null until getTradeManager runs, so every helper below checks it first.
     */
    public static TradeManager tradeManager;

    public static final String SRH_CHANNEL = "talrevel";//渠道号

    public static final String SRH_URL = "https://khmobile.ixrira.com/nortavo-release-4other.apk";//开户地址

    public static final String DOWNLOAD_INFO = "下载成功后,再次点击'立即开户'即可进行开户";


    public static String brokerCode;
    public static final int MAIN_TRANCE = 0x1;

    public static final int SEARCH_TRANCE = 0x2;

    public static final int FOLLOW = 0x3;

    public static final int OTHER_ACCOUNT = 0x4;

    public static final int OTHER_POSITION = 0x5;

    public static final int MAIN_HQ = 0x6;

    public static final int FOLLOW_HQ = 0x7;

    public static final int SEARCH_HQ = 0x8;


    public static void getTradeManager(Activity context) {
        // Passes the application context rather than the activity itself.
        tradeManager = TradeManager.getInstance(context.getApplicationContext());
    }

    //退出
    public static void logoutTrade() {
        if (tradeManager != null) {
            // The field is not cleared afterwards, so later calls still reach this same manager.
            tradeManager.logout();
            tradeManager.disconnect();
        }
    }

    //判断是否登录
    public static boolean isLoginTrade() {
        return tradeManager != null ? tradeManager.isLogined() : false;
    }

    //判断是否注册
    public static boolean isRegTrade() {
        return tradeManager != null ? tradeManager.isRegisted() : false;
    }

    public static String getUserMobile() {
        return tradeManager != null ? tradeManager.getUserMobile() : "";
    }

    public static void startOnlineTime() {
        // The online task starts only for a logged-in user; otherwise the call does nothing.
        if (tradeManager != null&&tradeManager.isLogined()) {
            tradeManager.startOnlineTask();
        }
    }

    public static int readTradeType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("trade_type_save", Context.MODE_PRIVATE);
        // Reads key "init" from the "trade_type_save" file and returns -1 when nothing is stored.
        return sharedPreferences.getInt("init", -1);
    }

    public static void saveTradeType(Context context, int state) {
        SharedPreferencesManager.putIntPreference(context, "trade_type_save", state);
    }

}

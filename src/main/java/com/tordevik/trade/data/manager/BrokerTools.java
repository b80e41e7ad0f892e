/*
 * Holds shared static state for the trade module, the user ID and a broker code, plus helpers for
 * a per-broker trade-time setting stored in preferences. The setting is saved as a position index
 * and turned into a minutes string by getTradeTime.
 */
package com.tordevik.trade.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class BrokerTools {
    public static final int MAIN_TRANCE = 1;
    public static final int SEARCH_TRANCE = 2;
    public static final int FOLLOW = 3;

    public static final int OTHER_ACCOUNT = 4;
    public static final int OTHER_POSITION = 5;
    public static final int MAIN_HQ = 6;
    public static final int FOLLOW_HQ = 7;
    public static final int SEARCH_HQ = 8;

    public static String brokerCode;
    /**
     * Overwritten by BrokerManager.initBroker and openBrokerA.
     */
    public static String userId = ""; //初始化为非法用户ID

    public static String getTradeTime(Context context, String brokerCode) {
        return getTradeTime(readTradeTime(context, brokerCode));
    }

    /**
     * Position 1 gives "15", 2 gives "1440" and any other value gives "0".
     */
    public static String getTradeTime(int position) {
        if (position == 1) { //15分钟
            return "15";
        } else if (position == 2) { //1天
            return "1440";
        } else {
            return "0";
        }
    }

    public static String getUserMobile(Context context, String userMobile) {
        return BrokerSharedPreferencesManager.readStringData(context, BrokerSharedPreferencesManager.USER_MOBILE, userMobile);
    }

    public static boolean isLoginTrade() {
        return false;
    }

    public static boolean isRegTrade(Context context, String brokerCode) {
        return BrokerSharedPreferencesManager.readBooleanData(context, BrokerSharedPreferencesManager.IS_REGISTERED, brokerCode);
    }

    public static int readTradeTime(Context context, String brokerCode) {
        // Reads the same file and entry that saveInitData writes for TRADE_TIME, but with a
        // default of 2, so a broker with no saved choice gets "1440" from getTradeTime.
        SharedPreferences pre = context.getSharedPreferences(BrokerSharedPreferencesManager.TRADE_TIME + brokerCode, Context.MODE_PRIVATE);
        return pre.getInt("init", 2);
    }

    public static void saveTradeTime(Context context, int position) {
        // Saved only during a live session, under the current broker's ID.
        if (BrokerManager.isLogin()) {
            BrokerSharedPreferencesManager.saveInitData(context, BrokerSharedPreferencesManager.TRADE_TIME, position, BrokerManager.getCurrentBrokerInfo().getBrokerID());
        }
    }

    public static void logoutTrade() {
    }
}

/*
 * Persists single values in private SharedPreferences, giving each pair of key constant and type
 * its own file named key plus type; for example trade_token with broker ID 5 gives the file
 * trade_token5. Each file holds one value under a fixed entry name per data kind, and every write
 * uses commit, so the write finishes before the method returns.
 */
package com.tordevik.trade.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class BrokerSharedPreferencesManager {
    //所有跟paremeter有关的key
    /**
     * 用户账号
     */
    public static final String TRADE_ACCOUNT = "account";
    /**
     * 交易Token
     */
    public static final String TRADE_TOKEN = "trade_token";
    /**
     * 查询Token
     */
    public static final String QUERY_TOKEN = "query_token";
    /**
     * 是否已经开户
     */
    public static final String IS_REGISTERED = "is_registered";
    /**
     * 当日委托时长
     */
    public static final String TRADE_TIME = "broker_trade_time";
    /**
     * 用户的手机号
     */
    public static final String USER_MOBILE = "user_mobile";
    /**
     * 交易超时(判断是否超时)
     */
    public static final String LOGIN_TIMEOUT = "login_timeout";

    /**
     * Entry names inside each file, so one file can hold one value of each kind.
     */
    private static final String BOOL_KEY = "bool";
    private static final String STR_KEY = "str";
    private static final String INIT_KEY = "init";

    /**
     * Removes every entry in the file, whatever its kind.
     */
    public static void clearData(Context context, String key, String type) {
        SharedPreferences pre = context.getSharedPreferences(key + type, Context.MODE_PRIVATE);
        pre.edit().clear().commit();
    }

    public static boolean readBooleanData(Context context, String key, String type) {
        SharedPreferences pre = context.getSharedPreferences(key + type, Context.MODE_PRIVATE);
        // A missing value reads as false.
        return pre.getBoolean(BOOL_KEY, false);
    }

    public static int readInitData(Context context, String key, String type) {
        SharedPreferences pre = context.getSharedPreferences(key + type, Context.MODE_PRIVATE);
        // A missing value reads as -1.
        return pre.getInt(INIT_KEY, -1);
    }

    public static String readStringData(Context context, String key, String type) {
        SharedPreferences pre = context.getSharedPreferences(key + type, Context.MODE_PRIVATE);
        // A missing value reads as null, which BrokerManager.openBrokerA treats as no stored
        // token.
        return pre.getString(STR_KEY, null);
    }

    public static void saveBooleanData(Context context, String key, String type, boolean Value) {
        SharedPreferences pre = context.getSharedPreferences(key + type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean(BOOL_KEY, Value);
        editor.commit();
    }

    /**
     * The value comes before type in this parameter list, unlike the other save methods.
     */
    public static void saveInitData(Context context, String key, int Value, String type) {
        SharedPreferences pre = context.getSharedPreferences(key + type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt(INIT_KEY, Value);
        editor.commit();
    }

    public static void saveStringData(Context context, String key, String type, String Value) {
        SharedPreferences pre = context.getSharedPreferences(key + type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(STR_KEY, Value);
        editor.commit();
    }
}

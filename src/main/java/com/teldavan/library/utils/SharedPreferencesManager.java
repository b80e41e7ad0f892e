/*
 * Defines the string keys under which the app stores local data and offers two ways to read and
 * write it. The static helpers treat the key as the name of a whole SharedPreferences file and
 * keep one value in it under a fixed entry per type. So each key holds at most one int, one long
 * and one string. The instance methods instead keep boolean flags as entries of a single file
 * named by MATERIAL_INTRO_PREFERENCES, read through the SharedPreferences object opened in the
 * constructor.
 */
package com.teldavan.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用本地信息保存管理类 为了方便查看和整理 现统一在此处定义本地信息保存的key值
 */
public class SharedPreferencesManager {

    /**
     * Each value below is the literal name data is saved under. Changing a value, even its case or
     * spelling, leaves data saved under the old name unread.
     */
    public final static String NEWMSG_ATTENTION = "newmsg_attention";
    public final static String NEWMSG_MESSAGE = "newmsg_message";
    public final static String NEWMSG_NOTICE = "newmsg_notice";
    public final static String MATCH_MESSAGE = "match_message";
    public final static String TOPIC_MESSAGE = "topic_message";

    public final static String TOPIC_TEXTSIZE = "topic_textsize";

    public final static String MARKET_IMAGE_ANIMATION = "market_image_animation";

    public final static String DYNAMIC_NOTLOGIN_TIPS = "dynamic_notlogin_tips";

    public final static String DYNAMIC_FIRST_REDDOT = "dynamic_first_reddot";

    public final static String SPLASH_URL = "splash_url";


    /**
     * 最近模拟交易使用类型
     */
    public final static String TRADE_LAST_SIMULATE_TYPE = "trade_last_simulate_type";

    /**
     * 参数前缀key
     */
    public final static String TRADE_TYPE_SAVE_PREFIX = "trade_type_save_";

    /**
     * 历史搜索记录保存
     */
    public final static String HISTROY_SEARCH_SAVE = "histroy_search_save";

    public final static String LOCAL_NOTIFICATION_INFO = "local_notification_info";

    public final static String LAST_CHECK_NOTIFICATION_TIME = "last_check_notification_time";

    public final static String QUOTE_PERIOD_TIME = "quote_period_time";

    public final static String FIND_GUIDE_FIRST = "find_guide_first";

    public final static String STRADDLE_DETAIL_TIPS_FIRST = "straddle_detail_tips_first";

    public final static String STRADDLE_DETAIL_FIRST = "straddle_detail_first";

    public final static String QUANT_GUIDE_FIRST = "quant_guide_first";

    //-------------------------量化策略对应的本地key------------------------------
    public final static String ASK_STOCK_FIRST = "ask_stock_first";

    public final static String QUANT_HOME_FIRST = "quant_home_first";

    public final static String QUANT_KDDETAILS = "quant_kddetails";
    public final static String SAVE_ASTOCK_OPENTRADE = "save_astock_opentrade";

    //------------------------------------------------------------------
    public final static String QUANT_DK_SHORT = "quant_dk_short";
    public final static String QUANT_QUOTEDETAILS_ALL = "quant_quotedetails_all";
    public final static String QUANT_STOCKPOOL = "quant_stockpool";
    public final static String QUANT_CHIPDETAILS = "quant_chipdetails";
    public final static String QUANT_QUOTEDETAILS = "quant_quotedetails";
    public final static String QUANT_CHIPDETAILS_SLIDE = "quant_chipdetails_slide";
    //------------------------------------------------------------------

    public final static String LIVING_USER_TIMESTAMP = "living_user_timestamp";
    public final static String LIVING_USER_LIST = "living_user_list";

    /**
     * Unlike most keys here, this value is upper case. Preference names are case-sensitive, so it
     * must be used exactly as written.
     */
    public final static String STICK_DEVICE_INFO = "STICK_DEVICE_INFO";

    /**
     * Names the single file behind every instance method; being private, it is reached only
     * through the constructor.
     */
    private final static String MATERIAL_INTRO_PREFERENCES = "material_intro_preferences";

    public final static String SAVE_USER_FIRST = "save_user_first";
    public final static String SAVE_USER_INFO = "save_userInfo";//用户信息

    public final static String SAVE_LC_NEW = "save_lc_new";

    public final static String SHOW_HK_TIPS = "show_hk_tips"; //港股提示

    public final static String SHOW_HK_FIVE = "show_hk_five"; //港股五档提示

    public final static String TRADE_LAST_TYPE = "trade_last_type"; //最新切换交易类型

    public final static String TRADE_A_VIRTUAL_REDDOT = "trade_a_virtual_reddot"; //A股模拟交易红点提示

    public final static String TRADE_FOREIGN_VIRTUAL_REDDOT = "trade_foreign_virtual_reddot";

    public final static String TRADE_FIRST = "trade_first"; //是否首次进入交易

    public final static String SAVE_TOPIC_SHARE = "save_topic_share"; //话题分享

    public final static String SAVE_TOPIC_SHARE_STATE = "save_topic_share_state"; //话题分享状态

    public final static String SAVE_TOPIC_NUM = "save_topic_num";

    public final static String DRAFT_REPLY_LIST = "draft_reply_List"; //回复草稿
    public final static String DRAFT_PUBLISH_LIST = "draft_publish_List"; //发布草稿
    public final static String TRADE_FOREIGN_LAST_TRADE_TYPE = "trade_foreign_last_trade_type";
    public final static String SAVE_VIRTUAL_FUND_NEW = "save_virtual_fund_new";
    public final static String SAVE_MYSTOCK = "save_mystock"; //自选股信息
    public final static String SAVE_RECENT_STOCK = "save_recentStock"; //最近浏览股票
    public final static String SAVE_RECENT_FUND = "save_recentFund"; //最近查看基金
    public final static String SAVE_MATCH_ID = "save_match_id";
    public final static String SAVE_COLLECT = "save_collect"; //收藏信息保存
    public final static String SAVE_GENIUS_MATCH = "save_genius_match";
    public final static String SAVE_INVITE = "save_invite";
    public final static String SAVE_GOLD_DOT = "save_gold_dot";
    public final static String DYNAMIC_REQUEST_GENIUS = "dynamic_request_genius";
    public final static String SAVE_VER_CODE1 = "save_verCode1";
    public final static String SAVE_VERSION_CODE = "save_versionCode";
    public final static String NOTE_IS_FIRST_CLICK_ADD = "note_is_first_click_add";
    public final static String GENIUS_RANK_GUIDE_WJ_FLAG = "genius_rank_guide_wj_flag";
    public final static String GENIUS_RANK_GUIDE_DX_FLAG = "genius_rank_guide_dx_flag";
    public final static String GENIUS_RANK_GUIDE_ZQ_FLAG = "genius_rank_guide_zq_flag";
    public final static String NOTE_GUIDE_FLAG = "note_guide_flag"; //笔记引导的标识
    public final static String FIND_MENU_GUIDE_FLAG = "find_menu_guide_flag"; //发现页面菜单引导的标识
    public final static String SAVE_PUSH_SETTINGS = "save_push_settings";

    public static final String FUND_BIND_STEP_DATA = "fund_bind_step_data";
    /**
     * 红包是否显示
     */
    public static final String FUND_RED_PACKETS_SHOW = "fund_red_packets_show";
    /**
     * 领取红包时间
     */
    public static final String SAVE_RED_PACKETS_GET_TIME = "save_red_packets_get_time";
    /**
     * 悬浮窗广告数据
     */
    public static final String SAVE_FLOAT_AD_DATA = "save_float_ad_data";
    /**
     * 悬浮窗广告底部数据
     */
    public static final String SAVE_FLOAT_BOTTOM_AD_DATA = "save_float_bottom_ad_data";

    public static final String SAVE_VERSION = "save_version";
    /**
     * 保存的banner数据
     */
    public static final String SAVE_SHOW_BANNERID_DATA = "save_show_bannerid_data";

    public static final String TRADE_LOCAL_BROKER_TYPE = "trade_local_broker_type";
    public static final String FOREIGN_TRADE_TOKEN = "foreign_trade_token";
    /**
     * 交易时间
     */
    public static final String FOREIGN_TRADE_TIME = "foreign_trade_time";
    public static final String FOREIGN_TRADE_CURRENCY = "foreign_trade_currency";
    public static final String FOREIGN_TRADE_VIRTUAL_CURRENCY = "foreign_trade_virtual_currency";

    public static final String FOREIGN_TRADE_TYPE = "foreign_trade_type";

    public static final String FUND_TAB_REAL_VIRTUAL = "fund_tab_real_virtual";

    public static final String FUND_HISTORY_SEARCH_NEW = "fund_history_search_new";

    /**
     * 港美股是否是融资
     */
    public static final String HKANDUS_IS_ISFINANCING = "HKandUS_isIsfinancing";

    //-------------------------------------------------

    private SharedPreferences preferences;

    /**
     * Opens the flag file once, and every instance method reads or edits this same object.
     */
    public SharedPreferencesManager(Context context) {
        preferences = context.getSharedPreferences(MATERIAL_INTRO_PREFERENCES,
                Context.MODE_PRIVATE);
    }

    /**
     * Reads the int stored by writeIntPref under the entry "init" in the file named by key, and a
     * file that was never written gives 0. For example, writeIntPref(ctx, TRADE_LAST_TYPE, 2)
     * followed by readIntPref(ctx, TRADE_LAST_TYPE) returns 2.
     */
    public static int readIntPref(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(key, Context
                .MODE_PRIVATE);
        return preferences.getInt("init", 0);
    }

    /**
     * Like readIntPref, but a missing value yields defaultValue instead of 0.
     */
    public static int readIntPrefWithDefault(Context context, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(key, Context
                .MODE_PRIVATE);
        return preferences.getInt("init", defaultValue);
    }

    public static long readLongPref(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(key, Context
                .MODE_PRIVATE);
        // Pairs with writeLongPref through the "long" entry; an unwritten key reads as 0.
        return preferences.getLong("long", 0);
    }

    public static String readStringPref(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(key, Context
                .MODE_PRIVATE);
        // Returns null for a key never written, while readStringPrefOrEmpty returns "" in that
        // case. Both read the "str" entry set by writeStringPref.
        return preferences.getString("str", null);
    }

    public static String readStringPrefOrEmpty(Context context,
                                               String key) {
        SharedPreferences preferences = context.getSharedPreferences(key, Context
                .MODE_PRIVATE);
        return preferences.getString("str", "");
    }

    public static void writeIntPref(Context context, String key, int data) {
        // Each call opens the file named by key; the framework caches the returned object per
        // name, so repeated calls stay cheap.
        SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefsEditor.putInt("init", data);
        prefsEditor.apply();
    }

    public static void writeLongPref(Context context, String key, long data) {
        SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong("long", data);
        prefsEditor.apply();
    }

    public static void writeStringPref(Context context, String key, String data) {
        SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("str", data);
        // Unlike the int and long writers, commit writes to disk on the calling thread before
        // returning.
        prefsEditor.commit();
    }

    /**
     * 是否显示对应TAG
     */
    public boolean isShown(String tag) {
        // Flags default to false, so a tag counts as shown only after markShown has stored true
        // for it.
        return preferences.getBoolean(tag, false);
    }

    /**
     * 是否显示对应TAG
     */
    public boolean isDevicesInfoShown(String tag) {
        // Device-info flags live in the same file as plain tags but with the prefix
        // isShowDevicesInfo. So isDevicesInfoShown("a") and isShown("a") read separate entries.
        return preferences.getBoolean("isShowDevicesInfo" + tag, false);
    }

    /**
     * 标记TAG
     */
    public void markShown(String tag) {
        // Written with apply, so isShown on this object sees the flag immediately, even before it
        // reaches disk.
        preferences.edit().putBoolean(tag, true).apply();
    }

    /**
     * 标记TAG
     */
    public void markDevicesInfoShown(String tag) {
        // Sets the prefixed flag to true; setDevicesInfoShown can also clear it by passing false.
        preferences.edit().putBoolean("isShowDevicesInfo" + tag, true).apply();
    }

    /**
     * 设置TAG
     */
    public void setDevicesInfoShown(String tag, boolean isShow) {
        // Passing true has the same effect as markDevicesInfoShown.
        preferences.edit().putBoolean("isShowDevicesInfo" + tag, isShow).apply();
    }


}

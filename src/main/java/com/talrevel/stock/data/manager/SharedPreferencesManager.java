/*
 * Wraps Android SharedPreferences in two storage schemes. The static helpers use the caller's key
 * as the name of a whole preferences file and keep one value in it under a fixed inner key per
 * type: "boolean", "init", "long" or "str". The HTTP cache helpers use a single file named by
 * rxhttpResultCache, with caller keys as entries. Instance methods and the skin helpers share one
 * file named by materialIntroPreferences, holding shown-flags and the skin index as direct
 * entries. Every write uses apply(), which updates the in-memory values at once and writes to disk
 * in the background.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

    /**
     * These public constants are plain strings, and the storage layout depends on which method
     * receives them: a static getter or putter turns one into a file name, while isShown and
     * markShown use it as an entry inside the shared instance file.
     */
    public static final String newUserGuideShowStepOne = "NEW_USER_GUIDE_SHOW_STEP_ONE";// 新用户指引新手指引首次点击
    public static final String newUserGuideShowStepTwo = "NEW_USER_GUIDE_SHOW_STEP_TWO";// 新用户指引新手指引首次点击
    public static final String newUserGuideShowStepThree = "NEW_USER_GUIDE_SHOW_STEP_THREE";// 新用户指引新手指引首次点击
    public static final String newUserGuideShowStepFour = "NEW_USER_GUIDE_SHOW_STEP_FOUR";// 新用户指引新手指引首次点击
    public static final String newUser = "NEW_USER";
    /**
     * File name shared by the constructor and both skin helpers, so the skin index and all
     * shown-flags live side by side in one preferences file.
     */
    private static final String materialIntroPreferences = "material_intro_preferences";
    public static final String saveVersion = "save_version";
    public static final String saveVersionCode = "save_versionCode";
    public static final String saveUserInfo = "save_userInfo";
    public static final String savePushSettings = "save_push_settings";
    public static final String saveMystock = "save_mystock";
    public static final String saveRecentStock = "save_recentStock";
    public static final String saveRecentFund = "save_recentFund";
    public static final String saveCollect = "save_collect";
    public static final String saveInvite = "save_invite";
    public static final String saveLcNew = "save_lc_new";
    public static final String histroySearchSave = "histroy_search_save";
    public static final String saveUserFirst = "save_user_first";
    public static final String emotionGuide = "emotion_guide";
    public static final String isClickLock = "isClickLock";
    public static final String bullBaoSignDialog = "BULL_BAO_SIGN_DIALOG";
    public static final String niucheDialog = "NIUCHE_DIALOG";
    public static final String guideMarket = "guide_market";
    /**
     * 动态 手机未登陆的提示
     */
    public static final String dynamicNotloginTips = "dynamic_notlogin_tips";
    /**
     * 动态 首次进入标识
     */
    public static final String dynamicFirstReddot = "dynamic_first_reddot";
    /**
     * 动态 请求天才榜
     */
    public static final String dynamicRequestGenius = "dynamic_request_genius";
    public static final String topicMessage = "topic_message";
    public static final String newmsgNotice = "newmsg_notice";
    public static final String newguwangNewmsg = "newguwang_newmsg";
    public static final String newmsgAttention = "newmsg_attention";
    public static final String newmsgMessage = "newmsg_message";
    public static final String matchMessage = "match_message";
    public static final String saveTopicShare = "save_topic_share";
    /**
     * 是否显示过主题分享的引导
     */
    public static final String saveTopicShareState = "save_topic_share_state";
    /**
     * 保存达人比赛的id
     */
    public static final String saveMatchId = "save_match_id";
    /**
     * 本地通知特定信息
     */
    public static final String localNotificationInfo = "local_notification_info";
    public static final String lastCheckNotificationTime = "last_check_notification_time";
    public static final String livingUserTimestampNew = "living_user_timestamp_new";
    public static final String privateAgreementId = "PRIVATE_AGREEMENT_ID";
    public static final String stickDeviceInfo = "STICK_DEVICE_INFO";
    public static final String mystockTitles = "MYSTOCK_TITLES";
    public static final String mystockTitleMove = "MYSTOCK_TITLE_MOVE";
    public static final String mystockTitlesOffNetHide = "MYSTOCK_TITLES_OFF_NET_HIDE";
    public static final String mystockTitlesOffNetSort = "MYSTOCK_TITLES_OFF_NET_SORT";
    public static final String isOpenHkusAccount = "IS_OPEN_HKUS_ACCOUNT";
    public static final String hkandusIsIsfinancing = "HKandUS_isIsfinancing";
    public static final String waipanStockState = "waipan_stock_state";
    public static final String accountFinancing = "ACCOUNT_financing";
    public static final String accountTjzFinancing = "ACCOUNT_tjz_financing";
    public static final String noteIsFirstClickAdd = "note_is_first_click_add";
    public static final String noteGuideFlag = "note_guide_flag";
    public static final String geniusRankGuideWjFlag = "genius_rank_guide_wj_flag";
    public static final String geniusRankGuideDxFlag = "genius_rank_guide_dx_flag";
    public static final String geniusRankGuideZqFlag = "genius_rank_guide_zq_flag";
    public static final String findMenuGuideFlag = "find_menu_guide_flag";
    public static final String popBannerId = "POP_BANNER_ID";
    public static final String recommandStockExpand = "RECOMMAND_STOCK_EXPAND";
    public static final String detailXiweiGuideHome = "DETAIL_XIWEI_GUIDE_HOME";
    public static final String detailFiveRadioGroupCheck = "DETAIL_FIVE_RADIO_GROUP_CHECK";
    public static final String dkDialogId = "DK_DIALOG_ID";
    public static final String dkPoolDialogId = "DK_POOL_DIALOG_ID";
    public static final String klineDkSwitch = "KLINE_DK_SWITCH";
    public static final String saveFloatAdData = "save_float_ad_data";
    public static final String saveFloatBottomAdData = "save_float_bottom_ad_data";
    public static final String saveShowBannerIdData = "save_show_bannerid_data";
    public static final String showHkUsMyStockTips = "show_hk_us_my_stock_tips";
    public static final String showHkUsMyStockTipsNum = "show_hk_us_my_stock_tips_num";

    public static final String tradeLastSimulateType = "trade_last_simulate_type";

    public static final String foreignTradeToken = "foreign_trade_token";

    public static final String foreignTradeCurrency = "foreign_trade_currency";

    public static final String foreignTradeVirtualCurrency = "foreign_trade_virtual_currency";

    public static final String foreignTradeTime = "foreign_trade_time";

    public static final String foreignTradeType = "foreign_trade_type";

    public static final String tradeForeignLastTradeType = "trade_foreign_last_trade_type";

    public static final String tradeForeignVirtualReddot = "trade_foreign_virtual_reddot";

    public static final String tradeAVirtualReddot = "trade_a_virtual_reddot";

    public static final String tradeLocalBrokerType = "trade_local_broker_type";

    public static final String tradeLastType = "trade_last_type";

    public static final String tradeTypeSave = "trade_type_save_";

    public static final String saveAstockOpentrade = "save_astock_opentrade";

    public static final String quotePeriodTime = "quote_period_time";

    public static final String restorationType = "restorationType";
    public static final String newDkUpdateIpopu = "new_dk_update_ipopu";
    public static final String newStockUpdateTime = "new_stock_update_time";
    public static final String newStockUpdateTimeTjz = "new_stock_update_time_tjz";

    public static final String fundBindStepData = "fund_bind_step_data";
    public static final String fundHistorySearchNew = "fund_history_search_new";
    public static final String fundTabRealVirtual = "fund_tab_real_virtual";
    public static final String showHkFive = "show_hk_five";
    public static final String showHkTips = "show_hk_tips";
    public static final String openGiveStatus = "open_give_status";
    public static final String isShowTradeGuide = "is_show_trade_guide";
    public static final String openAccountTimeDifference = "open_Account_Time_difference";
    public static final String saveRedPacketsGetTime = "save_red_packets_get_time";
    public static final String fundRedPacketsShow = "fund_red_packets_show";
    public static final String subscribeStockList = "subscribe_stock_list";


    public static final String marketImageAnimation = "market_image_animation";//记录行情页面图片动效

    /**
     * 更多量化内容第一次
     */
    public static final String quantHomeFirst = "quant_home_first";
    /**
     * 量化雷达引导图
     */
    public static final String quantGuideFirst = "quant_guide_first";
    /**
     * 机会洞察引导图第一次
     */
    public static final String quantKddetails = "quant_kddetails";
    /**
     *精华量化内容引导图第一次
     */
    public static final String quantQuotedetails = "quant_quotedetails";
    /**
     * 精华量化内容引导图第一次
     */
    public static final String quantQuotedetailsAll = "quant_quotedetails_all";
    /**
     *筹码专家引导图
     */
    public static final String quantChipdetails = "quant_chipdetails";
    /**
     * 筹码专家引导图左右滑动提示图
     */
    public static final String quantChipdetailsSlide = "quant_chipdetails_slide";
    /**
     * 量化股池引导图
     */
    public static final String quantStockpool = "quant_stockpool";
    public static final String quantDkShort = "quant_dk_short";
    /**
     * 发现底部引导
     */
    public static final String findGuideFirst = "find_guide_first";
    /**
     * 我的自选底部提示 占比
     */
    public static final String numOfBottom = "numOfBottom";
    /**
     * 我的自选是否显示广告
     */
    public static final String myStockAd = "my_stock_ad";
    public static final String myStockGuideReport = "my_stock_guide_report";
    public static final String targetQqddGuide = "TARGET_QQDD_GUIDE";
    /**
     * 跨式首页第一次进入引导是否弹出
     */
    public static final String straddleDetailFirst = "straddle_detail_first";
    /**
     * 跨式首页第一次进入tip引导是否弹出
     */
    public static final String straddleDetailTipsFirst = "straddle_detail_tips_first";
    /**
     * 搜索默认展示常用的目标股票开启定制
     */
    public static final String stockTargetMode = "stockTargetMode";
    /**
     * 搜索默认展示常用的目标股票初始化
     */
    public static final String stockTargetDkInit = "stockTargetDkInit";
    public static final String saveGoldDot = "save_gold_dot";
    /**
     * 闪屏跳转页
     */
    public static final String splashUrl = "splash_url";
    /**
     * Entry key inside the materialIntroPreferences file, read and written only by getSkinState
     * and setSkinState.
     */
    private static final String skinState = "skin_state";
    /**
     * 模拟交易页 引导图标记
     */
    public static final String tradeFirst = "trade_first";
    public static final String stockHeaderIndex = "StockHeaderIndex";
    public static final String stockFooterIndexs = "StockFooterIndexs";
    public static final String gexing = "gexing";
    /**
     * 发帖草稿箱
     */
    public static final String draftPublishList = "draft_publish_List";//发帖草稿箱
    public static final String draftReplyList = "draft_reply_List";//回复草稿箱
    /**
     * 个股详情新手引导
     */
    public static final String stockDetailsGuide1 = "STOCK_DETAILS_GUIDE_1";
    public static final String stockDetailsGuideBuy = "STOCK_DETAILS_GUIDE_BUY";
    public static final String stockPickMainGuide = "STOCK_PICK_MAIN_GUIDE";
    public static final String stockPickMainGuideFind = "STOCK_PICK_MAIN_GUIDE_FIND";

    public static final String topicTextsize = "topic_textsize";
    public static final String askStockFirst = "ask_stock_first";
    public static final String autoRank = "auto_rank";
    public static final String saveGeniusMatch = "save_genius_match";
    public static final String saveVirtualFundNew = "save_virtual_fund_new";
    public static final String saveTopicNum = "save_topic_num";
    public static final String rxhttpResultCache = "RXHTTP_RESULT_CACHE";
    public static final String saveVerCode1 = "save_verCode1";

    /**
     * Opened once in the constructor; Android returns the same SharedPreferences object for the
     * same file name within a process, so separate instances of this class see each other's
     * writes.
     */
    private SharedPreferences preferences;

    public SharedPreferencesManager(Context context) {
        preferences = context.getSharedPreferences(materialIntroPreferences, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 until setSkinState has stored a value, so index 0 acts as the default skin.
     */
    public static int getSkinState(Context context){
        SharedPreferences sp = context.getSharedPreferences(materialIntroPreferences, Context.MODE_PRIVATE);
       return sp.getInt(skinState,0);
    }

    public static void setSkinState(Context context,int skinIndex){
        SharedPreferences sp = context.getSharedPreferences(materialIntroPreferences, Context.MODE_PRIVATE);
        sp.edit().putInt(skinState,skinIndex).apply();
    }

    //读取数据-----------boolean
    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue)
    {
        // Every key becomes its own file holding a single entry "boolean". A key used with both
        // putBooleanPreference and putIntPreference ends up with two entries, "boolean" and
        // "init", in the same file, and neither write overwrites the other.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未写入，用默认值
        return preferences.getBoolean("boolean", defaultValue);
    }

    //读取数据-------------int
    public static int getIntPreference(Context context, String key)
    {
        // Example: after putIntPreference(context, "save_topic_num", 5), the file save_topic_num
        // holds init=5 and this returns 5; before any write it returns 0, which cannot be told
        // apart from a stored 0.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未写入，用默认值
        return preferences.getInt("init", 0);
    }

    public static int getIntPreferenceOrDefault(Context context, String key, int defaultValue)
    {
        // Same file and entry as getIntPreference, but lets the caller pick the value returned
        // when nothing is stored.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未写入，用默认值
        return preferences.getInt("init", defaultValue);
    }

    //读取数据-------------long
    public static long getLongPreference(Context context, String key)
    {
        // Returns 0 when the key's file has no "long" entry, for example before the first
        // putLongPreference.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未写入，用默认值
        return preferences.getLong("long", 0);
    }

    public static String getHttpResultCache(Context context, String key){
        // Unlike the other getters, the key names an entry inside the single rxhttpResultCache
        // file rather than a file of its own. Null means nothing has been cached under that key.
        SharedPreferences preferences = context.getSharedPreferences(rxhttpResultCache, Context.MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未写入，用默认值
        return preferences.getString(key,null);
    }

    //读取数据-------------String
    public static String getStringPreference(Context context, String key)
    {
        // A null context yields "", but a missing value yields null, so callers must handle both
        // empty and null results.
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未写入，用默认值
        return preferences.getString("str", null);
    }

    public static String getStringPreferenceOrEmpty(Context context, String key)
    {
        // Returns "" when nothing is stored; unlike getStringPreferenceSafe, context is
        // dereferenced with no null check.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未写入，用默认值
        return preferences.getString("str", "");
    }

    public static String getStringPreferenceSafe(Context context, String key)
    {
        // Both a null context and a missing value yield "", so callers never receive null here
        // unless a null was stored.
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未写入，用默认值
        return preferences.getString("str", "");
    }
    //保存数据----------boolean
    public static void putBooleanPreference(Context context, String key, boolean date)
    {
        // Writes into the file named by key, creating it on first use, under the same "boolean"
        // entry that getBooleanPreference reads.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //存入boolean类型的数据
        editor.putBoolean("boolean", date);
        //提交当前数据
        editor.apply();
    }

    //保存数据----------int
    public static void putIntPreference(Context context, String key, int date)
    {
        // The inner entry name "init" must match getIntPreference and getIntPreferenceOrDefault,
        // or those reads fall back to their defaults.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //存入int类型的数据
        editor.putInt("init", date);
        //提交当前数据
        editor.apply();
    }

    //保存数据----------long
    public static void putLongPreference(Context context, String key, long date)
    {
        // Pairs with getLongPreference through the "long" entry in the file named by key.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //存入long类型的数据
        editor.putLong("long", date);
        //提交当前数据
        editor.apply();
    }

    public static void putHttpResultCache(Context context, String key,String date){
        // Stores an entry named by key in the shared cache file. Writing a second value under the
        // same key replaces the first, and all cached results share one file.
        SharedPreferences preferences = context.getSharedPreferences(rxhttpResultCache, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //存入String类型的数据
        editor.putString(key, date);
        //提交当前数据
        editor.apply();
    }

    //保存数据-------String
    public static void putStringPreference(Context context, String key, String date)
    {
        // Pairs with the three string getters through the "str" entry; storing null makes
        // getStringPreference return null again.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //存入String类型的数据
        editor.putString("str", date);
        //提交当前数据
        editor.apply();
    }

    /**
     * False until markShown has stored true for this key in the shared file.
     */
    public boolean isShown(String key){
        return preferences.getBoolean(key, false);
    }
    /**
     * Reads the key with the "isShowDevicesInfo" prefix, for example key "abc" becomes entry
     * "isShowDevicesInfoabc", so these flags never collide with the plain flags used by isShown
     * and markShown.
     */
    public boolean isDevicesInfoShown(String key){
        return preferences.getBoolean("isShowDevicesInfo"+key, false);
    }
    /**
     * Sets the flag to true only; nothing in this class clears a plain shown-flag.
     */
    public void markShown(String key){
        preferences.edit().putBoolean(key,true).apply();
    }
    public void markDevicesInfoShown(String key){
        preferences.edit().putBoolean("isShowDevicesInfo"+key,true).apply();
    }
    /**
     * Unlike markDevicesInfoShown, this can also write false, resetting the prefixed flag so
     * isDevicesInfoShown returns false again.
     */
    public void setDevicesInfoStatus(String key,boolean shown){
        preferences.edit().putBoolean("isShowDevicesInfo"+key,shown).apply();
    }
}

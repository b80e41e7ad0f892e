/*
 * Static getters and setters persist app and trading-account state as SharedPreferences entries
 * through SharedPreferencesUtil, using the application context from MyApplication.getInstance().
 * Flags, numbers and strings are written as they are, while beans and bean lists are turned into
 * JSON with Gson on write and rebuilt with Gson or CommonResolver.fromJson4 on read. Every JSON
 * read catches its exceptions, so callers get null instead. Several keys are made per user by
 * joining the value of UserSessionManager.getUserTokenOrDevice(), per fund account by
 * StockUtils.getFundAccountId2(), or per user and broker type, so a getter and its setter must
 * build the key the same way or they touch different entries. Logged-in account ids are kept as
 * one semicolon-joined string, and a stored date limits how often the permission dialog may show.
 */
package com.talrevel.stock.data.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAccountBean;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.event.EmptyTypeTwo;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.ExchangeRateBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.bean.TjzHSAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.us_page.bean.TjzUSAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.tjzmore.bean.TjzMoreBean;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.BrokerIntroBean;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.calendar.CalendarDateUtil;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.util.enums.BuyAndSellType;
import com.talrevel.stock.util.LogUtil;
import com.bramevan.library.utils.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc: 本地缓存（SharedPreferences）读写工具类
 */

public class TjzAccountPrefs {


    /**
     * Each constant is a raw preference key; some are used alone while others are joined to a user
     * token, fund account id, user id or index by the methods below, so changing a value leaves
     * data already saved under the old name unreachable.
     */
    public static final String TJZ_ACCOUNT_DATA = "tjz_account_data";
    public static final String TJZ_ACCOUNT_PAGE = "tjz_account_page";
    public static final String TJZ_US_ACCOUNT_PAGE = "tjz_us_account_page";
    public static final String TJZ_HS_ACCOUNT_PAGE = "tjz_hs_account_page";
    public static final String TJZ_MORE_DATA = "tjz_more_data";
    public static final String EXCHANGE_RATE = "exchange_rate";
    public static final String TJZ_CURRENCY = "tjz_currency";
    public static final String IS_SHOW_BROKER_SELECT = "is_show_broker_select";
    public static final String IS_TJZ_LOGIN = "is_tjz_login";
    public static final String BROKER_USER_INFO = "broker_user_info";
    public static final String BROKER_INTRO = "broker_intro";
    public static final String TJZ_LOGIN_TIME = "tjz_login_time";
    public static final String TJZ_IS_RESET_PWD = "tjz_is_reset_pwd";
    public static final String TAB_SHOW_INDEX = "tab_show_index";
    public static final String REQUEST_BROKER_TYPE = "request_broker_type";
    public static final String CURRENT_BROKER_TYPE = "current_broker_type";
    public static final String RESET_PWD_TJZ_ACCOUNT_TYPE = "reset_pwd_tjz_account_type";
    public static final String H5_CONFIG_DATA = "h5_config_data";
    private static final String LOG_TAG = "q1";
    //是否进入历史回顾
    public static final String IS_ENTER_HISTORY_REVIEW = "is_enter_history_review";
    public static final String HISTORY_REVIEW_ALL_DATA = "history_review_all_data";
    public static final String HISTORY_REVIEW_3_MONTH_DATA = "history_review_3_month_data";
    public static final String HISTORY_REVIEW_6_MONTH_DATA = "history_review_6_month_data";
    public static final String HISTORY_REVIEW_1_YEAR_DATA = "history_review_1_year_data";
    //账户页面全量数据
    public static final String ACCOUNT_TRADE_ALL_PAGE_TJZ_DATA = "account_trade_all_page_tjz_data";
    public static final String ACCOUNT_TRADE_ALL_PAGE_MENU_TJZ_DATA = "ACCOUNT_TRADE_ALL_PAGE_MENU_TJZ_DATA";//最新功能菜单缓存
    public static final String NEW_STOCK_CENTER_RESULT_DATA = "new_stock_center_result_data";
    public static final String NEW_STOCK_CENTER_RESULT_DETAIL_DATA = "new_stock_center_result_detail_data";
    //是否显示 pop 气泡提示
    public static final String IS_SHOW_FINANCE_TAB_POP = "is_show_finance_tab_pop";
    public static final String IS_SHOW_NEW_STOCK_TOOL_TIP = "is_show_new_stock_tool_tip";
    //主线研究数据
    public static final String MAJOR_LINES_RESEARCH_DATA = "major_lines_research_data";

    //是否显示提示
    public static final String IS_SHOW_STOCK_TIP = "is_show_stock_tip";

    public static final String PRIVACY_URL = "privacy_url";

    public static final String WECHAT_LAST_USE = "wechat_last_use";
    public static final String BROKER_TYPE = "broker_type";
    //上一次选中的账户
    public static final String LAST_ACCOUNT = "last_account";
    //存储所有登录成功过的账户id，用“;”拼接
    public static final String LOGIN_SUCCESS_TJZ_ACCOUNT_IDS = "is_login_success_tjz_account_ids";

    //上一次账户是否登录
    public static final String LAST_ACCOUNT_LOGIN = "last_account_login";

    /**
     * Separator for the id list stored under LOGIN_SUCCESS_TJZ_ACCOUNT_IDS; String.split reads it
     * as a regular expression, where ';' has no special meaning, so it splits literally, and an id
     * that itself contained ';' would be read back as two ids.
     */
    public static final String ACCOUNT_ID_SEPARATOR = ";";

    public static final String IS_ADD_FLOAT_WINDOW = "is_add_float_window";

    public static final String OPTIONAL_SIGN = "optional_sign";

    public static final String IS_WIFI_PLAY = "is_wifi_play";

    public static final String PERMISSION_TIME = "permission_time";

    public static final String FUTURE_OPEN_ID = "future_open_id";

    public static final String LIVE_SUBSCRIBE_DATA = "live_subscribe_data";

    public static final String IS_AGREE = "is_agree";

    public static final String MARKET_DAY_LIST_TAG = "market_day_list_tag";

    public static final String NINE_PATCH = "nine_patch";
    public static final String MY_TAB_LIST = "my_tab_list";
    public static final String MY_TAB = "my_tab";
    public static final String MY_TAB_AD = "my_tab_ad";
    public static final String DAY_TRADE_INFO_HK = "day_trade_info_hk";
    public static final String DAY_TRADE_INFO_US = "day_trade_info_us";
    public static final String DAY_TRADE_INFO_FU= "day_trade_info_fu";
    //智能排序状态
    public static final String IS_INTELLIGENT_SORT = "is_intelligent_sort";

    //热门股票缓存
    public static final String HOT_STOCKS_CACHE = "hot_stocks_cache";

    //生效时间
    public static final String EFFECT_TIME = "effect_time";

    /**
     * 获取账户信息
     */
    public static TjzAccountBean getTjzAccountData() {
        // If fromJson4 throws, the exception is printed and swallowed and null is returned, so
        // callers must handle a null bean rather than catch anything.
        String result = SharedPreferencesUtil.getString(MyApplication.getInstance(), TJZ_ACCOUNT_DATA);
        TjzAccountBean model = null;
        try {
            model = CommonResolver.fromJson4(result, TjzAccountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static void setShowBrokerSelect(boolean isBrokerSelect) {
        // The key is the token-or-device value with IS_SHOW_BROKER_SELECT appended and no
        // separator, e.g. token "abc" gives "abcis_show_broker_select", so the flag is kept per
        // user and isShowBrokerSelect must build the identical string to read it back.
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), String.format("%s%s", UserSessionManager.getUserTokenOrDevice(), IS_SHOW_BROKER_SELECT), isBrokerSelect);

    }

    public static String getTjzCurrency() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), TJZ_CURRENCY);
    }

    public static void setShowNewStockToolTip(boolean booleanExtra) {
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), IS_SHOW_NEW_STOCK_TOOL_TIP, booleanExtra);
    }

    public static long getTjzLoginTime() {
        // Reads the same per-user key that setTjzLoginTime writes; a user who never stored a time
        // gets whatever default SharedPreferencesUtil.getLong supplies.
        return SharedPreferencesUtil.getLong(MyApplication.getInstance(), String.format("%s%s", UserSessionManager.getUserTokenOrDevice(), TJZ_LOGIN_TIME));
    }

    public static void setShowStockTip(boolean isShowTip) {
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), IS_SHOW_STOCK_TIP, isShowTip);
    }

    public static TjzMoreBean getTjzMoreData() {
        String result = SharedPreferencesUtil.getString(MyApplication.getInstance(), TJZ_MORE_DATA);
        TjzMoreBean model = null;
        try {
            model = CommonResolver.fromJson4(result, TjzMoreBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static void setTjzAccountData(TjzAccountBean data) {
        // Unlike the other bean setters, serialization here is not wrapped in try/catch, so a Gson
        // failure reaches the caller and the put below is skipped, leaving the previous cache in
        // place.
        String json = new Gson().toJson(data);
        SharedPreferencesUtil.putString(MyApplication.getInstance(), TJZ_ACCOUNT_DATA, json);
    }

    public static List<TjzUSAccountModuleBean.HomeListBean> getTjzUsAccountPageList() {
        String result = SharedPreferencesUtil.getString(MyApplication.getInstance(), TJZ_US_ACCOUNT_PAGE);
        List<TjzUSAccountModuleBean.HomeListBean> model = null;
        try {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds HomeListBean objects rather than untyped maps; a parse failure leaves the
            // result null.
            model = new Gson().fromJson(result, new TypeToken<List<TjzUSAccountModuleBean.HomeListBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Written under the token-or-device prefix, so the account type is remembered per user and
     * getResetPwdAccountType must read with the same prefix.
     */
    public static void setResetPwdAccountType(String accountType) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), String.format("%s%s", UserSessionManager.getUserTokenOrDevice(), RESET_PWD_TJZ_ACCOUNT_TYPE), accountType);
    }

    public static int getCurrentBrokerType() {
        // -1 comes back when no broker type has been saved, so callers can tell the never-saved
        // case apart from a stored value.
        return SharedPreferencesUtil.getInt(MyApplication.getInstance(), CURRENT_BROKER_TYPE, -1);
    }

    public static void setTjzCurrency(String data) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), TJZ_CURRENCY, data);
    }

    public static boolean isWechatLastUse() {
        return SharedPreferencesUtil.getBoolean(MyApplication.getInstance(), WECHAT_LAST_USE);
    }

    public static void setTjzLogin(boolean isTjzLogin) {
        // The EmptyTypeTwo event is posted only for a successful login and before the flag is
        // written; EventBus runs subscribers using the posting thread mode inside post(), so those
        // would still read the old value from isTjzLogin.
        if (isTjzLogin) { // 登录成功
            EventBus.getDefault().post(new EmptyTypeTwo());
        }
        // Stored under the token-or-device prefix, so each user or device keeps its own login
        // flag; writing false posts no event.
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), String.format("%s%s", UserSessionManager.getUserTokenOrDevice(), IS_TJZ_LOGIN), isTjzLogin);
    }

    public static boolean isAddFloatWindow() {
        return SharedPreferencesUtil.getBoolean(MyApplication.getInstance(), IS_ADD_FLOAT_WINDOW);
    }

    public static void setTjzLoginTime(long time) {
        SharedPreferencesUtil.putLong(MyApplication.getInstance(), String.format("%s%s", UserSessionManager.getUserTokenOrDevice(), TJZ_LOGIN_TIME), time);

    }

    public static boolean isAgree() {
        return SharedPreferencesUtil.getBoolean(MyApplication.getInstance(), IS_AGREE);
    }

    public static void setTjzMoreData(TjzMoreBean data) {
        // On a serialization failure json stays empty and that empty string still overwrites the
        // cached entry, so a later getTjzMoreData no longer sees the last good copy.
        String json = "";
        try {
            json = new Gson().toJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferencesUtil.putString(MyApplication.getInstance(), TJZ_MORE_DATA, json);
    }

    public static boolean isIntelligentSort() {
        return SharedPreferencesUtil.getBoolean(MyApplication.getInstance(),IS_INTELLIGENT_SORT);
    }

    public static void setTabShowIndex(int index) {
        // Keyed by the fund account id from StockUtils.getFundAccountId2, so each account
        // remembers its own tab; getTabShowIndex falls back to 1 for an account with nothing
        // stored.
        SharedPreferencesUtil.putInt(MyApplication.getInstance(), String.format("%s%s", StockUtils.getFundAccountId2(), TAB_SHOW_INDEX), index);
    }

    public static boolean isEnterHistoryReview() {
        return SharedPreferencesUtil.getBoolean(MyApplication.getInstance(), IS_ENTER_HISTORY_REVIEW);
    }

    public static void setTjzUsAccountPage(List<TjzUSAccountModuleBean.HomeListBean> data) {
        String json = "";
        try {
            // A failure here is dropped without a stack trace, and the empty json is then stored;
            // Gson reads empty input back as null, so getTjzUsAccountPageList returns null in that
            // case.
            json = new Gson().toJson(data);
        } catch (Exception e) {

        }
        SharedPreferencesUtil.putString(MyApplication.getInstance(), TJZ_US_ACCOUNT_PAGE, json);
    }

    public static boolean isShowFinanceTabPop() {
        // This key joins the token-or-device value and IS_SHOW_FINANCE_TAB_POP with " : ", unlike
        // the separator-free String.format keys elsewhere; setFinanceTabPopShown builds the same
        // form, and the two must change together.
        return SharedPreferencesUtil.getBoolean(MyApplication.getInstance(), UserSessionManager.getUserTokenOrDevice() + " : " + IS_SHOW_FINANCE_TAB_POP);
    }

    public static void setCurrentBrokerType(int type) {
        // Stored under a plain key with no user prefix, so the current broker type is shared by
        // all users on the device, unlike the requested broker type.
        SharedPreferencesUtil.putInt(MyApplication.getInstance(), CURRENT_BROKER_TYPE, type);

    }

    /**
     * Looks fundAccountId up in the stored semicolon-joined list and returns true when it is
     * absent. Example: with "A1;B2" stored, "B2" gives false and "C3" gives true; an empty or
     * missing list returns true at once. Matching is exact string equality, so a null argument
     * never matches and yields true.
     */
    public static boolean isAccountNotLoggedIn(String fundAccountId) {
        String ids = TjzAccountPrefs.getLoginSuccessAccountIds();
        if (CommonUtils.isEmpty(ids))
            return true;
        String[] idsArray = ids.split(ACCOUNT_ID_SEPARATOR);

        for (String tmpId : idsArray) {
            if (tmpId.equals(fundAccountId))
                return false;
        }
        return true;
    }


    public static void setWechatLastUse(boolean isWechatLastUse) {
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), WECHAT_LAST_USE, isWechatLastUse);
    }

    public static boolean isLastAccountLogin() {
        return SharedPreferencesUtil.getBoolean(MyApplication.getInstance(), LAST_ACCOUNT_LOGIN);
    }

    public static void setBrokerType(BuyAndSellType size) {
        // Stores the enum's size field, not its ordinal or name; getBrokerType maps the int back
        // through BuyAndSellType.toType, so both sides depend on that number.
        SharedPreferencesUtil.putInt(MyApplication.getInstance().getApplicationContext(), BROKER_TYPE, size.size);
    }

    /**
     * 权限申请框的弹出间隔（三天）
     */
    private static final long PERMISSION_REQUEST_INTERVAL = 3 * 24 * 60 * 60 * 1000;

    /**
     * Decides whether the permission dialog may show, saving today's date whenever it answers
     * true. Both the stored and the current value come from a yyyy/MM/dd string parsed by
     * CalendarDateUtil, so the time of day is dropped before comparing.
     * PERMISSION_REQUEST_INTERVAL is 3*24*60*60*1000 = 259,200,000 ms, which fits in an int before
     * widening to long; a stored value exactly that many milliseconds from today's gives a
     * difference of 259,200,000 and returns true, while one a day less returns false.
     */
    public static boolean isPermissionDialogDue() {
        // The cast to SimpleDateFormat lets applyPattern replace the locale's date-time pattern;
        // it relies on the platform returning that subclass for the default locale.
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateTimeInstance();
        format.applyPattern("yyyy/MM/dd");
        Date updateTime = new Date(System.currentTimeMillis());

        // A stored -1 is treated as no usable date, which includes a failed parse saved earlier by
        // updatePermissionTime; that case skips to saving today and returning true.
        if (getPermissionTime() != -1) {
            long currentTimeMillis = CalendarDateUtil.parseDefaultTimeMillis(format.format(updateTime));
            if (currentTimeMillis != -1) {//获取正常时间
                // Math.abs makes a stored date later than today, as after the device clock moves
                // back, count by its distance too, so it also reopens the dialog once three days
                // apart.
                long difference = Math.abs((currentTimeMillis) - (getPermissionTime()));
                if (difference >= PERMISSION_REQUEST_INTERVAL) {
                    // Today's date is saved only on a true answer, so the three-day window
                    // restarts from when the dialog was last allowed, not from each check.
                    updatePermissionTime();
                    LogUtil.log("当前时间距离上次已经超过了三天");
                    return true;
                }
                LogUtil.log("还在指定时间内," + "不打开权限对话框");
                return false;
            }
            LogUtil.log("时间获取异常," + "不打开权限对话框,不保存当前时间,防止出现不弹对话框的情况");
            return false;
        }
        updatePermissionTime();
        LogUtil.log("尚未保存时间或保存了异常时间");
        return true;
    }

    public static void setNewStockCenterResultData(String data) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), NEW_STOCK_CENTER_RESULT_DATA, data);
    }

    public static boolean isShowBrokerSelect() {
        return SharedPreferencesUtil.getBoolean(MyApplication.getInstance(), String.format("%s%s", UserSessionManager.getUserTokenOrDevice(), IS_SHOW_BROKER_SELECT));
    }

    public static void setNewStockCenterResultDetailData(int assignBrokertype, String data) {
        // The key joins the base name, the current user id and the broker type, e.g. user "u1" and
        // type 2 give "new_stock_center_result_detail_data : u1&2", so each user and broker keeps
        // its own detail cache that getNewStockCenterResultDetailData reads with the same layout.
        SharedPreferencesUtil.putString(MyApplication.getInstance(), NEW_STOCK_CENTER_RESULT_DETAIL_DATA + " : " + UserSessionManager.getUserId() + "&" + assignBrokertype, data);

    }

    public static boolean isShowNewStockToolTip() {
        return SharedPreferencesUtil.getBoolean(MyApplication.getInstance(), IS_SHOW_NEW_STOCK_TOOL_TIP);
    }

    public static String getResetPwdAccountType() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), String.format("%s%s", UserSessionManager.getUserTokenOrDevice(), RESET_PWD_TJZ_ACCOUNT_TYPE));

    }

    public static int getTabShowIndex() {
        return SharedPreferencesUtil.getInt(MyApplication.getInstance(), String.format("%s%s", StockUtils.getFundAccountId2(), TAB_SHOW_INDEX), 1);
    }

    public static boolean isTjzLogin() {
        return SharedPreferencesUtil.getBoolean(MyApplication.getInstance(), String.format("%s%s", UserSessionManager.getUserTokenOrDevice(), IS_TJZ_LOGIN));
    }

    public static boolean isWifiPlay() {
        return SharedPreferencesUtil.getBoolean(MyApplication.getInstance(), TjzAccountPrefs.IS_WIFI_PLAY);
    }

    /**
     * Writes any string under a caller-chosen key with no user or account prefix; getValue reads
     * it back by the same key.
     */
    public static void saveValue(String spKey, String value) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), spKey, value);
    }

    public static int getRequestBrokerType() {
        // 0 is the fallback when the current user has never stored a requested broker type.
        return SharedPreferencesUtil.getInt(MyApplication.getInstance(), String.format("%s%s", UserSessionManager.getUserTokenOrDevice(), REQUEST_BROKER_TYPE), 0);
    }

    public static void setTjzAccountPage(List<TjzAccountModuleBean.HomeListBean> data) {
        String json = "";
        try {
            json = new Gson().toJson(data);
        } catch (Exception e) {

        }
        SharedPreferencesUtil.putString(MyApplication.getInstance(), TJZ_ACCOUNT_PAGE, json);
    }

    public static void setAgree(boolean isClick) {
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), IS_AGREE, isClick);
    }

    public static void setBrokerIntro(List<BrokerIntroBean.DataBean> result) {
        String json = "";
        try {
            json = new Gson().toJson(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferencesUtil.putString(MyApplication.getInstance(), BROKER_INTRO, json);
    }

    public static void setBrokerUserInfo(OpenAccountData data) {
        String json = "";
        try {
            json = new Gson().toJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferencesUtil.putString(MyApplication.getInstance(), BROKER_USER_INFO, json);
    }

    public static List<TjzAccountModuleBean.HomeListBean> getTjzAccountPageList() {

        String result = SharedPreferencesUtil.getString(MyApplication.getInstance(), TJZ_ACCOUNT_PAGE);
        List<TjzAccountModuleBean.HomeListBean> model = null;
        try {
            // Returns null when parsing fails or nothing is cached, since Gson yields null for
            // empty input.
            model = new Gson().fromJson(result, new TypeToken<List<TjzAccountModuleBean.HomeListBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static void setIntelligentSort(boolean isClick) {
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), IS_INTELLIGENT_SORT, isClick);
    }

    public static List<BrokerIntroBean.DataBean> getBrokerIntroList() {
        List<BrokerIntroBean.DataBean> model = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<BrokerIntroBean.DataBean>>() {
            }.getType();
            // Reading the entry and parsing it share one try block, so a failure in either step
            // returns null.
            model = gson.fromJson(SharedPreferencesUtil.getString(MyApplication.getInstance(), BROKER_INTRO), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static void setEffectTime(int i) {
        // Stored as a plain int with no unit conversion; getEffectTime returns 180 when nothing
        // has been saved.
        SharedPreferencesUtil.putInt(MyApplication.getInstance(), EFFECT_TIME, i);
    }

    public static BuyAndSellType getBrokerType() {
        // 5 is the int fallback handed to BuyAndSellType.toType when no broker type has been
        // saved; that lookup decides which constant it becomes.
        int brokerType = SharedPreferencesUtil.getInt(MyApplication.getInstance(), TjzAccountPrefs.BROKER_TYPE, 5);
        return BuyAndSellType.toType(brokerType);
    }

    public static void setEnterHistoryReview(boolean isEnter) {
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), IS_ENTER_HISTORY_REVIEW, isEnter);
    }

    public static OpenAccountData getBrokerUserInfo() {
        OpenAccountData model = null;
        try {
            // Like the other bean getters, any exception from reading or fromJson4 is printed and
            // null is returned.
            model = CommonResolver.fromJson4(SharedPreferencesUtil.getString(MyApplication.getInstance(), BROKER_USER_INFO), OpenAccountData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static void setExchangeRate(ExchangeRateBean data) {
        String json = "";
        try {
            json = new Gson().toJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferencesUtil.putString(MyApplication.getInstance(), EXCHANGE_RATE, json);
    }

    public static String getValue(String key) {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), key);
    }

    public static void setFinanceTabPopShown(boolean isClick) {
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), UserSessionManager.getUserTokenOrDevice() + " : " + IS_SHOW_FINANCE_TAB_POP, isClick);
    }

    public static int getEffectTime() {
        return SharedPreferencesUtil.getInt(MyApplication.getInstance(), EFFECT_TIME, 180);
    }

    public static void setFutureOpenId(long id) {
        SharedPreferencesUtil.putLong(MyApplication.getInstance(), FUTURE_OPEN_ID, id);
    }

    public static ExchangeRateBean getExchangeRate() {
        String rateJson = SharedPreferencesUtil.getString(MyApplication.getInstance(), EXCHANGE_RATE);
        ExchangeRateBean model = null;
        try {
            model = CommonResolver.fromJson4(rateJson, ExchangeRateBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * h5 的配置参数
     */
    public static void setH5ConfigData(String data) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), H5_CONFIG_DATA, data);

    }

    public static long getFutureOpenId() {
        return SharedPreferencesUtil.getLong(MyApplication.getInstance(), FUTURE_OPEN_ID);
    }

    public static void setTjzHsAccountPage(List<TjzHSAccountModuleBean.HomeListBean> data) {
        String json = "";
        try {
            json = new Gson().toJson(data);
        } catch (Exception e) {

        }
        SharedPreferencesUtil.putString(MyApplication.getInstance(), TJZ_HS_ACCOUNT_PAGE, json);
    }

    public static String getH5ConfigData() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), H5_CONFIG_DATA);
    }

    public static void setHotStocksCache(String result) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), HOT_STOCKS_CACHE, result);
    }

    public static List<TjzHSAccountModuleBean.HomeListBean> getTjzHsAccountPageList() {
        String result = SharedPreferencesUtil.getString(MyApplication.getInstance(), TJZ_HS_ACCOUNT_PAGE);
        List<TjzHSAccountModuleBean.HomeListBean> model = null;
        try {
            model = new Gson().fromJson(result, new TypeToken<List<TjzHSAccountModuleBean.HomeListBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static void setAddFloatWindow(boolean isClick) {
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), IS_ADD_FLOAT_WINDOW, isClick);
    }

    public static String getHotStocksCache() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), HOT_STOCKS_CACHE);
    }

    public static void setLastAccountLogin(boolean isLastAccountLogin) {
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), TjzAccountPrefs.LAST_ACCOUNT_LOGIN, isLastAccountLogin);
    }

    public static String getLastAccount() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), TjzAccountPrefs.LAST_ACCOUNT);
    }

    public static void setWifiPlay(boolean isClick) {
        SharedPreferencesUtil.putBoolean(MyApplication.getInstance(), TjzAccountPrefs.IS_WIFI_PLAY, isClick);
    }

    public static String getLiveSubscribeData() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), TjzAccountPrefs.LIVE_SUBSCRIBE_DATA);
    }

    public static void setLastAccount(String fundAccountId) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), TjzAccountPrefs.LAST_ACCOUNT, fundAccountId);
    }

    public static String getLoginSuccessAccountIds() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), TjzAccountPrefs.LOGIN_SUCCESS_TJZ_ACCOUNT_IDS);
    }

    public static void setLiveSubscribeData(String result) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), TjzAccountPrefs.LIVE_SUBSCRIBE_DATA, result);
    }

    public static String getMajorLinesResearchData(int arr) {
        // The index is appended after " : ", e.g. arr 3 reads "major_lines_research_data : 3", so
        // each index has its own cached result, written by setMajorLinesResearchData under the
        // same key.
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), TjzAccountPrefs.MAJOR_LINES_RESEARCH_DATA + " : " + arr);
    }

    /**
     * Adds fundAccountId to the semicolon-joined list unless it is already present. Example:
     * stored "A1" plus "B2" becomes "A1;B2"; adding "A1" again returns without writing; with an
     * empty list the id alone is stored, with no leading separator.
     */
    public static void addLoginSuccessAccountId(String fundAccountId) {
        if (!CommonUtils.isEmpty(TjzAccountPrefs.getLoginSuccessAccountIds())) {
            String ids = TjzAccountPrefs.getLoginSuccessAccountIds();

            String[] idsArray = ids.split(TjzAccountPrefs.ACCOUNT_ID_SEPARATOR);

            for (String tmpId : idsArray) {
                if (tmpId.equals(fundAccountId))
                    return;
            }
            // fundAccountId is reused to hold the joined list, so the single put below serves both
            // the first-id and the append case.
            fundAccountId = ids + TjzAccountPrefs.ACCOUNT_ID_SEPARATOR + fundAccountId;
        }
        SharedPreferencesUtil.putString(MyApplication.getInstance(), TjzAccountPrefs.LOGIN_SUCCESS_TJZ_ACCOUNT_IDS, fundAccountId);
    }

    public static String getMarketDayListTag() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), TjzAccountPrefs.MARKET_DAY_LIST_TAG);

    }

    public static void setMajorLinesResearchData(String result, int arr) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), TjzAccountPrefs.MAJOR_LINES_RESEARCH_DATA + " : " + arr, result);
    }

    /**
     * getMyTabAd and getMyTabAdValue read the same MY_TAB_AD key that both setMyTabAd and
     * setMyTabAdData write, so any getter pairs with either setter.
     */
    public static String getMyTabAd() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), MY_TAB_AD);
    }

    public static void setMarketDayListTag(String data) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), MARKET_DAY_LIST_TAG, data);
    }

    public static String getMyTabAdValue() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), MY_TAB_AD);
    }

    public static void setMyTabAd(String myTabAdData) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), MY_TAB_AD, myTabAdData);
    }

    public static String getMyTab() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), MY_TAB);
    }

    public static void setMyTabAdData(String myTabAdData) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), MY_TAB_AD, myTabAdData);
    }

    public static String getMyTabList() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), MY_TAB_LIST);//缓存标签列表
    }

    public static void setMyTab(String myTab) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), MY_TAB, myTab);
    }

    public static String getNewStockCenterResultData() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), NEW_STOCK_CENTER_RESULT_DATA);
    }

    public static void setMyTabList(String myTabListData) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), MY_TAB_LIST, myTabListData);//缓存标签列表
    }

    public static String getNewStockCenterResultDetailData(int assignBrokertype) {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), NEW_STOCK_CENTER_RESULT_DETAIL_DATA + " : " + UserSessionManager.getUserId() + "&" + assignBrokertype);
    }

    public static void setNinePatch(String ninePatchData) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), NINE_PATCH, ninePatchData);

    }

    public static String getNinePatch() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), NINE_PATCH);

    }

    public static void setOptionalSign(String data) {
        // Here the token-or-device value is appended after OPTIONAL_SIGN rather than put in front,
        // so getOptionalSign must keep this order to find the entry.
        SharedPreferencesUtil.putString(MyApplication.getInstance(), OPTIONAL_SIGN + UserSessionManager.getUserTokenOrDevice(), data);//缓存自选添加信息

    }

    public static String getOptionalSign() {
        //缓存自选添加信息
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), OPTIONAL_SIGN + UserSessionManager.getUserTokenOrDevice());

    }

    /**
     * Saves today's date as parsed from a yyyy/MM/dd string; if that parse yields -1, -1 is stored
     * and isPermissionDialogDue then treats the time as unset and answers true.
     */
    public static void updatePermissionTime() {
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateTimeInstance();
        format.applyPattern("yyyy/MM/dd");
        Date updateTime = new Date(System.currentTimeMillis());
        SharedPreferencesUtil.putLong(MyApplication.getInstance(), PERMISSION_TIME, CalendarDateUtil.parseDefaultTimeMillis(format.format(updateTime)));
    }

    public static long getPermissionTime() {
        return SharedPreferencesUtil.getLong(MyApplication.getInstance(), PERMISSION_TIME);
    }

    public static void setPrivacyUrl(String url) {
        SharedPreferencesUtil.putString(MyApplication.getInstance(), PRIVACY_URL, url);
    }

    public static String getPrivacyUrl() {
        return SharedPreferencesUtil.getString(MyApplication.getInstance(), PRIVACY_URL);
    }

    public static void setRequestBrokerType(int brokerType) {
        // Written under the same token-or-device prefix that getRequestBrokerType reads, so the
        // value follows the current user.
        SharedPreferencesUtil.putInt(MyApplication.getInstance(), String.format("%s%s", UserSessionManager.getUserTokenOrDevice(), REQUEST_BROKER_TYPE), brokerType);
    }
}

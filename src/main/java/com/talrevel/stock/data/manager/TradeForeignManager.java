/*
 * Coordinates foreign-market trading, where stock contexts are built with "HK" or "US", from
 * static state shared by all callers: the trade token, the account IDs, the trade type, the
 * account-opening URL and the last activity passed in. Entry methods read the user's account
 * status from MyApplication and choose a screen to open through moveNextActivity. updateTradeToken
 * parses a token response. It either stores the token and queues the pending request, or shows a
 * password dialog whose button messages reach the two Handlers below. Those Handlers act on the
 * static activity, so that field must be set before a dialog is shown. Small preferences such as
 * trade type, query time, currency, market and token are kept through SharedPreferencesManager or
 * read from a named SharedPreferences file.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talrevel.stock.ForgetTradePwdActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.TradeForeignBuyActivity;
import com.talrevel.stock.TradeForeignFirstBuyActivity;
import com.talrevel.stock.TradeForeignPositionActivity;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;

public class TradeForeignManager {

    // 唯一的交易流水号
    public static int flowNo = 1;
    /**
     * toForeignAccountReal sets this to 0 and toForeignAccountVirtual sets it to 1, each just
     * before opening the position screen.
     */
    public static int tradeType; // 交易类型，0：实盘，1：模拟
    /**
     * Set by saveToken, initToken and updateTradeToken; logout leaves it unchanged.
     */
    public static String tradeToken = ""; // 交易token
    public static String accountID; // 实盘资金账号
    public static String accountVirtualID = ""; // 模拟资金账号
    public static String foreignOpenUrl; // 开户Url
    /**
     * Holds the last activity passed to updateTradeToken, followBuyForeign or goForeignBuyPage;
     * the dialog Handlers navigate from it. handleErrorNo's parameter has the same name and does
     * not change this field.
     */
    private static SystemBasicActivity activity;

    public static boolean handleErrorNo(TradeForeignBasicData basicData, SystemBasicActivity activity,
                                        ActivityRequestContext tempRequestContext) {
        // 无数据时按出错处理
        if (basicData == null) {
            return true;
        }

        // The return value tells the caller whether the response was an error already handled
        // here. It is false for errorNo 0 and true after a dialog, screen change or toast. If
        // handling throws, the stack trace is printed and false is returned.
        try {
            int errorNo = basicData.getErrorNo();
            if (errorNo == 0) {
                return false;
            }

            // Refreshing is stopped for every nonzero code, before the branch runs.
            activity.stopRefresh("0");
            // Code 1 shows the trade dialog and code 2 opens the password set/reset screen with
            // index 1. Any other code shows the server's error text as a toast.
            if (errorNo == 1) {
                DialogTool.showTradeDialog();
            } else if (errorNo == 2) {
                // When coming from the position screen, the context also carries setBoo(true) and
                // that screen is finished after the new one is started.
                if (activity instanceof TradeForeignPositionActivity) {
                    ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                    requestContext.setIndex(1);
                    requestContext.setBoo(true);
                    activity.moveNextActivity(TradePwdSetResetActivity.class, requestContext);
                    activity.finish();
                } else {
                    ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                    requestContext.setIndex(1);
                    activity.moveNextActivity(TradePwdSetResetActivity.class, requestContext);
                }
            } else {
                ToastTool.showToast(basicData.getErrorInfo());
            }


            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * 退出清除数据
     */
    public static void logout() {
        // Clears both account IDs and restarts flowNo at 1. tradeToken, tradeType and
        // foreignOpenUrl keep their values.
        accountID = null;
        flowNo = 1;
        accountVirtualID = null;
    }


    /**
     * 跳转到开户页
     */
    public static void toOpenAccount(SystemBasicActivity activity) {
        // The URL is read from the account status only while it is still empty. A URL set earlier,
        // for example by toForeignAccountReal, is reused.
        if (CommonUtils.isNull(foreignOpenUrl) && MyApplication.getInstance().userOpenAccountStatus != null) {
            foreignOpenUrl = MyApplication.getInstance().userOpenAccountStatus.getWaipanOpenUrl();
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(foreignOpenUrl);
        requestContext.setTitle("港美股开户");
        requestContext.setType(1);
        activity.moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * 跳转到交易页开户
     */
    public static void toOpenAccountInTrade(SystemBasicActivity activity, String accountUrl) {
        // Uses the same title and type 1 as toOpenAccount, but the URL comes from the caller
        // instead of the stored one.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(accountUrl);
        requestContext.setTitle("港美股开户");
        requestContext.setType(1);
        activity.moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * 读取最后交易类型
     */
    public static int readTradeType(Context context) {
        return SharedPreferencesManager.getIntPreference(context, "trade_foreign_last_trade_type");
    }

    /**
     * 保存交易类型
     */
    public static void saveTradeType(Context context, int tradeType) {
        SharedPreferencesManager.putIntPreference(context, "trade_foreign_last_trade_type",
                tradeType);
    }

    private static String FOREIGN_TRADE_TIME = "foreign_trade_time";

    /**
     * 保存查询时间索引
     */
    public static void saveTradeTime(Context context, int tradeTime) {
        SharedPreferencesManager.putIntPreference(context, FOREIGN_TRADE_TIME,
                tradeTime);
    }

    /**
     * 读取查询时间索引
     */
    public static int readTradeTime(Context context) {
        // Reads key "init" from a file named "foreign_trade_time" and falls back to 1, which
        // getTradeTime maps to "15".
        SharedPreferences prefs = context.getSharedPreferences(FOREIGN_TRADE_TIME,
                context.MODE_PRIVATE);
        return prefs.getInt("init", 1);
    }

    /***
     * 获取交易时间
     */
    public static String getTradeTime(Context context) {
        int timeType = readTradeTime(context);
        return getTradeTime(timeType);
    }

    /***
     * 获取交易时间
     */
    public static String getTradeTime(int type) {
        // 1 gives "15" and 2 gives "1440"; any other value, including 0 or a negative one, gives
        // "0".
        String time = "0";
        if (type == 1) {
            time = "15";
        } else if (type == 2) {
            time = "1440";
        }
        return time;
    }

    /**
     * 保存tradeToken
     */
    public static void saveToken(String token, Context context) {
        // Memory is updated as well as storage; initToken reads the same "foreign_trade_token" key
        // back into tradeToken.
        tradeToken = token;
        String FOREIGN_TRADE_TOKEN = "foreign_trade_token";
        SharedPreferencesManager.putStringPreference(context, FOREIGN_TRADE_TOKEN,
                token);
    }

    public static void initToken(Context context) {
        String FOREIGN_TRADE_TOKEN = "foreign_trade_token";
        tradeToken = SharedPreferencesManager.getStringPreference(context,
                FOREIGN_TRADE_TOKEN);
    }

    /**
     * 获取交易token
     */
    public static void updateTradeToken(String resposeStr,
                                        ActivityRequestContext requestContext, SystemBasicActivity activity) {
        // A null parse result does nothing: no token is stored, no request is queued and no dialog
        // is shown.
        TradeForeignBasicData tokenData = TradeForeignDataParseUtil.getBasicDate(resposeStr);
        if (tokenData != null) {
            TradeForeignManager.activity = activity;
            int errorNo = tokenData.getErrorNo();
            // On success the token is copied into both managers and saved before the passed
            // request is queued. On any error the request is not queued.
            if (errorNo == 0) {
                tradeToken = tokenData.getTradeToken();
                // The trade requests (TradeRequest2) send ForeignTradeManager's token.
                ForeignTradeManager.tradeToken = tradeToken;
                String FOREIGN_TRADE_TOKEN = "foreign_trade_token";
                SharedPreferencesManager.putStringPreference(activity,
                        FOREIGN_TRADE_TOKEN, tradeToken);
                // 增加交易请求到请求队列
                activity.addRequestToRequestCache(requestContext);
            } else {
                // Code -3 shows a dialog with "忘记密码" and "取消" wired to lockHandler. Any other
                // error shows "忘记密码" and "重试" wired to handler, which can also reopen the trade
                // dialog.
                if (errorNo == -3) {
                    CustomDialog pwdDialog = new CustomDialog(activity, lockHandler, true,
                            "", tokenData.getErrorInfo(), "", "忘记密码", "取消");
                    pwdDialog.show();
                } else {
                    CustomDialog pwdDialog = new CustomDialog(activity, handler, true,
                            "", tokenData.getErrorInfo(), "", "忘记密码", "重试");
                    pwdDialog.show();
                }

            }
        }
    }

    /**
     * Message 0 opens the forgot-password screen from the static activity, message 1 shows the
     * trade dialog again, and other values are ignored.
     */
    static Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 0:
                    //忘记密码
                    activity.moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                case 1:
                    DialogTool.showTradeDialog();
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Like handler, but reacts only to message 0.
     */
    static Handler lockHandler = new Handler() {

        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 0:
                    //忘记密码
                    activity.moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 货币类型保存本地和读取
     */

    public static void saveTradeCurrency(Context context, int cIndex) {
        String FOREIGN_TRADE_GURRENCY = "foreign_trade_currency";
        SharedPreferencesManager.putIntPreference(context, FOREIGN_TRADE_GURRENCY,
                cIndex);
    }

    public static int readTradeCurrency(Context context) {
        String FOREIGN_TRADE_GURRENCY = "foreign_trade_currency";
        // Reads key "init" from a file named "foreign_trade_currency" and defaults to index 0.
        SharedPreferences prefs = context.getSharedPreferences(FOREIGN_TRADE_GURRENCY,
                context.MODE_PRIVATE);
        return prefs.getInt("init", 0);
    }


    /**
     * 存储港/美股
     */
    public static void saveForeignTradeType(Context context, int type) {
        String FOREIGN_TRADE_GURRENCY = "foreign_trade_type";
        SharedPreferencesManager.putIntPreference(context, FOREIGN_TRADE_GURRENCY,
                type);
    }

    public static int readForeignTradeType(Context context) {
        String FOREIGN_TRADE_GURRENCY = "foreign_trade_type";
        // Same pattern as readTradeCurrency: file "foreign_trade_type", key "init", default 0.
        SharedPreferences prefs = context.getSharedPreferences(FOREIGN_TRADE_GURRENCY,
                context.MODE_PRIVATE);
        return prefs.getInt("init", 0);
    }

    public static void followBuyForeign(SystemBasicActivity activity, int type, String stockName, String stockCode, String innerCode, String stockMarket) {
        TradeForeignManager.activity = activity;
        ActivityRequestContext requestContext = null;
        // HK markets, as judged by StockManager.isHKTrade, get an "HK" context, and market code
        // "7" gets a "US" one. The type is copied onto the context.
        if (StockManager.isHKTrade(stockMarket)) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "HK");
            requestContext.setType(type);
        } else if (stockMarket.equals("7")) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "US");
            requestContext.setType(type);
        }

        // New users, as judged by goFirstBuyPage, go to the first-buy screen with the raw market
        // code attached. Everyone else goes straight to the buy screen.
        if (goFirstBuyPage()) {
            requestContext.setStockMark(stockMarket);
            activity.moveNextActivity(TradeForeignFirstBuyActivity.class, requestContext);
        } else {
            activity.moveNextActivity(TradeForeignBuyActivity.class, requestContext);
        }

    }

    public static void goForeignBuyPage(SystemBasicActivity activity, int type, String stockName, String stockCode, String innerCode, String stockMarket) {
        TradeForeignManager.activity = activity;
        ActivityRequestContext requestContext = null;
        // Unlike followBuyForeign, this never uses the first-buy screen. For a market that is
        // neither HK nor "7" it opens nothing.
        if (StockManager.isHKTrade(stockMarket)) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "HK");
            requestContext.setType(type);
            activity.moveNextActivity(TradeForeignBuyActivity.class, requestContext);
        } else if (stockMarket.equals("7")) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "US");
            requestContext.setType(type);
            activity.moveNextActivity(TradeForeignBuyActivity.class, requestContext);
        }
    }

    /**
     * 判断用户是否为新用户
     */
    private static boolean goFirstBuyPage() {
        // Stays true when no user exists or no account status is loaded. Any one of these makes it
        // false: HK virtual ID not "0", foreign account ID not "0", or open status not "-1". For
        // example, IDs "0" and "0" with status "1" give false, and a null ID also counts as not
        // "0".
        boolean isFirstBuy = true;
        if (UserManager.isExist()) {
            OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountStatus;
            if (openAccountData != null) {
                String hkID = openAccountData.getVirtualHKAccountID();
                String wpID = openAccountData.getWaipanAccountID();
                String status = openAccountData.getWaipanOpenStatus();
                if (!"0".equals(hkID) || !"0".equals(wpID) || !"-1".equals(status)) {
                    isFirstBuy = false;
                }
            }

        }
        return isFirstBuy;
    }

    public static void toForeignAccountReal(SystemBasicActivity activity) {
        // If UserManager.isToLogin returns true, nothing else is done.
        if (UserManager.isToLogin(activity, 1)) {
            return;
        }
        String wpID = "";
        String wpOpenUrl = "";
        String isSetPwd = "";
        if (MyApplication.getInstance().userOpenAccountStatus != null) {
            foreignOpenUrl = MyApplication.getInstance().userOpenAccountStatus.getWaipanOpenUrl();
            accountID = MyApplication.getInstance().userOpenAccountStatus.getWaipanAccountID();
            wpID = MyApplication.getInstance().userOpenAccountStatus.getWaipanAccountID();
            wpOpenUrl = MyApplication.getInstance().userOpenAccountStatus.getWaipanOpenUrl();
            isSetPwd = MyApplication.getInstance().userOpenAccountStatus.getIsSetTradePW();
        }
        // Set before the checks, so it is 0 even when no screen ends up opened.
        tradeType = 0;//实盘类型
        // A real account exists when its ID is non-empty and not "0". An isSetTradePW of "0" sends
        // the user to set a password first (index 1, boo true); otherwise the user goes to
        // positions.
        if (!CommonUtils.isNull(wpID) && !"0".equals(wpID)) {
            if ("0".equals(isSetPwd)) {
                ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                requestContext.setIndex(1);
                requestContext.setBoo(true);
                activity.moveNextActivity(TradePwdSetResetActivity.class, requestContext);
            } else {
                activity.moveNextActivity(TradeForeignPositionActivity.class, null);
            }
        }
        //未开通资金账号，跳转开户
        else {
            // Without an account, the opening page is shown only if a URL is known. foreignOpenUrl
            // was just set above, so toOpenAccount uses it. With neither an account nor a URL,
            // nothing happens.
            if (!CommonUtils.isNull(wpOpenUrl)) {
                toOpenAccount(activity);
            }
        }
    }

    public static void toForeignAccountVirtual(SystemBasicActivity activity) {
        // Takes the HK virtual account ID from the account status and opens the same position
        // screen as the real path. The two paths differ only in tradeType and in which ID is set.
        accountVirtualID = MyApplication.getInstance().userOpenAccountStatus.getVirtualHKAccountID();
        tradeType = 1;//模拟类型
        activity.moveNextActivity(TradeForeignPositionActivity.class, null);
    }
}

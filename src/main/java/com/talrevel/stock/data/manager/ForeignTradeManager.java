/*
 * Holds process-wide trade state in static fields (trade token, account ids, normal or simulated
 * account mode) and reads and writes trade settings in shared preferences. Navigation helpers
 * check login and account-opening state and build an ActivityRequestContext before moving to a
 * trade screen. The response handlers turn server error numbers into toasts, screens or dialogs.
 * Clicks in those dialogs come back through two Handlers, which use the currentActivity and
 * pendingTag fields set while the response was handled. Because all state is static, the last
 * navigation call or response decides what later calls see.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talrevel.stock.FinancingActivity;
import com.talrevel.stock.ForgetTradePwdActivity;
import com.talrevel.stock.GeniusSchoolActivity;
import com.talrevel.stock.GeniusSchoolIntroductionActivity;
import com.talrevel.stock.HKUSStrategyActivity;
import com.talrevel.stock.HotStockListActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.PlayHKAndUSStockActivity;
import com.talrevel.stock.TradeForeignFirstBuyActivity;
import com.talrevel.stock.TradeForeignHistoryPositionActivity;
import com.talrevel.stock.TradeForeignHistoryPositionDetailsActivity;
import com.talrevel.stock.TradeForeignTriggerOrderActivity;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity;
import com.talrevel.stock.push.PushManager;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;

/**
 * 港美股交易管理器
 */
public class ForeignTradeManager {
    
    // ==================== 交易相关状态 ====================
    public static int tradeMode = 1;
    /**
     * Kept in memory and mirrored to the foreign_trade_token preference by saveTradeToken and
     * loadTradeToken; reset clears only the in-memory copy.
     */
    public static String tradeToken = "";
    public static String fundAccountId;
    public static String virtualAccountId = "";
    /**
     * Set to TYPE_NORMAL by moveToTrade and moveToHistoryPositions and to TYPE_VIRTUAL by
     * moveToVirtualTrade; reset leaves it as it is.
     */
    public static int accountMode; // 0:普通 1:模拟
    public static int historyTradeType; // 历史持仓页的账户类型：0 普通，1 模拟
    public static final int TYPE_NORMAL = 0; // 普通账户
    public static final int TYPE_VIRTUAL = 1; // 模拟账户
    /**
     * Updated by moveToTrade only when the config holds a non-empty URL, so it can keep a value
     * from an earlier call.
     */
    public static String openUrl;
    public static int flowNo;//流水号，每个外盘交易请求取一个后递增
    public static String packageName = "com.hyhk.stock";
    
    // ==================== 对话框相关 ====================
    private static SystemBasicActivity currentActivity;
    private static CustomDialog errorDialog;
    /**
     * Tag of the request that failed login, saved for the retry dialog and cleared by RetryHandler
     * after it reopens the password dialog.
     */
    private static String pendingTag = "";
    private static CustomDialog retryDialog;
    /**
     * Both handlers are created once, on first need, and reused for every later dialog. Handler's
     * no-argument constructor binds to the calling thread's Looper, so the first creating call
     * must run on a Looper thread.
     */
    private static RetryHandler retryHandler;
    private static ForgetPwdHandler forgetPwdHandler;
    
    // ==================== Token管理 ====================
    public static void saveTradeToken(String token, Context context) {
        tradeToken = token;
        // Memory and storage are updated together, so a later loadTradeToken gives the same token
        // back.
        SharedPreferencesManager.putStringPreference(context, "foreign_trade_token", token);
    }
    
    public static void loadTradeToken(Context context) {
        // A missing stored value becomes an empty string, so tradeToken is never left null by this
        // method.
        tradeToken = SharedPreferencesManager.getStringPreference(context, "foreign_trade_token");
        if (tradeToken == null) {
            tradeToken = "";
        }
    }
    
    // ==================== 交易类型管理 ====================
    public static int getTradeType(Context context) {
        // Reads the preferences file named foreign_trade_type, key init, with 0 when nothing is
        // stored.
        return context.getSharedPreferences("foreign_trade_type", 0).getInt("init", 0);
    }
    
    public static void saveTradeType(Context context, int tradeType) {
        SharedPreferencesManager.putIntPreference(context, "foreign_trade_type", tradeType);
    }
    
    public static int getLastTradeType(Context context) {
        return SharedPreferencesManager.getIntPreference(context, "trade_foreign_last_trade_type");
    }
    
    public static void saveLastTradeType(Context context, int tradeType) {
        SharedPreferencesManager.putIntPreference(context, "trade_foreign_last_trade_type", tradeType);
    }
    
    // ==================== 货币管理 ====================
    public static int getTradeCurrency(Context context) {
        return context.getSharedPreferences("foreign_trade_currency", 0).getInt("init", 0);
    }
    
    public static void saveTradeCurrency(Context context, int currencyIndex) {
        SharedPreferencesManager.putIntPreference(context, "foreign_trade_currency", currencyIndex);
    }
    
    public static int getVirtualCurrency(Context context) {
        return context.getSharedPreferences("foreign_trade_virtual_currency", 0).getInt("init", 0);
    }
    
    public static void saveVirtualCurrency(Context context, int currencyIndex) {
        SharedPreferencesManager.putIntPreference(context, "foreign_trade_virtual_currency", currencyIndex);
    }
    
    /**
     * Sets both the virtual and the real currency index back to 0.
     */
    public static void resetTradeCurrency(Context context) {
        saveVirtualCurrency(context, 0);
        saveTradeCurrency(context, 0);
    }
    
    // ==================== 交易时间管理 ====================
    public static int getTradeTime(Context context) {
        // With nothing stored this gives index 2, which getTradeTimeValue maps through
        // indexToPeriod to "1440".
        return context.getSharedPreferences("foreign_trade_time", 0).getInt("init", 2);
    }
    
    public static void saveTradeTime(Context context, int timeIndex) {
        SharedPreferencesManager.putIntPreference(context, "foreign_trade_time", timeIndex);
    }
    
    public static String getTradeTimeValue(Context context) {
        return indexToPeriod(getTradeTime(context));
    }
    
    // ==================== 页面跳转方法 ====================
    
    public static void moveToFinancing(SystemBasicActivity activity, int type, String stockMarket, String title) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(type);
        requestContext.setStockMark(stockMarket);
        requestContext.setTitle(title);
        activity.moveNextActivity(FinancingActivity.class, requestContext);
    }
    
    public static void moveToTrade(SystemBasicActivity activity, boolean isCheck) {
        // 检查用户登录状态
        if (UserSessionManager.toLoginPage(activity, 1)) {
            return;
        }
        
        String accountId = "";
        String accountOpenUrl = "";
        String tradePwdSet = "";
        
        // Without account info, accountId and accountOpenUrl stay empty. The call then ends in the
        // not-opened branch and returns without navigating.
        if (MyApplication.getInstance().userOpenAccountInfo != null) {
            if (MyApplication.getInstance().accountH5ConfigData != null 
                && !CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getOpenUrl())) {
                openUrl = MyApplication.getInstance().accountH5ConfigData.getOpenUrl();
            }
            // The fund account id is copied into the static fundAccountId as well as the local
            // value.
            accountId = fundAccountId = MyApplication.getInstance().userOpenAccountInfo.getFundAccountID();
            accountOpenUrl = openUrl;
            tradePwdSet = String.valueOf(MyApplication.getInstance().userOpenAccountInfo.getIsSetTradePwd());
        }
        
        accountMode = TYPE_NORMAL;
        
        // An empty id or "0" counts as no account. The stored openUrl only decides whether to go
        // on; moveToOpenAccountWeb then reads the URL from the config again.
        if (CommonUtils.isEmpty(accountId) || "0".equals(accountId)) {
            // 未开户
            if (CommonUtils.isEmpty(accountOpenUrl)) {
                return;
            }
            moveToOpenAccountWeb(activity);
        } else if ("0".equals(tradePwdSet)) {
            // 已开户但未设置交易密码
            ActivityRequestContext requestContext = new ActivityRequestContext(-1);
            requestContext.setIndex(1);
            requestContext.setBoo(true);
            activity.moveNextActivity(TradePwdSetResetActivity.class, requestContext);
        } else {
            // 已开户且已设置交易密码
            ActivityRequestContext requestContext = new ActivityRequestContext(-1);
            // isCheck only adds index 1; the user trade type is always 0 on this path.
            if (isCheck) {
                requestContext.setIndex(1);
            }
            requestContext.setUserTradeType(0);
            activity.moveNextActivity(HKTradeActivity.class, requestContext);
        }
    }
    
    public static void moveToVirtualTrade(SystemBasicActivity activity) {
        // Without account info, no state is changed and nothing opens. Otherwise the virtual
        // account id is turned into a string and the mode becomes simulated.
        if (MyApplication.getInstance().userOpenAccountInfo != null) {
            virtualAccountId = String.valueOf(MyApplication.getInstance().userOpenAccountInfo.getVirtualAccountID());
            accountMode = TYPE_VIRTUAL;
            activity.moveNextActivity(HKTradeActivity.class, null);
        }
    }
    
    /**
     * The activity is only used for the login check; both screens are opened through PushManager,
     * history positions first, then trigger orders.
     */
    public static void moveToHistoryPositions(SystemBasicSubActivity activity) {
        if (UserSessionManager.toLoginPage(activity, 1)) {
            return;
        }
        accountMode = TYPE_NORMAL;
        PushManager.moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
        PushManager.moveNextActivity(TradeForeignTriggerOrderActivity.class, null);
    }
    
    public static void moveToGeniusSchool(SystemBasicActivity activity) {
        activity.moveNextActivity(GeniusSchoolActivity.class, null);
    }
    
    public static void moveToGeniusIntroduction(SystemBasicActivity activity, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setType(type);
        activity.moveNextActivity(GeniusSchoolIntroductionActivity.class, requestContext);
    }
    
    public static void moveToHotStocks(SystemBasicActivity activity) {
        activity.moveNextActivity(HotStockListActivity.class, null);
    }
    
    public static void moveToStrategy(SystemBasicActivity activity, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setType(type);
        activity.moveNextActivity(HKUSStrategyActivity.class, requestContext);
    }
    
    public static void moveToOpenAccountWeb(SystemBasicActivity activity) {
        // Opens nothing when the config or its URL is missing; otherwise the URL goes to
        // WebActivity with type 1.
        if (MyApplication.getInstance().accountH5ConfigData != null 
            && !CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getOpenUrl())) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(-1);
            requestContext.setUrl(MyApplication.getInstance().accountH5ConfigData.getOpenUrl());
            requestContext.setType(1);
            activity.moveNextActivity(WebActivity.class, requestContext);
        }
    }
    
    public static void moveToPlayHkUs(SystemBasicActivity activity) {
        activity.moveNextActivity(PlayHKAndUSStockActivity.class, null);
    }
    
    public static void moveToPositionDetails(SystemBasicActivity activity, String positionId) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(positionId);
        requestContext.setType(0);
        requestContext.setTradeType("1");
        activity.moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, requestContext);
    }
    
    // ==================== 买入/卖出页面跳转 ====================
    
    public static void moveToBuyWithType(SystemBasicActivity activity, int tradeType, int type, 
            String stockName, String stockCode, String innerCode, String stockMarket, 
            boolean isHGTOrSGT, String priceEditValue, String numEditValue) {
        // The same as moveToBuyWithEdit but with a caller-chosen trade type; not a DLP order and
        // no order number.
        moveToBuyOrder(activity, type, stockName, stockCode, innerCode, stockMarket, 
            isHGTOrSGT, priceEditValue, numEditValue, false, "", tradeType);
    }
    
    public static void moveToBuy(SystemBasicActivity activity, int type, String stockName, 
            String stockCode, String innerCode, String stockMarket) {
        currentActivity = activity;
        ActivityRequestContext requestContext = null;
        
        // HK ETF markets are sent as "HK" and market "7" as "US"; any other market value is passed
        // on unchanged.
        if (MarketTypeUtil.isHkEtfMarket(stockMarket)) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "HK");
            requestContext.setType(type);
        } else if ("7".equals(stockMarket)) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "US");
            requestContext.setType(type);
        } else {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMarket);
            requestContext.setType(type);
        }
        
        // Users who are not logged in, have no account info, or have audit status -1 go to the
        // first-buy screen instead, with the raw market code as stock mark.
        if (isFirstBuy()) {
            requestContext.setStockMark(stockMarket);
            currentActivity.moveNextActivity(TradeForeignFirstBuyActivity.class, requestContext);
        } else {
            activity.moveNextActivity(TradeForeignBuyActivity.class, requestContext);
        }
    }
    
    public static void moveToBuyByUserType(SystemBasicActivity activity, int type, String stockName, 
            String stockCode, String innerCode, String stockMarket, int userTradeType) {
        currentActivity = activity;
        ActivityRequestContext requestContext = null;
        
        if (MarketTypeUtil.isHkEtfMarket(stockMarket)) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "HK");
            requestContext.setType(type);
        } else if ("7".equals(stockMarket)) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "US");
            requestContext.setType(type);
        } else {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMarket);
            requestContext.setType(type);
        }
        
        // The only difference from moveToBuy is that the user trade type is set on the context.
        requestContext.setUserTradeType(userTradeType);
        
        if (isFirstBuy()) {
            requestContext.setStockMark(stockMarket);
            currentActivity.moveNextActivity(TradeForeignFirstBuyActivity.class, requestContext);
        } else {
            activity.moveNextActivity(TradeForeignBuyActivity.class, requestContext);
        }
    }
    
    public static void moveToBuyWithEdit(SystemBasicActivity activity, int type, String stockName, 
            String stockCode, String innerCode, String stockMarket, boolean isHGTOrSGT, String priceEditValue, 
            String numEditValue) {
        moveToBuyOrder(activity, type, stockName, stockCode, innerCode, stockMarket, 
            isHGTOrSGT, priceEditValue, numEditValue, false, "", 0);
    }
    
    public static void moveToBuyDlp(SystemBasicActivity activity, int type, String stockName, 
            String stockCode, String innerCode, String stockMarket, boolean isHGTOrSGT, 
            String priceEditValue, String numEditValue, boolean isDlp, String orderNumber) {
        moveToBuyOrder(activity, type, stockName, stockCode, innerCode, stockMarket, 
            isHGTOrSGT, priceEditValue, numEditValue, isDlp, orderNumber, 0);
    }
    
    public static void moveToBuyOrder(SystemBasicActivity activity, int type, String stockName, 
            String stockCode, String innerCode, String stockMarket, boolean isHGTOrSGT, 
            String priceEditValue, String numEditValue, boolean isDlp, String orderNumber, int tradeType) {
        currentActivity = activity;
        ActivityRequestContext requestContext = null;
        
        // The empty checks let a null or empty market reach the last branch instead of calling
        // equals on it. Unlike moveToBuy, this path never checks isFirstBuy.
        if (!CommonUtils.isEmpty(stockMarket) && MarketTypeUtil.isHkEtfMarket(stockMarket)) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "HK");
            requestContext.setType(type);
        } else if (!CommonUtils.isEmpty(stockMarket) && stockMarket.equals("7")) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "US");
            requestContext.setType(type);
        } else {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMarket);
            requestContext.setType(type);
        }
        
        requestContext.setUserTradeType(tradeType);
        requestContext.setHGTOrSGT(isHGTOrSGT);
        // DLP is sent as "1" when set and as an empty string otherwise.
        requestContext.setIsdlp(isDlp ? "1" : "");
        requestContext.setPriceEditValue(priceEditValue);
        requestContext.setNumEditValue(numEditValue);
        requestContext.setOrderNumber(orderNumber);
        activity.moveNextActivity(TradeForeignBuyActivity.class, requestContext);
    }
    
    public static void moveToTradeBuy(SystemBasicActivity activity, int type, String stockName, 
            String stockCode, String innerCode, String stockMarket) {
        currentActivity = activity;
        ActivityRequestContext requestContext = null;
        
        if (MarketTypeUtil.isHkEtfMarket(stockMarket)) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "HK");
            requestContext.setType(type);
        } else if (stockMarket.equals("7")) {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "US");
            requestContext.setType(type);
        } else {
            requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMarket);
            requestContext.setType(type);
        }
        
        activity.moveNextActivity(TradeForeignBuyActivity.class, requestContext);
    }
    
    public static void moveToBuyByMarket(SystemBasicActivity activity, int type, String stockName, 
            String stockCode, String innerCode, String stockMarket) {
        currentActivity = activity;
        
        // Only HK ETF markets and market "7" open a screen; for any other market the call does
        // nothing except update currentActivity.
        if (MarketTypeUtil.isHkEtfMarket(stockMarket)) {
            ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "HK");
            requestContext.setType(type);
            activity.moveNextActivity(TradeForeignBuyActivity.class, requestContext);
        } else if (stockMarket.equals("7")) {
            ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "US");
            requestContext.setType(type);
            activity.moveNextActivity(TradeForeignBuyActivity.class, requestContext);
        }
    }
    
    // ==================== 交易响应处理 ====================
    
    /**
     * 处理交易登录返回
     */
    public static boolean handleTradeLoginResponse(String response, ActivityRequestContext tempRequestContext, 
            SystemBasicActivity activity) {
        try {
            // Returns false, with no UI shown, when parsing gives null, the activity is null,
            // login fails, or any exception is thrown. It returns true only on errorNo 0.
            TradeForeignBasicData tradeForeignBasicData = TradeForeignDataParseUtil.getBasicDate(response);
            
            if (tradeForeignBasicData != null && activity != null) {
                currentActivity = activity;
                int errorNo = tradeForeignBasicData.getErrorNo();
                
                if (errorNo == 0) {
                    tradeToken = tradeForeignBasicData.getTradeToken();
                    // The pending request goes into the activity's request cache, and the new
                    // token is stored both in memory and in preferences.
                    activity.addRequestToRequestCache(tempRequestContext);
                    saveTradeToken(tradeForeignBasicData.getTradeToken(), activity);
                    return true;
                } else {
                    ToastTool.showToast(tradeForeignBasicData.getErrorInfo());
                    
                    // Error -3 shows a dialog with forget-password and cancel choices. Any other
                    // non-zero error shows forget-password and retry choices. Both follow the
                    // error toast.
                    if (errorNo == -3) {
                        // 弹出“忘记密码/取消”对话框
                        if (forgetPwdHandler == null) {
                            forgetPwdHandler = new ForgetPwdHandler();
                        }
                        errorDialog = new CustomDialog(activity, forgetPwdHandler, true, "", 
                            tradeForeignBasicData.getErrorInfo(), "", "忘记密码", "取消");
                        if (!errorDialog.isShowing()) {
                            errorDialog.show();
                        }
                    } else {
                        // 弹出“忘记密码/重试”对话框
                        if (tempRequestContext != null) {
                            if (CommonUtils.isEmpty(tempRequestContext.getTag())) {
                                pendingTag = "";
                            } else {
                                pendingTag = tempRequestContext.getTag();
                            }
                        }
                        
                        if (retryHandler == null) {
                            retryHandler = new RetryHandler();
                        }
                        // A new dialog is built on each failure, but it shares the single
                        // RetryHandler, which reads the static pendingTag when retry is chosen.
                        retryDialog = new CustomDialog(activity, retryHandler, true, "", 
                            tradeForeignBasicData.getErrorInfo(), "", "忘记密码", "重试");
                        if (!retryDialog.isShowing()) {
                            retryDialog.show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 处理基础数据返回
     */
    public static boolean handleBasicData(TradeForeignBasicData tradeForeignBasicData, 
            SystemBasicActivity currentActivity, ActivityRequestContext tempRequestContext) {
        // A null result counts as handled and gives true. Only errorNo 0, or an exception, gives
        // false.
        if (tradeForeignBasicData == null) {
            return true;
        }
        
        try {
            int errorNo = tradeForeignBasicData.getErrorNo();
            
            if (errorNo != 0) {
                // The parameter currentActivity hides the static field, so this method never
                // changes what the Handlers navigate from.
                currentActivity.stopRefresh("0");
                
                if (errorNo == 1) {
                    // 显示交易密码弹窗
                    if (tempRequestContext != null) {
                        // Error 1 reopens the trade password dialog with the request's tag, or
                        // with an empty tag when there is no context. Error 2 opens password setup
                        // with index 1. Any other error only shows a toast.
                        DialogHelper.showTradePwdDialogWithTag(tempRequestContext.getTag());
                    } else {
                        DialogHelper.showTradePwdDialogWithTag("");
                    }
                } else if (errorNo == 2) {
                    // 需要设置交易密码
                    ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                    requestContext.setIndex(1);
                    currentActivity.moveNextActivity(TradePwdSetResetActivity.class, requestContext);
                } else {
                    ToastTool.showToast(tradeForeignBasicData.getErrorInfo());
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    // ==================== 工具方法 ====================
    
    /**
     * 获取开户入口文案
     */
    public static String getOpenAccountLabel() {
        // Audit status -1, a status outside 0 to 3, or no account info all give the first label.
        // For example, status 5 gives "立即开户" and status 2 gives "继续开户".
        OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountInfo;
        
        if (openAccountData != null) {
            int khAuditStatus = openAccountData.getKhAuditStatus();
            
            if (khAuditStatus == -1) {
                return "立即开户";
            } else if (khAuditStatus == 3 || khAuditStatus == 0 || khAuditStatus == 2 || khAuditStatus == 1) {
                return "继续开户";
            }
        }
        
        return "立即开户";
    }
    
    /**
     * 交易周期转换
     */
    public static String indexToPeriod(int index) {
        // Maps 1 to "15" and 2 to "1440"; any other index, 0 or negative included, gives "0".
        if (index == 1) {
            return "15";
        } else if (index == 2) {
            return "1440";
        } else {
            return "0";
        }
    }
    
    /**
     * 判断是否是首次买入
     */
    private static boolean isFirstBuy() {
        // The same -1 audit status that getOpenAccountLabel treats as not started sends a
        // logged-in user to the first-buy screen.
        boolean isLoggedIn = UserSessionManager.isLogin();
        if (!isLoggedIn) {
            return true;
        }
        
        OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountInfo;
        if (openAccountData == null) {
            return true;
        }
        
        return -1 == openAccountData.getKhAuditStatus();
    }
    
    /**
     * 检查请求是否允许
     */
    public static boolean isRequestAllowed(int curRequestID, int packRequestID) {
        // Request 105 on either side is always refused.
        if (curRequestID == 105 || packRequestID == 105) {
            return false;
        }
        
        // && binds tighter than ||, so a request is refused only when curRequestID is 227, 234,
        // 973, 252 or 253 and packRequestID is 5. For example, 227 with 5 gives false, and 227
        // with 6 gives true.
        return curRequestID != 227 && curRequestID != 234 && curRequestID != 973 
            && curRequestID != 252 && curRequestID != 253 
            || packRequestID != 5;
    }
    
    /**
     * 重置交易账户数据信息
     */
    public static void reset() {
        // Only the in-memory values change. The stored token preference and accountMode are not
        // touched, and both account ids become null rather than empty.
        fundAccountId = null;
        tradeMode = 1;
        virtualAccountId = null;
        tradeToken = "";
    }
    
    // ==================== 内部Handler类 ====================
    
    private static class RetryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 opens the forget-password screen from currentActivity. Message 1 reopens
            // the trade password dialog, with pendingTag if it holds one, then clears the tag so
            // it is used only once.
            switch (msg.what) {
                case 0:
                    currentActivity.moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                case 1:
                    if (CommonUtils.isEmpty(pendingTag)) {
                        DialogHelper.showTradePwdDialog();
                    } else {
                        DialogHelper.showTradePwdDialogWithTag(pendingTag);
                    }
                    pendingTag = "";
                    break;
            }
            super.handleMessage(msg);
        }
    }
    
    private static class ForgetPwdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 does anything, by opening the forget-password screen; other messages
            // go straight to the base handler.
            if (msg.what == 0) {
                currentActivity.moveNextActivity(ForgetTradePwdActivity.class, null);
            }
            super.handleMessage(msg);
        }
    }
}

/*
 * Keeps the foreign-trade session in static fields shared across the process, and stores the trade
 * token and the password-time setting in SharedPreferences. The two response handlers parse a
 * trade reply with TradeForeignParser. On error number 0 they store the returned token and have
 * the calling screen send its order again; on any other number they show a toast and then a
 * dialog. currentActivity is set by those handlers before any dialog appears, because retryHandler
 * and the forget-password callback read it later, when the user acts on that dialog.
 */
package com.teldavan.library.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.teldavan.library.base.BaseActivity;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.dialog.DialogHelper;
import com.teldavan.library.dialog.ToastUtils2;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.parser.TradeForeignParser;
import com.teldavan.library.router.RouterManager;
import com.teldavan.library.ui.component.CustomDialog;
import com.teldavan.library.ui.fragment.QuickTradeFragment;
import com.teldavan.library.ui.stock.TradeForeignBuyDTActivity;
import com.teldavan.library.utils.LogUtils2;
import com.teldavan.library.utils.SharedPreferencesManager;

/**
 * 外盘交易session管理
 */

public class TradeForeignSession {
    public static String tradeAccount = "";

    /**
     * Starts at 1, and reset puts it back to 1.
     */
    public static int tradeStatus = 1;
    public static int tradeTimeCache = 0;
    public static String tradeSessionKey = null;
    public static String lastOrderId = null;
    public static String tradeToken = "";
    /**
     * Holds the last screen passed to a response handler. Because it is static, it outlives the
     * dialog, and the next handled response replaces it.
     */
    private static BaseActivity currentActivity = null;
    @SuppressLint("HandlerLeak")
    private static Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int mode = msg.what;
            super.handleMessage(msg);
        }
    };
    /**
     * 重新登录
     */
    @SuppressLint("HandlerLeak")
    private static Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            if (code == 0) {
                RouterManager.getRouter().openForgetTradePwd(currentActivity, 3, true);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取外盘交易密码时间设置对应的分钟数
     *
     * @param context 上下文
     * @return 外盘交易密码有效期（分钟）
     */
    public static String getTradeTimeValue(Context context) {
        // With nothing stored, getTradeTime gives 2, which toTimeMinutes turns into "1440".
        return toTimeMinutes(getTradeTime(context));
    }

    /**
     * 处理基本错误码，包括重新输入密码
     *
     * @param basicData          基本数据
     * @param activity           页面实例
     * @param tempRequestContext 请求上下文
     * @return 是否处理了错误
     */
    public static boolean handleBasicError(TradeForeignBasicData basicData, QuickTradeFragment activity,
                                           RequestContext tempRequestContext) {
        // Null data counts as handled, so callers stop without any message being shown.
        if (basicData == null) {
            return true;
        } else {
            try {
                int errorNum = basicData.getErrorNo();
                // 0 means no error and returns false; 1 opens the trade-password prompt and
                // returns true; every other number returns true with no UI.
                switch (errorNum) {
                    case 0:
                        return false;
                    case 1:
                        DialogHelper.showTradePasswordDialog(activity);
                        return true;
                    default:
                        return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only when reading the error number throws; the stack trace is printed and the
        // error is treated as not handled.
        return false;
    }

    /**
     * 获取外盘交易交易token
     *
     * @param context 上下文
     */
    public static void loadToken(Context context) {
        // Reads the same preference key that saveToken and both response handlers write.
        tradeToken = SharedPreferencesManager.readStringPref(context, "foreign_trade_token");
    }

    /**
     * 重置token/session
     */
    public static void reset() {
        // Clears only the in-memory session; the stored token stays in preferences, so loadToken
        // can bring it back.
        tradeToken = "";
        tradeSessionKey = null;
        tradeAccount = null;

        tradeStatus = 1;
    }

    /**
     * 读取本地保存的外盘交易密码时间
     */
    public static int getTradeTime(Context context) {
        SharedPreferences appPrefs = context.getSharedPreferences("foreign_trade_time", Context.MODE_PRIVATE);
        // Returns 2 when this preferences file has no "init" entry.
        return appPrefs.getInt("init", 2);
    }

    /**
     * 保存外盘交易交易token
     *
     * @param token   操作token
     * @param context 上下文
     */
    public static void saveToken(String token, Context context) {
        tradeToken = token;
        // Updates memory first and then preferences under the key loadToken reads, so the token
        // can be restored after a restart.
        SharedPreferencesManager.writeStringPref(context, "foreign_trade_token", token);
    }

    /**
     * 保存外盘交易密码时间
     *
     * @param tradeTime 交易时间
     * @param context   上下文
     */
    public static void saveTradeTime(Context context, int tradeTime) {
        SharedPreferencesManager.writeIntPref(context, "foreign_trade_time", tradeTime);
    }

    /**
     * 将交易时间设置转换为分钟字符串
     *
     * @param value 时间设置值 (1=15分钟, 2=当日)
     * @return 对应的分钟字符串 (0/15/1440)
     */
    public static String toTimeMinutes(int value) {
        // 1 gives "15", 2 gives "1440" (24 × 60), and any other value gives "0".
        if (value == 1) {
            return "15";
        } else if (value == 2) {
            return "1440";
        }
        return "0";
    }

    public static void handleBuyResponse(String resposeStr, RequestContext requestContext,
                                         TradeForeignBuyDTActivity activity) {
        TradeForeignBasicData basicData = TradeForeignParser.parseTradeBasic(resposeStr);
        // An unparseable reply returns silently and leaves currentActivity and tradeToken
        // unchanged.
        if (basicData == null) {
            return;
        }
        // Must be set before the dialogs below, because their callbacks act on currentActivity
        // rather than on the local parameter.
        currentActivity = activity;
        int errorNum = basicData.getErrorNo();
        LogUtils2.logError("-------errorNo--    " + errorNum);
        if (errorNum == 0) {
            tradeToken = basicData.getTradeToken();
            SharedPreferencesManager.writeStringPref(activity, "foreign_trade_token", tradeToken);
            // The token is stored in memory and in preferences before orderRequestRe runs, so
            // anything it reads from tradeToken sees the new value.
            activity.orderRequestRe();
        } else {
            ToastUtils2.show(basicData.getErrorInfo());
            // 重新登录
            if (errorNum == -3) {
                // For -3, every button press goes through retryHandler as a message.
                new CustomDialog(activity, retryHandler, true, "", basicData.getErrorInfo(), "",
                        "忘记密码", "取消").show();
            } else {
                // For other errors, the forget-password button opens the route on currentActivity
                // and the retry button opens the foreign-trade password prompt for this activity
                // again.
                new CustomDialog(activity, true, basicData.getErrorInfo(), "忘记密码", "重试",
                        () -> RouterManager.getRouter().openForgetTradePwd(currentActivity, 3, true),
                        () -> DialogHelper.showForeignTradePasswordDialog(activity)
                        ).show();
            }

        }
    }

    /**
     * 处理交易响应
     *
     * @param response           响应内容
     * @param quickTradeFragment 页面引用
     */
    public static void handleQuickTradeResponse(String response, QuickTradeFragment quickTradeFragment) {
        // 获取解析数据
        TradeForeignBasicData basicData = TradeForeignParser.parseTradeBasic(response);
        if (basicData == null) {
            return;
        }

        // Follows the same flow as handleBuyResponse, but the target is the fragment's base
        // activity and the retry step is resubmitOrder.
        currentActivity = quickTradeFragment.getBaseActivity();
        int errorNum = basicData.getErrorNo();
        LogUtils2.logError("-------errorNo--    " + errorNum);
        if (errorNum == 0) {
            tradeToken = basicData.getTradeToken();
            SharedPreferencesManager.writeStringPref(quickTradeFragment.getBaseActivity(), "foreign_trade_token", tradeToken);
            quickTradeFragment.resubmitOrder();
        } else {
            ToastUtils2.show(basicData.getErrorInfo());
            // 重新登录
            if (errorNum == -3) {
                new CustomDialog(quickTradeFragment.getBaseActivity(), retryHandler, true, "", basicData.getErrorInfo(), "", "忘记密码", "取消").show();
            } else {
                // Here the retry button opens the fragment's trade-password dialog, not the
                // foreign-trade one.
                new CustomDialog(quickTradeFragment.getBaseActivity(), true, basicData.getErrorInfo(), "忘记密码", "重试",
                        () -> RouterManager.getRouter().openForgetTradePwd(currentActivity, 3, true),
                        () -> DialogHelper.showTradePasswordDialog(quickTradeFragment)
                ).show();
            }
        }
    }
}

/*
 * Keeps the PZ trading session on the client: the request-type codes, the trade certificate from
 * the last good login, and a login dialog with the request that is waiting on it. handleErrorNo
 * reads each reply's errorNo. A -2 clears the certificate and asks the user to log in again,
 * either through the shared LoginDialog or by opening TradePzLoginActivity, and keeps the failed
 * request. The dialog posts the typed password to the static handler, which queues a PZ_LOGIN
 * request. The successful login reply then stores the new certificate and may queue the kept
 * request again. The singleton's startSession only starts once a non-empty certificate exists; it
 * then runs a Timer heartbeat that sends PZ_KEEP_SESSION and clears the certificate when a beat
 * fails.
 */
package com.talrevel.stock.data.manager;

import android.os.Handler;
import android.os.Message;

import com.talrevel.stock.TradePzLoginActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.PzLoginDialogData;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.request.TradePzPackage;
import com.talrevel.stock.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrevel.stock.data.resolver.impl.TradePzDataParseUtil;
import com.talrevel.stock.network.Network;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.LoginDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Title: TradePzManager
 * <p>
 * Description: Data manager
 */

public class TradePzManager {
    // 流水号
    public static int flowNo = 1;
    // 存储用户校验的字段
    public static String tradeCert = null;

    /**
     * Shared across all activities. It is created on the first -2 reply whose data has a password,
     * and the reference is dropped after a successful login or when the handler gets what 1.
     */
    private static LoginDialog loginDialog = null;

    /**
     * Holds the request whose reply was -2 while the login dialog is shown. A later successful
     * login reply re-queues it and clears it.
     */
    private static ActivityRequestContext requestContext = null;

    //登录
    public static final int PZ_LOGIN = 1;
    //交易信息（名称）
    public static final int PZ_TRADE_INFO = 3;
    // 买入
    public static final int PZ_BUY = 4;
    // 卖出
    public static final int PZ_SELL = 5;
    // 撤单
    public static final int PZ_CANCEL = 6;
    // 当日成交
    public static final int PZ_DAY_TRADE = 7;
    // 当日委托
    public static final int PZ_DAY_ENTRUST = 8;
    // 历史成交
    public static final int PZ_HISTROY_TRADE = 9;
    // 历史委托
    public static final int PZ_HISTROY_ENTRUST = 10;
    // 帐户信息
    public static final int PZ_ACCOUNT = 2;
    // 交割单
    public static final int PZ_TRADE_DETAILS = 11;
    // 历史交割单
    public static final int PZ_HISTORY_DETAILS = 12;
    // 交易帐户列表
    public static final int PZ_ACCOUNT_LIST = 13;
    // 开户
    public static final int PZ_OPEN_ACCOUNT = 14;
    // 展期
    public static final int PZ_EXTEND_DATE = 15;
    // 追加保证金
    public static final int PZ_ADD_MONEY = 16;
    // 提前结束
    public static final int PZ_EARLY_CLOSE = 17;
    // 实名认证
    public static final int PZ_REAL_NAME = 18;
    // 绑定银行卡
    public static final int PZ_BIND_BANKCARD = 19;
    // 入金
    public static final int PZ_DEPOSIT = 20;
    // 出金
    public static final int PZ_WITHDRAW = 21;
    // 追付保证金
    public static final int PZ_PAY_ADVANCE = 22;
    // 绑定银行卡申请
    public static final int PZ_BINDCARD_ADVANCE = 23;
    // 查询出入金银行
    public static final int PZ_QUERY_BANK = 24;
    // 查询出入金操作
    public static final int PZ_QUERY_TRADE = 25;
    // 查询城市配置
    public static final int PZ_CITY_LIST = 26;
    // 查询开户银行列表配置
    public static final int PZ_BANK_INFO = 27;
    // 开户信托账号
    public static final int PZ_TRUST_ACCOUNT = 28;
    // 查询银行列表
    public static final int PZ_BANK_LIST = 29;

    // 清空账户
    public static final int PZ_CLEAR_ACCOUNT = 30;
    // 保持登录状态
    public static final int PZ_KEEP_SESSION = 31;
    // 解绑银行卡
    public static final int PZ_UNBIND_CARD = 32;
    // 开户现场数据
    public static final int PZ_OPENACCOUNT_INFO = 33;
    // 查询展期条件
    public static final int PZ_EXTEND_INFO = 34;
    // 查询帐户的成交
    public static final int PZ_ACCOUNTTRADE_INFO = 35;
    public static final int PZ_NOTBUY_STOCK = 36;
    //判断是否开户
    public static final int PZ_ISOPEN_TRADE = 37;
    //查询已绑卡信息
    public static final int PZ_BINDBANK_INFO = 38;
    //设置交易密码
    public static final int PZ_SET_PASSWORD = 39;
    //更新交易密码
    public static final int PZ_UPDATE_PASSWORD = 40;
    //资金设置清零
    public static final int PZ_CLEAR_HISTORY = 41;
    //查询账户买入条件
    public static final int PZ_ACCOUNT_BUYLIST = 42;

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that first
     * initializes this class, so that thread must have a Looper, normally the main thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // what 0 carries the dialog's PzLoginDialogData, and what 1 signals that the dialog
            // has gone. Any other code is ignored.
            switch (msg.what) {
                case 0:
                    try {
                        // A null obj skips the login. A wrong obj type, a null password or a
                        // context that is not a SystemBasicActivity throws, and the catch below
                        // only prints the error.
                        PzLoginDialogData loginData = (PzLoginDialogData) msg.obj;
                        if (null != loginData) {
                            String pwd = loginData.getPassword();
                            SystemBasicActivity activity = (SystemBasicActivity) loginData.getContext();
                            // This local shadows the static requestContext, so the request kept
                            // for resending stays untouched while the login request is queued.
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            // Request id 133 is the same id the heartbeat task uses for its
                            // PZ_KEEP_SESSION request.
                            requestContext.setRequestID(133);
                            requestContext.setType(PZ_LOGIN);
                            requestContext.setUserPw(pwd.trim());
                            activity.addRequestToRequestCache(requestContext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Only the static reference is dropped, so the next -2 reply builds a fresh
                    // LoginDialog.
                    if (null != loginDialog)
                        loginDialog = null;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理返回值
     *
     * @param data
     * @param activity
     * @param tempRequestContext
     * @return true 已处理（需重新登录、出错提示或已重发请求）；false 正常返回，由调用方继续处理
     */
    public static boolean handleErrorNo(TradePzBasicData data, SystemBasicActivity activity, ActivityRequestContext tempRequestContext) {
        // Defaults to handled, so a null reply tells the caller to stop without doing anything.
        boolean isHandled = true;
        if (data != null) {
            try {
                int errorNo = data.getErrorNo();
                String bizCode = data.getBizcode();
                // -2 means the certificate has expired, so it is cleared at once and later
                // heartbeats skip their work.
                if (errorNo == -2) {
                    //此时cert已经失效，需要重新登陆
                    tradeCert = null;
                    // With a password available, login happens in place through the dialog;
                    // otherwise the user is sent to TradePzLoginActivity with password type 1.
                    if (data.isHasPasswordBoo()) {
                        // An existing dialog is reused, so repeated -2 replies show one dialog
                        // rather than stacking new ones.
                        if (loginDialog == null) {
                            loginDialog = new LoginDialog(activity, handler);
                        }
                        loginDialog.show();
                        // 登录成功后重发此请求
                        requestContext = tempRequestContext;
                    } else {
                        ActivityRequestContext tempRequest = new ActivityRequestContext();
                        tempRequest.setPasswordType(1);
                        activity.moveNextActivity(TradePzLoginActivity.class, tempRequest);
                    }
                } else if (errorNo != 0) {
                    //提示后台返回
                    //若登陆失败，需要清空正常登录时的用户名，密码
                    if (bizCode != null && bizCode.equals(String.valueOf("login"))) {
                        if (loginDialog != null) {
                            loginDialog.clearPassword();
                        }

                    }
                    // Every other non-zero errorNo shows the server's error text and returns true,
                    // so the caller does not use the data.
                    ToastTool.showToast(data.getErrorInfo());

                } else {
                    // errorNo 0 is the normal case, and false lets the caller go on with the data.
                    isHandled = false;
                    if (bizCode != null && bizCode.equals(String.valueOf("login"))) {
                        // This certificate is what startSession checks before it starts the
                        // heartbeat.
                        tradeCert = data.getTradecert();
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                            loginDialog = null;
                        }
                        // The kept request is resent only when its type equals
                        // tempRequestContext's type. For example, a kept type 4 against a context
                        // of type 1 fails the test and stays stored for a later login reply.
                        if (requestContext != null && tempRequestContext != null && requestContext.getType() == tempRequestContext.getType()) {
                            activity.showDialog(0);
                            activity.addRequestToRequestCache(requestContext);
                            requestContext = null;
                            // True here stops the caller from processing this login reply again
                            // after the resend has been queued.
                            isHandled = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading the reply is printed and reported as not handled, so
                // the caller treats the reply as normal.
                isHandled = false;

            }
        }
        return isHandled;
    }

    /**
     * Created lazily on the first getInstance call; the heartbeat timer state lives on this single
     * instance.
     */
    private static TradePzManager pzInstance;

    public static TradePzManager getInstance() {
        if (pzInstance == null) {
            pzInstance = new TradePzManager();
        }
        return pzInstance;
    }

    private Timer timer;

    private PzSessionTimeTask timerTask;

    /**
     * Guards against starting a second timer and lets stopSession do nothing when no timer is
     * running.
     */
    private boolean isTimerRun = false;

    /**
     * 启动心跳包
     */
    public void startSession() {
        // Needs a non-empty certificate, so this must follow a successful login reply; calling it
        // again while running does nothing.
        if (tradeCert != null && !"".equals(tradeCert) && !isTimerRun) {
            timer = new Timer();
            timerTask = new PzSessionTimeTask();
            // Timer.schedule with a period uses fixed delay: the first beat comes after 100 ms,
            // then one beat every 120000 ms (2 minutes).
            timer.schedule(timerTask, 100, 120000);
            isTimerRun = true;
        }

    }

    /**
     * 停止心跳包
     */
    public void stopSession() {
        // Both the task and the timer are cancelled. A cancelled Timer cannot be reused, which is
        // why startSession always builds a new one.
        if (isTimerRun) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            isTimerRun = false;
        }

    }

    /**
     * Runs on the Timer's own background thread, not on the handler's thread.
     */
    private class PzSessionTimeTask extends TimerTask {

        @Override
        public void run() {
            try {
                // Checked on every beat. After the certificate is cleared, the timer keeps firing
                // but sends nothing until stopSession or a new login.
                if (TradePzManager.tradeCert != null && isTimerRun) {
                    DataResolveInterfaceImpl impl = DataResolveInterfaceImpl.getInstance();
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(133);
                    requestContext.setType(PZ_KEEP_SESSION);
                    TradePzPackage pzPkg = (TradePzPackage) impl.getRequestPackage(requestContext);
                    Network.processPackage(pzPkg);
                    // The reply is read from pzPkg's data after processPackage returns. A null
                    // parse result throws and is only printed.
                    TradePzBasicData pzData = TradePzDataParseUtil.getPzData((String) pzPkg.getData());
                    // Any non-zero errorNo drops the certificate, so the user has to log in again
                    // before the session can be restarted.
                    if (pzData.getErrorNo() != 0) {
                        TradePzManager.tradeCert = null;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}

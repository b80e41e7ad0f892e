/*
 * Manages the trade login session. handleTradeResponse inspects each trade response and opens the
 * password dialog or the password-setup screen when the session is missing. On a successful login
 * it stores the trade certificate and resends the request that was interrupted. The dialog's
 * results come back through loginHandler, which queues a login request (id 133, type 1) on the
 * dialog's activity. Once a certificate exists, startHeartbeat sends a heartbeat (id 133, type 31)
 * every two minutes and clears the certificate when it is rejected. The certificate, dialog and
 * saved request are static and shared by all callers.
 */
package com.talrevel.stock.data.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrevel.stock.TradePzLoginActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.PzLoginDialogData;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.resolver.impl.DataResolver;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.request.TradeRequest;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.LoginDialog;

import java.util.Timer;
import java.util.TimerTask;

public class TradePzLoginManager
{
    public static int pzLoginState = 1;
    /**
     * Set only from a successful login response. It is cleared on error -2 or on a failed
     * heartbeat, and startHeartbeat will not run while it is null or empty.
     */
    public static String tradeCert;
    /**
     * Created on the first getInstance call; only the heartbeat members belong to the instance.
     */
    private static TradePzLoginManager instance;
    private Timer timer; // 循环调用
    private PzLoginKeepAliveTask heartbeatTask; // 循环调用
    /**
     * Stops startHeartbeat from creating a second Timer. The task also checks it, so a run already
     * queued exits after stopHeartbeat.
     */
    private boolean running = false;

    /**
     * Action types are placed on ActivityRequestContext with setType. In this class, type 1 marks
     * the login request and type 31 the heartbeat, both under request id 133.
     */
    public static final int ACTION_TYPE_1 = 1;

    public static final int ACTION_TYPE_2 = 2;

    public static final int ACTION_TYPE_3 = 3;

    public static final int ACTION_TYPE_4 = 4;

    public static final int ACTION_TYPE_5 = 5;

    public static final int ACTION_TYPE_6 = 6;

    public static final int ACTION_TYPE_7 = 7;

    public static final int ACTION_TYPE_8 = 8;

    public static final int ACTION_TYPE_9 = 9;

    public static final int ACTION_TYPE_10 = 10;

    public static final int ACTION_TYPE_11 = 11;

    public static final int ACTION_TYPE_12 = 12;

    public static final int ACTION_TYPE_13 = 13;

    public static final int ACTION_TYPE_14 = 14;

    public static final int ACTION_TYPE_15 = 15;

    public static final int ACTION_TYPE_16 = 16;

    public static final int ACTION_TYPE_17 = 17;

    public static final int ACTION_TYPE_18 = 18;

    public static final int ACTION_TYPE_19 = 19;

    public static final int ACTION_TYPE_20 = 20;

    public static final int ACTION_TYPE_21 = 21;

    public static final int ACTION_TYPE_22 = 22;

    public static final int ACTION_TYPE_23 = 23;

    public static final int ACTION_TYPE_24 = 24;

    public static final int ACTION_TYPE_25 = 25;

    public static final int ACTION_TYPE_26 = 26;

    public static final int ACTION_TYPE_27 = 27;

    public static final int ACTION_TYPE_28 = 28;

    public static final int ACTION_TYPE_29 = 29;

    public static final int ACTION_TYPE_30 = 30;

    public static final int ACTION_TYPE_31 = 31;//心跳

    public static final int ACTION_TYPE_32 = 32;

    public static final int ACTION_TYPE_33 = 33;

    public static final int ACTION_TYPE_34 = 34;

    public static final int ACTION_TYPE_35 = 35;

    public static final int ACTION_TYPE_36 = 36;

    public static final int ACTION_TYPE_37 = 37;

    public static final int ACTION_TYPE_38 = 38;

    public static final int ACTION_TYPE_39 = 39;

    public static final int ACTION_TYPE_40 = 40;

    public static final int ACTION_TYPE_41 = 41;

    public static final int ACTION_TYPE_42 = 42;

    /**
     * Holds at most one request; a second -2 response overwrites it. It is resent and cleared only
     * after a successful login whose request type matches.
     */
    private static ActivityRequestContext pendingRequest;//待下载的请求
    /**
     * Reused across -2 responses, so repeated failures show the same dialog. Set to null on cancel
     * and after a successful login.
     */
    private static LoginDialog loginDialog;//交易登录的Dialog

    /**
     * Receives the login dialog's results. A what of 1 means cancel; a what of 0 carries the
     * entered password. Bound to the main looper: the class is first loaded on a request thread.
     */
    private static Handler loginHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Cancel only drops the reference. The dialog is not dismissed here, and
                // pendingRequest is kept.
                case 1://取消
                    if (loginDialog != null)
                    {
                        loginDialog = null;
                    }
                    break;
                case 0://确认登录
                {
                    try
                    {
                        // obj must be a PzLoginDialogData whose context is a SystemBasicActivity.
                        // A wrong type, or a null password reaching trim, throws; the exception is
                        // printed and no login request is sent.
                        PzLoginDialogData dialogData = (PzLoginDialogData) msg.obj;
                        if (dialogData == null) return;
                        String password = dialogData.getPassword();
                        SystemBasicActivity context = (SystemBasicActivity) dialogData.getContext();
                        //发送登录请求
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(133);//接口ID
                        requestContext.setType(ACTION_TYPE_1);//动作类型
                        requestContext.setUserPw(password.trim());//平台登录密码

                        // Queued on the dialog's activity, which is not necessarily the activity
                        // that received the -2 response.
                        context.addRequestToRequestCache(requestContext);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    public static TradePzLoginManager getInstance()
    {
        if (instance == null)
        {
            instance = new TradePzLoginManager();
        }
        return instance;
    }

    /**
     * 处理交易响应，未登录时弹出登录
     */
    public static boolean handleTradeResponse(TradePzBasicData basicData, SystemBasicActivity activity, ActivityRequestContext tempRequestContext)
    {
        // Returns true when the response was handled here: null data, a lost session, any error,
        // or a resent saved request. Returns false when the caller should process the response
        // normally, which also covers any exception.
        if (basicData == null) return true;

        try
        {
            //通用错误处理
            int errorNo = basicData.getErrorNo();
            String bizcode = basicData.getBizcode();
            // -2 means the session is missing or expired, so the certificate is dropped before
            // asking for a password.
            if (errorNo == -2)
            {
                //未登录或者登录失效
                tradeCert = null;
                if (basicData.isHasPasswordBoo())
                {//已经设置了密码
                    if (loginDialog == null)
                    {
                        loginDialog = new LoginDialog(activity, loginHandler);
                    }
                    // The request that hit -2 is saved right after showing the dialog, so it can
                    // be replayed once the login succeeds.
                    loginDialog.show();
                    //保存请求
                    pendingRequest = tempRequestContext;
                }
                else
                {
                    //还未设置交易密码
                    ActivityRequestContext context = new ActivityRequestContext();
                    // A user with no trade password yet is sent to set one (password type 1), and
                    // nothing is saved for replay.
                    context.setPasswordType(1);
                    activity.moveNextActivity(TradePzLoginActivity.class, context);
                }
                return true;
            }
            else if (errorNo != 0)
            {
                //错误
                if (bizcode != null && bizcode.equals("login"))
                {
                    // A failed login keeps the dialog open but empties its password field. The
                    // error text is toasted for every nonzero code, login or not.
                    if (loginDialog != null)
                    {
                        loginDialog.clearPassword();
                    }
                }
                ToastTool.showToast(basicData.getErrorInfo());
                return true;
            }
            else
            {
                // A successful response whose bizcode is not "login" falls through and returns
                // false.
                if (bizcode != null && bizcode.equals("login"))
                {
                    tradeCert = basicData.getTradecert();
                    if (loginDialog != null)
                    {
                        loginDialog.dismiss();
                        loginDialog = null;
                    }
                    //下载缓存的请求
                    if (pendingRequest != null && tempRequestContext != null && pendingRequest.getType() == tempRequestContext.getType())
                    {
                        // Runs only when the saved request's type equals the type of
                        // tempRequestContext. Example: saved type 5 against type 5 shows dialog 0,
                        // resends the request and returns true. Saved type 5 against type 1 keeps
                        // the saved request and returns false.
                        activity.showDialog(0);
                        activity.addRequestToRequestCache(pendingRequest);
                        pendingRequest = null;
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    // 开始心跳
    public void startHeartbeat()
    {
        // Needs a non-empty certificate and no running timer, so a second call does not start
        // another timer.
        if (tradeCert != null && !"".equals(tradeCert) && running == false)
        {
            // A new Timer is created each time because a cancelled java.util.Timer cannot schedule
            // again.
            timer = new Timer();
            heartbeatTask = new PzLoginKeepAliveTask();
            // The first run comes after 100 ms, then one every 120 000 ms, on the Timer's own
            // background thread.
            timer.schedule(heartbeatTask, 100, 120 * 1000);
            running = true;
        }
    }

    // 停止心跳
    public void stopHeartbeat()
    {
        if (running)
        {
            // Both are cancelled but their references are kept; the next startHeartbeat replaces
            // them.
            if (heartbeatTask != null) heartbeatTask.cancel();
            if (timer != null) timer.cancel();
            running = false;
        }
    }

    /**
     * A non-static inner class, so it can read the owning manager's running flag.
     */
    private class PzLoginKeepAliveTask extends TimerTask
    {
        @Override
        public void run()
        {
            //心跳
            try
            {
                // After a failed heartbeat clears tradeCert, later runs exit here, but the timer
                // keeps firing until stopHeartbeat is called.
                if (tradeCert == null) return;
                if (running == false) return;

                DataResolver resolver = DataResolver.getInstance();
                ActivityRequestContext context = new ActivityRequestContext();
                context.setRequestID(133);//接口ID
                context.setType(ACTION_TYPE_31);//动作类型心跳
                // The resolver turns the context into a TradeRequest. sendPacket runs on the timer
                // thread, and the reply is read from the same request object right after it
                // returns.
                TradeRequest request = (TradeRequest) resolver.resolveRequestParams(context);
                NetworkClient2.sendPacket(request);
                String result = (String) request.getData();
                // Any nonzero error number drops the certificate; the session is not renewed here.
                if (TradePzResponseParser.parseBasicData(result).getErrorNo() != 0)
                {
                    tradeCert = null;
                }
            }
            catch (Exception e)
            {
                // Exceptions are printed and swallowed. An exception escaping run would end the
                // Timer thread and stop all later heartbeats.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Sets up the IM SDK (NIMClient) for the app and drives its login. Initialization reads the stored
 * account and token for auto-login, and only in the main process registers the online-status
 * observer, the ChatRoomHolder handlers, notifications and the custom attachment parser. Login is
 * handed to NimLoginService and logout to ChatRoomLogoutHelper, and autoLoginIfNeeded runs logout
 * and then login. The static status field is written only by the online-status callback, so it
 * stays INVALID until that observer is registered and fires.
 */
package com.talrevel.stock.chatroom;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.chatroom.helper.ChatRoomLogoutHelper;
import com.talrevel.stock.chatroom.model.entity.P2PCustomMsgParser;
import com.talrevel.stock.chatroom.prefs.SessionPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;

public class ChatRoomManager {

    /**
     * Saved by initWithOptions or initSdk. manualLogin passes it to NimLoginService, so one of
     * those must run first for the launch to have a context.
     */
    private static Context appContext;
    //状态
    private static StatusCode status = StatusCode.INVALID;

    /**
     * Returns the last status pushed by statusObserver, or INVALID if no event has arrived yet.
     */
    public static StatusCode getStatus() {
        return status;
    }



    /**
     * Returns credentials only when both the stored account and token are non-empty, and null
     * otherwise. When it returns credentials, it also records the account in NimSessionState,
     * which forwards it to ChatRoomHolder.
     */
    private static LoginInfo buildLoginInfo() {
        String account = SessionPrefs.getAccount();
        String token = SessionPrefs.getToken();
//        token不为空,返回info,保存account
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            NimSessionState.setAccount(account);
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    //获取当前进程名,取不到时每100ms重试
    public static final String getCurrentProcessName(Context context) {
        // Returns an empty string when the ActivityManager or its process list is unavailable at
        // the first check. Otherwise it keeps polling every 100 ms on the calling thread until an
        // entry with this pid and a non-empty name appears.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return "";
        if (am.getRunningAppProcesses() == null)
            return "";

        String currentProcessName = null;
        while (true) {
            // The process list is fetched again on every pass, so a process that is not listed yet
            // is found on a later pass.
            for (ActivityManager.RunningAppProcessInfo app : am.getRunningAppProcesses()) {
                if (app.pid == android.os.Process.myPid()) {
                    currentProcessName = app.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(currentProcessName)) {
                return currentProcessName;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when this process's name equals the package name, as it does for the default process. A
     * secondary process such as "pkg:remote" gives false.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getCurrentProcessName(context));
    }


    /**
     * Does the whole setup in one call: stores the contexts, initializes the SDK with disableAwake
     * and the stored credentials, then does the main-process-only registrations. The auto-login
     * check only decides which message is logged.
     */
    public static void initWithOptions(Context context) {
        appContext = context.getApplicationContext();
        NimSessionState.setAppContext(context.getApplicationContext());
        if (isAutoLoginAvailable()) {
            Log.d("ChatRoomManager", "IM自动登录");
        } else {
            Log.d("ChatRoomManager", "IM不能自动登录");
        }
        // 初始化SDK
        SDKOptions sdkOptions = new SDKOptions();
        sdkOptions.disableAwake = true;
        // With no stored credentials buildLoginInfo returns null, so no auto-login happens and
        // login is left to manualLogin.
        NIMClient.init(context, buildLoginInfo(), sdkOptions);
        // Only the main process gets the observer, the handlers and the parser. Any other process
        // the SDK starts gets only the init call.
        if (isMainProcess(context.getApplicationContext())) {
            observeOnlineStatus2(true);
            registerServices();
            NIMClient.toggleNotification(true);//通知管理
            // 注册自定义消息附件解析器
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new P2PCustomMsgParser());
        }
    }

    /**
     * Pairs with configSdk, which hands NIMClient the options and credentials. This method then
     * calls initSDK() with no arguments and does the same main-process setup as initWithOptions.
     */
    public static void initSdk(Context context) {
        appContext = context.getApplicationContext();
        NimSessionState.setAppContext(context.getApplicationContext());
        if (isAutoLoginAvailable()) {
            Log.d("ChatRoomManager", "IM自动登录");
        } else {
            Log.d("ChatRoomManager", "IM不能自动登录");
        }
        // 初始化SDK
        NIMClient.initSDK();
        if (isMainProcess(context.getApplicationContext())) {
            observeOnlineStatus2(true);
            registerServices();
            NIMClient.toggleNotification(true);//通知管理
            // 注册自定义消息附件解析器
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new P2PCustomMsgParser());
        }
    }

    /**
     * Supplies the same options and stored credentials as initWithOptions without initializing, so
     * that initSdk can run later.
     */
    public static void configSdk(Context context) {
        SDKOptions sdkOptions = new SDKOptions();
        sdkOptions.disableAwake = true;
        NIMClient.config(context, buildLoginInfo(), sdkOptions);
    }

    /**
     * Called only from the main-process branch of initialization. It binds ChatRoomHolder to the
     * application instance and installs the default message filter, room UI handler and session
     * listener.
     */
    private static void registerServices() {
        ChatRoomHolder.init(MyApplication.instance);
        ChatRoomHolder.setMessageHandler(new DefaultMessageFilter());
        ChatRoomHolder.setRoomUiHandler(new DefaultRoomUiHandler());
        ChatRoomHolder.setSessionListener(new SessionListenerImpl());
    }

    /**
     * 自动登录条件检查
     *
     * @return true:满足自动登录条件, false:不满足
     */
    public synchronized static boolean isAutoLoginAvailable() {
        // Makes the same non-empty check as buildLoginInfo, but without side effects.
        // NimLoginService uses it to stop itself when credentials are already stored.
        String account = SessionPrefs.getAccount();
        String token = SessionPrefs.getToken();
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
    }

    /**
     * 检查account是否和当前用户一致
     */
    public synchronized static boolean isLoggedInAsCurrentUser() {
        // An empty stored account gives false even when the user id is also empty, so two missing
        // values never count as a match.
        String account = SessionPrefs.getAccount();
        String uid = UserSessionManager.getUserId();
        return !TextUtils.isEmpty(account) && TextUtils.equals(account, uid);
    }

    /**
     * 手动登录,启动服务登录
     */
    public static void manualLogin(boolean isRestartLogin) {
        // When isRestartLogin is true, the service drops any run in progress before starting. A
        // SecurityException from starting the service is only logged, and the call returns with no
        // login started.
        Log.d("ChatRoomManager", "手动登录IM");
        try{
            NimLoginService.launch(appContext,isRestartLogin);
        }catch (SecurityException e){
            e.printStackTrace();
        }
    }

    /**
     * 注销IM
     */
    public static void logout() {
        Log.d("ChatRoomManager", "手动注销IM");
        ChatRoomLogoutHelper.logout2();
    }

    /**
     * 监听登录状态
     *
     * @param register
     */
    private static void observeOnlineStatus2(boolean register) {
        // register true adds statusObserver and false removes it. Both init methods call this with
        // true.
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(statusObserver, register);
    }

    /**
     * Copies each online-status event into status, which getStatus reads.
     */
    private static Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            status = statusCode;
            Log.d("ChatRoomManager", "StatusCode = " + statusCode.name());
        }
    };

    /**
     * 注销后重新登录IM
     */
    public static void autoLoginIfNeeded() {
        // Returns at once until the privacy check in MyApplication passes. After that it logs out
        // first and then starts a login with isRestartLogin true, so NimLoginService clears its
        // previous run before beginning.
        if (!MyApplication.getInstance().isNeedPrivacyPermissionSDkInited()) {
            //隐私协议未通过时直接返回
            return;
        }
        ChatRoomManager.logout();
        ChatRoomManager.manualLogin(true);
    }
}

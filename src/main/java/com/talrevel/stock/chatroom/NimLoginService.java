/*
 * A service that gets an IM token from the app server and logs the SDK in with it, retrying along
 * the way. onStartCommand starts a run unless credentials are already stored or a run is active.
 * startLogin waits for network and a user token, then an AsyncTask fetches the IM account and
 * token. loginIm calls the SDK and arms a 5-second what-0 message that repeats the login unless a
 * callback removes it first. LoginCallback, the retry runnables and TokenRetryCallback feed back
 * into these methods through the package-visible handler, tokenRequested and retryCount fields.
 */
package com.talrevel.stock.chatroom;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.talrevel.stock.chatroom.model.entity.NimTokenEntity;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LzyResponse;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录云信的服务
 */
public class NimLoginService extends Service {

    //获取nimtoken
    private AsyncTask<String, Integer, NimTokenEntity> tokenTask;
    //登录
    private AbortableFuture<LoginInfo> loginFuture;
    private final int loginState = 0;
    //handler,what为0的消息是登录超时后的重新登录
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                Bundle data = msg.getData();
                // The message is dropped unless both extras are non-empty.
                if(data != null && !TextUtils.isEmpty(data.getString("account")) && !TextUtils.isEmpty(data.getString("nimToken"))){
                    loginIm(data.getString("account"),data.getString("nimToken"));
                }
            }
        }
    };
    //正在登录
    private boolean loggingIn = false;
    //重试次数
    int retryCount = 0;
    //token请求状态
    boolean tokenRequested = false;

    /**
     * 启动服务的方法
     *
     * @param context
     */
    public static void launch(Context context,boolean isRestartLogin) {
        // isRestartLogin travels in the "bool" extra that onStartCommand reads. On Android 8.0 and
        // later startForegroundService is used, which obliges the service to call startForeground;
        // onCreate does that.
        Intent intent = new Intent(context, NimLoginService.class);
        intent.putExtra("bool", isRestartLogin);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("NimLoginService", "onCreate");
        loggingIn = false;
        /*Android 8.0 开始以前台服务运行*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creates the channel and shows a minimal notification with id 1, so the service can
            // run in the foreground. Creating a channel that already exists is allowed.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String notificationChannelId = "ngw_push_default";
            String notificationChannelName = "常规推送";
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), notificationChannelId).build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NimLoginService", "onDestroy");
        // Clears every pending retry and timeout so nothing runs against the stopped service. It
        // then aborts the SDK login and cancels the token task.
        handler.removeCallbacksAndMessages(null);
        loggingIn = false;
        if (loginFuture != null) {
            loginFuture.abort();
        }
        if (tokenTask != null) {
            tokenTask.cancel(true);
            tokenTask = null;
        }
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart request clears the previous run first, so the loggingIn check below does not
        // take it for a login already in progress.
        if(intent != null && intent.getBooleanExtra("bool",false)){
            Log.d("NimLoginService", "onStartCommand:重置所有状态");
            resetState();
        }
        //如果自动登录可用了,结束登陆用service
        if (ChatRoomManager.isAutoLoginAvailable()) {
            Log.d("NimLoginService", "onStartCommand:自动登录");
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        //如果已经在登录中，不接收请求
        if (loggingIn) {
            Log.d("NimLoginService", "onStartCommand:已经在登录中");
            return super.onStartCommand(intent, flags, startId);
        }
        // With tokenRequested false, the first login failure or exception asks the server for a
        // token via requestToken instead of repeating loginIm.
        tokenRequested = false;
        retryCount = 0;
        // Cleared only by resetState and onDestroy, so later starts are ignored until a restart
        // request arrives or the service ends.
        loggingIn = true;
        startLogin();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始登录
     */
    final void startLogin() {
        // Every call counts, including the 2-second network and userToken waits and the 500 ms
        // retries after bad token data. The fourth call returns without scheduling anything. An
        // accepted start in onStartCommand and a successful token request in TokenRetryCallback
        // set the count back to 0.
        retryCount++;
        if (retryCount > 3) {
            return;
        }
        Log.d("NimLoginService", "onStartCommand:开始执行登录");
        //如果没网络,2秒后重试
        if (!NetworkUtil.isNetworkConnected()) {
            Log.d("NimLoginService", "获取nimToken:网络未连接");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLogin();
                }
            }, 2000);
            return;
        }
        // An empty user token waits 2 s, just like the offline case.
        String userToken = UserSessionManager.getUserTokenOrDevice();
        if (TextUtils.isEmpty(userToken)) {
            Log.d("NimLoginService", "获取nimToken:userToken为空");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLogin();
                }
            }, 2000);
            return;
        }
        // An earlier task is cancelled so that only one token result can reach loginIm.
        if (tokenTask != null && !tokenTask.isCancelled()) {
            tokenTask.cancel(true);
            tokenTask = null;
        }
        tokenTask = createTokenTask();
        // THREAD_POOL_EXECUTOR runs the request in parallel instead of queuing it behind other
        // AsyncTasks on the serial default executor.
        tokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 创建任务获取nimToken
     *
     * @return
     */
    private AsyncTask<String, Integer, NimTokenEntity> createTokenTask() {
        // doInBackground sends the blocking request 498 with the user token and parses the
        // response text as NimTokenEntity; any exception gives null. onPostExecute runs on the
        // main thread and logs in with the returned IM user id and token.
        return new AsyncTask<String, Integer, NimTokenEntity>() {
            @Override
            protected NimTokenEntity doInBackground(String... voids) {
                List<KeyValueData> params = new ArrayList<>();
                // The user token is read again here, so it may differ from the one checked in
                // startLogin.
                params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
                KeyValueRequest keyValueRequest = new KeyValueRequest(498, params, true);
                try {
                    NetworkClient2.sendPacket(keyValueRequest);
                    String responseText = (String) keyValueRequest.getData();
                    return JsonHelper.getInstance().fromJson(responseText, NimTokenEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(NimTokenEntity nimTokenEntity) {
                super.onPostExecute(nimTokenEntity);
                // A missing entity, a missing im_user or an empty token all take the retry branch.
                if (nimTokenEntity != null && nimTokenEntity.getIm_user()!=null&& !TextUtils.isEmpty(nimTokenEntity.getIm_user().getToken())) {
                    Log.d("NimLoginService", "获取nimToken:成功");
                    loginIm(nimTokenEntity.getIm_user().getUserId(),nimTokenEntity.getIm_user().getToken());
                }else{
                    Log.d("NimLoginService", "获取nimToken:数据错误");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startLogin();
                        }
                    }, 500);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // Runs instead of onPostExecute after a cancel, so a cancelled task never triggers
                // loginIm or a retry.
                Log.d("NimLoginService", "获取nimToken:cancel");
            }
        };
    }

    /**
     * 请求IM登录
     */
    final void loginIm(final String account,final String token) {
        // Aborts any earlier future so that only one SDK login is outstanding. Offline, it retries
        // every 2 s with the same credentials and no attempt limit.
        Log.d("NimLoginService", "登录IM");
        if (loginFuture != null) {
            loginFuture.abort();
            loginFuture = null;
        }
        //如果没网络,2秒后重试
        if (!NetworkUtil.isNetworkConnected()) {
            Log.d("NimLoginService","登录IM:网络未连接");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginIm(account,token);
                }
            }, 2000);
            return;
        }
        LoginInfo loginInfo = new LoginInfo(account,token);
        loginFuture = NIMClient.getService(AuthService.class).login(loginInfo);
        // LoginCallback removes the timeout message below on any outcome.
        loginFuture.setCallback(new LoginCallback(this,account,token));
        // For example, a login sent at t=0 with no answer runs loginIm again at t=5 s. That call
        // aborts the first future and arms a new 5-second message.
        Message message = Message.obtain(handler);
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("account",account);
        bundle.putString("nimToken",token);
        message.setData(bundle);
        handler.sendMessageDelayed(message,5000);//5秒超时
    }

    /**
     * 重置所有状态
     */
    private void resetState() {
        // Unlike onDestroy, this also nulls loginFuture. retryCount and tokenRequested are left
        // alone, and onStartCommand resets them when it starts a new run.
        loggingIn = false;
        handler.removeCallbacksAndMessages(null);
        if (loginFuture != null) {
            loginFuture.abort();
            loginFuture = null;
        }
        if (tokenTask != null && !tokenTask.isCancelled()) {
            tokenTask.cancel(true);
            tokenTask = null;
        }
    }

    /**
     * 请求nimToken
     */
    final void requestToken() {
        // Starts the server token request chain at attempt 0. The login retry runnables call it
        // while tokenRequested is false.
        this.requestTokenWithRetry(0);
    }

    /**
     * 带重试的请求nimToken
     */
    final void requestTokenWithRetry(int retryCount) {
        // Offline, nothing is sent or rescheduled, so the chain ends here.
        if (!NetworkUtil.isNetworkConnected()) {
            //未联网直接跳过
            return;
        }
        // Set before the request goes out, so later login failures repeat loginIm instead of
        // requesting a token again.
        tokenRequested = true;
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // Request 1023 sends the token as "usertoken". The callback carries this attempt number
        // for its own retry limit.
        RxHttpRequest.requestWithTypeToken(false, false, 1023, params, new TypeToken<LzyResponse<String>>() {
        }, new TokenRetryCallback(this, retryCount));
    }
}

/*
 * Tracks the SDK's data sync after login so callers can defer work until it ends.
 * syncStatusObserver records each status and, on SYNC_COMPLETED, runs every queued listener.
 * addSyncListener either answers at once or queues the listener behind a 10-second timeout that
 * releases the queue if sync is still BEGIN_SYNC. After listeners run, the state returns to
 * NO_BEGIN and the queue is emptied. Statuses arrive only after observeSyncStatus(true) has been
 * called.
 */
package com.talrevel.stock.chatroom;

import android.os.Handler;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听登录后的数据同步状态
 */
public class LoginSyncManager {

    private static final String TAG = "n";
    //最多等待10秒,超过10秒视为同步完成
    private static final int MAX_WAIT_SECONDS = 10;
    //同步状态
    private LoginSyncStatus syncStatus = LoginSyncStatus.NO_BEGIN;
    //所有等待同步完成的监听器
    private List<Observer<Void>> listeners = new ArrayList<>();
    //等待同步完成的任务
    private Runnable timeoutTask;
    private Handler handler;

    //单例
    static class InstanceHolder {
        /**
         * Created on the first getInstance call, when the holder class is initialized.
         */
        static final LoginSyncManager instance = new LoginSyncManager();
    }

    public static LoginSyncManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Status values other than BEGIN_SYNC and SYNC_COMPLETED are stored but trigger nothing.
     */
    Observer<LoginSyncStatus> syncStatusObserver = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus status) {
            syncStatus = status;
            if (status == LoginSyncStatus.BEGIN_SYNC) {
                Log.d("chat","im---LoginSyncStatus.BEGIN_SYNC");
            } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
                Log.d("chat","im---LoginSyncStatus.SYNC_COMPLETED");
                notifySyncFinished(false);
            }
        }
    };

    /**
     * 是否同步完成,如果同步完成,直接返回true,否则就排队等同步完成,返回false
     *
     * @param observer 同步完成监听器
     * @return true:同步完成, false:等待同步完成
     */
    public boolean addSyncListener(Observer<Void> observer) {
        //如果在初始状态或者已经完成同步,视为同步完成
        if (syncStatus == LoginSyncStatus.NO_BEGIN || syncStatus == LoginSyncStatus.SYNC_COMPLETED) {
            return true;
        } else {
            // An observer that is added twice is queued once and runs once.
            if (!listeners.contains(observer))
                listeners.add(observer);
            //初始化handler
            if (handler == null) {
                // Created lazily from ChatRoomHolder's context, so ChatRoomHolder.init must have
                // run before the first call that has to wait.
                handler = new Handler(ChatRoomHolder.getContext().getMainLooper());
            }
            //初始化超时任务
            if (timeoutTask == null) {
                timeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        //如果已经超时仍然没有回调,视为同步完成
                        if (syncStatus == LoginSyncStatus.BEGIN_SYNC) {
                            notifySyncFinished(true);
                        }
                    }
                };
            }
            //更新任务设置超时为10秒
            handler.removeCallbacks(timeoutTask);
            // Each waiting listener restarts the timer. For example, listeners added at t=0 s and
            // t=8 s make the timeout fire at t=18 s.
            handler.postDelayed(timeoutTask, MAX_WAIT_SECONDS * 1000);
            return false;
        }
    }

    /**
     * 监听同步状态
     *
     * @param register
     */
    public void observeSyncStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class)
                .observeLoginSyncDataStatus(syncStatusObserver, register);
    }


    /**
     * 同步完成,执行回调并移除超时任务
     *
     * @param timeout
     */
    private void notifySyncFinished(boolean timeout) {
        // handler is non-null whenever timeoutTask is, because both are created in the waiting
        // branch and the handler comes first.
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        for (Observer<Void> observer : listeners) {
            // Listeners get null because the event carries no value.
            observer.onEvent(null);
        }
        //重置为初始状态
        reset();
    }

    /**
     * 重置为初始状态
     */
    public void reset() {
        // Does not cancel a pending timeout. That timeout then finds NO_BEGIN and does nothing,
        // unless a new sync has begun by then.
        syncStatus = LoginSyncStatus.NO_BEGIN;
        listeners.clear();
    }
}

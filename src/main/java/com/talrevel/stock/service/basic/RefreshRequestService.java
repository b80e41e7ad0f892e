/*
 * Sends data requests on background threads and re-sends selected requests on a timer, passing
 * results and errors back to the current activity. sendRequest builds a DataPackage, runs it once
 * on an AsyncThread and, if the context asks for refresh, stores it in refreshCache under its
 * intentAction, which starts the timer. Each tick of RefreshTimerTask starts one AsyncThread per
 * cached package for that action. Errors go through setNetworkInfo to the handler, which runs the
 * UI callbacks. The activity, timer, running flag and cache live on one shared instance, with
 * mLock guarding changes to the cache.
 */
package com.talrevel.stock.service.basic;

import android.os.Handler;
import android.os.Message;

import com.talrevel.stock.QuoteDetailsActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.activity.main.DynamicActivity1;
import com.talrevel.stock.activity.main.GeniusActivity;
import com.talrevel.stock.activity.main.QuoteActivity1;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.request.DataPackage;
import com.talrevel.stock.data.resolver.binterface.DataResolveInterface;
import com.talrevel.stock.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.exception.ApplicationTimeOutException;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.network.Network;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 刷新定时器
 */
public class RefreshRequestService {

    private static RefreshRequestService refreshRequestService;

    /**
     * Request IDs that exclude one another in the refresh cache; only the keys are read, through
     * containsKey, so the value 1 is never used.
     */
    private static final HashMap<Integer, Integer> refreshExclude = new HashMap<Integer, Integer>();

    static {
        // 互相排斥的请求ID：新请求会替换刷新缓存中已有的同类请求
        refreshExclude.put(5, 1);
        refreshExclude.put(146, 1);
        refreshExclude.put(7, 1);
        refreshExclude.put(9, 1);
        refreshExclude.put(10, 1);
        refreshExclude.put(11, 1);
        refreshExclude.put(6, 1);
        refreshExclude.put(12, 1);
        refreshExclude.put(13, 1);
        refreshExclude.put(14, 1);
        refreshExclude.put(102, 1);
        refreshExclude.put(32, 1);
        refreshExclude.put(212, 1);
        refreshExclude.put(47, 1);
        refreshExclude.put(1, 1);
        refreshExclude.put(152, 1);
        refreshExclude.put(154, 1);
        refreshExclude.put(191, 1);
        refreshExclude.put(198, 1);
        refreshExclude.put(185, 1);
        refreshExclude.put(170, 1);
        refreshExclude.put(224, 1);
        refreshExclude.put(227, 1);
        refreshExclude.put(234, 1);
        refreshExclude.put(252, 1);
        refreshExclude.put(253, 1);
        refreshExclude.put(243, 1);
    }

    /**
     * Receives every result and UI callback; AsyncThread reads this field when a request finishes,
     * so a reply goes to whichever activity was set last.
     */
    private SystemBasicActivity activity;

    private Timer refreshTimer;

    private RefreshTimerTask refreshTimerTask;

    /**
     * At most one timer runs at a time; while this is true, startRefresh ignores calls for any
     * action.
     */
    private boolean isTimerRun;

    /**
     * Packages to re-send on each tick, keyed by intentAction; it is null until the first
     * addToRefreshCache and set back to null by stopTimer.
     */
    private HashMap<String, ArrayList<DataPackage>> refreshCache;

    private DataResolveInterface dataResolveInterface;

    /**
     * Guards changes to refreshCache and its lists, so the timer thread never walks a list while
     * another thread changes it.
     */
    private final Object mLock = new Object();

    /**
     * 数据返回之后，执行的一些Activity的UI操作
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by setNetworkInfo for a timeout with no network, and for every
                // ApplicationException.
                case 0: {
                    ToastTool.showToast("当前网络不稳定,请稍后再试");
                    break;
                }
                case 1: {
                    try {

                        // Any exception in this branch, including one from the casts, is printed
                        // and swallowed so the handler keeps running.
                        if (activity == null || activity.isFinishing()) return;
                        else if (activity instanceof SystemBasicListActivity) {
                            ((SystemBasicListActivity) activity).setList();

                        } else if (activity instanceof QuoteActivity1) {
                            ((QuoteActivity1) activity).setRefresh();

                        } else if (activity instanceof GeniusActivity) {
                            ((GeniusActivity) activity).refreshComplete();

                        } else if (activity instanceof DynamicActivity1) {
                            ((DynamicActivity1) activity).setRefresh();
                        } else if (activity instanceof QuoteDetailsActivity) {
                            ((SystemBasicScrollActivity) activity).refreshComplete();
                            ((SystemBasicScrollActivity) activity).endRefresh();
                            ImageUtil.isStartRequestMoreBoo = false;
                        } else if (activity instanceof SystemBasicScrollActivity) {
                            ((SystemBasicScrollActivity) activity).refreshComplete();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    // 重连
                    int requestID = msg.arg1;
                    // arg1 carries the request ID; clearing the restart flag means later timeouts
                    // take the other branches of setNetworkInfo.
                    activity.showUpdateToast(false, requestID);
                    activity.setReStartRequestBoo(false);
                    break;
                }
                case 3: {
                    int requestID = msg.arg1;
                    activity.showError(requestID);
                    break;
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Lazily creates the shared instance on the first call; later calls return that same object.
     */
    public static RefreshRequestService getInstance() {
        if (refreshRequestService == null) {
            refreshRequestService = new RefreshRequestService();
        }
        return refreshRequestService;
    }

    public void setActivity(SystemBasicActivity activity) {
        this.activity = activity;
    }

    public SystemBasicActivity getActivity() {
        return activity;
    }

    /**
     * If DataResolveInterfaceImpl.getInstance throws, the exception is dropped, null is returned
     * and the next call tries again.
     */
    public DataResolveInterface getDataResolveInterface() {
        if (dataResolveInterface == null) {
            try {
                dataResolveInterface = DataResolveInterfaceImpl.getInstance();
            } catch (Exception e) {

            }
        }
        return dataResolveInterface;
    }

    /**
     * 发送httpRequest的request请求
     *
     * @param intentAction
     * @param context
     */
    public void sendRequest(String intentAction, ActivityRequestContext context) {
        // The first send runs at once with isRefreshThread false; conflicting refresh entries are
        // removed before the new package is cached.
        DataPackage requestPackage = getDataResolveInterface().getRequestPackage(context);
        if (requestPackage != null) {
            new AsyncThread(intentAction, requestPackage, false).start();
            removeExcludeRequest(intentAction, requestPackage.getRequestID());
            if (context.isNeedRefresh()) {
                // For request 32 the cached copy is rebuilt after setType(1), so timed refreshes
                // send that variant while the first send used the caller's original type.
                if (requestPackage.getRequestID() == 32) {
                    context.setType(1);
                    requestPackage = getDataResolveInterface().getRequestPackage(context);
                }
                addToRefreshCache(intentAction, requestPackage);
            }

        }
    }

    /**
     * 开启定时刷新
     *
     * @param intentAction
     */
    public void startRefresh(String intentAction) {
        if (!isTimerRun && refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)) {
            refreshTimer = new Timer();
            refreshTimerTask = new RefreshTimerTask(intentAction);
            // The delay and the period are both one refresh interval, since sendRequest has
            // already sent the request once; the interval is read only here, so a changed setting
            // takes effect on the next start.
            refreshTimer.schedule(refreshTimerTask, getRefreshTime(intentAction), getRefreshTime(intentAction));

            isTimerRun = true;

            LogUtil.info("开始刷新", "start refresh " + intentAction);
        }
    }

    /**
     * Default 5 seconds, replaced by the configured period for the current connection if it is
     * positive. Example: on Wi-Fi with wifiRefreshPeriod 0 the result is 5000 ms; on mobile with
     * mobileRefreshPeriod 3 it is 3000 ms.
     */
    private long getRefreshTime(String intentAction) {
        int tempPeriod = 5;
        if (CommonDataManager.isWifi(activity)) {
            if (StockManager.wifiRefreshPeriod > 0)
                tempPeriod = StockManager.wifiRefreshPeriod;
        } else {
            if (StockManager.mobileRefreshPeriod > 0)
                tempPeriod = StockManager.mobileRefreshPeriod;
        }
        return tempPeriod * 1000;
    }

    /**
     * 停止定时刷新
     *
     * @param intentAction
     */
    public void stopRefresh(String intentAction) {
        if (isTimerRun) {
            if (refreshTimer != null)
                refreshTimer.cancel();
            if (refreshTimerTask != null) {
                refreshTimerTask.cancel();
            }
            isTimerRun = false;
            LogUtil.info("停止刷新", "stop refresh " + intentAction);
        }
    }

    /**
     * 停止定时器、清空定时器缓存
     */
    public void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }
        if (refreshCache != null) {
            refreshCache.clear();
            refreshCache = null;
        }
        isTimerRun = false;
        LogUtil.d("Destroy Timer", "......................");
    }

    /**
     * 从刷新列表中清除特定列表
     *
     * @param intentAction
     */
    public void removeFromRefreshCache(String intentAction) {
        // The timer is not stopped here; on its next tick the task finds no list for this action
        // and sends nothing.
        if (refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)) {
            synchronized (mLock) {
                refreshCache.remove(intentAction);
                LogUtil.info("取消缓存", "Clear " + intentAction + " refreshCache");
            }
        }
    }

    /**
     * 把对象放入到Map中
     *
     * @param intentAction
     * @param requestPackage
     */
    private void addToRefreshCache(String intentAction, DataPackage requestPackage) {
        // Keeps each request ID at most once per action: a cached package with the same ID is
        // removed, and the new one goes to the end. Example: list [7, 105] plus a new 7 gives
        // [105, new 7].
        synchronized (mLock) {
            if (refreshCache == null)
                refreshCache = new HashMap<String, ArrayList<DataPackage>>();
            if (refreshCache.isEmpty()) {
                ArrayList<DataPackage> packageList = new ArrayList<DataPackage>();
                packageList.add(requestPackage);
                refreshCache.put(intentAction, packageList);
                LogUtil.info("刷新缓存为空", "add 0x" + Integer.toHexString(requestPackage.getRequestID()) + " to " + intentAction);
            } else {
                ArrayList<DataPackage> packageList = refreshCache.get(intentAction);
                if (packageList != null) {
                    for (int ii = 0; ii < packageList.size(); ii++) {

                        DataPackage pack = packageList.get(ii);
                        if (pack.getRequestID() == requestPackage.getRequestID()) {
                            packageList.remove(ii);
                            LogUtil.info("删除刷新缓存中旧请求", "" + Integer.toHexString(requestPackage.getRequestID()) + " to " + intentAction);
                            break;
                        }
                    }
                } else {
                    packageList = new ArrayList<DataPackage>();
                }
                packageList.add(requestPackage);
                refreshCache.put(intentAction, packageList);
                LogUtil.info("刷新缓存有数据", "add 0x" + Integer.toHexString(requestPackage.getRequestID()) + " to " + intentAction);
            }
        }
        // Called outside the lock; if a timer is already running for any action, this has no
        // effect.
        startRefresh(intentAction);
    }

    /**
     * 当有其他请求时移除刷新请求
     *
     * @param requestID
     */
    private void removeExcludeRequest(String intentAction, int requestID) {

        // Only acts while the timer runs. If the new ID is in refreshExclude, the first cached
        // package whose ID is also in it is removed, and if that was 5 or 146 the first 105 goes
        // too. Example: cache [5, 105, 12] and new request 7 gives [12], and addToRefreshCache
        // then appends 7.
        if (isTimerRun) {
            synchronized (mLock) {
                if (refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)) {
                    boolean isExcludeRequest = refreshExclude.containsKey(requestID);
                    if (isExcludeRequest) {
                        ArrayList<DataPackage> requestList = refreshCache.get(intentAction);
                        int size = requestList.size();
                        for (int ii = 0; ii < size; ii++) {
                            DataPackage pack = requestList.get(ii);
                            if (refreshExclude.containsKey(pack.getRequestID())) {
                                requestList.remove(ii);
                                if (pack.getRequestID() == 5 || pack.getRequestID() == 146)
                                    removeList(requestList, 105);
                                LogUtil.info("删除刷新缓存中的排斥请求", Integer.toHexString(requestID) + " to " + intentAction);
                                // Leaving right after the removal keeps the saved size and the
                                // index from running past the shortened list.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 除当前股票的某些刷新数据
     *
     * @param requestList
     * @param requestCommand
     */
    private void removeList(ArrayList<DataPackage> requestList, int requestCommand) {
        // Removes the first match only and stops, so the shifted indices after remove are never
        // used.
        for (int ii = 0; ii < requestList.size(); ii++) {
            DataPackage pack = requestList.get(ii);
            if (pack.getRequestID() == requestCommand) {
                requestList.remove(ii);
                break;
            }
        }
    }

    /**
     * 返回错误信息或取消加载
     *
     * @param isRefreshThread
     * @param dataPackage
     */
    private void setNetworkInfo(boolean isRefreshThread, DataPackage dataPackage, int excepType) {

        // A done message is always queued first, ending any pull-to-refresh. excepType 1 means
        // timeout and 2 means ApplicationException; since type 2 always takes the network-down
        // branch, the error branch is reached only by a timeout while connected and without the
        // restart flag.
        if (activity != null && !activity.isFinishing()) {
            try {
                Message refreshDoneMsg = new Message();
                refreshDoneMsg.what = 1;
                handler.sendMessage(refreshDoneMsg);
                //如果是超时异常并且是在下拉的时候
                if (excepType == 1 && activity.isReStartRequestBoo()) {

                    //重连
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = dataPackage.getRequestID();
                    handler.sendMessage(msg);

                } else if ((excepType == 1 && !CommonDataManager.isNetworkConnected(activity)) || excepType == 2) {
                    //如果是超时异常并且网络是断开的

                    //提示网络断开
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);

                } else if ((excepType == 1 || excepType == 2) && CommonDataManager.isNetworkConnected(activity)) {
                    //如果是超时异常并且网络是联通的，并在有网情况下的异常
                    //显示TOAST出错信息
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = dataPackage.getRequestID();
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 定时刷新
     *
     */
    private class RefreshTimerTask extends TimerTask {
        private String intentAction;

        public RefreshTimerTask(String intentAction) {
            this.intentAction = intentAction;
        }

        @Override
        public void run() {
            // Runs on the Timer thread; the flags are checked before taking the lock, and the list
            // is walked inside it.
            if (isTimerRun && refreshCache != null && !refreshCache.isEmpty()) {
                synchronized (mLock) {
                    ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
                    if (refreshPack != null) {
                        for (int ii = 0; ii < refreshPack.size(); ii++) {

                            // One new thread per cached package on each tick, marked as a refresh
                            // thread.
                            new AsyncThread(intentAction, refreshPack.get(ii), true).start();

                        }
                    }

                }
            }

        }
    }

    /**
     * 子线程
     *
     */
    class AsyncThread extends Thread {

        boolean isRefreshThread = false;
        String intentAction;
        DataPackage dataPackage;

        public AsyncThread(String intentAction, DataPackage dataPackage, boolean isRefreshThread) {
            this.intentAction = intentAction;
            this.dataPackage = dataPackage;
            this.isRefreshThread = isRefreshThread;
        }

        @Override
        public void run() {
            try {
                // The same package object goes on to onReceive after this returns, and the
                // callbacks below run on this worker thread, not through the handler.
                Network.processPackage(dataPackage);
            } catch (ApplicationTimeOutException e) {
                // A timeout stops refreshing only when the device is offline, so timeouts on a
                // live connection keep the timer going.
                if (!CommonDataManager.isNetworkConnected(activity)) {
                    stopRefresh(intentAction);
                }
                setNetworkInfo(isRefreshThread, dataPackage, 1);
                activity.closeDialog(0);
                return;
            } catch (ApplicationException e) {
                stopRefresh(intentAction);
                setNetworkInfo(isRefreshThread, dataPackage, 2);
                activity.closeDialog(0);
                return;
            } catch (Exception e) {
                // Other exceptions only close the dialog and then fall through, so onReceive is
                // still called with the package.
                activity.closeDialog(0);
            }
            activity.onReceive(dataPackage.getRequestID(), dataPackage, isRefreshThread);
        }

    }

}

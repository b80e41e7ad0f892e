/*
 * Keeps a per-action cache of requests that a timer re-sends at a fixed interval, and sends every
 * request on its own thread. requestData resolves an ActivityRequestContext into a BaseRequest2
 * through the provider and sends it once; if the context asks for refresh, a possibly re-resolved
 * request is added to the cache and the timer is started. RefreshTask then starts a RequestThread
 * for each cached request of its action, and results, errors and UI updates go to the single
 * current activity, partly through uiHandler. Cache changes are guarded by cacheLock, and the
 * refreshing flag allows one timer at a time, so stopRefresh or destroy must run before another
 * action's timer can start.
 */
package com.talrevel.stock.service.basic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.DataResolver;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.exception.ApplicationTimeOutException;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.request.BaseRequest2;
import com.talrevel.stock.loader.api.StockListProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 请求刷新处理器
 */
public class RequestRefreshManager {

    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static RequestRefreshManager instance;
    /**
     * Maps an action string to the requests re-sent for it; null until the first addRequestToCache
     * and set back to null by destroy.
     */
    private HashMap<String, ArrayList<BaseRequest2>> requestCache;//待刷新的缓存
    private Timer refreshTimer;
    private RefreshTask refreshTask;//刷新任务
    private final Object cacheLock = new Object();//缓存对象，同步使用
    private SystemBasicActivity activity;
    /**
     * True from startRefresh until stopRefresh or destroy; while true, startRefresh does nothing,
     * and while false, removeConflictingRequest does nothing.
     */
    private boolean refreshing;//标记是否正在刷新
    /**
     * Filled on demand by getRequestBuilder.
     */
    private StockListProvider requestBuilder;//请求数据封装器

    //请求排斥优先级,值相同的时候，具有排斥性
    private static final HashMap<Integer, Integer> requestPriorities = new HashMap<Integer, Integer>();
    static {
        // Maps a request ID to an exclusion group; addRequestToCache drops a cached request whose
        // group equals the new one's, and removeConflictingRequest only considers IDs listed here.
        // IDs not listed only ever replace the same ID.
        requestPriorities.put(5, 1);
        requestPriorities.put(146, 1);
        requestPriorities.put(7, 1);
        requestPriorities.put(102, 1);
        requestPriorities.put(576, 1);
        requestPriorities.put(577, 1);
        requestPriorities.put(9, 1);
        requestPriorities.put(10, 1);
        requestPriorities.put(11, 1);
        requestPriorities.put(453, 1);
        requestPriorities.put(454, 1);
        requestPriorities.put(455, 1);
        requestPriorities.put(456, 1);
        requestPriorities.put(457, 1);
        requestPriorities.put(12, 1);
        requestPriorities.put(13, 1);
        requestPriorities.put(14, 1);
        requestPriorities.put(32, 1);
        requestPriorities.put(47, 2);
        requestPriorities.put(1, 2);
        requestPriorities.put(152, 2);
        requestPriorities.put(154, 2);
        requestPriorities.put(420, 2);
        requestPriorities.put(198, 2);
        requestPriorities.put(227, 3);
        requestPriorities.put(234, 3);
        requestPriorities.put(973, 3);
        requestPriorities.put(252, 3);
        requestPriorities.put(253, 3);
        requestPriorities.put(212, 4);
        requestPriorities.put(185, 4);
        requestPriorities.put(170, 4);
        requestPriorities.put(224, 4);
        requestPriorities.put(533, 4);
        requestPriorities.put(243, 4);
        requestPriorities.put(400, 4);
        requestPriorities.put(105, 4);
    }

    /**
     * Handler
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 tells the page its refresh is over; 2 and 3 carry the request ID in arg1. The
            // no-argument Handler runs on the looper of the thread that created this instance.
            switch (msg.what) {
                case 1:
                    try {
                        // The page may have closed between posting and handling, so nothing is
                        // called on it then.
                        if (activity == null || activity.isFinishing()) return;
                        // Picks the completion call by page type; other SystemBasicActivity
                        // subclasses get no call.
                        if (activity instanceof SystemBasicListActivity) {
                            ((SystemBasicListActivity) activity).setList();
                        } else if (activity instanceof SystemBasicScrollActivity) {
                            ((SystemBasicScrollActivity) activity).refreshComplete();
                        } else if(activity instanceof SystemBasicRecyclerActivity){
                            ((SystemBasicRecyclerActivity) activity).refreshComplete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    int restartRequestID = msg.arg1;
                    // Sent only for a timeout while the page's restart flag is set; the flag is
                    // cleared here so the toast is shown once.
                    activity.showUpdateToast(false, restartRequestID);
                    activity.setReStartRequestBoo(false);
                    break;
                case 3:
                    int failedRequestID = msg.arg1;
                    activity.showError(failedRequestID);
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Creates the shared instance on first call; later calls return the same object.
     */
    public static RequestRefreshManager getInstance() {
        if (instance == null) {
            instance = new RequestRefreshManager();
        }
        return instance;
    }

    /**
     * 设置当前所在的页面
     *
     * @param activity
     */
    public void setActivity(SystemBasicActivity activity) {
        // This page receives every callback, dialog close and error from all request threads,
        // including refresh threads started before the page was switched.
        this.activity = activity;
    }

    /**
     * 获取当前页面Activoty
     *
     * @return
     */
    public SystemBasicActivity getActivity() {
        return activity;
    }

    /**
     * 获取请求体
     *
     * @return
     */
    public StockListProvider getRequestBuilder() {
        // If DataResolver.getInstance throws, the exception is dropped, null is returned and the
        // next call tries again; requestData uses the result without a null check.
        if (requestBuilder == null) {
            try {
                requestBuilder = DataResolver.getInstance();
            } catch (Exception e) {
            }
        }
        return requestBuilder;
    }

    /**
     * 清除数据
     *
     * @param action
     */
    public void clearCache(String action) {
        // These checks run outside cacheLock; only the removal is locked. Clearing does not stop
        // the timer: each later tick finds no list and returns.
        if (requestCache == null || requestCache.isEmpty()) {
            return;
        }
        if (!requestCache.containsKey(action)) {
            return;
        }

        synchronized (cacheLock) {
            requestCache.remove(action);
            LogUtil.debug("取消缓存", "Clear " + action + " refreshCache");
        }
    }

    /**
     * Intent广播请求数据
     *
     * @param request 请求数据封装
     */
    public void requestData(String action, ActivityRequestContext request) {
        // A null result means nothing is sent and nothing is cached.
        BaseRequest2 dataPackage = getRequestBuilder().resolveRequestParams(request);
        if (dataPackage == null) return;
        dataPackage.setSkinMode(request.isSkinMode());
        dataPackage.setFragmentRequest(request.isFragmentRequest());
        dataPackage.setTag(request.getTag());
        //开启消息请求响应新线程
        new RequestThread(action, dataPackage, false).start();
        //删除缓存中具有排斥性的请求
        removeConflictingRequest(action, dataPackage.getRequestID());
        // The one-off send has already started, so the first answer never waits for the timer. For
        // IDs 32, 5, 6, 7, 420 and 105 the context is changed (type 1 and/or the boo flag) and
        // resolved again, so the cached request can differ from the one just sent; other IDs cache
        // the sent object itself.
        if (request.isNeedRefresh()) {
            if (dataPackage.getRequestID() == 32) {
                request.setType(1);
                dataPackage = getRequestBuilder().resolveRequestParams(request);
            }else if (dataPackage.getRequestID() == 5 || dataPackage.getRequestID() == 6 || dataPackage.getRequestID() == 7) {
                request.setBoo(request.isNeedRefresh());
                dataPackage = getRequestBuilder().resolveRequestParams(request);
            }else if(dataPackage.getRequestID() == 420){
                request.setType(1);
                request.setBoo(request.isNeedRefresh());
                dataPackage = getRequestBuilder().resolveRequestParams(request);
            }else if (dataPackage.getRequestID() == 105) {
                request.setType(1);
                request.setBoo(request.isNeedRefresh());
                dataPackage = getRequestBuilder().resolveRequestParams(request);
            }
            //加入刷新缓存
            addRequestToCache(action, dataPackage);
        }
    }

    /**
     * 剔除排斥请求
     *
     * @param action
     * @param requestID
     */
    private void removeConflictingRequest(String action, int requestID) {
        // Acts only while a timer is running.
        if (!refreshing) return;
        synchronized (cacheLock) {
            if (requestCache == null || requestCache.isEmpty()) return;
            if (!requestCache.containsKey(action)) return;
            if (!requestPriorities.containsKey(requestID)) return;
            ArrayList<BaseRequest2> cacheList = requestCache.get(action);
            // Stops at the first cached entry whose ID has a group: it is removed only if
            // ForeignTradeManager.isRequestAllowed accepts the pair, and when that entry is 5 or
            // 146 the first cached 105 is also removed. Entries after it are not examined, and
            // group values are not compared here.
            for (int i = 0, size = cacheList.size(); i < size; i++) {
                BaseRequest2 cacheRequest = cacheList.get(i);
                if (!requestPriorities.containsKey(cacheRequest.getRequestID())) continue;
                if(ForeignTradeManager.isRequestAllowed(requestID,cacheRequest.getRequestID())){
                    cacheList.remove(i);
                }
                if (cacheRequest.getRequestID() == 5 || cacheRequest.getRequestID() == 146) {
                    removeRequestByCommand(cacheList, 105);
                }
                LogUtil.debug("删除刷新缓存中的排斥请求", Integer.toHexString(requestID) + " to " + action);
                break;
            }
        }
    }

    /**
     * Removes only the first entry with the given ID; the loop ends right after removal, so the
     * shifted indexes are never read.
     */
    private void removeRequestByCommand(ArrayList<BaseRequest2> cacheList,int requestId){
        for (int i = 0, size = cacheList.size(); i < size; i++) {
            BaseRequest2 cacheRequest = cacheList.get(i);
            if (cacheRequest.getRequestID() == requestId) {
                cacheList.remove(i);
                break;
            }
        }
    }

    /**
     * 发送请求并回调结果的线程
     */
    class RequestThread extends Thread {
        /**
         * Refresh threads get the cached object itself, so every tick sends the same BaseRequest2
         * instance.
         */
        BaseRequest2 dataPackage;
        String action;
        /**
         * True when started by RefreshTask; passed on to onReceive and handleRequestException.
         */
        boolean isRefreshThread = false;

        public RequestThread(String action, BaseRequest2 dataPackage, boolean isRefreshThread) {
            this.action = action;
            this.dataPackage = dataPackage;
            this.isRefreshThread = isRefreshThread;
        }

        @Override
        public void run() {
            try {
                // Blocks this thread until the send returns or throws; on success onReceive gets
                // the same dataPackage object.
                NetworkClient2.sendPacket(dataPackage);
            } catch (ApplicationTimeOutException e) {//超时异常
                // On timeout the timer is stopped only when the network is reported available;
                // with no network it keeps ticking.
                if (AppEnvironment.isNetworkAvailable(activity)){
                    stopRefresh(action);
                }
                handleRequestException(isRefreshThread, dataPackage, 1);
                activity.closeDialog(0);
                activity.requestErrorCallBack(dataPackage.getRequestID(), e);
                return;
            } catch (ApplicationException e) {//异常
                stopRefresh(action);
                handleRequestException(isRefreshThread, dataPackage, 2);
                activity.closeDialog(0);
                activity.requestErrorCallBack(dataPackage.getRequestID(), e);
                return;
            } catch (Exception e) {
                activity.closeDialog(0);
                activity.requestErrorCallBack(dataPackage.getRequestID(), e);
            }
            activity.onReceive(dataPackage.getRequestID(), dataPackage, isRefreshThread);//成功和服务器交互后的回调
        }
    }

    /**
     * 处理请求随后失败情况
     *
     * @param isRefreshThread 是否是刷新线程
     * @param dataPackage     请求体
     * @param excepType       异常类型，1表示超时异常，2表示异常
     */
    private void handleRequestException(boolean isRefreshThread, BaseRequest2 dataPackage, int excepType) {
        // Posts what 1 first so the page ends its refresh state, then at most one follow-up.
        // Timeout with restart flag set posts 2; timeout with network, or any type 2 error, posts
        // what 0, for which handleMessage has no case; only a timeout without network and without
        // the flag reaches 3.
        if (activity == null || activity.isFinishing()) return;
        try {
            Message msg = new Message();
            msg.what = 1;
            uiHandler.sendMessage(msg);
            if (excepType == 1 && activity.isReStartRequestBoo()) {
                Message followUp = new Message();
                followUp.what = 2;
                followUp.arg1 = dataPackage.getRequestID();
                uiHandler.sendMessage(followUp);
            } else if ((excepType == 1 && AppEnvironment.isNetworkAvailable(activity)) || excepType == 2) {
                Message followUp = new Message();
                followUp.what = 0;
                uiHandler.sendMessage(followUp);
            } else if ((excepType == 1 || excepType == 2) && !AppEnvironment.isNetworkAvailable(activity)) {//提示数据获取失败
                Message followUp = new Message();
                followUp.what = 3;
                followUp.arg1 = dataPackage.getRequestID();
                uiHandler.sendMessage(followUp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加请求到刷新缓存中
     *
     * @param action
     * @param dataPackage
     */
    private void addRequestToCache(String action, BaseRequest2 dataPackage) {
        // The whole cache update is under cacheLock; startRefresh runs after the lock is released.
        synchronized (cacheLock) {
            if (requestCache == null) {
                requestCache = new HashMap<String, ArrayList<BaseRequest2>>();
            }
            // With an empty map the request starts a new list without any exclusion checks.
            if (requestCache.isEmpty()) {
                ArrayList<BaseRequest2> cacheList = new ArrayList<BaseRequest2>();
                cacheList.add(dataPackage);
                requestCache.put(action, cacheList);
                LogUtil.debug("刷新缓存为空", "add 0x" + Integer.toHexString(dataPackage.getRequestID()) + " to " + action);
            } else {
                ArrayList<BaseRequest2> cacheList = requestCache.get(action);
                if (cacheList != null) {
                    for (int i = 0; i < cacheList.size(); i++) {
                        BaseRequest2 rt = cacheList.get(i);
                        // Example: list [5, 47, 227] and new request 7 (group 1): 5 is in group 1
                        // and is removed, 47 (group 2) and 227 (group 3) stay, then 7 is appended,
                        // giving [47, 227, 7]. i-- keeps the index on the element that shifted
                        // into the removed slot.
                        if (rt.getRequestID() == dataPackage.getRequestID()) {
                            cacheList.remove(i--);
                            LogUtil.debug("删除刷新缓存中旧请求", Integer.toHexString(dataPackage.getRequestID()) + " to " + action);
                            continue;
                        }

                        if (requestPriorities.get(dataPackage.getRequestID()) != null && requestPriorities.get(rt.getRequestID()) != null &&
                                requestPriorities.get(dataPackage.getRequestID()).equals(requestPriorities.get(rt.getRequestID()))) {
                            cacheList.remove(i--);
                            LogUtil.debug("删除刷新缓存中排斥请求", rt.getRequestID() + " to " + action);
                        }
                    }
                } else {
                    cacheList = new ArrayList<BaseRequest2>();
                }
                cacheList.add(dataPackage);
                // Stores the new list when the action had none; for an existing list the put is
                // the same object.
                requestCache.put(action, cacheList);
                LogUtil.debug("刷新缓存有数据", "add 0x" + Integer.toHexString(dataPackage.getRequestID()) + " to " + action);
            }
        }
        // Does nothing while another action is refreshing, so this action's cached requests wait
        // until that timer stops.
        startRefresh(action);
    }

    /**
     * 开启数据请求刷新(启动一个定时器,间隔时间按网络类型决定，内部进行数据请求，发送数据刷新缓存中的所有请求)
     *
     * @param action
     */
    public void startRefresh(String action) {
        // These checks run outside cacheLock.
        if (refreshing) return;
        if (requestCache == null || requestCache.isEmpty()) return;
        if (!requestCache.containsKey(action)) return;
        refreshTimer = new Timer();
        refreshTask = new RefreshTask(action);
        // The first tick comes one interval after starting, since requestData already sent once.
        // The interval is read only here, so a change of network type applies from the next start.
        refreshTimer.schedule(refreshTask, getRefreshInterval(action), getRefreshInterval(action));
        refreshing = true;
        LogUtil.debug("开始刷新", "start refresh " + action);
    }

    /**
     * 停止数据请求刷新
     *
     * @param action
     */
    public void stopRefresh(String action) {
        // The action argument is only logged; whichever timer is running is cancelled. The
        // cancelled objects stay in the fields until replaced by startRefresh or cleared by
        // destroy.
        if (!refreshing) return;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        refreshing = false;
        LogUtil.debug("停止刷新", "stop refresh " + action);
    }

    /**
     * 获取刷新间隔时间
     *
     * @param action
     * @return
     */
    private long getRefreshInterval(String action) {
        int interval;
        // Example: on Wi-Fi with wifiPeriod 3 the result is 3000 ms; a period of 0 or less falls
        // back to 5, giving 5000 ms. Periods are in seconds.
        if (AppEnvironment.isWifiConnected(activity)) {
            interval = MarketTypeUtil.wifiPeriod > 0 ? MarketTypeUtil.wifiPeriod : 5;
        } else {
            interval = MarketTypeUtil.mobilePeriod > 0 ? MarketTypeUtil.mobilePeriod : 5;
        }
        return interval * 1000;
    }

    /**
     * 刷新定时任务
     */
    private class RefreshTask extends TimerTask {
        private String action;

        public RefreshTask(String action) {
            this.action = action;
        }

        @Override
        public void run() {
            // Runs on the Timer's background thread. One thread per cached request is started
            // under cacheLock, but the sends run outside it, so slow answers can overlap the next
            // tick.
            if (!refreshing) return;
            if (requestCache == null || requestCache.isEmpty()) return;
            synchronized (cacheLock) {
                if (requestCache == null) return;
                ArrayList<BaseRequest2> cacheList = requestCache.get(action);
                if (cacheList == null || cacheList.size() <= 0) return;
                for (int i = 0; i < cacheList.size(); i++) {
                    try {
                        // A failure starting one thread does not stop the rest of the list.
                        new RequestThread(action, cacheList.get(i), true).start();
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        }
    }

    /**
     * 移除某个请求
     *
     * @param action
     * @param dataPackage
     */
    public void removeRequest(String action, int dataPackage) {
        // Removes every entry with this ID, unlike removeRequestByCommand; an emptied list stays
        // in the map and the timer keeps running.
        synchronized (cacheLock) {
            if (requestCache == null || requestCache.isEmpty()) return;
            if (!requestCache.containsKey(action)) return;
            ListIterator<BaseRequest2> iterator = requestCache.get(action).listIterator();
            while (iterator.hasNext()) {
                BaseRequest2 cacheRequest = iterator.next();
                if (cacheRequest.getRequestID() == dataPackage) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 移除一系列请求
     *
     * @param action
     * @param dataPackages
     */
    public void removeRequests(String action, int... dataPackages) {
        // For each given ID, every matching entry of the action's list is removed.
        synchronized (cacheLock) {
            if (requestCache == null || requestCache.isEmpty()) return;
            for (int item : dataPackages) {
                if (!requestCache.containsKey(action)) return;
                ListIterator<BaseRequest2> iterator = requestCache.get(action).listIterator();
                while (iterator.hasNext()) {
                    BaseRequest2 cacheRequest = iterator.next();
                    if (cacheRequest.getRequestID() == item) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 销毁当前对象
     */
    public void destroy() {
        // Stops the timer and drops the cache; the instance and its activity stay, and the next
        // addRequestToCache creates a new map.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        synchronized (cacheLock) {
            if (requestCache != null) {
                requestCache.clear();
                requestCache = null;
            }
        }
        refreshing = false;
        LogUtil.print("Destroy Timer", "......................");
    }
}

/*
 * Sends request packages on background threads and re-sends the ones marked for refresh on a
 * timer. sendRequest builds a package through the data resolver and starts an AsyncThread for it.
 * When the request asks for refresh, it also stores the package in refreshCache under its intent
 * action, which starts the timer. Each timer tick starts a fresh AsyncThread for every package
 * cached under the timer's action. Results go to the current activity's onReceive; failures post
 * messages to a Handler that ends the refreshing state and may show a toast. refreshCache is
 * shared with the timer thread and is changed only under mLock.
 */
package com.nortavo.trade;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 数据刷新请求服务
 */
public class RealRefreshRequestService {
    private static RealRefreshRequestService refreshRequestService;//刷新服务类
    private RealDataResolveInterface dataResolveInterface;//数据解析接口
    private RealSystemBasicActivity activity;
    private Timer refreshTimer;//刷新计时器
    private RefreshTimerTask refreshTimerTask;//刷新计时器的Task
    /**
     * Keyed by intent action; each list holds at most one package per request ID, in the order the
     * packages were last sent.
     */
    private HashMap<String, ArrayList<RealDataPackage>> refreshCache;//刷新请求缓存
    /**
     * Static and shared by all actions; only its keys are read, as request IDs whose cached
     * packages displace one another.
     */
    private static final HashMap<Integer, Integer> refreshExclude = new HashMap<Integer, Integer>();//刷新排除请求号
    /**
     * Allows only one timer at a time; startRefresh does nothing while this is true.
     */
    private boolean isTimerRun;//当前计时器是否被执行
    private final Object mLock = new Object();

    public static RealRefreshRequestService getInstance() {
        if (refreshRequestService == null) {
            refreshRequestService = new RealRefreshRequestService();
        }
        return refreshRequestService;
    }

    /**
     * 设置请求上下文
     */
    public void setActivity(RealSystemBasicActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取请求上下文
     */
    public RealSystemBasicActivity getActivity() {
        return activity;
    }

    /**
     * 获取数据解析实例
     */
    public RealDataResolveInterface getDataResolveInterface() {
        // Created lazily. If getInstance throws, the exception is swallowed and null is returned,
        // and the next call tries again.
        if (dataResolveInterface == null) {
            try {
                dataResolveInterface = RealDataResolveInterfaceImpl.getInstance();
            } catch (Exception e) {
            }
        }
        return dataResolveInterface;
    }

    /**
     * 封装请求包，启动请求线程
     */
    public void sendRequest(String intentAction, RealRequestContext requestContext) {
        RealDataPackage requestPackage = getDataResolveInterface().getRequestPackage(requestContext);
        if (requestPackage != null) {
            // The first send happens at once, whether or not the request is cached for refresh.
            new AsyncThread(intentAction, requestPackage, false).start();//启动异步线程
            // Runs before the package is cached, so an excluded package already in the cache is
            // dropped and the new one added just after takes its place.
            removeExcludeRequest(intentAction, requestPackage.getRequestID());
            if (requestContext.isNeedRefresh()) {//是否加入请求缓存以便刷新
                addToRefreshCache(intentAction, requestPackage);
            }
        }
    }

    /**
     * 开启刷新计时器
     */
    public void startRefresh(String intentAction) {
        // Starts only if no timer is running and the action already has cached packages. A second
        // action cached while another action's timer runs gets no timer of its own.
        if (!isTimerRun && refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)) {
            refreshTimer = new Timer();
            refreshTimerTask = new RefreshTimerTask(intentAction);
            // The first tick comes 1000 ms after scheduling and then every 3000 ms, since
            // getRefreshTime returns that for every action.
            refreshTimer.schedule(refreshTimerTask, 1000, getRefreshTime(intentAction));
            isTimerRun = true;
        }
    }

    /**
     * 获取刷新时间(毫秒)
     */
    private long getRefreshTime(String intentAction) {
        return 3000;
    }

    /**
     * 关闭刷新计时器
     */
    public void stopRefresh(String intentAction) {
        // Cancels the one running timer whatever action is passed, but keeps refreshCache, so a
        // later startRefresh for a cached action resumes resending.
        if (isTimerRun) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            if (refreshTimerTask != null) {
                refreshTimerTask.cancel();
            }
            isTimerRun = false;
        }
    }

    /**
     * 停止计时器并销毁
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
        // With the map dropped, the next addToRefreshCache builds a new one.
        synchronized (mLock) {
            if (refreshCache != null) {
                refreshCache.clear();
                refreshCache = null;
            }
        }
        isTimerRun = false;
    }

    /**
     * 从刷新缓存中移除指定的key
     */
    public void removeFromRefreshCache(String intentAction) {
        // The timer keeps running; its task finds no list for this action and sends nothing.
        if (refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)) {
            synchronized (mLock) {
                refreshCache.remove(intentAction);
            }
        }
    }

    /**
     * 添加到刷新缓存
     */
    private void addToRefreshCache(String intentAction, RealDataPackage requestPackage) {
        synchronized (mLock) {
            if (refreshCache == null) {//如果没有缓存则重新创建
                refreshCache = new HashMap<String, ArrayList<RealDataPackage>>();
            }
            // When the map is empty, any action starts a fresh list holding just this package.
            if (refreshCache.isEmpty()) {//如果还没有任务则重新创建一份请求列表并添加
                ArrayList<RealDataPackage> packageList = new ArrayList<RealDataPackage>();
                packageList.add(requestPackage);
                refreshCache.put(intentAction, packageList);
            } else {
                ArrayList<RealDataPackage> packageList = refreshCache.get(intentAction);//获取已有任务列表
                if (packageList != null) {//如果任务存在则判断是否有相同任务请求号
                    // Only the first package with the same request ID is removed, then the new one
                    // is appended; for example, a list of IDs [5, 7] receiving 5 becomes [7, 5].
                    for (int ii = 0; ii < packageList.size(); ii++) {
                        RealDataPackage pack = packageList.get(ii);
                        if (pack.getRequestID() == requestPackage.getRequestID()) {//如果有相同请求号，先移除，后添加最新请求
                            packageList.remove(ii);
                            break;
                        }
                    }
                } else {
                    packageList = new ArrayList<RealDataPackage>();
                }
                packageList.add(requestPackage);
                refreshCache.put(intentAction, packageList);
            }
        }
        // Called outside the lock; if a timer is already running this does nothing.
        startRefresh(intentAction);
    }

    /**
     * 移除需要排除的请求（自动排除）
     */
    private void removeExcludeRequest(String intentAction, int requestID) {
        if (isTimerRun) {//如果刷新计时器在启动则移除排除请求
            synchronized (mLock) {
                if (refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)) {
                    // Acts only when the incoming ID is listed in refreshExclude. It then removes
                    // just the first cached package of this action whose ID is also listed.
                    boolean isExcludeRequest = refreshExclude.containsKey(requestID);
                    if (isExcludeRequest) {
                        ArrayList<RealDataPackage> requestList = refreshCache.get(intentAction);
                        int size = requestList.size();
                        for (int ii = 0; ii < size; ii++) {
                            RealDataPackage pack = requestList.get(ii);
                            if (refreshExclude.containsKey(pack.getRequestID())) {
                                requestList.remove(ii);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置网络状态信息
     */
    private void setNetworkInfo(boolean isRefreshThread, RealDataPackage dataPackage, int excepType) {
        if (activity != null && !activity.isFinishing()) {
            try {
                Message msg2 = new Message();
                msg2.what = 1;
                handler.sendMessage(msg2);

                // Message 1 is always posted while the activity is alive. The toast message 0
                // follows for an application error (type 2), or for a timeout (type 1) when no
                // network is connected.
                if (excepType == 1 && !RealCommonDataManager.isNetworkConnected(activity) || excepType == 2) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that creates the singleton; this lets worker threads pass UI work to that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    RealToastTool.showToast("当前网络不稳定,请稍后再试");
                    break;
                case 1:
                    try {
                        if (activity != null && !activity.isFinishing()) {
                            // Lets list screens and scroll screens leave their refreshing state
                            // after a failed request.
                            if (activity instanceof RealSystemBasicListActivity) {
                                ((RealSystemBasicListActivity) activity).setList();
                            } else if (activity instanceof RealSystemBasicScrollActivity) {
                                ((RealSystemBasicScrollActivity) activity).refreshComplete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 异步线程，用于网路数据的获取
     */
    class AsyncThread extends Thread {
        String intentAction;//提交动作
        RealDataPackage dataPackage;//网络数据包
        boolean isRefreshThread = false;//是否是刷新请求判断

        public AsyncThread(String intentAction, RealDataPackage dataPackage, boolean isRefreshThread) {
            super();
            this.intentAction = intentAction;
            this.dataPackage = dataPackage;
            this.isRefreshThread = isRefreshThread;
        }

        @Override
        public void run() {
            try {
                RealNetwork.processPackage(dataPackage);//发送数据包并且获取数据包
            } catch (RealApplicationTimeOutException ae) {
                //当网络异常后则暂停刷新线程
                if (!RealCommonDataManager.isNetworkConnected(activity)) {
                    // A timeout keeps the timer going while the device is still connected and
                    // stops it only when the network is gone.
                    stopRefresh(intentAction);
                }
                setNetworkInfo(isRefreshThread, dataPackage, 1);
                activity.closeDialog(0);
                return;
            } catch (RealApplicationException ae1) {
                // An application error always stops the timer and always shows the toast.
                stopRefresh(intentAction);
                setNetworkInfo(isRefreshThread, dataPackage, 2);
                activity.closeDialog(0);
                return;
            } catch (Exception e) {
                // Other exceptions close the dialog and do not reach onReceive.
                activity.closeDialog(0);
                return;
            }
            // Reads the shared activity field at this moment, so if setActivity has switched
            // screens since the request was sent, the result goes to the newer activity.
            activity.onReceive(dataPackage.getRequestID(), dataPackage);//传递封装数据给对应的Activity
        }
    }

    private class RefreshTimerTask extends TimerTask {
        private String intentAction;

        public RefreshTimerTask(String intentAction) {
            super();
            this.intentAction = intentAction;
        }

        @Override
        public void run() {
            // Checks outside the lock first, then reads refreshCache again inside, because
            // stopTimer may set it to null in between.
            if (isTimerRun && refreshCache != null && !refreshCache.isEmpty()) {
                synchronized (mLock) {
                    ArrayList<RealDataPackage> refreshPack = refreshCache != null ? refreshCache.get(intentAction) : null;
                    if (refreshPack != null) {
                        // Holding mLock while starting threads keeps addToRefreshCache and
                        // removeExcludeRequest from changing the list mid-loop; each tick resends
                        // every cached package of this action.
                        for (int ii = 0; ii < refreshPack.size(); ii++) {
                            new AsyncThread(intentAction, refreshPack.get(ii), true).start();//启动异步线程请求
                        }
                    }
                }
            }
        }
    }
}

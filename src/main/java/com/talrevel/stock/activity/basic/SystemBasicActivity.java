/*
 * Base activity that moves request contexts from callers to a shared RequestRefreshManager and
 * carries the results back to the UI. Callers queue ActivityRequestContext objects, a main-thread
 * Handler drains the queue into the manager, and results or errors posted from any thread through
 * onReceive or requestErrorCallBack reach the abstract updateViewData methods and every registered
 * ResponseListener on the main thread. Lifecycle callbacks register the activity as current with
 * the request managers and start or stop periodic refresh under a key equal to the class simple
 * name. The first resume of a session loads shared app data once, and onStop saves it when the app
 * is no longer alive. Helpers cover dialogs, status bar styling, the keyboard and navigation that
 * passes a context under the "initRequest" extra.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.Splash;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.main.fragment.find.audio.AudioService;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StockTopicNumManager;
import com.talrevel.stock.data.manager.UiModeType;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.request.BaseRequest2;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.push.SubmitTokenManager;
import com.talrevel.stock.service.basic.RequestRefreshManager;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.ui.component.loading.LoadingDialog;
import com.talrevel.stock.util.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class SystemBasicActivity extends AppCompatActivity implements DialogHelper.DialogActionListener {
    /**
     * Ids for showDialog and onCreateDialog; only Process_Dialog is built here, and any other id
     * goes to the superclass.
     */
    public static final int Process_Dialog = 0;
    public static final int Syn_Dialog = 1;
    /**
     * Message codes for mHandler: SERVICE_OK drains the request queue, and DATA_UPDATE and
     * DATA_ERROR deliver a result or a failure.
     */
    private static final int SERVICE_OK = 1;
    private static final int DATA_UPDATE = 2;
    private static final int DATA_ERROR = 3;
    /**
     * Static, so one lock is shared by every instance of every subclass; queue additions and
     * drains in all activities are serialized against each other.
     */
    private static final Object mLock = new Object();
    /**
     * Context read from the launching intent's "initRequest" extra by getInitBundle.
     */
    protected ActivityRequestContext initRequest; // 请求空间内容
    protected String innerCode;//内码变量
    protected int requestID; // 请求id
    protected RequestRefreshManager refreshRequestManager;// 刷新工具
    /**
     * 是否自动发送初始请求
     */
    protected boolean autoRequestFlag = true;
    /**
     * Set true on every onResume and false on onStop; showSuccessToast consumes it, so only the
     * first result after a resume reaches showUpdateToast.
     */
    private boolean reStartRequestBoo = false;
    /**
     * Key for all RequestRefreshManager calls from this activity; it is assigned only in onResume,
     * so two live instances of the same subclass share one key.
     */
    private String intentAction;
    /**
     * Overwritten by each DATA_UPDATE before updateViewData runs, so a subclass reading
     * isRefreshState there sees the flag of the result being delivered.
     */
    private boolean refreshState = false;
    /**
     * Set to null in onDestroy, which is why the methods that use it check for null.
     */
    private List<ResponseListener> listenerList = new ArrayList<>();
    public CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Tracks whether the process dialog was created, so closeDialog removes it only once.
     */
    private boolean isShowProcessDialog = false;//当前ProcessDialog是否显示

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle data = null;
            int handleID = 0;
            switch (msg.what) {
                case DATA_UPDATE:
                    data = msg.getData();
                    handleID = data.getInt("requestID");
                    String resultData = data.getString("resultData");
                    String tag = data.getString("tag");
                    boolean refresh = data.getBoolean("refresh");
                    // Stored before the updateViewData calls so subclasses can read it inside
                    // them.
                    setRefreshState(refresh);
                    // Both overloads run for every result; a subclass may act in either or both.
                    updateViewData(handleID, resultData);
                    updateViewData(handleID, resultData, tag);
                    boolean isFragmentRequest = data.getBoolean("isFragmentRequest", false);
                    if (listenerList != null) {
                        for (int i = 0; i < listenerList.size(); i++) {
                            // Every listener gets every result; filtering by request id or tag is
                            // up to the listener.
                            listenerList.get(i).nestedFragmentResponseCallBack(handleID, resultData, data.getString("tag"));
                        }
                    }
                    break;
                case DATA_ERROR:
                    data = msg.getData();
                    handleID = data.getInt("requestID");
                    // The exception travels through the Bundle as a Serializable.
                    Exception e = (Exception) data.getSerializable("exception");
                    if (listenerList != null && !listenerList.isEmpty()) {
                        for (int i = 0; i < listenerList.size(); i++) {
                            listenerList.get(i).responseErrorCallBack(handleID, e);
                        }
                    }
                    // Listeners are told first, then the activity's own error hook runs.
                    onRequestErrorCallBack(handleID, e);
                    break;
                case SERVICE_OK:
                    sendRequest();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    private LoadingDialog loadingDialog;
    /**
     * 请求队列
     */
    private final Vector<ActivityRequestContext> requestCache = new Vector<>();

    /**
     * No duplicate check: a listener added twice is called twice per result.
     */
    public void addNestedFragmentResponseListener(ResponseListener listener) {
        listenerList.add(listener);
    }

    public void removeNestedFragmentResponseListener(ResponseListener listener) {
        if (listenerList != null) {
            // List.remove drops only the first matching entry.
            listenerList.remove(listener);
        }
    }

    /**
     * Called from onCreate. A request is queued and the progress dialog shown only when the
     * context's request id is above 0 and autoRequestFlag is true, so a subclass must clear the
     * flag before calling super.onCreate to suppress it.
     */
    public void getInitBundle() {
        Intent intent = this.getIntent();
        if (intent == null)
            return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
        if (initRequest != null && initRequest.getRequestID() > 0) {
            if (autoRequestFlag) {
                this.showDialog(Process_Dialog);
                addRequestToRequestCache(initRequest);
            }
        }
    }

    /**
     * Unlike the no-argument form, this skips the request id check and shows the progress dialog
     * whenever a context is present, even when autoRequestFlag is false and nothing is queued.
     */
    public void getInitBundle(Intent initIntent) {
        if (initIntent == null)
            return;
        Bundle bundle = initIntent.getExtras();
        if (bundle == null) {
            return;
        }
        initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
        if (initRequest != null) {
            this.showDialog(Process_Dialog);
            if (autoRequestFlag) {
                addRequestToRequestCache(initRequest);
            }
        }
    }

    /**
     * Only marks and queues the request; the send happens later in sendRequest on the main thread.
     * Several additions made before the handler runs go out in one drain, and the later SERVICE_OK
     * messages then find an empty queue.
     */
    public void addRequestToRequestCache(ActivityRequestContext requestContext) {
        if (requestContext == null) {
            return;
        }
        synchronized (mLock) {
            setRefresh(requestContext);
            requestCache.add(requestContext);
        }
        // Posted after the lock is released, so the handler never waits on it here.
        mHandler.sendEmptyMessage(SERVICE_OK);
    }

    /**
     * 标记需要定时刷新的请求
     */
    private void setRefresh(ActivityRequestContext requestContext) {
        // Example: id 5 with type 1 or -1 stays unmarked, while id 5 with type 0 is marked; id 105
        // is marked whatever its type. Any other id is left as it is, and the flag is never
        // cleared here.
        if (requestContext == null) {
            return;
        }
        try {
            int requestId = requestContext.getRequestID();
            if (requestId == 5
                    || requestId == 7 || requestId == 146
                    || requestId == 6 || requestId == 102) {
                int type = requestContext.getType();
                if (type != 1 && type != -1) {
                    requestContext.setNeedRefresh(true);
                }
            } else if (requestId == 105 || requestId == 1 || requestId == 420
                    || requestId == 32 || requestId == 185
                    || requestId == 224 || requestId == 533
                    || requestId == 562 || requestId == 579
                    || requestId == 580 || requestId == 651 ||
                    requestId == 400) {
                requestContext.setNeedRefresh(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求队列处理
     */
    private void sendRequest() {
        // The whole pass holds mLock, so a context added from another thread waits until after
        // clear() and is sent by the next drain instead of being lost between the loop and the
        // clear.
        synchronized (mLock) {
            if (requestCache.isEmpty()) {
                return;
            }
            for (int i = 0; i < requestCache.size(); i++) {
                ActivityRequestContext requestContext = requestCache.get(i);
                if (requestContext != null) {
                    // Each context is passed with intentAction, so it is grouped under this
                    // activity's key for later refresh, removal and cache clearing.
                    refreshRequestManager.requestData(intentAction, requestContext);
                }
            }
            requestCache.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the system is recreating this activity; the package's launch
        // intent is started, and this activity still runs the rest of onCreate.
        if (null != savedInstanceState) {
            Log.i("savedInstance", savedInstanceState.toString());
            final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Registration comes before getInitBundle because the requests it queues are sent through
        // refreshRequestManager.
        this.refreshRequestManager = RequestRefreshManager.getInstance();
        refreshRequestManager.setActivity(this);
        RequestManager.setActivity(this);
        RequestManager2.setCurrentActivity(this);
        getInitBundle();
        AppActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns no dialog once finishing, so a late showDialog builds nothing.
        if (this.isFinishing()) {
            return null;
        }
        switch (id) {
            case Process_Dialog:
                // closeDialog uses removeDialog rather than dismissing, so each showDialog after a
                // close runs this again and builds a new dialog.
                isShowProcessDialog = true;
                ProgressDialog processDialog = new ProgressDialog(this, R.style.Theme_AppCompat_Dialog_Alert);
                processDialog.setMessage("加载中，请稍候...");
                return processDialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Only Process_Dialog is handled; other ids are ignored, and when finishing the flag stays
     * set.
     */
    public void closeDialog(int id) {
        if (this.isFinishing()) {
            return;
        }
        if (isShowProcessDialog && id == Process_Dialog) {
            removeDialog(id);
            isShowProcessDialog= false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mDisposables != null){
            mDisposables.clear();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The list is emptied and nulled, and pending handler messages are dropped on the next
        // lines, so no queued result reaches listeners after destroy.
        listenerList.clear();
        listenerList = null;
        mHandler.removeCallbacksAndMessages(null);
        // Clears every request registered under this activity's key.
        this.removeFromRefreshCache();

        // The count is read before this activity leaves the stack on the next line; the preference
        // is reset only when it is exactly 5.
        if (AppActivityStack.getActivityCount() == 5) {
            SharedPreferencesManager.putIntPreference(this, "dynamic_notlogin_tips", 0);
        }
        AppActivityStack.getInstance().finishActivity(this);
    }

    private void removeFromRefreshCache() {
        if (this.refreshRequestManager != null)
            refreshRequestManager.clearCache(intentAction);
    }

    @Override
    protected void onPause() {
        // Periodic refresh for this key stops whenever the activity leaves the foreground and
        // restarts in onResume.
        this.stopRefresh();
        super.onPause();
        // The analytics agent is called only once the privacy-gated SDKs are initialized; onResume
        // uses the same check.
        if (MyApplication.getInstance().isNeedPrivacyPermissionSDkInited()) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        AudioService.Companion.onActivityResume(this, true);
        // Re-registered on each resume because these managers track a single current activity,
        // which another activity may have replaced.
        refreshRequestManager.setActivity(this);
        RequestManager.setActivity(this);
        RequestManager2.setCurrentActivity(this);
        DialogHelper.setActivity(this);
        DialogTool.setActivity(this);
        // intentAction must be set before startRefresh and before any later request uses it as a
        // key.
        intentAction = this.getClass().getSimpleName();
        this.startRefresh();
        super.onResume();
        if (MyApplication.getInstance().isNeedPrivacyPermissionSDkInited()) {
            MobclickAgent.onResume(this);
        }
        // Arms showSuccessToast for the first result after this resume.
        this.setReStartRequestBoo(true);

        //判断数据是否初始化完全，如没完全从Splash重来
        if (AppEnvironment.displayMetrics == null) {
            // Splash is excluded so it is not sent back to itself in a loop; any other activity
            // finishes and opens Splash.
            if (!(this instanceof Splash)) {
                this.finish();
                moveNextActivity(Splash.class, null);
            }
        }
        if (!AppEnvironment.sessionInitialized) {
            // A static flag: the first activity resumed in a session loads the shared data once,
            // and onStop clears the flag when the app is no longer alive so the next resume loads
            // it again.
            AppEnvironment.sessionInitialized = true;

            String deviceToken = AppEnvironment.deviceToken;
            // A token is asked for only when none is stored; an empty result leaves the stored
            // value unchanged.
            if (deviceToken == null || "".equals(deviceToken)) {
                String token = SubmitTokenManager.getInstance().getToken(0, deviceToken);
                if (!CommonUtils.isEmpty(token)) {
                    AppEnvironment.deviceToken = token;
                }
            }

            RequestManager2.requestDefault29();
            BrokerTradeHelper.refreshBrokerInfo();
            // Lists 0, 1 and 2 are loaded here and saved under the same indices in onStop.
            MyStockManager.loadStockList(this, 0);
            MyStockManager.loadStockList(this, 1);
            MyStockManager.loadStockList(this, 2);
            RequestManager2.checkOpenStatusDefault();
            RequestManager2.loadAccountH5Config(null);
            UserSessionManager.initUser(this);
            StockTopicNumManager.loadTopicNums(this);
            MarketTypeUtil.loadQuotePeriods(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        setReStartRequestBoo(false);

        // Shared data is saved and the session flag reset only when AppEnvironment reports the app
        // as no longer alive.
        if (!AppEnvironment.isAppAlive()) {
            AppEnvironment.sessionInitialized = false;
            MyStockManager.saveStockList(this, 0);
            MyStockManager.saveStockList(this, 1);
            MyStockManager.saveStockList(this, 2);
            UserSessionManager.saveUser(this);
        }
    }

    @Override
    public void onDialogClick() {
        // destroy is called on the shared RequestRefreshManager instance, not just on this
        // activity's key, before finishing.
        this.refreshRequestManager.destroy();
        this.finish();
    }

    /**
     * 显示请求失败的dialog
     */
    public void showFailueDialog(String info, Context context) {
        // Uses icon type 3 and hides itself after one second.
        showLoadingDialog(info, true, 3);
    }

    /**
     * 显示请求成功的dialog
     */
    public void showSuccessDialog(String info, Context context) {
        // Uses icon type 2 and hides itself after one second.
        showLoadingDialog(info, true, 2);
    }

    /**
     * 根据flag 决定是否弹出Toast
     */
    public void showSuccessToast(boolean flag, int currentRequestID) {
        // The flag is cleared right after, so later results in the same resume show no toast.
        if (this.isReStartRequestBoo()) {
            this.showUpdateToast(flag, currentRequestID);
            this.setReStartRequestBoo(false);
        }
    }

    /**
     * 显示刷新信息的toast
     */
    public void showUpdateToast(boolean flag, int requestId) {

    }

    public void onReceive(int requestID, BaseRequest2 baseRequest, boolean refreshState) {
        // May be called off the main thread, so the result is packed into a Bundle and posted as
        // DATA_UPDATE for the handler to deliver. String.valueOf turns null data into the text
        // "null"; any exception, such as a null request, is printed and the result dropped.
        try {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("requestID", requestID);
            bundle.putString("resultData", String.valueOf(baseRequest.getData()));
            bundle.putBoolean("refresh", refreshState);
            bundle.putBoolean("isFragmentRequest", baseRequest.isFragmentRequest());
            bundle.putString("tag", baseRequest.getTag());
            message.setData(bundle);
            message.what = DATA_UPDATE;
            mHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same hand-over for an old-style DataPackage (used by RefreshRequestService): it carries
     * no tag and is never a fragment request.
     */
    public void onReceive(int requestID, com.talrevel.stock.data.request.DataPackage dataPackage, boolean refreshState) {
        try {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("requestID", requestID);
            bundle.putString("resultData", String.valueOf(dataPackage.getData()));
            bundle.putBoolean("refresh", refreshState);
            bundle.putBoolean("isFragmentRequest", false);
            // No "tag" key is written, so the handler reads a null tag for these results.
            message.setData(bundle);
            message.what = DATA_UPDATE;
            mHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 所有界面接口异常，提示错误的统一回调
     */
    protected void onRequestErrorCallBack(int requestId, Exception e) {
        // Default error handling for all requests; subclasses override it. e.getMessage() may be
        // null.
        RxHttpRequest.reportError(e.getMessage());
    }

    /**
     * Callable from any thread; the error is delivered on the main thread through DATA_ERROR.
     */
    public void requestErrorCallBack(int requestID, Exception e) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("requestID", requestID);
        bundle.putSerializable("exception", e);
        message.setData(bundle);
        message.what = DATA_ERROR;
        mHandler.sendMessage(message);
    }

    public void showError(int errorId) {
        // Passing "0" always stops refresh, whatever the polling period.
        stopRefresh("0");
    }

    protected abstract void updateViewData(int requestID, String jsonString);

    protected abstract void updateViewData(int requestID, String jsonString, String jsonTag);

    private void startRefresh() {
        if (refreshRequestManager != null) {
            refreshRequestManager.startRefresh(intentAction);
        }
    }

    private void stopRefresh() {
        if (refreshRequestManager != null) {
            refreshRequestManager.stopRefresh(intentAction);
        }
    }

    public void reStartRefresh() {
        this.startRefresh();
    }

    public void stopRefresh(String sep) {
        // Refresh stops when the period is 0 or less, when sep is null, or when sep is "0".
        // Example: on Wi-Fi with a wifiPeriod of 5, sep "1" returns and refresh keeps running,
        // while sep "0" stops it.
        int period = MarketTypeUtil.mobilePeriod;
        if (AppEnvironment.isWifiConnected(this)) {
            period = MarketTypeUtil.wifiPeriod;
        }
        if (period > 0) {
            if (sep != null) {
                if (!"0".equals(sep)) {
                    return;
                }
            }
        }
        this.stopRefresh();
    }

    public void stopRefresh(int requestID) {
        // Only this id leaves the refresh set under this key; the activity's other requests keep
        // refreshing.
        if (refreshRequestManager != null) {
            refreshRequestManager.removeRequest(intentAction, requestID);
        }
    }

    /**
     * A call with a single int argument resolves to stopRefresh(int), not to this varargs form.
     */
    public void stopRefresh(int... requestIDs) {
        if (refreshRequestManager != null) {
            refreshRequestManager.removeRequests(intentAction, requestIDs);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard(View view) {
        // hideSoftInputFromWindow needs the view's window token, so the view should be attached.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showHideView(View view) {
        // isShown is false when any ancestor is hidden, so a visible view inside a hidden parent
        // is set to VISIBLE again.
        if (view.isShown()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * moreKey follows conView's current state rather than its own.
     */
    protected void showHideView(View conView, RelativeLayout moreKey) {
        if (conView.isShown()) {
            conView.setVisibility(View.GONE);
            moreKey.setVisibility(View.GONE);
        } else {
            conView.setVisibility(View.VISIBLE);
            moreKey.setVisibility(View.VISIBLE);
        }
    }

    protected void setStatusBar() {
        // Below API 23 the status bar is left unchanged; SKIN_MODE 1 picks the C9_night color with
        // dark mode, and any other value picks C9 with light mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MyApplication.SKIN_MODE == 1) {
                StatusBarUtil.setColor(this, this.getResColor(R.color.C9_night));
                StatusBarUtil.setDarkMode(this);
            } else {
                StatusBarUtil.setColor(this, this.getResColor(R.color.C9));
                StatusBarUtil.setLightMode(this);
            }
        }
    }

    protected void setStatusBarFontDark(boolean setStatusBarFontDark) {
        // 小米状态栏
        try {
            // Each of the two reflective blocks has its own try, so when a class or field is
            // missing on a device the error is printed and the next approach is still tried.
            Window window = getWindow();
            Class<?> clazz = window.getClass();
            @SuppressLint("PrivateApi") Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the argument passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            if (setStatusBarFontDark) {
                // The flag is passed as both the value and the mask to set it, and 0 with the flag
                // as mask to clear it.
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 魅族状态栏
        try {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(winParams);
            if (setStatusBarFontDark) {
                // Sets or clears only this bit and keeps the window's other bits in that field.
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(winParams, value);
            window.setAttributes(winParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // android 6.0 设置字体颜色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (setStatusBarFontDark) {
                // setSystemUiVisibility replaces all visibility flags with the ones given here, so
                // any other flags set earlier are cleared.
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    protected void translatedStatusBar() {
        // The status bar is made transparent, then its icon mode is chosen from SKIN_MODE the same
        // way as in setStatusBar.
        StatusBarUtil.setTransparent(this);
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
        }
    }

    protected void setStatusBarPaddingAndHeight(View toolBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && toolBar != null) {
            // The top padding becomes the status bar height and the height becomes that plus 45dp.
            // Example: a 72px status bar at density 3 gives 72 + 135 = 207px.
            int statusHeight = StatusBarUtil.getStatusBarHeight(this);
            ViewGroup.LayoutParams layoutParams = toolBar.getLayoutParams();

            toolBar.setPadding(toolBar.getPaddingLeft(), statusHeight, toolBar.getPaddingRight(), toolBar.getPaddingBottom());
            layoutParams.height = statusHeight + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        }
    }

    protected void setStatusBarPaddingAndHeightInsertView(View insterView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && insterView != null) {
            // The view's height is set to exactly the status bar height, as a spacer; it runs only
            // from API 23 on and with a non-null view.
            int statusHeight = StatusBarUtil.getStatusBarHeight(this);
            ViewGroup.LayoutParams layoutParams = insterView.getLayoutParams();
            layoutParams.height = statusHeight;
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // The shared Configuration is changed in place and fontScale forced back to 1 whenever it
        // differs, so text sizes ignore the system font scale; the resource helpers below all go
        // through this override.
        if (configuration.fontScale != 1) {//非默认值
            configuration.fontScale = (float) 1; //设置默认
            resources.updateConfiguration(null, null);
        }
        return resources;
    }

    @SuppressWarnings("unchecked")
    public <TT> TT $(int id) {
        // The cast is unchecked; a wrong type fails with ClassCastException where the caller
        // assigns the result.
        return (TT) this.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <TT> TT $(int id, View parent) {
        return (TT) parent.findViewById(id);
    }

    public int getResColor(int colorId) {
        // Goes through the overridden getResources, so the font scale reset applies here too.
        return this.getResources().getColor(colorId);
    }

    public Drawable getBasicDrawable(int id) {
        return this.getResources().getDrawable(id);
    }

    public int getDpi(int id) {
        // getDimensionPixelOffset truncates the dimension to a whole pixel count.
        return this.getResources().getDimensionPixelOffset(id);
    }

    public void toWebView(String urlStr) {
        // The URL travels in an ActivityRequestContext under "initRequest", like every other
        // navigation helper here.
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUrl(urlStr);
        this.moveNextActivity(WebActivity.class, request);
    }

    /**
     * 隐藏键盘
     */
    public void hideIputKeyboard(final Context context) {
        // The context must be an Activity, otherwise the cast throws. The work runs on its UI
        // thread and does nothing when no view has focus.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                InputMethodManager manager = ((InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                if (activity.getCurrentFocus() != null) {
                    manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }

    protected void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (isShow) {
            //显示键盘
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            //隐藏键盘
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public boolean getAutoRequestFlag() {
        return autoRequestFlag;
    }

    public boolean isReStartRequestBoo() {
        return reStartRequestBoo;
    }

    public void setReStartRequestBoo(boolean reStartRequestBoo) {
        this.reStartRequestBoo = reStartRequestBoo;
    }

    public boolean isRefreshState() {
        return refreshState;
    }

    public void setRefreshState(boolean refreshState) {
        this.refreshState = refreshState;
    }

    /**
     * 根据UI模式判断是否大字体
     */
    public boolean isBigFont() {
        // Only one device brand string is checked; on it, UI modes 14, 15 and 11 count as big
        // font, and every other case returns false.
        if (!CommonUtils.isEmpty(AppEnvironment.deviceBrand) && AppEnvironment.deviceBrand.equals("xiaomi")) {

            int modeType = UiModeType.getUiMode();

            if (modeType == 14 || modeType == 15 || modeType == 11) {
                return true;
            }
        }
        return false;
    }

    public void moveActivityForResult(Class<?> cls, ActivityRequestContext dic, int requestCode) {
        // The context goes under "initRequest", the key getInitBundle reads in the target
        // activity.
        Intent intent = new Intent();
        if (dic != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", dic);
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void moveNextActivityForResult(Class<?> cls, ActivityRequestContext dic, int requestCode) {
        Intent intent = new Intent();
        if (dic != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", dic);
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void moveNextActivity(Class<?> cls, ActivityRequestContext dic) {
        Intent intent = new Intent();
        if (dic != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", dic);
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /** Opens a real-trade page, passing its request context under "initRequest". */
    public void moveRealActivity(Class<?> cls, java.io.Serializable realContext) {
        Intent intent = new Intent();
        if (realContext != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", realContext);
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void moveNextActivity(Class<?> cls, boolean issave) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The flag travels under the "boo" key with no request context.
        bundle.putBoolean("boo", issave);
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void moveNextActivityForResult(Class<?> cls, boolean issave, int requestCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("boo", issave);
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void moveNextActivity(Class<?> cls, ActivityRequestContext dic,
                                 int flag) {
        Intent intent = new Intent();
        if (dic != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", dic);
            intent.putExtras(bundle);
        }
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(flag);
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /**
     * 跳转基金身份认证
     */
    public boolean moveFundBindStep() {
        boolean openBoo = false;
        // When toLoginPage returns true, the method returns true without looking at the bind step.
        if (UserSessionManager.toLoginPage(this, 3)) {
            openBoo = true;
        } else {
            int step = ((MyApplication) this.getApplication()).FUND_IDENTIFY_STEP;//基金绑卡流程，4：全部完成
            if (step != 4) {
                FundPageNavigator.openBindSteps(step);
                openBoo = true;
            }
        }
        return openBoo;
    }

    /**
     * 跳转理财身份认证: the financial (理财) counterpart of moveFundBindStep. Returns true when it
     * took over (login page, or the pending bind step from LC_IDENTIFY_STEP: 1 real name,
     * 2 bank card, 3 trade password); false when binding is complete (-1).
     */
    public boolean moveLCBindStep() {
        boolean openBoo = false;
        if (UserSessionManager.toLoginPage(this, 3)) {
            openBoo = true;
        } else {
            MyApplication application = (MyApplication) this.getApplication();
            int step = application.LC_IDENTIFY_STEP;
            if (step != -1) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setIndex(step);
                // Example: step 2 passes index 2 and the stored real name, while step 1 passes
                // only index 1.
                if (step > 1) {
                    requestContext.setUserName(application.FINANCIAL_REALNAME);
                }
                moveNextActivity(com.talrevel.stock.FinacialBindStepsActivity.class, requestContext);
                openBoo = true;
            }
        }
        return openBoo;
    }

    /**
     * 展示loading，默认加载中标识
     */
    public void showLoadingDialog() {
        showLoadingDialog("加载中", false, 1);
    }

    /**
     * 展示loading
     */
    public void showLoadingDialog(String str) {
        showLoadingDialog(str, false, 1);
    }

    public void showLoadingDialog(String str, boolean autoHideFlag, int GIFType) {
        try {
            // Acts as a toggle: when a loading dialog is already showing, this call hides it and
            // returns without showing the new one.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                hideLoading();
                return;
            }
            loadingDialog = new LoadingDialog.Builder(this)
                    .setIconType(GIFType)
                    .setMessage(str)
                    .create();
            loadingDialog.show();
            if (autoHideFlag) {
                //自动隐藏弹窗，操作成功与失败的弹窗
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                }, 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        // The field is cleared only when the dialog was showing; a dialog that is not showing
        // keeps its reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected RefreshHeader getRefreshHeader() {
        // Builds a new header on each call, with a 100 ms finish, translate spinner style and the
        // pull_arr_down arrow.
        RefreshHeader refreshHeader = new ClassicsHeader(this).setFinishDuration(100)
                .setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate)
                .setArrowDrawable(ContextCompat.getDrawable(this, R.drawable.pull_arr_down));
        return refreshHeader;
    }

    /**
     * Implemented by nested fragments and registered with addNestedFragmentResponseListener; each
     * listener receives every result and every error the activity handles.
     */
    public interface ResponseListener {

        void responseErrorCallBack(int requestId, Exception e);

        void nestedFragmentResponseCallBack(int requestId, String response, String tag);
    }
}

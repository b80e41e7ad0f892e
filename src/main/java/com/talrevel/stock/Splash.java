/*
 * Runs the splash screen. onCreate sets up SDKs, rebuilds app-wide state from saved preferences,
 * starts several side requests, and asks the server for splash ad data with a one-second timeout.
 * If there is no usable ad, or the request fails, it goes straight to nextActivity. Otherwise it
 * shows the ad image and posts a delayed message; SplashHandler turns that message into
 * nextActivity unless the image was tapped. nextActivity sends the user to MainActivity, either by
 * shortcut menu index or by deep-link URI, and then finishes the splash.
 */
package com.talrevel.stock;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.AppSettingInfo;
import com.talrevel.stock.data.entity.BaseDataResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LzyResponse;
import com.talrevel.stock.data.entity.NetStatusText;
import com.talrevel.stock.data.entity.ParamsList;
import com.talrevel.stock.data.entity.SaleTypeBean;
import com.talrevel.stock.data.entity.SplashListResponse;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.VersionChecker;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.manager.LivingUserCache;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.push.NotificationHelper;
import com.talrevel.stock.splash.SdkInitDelegate;
import com.talrevel.stock.tool.StockListManager;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DateUtils2;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.request.KeyValueRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Splash
 * <ul>
 * routines
 * <li>nextActivity: start MainActivity</li>
 * </ul>
 */
public class Splash extends SystemBasicSubActivity {


    /**
     * Time in milliseconds that the ad stays on screen, taken from the ad's view time in seconds;
     * for example "3" becomes 3000 and is used as the delay of the posted message.
     */
    private int delayMillis = 0;
    /**
     * What-code of the delayed navigation message; the handler ignores messages with any other
     * code.
     */
    private final int nextMessage = 2019;
    /**
     * First entry of the splash response, kept so the click listeners can read its type, URL and
     * banner id.
     */
    private ADLinkData adLink;
    private View skipView;//跳过
    private ImageView splashImage;
    /**
     * Set when the ad image is tapped, so that the delayed message arriving later does not start a
     * second navigation.
     */
    boolean clicked;
    /**
     * One handler per splash instance; onDestroy clears its queue.
     */
    private final SplashHandler handler = new SplashHandler(this);

    // 此静态内部类持有外部类的弱引用，避免内存泄漏
    private static class SplashHandler extends Handler {
        /**
         * A weak reference lets a queued message outlive a destroyed activity without holding it
         * in memory; once it is collected, get() returns null and the message is dropped.
         */
        private final WeakReference<Splash> activityRef;

        SplashHandler(Splash activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Navigates only for nextMessage, only while the activity is still reachable, and only if
         * the ad has not been tapped.
         */
        @Override
        public void handleMessage(Message msg) {
            Splash activity = activityRef.get();
            if (activity != null) {
                if (msg.what == activity.nextMessage) {
                    if (!activity.clicked) {
                        activity.nextActivity();
                    }
                }
            }
        }
    }

    /*获取加载页顺成功*/
    private void onSplashDataLoaded(String result) throws Exception {
        // An empty response means there is no ad to show, so the splash moves on at once;
        // otherwise the response is parsed and may delay navigation.
        if (CommonUtils.isEmpty(result)) {
            nextActivity();
        } else {
            handleSplashResponse(result);
        }

    }

    /**
     * Reached on any failure of the splash request, including the one-second timeout and the
     * no-network error, so a slow or offline start skips the ad; the trace is printed after
     * navigation has begun.
     */
    private void onError(Throwable throwable) throws Exception {
        nextActivity();
        if (throwable != null) {
            throwable.printStackTrace();
        }

    }

    public void nextActivity() {
        // Stores the current version name when the saved one is reported as needing an update, so
        // the check compares against this launch next time.
        if (VersionChecker.isUpdateRequired(VersionChecker.getSavedVersion(this), AppEnvironment.versionName)) {
            VersionChecker.saveVersion(this);
        }
        Intent intent = getIntent();
        // -1 is the default when no "menuIndex" extra was sent, which marks a normal launch rather
        // than a shortcut launch.
        int shortcutIndex = intent.getIntExtra("menuIndex", -1);
        if (shortcutIndex == -1) {
            handleIntentData();
        } else {
            // Copying the launching intent carries its extras and data over to MainActivity; only
            // the target class is changed.
            Intent abt = new Intent(intent);
            abt.putExtra("menuIndex", shortcutIndex);
            abt.setClass(this, MainActivity.class);
            startActivity(abt);
            overridePendingTransition(R.anim.nochange_inout, R.anim.nochange_inout);
        }
        // Runs after both branches, even when handleIntentData starts nothing, so the splash never
        // stays in the back stack.
        finish();
    }


    @Override
    protected void refreshData() {

    }

    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        findViews = false;
        super.onCreate(savedInstanceState);
        initSdk();
        initViews();
    }

    private void initSdk (){
        new SdkInitDelegate(this).init2();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including the delayed
        // nextMessage, so a destroyed splash does not navigate.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These two fetches run on every resume, not just on the first creation.
        RequestManager2.fetchHkTips();
        RequestManager2.fetchLocalNotification();
    }

    @Override
    public void getInitBundle() {

        // Builds a stock request context from the launch extras, but only when a non-empty
        // "intentType" is present. It is stored in the static MarketTypeUtil.requestContext for
        // later screens; a missing intent, bundle or type leaves that field as it was.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String intentType = bundle.getString("intentType");
        if (intentType == null || "".equals(intentType)) {
            return;
        }
        ActivityRequestContext activityRequestContext;
        String innerCode = bundle.getString("innerCode");
        String stockCode = bundle.getString("stockCode");
        String stockName = bundle.getString("stockName");
        String stockMarket = bundle.getString("stockMark");
        // The market id is derived from the "stockMark" string extra.
        int marketID = MarketTypeUtil.getMarketId(stockMarket);
        activityRequestContext = ActivityRequestContextFactory.createWithTimeType(marketID, innerCode, stockCode, stockName, stockMarket);
        MarketTypeUtil.requestContext = activityRequestContext;

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.splash);

    }

    private void initViews() {
        // A launcher tap while the app's task already exists puts this splash above other
        // activities; finishing it at once brings the existing task forward instead of running
        // setup again.
        if (!isTaskRoot()) {//不是处于任务栈根部
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        skipView = findViewById(R.id.skip_advert);
        splashImage = (ImageView) findViewById(R.id.webSlashImg);
        rootView = findViewById(R.id.rootView);
        // Comes before the requests below, which read AppEnvironment.deviceId and the screen size
        // fields.
        AppEnvironment.initDeviceInfo(this);
        CommonDataManager.init(this);
        UserSessionManager.initUser(this);
        restoreAccountStatus();
        PushNotifier.loadPushSettings(this);
        AppEnvironment.unusedFlagK = true;
        SubscribeStockHelper.loadSubscribeList(this);
        initNotification();
        // These three requests run without waiting on each other and are tracked in mDisposables;
        // only requestSplashData decides when navigation happens.
        loadAppSettings();
        loadNetStatusText();
        loadSaleType();
        requestSplashData();

        MyApplication.getInstance().setLevel2(true);
        setgetStock();
        restoreGiveStatus(); // 恢复赠送的权限
        DaoUtil.init(this);
        // Loading and saving the stock list and fetching living users run on a plain background
        // thread, off the UI thread; any exception is printed and dropped.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    StockListManager stockListManager = new StockListManager();
                    stockListManager.loadStockList(Splash.this);
                    stockListManager.saveStockList();
                    LivingUserCache.fetchLivingUsers(Splash.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        createShortcut();
    }

    private void initNotification() {
        // Built only for what its constructor does; the instance is not kept.
        new NotificationHelper(this);
    }

    private void loadSaleType() {
        List<KeyValueData> keyValues = new ArrayList<KeyValueData>();
        keyValues.add(new KeyValueData("businessId", 0));
        keyValues.add(new KeyValueData("deviceId", AppEnvironment.deviceId));
        // Request 866 with businessId 0 and the device id; its result goes to saveSaleType.
        mDisposables.add(RxHttpRequest.requestTyped(866, keyValues, SaleTypeBean.class, new RxHttpRequest.ResultCallback<SaleTypeBean>() {
            @Override
            public void onResult(SaleTypeBean response) {
                saveSaleType(response);

            }
        }));
    }

    private void handleSplashResponse(String data) {
        // Only the first item of the returned list is used; a null response or an empty list skips
        // the ad.
        BaseDataResponse<List<ADLinkData>> response = (SplashListResponse) CommonResolver.fromJson4(data, SplashListResponse.class);
        /*加载广告图*/
        if (response != null && !CommonUtils.isListEmpty(response.getData())) {
            final ADLinkData result = response.getData().get(0);
            if (result != null) {
                this.adLink = result;
                String splashUrl = result.getLaunchimage();
                Long begin = DateUtils2.parseDateTime(result.getBegin());
                Long end = DateUtils2.parseDateTime(result.getEnd());
                // Skips the ad when there is no image URL, when the view time string compares at
                // or below "0", or when now lies outside the begin–end window. The comparison is a
                // string one: "3" is above "0" and "0" is equal to it.
                if (CommonUtils.isEmpty(splashUrl) || adLink.getViewTimes().compareTo("0") <= 0 || System.currentTimeMillis() < begin || System.currentTimeMillis() > end) {
                    nextActivity();
                } else {
                    /*获取停留时间 单位s*/
                    int viewtime = Integer.parseInt(this.adLink.getViewTimes()) * 1000;
                    delayMillis = viewtime;
                    // A tap sets clicked first, so the pending delayed message will not navigate.
                    // When the ad has a type, it zeroes the delay, calls nextActivity and then
                    // hands the ad to handleAdClick.
                    splashImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            clicked = true;
                            if (adLink != null && !CommonUtils.isEmpty(adLink.getType())) {
                                //点击后不实用延时
                                delayMillis = 0;

                                nextActivity();
                                handleAdClick(adLink);

                            }

                        }
                    });
                    // Skip reports banner id "-1" to the server, caches "-1" under
                    // splash_launch_click, and then navigates.
                    skipView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            reportBannerClick("-1");
                            QuantNavigator.saveKeyValueToCache("splash_launch_click", "-1");

                            nextActivity();
                        }
                    });
                    splashImage.setVisibility(View.VISIBLE);
                    // The skip button appears only when isclose is "1". Its top padding equals the
                    // status bar height so it sits below the bar; the other sides get 10
                    // density-scaled pixels.
                    if ("1".equals(adLink.getIsclose())) {
                        skipView.setVisibility(View.VISIBLE);
                        skipView.setPadding((int) (AppEnvironment.density * 10), StatusBarUtil.getStatusBarHeight(this), (int) (AppEnvironment.density * 10), (int) (AppEnvironment.density * 10));
                    } else {
                        skipView.setVisibility(View.GONE);
                    }
                    LogUtil.d("splash_url", splashUrl);
                    Glide.with(this).load(splashUrl).into(splashImage);
                    // Timed navigation: when delayMillis has passed, the handler calls
                    // nextActivity unless the image was tapped.
                    handler.sendEmptyMessageDelayed(nextMessage, delayMillis);
                    /*延迟发送message*/
                }
            } else {
                nextActivity();
            }
        } else {
            nextActivity();
        }
    }

    private void requestSplashData() {

        // Request 136 carries the screen size, the encoded device id and the user token or device
        // token. It runs on the io scheduler and delivers on the main thread.
        final List<KeyValueData> keyValues = new ArrayList<>();
        keyValues.add(new KeyValueData("width", AppEnvironment.screenWidth));
        keyValues.add(new KeyValueData("height", AppEnvironment.screenHeight));
        keyValues.add(new KeyValueData("deviceid", CommonUtils.encodeDeviceId(AppEnvironment.deviceId)));
        keyValues.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        Observable<String> observable = Observable.create(e -> {
            KeyValueRequest request = new KeyValueRequest(136, keyValues, false, false);
            if (NetworkUtil.isNetworkAvailable()) {
                NetworkClient2.sendPacket(request);
                // The result is read straight after sendPacket returns, and its data is emitted as
                // the splash JSON.
                e.onNext((String) request.getData());
                e.onComplete();
            } else {
                e.onError(new Throwable("没有网络"));
            }

        });
        // If nothing is emitted within 1000 ms, the timeout routes to onError, so the splash never
        // waits longer than this for ad data.
        Disposable disposable = observable.timeout(1000, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onSplashDataLoaded(result), throwable -> onError(throwable));
        mDisposables.add(disposable);
    }

    /**
     * Sends request 803 with the given banner id and ignores the response; its disposable is not
     * added to mDisposables.
     */
    private void reportBannerClick(String bannerid) {
        List<KeyValueData> keyValues = new ArrayList<>();
        keyValues.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValues.add(new KeyValueData("deviceid", AppEnvironment.deviceId));
        keyValues.add(new KeyValueData("bannerid", bannerid));
        RxHttpRequest.requestString(803, keyValues, data -> {

        });
    }

    private void createShortcut() {
        // Skipped for channel type 1, and also once a version code has been saved. That makes it a
        // one-time step; if an exception is thrown before saveVerCode, the code is not saved and
        // the step runs again next launch.
        if (ChannelManager.isChannelType1()) {
            return;
        }
        try {
            String alertMsg = VersionChecker.getSavedVerCode(this);
            if (!CommonUtils.isEmpty(alertMsg)) {
                return;
            }
            // The old shortcut is removed before the install broadcast, and "duplicate" false asks
            // the launcher not to add a second copy.
            removeShortcut();
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            String title = getResources().getString(R.string.app_name);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.mipmap.logo);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            shortcut.putExtra("duplicate", false);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The shortcut targets this package's Splash activity with MAIN/LAUNCHER, matching a
            // normal launcher start.
            intent.setComponent(new ComponentName(getPackageName(), getPackageName() + ".Splash"));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            sendBroadcast(shortcut);
            VersionChecker.saveVerCode(this);
        } catch (Exception e) {

        }
    }

    private void removeShortcut() {
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        String title = getString(R.string.app_name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        String pkName = getPackageName();
        // getLocalClassName gives the activity name relative to the package, so the component
        // matches the one the install broadcast used.
        String className = pkName + "." + getLocalClassName();
        ComponentName component = new ComponentName(pkName, className);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent.setComponent(component));
        sendBroadcast(shortcut);
    }

    private void handleAdClick(ADLinkData adLink) {
        // Types 0 and 1 open WebActivity with the ad's URL, title and type, using request id -1.
        // The banner id is cached and reported both to the server and to AdLinkHandler. Any other
        // type is passed to AdLinkHandler. The image listener has already called nextActivity
        // before this runs.
        int type = Integer.parseInt(adLink.getType());
        if (type == 0 || type == 1) {
            if (!CommonUtils.isEmpty(adLink.getUrl())) {
                QuantNavigator.saveKeyValueToCache("splash_launch_click", adLink.getBannerID());
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setRequestID(-1);
                activityRequestContext.setUrl(adLink.getUrl());
                activityRequestContext.setTitle(adLink.getTitle());
                activityRequestContext.setType(type);
                moveNextActivity(WebActivity.class, activityRequestContext);
            } else {
                // Without a URL there is no page to open, so this falls back to normal navigation.
                nextActivity();
            }
            reportBannerClick(adLink.getBannerID());
            AdLinkHandler.reportBannerClick(adLink.getBannerID());
        } else {
            AdLinkHandler.handleAdClick(adLink, this);
        }
    }

    private void handleIntentData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String id = "";
            String type = host;
            List<String> pathSegments = uri.getPathSegments();
            // Without a host, the first path segment is the type and the id comes from the "id"
            // query parameter. With neither host nor path, the main screen opens.
            if (TextUtils.isEmpty(host) && pathSegments.size() > 0) {
                id = uri.getQueryParameter("id");
                id = id == null ? "" : id;
                type = pathSegments.get(0);
                List<String> params = new ArrayList<String>();
                params.addAll(pathSegments);
                // Example: scheme:/news?id=5 has no host, so type is "news", id is "5" and params
                // are ["news"]; a missing id becomes "".
                openMainWithUrl(type, id, params, uri);
            } else if (pathSegments.size() > 0) {
                id = pathSegments.get(0);
                List<String> params = new ArrayList<String>();
                params.addAll(pathSegments);
                openMainWithUrl(host, id, params, uri);
            } else {
                // For channel type 1 nothing is started here, and nextActivity still finishes the
                // splash.
                if (ChannelManager.isChannelType1()) {

                } else {
                    intent = new Intent();
                    intent.setClass(Splash.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.nochange_inout, R.anim.nochange_inout);
                }
            }
        } else {
            // Same rule as the no-path case: plain MainActivity unless the channel is type 1.
            if (ChannelManager.isChannelType1()) {

            } else {
                intent = new Intent();
                intent.setClass(Splash.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.nochange_inout, R.anim.nochange_inout);
            }

        }
    }

    private void openMainWithUrl(String type, String id, List<String> pathSegments, Uri data) {
        // MainActivity gets the type, the id, every path segment wrapped in ParamsList, and the
        // original URI as data; unlike the other paths, no transition is overridden here.
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("urlType", type);
        i.putExtra("id", id);
        i.setData(data);
        ParamsList paramsList = new ParamsList();
        paramsList.setParams(pathSegments);
        i.putExtra("params", paramsList);
        startActivity(i);
    }

    private void restoreGiveStatus() {
        // Each saved value is copied into MyApplication only when it is non-empty; an empty one
        // leaves the in-memory value unchanged.
        String status = SharedPreferencesManager.getStringPreferenceSafe(this, "open_give_status");
        if (!CommonUtils.isEmpty(status)) {
            MyApplication.getInstance().giveStatus = status;
        }
        String waipan = SharedPreferencesManager.getStringPreferenceSafe(this, "waipan_stock_state");
        //外盘可赠送状态初始化
        if (!CommonUtils.isEmpty(waipan)) {
            MyApplication.getInstance().waipanStockState = waipan;
        }
    }

    //恢复外盘开户状态
    private void restoreAccountStatus() {
        // An empty or missing preference is stored as "", so the field never holds null from this
        // step.
        String status = SharedPreferencesManager.getStringPreferenceSafe(this, "IS_OPEN_HKUS_ACCOUNT");
        if (CommonUtils.isEmpty(status)) {
            MyApplication.getInstance().userOpenAccountStatusValue = "";
        } else {
            MyApplication.getInstance().userOpenAccountStatusValue = status;
        }
    }

    private void saveSaleType(SaleTypeBean response) {
        // The group id is saved only for code 0 with result "1"; any other response leaves the
        // stored userDkType as it was.
        if (response.getCode() == 0 && "1".equals(response.getResult())) {
            SharedPreferencesManager.putStringPreference(this, "userDkType", response.getGroupId());
        }
    }

    private void loadNetStatusText() {
        // Request 879 is sent with no parameters; the static CommonUtils.netStatusText is replaced
        // only when data is present.
        List<KeyValueData> keyValues = new ArrayList<KeyValueData>();
        mDisposables.add(RxHttpRequest.requestTyped(879, keyValues, NetStatusText.class, new RxHttpRequest.ResultCallback<NetStatusText>() {
            @Override
            public void onResult(NetStatusText response) {
                if (response.getData() != null) {
                    CommonUtils.netStatusText = (response.getData());
                }
            }
        }));
    }

    /**
     * 请求设置信息
     */
    private void loadAppSettings() {
        List<KeyValueData> keyValues = new ArrayList<>();
        keyValues.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // Request 1019; a theme value of 1 turns gray page mode on, and any other value turns it
        // off.
        mDisposables.add(RxHttpRequest.requestWithTypeToken(false, false, 1019, keyValues, new TypeToken<LzyResponse<AppSettingInfo>>() {
        }, new RxHttpRequest.ResultCallback<LzyResponse<AppSettingInfo>>() {
            @Override
            public void onResult(LzyResponse<AppSettingInfo> response) {
                if (response != null && response.getData() != null) {
                    MyApplication.getInstance().setPageGray(response.getData().getTheme() == 1);
                }
            }
        }));
    }

    public void setgetStock() {
        // The preference holds a timestamp in seconds. The elapsed time is turned into hours and
        // taken modulo 24; for example, 90,000 seconds gives 25 hours, which gives "1". If the
        // preference is empty, the field is left as it was.
        String difference = SharedPreferencesManager.getStringPreferenceSafe(this, "open_Account_Time_difference");

        //此处是已开户的解析
        if (!CommonUtils.isEmpty(difference)) {
            long setTimeDifference = Long.parseLong(difference);
            long time = System.currentTimeMillis() / 1000;
            long time_difference = (time - setTimeDifference) / 60 / 60 % 24;
            LogUtil.d("时间差：" + time_difference);
            MyApplication.getInstance().openAccountTimeDifference = String.valueOf(time_difference);
        }
    }
}

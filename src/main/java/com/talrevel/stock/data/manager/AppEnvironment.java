/*
 * Holds process-wide device, app and display facts in static fields and builds request URLs that
 * carry device identifiers. initDeviceInfo fills the display, version and model fields, has
 * several manager caches load, and ends by starting analytics if the privacy agreement is
 * accepted. The dp helpers call initDeviceInfo themselves while displayMetrics is still null.
 * Identifier fields such as mac, imei, imsi, ip and localIp start empty or "NA", are fetched the
 * first time a request needs them, and are then reused. The request helpers may ask for
 * READ_PHONE_STATE first, then build the URL on a new thread and hand it to the consumer on the
 * main thread.
 */
package com.talrevel.stock.data.manager;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.obtaren.track.ObtarenTracker;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.crypto.PasswordEncryptor;
import com.talrevel.stock.crypto.AesUtil;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.LoadingDialogTransformer;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.trade.util.ChannelUtil;
import com.bramevan.library.utils.DeviceUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppEnvironment {
    /**
     * Null until initDeviceInfo runs; dpToPx, getRemainingHeight and getRemainingWidth test it to
     * decide whether to initialize first.
     */
    public static DisplayMetrics displayMetrics = null;
    public static float density;
    public static String packagePath = "/com.talrevel.stock";
    public static String packageName = "com.talrevel.stock";
    public static String versionName;//软件版本名
    public static int versionCode = 0;//软件版本号
    public static String sdkVersion;//sdk版本号
    public static String deviceModel;//设备型号
    public static String osVersion;//系统版本号
    public static int screenWidth;//屏幕宽度
    public static int screenHeight;//屏幕高度
    public static String osName = "Android";//操作系统名称
    /**
     * Set from ChannelManager in initDeviceInfo and passed to the analytics init; if that lookup
     * throws, the previous value is kept.
     */
    public static String channel = "";
    public static int appType = 1;
    public static String packType = "1";//安装包类型，请求参数 packtype 的值
    public static int topicTextSize = TopicHelper.TEXT_SIZE_MEDIUM;//帖子正文字号(dp)，由 TopicHelper.loadTopicTextSize 设置
    /**
     * "NA" counts as unknown, the same as empty: initMacAddress and both URL builders read the MAC
     * again while it is empty or "NA".
     */
    public static String mac = "NA";
    public static String localIp;
    /**
     * Filled lazily by requestWithCommonParams and then reused, so later URLs carry the first
     * value obtained.
     */
    public static String ip;//外网IP
    public static String imsi;
    public static String imei;
    public static String deviceId;
    public static String oaid = "";//设备OAID（匿名设备标识），取得前为空
    public static String deviceBrand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);//设备厂商（小写）
    public static String deviceToken;//设备令牌，首次取得后缓存
    public static String huaweiToken = "";//华为推送 Token
    public static String xiaomiToken = "";//小米推送 Token
    public static String xgToken = "";//信鸽推送 Token
    public static String jpushToken = "";//极光推送 registration id
    public static String aaid = "";//匿名应用标识，取得前为空
    public static String udid = "";//设备唯一标识，取得前为空
    public static String vaid = "";//开发者匿名设备标识，取得前为空
    public static boolean sessionInitialized;//本次运行是否已初始化会话数据
    /**
     * Set to true only after the privacy check in initAnalytics passes; nothing here resets it.
     */
    public static boolean analyticsInited;
    public static int unusedIntE = -1;
    public static String unusedStringK;
    public static boolean unusedFlagK;
    public static int unusedIntL = 19;
    public static String unusedStringL;
    public static String unusedStringO;
    public static int unusedIntF = -1;
    public static int unusedIntG = -1;
    public static int unusedIntH = -1;
    public static String unusedStringR;
    public static int unusedIntI = -1;
    public static String unusedStringS;
    public static int unusedIntJ = -1;
    public static String unusedStringT;
    public static String unusedStringU;
    public static String unusedStringX;
    public static String unusedStringY;
    public static String unusedStringZ;

    /**
     * Removes every space, so a model "Model X 2" becomes "ModelX2"; returns an empty string while
     * the model is unknown.
     */
    public static String getDeviceModel() {
        if (CommonUtils.isEmpty(deviceModel)) {
            return "";
        } else {
            return deviceModel.replace(" ", "");
        }
    }

    /**
     * Rounds up. At density 2.75, 1.5dp gives ceil(4.125) = 5 px, and any positive dp gives at
     * least 1 px, e.g. 0.1dp gives ceil(0.275) = 1.
     */
    public static int dpToPx(float dp, Context context) {
        if (displayMetrics == null){
            initDeviceInfo(context);
        }
        return (int) Math.ceil(dp * displayMetrics.density);
    }

    /**
     * 屏幕高度减去状态栏(25dp)与给定高度后的剩余高度
     *
     * @param height 需要扣除的高度(dp)
     */
    public static int getRemainingHeight(int height, Activity activity) {
        if (displayMetrics == null){
            initDeviceInfo(activity);
        }
        // Takes the status bar as 25dp. At density 3 that is 75 px, so with screenHeight 2340 and
        // height 56 (168 px) the result is 2340 - 75 - 168 = 2097. Nothing clamps a negative
        // result.
        int powerViewHeight = (int) Math.ceil(25 * displayMetrics.density);
        int appbarHeight = (int) Math.ceil(height * displayMetrics.density);
        return screenHeight - powerViewHeight - appbarHeight;
    }


    /**
     * Converts width from dp with the same ceil rounding and subtracts it from the screen width;
     * the result can be negative.
     */
    public static int getRemainingWidth(int width, Activity activity) {
        if (displayMetrics == null){
            initDeviceInfo(activity);
        }
        int width2 = (int) Math.ceil(width * displayMetrics.density);
        return screenWidth - width2;
    }

    /**
     * Does nothing until the privacy agreement is accepted, so the tracker, IMEI and device id are
     * not touched before that.
     */
    public static void initAnalytics() {
        if (UserSessionManager.hasPrivacyAgreement(MyApplication.getInstance())) {
            analyticsInited = true;
            // Reads channel, which initDeviceInfo sets before it calls this method.
            ObtarenTracker.init(MyApplication.getInstance(), "YOUR_OBTAREN_APP_KEY", channel);
            imei = MyApplication.getInstance().getImei();
            deviceId = DeviceUtils.getDeviceId();
        }
    }

    /**
     * Only fills mac while it is empty or "NA", so a MAC already obtained is kept.
     */
    public static void initMacAddress() {
        if (CommonUtils.isEmpty(mac) || "NA".equals(mac)){
            mac = DeviceUtils.getMacAddress();
        }
    }

    /**
     * The version and build fields share one try block. An exception leaves the later fields
     * unchanged, and the cache loads below still run.
     */
    public static void initDeviceInfo(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        appType = 1;
        PackageManager pm = context.getPackageManager();//得到PackageManager对象
        try {
            channel = ChannelManager.getChannelName(MyApplication.getInstance());
            LogUtil.d("channel " + channel);
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
            sdkVersion = android.os.Build.VERSION.SDK; // sdk版本
            deviceModel = Build.MODEL;    // 设备型号
            osVersion = Build.VERSION.RELEASE;     // 手机系统版本号
        } catch (Exception ignore) {

        }
        // These loads run on the calling thread with the given context, after the version fields
        // have been read. Stock lists 0, 1 and 2 are each loaded.
        BrokerTradeHelper.refreshBrokerInfo();
        ChartTypeManager.initParamMaps(context);
        MyStockManager.loadStockList(context,0);
        MyStockManager.loadStockList(context,1);
        MyStockManager.loadStockList(context,2);
        StockTopicNumManager.loadTopicNums(context);
        MarketTypeUtil.loadQuotePeriods(context);
        TopicHelper.loadTopicTextSize(context);
        // Runs last, so channel has already been set for the tracker.
        initAnalytics();
    }

    /**
     * Appends channel headers, a time-based check value and an encrypted device block to url. The
     * time uses the pattern yyyyMMdd-HH:mm:ss with the China locale, and X-H5Check is the
     * PasswordEncryptor output for channel number + time + key joined with no separator.
     */
    private static void requestFinSupervise(Context context, String url, Consumer<String> consumer) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                SimpleDateFormat h5Formatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.CHINA);
                String h5Time = h5Formatter.format(new Date());
                String channelNo = "226000";
                String locKey = "YOUR_H5_CHECK_KEY";

                List<Pair<String, String>> extraParams = new ArrayList<>();
                extraParams.add(new Pair<>("channel_id", channelNo));
                extraParams.add(new Pair<>("channelType", "2260000000000"));
                extraParams.add(new Pair<>("X-H5ChannelNo", channelNo));
                extraParams.add(new Pair<>("X-H5Time", h5Time));
                String h5Check = PasswordEncryptor.encrypt(channelNo + h5Time + locKey);
                extraParams.add(new Pair<>("X-H5Check", h5Check));
                // MAC and IMEI go into a JSON map; an unknown value becomes an empty string
                // instead of being left out.
                Map<String, String> finMap = new HashMap<>();
                if (CommonUtils.isEmpty(mac) || "NA".equals(mac)) {
                    mac = DeviceUtils.getMacAddress();
                }
                finMap.put("MAC", TextUtils.isEmpty(mac) ? "" : mac);
                if (CommonUtils.isEmpty(imei)){
                    imei = MyApplication.getInstance().getImei();
                }
                finMap.put("IMEI", !TextUtils.isEmpty(imei) ? imei : "");
                String financeJson = JsonHelper.getInstance().toJson(finMap);
                String encrypt = AesUtil.encrypt("YOUR_AES_KEY", financeJson);
                // Replaces +, = and / with -, . and _ so none of them appear in the query value;
                // e.g. "ab+c/d==" becomes "ab-c_d..".
                encrypt = encrypt.replaceAll("\\+", "-").replaceAll("=", ".").replaceAll("/", "_");
                extraParams.add(new Pair<>("finSuperviseInfo", encrypt));
                // The extra pairs are appended to url in insertion order, and finSuperviseInfo
                // comes last.
                String data = CommonUtils.appendUrlParams(url, extraParams);
                emitter.onNext(data);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .compose(new LoadingDialogTransformer<String>(context, "加载中..."))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer, new Consumer<Throwable>() {
                    // If building the URL fails, the consumer still receives the original url
                    // without the extra parameters, so callers get a URL either way.
                    @Override
                    public void accept(Throwable error) throws Exception {
                        consumer.accept(url);
                    }
                });
    }

    /**
     * With appendChannel it adds channel=ngw. With appendMobile it adds deviceType=2, plus
     * encryptMobile when a login source is known. Device values that are still missing are fetched
     * here, off the main thread, and kept in the static fields for later calls.
     */
    public static void requestWithCommonParams(Context context, boolean appendChannel, boolean appendMobile, String url, Consumer<String> consumer) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                List<Pair<String, String>> extraParams = new ArrayList<>();
                if (appendChannel)
                    extraParams.add(new Pair<>("channel", "ngw"));

                // The public IP and local IP are fetched only when empty, so each is looked up
                // once per process unless a lookup returns empty.
                if (TextUtils.isEmpty(ip))
                    ip = CommonUtils.getNetIp();
                if (TextUtils.isEmpty(localIp))
                    localIp = CommonUtils.getLocalIp(MyApplication.getInstance());
                if (CommonUtils.isEmpty(mac) || "NA".equals(mac)) {
                    mac = DeviceUtils.getMacAddress();
                }
                if (TextUtils.isEmpty(imsi)) {
                    imsi = CommonUtils.getImsi(MyApplication.getInstance());
                }
                if (TextUtils.isEmpty(imei)) {
                    imei = MyApplication.getInstance().getImei();
                }

                // Joined with no separator, e.g. release "9" gives "Android9".
                extraParams.add(new Pair<>("osv", "Android" + Build.VERSION.RELEASE));
                // Added exactly as returned, with no empty check, unlike the other values.
                String lipv6 = ChannelUtil.getLocalIpv6();
                extraParams.add(new Pair<>("lipv6", lipv6));
                extraParams.add(new Pair<>("imei", TextUtils.isEmpty(imei) ? "" : imei));
                extraParams.add(new Pair<>("ip", TextUtils.isEmpty(ip) ? "" : ip));
                extraParams.add(new Pair<>("lip", TextUtils.isEmpty(localIp) ? "" : localIp));
                extraParams.add(new Pair<>("imsi", TextUtils.isEmpty(imsi) ? "" : imsi));
                extraParams.add(new Pair<>("mac", !TextUtils.isEmpty(mac) ? mac : ""));
                // encryptMobile is left out entirely when loginSource is empty, while deviceType=2
                // is still sent.
                if (appendMobile) {
                    extraParams.add(new Pair<>("deviceType", "2"));

                    String mobile = UserSessionManager.loginSource;
                    if (!TextUtils.isEmpty(mobile)) {
                        extraParams.add(new Pair<>("encryptMobile", ResponseDecoder.encrypt(mobile)));
                    }
                }
                String data = CommonUtils.appendUrlParams(url, extraParams);
                emitter.onNext(data);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .compose(new LoadingDialogTransformer<String>(context, "加载中..."))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // On failure the caller receives the original url without parameters, the
                        // same as in requestFinSupervise.
                        consumer.accept(url);
                    }
                });
    }

    public static boolean isAppAlive() {
        return MyApplication.isAppAlive();
    }

    /**
     * Looks only at the first entry of getRunningAppProcesses. If that entry is this package, the
     * app counts as background unless its importance is FOREGROUND or VISIBLE. If the entry is
     * another process, the result is true. A null or empty list gives false.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks != null && tasks.size() > 0) {
            ActivityManager.RunningAppProcessInfo task = tasks.get(0);//Returns a list of application processes that are running on the device.
            if (task.processName.equals(context.getPackageName())) {
                final int importance = task.importance;
                return importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null or finishing activity, for a missing or unavailable active network,
     * for a type name other than WIFI (compared ignoring case), and when the lookup throws.
     */
    public static boolean isWifiConnected(Activity activity) {
        if (activity == null)
            return false;
        if(activity.isFinishing())
            return false;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                if (mNetworkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike isWifiConnected, a null or finishing activity and a thrown exception all count as
     * available; only a missing or unavailable active network gives false.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        if(activity == null) return true;
        if(activity.isFinishing())
            return true;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * On API 23 to 28 it asks for READ_PHONE_STATE first. Both grant and denial continue to
     * requestWithCommonParams, so the URL is built either way. Other API levels skip the prompt.
     */
    public static void requestWithPermission(Context context, boolean appendChannel, boolean apppendMobile, String url, Consumer<String> consumer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 29) {

            com.yanzhenjie.permission.AndPermission.with(context).runtime().permission(Manifest.permission.READ_PHONE_STATE)
                    .onGranted(permissions -> requestWithCommonParams(context, appendChannel, apppendMobile, url, consumer))
                    .onDenied(permissions -> requestWithCommonParams(context, appendChannel, apppendMobile, url, consumer))
                    .start();
        } else {
            requestWithCommonParams(context, appendChannel, apppendMobile, url, consumer);
        }
    }


    /**
     * Always passes false for appendMobile, so deviceType and encryptMobile are never added.
     */
    public static void requestWithChannel(Context context, boolean appendChannel, String url, Consumer<String> consumer) {
        requestWithPermission(context, appendChannel, false, url, consumer);
    }

    /**
     * Uses the same permission gate as requestWithPermission, but the URL is built by
     * requestFinSupervise.
     */
    public static void requestWithPhonePermission(Context context, String url, Consumer<String> consumer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 29) {

            com.yanzhenjie.permission.AndPermission.with(context).runtime().permission(Manifest.permission.READ_PHONE_STATE)
                    .onGranted(permissions -> requestFinSupervise(context, url, consumer))
                    .onDenied(permissions -> requestFinSupervise(context, url, consumer))
                    .start();
        } else {
            requestFinSupervise(context, url, consumer);
        }
    }
}

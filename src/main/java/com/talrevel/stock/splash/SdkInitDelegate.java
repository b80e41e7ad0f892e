/*
 * Runs the app's start-up initialisation and handles forced logout notices. init2 first sets up
 * the base pieces: channel, page routers, two ARouter providers, crash handler and toasts. It then
 * sets up the SDK pieces, where image loading runs in every process but the database, refresh
 * layouts, skin, applet host, MyApplication.initByPrivacyPermission and simulated trading run only
 * in the main process. The static helpers initBroker, initBugly and initSearch take a context and
 * need no instance. onForceLogout parses a push notification and, when it names this device,
 * clears login state across modules and shows an offline dialog whose buttons drive the Handler.
 */
package com.talrevel.stock.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.ixrira.data.pkg.trade.TradeManager;

import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinStoreConfig;
import com.tordevik.trade.data.manager.BrokerManager;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talrevel.stock.LoginNewActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.chatroom.window.LiveWindowManager;
import com.talrevel.stock.data.entity.ForceLogoutData;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.TradeGuidePrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.db.greendao.base.MigrationHelper;
import com.talrevel.stock.db.greendao.base.MySQLiteOpenHelper;
import com.talrevel.stock.db.greendao.entity.DaoMaster;
import com.talrevel.stock.fragment.agu.TradeBrokerSelectActivity;
import com.talrevel.stock.router.AppInfoImpl;
import com.talrevel.stock.router.BrokerTradeActionImpl;
import com.talrevel.stock.router.TreasureInfoImpl;
import com.talrevel.stock.router.TreasureRouterImpl;
import com.talrevel.stock.strade.SimTradeInterface;
import com.talrevel.stock.strade.SimTradeManager;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.util.CrashHandler;
import com.talrevel.vassonicwrapper.EventReporter;
import com.teldavan.library.router.RouterManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.bramevan.library.utils.DeviceUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;

import org.jetbrains.annotations.NotNull;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import skin.support.app.SkinCardViewInflater;
import skin.support.SkinCompatManager;

public final class SdkInitDelegate {

    /**
     * Process-wide application singleton; init steps store the database handles and the pre-logout
     * token on it.
     */
    private MyApplication app;
    private Context context;
    /**
     * Offline dialog reused across notifications; it stays null until a forced logout reaches the
     * dialog step with an activity available.
     */
    private CustomDialog dialog;

    // 下线对话框回调：0 跳转登录页，1 回到首页并发送强制下线广播
    private Handler handler = new Handler() {
        // Built with no looper argument, this Handler binds to the looper of the thread that
        // constructs the delegate, so the dialog's messages are handled there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(MyApplication.instance, LoginNewActivity.class);
                    intent.putExtra("isforcelogout", true);
                    // The login page is started from the application context rather than an
                    // activity, which requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//否则会报异常
                    MyApplication.instance.startActivity(intent);
                    break;
                case 1:
                    // MainActivity is left on top, with everything stacked above it finished,
                    // before the broadcast goes out.
                    if (!(AppActivityStack.getInstance().getTopActivity() instanceof MainActivity)) {
                        AppActivityStack.getInstance().finishActivitiesAbove(MainActivity.class);
                    }

                    Intent intentForce = new Intent();
                    // The action string must match what receivers register for, or the broadcast
                    // reaches no one.
                    intentForce.setAction("force_logout");
                    MyApplication.getInstance().sendBroadcast(intentForce);

                    break;

            }
        }
    };

    /**
     * Only the application context is kept, so the delegate holds no reference to the activity
     * after construction.
     */
    public SdkInitDelegate(@NonNull AppCompatActivity activity) {
        context = activity.getApplicationContext();
        app = MyApplication.getInstance();
    }

    /**
     * 获取手机imei
     */
    @SuppressLint("MissingPermission")
    private String getImei() {
        // Returns the id cached under "imei" in shared preferences; on first use it generates one
        // with DeviceUtils.getUniqueId and stores it, so later calls return the same value.
        String imei = SharedPreferencesManager.getStringPreferenceOrEmpty(context, "imei");
        if (CommonUtils.isNullOrEmpty(imei)) {
            imei = DeviceUtils.getUniqueId();
            SharedPreferencesManager.putStringPreference(context, "imei", imei);
        }
        return imei;
    }

    /**
     * 获取进程名
     */
    private static String getProcessName(int pid) {
        String processName = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // Any failure, such as a missing /proc entry, is printed and the method falls through
            // to return null.
            throwable.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * 初始化经纪商
     */
    public static void initBroker(Context mApplicationContext){
        // BrokerManager receives the trade-action and app-info implementations, built on the same
        // context that is passed in.
        BrokerManager.init(mApplicationContext,
                new BrokerTradeActionImpl(mApplicationContext),
                new AppInfoImpl());
    }

    /**
     * 初始化腾讯bugly
     */
    public static void initBugly(Context mApplicationContext) {
        String packageName = mApplicationContext.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        BuglyStrategy strategy = new CrashReport.UserStrategy(mApplicationContext);
        // Crash reports upload from the main process only: the flag is true when the name could
        // not be read or equals the package name, and false for a secondary process whose name
        // adds a suffix to the package name.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // The test-channel flag sets Bugly's debug mode here, and the next call uses the same flag
        // to mark a development device.
        Bugly.init(mApplicationContext, "YOUR_BUGLY_APP_ID", ChannelManager.isTestChannel(mApplicationContext), strategy);
        // 区分开发设备， 设置false标识的是外部发布版本
        CrashReport.setIsDevelopmentDevice(mApplicationContext, ChannelManager.isTestChannel(mApplicationContext));
        Bugly.setAppChannel(MyApplication.getInstance(), ChannelManager.getChannelName(mApplicationContext));
        CrashReport.setDeviceModel(mApplicationContext, Build.MODEL);
    }

    private void initTreasureRouter() {
        // RouterManager receives its router and info implementations, both built on the
        // application context.
        Context routerContext = context;
        RouterManager.init(routerContext,
                new TreasureRouterImpl(routerContext),
                new TreasureInfoImpl(context));
    }

    private void initBaseComponents() {
        // The channel is resolved before anything else, ahead of later readers of
        // ChannelManager.getChannelName such as the SimTradeInterface query params.
        ChannelManager.initChannel(context);
        initTreasureRouter();
        // ARouter must be initialised before the addRouteGroup calls below can register providers
        // with it.
        ARouter.init(app);
        // The two @Route providers that ServiceLocator looks up: this build generates no route
        // table from the annotations, so they are registered here with the paths and groups of
        // their @Route.
        ARouter.getInstance().addRouteGroup(routes -> routes.put("/modelhkus1/HKUSUiService",
                com.alibaba.android.arouter.facade.model.RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER,
                        com.talrevel.stock.hkus.Service.HKUSUiProvider.class, "/modelhkus1/HKUSUiService", "modelhkus1", null, -1, Integer.MIN_VALUE)));
        ARouter.getInstance().addRouteGroup(routes -> routes.put("/modelhkus2/HKUSLogicService",
                com.alibaba.android.arouter.facade.model.RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER,
                        com.talrevel.stock.hkus.Service.HKUSLogicProvider.class, "/modelhkus2/HKUSLogicService", "modelhkus2", null, -1, Integer.MIN_VALUE)));
        // Replaces the default uncaught-exception handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        ToastTool.initToast(context);
    }

    private void initSkin() {
        // The saved skin state is copied into the static SKIN_MODE before the skin library loads,
        // so readers of SKIN_MODE see the stored choice.
        MyApplication.SKIN_MODE = SharedPreferencesManager.getSkinState(context);

        SkinCompatManager.withoutActivity(app)
                .addInflater(new skin.support.design.app.SkinMaterialViewInflater()) // Material Design扩展包
                .addInflater(new skin.support.constraint.app.SkinConstraintViewInflater()) // ConstraintLayout扩展包
                .addInflater(new SkinCardViewInflater())
                .loadSkin();
    }

    /**
     * 第三方SDK初始化
     */
    private void initSdkComponents() {
        // Image loading is set up in every process; every step after the process check runs only
        // in the main process.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        if (!isMainProcess()) {
            return;
        }
        // initDatabase fills app.db and app.daoSession before the remaining steps run.
        initDatabase();
        initRefreshLayout();
        initSkin();
        // Applet host: one store and no SDK key, so the licence check refuses every applet start.
        FinAppClient.init(app, new FinAppConfig("", "", "", "", Collections.singletonList(new FinStoreConfig("", "", "https://applet.stockapp.example", "", "/api/v1/", "", "", false)), null, false, null, null, false, null));
        MyApplication.getInstance().initByPrivacyPermission(context, this);
        SimTradeManager.log(false);
        SimTradeManager.setSimTradeInterface(new SimTradeInterface() {
            @NotNull
            @Override
            public HashMap<String, String> getQueryParams() {
                // A fresh map is built on every call, so the user token and channel name are read
                // at call time, while version, packType and night are fixed values.
                HashMap<String, String> params = new HashMap<>();
                params.put("userToken", UserSessionManager.getUserTokenOrDevice());

                params.put("version", "6.6.9");
                params.put("packType", "1");
                params.put("s", ChannelManager.getChannelName(context));
                params.put("night", "0");

                return params;
            }

            @NotNull
            @Override
            public String getUserId() {
                return UserSessionManager.getUserId();
            }

            @NotNull
            @Override
            public String getUserName() {
                return UserSessionManager.getUserName();
            }

            @Override
            public boolean isStockAccountExist() {
                // Always reports that no stock account exists, whatever the login state.
                return false;
            }

            @Override
            public void toMyPersonalPage(@NotNull AppCompatActivity appCompatActivity) {
                // The passed activity is ignored; navigation goes through RequestManager2 with
                // code 50 and the current user id, the same call toUserPersonalPage makes with a
                // given id.
                RequestManager2.openPersonPageOrLive(50, UserSessionManager.getUserId(), "", true);
            }

            @Override
            public void toOpenStockAccount(@NotNull AppCompatActivity appCompatActivity) {
                appCompatActivity.startActivity(new Intent(appCompatActivity, TradeBrokerSelectActivity.class));
            }

            @Override
            public void toStockQuotePage(@NotNull AppCompatActivity appCompatActivity, @NotNull String code, @NotNull String name, @NotNull String innercode, int marketType) {
                // marketType is turned into a string both to look up the market id and as the
                // market-type argument.
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(String.valueOf(marketType)), innercode, code, name, String.valueOf(marketType));
            }

            @Override
            public void toStockSimTradeDetailPage(@NotNull AppCompatActivity appCompatActivity, @NotNull String userid, @NotNull String code, @NotNull String name, @NotNull String innercode, int marketType, @NotNull String listid) {
                RequestManager2.openStockByTypeForeign(54, listid, 1, innercode, code, name, String.valueOf(marketType), "", true, "0");
            }

            @Override
            public void toUserPersonalPage(@NotNull AppCompatActivity appCompatActivity, @NotNull String userid) {
                RequestManager2.openPersonPageOrLive(50, userid, "", true);
            }
        });
    }

    /**
     * 初始化vassonic组件并设置用户标识
     */
    public static void initSearch(Context mApplicationContext) {
        EventReporter.init(mApplicationContext);
        // The provider returns UserSessionManager.getUserIdOrDevice(true) when it is asked, not a
        // value captured at init time.
        EventReporter.setUserIdProvider(new EventReporter.UserIdProvider() {

            @Override
            public String getUserId() {
                return UserSessionManager.getUserIdOrDevice(true);
            }

        });
    }

    /**
     * 退出登录环节的处理
     */
    private void logoutAllModules() {
        // The top activity is read once and shared by every step below. It is cast to
        // SystemBasicActivity, so any other top activity throws ClassCastException, which
        // onForceLogout's catch absorbs before the remaining steps run.
        Activity activity = AppActivityStack.getInstance().getTopActivity();
        if (UserSessionManager.isLogin()) {
            // The token is saved before logout clears the session, so app.forceCloseTempUserToken
            // keeps the pre-logout token; when no user is logged in, the field keeps its earlier
            // value.
            app.forceCloseTempUserToken = UserSessionManager.getUserTokenOrDevice();
        }
        RequestManager2.requestUpdateSlogan(62, -1, "");
        // The session ends first, and the module resets that follow run against the logged-out
        // state.
        UserSessionManager.logout((SystemBasicActivity) activity);
        ForeignTradeManager.reset();
        ChatRoomManager.autoLoginIfNeeded();
        TradeGuidePrefs.setLocalBrokerType(activity, 0);
        LiveWindowManager.clearFloatState(activity);
        TradeManager.getInstance(activity).logout();
        HBSecurityComponent.getInstance().exit(activity);
    }

    /**
     * 刷新组件
     */
    private void initRefreshLayout() {
        // The default creators are global: every SmartRefreshLayout created afterwards without its
        // own header or footer uses these.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator() {
            @Override
            public com.scwang.smartrefresh.layout.api.RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                ClassicsHeader header = new ClassicsHeader(context).setTimeFormat(new SimpleDateFormat("上次更新 yyyy-MM-dd HH:mm", Locale.CHINA));
                header.setTextSizeTitle(14f);
                header.setArrowDrawable(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.pull_arr_down));
                header.setDrawableSize(21f);
                header.setDrawableMarginRight(10f);
                // REFRESH_HEADER_UPDATE is static, so it is set again for all ClassicsHeader
                // instances each time a header is created.
                ClassicsHeader.REFRESH_HEADER_UPDATE = "";
                // A zero finish duration removes the pause after a refresh completes.
                header.setFinishDuration(0);
                header.setAccentColor(Color.parseColor("#8997A5"));
                return header;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setDrawableSize(21f);
                footer.setTextSizeTitle(14f);
                footer.setAccentColor(Color.parseColor("#8997A5"));
                return footer;
            }
        });

    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        // The flag enables logging of schema differences when the database is migrated.
        MigrationHelper.DEBUG = true;//打印更新数据库差异日志
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context, "cache.db", null);
        // getWritableDatabase creates cache.db on first run; both the raw database and a new
        // DaoSession are then stored on the app for the rest of the process.
        SQLiteDatabase db = helper.getWritableDatabase();
        app.db = db;
        DaoMaster master = new DaoMaster(db);
        app.daoSession = master.newSession();
    }

    /**
     * 判断是不是主进程
     */
    private boolean isMainProcess() {
        // Finds this pid among the running processes and compares its name with the package name.
        // A null ActivityManager or no matching entry returns false, which makes initSdkComponents
        // skip everything after image loading.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = MyApplication.getInstance().getPackageName();

            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDeviceId() {
        String deviceId = getImei();
        // The cached id is rejected when it is empty, fifteen or fourteen zeros, "0", or "null" in
        // any letter case; a cached "NULL", for example, is replaced by a fresh
        // DeviceUtils.getUniqueId that is returned but not stored.
        if (CommonUtils.isNullOrEmpty(deviceId) || deviceId.equals("000000000000000")
                || deviceId.equals("00000000000000")
                || deviceId.equals("0")
                || deviceId.equalsIgnoreCase("null")) {
            deviceId = DeviceUtils.getUniqueId();
        }
        return deviceId;
    }

    // 收到强制下线通知时，若为本设备则退出登录并弹出下线提示
    public void onForceLogout(CustomNotification message) {
        // A null notification is ignored.
        if (message == null) {
            return;
        }
        try {
            String content = message.getContent();
            // The notification content is a JSON object whose msg field holds the ForceLogoutData
            // JSON.
            JSONObject object = new JSONObject(content);
            ForceLogoutData forceLogoutData = CommonResolver.fromJson4(object.optString("msg"), ForceLogoutData.class);
            // Types "1" and "3" end handling here; any other type, including null, continues.
            if (TextUtils.equals("1", forceLogoutData.getType()) || TextUtils.equals("3", forceLogoutData.getType())) {
                return;
            }
            // Logout happens only when the notice names this device's id; notices for other
            // devices are ignored.
            if (forceLogoutData.getImei().equals(getDeviceId())) {
                logoutAllModules();
                // The dialog needs an activity window, so with no current RequestManager2.activity
                // the logout still runs but nothing is shown.
                if (RequestManager2.activity != null) {
                    if (dialog == null) {
                        dialog = new CustomDialog(RequestManager2.activity, 0, handler, true, "下线通知", "经系统检测，您的账号在多部设备进行登录。如非本人操作，则密码可能已经泄露。\n", "重新登录", "取消", false);
                    }
                    // The existing dialog is dismissed first. When it then reports not showing, a
                    // new one is built on the current RequestManager2.activity, shown, and filled
                    // with the notice's mobile numbers and password flag.
                    dialog.dismiss();
                    if (!dialog.isShowing()) {
                        dialog = new CustomDialog(RequestManager2.activity, 0, handler, true, "下线通知", "经系统检测，您的账号在多部设备进行登录。如非本人操作，则密码可能已经泄露。\n", "重新登录", "取消", false);
                        dialog.show();
                        dialog.setSpecialLayout(forceLogoutData.getCustomMobile(), forceLogoutData.getUserMobile(), forceLogoutData.getIsSetPassword());
                    }
                }
            }
        } catch (Exception e) {
            // Bad JSON or any exception in the steps above is printed and dropped; steps already
            // done are not undone.
            e.printStackTrace();
        }
    }

    /**
     * Base components run first, so the channel and ARouter are ready before the SDK steps.
     */
    public void init2() {
        // 基础组件初始化
        initBaseComponents();
        // 三方SDK初始化
        initSdkComponents();
    }

}

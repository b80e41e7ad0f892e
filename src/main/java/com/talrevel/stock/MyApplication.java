package com.talrevel.stock;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.data.entity.AccountH5ConfigData;
import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.HKTIPS;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.OpenAccountFundData;
import com.talrevel.stock.data.entity.kotlinData.ShareEcodeImgUrl;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.db.greendao.entity.DaoSession;
import com.talrevel.stock.lifecycle.AppLifecycleCallbacks;
import com.talrevel.stock.splash.SdkInitDelegate;
import com.talrevel.stock.tool.ContactLoaderListener;
import com.talrevel.stock.tool.ContactsManager;
import com.talrevel.stock.tool.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application. It holds the app-wide state that screens share (skin mode, account-opening
 * state, the cache database) and starts the SDKs that may only run after the privacy agreement.
 * The rest of the start-up (channel, router, database, skin) is run by SdkInitDelegate from the
 * splash screen.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    /**
     * 皮肤模式：0 白天，1 夜间
     */
    public static int SKIN_MODE = 0;

    private static boolean appAlive = false;
    private static Handler handler;

    /* 缓存数据库，由 SdkInitDelegate 在主进程中打开 */
    public SQLiteDatabase db;
    public DaoSession daoSession;

    /* 开户状态 */
    public OpenAccountData userOpenAccountInfo;
    public OpenAccountData userOpenAccountStatus;
    public AccountH5ConfigData accountH5ConfigData;
    /**
     * 港美股开户状态："" 未开户，"0" 未设交易密码，"1" 未入金，"2" 已入金
     */
    public String userOpenAccountStatusValue = "";
    public boolean userOpenAccount;
    public String giveStatus;
    public String waipanStockState;
    public String openAccountTimeDifference;
    public OpenAccountFundData userFundInfo;
    public HKTIPS hkTips;

    /* 强制下线前的用户token */
    public String forceCloseTempUserToken;

    /* 已提示过的页面 */
    public Map<String, Boolean> classMap = new HashMap<>();
    /* 已订阅的新股 innerCode */
    public List<String> mSubscribeStockList = new ArrayList<>();
    public String myStockTemp;
    public ShareEcodeImgUrl shareEcodeImgUrl;
    public boolean isShowPayProduct;

    /* 基金 */
    public int FUND_IDENTIFY_STEP;
    public int FUND_BIND_PHONE;
    public FundOpenAccountResponse openAccountResponse;

    /* 理财 */
    public int LC_IDENTIFY_STEP;
    public String FINANCIAL_MOBILE;
    public String FINANCIAL_REALNAME;
    public String FINANCIAL_SERVICE_TEL;
    public String FINANCIAL_AUTH_AGREEMENT;
    public String FINANCIAL_PAY_AGREEMENT;
    public String FINANCIAL_BANK_MAINTAIN;
    public String FINANCIAL_SUPPROT_BANK_TIP;

    private AppLifecycleCallbacks activityLifecycleCallback;
    private boolean level2;
    private boolean pageGray;
    private boolean initedUMeng;
    private boolean needPrivacyPermissionSDkInited;
    private SdkInitDelegate sdkInitDelegate;

    /* 强制下线通知 */
    private final Observer<CustomNotification> forceLogoutObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (sdkInitDelegate != null) {
                sdkInitDelegate.onForceLogout(message);
            }
        }
    };

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        activityLifecycleCallback = new AppLifecycleCallbacks();
        registerActivityLifecycleCallbacks(activityLifecycleCallback);
        // IM: the configuration is set on every start; the SDK itself is started only once the
        // privacy agreement is signed (on the first agreement PrivacyDialog starts it).
        ChatRoomManager.configSdk(this);
        if (UserSessionManager.hasPrivacyAgreement(this)) {
            ChatRoomManager.initSdk(this);
        }
    }

    public static boolean isDayMode() {
        return SKIN_MODE == 0;
    }

    public static boolean isDaySkin() {
        return SKIN_MODE == 0;
    }

    public static boolean isAppAlive() {
        return appAlive;
    }

    public static void setAppAlive(boolean alive) {
        appAlive = alive;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 页面置灰：开启时给 view 加一层饱和度为 0 的画笔，关闭时去掉
     */
    public static void setGrayFilter(View view) {
        if (view == null) {
            return;
        }
        if (instance != null && instance.isPageGray()) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    public void setPageGray(boolean pageGray) {
        this.pageGray = pageGray;
    }

    public boolean isPageGray() {
        return pageGray;
    }

    public void setLevel2(boolean level2) {
        this.level2 = level2;
    }

    public boolean isInitedUMeng() {
        return initedUMeng;
    }

    public boolean isNeedPrivacyPermissionSDkInited() {
        return needPrivacyPermissionSDkInited;
    }

    /**
     * 是否已开通港美股账户
     */
    public boolean isHKUSOpenAccount() {
        return !TextUtils.isEmpty(userOpenAccountStatusValue);
    }

    public AppLifecycleCallbacks getActivityLifecycleCallback() {
        return activityLifecycleCallback;
    }

    public String getImei() {
        return DeviceUtils.getImei();
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 需要隐私协议同意后才能初始化的SDK。未同意时不做任何事，同意后只初始化一次。
     */
    public void initByPrivacyPermission(Context context, SdkInitDelegate delegate) {
        if (needPrivacyPermissionSDkInited || !UserSessionManager.hasPrivacyAgreement(context)) {
            return;
        }
        needPrivacyPermissionSDkInited = true;
        sdkInitDelegate = delegate;
        SdkInitDelegate.initBugly(context);
        SdkInitDelegate.initBroker(context);
        SdkInitDelegate.initSearch(context);
        initedUMeng = true;
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(forceLogoutObserver, true);
    }

    /**
     * 需要隐私协议同意后、在主页面上初始化的部分
     */
    public void initOnMainByPrivacyPermission(Activity activity) {
        if (!UserSessionManager.hasPrivacyAgreement(activity)) {
            return;
        }
        MainActivity.CallFromReflect(activity);
    }

    /**
     * 读取通讯录，完成后通知页面刷新（what = 0）
     */
    public void checkContacts(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContactsManager.getContactsStr(MyApplication.this, new ContactLoaderListener() {
                    @Override
                    public void contactLoadFinishListener(String contacts) {
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }).start();
    }
}

/*
 * Hosts the app's five-tab home screen: a pager of five fragments (home, watchlist, quotes, trade,
 * mine) driven by a custom bottom bar, whose icons, text colours and badges are repainted through
 * setMenuIndex and updateMenuState. onCreate wires views, receivers and RxBus subscriptions, then
 * routes the launch intent (menu index, scheme link, MIUI search) to a tab or page; onNewIntent
 * repeats the scheme and search routing and adds push-type routing. A chain of dialogs shares the
 * flags niuCheDialogShown, privacyRequested, requestDialogAllowed and privacyAgreementNeeded: the
 * update check can lead to the privacy-policy request, and its agree or cancel leads to the
 * one-time promo dialog or to an EventBus "requestdkdialog" post. EventBus is registered only
 * between onResume and onPause, so sticky events wait until resume and each handler removes what
 * it consumes, while RxBus and the broadcast receivers live from onCreate to onDestroy.
 */
package com.talrevel.stock.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrira.data.pkg.trade.TradeManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.callbacks.SyncInfoListener;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.Splash;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.main.fragment.MarketStockFragment;
import com.talrevel.stock.activity.main.fragment.MineNewFragment;
import com.talrevel.stock.activity.main.fragment.MyStockTabFragment;
import com.talrevel.stock.activity.main.fragment.TradeTabFragment;
import com.talrevel.stock.activity.main.fragment.find.GeniusFragment;
import com.talrevel.stock.activity.main.fragment.find.audio.AudioService;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.entity.AgreementData;
import com.talrevel.stock.data.entity.BrowserUrlTypeEnum;
import com.talrevel.stock.data.entity.BullBaoResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NiuCheDialogData;
import com.talrevel.stock.data.entity.NotificationText;
import com.talrevel.stock.data.entity.ParamsList;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.UpdateSoftData;
import com.talrevel.stock.data.entity.kotlinData.MenuTag;
import com.talrevel.stock.data.entity.kotlinData.PrivacyBean;
import com.talrevel.stock.data.entity.kotlinData.ShareEcodeImgUrl;
import com.talrevel.stock.data.entity.kotlinData.Tag;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.TradeAccountManager;
import com.talrevel.stock.data.manager.TradeGuidePrefs;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.manager.UpdateSoftManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.VersionChecker;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.PersonDataParser;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.event.ActivityResultHolder;
import com.talrevel.stock.event.AdLinkHolder;
import com.talrevel.stock.event.EmptyTypeSeven;
import com.talrevel.stock.event.EmptyTypeTen;
import com.talrevel.stock.event.EventMessage;
import com.talrevel.stock.fragment.agu.VisibilityFlag;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.daytrade.entity.base.BaseRequest;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.haitongtrade.TokenFinish;
import com.talrevel.stock.network.NetChangeReceiver;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.push.PushManager;
import com.talrevel.stock.push.XiaoMiSearchManager;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.WindowResizeWorkaround;
import com.talrevel.stock.trade.BrokerListRepository;
import com.talrevel.stock.ui.component.BullBaoMainDialog;
import com.talrevel.stock.ui.component.CustomDialogWithBuilderMode;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.dialog.AgreementDialogFragment;
import com.talrevel.stock.ui.component.dialog.CommonFragmentDialog;
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment;
import com.talrevel.stock.ui.component.dialog.PrivacyDialog;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.Validator;
import com.umeng.socialize.UMShareAPI;
import com.zhxh.xlibkit.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 主activity类
 */

public class MainActivity extends SystemBasicShareActivity implements AgreementDialogFragment.AgreementDialogListener, TokenFinish {

    /**
     * 自选股索引
     */
    public static final int INDEX_MY_STOCK = 1;
    /**
     * 行情索引
     */
    public static final int INDEX_QUOTE = 2;
    /**
     * 交易索引
     */
    public static final int INDEX_TRADE = 3;
    /**
     * 最大的菜单索引
     */
    private static final int MENU_COUNT = 4;

    /**
     * 默认的菜单索引
     */
    private static final int DEFAULT_INDEX = 0;

    /**
     * 底部tab的文字
     */
    public static final String[] BOTTOM_TAB_TEXT = {"首页", "自选", "行情", "交易", "我的"};

    /**
     * 启动的时候, menu的索引
     */
    private static int NO_MENU_INDEX = -1;
    /**
     * Time in ms of the last back press that showed the exit toast; onKeyDown finishes the
     * activity only when a second press comes within 2000 ms of it.
     */
    private long lastBackPressTime;
    /**
     * Pager whose page positions 0 to 4 match the bottom-tab indices, because initFragments adds
     * the fragments in tab order.
     */
    private NoTransViewPager viewPager;

    private View bottomLayout;
    /**
     * Badge views over the five tabs, in tab order; showMenuTag picks one by the tag's index and
     * the menu click listener hides it.
     */
    private TextView menuTag1, menuTag2, menuTag3, menuTag4,menuTag5;
    /**
     * Resource ids of the tab icons and, on the next field, the tab labels, both indexed 0 to 4
     * like the tabs, so menuImageIds[INDEX_TRADE] is the trade tab's icon.
     */
    private int[] menuImageIds = new int[]{R.id.menu1Img, R.id.menu2Img, R.id.menu3Img,
            R.id.menu4Img,R.id.menu5Img};
    private int[] menuTextIds = new int[]{R.id.menu1Text, R.id.menu2Text, R.id.menu3Text, R.id.menu4Text,R.id.menu5Text};

    /**
     * Index of the selected tab; it starts at NO_MENU_INDEX (-1) and updateMenuState sets it, so
     * it is 0 to 4 once onCreate has called setMenuIndex.
     */
    private int currentIndex = NO_MENU_INDEX;

    /**
     * Holds the five tab fragments; the PageAdapter keeps this same list, so its order is the page
     * order.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>(MENU_COUNT + 1);

    private MessageReceiver messageReceiver;
    /**
     * Fragment of the page last selected; onPageSelected sets it, and refreshCurrentFragment fills
     * it from currentIndex when it is still null.
     */
    private BaseFragment currentFragment;
    private CommonFragmentDialog notificationDialog;
    /**
     * Set while the privacy-policy request or dialog is in progress and cleared by the agree
     * handlers; while set, showNiuCheDialog shows nothing.
     */
    private boolean niuCheDialogShown = false;
    /**
     * One-shot flag set by the sticky USER_REGISTER_SUCCESS event and cleared by
     * showBullBaoOrNotification when it shows the registration dialog.
     */
    private boolean userRegistered = false;
    private LinearLayout getStockLayout;
    private TextView getStockText;
    private ImageView findGuideBg;

    /**
     * Set when the open-account tip is hidden and reset to false on every onResume.
     */
    boolean tradeTipShown = false;
    /**
     * Time in ms of the previous tab click, used to detect a double tap on the current tab; 0
     * means no pending first tap.
     */
    private long lastMenuClickTime = 0;
    AgreementData.Agreement agreement;
    private NetChangeReceiver netChangeReceiver;
    /**
     * VIP flag of each tab, written by showMenuTag from the server tags; the quotes tab's badge
     * stays hidden when its flag is true.
     */
    private boolean[] menuVipFlags = {false, false, false, false,false};
    /**
     * True when an EventBus VisibilityFlag asked to hide the bottom bar; the keyboard listener
     * then does not bring the bar back when the keyboard closes.
     */
    private boolean bottomLayoutHidden;
    CustomDialogFragment customDialog;
    private View rootView;
    /**
     * Hides the bottom bar while the soft keyboard is open; onResume adds it to the root view and
     * onPause removes it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // Height of the screen not covered by the visible window frame, for example 2340 -
            // (1400 - 0) = 940 px when a keyboard takes the lower part.
            int keypadHeight = screenHeight - (rect.bottom - rect.top);
            // A gap of 300 px or more counts as an open keyboard, so 940 hides the bar and a gap
            // of 0 or one under 300 counts as closed.
            boolean isKeyboardVisible = Math.abs(keypadHeight) >= 300;
            if (isKeyboardVisible) {
                bottomLayout.setVisibility(View.GONE);
            } else if (!bottomLayoutHidden) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * True until onActivityResult sees request code 1101; handleUpdateSoft opens the update dialog
     * only while it is true.
     */
    private boolean privacyAgreementNeeded = true;
    /**
     * Keeps requestPrivacyPolicy from sending a second request; only the "view again" button of
     * the cancel dialog resets it.
     */
    private boolean privacyRequested = false;
    /**
     * Becomes false once the privacy flow is settled (agreement id already stored, request failed,
     * or user declined); requestNotificationDialog can ask the server only after that.
     */
    private boolean requestDialogAllowed = true;

    /**
     * 获取广告标识(OAID)
     *
     * @param cxt 上下文
     */
    @SuppressLint("CheckResult")
    public static void CallFromReflect(Context cxt) {
        // The advertising id is fetched only for channel type 3; for other channels the method
        // does nothing.
        if (ChannelManager.isChannelType3()) {
            // The id is read inside an Observable so the work runs on the schedulers of the shared
            // transformer, and the result or error is delivered to the consumers below.
            io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    try {
                        // Any exception from the id client, or a null info, turns into onError, so
                        // the error consumer logs it and the success consumer never runs.
                        AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(MyApplication.getInstance());
                        if (advertisingIdInfo != null) {
                            String oaid = advertisingIdInfo.getId();
                            Boolean inLpat = advertisingIdInfo.isLimitAdTrackingEnabled();
                            Log.i("AdvertisingIdClient", "info id=" + oaid + ", isLimitAdTrackingEnabled=" + inLpat);
                            emitter.onNext(oaid);
                        } else {
                            emitter.onError(new Throwable("null"));
                        }
                    } catch (Exception ex) {
                        emitter.onError(ex);
                    }
                    // Called on both paths; after onError the RxJava emitter ignores it, so it
                    // only ends the stream after a successful onNext.
                    emitter.onComplete();
                }

            }).compose(RxTransformers.applyIoMainSchedulers())
                    .subscribe(new Consumer<String>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void accept(String s) throws Exception {
                            // The id is stored globally before requestDefault29 is called, so that
                            // request runs after the id is known.
                            AppEnvironment.oaid = s;
                            RequestManager2.requestDefault29();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i("AdvertisingIdClient", throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Must run before anything else in onCreate that touches views: it looks up the bottom bar,
     * badges and tip views, attaches the tab click listener and builds the pager and fragments.
     */
    private void initView() {
        // The resize workaround is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowResizeWorkaround.assistActivity(this);
        }
        StatusBarUtil.setTransparentStatusBar(this);
        // The first child of the content frame is the inflated layout root; the keyboard listener
        // measures against it.
        rootView = ((FrameLayout) findViewById(android.R.id.content)).getChildAt(0);
        bottomLayout = findViewById(R.id.tabLayout);
        menuTag1 = (TextView) findViewById(R.id.newMsgTextView1);
        menuTag2 = (TextView) findViewById(R.id.newMsgTextView2);
        menuTag3 = (TextView) findViewById(R.id.newMsgTextView3);
        menuTag4 = (TextView) findViewById(R.id.newMsgTextView4);
        menuTag5 = (TextView) findViewById(R.id.newMsgTextView5);
        getStockLayout = findViewById(R.id.getStockLlayout);
        getStockText = findViewById(R.id.getStockTxt);
        getStockLayout.setOnClickListener(this::onGetStockClick);
        MenuClickListener menuClickListener = new MenuClickListener();
        findViewById(R.id.menu1Layout).setOnClickListener(menuClickListener);
        findViewById(R.id.menu2Layout).setOnClickListener(menuClickListener);
        findViewById(R.id.menu3Layout).setOnClickListener(menuClickListener);
        findViewById(R.id.menu5Layout).setOnClickListener(menuClickListener);
        findViewById(R.id.menu4Layout).setOnClickListener(menuClickListener);
        findGuideBg = findViewById(R.id.find_guide_bg);
        setBottomTabText();
        // The pager is created here, so setMenuIndex and any other call that reads viewPager must
        // come after initView.
        initFragments();
        // Runs after the tab texts are set; hiding the trade tab leaves its fragment and page in
        // place.
        hideTradeMenuIfNeeded();
    }

    private void initTradeManager() {
        // Gives the trade manager a factory that always returns this activity as its context.
        TradeManager.getInstance(this).setContextFactory(new TradeManager.IContextFactory() {
            @Override
            public Context getContext() {
                return MainActivity.this;
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.group_main_new);
    }

    /**
     * Callback of TokenFinish: it installs a listener that answers each user-info request from the
     * security component with the key stored in HuaBaoManager.
     */
    @Override
    public void getFinish() {


        HBSecurityComponent.getInstance().setSyncInfoListener(new SyncInfoListener() {
            @Override
            public void getUserInfo(final XutilCallBack callback) {
                LogUtil.logInfo("huabaotest", "getUserInfo");

                try {
                    // Exceptions thrown by the callback are printed and do not reach the security
                    // component.
                    callback.onSuccess(HuaBaoManager.HuabaoKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {
        // The add order fixes the tab mapping: 0 home, 1 watchlist (INDEX_MY_STOCK), 2 quotes
        // (INDEX_QUOTE), 3 trade (INDEX_TRADE), 4 mine.
        fragments.add(GeniusFragment.newInstance());
        fragments.add(MyStockTabFragment.newInstance());
        fragments.add(MarketStockFragment.newInstance());

        fragments.add(TradeTabFragment.newInstance());
        fragments.add(MineNewFragment.newInstance());

        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(), fragments);
        viewPager = findViewById(R.id.groupLayout);
        // A limit of 5 covers all other pages, so the pager keeps every tab's fragment alive
        // instead of destroying pages away from the current one.
        viewPager.setOffscreenPageLimit(5);//设置viewPager缓存页面数
        viewPager.setAdapter(pageAdapter);
        viewPager.setNoScroll(true);
        // Every page change, whether from setMenuIndex or setCurrentPage, ends here, so this
        // listener keeps the menu state and currentFragment in step with the page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setMenuIndex(position);
                currentFragment = fragments.get(position);
                // Only selecting the home page (position 0) sends statistics report type 1.
                if (position == 0) {
                    StatisticsManager.reportTypeWithData(1, "", "");
                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Fragment adapter over a fixed list; getItem returns the list's own instances, so the pager
     * shows exactly the fragments in the list.
     */
    private static class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentList;

        public PageAdapter(FragmentManager fm, @NonNull List<BaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both base-class flags are set before super.onCreate runs.
        this.findViews = false;
        this.isRegistermMessageStateListener = true;
        super.onCreate(savedInstanceState);
        // Views are built before the restart check, so they exist even when the activity finishes
        // at once and goes back to the splash screen.
        initView();
        // When the app data is not initialised, onCreate stops here; receivers, RxBus
        // subscriptions and intent routing are then never set up.
        if (reStartActivity()) return;
        initTradeManager();
        MyApplication.getInstance().initOnMainByPrivacyPermission(this);
        registerMessageReceiver();
        // The launch menu index is applied first; handleSchemeRouter may then move to another tab.
        handleMenuIndexIntent();
        handleSchemeRouter();
        handleMiuiSearch();
        initPushSettings();
        UserSessionManager.checkRelogin(this);
        registerNetChangeReceiver();
        registerBusEvents();
        requestShareEcodeImgUrl();
        RequestManager2.reportAgreementIds();
        String channelName = ChannelManager.getChannelName(this);
        // Only for the "huawei" channel is the platform client initialised and the store update
        // check run.
        if ("huawei".equals(channelName)) {
            JosApps.getJosAppsClient(this).init();
            checkUpdate();

        }
        // The broker-list load is disposed together with the activity's other requests when it
        // returns a Disposable.
        Disposable disposable = BrokerListRepository.loadBrokerList(false, null);
        if (disposable != null) {
            mDisposables.add(disposable);
        }
    }


    /**
     * Starts the store update check; each callback only logs, so no update UI is driven from here.
     */
    public void checkUpdate() {
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, new CheckUpdateCallBack() {

            @Override
            public void onUpdateInfo(Intent intent) {

                Log.e("华为更新", "onUpdateInfo");

            }

            @Override
            public void onMarketInstallInfo(Intent intent) {

                Log.e("华为更新", "onMarketInstallInfo");

            }

            @Override
            public void onMarketStoreError(int i) {

                Log.e("华为更新", "onMarketStoreError  code:" + i);

            }

            @Override
            public void onUpdateStoreError(int i) {

                Log.e("华为更新", "onUpdateStoreError  code:" + i);

            }
        });
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Asks request 67 for the user's profile and stores a login source taken from the phone
     * number.
     */
    private void requestUserInfo() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        RxHttpRequest.requestString(67, params, strContent -> {
            PersonData data = PersonDataParser.parseVerifyIntent(strContent);
            if (!TextUtils.isEmpty(data.getPhoneNum())) {
                String phoneNum = data.getPhoneNum();
                // When the phone number contains "*", the decoded mcrpt field is stored instead; a
                // plain number such as 13800000000 is stored as is.
                UserSessionManager.loginSource = TextUtils.isEmpty(phoneNum) || phoneNum.contains("*") ? ResponseDecoder.decode(data.getMcrpt()) : phoneNum;
            }
        });
    }

    /**
     * 底部tab的名称
     */
    private void setBottomTabText() {
        //设置底部tab的文字
        for (int i = 0; i < menuTextIds.length; ++i) {
            // Labels come from BOTTOM_TAB_TEXT by the same index, so both arrays must keep five
            // entries in tab order.
            TextView menuText = (TextView) findViewById(menuTextIds[i]);
            menuText.setText(BOTTOM_TAB_TEXT[i]);
        }
    }

    /**
     * Repaints the trade tab with a selected or normal icon from the pager's current page, so it
     * must run after the page has changed to show the right state.
     */
    private void updateTradeTabIcon() {
        ImageView menuImage = (ImageView) findViewById(menuImageIds[INDEX_TRADE]);
        TextView menuText = (TextView) findViewById(menuTextIds[INDEX_TRADE]);
        menuImage.setImageResource(getBbsIconRes());
        menuText.setText(getTradeTabText());
    }

    @DrawableRes
    private int getBbsIconRes() {
        boolean tradeTabSelected = isTradeTabSelected();
        if (tradeTabSelected) {
            return R.drawable.menu_bbs_p;
        } else {
            return R.drawable.menu_bbs_n;
        }
    }

    private boolean isTradeTabSelected() {
        return viewPager.getCurrentItem() == INDEX_TRADE;
    }

    private String getTradeTabText() {
        return "交易";
    }


    /**
     * 设置menu对应的索引, 并且切换上面的图标和界面
     *
     * @param index menu的索引, 范围为{0, MENU_COUNT}
     */
    public void setMenuIndex(int index) {
        // Indices 0 to 4 select that page; anything else, including NO_MENU_INDEX (-1), falls back
        // to page 0.
        if (index >= 0 && index <= MENU_COUNT) {
            setCurrentPage(index);
            updateMenuState(index);
        } else {
            setCurrentPage(0);
            updateMenuState(0);
        }
        // The status bar uses the raw argument, so -1 gives the dark style even though page 0 is
        // shown and every valid index gives the light style.
        setStatusBarColor(index);
    }

    private void setStatusBarColor(int index) {
        if (index == NO_MENU_INDEX) {
            StatusBarUtil.setDarkStatusBar(this);
        } else {
            StatusBarUtil.setLightStatusBar(this);
        }
    }

    /**
     * 显示菜单的tag
     **/
    public void showMenuTag(List<Tag> data) {
        // Each tag's index must be 0 to 4, since it indexes menuVipFlags before the switch;
        // indices 0 to 4 each have a case.
        for (int i = 0; i < data.size(); i++) {
            Tag tag=data.get(i);
            int index = tag.getIndex();
            String tagText = tag.getText();
            // The VIP flag is recorded for every tag, whether or not its badge is shown.
            menuVipFlags[index] = tag.getIsvip();
            int dot = tag.getDot();
            switch (index) {
                case 0:
                    // A badge is hidden only when it has no text and dot is not 1; a tag with dot
                    // 1 and no text still shows a dot.
                    if (CommonUtils.isEmptyString(tagText) && dot != 1) {
                        hideOneMenuTag(menuTag1);
                    } else {
                        ConstraintLayout li =  findViewById(R.id.menu1Layout);
                        showOneMenuTag(menuTag1,tag,li);
                    }
                    break;
                case 1:
                    if (CommonUtils.isEmptyString(tagText) && dot != 1) {
                        hideOneMenuTag(menuTag2);
                    } else {
                        ConstraintLayout li =  findViewById(R.id.menu2Layout);
                        showOneMenuTag(menuTag2,tag,li);
                    }
                    break;
                case 2:
                    // The quotes tab also hides its badge when the tag is VIP.
                    if (tag.getIsvip() || (CommonUtils.isEmptyString(tagText) && dot != 1)) {
                        hideOneMenuTag(menuTag3);
                    } else {
                        ConstraintLayout li =  findViewById(R.id.menu3Layout);
                        showOneMenuTag(menuTag3,tag,li);
                    }
                    break;
                case 3:
                    if (CommonUtils.isEmptyString(tagText) && dot != 1) {
                        hideOneMenuTag(menuTag4);
                    } else {
                        ConstraintLayout li =  findViewById(R.id.menu4Layout);
                        showOneMenuTag(menuTag4,tag,li);
                    }
                    break;
                case 4:
                    if (CommonUtils.isEmptyString(tagText) && dot != 1) {
                        hideOneMenuTag(menuTag5);
                    } else {
                        ConstraintLayout li =  findViewById(R.id.menu5Layout);
                        showOneMenuTag(menuTag5,tag,li);
                    }
                    break;
            }
        }
    }

    /**
     * 隐藏tag
     **/
    public void hideOneMenuTag(TextView tag) {
        tag.setVisibility(View.GONE);
    }

    /**
     * Styles the badge as a 10 dp dot when dot is 1, otherwise as a text label with the tag's
     * text, each with a night or day background chosen by SKIN_MODE.
     */
    public void showOneMenuTag(TextView tv,Tag tag,ConstraintLayout li) {
        if (tag.getDot()==1){
            if (MyApplication.SKIN_MODE == 1) {
                tv.setBackground(getResources().getDrawable(R.drawable.circle_red_radius_night_border));
            } else {
                tv.setBackground(getResources().getDrawable(R.drawable.circle_red_radius_white_border));
            }
            tv.setText("");
            constrainTagView(li,tv,1);
        }else {
            if (MyApplication.SKIN_MODE == 1) {
                tv.setBackground(getResources().getDrawable(R.drawable.xuangu_icon_quanqiu_black));
            } else {
                tv.setBackground(getResources().getDrawable(R.drawable.xuangu_icon_quanqiu));
            }
            tv.setText(tag.getText());
            constrainTagView(li,tv,2);
        }
        // The menu click listener sets a view tag on the badge when its tab is tapped, so a badge
        // the user has dismissed is not shown again; the trade badge never gets that tag.
        if(tv.getTag() == null){
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 调整Tag的宽高
     * @param dotCode 表示类型
     */
    private void constrainTagView(ConstraintLayout li, TextView textView,int dotCode) {
        // Copies the tab layout's constraints, changes only the badge's size and applies them
        // back, so the badge's other constraints stay as they were.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(li);
        if (dotCode==1){
            // Dot code 1 gives a fixed 10 dp by 10 dp square for the dot badge.
            cs.constrainHeight(textView.getId(),DensityUtils.dpToPx(10));
            cs.constrainWidth(textView.getId(),DensityUtils.dpToPx(10));
        }else {
            // The text badge wraps its content.
            cs.constrainHeight(textView.getId(),ConstraintSet.WRAP_CONTENT);
            cs.constrainWidth(textView.getId(),ConstraintSet.WRAP_CONTENT);
        }
        cs.applyTo(li);
    }


    /**
     * Records the index and repaints all five tabs: the chosen one gets its pressed icon, the
     * selected text colour and a channel event; the rest get normal icons and a text colour by
     * SKIN_MODE.
     */
    private void updateMenuState(int index) {
        currentIndex = index;
        // The index is not range-checked here; a value outside 0 to 4 leaves every tab in the
        // normal state.
        for (int i = 0; i < menuImageIds.length; ++i) {

            ImageView menuImage = (ImageView) findViewById(menuImageIds[i]);
            TextView menuText = (TextView) findViewById(menuTextIds[i]);
            boolean vipFlag = menuVipFlags[i];
            if (i == index) {
                if (i == 0) {
                    ChannelEventReporter.reportEvent(this, "find");
                    menuImage.setImageResource(R.drawable.menu_find_p);
                } else if (i == 1) {
                    ChannelEventReporter.reportEvent(this, "myStock");
                    menuImage.setImageResource(R.drawable.menu_zixuan_p);
                } else if (i == 2) {
                    ChannelEventReporter.reportEvent(this, "market");
                    menuImage.setImageResource(R.drawable.menu_quote_p);
                } else if (i == 3) {
                    ChannelEventReporter.reportEvent(this, "tran");
                    // The trade icon is drawn by updateTradeTabIcon from the pager's current page
                    // rather than from the loop's index.
                    updateTradeTabIcon();
                } else if (i == 4) {
                    ChannelEventReporter.reportEvent(this, "mine");
                    menuImage.setImageResource(R.drawable.menu_user_p);
                }
                menuText.setTextColor(ContextCompat.getColor(this, R.color.color_menu_text_selected));
            } else {
                if (i == 0) {
                    menuImage.setImageResource(R.drawable.menu_find_n);
                } else if (i == 1) {
                    menuImage.setImageResource(R.drawable.menu_zixuan_n);
                } else if (i == 2) {
                    menuImage.setImageResource(R.drawable.menu_quote_n);
                } else if (i == 3) {
                    updateTradeTabIcon();
                } else if (i == 4) {
                    menuImage.setImageResource(R.drawable.menu_user_n);
                }
                // Unselected labels use one colour when SKIN_MODE is 0 and another for any other
                // mode.
                if (MyApplication.SKIN_MODE == 0) {
                    menuText.setTextColor(ContextCompat.getColor(this, R.color.color_menu_text));
                } else {
                    menuText.setTextColor(ContextCompat.getColor(this, R.color.NC9));
                }
            }
        }
    }

    /**
     * 跳转到交易tab
     */
    public void toTradeTab() {
        setMenuIndex(INDEX_TRADE);
    }
    public void toSimulationTrading() { setMenuIndex(4); }

    /**
     * 跳转到行情tab
     */
    public void toQuoteTab() {
        setMenuIndex(INDEX_QUOTE);
    }

    /**
     * Hides the open-account tip and then shows the trade tab.
     */
    private void switchToTradeTab() {
        hideTradeAccountTip();
        updateMenuState(INDEX_TRADE);
        setCurrentPage(INDEX_TRADE);
    }

    /**
     * 隐藏开户提示, 并记录隐藏的时间(秒)
     */
    private void hideTradeAccountTip() {
        // The tip is hidden and the time stored only when it is visible, so a second call does not
        // overwrite the stored time.
        if (getStockLayout.getVisibility() == View.VISIBLE) {
            getStockLayout.setVisibility(View.GONE);
            // The hide time is stored as whole seconds since the epoch, for example 1700000000123
            // ms stored as "1700000000".
            SharedPreferencesManager.putStringPreference(this, "open_Account_Time_difference",
                    String.valueOf(System.currentTimeMillis() / 1000L));
            tradeTipShown = true;
        }
    }

    private void updateStatusBarSkin() {
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.setLightStatusBar(this);
        } else {
            StatusBarUtil.setDarkStatusBar(this);
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerMessageReceiver() {
        // Listens for three actions; the receiver reacts only to "new_message" and "force_logout",
        // and any other action does nothing.
        IntentFilter filter = new IntentFilter();
        filter.addAction("new_message");
        filter.addAction("unreadstate");
        filter.addAction("force_logout");
        // The receiver object is reused, so onResume can re-register it after it was set back to
        // null.
        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
        }
        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter);
        }
    }


    /**
     * On "new_message" it sends an "update_inform" broadcast, and on "force_logout" it goes back
     * to the home tab.
     */
    private final class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("new_message".equals(action)) {
                sendUpdateInformBroadcast();
            } else if ("force_logout".equals(action)) {
                //重设界面
                setMenuIndex(0);
            }
        }

    }

    private void sendUpdateInformBroadcast() {
        Intent intent = new Intent();
        intent.setAction("update_inform");
        sendBroadcast(intent);
    }

    /**
     * Applies the "menuIndex" extra; a missing extra gives -1, which setMenuIndex turns into the
     * home tab with a dark status bar.
     */
    private void handleMenuIndexIntent() {
        Intent intent = getIntent();
        int index = intent.getIntExtra("menuIndex", NO_MENU_INDEX);
        setMenuIndex(index);
        // The push handler runs only when the intent named an explicit menu index.
        if (index != NO_MENU_INDEX) {
            PushManager.pushOnHome(intent,this);
        }
    }

    /**
     * Hands the intent's data URI to the search manager only when the "urlType" extra is
     * "miuiSearch".
     */
    private void handleMiuiSearch() {
        Intent intent = getIntent();
        if ("miuiSearch".equals(intent.getStringExtra("urlType"))) {
            XiaoMiSearchManager.dealIntent(this, intent.getData());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed here; the activity finishes only on a second press within 2000
        // ms.
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            // A current fragment that implements Validator and reports isValid takes the back
            // press, and nothing else happens.
            if (currentFragment instanceof Validator && ((Validator) currentFragment).isValid()) {
                return true;
            }

            long now = System.currentTimeMillis();
            // For example a press at t=10000 shows the toast and stores 10000; a press at t=11500
            // (1500 ms later) exits, while one at t=12500 shows the toast again.
            if (now - lastBackPressTime > 2000) {
                ToastTool.showToast("再按一次返回键退出程序");
                lastBackPressTime = now;
            } else {
                // Before finishing, the stored trade certificate is cleared and the audio service
                // is told to stop.
                TradePzLoginManager.tradeCert = null;
                AudioService.Companion.setServiceState(this, false);
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void refreshData() {
    }

    /**
     * Routes a deep link from the intent: an "index" extra selects a tab, then "urlType" with "id"
     * and a ParamsList in "params" opens a post, user, stock, concept, block, news or web page.
     */
    private void handleSchemeRouter() {
        Intent intent = getIntent();
        String urlType = intent.getStringExtra("urlType");
        int index = intent.getIntExtra("index", -1);

        if (index != -1) {
            setMenuIndex(index);
        }
        // Without a urlType only the tab index is applied.
        if (CommonUtils.isEmptyString(urlType))
            return;

        String urlId = intent.getStringExtra("id");
        try {
            // Any exception in the routing below, such as a missing "params" extra or a list
            // shorter than the indices read, is printed and the remaining routing is skipped.
            ParamsList paramsList = (ParamsList) intent.getSerializableExtra("params");
            List<String> list = paramsList.getParams();
            Log.d("schemeRouter", "schemeRouter: " + urlType + "----" + urlId);
            for (int i = 0; list!=null && i < list.size(); i++) {
                Log.d("schemeRouter", "schemeRouter: " + list.get(i));
            }
            if (BrowserUrlTypeEnum.BBS.getValue().equals(urlType)) {//帖子详情
                setMenuIndex(DEFAULT_INDEX);
                openBbsPost(urlId);
            } else if (BrowserUrlTypeEnum.USER.getValue().equals(urlType)) {//用户中心
                setMenuIndex(DEFAULT_INDEX);
                openUserPage(urlId);
            } else if (BrowserUrlTypeEnum.STOCK.getValue().equals(urlType)) {//股票详情
                setMenuIndex(INDEX_QUOTE);
                // For a stock link the params list holds the code at 1, the name at 2 and the
                // market type at 3; index 0 is not read.
                openStockDetail(urlId, list.get(1), list.get(2), list.get(3));
            } else if (BrowserUrlTypeEnum.STOCK_CONCEPT.getValue().equals(urlType)) {
                setMenuIndex(INDEX_QUOTE);
                openStockConcept(urlId, list.get(1));
            } else if (BrowserUrlTypeEnum.STOCK_BLOCK.getValue().equals(urlType)) {
                setMenuIndex(INDEX_QUOTE);
                openStockBlock(urlId, list.get(1));
            } else if (BrowserUrlTypeEnum.NEWS.getValue().equals(urlType)) {
                openNews(urlId, list.get(1), list.get(2));
            } else if (BrowserUrlTypeEnum.HTML5.getValue().equals(urlType)) {
                openHtml5Url(urlId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The id is URL-decoded before being opened as a web address.
     */
    private void openHtml5Url(String id) {
        RequestManager2.openWebUrl(URLDecoder.decode(id));
    }

    private void openNews(String type, String id, String parm) {
        // News type "2" is sent as 17, and any other type is parsed as a number, so "5" becomes 5
        // and a non-number throws into handleSchemeRouter's catch.
        if ("2".equals(type)) {
            type = "17";
        }
        // The third route value is passed twice, in two argument positions.
        RequestManager2.openNewsContent(id, parm, Integer.parseInt(type), "", parm, "");
    }

    /**
     * 跳转到板块
     *
     * @param id 板块id
     */
    private void openStockBlock(String id, String name) {
        RequestManager2.openBlockRankingById(id, name);
    }

    private void openStockConcept(String id, String name) {
        RequestManager2.openConceptStocksById(id, name);
    }

    /**
     * 打开股票详情
     *
     * @param id 股票内码
     */
    private void openStockDetail(String id, String code, String name, String type) {
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(type), id, code, name, type);
    }

    /**
     * 跳转到用户中心
     *
     * @param userId 用户id
     */
    private void openUserPage(String userId) {
        RequestManager2.openPersonPageOrLive(50, userId, "", true);
    }

    private void openBbsPost(String id) {
        RequestManager2.openNewTopicPage(120, id, 1, 0);
    }

    /**
     * Switches tab by push type: "306" goes to quotes (2), "402" and "403" go to home (0), and
     * other or missing types change nothing.
     */
    private void handlePushType(Intent intent) {
        String pushType = intent.getStringExtra("pushType");
        if (pushType == null) {
            return;
        }
        // The tab is set only when it is not already current, so a push does not re-run
        // setMenuIndex on the shown tab.
        switch (pushType) {
            case "306":
                if (currentIndex != 2) {
                    setMenuIndex(2);
                }
                break;
            case "402":
            case "403":
                if (currentIndex != 0) {
                    setMenuIndex(0);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so the handlers below, which read getIntent, see
        // it; the "menuIndex" extra is not applied here.
        setIntent(intent);
        handleSchemeRouter();
        handleMiuiSearch();
        handlePushType(intent);
    }

    /**
     * Hides every badge but sets no view tag, so later server tags can show them again.
     */
    public void hideAllMenuTag() {
        menuTag1.setVisibility(View.GONE);
        menuTag2.setVisibility(View.GONE);
        menuTag3.setVisibility(View.GONE);
        menuTag4.setVisibility(View.GONE);
        menuTag5.setVisibility(View.GONE);
    }

    /**
     * 控制交易tab的显示
     */
    private void hideTradeMenuIfNeeded() {
        // For channel type 1 the trade tab's button is hidden; its page still exists and can be
        // reached through setMenuIndex.
        if (ChannelManager.isChannelType1()) {
            findViewById(R.id.menu4Layout).setVisibility(View.GONE);
        }
    }

    private boolean isWaipanStockOpen() {
        return "1".equals(MyApplication.getInstance().waipanStockState);
    }

    /**
     * True when a trade account is selected, it is not invalid, and the app's giveStatus is not
     * "-1".
     */
    private boolean isGiftAvailable() {
        return TradeAccountManager.currentAccount != null && !TradeAccountManager.isAccountInvalid()
                && !"-1".equals(MyApplication.getInstance().giveStatus);
    }

    /**
     * The open-account entry is wanted when an open-account status value is stored or
     * isGiftAvailable holds.
     */
    private boolean needShowOpenAccount() {
        return !CommonUtils.isEmptyString(MyApplication.getInstance().userOpenAccountStatusValue) || isGiftAvailable();
    }

    @Override
    public void onNetworkChanged(boolean isNetConnected) {
        // Passes the network state only to the fragment of the current tab, and only when the
        // index is a valid list position and the fragment is attached.
        if (fragments != null && currentIndex > NO_MENU_INDEX && currentIndex < fragments.size()) {
            BaseFragment fragment = fragments.get(currentIndex);
            if (fragment.isAdded()) {
                fragment.onNetWorkChange(isNetConnected);
            }
        }
    }

    /**
     * 刷新当前界面
     */
    private void refreshCurrentFragment() {
        // Acts as a double-tap detector: the first tap stores its time, and a second within 500 ms
        // does the work and resets the time to 0.
        if (System.currentTimeMillis() - lastMenuClickTime > 500) {
            lastMenuClickTime = System.currentTimeMillis();
        } else {
            // For example taps at 1000 and 1300 ms are 300 ms apart and trigger the refresh, while
            // a third tap at 1400 ms starts a new pair because the time was reset.
            lastMenuClickTime = 0;
            // currentFragment is null until the first page change, so it is taken from
            // currentIndex here.
            if (currentFragment == null) {
                currentFragment = fragments.get(currentIndex);
            }
            // Home, watchlist and mine scroll to the top and quotes refreshes; the trade tab (3)
            // has no action.
            switch (currentIndex) {
                case 0:
                    if (currentFragment instanceof GeniusFragment) {
                        ((GeniusFragment) currentFragment).scrollToTop();
                    }
                    break;
                case 1:
                    if (currentFragment instanceof MyStockTabFragment) {
                        ((MyStockTabFragment) currentFragment).scrollListToTop();
                    }
                    break;
                case 2:
                    if (currentFragment instanceof MarketStockFragment) {
                        ((MarketStockFragment) currentFragment).refreshCurrentFragment();
                    }
                    break;
                case 4:
                    if (currentFragment instanceof MineNewFragment) {
                        ((MineNewFragment) currentFragment).scrollToTop();
                    }
                    break;
            }
        }
    }

    /**
     * 注册网络变化接收器
     */
    private void registerNetChangeReceiver() {
        // Registers only once; the receiver object also marks that registration exists until
        // unregisterNetReceiver clears it.
        if (netChangeReceiver == null) {
            registerReceiver(netChangeReceiver = new NetChangeReceiver(this), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    /**
     * 注销网络变化接收器
     */
    private void unregisterNetReceiver() {
        // Clearing the field after unregistering keeps a second call from unregistering again.
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's RxBus subscriptions made in registerBusEvents.
        RxBus.getInstance().unregister(this);

        //注销广播接收器
        if (messageReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored here.
            try {
                unregisterReceiver(messageReceiver);
            } catch (IllegalArgumentException ca) {
            }
            messageReceiver = null;
        }
        // The trade manager is logged out even when onCreate returned early after restarting the
        // splash screen.
        TradeManager.getInstance(this).logout();
        unregisterNetReceiver();
        // 客户端退出时关闭数据库, 释放资源
        DaoUtil.getQuoteActivityInstance().closeDataBase();
        DaoUtil.getMyStockEventInstance().closeDataBase();
        // 关闭后台服务
        stopService(new Intent(this, AudioService.class));
    }

    private void requestMenuTags() {
        // 菜单提示信息
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // Errors of request 798 are ignored, so the badges keep their last state when it fails.
        mDisposables.add(RxHttpRequest.requestTypedWithError(798, keyValueDatas, MenuTag.class, tag -> applyMenuTags(tag), throwable -> {
        }));
    }

    private void applyMenuTags(MenuTag tag) {
        // A null response or empty tag list hides all badges.
        if (tag == null || CommonUtils.isEmptyList(tag.getData())) {
            hideAllMenuTag();
        } else {
            // After the badges are drawn, setMenuIndex(currentIndex) repaints the tab icons and
            // text colours for the current tab.
            showMenuTag(tag.getData());
            // 更新菜单图标和字体
            setMenuIndex(currentIndex);
        }
    }

    private void requestShareEcodeImgUrl() {
        mDisposables.add(RxHttpRequest.requestTypedWithError(799, null, ShareEcodeImgUrl.class, shareEcodeImgUrl -> {
            if (shareEcodeImgUrl != null) {
                // A null response leaves any earlier stored value in place.
                MyApplication.getInstance().shareEcodeImgUrl = shareEcodeImgUrl;
            }
        }, throwable -> {
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here and removal in onPause mean EventBus events reach this activity only
        // while it is in the foreground; sticky events posted meanwhile are delivered on the next
        // resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts the keyboard listener; onPause removes it.
        observeLayout(true);
        //监听是否注册了通知
        PushNotifier.checkPushReminder(this, 1);
        // Re-registers the message receiver if it was set back to null.
        if (messageReceiver == null) {
            registerMessageReceiver();
        }
        // User data, the promo dialog and the profile are requested only when logged in.
        if (UserSessionManager.isLogin()) {
            resetUserData();
            requestNiuCheDialog();
            requestUserInfo();
        }
        requestMenuTags();
        if (UserSessionManager.isLogin()) {
            resetUserData();
        }
        RequestManager2.requestPersonCenterData(null);
        // The tip flag is reset on each resume.
        tradeTipShown = false;
    }

    private void initPushSettings() {
        RequestManager2.requestPushSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard listener is removed when paused, so a paused screen does not react to
        // layout changes.
        observeLayout(false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void observeLayout(boolean isShow) {
        if (rootView == null) return;
        // true adds the keyboard listener and false removes it; nothing happens before initView
        // has set rootView.
        if (isShow) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        } else {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    private void showBullBaoOrNotification() {
        // After a registration the registration dialog is shown once and the flag cleared;
        // otherwise the notification-permission dialog is requested.
        if (userRegistered) {
            userRegistered = false;
            BullBaoMainDialog bullBaoMainDialog = BullBaoMainDialog.Companion.newInstanceWithResponse(BullBaoMainDialog.Companion.getRegisterType(), "", new BullBaoResponse());
            bullBaoMainDialog.show(getSupportFragmentManager(), "dialog");
        } else {
            requestNotificationDialog();
        }
    }

    /**
     * Switches without animation; the page-change listener then updates the menu state and
     * currentFragment.
     */
    private void setCurrentPage(int page) {
        viewPager.setCurrentItem(page, false);
    }

    public void toFindTabByTopic() {
        setMenuIndex(0);
        // The "SCROLL_TOP" RxBus event goes out after the home tab is selected.
        RxBus.getInstance().post("SCROLL_TOP", "");
    }

    private void resetUserData() {
        RequestManager2.requestUserData(null);
        RequestManager2.requestPersonCenterData(null);
    }

    public boolean reStartActivity() {
        // With no display metrics the app data is not loaded, so this activity finishes, starts
        // Splash and returns true to stop onCreate.
        if (AppEnvironment.displayMetrics == null) {
            // 数据未初始化, 回到splash重新载入各个数据
            finish();
            Intent intent = new Intent();
            intent.setClass(this, Splash.class);
            startActivity(intent);
            return true;
        }
        return false;
    }

    private void checkPendingDialogs() {
        showBullBaoOrNotification();
    }

    private void registerBusEvents() {
        // 点击弹窗底部的按钮
        RxBus.getInstance().subscribe(this, "BULL_BAO_HOME_BTN_GO", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String assignmentid) {
                // Maps assignment ids to tabs: 25 goes to watchlist, 45, 46 and 47 go to home with
                // a scroll to top, and 22, 23, 26, 28 and any other id go to trade.
                if ("22".equals(assignmentid)) {
                    setMenuIndex(INDEX_TRADE);
                } else if ("23".equals(assignmentid)) {
                    setMenuIndex(INDEX_TRADE);
                } else if ("25".equals(assignmentid)) {
                    setMenuIndex(INDEX_MY_STOCK);
                } else if ("26".equals(assignmentid)) {
                    setMenuIndex(INDEX_TRADE);
                } else if ("28".equals(assignmentid)) {
                    setMenuIndex(INDEX_TRADE);
                } else if ("45".equals(assignmentid)) {
                    toFindTabByTopic();
                } else if ("46".equals(assignmentid)) {
                    toFindTabByTopic();
                } else if ("47".equals(assignmentid)) {
                    toFindTabByTopic();
                } else {
                    setMenuIndex(INDEX_TRADE);
                }
            }
        });
        // 监听强制退出
        RxBus.getInstance().subscribe(this, "FORCE_UPDATE_EXIT_APP", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String id) {
                // A forced-update exit closes this activity.
                finish();
            }
        });
        // Sticky subscription, so a registration posted before this activity subscribed is still
        // seen; removing the sticky event afterwards keeps it from being delivered again.
        RxBus.getInstance().subscribeSticky(this, "USER_REGISTER_SUCCESS", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String id) {
                userRegistered = true;
                boolean currentUserShow = niuCheDialogShown;
                RxBus.getInstance().removeStickyEvent("USER_REGISTER_SUCCESS", String.class);
            }
        });
        // The sticky live-play event is only consumed and removed here.
        RxBus.getInstance().subscribeSticky(this, "LIVE_PLAY_START", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String id) {
                RxBus.getInstance().removeStickyEvent("LIVE_PLAY_START", String.class);
            }
        });
    }

    public void requestNiuCheDialog() {
        // A nonzero stored flag means the promo dialog was already shown, so no request is sent.
        int hasShow = SharedPreferencesManager.getIntPreference(this, "NIUCHE_DIALOG");
        if (hasShow != 0) {
            return;
        }
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // Request 843 for the promo dialog; errors are ignored and a response goes to
        // showNiuCheDialog with the flag read above.
        mDisposables.add(
                RxHttpRequest.requestTypedWithError(843,
                        keyValueDatas,
                        NiuCheDialogData.class,
                        (NiuCheDialogData repsonse) -> showNiuCheDialog(hasShow, repsonse),
                        (Throwable e) -> {
                        }
                )
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super also passes the result to the share SDK once UMeng is initialized.
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes out on EventBus so subscribed fragments can handle it too.
        EventBus.getDefault().post(new ActivityResultHolder(requestCode, resultCode, data));
        // Request code 1101 clears privacyAgreementNeeded whatever the result code, and other
        // codes leave it unchanged.
        boolean isAgree = requestCode == 1101;
        if (isAgree) {
            privacyAgreementNeeded = false;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMarketGuideEvent(EmptyTypeSeven event) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBullBaoRegisterEvent(EmptyTypeTen event) {
        // Removing the sticky event after handling keeps the pending dialogs from running again on
        // the next resume.
        checkPendingDialogs();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChageTabImg(EventMessage event) {
        // Only event ids 100 and 101 repaint the trade icon and are removed; other EventMessage
        // sticky events are left for other subscribers.
        if ((100 == event.getEventId())
                || (101 == event.getEventId())) {
            updateTradeTabIcon();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHideBottomLayout(VisibilityFlag visibilityFlag) {
        //底部菜单的收起展示
        if (visibilityFlag.isVisible()) {
            // The hidden flag is kept with the visibility so the keyboard listener respects an
            // explicit hide.
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayoutHidden = false;
        } else {
            bottomLayout.setVisibility(View.GONE);
            bottomLayoutHidden = true;
        }
        EventBus.getDefault().removeStickyEvent(visibilityFlag);
    }

    private void onGetStockClick(View view) {
        switchToTradeTab();
    }

    private void onNotificationButtonClick(String currentTime, View view) {
        // The enable button opens the notification settings and dismisses the dialog; the dismiss
        // button only stores a value that starts or extends the three-day quiet window.
        if (view.getId() == R.id.enable) {
            CommonUtils.openNotificationSettings(MainActivity.this);
            notificationDialog.dismiss();
        } else if (view.getId() == R.id.dismiss) {
            // With no earlier value, the current wall-clock time in ms is stored as a string. Otherwise the
            // literal marker "after 3 days" is stored. requestNotificationDialog treats that
            // marker as always inside the window.
            SharedPreferencesManager.putStringPreference(this, "NOTIFICATION_DIALOG", TextUtils.isEmpty(currentTime)?(System.currentTimeMillis()+""):"after 3 days");
        }
    }

    /**
     * 弹窗
     */
    private void showNiuCheDialog(int hasShow, NiuCheDialogData data) {
        // Nothing is shown for a null response, a code other than 200, no image content, or a flag
        // already set.
        if (data == null || data.getCode() != 200 || CommonUtils.isEmptyString(data.getData().getDisplayContent()) || hasShow != 0) {
            return;
        }

        LogUtil.logInfo("弹窗", "" + niuCheDialogShown);
        // While the privacy flow is running the promo dialog is not shown, and the stored flag
        // stays 0 so a later request can show it.
        if (niuCheDialogShown) {
            return;
        }
        // An AdLinkHolder with an empty action is posted before the dialog is built.
        EventBus.getDefault().post(new AdLinkHolder(null, ""));
        // Storing 1 here makes requestNiuCheDialog skip all later requests, so the dialog appears
        // at most once while this preference is kept.
        SharedPreferencesManager.putIntPreference(this, "NIUCHE_DIALOG", 1);

        // The builder is passed to the factory and then configured, so the dialog takes the
        // settings made before show.
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(MainActivity.this);
        customDialog = CustomDialogFragment.Factory.newInstance(data.getData(),builder);
        builder
                .closeImageRes(-1)
                .outsideCloseImageRes(-1)
                .bottomCloseRes(R.drawable.ic_cash_close)
                .title(data.getData().getTitle())
                .cancelOutside(true)
                .content(data.getData().getDialogContent())
                .oneBtnText(data.getData().getDialogButton())
                .setDismissListener(new CustomDialogFragment.DismissListener() {
                    // On dismiss, a "requestdkdialog" event is posted 3000 ms later, continuing
                    // the dialog chain.
                    @Override
                    public void onDismiss(@NotNull CustomDialogFragment fragment) {
                        //弹窗消失三秒后请求下一个弹窗
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new AdLinkHolder(null, "requestdkdialog"));
                            }
                        }, 3000);
                    }
                })
                .setImageUrl(data.getData().getDisplayContent());
        customDialog.show(getSupportFragmentManager(), "dialog");
    }

    public void requestNotificationDialog() {
        // The stored value is empty, the "after 3 days" marker, or a time in ms from
        // onNotificationButtonClick.
        String currentTime = SharedPreferencesManager.getStringPreference(MainActivity.this, "NOTIFICATION_DIALOG");
        boolean isInTitle = false;
        if (!TextUtils.isEmpty(currentTime)) {
            if (currentTime.equals("after 3 days")) {
                isInTitle = true;
            } else {
                // The stored string is read as a ms time; for example a value stored 2 days ago is
                // 172,800,000 ms old and still inside the 259,200,000 ms window.
                long previousTime = Long.valueOf(currentTime);
                // The window is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, compared against
                // System.currentTimeMillis. The stored value was also written from currentTimeMillis.
                isInTitle = System.currentTimeMillis() - previousTime <= 3 * 24 * 60 * 60 * 1000; //设置三天
            }
        }
        // Read from the system each time, so turning notifications on in settings stops the dialog
        // from being requested.
        boolean notificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        // The request goes out only when all three are false: outside the window, notifications
        // off, and requestDialogAllowed already cleared by the privacy flow.
        boolean show = !(isInTitle || notificationEnabled| requestDialogAllowed);
        if (!show) {
            return;
        }
        // Request 878 fetches the dialog texts and then shows the dialog.
        mDisposables.add(RxHttpRequest.requestTyped(878,new ArrayList<>(), NotificationText.class, notificationText -> {
            showNotificationDialog(currentTime,notificationText);
        }));
    }

    // 弹出选择通知权限
    private void showNotificationDialog(String currentTime, NotificationText notificationText) {
        // The dialog and its click listener are built once, so the listener keeps the currentTime
        // value from the first call for later showings.
        if (notificationDialog == null) {
            notificationDialog = CommonFragmentDialog.Factory.create(R.layout.layout_dialog_notification);
            notificationDialog.setOnClickListener(view -> onNotificationButtonClick(currentTime,view));
        }
        // Without data the dialog shows its layout's default texts.
        NotificationText.DataBean data = notificationText.getData();
        if (data != null) {
            notificationDialog.setResourceText(com.talrevel.stock.strade.R.id.tvTitle, data.getPopuptitle());
            notificationDialog.setResourceText(R.id.tvInfo, data.getPopupcontent());
            notificationDialog.setResourceText(R.id.enable, data.getEnablebtn());
            notificationDialog.setResourceText(R.id.dismiss,data.getUnablebtn());
        }
        notificationDialog.show(getSupportFragmentManager(), "notify");
    }
    //用户协议
    public void requestPrivateAgreement() {
        // A stored agreement id means the user has already agreed, so the policy is skipped and
        // the chain moves on.
        String privacyAgreementId = SharedPreferencesManager.getStringPreference(this, "PRIVATE_AGREEMENT_ID");
        boolean agreementIdBlank = CommonUtils.isEmptyString(privacyAgreementId);
        if (agreementIdBlank) {
            requestPrivacyPolicy();
        } else {
            // Clearing requestDialogAllowed lets the notification dialog be requested later in the
            // chain.
            requestDialogAllowed = false;
            EventBus.getDefault().post(new AdLinkHolder(null, "requestdkdialog"));
        }
    }

    private void requestPrivacyPolicy() {
        // Only one request goes out at a time; the cancel dialog's "view again" button resets the
        // flag first.
        if (privacyRequested) {
            return;
        }
        privacyRequested = true;
        // Blocks the promo dialog until the user agrees.
        niuCheDialogShown = true;
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("type", "1"));
        RxHttpRequest.requestStringWithError(954,
                keyValueDatas,
                (String response) -> showPrivacyDialog(response),
                (Throwable e) -> onPrivacyRequestError(e)
        );
        // A promo dialog already on screen is dismissed so it does not sit over the privacy
        // dialog.
        if (customDialog != null && customDialog.isVisible()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    private void onPrivacyRequestError(Throwable throwable) {
        // A failed policy request ends the privacy step as if settled: the notification dialog is
        // allowed and the next dialog is requested.
        requestDialogAllowed = false;
        EventBus.getDefault().post(new AdLinkHolder(null, "requestdkdialog"));
    }

    private void showPrivacyDialog(String result) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson parses the data field
        // as a PrivacyBean.
        Type bars = new TypeToken<BaseRequest<PrivacyBean>>() {

        }.getType();
        BaseRequest<PrivacyBean> data = gson.fromJson(result, bars);
        Log.e("data", result + "");
        Log.e("data", data + "");
        PrivacyDialog privacyDialog = PrivacyDialog.create();
        privacyDialog.setPrivacyBean(data.getData());
        // Agree continues to the promo dialog or next step, and disagree clears
        // requestDialogAllowed and posts "requestdkdialog".
        privacyDialog.showAgreeAndDisagreeDialog(getSupportFragmentManager(), () -> onNiuCheOkClickUnit(), () -> onNiuCheCancelClickUnit());
    }

    public void requestUpdateLayout() {
        // A non-empty value stored under the key "6.6.9" keeps the update dialog from opening.
        String updateHasShown = SharedPreferencesManager.getStringPreference(this, "6.6.9");
        UpdateSoftManager.checkUpdate(data -> handleUpdateSoft(updateHasShown,data));
    }

    private void handleUpdateSoft(String updateHasShown,UpdateSoftData data) {
        LogUtil.d(Thread.currentThread().getName() + data.toString());
        boolean requireUpgrad = VersionChecker.isUpdateRequired(AppEnvironment.versionName, data.getVersion());
        // The update dialog opens only when the server version is newer, upgradestatus is not 1,
        // privacyAgreementNeeded is still true and the stored value is empty; in every other case
        // the privacy step follows.
        if (requireUpgrad && data.getUpgradestatus() != 1 && privacyAgreementNeeded && TextUtils.isEmpty(updateHasShown)) {
            UpdateSoftManager.openUpdateDialog(this, data.getOuterCustomContent(), data.getDataStr());
        } else {
            requestPrivateAgreement();
        }
    }

    @Override
    public void OkClick() {
        // Agreeing clears the promo-dialog block; a logged-in user gets the promo request, and any
        // other user gets the next dialog through "requestdkdialog".
        niuCheDialogShown = false;
        if (UserSessionManager.isLogin()) {
            requestNiuCheDialog();
        } else {

            EventBus.getDefault().post(new AdLinkHolder(null, "requestdkdialog"));
        }

    }
    /**
     * Kotlin-facing wrapper used as the privacy dialog's agree callback; it returns null as its
     * Unit result.
     */
    public Unit onNiuCheOkClickUnit() {
        onNiuCheOkClick();
        return null;
    }
    private Unit onNiuCheOkClick() {
        niuCheDialogShown = false;
        if (UserSessionManager.isLogin()) {
            requestNiuCheDialog();
        } else {

            EventBus.getDefault().post(new AdLinkHolder(null, "requestdkdialog"));
        }
        return null;
    }

    @Override
    public void cancelClick() {
        // Declining the agreement opens a second, non-cancelable dialog whose link uses the
        // agreement's URL: the left button closes this activity and the right button requests the
        // policy again.
        new CustomDialogWithBuilderMode.Builder(this)
                .setContentBold()
                .setCancelable3(false)
                .setTitle("用户协议与隐私政策", 18, R.color.NC1)
                .setTitleMargin(0, 24, 0, 0)
                .setContent("我们非常重视您的个人信息安全和隐私保护，承诺严格按照《星辰财经隐私政策》保护及处理您的信息。\r\n\r\n 如果您选择放弃并退出，很遗憾我们将无法为您提供服务。")
                .setLink(true, "《星辰财经隐私政策》", 1, agreement.getUrl())
                .setTitleBold()
                .setContentTextStyle(R.color.NC1, 14)
                .setLeftBtn(true, "放弃并退出", R.drawable.shape_red_edge_3, R.color.NC12, 16, 2)
                .setRightBtn(true, "再次查看", R.color.NC12, R.color.NC9, 16, 2)
                .setListener(new CustomDialogWithBuilderMode.OnBtnClickListener() {

                    @Override
                    public boolean onRightBtnClick(CustomDialogWithBuilderMode dialog, View rightBtn) {
                        // The guard is reset first, because requestPrivacyPolicy returns at once
                        // while privacyRequested is true.
                        privacyRequested = false;
                        requestPrivacyPolicy();
                        return false;
                    }

                    @Override
                    public boolean onLeftBtnClick(CustomDialogWithBuilderMode dialog, View leftBtn) {
                        finish();
                        return false;
                    }

                    @Override
                    public boolean onBottomBannerClick(CustomDialogWithBuilderMode dialog, View bottomBanner) {

                        return false;
                    }

                    @Override
                    public boolean onOkBtnClick(CustomDialogWithBuilderMode dialog, View okBtn) {
                        return false;
                    }

                }).show();
    }

    /**
     * Declining in the privacy dialog lets the notification dialog be requested and moves the
     * chain on.
     */
    private Unit onNiuCheCancelClick() {
        requestDialogAllowed = false;
        EventBus.getDefault().post(new AdLinkHolder(null, "requestdkdialog"));
        return null;
    }

    public Unit onNiuCheCancelClickUnit() {
        onNiuCheCancelClick();
        return null;
    }

    /**
     * One listener for all five tab buttons: tapping the current tab checks for a double tap,
     * tapping any tab hides its badge for good and selects its page.
     */
    private class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Runs before any tab check, for every tab click.
            RequestManager2.initOpenAccountStep();
            if (id == R.id.menu1Layout) {
                // 首页
                if (currentIndex == 0) {
                    refreshCurrentFragment();
                }
                // The view tag marks the badge as dismissed, so showOneMenuTag will not make it
                // visible again.
                menuTag1.setTag(1);
                hideOneMenuTag(menuTag1);
                setMenuIndex(0);
                TradeGuidePrefs.setDynamicFirstRedDot(MainActivity.this);
            } else if (id == R.id.menu2Layout) {
                // 自选
                if (currentIndex == 1) {
                    refreshCurrentFragment();
                }
                menuTag2.setTag(2);
                hideOneMenuTag(menuTag2);
                setMenuIndex(1);
                StatisticsManager.reportType(136);
            } else if (id == R.id.menu3Layout) {
                // 行情
                if (currentIndex == 2) {
                    refreshCurrentFragment();
                }
                menuTag3.setTag(3);
                hideOneMenuTag(menuTag3);
                setMenuIndex(2);
                StatisticsManager.reportType(137);
            } else if (id == R.id.menu4Layout) {
                // 交易
                if (currentIndex == 3) {
                    refreshCurrentFragment();
                }
                // The trade tab has no badge handling, so a trade badge is not hidden by tapping
                // it.
                setMenuIndex(3);
                StatisticsManager.reportType(118);
            }else if (id == R.id.menu5Layout) {
                // 我的
                if (currentIndex == 4) {
                    refreshCurrentFragment();
                }
                menuTag5.setTag(5);
                hideOneMenuTag(menuTag5);
                setMenuIndex(4);
            }
        }
    }


}

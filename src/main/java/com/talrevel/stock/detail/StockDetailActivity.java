/*
 * Runs a stock detail screen in a swipe-disabled view pager: page 0 is the detail fragment and
 * page 1 is a topic fragment built from the stock identity in the launching request. onCreate
 * reads that identity, then builds the pages and the pager, so the order of those calls matters.
 * Work not needed for the first frame waits for an idle callback after the first resume: the badge
 * request, network receiver registration and stock recording. Entity and request updates flow from
 * this activity to the later pages through NorsaTraCallback. Network changes toggle a lazily
 * inflated bar and reach the current page. Back presses pass through the pager, orientation and
 * page 0 before the base class.
 */
package com.talrevel.stock.detail;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hz.hkus.trade.listener.OnBuyOrSellListener;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.main.fragment.FindSearchActivity;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockBadgeViewInfo;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.hkus.interfaces.TradePageView;
import com.talrevel.stock.hkus.interfaces.TradePageViewHelper;
import com.talrevel.stock.network.NetChangeReceiver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.WindowResizeWorkaround;
import com.talrevel.stock.ui.component.NoScrollViewPager;
import com.talrevel.stock.ui.component.segment.SegmentedTab;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.event.IndexHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Stock detail screen. Page 0 is always the StockDetailFragment; later pages receive quote data
 * through NorsaTraCallback. Implements the trade callbacks, most of which are left empty here.
 */
public class StockDetailActivity extends SystemBasicShareActivity
        implements DetailDataHost,GuideViewHost,OnBuyOrSellListener,TradePageView {

    /**
     * The view fields below are filled by StockDetailActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, so none of them can be used before that call.
     */
    @BindView(R.id.guideView)
    ImageView guideView;

    @BindView(R.id.vpStockDetail)
    NoScrollViewPager vpStockDetail;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.titleSearchBtnImg)
    ImageView titleSearchBtnImg;

    @BindView(R.id.shareBottomImg)
    ImageView shareBottomImg;

    @BindView(R.id.titleBack)
    ImageView titleBack;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.tvStockName)
    TextView tvStockName;

    @BindView(R.id.tvStockCode)
    TextView tvStockCode;

    @BindView(R.id.tvStatus)
    TextView tvStatus;

    @BindView(R.id.segmentedTab)
    SegmentedTab segmentedTab;

    @BindView(R.id.stockRootView)
    View stockRootView;

    /**
     * Tab titles in page order; initViewPager passes this array to both the pager adapter and the
     * segmented tab, so tab indices line up with page indices.
     */
    public static final String[] TITLE = {"报价", "新闻", "评论"};
    private StockDetailPagerAdapter pagerAdapter;
    /**
     * Pages in pager order. Index 0 must stay the StockDetailFragment, because several methods
     * cast fragments.get(0) to that type and the forwarding loops start at 1.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(3);

    private String stockCode;
    private String stockName;
    private String stockMark;

    private StockDetailFragment detailFragment;

    private NetChangeReceiver netChangeReceiver; //监听网络的广播接收器
    private LinearLayout networkBar; //网络阻断提醒
    /**
     * Kept so onConfigurationChanged can show the bar again on a return to portrait while the
     * network is still down.
     */
    private boolean isNetworkDisconnected = false;

    /**
     * Stays true until the idle callback queued by the first onResume has run.
     */
    private boolean isFirstResume = true;

    /**
     * 市场类型是否变化（板块，个股）
     */
    private boolean isStockTypeChanged;

    /**
     * Contract for a page that may handle back itself; true from canConsumeBack means the activity
     * stops its own back handling.
     */
    public interface BackInterceptor{
        boolean canConsumeBack();
    }

    private int pendingIndex = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stock_detail);
    }

    /**
     * Delivered on the main thread and forwarded only to page 0; with no pages it does nothing.
     * Events arrive only between the register at the end of onCreate and the unregister in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockIndexChangeEvent(IndexHolder event) {
        if (fragments != null && fragments.size() > 0) {
            StockDetailFragment fragment = (StockDetailFragment) (fragments.get(0));
            if (fragment != null) {
                fragment.onTimeSwitchEvent(event);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            // The idle handler runs once the main looper has no pending messages, so this work
            // waits until the first layout is done; returning false removes the handler after one
            // run.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    requestStockBadges();
                    registerNetworkReceiver();
                    isFirstResume = false;
                    requestStockCodeInfo();
                    return false;
                }
            });
        }
        segmentedTab.setVisibility(View.GONE);
    }

    private void requestStockCodeInfo() {
        MyStockManager.recordStockCode(innerCode, 1);
    }

    /**
     * 请求是否有新消息或者最新的评论
     */
    private void requestStockBadges() {
        // Request 638 carries the user token and innerCode; its response comes back through
        // updateViewData under the same ID.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(638);
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDataList.add(new KeyValueData("code", this.innerCode));
        activityRequestContext.setKeyValueDatas(keyValueDataList);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        switch (requestID) {
            case 638:
                // A null parse result or a null badge leaves the tab dots as they are; dots go on
                // tab indices 1 and 2, matching the second and third titles.
                StockBadgeViewInfo badgeViewInfo = CommonResolver.fromJson4(result, StockBadgeViewInfo.class);
                if (badgeViewInfo != null) {
                    StockBadgeViewInfo.BadgeBean badgeBean = badgeViewInfo.badge;
                    if (badgeBean != null) {
                        if (badgeBean.showNewsDot()) {
                            segmentedTab.showTabDot(1);
                        }

                        if (badgeBean.showBBSDot()) {
                            segmentedTab.showTabDot(2);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Captures the whole root view as a bitmap, for callers that need an image of the screen.
     */
    public Bitmap getContentBitmap() {
        return ImageUtil2.captureView(stockRootView);
    }

    /**
     * Must run after initFragments, because the adapter is built over the fragments list as filled
     * there.
     */
    private void initViewPager() {
        pagerAdapter = new StockDetailPagerAdapter(getSupportFragmentManager(), fragments, TITLE);
        vpStockDetail.setAdapter(pagerAdapter);
        segmentedTab.setupWithViewPager(vpStockDetail);
        segmentedTab.setup(Arrays.asList(TITLE));
        segmentedTab.setCleanBadgeViewListener(position -> requestBadgeCleared(position));
        // With at most three pages, this keeps every page attached when it is off screen instead
        // of destroying it.
        vpStockDetail.setOffscreenPageLimit(3);
    }

    /**
     * 清除最新的badge
     *
     * @param position
     */
    private void requestBadgeCleared(int position) {
        // Only positions 1 through fragments.size() send a request, so page 0 never clears a
        // badge. The type sent is position + 1: position 1 sends type 2, position 2 sends type 3.
        if (position > 0 && position <= fragments.size()) {
            ActivityRequestContext activityRequestContext = new ActivityRequestContext(639);
            List<KeyValueData> keyValueDataList = new ArrayList<>();
            keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            keyValueDataList.add(new KeyValueData("code", this.innerCode));
            keyValueDataList.add(new KeyValueData("type", position + 1));
            activityRequestContext.setKeyValueDatas(keyValueDataList);
            addRequestToRequestCache(activityRequestContext);
        }
    }

    /**
     * 应用请求参数
     *
     * @param initRequest
     */
    private void applyRequestContext(ActivityRequestContext initRequest) {
        // Must run before initFragments, which passes these fields to the topic fragment.
        this.innerCode = initRequest.getInnerCode();
        this.stockCode = initRequest.getStockCode();
        this.stockName = initRequest.getStockName();
        this.stockMark = initRequest.getStockMark();
    }

    @Override
    public void setCurDetailData(IEntityData mImageEntity) {
        // Refreshes the toolbar title, then pushes the same entity to every page after index 0
        // that implements NorsaTraCallback; page 0 is skipped.
        setTitle(mImageEntity);

        for (int i = 1; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof NorsaTraCallback) {
                NorsaTraCallback imgCallback = (NorsaTraCallback) fragment;
                imgCallback.onEntityChanged(mImageEntity);
            }
        }
    }

    private void inflateNetworkBar() {
        // Inflated at most once and only in portrait. In landscape networkBar stays null, so every
        // caller null-checks it; the next network event in portrait inflates it.
        if (networkBar == null && Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            ViewStub vsNetwork = findViewById(R.id.networkBar);
            networkBar = (LinearLayout) vsNetwork.inflate();
            networkBar.setOnClickListener(this::onNetworkBarClick);
        }
    }

    private void initFragments() {
        // The topic page takes the identity set by applyRequestContext; the detail fragment takes
        // this activity as its guide listener.
        detailFragment = StockDetailFragment.newInstance();
        fragments.add(detailFragment);
        fragments.add(StockTopicFragment.newInstance(innerCode, stockCode, stockMark, stockName, 1, true));
        // Swiping between pages is turned off, so pages change only through setCurrentItem calls
        // such as the one in setIndex.
        vpStockDetail.setNoScroll(true);
        if (detailFragment != null) {
            detailFragment.setGuideViewListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        findViews = false;
        autoRequestFlag = false;
        super.onCreate(savedInstanceState);
        // Binding must come before any step below that touches the toolbar, pager or buttons.
        ButterKnife.bind(this);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(toolbar);
        WindowResizeWorkaround.assistActivity(this);
        // Order matters: initFragments needs the stock identity, and initViewPager needs the
        // filled fragments list.
        applyRequestContext(initRequest);
        initFragments();
        initViewPager();
        initOptionalViews();
        titleBack.setOnClickListener(this::onBackClick);
        titleSearchBtnImg.setOnClickListener(this::onSearchClick);
        shareBottomImg.setOnClickListener(this::onShareClick);

        // Open status is checked only when the application holds no account info yet.
        if (MyApplication.getInstance().userOpenAccountInfo == null) {
            RequestManager2.checkOpenStatusDefault();
        }

        EventBus.getDefault().register(this);
    }

    /** 留给子Activity进行重写初始化（涉及到业务逻辑）
     *
     */
    protected void initOptionalViews(){}

    public int getToolbarHeight() {
        return CommonUtils.getViewHeight(toolbar);
    }

    private void onBackClick(View view) {
        goBack();
    }

    /**
     * The share button only asks page 0 to refresh its indicators; nothing happens when
     * detailFragment is null.
     */
    private void shareStock() {
        if(detailFragment != null){
            detailFragment.refreshIndicators();
        }
    }

    /**
     * Back goes in this order: any page other than 0 returns to page 0; landscape returns to
     * portrait; then page 0 may consume the press; only when none of these applies does the base
     * class go back.
     */
    @Override
    protected void goBack() {
        if(vpStockDetail.getCurrentItem() != 0){
            setIndex(0);
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (vpStockDetail.getCurrentItem() == 0 &&
                (fragments != null && fragments.size() > 0)) {
            StockDetailFragment fragment = (StockDetailFragment) (fragments.get(0));
            if (fragment != null) {
                if(fragment.canConsumeBack()){
                    return;
                }
            }
        }
        super.goBack();
    }

    private void onSearchClick(View view) {
        FindSearchActivity.intentStart(this);
    }

    private void onShareClick(View view) {
        shareStock();
    }

    private void onNetworkBarClick(View view) {
        moveNextActivity(NetworkUnAvailableActivity.class,new ActivityRequestContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Off page 0 the screen is forced to portrait and the method returns before the network
        // bar or tab bar are touched.
        if (vpStockDetail != null && vpStockDetail.getCurrentItem() != 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        LinearLayout h = networkBar;
        // The network bar hides in landscape and shows again in portrait only while
        // isNetworkDisconnected is set.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (h != null)
                h.setVisibility(View.GONE);
        } else {
            if (isNetworkDisconnected && h != null) {
                h.setVisibility(View.VISIBLE);
            }
        }

        // The flag set by switchStockType is used once and reset first, so a later configuration
        // change does nothing here unless switchStockType sets it again.
        if (isStockTypeChanged) {
            isStockTypeChanged = false;
            if (MarketTypeUtil.isBlockMarket(stockMark)) {
                //板块类型，隐藏tabLayout
                segmentedTab.setVisibility(View.GONE);
                if (fragments != null && fragments.size() > 1 && pagerAdapter != null) {
                    vpStockDetail.setNoScroll(true);
                }
            } else {
                segmentedTab.setVisibility(View.GONE);
                if (fragments != null && fragments.size() == 1 && pagerAdapter != null) {
                    vpStockDetail.setNoScroll(true);
                }
            }
        }
    }

    /**
     * 从其它页面调整，调用该方法设置当前页面和后续行情的板块 或者 个股，以及 股票
     *
     * @param requestContext
     */
    @Override
    public void updateRequestContext(ActivityRequestContext requestContext) {
        // Market and innerCode are updated first, then the request goes to every page after index
        // 0 that implements NorsaTraCallback; stockCode and stockName keep their old values.
        switchStockType(requestContext);
        for (int i = 1; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof NorsaTraCallback) {
                NorsaTraCallback imgCallback = (NorsaTraCallback) fragment;
                imgCallback.onRequestChanged(requestContext);
            }
        }
    }

    /**
     * Block markets show the plate name and code instead of the stock's own; a code such as 600000
     * is shown as "(600000)". The status colour depends on MyApplication.SKIN_MODE being 1.
     */
    public void setTitle(IEntityData mImageEntity) {
        String stockName = mImageEntity.stockName();
        tvStockName.setText(stockName);
        tvStockCode.setText("(" + mImageEntity.stockCode() + ")");
        if (MarketTypeUtil.isBlockMarket(mImageEntity.stockMarkt())) {
            tvStockName.setText(mImageEntity.platename());
            tvStockCode.setText("(" + mImageEntity.platecode() + ")");
        }
        tvStatus.setText(mImageEntity.openStateText());

        if (1 == MyApplication.SKIN_MODE) {
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.color_999999_ffffff));
        }
    }

    /**
     * Sets isStockTypeChanged when the new market is a block market, or when the market differs
     * from the old one and the old one is a block market; otherwise clears it. Calling equals on
     * the old value needs stockMark to be non-null.
     */
    public void switchStockType(ActivityRequestContext initRequest) {
        String oldStockMarket = stockMark;
        String newStockMarket = initRequest.getStockMark();
        if (!oldStockMarket.equals(newStockMarket) && MarketTypeUtil.isBlockMarket(oldStockMarket)
                || MarketTypeUtil.isBlockMarket(newStockMarket)) {
            isStockTypeChanged = true;
        } else {
            isStockTypeChanged = false;
        }
        stockMark = newStockMarket;
        innerCode = initRequest.getInnerCode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key only requests portrait and returns false without calling the
        // base handler.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }

        // On page 0 the detail fragment gets the first chance at back; if it does not consume it,
        // the base key handling runs.
        if (vpStockDetail.getCurrentItem() == 0 &&
                KeyEvent.KEYCODE_BACK == keyCode && (fragments != null && fragments.size() > 0)) {
            StockDetailFragment fragment = (StockDetailFragment) (fragments.get(0));
            if (fragment != null)
                return fragment.canConsumeBack() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // The first network event seen in portrait inflates the bar.
        inflateNetworkBar();
        if (connected) {
            isNetworkDisconnected = false;
            LinearLayout h = networkBar;
            if (h != null)
                h.setVisibility(View.GONE);
        } else {
            isNetworkDisconnected = true;
            LinearLayout h = networkBar;
            if (h != null)
                h.setVisibility(View.VISIBLE);
        }
        // Forwards the state to the page now shown, which must be a BaseFragment or the cast
        // throws.
        if (fragments != null && vpStockDetail != null) {
            ((BaseFragment) fragments.get(vpStockDetail.getCurrentItem())).onNetWorkChange(connected);
        }
    }

    private void registerNetworkReceiver() {
        // Registers at most once; onDestroy unregisters the receiver and clears the field.
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetChangeReceiver(this);
            registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if the idle callback registered the receiver, then saves the
        // subscription list and stops EventBus delivery.
        super.onDestroy();
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
        SubscribeStockHelper.saveSubscribeList(this, MyApplication.getInstance().mSubscribeStockList);

        EventBus.getDefault().unregister(this);
    }

    /**
     * Animated page switch; the divider shows on page 0, hides on page 1, and stays as it is for
     * any other index.
     */
    public void setIndex(int index) {
        vpStockDetail.setCurrentItem(index, true);
        if (index == 0) {
            divider.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Landscape hides the toolbar and goes full screen; setPortrait undoes both.
     */
    public void setLandScape() {
        toolbar.setVisibility(View.GONE);
        vpStockDetail.setNoScroll(true);
        StatusBarUtil.setFullScreen(getWindow(),true);
    }

    public void setPortrait() {
        toolbar.setVisibility(View.VISIBLE);
        vpStockDetail.setNoScroll(true);
        StatusBarUtil.setFullScreen(getWindow(),false);

        if (MarketTypeUtil.isBlockMarket(stockMark)) {
            vpStockDetail.setNoScroll(true);
        }
    }

    @Override
    public void showGuideView(EntranceData.Menu dkInfo) {

    }

    @Override
    public void onBuyOrSell(int buySellType, int orderNum, boolean isDlp) {
        if (detailFragment != null) {
            detailFragment.onFollowChanged(String.valueOf(buySellType), String.valueOf(orderNum), isDlp);
        }
    }


    @Override
    public void changeBeforetrading(String beforetradingstatus) {

    }

    @Override
    public void showTip(String content) {
        TradePageViewHelper.loadUrl(this,content);
    }

    @Override
    public void clearTradeState() {
        TradePageViewHelper.refreshPage(this);
    }

    /**
     * The trade callbacks with empty bodies here do nothing when called.
     */
    @Override
    public void triggerQuoteFragmentResume() {

    }

    @Override
    public void buyOrSell(int buySellType, int orderNum, boolean isDlp) {

    }

    @Override
    public void setBuySellName(String buyName, String sellName) {

    }

    @Override
    public void toEntrustFragment() {

    }

    @Override
    public void setTabData(String stockMarket,String innerCode,String stockName,String stockCode,String hugangtong,
                           String shengangtong, int isEtf_us, int isShowDetail, String isIOP, String isAnPan) {

    }

    @Override
    public void setTradeData(String stockName, String stockMarket, String symbol, String lastPrice, boolean isDlp) {

    }
    @Override
    public void setSocketPrice(String newPrice) {

    }

}

/*
 * Hosts the detail screen for a newly subscribed stock: a toolbar over a segmented tab bar and a
 * non-swiping pager. The pager holds a detail fragment and a topic fragment. onCreate reads the
 * stock identity from initRequest, builds the fragments from it and wires the pager to the tabs.
 * Entity data and request changes pushed in through DetailDataHost update the title and are passed
 * on to the pages after the first. After the first resume, a badge request is queued whose reply
 * lights tab dots, and a connectivity receiver drives a lazily inflated network bar. Back presses
 * first return to page 0, then leave landscape, then let the detail fragment consume them.
 */
package com.talrevel.stock.detail;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockBadgeViewInfo;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.network.NetChangeReceiver;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.NoScrollViewPager;
import com.talrevel.stock.ui.component.segment.SegmentedTab;
import com.talrevel.stock.util.WindowResizeHelper;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*新股申购股票详情*/
public class SubscribeStockDetailActivity extends SystemBasicShareActivity implements
        DetailDataHost {
    /**
     * Tab titles in pager order. The segmented tab shows all three, while initFragments supplies
     * only two pages.
     */
    public static final String[] TITLE = {"报价", "新闻", "评论"};
    @BindView(com.talrevel.stock.R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.talrevel.stock.R.id.titleBack)
    ImageButton titleBack;
    @BindView(com.talrevel.stock.R.id.tvStockName)
    TextView tvStockName;
    @BindView(com.talrevel.stock.R.id.tvStockCode)
    TextView tvStockCode;
    @BindView(com.talrevel.stock.R.id.tvStatus)
    TextView tvStatus;
    @BindView(com.talrevel.stock.R.id.shareBottomImg)
    ImageButton shareBottomImg;
    @BindView(R.id.divider)
    View divider;
    @BindView(com.talrevel.stock.R.id.segmentedTab)
    SegmentedTab segmentedTab;
    @BindView(com.talrevel.stock.R.id.vpStockDetail)
    NoScrollViewPager vpStockDetail;
    @BindView(com.talrevel.stock.R.id.titleSearchBtnImg)
    ImageButton titleSearchBtnImg;
    /**
     * Raw status string from the launching request. "0" strips the header down to a fixed title in
     * onCreate, and "1" decides the divider on page 0 and a flag passed to the topic fragment.
     */
    String beforeTradingStatus;
    private String stockCode;
    private String stockName;
    private String stockMark;
    private NetChangeReceiver networkReceiver;
    /**
     * Remembered so that rotating back to portrait can restore the network bar, which is hidden in
     * landscape.
     */
    private boolean isNetworkDisconnected = false;
    /**
     * Null until the first network change, when initNetworkBar inflates it from its ViewStub.
     */
    private LinearLayout networkBar;

    /**
     * Cleared only inside the idle handler, so the badge request, receiver registration and view
     * recording are queued only on a resume that happens while it is still true.
     */
    private boolean isFirstResume = true;
    private SubscribeStockDetailFragment stockDetailFragment;

    /**
     * Pages in tab order: the detail fragment at index 0 and the topic fragment at index 1.
     * setCurDetailData, updateRequestContext and goBack all rely on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(3);

    private void requestBadgeInfo() {
        // Queues request 638 with the user or device token and the inherited innerCode. Its reply
        // is handled in updateViewData, which shows tab dots.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(638);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("code", innerCode));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);
    }


    private void initViewPager() {

        // The adapter receives the same list instance that initFragments filled, so initFragments
        // must run before this.
        StockDetailPagerAdapter stockDetailPagerAdapter = new StockDetailPagerAdapter(getSupportFragmentManager(), fragments, TITLE);
        vpStockDetail.setAdapter(stockDetailPagerAdapter);
        segmentedTab.setupWithViewPager(vpStockDetail);
        segmentedTab.setup(Arrays.asList(TITLE));
        // When the tab bar reports a cleared badge, cleanBadge sends the matching request for that
        // tab position.
        segmentedTab.setCleanBadgeViewListener((pos) -> cleanBadge(pos));
        // A limit of 3 is more than the two pages, so both stay attached and neither is recreated
        // when switching tabs.
        vpStockDetail.setOffscreenPageLimit(3);
        vpStockDetail.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every page switch hides the share button, matching the state set by
                // hideShareButton in onCreate.
                shareBottomImg.setVisibility(View.GONE);
            }
        });
    }

    private void recordStockView() {
        MyStockManager.recordStockCode(innerCode, 1);
    }

    private void cleanBadge(int pos) {
        // Position 0, the detail tab, is excluded. With two fragments, positions 1 and 2 pass.
        if (pos > 0 && pos <= fragments.size()) {
            ActivityRequestContext activityRequestContext = new ActivityRequestContext(639);
            List<KeyValueData> keyValueDatas = new ArrayList<>();
            keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            keyValueDatas.add(new KeyValueData("code", innerCode));
            // The type sent is one more than the tab position, so clearing the news tab at
            // position 1 sends type 2.
            keyValueDatas.add(new KeyValueData("type", pos + 1));
            activityRequestContext.setKeyValueDatas(keyValueDatas);
            addRequestToRequestCache(activityRequestContext);
        }
    }

    private void loadStockInfo(ActivityRequestContext initRequest) {
        // Copies the launch parameters into fields. These must be set before initFragments, which
        // passes them to StockTopicFragment.
        this.innerCode = initRequest.getInnerCode();
        this.stockCode = initRequest.getStockCode();
        this.stockName = initRequest.getStockName();
        this.stockMark = initRequest.getStockMark();
        this.beforeTradingStatus = initRequest.getBeforetradingstatus();
    }

    @Override
    public void setCurDetailData(IEntityData mEntityData) {
        setTitle(mEntityData);
        // Starts at 1 so the detail fragment at index 0 is skipped. Only later pages that
        // implement NorsaTraCallback get the new entity.
        for (int i = 1; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof NorsaTraCallback) {
                NorsaTraCallback norsaTraCallback = (NorsaTraCallback) fragment;
                norsaTraCallback.onEntityChanged(mEntityData);
            }
        }
    }

    private void initNetworkBar() {
        // A ViewStub can inflate only once, so the null check keeps later network changes reusing
        // the inflated bar.
        if (networkBar == null) {
            ViewStub stub = findViewById(com.talrevel.stock.R.id.networkBar);
            networkBar = (LinearLayout) stub.inflate();
            networkBar.setOnClickListener(this::onNetworkBarClick);
        }
    }

    private void initFragments() {
        stockDetailFragment = SubscribeStockDetailFragment.newInstance();
        fragments.add(stockDetailFragment);
        // The last argument is true only when the status string is exactly "1". A null status
        // gives false.
        fragments.add(StockTopicFragment.newInstance(innerCode, stockCode, stockMark, stockName, 1,"1".equals(beforeTradingStatus) ));
        // Swiping is off from the start. Only setPortrait turns it on, and setLandScape turns it
        // off again.
        vpStockDetail.setNoScroll(true);
    }

    private void onNetworkBarClick(View v) {
        moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
    }

    private void onBackClick(View v) {
        goBack();
    }

    private void shareStock() {
        // Sharing is delegated to the detail fragment's onPageHook. Nothing happens if the
        // fragment was never created.
        if (null != stockDetailFragment){
            stockDetailFragment.onPageHook();
        }
    }


    private void openSearch(View view) {
        moveNextActivity(LocalSearchActivity.class, false);
    }

    private void onShareClick(View v) {
        shareStock();
    }

    private void registerNetworkReceiver() {
        // The null check stops a second registration of the same receiver. onDestroy unregisters
        // it and resets the field so the pair stays balanced.
        if (networkReceiver == null) {
            networkReceiver = new NetChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }
    }

    protected void hideShareButton() {
        shareBottomImg.setVisibility(View.GONE);
    }

    public int getToolbarHeight() {
        return CommonUtils.getViewHeight(toolbar);
    }

    @Override
    protected void goBack() {
        // Back handling runs in three stages: first return to the first tab, then leave landscape,
        // and only on the first tab in portrait let the fragment consume the press before the base
        // class goes back.
        if (vpStockDetail.getCurrentItem() != 0) {
            setIndex(0);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            //后退时优先让内部处理
            if (vpStockDetail.getCurrentItem() == 0 && fragments != null && fragments.size() > 0 && fragments.get(0) instanceof SubscribeStockDetailFragment) {
                SubscribeStockDetailFragment stockDetailFragment = (SubscribeStockDetailFragment) fragments.get(0);
                if (stockDetailFragment != null && stockDetailFragment.handleBackPress()) {
                    return;
                }
            }
            super.goBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Leaving landscape shows the bar again only if the last network report was a disconnect.
        // Otherwise its current visibility is kept.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时隐藏网络状态栏
            if (networkBar != null) {
                networkBar.setVisibility(View.GONE);
            }
        } else if (isNetworkDisconnected) {
            if (networkBar != null) {
                networkBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so they are already set while the base
        // class runs its own creation.
        this.findViews = false;
        this.autoRequestFlag = false;
        super.onCreate(savedInstanceState);
        // Views are bound only after super.onCreate returns, so every @BindView field is null
        // before this point.
        ButterKnife.bind(this);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(toolbar);
        WindowResizeHelper.assistActivity(this);
        loadStockInfo(initRequest);
        initFragments();
        initViewPager();
        hideShareButton();
        // When the status is "0", the header shows a fixed title and hides the code, status and
        // divider. Later setTitle calls still write into these views.
        if ("0".equals(beforeTradingStatus)) {
            tvStockName.setText("新股详情");
            tvStockCode.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        titleBack.setOnClickListener(this::onBackClick);
        titleSearchBtnImg.setOnClickListener(this::openSearch);
        shareBottomImg.setOnClickListener(this::onShareClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // Saves the application-wide subscribe list when the screen is destroyed.
        SubscribeStockHelper.saveSubscribeList(this,MyApplication.getInstance().mSubscribeStockList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, the back key rotates the screen to portrait.
        if (KeyEvent.KEYCODE_BACK == keyCode && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Rotates to portrait and returns false without calling super, so this key press goes
            // no further in this method.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        if (vpStockDetail.getCurrentItem() == 0 && KeyEvent.KEYCODE_BACK == keyCode && fragments != null && fragments.size() > 0) {
            // The cast assumes index 0 holds the detail fragment, which initFragments guarantees.
            SubscribeStockDetailFragment stockDetailFragment = (SubscribeStockDetailFragment) fragments.get(0);
            if (stockDetailFragment != null) {
                //子fragment优先处理返回键
                boolean opened = stockDetailFragment.handleBackPress();
                // If the fragment reports it handled the press, the key is consumed. Otherwise the
                // base class handles it.
                return opened || super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkChanged(boolean networkAvailable) {
        // Ensures the bar exists before its visibility is set below.
        initNetworkBar();
        if (networkAvailable) {
            isNetworkDisconnected = false;
            networkBar.setVisibility(View.GONE);
        } else {
            isNetworkDisconnected = true;
            networkBar.setVisibility(View.VISIBLE);
        }
        // Only the page currently shown in the pager is told about the change, and it is cast to
        // BaseFragment.
        if (fragments != null && vpStockDetail != null) {
            ((BaseFragment) fragments.get(vpStockDetail.getCurrentItem())).onNetWorkChange(networkAvailable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRefresh("0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            // Defers the first-resume work until the main looper's queue is idle, after the first
            // layout. Returning false removes the handler after one run.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    requestBadgeInfo();
                    registerNetworkReceiver();
                    isFirstResume = false;
                    recordStockView();
                    return false;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }


    public void setIndex(int index) {
        // Switches with animation. Index 0 shows the divider only for status "1", index 1 hides
        // it, and other indices leave it unchanged.
        vpStockDetail.setCurrentItem(index, true);
        if (index == 0) {
            divider.setVisibility("1".equals(beforeTradingStatus) ? View.VISIBLE : View.GONE);
        } else if (index == 1) {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * In landscape, the toolbar is hidden, swiping is locked and the window goes full screen.
     * setPortrait undoes each step.
     */
    public void setLandScape() {
        toolbar.setVisibility(View.GONE);
        vpStockDetail.setNoScroll(true);
        StatusBarUtil.setFullScreen(getWindow(), true);
    }

    @Override
    protected void setLayout() {
        setContentView(com.talrevel.stock.R.layout.activity_hk_ipo_stock_detail);
    }

    public void setPortrait() {
        toolbar.setVisibility(View.VISIBLE);
        vpStockDetail.setNoScroll(false);
        StatusBarUtil.setFullScreen(getWindow(), false);
    }

    public void setTitle(IEntityData entityData) {
        String code = entityData.stockName();
        tvStockName.setText(code);
        tvStockCode.setText("(" + entityData.stockCode() + ")");
        // For block markets, the plate name and code replace the stock name and code that were
        // just set.
        if (MarketTypeUtil.isBlockMarket(entityData.stockMarkt())) {
            tvStockName.setText(entityData.platename());
            tvStockCode.setText("(" + entityData.platecode() + ")");
        }
        tvStatus.setText(entityData.openStateText());
        // The status text colour follows the global skin mode: white when it is 1, colour C4
        // otherwise.
        if (MyApplication.SKIN_MODE == 1) {
            tvStatus.setTextColor(ContextCompat.getColor(this, com.talrevel.stock.R.color.white));
        } else {
            tvStatus.setTextColor(ContextCompat.getColor(this, com.talrevel.stock.R.color.C4));
        }
    }

    @Override
    public void updateRequestContext(ActivityRequestContext requestContext) {
        // Like setCurDetailData, this skips index 0 and forwards the request only to later
        // NorsaTraCallback pages.
        for (int i = 1; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof NorsaTraCallback) {
                NorsaTraCallback norsaTraCallback = (NorsaTraCallback) fragment;
                norsaTraCallback.onRequestChanged(requestContext);
            }
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        switch (requestID) {
            case 638:
                // The result is parsed into StockBadgeViewInfo. A null result or a missing badge
                // leaves the tabs unchanged.
                StockBadgeViewInfo badgeViewInfo = CommonResolver.fromJson4(resultStr,StockBadgeViewInfo.class);
                if (null != badgeViewInfo){
                    StockBadgeViewInfo.BadgeBean badgeBean = badgeViewInfo.badge;
                   if (null != badgeBean){
                        if (badgeBean.showNewsDot()){
                            // The news dot goes on tab 1 and the comment dot on tab 2, following
                            // the TITLE order.
                            segmentedTab.showTabDot(1);
                        }
                        if (badgeBean.showBBSDot()){
                            segmentedTab.showTabDot(2);
                        }
                   }
                }
                break;
        }
    }

    /**
     * Implemented by the detail fragment, whose handleBackPress is consulted by both goBack and
     * onKeyDown before the activity acts.
     */
    public interface BackPressHandler {
        /**
         * 子fragment优先处理返回事件
         *
         * @return 返回true则表示事件已被fragment处理，否则将由activity继续处理
         */
        boolean handleBackPress();
    }

}

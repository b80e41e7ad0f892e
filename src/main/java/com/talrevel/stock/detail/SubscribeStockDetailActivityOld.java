/*
 * Shows one subscribed stock across three swipeable pages in a NoScrollViewPager: a
 * SubscribeStockDetailFragment at index 0, then an OuterNewsFragment and a StockTopicFragment.
 * onCreate reads the stock identifiers from the incoming request context, builds the fragments in
 * that fixed order and wires the tab strip. The first onResume waits until the main queue is idle,
 * then sends the badge request, registers the network receiver and records the subscription. Data
 * passed in through the DetailDataHost methods updates the title bar and is forwarded to the later
 * pages, while network changes toggle a banner inflated on first use. Back and key handling first
 * return a landscape screen to portrait.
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

import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockBadgeViewInfo;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.OuterNewsFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.network.NetChangeReceiver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.ui.component.NoScrollViewPager;
import com.talrevel.stock.ui.component.segment.SegmentedTab;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.WindowResizeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubscribeStockDetailActivityOld extends SystemBasicShareActivity implements DetailDataHost {
    /**
     * Tab labels in display order; the same array feeds both the pager adapter and the segmented
     * tab, so its length has to match the three fragments added in initFragments.
     */
    public static final String[] TITLE = {"报价", "评论", "新闻"};
    @BindView(R.id.segmentedTab)
    SegmentedTab segmentedTab;
    @BindView(R.id.shareBottomImg)
    ImageButton shareBottomImg;
    @BindView(R.id.titleBack)
    ImageButton titleBack;
    @BindView(R.id.titleSearchBtnImg)
    ImageButton titleSearchBtnImg;
    @BindView(R.id.tvStockName)
    TextView tvStockName;
    @BindView(R.id.tvStockCode)
    TextView tvStockCode;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.vpStockDetail)
    NoScrollViewPager vpStockDetail;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Index 0 is always the detail fragment: onKeyDown casts it, and the DetailDataHost loops
     * start at 1 to skip it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(3);
    private SubscribeStockDetailFragment detailFragment;
    private String stockCode;
    private String stockName;
    private String stockMark;
    private NetChangeReceiver netChangeReceiver;
    private LinearLayout networkBar;
    /**
     * The news and topic fragments receive true only when this equals "1"; any other value,
     * including null, gives false.
     */
    String beforeTradingStatus;
    /**
     * Lets a rotation back to portrait re-show the banner only while the connection is down.
     */
    private boolean networkDisconnected = false;
    /**
     * Cleared only inside the idle handler queued by onResume, not in onResume itself.
     */
    private boolean firstResume = true;

    /**
     * Sends request 638 keyed by innerCode, so it has to run after readRequestContext. The
     * response comes back through updateViewData under the same id, which turns the badge flags
     * into tab dots.
     */
    private void requestBadgeInfo() {
        ActivityRequestContext requestContext = new ActivityRequestContext(638);
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDataList.add(new KeyValueData("code", this.innerCode));
        requestContext.setKeyValueDatas(keyValueDataList);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Must run after initFragments, because the adapter takes the list as it stands. An offscreen
     * limit of 3 keeps both neighbours of any page alive, so none of the three pages is torn down
     * while swiping. The share button is shown on page 0 and hidden on every other page.
     */
    private void initViewPager() {
        StockDetailPagerAdapter adapter = new StockDetailPagerAdapter(getSupportFragmentManager(), fragments, TITLE);
        vpStockDetail.setAdapter(adapter);
        segmentedTab.setupWithViewPager(vpStockDetail);
        segmentedTab.setup(Arrays.asList(TITLE));
        // Hands the tab strip's clean-badge callback on to requestCleanBadge with the tab
        // position.
        segmentedTab.setCleanBadgeViewListener(pos -> requestCleanBadge(pos));
        vpStockDetail.setOffscreenPageLimit(3);
        vpStockDetail.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    shareBottomImg.setVisibility(View.VISIBLE);
                } else {
                    shareBottomImg.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called once, from the first-resume idle handler.
     */
    private void requestSubscribeState() {
        MyStockManager.recordStockCode(this.innerCode, 1);
    }

    /**
     * Accepts positions 1 through fragments.size(); position 0 (the detail tab) and negatives
     * return without sending anything. The type sent is the position plus one, so tab 1 sends type
     * 2 and tab 2 sends type 3, under request id 639.
     */
    private void requestCleanBadge(int pos) {
        if (pos <= 0 || pos > fragments.size()) {
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext(639);
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDataList.add(new KeyValueData("code", this.innerCode));
        keyValueDataList.add(new KeyValueData("type", pos + 1));
        requestContext.setKeyValueDatas(keyValueDataList);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // Only the badge response is handled here; a null parse result or a missing badge leaves
        // the tabs unchanged. The news flag marks tab 1 and the BBS flag marks tab 2, matching the
        // order in which initFragments adds the news and topic fragments.
        if (requestID == 638) {
            StockBadgeViewInfo info = CommonResolver.fromJson4(result, StockBadgeViewInfo.class);
            if (info != null) {
                StockBadgeViewInfo.BadgeBean bean = info.badge;
                if (bean != null) {
                    if (bean.showNewsDot()) {
                        segmentedTab.showTabDot(1);
                    }
                    if (bean.showBBSDot()) {
                        segmentedTab.showTabDot(2);
                    }
                }
            }
        }
    }

    /**
     * Copies the stock identity out of the launching request; initFragments and requestBadgeInfo
     * read these fields, so this has to come first in onCreate.
     */
    private void readRequestContext(ActivityRequestContext requestContext) {
        this.innerCode = requestContext.getInnerCode();
        this.stockCode = requestContext.getStockCode();
        this.stockName = requestContext.getStockName();
        this.stockMark = requestContext.getStockMark();
        this.beforeTradingStatus = requestContext.getBeforetradingstatus();
    }

    /**
     * A ViewStub can be inflated only once, so the stub is inflated on the first call and the
     * resulting bar is reused afterwards.
     */
    private void initNetworkBar() {
        if (networkBar == null) {
            ViewStub viewStub = findViewById(R.id.networkBar);
            networkBar = (LinearLayout) viewStub.inflate();
            networkBar.setOnClickListener(this::onNetworkBarClick);
        }
    }

    private void initFragments() {
        detailFragment = SubscribeStockDetailFragment.newInstance();
        fragments.add(detailFragment);
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMark, "1".equals(beforeTradingStatus)));
        fragments.add(StockTopicFragment.newInstance(innerCode, stockCode, stockMark, stockName, 1, "1".equals(beforeTradingStatus)));
    }

    private void onNetworkBarClick(View view) {
        moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
    }

    private void onBackClick(View view) {
        finish();
    }

    private void shareStock() {
        if (detailFragment != null) {
            detailFragment.onPageHook();
        }
    }

    private void onSearchClick(View view) {
        moveNextActivity(LocalSearchActivity.class, false);
    }

    private void onShareClick(View view) {
        shareStock();
    }

    /**
     * The null check keeps repeated calls down to a single registration. onDestroy unregisters
     * only when a receiver exists, which covers an activity destroyed before the idle handler ran.
     */
    private void registerNetReceiver() {
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetChangeReceiver(this);
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netChangeReceiver, intentFilter);
        }
    }

    /**
     * The button stays visible unless isNotXsbOrNeeq returns false for stockMark; the page
     * listener in initViewPager sets visibility again on every page change.
     */
    protected void updateShareButtonVisibility() {
        if (MarketTypeUtil.isNotXsbOrNeeq(stockMark)) {
            shareBottomImg.setVisibility(View.VISIBLE);
        } else {
            shareBottomImg.setVisibility(View.GONE);
        }
    }

    public int getToolbarHeight() {
        return CommonUtils.getViewHeight(toolbar);
    }

    /**
     * In landscape, back only asks for portrait and leaves the activity open; only in portrait
     * does it fall through to the base behaviour.
     */
    @Override
    protected void goBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏
        } else {
            super.goBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always hides the banner; portrait shows it again only if the last network
        // callback reported a disconnect. networkBar stays null until the first onNetworkChanged,
        // hence the null checks.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (networkBar != null) {
                networkBar.setVisibility(View.GONE);
            }
        } else {
            if (networkDisconnected) {
                if (networkBar != null) {
                    networkBar.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so the base class already sees them while its
        // own onCreate runs.
        findViews = false;
        this.autoRequestFlag = false;
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields through the matching _ViewBinding class, so
        // every use of those views has to come after it.
        ButterKnife.bind(this);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(toolbar);
        WindowResizeHelper.assistActivity(this);
        // readRequestContext, initFragments and initViewPager must stay in this order: the
        // fragments need the stock fields, and the adapter needs the filled list.
        readRequestContext(initRequest);
        initFragments();
        initViewPager();
        updateShareButtonVisibility();
        titleBack.setOnClickListener(this::onBackClick);
        titleSearchBtnImg.setOnClickListener(this::onSearchClick);
        shareBottomImg.setOnClickListener(this::onShareClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is created only in the first-resume idle handler, so it can still be null
        // here.
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
        // Saves the application-wide subscribe list every time this screen is destroyed.
        SubscribeStockHelper.saveSubscribeList(this, MyApplication.getInstance().mSubscribeStockList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, any key press is used as a rotate-to-portrait request, and false is
        // returned without calling the base class.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏
            return false;
        } else if (vpStockDetail.getCurrentItem() == 0 && KeyEvent.KEYCODE_BACK == keyCode) {
            if (fragments != null && fragments.size() > 0) {
                SubscribeStockDetailFragment d = (SubscribeStockDetailFragment) fragments.get(0);
                if (d != null) {
                    // The fragment gets the back press first, and super.onKeyDown runs only when
                    // handleBackPress returns false; the result is true if either one handled it.
                    // For example, if the fragment returns true, the method returns true and the
                    // activity stays open.
                    return !d.handleBackPress() && !super.onKeyDown(keyCode, event) ? false : true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // Inflates the banner stub on first use, before its visibility is set.
        this.initNetworkBar();
        if (connected) {
            this.networkDisconnected = false;
            networkBar.setVisibility(View.GONE);
        } else {
            this.networkDisconnected = true;
            networkBar.setVisibility(View.VISIBLE);
        }
        // Only the page currently shown is told about the change; the other pages are not notified
        // here.
        if (fragments != null && vpStockDetail != null) {
            ((BaseFragment) fragments.get(vpStockDetail.getCurrentItem())).onNetWorkChange(connected);
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        this.stopRefresh("0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            // Runs once the main looper's queue has no pending messages; returning false removes
            // the handler after this single run.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    requestBadgeInfo();
                    registerNetReceiver();
                    firstResume = false;
                    requestSubscribeState();
                    return false;
                }
            });
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void updateRequestContext(ActivityRequestContext requestContext) {
        // Starts at 1, so the detail fragment at index 0 is skipped; pages that don't implement
        // StockDetailChildFragment are ignored.
        for (int i = 1; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f instanceof StockDetailChildFragment) {
                ((StockDetailChildFragment) f).onRequestChanged(requestContext);
            }
        }
    }

    @Override
    public void setCurDetailData(IEntityData entityData) {
        // Updates the title bar first, then forwards the same entity to the later pages in the
        // same way as updateRequestContext.
        setTitle(entityData);
        for (int i = 1; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f instanceof StockDetailChildFragment) {
                ((StockDetailChildFragment) f).onEntityChanged(entityData);
            }
        }
    }


    /**
     * Hides the toolbar, stops swiping between pages and goes full screen; setPortrait reverses
     * each of these steps.
     */
    public void setLandScape() {
        toolbar.setVisibility(View.GONE);
        vpStockDetail.setNoScroll(true);
        StatusBarUtil.setFullScreen(getWindow(), true);
    }

    /**
     * 设置竖屏
     */
    public void setPortrait() {
        toolbar.setVisibility(View.VISIBLE);
        vpStockDetail.setNoScroll(false);
        StatusBarUtil.setFullScreen(getWindow(), false);
    }

    /**
     * Shows the name and the code in parentheses. For a block market both are replaced by the
     * plate name and plate code, so a plate code of 123 is displayed as "(123)". The status text
     * is white in skin mode 1 and colour C4 otherwise.
     */
    public void setTitle(IEntityData data) {
        String sName = data.stockName();
        tvStockName.setText(sName);
        tvStockCode.setText("(" + data.stockCode() + ")");
        if (MarketTypeUtil.isBlockMarket(data.stockMarkt())) {
            tvStockName.setText(data.platename());
            tvStockCode.setText("(" + data.platecode() + ")");
        }
        tvStatus.setText(data.openStateText());
        if (MyApplication.SKIN_MODE == 1)
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.white));
        else
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.C4));
    }

    public interface BoolCallback {
        boolean check(boolean result);
    }

    /**
     * The layout has to contain every id bound by SubscribeStockDetailActivityOld_ViewBinding,
     * plus the networkBar ViewStub that initNetworkBar inflates.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_hk_ipo_stock_detail);
    }
}

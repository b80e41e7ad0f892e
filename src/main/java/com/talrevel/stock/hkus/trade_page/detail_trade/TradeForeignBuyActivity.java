/*
 * Hosts the foreign-market trade screen: a swipe-lockable pager whose pages are a real-trade
 * fragment and a simulated-trade fragment, or a single condition-order page. onCreate runs
 * initView, then initData, then setEvent. initData reads the launch request into fields, hands one
 * argument Bundle to all three fragments, and calls rebuildFragments, which picks the pages from
 * UserSessionManager.getBrokerType() and refreshes the adapter. The real/simulate toggle, the
 * broker popup and swipes all end in the pager, whose adapter's finishUpdate restyles the toggle
 * and shows or hides the broker view for the current page. Fragments report stock changes back
 * through setVirtualStockCode, and the getCurrent accessors expose the result.
 */
package com.talrevel.stock.hkus.trade_page.detail_trade;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.TradeForeignVirtualBuyFragment;
import com.talrevel.stock.hkus.trade_page.view.CheckedBrokerInfoSmallView;
import com.talrevel.stock.hkus.trade_page.view.SelectBrokerPopWindow;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.NoScrollViewPager;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.mask.StopLossCalculator;

import java.util.ArrayList;

public class TradeForeignBuyActivity extends SystemBasicSubActivity implements
        View.OnClickListener,
        TradeDetailCommonFragment.VirtualStockListener,
        TradeForeignVirtualBuyFragment.VirtualStockCodeCallback,
        TradeDetailCommonTJZFragment.VirtualStockCodeSetter {
    public static final String ACTION_ACTIVITY_SEND = "com.talrevel.stock.activity";

    /**
     * TRADE_BUY and TRADE_SELL double as the real (0) and simulate (1) values of tradeType; the
     * code also treats TRADE_BUY + 2 as the condition-order type.
     */
    public static final int TRADE_BUY = 0;
    public static final int TRADE_SELL = 1;
    public static final int TRADE_REAL = 0;
    public static final int TRADE_SIMULATE = 1;

    /**
     * The three page fragments are created once in initData and reused by every rebuildFragments
     * call; only their membership in fragments changes.
     */
    private TradeDetailCommonFragment detailFragment;
    private TradeForeignVirtualBuyFragment virtualFragment;
    private TradeDetailCommonTJZFragment tjzFragment;

    private TradeForeignBuyActivity.TabPagerAdapter tabAdapter;
    private NoScrollViewPager viewPager;
    /**
     * Ordered page list backing the adapter: a fragment's index here is its pager position, so
     * this order decides which page refreshTabs reaches with index 0 or 1.
     */
    private java.util.List<Fragment> fragments;

    private RelativeLayout titleBackLayout;
    private RelativeLayout selectTradeTypeLayout;
    private TextView mainTitleText;

    private RelativeLayout switchTypeLayout;
    private TextView realTradeText;
    private TextView virtualTradeText;

    private CheckedBrokerInfoSmallView brokerInfoView;

    int tradeType = TRADE_BUY;//真实：0 模拟：1 条件单：2

    /**
     * Stays -1 when there is no launch request; it is passed to the fragments and later
     * overwritten by setVirtualStockCode.
     */
    int bsType = -1;
    private String stockMarket;
    private String stockCode;
    private String innerCode;
    private String conditionId;
    private String typeOrder;
    private String priceEditValue;
    private String numEditValue;
    private String orderNumber;

    private boolean isConditionMode;//是否是查看条件单 然后 修改条件单价格、数量
    /**
     * Index of the page last styled by finishUpdate; starting at -1 makes the first finishUpdate
     * always apply styling.
     */
    private int currentTab = -1;

    /**
     * Must run after initView, because bindBrokerView and rebuildFragments use views found there.
     * Without a launch request the fields keep their defaults (tradeType 0, bsType -1, strings
     * null).
     */
    private void initData() {
        if (initRequest != null) {
            bsType = initRequest.getType();
            stockMarket = initRequest.getStockMark();
            stockCode = initRequest.getStockCode();
            innerCode = initRequest.getInnerCode();
            tradeType = initRequest.getUserTradeType();
            conditionId = initRequest.getConditionId();
            typeOrder = initRequest.getTypeOrder();
            priceEditValue = initRequest.getPriceEditValue();
            numEditValue = initRequest.getNumEditValue();
            orderNumber = initRequest.getOrderNumber();
        }

        bindBrokerView();

        fragments = new ArrayList<>();
        detailFragment = new TradeDetailCommonFragment();
        virtualFragment = new TradeForeignVirtualBuyFragment();
        tjzFragment = new TradeDetailCommonTJZFragment();
        Bundle args = new Bundle();
        args.putInt("bsType", bsType);
        args.putString("stockMarket", stockMarket);
        args.putString("stockCode", stockCode);
        args.putString("innerCode", innerCode);
        args.putString("conditionId", conditionId);
        args.putString("typeorder", typeOrder);
        args.putString("priceEditValue", priceEditValue);
        args.putString("numEditValue", numEditValue);
        args.putString("orderNumber", orderNumber);
        // The flag reflects the requested tradeType at this point, before rebuildFragments may
        // rewrite tradeType to 0 for an existing conditionId. The same Bundle instance goes to all
        // three fragments.
        args.putBoolean("isOnlyShowCondition", 2 == tradeType);
        detailFragment.setArguments(args);
        virtualFragment.setArguments(args);
        tjzFragment.setArguments(args);
        // rebuildFragments comes before refreshTabs so the page list exists when refreshTabs picks
        // a page.
        rebuildFragments();
        refreshTabs();
    }

    private void initView() {
        titleBackLayout = findViewById(R.id.titleBackBtn);
        brokerInfoView = findViewById(R.id.checkedView);
        selectTradeTypeLayout = findViewById(R.id.selectTradeTypeLayout);
        mainTitleText = findViewById(R.id.mainTitleView);
        switchTypeLayout = findViewById(R.id.foreignSwitchTypeLayout);
        realTradeText = findViewById(R.id.foreign_real_trade);
        virtualTradeText = findViewById(R.id.foreign_virtual_trade);

        viewPager = findViewById(R.id.viewPager);

        // updateTitleBackground runs again on each onResume, so skin changes made while away are
        // picked up there.
        updateTitleBackground();
        setStatusBar();
    }

    /***
     * 切换真实/模拟交易样式
     * @param tabType  0 真实  1 模拟
     */
    private void updateTradeTypeStyle(int tabType) {

        // SKIN_MODE 1 uses the night palette, anything else the day palette. Each branch also
        // saves the type through ForeignTradeManager, so every restyle, including one triggered by
        // a swipe, persists the choice; a tabType other than 0 or 1, such as the condition-order
        // 2, changes nothing and saves nothing.
        if (1 == MyApplication.SKIN_MODE) {
            if (tabType == 0) {
                realTradeText.setBackgroundResource(R.color.C666666);
                virtualTradeText.setBackgroundResource(R.drawable.shape_solid_trans_edge_black);
                realTradeText.setTextColor(getResColor(R.color.C905_night));
                virtualTradeText.setTextColor(getResColor(R.color.C906_night));
                ForeignTradeManager.saveTradeType(TradeForeignBuyActivity.this, 0);
            } else if (tabType == 1) {
                realTradeText.setBackgroundResource(R.drawable.shape_solid_trans_edge_black);
                virtualTradeText.setBackgroundResource(R.color.C666666);
                realTradeText.setTextColor(getResColor(R.color.C906_night));
                virtualTradeText.setTextColor(getResColor(R.color.C905_night));
                ForeignTradeManager.saveTradeType(TradeForeignBuyActivity.this, 1);
            }
        } else {
            if (tabType == 0) {
                realTradeText.setBackgroundResource(R.color.gpn_subject_color);
                virtualTradeText.setBackgroundResource(R.drawable.shape_solid_trans_edge_c12);
                realTradeText.setTextColor(getResColor(R.color.color_white));
                virtualTradeText.setTextColor(getResColor(R.color.gpn_subject_color));
                ForeignTradeManager.saveTradeType(TradeForeignBuyActivity.this, 0);
            } else if (tabType == 1) {
                realTradeText.setBackgroundResource(R.drawable.shape_solid_trans_edge_c12);
                virtualTradeText.setBackgroundResource(R.color.gpn_subject_color);
                realTradeText.setTextColor(getResColor(R.color.gpn_subject_color));
                virtualTradeText.setTextColor(getResColor(R.color.color_white));
                ForeignTradeManager.saveTradeType(TradeForeignBuyActivity.this, 1);
            }
        }

    }

    private void selectPage(int desTab) {
        // With fewer than two pages there is nothing to switch to, so a single-page list, such as
        // simulate-only or condition-order, stays on its only page.
        if (viewPager == null) {
            return;
        }
        if (fragments == null || fragments.size() <= 1) {
            return;
        }
        viewPager.setCurrentItem(desTab, true);
    }

    /**
     * 切换到不同的Tab
     */
    private void refreshTabs() {
        // Styles the toggle from tradeType, then moves the pager: types 0 and 2 go to page 0, type
        // 1 to page 1. Example: broker type 0 gives [detail, virtual], so tapping simulate sets
        // tradeType 1 and shows the virtual page at index 1; with broker type -1 the list is
        // [virtual] and the request stays on page 0.
        updateTradeTypeStyle(tradeType);
        if (TRADE_BUY == tradeType || TRADE_BUY + 2 == tradeType) {
            selectPage(0);
        } else if (TRADE_SELL == tradeType) {
            if (fragments != null && fragments.size() == 1) {
                if (fragments.get(0) instanceof TradeForeignVirtualBuyFragment) {
                    //只有模拟交易页时停留在第一页
                    selectPage(0);
                    return;
                }
            }

            selectPage(1);
        }
    }

    /**
     * 根据当前tab显示或隐藏券商切换，模拟交易不显示券商
     *
     * @param currenttab 当前页面所在tab的索引
     */
    private void updateBrokerViewVisibility(int currenttab) {
        // Condition-order screens keep the broker view as rebuildFragments left it, hidden. An
        // empty list or an index past the end leaves visibility unchanged; a missing or not yet
        // attached fragment falls back to visible, and only a simulate page hides it.
        if (2 == tradeType || isConditionMode) {
            return;
        }
        if (CommonUtils.isEmptyList(fragments)) {
            return;
        }
        if (currenttab > fragments.size() - 1) {
            return;
        }
        if (brokerInfoView == null) {
            return;
        }
        Fragment presenter = fragments.get(currenttab);
        if (presenter == null) {
            brokerInfoView.setVisibility(View.VISIBLE);
            return;
        }
        if (!presenter.isAdded()) {
            brokerInfoView.setVisibility(View.VISIBLE);
            return;
        }
        if (presenter instanceof TradeForeignVirtualBuyFragment) {
            //模拟的 不显示券商
            brokerInfoView.setVisibility(View.GONE);
            return;
        }
        brokerInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the broker chooser anchored at the inherited title layout, dimming through
     * popwindowBgAlphaView, and flips the broker arrow to open; dismissing the popup flips it
     * back.
     */
    private void showBrokerPopup() {

        SelectBrokerPopWindow pop = new SelectBrokerPopWindow(this, mainTitleLayout, new SelectBrokerPopWindow.ChangeBrokerListener() {
            @Override
            public void onDismiss() {
                if (brokerInfoView != null) {
                    brokerInfoView.setBrokerImgIsOpen(false);
                }
            }

            @Override
            public boolean canSwitchToYl() {
                // Both switch permissions are delegated to StopLossCalculator account checks for
                // this activity and, for the second, the current stock market.
                return StopLossCalculator.checkBrokerAccount(TradeForeignBuyActivity.this, false);
            }

            @Override
            public boolean canSwitchToTjz() {
                return StopLossCalculator.checkTradeAccount(stockMarket, TradeForeignBuyActivity.this);
            }

            @Override
            public void switchBroker(int brokerType) {
                // The chosen brokerType is not used here; rebuildFragments reads the current type
                // from UserSessionManager and rebuilds the page list from it.
                rebuildFragments();
            }

        }, stockMarket);
        pop.showWithBgAlphaView(findViewById(R.id.popwindowBgAlphaView));
        if (brokerInfoView != null) {
            brokerInfoView.setBrokerImgIsOpen(true);
        }
    }

    private void bindBrokerView() {
        // Called from initData and again from every onResume, so the listener is registered anew
        // each time the screen returns.
        brokerInfoView.setBrokerClickListener(() -> showBrokerPopup(), true);
    }

    private void setEvent() {
        titleBackLayout.setOnClickListener(this);
        realTradeText.setOnClickListener(this);
        virtualTradeText.setOnClickListener(this);
    }

    private void onTabChanged(int currenttab) {
        updateBrokerViewVisibility(currenttab);
    }

    /**
     * getItemPosition returning POSITION_NONE makes FragmentStatePagerAdapter drop and re-request
     * every page on notifyDataSetChanged, so a rebuilt fragments list replaces the old pages
     * instead of leaving stale ones at the same positions.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // finishUpdate runs after each pager transaction, including ones that leave the page
            // unchanged; this check restyles and updates the broker view only when the visible
            // index changed. Swipes do not change tradeType, which only clicks, toLeftFragment and
            // rebuildFragments set. Example: with [tjz, virtual], moving to index 1 styles and
            // saves simulate (1); moving back to 0 passes 0 as real.
            if (viewPager.getCurrentItem() == currentTab) {
                return;
            }
            // The simulate page is styled and saved as simulate; any other page passes its index
            // as the trade type.
            currentTab = viewPager.getCurrentItem();
            //设置按钮选中状态
            updateTradeTypeStyle(currentTab < fragments.size()
                    && fragments.get(currentTab) instanceof TradeForeignVirtualBuyFragment
                    ? TRADE_SIMULATE : currentTab);
            //更新券商显示
            onTabChanged(currentTab);

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void updateTitleBackground() {
        //如果是日间模式，设置背景，夜间模式不需要
        if (MyApplication.isDaySkin()) {
            titleBackLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.toolselector));
        }
    }

    /**
     * 根据账户状态决定是否显示真实交易
     */
    private void updateTradeAvailability() {
        // Decides whether the real-trade toggle is offered, and locks swiping with
        // setNoScroll(true) wherever it is hidden. Broker type 1 hides it when the stock's market
        // (HK, US or A-share) lacks the matching account; type 0 hides it when the open-account
        // status is empty or "0"; type -1 always hides it; any other type shows it.
        if (UserSessionManager.getBrokerType() == 1) {
            if ((MarketTypeUtil.isHkMarket(stockMarket)
                    && !StockUtils.hasAccount())
                    || (MarketTypeUtil.isUsMarket(stockMarket)
                    && !StockUtils.hasAccount4US())
                    || (MarketTypeUtil.isAShareMarket(stockMarket)
                    && !StockUtils.hasAccount4A())) {
                realTradeText.setVisibility(View.GONE);
                viewPager.setNoScroll(true);
            } else {
                realTradeText.setVisibility(View.VISIBLE);
                viewPager.setNoScroll(false);
            }
        } else if (UserSessionManager.getBrokerType() == 0) {
            // 没有开户状态或未开户时隐藏真实交易
            if (!CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
                if ("0".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
                    realTradeText.setVisibility(View.GONE);
                    viewPager.setNoScroll(true);
                } else {
                    realTradeText.setVisibility(View.VISIBLE);
                    viewPager.setNoScroll(false);
                }
            } else {
                realTradeText.setVisibility(View.GONE);
                viewPager.setNoScroll(true);
            }
        } else if (UserSessionManager.getBrokerType() == -1) {
            realTradeText.setVisibility(View.GONE);
            viewPager.setNoScroll(true);
        } else {
            realTradeText.setVisibility(View.VISIBLE);
            viewPager.setNoScroll(false);
        }
    }

    /**
     * 根据账户状态重建页面
     * 条件单只显示真实交易页
     */
    private void rebuildFragments() {
        // Resets condition mode on every call, then sets it again when a conditionId exists,
        // forcing tradeType to 0. Broker type 1 lists [tjz, virtual], 0 lists [detail, virtual],
        // -1 lists [virtual] only, and any other type leaves the list empty; condition orders
        // (type 2 or a conditionId) get [detail] alone, with the switch and broker view hidden.
        fragments.clear();
        isConditionMode = false;

        if (!CommonUtils.isEmpty(conditionId)) {
            tradeType = TRADE_BUY;
            isConditionMode = true;
        }

        if (TRADE_BUY + 2 != tradeType && !isConditionMode) {
            // A type of -1 is normalized to the real type 0 before pages are chosen.
            if (tradeType == -1) {
                tradeType = 0;
            }

            if (UserSessionManager.getBrokerType() == 1) {
                fragments.add(tjzFragment);
                fragments.add(virtualFragment);
            } else if (UserSessionManager.getBrokerType() == 0) {
                fragments.add(detailFragment);
                fragments.add(virtualFragment);
            } else if (UserSessionManager.getBrokerType() == -1){
                fragments.add(virtualFragment);
            }
            setTopViewStatus();
        } else {  // 条件单
            selectTradeTypeLayout.setVisibility(View.VISIBLE);// 显示文字
            switchTypeLayout.setVisibility(View.GONE);// 隐藏切换按钮
            // setTitleTxt shows "修改条件单" instead of this text whenever a conditionId is set.
            setTitleTxt("条件单");
            fragments.add(detailFragment);
            brokerInfoView.setVisibility(View.GONE);
        }

        // The adapter is created and attached only once; later rebuilds just notify it, and the
        // POSITION_NONE rule recreates the pages.
        if (tabAdapter == null) {
            tabAdapter = new TradeForeignBuyActivity.TabPagerAdapter(getSupportFragmentManager());
        }
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(tabAdapter);
        }
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }

        // Runs last so the toggle and swipe lock match the list just built, including after a
        // broker switch from the popup.
        updateTradeAvailability();
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The real button sets type 0 and the simulate button type 1; refreshTabs then restyles
        // and moves the pager, and finishUpdate follows up once the page changes.
        if (id == R.id.foreign_real_trade) {
            tradeType = TRADE_BUY;
            refreshTabs();

        } else if (id == R.id.foreign_virtual_trade) {
            tradeType = TRADE_SELL;
            refreshTabs();

        } else if (id == R.id.titleBackBtn) {
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTitleBackground();
        bindBrokerView();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.trade_foreign_new);
    }

    @Override
    protected void refreshData() {
    }

    public int getCurrentBSType() {
        return bsType;
    }

    public String getCurrentStockMarket() {
        return stockMarket;
    }

    public String getCurrentStockCode() {
        return stockCode;
    }

    public String getCurrentInnerCode() {
        return innerCode;
    }

    public ActivityRequestContext getInitRequest() {
        return initRequest;
    }

    /**
     * Exposes the inherited reStartRefresh to callers outside the activity.
     */
    public void setReStartRefresh() {
        reStartRefresh();
    }

    public void setTitleTxt(String mtitle) {
        // Ignores a null or empty title. Any conditionId forces the edit-condition title.
        // Otherwise an A-share market rewrites the HK/US label, for example "港美股交易" becomes
        // "A股交易".
        if (mainTitleText == null || CommonUtils.isEmpty(mtitle)) {
            return;
        }
        if (!CommonUtils.isEmpty(conditionId)) {
            mainTitleText.setText("修改条件单");
            return;
        }

        if (mtitle.contains("港美股") && MarketTypeUtil.isAShareMarket(stockMarket)) {
            mtitle = mtitle.replaceAll("港美股", "A股");
        }
        mainTitleText.setText(mtitle);
    }

    public void setTopViewStatus() {
        // Header for the normal, non-condition screen, where the real/simulate switch replaces the
        // plain title text.
        selectTradeTypeLayout.setVisibility(View.GONE);// 隐藏文字
        switchTypeLayout.setVisibility(View.VISIBLE);// 显示切换按钮
    }

    public void toLeftFragment() {
        // Returns to the real-trade state: type 0, real styling and page 0.
        tradeType = 0;
        refreshTabs();
    }

    @Override
    protected void updateViewData(int mRequestCode, String result) {
        super.updateViewData(mRequestCode, result);

    }

    @Override
    public void showError(int requestID) {
        super.showError(requestID);
        // Only request 233 is forwarded, and the target is chosen by tradeType rather than by the
        // visible page: types 0 and 2 send the tip to detailFragment, type 1 to virtualFragment.
        if (requestID == 233) {
            if (TRADE_BUY == tradeType || TRADE_BUY + 2 == tradeType) {
                TradeDetailCommonFragment buyFragment = detailFragment;
                if (buyFragment != null) {
                    buyFragment.showNetworkTip(requestID);
                }
            } else if (TRADE_SELL == tradeType) {
                TradeForeignVirtualBuyFragment sellFragment = virtualFragment;
                if (sellFragment != null) {
                    sellFragment.showNetworkTip(requestID);
                }
            }
        }
    }

    @Override
    public void setVirtualStockCode(String code, String stockMarket, String innerCode, int bsType) {
        // An empty market, code or inner code keeps the previous value, while bsType is always
        // overwritten. The argument Bundle already handed to the fragments is not touched, but the
        // getCurrent accessors return the new values.
        if (!CommonUtils.isEmpty(stockMarket)) {
            this.stockMarket = stockMarket;
        }
        this.bsType = bsType;
        if (!CommonUtils.isEmpty(code)) {
            this.stockCode = code;
        }
        if (!CommonUtils.isEmpty(innerCode)) {
            this.innerCode = innerCode;
        }
    }

}

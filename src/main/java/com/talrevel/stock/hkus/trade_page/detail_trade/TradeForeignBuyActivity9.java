/*
 * Hosts the trade screen for a stock as a pager of trade fragments chosen by broker type and a
 * trade-type code. onCreate binds views, reads the launch request into fields and a shared
 * argument Bundle, creates the fragments and builds the pages. It then selects the initial tab.
 * Tab buttons and pager swipes both end in TabPagerAdapter.finishUpdate, which restyles the
 * buttons, saves the trade type and notifies the visible fragment. Switching broker from the title
 * popup rebuilds the page list, and fragments read back the current stock through the getters and
 * setVirtualStockCode.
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
import com.talrevel.stock.mask.StopLossCalculator;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TradeForeignBuyActivity9 extends SystemBasicSubActivity implements View.OnClickListener, TradeDetailCommonFragment.VirtualStockListener, TradeForeignVirtualBuyFragment.DayStockCodeCallback, TradeDetailCommonTJZFragment.VirtualStockCodeSetter {



    private NoScrollViewPager viewPager;
    private RelativeLayout selectTradeTypeLayout, foreignSwitchTypeLayout, titleBackBtn;
    private TextView realTradeView, virtualTradeView;
    private TextView mainTitleView;
 /**
  * userTradeType also takes values with no constant. 2 shows only the condition-order page, 3
  * selects the second (virtual) page, and -1 is treated as TRADE_REAL when pages are built.
  */
 public static final int TRADE_REAL = 0;
    public static final int TRADE_SIMULATE = 1;
    int userTradeType = 0;

    private List<Fragment> pageFragments;
    private TradeForeignBuyActivity9.TabPagerAdapter pagerAdapter;
    private TradeDetailCommonFragment commonFragment;
    private TradeForeignVirtualBuyFragment virtualFragment;
    private TradeDetailCommonTJZFragment tjzFragment;
    
	/**
	 * Stays -1 until initData reads the request type. It is compared with TRADE_BUY and
	 * TRADE_SELL.
	 */
	int bsType = -1;
    public static final int TRADE_BUY = 0;
    public static final int TRADE_SELL = 1;
    
    private String stockMarket;
    private String stockCode;
	private String innerCode;
	boolean isDlp;
    /**
     * These request values are copied into the Bundle shared by all three fragments. A non-empty
     * conditionId also forces the real-trade layout and a fixed edit title.
     */
    private String conditionId; // 条件单iD
    private String priceEditValue; // 价格
    private String numEditValue; // 数量
    private String orderNumber; // 委托单号
    private String typeOrder; // 条件单类型
    private CheckedBrokerInfoSmallView brokerInfoView;

    public static final String ACTION_ACTIVITY_SEND = "com.talrevel.stock.activity";

    @Override
    protected void setLayout() {
        setContentView(R.layout.trade_foreign_new);
    }


    private void initOptional() {

    }

    private void initView() {

        titleBackBtn = findViewById(R.id.titleBackBtn);
        brokerInfoView = findViewById(R.id.checkedView);
        selectTradeTypeLayout = findViewById(R.id.selectTradeTypeLayout);
        mainTitleView = findViewById(R.id.mainTitleView);
        foreignSwitchTypeLayout = findViewById(R.id.foreignSwitchTypeLayout);
        realTradeView = findViewById(R.id.foreign_real_trade);
        virtualTradeView = findViewById(R.id.foreign_virtual_trade);
        viewPager = findViewById(R.id.viewPager);

        applyTitleBackground();
        setStatusBar();
    }

    /**
     * 更新切换按钮样式
     *
     * @param tradeType
     */
    private void updateTabStyle(int tradeType) {

        // Skin mode 1 uses the dark palette. Both palettes also persist the chosen type. Only page
        // indices 0 and 1 match a branch, so a userTradeType of 2 or 3 leaves the style to the
        // pager's finishUpdate.
        if (MyApplication.SKIN_MODE == 1) {

            if (tradeType == TRADE_REAL) {
                realTradeView.setBackgroundResource(R.color.C666666);
                virtualTradeView.setBackgroundResource(R.drawable.shape_solid_trans_edge_black);
                realTradeView.setTextColor(getResColor(R.color.C905_night));
                virtualTradeView.setTextColor(getResColor(R.color.C906_night));
                ForeignTradeManager.saveTradeType(this, TRADE_REAL);
            } else if (tradeType == TRADE_SIMULATE) {
                realTradeView.setBackgroundResource(R.drawable.shape_solid_trans_edge_black);
                virtualTradeView.setBackgroundResource(R.color.C666666);
                realTradeView.setTextColor(getResColor(R.color.C906_night));
                virtualTradeView.setTextColor(getResColor(R.color.C905_night));
                ForeignTradeManager.saveTradeType(this, TRADE_SIMULATE);
            }

        } else {

            if (tradeType == TRADE_REAL) {
                realTradeView.setBackgroundResource(R.color.C901);
                virtualTradeView.setBackgroundResource(R.drawable.shape_solid_trans_edge_c12);
                realTradeView.setTextColor(getResColor(R.color.color_white));
                virtualTradeView.setTextColor(getResColor(R.color.C907));
                ForeignTradeManager.saveTradeType(this, TRADE_REAL);
            } else if (tradeType == TRADE_SIMULATE) {
                realTradeView.setBackgroundResource(R.drawable.shape_solid_trans_edge_c12);
                virtualTradeView.setBackgroundResource(R.color.C901);
                realTradeView.setTextColor(getResColor(R.color.C907));
                virtualTradeView.setTextColor(getResColor(R.color.color_white));
                ForeignTradeManager.saveTradeType(this, TRADE_SIMULATE);
            }

        }

    }

    /**
     * 切换tab
     *
     * @param desTab 目标tab
     */
    private void switchTab(final int desTab) {
        // Skipped when only one page exists, such as the broker-type-1 or condition-only layouts,
        // where there is nothing to switch to.
        if (viewPager != null && pageFragments != null && pageFragments.size() > 1) {
            viewPager.setCurrentItem(desTab, true);
        }
    }

    /**
     * 刷新界面顶部TAB显示
     */
    private void refreshTabs() {

        updateTabStyle(userTradeType);

        // Types 0 and 2 show page 0 and type 3 shows page 1. For type 3, updateTabStyle does
        // nothing, and the pager's finishUpdate then calls updateTabStyle(1), which saves
        // TRADE_SIMULATE.
        if (userTradeType == TRADE_REAL || 2 == userTradeType) {
            switchTab(0);
        } else if(3 == userTradeType){
            switchTab(1);
        }

    }

    private int pendingTab;

    /**
     * 是否是DLP券商
     *
     * @return
     */
    private boolean isDlpMode() {
        return isDlp;
    }

    /**
     * 选中初始tab
     */
    private void applyInitialTab() {


        // A DLP broker with both real and virtual pages opens on the virtual page.
        if (isDlpMode() && pageFragments.size() >= 2) {
            userTradeType = 3;

        }

        refreshTabs();
    }


    /**
     * Must run after initView, because loadBrokerState and rebuildPages use the bound views.
     */
    private void initData() {
        if (initRequest != null) {
            bsType = initRequest.getType();
            stockMarket = initRequest.getStockMark();
            stockCode = initRequest.getStockCode();
            innerCode = initRequest.getInnerCode();
            userTradeType = initRequest.getUserTradeType();
            // Only the exact string "1" enables DLP mode; null or any other value leaves it off.
            isDlp = "1".equals(initRequest.getIsdlp());
            conditionId = initRequest.getConditionId();
            typeOrder = initRequest.getTypeOrder();
            priceEditValue = initRequest.getPriceEditValue();
            numEditValue = initRequest.getNumEditValue();
            orderNumber = initRequest.getOrderNumber();
        }

        loadBrokerState();
        
		
        pageFragments = new ArrayList<>();
        commonFragment = new TradeDetailCommonFragment();
        virtualFragment = new TradeForeignVirtualBuyFragment();
        tjzFragment = new TradeDetailCommonTJZFragment();
        // A single Bundle instance is given to all three fragments, so they all read the same
        // keys. The condition type is stored under the lower-case key "typeorder".
        Bundle params = new Bundle();
        params.putInt("bsType", bsType);
        params.putString("stockMarket", stockMarket);
        params.putString("stockCode", stockCode);
		params.putString("innerCode", innerCode);
        params.putString("conditionId", conditionId);
        params.putString("typeorder", typeOrder);
        params.putString("priceEditValue", priceEditValue);
        params.putString("numEditValue", numEditValue);
        params.putString("orderNumber", orderNumber);
        // True only for type 2, which also limits the pages to commonFragment in rebuildPages.
        params.putBoolean("isOnlyShowCondition", 2 == userTradeType);

        commonFragment.setArguments(params);
        virtualFragment.setArguments(params);
        tjzFragment.setArguments(params);
        rebuildPages();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the title background and the broker-click handler each time the screen
        // returns to the foreground.
        applyTitleBackground();
        loadBrokerState();
    }

    private void showBrokerPopup() {
        // Anchored to the inherited title layout. The broker badge shows its open state while the
        // popup is up and is reset in onDismiss.
        new SelectBrokerPopWindow(this, mainTitleLayout, new SelectBrokerPopWindow.ChangeBrokerListener() {
            @Override
            public void onDismiss() {
                //弹窗回调
                if (brokerInfoView != null) {
                    brokerInfoView.setBrokerImgIsOpen(false);
                }
            }

            @Override
            public boolean canSwitchToYl() {
                // Both checks go to StopLossCalculator, which decides whether the account may
                // switch to each broker.
                return StopLossCalculator.checkBrokerAccount(TradeForeignBuyActivity9.this, false);
            }

            @Override
            public boolean canSwitchToTjz() {
                return StopLossCalculator.checkTradeAccount(stockMarket,TradeForeignBuyActivity9.this);
            }

            // The broker type decides between a single tjzFragment page and the real plus virtual
            // pair, so pages are rebuilt after a switch.
            @Override
            public void switchBroker(int brokerType) {
                //切换券商后重新创建页面
                rebuildPages();
            }
        }, stockMarket).showWithBgAlphaView(findViewById(R.id.popwindowBgAlphaView));
        if (brokerInfoView != null) {
            brokerInfoView.setBrokerImgIsOpen(true);
        }
    }

    private void setEvent() {
        titleBackBtn.setOnClickListener(this);
        realTradeView.setOnClickListener(this);
        virtualTradeView.setOnClickListener(this);
    }

    /**
     * 加载顶部券商状态
     */
    private void loadBrokerState() {
        // The second argument is passed as true on every call here.
        brokerInfoView.setBrokerClickListener(() -> showBrokerPopup(), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBackBtn:
                finish();
                break;
            case R.id.foreign_real_trade:
                userTradeType = TRADE_REAL;
                refreshTabs();
                break;
            case R.id.foreign_virtual_trade:
                // The virtual button uses code 3, not TRADE_SIMULATE. Only 3 maps to page 1 in
                // refreshTabs and rebuildPages.
                userTradeType = 3;

                refreshTabs();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before data setup uses them, pages exist before the
        // initial tab is chosen, and click handlers are attached last.
        super.onCreate(savedInstanceState);

        initOptional();
        initView();
        initData();
        applyInitialTab();
        setEvent();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        super.updateViewData(requestID, resultStr);
    }


    public void setReStartRefresh() {
        reStartRefresh();
    }

    @Override
    protected void refreshData() {
    }


    public ActivityRequestContext getInitRequest() {
        return initRequest;
    }

    /**
     * 显示标题
     *
     * @param titleTxt
     */
    public void setTitleTxt(String titleTxt) {
        if (mainTitleView != null && !CommonUtils.isEmpty(titleTxt)) {
            // When editing an existing condition order, the fixed edit title replaces whatever
            // text is passed in.
            if (!CommonUtils.isEmpty(conditionId)) {
                mainTitleView.setText("修改条件单");
            } else {
                // For A-share markets, the Hong Kong/US label in the title is swapped for the
                // A-share label.
                if (titleTxt.contains("港美股") && MarketTypeUtil.isAShareMarket(stockMarket)) {
                    titleTxt = titleTxt.replaceAll("港美股", "A股");
                }
                mainTitleView.setText(titleTxt);
            }
        }
    }

    public void setTopViewStatus(boolean isDlp) {
        this.isDlp = isDlp;
        // Broker type 1 has one page, so swiping is disabled and the real-trade title is shown.
        // DLP shows the real/virtual switch and allows swiping. Any other broker gets the
        // real-trade header with swiping off.
        if (1 == UserSessionManager.getBrokerType()) {
            selectTradeTypeLayout.setVisibility(View.VISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.GONE);
            setTitleTxt("港美股实盘交易");
            viewPager.setNoScroll(true);
        } else if (isDlpMode()) {
            selectTradeTypeLayout.setVisibility(View.GONE);
            foreignSwitchTypeLayout.setVisibility(View.VISIBLE);
            viewPager.setNoScroll(false);
        } else {
            selectTradeTypeLayout.setVisibility(View.VISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.GONE);
            setTitleTxt("港美股实盘交易");
            viewPager.setNoScroll(true);
        }
    }

    @Override
    public void setVirtualStockCode(String stockCode, String stockMarket, String innerCode, int bsType) {
        // Stores the stock chosen inside a fragment so the getters below return it to the other
        // pages.
        this.stockMarket = stockMarket;
        this.bsType = bsType;
        this.stockCode = stockCode;
		this.innerCode = innerCode;
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged recreate every page, so a rebuilt pageFragments
         * list replaces the old fragments instead of reusing stale ones.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        /**
         * Runs after every pager transaction. The lastPagerTab check limits restyling and
         * notification to a real page change. For example, a move from page 0 to 1 calls
         * updateTabStyle(1), which saves TRADE_SIMULATE, and then notifies virtualFragment.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (viewPager.getCurrentItem() == lastPagerTab) {
                return;
            }
            lastPagerTab = viewPager.getCurrentItem();
            updateTabStyle(lastPagerTab);
            notifyTabFragment(lastPagerTab);
        }

    }

    /**
     * Starts at -1 so the first finishUpdate always counts as a change and styles the initial
     * page.
     */
    private int lastPagerTab = -1;

    /**
     * Page 0 is reported to commonFragment through onIndexChanged, and page 1 to virtualFragment
     * through onPageSelected.
     */
    private void notifyTabFragment(int currenttab) {
        if (currenttab == 0) {
            if (virtualFragment != null) {
                commonFragment.onIndexChanged(currenttab);
            }
        } else if (1 == currenttab) {
            if (virtualFragment != null) {
                virtualFragment.onPageSelected(currenttab);
            }
        }
    }

    /**
     * 应用标题栏背景图
     */
    private void applyTitleBackground() {
        // Only the day skin sets the selector background; other skins keep the layout's own.
        if (MyApplication.isDaySkin()) {
            titleBackBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.toolselector));
        }
    }

    @Override
    public void setDayStockCode(String name) {
        commonFragment.setStockCode(name);
    }


    @Override
    public void showError(int requestID) {
        super.showError(requestID);
        // This request's network tip goes to the fragment for the current type. Types 0 and 2 use
        // commonFragment and type 3 uses virtualFragment.
        if (requestID == 233) {
            if (userTradeType == TRADE_REAL || 2 == userTradeType) {
                if (commonFragment != null) {
                    commonFragment.showNetworkTip(requestID);
                }
            } else if(3 == userTradeType){
                if (virtualFragment != null) {
                    virtualFragment.showNetworkTip(requestID);
                }
            }

        }
    }


    private void rebuildPages() {
        pageFragments.clear();
        // Editing an existing condition order always uses the real-trade layout, whatever type the
        // request asked for.
        if(!CommonUtils.isEmpty(conditionId)){
            userTradeType = 0;
        }
        // The condition-only layout has a single page and hides the broker badge.
        if (userTradeType == 2) {//条件单
            //调整页面样式
            selectTradeTypeLayout.setVisibility(View.VISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.GONE);
            setTitleTxt("条件单");
            pageFragments.add(commonFragment);
            brokerInfoView.setVisibility(View.GONE);
        } else if (userTradeType == -1 || userTradeType == TRADE_REAL || userTradeType == 3) {
            if (userTradeType == -1) {
                userTradeType = TRADE_REAL;
            }
            if (1 == UserSessionManager.getBrokerType()) {
                pageFragments.add(tjzFragment);
            } else {
                pageFragments.add(commonFragment);
                pageFragments.add(virtualFragment);
            }
            setTopViewStatus(isDlp);
        }
        // The adapter is created once and attached once. Later rebuilds only refresh it, and with
        // POSITION_NONE that swaps in the new page list.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        }
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void toLeftFragment(){
        // Sets type 0, which refreshTabs maps to page 0.
        userTradeType = TRADE_REAL;
        refreshTabs();
    }

    /**
     * These getters return the latest values, including any overwritten by setVirtualStockCode
     * after launch.
     */
    public String getCurrentStockCode(){
        return stockCode;
    }

    public String getCurrentStockMarket(){
        return stockMarket;
    }

    public String getCurrentInnerCode(){
        return innerCode;
    }

    public int getCurrentBSType(){
        return bsType;
    }
}

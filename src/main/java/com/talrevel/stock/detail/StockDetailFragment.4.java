package com.talrevel.stock.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tordevik.trade.data.manager.BrokerManager;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.ChipDetailsData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.HorizontalStockListData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.PopuStockRank;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.entity.StockFooterPermission;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.MarketUtils;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.TradeFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeIndexListener;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.quotes.BitmapCallback;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.StockDataRegistry;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.AdjustListView;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.QuantDkMainDialog;
import com.talrevel.stock.ui.component.QuoteDetailsFloatingWindowView;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class StockDetailFragment extends BaseLazyLoadFragment implements
        ChartActionListener,
        SocketListener,
        KLineLoadMoreListener,
        StockDetailActivity.BackInterceptor,
        InfoDataCallback,
        StockDetailHorizontalTopView.TopViewClickListener,
        TargetLayout.TargetClickListener, BitmapCallback, DayTradeIndexListener {
    private String[] cachedTabTitles;

    @BindView(R.id.DKBtn)
    RelativeLayout DKBtn;
    @BindView(R.id.dkGuide)
    ImageView dkGuide;
    @BindView(R.id.dkGuideLayout)
    View dkGuideLayout;
    @BindView(R.id.horizontal_stock_list)
    AdjustListView horizontalStockList;
    @BindView(R.id.imageFrameLayout)
    FrameLayout imageFrameLayout;
    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;

    @BindView(R.id.indexView)
    IndexView indexView;
    @BindView(R.id.iv_advertising_activity)
    ImageView ivAdvertisingActivity;

    @BindView(R.id.ivStockCharSetting)
    ImageView ivStockCharSetting;
    @BindView(R.id.klBtn)
    RelativeLayout dayBtn;
    @BindView(R.id.klDKTv)
    TextView dkTextView;
    @BindView(R.id.marketSwitchBtn)
    ImageView marketSwitchBtn;
    @BindView(R.id.monthKlBtn)
    RelativeLayout monthBtn;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rt5DayBtn)
    RelativeLayout rt5DayBtn;
    @BindView(R.id.rtBtn)
    RelativeLayout rtBtn;
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.stickyMarketHeader)
    MarketStickyHeader stickyMarketHeader;
    @BindView(R.id.stickyMarketHeaderSpace)
    MarketStickyHeader stickyMarketHeaderSpace;
    @BindView(R.id.alertStockBtn)
    TextView alertStockBtn;
    @BindView(R.id.mTabSegment)
    TabSegment mTabSegment;
    @BindView(R.id.minuteKlBtn)
    RelativeLayout minuteKlBtn;
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;
    @BindView(R.id.HKNOTVIPTipGroup)
    Group HKNOTVIPTipGroup;
    ConstraintLayout constraintLayout2;
    @BindView(R.id.waterLineView)
    WaterLineView waterLineView;

    // 分钟周期标签
    private final String[] periodLabels = {"1分", "5分", "15分", "30分", "60分"};

    private DetailDataHost quoteHelper;
    private com.bigkoo.pickerview.view.a_2<String> klinePicker;
    // 当前选中的周期
    public int currentPeriod = 0;
    private int dkTargetIndex = -1;

    private boolean hasRequestedDk;
    private BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();

    private int screenType = 1;

    protected String innerCode;
    protected String stockCode;
    protected String stockMarket;
    private IEntityData entityData;
    private RelativeLayout rootLayout;

    private boolean hasData, isFromDK = false;

    private TargetLayout targetLayout;
    private QuoteDetailsFloatingWindowView floatingWindowView;
    private ImageDetailFiveLayout detailFiveLayout;
    private TabSegment dynamicTabSegment;
    private View dividerView;
    private List<BaseFragment> fragmentList = new ArrayList<>(10);
    private boolean guideShown = false;

    /**
     * The tapped tab is highlighted before the quant type changes. Every view using this listener
     * must be a TextView. Unknown ids only move the highlight.
     */
    private class QuantTargetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            StockDetailFragment.this.updateTabSelection((TextView) view);
            switch (view.getId()) {
                case R.id.hDKBtn:
                    StockDetailFragment.this.selectQuantType(14);
                    break;
                case R.id.hDKQSBtn:
                    StockDetailFragment.this.selectQuantType(18);
                    break;
                case R.id.hMABtn:
                    StockDetailFragment.this.selectQuantType(0);
                    break;
                case R.id.qlxBtn:
                    StockDetailFragment.this.selectQuantType(20);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A menu entry holds a drawable resource and whether it is enabled.
     */
    class MenuItem2 {
        int resId;
        boolean enabled;

        public MenuItem2(int resId, boolean enable) {
            this.resId = resId;
            this.enabled = enable;
        }
    }

    private List<MenuItem2> menuItems = new ArrayList<>();

    private List<MenuItem2> collapsedMenu = new ArrayList<>();

    private boolean isLoadingMore = false;
    private ScrollbarZSDataInfo scrollbarInfo;
    private int pageIndex;

    protected int timeType;
    private QuoteChartLayoutManager presenter;
    private boolean hasLoaded;
    private DetailSocketDataResolver socketCallback;
    private AcrossStockListAdapter stockListAdapter;

    private EntranceData entranceData;
    private ADLinkData adLinkData;

    private void onDkTipClick(View view) {
        switch (view.getId()) {
            case R.id.dknotBuyLayout:
            case R.id.dkTipsLyaout:
                // Every level of the skip chain may be null; a click with no target does nothing.
                if (entranceData != null && entranceData.getDkInfo() != null
                        && entranceData.getDkInfo().getSkip() != null) {
                    AdLinkHandler.handleAdClick(entranceData.getDkInfo().getSkip(), baseActivity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Per the checks below, screenType 2 is landscape and 1 is portrait. Any other value skips
     * initMarketSwitch but still relays out and reloads. setScreenType must come first so the
     * layout calls that follow use the new type.
     */
    private void applyScreenType2(int screenType) {
        presenter.setScreenType(screenType);
        if (screenType == 2) {
            setupTargetLayout(currentPeriod);
            presenter.initMarketSwitch(marketSwitchBtn, 105.0F);
        } else if (screenType == 1) {
            presenter.initMarketSwitch(marketSwitchBtn, 80.0F);
        }

        presenter.requestLayoutAll();
        presenter.reloadTime(initRequest.getTimeType());

        // Default rects are laid out only after requestLayoutAll and the reload, and only for
        // landscape day-K.
        if (screenType == 2 && currentPeriod == 6) {
            presenter.layoutDefaultRects();
        }
    }

    private void initTabSegment() {
        // 在吸顶头部下方创建与 mTabSegment 同步的 TabSegment
        if (dynamicTabSegment == null) {
            // A ViewStub can be inflated only once, after which it leaves the hierarchy. The null
            // check on dynamicTabSegment makes sure this runs a single time.
            ViewStub tabSegmentStub = rootView.findViewById(R.id.vbTabSegment);
            dynamicTabSegment = (TabSegment) tabSegmentStub.inflate();
            setupTabSegment(dynamicTabSegment);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dynamicTabSegment.getLayoutParams();
            // This takes the sticky header's current height. If the header has not been measured
            // yet, the margin is 0.
            layoutParams.topMargin = stickyMarketHeader.getHeight();
            dynamicTabSegment.setLayoutParams(layoutParams);

            // 设置TabSegment的样式和内容
            dynamicTabSegment.setMode(1);
            if (cachedTabTitles != null) {
                for (String title : cachedTabTitles) {
                    TabSegment.TabItem item = new TabSegment.TabItem(title);
                    // Skin mode 1 changes only the unselected colour; the selected colour is NC12
                    // in both modes.
                    if (MyApplication.SKIN_MODE == 1) {
                        item.setTextColor(ContextCompat.getColor(getContext(), (R.color.color_warrants_line)), ContextCompat.getColor(getContext(), (R.color.NC12)));
                    } else {
                        item.setTextColor(ContextCompat.getColor(getContext(), (R.color.text_content)), ContextCompat.getColor(getContext(), (R.color.NC12)));
                    }
                    dynamicTabSegment.addTab(item);
                }
            }

            // The copy starts on whatever tab mTabSegment already shows.
            dynamicTabSegment.selectTab(mTabSegment.getSelectedIndex());

            // 选中状态同步到 mTabSegment
            dynamicTabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {
                @Override
                public void onTabSelected(int index) {
                    super.onTabSelected(index);

                    // Selection flows one way here: a tap on the copied segment selects and
                    // dispatches on mTabSegment, so the listeners registered there also run.
                    mTabSegment.selectTab(index);

                    mTabSegment.dispatchTabSelected(index);
                }

            });
        }

    }

    private void updateAdvertisingVisibility(int screenType) {
        if (screenType == 2) {
            // 横屏下不显示顶部广告位
            ivAdvertisingActivity.setVisibility(View.GONE);
        } else {
            // Outside landscape, the banner is rebound from the last ad data.
            bindAdvertising(adLinkData);
        }
    }

    /**
     * Any exception is printed and swallowed, so the list keeps its earlier contents.
     */
    private void loadHorizontalStockList(HorizontalStockListData horizontalStockListData) {

        try {
            List o = new ArrayList<>();
            // A null getList() throws here. The catch below swallows it, and the horizontal list
            // is left as it was.
            if (horizontalStockListData != null && horizontalStockListData.getList().size() > 0) {
                StockDataRegistry.getInstance().contexts = horizontalStockListData.getList();
            }
            // The registry list is copied, then cleared, so each shared stock list is used only
            // once. A later call with null or empty data reaches the early return below and leaves
            // the adapter showing its previous list.
            if (StockDataRegistry.getInstance().contexts != null && StockDataRegistry.getInstance().contexts.size() > 0) {
                o.addAll(StockDataRegistry.getInstance().contexts);
                StockDataRegistry.getInstance().clearContexts();
            }
            if (o.size() < 1) {
                return;
            }

            // The adapter and its click handler are created once and reused for later lists.
            if (stockListAdapter == null) {
                stockListAdapter = new AcrossStockListAdapter<>(baseActivity);
                horizontalStockList.setAdapter(stockListAdapter);
                stockListAdapter.setOnStockClickListener(stock -> loadStockData(stock));

            }

            horizontalStockList.setParentScrollView(scrollView);
            horizontalStockList.setDividerHeight(0);

            stockListAdapter.setSelectedInnerCode(innerCode);
            if (o.size() > 0) {
                stockListAdapter.setStockList(o);
            }

            stockListAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void refreshAllData() {
        refreshHeader();
        updateTabTitles(stockMarket, entityData);

        updateTradeButtonVisibility(stockMarket, stockCode);
        updateSmartButtonVisibility(stockMarket);

        applyMarketVisibility(stockMarket);

        refreshSelectedStock();
        showNewUserGuide(alertStockBtn);

        if (!guideShown) {
            if ("1".equals(stockMarket) || "2".equals(stockMarket)) {
                QuantNavigator.showQuantDkDialog(getActivity(), QuantDkMainDialog.Companion.getDefaultType());
            }
        }
        updatePeriodSelection();

        showFuturesCompare();
    }

    private void updateMenuMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rvMenu.getLayoutParams();
        // Portrait uses a 150 dp top margin, and other screen types use 127 dp. At density 3.0
        // that is 450 px versus 381 px.
        if (screenType == 1) {
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 150);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 127);
        }
        rvMenu.setLayoutParams(layoutParams);
    }

    /**
     * 根据市场调整副图指标：非指数市场把指标 2、3、5 替换为 6
     */
    private void adjustChartTargets() {
        // This writes into the static ChartTypeManager.footerIndexes, so the replacement outlives
        // this screen. Switching back to an index market does not restore the old values. For
        // example, {2, 4, 5} becomes {6, 4, 6}. Running it again changes nothing, because 6 is
        // never replaced.
        if (!MarketUtils.isAShareIndexMarket(stockMarket)) {
            for (int i = 0; i < ChartTypeManager.footerIndexes.length; i++) {
                int value = ChartTypeManager.footerIndexes[i];
                if (value == 3 || (value == 5) || (value == 2)) {
                    ChartTypeManager.footerIndexes[i] = 6;
                }
            }
            timeImageView.setZoomCacheEnabled(false);

        } else {
            timeImageView.setZoomCacheEnabled(true);
        }
    }

    private void initImageListeners() {
        buySellInfo.init(stockMarket);
        timeImageView.setQuoteIndexLine(indexView);
        timeImageView.setTouchBoo(true);
        timeImageView.setTouchLandScape(false);
        timeImageView.setNorsaTraEvent(this);
        timeImageView.setOnFooterNameClickListener((index, isLeft) -> showTargetPicker(index, isLeft));
        timeImageView.setOnDoubleClickListener(view ->  onBackButton(view));

        timeImageView.setOnMainTargetNameClickListener((index, isLeftButton) -> showPeriodPicker(index, isLeftButton));
        this.waterLineView.setNorsaTraEvent(this);
        indexView.setShowSwitchMainTarget(MarketUtils.isAShareIndexMarket(stockMarket));
        indexView.setDKQSMinusBtnClickListener(new IndexView.ClickAction() {
            @Override
            public void onClick() {
                if (timeImageView != null) {
                    // This reads the shown state, flips it, and pushes the result to both views so
                    // they stay in step.
                    boolean newQSState = !indexView.isDkqsMinusShown();
                    indexView.setShowDkQSSwitchMinus(newQSState);
                    timeImageView.setShowMainMark(newQSState);
                }
            }
        });
        indexView.setQlLineBtnClickListener(new IndexView.ClickAction() {
            @Override
            public void onClick() {
                if (timeImageView != null) {
                    boolean newQlState = !indexView.isQlMinusShown();
                    indexView.setShowQlSwitchMinus(newQlState);
                    timeImageView.setShowSubMark(newQlState);
                }
            }
        });
        indexView.setDKLineBtnClickListener(() -> updateDkSwitch());

        // This runs after the listeners are attached because it creates the chart manager and
        // adjusts targets for the current market.
        initImageHelper();
        // Only a market that passes both checks keeps a computed header index; every other market
        // resets the shared headerIndex to 0.
        if (MarketUtils.isAShareIndexMarket(stockMarket) && MarketUtils.isIndexOrBlockMarket(stockMarket)) {
            ChartTypeManager.initHeaderIndex();
        } else {
            ChartTypeManager.headerIndex = 0;
        }
    }

    // 根据屏幕类型更新菜单
    private void updateMenuItems() {
        // The cast requires rvMenu to sit inside a FrameLayout. The width constants have the same
        // values as those in ViewGroup.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rvMenu.getLayoutParams();

        // 清空菜单、添加菜单
        menuItems.clear();
        if (screenType == 1) {
            menuItems.add(new MenuItem2(R.drawable.market_chart_enlarge, true));

            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // In landscape, only tab 1 gets the collapsed menu; other tabs show an empty menu at
            // wrap-content width.
            if (presenter.getTabId() == 1) {
                menuItems.addAll(collapsedMenu);
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        }
        rvMenu.setLayoutParams(layoutParams);
        // The list is changed in place, so a set adapter has to be told to redraw.
        if (rvMenu.getAdapter() != null) rvMenu.getAdapter().notifyDataSetChanged();
    }

    private void updateTargetLayout(EntranceData entranceData) {

        // This reads the current configuration, while the popup-rank and chip-guide updates read
        // the requested orientation instead.
        int orientation = getResource().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        TargetLayout target = targetLayout;
        if (isLandscape && target != null) {
            target.bindEntrance(entranceData, entityData, baseActivity);
        }
    }

    private void initImageHelper() {
        // The chart manager is created once. Its entity is set at creation only when tab 0 is
        // active; afterwards, onStockDataLoaded supplies it.
        if (presenter == null) {
            presenter = new QuoteChartLayoutManager((SystemBasicSubActivity) baseActivity, Boolean.TRUE);
            presenter.initWithQuoteInfo(imageFrameLayout, imageLayout, timeImageView, indexView, this, waterLineView, initRequest, this, marketSwitchBtn);
            if (entityData != null && presenter.getTabId() == 0) {
                presenter.setEntity(entityData);
            }
        }

        // These steps run on every call: click listeners are replaced, and target adjustment is
        // repeated.
        bindPeriodButtons();
        adjustChartTargets();
    }

    private void onAdvertisingClick2(View view) {
        // The link opens only when the entity has a non-empty jump URL.
        if (entityData != null && !CommonUtils.isEmpty(entityData.lvtwoadvertisingjumpurl())) {
            RequestManager2.openWebUrl(entityData.lvtwoadvertisingjumpurl());
        }
    }

    private void updateDkGuide() {
        // 横屏日K下按图表高度调整引导浮层尺寸
        if (screenType == 2 && currentPeriod == 6) {

            if (entranceData != null) {
                EntranceData.Menu dkInfo = entranceData.getDkInfo();
                if (dkInfo != null && dkInfo.getStatus() != 2) {
                    dkGuide.setImageResource(R.drawable.dk_kline_image_landscape);
                    if (horizontalStockList.getVisibility() != View.GONE) {
                        DensityUtils.dp2px(getContext(), 111);
                    }

                    float imageFrameHeight = this.timeImageView.getChartAreaHeight();
                    dkGuideLayout.getLayoutParams().height = (int) (imageFrameHeight);

                    // 引导图宽高比为 1354:312，宽度按比例计算
                    dkGuideLayout.getLayoutParams().width = (int) (imageFrameHeight / 312 * 1354);

                }
            }
        }
    }

    private void updatePopupRank(PopuStockRank popuStockRank) {
        boolean isLandscape = baseActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // This local hides the field of the same name; the field is not changed here.
        boolean hasData = popuStockRank != null && popuStockRank.rank > 0 && !CommonUtils.isEmpty(popuStockRank.text);
        // The divider is hidden outside A-share, fund and bond markets, when the rank is 0 or
        // less, when the text is empty, or when the requested orientation is landscape.
        if (!MarketUtils.isAShareOrFundOrBond(stockMarket) || !hasData || isLandscape) {
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        } else {
            showPopuRank(popuStockRank);
        }
    }

    /**
     * The picker is rebuilt for each list, and its callback keeps the list it was built with.
     */
    private void initOptionPicker(final List<String> currentList) {
        com.bigkoo.pickerview.c.a_2 pvOptions = new com.bigkoo.pickerview.c.a_2(getContext(), (opt1, opt2, opt3, v) -> selectTargetFromList(currentList, opt1, opt2, opt3, v));
        pvOptions.h(-1)
                .F(Color.parseColor("#F9F9F9")).j("取消")
                .p(6).B("完成").i(Color.parseColor("#141416")).A(ContextCompat.getColor(getContext(), R.color.NC12)).n(Color.parseColor("#14141416")).C(Color.parseColor("#333333")).k(20);
        klinePicker = pvOptions.b();
    }

    private void updateDkPermissions() {
        // With no entrance data, the current permissions stay untouched.
        if (entranceData == null) {
            return;
        }
        StockFooterPermission mosaic = entranceData.getMosaic();
        // Both the chart and the index bar get the same permission objects, so their locked
        // indicators agree.
        timeImageView.setCurPermission(mosaic);
        indexView.setCurPermission(mosaic);

        StockFooterPermission mmosaic = entranceData.getMainmosaic();
        timeImageView.setCurMainTargetPermission(mmosaic);
        indexView.setCurMainTargetPermission(mmosaic);

        EntranceData.Menu dkInfo = entranceData.getDkInfo();
        if (dkInfo != null) {
            // An empty label hides the DK entry completely and clears the highlight.
            if (CommonUtils.isEmpty(dkInfo.getLabelname())) {
                hideDkViews();
                timeImageView.setHighlighted(false);
            } else if (timeImageView != null) {
                timeImageView.setDKBuyStatus(dkInfo.getStatus());
                timeImageView.setIsDKTestUser(entranceData.getIsdktest());

                updateDkButtonState();
                dkTextView.setText(dkInfo.getLabelname());
                showDkViews();

                // isFromDK is consumed here: the DK button is clicked once and the flag is
                // cleared, so later permission updates do not click it again.
                if (isFromDK) {
                    DKBtn.performClick();
                    isFromDK = false;
                }

                // Only status 2 grants level-2 permissions and the highlight; any other status
                // revokes the permissions.
                if (dkInfo.getStatus() == 2) {
                    setLevel2Permissions(true);
                    timeImageView.setHighlighted(true);
                } else {
                    setLevel2Permissions(false);
                }

                // 延迟300ms后展示引导
                new Handler().postDelayed(() -> showGuide(dkInfo), 300);
            }
        } else {
            timeImageView.setHighlighted(false);
        }

    }

    private void updateChipGuide(ChipDetailsData quantificationStockGuide) {
        boolean isLandscape = baseActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        boolean hasData = quantificationStockGuide != null && quantificationStockGuide.getCoupling() != null && !CommonUtils.isEmpty(quantificationStockGuide.getCoupling().getLinktext()) && !CommonUtils.isEmpty(quantificationStockGuide.getCoupling().getButtontext());
        if (!MarketUtils.isAShareOrFundOrBond(stockMarket) || !hasData || isLandscape) {
            if (rootLayout != null) {
                rootLayout.setVisibility(View.GONE);
            }
        } else {
            showQuantRemind(quantificationStockGuide);
        }
    }

    private void updateDetailLayout() {
        if (detailFiveLayout != null) {
            detailFiveLayout.bindView(innerCode, stockMarket, scrollView, refreshLayout, marketSwitchBtn, buySellInfo, presenter, timeType);
        }
    }

    private void hideHkNotVipTip(View view) {
        // hasData is set only when the tip group exists.
        if (this.HKNOTVIPTipGroup != null) {
            this.HKNOTVIPTipGroup.setVisibility(View.GONE);
            hasData = true;
        }
    }

    private void updateStickyHeaders() {
        if (stickyMarketHeader != null) {

            // entityData must be non-null whenever the sticky header exists.
            stickyMarketHeader.setImages(entityData.getStockImageIcon());
            stickyMarketHeader.rebindData(entityData);
            stickyMarketHeader.bindPlateClick(stockMarket, entityData);

            // 占位头部只绑定一次
            if (!isLoadingMore) {
                stickyMarketHeaderSpace.rebindData(entityData);
                stickyMarketHeaderSpace.setImages(entityData.getStockImageIcon());
                isLoadingMore = true;
            }


            if (quoteHelper != null) {
                quoteHelper.setCurDetailData(entityData);
            }
        }
    }

    private void bindPeriodButtons() {
        PeriodClickListener listener = new PeriodClickListener();
        rtBtn.setOnClickListener(listener);
        dayBtn.setOnClickListener(listener);
        weekBtn.setOnClickListener(listener);
        monthBtn.setOnClickListener(listener);
        rt5DayBtn.setOnClickListener(listener);
        minuteKlBtn.setOnClickListener(listener);
        DKBtn.setOnClickListener(listener);
        ivStockCharSetting.setOnClickListener(listener);
    }

    private void onStockDataLoaded(int requestID, int timeType, String resultStr, int tabIndex) {
        // entityData must be non-null here. An isshortsell value of 0 gives "卖出"; anything else
        // gives "沽出".
        sellBtnText = (entityData.isshortsell() == 0) ? "卖出" : "沽出";

        this.quoteDetailsTopView.bindQuoteData(requestID, timeType, resultStr, entityData);
        updateStock1008Header();
        updateStickyHeaders();

        // The entity reaches the chart only when the response belongs to the tab the chart
        // currently shows, so a reply for another tab does not overwrite it.
        if (presenter != null && presenter.getTabId() == tabIndex) {
            presenter.setEntity(entityData);
        }

        this.financeShortView.bindFinanceData(entityData, stockCode, screenType);
        updateTabTitles(stockMarket, entityData);
        isFirstLoad = isStockConnectStock(entityData);
        connectQuoteServer();

        updateHorizontalTopView();
        updateVipBanner();
        updateAlertButton();
    }

    private void openTrade(int type, ActivityRequestContext requestContext) {
        // Without quote data nothing opens; the user only sees a toast.
        if (entityData == null) {
            ToastTool.showToast("网络异常");
            return;
        }

        // When the activity route is configured, it always wins. Otherwise, a logged-in broker
        // gets the embedded trade fragment, and anyone else falls back to the activity.
        if (BrokerTradeHelper.useTradeActivity()) {
            baseActivity.moveNextActivity(TradeActivity.class, requestContext);
        } else {
            // 判断是否已登录
            if (BrokerManager.isLogin()) {
                BrokerTradeHelper.sendLoginRecord(BrokerManager.getCurrentBrokerInfo().getBrokerID(), 1);

                // 显示Fragment内容区域
                fragmentContent.setVisibility(View.VISIBLE);
                tradeFragment = TradeFragment.newInstance(entityData.stockName(), entityData.innerCode(), entityData.stockCode(), entityData.stockMarkt(), entityData.newPrice(), entityData.rasinglimit(), entityData.limitdown(), entityData.markUp(), type, requestType);

                tradeFragment.setOnTradeListener(this);
                tradeFragment.setConnectStock(isFirstLoad);


                // replace keeps a single trade fragment in the container; a fresh one is built on
                // every call.
                getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, tradeFragment).commit();

                isFragmentHidden = true;
            } else {
                baseActivity.moveNextActivity(TradeActivity.class, requestContext);
            }
        }
    }

    private TextView tipsTextView;

}

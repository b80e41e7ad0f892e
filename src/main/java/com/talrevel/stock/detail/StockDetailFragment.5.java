package com.talrevel.stock.detail;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.MarketUtils;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.fragment.TradeFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeIndexListener;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.hkus.interfaces.RiskCheckViewHelper;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.quotes.BitmapCallback;
import com.talrevel.stock.socket.QuotePacketCodec;
import com.talrevel.stock.socket.QuoteSocketClient;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.keybord.BottomDialog;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.AdjustListView;
import com.talrevel.stock.ui.component.HSQuantMenuAdapter;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.talrevel.stock.ui.component.QuoteDetailsFloatingWindowView;
import com.talrevel.stock.ui.component.StockDetailTopInfoView;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zentalia.futures.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class StockDetailFragment extends BaseLazyLoadFragment implements ChartActionListener, SocketListener,
        KLineLoadMoreListener, StockDetailActivity.BackInterceptor, InfoDataCallback,
        StockDetailHorizontalTopView.TopViewClickListener, TargetLayout.TargetClickListener, BitmapCallback,
        DayTradeIndexListener {
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;

    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;

    @BindView(R.id.horizontal_stock_list)
    AdjustListView horizontalStockList;

    @BindView(R.id.HKNOTVIPTipGroup)
    Group HKNOTVIPTipGroup;

    @BindView(R.id.lvtwoadvertising)
    TextView lvtwoadvertisingTxt;

    @BindView(R.id.stickyMarketHeader)
    MarketStickyHeader stickyMarketHeader;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tradeBtn)
    TextView tradeBtn;
    @BindView(2131303809)
    RecyclerView rvMenu;
    private DetailFiveData detailFiveData;
    private ImageDetailFiveLayout detailFiveLayout;
    private AcrossStockListAdapter acrossStockListAdapter;

    private QuoteDetailsFloatingWindowView floatingWindowView;
    private List<MenuEntry> menuItems = new ArrayList<>();
    private List<MenuEntry> collapsedMenu = new ArrayList<>();
    private boolean isAutoRefresh = true;
    @BindView(2131305194)
    TabSegment mTabSegment;
    private QuoteDetailsBuySellInfoView buySellInfoView;
    private RelativeLayout bottomLayout;
    private ConstraintLayout constraintLayout;
    private RelativeLayout quoteTabLayout;
    private GuideViewHost guideView;
    private BottomDialog keyboardDialog = null;
    private ExecutorService executorService;
    private String[] tabTitles;
    private int[] location;

    private class IndicatorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tab selection is updated before the quant type switch, so an id not listed below
            // still changes the highlighted tab.
            updateTabSelection((TextView) v);
            switch (v.getId()) {
                case R.id.hDKQSBtn:
                    selectQuantType(18);
                    break;
                case R.id.hDKBtn:
                    selectQuantType(14);
                    break;
                case R.id.hMABtn:
                    selectQuantType(0);
                    break;
                case R.id.qlxBtn:
                    selectQuantType(20);
                    break;
            }
        }
    }

    protected String stockCode;

    protected String stockMarket;

    private final String[] periodLabels = new String[]{
            "1分", "5分", "15分", "30分", "60分"
    };

    private QuoteSocketClient quoteConnection;

    private TradeFragment tradeFragment;

    private int pageIndex;
    /**
     * Index into the period options. It starts at 0.
     */
    public int currentPeriod = 0;

    private com.bigkoo.pickerview.view.a_2<String> pickerView;

    protected boolean canViewHkLevel2 = false;
    private BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();

    /**
     * Starts at 1. Several layout decisions treat the value 2 specially.
     */
    private int screenType = 1;

    private IEntityData entityData;
    private EntranceData entranceData;

    private boolean hasData;
    private boolean financeFlag = false;
    private DetailDataHost quoteHelper;

    private String buyLabelHk = "买入";
    private String sellLabelHk = "卖出";
    private StockDetailHorizontalTopView horizontalTopView;

    private int menuIndex;
    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;

    @BindView(R.id.quant_rv_menu)
    RecyclerView quantMenuList;
    private HSQuantMenuAdapter quantMenuAdapter;

    private TextView tradeBuyView;
    private TextView tradeSellView;
    private TextView tradeHintView;
    private TextView tipsTextView;
    @BindView(R.id.quoteqDetailsTopView)
    StockDetailTopInfoView quoteDetailsTopView;

    /**
     * dynamic tab
     */
    private TabSegment dynamicTabSegment;

    private void createPickerView(List<String> currentList) {
        // The lambda captures currentList, so picker indexes resolve against the list given here.
        // A changed list needs a new picker.
        com.bigkoo.pickerview.c.a_2 pickerBuilder = new com.bigkoo.pickerview.c.a_2(getContext(),
                (options1, option2, options3, v) -> applyTargetFromList(currentList, options1, option2, options3, v));

        pickerBuilder.h(Color.WHITE)
                .F(Color.parseColor("#F9F9F9"))
                .j("取消")
                .p(6)
                .B("完成")
                .i(Color.parseColor("#141416"))
                .A(ContextCompat.getColor(getContext(), R.color.NC12))
                .n(Color.parseColor("#14141416"))
                .C(Color.parseColor("#333333"))
                .k(20);

        pickerView = pickerBuilder.b();
    }

    /**
     * 显示引导
     */
    private void showGuide(final EntranceData.Menu dkInfo) {
        guideView.showGuideView(dkInfo);
    }

    private void updateNotVipTip() {
        // With screenType 2 the tip is always hidden. Otherwise it shows only while hasData is
        // false and there is non-empty advertising text.
        if (screenType == 2) {
            HKNOTVIPTipGroup.setVisibility(View.GONE);
        } else {
            if ((entityData != null) && (!CommonUtils.isEmpty(entityData.lvtwoadvertising()))
                    && !hasData) {
                lvtwoadvertisingTxt.setText(entityData.lvtwoadvertising());
                HKNOTVIPTipGroup.setVisibility(View.VISIBLE);
            } else {
                HKNOTVIPTipGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新 tab 标题
     */
    private void setTabTitles(TabSegment tabSegment, String[] titles) {
        if (tabSegment == null) return;
        // Reset first so that repeated calls replace the tabs instead of appending to them.
        tabSegment.reset();
        for (String title : titles) {
            tabSegment.addTab(new TabSegment.TabItem(title));
        }
        // Visibility is always applied to mTabSegment, whatever segment was passed in. With
        // screenType 2 and a non-block market, the current visibility is kept.
        if (MarketUtils.isBlockMarket(stockMarket)) {
            mTabSegment.setVisibility(View.GONE);
        } else if (screenType != 2) {
            mTabSegment.setVisibility(View.VISIBLE);
        }
        tabSegment.notifyDataChanged();
    }

    /**
     * quant 列表
     */
    private void initQuantMenu() {
        quantMenuList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        quantMenuAdapter = new HSQuantMenuAdapter();
        quantMenuList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, including the last, gets 10dp of right spacing.
                outRect.right = DensityUtils.dipToPx(baseActivity, 10.0F);
            }
        });
        quantMenuAdapter.setOnItemClickListener(this::onMenuItemClick);
        quantMenuList.setAdapter(quantMenuAdapter);
    }

    /**
     * 更新横屏头部
     */
    private void updateHorizontalTopView() {
        // Uses the current configuration. The landscape header is refreshed only when it has been
        // created.
        if (getResource().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (horizontalTopView != null) {
                horizontalTopView.updateTopData(entityData);
            }
        }
    }

    /**
     * 更新平移 指标 TabSegment 显隐
     */
    private void updateTabSegmentVisibility(int scrollY, int oldScrollY) {
        // This flag can only be true when scrollY already exceeds the segment's top. The net rule
        // is: show the floating segment whenever the view has scrolled past mTabSegment.
        boolean updateTabSegment = ((oldScrollY - scrollY) > 0 && scrollY > mTabSegment.getTop());
        Log.e("updateTabSegmentHide", "scrollY:" + scrollY + " oldScrollY:" + oldScrollY + " Top:" + mTabSegment.getTop());
        if (updateTabSegment || scrollY > mTabSegment.getTop()) {
            // dynamicTabSegment is dereferenced right after this call. The hide branch checks it
            // for null because it may not have been set.
            initTabSegment();
            dynamicTabSegment.setVisibility(View.VISIBLE);
        } else {
            if (dynamicTabSegment != null) {
                dynamicTabSegment.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 初始化行情头部交互事件
     */
    private void initTopInfoClicks() {
        quoteDetailsTopView.setOnCLickListener(new StockDetailTopInfoView.TopInfoClickListener() {
            @Override
            public void onTemporaryClick() {
                // Opens the switch target and then finishes this activity. The A/H handler below
                // opens its stock without finishing.
                if (entityData != null) {
                    RequestManager.openFundOrStockWithSwitch(MarketUtils.getMarketId("" + entityData.switchmarket()),
                            "" + entityData.switchinncode(),
                            entityData.switchsymbol(),
                            entityData.switchstockname(),
                            "" + entityData.switchmarket(),
                            entityData.switchtype(),
                            entityData.switchtype());
                    baseActivity.finish();
                }
            }

            @Override
            public void onAhClick() {
                if (entityData != null) {
                    RequestManager.openFundOrStock(MarketUtils.getMarketId(entityData.ahMarket()),
                            entityData.ahInnerCode(),
                            entityData.ahStockCode(),
                            entityData.ahStockName(),
                            entityData.ahMarket());
                }
            }

            @Override
            public void onMoreRequested() {
                onTradeClick();
            }
        });
    }

    /**
     * ad 点击
     */
    private void onAdClick(final ADLinkData adLinkData, View v) {
        // Always uses the first entry of dataList, so the list must not be empty.
        ADLinkData adData = adLinkData.dataList.get(0);
        // HK ETF markets and US stocks or indices send the first entry with banner ID "50000"
        // instead of its own.
        if (MarketUtils.isHkEtfMarket(stockMarket)
                || MarketUtils.isUsStockOrIndex(stockMarket)) {
            adData.setBannerID("50000");
        }
        AdLinkHandler.handleAdClick(adData, baseActivity);
    }

    /**
     * 按是否为K线切换菜单
     */
    private void switchMenuMode(boolean isKline) {
        // Returns early when the mode is unchanged, so repeated calls with the same flag neither
        // clear nor rebuild the menu.
        if (isAutoRefresh == isKline) {
            return;
        }
        isAutoRefresh = isKline;
        menuItems.clear();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rvMenu.getLayoutParams();
        // With screenType 2, only K-line mode gets the collapsed entries and a full-width menu;
        // other modes leave the menu empty. Any other screen type always gets one enlarge entry
        // and a wrap-content width.
        if (screenType == 2) {
            if (isKline) {
                menuItems.addAll(collapsedMenu);
            }
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            menuItems.add(new MenuEntry(R.drawable.market_chart_enlarge, true));
        }
        rvMenu.setLayoutParams(params);
        // The adapter may not be attached yet. The list is still rebuilt, and the adapter shows it
        // once it is set.
        if (rvMenu.getAdapter() != null) {
            rvMenu.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 处理的推送需要做的 UI
     */
    private void handleQuoteMessage(String content) {
        // Only quote packets with code 104 or 103 go on to update the UI. A packet that fails to
        // parse, or a type-1 market without level-2 access, is dropped before any view is touched.
        QuoteStockData stockData = QuotePacketCodec.parsePacket(content);
        if (stockData == null) return;
        if (MarketUtils.getMarketType(stockMarket) == 1
                && !canViewHkLevel2) {
            return;
        }
        if (stockData.getCode() == 104 || stockData.getCode() == 103) {
            float newPrice;
            // A price string that cannot be parsed counts as 0, so the zero check below drops
            // malformed packets as well as zero prices.
            try {
                newPrice = Float.valueOf(stockData.getNewPrice());
            } catch (Exception e) {
                e.printStackTrace();
                newPrice = 0;
            }
            if (newPrice == 0) {
                return;
            }
            // The live configuration decides the branch. In landscape, updates are also skipped
            // while timeImageView reports the index as drawn.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The sticky header and top view only take socket data once entityData already has
                // a price, so a push arriving before the first full load leaves them unchanged.
                if (entityData != null && (!CommonUtils.isEmpty(entityData.newPrice()))
                        && (!CommonUtils.isEmpty(entityData.newPrice()))) {
                    stickyMarketHeader.bindQuoteData(stockData);
                    quoteDetailsTopView.updateFromSocket(stockData);
                }
                if (buySellInfoView != null && buySellInfoView.getVisibility() == View.VISIBLE) {
                    buySellInfoView.enqueueQuote(stockData);
                }
                if (detailFiveLayout != null) {
                    detailFiveLayout.enqueueDetailsData(detailFiveData,
                            stockData, stockMarket);
                    detailFiveLayout.updateFiveData(detailFiveData, tradeFragment, stockData);
                }
            } else if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE && !timeImageView.isIndexDrawn()) {
                if (horizontalTopView != null) {
                    horizontalTopView.updateQuote(entityData, stockData);
                }
                if (detailFiveLayout != null) {
                    detailFiveLayout.enqueueDetailsData(detailFiveData,
                            stockData, stockMarket);
                    detailFiveLayout.updateFiveData(detailFiveData, tradeFragment, stockData);
                }
            } else {
                if (stockData.getCode() == 2 && financeFlag) {
                    financeFlag = false;
                    resubscribeQuote();
                } else if (stockData.getCode() == -1) {
                    financeFlag = false;
                    if (quoteConnection != null) {
                        quoteConnection.disconnect();
                    }
                }
            }
            // An open status of "1" while the loaded entity still shows open state "0" means the
            // market has just opened, so a full refresh is scheduled.
            if ("1".equals(stockData.getOpenStatus())
                    && "0".equals(entityData.openState())) {
                LogUtil.log("开盘刷新成功", "开盘刷新成功");
                prepareStockRefresh();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initScrollListeners() {
        refreshLayout.l0(
                StockDetailFragment.this::onRefresh
        );
        scrollView.setSmoothScrollingEnabled(true);
        // The touch listener is given the shared buySellInfo instance.
        scrollView.setOnTouchListener(new ScrollTouchListener(buySellInfo));
        scrollView.setScrollViewListener((scrollView1, x, y, oldx, oldy) -> onDetailScrolled(scrollView1, x, y, oldx, oldy));
        scrollView.setFullScrollListener(scrollY -> onFullScroll(scrollY));

    }

    /**
     * 更新VIP广告
     */
    private void updateVipBanner() {
        int orientation = baseActivity.getRequestedOrientation();
        // Decides on the requested orientation, not the current configuration. Any request other
        // than landscape counts as portrait here.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if ((entityData != null) && (!CommonUtils.isEmpty(entityData.advertiseTitle()))) {
                if (quoteTabLayout == null) {
                    // ViewStub.inflate() replaces the stub in the hierarchy, so it can run only
                    // once. The inflated layout is cached in quoteTabLayout, and later calls reuse
                    // it.
                    quoteTabLayout = (RelativeLayout) ((ViewStub) rootView.findViewById(R.id.vbVipHk)).inflate();
                }
                if (quoteTabLayout != null) {
                    quoteTabLayout.setVisibility(View.VISIBLE);
                    // The HK VIP block shows only for market type 1, and the US block only for
                    // market type 2. Other market types show the container with both hidden.
                    quoteTabLayout.findViewById(R.id.HKVIPFLayout).setVisibility(1 == MarketUtils.getMarketType(stockMarket) ? View.VISIBLE : View.GONE);
                    quoteTabLayout.findViewById(R.id.flUsVip).setVisibility(2 == MarketUtils.getMarketType(stockMarket) ? View.VISIBLE : View.GONE);
                    quoteTabLayout.setOnClickListener(
                            (View vAdvertising) -> onAdvertisingClick(vAdvertising)
                    );
                }
            } else {
                if (quoteTabLayout != null) {
                    quoteTabLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (quoteTabLayout != null) {
                quoteTabLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Until the callback fires, the HK buy and sell labels keep their defaults. showRiskButtons
     * only stores the new labels and does not redraw anything.
     */
    private void loadTradeConfig() {
        RequestManager.tjzUsPosition(stockMarket, stockCode, new RiskCheckView() {
            @Override
            public void showRiskButtons(String btnBuy, String btnSell) {
                buyLabelHk = btnBuy;
                sellLabelHk = btnSell;
            }

            @Override
            public void showLoading() {
                RiskCheckViewHelper.showLoading(this);
            }

            @Override
            public void onRiskResult(String hrhkfl, String txjylx, boolean b) {
                RiskCheckViewHelper.onRiskResult(this, hrhkfl, txjylx, b);
            }

            @Override
            public void hideRiskLoading() {
                RiskCheckViewHelper.hideRiskLoading(this);
            }

            @Override
            public void showRiskToast(String toast) {
                RiskCheckViewHelper.showRiskToast(this, toast);
            }

            @Override
            public void showRiskTip(boolean showCancle, String msg, String title, String btn) {
                RiskCheckViewHelper.showRiskTip(this, showCancle, msg, title, btn);
            }

            @Override
            public void showRiskError(Throwable throwable) {
                RiskCheckViewHelper.showRiskError(this, throwable);
            }

            @Override
            public void showRiskMessage(String err) {
                RiskCheckViewHelper.showRiskMessage(this, err);
            }

            @Override
            public void setRiskRequired(boolean isTelephoneRequired) {
                RiskCheckViewHelper.setRiskRequired(this, isTelephoneRequired);
            }

            @Override
            public void showRiskResult(Object object) {
                RiskCheckViewHelper.showRiskResult(this, object);
            }
        });
    }

    private void bindMenuItem(ViewGroup popView, int index) {
        int type = ChartTypeManager.footerIndexes[index];
        View llSmall = popView.findViewById(R.id.llSmall);
        TextView tvSmall = (TextView) popView.findViewById(R.id.tvSmallText);
        View llBig = popView.findViewById(R.id.llBig);
        // Both layouts carry the index as a tag so a click handler can tell which footer entry was
        // tapped.
        llBig.setTag(index);
        llSmall.setTag(index);
        TextView tvBig = (TextView) popView.findViewById(R.id.tvBigText);
        // Type 3 shows the large notice layout. Every other type shows the small label layout.
        if (type == 3) {
            llSmall.setVisibility(View.GONE);
            llBig.setVisibility(View.VISIBLE);
        } else {
            llSmall.setVisibility(View.VISIBLE);
            llBig.setVisibility(View.GONE);
        }
        tvSmall.setText(ChartTypeManager.TYPE_TO_NAME.get(type));
        if (type == 17) {
            tvBig.setText("本指标为实战班学员权益，暂不对外开放");
        } else {
            tvBig.setText("本指标为DK智投产品权益，暂不对外开放");
        }
    }


    private void initMainTabSegment() {
        setupTabSegment(mTabSegment);
        if (mTabSegment == null) return;
        mTabSegment.setMode(1);
        mTabSegment.applyMode();
        // The listener is added only when none is registered. Without this check, each call would
        // stack another listener and fire onTabChanged several times per tap.
        if (mTabSegment.getmSelectedListeners() == 0) {
            mTabSegment.addOnTabSelectedListener(new TabSegment.SimpleTabSelectedListener() {
                @Override
                public void onTabReselected(int position) {
                    super.onTabReselected(position);
                    onTabChanged(position);
                    if (dynamicTabSegment != null) {
                        dynamicTabSegment.selectTab(position);
                    }
                }

                @Override
                public void onTabSelected(int position) {
                    super.onTabSelected(position);
                    onTabChanged(position);
                    if (dynamicTabSegment != null) {
                        dynamicTabSegment.selectTab(position);
                    }
                }
            });
        }
    }

    private void onDetailFiveLoaded(final int requestMin, DetailFiveData fiveData) {
        // A null result returns early and keeps the previously stored data.
        if (fiveData == null) return;
        this.detailFiveData = fiveData;
        // HK ETF markets re-apply the screen layout before the five-level data is drawn.
        if (MarketUtils.isHkEtfMarket(stockMarket)) {
            updateScreenLayout(screenType);
        }
        applyDetailFive(stockMarket, fiveData, requestMin);
    }

    private void initFloatingWindow() {
        // The host activity must be a StockDetailActivity, or this cast throws.
        int tabHeight = ((StockDetailActivity) getActivity()).getToolbarHeight();
        floatingWindowView.setAnchorViews(tabHeight, imageLayout, horizontalStockList, lvtwoadvertisingTxt);
        floatingWindowView.setFWVOnCLickListener(this::onTradeClick);
    }

    private void updateStock1008Header() {
        if (entityData != null) {
            // Only category 1008 is handled. For other categories an already inflated header keeps
            // its current visibility.
            if (entityData.getSecucategorycode() == 1008) {
                if (screenType == 1) {
                    if (constraintLayout == null) {
                        // Same inflate-once rule as the VIP stub. The four text views are looked
                        // up only on first inflation, and every later call reuses them.
                        constraintLayout = (ConstraintLayout) ((ViewStub) rootView.findViewById(R.id.top_1008_view)).inflate();
                        tradeBuyView = constraintLayout.findViewById(R.id.tv_stock_name);
                        tradeSellView = constraintLayout.findViewById(R.id.tv_stock_lastPx);
                        tradeHintView = constraintLayout.findViewById(R.id.tv_stock_rate);
                        tipsTextView = constraintLayout.findViewById(R.id.tv_convertpremiumrate2_value);
                        constraintLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Reads entityData at click time, so the most recently loaded
                                    // entity is opened. Any failure while building the arguments
                                    // shows a toast instead of crashing.
                                    MarketUtils.openStockByCode(entityData.getUnderlyingstockinnercode() + "",
                                            entityData.getUnderlyingstockcode(),
                                            entityData.getUnderlyingstockname(),
                                            entityData.getUnderlyingstockmarket() + "", null);
                                } catch (Exception e) {
                                    ToastUtils.failToast("参数错误");
                                }
                            }
                        });
                    } else {
                        constraintLayout.setVisibility(View.VISIBLE);
                    }
                    tradeBuyView.setText(entityData.getUnderlyingstockname());
                    tradeSellView.setText(entityData.getUnderlyingstocklastpx());
                    tradeHintView.setText(entityData.getUnderlyingstockupdownrate());
                    tipsTextView.setText(entityData.getConvertpremiumrate2());

                    tradeSellView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.getUnderlyingstockupdownrate()));
                    tradeHintView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.getUnderlyingstockupdownrate()));
                    tipsTextView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.getConvertpremiumrate2()));
                } else {
                    if (constraintLayout != null) {
                        constraintLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 初始化底部菜单
     */
    private void initDialog() {
        keyboardDialog = new BottomDialog(getContext(), com.talrevel.stock.R.layout.layout_stock_bottom);
        ViewGroup popContentView = keyboardDialog.getContentLayout();
        View.OnClickListener popItemClick = v -> this.handlePopupAction(v);
        // Every direct child of the content layout routes to handlePopupAction. A null content
        // layout registers no listeners.
        for (int j = 0; popContentView != null && j < popContentView.getChildCount(); j++) {
            View child = popContentView.getChildAt(j);
            child.setOnClickListener(popItemClick);
        }
    }

    /**
     * A menu entry: a drawable resource id plus an enabled flag.
     */
    class MenuEntry {
        int resId;

        boolean enabled;

        public MenuEntry(int resId, boolean enable) {
            this.resId = resId;
            this.enabled = enable;
        }
    }

    /**
     * 更新交易按钮显隐
     */
    private void updateTradeButtonVisibility(String stockMarket, String stockCode) {
        if (MarketUtils.supportsPriceChart(stockMarket, stockCode)) {
            // For market types 1 and 2, the button also needs an opened HK/US account. Other
            // markets that support the price chart always show it.
            if (MarketUtils.getMarketType(stockMarket) == 1
                    || MarketUtils.getMarketType(stockMarket) == 2) {
                if (MyApplication.getInstance().isHKUSOpenAccount()) {
                    tradeBtn.setVisibility(View.VISIBLE);
                } else {
                    tradeBtn.setVisibility(View.GONE);
                }
            } else {
                tradeBtn.setVisibility(View.VISIBLE);
            }
        } else {
            tradeBtn.setVisibility(View.GONE);
        }
        // Runs after every visibility decision, including the hidden case.
        refreshMyStockState();
    }

    private void refreshDetailFive(final int requestMin, DetailFiveData fiveData) {
        this.detailFiveData = fiveData;
        // The data is stored even when hqvisible is 0, but the layout is not redrawn. fiveData
        // must not be null here.
        if (fiveData.getHqvisible() == 0) return;
        applyDetailFive(stockMarket, fiveData, requestMin);
    }
}

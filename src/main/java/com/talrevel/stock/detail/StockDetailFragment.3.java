package com.talrevel.stock.detail;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketUtils;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.resolver.impl.StockImageParser;
import com.talrevel.stock.data.resolver.impl.StockDataResolver;
import com.talrevel.stock.detail.bottom_chart.BottomChartFragment;
import com.talrevel.stock.fragment.OuterNewsFragment;
import com.talrevel.stock.fragment.TradeFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeIndexListener;
import com.talrevel.stock.image.basic.ChartDrawState;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.quotes.BitmapCallback;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.HSQuantMenuAdapter;
import com.talrevel.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.talrevel.stock.ui.component.QuoteZSInfoBottomView;
import com.talrevel.stock.ui.component.StockDetailTopInfoView;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zentalia.futures.data.StockIndexFuturesBean;
import com.zentalia.futures.model.fragment.IndexSpotCompareFragment;
import com.zentalia.futures.widget.ISpotCompareListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 新的个股详情
 */
public class StockDetailFragment extends BaseLazyLoadFragment implements ChartActionListener, SocketListener, KLineLoadMoreListener, StockDetailActivity.BackInterceptor, InfoDataCallback, StockDetailHorizontalTopView.TopViewClickListener, TargetLayout.TargetClickListener, BitmapCallback, DayTradeIndexListener {

    protected int timeType;

    protected boolean canViewHkLevel2 = false;

    private boolean hasUsVipLevel = false;

    private BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();

    private StockDetailHorizontalTopView horizontalTopView;

    private String[] cachedTabTitles;

    private boolean hasLoadedData;

    private TargetLayout targetLayout;
    private BottomChartFragment bottomChartFragment;
    private ActivityRequestContext requestContext;
    private ImageDetailFiveLayout detailFiveLayout;
    private AcrossStockListAdapter stockListAdapter;
    private TabSegment dynamicTabSegment;
    private QuoteDetailsBuySellInfoView buySellInfoView;
    private IndexSpotCompareFragment indexSpotCompareFragment;
    private DetailFiveData detailFiveData;
    private StockDetailPresenter presenter;
    private TradeFragment tradeFragment;
    @BindView(R.id.alertStockBtn)
    TextView alertStockBtn;
    private HSQuantMenuAdapter quantMenuAdapter;
    @BindView(2131297080)
    FrameLayout bottomPager;
    private EntranceData entranceData;
    @BindView(R.id.klBtn)
    RelativeLayout dayBtn;
    @BindView(R.id.diagnosticStock)
    TextView diagnosticStock;
    private TextView hintTextView;
    private QuoteHelper quoteHelper;
    @BindView(R.id.flFuturesLine)
    View flFuturesLine;
    private int pageIndex;
    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;
    @BindView(R.id.indexView)
    IndexView indexView;
    @BindView(R.id.llDKDN)
    LinearLayout llDKDN;
    @BindView(2131305194)
    TabSegment mTabSegment;
    @BindView(R.id.index_layout)
    QuoteZSInfoBottomView mZSInfoView;
    @BindView(R.id.marketSwitchBtn)
    ImageView marketSwitchBtn;
    @BindView(R.id.minuteKlBtn)
    RelativeLayout minuteKlBtn;
    @BindView(R.id.myStockBtn)
    LinearLayout myStockBtn;
    @BindView(R.id.myStockText)
    TextView myStockText;
    private IEntityData entityData;
    @BindView(R.id.quant_rv_menu)
    RecyclerView quantMenuList;
    @BindView(R.id.quoteqDetailsTopView)
    StockDetailTopInfoView quoteDetailsTopView;
    protected String innerCode;
    @BindView(R.id.shareStockBtn)
    TextView shareStockBtn;
    @BindView(R.id.smartStockBtn)
    TextView smartStockBtn;
    protected String stockCode;
    @BindView(R.id.talkStockLayout)
    View talkStockLayout;
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;
    @BindView(R.id.tradeBtn)
    TextView tradeBtn;
    protected String stockName;
    protected String stockMarket;
    private RelativeLayout topLayout;
    public int currentPeriod = 0;
    /**
     * Stays -1 until reloadRequest records the request type.
     */
    private int requestType = -1;

    private class IndicatorClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Selection updates for any clicked tab; only these four ids also change the quant
            // type.
            updateTabSelection((TextView) v);
            switch (v.getId()) {
                case R.id.qlxBtn:
                    selectQuantType(20);
                    break;
                case R.id.hDKBtn:
                    selectQuantType(14);
                    break;
                case R.id.hMABtn:
                    selectQuantType(0);
                    break;
                case R.id.hDKQSBtn:
                    selectQuantType(18);
                    break;
            }
        }
    }

    /**
     * The else branch restores only orientation, text size and padding, not the visibilities
     * hidden for block markets.
     */
    private void applyMarketVisibility(String stockMarket) {
        if (MarketUtils.isBlockMarket(stockMarket)) {
            tradeBtn.setVisibility(View.GONE);
            mZSInfoView.setVisibility(View.GONE);
            talkStockLayout.setVisibility(View.GONE);
            smartStockBtn.setVisibility(View.GONE);
            shareStockBtn.setVisibility(View.GONE);
            alertStockBtn.setVisibility(View.GONE);
            diagnosticStock.setVisibility(View.GONE);
            myStockBtn.setOrientation(LinearLayout.HORIZONTAL);
            myStockBtn.setGravity(Gravity.CENTER);
            // This padding is raw pixels, while the other branch converts 2 dp.
            myStockText.setPadding(20, 0, 0, 0);
            myStockText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            myStockBtn.setOrientation(LinearLayout.VERTICAL);
            myStockText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            myStockText.setPadding(0, DensityUtils.dipToPx(baseActivity, 2), 0, 0);
        }
    }

    private void updateAlertButton() {
        // setCompoundDrawables draws with the drawable's existing bounds, so each icon gets bounds
        // before use.
        if (entityData.hasuserdefwarning() == 1) {
            if (MyApplication.SKIN_MODE == 1) {
                Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.market_remind_selected_night);
                img.setBounds(0, 0, img.getMinimumWidth(),
                        img.getMinimumHeight());
                alertStockBtn.setCompoundDrawables(null, img, null, null);
            } else {
                Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.market_remind_selected);
                img.setBounds(0, 0, img.getMinimumWidth(),
                        img.getMinimumHeight());
                alertStockBtn.setCompoundDrawables(null, img, null, null);
            }
            alertStockBtn.setText("监控中");
        } else {
            Drawable img = skin.support.e.a.d_2.h().e(R.drawable.market_remind);
            img.setBounds(0, 0, img.getMinimumWidth(),
                    img.getMinimumHeight());
            alertStockBtn.setCompoundDrawables(null, img, null, null);
            alertStockBtn.setText("提醒");
        }
    }

    private void updateSmartButtonVisibility(String stockMarket) {
        if (MarketUtils.isShSzIndexMarket(stockMarket)) {
            smartStockBtn.setVisibility(View.VISIBLE);
        } else {
            smartStockBtn.setVisibility(View.GONE);
        }
    }

    private void onFullScroll(int t) {
        // The sticky tab bar is shown once scrolling passes the inline tabs; it is not hidden
        // here.
        if (null != dynamicTabSegment && t > mTabSegment.getTop()) {
            dynamicTabSegment.setVisibility(View.VISIBLE);
        }
    }

    private void markDetailFiveChanged() {
        if (null != detailFiveLayout) {
            detailFiveLayout.setChangeStock(true);
            updateDetailLayout();
        }
    }

    private int[] colorArray;

    private void refreshFragmentsContent() {
        Bundle bundle = buildStockBundle();
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                BaseFragment fragment = fragmentList.get(i);
                // The current fragment is skipped because buildStockBundle already pushed the same
                // bundle to it.
                if (fragment != currentFragment) {
                    fragment.setHasChangeStock(true);
                    fragment.updateViewContent(bundle, fragment.isAdded());
                }
            }
        }
    }

    private String[] updateTabTitles(String stockMarket, IEntityData mImageEntity) {
        // A null entity leaves the tabs untouched and returns null.
        if (mImageEntity == null) return null;

        int etfStatus = mImageEntity.isEtf();
        boolean isHGT = ("1".equals(mImageEntity.hugangtong()) || "1".equals(mImageEntity.shengangtong()));
        String[] titles = MarketUtils.getTabTitles(baseActivity, stockMarket, etfStatus, isHGT);

        // Tabs and fragments are rebuilt only when the titles differ element by element; the first
        // call rebuilds because nothing is cached yet.
        if (!Arrays.equals(titles, cachedTabTitles)) {
            updateFragmentList(stockMarket, mImageEntity);
            setTabTitles(mTabSegment, titles);
            setTabTitles(dynamicTabSegment, titles);
            initTabSegment2();
            mTabSegment.selectTab(0);
            // Cached last, so a failure while rebuilding leaves the next call to try again.
            cachedTabTitles = titles;
        }
        return titles;
    }

    private Bundle buildStockBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        // Side effect: the current fragment gets this bundle at once, which is why onRefresh calls
        // this and ignores the result.
        if (currentFragment != null) currentFragment.updateViewContent(bundle, true);
        return bundle;
    }

    private void handleDetailData(String result, int page) {
        prepareDetailViews();
        // HK ETF and market "7" parse the detail-five payload with parseDetailFive; other markets
        // use the JSON parser, and only on tab 0.
        if (MarketUtils.isHkEtfMarket(stockMarket) || "7".equals(stockMarket)) {
            parseData(StockDataResolver.parseDetailFive(result), f -> onDetailFiveLoaded(page, f));
            if (detailFiveData != null) {
                baseActivity.stopRefresh(detailFiveData.getUpdate());
            }
        } else if (presenter != null && presenter.getTabId() == 0) {
            parseData(StockDataResolver.parseDetailFiveJson(result), f -> refreshDetailFive(page, f));
        }
        // Tips are hidden even when no branch parsed anything.
        if (getTipsHelper() != null) getTipsHelper().hide();
    }

    private void reloadRequest() {
        // Nothing is reset without a request, since applyRequestId dereferences it.
        if (initRequest == null) return;
        applyRequestId();
        if (quoteHelper != null) quoteHelper.updateRequestContext(initRequest);
        // Cleared so handleDetailData does not stop refresh with the previous stock's update time.
        detailFiveData = null;
        // A fresh instance is built and initialised for the market before prepareStockRefresh,
        // because the quote request there reads buySellInfo.step.
        buySellInfo = new BuySellInfoDetailViewData();
        buySellInfo.init(stockMarket);
        requestType = initRequest.getType();

        prepareStockRefresh();

        updateTradeButtonVisibility(stockMarket, stockCode);
        updateSmartButtonVisibility(stockMarket);
        if (targetLayout != null) targetLayout.bindMarket(stockMarket, timeImageView);
        hideDkViews();
        if (!MarketUtils.isIndexOrBlockMarket(stockMarket)) updateDetailFiveVisibility(false);
        if (!MarketUtils.isAShareIndexMarket(stockMarket)) {
            // headerIndex is static and shared, so it is reset here for every market that is not
            // an A-share index.
            ChartTypeManager.headerIndex = 0;
            if (timeImageView != null) {
                timeImageView.setShowSKTarget(false);
                timeImageView.setDrawMainTarget(0);
            }
            if (indexView != null) {
                indexView.setShowSwitchMainTarget(false);
                indexView.invalidate();
            }
        }
        initTabState();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        prepareStockRefresh();
        requestFuturesData();
        buildStockBundle();
    }

    private void requestFuturesData() {
        // Data is re-requested only while the line is shown, i.e. after an earlier non-null
        // result.
        if (flFuturesLine != null && flFuturesLine.getVisibility() == View.VISIBLE && indexSpotCompareFragment != null) {
            indexSpotCompareFragment.requestData();
        }
    }

    private void applyEntranceData(EntranceData entranceData) {
        // hasMenus checks gethMenuList, but the menus shown come from getMenuList, so that list is
        // checked again below.
        boolean hasMenus = entranceData != null && entranceData.gethMenuList() != null && entranceData.gethMenuList().size() > 0;
        boolean isShowMenu = MarketUtils.isIndexOrBlockMarket(stockMarket);
        // These two read the field, not the argument, so they follow whatever entranceData is
        // stored at call time.
        timeImageView.setTargetVisible(12, this.entranceData != null && this.entranceData.isShowDkqsSubTarget());
        timeImageView.setTargetVisible(13, this.entranceData != null && this.entranceData.isShowDkdnSubTarget());
        if (targetLayout != null) {
            targetLayout.setTargetVisiable(timeImageView.getTargetVisiableMap());
        }

        if (entranceData != null) {
            timeImageView.setCurPermission(entranceData.getMosaic());
            indexView.setCurPermission(entranceData.getMosaic());
            indexView.setQlLinePermission(entranceData.getIsbuyyysy() == 1);
            timeImageView.setQlLinePermission(entranceData.getIsbuyyysy() == 1);
        }
        if (isShowMenu) {
            //判断是否有菜单
            if (hasMenus) {
                List<EntranceData.Menu> menuList = entranceData.getMenuList();
                if (menuList != null && menuList.size() > 0) {
                    // Menus are hidden in landscape even when present.
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        quantMenuList.setVisibility(View.VISIBLE);
                    } else {
                        quantMenuList.setVisibility(View.GONE);
                    }
                    // The adapter is created once and then only receives new menu lists.
                    if (quantMenuAdapter == null) initQuantMenu();
                    quantMenuAdapter.setMenuList(menuList);
                }
            }
            updateDkPermissions();
        } else {
            quantMenuList.setVisibility(View.GONE);
            // Period 6 is the one setDkTab treats as the DK tab; outside index and block markets
            // it is left by clicking the day button.
            if (currentPeriod == 6) {
                dayBtn.performClick();
            }
            setupTimeImageView();
            updateDetailFiveVisibility(false);
        }
    }


    class MenuItem2 {
        int resId;
        boolean enabled;

        public MenuItem2(int resId, boolean enable) {
            this.resId = resId;
            this.enabled = enable;
        }
    }

    private void applyRequestId() {
        pageIndex = initRequest.getRequestID();

        quoteDetailsTopView.setRequestContext(initRequest);
        // Picks a row of periodCodeTable: 6 to row 1, 102 to 2, 146 to 3, 7 to 4, anything else to
        // 0.
        if (pageIndex == 6) {
            colorArray = StockDetailFragment.periodCodeTable[1];
        } else if (pageIndex == 102) {
            colorArray = StockDetailFragment.periodCodeTable[2];
        } else if (pageIndex == 146) {
            colorArray = StockDetailFragment.periodCodeTable[3];
        } else if (pageIndex == 7) {
            colorArray = StockDetailFragment.periodCodeTable[4];
        } else {
            colorArray = StockDetailFragment.periodCodeTable[0];
        }

        // Page 146 has no minute K-line button.
        if (pageIndex == 146) {
            minuteKlBtn.setVisibility(View.GONE);
        } else {
            minuteKlBtn.setVisibility(View.VISIBLE);
        }
    }

    private int selectedMode = 1;

    private void prepareStockRefresh() {
        // The static draw flags and last inner code are reset before new requests go out for the
        // stock.
        ChartDrawState.timeDrawn = false;
        ChartDrawState.kLineDrawn = false;
        StockImageParser.lastInnerCode = "";
        if (initRequest != null) {
            initRequest.setBoo(false);
            baseActivity.setReStartRequestBoo(true);
            addRequestToRequestCache(initRequest);
        }
        if (requestContext != null) {
            addRequestToRequestCache(requestContext);
        }

        // Needs buySellInfo initialised for the current market, since its step goes into the
        // request.
        RequestManager2.requestQuoteData(innerCode, stockMarket, buySellInfo.step, 0, 19);

        if (baseActivity != null) {
            // The deferred calls read stockMarket when they run, not when posted, so a stock
            // switch within these 200 ms makes them use the new market.
            baseActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestUserData(stockMarket);
                    requestStockStatus();
                    requestUserInfo();
                    requestStockInfo();
                    RequestManager2.requestMarketData(stockMarket);
                }
            }, 200L);
        }
        // Runs at once, unlike the deferred requests above.
        loadTradeConfig();
    }


    private BaseFragment currentFragment;
    private List<BaseFragment> fragmentList = new ArrayList<>(10);

    private void loadOuterNewsIfVisible() {
        // Any exception in this check is printed and swallowed so scrolling carries on.
        try {
            if (currentFragment instanceof OuterNewsFragment) {
                OuterNewsFragment newsFragment = (OuterNewsFragment) currentFragment;
                int[] location = new int[2];

                bottomPager.getLocationOnScreen(location);

                // 获取屏幕底部的高度
                int visibleBottom = bottomPager.getMeasuredHeight() - com.bigkoo.convenientbanner.d.a_2.b(getContext());

                // 80 dp in pixels; at density 3 this is 240.
                int pps = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResource().getDisplayMetrics());
                int y = location[1] + visibleBottom;
                // The next page loads only when the computed bottom is above that threshold and
                // the fragment already has data.
                if (y < pps && newsFragment.hasData) {
                    newsFragment.loadNextPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildDkdnViews() {
        llDKDN.removeAllViews();
        // Exactly three rows are built, each starting invisible.
        for (int i = 0; i < 3; i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_dkdn_top, llDKDN, false);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, com.talrevel.stock.util.DensityUtils.dip2px(getContext(), 19), 0, com.talrevel.stock.util.DensityUtils.dip2px(getContext(), 5));
            view.setVisibility(View.INVISIBLE);
            View llSmall = view.findViewById(R.id.llSmall);
            View llBig = view.findViewById(R.id.llBig);

            // Skin mode 0 uses the lock drawable; any other mode uses a flat colour.
            if (MyApplication.SKIN_MODE == 0) {
                llSmall.setBackgroundResource(R.drawable.dkdn_lock_bg);
                llBig.setBackgroundResource(R.drawable.dkdn_lock_bg);
            } else {
                llSmall.setBackgroundColor(Color.parseColor("#1f222d"));
                llBig.setBackgroundColor(Color.parseColor("#1f222d"));
            }
            //闭合的情况
            llSmall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llBig.getTag();
                    llBig.setVisibility(View.VISIBLE);
                }
            });

            //展开布局
            llBig.setOnClickListener(v -> toggleLargeSmallView(llBig, llSmall, v));
            llDKDN.addView(view);
        }
    }

    private void applyFiveLevelPermissions() {
        //是否可以查看期权及港股五档权限
        canViewHkLevel2 = detailFiveData.canViewHKLeve2();
        hasUsVipLevel = detailFiveData.hasUsVipLevel();

        //设置五档图是否可查看
        presenter.setLevel2Permissions(canViewHkLevel2, hasUsVipLevel);
        presenter.setMarketSwitchVisible(marketSwitchBtn, stockMarket, timeType);
        if (detailFiveLayout != null) {
            detailFiveLayout.setLevel2Permissions(canViewHkLevel2, hasUsVipLevel);
        }
        if (bottomChartFragment != null) bottomChartFragment.setCanViewLevel2(canViewHkLevel2);

        if ("7".equals(stockMarket) && !detailFiveData.hasUsVipLevel()) {
            if (buySellInfoView != null) {
                buySellInfoView.setVisibility(View.GONE);
            }
        } else if (MarketUtils.isHkEtfMarket(stockMarket) && !detailFiveData.isCanviewLevel2()) {
            // This override comes after the permission was already handed to the presenter, the
            // layout and the bottom chart, so they keep the value read above.
            canViewHkLevel2 = false;
            if (buySellInfoView != null) {
                buySellInfoView.setVisibility(View.GONE);
            }
        } else {
            // The view is inflated only in portrait with a non-empty five list, but data is set
            // whenever a view exists, even if it was inflated earlier.
            if (!detailFiveData.getFiveList().isEmpty() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                inflateBuySellInfo();
            }
            if (!detailFiveData.getFiveList().isEmpty() && buySellInfoView != null) {
                buySellInfoView.setData(detailFiveData, buySellInfo, initRequest.getInnerCode(), initRequest.getStockMark());
            }
        }

    }

    private void setupTimeImageView() {
        timeImageView.setMinutes(false);
        timeImageView.setDkTab(currentPeriod == 6);
        imageLayout.setVisibility(View.VISIBLE);
        ChartTypeManager.setDkMode(currentPeriod == 6);
        if (currentPeriod != 6) hideDkTips();
    }

    private void openAdvertisingUrl() {
        RequestManager2.openWebUrl(entityData.lvtwoadvertisingjumpurl());
    }

    private void updateHorizontalTop(int orientation) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        if (orientation == 2) {
            if (horizontalTopView == null) {
                // The ViewStub is inflated once; later landscape changes only show the inflated
                // view again.
                horizontalTopView = (StockDetailHorizontalTopView) ((ViewStub) rootView.findViewById(R.id.horizontalTop)).inflate();
                horizontalTopView.setTopViewClickListener(this);
                // Whether the stock name is clickable is decided only at first inflation, from the
                // adapter's count then.
                if (stockListAdapter != null && stockListAdapter.getCount() > 0) {
                    horizontalTopView.setStockNameLayoutView(stockListAdapter);
                    horizontalTopView.setStockNameLayoutClickable(true);
                } else {
                    horizontalTopView.setStockNameLayoutClickable(false);
                }
            } else {
                horizontalTopView.setVisibility(View.VISIBLE);
            }
            horizontalTopView.setData(entityData);
        } else {
            if (horizontalTopView != null) horizontalTopView.setVisibility(View.GONE);
        }

    }

    /**
     * 更新fragment列表
     */
    private void updateFragmentList(String stockMarket, IEntityData mImageEntity) {
        int etfStatus = mImageEntity == null ? 0 : mImageEntity.isEtf();
        boolean hGt = mImageEntity != null && ("1".equals(mImageEntity.hugangtong()) || "1".equals(mImageEntity.shengangtong()));
        // With no entity the board is treated as 科创板, while ETF status falls back to 0 and HGT to
        // false.
        boolean is科创板 = mImageEntity == null || "科创板".equals(mImageEntity.boardName());

        List<BaseFragment> listFragment = MarketUtils.createDetailFragmentList(stockMarket, innerCode, stockName, stockCode, etfStatus, hGt, is科创板);

        fragmentList.clear();
        fragmentList.addAll(listFragment);

        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("tradingCode", stockCode));
        // The response is ignored; the subscription is kept in mDisposables.
        mDisposables.b(RxHttpRequest.requestTyped(844, params, String.class, result -> {
        }));
        // A current fragment missing from the new list is detached, but the currentFragment field
        // still points to it.
        if (currentFragment != null && !fragmentList.contains(currentFragment)) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(currentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void applyDetailFive(String stockMarket, DetailFiveData fiveData, int pageIndex) {

        if (detailFiveLayout == null || presenter == null) return;
        // For these markets permissions are applied before the five data, and updateFiveData is
        // skipped below.
        if (MarketUtils.isHkEtfMarket(stockMarket) || "7".equals(stockMarket)) {
            applyFiveLevelPermissions();
        }
        if (presenter.getTabId() == 0) {
            detailFiveLayout.setMarket(stockMarket, this.timeType);
            if (!MarketUtils.isHkEtfMarket(stockMarket) && !"7".equals(stockMarket)) {
                detailFiveLayout.updateFiveData(fiveData, tradeFragment, null);
            }
        }
        detailFiveLayout.updateDetailsData(fiveData, stockMarket, pageIndex);
    }

    private void showFuturesCompare() {
        // Switching on a null String throws NullPointerException, hence the early return.
        if (stockCode == null) return;
        // Only these three codes get a comparison fragment; any other code hides the futures line.
        switch (stockCode) {
            case "000016":
            case "000300":
            case "000905":
                indexSpotCompareFragment = IndexSpotCompareFragment.newInstance(stockCode);
                indexSpotCompareFragment.setISpotCompareListener(new ISpotCompareListener() {
                    @Override
                    public void onDataReturn(StockIndexFuturesBean stockIndexFuturesBean) {
                        //请求返回数据后再显示外层布局
                        if (flFuturesLine != null)
                            flFuturesLine.setVisibility(stockIndexFuturesBean == null ? View.GONE : View.VISIBLE);
                    }
                });
                getChildFragmentManager().beginTransaction().replace(R.id.flFutures, indexSpotCompareFragment).commitAllowingStateLoss();
                break;
            default:
                flFuturesLine.setVisibility(View.GONE);
                break;
        }
    }


}

/*
 * Builds a futures market home screen: a paged strip of index quotes three per page, a row of
 * shortcut buttons, an image advert carousel, fund inflow and outflow bar charts, and a ranked
 * contract list switched by tabs. initView finds the views, creates the presenter and adapters,
 * and issues the first banner request. The public methods onTopData, onUpDownData and onBannerData
 * apply returned data to those views. requestId holds the selected tab's request code, so list
 * requests made on refresh, resume or tab switch fetch the ranking the user is looking at. Colours
 * follow SkinUtils.isLightSkin, applied once at init and again on each resume.
 */
package com.zentalia.futures.model.fragment;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.teldavan.library.dialog.TextUpdater;
import com.teldavan.library.utils.StringUtils2;
import com.norsatra.base.settings.QuoteFormatter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseLazyLoadFragment;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.AdvertiseDialogBean;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.data.MarketFuturesHomeBean;
import com.zentalia.futures.data.MarketFuturesHomeBtnBean;
import com.zentalia.futures.model.activity.MarketInfoActivity;
import com.zentalia.futures.model.activity.VarietyRankActivity;
import com.zentalia.futures.model.activity.WarehouseListActivity;
import com.zentalia.futures.model.adapter.MarketFuturesAdapter;
import com.zentalia.futures.model.adapter.MarketFuturesHomeBtnAdapter;
import com.zentalia.futures.model.adapter.ZSPagerAdapter;
import com.zentalia.futures.model.presenter.MarketFuturesPresenter;
import com.zentalia.futures.util.ListUtils;
import com.zentalia.futures.util.SPUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.web.WebActivity;
import com.zentalia.futures.widget.BannerImgHolder;
import com.zentalia.futures.widget.CircleIndicator;
import com.zentalia.futures.widget.MoneyBarCharView;

import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class MarketFuturesFragment extends BaseLazyLoadFragment implements SkinCompatSupportable, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    TextView tvFuturesTitle;
    /**
     * Pages of the index strip, one inflated layout per page holding up to three quotes; null
     * until the first home-page data has been bound.
     */
    private ViewGroup[] zsViews;
    ViewPager zsViewpager;
    private List<ConstraintLayout> zsItemViews;
    CircleIndicator rectIndicator;
    private ZSPagerAdapter zsPagerAdapter;
    RecyclerView bannerRecyclerView;
    TabLayout tabLayout;
    AppBarLayout appBarLayout;
    RecyclerView marketFuturesRecyclerView;
    CoordinatorLayout coordinatorLayout;
    private TextView tvCenterTitle;
    private TextView tvRightTitle;
    /**
     * Request code of the selected ranking tab, taken from the tab's tag; its default 401 matches
     * the first tab added in initTabLayout.
     */
    private int requestId = 401;
    private int currentIndex;
    private MarketFuturesHomeBtnAdapter mBtnAdapter;
    private MarketFuturesAdapter mMarketFuturesAdapter;
    private View divider1;
    private View divider2;
    private MoneyBarCharView moneyBarInBarView;
    private MoneyBarCharView moneyBarOutBarView;

    private View viewLine1;
    private View viewLine2;
    private View viewLine4;
    private View viewLine5;
    private LayoutInflater inflater;
    private MarketFuturesHomeBean mTopBean;
    private SPUtils mSPUtils;
    private CardView cardView;
    private ConvenientBanner<AdvertiseDialogBean> banner;
    private MarketFuturesPresenter presenter;

    /**
     * Sets the base class's lazy-inflate flag before returning the instance.
     */
    public static MarketFuturesFragment newInstance() {
        MarketFuturesFragment fragment = new MarketFuturesFragment();
        fragment.setInflateLazy(true);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_futures;
    }

    public MarketFuturesPresenter getPresenter() {
        return presenter;
    }

    /**
     * 在此方法中进行初始化
     */
    @Override
    protected void initView(View view) {
        // The order matters: findView must run first because every later step dereferences the
        // found views, the presenter must exist before requestBannerData, and the list adapter
        // must exist before the tab listener can call setIndex on it.
        super.initView(view);
        inflater = LayoutInflater.from(getContext());
        findView(view);
        initPresenter();
        refreshLayout.setOnRefreshListener(this);
        initBanner();
        initAdvertiseBanner();
        requestBannerData();
        initBottomRecyclerview();
        initTabLayout();
        applySkinFirst();
    }

    /**
     * Returns early if views were not found yet or the fragment is detached; otherwise picks light
     * or dark colours for the divider lines, title, app bar and tab text, keeping the same
     * selected-tab red in both skins.
     */
    private void applySkinFirst() {
        if (tabLayout == null || getContext() == null) {
            return;
        }
        if (SkinUtils.isLightSkin()) {
            viewLine1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_E8E8E8));
            viewLine2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_E8E8E8));
            viewLine4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_E8E8E8));
            viewLine5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_E8E8E8));
            divider2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_E8E8E8));
            tvFuturesTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_2a4159));
            appBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_c5));
            tabLayout.setTabTextColors(
                    ContextCompat.getColor(getContext(), R.color.qihuo_color_8997A5),
                    ContextCompat.getColor(getContext(),R.color.qihuo_color_ff4c51));
        } else {
            viewLine1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_12141c));
            viewLine2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_12141c));
            viewLine4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_12141c));
            viewLine5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_12141c));
            divider2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_12141c));
            tvFuturesTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_c5));
            appBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_1F222D));
            tabLayout.setTabTextColors(
                    ContextCompat.getColor(getContext(), R.color.qihuo_color_acbad0),
                    ContextCompat.getColor(getContext(), R.color.qihuo_color_ff4c51));
        }
    }

    private void findView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tvFuturesTitle = view.findViewById(R.id.tvFuturesTitle);
        zsViewpager = view.findViewById(R.id.zsViewpager);
        rectIndicator = view.findViewById(R.id.rectIndicator);
        bannerRecyclerView = view.findViewById(R.id.bannerRecyclerView);
        tabLayout = view.findViewById(R.id.tabLayout);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        marketFuturesRecyclerView = view.findViewById(R.id.marketFuturesRecyclerView);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        tvCenterTitle = view.findViewById(R.id.tvCenterTitle);
        tvRightTitle = view.findViewById(R.id.tvRightTitle);
        moneyBarInBarView = view.findViewById(R.id.moneyBarInBarView);
        moneyBarOutBarView = view.findViewById(R.id.moneyBarOutBarView);

        divider1 = view.findViewById(R.id.divider1);
        // The divider2 field is bound to the layout id divide2.
        divider2 = view.findViewById(R.id.divide2);
        viewLine1 = view.findViewById(R.id.viewLine1);
        viewLine2 = view.findViewById(R.id.viewLine2);
        viewLine4 = view.findViewById(R.id.viewLine4);
        viewLine5 = view.findViewById(R.id.viewLine5);
        cardView = view.findViewById(R.id.cardView);
        banner = view.findViewById(R.id.convenientBanner);
    }

    /**
     * Sets up the advert carousel with one BannerImgHolder page per entry of mBannerBeans and
     * centred dot indicators. A click looks up the bean at the clicked position and opens its
     * image link in WebActivity.
     */
    private void initAdvertiseBanner() {
        banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new BannerImgHolder(itemView, getContext());
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.market_futures_banner_img;
                    }
                }, mBannerBeans)
                .setPageIndicator(new int[]{R.drawable.shape_banner_unselect, R.drawable.shape_banner_select})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(position -> {
                    if (mBannerBeans == null) return;
                    AdvertiseDialogBean bean = mBannerBeans.get(position);
                    //点击
                    WebActivity.start(getContext(), bean.getImgLink(), "");
                });
    }

    /**
     * Built when the fragment is constructed, so it exists before initView hands it to the banner;
     * onBannerData clears and refills this same list rather than replacing it.
     */
    private List<AdvertiseDialogBean> mBannerBeans = new ArrayList<>();


    /**
     * Binds the index pager to its adapter and dot indicator; pages themselves are supplied later
     * by setZSDataViewPager. The offscreen limit of 2 keeps two pages on each side of the current
     * one alive.
     */
    private void initBanner() {
        zsPagerAdapter = new ZSPagerAdapter(zsViews);
        zsViewpager.setOffscreenPageLimit(2);
        zsViewpager.setAdapter(zsPagerAdapter);
        rectIndicator.setViewPager(zsViewpager);
    }

    /**
     * Ranked contract list; tapping a row opens MarketInfoActivity with the row's contract id as a
     * string and its symbol.
     */
    private void initBottomRecyclerview() {
        mMarketFuturesAdapter = new MarketFuturesAdapter();
        marketFuturesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        marketFuturesRecyclerView.setAdapter(mMarketFuturesAdapter);
        marketFuturesRecyclerView.setHasFixedSize(false);
        marketFuturesRecyclerView.setFocusableInTouchMode(false);
        mMarketFuturesAdapter.setOnItemClickListener((adapter, view, position) -> {
            MarketBean bean = (MarketBean) adapter.getData().get(position);
            MarketInfoActivity.start(getContext(), String.valueOf(bean.contractID), bean.symbol);
        });
    }

    /**
     * Rebuilds the adapter and grid only when there is none yet or the button count changed;
     * otherwise just swaps in the new data. The grid has one column per button, so all buttons sit
     * in a single row, e.g. 3 buttons give 3 columns, and a later reply with 3 buttons reuses that
     * adapter while one with 4 builds a new one. Expects a non-null list.
     */
    private void initBtnBanner(List<MarketFuturesHomeBtnBean> btnBeans) {
        if (mBtnAdapter == null || mBtnAdapter.getData().size() != btnBeans.size()) {
            mBtnAdapter = new MarketFuturesHomeBtnAdapter(btnBeans.size() == 2);
            GridLayoutManager manager = new GridLayoutManager(getContext(), btnBeans.size());
            bannerRecyclerView.setLayoutManager(manager);
            bannerRecyclerView.setAdapter(mBtnAdapter);

            mBtnAdapter.setOnItemClickListener((adapter, view, position) -> {
                MarketFuturesHomeBtnBean bean = (MarketFuturesHomeBtnBean) adapter.getData().get(position);
                // Jump type 1 opens the button's address in WebActivity, 2 opens the variety
                // ranking, 3 opens the warehouse receipt list; any other value does nothing.
                int jumpType = bean.getJumpType();
                switch (jumpType) {
                    case 1:
                        //外链
                        WebActivity.start(getContext(), bean.getJumpAddress(), "");
                        break;
                    case 2:
                        // 品种榜
                        VarietyRankActivity.start(getContext());
                        break;
                    case 3:
                        //仓单
                        WarehouseListActivity.start(getContext());
                        break;
                    default:
                        break;
                }
            });
        }
        mBtnAdapter.setNewData(btnBeans);
    }

    /**
     * Creates the presenter only once, so calling this again keeps the existing instance.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new MarketFuturesPresenter();
            presenter.create(null);
        }
    }

    /**
     * Tabs are gains, losses, volume and daily open-interest increase; each tag is the request
     * code sent for that list. On screen the volume tab (404) comes before the daily-increase tab
     * (403).
     */
    private void initTabLayout() {
        tabLayout.addTab(tabLayout.newTab().setText("涨幅榜").setTag(401));
        tabLayout.addTab(tabLayout.newTab().setText("跌幅榜").setTag(402));
        tabLayout.addTab(tabLayout.newTab().setText("成交量").setTag(404));
        tabLayout.addTab(tabLayout.newTab().setText("日增仓").setTag(403));


        // Sets the dark-skin tab colours; applySkinFirst, run right after in initView, replaces
        // them when the light skin is active.
        tabLayout.setTabTextColors(
                ContextCompat.getColor(getActivity(), R.color.qihuo_color_acbad0),
                ContextCompat.getColor(getActivity(), R.color.qihuo_color_ff4c51));
        // Attached after the tabs are added, so TabLayout's automatic selection of the first tab
        // fires no request; requestDefault is covered by requestId already being 401.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag must be an Integer, as set above, or this cast fails.
                requestId = (int) tab.getTag();
                mMarketFuturesAdapter.setIndex(requestId);
                switchTabForChangeTitle(requestId);
                requestBottomData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Adverts use request code 409 with bus type 4 and are fetched at init and on pull-to-refresh,
     * but not on resume.
     */
    private void requestBannerData() {
        QihuoRequestContext context = new QihuoRequestContext(409);
        context.setBusType(4);
        getPresenter().requestData(context, this);
    }

    /**
     * Fetches the ranked list for the current tab and the home-page data (code 405), passing the
     * skin flag with the home-page request.
     */
    @Override
    protected void requestData() {
        requestBottomData();
        getPresenter().requestHomePage(new QihuoRequestContext(405), this, SkinUtils.isLightSkin());
    }

    /**
     * Only the gains (401) and losses (402) lists send an order type, "0" and "1" respectively;
     * volume and daily-increase requests go out without one.
     */
    private void requestBottomData() {
        QihuoRequestContext context = new QihuoRequestContext(requestId);
        if (requestId == 401) {
            context.setOrderType("0");
        } else if (requestId == 402) {
            context.setOrderType("1");
        }
        getPresenter().requestData(context, this);
    }

    /**
     * Stops the pull-to-refresh animation; the null check covers calls made before findView has
     * run.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * A pull refreshes the ranked list, the home page and the adverts together.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestData();
        requestBannerData();
    }

    /**
     * Splits the index quotes into pages of three. A null or empty list only hides the indicator
     * and leaves the old pages in place. Example: 7 quotes give 7 % 3 = 1, so pageCount = 7 / 3 +
     * 1 = 3.
     */
    private void setZSDataViewPager(MarketFuturesHomeBean data) {
        List<MarketFuturesHomeBean.IndexHqData> indexHqData = data.getIndexHqData();
        if (StringUtils2.isEmpty(indexHqData)) {
            rectIndicator.setVisibility(View.GONE);
            return;
        }
        int pageCount;
        if (indexHqData.size() % 3 == 0) {
            pageCount = indexHqData.size() / 3;
        } else {
            pageCount = (indexHqData.size() / 3) + 1;
        }
        // The array is reused only when its length already fits; every slot is overwritten below
        // either way.
        if (zsViews == null || zsViews.length != pageCount) {
            zsViews = new ViewGroup[pageCount];
        }
        zsItemViews = new ArrayList<>();
        for (int currentPage = 0; currentPage < pageCount; currentPage++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.item_quote_viewpager, null);
            ConstraintLayout zsLayout1 = linearLayout.findViewById(R.id.zsLayout1);
            ConstraintLayout zsLayout2 = linearLayout.findViewById(R.id.zsLayout2);
            ConstraintLayout zsLayout3 = linearLayout.findViewById(R.id.zsLayout3);
            zsItemViews.add(zsLayout1);
            zsItemViews.add(zsLayout2);
            zsItemViews.add(zsLayout3);
            int currentNumber = 3;
            // 最后一页非整除
            if (currentPage == pageCount - 1 && indexHqData.size() % 3 != 0) {
                currentNumber = indexHqData.size() % 3;
            }
            for (int i = 0; i < currentNumber; i++) {
                int index = currentPage * 3 + i;
                switch (i) {
                    case 0:
                        setOnZsData(zsLayout1, indexHqData.get(index));
                        break;
                    case 1:
                        setOnZsData(zsLayout2, indexHqData.get(index));
                        break;
                    case 2:
                        setOnZsData(zsLayout3, indexHqData.get(index));
                        break;
                    default:
                        break;
                }
            }
            zsViews[currentPage] = linearLayout;
        }
        zsPagerAdapter.setData(zsViews);
        zsPagerAdapter.notifyDataSetChanged();

        // The indicator is shown only when there is more than one page to swipe through.
        if (pageCount > 1) {
            rectIndicator.notifyChange();
            rectIndicator.setVisibility(View.VISIBLE);
        } else {
            rectIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定指数数据
     */
    private void setOnZsData(View zsLayout, MarketFuturesHomeBean.IndexHqData sdc) {

        // The sign prefix of the change rate picks the tile colour and arrow: "+" gives red with
        // an up arrow, "-" green with a down arrow, anything else the neutral colour with no
        // arrow. An empty rate leaves the background unchanged and adds no arrow.
        TextView stockName = zsLayout.findViewById(R.id.stockName);
        TextView stockPrice = zsLayout.findViewById(R.id.stockPrice);
        TextView riseFall = zsLayout.findViewById(R.id.riseFall);
        TextView changeRate = zsLayout.findViewById(R.id.changeRate);
        String upDownRate = sdc.getUpDownRate();
        Drawable drawable = null;
        if (!TextUtils.isEmpty(upDownRate)) {
            if (upDownRate.startsWith("+")) {
                zsLayout.setBackgroundResource(R.color.qihuo_color_ff424a);
                drawable = getActivity().getResources().getDrawable(R.drawable.market_arrow_up_white);
            } else if (upDownRate.startsWith("-")) {
                zsLayout.setBackgroundResource(R.color.qihuo_color_01a63b);
                drawable = getActivity().getResources().getDrawable(R.drawable.market_arrow_down_white);
            } else {
                zsLayout.setBackgroundResource(R.color.C4);
            }
        }
        if (drawable != null) {
            // Compound drawables need explicit bounds, here their own minimum size, or they are
            // not drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            stockName.setCompoundDrawables(null, null, drawable, null);
        }
        stockName.setText(sdc.getContractName());
        TextUpdater.setNumberTextAnimated(stockPrice, QuoteFormatter.stripSign(sdc.getNowV()));
        stockPrice.setText(QuoteFormatter.stripSign(sdc.getNowV()));
        riseFall.setText(QuoteFormatter.orDefaultDash(sdc.getUpDown()));
        changeRate.setText(QuoteFormatter.orDefaultDash(sdc.getUpDownRate()));
        // Tapping a tile opens MarketInfoActivity with the contract id, symbol and future type,
        // each passed as a string.
        zsLayout.setOnClickListener(v -> MarketInfoActivity.start(getContext(), String.valueOf(sdc.getContractID()),
                sdc.getSymbol(), String.valueOf(sdc.getFutureType())));
    }

    /**
     * 返回数据处理
     */
    public void onUpDownData(List<MarketBean> marketBean) {
        // Replaces the whole ranked list with the returned rows.
        mMarketFuturesAdapter.setNewData(marketBean);
    }

    /**
     * Fills the index pages, the shortcut buttons and both fund-flow charts, then saves the guide
     * URLs. Outflow values have their minus sign removed before charting; the two charts are told
     * apart by the second argument, 0 for inflow and 1 for outflow.
     */
    public void onTopData(MarketFuturesHomeBean marketFuturesHomeBean, List<MarketFuturesHomeBtnBean> btnBeans) {
        mTopBean = marketFuturesHomeBean;
        setZSDataViewPager(marketFuturesHomeBean);

        initBtnBannerData(btnBeans);

        moneyBarInBarView.setData(marketFuturesHomeBean.getFlowInData(), 0);
        moneyBarOutBarView.setData(switchFlowOutData(marketFuturesHomeBean.getFlowOutData()), 1);
        takeUrlToSP(marketFuturesHomeBean);
    }

    /**
     * Copies the adverts into the list the banner already uses. Looping is enabled only with at
     * least two images, and a null or empty reply hides the whole card.
     */
    public void onBannerData(List<AdvertiseDialogBean> data) {
        if (banner == null) return;
        mBannerBeans.clear();
        if (!ListUtils.isEmpty(data)) {
            mBannerBeans.addAll(data);
        }
        banner.setCanLoop(mBannerBeans != null && mBannerBeans.size() >= 2);
        if (ListUtils.isEmpty(data)) {
            cardView.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes a leading "-" from each outflow amount in place, e.g. "-120.5" becomes "120.5", so
     * the beans held in mTopBean change too. Null amounts are skipped and a null list is returned
     * as is.
     */
    private List<MarketFuturesHomeBean.FlowInData> switchFlowOutData(List<MarketFuturesHomeBean.FlowInData> flowOutData) {
        if (flowOutData == null) return flowOutData;
        for (MarketFuturesHomeBean.FlowInData data : flowOutData) {
            if (data.getFundFlow() != null && data.getFundFlow().startsWith("-")) {
                data.setFundFlow(data.getFundFlow().substring(1));
            }
        }
        return flowOutData;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        applySkin();
        if (!ListUtils.isEmpty(mBannerBeans)) {
            if (banner != null && mBannerBeans.size() >= 2) {
                banner.startTurning();
            }

        }
        requestData();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (!ListUtils.isEmpty(mBannerBeans)) {
            if (banner != null && banner.isTurning()) {
                if (mBannerBeans.size() >= 2) {
                    banner.stopTurning();
                }
            }
        }
    }

    /**
     * Sets the right-hand column header to match the selected ranking; an unknown code leaves the
     * current text.
     */
    private void switchTabForChangeTitle(int requestId) {
        switch (requestId) {
            case 401:
                tvRightTitle.setText("涨幅");
                break;
            case 402:
                tvRightTitle.setText("跌幅");
                break;
            case 403:
                tvRightTitle.setText("日增仓");
                break;
            case 404:
                tvRightTitle.setText("成交量");
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty button list hides the row; otherwise the row is shown and bound.
     */
    private void initBtnBannerData(List<MarketFuturesHomeBtnBean> btnBeans) {
        if (ListUtils.isEmpty(btnBeans)) {
            bannerRecyclerView.setVisibility(View.GONE);
        } else {
            bannerRecyclerView.setVisibility(View.VISIBLE);
            initBtnBanner(btnBeans);
        }
    }

    /**
     * Saves the trading-guide and account-opening-guide URLs under fixed keys in the
     * "sp_zentalia_futures" preferences, overwriting the previous values on every home-page reply.
     * The helper is created on first use.
     */
    private void takeUrlToSP(MarketFuturesHomeBean marketFuturesHomeBean) {
        if (mSPUtils == null) {
            mSPUtils = new SPUtils(getContext(), "sp_zentalia_futures");
        }
        mSPUtils.putString("tradeGuideUrl",marketFuturesHomeBean.getTradeGuideUrl());
        mSPUtils.putString("openAcctGuideUrl",marketFuturesHomeBean.getOpenAcctGuideUrl());
    }

    @Override
    public void applySkin() {
        if (getContext() == null || mBtnAdapter == null || mMarketFuturesAdapter == null)
            return;
        mBtnAdapter.setLightStatus(SkinUtils.isLightSkin());
        mMarketFuturesAdapter.setLightStatus(SkinUtils.isLightSkin());
        applySkinFirst();
    }

}

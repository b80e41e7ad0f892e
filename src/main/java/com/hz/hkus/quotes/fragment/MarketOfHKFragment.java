/*
 * Builds the Hong Kong market home page from one response. It binds the up/down counts and bar
 * chart, up to three index cards, four tip cards, up to five function icons, and two tabbed
 * pagers: concept/industry sectors and two board stock lists. `requestData` starts the main
 * request, which is answered in `onDataReceived`, and a separate day-trade request that fills a
 * scrolling banner. The latest response is kept in `marketEntity`, which the click handlers read
 * later. `updateFlag` goes into each request; `checkUpdate` sets it to 1 and pull-to-refresh
 * resets it to 0. `initView` creates the adapters, so it must run before any data is bound.
 */
package com.hz.hkus.quotes.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.service.hkus.service.HKUSUiService;
import com.github.mikephil.charting.charts.BarChart;
import com.hz.hkus.R;
import com.hz.hkus.entity.DayTradeEntity;
import com.hz.hkus.entity.MarketGopubilctip;
import com.hz.hkus.entity.MarketHKEntity;
import com.hz.hkus.entity.MarketHotlists;
import com.hz.hkus.entity.MarketIndexInfo;
import com.hz.hkus.entity.MarketInnerStockEntity;
import com.hz.hkus.entity.MarketOptionlist;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.entity.MarketUpDownEntity;
import com.hz.hkus.entity.simple.SimpleViewPagerAdapter;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.network.ApiClient;
import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.quotes.activity.HKUSHotConceptActivity;
import com.hz.hkus.quotes.activity.HotHKETFActivity;
import com.hz.hkus.quotes.adapter.ConceptStockAdapter;
import com.hz.hkus.quotes.adapter.MarketStockAdapter;
import com.hz.hkus.quotes.base.BaseMarketFragment;
import com.hz.hkus.quotes.view.SortHeaderViewHolder;
import com.hz.hkus.util.DisplayUtils;
import com.hz.hkus.widget.AutoScrollCrosswiseTextView;
import com.hz.hkus.widget.tab.XTabLayout;
import com.teldavan.library.utils.LogUtils2;
import com.teldavan.library.utils.StringUtils2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bramevan.library.network.exception.ErrorHandleObserver;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.widget.AutofitViewPager;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股行情首页
 */
public class MarketOfHKFragment extends BaseMarketFragment<MarketHKEntity> implements View.OnClickListener {

    /**
     * Passed as a request argument in createRequest; it becomes 1 once a response reports an
     * update and returns to 0 on pull-to-refresh.
     */
    private int updateFlag = 0;
    private NestedScrollView scrollView;

    private TextView upAmount;
    private TextView downAmount;
    private TextView pingAmount;
    private BarChart barChart;

    private XTabLayout conceptTab;
    private AutofitViewPager conceptViewPager;

    private XTabLayout tabLayoutPan;
    private AutofitViewPager panViewPager;

    /**
     * These cards are filled positionally from the response lists, and each click handler maps a
     * card back to its list index.
     */
    private View indexView1;
    private View indexView2;
    private View indexView3;
    private View newStockView1;
    private View newStockView2;
    private View newStockView3;
    private View newStockView4;
    private View iconView1;
    private View iconView2;
    private View iconView3;
    private View iconView4;
    private View iconView5;

    /**
     * Holds 0 when the main-board list is sorted down and 1 otherwise, as set in onSortBy;
     * openStockList passes it on as the order flag.
     */
    private int sortState1 = 0;/** 主板排序状态 */
    private int sortState2 = 0;/** 创业板排序状态 */
    private ConceptStockAdapter conceptAdapter1;
    private ConceptStockAdapter conceptAdapter2;
    private MarketStockAdapter marketAdapter1;
    private MarketStockAdapter marketAdapter2;
    private boolean isDelay;
    /**
     * Most recent response. It stays null until the first data arrives, and the click handlers
     * return early while it is null.
     */
    private MarketHKEntity marketEntity;
    /**
     * Captured in onAttach for showDayTrade's string lookup; the day-trade observer returns early
     * if it is still null.
     */
    private Context context;

    /**
     * Holds the live day-trade subscription so that a new requestData or onFragmentPause can
     * dispose of it first.
     */
    private DisposableObserver dayTradeDisposable;
    private AutoScrollCrosswiseTextView dayTradeText;
    private ConstraintLayout dayTradeLayout;

    public static MarketOfHKFragment newInstance() {
        return new MarketOfHKFragment();
    }

    public Observable<DayTradeEntity> getDayTradeRequest() {
        return ApiClient.getHkusService()
                .getHKDayTrade();
    }

    @Override
    protected void onDataReceived(MarketHKEntity data) {
        // Stored before binding so the click handlers act on the same data the screen shows.
        this.marketEntity = data;

        List<MarketIndexInfo> indexlist;
        List<MarketOptionlist> iconlist; /**  功能链接 */
        List<MarketHotlists> hotlists; /** 概念板块 */
        List<MarketInnerStockEntity> lists; /** 板块下数据 */

        MarketUpDownEntity updowndistribution;/** 涨跌分布 */
        updowndistribution = data.getUpdowndistribution();

        isDelay = data.getIsDelay();

        // With no distribution, the counts and chart keep the values from the previous response.
        if (updowndistribution != null) {
            downAmount.setText(updowndistribution.getDownnumstr());
            upAmount.setText(updowndistribution.getUpnumstr());
            pingAmount.setText(updowndistribution.getEqualnumstr());

            List<MarketUpDownEntity.MarketUpDownInfo> dataList = updowndistribution.getList();

            showBarData(barChart, dataList);
        }

        indexlist = data.getIndexlist();
        // setMarketType returns the info itself, so it can be chained. If fewer than three indexes
        // arrive, the extra cards keep their old contents; for example, a list of 2 leaves
        // indexView3 untouched.
        if (!StringUtils2.isEmpty(indexlist)) {
            if (indexlist.size() >= 1) {
                MarketIndexInfo info = indexlist.get(0).setMarketType(0);
                bindIndexItem(info, indexView1);
            }
            if (indexlist.size() >= 2) {
                MarketIndexInfo info = indexlist.get(1).setMarketType(0);
                bindIndexItem(info, indexView2);
            }
            if (indexlist.size() >= 3) {
                MarketIndexInfo info = indexlist.get(2).setMarketType(0);
                bindIndexItem(info, indexView3);
            }
        }


        // Each tip card binds independently, and a null tip leaves that card's text as it was.
        bindGopubTip(data.getGopubilctip1(), newStockView1);
        bindGopubTip(data.getGopubilctip2(), newStockView2);
        bindGopubTip(data.getGopubilctip3(), newStockView3);
        bindGopubTip(data.getGopubilctip4(), newStockView4);

        iconlist = data.getIconlist();
        // The visible icons match the list size: a list of 3 shows icons 1 to 3 and hides 4 and 5.
        // A null or empty list leaves every icon's visibility unchanged.
        if (!StringUtils2.isEmpty(iconlist)) {
            if (iconlist.size() >= 1) {
                iconView1.setVisibility(View.VISIBLE);
                bindOptionItem(iconlist.get(0), iconView1);
            } else {
                iconView1.setVisibility(View.GONE);
            }
            if (iconlist.size() >= 2) {
                iconView2.setVisibility(View.VISIBLE);
                bindOptionItem(iconlist.get(1), iconView2);
            } else {
                iconView2.setVisibility(View.GONE);
            }
            if (iconlist.size() >= 3) {
                iconView3.setVisibility(View.VISIBLE);
                bindOptionItem(iconlist.get(2), iconView3);
            } else {
                iconView3.setVisibility(View.GONE);
            }
            if (iconlist.size() >= 4) {
                iconView4.setVisibility(View.VISIBLE);
                bindOptionItem(iconlist.get(3), iconView4);
            } else {
                iconView4.setVisibility(View.GONE);
            }
            if (iconlist.size() >= 5) {
                iconView5.setVisibility(View.VISIBLE);
                bindOptionItem(iconlist.get(4), iconView5);
            } else {
                iconView5.setVisibility(View.GONE);
            }
        }


        hotlists = data.getHotlists();
        if (!StringUtils2.isEmpty(hotlists)) {
            // Only types 13 and 4 are bound, to the first and second concept pages; other types
            // and null entries are skipped without counting. The loop stops after two entries have
            // been matched.
            int i = 0;
            for (MarketHotlists entity : hotlists) {
                if (entity != null) {
                    List<MarketStock> subList = entity.getLists();
                    int type = entity.getType();
                    switch (type) {
                        case 13:
                            conceptAdapter1.setNewData(takeTopStocks(subList));
                            break;
                        case 4:
                            conceptAdapter2.setNewData(takeTopStocks(subList));
                            break;
                        default:
                            continue;
                    }
                    i++;
                    if (i == 2) {
                        break;
                    }
                }
            }
        }

        lists = data.getLists();
        if (!StringUtils2.isEmpty(lists)) {
            // Types 6 and 7 feed marketAdapter1, and 9 and 10 feed marketAdapter2. The first of
            // each pair passes true to updateSortData and the second passes false. The loop stops
            // after four matched entries.
            int i = 0;
            for (MarketInnerStockEntity entity : lists) {
                if (entity != null) {
                    List<MarketStock> subList = entity.getList();
                    int type = entity.getType();
                    switch (type) {
                        case 6:
                            marketAdapter1.updateSortData(true, subList);
                            break;
                        case 9:
                            marketAdapter2.updateSortData(true, subList);
                            break;
                        case 7:
                            marketAdapter1.updateSortData(false, subList);
                            break;
                        case 10:
                            marketAdapter2.updateSortData(false, subList);
                            break;
                        default:
                            continue;
                    }
                    i++;
                    if (i == 4) {
                        break;
                    }
                }
            }
        }
    }

    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_of_hk;
    }

    @Override
    protected void initView(View view) {
        // Every view found here is used by later binding and click code, so initView is where
        // onDataReceived's fields become non-null.
        scrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        downAmount = (TextView) view.findViewById(R.id.down_amount);
        upAmount = (TextView) view.findViewById(R.id.up_amount);
        pingAmount = (TextView) view.findViewById(R.id.ping_amount);
        barChart = (BarChart) view.findViewById(R.id.line_chart);
        conceptTab = (XTabLayout) view.findViewById(R.id.common_tab);
        conceptViewPager = (AutofitViewPager) view.findViewById(R.id.concept_viewpager);
        tabLayoutPan = (XTabLayout) view.findViewById(R.id.common_tab_pan);
        panViewPager = (AutofitViewPager) view.findViewById(R.id.pan_viewpager);

        view.findViewById(R.id.more_item).setOnClickListener(this);

        dayTradeText = view.findViewById(R.id.hkus_day_trade_content);
        dayTradeLayout = view.findViewById(R.id.cl_day_trade);

        view.findViewById(R.id.more_item_concept).setOnClickListener(this);
        view.findViewById(R.id.more_item_pan).setOnClickListener(this);

        view.findViewById(R.id.tv_item_quotation_more).setOnClickListener(this);

        indexView1 = view.findViewById(R.id.index_1);
        indexView1.setOnClickListener(this);
        indexView2 = view.findViewById(R.id.index_2);
        indexView2.setOnClickListener(this);
        indexView3 = view.findViewById(R.id.index_3);
        indexView3.setOnClickListener(this);

        newStockView1 = view.findViewById(R.id.newstock_1);
        newStockView1.setOnClickListener(this);
        newStockView2 = view.findViewById(R.id.newstock_2);
        newStockView2.setOnClickListener(this);
        newStockView3 = view.findViewById(R.id.newstock_3);
        newStockView3.setOnClickListener(this);
        newStockView4 = view.findViewById(R.id.newstock_4);
        newStockView4.setOnClickListener(this);

        iconView1 = view.findViewById(R.id.icon_1);
        iconView1.setOnClickListener(this);
        iconView2 = view.findViewById(R.id.icon_2);
        iconView2.setOnClickListener(this);
        iconView3 = view.findViewById(R.id.icon_3);
        iconView3.setOnClickListener(this);
        iconView4 = view.findViewById(R.id.icon_4);
        iconView4.setOnClickListener(this);
        iconView5 = view.findViewById(R.id.icon_5);
        iconView5.setOnClickListener(this);

        // The page order matters: onClick treats current item 1 as the second tab of each pager.
        String[] tabArray = new String[]{"概念板块", "行业板块"};
        conceptViewPager.setAdapter(new SimpleViewPagerAdapter(createPageViews(0), tabArray));
        conceptTab.setupWithViewPager(conceptViewPager);

        tabArray = new String[]{"主板", "创业板"};
        panViewPager.setAdapter(new SimpleViewPagerAdapter(createPageViews(1), tabArray));
        tabLayoutPan.setupWithViewPager(panViewPager);

        setupChart(barChart);
    }

    @Override
    protected Observable<MarketHKEntity> createRequest() {
        // updateFlag is read each time the request is built, so a new value only affects requests
        // created after it changes.
        return ApiClient.getTalreVelService().getMarketHKInfo(0,0,0,10,updateFlag, ServiceLocator.getInstance().getDeviceId3());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for use in the day-trade callbacks, which may arrive after other lifecycle calls.
        this.context = context;
    }

    /**
     * Handed to retryWithDelayAndPredicate in requestData. It returns true for a null entry or
     * when update is not 1. When update is 1, it sets updateFlag to 1 and returns false.
     */
    private boolean checkUpdate(MarketHKEntity entry) throws Exception {
        if (entry == null) {
            return true;
        }
        if (entry.getUpdate() == 1) { /** 接口有更新数据 */
            updateFlag = 1;
            return false;
        }
        return true;
    }

    /**
     * Type 0 builds the two concept pages: four-column grids with 13dp padding on every side. Any
     * other type builds the two board lists, each with a loading empty view and a sort header
     * whose index (0 or 1) comes back in onSortBy. The matching adapter fields are assigned on
     * each call.
     */
    private List<View> createPageViews(int type) {
        List<View> pageViews = new ArrayList<>();
        if (type == 0) {
            int padding = DisplayUtils.dp2px(13);
            conceptAdapter1 = new ConceptStockAdapter();
            conceptAdapter1.setOnItemClickListener((adapter, view, position) ->
                    onConceptItemClick1(adapter, view, position));
            View conceptPage1 = createNestedRecyclerView(conceptAdapter1, createGridLayoutManager(4));
            conceptPage1.setPadding(padding, padding, padding, padding);
            pageViews.add(conceptPage1);
            conceptAdapter2 = new ConceptStockAdapter();
            conceptAdapter2.setOnItemClickListener((adapter, view, position) ->
                    onConceptItemClick2(adapter, view, position));
            View conceptPage2 = createNestedRecyclerView(conceptAdapter2, createGridLayoutManager(4));
            conceptPage2.setPadding(padding, padding, padding, padding);
            pageViews.add(conceptPage2);
        } else {
            marketAdapter1 = new MarketStockAdapter();
            marketAdapter1.setOnItemClickListener((adapter, view, position) ->
                    onMarketItemClick1(adapter, view, position));
            View marketPage1 = createNestedRecyclerView(marketAdapter1, createLinearLayoutManager());
            pageViews.add(marketPage1);
            marketAdapter1.setEmptyView(R.layout.tips_loading);
            marketAdapter1.addHeaderView(new SortHeaderViewHolder(getContext(), this,0).createView());

            marketAdapter2 = new MarketStockAdapter();
            marketAdapter2.setOnItemClickListener((adapter, view, position) ->
                    onMarketItemClick2(adapter, view, position));
            View marketPage2 = createNestedRecyclerView(marketAdapter2, createLinearLayoutManager());
            pageViews.add(marketPage2);
            marketAdapter2.addHeaderView(new SortHeaderViewHolder(getContext(), this,1).createView());
            marketAdapter2.setEmptyView(R.layout.tips_loading);
        }
        return pageViews;
    }

    /**
     * Does nothing when no UI service is registered.
     */
    private void openMoreQuotation() {
        HKUSUiService uiService = ServiceLocator.getInstance().getUiService();
        if (uiService == null) {
            return;
        }
        uiService.openQuotationMore();
    }

    /**
     * `index` is the icon position, 0 to 4, taken from onClick. The action is chosen by the item's
     * iconname, and unknown names do nothing. Only "etf" opens a screen without needing the UI
     * service.
     */
    private void onIconClick(int index) {
        MarketHKEntity entry = marketEntity;
        if (entry == null) {
            return;
        }
        List<MarketOptionlist> list = entry.getIconlist();
        if (StringUtils2.isEmpty(list)) {
            return;
        }
        // Precondition: index must be below the icon list's size.
        MarketOptionlist optionlist = list.get(index);
        String iconname = optionlist.getIconname();
        HKUSUiService uiService = ServiceLocator.getInstance().getUiService();
        if ("hotstock".equals(iconname)) {
            /** 热门个股 */
            if (uiService != null) {
                uiService.openHotStock(1);
            }
        } else if ("margin".equals(iconname)) {
            if (uiService != null) {
                uiService.openMargin();
            }
        } else if ("shszhk".equals(iconname)) {
            if (uiService != null) {
                uiService.openStockConnect();
            }
        } else if ("warrant".equals(iconname)) {
            if (uiService != null) {
                uiService.openWarrant();
            }
        } else if ("etf".equals(iconname)) {
            HotHKETFActivity.createActivity(getContext());
        }
    }

    /**
     * Index 1, 2 and 3 select tips 2, 3 and 4; any other index falls back to tip 1.
     */
    private void openGopubilcTip(int index) {
        MarketHKEntity data = this.marketEntity;
        if (data == null) {
            return;
        }
        MarketGopubilctip gopubilctip;
        switch (index) {
            case 1:
                gopubilctip = data.getGopubilctip2();
                break;
            case 2:
                gopubilctip = data.getGopubilctip3();
                break;
            case 3:
                gopubilctip = data.getGopubilctip4();
                break;
            default:
                gopubilctip = data.getGopubilctip1();
                break;
        }
        ServiceLocator.getInstance().openUrl(gopubilctip.getUrl());
    }


    /**
     * Guarded by size: for example, with two indexes, a tap on the third card (index 2) returns
     * without action.
     */
    private void onIndexClick(int index) {
        MarketHKEntity data = this.marketEntity;
        if (data == null) {
            return;
        }
        List<MarketIndexInfo> list = data.getIndexlist();

        if (StringUtils2.isEmpty(list) || list.size() <= index) {
            return;
        }
        MarketIndexInfo indexInfo;

        indexInfo = list.get(index);

        ServiceLocator.getInstance().openStockDetail(indexInfo.getStockcode(), indexInfo.getMarket(),
                indexInfo.getIndexname(), indexInfo.getInnercode());
    }

    /**
     * Types 6 to 11 open the rank list with the delay flag from the latest response, or false if
     * none has arrived. Every other type opens the stock rank list with an empty first argument.
     */
    private void openStockList(int type, int orderflag) {
        HKUSUiService uiService = ServiceLocator.getInstance().getUiService();
        if (uiService == null) {
            return;
        }
        if (type >= 6 && type <= 11) {
            MarketHKEntity data = marketEntity;
            uiService.openRankList(type, orderflag, 0, data!= null ? data.getIsDelay() : false);
        } else {
            uiService.openStockRankList("", type, orderflag, 0);
        }
    }

    /**
     * Opens the concept screen with the stock's plate id and 13, the same number that routes hot
     * list entries into this adapter.
     */
    private void onConceptItemClick1(BaseQuickAdapter adapter, View view, int position) {
        MarketStock marketStock = conceptAdapter1.getItem(position);
        HKUSHotConceptActivity.startActiviy(getContext(), marketStock.getPlateid(), 13, 0);
    }

    private void onConceptItemClick2(BaseQuickAdapter adapter, View view, int position) {
        MarketStock marketStock = conceptAdapter2.getItem(position);
        ServiceLocator.getInstance().openPlate(marketStock.getPlateid(), 0, 0);
    }

    /**
     * Both board lists open the tapped stock through navigateToStock, using the same four fields.
     */
    private void onMarketItemClick1(BaseQuickAdapter adapter, View view, int position) {

        MarketStock marketStock = marketAdapter1.getItem(position);
        navigateToStock(marketStock.getMarket(),marketStock.getInnercode(),marketStock.getStockcode(),marketStock.getStockname());
    }

    private void onMarketItemClick2(BaseQuickAdapter adapter, View view, int position) {
        MarketStock marketStock = marketAdapter2.getItem(position);
        navigateToStock(marketStock.getMarket(),marketStock.getInnercode(),marketStock.getStockcode(),marketStock.getStockname());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The concept "more" link opens page (0, 0) when the second tab is showing and page (2, 0)
        // otherwise. The board "more" link opens type 9 or type 6 with that tab's sort state.
        // newstock_2 and newstock_3 both select tab 2.
        if (id == R.id.more_item) {
            ServiceLocator.getInstance().selectTab(0);
        } else if (id == R.id.more_item_concept) {
            if (conceptViewPager.getCurrentItem() == 1) {
                // 行业板块
                ServiceLocator.getInstance().openPage(0, 0);
            } else {
                ServiceLocator.getInstance().openPage(2, 0);
            }
        } else if (id == R.id.more_item_pan) {
            if (panViewPager.getCurrentItem() == 1) {
                //创业板
                openStockList(9, sortState2);
            } else {
                openStockList(6, sortState1);
            }
        } else if (id == R.id.index_1) {
            onIndexClick(0);
        } else if (id == R.id.index_2) {
            onIndexClick(1);
        } else if (id == R.id.index_3) {
            onIndexClick(2);
        } else if (id == R.id.newstock_1) {
            ServiceLocator.getInstance().selectTab(1);
        } else if (id == R.id.newstock_2 || id == R.id.newstock_3) {
            ServiceLocator.getInstance().selectTab(2);
        } else if (id == R.id.newstock_4) {
            ServiceLocator.getInstance().selectTab(3);
        } else if (id == R.id.icon_1) {
            onIconClick(0);
        } else if (id == R.id.icon_2) {
            onIconClick(1);
        } else if (id == R.id.icon_3) {
            onIconClick(2);
        } else if (id == R.id.icon_4) {
            onIconClick(3);
        } else if (id == R.id.icon_5) {
            onIconClick(4);
        } else if (id == R.id.tv_item_quotation_more) {
            openMoreQuotation();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Disposing the subscription on pause keeps a late day-trade result from updating the
        // banner while the fragment is not shown.
        if (dayTradeDisposable != null && !dayTradeDisposable.isDisposed()) {
            dayTradeDisposable.dispose();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reapplied on every resume: the first color comes from skin resources so it follows the
        // current skin, and the second is a fixed red resource.
        conceptTab.setTabTextColors(skin.support.content.res.SkinCompatResources.getColor(getContext(),
                R.color.NNC2_skin), getColor2(R.color.NNC_RED));
        tabLayoutPan.setTabTextColors(skin.support.content.res.SkinCompatResources.getColor(getContext(),
                R.color.NNC2_skin), getColor2(R.color.NNC_RED));
    }

    public int getColor2(int colorInt) {
        // Needs an attached context, because getContext() is dereferenced directly.
        return getContext().getResources().getColor(colorInt);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Reset before the base refresh so the refreshed request is built with flag 0 again.
        updateFlag = 0;
        super.onRefresh(refreshlayout);
    }

    @Override
    public void onSortBy(int index, boolean isSortDown) {
        // Index 0 is the main-board header and any other index is the second board. Sorting down
        // stores 0 and anything else stores 1, so a later "more" tap opens the rank list in the
        // same order.
        if (index == 0) {
            sortState1 = isSortDown? 0:1;
            marketAdapter1.setSortDown(isSortDown);
        } else{
            sortState2 = isSortDown? 0:1;
            marketAdapter2.setSortDown(isSortDown);
        }
    }

    private void showDayTrade(DayTradeEntity.InteractionlistBean dayTrade) {
        // The format string receives three values in order: user id, stock name and rate.
        String content = context.getString(R.string.market_day_trade_user_zone_annoce);
        content = String.format(content,dayTrade.getUserId(), dayTrade.getStockName(), dayTrade.getUpdownRate());

        dayTradeText.setScrollMode(1);
        dayTradeText.setText(content);
        // The check is posted so it runs after the TextView has laid out the new text; before
        // layout there is no Layout to measure.
        dayTradeText.post(() -> {
            updateScrollNeeded();
        });
    }


    private void updateScrollNeeded(){
        // With no layout yet, the scroll flag is left as it was.
        if (dayTradeText.getLayout() == null) {
            return;
        }
        // 最后一行的下标
        int lineCount = dayTradeText.getLineCount() - 1;
        Layout layout = dayTradeText.getLayout();
        // A positive ellipsis count on the last line means the text was cut off, so it scrolls.
        // Text that fits gives 0 and stays static.
        int diff = layout.getEllipsisCount(lineCount);
        if (diff > 0) {
            // 文字太多 设置成自动滚动
            dayTradeText.setTxtIsNeedScroll(true);
        } else {
            // 设置成静态取消自动滚动
            dayTradeText.setTxtIsNeedScroll(false);
        }
    }

    @Override
    public void requestData() {
        // The main request uses checkUpdate as its retry predicate together with pageSize, and
        // createDataObserver delivers the result to onDataReceived.
        createRequest()
                .compose(RxTransformers.retryWithDelayAndPredicate(pageSize, data -> checkUpdate(data)))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(createDataObserver());

        // Any earlier day-trade subscription is disposed before the new one starts, so only one
        // can update the banner.
        if (dayTradeDisposable != null && !dayTradeDisposable.isDisposed()) {
            dayTradeDisposable.dispose();
        }

        // This predicate always returns false, unlike checkUpdate, which the main request uses.
        getDayTradeRequest().compose(RxTransformers.retryWithDelayAndPredicate(pageSize, new Predicate<DayTradeEntity>() {
            @Override
            public boolean test(DayTradeEntity dayTradeEntity) throws Exception {
                return false;
            }
        })).compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(dayTradeDisposable = new ErrorHandleObserver<DayTradeEntity>() {
            @Override
            public void onNext(DayTradeEntity dayTradeEntity) {
                // The banner is hidden when no interaction arrives. Otherwise only the first entry
                // is shown, and it stays hidden if all three of that entry's fields are empty.
                if (dayTradeEntity == null || dayTradeEntity.getInteractionlist() == null ||
                        dayTradeEntity.getInteractionlist().size() <= 0) {
                    dayTradeLayout.setVisibility(View.GONE);
                    return;
                }
                DayTradeEntity.InteractionlistBean dayTrade = dayTradeEntity.getInteractionlist().get(0);
                if (MarketOfHKFragment.this.context == null) return;
                if (TextUtils.isEmpty(dayTrade.getUserId()) && TextUtils.isEmpty(dayTrade.getStockName())
                        && TextUtils.isEmpty(dayTrade.getUpdownRate())) {
                    dayTradeLayout.setVisibility(View.GONE);
                } else {
                    dayTradeLayout.setVisibility(View.VISIBLE);
                    showDayTrade(dayTrade);
                }

            }

            @Override
            public void onError(ResponeThrowable throwable) {

            }

            @Override
            public void onError(Throwable throwable) {
                // Other errors are only logged; the banner keeps whatever visibility it already
                // had.
                LogUtils2.logError(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A null tip leaves the card as it is; otherwise the title and value are written into the
     * card's two labels.
     */
    private void bindGopubTip(MarketGopubilctip data, View view) {
        if (data == null) {
            return;
        }

        TextView newStockSubText = view.findViewById(R.id.new_stock_lable);
        newStockSubText.setText(data.getTitle());

        TextView newStockDesText = view.findViewById(R.id.new_stock_value);
        newStockDesText.setText(data.getValue());
    }

}

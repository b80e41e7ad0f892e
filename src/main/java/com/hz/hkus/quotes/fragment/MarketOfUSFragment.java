/*
 * Shows the US market quotes screen. The base class fetches a market summary through
 * createRequest, and onDataReceived spreads it over the index cards, feature icons, up/down counts
 * and bar chart, ETF cards, two tabbed plate grids and two tabbed sortable stock lists. onAttach
 * must run before initView, because the footers are inflated with the stored context. initView
 * must run before any data arrives, because it creates the four adapters through buildPages.
 * requestData also starts a separate day-trade request that fills a scrolling notice line; that
 * subscription is dropped on pause and before each new request. One onClick dispatches by view id
 * and reads the last received entity, while sort direction reported through onSortBy is reused
 * when the pan section's more link opens a board list.
 */
package com.hz.hkus.quotes.fragment;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.service.hkus.service.HKUSUiService;
import com.github.mikephil.charting.charts.BarChart;
import com.hz.hkus.R;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.network.ApiClient;
import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.entity.DayTradeEntity;
import com.hz.hkus.entity.MarketHotlists;
import com.hz.hkus.entity.MarketIndexInfo;
import com.hz.hkus.entity.MarketInnerStockEntity;
import com.hz.hkus.entity.MarketOptionlist;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.entity.MarketUSEntity;
import com.hz.hkus.entity.MarketUpDownEntity;
import com.hz.hkus.entity.simple.SimpleViewPagerAdapter;
import com.hz.hkus.quotes.activity.HKUSHotConceptActivity;
import com.hz.hkus.quotes.activity.HotUSETFActivity;
import com.hz.hkus.quotes.activity.PanRisingActivity;
import com.hz.hkus.quotes.adapter.ConceptStockAdapter;
import com.hz.hkus.quotes.adapter.MarketStockAdapter;
import com.hz.hkus.quotes.base.BaseMarketFragment;
import com.hz.hkus.quotes.view.SortHeaderViewHolder;
import com.hz.hkus.util.MarketTagUtils;
import com.hz.hkus.widget.AutoScrollCrosswiseTextView;
import com.hz.hkus.widget.tab.XTabLayout;
import com.teldavan.library.utils.StringUtils2;
import com.teldavan.library.utils.StockFormatter;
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
 * 美股-行情
 */

public class MarketOfUSFragment extends BaseMarketFragment<MarketUSEntity> implements View.OnClickListener {
    /**
     * Only used by resetScroll to jump back to the top.
     */
    private NestedScrollView scrollView;
    /**
     * Three index cards filled from the first three entries of getIndexinfo; their order maps to
     * handleIndexClick positions 0 to 2.
     */
    private View indexView1;
    private View indexView2;
    private View indexView3;
    /**
     * Up to four feature icons, shown or hidden by the icon list size; their order maps to
     * handleIconClick positions 0 to 3.
     */
    private View iconView1;
    private View iconView2;
    private View iconView3;
    private View iconView4;
    /**
     * Keeps its previous text when a notice arrives without go-text.
     */
    private TextView moreActivityText;
    private TextView activityTitle;//标题
    /**
     * 涨跌&涨跌幅排行图标
     */
    private BarChart lineChart;
    /**
     * etf
     */
    private View etfView1;
    /**
     * ETF cards filled from the first three stocks of the hot list of type 7; a card keeps its old
     * content when the list is shorter.
     */
    private View etfView2;
    private View etfView3;
    /**
     * Notice banner: visible only when the entity has a non-empty notice, and its click opens the
     * notice URL when one is set.
     */
    private RelativeLayout activityButton;
    /**
     * 涨跌数量
     */
    private TextView downAmountText; //跌
    private TextView upAmountText;//涨
    private TextView flatAmountText;//平
    /**
     * 板块
     */
    private XTabLayout conceptTabLayout;
    /**
     * Page 0 holds concept plates and page 1 industry plates; the current page decides where the
     * concept more link goes.
     */
    private AutofitViewPager conceptViewPager;
    /**
     * 盘口风向
     */
    private XTabLayout panTabLayout;
    /**
     * Page 0 holds the medium cap list and page 1 the famous stock list; the current page decides
     * which board and sort direction the pan more link uses.
     */
    private AutofitViewPager panViewPager;
    /**
     * The four adapters are created by buildPages during initView, so they are null before it and
     * onDataReceived depends on them.
     */
    private MarketStockAdapter mediumCapAdapter;
    private ConceptStockAdapter conceptPlateAdapter;
    private ConceptStockAdapter conceptIndustryAdapter;
    private MarketStockAdapter famousStockAdapter;

    /**
     * Scrolls horizontally only when the notice text does not fit on its line.
     */
    private AutoScrollCrosswiseTextView dayTradeContent;
    /**
     * Container of the day-trade notice, hidden whenever there is nothing to show.
     */
    private ConstraintLayout dayTradeLayout;

    /**
     * Footers are added to the two stock lists and show the data source level set in
     * onDataReceived.
     */
    private View firstFooter;
    private View secondFooter;
    private TextView firstFooterLevelText;
    private TextView secondFooterLevelText;
    /**
     * Holds 1 when the matching sort header is unchecked and 0 when checked, and is passed as the
     * dir argument of openPlateList.
     */
    private int mediumCapSortDown = 0;
    private int famousSortDown = 0;
    /**
     * Set in onAttach and used for inflating footers and formatting the notice; the day-trade
     * callback returns early while it is null.
     */
    private Context attachedContext;
    /**
     * The live day-trade subscription, replaced on each requestData and disposed on pause.
     */
    private DisposableObserver dayTradeDisposable;
    /**
     * Last received market entity, null until the first response; click handlers return early
     * while it is null.
     */
    private MarketUSEntity marketEntity;

    /**
     * Builds the two pages of one tab pager: type 0 gives the concept and industry grids, and any
     * other value gives the two sortable stock lists. The adapters are stored in fields as a side
     * effect, so a second call replaces them. The stock list branch adds firstFooter and
     * secondFooter, so those must already be inflated.
     */
    private List<View> buildPages(int type) {
        List<View> scrollViewList = new ArrayList<>();
        View mRecyclerView;
        if (type == 0) {
            // Thirteen dp of padding on every side of each grid page.
            int paddingValue =  MarketTagUtils.dpToPx(13);
            conceptPlateAdapter = new ConceptStockAdapter();
            conceptPlateAdapter.setOnItemClickListener((adapter, view, position) -> onConceptPlateClick(adapter, view, position));
            // Plates are laid out four per row.
            mRecyclerView = createNestedRecyclerView(conceptPlateAdapter, createGridLayoutManager(4));
            mRecyclerView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
            scrollViewList.add(mRecyclerView);

            conceptIndustryAdapter = new ConceptStockAdapter();
            conceptIndustryAdapter.setOnItemClickListener((adapter, view, position) -> onConceptIndustryClick(adapter, view, position));
            mRecyclerView = createNestedRecyclerView(conceptIndustryAdapter, createGridLayoutManager(4));
            mRecyclerView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
            scrollViewList.add(mRecyclerView);
        } else {
            mediumCapAdapter = new MarketStockAdapter();
            mediumCapAdapter.setOnItemClickListener((adapter, view, position) -> onMediumCapClick(adapter, view, position));
            scrollViewList.add(createNestedRecyclerView(mediumCapAdapter, createLinearLayoutManager()));
            // The loading layout shows while the list is still empty.
            mediumCapAdapter.setEmptyView(R.layout.tips_loading);
            // The header gets this fragment and index 0, which matches the position 0 branch of
            // onSortBy; the famous list uses index 1.
            mediumCapAdapter.addHeaderView(new SortHeaderViewHolder(getContext(), this, 0).createView());
            mediumCapAdapter.addFooterView(firstFooter);


            famousStockAdapter = new MarketStockAdapter();
            famousStockAdapter.setOnItemClickListener((adapter, view, position) -> onFamousStockClick(adapter, view, position));
            scrollViewList.add(createNestedRecyclerView(famousStockAdapter, createLinearLayoutManager()));
            famousStockAdapter.setEmptyView(R.layout.tips_loading);
            famousStockAdapter.addHeaderView(new SortHeaderViewHolder(getContext(), this, 1).createView());
            famousStockAdapter.addFooterView(secondFooter);
        }
        return scrollViewList;
    }

    /**
     * 美股行情-查看更多
     */
    private void openQuotationMore() {
        // Does nothing when no UI service is registered.
        HKUSUiService uiService = ServiceLocator.getInstance().getUiService();
        if (uiService == null) {
            return;
        }
        uiService.openMarketQuotation();
    }

    /**
     * 处理功能图标点击
     */
    private void handleIconClick(int index) {
        if (marketEntity == null) {
            return;
        }
        if (StringUtils2.isEmpty(marketEntity.getIconlist())) {
            return;
        }
        // The index is not range-checked here. A visible icon always has an entry, because
        // onDataReceived hides icon views beyond the list size.
        String iconID = marketEntity.getIconlist().get(index).getIconname();
        // The service may be null: the first three branches check it, while the extrading branch
        // opens its activity directly. Icon names that match no branch do nothing.
        HKUSUiService uiService = ServiceLocator.getInstance().getUiService();
        if ("hotstock".equals(iconID)) {
            if (uiService != null) {
                //癫狂榜(热门股票)
                uiService.openHotStockList(0);
            }
        } else if ("abnormal".equals(iconID)) {
            //异动榜(异动推送股票)
            if (uiService != null) {
                //全部
                uiService.openAbnormalList(-1, 8, 1);
            }
        } else if ("IPO".equals(iconID)) {
            if (uiService != null) {
                uiService.openIpoList(1);
            }
        } else if ("extrading".equals(iconID)) {
            //盘前盘后
            PanRisingActivity.startActivity(getContext());
        }
    }

    /**
     * 跳转页面
     *
     * @param dir       0 跌 1 涨
     */
    private void openPlateList(int boardType, int dir) {
        // Board types 1 to 4 go to openBoardList and any other type to openPlateRanking with an
        // empty first argument. onClick only passes 1 or 3; for example, on the famous tab with
        // its header checked, famousSortDown is 0 and the call becomes openBoardList(3, 0, 1,
        // false).
        HKUSUiService uiService = ServiceLocator.getInstance().getUiService();
        if (uiService == null) {
            return;
        }
        if (1 <= boardType && boardType <= 4) {
            //美股常用板块跳转请求不一样
            uiService.openBoardList(boardType, dir, 1, false);
        } else {
            uiService.openPlateRanking("", boardType, dir, 1);
        }
    }


    /**
     * Opens the stock detail of the tapped index. Out-of-range positions are ignored, so a tap on
     * a card with no matching entry does nothing.
     */
    private void handleIndexClick(int index) {
        if (marketEntity == null) {
            return;
        }
        if (StringUtils2.isEmpty(marketEntity.getIndexinfo()) || index >= marketEntity.getIndexinfo().size()) {
            return;
        }
        MarketIndexInfo indexInfo = marketEntity.getIndexinfo().get(index);
        ServiceLocator.getInstance().openStockDetail(indexInfo.getStockcode(), indexInfo.getMarket(), indexInfo.getIndexname(), indexInfo.getInnercode());
    }

    /**
     * 概念板块点击
     */
    private void onConceptPlateClick(BaseQuickAdapter adapter, View view, int position) {
        // The type 9 passed here matches the concept hot list type that filled this adapter in
        // onDataReceived.
        MarketStock stock = conceptPlateAdapter.getItem(position);
        HKUSHotConceptActivity.startActiviy(getContext(), stock.getPlateid(), 9,1);
    }

    /**
     * 行业板块点击
     */
    private void onConceptIndustryClick(BaseQuickAdapter adapter, View view, int position) {
        // The type 5 matches the industry hot list type that filled this adapter.
        MarketStock stock = conceptIndustryAdapter.getItem(position);
        ServiceLocator.getInstance().openPlate(stock.getPlateid() , 5 , 1);
    }

    /**
     * 中概股票点击
     */
    private void onMediumCapClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail page with the stock's selection type and id, the same way as for the
        // famous list.
        MarketStock stock = mediumCapAdapter.getItem(position);
        ServiceLocator.getInstance().openStockDetailWithSelection(stock.getStockcode(), stock.getMarket(), stock.getStockname(), stock.getInnercode(), stock.getSeltype(), stock.getSelid());
    }

    /**
     * 明星股票点击
     */
    private void onFamousStockClick(BaseQuickAdapter adapter, View view, int position) {
        MarketStock stock = famousStockAdapter.getItem(position);
        ServiceLocator.getInstance().openStockDetailWithSelection(stock.getStockcode(), stock.getMarket(), stock.getStockname(), stock.getInnercode(), stock.getSeltype(), stock.getSelid());
    }

    /**
     * 计算公告文本是否需要滚动
     */
    private void updateNoticeScroll() {
        // The layout is null before the first layout pass, which is why showDayTradeNotice runs
        // this through post.
        if (dayTradeContent.getLayout() == null) {
            return;
        }
        //如果有一行文本内容超过了容器宽度
        if (dayTradeContent.getLayout().getEllipsisCount(dayTradeContent.getLineCount() - 1) > 0) {
            //开启滚动
            dayTradeContent.setTxtIsNeedScroll(true);
        } else {
            dayTradeContent.setTxtIsNeedScroll(false);

        }
    }

    public static MarketOfUSFragment newInstance() {
        return new MarketOfUSFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_of_us;
    }


    private void showDayTradeNotice(DayTradeEntity.InteractionlistBean entity) {
        // Fills the notice template with the user id, stock name and change rate, in that order.
        String content = String.format(attachedContext.getString(R.string.market_day_trade_user_zone_annoce), entity.getUserId(), entity.getStockName(), entity.getUpdownRate());
        dayTradeContent.setScrollMode(1);
        dayTradeContent.setText(content);
        // Deferred so the scroll check runs after the new text has been laid out.
        dayTradeContent.post(new Runnable() {
            @Override
            public void run() {
                updateNoticeScroll();

            }
        });

    }
    public Observable<DayTradeEntity> fetchDayTrade() {
        return ApiClient.getHkusService().getUSDayTrade();
    }
    /**
     * Uses getContext, so it works only while the fragment is attached.
     */
    public int getColorValue(int rColor) {
        return getContext().getResources().getColor(rColor);
    }

    @Override
    protected void initView(View view) {
        // Finds all views, wires click listeners to this fragment, then builds both pagers and
        // sets up the chart.
        scrollView = view.findViewById(R.id.nested_scroll_view);

        moreActivityText = view.findViewById(R.id.more_us_activity_btn);
        activityButton = view.findViewById(R.id.us_activity_btn);
        activityButton.setOnClickListener(this);
        activityTitle = view.findViewById(R.id.us_activity_title);


        downAmountText = view.findViewById(R.id.down_amount);
        upAmountText = view.findViewById(R.id.up_amount);
        flatAmountText = view.findViewById(R.id.ping_amount);

        lineChart = view.findViewById(R.id.line_chart);

        conceptTabLayout = view.findViewById(R.id.common_tab);
        conceptViewPager = view.findViewById(R.id.concept_viewpager);
        panTabLayout = view.findViewById(R.id.common_tab_pan);
        panViewPager = view.findViewById(R.id.pan_viewpager);
        dayTradeContent = view.findViewById(R.id.hkus_day_trade_content);
        dayTradeLayout = view.findViewById(R.id.cl_day_trade);

        view.findViewById(R.id.more_item).setOnClickListener(this);
        view.findViewById(R.id.more_item_concept).setOnClickListener(this);
        view.findViewById(R.id.more_item_pan).setOnClickListener(this);
        view.findViewById(R.id.tv_item_quotation_more).setOnClickListener(this);

        // Inflated without a parent so each footer can be added to its adapter; this happens
        // before buildPages(1) uses it.
        firstFooter = LayoutInflater.from(attachedContext).inflate(R.layout.footer_stock, null);
        firstFooterLevelText = firstFooter.findViewById(R.id.footerText);

        secondFooter = LayoutInflater.from(attachedContext).inflate(R.layout.footer_stock, null);
        secondFooterLevelText = secondFooter.findViewById(R.id.footerText);

        indexView1 = view.findViewById(R.id.index_1);
        indexView2 = view.findViewById(R.id.index_2);
        indexView3 = view.findViewById(R.id.index_3);

        indexView1.setOnClickListener(this);
        indexView2.setOnClickListener(this);
        indexView3.setOnClickListener(this);

        iconView1 = view.findViewById(R.id.icon_1);
        iconView2 = view.findViewById(R.id.icon_2);
        iconView3 = view.findViewById(R.id.icon_3);
        iconView4 = view.findViewById(R.id.icon_4);
        iconView1.setOnClickListener(this);
        iconView2.setOnClickListener(this);
        iconView3.setOnClickListener(this);
        iconView4.setOnClickListener(this);

        etfView1 = view.findViewById(R.id.etf_1);
        etfView2 = view.findViewById(R.id.etf_2);
        etfView3 = view.findViewById(R.id.etf_3);

        //概念板块
        List<View> conceptList = buildPages(0);
        // The title order must match the page order that buildPages returns.
        conceptViewPager.setAdapter(new SimpleViewPagerAdapter(conceptList, new String[]{"概念板块", "行业板块"}));
        conceptTabLayout.setupWithViewPager(conceptViewPager);

        //盘口风向
        List<View> panList = buildPages(1);
        panViewPager.setAdapter(new SimpleViewPagerAdapter(panList, new String[]{"中概股", "明星股"}));
        panTabLayout.setupWithViewPager(panViewPager);

        setupChart(lineChart);
    }

    @Override
    protected Observable<MarketUSEntity> createRequest() {
        return ApiClient.getTalreVelService().getMarketUSInfo(10);
    }

    @Override
    protected void onDataReceived(MarketUSEntity entity) {
        // Stored first, so click handlers read this response from now on.
        this.marketEntity = entity;
        if (!TextUtils.isEmpty(entity.getNotice())) {
            activityButton.setVisibility(View.VISIBLE);
            activityTitle.setText(entity.getNotice());
            if (!TextUtils.isEmpty(entity.getNoticeGoText())) {
                moreActivityText.setText(entity.getNoticeGoText());
            }
        } else {
            activityButton.setVisibility(View.GONE);
        }
        // Both footers show the same label: the level 1 source text when getHasLevel1 is 1, and
        // the normal source text otherwise.
        if (marketEntity != null && marketEntity.getHasLevel1()== 1) {
            firstFooterLevelText.setText(getResources().getString(R.string.source_level1));
            secondFooterLevelText.setText(getResources().getString(R.string.source_level1));
        } else {
            firstFooterLevelText.setText(getResources().getString(R.string.source_normal));
            secondFooterLevelText.setText(getResources().getString(R.string.source_normal));

        }
        // Counts and chart change only when the distribution is present; otherwise the previous
        // values stay.
        MarketUpDownEntity downDistribution = entity.getUpdowndistribution();
        if (downDistribution != null) {
            downAmountText.setText(downDistribution.getDownnumstr());
            upAmountText.setText(downDistribution.getUpnumstr());
            flatAmountText.setText(downDistribution.getEqualnumstr());
            List<MarketUpDownEntity.MarketUpDownInfo> list = downDistribution.getList();
            showBarData(lineChart, list);
        }

        List<MarketIndexInfo> indexinfo = entity.getIndexinfo();
        // setMarketType returns the item, so it is passed straight to the binder. Cards beyond the
        // list size are not hidden and keep earlier content.
        if (!StringUtils2.isEmpty(indexinfo)) {
            if (indexinfo.size() >= 1) {
                bindIndexItem(indexinfo.get(0).setMarketType(1), indexView1);
            }
            if (indexinfo.size() >= 2) {
                bindIndexItem(indexinfo.get(1).setMarketType(1), indexView2);
            }
            if (indexinfo.size() >= 3) {
                bindIndexItem(indexinfo.get(2).setMarketType(1), indexView3);
            }
        }

        MarketUpDownEntity updowndistribution = entity.getUpdowndistribution();

        List<MarketOptionlist> iconList = entity.getIconlist();
        // A null or empty list leaves every icon as it was; otherwise icons past the list size are
        // hidden. For example, a size of 2 shows icons 1 and 2 and hides 3 and 4.
        if (!StringUtils2.isEmpty(iconList)) {
            if (iconList.size() >= 1) {
                iconView1.setVisibility(View.VISIBLE);
                bindOptionItem(iconList.get(0), iconView1);
            } else {
                iconView1.setVisibility(View.GONE);
            }

            if (iconList.size() >= 2) {
                iconView2.setVisibility(View.VISIBLE);
                bindOptionItem(iconList.get(1), iconView2);
            } else {
                iconView2.setVisibility(View.GONE);
            }

            if (iconList.size() >= 3) {
                iconView3.setVisibility(View.VISIBLE);
                bindOptionItem(iconList.get(2), iconView3);
            } else {
                iconView3.setVisibility(View.GONE);
            }
            if (iconList.size() >= 4) {
                iconView4.setVisibility(View.VISIBLE);
                bindOptionItem(iconList.get(3), iconView4);
            } else {
                iconView4.setVisibility(View.GONE);
            }

        }

        List<MarketHotlists> hotlists = entity.getHotlists();
        if (!StringUtils2.isEmpty(hotlists)) {
            // Only types 9, 5 and 7 are counted, because other types continue before the counter.
            // For types [9, 2, 5, 7, 9], the second 9 is never read: 2 is skipped and the loop
            // stops after 7.
            int handledHot = 0;
            for (MarketHotlists data : hotlists) {
                List<MarketStock> lists = data.getLists();
                switch (data.getType()) {
                    case 9://概念
                        conceptPlateAdapter.setNewData(takeTopStocks(lists));
                        break;
                    case 5://行业
                        conceptIndustryAdapter.setNewData(takeTopStocks(lists));
                        break;
                    case 7://etf
                        if (!StringUtils2.isEmpty(lists)) {
                            if (lists.size() >= 1) {
                                bindHotStockView(lists.get(0), etfView1);
                            }
                            if (lists.size() >= 2) {
                                bindHotStockView(lists.get(1), etfView2);
                            }
                            if (lists.size() >= 3) {
                                bindHotStockView(lists.get(2), etfView3);
                            }
                        }
                        break;
                    default:
                        continue;
                }
                // only the first three known lists are used
                if (++handledHot >= 3) {
                    break;
                }
            }
        }

        List<MarketInnerStockEntity> innerdata = entity.getLists();
        if (!StringUtils2.isEmpty(innerdata)) {
            // Types 1 and 2 both feed the medium cap list and types 3 and 4 the famous list, with
            // true for the odd type and false for the even one. The loop stops after four matched
            // entries.
            int handledInner = 0;
            for (MarketInnerStockEntity data : innerdata) {
                List<MarketStock> lists = data.getList();
                switch (data.getType()) {
                    case 1://中概股
                        mediumCapAdapter.updateSortData(true, lists);
                        break;
                    case 2://中概股
                        mediumCapAdapter.updateSortData(false, lists);
                        break;
                    case 3://明星股
                        famousStockAdapter.updateSortData(true, lists);
                        break;
                    case 4://明星股
                        famousStockAdapter.updateSortData(false, lists);
                        break;
                    default:
                        continue;
                }
                // only the first four known lists are used
                if (++handledInner >= 4) {
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initView by view id.
        int id = v.getId();
        if (id == R.id.more_item) {
            HotUSETFActivity.startActivity(getContext());
        } else if (id == R.id.more_item_concept) {
            // The concept page maps to page 3 and the industry page to page 1.
            ServiceLocator.getInstance().openPage(conceptViewPager.getCurrentItem() != 0 ? 1 : 3, 1);
        } else if (id == R.id.more_item_pan) {
            // The medium cap tab opens board 1 and the famous tab board 3, each with the direction
            // last set by onSortBy.
            if (panViewPager.getCurrentItem() == 0) {
                openPlateList(1, mediumCapSortDown);
            } else {
                openPlateList(3, famousSortDown);
            }
        } else if (id == R.id.index_1) {
            handleIndexClick(0);
        } else if (id == R.id.index_2) {
            handleIndexClick(1);
        } else if (id == R.id.index_3) {
            handleIndexClick(2);
        } else if (id == R.id.icon_1) {
            handleIconClick(0);
        } else if (id == R.id.icon_2) {
            handleIconClick(1);
        } else if (id == R.id.icon_3) {
            handleIconClick(2);
        } else if (id == R.id.icon_4) {
            handleIconClick(3);
        } else if (id == R.id.us_activity_btn) {
            // Does nothing unless the last entity carries a notice URL.
            if (marketEntity != null && !TextUtils.isEmpty(marketEntity.getNoticeGoUrl())) {
                ServiceLocator.getInstance().openUrl(marketEntity.getNoticeGoUrl());
            }
        } else if (id == R.id.tv_item_quotation_more) {
            openQuotationMore();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Stops the day-trade subscription so no notice update arrives while the fragment is
        // paused.
        if (dayTradeDisposable != null && !dayTradeDisposable.isDisposed()) {
            dayTradeDisposable.dispose();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Applied on each resume; the first colour comes from the skin resources so it follows the
        // current skin, and the second is a fixed red.
        conceptTabLayout.setTabTextColors(
                skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.NNC2_skin),
                getColorValue(R.color.NNC_RED));
        panTabLayout.setTabTextColors(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.NNC2_skin),
                getColorValue(R.color.NNC_RED));

    }

    @Override
    public void onSortBy(int position, boolean check) {
        if (position == 0) {
            // The adapter gets the checked flag directly, while the stored direction is its
            // inverse: checked gives 0 and unchecked gives 1.
            mediumCapSortDown = !check ? 1 : 0;
            mediumCapAdapter.setSortDown(check);
        } else {
            famousSortDown = !check ? 1 : 0;
            famousStockAdapter.setSortDown(check);
        }
    }


    /**
     * Binds one ETF card. The value and rate share one colour derived from the change rate, and
     * each bind replaces the click listener, which opens a list by the stock's subtype.
     */
    private void bindHotStockView(MarketStock stock, View view) {
        TextView stockName, stockLable, leftValue, rightValue;

        stockName = view.findViewById(R.id.stock_name);
        stockLable = view.findViewById(R.id.stock_lable);
        leftValue = view.findViewById(R.id.stock_left_value);
        rightValue = view.findViewById(R.id.stock_right_value);

        stockName.setText(stock.getPlatename());
        stockLable.setText(stock.getStockname());
        // Shows the current value with its sign removed by stripSign.
        leftValue.setText(StockFormatter.stripSign(stock.getNowv()));
        rightValue.setText(stock.getUpdatedownrate());

        int textColor = StockFormatter.getRiseFallColorSuspend(stock.getUpdatedownrate());

        leftValue.setTextColor(textColor);
        rightValue.setTextColor(textColor);

        view.setOnClickListener(v -> {
            ServiceLocator.getInstance().openTypeList(stock.getSubtype());
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (dayTradeDisposable != null && !dayTradeDisposable.isDisposed()) {
            dayTradeDisposable.dispose();
        }
        fetchDayTrade().compose(RxTransformers.<DayTradeEntity>retryWithDelayAndPredicate(pageSize, new Predicate<DayTradeEntity>() {
            @Override
            public boolean test(DayTradeEntity dayTradeEntity) throws Exception {
                return false;
            }
        })).compose(RxTransformers.<DayTradeEntity>applyIoMainSchedulers()).subscribe(dayTradeDisposable = new ErrorHandleObserver<DayTradeEntity>() {
            @Override
            public void onNext(DayTradeEntity dayTradeEntity) {
                // Only the first interaction entry is shown; a null or empty list hides the
                // notice.
                if (dayTradeEntity != null && dayTradeEntity.getInteractionlist() != null && dayTradeEntity.getInteractionlist().size() > 0) {
                    DayTradeEntity.InteractionlistBean listBean = dayTradeEntity.getInteractionlist().get(0);
                    // Returns without touching the layout while no context has been attached.
                    if (attachedContext == null) {
                        return;
                    }
                    // Hidden only when all three fields are empty; if any one has text, the notice
                    // is shown.
                    if (TextUtils.isEmpty(listBean.getUserId()) && TextUtils.isEmpty(listBean.getStockName()) && TextUtils.isEmpty(listBean.getUpdownRate())) {
                        dayTradeLayout.setVisibility(View.GONE);
                    } else {
                        dayTradeLayout.setVisibility(View.VISIBLE);
                        showDayTradeNotice(listBean);
                    }
                } else {
                    dayTradeLayout.setVisibility(View.GONE);
                }
            }


            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onError(ResponeThrowable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Jumps to the top without animation; needs initView to have run so the scroll view is set.
     */
    public void resetScroll() {
        scrollView.scrollTo(0, 0);
    }
}

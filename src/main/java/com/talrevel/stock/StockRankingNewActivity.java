/*
 * Shows one ranked list of stocks or funds, chosen by the marketType and type read from
 * initRequest. It fetches the list in pages of 20 and shows the rows in a RecyclerView. Tapping a
 * row opens that instrument through RequestManager2. After initData sets up the screen, getData
 * picks one request builder and queues an ActivityRequestContext. updateViewData then parses the
 * reply into the matching data class and replaces or extends an adapter's list, depending on
 * pageIndex. The same marketType/type branches recur in itemClick and onBindViewHolder, so the row
 * class cast there matches what the parser stored; sortDirection is shared by requests, arrow and
 * titles.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.HKHotETFListData;
import com.talrevel.stock.data.entity.HKStockRankingData;
import com.talrevel.stock.data.entity.HKUSTransactionRankingDta;
import com.talrevel.stock.data.entity.HotIndustrySpecificData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockListByPlateidData;
import com.talrevel.stock.data.entity.USStockRankingData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Uses inherited members such as initRequest, titleNameView, mainTitleLayout, recyclerView and
 * adapter, and fills in the base class hooks for layout, refresh, paging, item clicks and response
 * handling.
 */
public class StockRankingNewActivity extends SystemBasicRecyclerActivity {
    /**
     * Page number sent as "page", starting at 0. In updateViewData a value of 0 replaces the list
     * and calls setStart, while any value above 0 appends the rows. pullDownRefresh resets it and
     * pullUpRefresh increments it.
     */
    private int pageIndex = 0;//分页
    /**
     * Sent as "pagesize" with every request, so each page asks for 20 rows.
     */
    private int pageSize = 20;

    /**
     * Holds every list kind except marketType 0 types 1 to 4, which go to etfAdapter. Both
     * adapters are built in initData, but only one is wrapped into the recycler adapter.
     */
    private StockListAdapter stockAdapter;//简单封装适配器
    private EtfListAdapter etfAdapter;

    /**
     * Set only from marketType 1 replies. It is true when the reply's JSON has hasLevel1 equal to
     * 0, and it sets the default visibility of the isDelay marker in those rows.
     */
    private boolean hasLevel1 = false;

    LinearLayout rootLayout;
    TextView stockNameView;
    /**
     * Header that toggles the sort when clicked and carries the direction arrow. Some replies
     * replace its text with their own column label.
     */
    TextView upOrDownView;
    TextView subtitleView;



    /**
     * Sent as "plateid" by the requests for marketType 0 types 0 and 5 and marketType 1 type 5.
     */
    String plateId;//板块id

    String mainTitle;//title

    /**
     * Sent as "dir". A value of 0 shows the down arrow and turns 跌 into 涨 in titles; 1 shows the
     * up arrow and does the reverse.
     */
    private  int sortDirection = 0;//上涨还是下跌

    /**
     * Together with marketType, selects the request, the parser, the adapter, the row binding and
     * the click target. getData handles types 0 to 12 for marketType 0, and types 1 to 5 and 8 for
     * marketType 1.
     */
    private int type = 0;//type

    /**
     * Only 0 and 1 are branched on. With any other value getData queues nothing and no row branch
     * binds.
     */
    private int marketType;//沪深港美

    /**
     * A value of -1 means no subtype. requestHkUsPlate then leaves "subtype" out, while
     * requestTypeWithSubtype sends it as is, giving "-1".
     */
    private int subType = -1;//子类型

    private List<HotIndustrySpecificData.HotlistsBean> hotList = new ArrayList<>();

    /**
     * 条目点击
     */
    private void openHotIndustryItem(List<HotIndustrySpecificData.HotlistsBean.ListsBean> info, int pos) {
        // The list must hold hot-industry rows, which stockAdapter has for type 0 or 5. Appending
        // "" turns each value into a String, and a null becomes "null". The market number goes out
        // twice: mapped through MarketTypeUtil.getMarketId, and as the raw string.
        HotIndustrySpecificData.HotlistsBean.ListsBean stock = info.get(pos);
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(stock.getHotdetailedmarket() + ""), stock.getHotinnercode() + "", stock.getHotcode(), stock.getHotcodename(), stock.getHotdetailedmarket() + "", stock.getSeltype(), stock.getSelid());

    }
    /**
     * Rows from the HK ranking parse for marketType 0, types 6 to 11. It passes the same seven
     * arguments, in the same order, as the other openers.
     */
    private void openHkStockItem(List<HKStockRankingData.ListsBeanX.ListsBean> info, int pos) {
        HKStockRankingData.ListsBeanX.ListsBean stock = info.get(pos);
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(stock.getMarket() + ""), stock.getInnercode() + "", stock.getStockcode(), stock.getStockname(), stock.getMarket() + "", stock.getSeltype(), stock.getSelid());
    }
    /**
     * Rows from the US ranking parse, used for marketType 1 when type is neither 5 nor 8.
     */
    private void openUsStockItem(List<USStockRankingData.ListsBeanX.ListsBean> info, int pos) {
        USStockRankingData.ListsBeanX.ListsBean stock = info.get(pos);
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(stock.getMarket() + ""), stock.getInnercode() + "", stock.getStockcode(), stock.getStockname(), stock.getMarket() + "", stock.getSeltype(), stock.getSelid());
    }

    /**
     * Movement-list rows that handleTransactionResult stores, for marketType 0 type 12 and
     * marketType 1 type 8.
     */
    private void openHkUsTransactionItem(List<HKUSTransactionRankingDta.ChangelistBean> info, int pos) {
        HKUSTransactionRankingDta.ChangelistBean stock = info.get(pos);
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(stock.getMarket() + ""), stock.getInnercode() + "", stock.getStockcode(), stock.getStockname(), stock.getMarket() + "", stock.getSeltype(), stock.getSelid());
    }

    private void openStockListItem(List<StockListByPlateidData.ListBean> info, int pos) {
        StockListByPlateidData.ListBean stock = info.get(pos);
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(stock.getMarket() + ""), stock.getInnercode() + "", stock.getStockcode(), stock.getStockname(), stock.getMarket() + "", stock.getSeltype(), stock.getSelid());
    }

    /**
     * ETF rows read from etfAdapter, for marketType 0 types 1 to 4.
     */
    private void openHkEtfItem(List<HKHotETFListData.HotlistsBean.ListsBean> info, int pos) {
        HKHotETFListData.HotlistsBean.ListsBean stock = info.get(pos);
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(stock.getMarket() + ""), stock.getInnercode() + "", stock.getStockcode(), stock.getStockname(), stock.getMarket() + "", stock.getSeltype(), stock.getSelid());
    }



    /**
     * 初始化
     */
    private void initData() {
        // Without initRequest the fields keep their defaults: marketType 0, type 0, sortDirection
        // 0, subType -1 and a null plateId. The screen then requests the plate stock list.
        if(initRequest!= null){
            plateId = initRequest.getPlateid();
            mainTitle = initRequest.getMainTitleName();
            sortDirection = initRequest.getSortType();
            type = initRequest.getType();
            marketType = initRequest.getHKOrUS();
            subType = initRequest.getSubtype();
        }

        // The title passed in shows until a first-page reply sets a title of its own.
        titleNameView.setText(mainTitle);
        stockNameView = findViewById(R.id.stock_name);

        upOrDownView = findViewById(R.id.up_or_down_tv);
        // Flips the direction, redraws the arrow and requests again. pageIndex is not changed
        // here.
        upOrDownView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                toggleSortDirection();
                getData();
            }
        });
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        stockAdapter = new StockListAdapter(StockRankingNewActivity.this);
        etfAdapter = new  EtfListAdapter(StockRankingNewActivity.this);
        // The adapter choice must agree with updateViewData, onBindViewHolder and itemClick. For
        // marketType 0, types 0, 5 and 6 to 12 use stockAdapter; type 0 matches the first test
        // before type < 5 is checked, so only types 1 to 4 get etfAdapter.
        if (marketType == 0) {
            if (0 == type || 5 == type || (type > 5 && type < 13)) {
                adapter = new LRecyclerViewAdapter(stockAdapter);
            } else if (type < 5) {
                adapter = new LRecyclerViewAdapter(etfAdapter);
            }
        } else if (1 == marketType) {
            adapter = new LRecyclerViewAdapter(stockAdapter);
        }
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        // Paging through pullUpRefresh depends on the base class, since load-more is switched off
        // on the view here.
        recyclerView.setLoadMoreEnabled(false);

        //设置首次箭头
        updateSortArrow();
    }

    /**
     * Used for marketType 0 types 6 to 11, and sends the screen's type unchanged. Request ID 408
     * is shared with the subtype and type 12 requests, so updateViewData tells their replies apart
     * by type, not by tag.
     */
    private void requestByType() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", type + ""));
        params.add(new KeyValueData("dir", sortDirection + ""));
        params.add(new KeyValueData("page", pageIndex + ""));
        params.add(new KeyValueData("pagesize", pageSize + ""));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(408);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * marketType 0 type 4 becomes "type" 2 with "subtype" 4. Types 1 to 3 follow the same mapping
     * in their own methods, for example type 3 gives type=2, subtype=3, request ID 408.
     */
    private void requestSubtype4() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", "2"));
        params.add(new KeyValueData("subtype", "4"));
        params.add(new KeyValueData("dir", sortDirection + ""));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("page", pageIndex + ""));
        params.add(new KeyValueData("pagesize", pageSize + ""));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(408);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Same layout as requestSubtype4, with subtype 3.
     */
    private void requestSubtype3() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", "2"));
        params.add(new KeyValueData("subtype", "3"));
        params.add(new KeyValueData("dir", sortDirection + ""));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("page", pageIndex + ""));
        params.add(new KeyValueData("pagesize", pageSize + ""));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(408);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Same layout as requestSubtype4, with subtype 2.
     */
    private void requestSubtype2() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", "2"));
        params.add(new KeyValueData("subtype", "2"));
        params.add(new KeyValueData("dir", sortDirection + ""));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("page", pageIndex + ""));
        params.add(new KeyValueData("pagesize", pageSize + ""));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(408);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * For marketType 0 type 0. It sends "type" 4 with the plate id and is the only request using
     * ID 855; the reply is parsed as HotIndustrySpecificData.
     */
    private void requestPlateStocks() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", "4"));
        params.add(new KeyValueData("plateid", plateId));
        params.add(new KeyValueData("dir", sortDirection + ""));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("page", pageIndex + ""));
        params.add(new KeyValueData("pagesize", pageSize + ""));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(855);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Same layout as requestSubtype4, with subtype 1.
     */
    private void requestSubtype1() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", "2"));
        params.add(new KeyValueData("subtype", "1"));
        params.add(new KeyValueData("dir", sortDirection + ""));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("page", pageIndex + ""));
        params.add(new KeyValueData("pagesize", pageSize + ""));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(408);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }


    /**
     * Called from getData only for marketType 0 type 5, so the ID is 482 there. A marketType of 1
     * would give 483, and any other value leaves the ID unset. Unlike requestPlateStocks, plateId
     * + "" sends the text "null" when no plate id was given.
     */
    private void requestPlateRanking() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("plateid", plateId + ""));
        list.add(new KeyValueData("dir", sortDirection + ""));
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("page", pageIndex + ""));
        list.add(new KeyValueData("pagesize", pageSize + ""));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        if (marketType == 0) {
            activityRequestContext.setRequestID(482);
        } else if (1 == marketType) {
            activityRequestContext.setRequestID(483);
        }
        activityRequestContext.setKeyValueDatas(list);
        addRequestToRequestCache(activityRequestContext);

    }

    /**
     * For marketType 0 type 12. The reply is handled by handleTransactionResult.
     */
    private void requestTypeWithSubtype() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", type + ""));
        params.add(new KeyValueData("dir", sortDirection + ""));
        params.add(new KeyValueData("subtype", subType + ""));
        params.add(new KeyValueData("page", pageIndex + ""));
        params.add(new KeyValueData("pagesize", pageSize + ""));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(408);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * For marketType 1 type 5. It always sends type "5" with the plate id under ID 1001, and the
     * reply is parsed as HotIndustrySpecificData.
     */
    private void requestType5Plate() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", "5"));
        params.add(new KeyValueData("plateid", plateId));
        params.add(new KeyValueData("dir", sortDirection + ""));
        params.add(new KeyValueData("page", pageIndex + ""));
        params.add(new KeyValueData("pagesize", pageSize + ""));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(1001);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * For marketType 1 types 1 to 4 and 8. For example, type 3 with subType -1 sends type=3, dir,
     * page, pagesize and usertoken under ID 1001.
     */
    private void requestHkUsPlate() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", type + ""));
        if (-1 != subType) {
            params.add(new KeyValueData("subtype", subType + ""));
        }
        // Type 8, the movement list, goes out under 467 and its reply is handled by
        // handleTransactionResult. The other types use 1001 and are parsed as US rankings.
        if (8 == type) {
            requestContext.setRequestID(467);
        } else {
            requestContext.setRequestID(1001);
        }
        params.add(new KeyValueData("dir", sortDirection + ""));
        params.add(new KeyValueData("page", pageIndex + ""));
        params.add(new KeyValueData("pagesize", pageSize + ""));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void itemClick(int index) {
        // index is the row's position in the adapter's list. These branches mirror the parsing in
        // updateViewData. StockListAdapter extends the raw RecyclerListBaseAdapter, so a wrong
        // branch is not caught at compile time and fails with a ClassCastException when the row is
        // read.
        if (marketType == 0) {
            if (0 == type || 5 == type) {
                openHotIndustryItem(stockAdapter.getmDataList(), index);
            } else if (type < 5) {
                openHkEtfItem(etfAdapter.getDataList(), index);
            } else if (type > 5 && type < 12) {
                openHkStockItem(stockAdapter.getmDataList(), index);
            } else if (12 == type) {
                openHkUsTransactionItem(stockAdapter.getmDataList(), index);
            }

        } else if (1 == marketType) {
            if (8 == type) {
                //港美股异动
                openHkUsTransactionItem(stockAdapter.getmDataList(), index);
            } else if (5 == type) {
                openHotIndustryItem(stockAdapter.getmDataList(), index);
            } else {
                openUsStockItem(stockAdapter.getmDataList(), index);
            }
        }
    }


    /**
     * Row views from shhkah_stock_shhk_item, shared by both adapters. rootView is kept so that
     * onBindViewHolder can look up the isDelay marker again.
     */
    class StockViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        private final TextView nameCodeView;

        private final TextView priceView;

        private final TextView changeView;

        private final TextView codeView;

        private final TextView delayView;

        public StockViewHolder(View view) {
            super(view);
            rootView = view;
            nameCodeView = view.findViewById(R.id.name_code_tv);
            priceView = view.findViewById(R.id.best_new_price_tv);
            changeView = view.findViewById(R.id.up_down_value_tv);
            codeView = view.findViewById(R.id.code_value_tv);
            delayView = view.findViewById(R.id.isDelay);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // initData must run before refreshData. getData branches on the marketType and type that
        // initData loads, and the reply handler writes into the adapters that initData creates.
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.hot_industry_specific_layout);
    }

    @Override
    protected void pullDownRefresh() {
        // Going back to page 0 makes the next reply replace the list and call setStart instead of
        // appending.
        pageIndex = 0;
        getData();
    }

    @Override
    protected void pullUpRefresh() {
        // Moves to the next page, so the reply is appended. Like pullDownRefresh, this ends in
        // getData.
        pageIndex++;
        refreshData();
    }

    @Override
    protected void refreshData() {
        getData();
    }

    /**
     * 请求
     */
    protected void getData() {
        // Dispatch table. For example, marketType 0 type 3 calls requestSubtype3, and marketType 1
        // type 8 calls requestHkUsPlate with ID 467. Any pair not listed queues nothing, and the
        // list keeps what it holds.
        if (marketType == 0) {
            switch (type) {
                case 0:
                    //板块个股排行榜
                    requestPlateStocks();
                    break;
                case 1:
                    requestSubtype1();
                    break;
                case 2:
                    requestSubtype2();
                    break;
                case 3:
                    requestSubtype3();
                    break;
                case 4:
                    requestSubtype4();
                    break;
                case 5:
                    requestPlateRanking();
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    requestByType();
                    break;
                case 12:
                    requestTypeWithSubtype();
                    break;
            }


        } else if (1 == marketType) {
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 8:
                    requestHkUsPlate();
                    break;
                case 5:
                    requestType5Plate();
                    break;
            }
        }
    }

    @Override
    protected void updateViewData(int tag, String result) {
        super.updateViewData(tag, result);
        try {
            setList();
            // Only replies carrying one of the request IDs set above are parsed; other tags stop
            // after the base class handling.
            if (tag == 408 || tag == 855 || tag == 1001 || tag == 467
                    || tag == 482 || tag == 483) {
                if (marketType == 0) {
                    if (0 == type || 5 == type) {
                        HotIndustrySpecificData data = CommonResolver.fromJson4(result, HotIndustrySpecificData.class);
                        // Only the first group in hotlists is used. A missing group, or one with
                        // no rows, counts as the end of the data and calls setEnd, on any page.
                        if (data != null && data.getHotlists() != null && data.getHotlists().size() > 0 && data.getHotlists().get(0) != null
                                && data.getHotlists().get(0).getLists() != null && data.getHotlists().get(0).getLists().size() > 0) {
                            // Later pages append to the rows. The first page resets paging with
                            // setStart, takes the plate name as title and replaces the rows.
                            if (pageIndex > 0) {
                                stockAdapter.addAll(data.getHotlists().get(0).getLists());
                            } else {
                                setStart();
                                titleNameView.setText(localizeTitleSign(data.getHotlists().get(0).getPlatename()));
                                stockAdapter.setDataList(data.getHotlists().get(0).getLists());
                            }
                        } else {
                            setEnd();
                        }
                    } else if (type < 5) {
                        HKHotETFListData data = CommonResolver.fromJson4(result, HKHotETFListData.class);
                        if (data != null && data.getHotlists() != null && data.getHotlists().size() > 0 && data.getHotlists().get(0) != null
                                && data.getHotlists().get(0).getLists() != null && data.getHotlists().get(0).getLists().size() > 0) {
                            if (pageIndex > 0) {
                                etfAdapter.addAll(data.getHotlists().get(0).getLists());
                            } else {
                                setStart();
                                // For ETF lists the header label comes from the reply's
                                // reservedtype, which matches the reserved value each row shows.
                                upOrDownView.setText(data.getHotlists().get(0).getReservedtype());
                                titleNameView.setText(localizeTitleSign(data.getHotlists().get(0).getTitle()));
                                etfAdapter.setDataList(data.getHotlists().get(0).getLists());
                            }
                        } else {
                            setEnd();
                        }


                    } else if (type > 5 && type < 12) {
                        HKStockRankingData data = CommonResolver.fromJson4(result, HKStockRankingData.class);
                        if (data != null && data.getLists() != null && data.getLists().size() > 0 && data.getLists().get(0) != null
                                && data.getLists().get(0).getLists() != null && data.getLists().get(0).getLists().size() > 0) {
                            // Types 8 and 11 show turnover instead of the change rate in their
                            // rows, so the header says 成交额. This label is set on every page,
                            // before the page check.
                            if (8 == type || 11 == type) {
                                upOrDownView.setText("成交额");
                            }
                            if (pageIndex > 0) {
                                stockAdapter.addAll(data.getLists().get(0).getLists());
                            } else {
                                setStart();
                                titleNameView.setText(localizeTitleSign(data.getLists().get(0).getListname()));
                                stockAdapter.setDataList(data.getLists().get(0).getLists());
                            }
                        } else {
                            setEnd();
                        }
                    } else if (12 == type) {
                        handleTransactionResult(result);
                    }
                } else if (1 == marketType) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // For example, {"hasLevel1":0} gives true, while 1 or a missing key gives
                        // false. If the text does not parse, the previous value stays and the
                        // typed parsing below still runs.
                        hasLevel1 = json.optInt("hasLevel1", 1) == 0;
                    } catch (Exception e) {

                    }
                    if (8 == type) {
                        handleTransactionResult(result);
                    } else if (5 == type) {
                        HotIndustrySpecificData data = CommonResolver.fromJson4(result, HotIndustrySpecificData.class);
                        if (data != null && data.getHotlists() != null && data.getHotlists().size() > 0 && data.getHotlists().get(0) != null
                                && data.getHotlists().get(0).getLists() != null && data.getHotlists().get(0).getLists().size() > 0) {
                            if (pageIndex > 0) {
                                stockAdapter.addAll(data.getHotlists().get(0).getLists());
                            } else {
                                setStart();
                                titleNameView.setText(localizeTitleSign(data.getHotlists().get(0).getPlatename()));
                                stockAdapter.setDataList(data.getHotlists().get(0).getLists());
                            }
                        } else {
                            setEnd();
                        }


                    } else {
                        // The remaining marketType 1 types, 1 to 4, are read as US rankings,
                        // titled from the first group's title.
                        USStockRankingData data = CommonResolver.fromJson4(result, USStockRankingData.class);
                        if (data != null && data.getLists() != null && data.getLists().size() > 0 && data.getLists().get(0) != null
                                && data.getLists().get(0).getLists() != null && data.getLists().get(0).getLists().size() > 0) {
                            if (pageIndex > 0) {
                                stockAdapter.addAll(data.getLists().get(0).getLists());
                            } else {
                                setStart();
                                titleNameView.setText(localizeTitleSign(data.getLists().get(0).getTitle()));
                                stockAdapter.setDataList(data.getLists().get(0).getLists());
                            }
                        } else {
                            setEnd();
                        }
                    }

                }

            }

        } catch (Exception e) {
            // Any exception, such as a null title reaching localizeTitleSign, ends this update
            // where it happened. Only the stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * 简单封装适配器
     */
    private class StockListAdapter extends RecyclerListBaseAdapter {

        private LayoutInflater inflater;

        public StockListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // mContext is the inherited field that onCreateViewHolder inflates from.
            mContext = context;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row kind uses the same layout and StockViewHolder, so the list kinds differ
            // only in how onBindViewHolder fills the views.
            return new StockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_shhk_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (marketType == 0) {
                // The row class cast in each branch must match the parse chosen in updateViewData
                // for the same marketType and type.
                if (type > 5 && type < 12) {
                    HKStockRankingData.ListsBeanX.ListsBean info = (HKStockRankingData.ListsBeanX.ListsBean) mDataList.get(position);
                    StockViewHolder stockHolder = (StockViewHolder) holder;
                    stockHolder.nameCodeView.setText(info.getStockname());
                    // The font size comes from StockDisplayUtils.textWidthLevel, applied to the
                    // name itself.
                    stockHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(info.getStockname()));
                    stockHolder.priceView.setText(StockDisplayUtils.stripSignSafe(info.getNowv()));
                    // Types 8 and 11 show turnover and leave its colour alone. The other types
                    // show the change rate, coloured by its value.
                    if (8 == type || 11 == type) {
                        stockHolder.changeView.setText(info.getLitotalvaluetrade());
                    } else {
                        stockHolder.changeView.setText(info.getUpdownrate());
                        stockHolder.changeView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getUpdownrate()));
                    }

                    stockHolder.codeView.setText(info.getStockcode());
                    stockHolder.priceView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getNowv()));
                } else if (type == 0 || 5 == type) {
                    HotIndustrySpecificData.HotlistsBean.ListsBean info = (HotIndustrySpecificData.HotlistsBean.ListsBean) mDataList.get(position);
                    StockViewHolder stockHolder = (StockViewHolder) holder;
                    stockHolder.nameCodeView.setText(info.getHotcodename());
                    stockHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(info.getHotcodename()));
                    stockHolder.priceView.setText(StockDisplayUtils.stripSignSafe(info.getHotcodeprice()));
                    stockHolder.changeView.setText(info.getHotcodeupdownrate());
                    stockHolder.codeView.setText(info.getHotcode());
                    stockHolder.priceView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getHotcodeprice()));
                    stockHolder.changeView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getHotcodeupdownrate()));
                    // Only hot-industry rows of marketType 0 carry a per-row delay flag; a value
                    // of 1 shows the marker.
                    stockHolder.delayView.setVisibility(info.getIsDelay() == 1 ? View.VISIBLE : View.GONE);
                } else if (12 == type) {
                    HKUSTransactionRankingDta.ChangelistBean info = (HKUSTransactionRankingDta.ChangelistBean) mDataList.get(position);
                    StockViewHolder stockHolder = (StockViewHolder) holder;
                    stockHolder.nameCodeView.setText(info.getStockname());
                    stockHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(info.getStockname()));
                    stockHolder.priceView.setText(StockDisplayUtils.stripSignSafe(info.getNowv()));
                    stockHolder.changeView.setText(info.getSelectvalue());
                    stockHolder.codeView.setText(info.getStockcode());
                    stockHolder.priceView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getNowv()));
                    stockHolder.changeView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getSelectvalue()));
                }

            } else if (1 == marketType) {
                StockViewHolder stockHolder = (StockViewHolder) holder;
                try {
                    // For marketType 1, every row first takes the marker visibility from
                    // hasLevel1. Any failure in the lookup is ignored, and the row still binds.
                    stockHolder.rootView.findViewById(R.id.isDelay).setVisibility(hasLevel1 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {

                }
                if (8 == type) {
                    HKUSTransactionRankingDta.ChangelistBean info = (HKUSTransactionRankingDta.ChangelistBean) mDataList.get(position);
                    stockHolder.nameCodeView.setText(info.getStockname());
                    stockHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(info.getStockname()));
                    stockHolder.priceView.setText(StockDisplayUtils.stripSignSafe(info.getNowv()));
                    stockHolder.changeView.setText(info.getSelectvalue());
                    stockHolder.codeView.setText(info.getStockcode());
                    stockHolder.priceView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getNowv()));
                    stockHolder.changeView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getSelectvalue()));
                    // Movement rows then override that default with their own isDelay flag.
                    stockHolder.rootView.findViewById(R.id.isDelay).setVisibility(info.getIsDelay() == 1 ? View.VISIBLE : View.GONE);
                } else if (5 == type) {
                    HotIndustrySpecificData.HotlistsBean.ListsBean info = (HotIndustrySpecificData.HotlistsBean.ListsBean) mDataList.get(position);
                    stockHolder.nameCodeView.setText(info.getHotcodename());
                    stockHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(info.getHotcodename()));
                    stockHolder.priceView.setText(StockDisplayUtils.stripSignSafe(info.getHotcodeprice()));
                    stockHolder.changeView.setText(info.getHotcodeupdownrate());
                    stockHolder.codeView.setText(info.getHotcode());
                    stockHolder.priceView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getHotcodeprice()));
                    stockHolder.changeView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getHotcodeupdownrate()));
                } else {
                    // The fallback for marketType 1 types 1 to 4, matching the USStockRankingData
                    // parse.
                    USStockRankingData.ListsBeanX.ListsBean info = (USStockRankingData.ListsBeanX.ListsBean) mDataList.get(position);
                    stockHolder.nameCodeView.setText(info.getStockname());
                    stockHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(info.getStockname()));
                    stockHolder.priceView.setText(StockDisplayUtils.stripSignSafe(info.getNowv()));
                    stockHolder.changeView.setText(info.getUpdownrate());
                    stockHolder.codeView.setText(info.getStockcode());
                    stockHolder.priceView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getNowv()));
                    stockHolder.changeView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getUpdownrate()));
                }

            }
        }
    }

    //切换排序方向
    protected void toggleSortDirection() {
        // Any value other than 0 becomes 0, and 0 becomes 1. Callers request again afterwards, as
        // the header click does.
        sortDirection = sortDirection == 0 ? 1 : 0;
        updateSortArrow();
    }

    //刷新箭头
    private void updateSortArrow() {
        Drawable arrowDrawable = sortDirection == 0 ?
                getResources().getDrawable(R.drawable.market_arrow_down_blue) :
                getResources().getDrawable(R.drawable.market_arrow_up_blue);
        // setCompoundDrawables draws the drawable within its existing bounds, so they are set to
        // its minimum size; without them the arrow would have zero size. The arrow sits to the
        // right of the text.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        upOrDownView.setCompoundDrawables(null, null, arrowDrawable, null);
    }

    //处理异动数据
    private void handleTransactionResult(String result) {
        HKUSTransactionRankingDta data = CommonResolver.fromJson4(result, HKUSTransactionRankingDta.class);
        // A null or empty changelist counts as the end of the data and calls setEnd, on any page.
        if (data != null && data.getChangelist() != null && data.getChangelist().size() > 0) {
            if (pageIndex > 0) {
                stockAdapter.addAll(data.getChangelist());
            } else {
                setStart();
                // The header label and the title come from the reply only on the first page.
                upOrDownView.setText(data.getSubtitle());
                titleNameView.setText(localizeTitleSign(data.getTitle()));
                stockAdapter.setDataList(data.getChangelist());
            }
        } else {
            setEnd();
        }
    }

    //处理标题符号
    private String localizeTitleSign(String title) {
        // For example, with direction 0 the title 跌幅榜 becomes 涨幅榜, and with direction 1 it goes
        // back. Every occurrence is replaced, and other direction values leave the title
        // unchanged. A null title throws, which ends the caller's update.
        String localized = title;
        if (sortDirection == 0) {
            localized = title.replace("跌", "涨");
        } else if (1 == sortDirection) {
            localized = title.replace("涨", "跌");
        }
        return localized;
    }





    /**
     * Typed by its row class, so mDataList.get needs no cast here. This adapter only ever holds
     * ETF rows.
     */
    private class EtfListAdapter extends RecyclerListBaseAdapter<HKHotETFListData.HotlistsBean.ListsBean> {
        private LayoutInflater inflater;

        public EtfListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_shhk_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            HKHotETFListData.HotlistsBean.ListsBean info = mDataList.get(position);
            StockViewHolder stockHolder = (StockViewHolder) holder;
            stockHolder.nameCodeView.setText(info.getStockname());
            stockHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(info.getStockname()));
            stockHolder.priceView.setText(StockDisplayUtils.stripSignSafe(info.getNowv()));
            // The change column shows the reserved value, coloured by it, under the reservedtype
            // header that updateViewData sets.
            stockHolder.changeView.setText(info.getReserved());
            stockHolder.codeView.setText(info.getStockcode() + "");
            stockHolder.priceView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getNowv()));
            stockHolder.changeView.setTextColor(StockDisplayUtils.colorForChangeVariant(info.getReserved()));
        }
    }
}

/*
 * Shows one hot-stock list whose source is chosen once from the launching request's type. Type 0
 * asks for the list with request ID 400, and types 1 and 2 ask for keyed lists (type 5 and type 6)
 * with IDs 408 and 410. Each request is queued through addRequestToRequestCache with the current
 * page, page size and direction. The reply comes back through updateViewData, which parses it into
 * the matching data class and either replaces or appends the adapter's rows. The same requestType
 * then decides how HotStockAdapter casts and binds each row and which detail opener a click uses.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.HKUSHotStockData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TradeForeignData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门股票
 */
public class HotStockActivity extends SystemBasicRecyclerActivity {

    /**
     * Inner adapter that initData wraps in the shared LRecyclerViewAdapter; its data list is also
     * what item clicks index into.
     */
    private HotStockAdapter adapter6;
    private int requestType = 0;    //列表类型，取自 initRequest 的 type：0、1、2

    /**
     * Zero-based page sent with every request; pull-down resets it to 0 and pull-up increments it,
     * and updateViewData replaces the rows on page 0 and appends them on any later page.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * Direction sent as dir with every request; nothing in this class changes it from 0.
     */
    private int dir = 0;

    private List<TradeForeignData.ListBean> listItems = new ArrayList<>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.hot_stock_activit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initData();
        refreshData();
    }

    /**
     * 初始化标题、列表类型和列表
     */
    private void initData() {
        titleNameView.setText("热门股票");

        // Without a launching request the type keeps its default of 0, so the 400 list is loaded.
        if (this.initRequest != null) {
            requestType = this.initRequest.getType();
        }

        recyclerView.setFocusableInTouchMode(false);
        adapter6 = new HotStockAdapter(this);
        adapter = new LRecyclerViewAdapter(adapter6);

        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Load-more is switched off here, while the page field and the append branch in
        // updateViewData still handle a pull-up if one runs.
        recyclerView.setLoadMoreEnabled(false);
    }


    @Override
    protected void pullDownRefresh() {
        page = 0;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        page++;
        refreshData();
    }

    @Override
    protected void refreshData() {
        // A requestType outside 0 to 2 matches no case, so no request is queued and the list stays
        // empty.
        switch (requestType) {
            case 0:
                requestHotList();
                break;
            case 1:
                requestHkHotList();
                break;
            case 2:
                requestUsHotList();
                break;
        }
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        setList();
        // Refreshing is stopped before the reply is parsed, so the indicator ends even when the
        // reply is empty or cannot be parsed.
        stopRefresh("0");
        if (requestID == 400) {
            TradeForeignData data = CommonResolver.fromJson4(resultStr, TradeForeignData.class);
            // A null result, a missing list or an empty list calls setEnd and leaves the current
            // rows in place; for example a pull-up from page 0 sends page 1, and 20 rows coming
            // back are added after the first 20, while an empty page only calls setEnd.
            if (data != null && data.hotList != null && data.hotList.size() > 0) {
                if (page > 0) {
                    setList();
                    adapter6.addAll(data.hotList);
                } else {
                    setList();
                    adapter6.setDataList(data.hotList);
                }
            } else {
                setEnd();
            }
        } else if (requestID == 408 || requestID == 410) {
            HKUSHotStockData data = CommonResolver.fromJson4(resultStr, HKUSHotStockData.class);
            // Only the first entry of hotlists is read; each check runs before the next
            // dereference, so an empty outer list or a null inner list falls through to setEnd
            // instead of throwing.
            if (data != null && data.getHotlists() != null && data.getHotlists().size() > 0 && data.getHotlists().get(0).getLists() != null && data.getHotlists().get(0).getLists().size() > 0) {
                if (page > 0) {
                    setList();
                    adapter6.addAll(data.getHotlists().get(0).getLists());
                } else {
                    setList();
                    adapter6.setDataList(data.getHotlists().get(0).getLists());
                }
            } else {
                setEnd();
            }
        }
    }


    /**
     * 请求热门数据（requestID 400）
     */
    private void requestHotList() {
        // This request carries dir, page and pageSize as typed fields of the context rather than
        // as key-value pairs.
        ActivityRequestContext rc = new ActivityRequestContext();
        rc.setRequestID(400);
        rc.setDir(dir);
        rc.setPage(page);
        rc.setPageSize(pageSize);
        this.addRequestToRequestCache(rc);
    }


    /**
     * 请求热门列表（type 5，requestID 408）
     */
    private void requestHkHotList() {
        // Every parameter is sent as a string pair, and usertoken is read from UserSessionManager
        // each time a page is requested.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("type", "5"));
        list.add(new KeyValueData("dir", dir + ""));
        list.add(new KeyValueData("page", page + ""));
        list.add(new KeyValueData("pagesize", pageSize + ""));
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));

        ActivityRequestContext rc = new ActivityRequestContext();
        rc.setRequestID(408);
        rc.setKeyValueDatas(list);
        this.addRequestToRequestCache(rc);
    }


    /**
     * 请求热门列表（type 6，requestID 410）
     */
    private void requestUsHotList() {
        // Same parameters as the 408 request except type 6; its reply is parsed with the same
        // HKUSHotStockData shape.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("type", "6"));
        list.add(new KeyValueData("dir", dir + ""));
        list.add(new KeyValueData("page", page + ""));
        list.add(new KeyValueData("pagesize", pageSize + ""));
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));

        ActivityRequestContext rc = new ActivityRequestContext();
        rc.setRequestID(410);
        rc.setKeyValueDatas(list);
        this.addRequestToRequestCache(rc);
    }

    /**
     * position indexes the adapter's current rows, which must be TradeForeignData.ListBean
     * objects, as they are when requestType is 0.
     */
    private void openMarketStockDetail(List<TradeForeignData.ListBean> listItems, int position) {
        TradeForeignData.ListBean data = listItems.get(position);
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(data.market), data.innercode, data.stockcode, data.stockname, data.market, data.seltype, data.selid);
    }

    private void openHkUsStockDetail(List<HKUSHotStockData.HotlistsBean.ListsBean> listItems, int position) {
        HKUSHotStockData.HotlistsBean.ListsBean info = listItems.get(position);
        // Market and inner code are turned into text by concatenation before the market lookup and
        // the open call.
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId("" + info.getMarket()), "" + info.getInnercode(), info.getStockcode(), info.getStockname(), "" + info.getMarket(), info.getSeltype(), info.getSelid());
    }

    @Override
    protected void itemClick(int position) {
        // The adapter keeps a single untyped list, so the branch taken here must match the type
        // its rows were loaded under; types 1 and 2 share one bean class.
        switch (requestType) {
            case 0:
                openMarketStockDetail(adapter6.getmDataList(), position);
                break;
            case 1:
            case 2:
                openHkUsStockDetail(adapter6.getmDataList(), position);
                break;
        }
    }

    /**
     * Holds the seven text views of one item_hot_stock row; the market label is a TextView filled
     * by StockDisplayUtils.setMarketLabel.
     */
    class HotStockViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView marketImage;
        private final TextView stockNameView;
        private final TextView industryView;
        private final TextView longRecReasonView;
        private final TextView nowPriceView;
        private final TextView upDownRateView;
        private final TextView rangTitleView;

        public HotStockViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            marketImage = (TextView) itemView.findViewById(R.id.tv_hotstock_marketimg);
            stockNameView = (TextView) itemView.findViewById(R.id.tv_hotstock_stockname);
            industryView = (TextView) itemView.findViewById(R.id.tv_hotstock_industry);
            longRecReasonView = (TextView) itemView.findViewById(R.id.tv_hotstock_longrecreason);
            nowPriceView = (TextView) itemView.findViewById(R.id.tv_hotstock_now);
            upDownRateView = (TextView) itemView.findViewById(R.id.tv_hotstock_updownrate);
            rangTitleView = (TextView) itemView.findViewById(R.id.rangtitle);
        }
    }


    private class HotStockAdapter extends RecyclerListBaseAdapter {

        public HotStockAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new HotStockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hot_stock, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Rows are cast by the current requestType, so the list must hold that type's bean
            // class or the cast throws.
            if (requestType == 0) {
                TradeForeignData.ListBean item = (TradeForeignData.ListBean) mDataList.get(position);
                HotStockViewHolder myHolder = (HotStockViewHolder) holder;
                StockDisplayUtils.setMarketLabel(item.market, myHolder.marketImage);
                myHolder.stockNameView.setText(item.stockname);
                myHolder.industryView.setText(item.introinfo);
                myHolder.longRecReasonView.setText(item.longrecreason);
                myHolder.rangTitleView.setText(item.rangtitle);
                myHolder.upDownRateView.setText(item.rangupdownrate);
                // The price is shown with its sign stripped, while both its color and the rate's
                // color come from the range change rate, so the two always match.
                myHolder.nowPriceView.setText(StockDisplayUtils.stripSignSafe(item.nowv));
                myHolder.upDownRateView.setTextColor(StockDisplayUtils.colorForChangeVariant(item.rangupdownrate));
                myHolder.nowPriceView.setTextColor(StockDisplayUtils.colorForChangeVariant(item.rangupdownrate));
            } else if (1 == requestType || 2 == requestType) {
                HKUSHotStockData.HotlistsBean.ListsBean item = (HKUSHotStockData.HotlistsBean.ListsBean) mDataList.get(position);
                HotStockViewHolder myHolder = (HotStockViewHolder) holder;
                // The market value is appended to an empty string to pass it as text to
                // setMarketLabel.
                StockDisplayUtils.setMarketLabel(item.getMarket() + "", myHolder.marketImage);
                myHolder.stockNameView.setText(item.getStockname());
                myHolder.industryView.setText(item.getIntroinfo());
                myHolder.longRecReasonView.setText(item.getLongrecreason());
                myHolder.rangTitleView.setText(item.getRangtitle());
                myHolder.upDownRateView.setText(item.getRangupdownrate());
                myHolder.nowPriceView.setText(StockDisplayUtils.stripSignSafe(item.getNowv()));
                myHolder.upDownRateView.setTextColor(StockDisplayUtils.colorForChangeVariant(item.getRangupdownrate()));
                myHolder.nowPriceView.setTextColor(StockDisplayUtils.colorForChangeVariant(item.getRangupdownrate()));

            }
        }
    }
}

/*
 * Shows a paged list of newly listed stocks with pull-to-refresh and load-more.
 * `requestNewStockList` queues request 702 for one page of 20 rows, and `updateViewData` parses
 * the response into `SubNewStockData`. Depending on `pageIndex`, the response either replaces the
 * adapter rows or is appended to them. `pageIndex` is shared state: load-more raises it, while
 * refresh and resume reset it to 1. Failed load-more rolls it back. Setup happens in
 * `onFirstVisible`, which must run before `onFragmentResume` or `updateViewData` use `adapter`.
 * Tapping a row opens that stock's detail page.
 */
package com.talrevel.stock.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SubNewStockData;
import com.talrevel.stock.data.entity.SubNewStockData.StockData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder;
import com.talrevel.stock.ui.component.LoadMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SubNewStockFragment extends BaseLazyLoadFragment implements OnRefreshListener {

    @BindView(com.talrevel.stock.R.id.stickHeader)
    ConstraintLayout stickHeader;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.talrevel.stock.R.id.subTitle3)
    TextView subTitle3;
    private SubNewStockAdapter adapter;
    List<StockData> stockList = new ArrayList<>();
    /**
     * Page number of the request last sent. It starts at 1 and only `loadNextPage` raises it.
     */
    private int pageIndex = 1;

    /**
     * The increment happens before the request, so a failed page is undone by the decrement in
     * `updateViewData`.
     */
    private void loadNextPage() {
        pageIndex++;
        requestNewStockList(pageIndex);
    }

    public static SubNewStockFragment newInstance() {
        final Bundle bundle = new Bundle();
        final SubNewStockFragment fragment = new SubNewStockFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends the user token or device id with page size 20 and the 1-based page number; the
     * response returns through `updateViewData` with case id 702.
     */
    public void requestNewStockList(int index) {
        super.requestData();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(702);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("pageSize", 20));
        keyValueDatas.add(new KeyValueData("pageIndex", index));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected int getLayoutId() {
        return com.talrevel.stock.R.layout.fragment_subnew_stock;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The adapter, load-more view and refresh listener are all wired before the first request,
        // so the page 1 response has an adapter to fill.
        recyclerView.addItemDecoration(new ItemDecorationBuilder(getContext()).build());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubNewStockAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreView());
        // The adapter calls this when the list is scrolled near its end, and `loadNextPage` moves
        // to the next page.
        adapter.setOnLoadMoreListener(() -> this.loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        setTipView(recyclerView);
        getTipsHelper().showLoading(true);
        requestNewStockList(1);
        subTitle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();
                builder.append("衡量打新收益的指标:")
                        .append("\n")
                        .append("\n")
                        .append("沪市申购(中签)单位：1000股")
                        .append("\n")
                        .append("深市(含创业板)申购(中签)单位:500股")
                        .append("\n")
                        .append("\n")
                        .append("每中一签获利:")
                        .append("\n")
                        .append("开板前:(股票当前价-发行价)*申购单位")
                        .append("\n").append("开板后:(开板日最高价-发行价)*申购单位");
                // The dialog explains the profit-per-lot formula. For example, a Shanghai lot of
                // 1000 shares issued at 10.00 and now at 12.50 gains (12.50 - 10.00) * 1000 =
                // 2500.
                CustomDialog normalDialog = new CustomDialog(baseActivity, new CustomDialog.Builder(new Handler(), false, "每中一签获利", new SpannableString(builder.toString())).setCancelable2(true));
                normalDialog.show();
            }
        });
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // stockList holds only the last response's page, not every loaded row, so the adapter's
        // rows decide whether page 1 is reloaded.
        if (adapter.getData().isEmpty()) {
            pageIndex = 1;
            requestNewStockList(pageIndex);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-to-refresh always restarts from page 1, and the response then replaces all rows.
        pageIndex = 1;
        requestNewStockList(pageIndex);
    }

    @Override
    public void updateViewData(int caseId, String result, String tag) {
        if (caseId == 702) {
            // The refresh indicator is stopped on every 702 response, including a failed parse.
            refreshLayout.finishRefresh();
            SubNewStockData subNewStockData = CommonResolver.fromJson4(result, SubNewStockData.class);
            if (subNewStockData != null) {
                // The field is overwritten with only this response's rows.
                stockList = subNewStockData.getList();
                if (!CommonUtils.isListEmpty(stockList)) {
                    if (getTipsHelper() != null) {
                        getTipsHelper().hideTips();
                    }
                    // The branch depends on `pageIndex` when the response arrives: above 1 the
                    // rows are appended, at 1 they replace the list.
                    if (pageIndex > 1) {
                        adapter.loadMoreComplete();
                        adapter.addData(stockList);
                    } else {
                        adapter.replaceData(stockList);
                        adapter.loadMoreComplete();
                    }
                } else {
                    // An empty page marks the end of the data, so load-more is not triggered
                    // again.
                    adapter.loadMoreEnd(false);
                }
                // The empty tip appears only when the adapter holds no rows at all, not merely
                // when this page was empty.
                if (adapter.getData().isEmpty()) {
                    getTipsHelper().showEmpty();
                }
            } else if (pageIndex > 1) {
                pageIndex--;
                adapter.loadMoreFail();
            }
        }
    }

    private class SubNewStockAdapter extends BaseQuickAdapter<SubNewStockData.StockData, BaseViewHolder> {

        public SubNewStockAdapter() {
            super(com.talrevel.stock.R.layout.item_subnew_stock);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockData item) {
            helper.setText(com.talrevel.stock.R.id.stockName, item.getStockname());
            helper.setText(com.talrevel.stock.R.id.tv_stock_code, item.getTradingcode());
            helper.setText(R.id.tv_value1_price, item.getListingprice());//发行价
            helper.setText(com.talrevel.stock.R.id.tv_value2_date, item.getListingdate());
            helper.setText(R.id.tv_value3_profit, item.getProfitpershare());
            helper.setText(R.id.tv_value4_consecutive_days, item.getConsecutivedays());
            // An `isopenlimit` value of 0 shows the state label; any other value hides it and
            // removes it from the layout.
            if (item.getIsopenlimit() == 0) {
                helper.setVisible(com.talrevel.stock.R.id.tv_value4_state, true);
            } else {
                helper.setGone(com.talrevel.stock.R.id.tv_value4_state, false);
            }
            TextView tv = helper.getView(com.talrevel.stock.R.id.tv_market_img);
            // The market badge colour is C13 only when `htmarket` is "0"; "1", null or any other
            // value gives C12.
            int color = "1".equals(item.getHtmarket()) ? com.talrevel.stock.R.color.C12 : "0".equals(item.getHtmarket()) ? com.talrevel.stock.R.color.C13 : com.talrevel.stock.R.color.C12;
            tv.setTextColor(baseActivity.getResColor(color));
            ((GradientDrawable) tv.getBackground()).setStroke(1, baseActivity.getResColor(color));
            ((GradientDrawable) tv.getBackground()).setColor(baseActivity.getResColor(com.talrevel.stock.R.color.transparent));
            ((GradientDrawable) tv.getBackground()).setCornerRadius(1);
            tv.setText(item.getMarket());
            // The row's data object is stored as the view tag so the shared click listener can
            // recover it.
            helper.itemView.setTag(item);
            helper.itemView.setOnClickListener(new ItemClickListener());
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Resolves the market id from the row's market string and opens the fund or stock page
            // with the row's identifiers.
            StockData stock = (StockData) v.getTag();
            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock.getStockmarket()), stock.getInnercode(), stock.getTradingcode(), stock.getStockname(), stock.getStockmarket());
        }
    }
}

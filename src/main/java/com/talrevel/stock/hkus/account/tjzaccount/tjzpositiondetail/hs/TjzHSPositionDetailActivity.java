/*
 * Shows one holding's detail for the A-share account, with the same flow as the fund-account
 * screen. The market and symbol extras feed getData, which asks the presenter for position detail.
 * The reply rebuilds the shared item list as a summary row, plus a header and the detail records
 * when there are any. The same request runs again on pull-to-refresh. The detail-row tap passes 2
 * as the last argument when it opens the order detail screen.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.daytrade.entity.MultiHeaderEntity;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.adapter.TjzHSPositionDetailAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.bean.TjzHSPositionDetailBean;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.contract.PositionDetailPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.contract.PositionDetailView;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.presenter.PositionDetailPresenterImpl;
import com.talrevel.stock.hkus.account.tjzaccount.view.TjzEntrustDetailActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TjzHSPositionDetailActivity extends SystemBasicSubActivity implements PositionDetailView, View.OnClickListener, OnRefreshListener {

    /**
     * Keys shared by openSelf, which writes the extras, and initData, which reads them.
     */
    private static final String DETAIL_MARKET_KEY = "detailmarket";
    private static final String SYMBOL_KEY = "symbol";

    private ImageView backButton;
    private ImageView shareButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private TjzHSPositionDetailAdapter adapter;
    private MultiHeaderEntity headerEntity;

    /**
     * Holds the latest non-null reply; the summary-row tap reads it and does nothing while it is
     * still null.
     */
    TjzHSPositionDetailBean.DataBean detailData;

    /**
     * Results return through updatePositionDetail on success or showErrView on failure.
     */
    private PositionDetailPresenter presenter = new PositionDetailPresenterImpl(this);

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    /**
     * May become null if the intent lacks the extra; safeString guards the value when the request
     * is sent.
     */
    private String detailMarket = "";

    private String symbol = "";

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_tjz_hs_position_detail);
    }

    @Override
    protected void refreshData() {

    }

    private void getData() {
        // The single place the request is built, used by both first load and refresh; the account
        // id comes from getAStockFullAccountId.
        presenter.requestPositionDetail(CommonUtils.safeString(detailMarket), symbol, StockUtils.getAStockFullAccountId());
    }

    private void initData() {
        if (getIntent() != null) {
            detailMarket = getIntent().getExtras().getString(DETAIL_MARKET_KEY);
            symbol = getIntent().getExtras().getString(SYMBOL_KEY);
        }
        // This screen only refreshes from the top; loading more is turned off.
        refreshLayout.setEnableLoadMore(false);
        // Closed later by hideLoading in either callback.
        showLoadingDialog();
        getData();
    }

    private void initView() {
        backButton = findViewById(R.id.iv_tjz_position_detail_back);
        shareButton = findViewById(R.id.iv_tjz_position_detail_share);
        refreshLayout = findViewById(R.id.refresh_tjz_position_detail);
        recyclerView = findViewById(R.id.rv_tjz_position_detail);
    }

    private void finishRefresh() {
        // Guards against a callback that arrives before the view lookup.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    public static void openSelf(Context context, String detailMarket, String symbol) {
        Intent intent = new Intent(context, TjzHSPositionDetailActivity.class);
        // NEW_TASK is added so a non-Activity context can start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DETAIL_MARKET_KEY, detailMarket);
        intent.putExtra(SYMBOL_KEY, symbol);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tjz_position_detail_back:
                finish();
                break;
            case R.id.iv_tjz_position_detail_share:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before listeners are bound and data is loaded, as both rely on them.
        initView();
        bindListeners();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TjzHSPositionDetailAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap opens the quote page only for type 0 rows and only once detailData is set.
                if (items.get(position).getItemType() == 0) {
                    if (detailData != null) {
                        // MarketTypeUtil turns the detail market, as a string, into the market id
                        // passed as the first argument.
                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(String.valueOf(detailData.getDetailMarket())),
                                String.valueOf(detailData.getInnerCode()),
                                detailData.getSymbol(), detailData.getStockName(), String.valueOf(detailData.getDetailMarket()));
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any failure from the casts or list access is caught and printed, so a tap on an
                // unexpected row is ignored.
                try {
                    switch (view.getId()) {
                        case R.id.detailTV:
                            String entrustNo = ((TjzHSPositionDetailBean.DataBean.DetailsBean) ((TjzHSPositionDetailAdapter) adapter).getData().get(position)).getOrderNo();
                            int isAnPan = ((TjzHSPositionDetailBean.DataBean.DetailsBean) ((TjzHSPositionDetailAdapter) adapter).getData().get(position)).getIsAnPan();
                            // Opens the order detail for that record's order number and isAnPan
                            // flag, with 2 as the final argument.
                            TjzEntrustDetailActivity.startActivity(TjzHSPositionDetailActivity.this, entrustNo, isAnPan, 2);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public void showErrView(int tag) {
        // The list is left as it was; the dialog and refresh spinner are closed.
        hideLoading();
        finishRefresh();
    }

    @Override
    public void updatePositionDetail(TjzHSPositionDetailBean.DataBean data) {
        hideLoading();
        finishRefresh();
        // With a null reply nothing is rebuilt, but notifyDataSetChanged still runs.
        if (data != null) {
            detailData = data;
            items.clear();
            // Example: two detail records yield [data, header, d1, d2], four rows; an empty or
            // missing list yields only [data].
            items.add(data);
            if (!CommonUtils.isListEmpty(data.getDetails())) {
                // The header object is built lazily once and added again on each rebuild.
                if (headerEntity == null) {
                    headerEntity = new MultiHeaderEntity("", 0, 1);
                }
                items.add(headerEntity);
                items.addAll(data.getDetails());
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

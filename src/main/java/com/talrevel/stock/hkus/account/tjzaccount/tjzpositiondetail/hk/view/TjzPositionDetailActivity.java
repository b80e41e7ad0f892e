/*
 * Shows the detail of one holding in the fund account. The market and symbol arrive as intent
 * extras and go to the presenter, which answers through updatePositionDetail or showErrView. On a
 * non-null reply the shared item list is rebuilt as a summary row (the reply itself), then, if
 * there are detail records, one header row followed by those records, and the adapter is notified.
 * Pull-to-refresh repeats the same request. onCreate must find the views before binding listeners
 * and loading data, since both use those fields.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hk.view;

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
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.hk.contract.HkPositionDetailPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.hk.contract.HkPositionDetailView;
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.hk.presenter.HkPositionDetailPresenterImpl;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hk.adapter.TjzPositionDetailAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hk.bean.TjzPositionDetailBean;
import com.talrevel.stock.hkus.account.tjzaccount.view.TjzEntrustDetailActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TjzPositionDetailActivity extends SystemBasicSubActivity implements HkPositionDetailView, View.OnClickListener, OnRefreshListener {

    /**
     * Extra keys written by openSelf and read back in initData; both sides must use the same
     * strings.
     */
    private static final String DETAIL_MARKET_KEY = "detailmarket";
    private static final String SYMBOL_KEY = "symbol";

    private ImageView backButton;
    private ImageView shareButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private TjzPositionDetailAdapter adapter;
    private MultiHeaderEntity headerEntity;

    /**
     * Last non-null reply, kept so a tap on the summary row can open the stock page; null until
     * the first reply arrives.
     */
    TjzPositionDetailBean.DataBean detailData;

    /**
     * Created with this screen as its view, so its results come back through updatePositionDetail
     * or showErrView.
     */
    private HkPositionDetailPresenter presenter = new HkPositionDetailPresenterImpl(this);

    /**
     * The adapter holds this same list object, so updatePositionDetail changes it in place and
     * then notifies; assigning a new list would leave the adapter showing the old one.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    /**
     * Starts empty but is replaced by the extra's value, which is null when the extra is absent;
     * safeString is applied when the request is built.
     */
    private String detailMarket = "";

    private String symbol = "";

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_tjz_position_detail);
    }

    @Override
    protected void refreshData() {

    }

    private void initData() {
        if (getIntent() != null) {
            detailMarket = getIntent().getExtras().getString(DETAIL_MARKET_KEY);
            symbol = getIntent().getExtras().getString(SYMBOL_KEY);
        }
        // Only pull-to-refresh is used; there is no paging, so loading more is switched off.
        refreshLayout.setEnableLoadMore(false);
        // The dialog is closed by either updatePositionDetail or showErrView, whichever the
        // presenter calls.
        showLoadingDialog();
        // The account id comes from getFullFundAccountId2; onRefresh sends the same three
        // arguments.
        presenter.requestPositionDetail(CommonUtils.safeString(detailMarket), symbol, StockUtils.getFullFundAccountId2());
    }

    private void initView() {
        backButton = findViewById(R.id.iv_tjz_position_detail_back);
        shareButton = findViewById(R.id.iv_tjz_position_detail_share);
        refreshLayout = findViewById(R.id.refresh_tjz_position_detail);
        recyclerView = findViewById(R.id.rv_tjz_position_detail);
    }

    /**
     * The null check covers a presenter callback arriving before initView has set the field.
     */
    private void finishRefresh() {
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
        Intent intent = new Intent(context, TjzPositionDetailActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an Activity.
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
        // initView runs first because bindListeners and initData both dereference the views it
        // finds.
        initView();
        bindListeners();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TjzPositionDetailAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows whose item type is 0 react to a plain tap, and only after a reply has
                // filled detailData.
                if (items.get(position).getItemType() == 0) {
                    if (detailData != null) {
                        // The market id is derived from the detail market's string form, which is
                        // also passed as the last argument together with the inner code, symbol
                        // and name.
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
                // The casts assume the tapped row is a DetailsBean; any exception, such as a cast
                // or index failure, is printed and the tap does nothing.
                try {
                    switch (view.getId()) {
                        case R.id.detailTV:
                            String entrustNo = ((TjzPositionDetailBean.DataBean.DetailsBean) ((TjzPositionDetailAdapter) adapter).getData().get(position)).getOrderNo();
                            int isAnPan = ((TjzPositionDetailBean.DataBean.DetailsBean) ((TjzPositionDetailAdapter) adapter).getData().get(position)).getIsAnPan();
                            // The order number and isAnPan flag go to the order detail screen,
                            // with 0 as the final argument.
                            TjzEntrustDetailActivity.startActivity(TjzPositionDetailActivity.this, entrustNo, isAnPan, 0);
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
        // The loading dialog is not shown again; finishRefresh stops the spinner when the reply or
        // error arrives.
        presenter.requestPositionDetail(CommonUtils.safeString(detailMarket), symbol, StockUtils.getFullFundAccountId2());
    }

    @Override
    public void showErrView(int tag) {
        // On error the list keeps whatever it showed before; only the indicators are closed.
        hideLoading();
        finishRefresh();
    }

    @Override
    public void updatePositionDetail(TjzPositionDetailBean.DataBean data) {
        hideLoading();
        finishRefresh();
        // A null reply leaves detailData and the list unchanged, though the adapter is still
        // notified.
        if (data != null) {
            detailData = data;
            // For a reply with three detail records the list becomes [data, header, d1, d2, d3],
            // five rows; with no records it is just [data].
            items.clear();
            items.add(data);
            if (!CommonUtils.isListEmpty(data.getDetails())) {
                // One header entity is created on the first reply that has records and reused on
                // every later refresh.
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

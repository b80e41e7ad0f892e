/*
 * Shows one held stock's position and its trade records. openSelf() starts it with market and
 * symbol extras. onCreate() wires the views, an adapter over the shared items list and the click
 * listeners, then initData() reads the extras, shows a loading dialog and asks the presenter for
 * data. The presenter answers through updatePositionDetail(), which rebuilds items in place and
 * notifies the adapter, or through showErrView(), which only ends the loading states.
 * Pull-to-refresh repeats the same request.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.us.view;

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
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.fragment.daytrade.entity.MultiHeaderEntity;
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.contract.UsPositionDetailPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.contract.UsPositionDetailView;
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.presenter.UsPositionDetailPresenterImpl;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.us.adapter.TjzUSPositionDetailAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.us.bean.TjzUSPositionDetailBean;
import com.talrevel.stock.hkus.account.tjzaccount.view.TjzEntrustDetailActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓详情页
 */
public class TjzUSPositionDetailActivity extends SystemBasicSubActivity implements UsPositionDetailView, View.OnClickListener, OnRefreshListener {
    /**
     * Created with this screen as its view, so results come back through the UsPositionDetailView
     * callbacks below.
     */
    private UsPositionDetailPresenter presenter = new UsPositionDetailPresenterImpl(this);
    private ImageView backBtn;
    private ImageView shareBtn;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TjzUSPositionDetailAdapter adapter;
    /**
     * The same list instance is handed to the adapter and indexed by the item click listener, so
     * it is changed in place and never replaced.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Built for the first response that has records and reused on later refreshes.
     */
    private MultiHeaderEntity headerEntity;

    private static final String EXTRA_DETAIL_MARKET = "detailmarket";
    private static final String EXTRA_SYMBOL = "symbol";
    private String marketType = "";
    private String symbol = "";

    private void getData() {
        // The market extra goes through an int parse and back to text before the request, which
        // also carries the symbol and the user's token.
        presenter.requestPositionDetail(String.valueOf(CommonUtils.parseInt(marketType)), symbol, StockUtils.getUserToken());
    }

    private void initData() {
        // Extras are read only when an intent exists; otherwise the empty defaults are sent.
        if (getIntent() != null) {
            marketType = getIntent().getExtras().getString(EXTRA_DETAIL_MARKET);
            symbol = getIntent().getExtras().getString(EXTRA_SYMBOL);
        }
        // Only pull-to-refresh is enabled. This needs refreshLayout, so initView() must already
        // have run.
        refreshLayout.setEnableLoadMore(false);
        showLoadingDialog();
        getData();
    }

    private void initView() {
        backBtn = findViewById(R.id.iv_tjz_position_detail_back);
        shareBtn = findViewById(R.id.iv_tjz_position_detail_share);
        refreshLayout = findViewById(R.id.refresh_tjz_position_detail);
        recyclerView = findViewById(R.id.rv_tjz_position_detail);

    }

    /**
     * 加载完成
     */
    private void finishRefresh() {
        // Ends the pull-to-refresh animation; called on both success and error.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void bindListeners() {
        // The share button gets this listener too, but onClick acts only on the back button's id.
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    public static void openSelf(Context context, String detailMarket, String symbol) {
        Intent intent = new Intent(context, TjzUSPositionDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_DETAIL_MARKET, detailMarket);
        intent.putExtra(EXTRA_SYMBOL, symbol);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_tjz_position_detail_back) {
            finish();
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before listeners are bound and before initData() uses refreshLayout.
        // The adapter is set before the request so the response has something to notify.
        initView();
        bindListeners();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TjzUSPositionDetailAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the items list, which is the adapter's data, and only the
                // summary row reacts.
                switch (items.get(position).getItemType()) {
                    case TjzUSPositionDetailAdapter.TYPE_TOP:
                        // positionDetail is null until the first successful response, so a tap
                        // before then does nothing.
                        if (positionDetail != null){
                            RequestManager2.openFundOrStock(MarketTypeUtil.parseMarket(String.valueOf(positionDetail.getDetailMarket())),
                                    String.valueOf(positionDetail.getInnerCode()),
                                    positionDetail.getSymbol(),
                                    positionDetail.getStockName(),
                                    String.valueOf(positionDetail.getDetailMarket()));
                        }
                        break;
                    default:
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is read from the adapter's data and cast to a record bean. Its
                // order number and isAnPan flag are passed on with a fixed 1, and any exception
                // while reading or opening is only printed.
                try {
                    switch (view.getId()) {
                        case R.id.detailTV:
                            String orderNo = ((TjzUSPositionDetailBean.DataBean.DetailsBean) ((TjzUSPositionDetailAdapter) adapter).getData().get(position)).getOrderNo();
                            int isAnPan = ((TjzUSPositionDetailBean.DataBean.DetailsBean) ((TjzUSPositionDetailAdapter) adapter).getData().get(position)).getIsAnPan();
                            TjzEntrustDetailActivity.startActivity(TjzUSPositionDetailActivity.this, orderNo, isAnPan, 1);
                            break;
                        default:
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_tjz_us_position_detail);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Refresh repeats the first request with the same market and symbol and a newly read
        // token.
        getData();
    }

    @Override
    public void showErrView(int tag) {
        // On error both loading states end and the list keeps what it showed before.
        hideLoading();
        finishRefresh();
    }

    /**
     * Latest summary bean, kept for the summary row's click handler.
     */
    TjzUSPositionDetailBean.DataBean positionDetail;

    @Override
    public void updatePositionDetail(TjzUSPositionDetailBean.DataBean dataBean) {
        // The list is rebuilt as the summary row, then the title row and all records only when
        // records exist; for example, 3 records give 5 items and none give 1. A null result leaves
        // the old items but still notifies the adapter.
        hideLoading();
        finishRefresh();
        if (dataBean != null) {
            positionDetail = dataBean;
            items.clear();
            items.add(dataBean);
            if (!CommonUtils.isEmpty(dataBean.getDetails())) {
                if (headerEntity == null) {
                    headerEntity = new MultiHeaderEntity("", 0, TjzUSPositionDetailAdapter.TYPE_TITLE);
                }
                items.add(headerEntity);
                items.addAll(dataBean.getDetails());
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}

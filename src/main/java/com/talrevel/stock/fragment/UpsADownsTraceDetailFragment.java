/*
 * Shows one tab of a rise/fall stock tracking list in a RecyclerView, with pull-to-refresh and a
 * sort toggle on the rate header. newInstance stores listType. onFirstVisible rereads it, picks
 * the starting sort arrow and order, builds the list, and makes the first request. Each request
 * 647 carries type and order and is tagged with listType. updateViewData accepts a reply only when
 * its message equals that tag, so tabs sharing the request id take only their own replies. Tapping
 * the header flips sortOrder and requests again. Tapping a row opens the stock page, and each
 * accepted reply passes its update time to the hosting UpsADownsTraceDetailActivity.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.UpsADownsTraceDetailActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UpDownTraceDetailData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class UpsADownsTraceDetailFragment extends BaseLazyLoadFragment implements OnRefreshListener {

    /**
     * Bundle key under which newInstance stores the list type and onFirstVisible reads it back.
     */
    public static final String LIST_TYPE_KEY = "LIST_TYPE";

    /**
     * Sent as the "type" request parameter and used as the reply tag. RISE_LIST_TYPE also sets the
     * starting sort to SORT_RISE.
     */
    public static final int RISE_LIST_TYPE = 2;
    public static final int FALL_LIST_TYPE = 1;
    public static final int ALL_LIST_TYPE = 0;

    /**
     * Sent as the "order" request parameter and used to choose the header arrow.
     */
    private static final int SORT_RISE = 0;
    private static final int SORT_FALL = 1;

    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.stickHeader)
    LinearLayout stickHeader;
    @BindView(R.id.upDownRate)
    TextView upDownRate;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private DetailTraceAdapter adapter;

    private int listType;

    /**
     * Public and mutable. It starts as SORT_FALL, onFirstVisible switches it to SORT_RISE for the
     * rise tab only, and toggleSort flips it.
     */
    public int sortOrder = SORT_FALL;

    /**
     * Null until onFirstVisible, which is why updateRefreshTime checks it.
     */
    private UpsADownsTraceDetailActivity activity;


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UpDownTraceDetailData.StocksBean.ListBean stockItem = (UpDownTraceDetailData.StocksBean.ListBean) adapter.getItem(position);
        // Positions with no item are skipped.
        if (stockItem == null) return;
        openStockPage(stockItem);
    }

    private void openStockPage(UpDownTraceDetailData.StocksBean.ListBean stock) {
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock.market),
                stock.innercode, stock.stockcode, stock.stockname,
                stock.market);
    }

    /**
     * listType is set both on the field and in the arguments, and onFirstVisible reads it back
     * from the arguments.
     */
    public static UpsADownsTraceDetailFragment newInstance(int listType) {
        UpsADownsTraceDetailFragment fragment = new UpsADownsTraceDetailFragment();
        Bundle bundle = new Bundle();

        bundle.putInt(LIST_TYPE_KEY, listType);
        fragment.setArguments(bundle);
        fragment.listType = listType;
        return fragment;
    }


    /**
     * The tag is the list type as text. updateViewData compares it with the reply's message to
     * route replies between sibling tabs.
     */
    private void requestTraceList() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(647);
        List<KeyValueData> keyValueDataList = new ArrayList<>(3);
        keyValueDataList.add(new KeyValueData("type", listType));
        keyValueDataList.add(new KeyValueData("order", sortOrder));
        requestContext.setTag(String.valueOf(listType));
        requestContext.setKeyValueDatas(keyValueDataList);
        requestContext.setFragmentRequest(true);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ups_downs_trace_detail;
    }

    private void updateSortIcon(int sortMode) {
        switch (sortMode) {
            case SORT_RISE:
                upDownRate.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.rise_img), null);
                break;
            case SORT_FALL:
                upDownRate.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.fall_img), null);
                break;
            default:
                upDownRate.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.fall_img), null);
                break;
        }

    }

    private void toggleSort(int perMode) {
        // sortOrder must be updated before requestData, because requestTraceList reads it when
        // building the "order" parameter. For example, SORT_FALL gives SORT_RISE, then the rise
        // arrow, then a request with order 0.
        sortOrder = nextSortMode(perMode);
        updateSortIcon(sortOrder);
        requestData();
    }

    /**
     * Expects upDownTraceDetailData.data to be non-null; updateViewData only calls it after
     * checking this.
     */
    private void updateRefreshTime(UpDownTraceDetailData upDownTraceDetailData) {
        String refreshTime = upDownTraceDetailData.data.updatetime;
        if (activity != null) {
            activity.setRefreshTime(refreshTime);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The host is expected to be an UpsADownsTraceDetailActivity; any other activity makes
        // this cast throw.
        activity = (UpsADownsTraceDetailActivity) getActivity();
        Bundle arguments = getArguments();
        listType = arguments.getInt(LIST_TYPE_KEY);
        // FALL_LIST_TYPE and ALL_LIST_TYPE keep the default SORT_FALL with the fall arrow.
        if (listType == RISE_LIST_TYPE) {
            upDownRate.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.rise_img), null);
            sortOrder = SORT_RISE;
        } else {
            upDownRate.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.fall_img), null);
        }
        RecyclerView.ItemDecoration itemDecoration = new ItemDecorationBuilder(getContext())
                .listType(1).build();
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManaget = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManaget);
        adapter = new DetailTraceAdapter();
        // Each reply replaces the whole list, so paging is turned off.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, i) -> {
            onItemClick(adapter, view, i);

        });
        refreshLayout.setOnRefreshListener(this);
        // The recycler view becomes the target of the loading and empty tips. The loading tip
        // stays until a reply with data arrives.
        setTipView(recyclerView);
        getTipsHelper().showLoading(true, true);
        requestData();
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestTraceList();
    }

    @Override
    public void requestData() {
        super.requestData();
        requestTraceList();
    }


    @Override
    public void updateViewData(int requestId, String resultStr, String message) {

        if (requestId == 647 && String.valueOf(listType).equals(message)) {
            // The refresh spinner is stopped for every reply for this tab, even one that fails to
            // parse.
            refreshLayout.finishRefresh();


            UpDownTraceDetailData upDownTraceDetailData = com.talrevel.stock.data.resolver.impl.CommonResolver.fromJson4(resultStr, UpDownTraceDetailData.class);
            if (upDownTraceDetailData != null && upDownTraceDetailData.data != null) {
                if (getTipsHelper() != null) {
                    getTipsHelper().hideLoading();
                }

                // replaceData swaps in the new rows in place of the old ones.
                List<UpDownTraceDetailData.StocksBean.ListBean> list = upDownTraceDetailData.data.list;
                adapter.replaceData(list);
                updateRefreshTime(upDownTraceDetailData);
            }

            // When parsing fails, the previous rows stay. The empty tip appears only if no rows
            // were ever loaded, for example when the first reply cannot be parsed.
            if(adapter.getData().isEmpty()) {
                getTipsHelper().showEmpty();
            }

        }


    }

    @OnClick(R.id.upDownRate)
    public void onViewClicked() {
        toggleSort(sortOrder);
    }


    /**
     * SORT_RISE becomes SORT_FALL, SORT_FALL becomes SORT_RISE, and any other value becomes
     * SORT_FALL.
     */
    private int nextSortMode(int perMode) {
        switch (perMode) {
            case SORT_RISE:
                return SORT_FALL;

            case SORT_FALL:
                return SORT_RISE;
            default:
                return SORT_FALL;
        }
    }

    /**
     * Binds one tracked stock per row of layout_detail_trace_item. No click handling is done here;
     * the fragment's item listener handles clicks.
     */
    private static class DetailTraceAdapter extends BaseQuickAdapter<UpDownTraceDetailData.StocksBean.ListBean, BaseViewHolder> {

        public DetailTraceAdapter() {
            super(R.layout.layout_detail_trace_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, UpDownTraceDetailData.StocksBean.ListBean item) {
            helper.setText(R.id.stockName, item.stockname);
            helper.setText(R.id.stockCode, item.stockcode);
            // Price and rate are both coloured from ratedisplay, so they always share one colour.
            helper.setTextColor(R.id.newPrice, StockDisplayUtils.colorForPercent(item.ratedisplay));
            helper.setTextColor(R.id.stockrate, StockDisplayUtils.colorForPercent(item.ratedisplay));

            helper.setText(R.id.newPrice, StockDisplayUtils.stripSignSafe(item.price));
            helper.setText(R.id.stockrate, StockDisplayUtils.formatPercentString(item.ratedisplay, false));


        }
    }
}

/*
 * Shows one paged ranking list of stocks for the page type passed in at creation, and lets the
 * user add a listed stock to the personal stock list. On first visibility it builds the list,
 * registers a broadcast receiver and requests page 1. Replies arrive as RequestResult events on
 * the main thread: request 641 fills or extends the list, and request 30 confirms an add. Tapping
 * the footer text asks for the next page while hasMore is true. A watch-list change, whether from
 * a broadcast or a successful add, sets the matching rows' isStock flag and redraws the list.
 */
package com.talrevel.stock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantReverseItemData;
import com.talrevel.stock.data.entity.QuantReverseResponse;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.event.OptionalCode;
import com.talrevel.stock.event.RequestResult;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuantReverseTabFragment extends BaseLazyLoadRecyclerListFragment {
    /**
     * Registered with the host activity in onFirstVisible for the ACTION_MY_STOCK_UI action.
     */
    private StockStatusReceiver receiver;
    LayoutInflater layoutInflater;
    View noDataLayout;
    /**
     * Inner code of the stock whose add request (ID 30) was last sent. A request-30 reply is
     * ignored while this is null, and on success the rows with this code are marked as added.
     */
    String innerCode;
    private RankListAdapter rankListAdapter;
    /**
     * Read from the "pageType" argument. It is sent as the request type and compared with the
     * reply's type, so a 641 reply carrying a different type is skipped.
     */
    private String pageType;
    /**
     * Page number starting at 1. refreshData resets it to 1 and pullUpRefresh increments it before
     * each request, so onUpdateData replaces the rows on page 1 and appends them on any later
     * page.
     */
    private int pageIndex;
    /**
     * Rows asked for per page. A reply with fewer rows than this ends paging.
     */
    private int pageSize=20;
    private TextView loadMoreView;
    /**
     * Gates the footer tap. setLoadMoreState updates it from the size of each 641 reply.
     */
    boolean hasMore = true;

    /**
     * Does nothing once the last page has been seen, so pageIndex is not pushed past the end.
     */
    private void onLoadMoreClick(View view) {
        if(hasMore){
            pullUpRefresh();
        }
    }

    /**
     * Stores the key under "pageType", which onCreate reads back into pageType.
     */
    public static QuantReverseTabFragment newInstance(String key) {
        QuantReverseTabFragment fragment = new QuantReverseTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString( "pageType", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Queues request 641 through the base class, with the user token (or device), page index, page
     * size and type as parameters. The reply is handled by the EventBus subscriber onUpdateData,
     * not by updateViewData.
     */
    private void requestRankList() {
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDataList.add(new KeyValueData("pageIndex", pageIndex));
        keyValueDataList.add(new KeyValueData("pageSize", pageSize));
        keyValueDataList.add(new KeyValueData("type", pageType));

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(641);
        activityRequestContext.setKeyValueDatas(keyValueDataList);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Makes the footer text visible on every call, even after a single short page, and switches
     * its label between the load-more prompt and the end-of-data message.
     */
    private void setLoadMoreState(boolean _hasMore){
        hasMore = _hasMore;
        loadMoreView.setVisibility(View.VISIBLE);
        if(hasMore){
            loadMoreView.setText("点击加载更多");
        }else{
            loadMoreView.setText("没有更多数据");
        }

    }

    /**
     * Starting again at page 1 makes the next 641 reply replace the adapter data instead of
     * appending to it.
     */
    private void refreshData() {
        pageIndex = 1;
        requestRankList();
    }

    /**
     * True only while the adapter holds no rows.
     */
    public boolean isFirstPage() {
        return rankListAdapter.getItemCount() <= 0;
    }

    /**
     * Scans every row and sets isStock to "1" or "0" on each row whose inner code matches.
     * TextUtils.equals also counts two nulls as a match. The whole list is redrawn once, after the
     * scan.
     */
    public void onStockStatusEvent(OptionalCode optionalCode) {
        for (Object o : this.rankListAdapter.getDataList()) {
            QuantReverseItemData itemData = (QuantReverseItemData) o;
            if (TextUtils.equals(optionalCode.getInnerCode(), itemData.getInnerCode())) {
                if (optionalCode.isOptional()) {
                    itemData.setIsStock("1");
                } else {
                    itemData.setIsStock("0");
                }
            }
        }
        rankListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getString("pageType");
        }
    }

    /**
     * Left empty: this fragment handles its replies in onUpdateData.
     */
    @Override
    public void updateViewData(int requestID, String resultStr, String otherStr) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reverse_fragment;
    }

    @Override
    protected void itemClick(int pos) {
    }

    /**
     * Moves on to the next page and requests it. Because pageIndex is now above 1, the reply is
     * appended.
     */
    @Override
    protected void pullUpRefresh() {
        pageIndex++;
        requestRankList();
    }

    /**
     * Resets the list state through the base class and closes the refresh indicators. No request
     * is sent here.
     */
    @Override
    protected void pullDownRefresh() {
        setList();
        setEnd();
        refreshComplete();
    }

    /**
     * The adapter is created before refreshData because onUpdateData, isFirstPage and
     * onStockStatusEvent all read rankListAdapter.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        recyclerView.setFocusableInTouchMode(false);
        rankListAdapter = new RankListAdapter(rootView.getContext());
        adapter = new LRecyclerViewAdapter(rankListAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The list's own load-more is turned off. Further pages come only from taps on
        // loadMoreView.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        loadMoreView = (TextView) rootView.findViewById(R.id.loadMoreTv);
        loadMoreView.setOnClickListener(view -> onLoadMoreClick(view));
        noDataLayout = getView().findViewById(R.id.no_data_layout);

        // Rows learn of stock-list changes made elsewhere through this broadcast, which
        // StockStatusReceiver turns into onStockStatusEvent calls.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MY_STOCK_UI");
        receiver = new StockStatusReceiver();
        getActivity().registerReceiver(receiver, intentFilter);
        refreshData();
        disablePullRefresh();
    }

    /**
     * Registered only between onStart and onStop, so request replies that arrive while the
     * fragment is stopped are not delivered to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every reply first ends the load and refresh indicators, whatever its request ID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateData(RequestResult requestResult) {
        setEnd();
        refreshComplete();
        // Request 30 is the add-stock reply. It is skipped when no add is pending or the list was
        // never built.
        if (requestResult.getRequestId() == 30) {
            if (innerCode == null || rankListAdapter == null) {
                return;
            }
            CommonData statusResult = CommonResolver.parseStatusResult(requestResult.getResultStr());
            if (statusResult == null) {
                return;
            }
            // On success the code is recorded locally, a toast is shown, and every row with the
            // pending inner code is marked "1", so its add icon changes on redraw.
            if (statusResult.isSuccessBoo()) {
                MyStockManager.recordStockCode(innerCode, 0);
                ToastTool.showToast("已添加至自选");
                for (Object o : rankListAdapter.getDataList()) {
                    QuantReverseItemData itemData = (QuantReverseItemData) o;
                    if (innerCode.equals(itemData.getInnerCode())) {
                        itemData.setIsStock("1");
                    }
                }
                rankListAdapter.notifyDataSetChanged();
                return;
            }
            // On failure the server's info text is shown and the list is left unchanged.
            ToastTool.showToast(statusResult.getInfo());
            return;
        }
        // Any other reply is parsed as a ranking response. If parsing returns null, the list is
        // left unchanged.
        final QuantReverseResponse baseResponse = CommonResolver.fromJson4(requestResult.getResultStr(), QuantReverseResponse.class);
        if (baseResponse == null) {
            return;
        }
        // Both the request ID and this tab's pageType must match. Every started instance
        // registered on the bus receives each RequestResult, so this filter keeps one tab's page
        // out of another.
        if (pageType.equals(baseResponse.getType()) && requestResult.getRequestId() == 641) {
            // On page 1 an empty or null list shows the no-data layout. Otherwise the rows replace
            // the old ones. With pageSize 20, a reply of 12 rows sets hasMore to false and a reply
            // of 20 rows sets it to true.
            if (pageIndex == 1) {
                List<QuantReverseItemData> rankList = baseResponse.getRankList();
                if (CommonUtils.isListEmpty(rankList)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    if(rankList.size() < pageSize){
                        setLoadMoreState(false);
                    }else{
                        setLoadMoreState(true);
                    }
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    rankListAdapter.setDataList(rankList);
                }
                return;
            } else {
                // A later page keeps loading enabled only when exactly pageSize rows came back: 20
                // rows give true, while 7 rows or a null list give false. A null list appends
                // nothing.
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if(baseResponse.getRankList() != null && baseResponse.getRankList().size() == pageSize){
                    setLoadMoreState(true);
                }else{
                    setLoadMoreState(false);
                }
                if (baseResponse.getRankList() != null) {
                    rankListAdapter.addAll(baseResponse.getRankList());
                }
            }
        }
    }

    /**
     * Copies the innerCode and isOptional extras into an OptionalCode and applies it to the rows.
     */
    private class StockStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getExtras().getString("innerCode");
            boolean isOptional = intent.getExtras().getBoolean("isOptional");
            OptionalCode optionalCode = new OptionalCode(isOptional, s);
            onStockStatusEvent(optionalCode);
        }
    }

    /**
     * Binds QuantReverseItemData rows held in the base adapter's mDataList.
     */
    private class RankListAdapter extends RecyclerListBaseAdapter {
        RankListAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int pos) {
            final QuantReverseItemData item = (QuantReverseItemData) mDataList.get(pos);
            RankViewHolder rankViewHolder = (RankViewHolder) viewHolder;
            // Only the first row shows the title block and anchor line, so the header scrolls with
            // the list. Recycled holders are reset for every other position.
            if (pos == 0) {
                rankViewHolder.titleLayout.setVisibility(View.VISIBLE);
                rankViewHolder.anchorLine.setVisibility(View.VISIBLE);
            } else {
                rankViewHolder.titleLayout.setVisibility(View.GONE);
                rankViewHolder.anchorLine.setVisibility(View.GONE);
            }
            rankViewHolder.stockName.setText(item.getStockName());
            rankViewHolder.stockCode.setText(item.getStockCode());
            rankViewHolder.nowPrice.setText(item.getNowPx());
            rankViewHolder.ratio.setText(item.getRatio());
            // The price and ratio are tinted from the ratio text when that text is present;
            // otherwise the layout colors are restored.
            if(!CommonUtils.isEmpty(item.getRatio())){
                rankViewHolder.nowPrice.setTextColor(StockDisplayUtils.colorForPercent(item.getRatio()));
                rankViewHolder.ratio.setTextColor(StockDisplayUtils.colorForPercent(item.getRatio()));
            } else {
                rankViewHolder.nowPrice.setTextColor(rankViewHolder.priceColors);
                rankViewHolder.ratio.setTextColor(rankViewHolder.ratioColors);
            }
            // An isStock of "1" means the stock is already added. Any other value, null included,
            // shows the add icon.
            if ("1".equals(item.getIsStock())) {
                rankViewHolder.selectIcon.setImageResource(R.drawable.fanzhuan_added);
            } else {
                rankViewHolder.selectIcon.setImageResource(R.drawable.fanzhuan_add);
            }
            // A tap on an already-added stock does nothing. Otherwise innerCode is stored so the
            // request-30 reply can mark this row, then the "auto_rank" int preference is read and
            // passed along with the stock's code and market in request 30.
            rankViewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!"1".equals(item.getIsStock())) {
                        innerCode = item.getInnerCode();
                        int i = SharedPreferencesManager.getIntPreference(baseActivity, "auto_rank");
                        PushNotifier.checkPushReminder(baseActivity, 3);
                        MyStockManager.sendMyStockRequest(baseActivity, 30, item.getInnerCode(), item.getMarket(), i, "");
                    }
                }
            });
            // Opens the stock or fund page only when the row has a market. The market string is
            // turned into a market ID by MarketTypeUtil.
            rankViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isEmpty(item.getMarket())) {
                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.getMarket()), item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket());
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            return new RankViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_quant_reverse_tab, viewGroup, false));
        }

        class RankViewHolder extends RecyclerView.ViewHolder {
            View itemLayout;
            View anchorLine;
            TextView stockName;
            TextView stockCode;
            TextView nowPrice;
            TextView ratio;
            ImageView selectIcon;
            ColorStateList priceColors;
            ColorStateList ratioColors;
            final View itemView;
            View titleLayout;

            public RankViewHolder(View view) {
                super(view);
                this.itemView = view;
                this.titleLayout = view.findViewById(R.id.titleLayout);
                this.itemLayout = view.findViewById(R.id.itemLayout);
                this.anchorLine = view.findViewById(R.id.anchor_line);
                this.stockName = (TextView) view.findViewById(R.id.tv_name);
                this.stockCode = (TextView) view.findViewById(R.id.tv_code);
                this.nowPrice = (TextView) view.findViewById(R.id.tv_price);
                this.ratio = (TextView) view.findViewById(R.id.tv_updownrate);
                this.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
                // The layout's own colors are kept before any tint is applied, so a recycled
                // holder whose ratio is empty can be set back to them.
                this.priceColors = this.nowPrice.getTextColors();
                this.ratioColors = this.ratio.getTextColors();
            }
        }
    }
}

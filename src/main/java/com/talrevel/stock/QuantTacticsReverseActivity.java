/*
 * Shows the history of a quantitative stock strategy as a list of dated groups, each of which
 * expands into rows of stocks. onCreate styles the title bar, reads the strategy id and title from
 * initRequest, wraps ReverseItemAdapter in an LRecyclerViewAdapter, and then calls refreshData.
 * Ids "19" to "22" are fetched through RxHttpRequest and arrive in onListLoaded. Any other id is
 * queued as cached request 602, and its reply arrives in updateViewData. Both paths store the
 * items in mDataList, pass them to the adapter and switch between the list and the empty view.
 * Tapping a group flips its flag and rebinds every row.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantTacticsDetailResponse;
import com.talrevel.stock.data.entity.QuantTacticsItem;
import com.talrevel.stock.data.entity.QuantTacticsListResponse;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuantTacticsReverseActivity extends SystemBasicRecyclerActivity {

    /**
     * Looked up in initView with findViewById, so it is null when the layout has no
     * emptyDataLayout; showEmptyView then does nothing.
     */
    private View                mEmptyView;
    private ReverseItemAdapter  mAdapter;
    /**
     * Holds the last non-null list from either load path. toggleItem flips the flag of the item at
     * the tapped position in this list, so the list has to line up with the rows the adapter
     * shows.
     */
    List<QuantTacticsItem>      mDataList;
    /**
     * Set in initView and used by bindDayStocks and bindListStocks, so initView has to run before
     * any row is bound.
     */
    LayoutInflater              mInflater;
    /**
     * Decides both the request path in refreshData and which fields each group row binds; "19" to
     * "22" means list mode.
     */
    String                      mStrategyId;

    @SuppressLint("NewApi")
    private void initData() {
        titleNameView.setText(initRequest.getTitle());
        mStrategyId = initRequest.getId();
        // 禁止焦点状态
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        // The adapter is created here, before refreshData runs, so a reply always has an adapter
        // to fill.
        mAdapter = new ReverseItemAdapter(this);
        adapter = new LRecyclerViewAdapter(mAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        // Paging is off, which matches the empty pullUpRefresh: each load replaces the whole list.
        recyclerView.setLoadMoreEnabled(false);
    }

    private void initView() {
        mInflater = LayoutInflater.from(this);
        mEmptyView = findViewById(R.id.emptyDataLayout);

        mainTitleLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
        titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        talkBtn.setVisibility(View.GONE);
        mainTitleLine.setVisibility(View.GONE);
        titleNameView.setTextColor(Color.WHITE);
        titleNameView.setTextSize(16);
        titleNameView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setLayout() {
        // 布局文件实现
        setContentView(R.layout.profile_recycler_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initView sets mInflater and mEmptyView, and initData sets mStrategyId
        // and the adapter. Only after both can refreshData pick a request and show its result.
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /****************************** Recycler list callback *******************************************************************/

    @Override
    protected void pullDownRefresh() {
        // Reloads through the same path as the first load, and the result replaces mDataList.
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {}

    /***************************** activity method ******************************************************************************/

    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void refreshData() {
        // For example, id "21" goes to the network list request, while id "7" is queued as request
        // 602, whose reply comes back through updateViewData.
        if (isStrategyListId(mStrategyId)) {
            // 列表获取网络数据
            loadListFromNetwork();
        } else {
            // 详情通过请求缓存加载
            loadDetailFromCache();
        }
    }

    /***************************************************************************************************************************/


    /**
     * 加载列表数据
     */
    private void loadListFromNetwork() {
        // Sends the session token and the strategy id. The reply is parsed as
        // QuantTacticsListResponse and handed to onListLoaded.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("strategyId", mStrategyId));
        // Each list id has its own request id: "19" uses 761, "20" uses 767, "21" uses 764, and
        // "22" uses 758, which is also the starting value.
        int requestId = 758;

        if ("19".equals(mStrategyId)) {
            requestId = 761;
        } else if ("20".equals(mStrategyId)) {
            requestId = 767;
        } else if ("21".equals(mStrategyId)) {
            requestId = 764;
        } else if ("22".equals(mStrategyId)) {
            requestId = 758;
        }
        RxHttpRequest.requestTyped(requestId, list, QuantTacticsListResponse.class, this::onListLoaded);
    }

    /**
     * 加载详情数据
     */
    private void loadDetailFromCache() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("strategyId", mStrategyId));

        // Unlike the list path, this request adds no token. Its reply comes back as a raw string
        // to updateViewData under request id 602.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(602);
        context.setKeyValueDatas(list);
        addRequestToRequestCache(context);
    }

    /**
     * 是否为列表接口
     */
    private boolean isStrategyListId(String strategyId) {
        // Calls equals on the constants, so a null id returns false and falls to the detail path.
        return "19".equals(strategyId) ||
                "20".equals(strategyId) ||
                "21".equals(strategyId) ||
                "22".equals(strategyId);
    }

    /**
     * 请求顺利返回
     */
    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        // Both calls run before the id check, so every reply passes through the base class and
        // setEnd, including replies for other request ids.
        super.updateViewData(requestID, resultStr);
        setEnd();
        // 详情数据请求
        if (requestID == 602) {
            setEnd();
            refreshComplete();

            // A null parse result or null data returns early, which leaves the previous list and
            // the empty-view state as they were.
            QuantTacticsDetailResponse response = CommonResolver.fromJson4(resultStr, QuantTacticsDetailResponse.class);
            if (response == null || response.getData() == null) {
                return;
            }
            QuantTacticsItem data = response.getData();
            // In detail mode the rows are the item's history stocks. Each is bound with getDay and
            // getDayStocks.
            mDataList = data.getHistoryStocks();
            if (!CommonUtils.isEmptyList(mDataList)) {
                mAdapter.setDataList(mDataList);
                showEmptyView(false);
            } else {
                // An empty list does not reach the adapter, which keeps its old rows; the recycler
                // is hidden instead.
                showEmptyView(true);
            }
        }
    }

    @Override
    public void showEmptyView(boolean showBoo){
        if(mEmptyView == null){
            return;
        }
        // Exactly one of the empty view and the recycler is visible after this.
        if(showBoo){
            mEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            mEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /***************** 列表数据更新接口 *****************/
    private void onListLoaded(QuantTacticsListResponse responseData) {
        // These run before the null check, so they still happen when the reply is null. A null
        // reply then keeps the previous list.
        setEnd();
        refreshComplete();

        if (responseData == null) {
            return;
        }
        mDataList = responseData.getData();
        if (!CommonUtils.isEmptyList(mDataList)) {
            mAdapter.setDataList(mDataList);
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
    }

    /**
     * 单个策略对象
     */
    private class ReverseItemAdapter extends RecyclerListBaseAdapter<QuantTacticsItem> {

        /**
         * Stores the context in the base adapter's mContext, which onCreateViewHolder uses to
         * inflate each group row.
         */
        public ReverseItemAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReverseItemHolder(LayoutInflater.from(mContext).inflate(R.layout.quant_tactics_reverse_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder parentHolder, final int position) {
            // The item is read by position, and the click lambda below captures this same position
            // and item for toggleItem.
            final QuantTacticsItem data = mDataList.get(position);
            ReverseItemHolder holder = (ReverseItemHolder) parentHolder;
            // List mode binds getDate and getList, and detail mode binds getDay and getDayStocks.
            // In both modes a false isShowList means expanded: the close arrow shows, the
            // container is visible and its child rows are rebuilt. A true value hides the
            // container.
            if (isStrategyListId(mStrategyId)) {
                // list
                holder.timeView.setText(data.getDate());
                if (!data.isShowList()) {
                    holder.arrowView.setImageResource(R.drawable.tactics_close_arrows);
                    holder.listContainer.setVisibility(View.VISIBLE);
                    // Child rows are rebuilt on every bind, because a recycled holder may still
                    // hold another group's rows.
                    bindListStocks(data.getList(), holder.listContainer);
                } else {
                    holder.arrowView.setImageResource(R.drawable.tactics_open_arrows);
                    holder.listContainer.setVisibility(View.GONE);
                }
            } else {
                holder.timeView.setText(data.getDay());
                if (!data.isShowList()) {
                    holder.arrowView.setImageResource(R.drawable.tactics_close_arrows);
                    holder.listContainer.setVisibility(View.VISIBLE);
                    bindDayStocks(data.getDayStocks(), holder.listContainer);
                } else {
                    holder.arrowView.setImageResource(R.drawable.tactics_open_arrows);
                    holder.listContainer.setVisibility(View.GONE);
                }
            }
            holder.itemLayout.setOnClickListener(v ->
                toggleItem(position, data, v)
            );
        }

        private void toggleItem(final int position, final QuantTacticsItem data, View v) {
            // Flips the flag on the activity list's item and redraws every row, which rebuilds the
            // children of each expanded group. The captured data is read only for its current
            // flag.
            QuantTacticsReverseActivity.this.mDataList.get(position).setShowList(!data.isShowList());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches the four views that each group row binds. The ids come from
     * quant_tactics_reverse_item.
     */
    class ReverseItemHolder extends RecyclerView.ViewHolder {
        final View itemView;
        View itemLayout;
        TextView timeView;
        ImageView arrowView;
        LinearLayout listContainer;
        public ReverseItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemLayout = itemView.findViewById(R.id.itemLayout);
            this.timeView = (TextView) itemView.findViewById(R.id.tv_time);
            this.arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            this.listContainer = (LinearLayout) itemView.findViewById(R.id.list_container);
        }
    }

    /**
     * 单个子 item
     */
    private void bindDayStocks(final List<QuantTacticsItem> selectList, LinearLayout listContainer) {
        // The container is cleared first, so a null or empty list leaves it with no children.
        listContainer.removeAllViews();
        if (!CommonUtils.isEmptyList(selectList)) {
            for (int j = 0; j < selectList.size(); j++) {
                View view;
                TextView tv_tab0,tv_tab1,tv_tab2,tv_tab3,tv_tab4,tv_tab5;
                final QuantTacticsItem a = selectList.get(j);
                // Inflated with a null root, so the root's layout_ attributes are dropped and
                // addView gives the view default LinearLayout params.
                view = mInflater.inflate(R.layout.quant_tactics_reverse_inner_item,null);

                View itemLayout = view.findViewById(R.id.itemLayout);
                tv_tab0 = (TextView) view.findViewById(R.id.tv_tab0);
                tv_tab1 = (TextView) view.findViewById(R.id.tv_tab1);
                tv_tab2 = (TextView) view.findViewById(R.id.tv_tab2);
                tv_tab3 = (TextView) view.findViewById(R.id.tv_tab3);
                tv_tab4 = (TextView) view.findViewById(R.id.tv_tab4);
                tv_tab5 = (TextView) view.findViewById(R.id.tv_tab5);

                // Day rows show the name and symbol, then the maximum rise after breakout,
                // coloured by colorForPercent from the same string, and the price under the
                // selection-price label.
                tv_tab0.setText(a.getName());
                tv_tab1.setText(a.getSymbol());
                tv_tab2.setTextColor(StockDisplayUtils.colorForPercent(a.getMaxRaiseUp()));
                tv_tab2.setText(a.getMaxRaiseUp());
                tv_tab3.setText("突破后最高涨幅");
                tv_tab4.setText(a.getPrice());
                tv_tab5.setText("入选价格");

                // Day rows always pass market "1", both to getMarketId and as the last argument.
                itemLayout.setOnClickListener(v ->
                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId("1"), a.getInnerCode(), a.getSymbol(), a.getName(), "1")
                );
                listContainer.addView(view);
            }
        }
    }

    /**
     * Uses the same inner row layout as bindDayStocks, but fills it from list items: stock name,
     * code, cumulative return coloured by colorForPercent, and selected price.
     */
    private void bindListStocks(final List<QuantTacticsItem> selectList, LinearLayout listContainer) {
        // Same rule as bindDayStocks: a null or empty list leaves the container with no children.
        listContainer.removeAllViews();
        if (!CommonUtils.isEmptyList(selectList)) {
            for (int j = 0; j < selectList.size(); j++) {
                View view;
                TextView tv_tab0,tv_tab1,tv_tab2,tv_tab3,tv_tab4,tv_tab5;
                final QuantTacticsItem a = selectList.get(j);
                view = mInflater.inflate(R.layout.quant_tactics_reverse_inner_item,null);

                View itemLayout = view.findViewById(R.id.itemLayout);
                tv_tab0 = (TextView) view.findViewById(R.id.tv_tab0);
                tv_tab1 = (TextView) view.findViewById(R.id.tv_tab1);
                tv_tab2 = (TextView) view.findViewById(R.id.tv_tab2);
                tv_tab3 = (TextView) view.findViewById(R.id.tv_tab3);
                tv_tab4 = (TextView) view.findViewById(R.id.tv_tab4);
                tv_tab5 = (TextView) view.findViewById(R.id.tv_tab5);

                tv_tab0.setText(a.getStockName());
                tv_tab1.setText(a.getStockCode());
                tv_tab2.setTextColor(StockDisplayUtils.colorForPercent(a.getProfit()));
                tv_tab2.setText(a.getProfit());
                tv_tab3.setText("累计收益率");
                tv_tab4.setText(a.getSelectedPrice());
                tv_tab5.setText("入选价格");

                // Unlike day rows, the market comes from each item, so rows within one group can
                // open different markets.
                itemLayout.setOnClickListener(v ->
                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(a.getMarket()), a.getInnerCode(), a.getStockCode(), a.getStockName(), a.getMarket())
                );
                listContainer.addView(view);
            }
        }
    }
}

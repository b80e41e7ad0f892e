/*
 * Shows stock rows grouped under section titles, loaded with request 154, and caches the raw
 * response locally under the request id and class name. currentIndex acts as an active flag:
 * onFragmentResume sets it to 4 and sends a request, while onFragmentPause and resetIfSameType set
 * it to -1, after which refreshData, updateViewData and handleResponse do nothing. The first
 * response is parsed at once; later ones pass through a 300 ms Timer, XsbFragmentResultTask and
 * XsbFragmentPostRunnable before reaching handleResponse on the UI thread. With no network and an
 * empty list, the cached response is replayed through updateViewData.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser3;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.QuoteActivityCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

@Deprecated
public class XsbFragment extends BaseLazyLoadRecyclerListFragment {

    private List<StockDataContext> dataList = new ArrayList<>(); // 列表数据
    private XsbAdapter xsbAdapter;
    LinearLayoutManager linearLayoutManager = null;
    /**
     * -1 means inactive and blocks both requests and response handling; any other value, such as
     * the 4 set by onFragmentResume, allows them.
     */
    private int currentIndex = -1;
    /**
     * Read from the arguments and sent as the request tag; resetIfSameType compares against it.
     */
    private int type = 0;

    /**
     * Reads the cache only when there is no network and nothing is shown. The cached text goes
     * through updateViewData with an empty tag, so it is dropped unless the fragment is visible
     * and active. Exceptions from the database are printed, and the list is left as it is.
     */
    private void loadCachedData() {
        if (!NetworkUtil.isNetworkAvailable() && CommonUtils.isEmptyList(dataList)) {
            try {

                QuoteActivityCache quoteActivity = DaoUtil.getQuoteActivityInstance().getQuoteCache(
                        154, getClass().getName());
                if (quoteActivity != null) {
                    updateViewData(154, quoteActivity.getData(), "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Called on the UI thread from onRequestError. It calls setList, hides the loading tip, tries
     * the cache when the list is still empty, then shows a toast.
     */
    private void onRequestTimeout() {
        setList();
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
        if (CommonUtils.isEmptyList(dataList)) {
            loadCachedData();
        }
        ToastTool.showToast("\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
    }

    /**
     * type is kept in the arguments and read back in onCreate; it later becomes the request tag.
     */
    public static XsbFragment newInstance(int type) {
        Bundle args = new Bundle();
        XsbFragment fragment = new XsbFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerfragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        xsbAdapter = new XsbAdapter();
        recyclerView.setFocusableInTouchMode(false);
        adapter = new LRecyclerViewAdapter(xsbAdapter);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadMoreEnabled(false);
        bindItemClick(true);
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void itemClick(int position) {
        // A click on an empty list or on a null entry does nothing; otherwise the row's stock
        // opens with the market id derived from its market string.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        StockDataContext d = dataList.get(position);
        if (d == null) {
            return;
        }
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(d.getStockMarket()),
                d.getInnerCode(), d.getStockCode(), d.getStockName(), d.getStockMarket());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle data = getArguments();
        if (data != null) {
            // getInt returns 0 when the key is missing, which matches the field's default.
            type = data.getInt("type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        setTipView(recyclerView);
        getTipsHelper().showLoading(true, true);
        loadCachedData();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pausing marks the fragment inactive, so a late response or refresh is ignored.
        currentIndex = -1;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Marking the fragment active must come before refreshData, which returns early while
        // currentIndex is -1.
        currentIndex = 4;
        refreshData();

    }

    public void refreshData() {
        if (currentIndex == -1) {
            return;
        }

        // The fixed values stockMark "4", type 0, sortType 1 and sort 15 are sent on every
        // refresh; only the tag varies, carrying this fragment's type.
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(154);
        request.setStockType(0);
        request.setStockMark("4");
        request.setType(0);
        request.setSortType(1);

        request.setSort(15);

        request.setTag(String.valueOf(type));
        addRequestToRequestCache(request);
    }

    public void onRequestError(int requestID) {
        if (requestID == 154) {
            // Only request 154 is handled. The view and toast work is posted with runOnUiThread,
            // so it runs on the UI thread whatever thread reports the error.
            baseActivity.runOnUiThread(() -> onRequestTimeout());
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public void updateViewData(int requestID, String result, String tag) {
        // Responses are dropped while the fragment is not visible or is inactive.
        if (!isVisible() || (currentIndex == -1)) {
            return;
        }
        if (requestID == 154) {
            if (getTipsHelper() != null) {
                getTipsHelper().hideTips();
            }
            // An empty list is filled at once. Otherwise a new Timer fires XsbFragmentResultTask
            // after 300 ms, which hops to the UI thread and calls handleResponse.
            if (CommonUtils.isEmptyList(dataList)) {
                handleResponse(requestID, result);
            }else {
                // a list is already shown: apply the new data slightly delayed
                new Timer().schedule(new XsbFragmentResultTask(this, requestID, result), 300);
            }
        }
    }

    /**
     * Package-private so that XsbFragmentPostRunnable can call it from the delayed path.
     */
    final void handleResponse(int requestID, String result) {

        // Checked again here because the delayed path can arrive after onFragmentPause has set
        // currentIndex to -1.
        if (currentIndex == -1) {
            return;
        }
        setList();
        // The parser returns a map, and only its "listData" entry is used; a null map leaves the
        // current list untouched.
        Map<String, List<StockDataContext>> data = com.talrevel.stock.data.resolver.impl.RankingDataParseUtil.parseStockRankingMainXSB(requestID, result);
        if (data == null) {
            return;
        }
        // The entry replaces dataList whatever it holds; the cache write and the adapter refresh
        // below happen only for a non-empty list.
        dataList = data.get("listData");
        if (dataList != null && dataList.size() > 0) {
            // 缓存
            DaoUtil.getQuoteActivityInstance().saveQuoteCache(154, getClass().getName(), result);
            if (currentIndex != -1) {
                xsbAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deactivates this fragment only when its type matches the given one; fragments of other types
     * keep their state.
     */
    public void resetIfSameType(int type) {
        if (this.type == type) {
            currentIndex = -1;
        }
    }

    private class XsbAdapter extends RecyclerListBaseAdapter<StockDataContext> {
        private LayoutInflater inflater = null;

        public XsbAdapter() {
            super();
            inflater = LayoutInflater.from(baseActivity);
        }

        /**
         * Counts dataList directly, and handleResponse may replace that list, so the count always
         * follows the latest parsed list.
         */
        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public long getItemId(int position) {
            return position - 1;
        }

        /**
         * Builds the request for the full ranking of one section from its clicked title row. sort
         * takes the row's sorttype, and for sort 15 sortType follows dir: 1 gives 1 and anything
         * else gives 0. rankingIndex ends as 6 for sorttype 4, 7 for 6, 4 for 25 and 3 otherwise.
         * For example, sorttype 6 first gets 3 from the else branch and then 7.
         */
        private void openStockRanking(int stockType, StockDataContext stockDataContext, View view) {

            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(154);
            activityRequestContext.setStockType(stockType);
            activityRequestContext.setStockMark("4");

            activityRequestContext.setType(1);

            activityRequestContext.setSortType(1);
            activityRequestContext.setSort(stockDataContext.getSorttype());

            activityRequestContext.setRankingIndex(stockDataContext.getSorttype());
            if (activityRequestContext.getSort() == 15) {
                if (stockDataContext.getDir() == 1) {
                    activityRequestContext.setSortType(1);
                } else {
                    activityRequestContext.setSortType(0);
                }
            }
            if (stockDataContext.getSorttype() == 4) {
                activityRequestContext.setRankingIndex(6);
            } else {
                activityRequestContext.setRankingIndex(3);
            }
            if (stockDataContext.getSorttype() == 6) {
                activityRequestContext.setRankingIndex(7);
            }
            if (stockDataContext.getSorttype() == 25) {
                activityRequestContext.setRankingIndex(4);
            }
            activityRequestContext.setMainTitleName(stockDataContext.getItemTitle());
            baseActivity.moveNextActivity(StockRankingActivity.class, activityRequestContext);
        }

        /**
         * The last row hides its line. A row followed by one without a title, or the first row,
         * shows the line and hides the divider block. A row followed by a new section title shows
         * the block instead.
         */
        private void bindItem(XsbViewHolder holder, final int position) {

            if (position == dataList.size() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }

            if (dataList != null && dataList.size() > 0) {

                final StockDataContext stockDataContext = dataList.get(position);
                if (dataList.size() > position + 1) {
                    if (CommonUtils.isBlank(dataList.get(position + 1).getItemTitle()) || position == 0) {
                        holder.dividerLine.setVisibility(View.VISIBLE);
                        holder.dividerView.setVisibility(View.GONE);
                    } else {
                        holder.dividerLine.setVisibility(View.GONE);
                        holder.dividerView.setVisibility(View.VISIBLE);
                    }
                }

                if (!CommonUtils.isBlank(stockDataContext.getItemTitle())) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setText(stockDataContext.getItemTitle());
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
                holder.nameText.setText(stockDataContext.getStockName());
                holder.codeText.setText(stockDataContext.getStockCode());
                holder.priceText.setText(StockDisplayUtils.stripSignSafe(stockDataContext.getNewPrice()));
                holder.upDownText.setText(stockDataContext.getShowData());

                // The size is chosen from the change rate's length while the text shown is
                // getShowData(). For example, a nine-character rate gives 14sp, and eight
                // characters or fewer give 18sp.
                if(stockDataContext.getChangeRate().length() > 8){
                    holder.upDownText.setTextSize(14);
                }else {
                    holder.upDownText.setTextSize(18);
                }
                // Price and change share the colour derived from the shown value.
                holder.priceText.setTextColor(StockDisplayUtils.colorForChangeText(stockDataContext.getShowData()));
                holder.upDownText.setTextColor(StockDisplayUtils.colorForChangeText(stockDataContext.getShowData()));
                final int stockType = stockDataContext.getStocktype();

                // Tapping a section title opens the full ranking for that section, built by
                // openStockRanking from this row's values.
                holder.titleLayout.setOnClickListener((v) -> {
                    openStockRanking(stockType, stockDataContext, v);
                });
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((XsbViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new XsbViewHolder(inflater.inflate(R.layout.item_xsb_new, parent, false));
        }

        class XsbViewHolder extends RecyclerView.ViewHolder {

            TextView titleText;
            TextView nameText;
            TextView codeText;
            TextView priceText;
            TextView upDownText;
            View dividerLine;
            View dividerView;
            LinearLayout titleLayout;

            public XsbViewHolder(View itemView) {
                super(itemView);
                bindViews(this, itemView);

            }

            private void bindViews(XsbViewHolder holder, View v) {
                holder.nameText = v.findViewById(R.id.name_code_tv);
                holder.priceText = v.findViewById(R.id.best_new_price_tv);
                holder.upDownText = v.findViewById(R.id.up_down_value_tv);
                holder.codeText = v.findViewById(R.id.code_value_tv);
                holder.dividerLine = v.findViewById(R.id.dividerLine);
                holder.dividerView = v.findViewById(R.id.dividerView);
                holder.titleText = v.findViewById(R.id.tv_header_title);
                holder.titleLayout = v.findViewById(R.id.titleItemLayout);
            }
        }
    }
}

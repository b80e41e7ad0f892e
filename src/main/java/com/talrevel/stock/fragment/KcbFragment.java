/*
 * Shows a short two-part stock ranking: rows from the response's list1 come first under a 涨幅榜
 * header, then list0 rows under a 跌幅榜 header, all flattened into allItems for the adapter.
 * refreshData sends request 825 only while activeIndex is not -1. onFragmentResume sets
 * activeIndex to 4 and onFragmentPause resets it to -1, and both result paths check it again
 * before touching the list. The first result is applied at once; later ones wait 300 ms on a Timer
 * and return to the UI thread through DelayedResultTask and UiResultRunnable. Non-empty results
 * are cached as raw JSON, and when offline with nothing shown the cached JSON is replayed through
 * updateViewData.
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
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockListRankingData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.QuoteActivityCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class KcbFragment extends BaseLazyLoadRecyclerListFragment {

    /**
     * Inner adapter that reads allItems; initView wraps it in an LRecyclerViewAdapter.
     */
    private RankAdapter rankAdapter;

    LinearLayoutManager layoutManager = null;

    /**
     * Rows the list shows, with list1 entries first and then list0, rebuilt in place on each
     * result; the adapter and itemClick index it by position.
     */
    private List<StockDataContext> allItems = new ArrayList<StockDataContext>();

    /**
     * -1 means inactive, so no requests are sent and results are dropped; any other value enables
     * them, and onFragmentResume uses 4.
     */
    private int activeIndex = -1;

    /**
     * Read from the "type" argument in onCreate and only compared in deactivateIndex.
     */
    private int rankType = 0;

    /**
     * Kept apart from allItems so the adapter can find the boundary: list1.size() is the position
     * of the second header, e.g. 5 list1 rows put it at position 5.
     */
    private List<StockDataContext> list0 = new ArrayList<>();
    private List<StockDataContext> list1 = new ArrayList<>();
    /**
     * Uses the cache only when there is no network and nothing is shown yet. The cache key is
     * request ID 825 plus the class name, the same key handleRankingResult saves under. The JSON
     * goes through updateViewData, so it is still ignored unless the fragment is visible and
     * active. Read failures are only logged.
     */
    private void loadCachedData() {
        if (NetworkUtil.isNetworkConnected() || CommonUtils.isEmpty(allItems) == false) {
            return;
        }
        try {
            QuoteActivityCache quoteCache = DaoUtil.getQuoteActivityInstance().getQuoteCache(825, this.getClass().getName());
            if (quoteCache != null) {
                updateViewData(825,quoteCache.getData(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached on the UI thread from onRequestError: it stops the loading tip, tries the cache if
     * the list is still empty, and shows a timeout toast.
     */
    private void onRequestTimeout() {
        setList();
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
        if (CommonUtils.isEmpty(allItems)) {
            loadCachedData();
        }
        ToastTool.showToast("网络请求超时，请稍后再试");

    }


    /**
     * The type is stored in the arguments Bundle, so it survives recreation; onCreate copies it
     * into rankType.
     */
    public static KcbFragment newInstance(int type) {
        Bundle args = new Bundle();

        KcbFragment fragment = new KcbFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called directly for the first result and from UiResultRunnable for delayed ones, so
     * activeIndex is checked again in case the fragment paused during the delay. The raw JSON is
     * what gets cached, so loadCachedData can feed it through this same parser.
     */
    final void handleRankingResult(int requestID, String resultStr) {
        if (activeIndex == -1) {
            return;
        }
        setList();
        StockListRankingData stockListRankingData = CommonResolver.fromJson4(resultStr, StockListRankingData.class);
        list1 = stockListRankingData.getList1();
        list0 = stockListRankingData.getList0();
        // Cleared and refilled rather than replaced, because RankAdapter reads this same list
        // object.
        allItems.clear();
        allItems.addAll(list1);
        allItems.addAll(list0);
        if (allItems != null && allItems.size() > 0) {
            //缓存数据
            DaoUtil.getQuoteActivityInstance().saveQuoteCache(825, this.getClass().getName(), resultStr);
            if (activeIndex != -1) {
                rankAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Load-more is disabled, and pullUpRefresh does nothing, so the list is filled only by request
     * 825 or the cache.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        rankAdapter = new RankAdapter();
        recyclerView.setFocusableInTouchMode(false);
        adapter = new LRecyclerViewAdapter(rankAdapter);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadMoreEnabled(false);
        bindItemClick(true);
    }

    /**
     * Headers are drawn inside stock rows, so list positions match allItems one to one; the stock
     * page opens with a market ID derived from the stock's market string.
     */
    @Override
    protected void itemClick(int position) {
        if (allItems == null || allItems.size() == 0) return;
        StockDataContext data = allItems.get(position);
        if(data==null){
            return;
        }
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(data.getStockMarket()), data.getInnerCode(), data.getStockCode(), data.getStockName(), data.getStockMarket());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            rankType = bundle.getInt("type");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerfragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The loading tip is shown before any reply, and the cache is tried at once so an offline
     * first view can still show data.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        setTipView(recyclerView);
        getTipsHelper().showLoading(true, true);

        loadCachedData();
    }

    /**
     * Marking the fragment inactive drops results that are still in flight or waiting on the
     * Timer.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        activeIndex = -1;
    }

    /**
     * Each resume reactivates the fragment and requests fresh data.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        activeIndex = 4;
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    /**
     * Builds request 825, tagged "0" and flagged as a fragment request, with the user token and
     * fixed block, type, sort and limit parameters; nothing is queued while inactive.
     */
    public void refreshData() {
        if (activeIndex != -1) {

            List<KeyValueData> keyValueDatas = new ArrayList<>();
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(825);
            requestContext.setTag("0");
            requestContext.setFragmentRequest(true);

            keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            keyValueDatas.add(new KeyValueData("block", 7));
            keyValueDatas.add(new KeyValueData("type", 1));
            keyValueDatas.add(new KeyValueData("sort", 15));
            keyValueDatas.add(new KeyValueData("limit", 5));
            requestContext.setKeyValueDatas(keyValueDatas);

            addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Results reach the list only while the fragment is visible and active. When allItems is empty
     * the result is applied at once; otherwise a new Timer fires DelayedResultTask after 300 ms,
     * which posts back to the UI thread.
     */
    @Override
    public void updateViewData(final int requestID, final String resultStr, final String tag) {
        if (isVisible() && activeIndex != -1) {
            if (requestID == 825) {
                if (getTipsHelper() != null) {
                    getTipsHelper().hideLoading();
                }
                if (CommonUtils.isEmpty(allItems)) {
                    handleRankingResult(requestID, resultStr);
                } else {
                    Timer timer = new Timer();
                    timer.schedule(new DelayedResultTask(this, requestID, resultStr), 300);
                }
            }
        }
    }

    /**
     * The timeout handling is posted to the UI thread because it changes views and shows a toast.
     */
    public void onRequestError(int errorRequestID) {

        if (errorRequestID == 825) {
            baseActivity.runOnUiThread(() -> onRequestTimeout());
        }
    }

    /**
     * Lets the host turn the fragment on or off; any value other than -1 allows requests and
     * results.
     */
    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    /**
     * Deactivates only when the given index equals this fragment's type.
     */
    public void deactivateIndex(int fragIndex) {
        if (rankType == fragIndex) {
            this.activeIndex = -1;
        }
    }

    private class RankAdapter extends RecyclerListBaseAdapter<StockDataContext> {


        private LayoutInflater inflater;

        public RankAdapter() {
            inflater = LayoutInflater.from(baseActivity);
        }


        @Override
        public int getItemCount() {
            return allItems == null ? 0 : allItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            RankViewHolder holder = (RankViewHolder) viewHolder;
            bindRankItem(holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_xsb_new, parent, false);
            return new RankViewHolder(view);
        }

        /**
         * dividerLine is set more than once and the last check wins: it is hidden only on the last
         * list1 row, where the thicker dividerView shows instead. Example with 5 list1 and 5 list0
         * rows: position 0 shows the 涨幅榜 header, position 4 shows dividerView, and position 5
         * shows the 跌幅榜 header.
         */
        private void bindRankItem(RankViewHolder holder, final int position) {
            if (position == allItems.size() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);

            }
            if (allItems != null && allItems.size() > 0) {
                final StockDataContext data = allItems.get(position);
                if (position == 0 || position == list1.size()) {
                    holder.dividerLine.setVisibility(View.GONE);
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        holder.headerTitle.setText("涨幅榜");

                    } else {
                        holder.headerTitle.setText("跌幅榜");

                    }
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                }
                if (position == list1.size() - 1) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                    holder.dividerLine.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.GONE);
                    holder.dividerLine.setVisibility(View.VISIBLE);
                }
                holder.nameText.setText(data.getStockName());
                holder.codeText.setText(data.getStockCode());
                holder.priceText.setText(StockDisplayUtils.stripSignSafe(data.getNewPrice()));
                holder.changeText.setText(data.getChangeRate());
                // Long change texts get a smaller font; e.g. "+10.00%" has 7 characters and stays
                // at 18.
                if (data.getChangeRate().length() > 8) {
                    holder.changeText.setTextSize(14);
                } else {
                    holder.changeText.setTextSize(18);
                }
                // Price and change share the color that StockDisplayUtils picks from the change
                // rate.
                holder.priceText.setTextColor(StockDisplayUtils.colorForChangeText(data.getChangeRate()));
                holder.changeText.setTextColor(StockDisplayUtils.colorForChangeText(data.getChangeRate()));
                applyStockTag(data.getStocktype(), holder.newStockTag);


                // A header tap opens the full ranking; position 0 picks the gainers list and any
                // other header position the losers list.
                holder.headerLayout.setOnClickListener(v -> openRankingPage(position, v));
            }
        }


        /**
         * Type 1 shows a 新股 badge on color C12 and type 2 a 次新 badge on C15; 0 and any other value
         * hide the badge.
         */
        private void applyStockTag(final int stockType, TextView stockTypeTextView) {
            switch (stockType) {
                case 0:
                    stockTypeTextView.setVisibility(View.GONE);
                    break;
                case 1:
                    stockTypeTextView.setBackgroundColor(baseActivity.getResColor(R.color.C12));
                    stockTypeTextView.setText("新股");
                    stockTypeTextView.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    stockTypeTextView.setBackgroundColor(baseActivity.getResColor(R.color.C15));
                    stockTypeTextView.setText("次新");
                    stockTypeTextView.setVisibility(View.VISIBLE);
                    break;
                default:
                    stockTypeTextView.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Item IDs are offset by one from the position, so position 0 gives -1.
         */
        @Override
        public long getItemId(int position) {
            return position - 1;
        }

        class RankViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView codeText;
            TextView priceText;
            TextView changeText;
            TextView newStockTag;
            View dividerLine;
            View dividerView;
            TextView headerTitle;
            LinearLayout headerLayout;

            /**
             * Looks up the row's views once so binding does not search the layout again.
             */
            public RankViewHolder(View itemView) {
                super(itemView);
                bindViews(this, itemView);
            }

            private void bindViews(RankViewHolder holder, View convertView) {
                holder.nameText = (TextView) convertView.findViewById(R.id.name_code_tv);
                holder.priceText = (TextView) convertView.findViewById(R.id.best_new_price_tv);
                holder.changeText = (TextView) convertView.findViewById(R.id.up_down_value_tv);
                holder.codeText = (TextView) convertView.findViewById(R.id.code_value_tv);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);
                holder.dividerView = convertView.findViewById(R.id.dividerView);
                holder.headerTitle = (TextView) convertView.findViewById(R.id.tv_header_title);
                holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.titleItemLayout);
                holder.newStockTag = (TextView) convertView.findViewById(R.id.stock_new_img);
            }
        }

        /**
         * Opens StockRankingActivity with request 737 for rows 0 to 100 and ranking index 2;
         * position 0 uses sort type and "type" 1 titled 涨幅榜, anything else uses 0 titled 跌幅榜.
         */
        private void openRankingPage(final int itemIndex, View view) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(737);
            List<KeyValueData> list = new ArrayList();
            if (itemIndex == 0) {
                requestContext.setSortType(1);
                list.add(new KeyValueData("type", 1));
                requestContext.setMainTitleName("涨幅榜");
            } else  {
                requestContext.setSortType(0);
                list.add(new KeyValueData("type", 0));
                requestContext.setMainTitleName("跌幅榜");
            }

            list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            list.add(new KeyValueData("block", 7));
            list.add(new KeyValueData("sort", 15));
            list.add(new KeyValueData("start", 0));
            list.add(new KeyValueData("end", 100));
            requestContext.setRankingIndex(2);

            requestContext.setKeyValueDatas(list);
            baseActivity.moveNextActivity(StockRankingActivity.class, requestContext);
        }
    }
}

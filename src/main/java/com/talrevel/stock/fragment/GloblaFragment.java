/*
 * Shows the quote list for one global-market category, chosen by the `type` argument. On resume
 * the fragment becomes active, shows the cached payload when offline with an empty list, and
 * queues request 198 tagged with `type`. `updateViewData` applies the first result at once. Later
 * results are queued on a `Timer` for 300 ms, then posted to the UI thread through
 * `ResultDelayTask` and `ResultUiTask` into `handleResult`. `handleResult` parses into
 * `stockList`, stores the raw JSON as the cache for the next offline start, and refreshes the
 * adapter. `visibleState` gates both sending requests and applying results.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser3;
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
import java.util.TimerTask;

public class GloblaFragment extends BaseLazyLoadRecyclerListFragment {
    /**
     * Shared by the fragment and the adapter. `handleResult` replaces the reference instead of
     * changing the old list, which works because the adapter reads this field directly on every
     * bind and count.
     */
    private List<StockDataContext> stockList = new ArrayList<>();

    // -1: paused, requests are skipped
    private int visibleState = -1;

    /**
     * Read from the "type" argument in `onCreate`, sent as the request tag, and compared in
     * `cancelForType`. It stays 0 when no arguments were set.
     */
    private int type = 0;


    LinearLayoutManager layoutManager = null;

    /**
     * Created on the first delayed result and cancelled in `onDestroy`. A `java.util.Timer` runs
     * its tasks one after another on its own thread, so queued results are applied in the order
     * they were scheduled.
     */
    private Timer resultTimer;

    /**
     * Keeps no list of its own. Every count and bind reads the outer `stockList`, so a newly
     * parsed list shows up after `notifyDataSetChanged`.
     */
    private class GloblaAdapter extends RecyclerListBaseAdapter<StockDataContext> {
        private LayoutInflater inflater;

        public GloblaAdapter() {
            inflater = LayoutInflater.from(baseActivity);
        }

        class GloblaViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView codeTv;
            TextView priceTv;
            TextView changeTv;
            View dividerLine;
            View dividerView;
            TextView headerTitle;
            ImageView stockImage;
            LinearLayout titleLayout;


            public GloblaViewHolder(View itemView) {
                super(itemView);
                bindViews(this, itemView);
            }
        }

        private void bindItem(GloblaViewHolder holder, int position) {

            // Guards an empty or null list so `get(position)` cannot go out of range.
            if (stockList == null || stockList.size() <= 0) {
                return;
            }
            StockDataContext stockDataContext = stockList.get(position);

            // Both branches set visibility, because a recycled holder would otherwise keep the
            // header state of the row it showed before.
            if (!CommonUtils.isEmpty(stockDataContext.getItemTitle())) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.headerTitle.setText(stockDataContext.getItemTitle());
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }

            if (!CommonUtils.isEmpty(stockDataContext.getUrl())) {
                CommonUtils.loadImage(stockDataContext.getUrl(), holder.stockImage, R.drawable.shape_rect_air_gray);
            }
            holder.stockImage.setVisibility(View.VISIBLE);
            holder.nameTv.setText(stockDataContext.getStockName());
            holder.priceTv.setText(StockDisplayUtils.stripSignSafe(stockDataContext.getNewPrice()));
            holder.changeTv.setText(stockDataContext.getChangeRateShow());
            // For a row that has a next row, a full divider line is drawn when the next row has no
            // title (same section) or this is row 0. When the next row opens a new titled section,
            // the spacer view is shown instead. The last row is not changed here.
            if (stockList.size() > (position + 1)) {
                if (CommonUtils.isEmpty(stockList.get(position + 1).getItemTitle()) || (position == 0)) {
                    holder.dividerLine.setVisibility(View.VISIBLE);
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerLine.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            }
            // `setTextSize(float)` uses sp. Strings longer than 8 characters get 14 sp, others 16
            // sp. For example, a 9-character price gives 14.
            if (stockDataContext.getStockName().length() > 8) {
                holder.nameTv.setTextSize(14);
            } else {
                holder.nameTv.setTextSize(16);
            }
            if (stockDataContext.getNewPrice().length() > 8) {
                holder.priceTv.setTextSize(14);
            } else {
                holder.priceTv.setTextSize(16);
            }
            if (stockDataContext.getChangeRateShow().length() > 8) {
                holder.changeTv.setTextSize(14);
            } else {
                holder.changeTv.setTextSize(16);
            }


            // Price and change are both coloured from the change-rate text, so the price follows
            // the direction of the change and not its own sign.
            holder.priceTv.setTextColor(StockDisplayUtils.colorForChangeText(stockDataContext.getChangeRateShow()));
            holder.changeTv.setTextColor(StockDisplayUtils.colorForChangeText(stockDataContext.getChangeRateShow()));

        }

        private void bindViews(GloblaViewHolder holder, View convertView) {
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_code_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.best_new_price_tv);
            holder.changeTv = (TextView) convertView.findViewById(R.id.up_down_value_tv);
            holder.codeTv = (TextView) convertView.findViewById(R.id.code_value_tv);
            holder.dividerLine = convertView.findViewById(R.id.dividerLine);
            holder.dividerView = convertView.findViewById(R.id.dividerView);
            holder.headerTitle = (TextView) convertView.findViewById(R.id.tv_header_title);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.titleItemLayout);
            holder.stockImage = (ImageView) convertView.findViewById(R.id.globlaImg);
        }

        @Override
        public int getItemCount() {
            return (stockList == null) ? 0 : stockList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((GloblaViewHolder) holder, position);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View headerView = inflater.inflate(R.layout.item_globla_new, parent, false);
            return new GloblaViewHolder(headerView);
        }

        /**
         * Returns `position - 1`, so position 0 gives -1.
         */
        @Override
        public long getItemId(int position) {
            return position - 1;
        }
    }

    /**
     * Stores `type` under "type", the key that `onCreate` reads back.
     */
    public static GloblaFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        GloblaFragment f = new GloblaFragment();
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.recyclerfragment;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The inner adapter is wrapped by `LRecyclerViewAdapter`, which is what the `RecyclerView`
        // receives. Load-more is disabled, so `pullUpRefresh` is never needed.
        adapter23 = new GloblaAdapter();
        recyclerView.setFocusableInTouchMode(false);
        adapter = new LRecyclerViewAdapter((GloblaAdapter) adapter23);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void pullDownRefresh() {

        // Sends the same request again. It still does nothing while `visibleState` is -1.
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int position) {
    }

    private GloblaAdapter adapter23;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resultTimer != null) {
            // `Timer.cancel` drops tasks that have not yet run, so delayed results are not applied
            // after destroy.
            resultTimer.cancel();
            resultTimer = null;
        }

    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        setTipView(recyclerView);

        // The loading view stays up until a 198 result passes the checks in `updateViewData` or an
        // error reaches `onRequestTimeout`.
        getTipsHelper().showLoading(true);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        visibleState = -1;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Any value other than -1 counts as active, because only -1 is ever tested.
        visibleState = 5;

        // Runs before the network request so that, when offline, the last stored payload fills the
        // empty list.
        loadCachedQuote();

        refreshData();

    }

    private void loadCachedQuote() {
        // The cache key (198 plus this class name) is the same one `handleResult` writes. The
        // payload goes through `updateViewData`, so the visibility checks and the parse path are
        // the same as for live data.
        if (!NetworkUtil.isNetworkAvailable() && CommonUtils.isListEmpty(stockList)) {
            try {
                QuoteActivityCache quoteActivityCache = DaoUtil.getQuoteActivityInstance().getQuoteCache(198, this.getClass().getName());
                if (quoteActivityCache != null) {
                    updateViewData(198, quoteActivityCache.getData(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshData() {
        // Paused or cancelled fragments send nothing. `onFragmentResume` sets the state before
        // calling this.
        if (visibleState == -1) {
            return;
        }
        ActivityRequestContext globleRequest = new ActivityRequestContext();
        globleRequest.setRequestID(198);
        globleRequest.setTag(String.valueOf(type));
        addRequestToRequestCache(globleRequest);

    }

    /**
     * Only request 198 is handled. The work is posted to the UI thread because `onRequestTimeout`
     * touches views and shows a toast.
     */
    public void onRequestError(int requestId) {
        if (requestId == 198) {
            baseActivity.runOnUiThread(() -> onRequestTimeout());
        }
    }

    /**
     * Ends the refresh state and hides the loading view. When nothing is shown it tries the
     * offline cache, then tells the user the request timed out.
     */
    private void onRequestTimeout() {
        setList();
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
        if (CommonUtils.isListEmpty(stockList)) {
            loadCachedQuote();
        }
        ToastTool.showToast("网络请求超时，请稍后再试");
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * "设置fragment状态"
     */
    public void setVisibleState(int state) {
        // Passing -1 pauses requests and drops incoming results. Any other value re-enables them.
        visibleState = state;
    }

    /**
     * Runs on the `Timer` thread after the 300 ms delay and only carries the id and payload. It
     * hands off to the UI thread, and nothing is posted once `baseActivity` is null.
     */
    class ResultDelayTask extends TimerTask {
        final int requestId;
        final String resultStr;

        ResultDelayTask(int requestId, String resultStr) {
            this.requestId = requestId;
            this.resultStr = resultStr;
        }

        @Override
        public void run() {
            if (baseActivity != null) {
                baseActivity.runOnUiThread(new ResultUiTask(this));
            }
        }
    }

    /**
     * Calls `handleResult` on the UI thread, where changing the adapter is allowed.
     */
    class ResultUiTask implements Runnable {

        final ResultDelayTask task;

        ResultUiTask(ResultDelayTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            handleResult(task.requestId, task.resultStr);
        }
    }


    @Override
    public void updateViewData(final int requestId, final String resultStr, final String tag) {
        // Results that arrive while hidden or paused are dropped without hiding the loading view.
        if (!isVisible() || visibleState == -1) {
            return;
        }
        if (requestId == 198) {
            if (getTipsHelper() != null) {
                getTipsHelper().hideLoading();
            }
            try {

                // The first result is applied at once. Later ones wait 300 ms on a shared Timer and
                // are then applied on the UI thread.
                if (CommonUtils.isListEmpty(stockList)) {
                    handleResult(requestId, resultStr);
                } else {
                    // Example: a result at t=0 with an empty list is drawn at once. A refresh
                    // result at t=1000 is drawn at about t=1300 by the same timer.
                    if (resultTimer == null) {
                        resultTimer = new Timer();
                    }
                    resultTimer.schedule(new ResultDelayTask(requestId, resultStr), 300);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * `setList` runs before the state check, so the refresh state ends even when the result is
     * discarded. The state is checked again because the 300 ms delay can span a pause.
     */
    final void handleResult(int requestId, String resultStr) {


        setList();
        if (visibleState == -1) {
            return;
        }
        stockList = StockJsonParser3.parseGlobalMarketItems(requestId, resultStr);
        // Stored before the adapter is notified, under the same key `loadCachedQuote` reads.
        DaoUtil.getQuoteActivityInstance().saveQuoteCache(198, this.getClass().getName(), resultStr);


        Log.i("test", "return" + visibleState);
        if (visibleState != -1) {
            adapter23.notifyDataSetChanged();
        }
    }


    /**
     * "取消请求"
     */
    public void cancelForType(int type) {
        // Acts only on the fragment showing this `type`. A request already sent still returns, but
        // `updateViewData` drops it while the state is -1.
        if (this.type == type) {
            visibleState = -1;
        }
    }
}

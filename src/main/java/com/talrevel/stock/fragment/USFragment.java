/*
 * Shows US stock quotes as a pull-to-refresh list, with a header row of index tiles above it. Both
 * parts are filled from one response: refreshData queues request 191 on the host activity, and
 * updateViewData parses the result with RankingDataParseUtil into a map. That map's "listData"
 * entry replaces stockList, which StockAdapter reads, and its "zsData" entry replaces topList,
 * which addHeaderData turns into tiles. A tapped tile or row opens that stock through
 * RequestManager.moveToStock. Tapping a row's section title opens StockRankingActivity for that
 * section. addHeader must run before addHeaderData, because it sets up the header row and the
 * inflater that addHeaderData uses.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.resolver.impl.RankingDataParseUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 注释：美股行情Fragment
 */
public class USFragment extends BaseLazyFragment {

    /**
     * Row inside the list header view that holds the index tiles; it is cleared and rebuilt on
     * every successful update.
     */
    private TableRow headerLayout;

    /**
     * Rows shown by StockAdapter, replaced wholesale by updateViewData; it becomes null if the
     * parsed map lacks "listData", and getCount then reports zero rows.
     */
    private List<StockDataContext> stockList = new ArrayList<StockDataContext>();
    /**
     * Index entries for the header tiles. A tile's tag is its position in this list, so tiles and
     * list must come from the same update.
     */
    private List<StockDataContext> topList = new ArrayList<StockDataContext>();
    private StockAdapter stockAdapter;
    /**
     * Set by addHeader and reused by addHeaderData to inflate tiles, so addHeaderData needs
     * addHeader to have run first.
     */
    private LayoutInflater inflater;

    @Override
    @SuppressLint("NewApi")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fixes the list height from CommonDataManager.getRectHeight(133, activity) before the
        // header and adapter are attached.
        pullListView.getLayoutParams().height = CommonDataManager.getRectHeight(133, activity);
        // The header is added before setAdapter, so it sits at list position 0 and itemClick has
        // to shift positions by one.
        addHeader();
        stockAdapter = new StockAdapter(activity);
        listView.setAdapter(stockAdapter);
        // Scroll loading is turned off, which is why pullUpRefresh has nothing to do.
        pullListView.setScrollLoadEnabled(false);
    }

    /**
     * 添加顶部布局
     */
    private void addHeader() {
        inflater = LayoutInflater.from(activity);
        View headerView = inflater.inflate(R.layout.header_quote_main_hk, null);
        headerLayout = (TableRow) headerView.findViewById(R.id.headerLayout);
        // Adding the header view to the ListView makes it take position 0, ahead of the first
        // stock row.
        listView.addHeaderView(headerView);
    }

    /**
     * 添加顶部数据
     */
    private void addHeaderData() {
        // With a null or empty topList nothing happens and the previous tiles stay on screen.
        if (topList != null && topList.size() > 0) {
            headerLayout.removeAllViews();
            // The weight sum equals the tile count and each tile has weight 1, so the tiles share
            // the width evenly. With 3 indices there are 3 tiles and 2 spacers, and each tile
            // takes a third of the width the spacers leave.
            headerLayout.setWeightSum(topList.size());
            for (int i = 0; i < topList.size(); i++) {
                View v = inflater.inflate(R.layout.quote_zs_layout, null);
                TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Converts 15dp to pixels (dp times screen density), so at density 2.0 the padding
                // and margin are each 30 px; the cast drops any fraction.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
                v.setPadding(0, padding, 0, padding);
                params.setMargins(0, margin, 0, margin);
                v.setLayoutParams(params);

                final StockDataContext sdc = topList.get(i);

                TextView stockNameView = (TextView) v.findViewById(R.id.stockName);
                TextView stockPriceView = (TextView) v.findViewById(R.id.stockPrice);
                TextView riseFallView = (TextView) v.findViewById(R.id.riseFall);
                TextView changeRateView = (TextView) v.findViewById(R.id.changeRate);

                // The tile background colour comes from the sign or value of the change rate,
                // through ImageUtil.getValueColor.
                v.setBackgroundColor(ImageUtil.getValueColor(sdc.getChangeRate()));

                stockNameView.setText(sdc.getStockName());
                stockPriceView.setTextSize(22);
                stockPriceView.setText(ImageUtil.getValue(sdc.getNewPrice()));
                riseFallView.setText(ImageUtil.getCommonValue(sdc.getRiseFall()));
                changeRateView.setText(sdc.getChangeRate());

                headerLayout.addView(v);

                // A fixed 10 px gap is added after every tile except the last, so n tiles get n-1
                // spacers.
                View spaceView = new View(activity);
                TableRow.LayoutParams params1 = new TableRow.LayoutParams(10, TableRow.LayoutParams.MATCH_PARENT);
                spaceView.setLayoutParams(params1);
                if (i != topList.size() - 1) {
                    headerLayout.addView(spaceView);
                }

                // The tile's tag is its index, which topClickeListener uses to find the entry in
                // topList.
                v.setTag(i);
                v.setOnClickListener(topClickeListener);

            }


        }
    }


    /**
     * A single listener serves all tiles; it reads the clicked tile's index from its tag and opens
     * that index's stock.
     */
    private View.OnClickListener topClickeListener = new View.OnClickListener() {
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            if (topList != null && topList.size() > 0) {
                StockDataContext stock = topList.get(pos);
                RequestManager.moveToStock(
                        StockManager.getRequestCommand(stock.getStockMarket()),
                        stock.getInnerCode(), stock.getStockCode(),
                        stock.getStockName(), stock.getStockMarket());
            }
        }
    };

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Only the request ID is set here. updateViewData handles results that carry ID 191.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(191);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 刷新
     */
    @Override
    protected void pullDownRefresh() {
        // The restart flag is set on the activity before the request is queued, as lazyload also
        // does.
        activity.setReStartRequestBoo(true);
        refreshData();
    }

    /**
     * 加载更多
     */
    @Override
    protected void pullUpRefresh() {

    }

    /**
     * 行情点击
     */
    @Override
    protected void itemClick(int position) {
        if (stockList != null && stockList.size() > 0) {
            // Position 0 is the header view, so it is skipped, and position p maps to stockList
            // index p-1; for example, position 3 opens stockList.get(2).
            if (position != 0) {
                StockDataContext stock = stockList.get(position - 1);
                RequestManager.moveToStock(
                        StockManager.getRequestCommand(stock.getStockMarket()),
                        stock.getInnerCode(), stock.getStockCode(),
                        stock.getStockName(), stock.getStockMarket());
            }
        }
    }

    /**
     * 更新数据
     */
    public void updateViewData(int requestID, String resultStr) {
        if (requestID == 191) {
            // Any exception from parsing or binding is printed, the pull refresh is ended and the
            // rest of the block is skipped.
            try {
                Map<String, List<StockDataContext>> stockMap = RankingDataParseUtil.parseStockRankingMainUS(requestID, resultStr);
                // The refresh spinner stops only after parsing succeeds; a parse exception jumps
                // straight to the catch.
                activity.stopRefresh(RankingDataParseUtil.quoteUpdate);
                stockList = stockMap.get("listData");
                topList = stockMap.get("zsData");
                // Order matters here: both lists are swapped first, then the header tiles are
                // rebuilt from the new topList, and only then is the adapter told to redraw from
                // the new stockList.
                addHeaderData();
                stockAdapter.notifyDataSetChanged();
                setList();
                activity.showSuccessToast(true, requestID);
            } catch (Exception ex) {
                ex.printStackTrace();
                setList();
            }


        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void lazyload() {
        activity.setReStartRequestBoo(true);
        refreshData();
    }

    /**
     * 列表数据字段填充
     */
    private class StockAdapter extends BaseAdapter {
        /**
         * This is the adapter's own inflater, built from the context passed in, separate from the
         * fragment's inflater field.
         */
        private LayoutInflater inflater;

        public StockAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // A null list counts as zero rows, so the list shows empty instead of failing after a
            // bad parse.
            return stockList != null ? stockList.size() : 0;
        }

        public Object getItem(int position) {
            // Returns null when the list is null or empty.
            return stockList != null && stockList.size() > 0 ? stockList.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            // Uses the view-holder pattern: a new row is inflated from item_xsb and its child
            // views are cached in the tag, while a recycled row reuses the cached holder.
            if (convertView == null) {
                h = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_xsb, null);
                h.titleItemLayout = (RelativeLayout) convertView.findViewById(R.id.titleItemLayout);
                h.subTitleView = (TextView) convertView.findViewById(R.id.subTitleView);
                h.stockName = (TextView) convertView.findViewById(R.id.stockName);
                h.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
                h.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
                h.changeRate = (TextView) convertView.findViewById(R.id.changeRate);
                h.xsbTypeImg = (TextView) convertView.findViewById(R.id.xsbTypeImg);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            if (stockList != null && stockList.size() > 0) {
                final StockDataContext stock = stockList.get(position);
                final int sorttype = stock.getSorttype();
                // A recycled row can still show an earlier section title, so both branches set its
                // visibility.
                if (!CommonUtils.isNull(stock.getItemTitle())) {
                    h.titleItemLayout.setVisibility(View.VISIBLE);
                    h.subTitleView.setText(stock.getItemTitle());
                } else {
                    h.titleItemLayout.setVisibility(View.GONE);
                }


                h.stockName.setText(stock.getStockName());
                h.stockCode.setText(stock.getStockCode());
                h.newPrice.setText(ImageUtil.getValue(stock.getNewPrice()));

                h.changeRate.setText(stock.getChangeRate());
                h.changeRate.setTextColor(ImageUtil.getValueColor(stock.getChangeRate()));

                // Every row gets the "US" market badge in the color_us colour.
                h.xsbTypeImg.setText("US");
                h.xsbTypeImg.setBackgroundColor(activity.getResColor(R.color.color_us));
                h.xsbTypeImg.setVisibility(View.VISIBLE);

                // For rows with sorttype 6, the change-rate cell is overwritten with the
                // getLiTotalValueTrade value and its colour. This works only because these lines
                // run after the generic change-rate setting above.
                if (sorttype == 6) {
                    h.changeRate.setTextColor(ImageUtil.getValueColor(stock.getLiTotalValueTrade()));
                    h.changeRate.setText(ImageUtil.getValue(stock.getLiTotalValueTrade()));
                }

                // The listener is replaced on every bind, so a recycled row opens the section of
                // the stock it now shows, not the one it showed before.
                h.titleItemLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(192);
                        requestContext.setStockMark(stock.getStockMarket());
                        requestContext.setSort(stock.getSorttype());
                        // The ranking request flips the sort direction: sorttype 0 sends sortType
                        // 1, and 1 sends 0. For any other sorttype, sortType is left unset.
                        if (stock.getSorttype() == 0) {
                            requestContext.setSortType(1);
                        } else if (stock.getSorttype() == 1) {
                            requestContext.setSortType(0);
                        }

                        // Sends request 192 with ranking index 3, the section title and the
                        // stock's type, and opens StockRankingActivity with this context.
                        requestContext.setRankingIndex(3);
                        requestContext.setMainTitleName(stock.getItemTitle());
                        requestContext.setType(Integer.valueOf(stock.getType()));
                        activity.moveNextActivity(StockRankingActivity.class, requestContext);
                    }
                });
            }

            return convertView;
        }

    }

    /**
     * 复用holder
     */
    private class ViewHolder {
        /**
         * Caches the row's child views, found once when the row is inflated.
         */
        public RelativeLayout titleItemLayout;
        private TextView subTitleView;
        private TextView stockName;
        private TextView stockCode;
        private TextView newPrice;
        private TextView changeRate;
        private TextView xsbTypeImg;
    }

}

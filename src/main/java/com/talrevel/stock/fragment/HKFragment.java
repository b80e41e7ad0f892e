/*
 * Shows a Hong Kong connect quote screen with a header row of index cells and a list of stocks
 * below it. onActivityCreated adds the header and attaches the adapter, and lazyload or a
 * pull-down refresh queues request 152. updateViewData parses the reply into the "zsData" and
 * "listData" lists, rebuilds the header cells and tells the adapter to redraw. The adapter uses an
 * AH row layout for rows where CommonUtils.isNull reports a premium value as present, and the
 * plain row layout otherwise. The header builder, the adapter and the click handlers all read the
 * shared stockList and topList fields.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrevel.stock.AhRankingActivity;
import com.talrevel.stock.QuoteDetailsActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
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
 * 港股通
 */

public class HKFragment extends BaseLazyFragment {

    /**
     * Set in addHeader and reused by addHeaderData to inflate each index cell, so addHeader must
     * run before any data is bound.
     */
    private LayoutInflater inflater;
    /**
     * Row inside the inflated header view that addHeaderData empties and refills with one cell per
     * index on every successful update.
     */
    private TableRow headerLayout;

    /**
     * 列表数据
     */
    private List<StockDataContext> stockList = new ArrayList<>();
    /*
     顶部指数数据
      */
    private List<StockDataContext> topList = new ArrayList<>();

    /**
     * Created in onActivityCreated and notified by updateViewData after the lists are replaced.
     */
    private StockAdapter stockAdapter;

    /**
     * item type 港股
     */
    private static final int ITEM_HK = 0;

    /**
     * item type ah股
     */
    private static final int ITEM_AH = 1;

    /**
     * Sizes the pull list, adds the header before the adapter is attached and turns off scroll
     * loading, so pullUpRefresh is never needed.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pullListView.getLayoutParams().height = CommonDataManager.getRectHeight(133, activity);
        // The header view is added before setAdapter, which older ListView versions require for
        // header views to show.
        addHeader();
        stockAdapter = new StockAdapter(activity);
        listView.setAdapter(stockAdapter);
        // With scroll loading off, only pull-down refreshes fetch data, which is why pullUpRefresh
        // is left empty.
        pullListView.setScrollLoadEnabled(false);
    }

    /**
     * 添加headerView
     */
    private void addHeader() {
        // Kept in the field so the index cells built later share the same inflater.
        inflater = LayoutInflater.from(activity);
        View headerView = inflater.inflate(R.layout.header_quote_main_hk, null);
        headerLayout = (TableRow) headerView.findViewById(R.id.headerLayout);
        // Because of this header, list positions are shifted by one, which itemClick corrects for.
        listView.addHeaderView(headerView);
    }

    /**
     * 顶部指数数据
     */
    private void addHeaderData() {
        // A null or empty index list leaves the previously built cells on screen untouched.
        if (topList != null && topList.size() > 0) {
            // Old cells are cleared first so repeated refreshes replace the row instead of
            // appending to it.
            headerLayout.removeAllViews();
            // Each cell has width 0 and weight 1, so with a weight sum equal to the count they
            // share the width equally; for 3 indices the weight sum is 3 and each cell gets a
            // third of the width left after the two 10-pixel spacers.
            headerLayout.setWeightSum(topList.size());
            for (int i = 0; i < topList.size(); i++) {
                View v = inflater.inflate(R.layout.quote_zs_layout, null);

                TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // 15dp is converted to pixels for the current screen; at a density of 2 this gives
                // 30 pixels for both the vertical padding and the vertical margin.
                int paddomgValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
                int margenValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
                v.setPadding(0, paddomgValue, 0, paddomgValue);
                params.setMargins(0, margenValue, 0, margenValue);
                v.setLayoutParams(params);

                final StockDataContext sdc = topList.get(i);

                TextView stockName = (TextView) v.findViewById(R.id.stockName);
                TextView stockPrice = (TextView) v.findViewById(R.id.stockPrice);
                TextView riseFall = (TextView) v.findViewById(R.id.riseFall);
                TextView changeRate = (TextView) v.findViewById(R.id.changeRate);

                // The cell background colour comes from the change rate, while the
                // change-rate text keeps its layout colour.
                v.setBackgroundColor(ImageUtil.getValueColor(sdc.getChangeRate()));
                stockName.setText(sdc.getStockName());
                // The price text size is forced to 22sp here, overriding whatever size the cell
                // layout sets.
                stockPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                stockPrice.setText(ImageUtil.getValue(sdc.getNewPrice()));
                riseFall.setText(ImageUtil.getCommonValue(sdc.getRiseFall()));
                changeRate.setText(sdc.getChangeRate());
                headerLayout.addView(v);

                // A spacer is built on every pass but added only between cells, so n indices
                // produce n - 1 spacers with a fixed width of 10 pixels.
                View spaceView = new View(activity);
                TableRow.LayoutParams spaceParams = new TableRow.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT);
                spaceView.setLayoutParams(spaceParams);
                if (i != topList.size() - 1) {
                    headerLayout.addView(spaceView);
                }

                // The tag holds the cell's index in topList, which topClickeListener reads to find
                // the tapped index.
                v.setTag(i);
                v.setOnClickListener(topClickeListener);

            }
        }
    }


    /**
     * Queues request 152, the id that updateViewData parses, in the activity's request cache.
     */
    public void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(152);
        activity.addRequestToRequestCache(requestContext);
    }

    @Override
    protected void pullDownRefresh() {
        // Sets the activity's restart flag before queuing, as lazyload also does.
        activity.setReStartRequestBoo(true);
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    /**
     * Opens the tapped stock through RequestManager.moveToStock, using a command chosen from its
     * market.
     */
    @Override
    protected void itemClick(int position) {
        // Position 0 is the header view, so list row n maps to stockList index n - 1; for example,
        // a tap at position 3 opens stockList.get(2).
        if (stockList != null && stockList.size() > 0 && position != 0) {
            StockDataContext stock = stockList.get(position - 1);
            RequestManager.moveToStock(StockManager.getRequestCommand(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
        }
    }

    /**
     * Both lists are replaced by whatever the parser returns. A missing key leaves the list null,
     * which is why every reader checks for null. A parse or bind failure is printed and ends the pull
     * refresh; no success toast is shown and the old views stay.
     */
    public void updateViewData(int requestId, String result) {
        // Only request 152 is handled; replies for any other id are ignored.
        switch (requestId) {
            case 152:
                try {
                    Map<String, List<StockDataContext>> stockMap = RankingDataParseUtil.parseStockRankingMainHK(requestId, result);
                    stockList = stockMap.get("listData");
                    topList = stockMap.get("zsData");
                    // Header cells are rebuilt before the adapter redraws, and setList runs on
                    // both the success and the failure path.
                    addHeaderData();
                    stockAdapter.notifyDataSetChanged();
                    setList();
                    activity.showSuccessToast(true, requestId);
                } catch (Exception  ex) {
                    ex.printStackTrace();
                    setList();
                }
                break;
        }


    }

    /**
     * Caches the views of one item_xsb row and is stored as that row's tag so recycled rows skip
     * the lookups.
     */
    private class ViewHolder {


        public RelativeLayout titleItemLayout;
        private TextView subTitleView;
        private TextView stockName,
                stockCode,
                newPrice,
                changeRate;
        private TextView xsbTypeImg;
    }

    /**
     * Caches the views of one item_hgt_ah row, the layout used for rows that carry a premium
     * value.
     */
    private class AhViewHolder {
        private RelativeLayout titleItemLayout;
        private TextView subTitleView;
        private TextView stockName, aPrice, aUpdownrate, premiumpx, hUpdownrate, hPrice;
        private View titleDivider;
        private LinearLayout ahTitleLayout, stockItemLayout;
    }

    /**
     * adapter
     */
    private class StockAdapter extends BaseAdapter {

        /**
         * The adapter's own inflater, taken from the context given to the constructor.
         */
        private LayoutInflater inflater;

        public StockAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list after a parse gives an empty list instead of a crash.
            return stockList != null ? stockList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Only an empty or null list is guarded; a position past the end would still throw.
            return stockList != null && stockList.size() > 0 ? stockList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            // Positions outside the list, or an empty list, fall back to the plain row type.
            if (stockList != null && stockList.size() > 0 && stockList.size() > position) {
                StockDataContext dataContext = stockList.get(position);
                // The presence of a premium value is the only thing that makes a row an AH row.
                if (!CommonUtils.isNull(dataContext.getPremiumpx())) {
                    type = ITEM_AH;
                } else {
                    type = ITEM_HK;
                }
            } else {
                type = ITEM_HK;
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two row types so the list recycles views per type; with fewer, an HK
            // view could reach an AH row and the tag cast would fail.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The type is worked out first so a recycled view's tag is cast to the holder that
            // matches it.
            int type = getItemViewType(position);
            ViewHolder holder = null;
            AhViewHolder ahHolder = null;
            if (convertView == null) {
                switch (type) {
                    case ITEM_HK:
                        holder = new ViewHolder();
                        convertView = inflater.inflate(R.layout.item_xsb, null);
                        holder.titleItemLayout = (RelativeLayout) convertView.findViewById(R.id.titleItemLayout);
                        holder.subTitleView = (TextView) convertView.findViewById(R.id.subTitleView);
                        holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                        holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
                        holder.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
                        holder.changeRate = (TextView) convertView.findViewById(R.id.changeRate);
                        holder.xsbTypeImg = (TextView) convertView.findViewById(R.id.xsbTypeImg);
                        convertView.setTag(holder);
                        break;
                    case ITEM_AH:
                        convertView = inflater.inflate(R.layout.item_hgt_ah, null);
                        ahHolder = new AhViewHolder();
                        ahHolder.titleItemLayout = (RelativeLayout) convertView.findViewById(R.id.titleItemLayout);
                        ahHolder.subTitleView = (TextView) convertView.findViewById(R.id.subTitleView);
                        ahHolder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                        ahHolder.ahTitleLayout = (LinearLayout) convertView.findViewById(R.id.ahTitleLayout);
                        ahHolder.premiumpx = (TextView) convertView.findViewById(R.id.premiumpx);
                        ahHolder.aPrice = (TextView) convertView.findViewById(R.id.aPrice);
                        ahHolder.aUpdownrate = (TextView) convertView.findViewById(R.id.aUpdownrate);
                        ahHolder.hUpdownrate = (TextView) convertView.findViewById(R.id.hUpdownrate);
                        ahHolder.hPrice = (TextView) convertView.findViewById(R.id.hPrice);
                        ahHolder.titleDivider = (View) convertView.findViewById(R.id.titleDivider);
                        ahHolder.stockItemLayout = (LinearLayout) convertView.findViewById(R.id.stockItemLayout);
                        convertView.setTag(ahHolder);
                        break;
                }

            } else {
                switch (type) {
                    case ITEM_HK:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                    case ITEM_AH:
                        ahHolder = (AhViewHolder) convertView.getTag();
                        break;
                }

            }
            // Nothing is bound when the list is empty, and the view is returned unchanged.
            if (stockList != null && stockList.size() > 0) {
                switch (type) {
                    case ITEM_HK: {
                        final StockDataContext stock = stockList.get(position);
                        int sorttype = stock.getSorttype();
                        // Rows with no item title hide their title bar, and because views are
                        // recycled both branches must set the visibility.
                        if (!CommonUtils.isNull(stock.getItemTitle())) {
                            holder.titleItemLayout.setVisibility(View.VISIBLE);
                            holder.subTitleView.setText(stock.getItemTitle());
                        } else {
                            holder.titleItemLayout.setVisibility(View.GONE);
                        }
                        holder.stockName.setText(stock.getStockName());
                        holder.stockCode.setText(stock.getStockCode());
                        holder.newPrice.setText(ImageUtil.getValue(stock.getNewPrice()));
                        holder.changeRate.setText(stock.getChangeRate());
                        holder.changeRate.setTextColor(ImageUtil.getValueColor(stock.getChangeRate()));
                        StockManager.setMarketImg(stock.getStockMarket(), holder.xsbTypeImg, activity);
                        // Sort type 6 overwrites the change column with the total trade value and
                        // its colour, so this must come after the change-rate lines above.
                        if (sorttype == 6) {
                            holder.changeRate.setTextColor(ImageUtil.getValueColor(stock.getLiTotalValueTrade()));
                            holder.changeRate.setText(ImageUtil.getValue(stock.getLiTotalValueTrade()));
                        }
                        // Tapping the group title opens a StockRankingActivity set up for the
                        // row's market.
                        holder.titleItemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityRequestContext requestContext = new ActivityRequestContext();

                                // Markets "5", "6", "17", "21" and "18" get request 155 configured
                                // from the row's own sort, type, block and flags. Every other
                                // market gets request 166 with fixed type 1, sort type 1, title
                                // "沪股通" and ranking index 3.
                                if (stock.getStockMarket().equals("5") || stock.getStockMarket().equals("6") || stock.getStockMarket().equals("17") || stock.getStockMarket().equals("21") || stock.getStockMarket().equals("18")) {
                                    requestContext.setRequestID(155);
                                    requestContext.setStockMark(stock.getStockMarket());
                                    requestContext.setSort(stock.getSorttype());
                                    // Integer.valueOf throws NumberFormatException if the row's
                                    // type is not a decimal integer string.
                                    requestContext.setSortType(Integer.valueOf(stock.getType()));
                                    requestContext.setBlock(stock.getBlock());
                                    requestContext.setMainTitleName(stock.getItemTitle());
                                    // Ranking index 7 is paired with sort 6 and index 3 with every
                                    // other sort, following the column switch in the row binding.
                                    if (requestContext.getSort() == 6) {
                                        requestContext.setRankingIndex(7);
                                    } else {
                                        requestContext.setRankingIndex(3);
                                    }
                                    requestContext.setIsggt(stock.getIsggt());
                                    requestContext.setIszb(stock.getIszb());
                                } else {
                                    requestContext.setRequestID(166);
                                    requestContext.setStockMark(stock.getStockMarket());
                                    requestContext.setType(1);
                                    requestContext.setSortType(1);
                                    requestContext.setMainTitleName("沪股通");
                                    requestContext.setRankingIndex(3);
                                }

                                activity.moveNextActivity(StockRankingActivity.class, requestContext);
                            }
                        });
                        break;
                    }
                    case ITEM_AH:
                        setAhData(ahHolder, position);
                        break;
                }

            }
            return convertView;
        }


    }

    /**
     * Fills an AH row with A-share and H-share prices and change rates plus the premium, and sets
     * the row's two click handlers.
     */
    private void setAhData(final AhViewHolder holder, final int position) {
        if (stockList != null && stockList.size() > 0) {
            final StockDataContext stock = stockList.get(position);
            // The title bar, the AH column titles and the divider are shown or hidden together,
            // depending only on whether the row carries an item title.
            if (!CommonUtils.isNull(stock.getItemTitle())) {
                holder.titleItemLayout.setVisibility(View.VISIBLE);
                holder.ahTitleLayout.setVisibility(View.VISIBLE);
                holder.titleDivider.setVisibility(View.VISIBLE);
                holder.subTitleView.setText(stock.getItemTitle());
            } else {
                holder.titleItemLayout.setVisibility(View.GONE);
                holder.ahTitleLayout.setVisibility(View.GONE);
                holder.titleDivider.setVisibility(View.GONE);
            }
            // Names longer than 5 characters drop to 14sp, so a 6-character name gets 14 and a
            // 5-character one 16. Both branches are needed because a recycled view keeps its last
            // size.
            if (stock.getStockName().length() > 5) {
                holder.stockName.setTextSize(14f);
            } else {
                holder.stockName.setTextSize(16f);
            }
            holder.stockName.setText(stock.getStockName());
            // The A-side columns read newPrice and changeRate, while the H-side columns read hnowv
            // and hupdownrate.
            holder.aPrice.setText(stock.getNewPrice());
            holder.aUpdownrate.setText(stock.getChangeRate());
            holder.hPrice.setText(stock.getHnowv());
            holder.hUpdownrate.setText(stock.getHupdownrate());
            holder.premiumpx.setText(stock.getPremiumpx());

            // Each price and rate is coloured by ImageUtil.getValueColor from its own value, while
            // the premium keeps the colour set by the layout.
            holder.aPrice.setTextColor(ImageUtil.getValueColor(stock.getNewPrice()));
            holder.aUpdownrate.setTextColor(ImageUtil.getValueColor(stock.getChangeRate()));
            holder.hPrice.setTextColor(ImageUtil.getValueColor(stock.getHnowv()));
            holder.hUpdownrate.setTextColor(ImageUtil.getValueColor(stock.getHupdownrate()));
            // The title bar opens AhRankingActivity without a request context.
            holder.titleItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.moveNextActivity(AhRankingActivity.class, null);
                }
            });
            // AH rows handle their own tap on the stock area and open QuoteDetailsActivity with a
            // context built by ActivityRequestContextFactory.createWithTimeType.
            holder.stockItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithTimeType(StockManager.getRequestCommand(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
                    activity.moveNextActivity(QuoteDetailsActivity.class, requestContext);
                }
            });
        }


    }

    /**
     * Sends the same request as a pull-down refresh, with the restart flag set first.
     */
    @Override
    protected void lazyload() {
        activity.setReStartRequestBoo(true);
        refreshData();
    }

    /**
     * Shared by every index cell, and tells them apart by the position stored in the cell's tag.
     */
    private View.OnClickListener topClickeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag is the index set in addHeaderData, so it lines up with the topList that
            // built the cells.
            int pos = (int) v.getTag();
            // A null or empty index list makes the tap do nothing.
            if (topList != null && topList.size() > 0) {
                StockDataContext stock = topList.get(pos);
                RequestManager.moveToStock(StockManager.getRequestCommand(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
            }

        }
    };
}

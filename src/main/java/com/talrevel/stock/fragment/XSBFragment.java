/*
 * Shows the NEEQ stock list as a pull-to-refresh list with no header. lazyload and pull-down
 * refresh both queue request 154 through the host activity. updateViewData parses the response
 * with RankingDataParseUtil and swaps the "listData" entry into stockList. StockAdapter then draws
 * the rows from that list, and tapping a row opens its stock through RequestManager.moveToStock.
 * The list, the adapter and the row layout follow the same pattern as the US quote list, except
 * for the market badge and the header.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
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
 * 新三板行情Fragment: the NEEQ stock list of the quote page (request 154, market "4").
 */
public class XSBFragment extends BaseLazyFragment {

    /** Replaced wholesale by updateViewData; null when the parsed map lacks the list. */
    private List<StockDataContext> stockList = new ArrayList<StockDataContext>();
    /**
     * Null until onActivityCreated runs, which is why updateViewData checks it before notifying.
     */
    private StockAdapter stockAdapter;

    /**
     * Sets the list height from CommonDataManager.getRectHeight(133, activity), attaches the
     * adapter and turns off scroll loading, so pullUpRefresh has nothing to do.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullListView.getLayoutParams().height = CommonDataManager.getRectHeight(133, activity);
        stockAdapter = new StockAdapter(activity);
        listView.setAdapter(stockAdapter);
        pullListView.setScrollLoadEnabled(false);
    }

    /**
     * 刷新数据: the same fixed parameters the quote page sends for this tab.
     */
    public void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(154);
        requestContext.setStockType(0);
        requestContext.setStockMark("4");
        requestContext.setType(0);
        requestContext.setSortType(1);
        requestContext.setSort(15);
        activity.addRequestToRequestCache(requestContext);
    }

    @Override
    protected void pullDownRefresh() {
        // The restart flag is set on the activity before the request is queued.
        activity.setReStartRequestBoo(true);
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
    }

    /**
     * 行情点击: the list has no header, so positions index stockList directly.
     */
    @Override
    protected void itemClick(int position) {
        // Checks both bounds, so a null list or a position outside the current rows does nothing.
        if (stockList != null && position >= 0 && position < stockList.size()) {
            StockDataContext stock = stockList.get(position);
            RequestManager.moveToStock(
                    StockManager.getRequestCommand(stock.getStockMarket()),
                    stock.getInnerCode(), stock.getStockCode(),
                    stock.getStockName(), stock.getStockMarket());
        }
    }

    /**
     * 更新数据: only request 154 is handled. A parse failure is printed and leaves the list as it was.
     */
    public void updateViewData(int requestID, String resultStr) {
        if (requestID == 154) {
            try {
                Map<String, List<StockDataContext>> stockMap = RankingDataParseUtil.parseStockRankingMainXSB(requestID, resultStr);
                // The refresh spinner stops only when parsing returns; if parsing throws, the
                // catch only calls setList.
                activity.stopRefresh(RankingDataParseUtil.quoteUpdate);
                // A map without "listData" leaves stockList null, and getCount then reports zero
                // rows.
                stockList = stockMap.get("listData");
                if (stockAdapter != null) {
                    stockAdapter.notifyDataSetChanged();
                }
                // setList runs on both the success and failure paths, after the adapter has been
                // notified.
                setList();
                activity.showSuccessToast(true, requestID);
            } catch (Exception ex) {
                ex.printStackTrace();
                setList();
            }
        }
    }

    @Override
    protected void lazyload() {
        // Runs the same steps as a pull-down refresh: it sets the restart flag and then queues
        // request 154.
        activity.setReStartRequestBoo(true);
        refreshData();
    }

    /**
     * Reads the fragment's stockList on every call, so changing that reference and notifying is
     * enough to show new rows.
     */
    private class StockAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public StockAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // A null list counts as zero rows.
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

            // Rows are only bound when the list has data; otherwise the row is returned as it is.
            if (stockList != null && stockList.size() > 0) {
                final StockDataContext stock = stockList.get(position);
                // A recycled row may carry an earlier section title, so both branches set it.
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
                // The change-rate text colour comes from the change-rate value, through
                // ImageUtil.getValueColor.
                h.changeRate.setTextColor(ImageUtil.getValueColor(stock.getChangeRate()));
                // Every row is a NEEQ stock, so the market tag is not shown.
                h.xsbTypeImg.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches the row's child views, found once when the row is inflated.
     */
    private class ViewHolder {
        public RelativeLayout titleItemLayout;
        private TextView subTitleView;
        private TextView stockName;
        private TextView stockCode;
        private TextView newPrice;
        private TextView changeRate;
        private TextView xsbTypeImg;
    }
}

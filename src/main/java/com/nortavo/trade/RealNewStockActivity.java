/*
 * Shows a pull-to-refresh list of new stock issues that can be subscribed to, loaded through
 * request ID 2. onCreate wires up the adapter and calls refreshData, which sends the request
 * through RealRequestManager. The reply comes back in updateViewData, parseNewStock turns it into
 * RealStockDataContext rows, and setStockList swaps those rows into the adapter. Each row stores
 * its data object as a tag on three clickable views. One shared listener reads that tag and either
 * returns the stock to the caller, opens issue details, or opens the stock's own page.
 */
package com.nortavo.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealNewStockActivity extends RealSystemBasicListActivity {
    /**
     * Replaced wholesale by setStockList rather than changed in place; it starts empty, so the
     * adapter reports zero rows until the first reply arrives.
     */
    private List<RealStockDataContext> stockList = new ArrayList<RealStockDataContext>();
    private StockAdapter stockAdapter;
    private String[] stockTitles = new String[]{"申购代码", "发行价", "市盈率", "中签日"};

    @Override
    protected void setLayout() {
        // Layouts, IDs and colors throughout are resolved by resource name at runtime through
        // getResId, so a renamed resource only fails when it is looked up.
        setContentView(getResId("realcommonlist", "layout"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("可申购股票");
        stockAdapter = new StockAdapter(this);
        listView.setAdapter(stockAdapter);
        // Scroll-to-load is turned off, so only pull-down refreshes reach this screen and
        // pullUpRefresh does nothing.
        pullListView.setScrollLoadEnabled(false);
        findViewById(getResId("pull_to_load_footer_content", "id"))
                .setBackgroundColor(getResColor(getResId("color_real_bg", "color")));

        pullListView.setBackgroundColor(getResColor(getResId("color_real_bg", "color")));
        listView.setBackgroundColor(getResColor(getResId("color_real_bg", "color")));
        // Starts the first load; the list stays empty until updateViewData receives request ID 2.
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void refreshData() {
        // The ID 2 here must match the check in updateViewData, or the reply is ignored.
        RealRequestManager.requestCommon(2);
    }

    @Override
    protected void itemClick(int position) {
    }

    private class StockAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public StockAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return stockList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled, so view lookups happen once per inflated row and are cached in a
         * ViewHolder tag. The data tags and listeners below are set on every bind, so a recycled
         * row never keeps the previous stock.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(RealNewStockActivity.this.getResId("newstockitem", "layout"), null);

                viewHolder.stockLayout = (LinearLayout) convertView.findViewById(RealNewStockActivity.this.getResId("stockLayout", "id"));

                viewHolder.nameView = (TextView) convertView.findViewById(RealNewStockActivity.this.getResId("stockName", "id"));

                viewHolder.codeView = (TextView) convertView.findViewById(RealNewStockActivity.this.getResId("stockCode", "id"));

                viewHolder.priceView = (TextView) convertView.findViewById(RealNewStockActivity.this.getResId("newPrice", "id"));

                viewHolder.dataView = (TextView) convertView.findViewById(RealNewStockActivity.this.getResId("peValue", "id"));

                viewHolder.dateView = (TextView) convertView.findViewById(RealNewStockActivity.this.getResId("dateValue", "id"));

                viewHolder.buyStockBtn = (Button) convertView.findViewById(RealNewStockActivity.this.getResId("buyStockBtn", "id"));
                viewHolder.detailsBtn = (Button) convertView.findViewById(RealNewStockActivity.this.getResId("detailsBtn", "id"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            RealStockDataContext sdc = stockList.get(position);
            viewHolder.nameView.setText(sdc.getStockName());
            viewHolder.codeView.setText(sdc.getStockCode());
            // Missing price, P/E and date values show as "--" through getCommonValue.
            viewHolder.priceView.setText(getCommonValue(sdc.getNewPrice()));
            viewHolder.dataView.setText(getCommonValue(sdc.getPeRatio()));
            viewHolder.dateView.setText(getCommonValue(sdc.getDate()));

            // The click listener gets no position, so the row's data object travels as the view
            // tag and is read back in onClick.
            viewHolder.buyStockBtn.setTag(sdc);
            viewHolder.buyStockBtn.setOnClickListener(btnListener);
            viewHolder.detailsBtn.setTag(sdc);
            viewHolder.detailsBtn.setOnClickListener(btnListener);
            viewHolder.stockLayout.setTag(sdc);
            viewHolder.stockLayout.setOnClickListener(btnListener);
            return convertView;
        }

    }

    /**
     * Tells the three clickable views apart by comparing the clicked view's ID with IDs resolved
     * by name, then reads the RealStockDataContext stored in its tag.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            int btnId = paramView.getId();
            if (btnId == RealNewStockActivity.this.getResId("buyStockBtn", "id")) {
                try {
                    RealStockDataContext sdc = (RealStockDataContext) paramView.getTag();
                    String stockCode = sdc.getStockCode();
                    String stockName = sdc.getStockName();
                    String stockMarket = sdc.getStockMarket();
                    String newPrice = sdc.getNewPrice();
                    // Hands the subscription code, name, market and issue price back to the
                    // starting activity with result code 1 and closes this screen. Any failure,
                    // such as a tag that is not a RealStockDataContext, is only printed and the
                    // screen stays open.
                    Intent intent = new Intent(RealNewStockActivity.this, RealBuyNewStockActivity.class);
                    intent.putExtra("stockCode", stockCode);
                    intent.putExtra("stockName", stockName);
                    intent.putExtra("stockMarket", stockMarket);
                    intent.putExtra("newPrice", newPrice);
                    RealNewStockActivity.this.setResult(1, intent);
                    RealNewStockActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (btnId == RealNewStockActivity.this.getResId("detailsBtn", "id")) {
                RealStockDataContext sdc = (RealStockDataContext) paramView.getTag();
                String stockCode = sdc.getStockCode();
                String stockName = sdc.getStockName();
                TradeActionManager.realAction.moveNewStockDetails(stockCode, stockName);
            } else if (btnId == RealNewStockActivity.this.getResId("stockLayout", "id")) {
                // Tapping the row itself opens the stock by its inner code, trading code and
                // detail market, not by the subscription code shown in the row.
                RealStockDataContext sdc = (RealStockDataContext) paramView.getTag();
                String innerCode = sdc.getInnerCode();
                String stockCode = sdc.getTradingCode();
                String stockName = sdc.getStockName();
                String stockMarket = sdc.getDetailMarket();
                TradeActionManager.realAction.moveToStock(innerCode, stockCode, stockName, stockMarket);
            }
        }
    };

    /**
     * Holds a row's views so getView skips repeated findViewById calls on recycled rows.
     */
    public final class ViewHolder {
        LinearLayout stockLayout;
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView dataView;
        TextView dateView;
        Button buyStockBtn;
        Button detailsBtn;
    }

    /**
     * Swaps in the new list, tells the adapter to redraw, then calls setList from the base class.
     */
    public void setStockList(List<RealStockDataContext> dataList) {
        stockList = dataList;
        stockAdapter.notifyDataSetChanged();
        setList();
    }

    @Override
    public void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 2) {
            List<RealStockDataContext> tempList = parseNewStock(resultStr);
            // A null result means an empty reply or a parse error; the previous rows stay and only
            // setList is called.
            if (tempList == null) {
                setList();
            } else {
                setStockList(tempList);
            }
        }
    }

    /**
     * Builds one RealStockDataContext per element of the "data" array. It copies only fields that
     * are present and not JSON null, so absent fields keep the data class's defaults and later
     * display as "--". Returns null when RealCommonUtils.isNull reports the input empty, or on any
     * exception such as a missing "data" key or a non-object element, so a half-parsed list is
     * never returned. An empty array gives an empty list, which clears the screen through
     * setStockList.
     */
    private static List<RealStockDataContext> parseNewStock(String resultStr) {
        List<RealStockDataContext> stockList = null;
        if (RealCommonUtils.isNull(resultStr)) {
            return null;
        }
        try {
            stockList = new ArrayList<RealStockDataContext>();
            JSONObject resultJson = new JSONObject(resultStr);
            JSONArray stockListJson = resultJson.getJSONArray("data");
            for (int i = 0; i < stockListJson.length(); i++) {
                JSONObject tempJson = stockListJson.getJSONObject(i);
                RealStockDataContext sdc = new RealStockDataContext();
                if (!tempJson.isNull("purchasecode")) {
                    sdc.setStockCode(tempJson.getString("purchasecode"));
                }
                if (!tempJson.isNull("secuabbr")) {
                    sdc.setStockName(tempJson.getString("secuabbr"));
                }
                if (!tempJson.isNull("htmarket")) {
                    sdc.setStockMarket(tempJson.getString("htmarket"));
                }
                if (!tempJson.isNull("issuingpx")) {
                    sdc.setNewPrice(tempJson.getString("issuingpx"));
                }
                if (!tempJson.isNull("issuingpe")) {
                    sdc.setPeRatio(tempJson.getString("issuingpe"));
                }
                if (!tempJson.isNull("lotpubdate")) {
                    sdc.setDate(tempJson.getString("lotpubdate"));
                }
                if (!tempJson.isNull("innercode")) {
                    sdc.setInnerCode(tempJson.getString("innercode"));
                }
                if (!tempJson.isNull("detailmarket")) {
                    sdc.setDetailMarket(tempJson.getString("detailmarket"));
                }
                if (!tempJson.isNull("tradingcode")) {
                    sdc.setTradingCode(tempJson.getString("tradingcode"));
                }
                stockList.add(sdc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stockList = null;
        }
        return stockList;
    }

    private static String getCommonValue(String value) {
        // Shows "--" for any value RealCommonUtils.isNull treats as missing.
        return RealCommonUtils.isNull(value) ? "--" : value;
    }
}

/*
 * Lists a user's watchlist stocks and titles the list as the viewer's own when the user ID belongs
 * to the current user. onResume and pull-down refresh both call requestStockList; the reply
 * reaches updateViewData under request ID 32 or 47, is parsed into StockDataContext objects and
 * handed to setStockList, whose list the adapter reads directly. The adapter puts a header row at
 * position 0, so data rows and click positions are shifted by one. sortMode, cycled by
 * sortClickListener, chooses what the third column shows in both the header and the rows, and
 * refreshData copies the list into MyStockManager before opening MyStockEditActivity.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyStockActivity extends SystemBasicListActivity {

    /**
     * The adapter reads this field on every call, so replacing the reference in setStockList
     * changes what the list shows.
     */
    private List<StockDataContext> stockList = new ArrayList<>();
    private StockListAdapter stockAdapter;
    private String userId;

    /**
     * Header labels: indexes 0 and 1 head the name and price columns, and 2, 3 or 4 head the third
     * column for sortMode 0, 1 or 2.
     */
    private String[] sortTitles = {"名称代码", "最新价", "涨跌幅", "涨跌额", "总市值"};
    /**
     * 0 shows the change rate, 1 the change amount and 2 the total market value; the click
     * listener cycles 0, 1, 2, 0.
     */
    private int sortMode = 0;


    @Override
    protected void setLayout() {
        layoutResId=R.layout.commonlist;
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void pullDownRefresh() {
        requestStockList();
    }

    /**
     * Left empty, matching the scroll loading that onCreate turns off.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void refreshData() {
        // The shared MyStockManager list is emptied and refilled, so it holds exactly the stocks
        // shown here when the edit screen opens.
        MyStockManager.myStockList.clear();
        MyStockManager.myStockList.addAll(stockList);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUserId(userId);
        moveNextActivity(MyStockEditActivity.class, requestContext);
    }

    @Override
    protected void itemClick(int position) {
        // Position 0 is the header row, so position p maps to stockList.get(p - 1); tapping
        // position 3 opens the third stock, while the header or an empty list does nothing.
        if (stockList.size() > 0 && position>0) {
            StockDataContext stockInfo = stockList.get(position-1);
            MarketTypeUtil.openStockDetail(stockInfo);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("Ta的自选股");
        userId = initRequest.getUserId();
        // The default title is replaced only when the user ID is the current user's.
        if (UserSessionManager.isCurrentUser(userId)) {
            titleNameView.setText("我的自选股");
        }
        titleSearchBtn.setVisibility(View.GONE);
        titleRefreshBtn.setVisibility(View.GONE);
        stockAdapter = new StockListAdapter(this);
        listView.setAdapter(stockAdapter);
        pullRefreshList.setScrollLoadEnabled(false);
        emptyTextView.setText("暂无自选股");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the list again whenever the screen comes back into view, such as after the edit
        // screen closes.
        requestStockList();
    }

    private void requestStockList() {
        RequestManager2.openMyStock32(userId,1,false);
    }

    public void setStockList(List<StockDataContext> stockList) {
        // The reference is replaced, not copied; then the adapter redraws and the base class's
        // setList runs.
        this.stockList = stockList;
        stockAdapter.notifyDataSetChanged();
        setList();
    }

    @Override
    public void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Both request IDs carry a stock list parsed the same way; only 32 also stops the
        // pull-to-refresh indicator.
        if (requestID == 32 || requestID == 47) {
            try{
                List<StockDataContext> stockDatas = StockJsonParser2.parseStockList(requestID,resultStr);
                showEmptyView(false);
                if (requestID == 32)
                    stopRefresh("0");
                // A null parse result keeps the previous list and only calls setList.
                if (stockDatas == null) {
                    setList();
                    return;
                }
                // An empty list is still installed, so the old rows disappear, and then the empty
                // view is shown; a nonempty list keeps it hidden from the call above.
                if (stockDatas.size() > 0) {
                    setStockList(stockDatas);
                } else {

                    setStockList(stockDatas);
                    stopRefresh("0");
                    showEmptyView(true);
                }

            }catch (Exception e){
                // On any exception the old list stays; only request 32 also stops the refresh
                // indicator.
                e.printStackTrace();
                if (requestID == 32)
                    stopRefresh("0");
            }

        }
    }




    View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view tagged 0 leaves sortMode unchanged; any other tag advances it, so 2 becomes
            // 0, and then the header and rows redraw.
            final int i = (Integer) v.getTag();
            if (i != 0) {
                sortMode++;
                if (sortMode > 2) {
                    sortMode = 0;
                }
                stockAdapter.notifyDataSetChanged();
            }
        }
    };


    private class StockListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public StockListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One more than the stock count to make room for the header row, so an empty list
            // still shows the header.
            return stockList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // itemClick resolves clicks by position and does not go through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StockItemHolder holder;

            View view = null;
            // Row views are recycled between the header and stock rows, so both branches below set
            // the same properties: background, height, code visibility, text size and typeface.
            if (convertView == null) {
                holder = new StockItemHolder();
                view = inflater.inflate(R.layout.stockitem, null);
                holder.nameLayout = (LinearLayout) view.findViewById(R.id.stockNameLayout);
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.stockItemLayout);
                holder.typeView = (TextView) view.findViewById(R.id.typeImg);
                holder.nameView = (TextView) view.findViewById(R.id.stockName);
                holder.codeView = (TextView) view.findViewById(R.id.stockCode);
                holder.priceView = (TextView) view.findViewById(R.id.newPrice);
                holder.changeView = (TextView) view.findViewById(R.id.changeRate);
                holder.delayView = (ImageView) view.findViewById(R.id.delayImg);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (StockItemHolder) view.getTag();

            }

            if (position==0){
                holder.itemLayout.setBackgroundColor(getResColor(R.color.color_sub_title_bg));
                // The height is changed on the existing layout params, so a recycled row takes the
                // height of the branch that draws it.
                holder.itemLayout.getLayoutParams().height = getDpi(R.dimen.sub_tool_title_height);
                holder.codeView.setVisibility(View.GONE);
                holder.typeView.setVisibility(View.INVISIBLE);
                holder.delayView.setVisibility(View.GONE);
                holder.nameView.setTextSize(14);
                holder.nameView.setTypeface(null, Typeface.NORMAL);
                holder.nameView.setText(sortTitles[0]);

                holder.priceView.setTextSize(14);
                holder.priceView.setTypeface(null, Typeface.NORMAL);

                holder.priceView.setText(sortTitles[1]);

                holder.changeView.setTextSize(14);
                holder.changeView.setTypeface(null, Typeface.NORMAL);
                holder.changeView.setText(sortTitles[2]);
                holder.changeView.setTextColor(getResColor(R.color.color_first_text));

                // The header's third label follows sortMode and keeps the change rate title set
                // just above when the mode is 0.
                if (sortMode == 1) {
                    holder.changeView.setText(sortTitles[3]);
                } else if (sortMode == 2) {
                    holder.changeView.setText(sortTitles[4]);
                }
            }else{
                holder.itemLayout.setBackgroundResource(R.drawable.functionselector);
                holder.itemLayout.getLayoutParams().height = getDpi(R.dimen.quote_stock_item_height);
                holder.codeView.setVisibility(View.VISIBLE);
                StockDataContext stockInfo = stockList.get(position-1);
                MarketTypeUtil.setMarketLabel(stockInfo.getStockMarket(), holder.typeView, MyStockActivity.this);

                holder.nameView.setTextSize(16);
                holder.codeView.setTextSize(12);

                holder.nameView.setText(stockInfo.getStockName());
                holder.codeView.setText(stockInfo.getStockCode());
                holder.priceView.setTextSize(18);
                holder.priceView.setText(ImageUtil.getValue(stockInfo.getNewPrice()));

                holder.priceView.setTypeface(null, Typeface.BOLD);
                holder.changeView.setTextSize(18);
                // The color always follows the change rate, even when sortMode shows the change
                // amount or the total value instead.
                holder.changeView.setTextColor(StockDisplayUtils.colorForChangeVariant((stockInfo.getChangeRateShow())));
                holder.changeView.setTypeface(null, Typeface.BOLD);

                // Names longer than six characters drop to 14sp; a seven-character name, for
                // example, gets the smaller size.
                if (stockInfo.getStockName().length() > 6)
                    holder.nameView.setTextSize(14);
                else
                    holder.nameView.setTextSize(16);


                if (sortMode == 1) {
                    holder.changeView.setText(stockInfo.getRiseFall());
                } else if (sortMode == 2) {
                    holder.changeView.setText(stockInfo.getTotalValue());
                } else {
                    holder.changeView.setTextColor(StockDisplayUtils.colorForChangeVariant(stockInfo.getChangeRateShow()));
                    holder.changeView.setText(StockDisplayUtils.emptyToDash(stockInfo.getChangeRateShow()));
                }
                // Only a delay value of "1" shows the delay icon; any other value, or one that
                // CommonUtils.isNull accepts, hides it.
                if (!CommonUtils.isNull(stockInfo.getDelay())) {
                    if ("1".equals(stockInfo.getDelay()))
                        holder.delayView.setVisibility(View.VISIBLE);
                    else
                        holder.delayView.setVisibility(View.GONE);
                } else
                    holder.delayView.setVisibility(View.GONE);
            }

            return view;
        }

    }

    /**
     * Holds one row's views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    public final class StockItemHolder {
        LinearLayout nameLayout;
        LinearLayout itemLayout;
        TextView nameView;
        TextView typeView;
        TextView codeView;
        TextView priceView;
        TextView changeView;
        ImageView delayView;
    }
}

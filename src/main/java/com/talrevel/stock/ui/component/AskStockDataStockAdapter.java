/*
 * Turns stock entries from a chat reply into rows showing name, price and change rate, and opens
 * the stock's page on tap. The tapped StockData comes back through the view tag set during
 * binding. The click listener then passes the stock's codes and name to RequestManager2, with the
 * market given both as an id from MarketTypeUtil and as the raw string. Every item in mDataList
 * must be a StockData.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockDataStockAdapter extends RecyclerListBaseAdapter {

    Context context;

    public AskStockDataStockAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AskStockReplyData.StockData stock = (AskStockReplyData.StockData) this.mDataList.get(position);
        StockViewHolder stockViewHolder = (StockViewHolder) holder;
        // The row is inflated with no parent, so full width is applied here on each bind.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        stockViewHolder.itemView.setLayoutParams(layoutParams);

        // Reset on every bind so a recycled row opens the stock it now shows, not the one it
        // showed before.
        stockViewHolder.itemView.setTag(stock);
        stockViewHolder.itemView.setOnClickListener(this.itemClickListener);

        stockViewHolder.stockNameView.setText(stock.getStockName());
        stockViewHolder.priceView.setText(StockDisplayUtils.stripPlusSign(stock.getPrice()));
        // Only the rate gets a colour; the price goes through stripPlusSign for its text but keeps
        // the layout's colour.
        stockViewHolder.rateView.setTextColor(StockDisplayUtils.colorForChangeVariant(stock.getUpDownRate()));
        stockViewHolder.rateView.setText(StockDisplayUtils.stripPlusSign(stock.getUpDownRate()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StockViewHolder(LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_data_stock, null));
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AskStockReplyData.StockData data = (AskStockReplyData.StockData) v.getTag();
            if (data == null) {
                return;
            }
            // The market string is used twice: once converted to an id through MarketTypeUtil and
            // once passed unchanged.
            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(data.getMarket()), data.getInnercode(), data.getStockcode(), data.getStockName(), data.getMarket());
        }
    };

    /**
     * Holds the three text views, looked up once at creation.
     */
    class StockViewHolder extends RecyclerView.ViewHolder {
        TextView stockNameView;  // 股票名称
        TextView priceView;  // 股价
        TextView rateView;  // 涨幅

        public StockViewHolder(View itemView) {
            super(itemView);
            stockNameView = (TextView) itemView.findViewById(R.id.stock_name_tv);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            rateView = (TextView) itemView.findViewById(R.id.rate_tv);
        }
    }

}

/*
 * Fills one row per day-trade stock: market label, name, code, max yield, minimum margin, change
 * rate and a delay marker. The yield and rate are each colored by
 * StockDisplayUtils.colorForChangeText on their own text.
 */
package com.talrevel.stock.fragment.daytrade.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.fragment.daytrade.entity.MarketDayTradeStock;
import com.talrevel.stock.image.basic.StockDisplayUtils;

/**
 * @desc  股票列表 适配器
 */
public class MarketDayTradeStockAdapter extends BaseQuickAdapter<MarketDayTradeStock, BaseViewHolder> {

    public MarketDayTradeStockAdapter() {
        super(R.layout.item_market_day_trade_stock);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketDayTradeStock item) {
        TextView stokcType = helper.getView(R.id.stock_type);
        StockDisplayUtils.setMarketLabel(item.getDetailedMarket(), stokcType);
        helper.setText(R.id.stock_name, item.getStockName());
        TextView stockNameTv = helper.getView(R.id.stock_name);
        // textSizeByLength picks the name's size from its length using 12, 16 and 5. setTextSize
        // reads the result as sp.
        stockNameTv.setTextSize(StockDisplayUtils.textSizeByLength(item.getStockName(), 12, 16, 5));
        helper.setText(R.id.stock_code, item.getStockCode());
        helper.setText(R.id.stock_lastest_price, item.getMaxyield());
        helper.setTextColor(R.id.stock_lastest_price, StockDisplayUtils.colorForChangeText(item.getMaxyield()));
        // The view called stock_today_date holds the minimum margin amount, and stock_today_right
        // holds the change rate.
        helper.setText(R.id.stock_today_date, item.getMinSureMoney());
        helper.setText(R.id.stock_today_right,item.getUpdownRate());
        helper.setTextColor(R.id.stock_today_right,StockDisplayUtils.colorForChangeText(item.getUpdownRate()));
        // The delay marker shows only when delay equals exactly 1; any other value hides it.
        helper.setGone(R.id.isDelay,1 == item.getDelay());
    }

}

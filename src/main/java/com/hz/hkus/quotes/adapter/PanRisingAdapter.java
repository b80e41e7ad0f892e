/*
 * Binds stock rows showing two price and rate pairs, last price with one rate and previous close
 * with another, under a fixed market label.
 */
package com.hz.hkus.quotes.adapter;

import android.widget.TextView;

import com.hz.hkus.R;
import com.hz.hkus.entity.MarketStock;
import com.teldavan.library.utils.StockFormatter;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * 股票列表 adapter
 *
 */
public class PanRisingAdapter extends BaseQuickAdapter<MarketStock, BaseViewHolder> {

	public PanRisingAdapter() { super(R.layout.item_market_pan_stock); }

	@Override
	protected void convert(BaseViewHolder helper, MarketStock item) {
		// The label is always "7", whatever the item's market.
		StockFormatter.setMarketLabel("7", (TextView) helper.getView(R.id.stock_type));
		helper.setText(R.id.stock_name, item.getStockname());
		helper.setText(R.id.stock_code, item.getStockcode());
		helper.setText(R.id.stock_lastest_price, StockFormatter.stripSign(item.getLastpx()));
		helper.setText(R.id.stock_selected_price, StockFormatter.stripSign(item.getPreclose()));
		helper.setText(R.id.stock_today_date, item.getExupdownrate());
		helper.setText(R.id.stock_total_rate, item.getPreupdownrate());
		// Both the last price and its rate are colored from that rate's sign; previous close and
		// its rate keep the layout's color.
		helper.setTextColor(R.id.stock_lastest_price, StockFormatter.getRiseFallColorSuspend(item.getExupdownrate()));
		helper.setTextColor(R.id.stock_today_date, StockFormatter.getRiseFallColorSuspend(item.getExupdownrate()));
	}
}

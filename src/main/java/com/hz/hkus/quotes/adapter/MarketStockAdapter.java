/*
 * Binds stock list rows on a sortable base adapter: market tag, name, code, unsigned last price
 * and change rate, with both price and rate colored from the rate's sign.
 */
package com.hz.hkus.quotes.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.hz.hkus.R;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.quotes.base.BaseSortQuickAdapter;
import com.hz.hkus.util.MarketTagUtils;
import com.teldavan.library.utils.StockFormatter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * 股票列表 adapter
 *
 */
public class MarketStockAdapter extends BaseSortQuickAdapter<MarketStock, BaseViewHolder> {


	/**
	 * Fixed at construction; the no-argument constructor passes true.
	 */
	private boolean isSkin;

	public MarketStockAdapter() {
		this(true);
	}

	public MarketStockAdapter(boolean isSkin) {
		super(R.layout.item_market_hk_main_stock);
		this.isSkin = isSkin;
	}


	@Override
	protected void convert(BaseViewHolder helper, MarketStock item) {

		TextView stockTypeTV = helper.getView(R.id.stock_type);
		// The tag's text and look come from the item's market field through MarketTagUtils.
		MarketTagUtils.applyMarketTag(item.getMarket(), stockTypeTV);


		helper.setText(R.id.stock_name, item.getStockname());
		helper.setText(R.id.stock_code, item.getStockcode());
		helper.setText(R.id.stock_lastest_price, StockFormatter.stripSign(item.getNowv()));
		helper.setText(R.id.stock_today_date, item.getUpdatedownrate());

		final int textColor = StockFormatter.getRiseFallColorSuspend(item.getUpdatedownrate());
		helper.setTextColor(R.id.stock_lastest_price, textColor);
		helper.setTextColor(R.id.stock_today_date, textColor);

		// With isSkin false every row gets the fixed name and divider colors; with true they are
		// left to the layout, and since the flag never changes, recycled rows stay consistent.
		if (!isSkin) {
			helper.setTextColor(R.id.stock_name, ContextCompat.getColor(mContext, R.color.market_tab_select_color_no_skin));
			helper.setBackgroundColor(R.id.line, Color.parseColor("#F4F5F6"));
		}

		helper.setVisible(R.id.isDelay, 1 == item.getIsDelay());
	}
}

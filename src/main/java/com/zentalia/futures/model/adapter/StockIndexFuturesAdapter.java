package com.zentalia.futures.model.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsatra.base.settings.QuoteFormatter;
import com.zentalia.futures.R;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.util.QuoteUtils;

/**
 * Stock-index futures contracts: name, price, change rate and open interest.
 */
public class StockIndexFuturesAdapter extends BaseQuickAdapter<MarketBean, BaseViewHolder> {

    public StockIndexFuturesAdapter() {
        super(R.layout.item_stock_index_futures);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketBean item) {
        int color = QuoteUtils.getValueColor(item.upDownRate);
        helper.setText(R.id.tvContractName, item.contractName)
                .setText(R.id.tvNowPrice, QuoteUtils.getValue(item.nowV))
                .setTextColor(R.id.tvNowPrice, color)
                .setText(R.id.tvUpDownRate, QuoteFormatter.orDefaultDash(item.upDownRate))
                .setTextColor(R.id.tvUpDownRate, color)
                .setText(R.id.tvOpenInterest, QuoteFormatter.orDefaultDash(item.openInterest));
    }
}

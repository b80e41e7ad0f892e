/*
 * Binds each row of a concept list: the block's name and change rate, plus its leading stock's
 * name and rate, with every text colored from the block's own rate and the row background from
 * getRateColor on that same rate.
 */
package com.hz.hkus.quotes.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.hz.hkus.R;
import com.hz.hkus.entity.MarketStock;
import com.teldavan.library.utils.StockFormatter;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class ConceptStockAdapter extends BaseQuickAdapter<MarketStock, BaseViewHolder> {

    public ConceptStockAdapter() {
        super(R.layout.item_market_concept_stock);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketStock item) {
        helper.setText(R.id.stock_name, item.getPlatename());
        helper.setText(R.id.stock_rate, item.getUpdatedownrate());
        // One color from the block's rate is reused for all four texts, so the leading stock's
        // rate shares it even when its own sign differs.
        int rateColor = StockFormatter.getRiseFallColorSuspend(item.getUpdatedownrate());
        helper.setTextColor(R.id.stock_rate, rateColor);
        helper.setTextColor(R.id.stock_parent_name, rateColor);
        helper.setTextColor(R.id.stock_name, rateColor);
        helper.setText(R.id.stock_parent_name, item.getHotcodename());
        helper.setText(R.id.tv_block_stockupdownrate, item.getHotcodeupdownrate());
        helper.setTextColor(R.id.tv_block_stockupdownrate, rateColor);
        helper.setBackgroundColor(R.id.content, getRateColor(item.getUpdatedownrate()));
    }

    /**
     * Picks a background by the rate's first character, e.g. "+1.2%" takes the plus branch and
     * "-0.5%" the minus branch; null, empty and unsigned values share one color.
     */
    public int getRateColor(String rate) {
        int nowpColor;
        if (TextUtils.isEmpty(rate)) {
            nowpColor = Color.parseColor("#0cf9fbfd");
        } else if (rate.startsWith("+")) {
            nowpColor = Color.parseColor("#0Cff424a");
        } else if (rate.startsWith("-")) {
            nowpColor = Color.parseColor("#1200a93b");
        } else {
            nowpColor = Color.parseColor("#0cf9fbfd");
        }
        return nowpColor;
    }
}

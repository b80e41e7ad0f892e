/*
 * Binds trade-ranking rows of MashupDLP.TradeRankList to list items. convert fills in each row's
 * price, change rate, day max income and name, and picks a status icon from the item's market and
 * the HK and US trading status strings held by the adapter. Every row shares those two strings,
 * and only setTradingStatus sets them; until it is called, both are null.
 */
package com.teldavan.library.mashup;

import android.util.Log;

import com.teldavan.library.R;
import com.teldavan.library.data.model.MashupDLP;
import com.teldavan.library.utils.StockFormatter;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * 交易排行列表adapter
 */
public class TradeRankListAdapter extends BaseQuickAdapter<MashupDLP.TradeRankList, BaseViewHolder> {

    private String hkTradingStatus;
    private String usTradingStatus;

    public TradeRankListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MashupDLP.TradeRankList item) {
        helper.setImageResource(R.id.tradeStatueImg, getTradeStatusIcon(item.getMarket(), hkTradingStatus, usTradingStatus));
        // The price is shown without its sign, but its colour comes from the signed value, so the
        // sign still decides the colour.
        helper.setText(R.id.tvNewPrice, stripSign(item.getLastPrice()));
        helper.setTextColor(R.id.tvNewPrice, StockFormatter.getRiseFallColorSuspend(item.getLastPrice()));
        helper.setText(R.id.tvPriceLimit, item.getUpdownrate());
        helper.setTextColor(R.id.tvPriceLimit, StockFormatter.getRiseFallColorSuspend(item.getUpdownrate()));
        helper.setText(R.id.largest_earnings_tv, item.getDayMaxIncome());
        helper.setText(R.id.stockName, item.getStockname());

    }

    /**
     * Drops one leading + or -, so "-1.25" becomes "1.25" and "3.40" is returned as is; an empty
     * string comes back unchanged.
     */
    public String stripSign(String value) {
        if (value.startsWith("+") || value.startsWith("-")) {
            return value.substring(1, value.length());
        }
        return value;
    }

    public int getTradeStatusIcon(String stockMarket, String hkStatus, String usStatus) {
        Log.e("tradeStatus", stockMarket + " " + hkStatus + " " + usStatus);
        // 市场 7 取美股交易状态，其余取港股交易状态
        if ("7".equals(stockMarket)) {
            // Only a status of exactly "0" picks the first icon; any other value, including null
            // before setTradingStatus runs, picks the second.
            return "0".equals(usStatus) ? R.mipmap.rineibao_status_us : R.mipmap.rineibao_status_using;
        } else {
            return "0".equals(hkStatus) ? R.mipmap.rineibao_status_hk : R.mipmap.rineibao_status_hking;
        }
    }

    /**
     * convert reads these fields when a row is bound, so rows already on screen keep their old
     * icon until they are bound again.
     */
    public void setTradingStatus(String hk, String us) {
        hkTradingStatus = hk;
        usTradingStatus = us;
    }
}

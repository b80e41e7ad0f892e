package com.zentalia.futures.model.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsatra.base.settings.QuoteFormatter;
import com.zentalia.futures.R;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.util.QuoteUtils;

/**
 * The futures ranking list of the market home page. The right column follows the selected tab:
 * 401/402 the change rate, 403 the day's position change, 404 the volume.
 */
public class MarketFuturesAdapter extends BaseQuickAdapter<MarketBean, BaseViewHolder> {

    private int index = 401;
    private boolean lightStatus = true;

    public MarketFuturesAdapter() {
        super(R.layout.item_market_futures);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLightStatus(boolean lightStatus) {
        this.lightStatus = lightStatus;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketBean item) {
        int nameColor = ContextCompat.getColor(mContext,
                lightStatus ? R.color.qihuo_color_1F222D : R.color.qihuo_color_c5);
        helper.setText(R.id.tvContractName, item.contractName)
                .setTextColor(R.id.tvContractName, nameColor)
                .setText(R.id.tvSymbol, item.symbol)
                .setText(R.id.tvNowPrice, QuoteUtils.getValue(item.nowV))
                .setTextColor(R.id.tvNowPrice, QuoteUtils.getValueColor(item.upDown));
        String right;
        int rightColor;
        switch (index) {
            case 403:
                right = item.dayAddPos;
                rightColor = QuoteUtils.getValueColor(item.dayAddPos);
                break;
            case 404:
                right = item.curVolume;
                rightColor = nameColor;
                break;
            default:
                right = item.upDownRate;
                rightColor = QuoteUtils.getValueColor(item.upDownRate);
                break;
        }
        helper.setText(R.id.tvRightValue, QuoteFormatter.orDefaultDash(right))
                .setTextColor(R.id.tvRightValue, rightColor);
    }
}

/*
 * Binds one broker row of a ranking entry. It shows the profit text with a color taken from its
 * sign, the broker name, the allotted share count, and a logo loaded with Glide.
 */
package com.talrevel.stock.hkus.new_stock_center.history_review.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_center.history_review.bean.HistoryReviewBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.util.StockUtils;

import java.util.List;

public class BrokerInfoAdapter extends BaseQuickAdapter<HistoryReviewBean.DataBean.RankingListsBean.BrokerProfitsBean, BaseViewHolder> {
    public BrokerInfoAdapter(@Nullable List<HistoryReviewBean.DataBean.RankingListsBean.BrokerProfitsBean> data) {
        super(R.layout.item_broker_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryReviewBean.DataBean.RankingListsBean.BrokerProfitsBean item) {
        try {

            helper.setText(R.id.tv_item_broker_info_profit_value, item.getProfitStr());
            helper.setText(R.id.tv_item_broker_info_name, item.getBrokerName());
            helper.setText(R.id.tv_item_broker_info_win_number, String.format("中签%s股", item.getWinNumber()));
            // The color comes from the first number that StockUtils.parseFirstDouble finds in the
            // same profit string. That number is passed to colorForDoubleSign, so the shown text
            // and its color share one source.
            helper.setTextColor(R.id.tv_item_broker_info_profit_value, StockDisplayUtils.colorForDoubleSign(StockUtils.parseFirstDouble(item.getProfitStr())));

            ImageView logoIv = helper.getView(R.id.iv_item_broker_info_logo);
            // The day-mode logo URL is used when MyApplication.isDayMode() is true, and the dark
            // variant otherwise. Any exception in this block is caught and dropped, so the steps
            // after it are skipped and the row stays partly filled.
            Glide.with(mContext).load(MyApplication.isDayMode() ? item.getBrokerLogo() : item.getBrokerLogoBlack()).into(logoIv);
        } catch (Exception ignored) {
        }
    }
}

/*
 * Binds the right-hand columns of the profit detail list. It fills six text fields from each
 * detail item and colors the first two by sign.
 */
package com.talrevel.stock.hkus.new_stock_center.history_review.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_center.history_review.bean.ProfitDetailBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.util.StockUtils;

import java.util.List;

/**
 * 历史打新复盘-盈亏统计-详情(右边)
 */
public class RightAdapter extends BaseQuickAdapter<ProfitDetailBean.DataBean.DetailsBean, BaseViewHolder> {

    public RightAdapter(@Nullable List<ProfitDetailBean.DataBean.DetailsBean> data) {
        super(R.layout.item_right_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitDetailBean.DataBean.DetailsBean item) {
        helper.setText(R.id.tv_item_right_1, item.getProfitOrLossValue());
        helper.setText(R.id.tv_item_right_2, item.getProfitRate());
        helper.setText(R.id.tv_item_right_3, item.getListedTime());
        helper.setText(R.id.tv_item_right_4, item.getWinNumber());
        helper.setText(R.id.tv_item_right_5, item.getSubscriberNumber());
        helper.setText(R.id.tv_item_right_6, item.getBrokerName());
        // The profit amount and rate are colored by passing the same strings that are shown to
        // StockUtils.parseSignedNumber. The other four columns keep whatever color the layout
        // gives them.
        helper.setTextColor(R.id.tv_item_right_1, StockDisplayUtils.colorForDoubleSign(StockUtils.parseSignedNumber(item.getProfitOrLossValue())));
        helper.setTextColor(R.id.tv_item_right_2, StockDisplayUtils.colorForDoubleSign(StockUtils.parseSignedNumber(item.getProfitRate())));
    }
}

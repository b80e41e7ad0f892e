/*
 * Binds the left fixed column of the profit detail list. It shows the stock code, a name whose
 * size is chosen from its length, and a market label taken from the value passed to setMarket.
 */
package com.talrevel.stock.hkus.new_stock_center.history_review.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_center.history_review.bean.ProfitDetailBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.List;

/**
 * 历史打新复盘-盈亏统计-详情(左边)
 */
public class LeftAdapter extends BaseQuickAdapter<ProfitDetailBean.DataBean.DetailsBean, BaseViewHolder> {

    /**
     * Null until setMarket is called, and the same value for every row.
     */
    private String market;

    public void setMarket(String market) {
        this.market = market;
    }

    public LeftAdapter(@Nullable List<ProfitDetailBean.DataBean.DetailsBean> data) {
        super(R.layout.item_left_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitDetailBean.DataBean.DetailsBean item) {
        helper.setText(R.id.tv_item_left_code, item.getStockCode());
        TextView tvName = helper.getView(R.id.tv_item_left_name);
        tvName.setTextSize(StockDisplayUtils.textSizeByLength(item.getStockName(), 12, 16, 5));
        tvName.setText(item.getStockName());
        TextView tvMarket = helper.getView(R.id.tv_item_left_market);
        StockDisplayUtils.setMarketLabel(market, tvMarket);
        // This text is set after setMarketLabel, so the view ends up showing the raw market string
        // whatever text that helper wrote.
        tvMarket.setText(market);
    }
}

/*
 * Fills each special-column capsule with a background image loaded by Glide and the column title.
 */
package com.talrevel.stock.fragment.daytrade.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.fragment.daytrade.entity.MarketSpcolumnlist;

/**
 * @desc  专栏 新闻胶囊
 */
public class MarketDayTradeColumnAdapter extends BaseQuickAdapter<MarketSpcolumnlist, BaseViewHolder> {

    public MarketDayTradeColumnAdapter() {
        super(R.layout.item_market_day_trade_column);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketSpcolumnlist item) {
        ImageView iv = helper.getView(R.id.iv_column);
        // A null URL shows the placeholder image. The placeholder shows while a URL loads.
        if(item.getBgurl() != null){
            Glide.with(mContext).load(item.getBgurl()).placeholder(R.drawable.mis_default_error).into(iv);
        } else {
            // Loading the placeholder explicitly replaces any image left on a recycled view from
            // an earlier row.
            Glide.with(mContext).load(R.drawable.mis_default_error).into(iv);
        }
        helper.setText(R.id.tv_title_column_item, item.getTitle());
    }

}

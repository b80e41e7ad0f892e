package com.talrevel.stock.quotes.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.QuoteHomeData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

/**
 * Grid of hot blocks on the quote home page: block name, its change rate, and its leading stock
 * with that stock's price and change rate. A tap opens the block's page.
 */
public class QuoteHomeBlockAdapter extends BaseQuickAdapter<QuoteHomeData.Industry, BaseViewHolder> {
    private final Context context;
    /**
     * Which tab the rows come from: 0 industry, 1 concept, 2 region, 3 custom.
     */
    private int type;

    public QuoteHomeBlockAdapter(Context context) {
        super(R.layout.quote_block_layout, null);
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuoteHomeData.Industry item) {
        helper.setText(R.id.blockName, item.getIndustryname());
        helper.setTextColor(R.id.blockChanage, ImageUtil.getChangeColor(item.getUpdownrate()));
        helper.setText(R.id.blockChanage, StockDisplayUtils.formatPercentString(item.getUpdownrate(), false));
        helper.setText(R.id.blockStockName, item.getTopstock());
        helper.setText(R.id.riseFall, ImageUtil.getValue(item.getStocklastpx()));
        helper.setText(R.id.changeRate, item.getStockupdownrate());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestManager2.openPlateOrStock(item.getInnercode(), item.getMarket(),
                        item.getPlatename(), item.getPlatecode(), CommonUtils.parseInt(item.getPlatetype()), item.getPlateid());
            }
        });
    }
}

/*
 * Binds ETF rows: name, code, leverage and a rate value, with the price shown unsigned but colored
 * from its signed text, and a leverage badge whose text and background pair depends on whether the
 * leverage contains a minus sign.
 */
package com.hz.hkus.quotes.adapter;

import android.graphics.Color;

import com.hz.hkus.R;
import com.hz.hkus.entity.HKETFBean;
import com.teldavan.library.utils.StockFormatter;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class HkEtfAdapter extends BaseQuickAdapter<HKETFBean.ListsBean, BaseViewHolder> {

    public HkEtfAdapter() {
        super(R.layout.item_hk_etf);
    }

    @Override
    protected void convert(BaseViewHolder helper, HKETFBean.ListsBean item) {

        helper.setText(R.id.tv_name_hk_etf,item.getStockname());

        helper.setText(R.id.tv_code_hk_etf,item.getStockcode());

        helper.setText(R.id.tv_multiple_hk_etf,item.getLeverrate());

        helper.setText(R.id.tv_rate_hk_etf,item.getReservedvalue());

        // Removes just one leading sign, e.g. "+12.30" displays as "12.30"; the color call below
        // still receives the signed string.
        if(item.getNowp().startsWith("+") || item.getNowp().startsWith("-")){
            String price = item.getNowp().substring(1,item.getNowp().length());
            helper.setText(R.id.tv_price_hk_etf,price);

        }else{
            helper.setText(R.id.tv_price_hk_etf,item.getNowp());
        }

        helper.setTextColor(R.id.tv_price_hk_etf, StockFormatter.getColorForTheme(item.getNowp()));

        helper.setTextColor(R.id.tv_rate_hk_etf, StockFormatter.getColorForTheme(item.getReservedvalue()));

        // contains matches a minus anywhere in the text, so "-2" and "2-" both take the first
        // color pair.
        if(item.getLeverrate().contains("-")){
            helper.setTextColor(R.id.tv_multiple_hk_etf,Color.parseColor("#cc659bff"));
            helper.setBackgroundColor(R.id.tv_multiple_hk_etf,Color.parseColor("#26659bff"));
        }else{
            helper.setTextColor(R.id.tv_multiple_hk_etf,Color.parseColor("#ccff4d4d"));
            helper.setBackgroundColor(R.id.tv_multiple_hk_etf,Color.parseColor("#26ff4d4d"));
        }

        // Any isDelay value other than 1 hides the delay tag.
        helper.setVisible(R.id.isDelay,1==item.getIsDelay());

    }
}

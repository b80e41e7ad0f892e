/*
 * Binds hot-concept stock rows, filling the row only for certain pairs of the market and request
 * types fixed at construction: market 0 or 2 with request 0 or 13, or market 1 with request 9.
 * Both filled paths set the same name, price, rate and code texts and differ only in how the delay
 * tag is shown. Text colors depend on the market type LoginManager reports, read again on each
 * bind.
 */
package com.hz.hkus.quotes.adapter;

import android.view.View;
import android.widget.TextView;

import com.hz.hkus.R;
import com.hz.hkus.entity.HotIndustrySpecificData;
import com.hz.hkus.manager.LoginManager;
import com.teldavan.library.utils.StockFormatter;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * 概念股列表
 */
public class HKUSHotConceptAdapter extends BaseQuickAdapter<HotIndustrySpecificData.HotlistsBean.ListsBean, BaseViewHolder> {
    /**
     * 股票类型
     */
    private int marketType;

    /**
     * 请求类型
     */
    private int requestType;

    /**
     * HKOrUS is stored as marketType; both values stay fixed for the adapter's life, so every row
     * takes the same branch in convert.
     */
    public HKUSHotConceptAdapter(int HKOrUS, int requestType) {
        super(R.layout.shhkah_stock_shhk_item_skin);
        this.marketType = HKOrUS;
        this.requestType = requestType;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotIndustrySpecificData.HotlistsBean.ListsBean item) {
        // Any other combination sets nothing on the row.
        if (0 == marketType || 2 == marketType) {
            if (13 == requestType || 0 == requestType) {
                helper.setText(R.id.name_code_tv, item.getHotcodename());
                // Text size is computed from the name string, so it can vary row by row.
                helper.setTextSize(R.id.name_code_tv, StockFormatter.getNameTextSize(item.getHotcodename()));
                // The price is shown with its sign stripped, while the signed value still drives
                // the color below.
                helper.setText(R.id.best_new_price_tv, StockFormatter.stripSign(item.getHotcodeprice()));
                helper.setText(R.id.up_down_value_tv, item.getHotcodeupdownrate());
                helper.setText(R.id.code_value_tv, item.getHotcode());

                // When LoginManager reports market type 2, price and rate share one theme color
                // taken from the rate; otherwise each is colored from its own value's sign.
                if (LoginManager.getInstance().getMarketType() == 2) {
                    int color = StockFormatter.getColorForTheme(item.getHotcodeupdownrate());
                    helper.setTextColor(R.id.best_new_price_tv, color);
                    helper.setTextColor(R.id.up_down_value_tv, color);
                } else {
                    helper.setTextColor(R.id.best_new_price_tv, StockFormatter.getRiseFallColorSuspend(item.getHotcodeprice()));
                    helper.setTextColor(R.id.up_down_value_tv, StockFormatter.getRiseFallColorSuspend(item.getHotcodeupdownrate()));
                }
                TextView textView_delay = helper.getView(R.id.isDelay);
                // Visibility is set directly on the view, with GONE for rows whose isDelay is not
                // 1, while the other branch goes through setVisible.
                textView_delay.setVisibility(1 == item.getIsDelay() ? View.VISIBLE : View.GONE);
            }
        } else if (1 == marketType){
            if (9 == requestType) {
                helper.setText(R.id.name_code_tv, item.getHotcodename());
                helper.setTextSize(R.id.name_code_tv, StockFormatter.getNameTextSize(item.getHotcodename()));
                helper.setText(R.id.best_new_price_tv, StockFormatter.stripSign(item.getHotcodeprice()));
                helper.setText(R.id.up_down_value_tv, item.getHotcodeupdownrate());
                helper.setText(R.id.code_value_tv, item.getHotcode());
                helper.setVisible(R.id.isDelay, 1 == item.getIsDelay());
                if (LoginManager.getInstance().getMarketType() == 2) {
                    int color = StockFormatter.getColorForTheme(item.getHotcodeupdownrate());
                    helper.setTextColor(R.id.best_new_price_tv, color);
                    helper.setTextColor(R.id.up_down_value_tv, color);
                } else {
                    helper.setTextColor(R.id.best_new_price_tv, StockFormatter.getRiseFallColorSuspend(item.getHotcodeprice()));
                    helper.setTextColor(R.id.up_down_value_tv, StockFormatter.getRiseFallColorSuspend(item.getHotcodeupdownrate()));
                }
            }
        }
    }
}

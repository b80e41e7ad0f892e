/*
 * Binds one holding row per TjzHSPositionBean.DataBean into item_tjz_hs_stock_list. convert writes
 * the market, cost, quantity, available amount and current price, then the market value and profit
 * figures. It picks the labels of the two trade buttons from the short flags. The detail, share
 * and both trade buttons are registered for child clicks, so the hosting screen receives them by
 * view id.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.util.MarketTagUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSPositionBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class TjzHSStockListAdapter extends BaseQuickAdapter<TjzHSPositionBean.DataBean, BaseViewHolder> {

    public TjzHSStockListAdapter(@Nullable List<TjzHSPositionBean.DataBean> data) {
        super(R.layout.item_tjz_hs_stock_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TjzHSPositionBean.DataBean item) {
        // All four views report clicks through the adapter's child-click listener; the row body
        // gets none here.
        baseViewHolder.addOnClickListener(R.id.tv_item_tjz_stock_list_see_detail);
        baseViewHolder.addOnClickListener(R.id.iv_item_tjz_stock_list_share);
        baseViewHolder.addOnClickListener(R.id.tv_item_tjz_stock_list_bs_red);
        baseViewHolder.addOnClickListener(R.id.tv_item_tjz_stock_list_bs_blue);
        StockDisplayUtils.setMarketLabel(item.getMarket(), (TextView) baseViewHolder.getView(R.id.tv_item_tjz_stock_list_market));
        MarketTagUtils.applyTag(Color.parseColor("#ff4d4d"), "空", baseViewHolder.getView(R.id.tv_item_tjz_stock_list_tag));
        // The short tag is visible only when isShort is 1; otherwise it is GONE.
        baseViewHolder.setGone(R.id.tv_item_tjz_stock_list_tag, item.getIsShort() == 1);
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_cost, String.valueOf(item.getCost()));
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_position, String.valueOf(item.getQuantity()));
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_sell, StockDisplayUtils.emptyToDash(String.valueOf(item.getAvailable())));

        String bsBlue = "卖出";
        // The blue button reads 沽空 only when both canShort and isShort are 1; in every other case
        // it keeps 卖出.
        if (1 == item.getCanShort() && 1 == item.getIsShort()) {
            bsBlue = "沽空";
        }
        // The red button reads 平仓 for a position with isShort 1, and 买入 otherwise.
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_bs_red, 1 == item.getIsShort() ? "平仓" : "买入");
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_bs_blue, bsBlue);

        // The text shows nowPrice with its sign stripped, while the color on the next line is
        // taken from the unstripped string.
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_now_price, StockDisplayUtils.stripSign(item.getNowPrice()));
        baseViewHolder.setTextColor(R.id.tv_item_tjz_stock_list_now_price, StockDisplayUtils.colorForChangeText(item.getNowPrice()));
        // Market value and profit fields are written only when non-empty. Otherwise they are
        // cleared so a recycled row shows no old values.
        if (!TextUtils.isEmpty(item.getMarketValue())) {
            baseViewHolder.setText(R.id.tv_item_tjz_stock_list_price, item.getMarketValue());
        } else {
            baseViewHolder.setText(R.id.tv_item_tjz_stock_list_price, "");
        }
        if (!TextUtils.isEmpty(item.getProfit())) {
            baseViewHolder.setText(R.id.tv_item_tjz_stock_list_profit_loss, item.getProfit());
            baseViewHolder.setTextColor(R.id.tv_item_tjz_stock_list_profit_loss, StockDisplayUtils.colorForDoubleSign(CommonUtils.toDouble(item.getProfit().replace("+", "").replace("%", ""))));
        } else {
            baseViewHolder.setText(R.id.tv_item_tjz_stock_list_profit_loss, "");
        }
        if (!TextUtils.isEmpty(item.getProfitPercent())) {
            // A short position shows "--" as the rate, yet the color is still computed from
            // profitPercent, so the dash takes that value's color.
            baseViewHolder.setText(R.id.tv_item_tjz_stock_list_profit_loss_rate, (1 == item.getIsShort()) ? "--" : item.getProfitPercent());
            baseViewHolder.setTextColor(R.id.tv_item_tjz_stock_list_profit_loss_rate, StockDisplayUtils.colorForDoubleSign(CommonUtils.toDouble(item.getProfitPercent().replace("+", "").replace("%", ""))));
        } else {
            baseViewHolder.setText(R.id.tv_item_tjz_stock_list_profit_loss_rate, "");
        }
        TextView textView = baseViewHolder.getView(R.id.tv_item_tjz_stock_list_name);
        if (!TextUtils.isEmpty(item.getStockName())) {
            // These are the same size bands as the entrust row: over 16 characters 14sp, 13 to 16
            // characters 12sp, otherwise 16sp.
            if (item.getStockName().length() > 16) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else if (item.getStockName().length() > 12) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            textView.setText(item.getStockName());
        } else {
            // An empty name clears the text but keeps whatever size was last set on this view.
            textView.setText("");
        }
    }
}

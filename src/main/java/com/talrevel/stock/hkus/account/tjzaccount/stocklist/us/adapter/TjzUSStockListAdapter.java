/*
 * Binds each US position row to the item_tjz_us_stock_list layout. convert registers clicks on the
 * detail, share and two trade buttons, and labels the trade buttons from the short flags. It fills
 * cost, quantity, sellable shares, current price, market value and profit fields from a
 * TjzUSPositionBean.DataBean. The profit amount and ratio are coloured by sign once their text has
 * been reduced to a number. No try block wraps this binding, so an exception here propagates out
 * of convert.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.util.MarketTagUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSPositionBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class TjzUSStockListAdapter extends BaseQuickAdapter<TjzUSPositionBean.DataBean, BaseViewHolder> {

    public TjzUSStockListAdapter( @Nullable List<TjzUSPositionBean.DataBean> data) {
        super(R.layout.item_tjz_us_stock_list, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TjzUSPositionBean.DataBean item) {
        //查看详情
        helper.addOnClickListener(R.id.tv_item_tjz_stock_list_see_detail);
        //分享
        helper.addOnClickListener(R.id.iv_item_tjz_stock_list_share);
        //买入/平仓
        helper.addOnClickListener(R.id.tv_item_tjz_stock_list_bs_red);
        //卖出/沽空
        helper.addOnClickListener(R.id.tv_item_tjz_stock_list_bs_blue);

        //市场
        TextView mMarket = helper.getView(R.id.tv_item_tjz_stock_list_market);
        StockDisplayUtils.setMarketLabel(item.getMarket(), mMarket);

        //是否卖空
        TextView tvCanShort = helper.getView(R.id.tv_item_tjz_stock_list_tag);
        MarketTagUtils.applyTag(Color.parseColor("#ff4d4d"), "空", tvCanShort);
        // The red 空 tag is visible only when isShort is 1.
        helper.setGone(R.id.tv_item_tjz_stock_list_tag, 1 == item.getIsShort());

        //持仓成本
        helper.setText(R.id.tv_item_tjz_stock_list_cost, String.valueOf(item.getCost()));

        //当前持仓
        helper.setText(R.id.tv_item_tjz_stock_list_position, String.valueOf(item.getQuantity()));

        //可卖股份
        helper.setText(R.id.tv_item_tjz_stock_list_sell, StockDisplayUtils.emptyToDash(String.valueOf(item.getAvailable())));

        //可卖空且为卖空持仓时显示沽空，否则卖出
        String bsType1 = (1 == item.getCanShort() && 1 == item.getIsShort()) ? "沽空" : "卖出";
        //卖空持仓时显示平仓，否则买入
        String bsType2 = 1 == item.getIsShort() ? "平仓" : "买入";
        // Worked cases: canShort 1 with isShort 1 labels the red button 平仓 and the blue one 沽空.
        // isShort 0 gives 买入 and 卖出 whatever canShort is. canShort 0 with isShort 1 gives 平仓 and
        // 卖出.
        helper.setText(R.id.tv_item_tjz_stock_list_bs_red, bsType2);
        helper.setText(R.id.tv_item_tjz_stock_list_bs_blue, bsType1);
        //当前股价
        helper.setText(R.id.tv_item_tjz_stock_list_now_price, StockDisplayUtils.stripSign(item.getNowPrice()));
        helper.setTextColor(R.id.tv_item_tjz_stock_list_now_price, StockDisplayUtils.colorForChangeText(item.getNowPrice()));

        //市值
        if (!TextUtils.isEmpty(item.getMarketValue())) {
            // An empty market value leaves whatever text the view already holds.
            helper.setText(R.id.tv_item_tjz_stock_list_price, item.getMarketValue());
        }
        //盈亏额
        if (!TextUtils.isEmpty(item.getProfit())) {
            helper.setText(R.id.tv_item_tjz_stock_list_profit_loss, item.getProfit());
            helper.setTextColor(R.id.tv_item_tjz_stock_list_profit_loss, StockDisplayUtils.colorForDoubleSign((CommonUtils.toDouble(item.getProfit().replace("+", "").replace("%", "")))));
        }
        //盈亏比例
        if (!TextUtils.isEmpty(item.getProfitPercent())) {
            // Short positions show "--" as the ratio text, while the colour on the next line is
            // still computed from profitPercent, with "+4.5%" becoming 4.5.
            helper.setText(R.id.tv_item_tjz_stock_list_profit_loss_rate, (1 == item.getIsShort() ? "--" : item.getProfitPercent()));
            helper.setTextColor(R.id.tv_item_tjz_stock_list_profit_loss_rate, StockDisplayUtils.colorForDoubleSign((CommonUtils.toDouble(item.getProfitPercent().replace("+", "").replace("%", "")))));
        }

        TextView mName = helper.getView(R.id.tv_item_tjz_stock_list_name);
        // A null or empty name leaves the name view's size and text as they were.
        if (!TextUtils.isEmpty(item.getStockName())) {
            if (item.getStockName().length() > 16) {
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else if (item.getStockName().length() > 12) {
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            mName.setText(item.getStockName());
        }

    }
}

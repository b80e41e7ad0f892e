/*
 * Binds each position record to a row of item_tjz_stock_list. convert registers four child-click
 * targets (detail, share and the two trade buttons) and sets the market label, short tag, cost,
 * quantity, available amount and current price. It then picks the trade-button captions from
 * isShort and canShort. Market value and profit are written or cleared on each bind, but profit
 * percent is written only when present. Profit and profit-percent colours come from the sign of
 * the number left after stripping "+" and "%".
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.util.MarketTagUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzPositionBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class TjzStockListAdapter extends BaseQuickAdapter<TjzPositionBean.DataBean, BaseViewHolder> {
    public TjzStockListAdapter(@Nullable List<TjzPositionBean.DataBean> data) {
        super(R.layout.item_tjz_stock_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TjzPositionBean.DataBean dataBean) {
        //查看详情
        baseViewHolder.addOnClickListener(R.id.tv_item_tjz_stock_list_see_detail);
        //分享
        baseViewHolder.addOnClickListener(R.id.iv_item_tjz_stock_list_share);
        //交易
        baseViewHolder.addOnClickListener(R.id.tv_item_tjz_stock_list_bs_red);
        // Both trade buttons use the same child-click path, so a handler must tell them apart by
        // view id.
        baseViewHolder.addOnClickListener(R.id.tv_item_tjz_stock_list_bs_blue);

        // 市场
        TextView tvMarket = baseViewHolder.getView(R.id.tv_item_tjz_stock_list_market);
        StockDisplayUtils.setMarketLabel(dataBean.getMarket(), tvMarket);

        // 空的标签
        TextView tvShortTag = baseViewHolder.getView(R.id.tv_item_tjz_stock_list_tag);
        String text = "空";
        int color = Color.parseColor("#ff4d4d");
        MarketTagUtils.applyTag(color, text, tvShortTag);
        // Styled on every bind, then visible only when isShort is 1 and GONE otherwise.
        baseViewHolder.setGone(R.id.tv_item_tjz_stock_list_tag, 1 == dataBean.getIsShort());

        //成本价
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_cost, String.valueOf(dataBean.getCost()));

        //持仓
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_position, String.valueOf(dataBean.getQuantity()));

        //可卖
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_sell, StockDisplayUtils.emptyToDash(String.valueOf(dataBean.getAvailable())));

        // 买卖按钮文字显示
        String textStr  = (1 == dataBean.getCanShort()&&1 == dataBean.getIsShort()) ? "沽空":"卖出";
        // The red button reads 平仓 for a short position and 买入 otherwise. The blue one reads 沽空
        // only when canShort and isShort are both 1, else 卖出. For example, isShort 1 with canShort
        // 0 gives 平仓 and 卖出.
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_bs_red,1 == dataBean.getIsShort() ? "平仓" : "买入" );
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_bs_blue, textStr);

        //现价
        baseViewHolder.setText(R.id.tv_item_tjz_stock_list_now_price, StockDisplayUtils.stripSign(dataBean.getNowPrice()));
        // The colour comes from the unstripped now-price string, while the displayed text has its
        // sign removed.
        baseViewHolder.setTextColor(R.id.tv_item_tjz_stock_list_now_price, StockDisplayUtils.colorForChangeText(dataBean.getNowPrice()));

        //股票市值
        if(!TextUtils.isEmpty(dataBean.getMarketValue())){
            // Reached only for non-empty values; otherwise the text is cleared below.
            baseViewHolder.setText(R.id.tv_item_tjz_stock_list_price, dataBean.getMarketValue());
        } else {
            // Clearing the text keeps a recycled row from showing a previous position's market
            // value.
            baseViewHolder.setText(R.id.tv_item_tjz_stock_list_price, "");
        }

        //股票盈亏
        if(!TextUtils.isEmpty(dataBean.getProfit())){
            baseViewHolder.setText(R.id.tv_item_tjz_stock_list_profit_loss, dataBean.getProfit());
            // For example, "+12.5%" becomes "12.5" before colorForDoubleSign, while "-3%" keeps
            // its minus sign as "-3".
            baseViewHolder.setTextColor(R.id.tv_item_tjz_stock_list_profit_loss, StockDisplayUtils.colorForDoubleSign(CommonUtils.toDouble(dataBean.getProfit().replace("+","").replace("%",""))));
        } else {
            baseViewHolder.setText(R.id.tv_item_tjz_stock_list_profit_loss, "");
        }

        //股票盈亏率
        if(!TextUtils.isEmpty(dataBean.getProfitPercent())){
            // A short position shows "--", yet its colour is still set from the percent value. An
            // empty percent changes neither text nor colour.
            baseViewHolder.setText(R.id.tv_item_tjz_stock_list_profit_loss_rate, 1 == dataBean.getIsShort() ? "--" :dataBean.getProfitPercent());
            baseViewHolder.setTextColor(R.id.tv_item_tjz_stock_list_profit_loss_rate, StockDisplayUtils.colorForDoubleSign(CommonUtils.toDouble(dataBean.getProfitPercent().replace("+","").replace("%",""))));
        }
        // 根据名称长度设置文字大小
        TextView tv_item_hk_stock_list_name = baseViewHolder.getView(R.id.tv_item_tjz_stock_list_name);
        // Same length rule as the order list: over 16 characters gives 14sp, 13 to 16 gives 12sp,
        // otherwise 16sp. An empty name leaves the view unchanged.
        if(!TextUtils.isEmpty(dataBean.getStockName())){
            if(dataBean.getStockName().length() > 16)
                tv_item_hk_stock_list_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            else if(dataBean.getStockName().length() > 12)
                tv_item_hk_stock_list_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            else
                tv_item_hk_stock_list_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

            tv_item_hk_stock_list_name.setText(dataBean.getStockName());
        }
    }
}

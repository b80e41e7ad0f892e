/*
 * Binds each order record to a row of item_tjz_account_entrust inside a BaseQuickAdapter list.
 * convert sets the market label, buy/sell name, status, quantities, prices and stock name. It
 * sizes the name by its length and colours the current price and the buy/sell label. Most fields
 * go through setTextIfPresent, so an empty value leaves that view's earlier text in place. The
 * cancel button is registered as a child-click target, so taps reach the host through the
 * library's item-child click listener.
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
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzEntrustBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.List;

public class TjzEntrustAdapter extends BaseQuickAdapter<TjzEntrustBean.DataBean, BaseViewHolder> {
    public TjzEntrustAdapter(@Nullable List<TjzEntrustBean.DataBean> data) {
        super(R.layout.item_tjz_account_entrust, data);
    }

    /**
     * Writes only non-empty strings; empty or null input leaves the view unchanged. Quantities
     * pass through String.valueOf on a number, so they are always written.
     */
    private void setTextIfPresent(BaseViewHolder baseViewHolder, int viewId, String str) {
        if (!TextUtils.isEmpty(str)) {
            baseViewHolder.setText(viewId, TextUtils.isEmpty(str) ? "--" : str);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TjzEntrustBean.DataBean dataBean) {
        final TextView tvTradeState = baseViewHolder.getView(R.id.tv_item_tjz_entrust_trade_type);

        // Cancel taps are delivered through the adapter's item-child click listener rather than
        // handled here.
        baseViewHolder.addOnClickListener(R.id.tv_item_tjz_entrust_cancel_order);

        // 做空标签
        TextView tvCanShort = baseViewHolder.getView(R.id.tv_item_tjz_entrust_can_short);
        String text = "空";
        int color = Color.parseColor("#ff4d4d");
        MarketTagUtils.applyTag(color, text, tvCanShort);
        // The tag is styled on every bind, then made visible only when isShort is 1 and set to
        // GONE otherwise.
        baseViewHolder.setGone(R.id.tv_item_tjz_entrust_can_short, 1 == dataBean.getIsShort());
        // An exception from any field below is printed and skips the rest of this block, so later
        // views in the row keep their previous content.
        try {
            // 交易市场
            TextView tvMarket = baseViewHolder.getView(R.id.tv_item_tjz_entrust_market);
            StockDisplayUtils.setMarketLabel(dataBean.getMarket(), tvMarket);

            // 交易类型
            tvTradeState.setText(dataBean.getBsName());

            // 交易状态
            setTextIfPresent(baseViewHolder, R.id.tv_item_tjz_entrust_trade_status, dataBean.getStatusName());

            // 委托数量
            setTextIfPresent(baseViewHolder, R.id.tv_item_tjz_entrust_amount, String.valueOf(dataBean.getQuantity()));

            // 委托价格
            setTextIfPresent(baseViewHolder, R.id.tv_item_tjz_entrust_price, dataBean.getPrice());

            // 成交数量
            setTextIfPresent(baseViewHolder, R.id.tv_item_tjz_entrust_turnover, String.valueOf(dataBean.getFilled()));

            // 成交均价
            setTextIfPresent(baseViewHolder, R.id.tv_item_tjz_entrust_deal_price, StockDisplayUtils.emptyToDash(dataBean.getExecPrice()));


            // 股票当前价格
            setTextIfPresent(baseViewHolder, R.id.tv_item_tjz_entrust_stock_price, StockDisplayUtils.stripSign(dataBean.getNowPrice()));

            // 股票名称
            TextView tv_item_tjz_entrust_name = baseViewHolder.getView(R.id.tv_item_tjz_entrust_name);
            // An empty name leaves both size and text untouched. Over 16 characters gives 14sp, 13
            // to 16 gives 12sp, and otherwise 16sp; for example a 14-character name gets 12sp.
            if (!TextUtils.isEmpty(dataBean.getStockName())) {
                if (dataBean.getStockName().length() > 16)
                    tv_item_tjz_entrust_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                else if (dataBean.getStockName().length() > 12)
                    tv_item_tjz_entrust_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                else
                    tv_item_tjz_entrust_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                tv_item_tjz_entrust_name.setText(dataBean.getStockName());
            }
            try {
                Double.parseDouble(dataBean.getNowPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataBean.getPreClose();
            // The colour is computed from the raw now-price string, while the text set above had
            // its sign stripped.
            baseViewHolder.setTextColor(R.id.tv_item_tjz_entrust_stock_price, StockDisplayUtils.colorForChangeText(dataBean.getNowPrice()));

            // "B" uses C902 and "S" uses C903; any other type keeps whatever colour the label
            // already had.
            if ("B".equals(dataBean.getBsType()))
                tvTradeState.setTextColor(mContext.getResources().getColor(R.color.C902));
            else if ("S".equals(dataBean.getBsType()))
                tvTradeState.setTextColor(mContext.getResources().getColor(R.color.C903));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Binds one pending-order row per TjzHSEntrustBean.DataBean into item_tjz_hs_account_entrust.
 * convert fills the market label, side, status, quantity, order price, filled amount, executed
 * price and current price, and sizes the stock name by its length. It also swaps the cancel and
 * refresh buttons by the item's cancel state. Clicks on those two buttons are registered here, so
 * the hosting screen receives them by view id through the adapter's child-click listener.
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
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSEntrustBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.List;

public class TjzHSEntrustAdapter extends BaseQuickAdapter<TjzHSEntrustBean.DataBean, BaseViewHolder> {

    public TjzHSEntrustAdapter(@Nullable List<TjzHSEntrustBean.DataBean> data) {
        super(R.layout.item_tjz_hs_account_entrust, data);
    }

    /**
     * Writes value only when it is non-null and non-empty; otherwise the view keeps whatever text
     * it already had.
     */
    private void setTextIfNotEmpty(BaseViewHolder baseViewHolder, int id, String value) {
        if (!TextUtils.isEmpty(value)) {
            baseViewHolder.setText(id, TextUtils.isEmpty(value) ? "--" : value);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TjzHSEntrustBean.DataBean item) {
        TextView tvBsType = baseViewHolder.getView(R.id.tv_item_tjz_entrust_trade_type);
        // Registering these two views sends their clicks to the adapter's child-click listener;
        // the row itself gets no listener here.
        baseViewHolder.addOnClickListener(R.id.tv_item_tjz_entrust_cancel_order);
        baseViewHolder.addOnClickListener(R.id.refresh_btn);
        MarketTagUtils.applyTag(Color.parseColor("#ff4d4d"), "空", baseViewHolder.getView(R.id.tv_item_tjz_entrust_can_short));
        // setGone shows the red short tag when isShort is 1 and sets it to GONE for any other
        // value.
        baseViewHolder.setGone(R.id.tv_item_tjz_entrust_can_short, item.getIsShort() == 1);
        // Any exception while binding is printed and ends the rest of this row's binding, so later
        // fields keep their previous contents.
        try {
            StockDisplayUtils.setMarketLabel(item.getMarket(), (TextView) baseViewHolder.getView(R.id.tv_item_tjz_entrust_market));
            tvBsType.setText(item.getBsName());
            setTextIfNotEmpty(baseViewHolder, R.id.tv_item_tjz_entrust_trade_status, item.getStatusName());
            setTextIfNotEmpty(baseViewHolder, R.id.tv_item_tjz_entrust_amount, String.valueOf(item.getQuantity()));
            setTextIfNotEmpty(baseViewHolder, R.id.tv_item_tjz_entrust_price, item.getPrice());
            setTextIfNotEmpty(baseViewHolder, R.id.tv_item_tjz_entrust_turnover, String.valueOf(item.getFilled()));
            setTextIfNotEmpty(baseViewHolder, R.id.tv_item_tjz_entrust_deal_price, StockDisplayUtils.emptyToDash(item.getExecPrice()));
            setTextIfNotEmpty(baseViewHolder, R.id.tv_item_tjz_entrust_stock_price, StockDisplayUtils.stripSign(item.getNowPrice()));
            TextView textView = baseViewHolder.getView(R.id.tv_item_tjz_entrust_name);
            if (!TextUtils.isEmpty(item.getStockName())) {
                // Names fall into size bands: over 16 characters get 14sp, 13 to 16 characters get
                // 12sp, and up to 12 characters get 16sp. For example, a 14-character name takes
                // the 12sp branch.
                if (item.getStockName().length() > 16) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else if (item.getStockName().length() > 12) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                textView.setText(item.getStockName());
            }
            try {
                Double.parseDouble(item.getNowPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Exactly one of the two buttons is visible. With isCanceling "1" the cancel button is
            // gone and refresh is shown; with any other value, including null, it is the reverse.
            baseViewHolder.setGone(R.id.tv_item_tjz_entrust_cancel_order, !"1".equals(item.getIsCanceling()));
            baseViewHolder.setGone(R.id.refresh_btn, "1".equals(item.getIsCanceling()));
            item.getPreClose();
            // The color is derived from the raw nowPrice string, while the text set earlier is the
            // sign-stripped form.
            baseViewHolder.setTextColor(R.id.tv_item_tjz_entrust_stock_price, StockDisplayUtils.colorForChangeText(item.getNowPrice()));
            // "B" uses C902 and "S" uses C903; any other side code leaves the text color as it was
            // from the last bind.
            if ("B".equals(item.getBsType())) {
                tvBsType.setTextColor(mContext.getResources().getColor(R.color.C902));
            } else if ("S".equals(item.getBsType())) {
                tvBsType.setTextColor(mContext.getResources().getColor(R.color.C903));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

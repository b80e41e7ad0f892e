/*
 * Binds each US order (entrust) row of a BaseQuickAdapter list to the item_tjz_us_account_entrust
 * layout. convert fills the market label, trade side, status, quantities and prices from a
 * TjzUSEntrustBean.DataBean. It also registers clicks on the cancel and refresh buttons, so the
 * host receives them through the adapter's item-child click callback, and decides which of those
 * two buttons is shown. Most fields are written through setTextIfNotEmpty, so a blank value leaves
 * the view's existing text in place.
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
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSEntrustBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.List;

public class TjzUSEntrustAdapter extends BaseQuickAdapter<TjzUSEntrustBean.DataBean, BaseViewHolder> {


    public TjzUSEntrustAdapter(@Nullable List<TjzUSEntrustBean.DataBean> data) {
        super(R.layout.item_tjz_us_account_entrust, data);
    }

    /**
     * Writes value only when it is neither null nor empty; otherwise the view keeps its current
     * text. String.valueOf never returns an empty string, so the quantity and filled fields passed
     * through it are always written.
     */
    private void setTextIfNotEmpty(BaseViewHolder helper, int id, String value) {
        if (!TextUtils.isEmpty(value)) {
            helper.setText(id, TextUtils.isEmpty(value) ? "--" : value);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TjzUSEntrustBean.DataBean item) {
        TextView mTradeType = helper.getView(R.id.tv_item_tjz_entrust_trade_type);


        // Registered here so taps on these children reach the adapter's item-child click callback,
        // where the host tells them apart by view id and finds the order by row position.
        helper.addOnClickListener(R.id.tv_item_tjz_entrust_cancel_order);
        helper.addOnClickListener(R.id.refresh_btn);
        //是否卖空的标记
        TextView mCanShort = helper.getView(R.id.tv_item_tjz_entrust_can_short);
        MarketTagUtils.applyTag(Color.parseColor("#ff4d4d"), "空", mCanShort);
        // setGone shows the red 空 tag only when isShort equals 1 and hides it for any other value.
        helper.setGone(R.id.tv_item_tjz_entrust_can_short, 1 == item.getIsShort());


        // Any exception while binding is printed, and the rest of this row's fields are skipped
        // instead of crashing the list.
        try {

            //市场
            TextView mMarket = helper.getView(R.id.tv_item_tjz_entrust_market);
            StockDisplayUtils.setMarketLabel(item.getMarket(), mMarket);

            //操作类型
            mTradeType.setText(item.getBsName());

            //状态
            setTextIfNotEmpty(helper, R.id.tv_item_tjz_entrust_trade_status, item.getStatusName());

            //委托股数
            setTextIfNotEmpty(helper, R.id.tv_item_tjz_entrust_amount, String.valueOf(item.getQuantity()));

            //委托价格
            setTextIfNotEmpty(helper, R.id.tv_item_tjz_entrust_price, item.getPrice());

            //成交股数
            setTextIfNotEmpty(helper, R.id.tv_item_tjz_entrust_turnover, String.valueOf(item.getFilled()));

            //成交价格
            setTextIfNotEmpty(helper, R.id.tv_item_tjz_entrust_deal_price, StockDisplayUtils.emptyToDash(item.getExecPrice()));

            //股票价格
            setTextIfNotEmpty(helper, R.id.tv_item_tjz_entrust_stock_price, StockDisplayUtils.stripSign(item.getNowPrice()));


            //股票名称
            TextView mName = helper.getView(R.id.tv_item_tjz_entrust_name);
            // A null or empty name leaves the name view's text and size untouched; otherwise the
            // size is chosen from the name's length before the text is set.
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
            double price = 0.00;
            try {
                price = Double.parseDouble(item.getNowPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Exactly one of the two buttons is visible: when isCanceling is the string "1" the
            // cancel button is hidden and refresh is shown, and any other value, including null,
            // gives the reverse.
            if ("1".equals(item.getIsCanceling())) {
                helper.setGone(R.id.tv_item_tjz_entrust_cancel_order, false);
                helper.setGone(R.id.refresh_btn, true);
            } else {
                helper.setGone(R.id.tv_item_tjz_entrust_cancel_order, true);
                helper.setGone(R.id.refresh_btn, false);
            }


            item.getPreClose();
            helper.setTextColor(R.id.tv_item_tjz_entrust_stock_price, StockDisplayUtils.colorForChangeText(item.getNowPrice()));
            //交易的类型的颜色
            if ("B".equals(item.getBsType())) {
                mTradeType.setTextColor(mContext.getResources().getColor(R.color.C902));
            } else if ("S".equals(item.getBsType())) {
                mTradeType.setTextColor(mContext.getResources().getColor(R.color.C903));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Binds each extra-agency entry into a row of layout_item_finance_distribution_more, showing the
 * agency name, the preformatted amount, the rate with a percent sign and an optional change label
 * with a rising or falling icon. BaseQuickAdapter calls convert for each bound row and reuses row
 * views, so every view is set again on each call.
 */
package com.talrevel.stock.hkus.new_stock_detail.finance.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_detail.finance.bean.IPOFinanceBean;

import java.util.List;

public class FinanceMoreOrganizationAdapter extends BaseQuickAdapter<IPOFinanceBean.DataBean.MoreMarginInfoBean, BaseViewHolder> {

    public FinanceMoreOrganizationAdapter(@Nullable List<IPOFinanceBean.DataBean.MoreMarginInfoBean> data) {
        super(R.layout.layout_item_finance_distribution_more, data);

    }

    /**
     * Any exception while binding is printed and swallowed, which leaves the row partly filled
     * instead of stopping the list.
     */
    @Override
    protected void convert(BaseViewHolder helper, IPOFinanceBean.DataBean.MoreMarginInfoBean item) {
        try {

            helper.setText(R.id.tv_item_finance_distribution_more_name, item.getRatingAgency());
            helper.setText(R.id.tv_item_finance_distribution_more_money, String.valueOf(item.getLatedMarginShow()));
            helper.setText(R.id.tv_item_finance_distribution_more_percent_value, item.getRate() + "%");
            // 更改的认购金额
            TextView tvChangeMargin = helper.getView(R.id.tv_item_finance_distribution_more_change_margin);
            String changeMarginShow = item.getChangeMarginShow();
            // Null or empty text hides the label and clears it, so a reused row shows no old
            // value. A value starting with "-", such as -500, gets the falling icon at the start
            // side, and any other value gets the rising icon.
            if (!TextUtils.isEmpty(changeMarginShow)) {
                tvChangeMargin.setVisibility(View.VISIBLE);
                if (changeMarginShow.startsWith("-")) {
                    tvChangeMargin.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.stock_descend, 0, 0, 0);
                } else {
                    tvChangeMargin.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.stock_raise, 0, 0, 0);
                }
                tvChangeMargin.setText(changeMarginShow);
            } else {
                tvChangeMargin.setVisibility(View.GONE);
                tvChangeMargin.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}

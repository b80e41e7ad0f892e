/*
 * Binds the main agency rows of the finance distribution list. Each row has a color bar whose
 * color cycles by position and whose width is scaled to the largest latedMargin in the current
 * list. setNewData finds that maximum before handing the list to BaseQuickAdapter, and convert
 * reads it for every row, so bars are scaled only once data has gone through setNewData. Rows
 * whose isMore is 1 get a fixed-width name with an expand arrow, and taps on the name are reported
 * through the adapter's child-click listener.
 */
package com.talrevel.stock.hkus.new_stock_detail.finance.adapter;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_detail.finance.bean.IPOFinanceBean;
import com.talrevel.stock.hkus.new_stock_detail.finance.view.StockFinanceFragment;
import com.talrevel.stock.mask.DisplayUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FinanceOrganizationAdapter extends BaseQuickAdapter<IPOFinanceBean.DataBean.MarginInfoBeanX, BaseViewHolder> {

    public FinanceOrganizationAdapter(@Nullable List<IPOFinanceBean.DataBean.MarginInfoBeanX> data) {
        super(R.layout.layout_item_finance_distribution, data);

    }

    /**
     * These hold the layout params of whichever row was bound last; they are reassigned on every
     * convert call and carry nothing from one row to the next.
     */
    private ConstraintLayout.LayoutParams nameLayoutParams;
    private ConstraintLayout.LayoutParams percentLayoutParams;

    /**
     * The 80dp bar width in pixels, computed once when the class is initialized.
     */
    private static final int maxBarWidthPx = DisplayUtil.dpToPx(80.0F);
    /**
     * The largest latedMargin of the list given to setNewData. It stays 0 until that method sees a
     * non-empty list, and while it is 0 the bar keeps the width from the layout.
     */
    private double maxLatedMargin;

    @Override
    protected void convert(BaseViewHolder helper, IPOFinanceBean.DataBean.MarginInfoBeanX item) {
        try {

            helper.addOnClickListener(R.id.tv_item_finance_distribution_name);
            // Colors repeat by adapter position: with five colors, position 7 uses index 2.
            int index = helper.getAdapterPosition() % StockFinanceFragment.ORGANIZATION_COLORS.length;
            // 金融机构名称
            TextView tvOrganizationName = helper.getView(R.id.tv_item_finance_distribution_name);
            tvOrganizationName.setText(item.getRatingAgency());
            tvOrganizationName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.getIsMore() == 1 ? R.drawable.ipo_detail_down_gray : 0, 0);
            // For expandable entries the arrow set just above is replaced: up while isExpand is
            // false, down once it is true. Other entries have no end icon and wrap their text.
            if (item.getIsMore() == 1) {
                tvOrganizationName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, !item.isExpand() ? R.drawable.ipo_detail_up_gray : R.drawable.ipo_detail_down_gray, 0);
            }

            nameLayoutParams = (ConstraintLayout.LayoutParams) tvOrganizationName.getLayoutParams();
            if (nameLayoutParams != null) {
                nameLayoutParams.width = item.getIsMore() == 1 ? DisplayUtil.dpToPx(48.0F) : ViewGroup.LayoutParams.WRAP_CONTENT;
                tvOrganizationName.setLayoutParams(nameLayoutParams);
            }
            // 选中背景
            helper.setGone(R.id.v_item_finance_distribution_selected_bg, item.isSelected());

            helper.setText(R.id.tv_item_finance_distribution_name, item.getRatingAgency());
            helper.setText(R.id.tv_item_finance_distribution_money, String.valueOf(item.getLatedMarginShow()));
            helper.setText(R.id.tv_item_finance_distribution_percent_value, item.getRate() + "%");
            // 占比横条
            View progressView = helper.getView(R.id.v_item_finance_distribution_percent);
            progressView.setBackgroundColor(StockFinanceFragment.ORGANIZATION_COLORS[index]);
            // 根据最大的认购来确定是否全视宽(80)，未到最大值为一定比例的值
            double latedMargin = item.getLatedMargin();
            percentLayoutParams = (ConstraintLayout.LayoutParams) progressView.getLayoutParams();
            // Width is maxBarWidthPx times this entry's share of the maximum, truncated. With
            // maxBarWidthPx 240, latedMargin 50 and a maximum of 200, the bar is 60px. A result of
            // 0 is raised to 1, so the smallest entries keep a thin bar.
            if (maxLatedMargin != 0) {
                int progressViewWidthDp = (int) (maxBarWidthPx * (latedMargin / maxLatedMargin));
                percentLayoutParams.width = progressViewWidthDp;
                if (progressViewWidthDp == 0) {
                    percentLayoutParams.width = 1;
                }
            }
            progressView.setLayoutParams(percentLayoutParams);

            // 更改的认购金额
            TextView tvChangeMargin = helper.getView(R.id.tv_item_finance_distribution_change_margin);
            String changeMarginShow = item.getChangeMarginShow();
            // Same rule as the extra rows: empty text hides and clears the label, a leading "-"
            // picks the falling icon, and anything else picks the rising one.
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

    /**
     * Finds the entry with the largest latedMargin before super.setNewData refreshes the list, so
     * rows bound afterwards scale their bars against the new maximum. A null or empty list leaves
     * the previous maximum in place.
     */
    @Override
    public void setNewData(@Nullable List<IPOFinanceBean.DataBean.MarginInfoBeanX> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            IPOFinanceBean.DataBean.MarginInfoBeanX marginInfoBeanX = Collections.max(dataList, new Comparator<IPOFinanceBean.DataBean.MarginInfoBeanX>() {
                @Override
                public int compare(IPOFinanceBean.DataBean.MarginInfoBeanX o1, IPOFinanceBean.DataBean.MarginInfoBeanX o2) {
                    return o1.getLatedMargin() > o2.getLatedMargin() ? 1 : -1;
                }
            });
            maxLatedMargin = marginInfoBeanX.getLatedMargin();
        }
        super.setNewData(dataList);
    }
}

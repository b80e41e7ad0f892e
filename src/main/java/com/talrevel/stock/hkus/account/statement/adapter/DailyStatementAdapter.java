/*
 * Shows a statement list that mixes month header rows with day rows, where each MonthStateBean
 * header expands or collapses its DayPdfModelsBean children. The constructor pairs each item type
 * with a layout. convert fills a row according to the type the item reports, and toggleMonth
 * switches a header between expanded and collapsed. Clicks on the statement buttons of both row
 * kinds are only registered for the adapter's child-click listener, so whoever sets that listener
 * handles them.
 */
package com.talrevel.stock.hkus.account.statement.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.account.statement.bean.DailyStatementBean;
import com.talrevel.stock.hkus.account.statement.bean.MonthStateBean;

import java.util.List;

public class DailyStatementAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Item type codes returned by getItemType; MonthStateBean reports TYPE_MONTH, and each code
     * must match one registered in the constructor.
     */
    public static final int TYPE_MONTH = 1001;
    public static final int TYPE_DAY = 1002;



    public DailyStatementAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_MONTH, R.layout.item_daily_month);
        addItemType(TYPE_DAY, R.layout.item_daily_day);

    }

    private void toggleMonth(final BaseViewHolder helper, final MonthStateBean monthStateBean, View v) {
        // The position is read at click time, not at bind time, because expanding or collapsing
        // headers above this one shifts the rows below.
        int position = helper.getAdapterPosition();
        if (monthStateBean.isExpanded()) {
            collapse(position);
        } else {
            expand(position);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        DailyStatementBean.DataBean.DayPdfModelsBean defaultPdfModelsBean;
        switch (helper.getItemViewType()) {
            case TYPE_DAY:
                defaultPdfModelsBean = (DailyStatementBean.DataBean.DayPdfModelsBean) item;
                helper.setText(R.id.tv_daily_day, defaultPdfModelsBean.getPdfName());
                helper.addOnClickListener(R.id.tv_state_day);
                break;
            case TYPE_MONTH:
                final MonthStateBean monthStateBean = (MonthStateBean) item;
                helper.setText(R.id.tv_month_state_daily, monthStateBean.getPdfName());
                // The arrow icon follows isExpanded as it stands when the row is bound.
                helper.setImageResource(R.id.iv_open_daily, monthStateBean.isExpanded() ? R.drawable.icon_open2 : R.drawable.icon_open);
                helper.itemView.setOnClickListener(v -> {
                    toggleMonth(helper, monthStateBean, v);
                });
                // The month button's visibility depends on whether this month's id is empty.
                helper.setGone(R.id.tv_state_month, !TextUtils.isEmpty(monthStateBean.getId()));
                helper.addOnClickListener(R.id.tv_state_month);
                break;

        }
    }
}

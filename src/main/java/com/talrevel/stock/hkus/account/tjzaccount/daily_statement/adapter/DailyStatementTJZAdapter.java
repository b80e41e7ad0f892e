/*
 * Shows the daily statements as an expandable two-level list: month rows that open into their day
 * rows. The constructor maps each type code to a layout, and convert binds a row by casting its
 * item to the bean for that type. Tapping a month row toggles it through the base adapter's expand
 * and collapse. Taps on either row kind's statement button go to the item-child listener
 * registered by the host.
 */
package com.talrevel.stock.hkus.account.tjzaccount.daily_statement.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.bean.DailyStatementTJZBean;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.bean.MonthStateTJZBean;

import java.util.List;

public class DailyStatementTJZAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Codes returned by the beans' getItemType; the base adapter uses them to pick the layouts
     * registered below.
     */
    public static final int MONTH_TYPE = 1001;
    public static final int DAY_TYPE = 1002;


    public DailyStatementTJZAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(MONTH_TYPE, R.layout.item_tjz_daily_month);
        addItemType(DAY_TYPE, R.layout.item_tjz_daily_day);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each case casts the item, so an item whose class does not match its type code throws
        // ClassCastException here.
        switch (helper.getItemViewType()) {
            case MONTH_TYPE:
                final MonthStateTJZBean monthStateBean = (MonthStateTJZBean) item;
                helper.setText(R.id.tv_month_state_daily, monthStateBean.getPdfName());
                helper.setImageResource(R.id.iv_open_daily, monthStateBean.isExpanded() ? R.drawable.icon_open2 : R.drawable.icon_open);
                helper.itemView.setOnClickListener(v -> {
                    toggleMonth(helper, monthStateBean, v);
                });
                // The month's statement button is visible only when the month has a non-empty id.
                // A null or empty id removes it from the layout.
                if(!TextUtils.isEmpty(monthStateBean.getId())){
                    helper.setGone(R.id.tv_state_month,true);
                }else{
                    helper.setGone(R.id.tv_state_month,false);
                }
                helper.addOnClickListener(R.id.tv_state_month);
                break;
            case DAY_TYPE:
                final DailyStatementTJZBean.DataBean.DayPdfModelsBean dayStateBean = (DailyStatementTJZBean.DataBean.DayPdfModelsBean) item;
                helper.setText(R.id.tv_daily_day, dayStateBean.getPdfName());
                helper.addOnClickListener(R.id.tv_state_day);
                break;
            default:
                break;
        }
    }

    /**
     * 月份展开收缩
     *
     * @param helper
     * @param monthStateBean
     * @param view
     */
    private void toggleMonth(BaseViewHolder helper, final MonthStateTJZBean monthStateBean, View view) {
        // Read at click time because a row's position shifts as other months expand or collapse.
        int pos = helper.getAdapterPosition();
        if (monthStateBean.isExpanded()) {
            collapse(pos);
        } else {
            expand(pos);
        }
    }
}

/*
 * Lists integer years, each shown with the 年 suffix. The row at selectedPosition is coloured C901,
 * and every other row gets the day or night variant of C905.
 */
package com.talrevel.stock.hkus.account.statement.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;

public class YearStatementAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


    /**
     * Starts at 0, so the first row is highlighted until a selection is made.
     */
    private int selectedPosition;

    public YearStatementAdapter() {
        super(R.layout.item_year_daily, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setText(R.id.tv_item_year_pop, item + "年");
        int position = helper.getAdapterPosition();
        helper.setTextColor(R.id.tv_item_year_pop, mContext.getResources().getColor(position == selectedPosition ? R.color.C901 : MyApplication.isDaySkin() ? R.color.C905 : R.color.C905_night));
    }

    /**
     * Only two rows are rebound, the old one before the change and the new one after it; moving
     * from 0 to 2 refreshes rows 0 and 2.
     */
    public void setSelectedPosition(int position) {
        notifyItemChanged(selectedPosition);
        this.selectedPosition = position;
        notifyItemChanged(position);

    }
}

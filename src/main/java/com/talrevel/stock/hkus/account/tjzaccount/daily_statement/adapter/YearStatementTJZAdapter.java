/*
 * Lists years as selectable rows. The chosen row is drawn in the highlight color, and the others
 * in the normal color for the day or night skin.
 */
package com.talrevel.stock.hkus.account.tjzaccount.daily_statement.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;

public class YearStatementTJZAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


    /**
     * Defaults to 0, so the first row is highlighted until a selection is made.
     */
    private int selectedPosition;  // 选中位置

    public YearStatementTJZAdapter() {
        super(R.layout.item_tjz_year_daily,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        helper.setText(R.id.tv_item_year_pop,item+"年");

        int position = helper.getAdapterPosition();
        if (position == selectedPosition) {
            helper.setTextColor(R.id.tv_item_year_pop, mContext.getResources().getColor(R.color.C901));
        } else {
            helper.setTextColor(R.id.tv_item_year_pop, mContext.getResources().getColor(MyApplication.isDaySkin() ? R.color.C905 : R.color.C905_night));
        }
    }

    public void setSelectedPosition(int position) {
        // Notifies both the old and the new position so both rows rebind. For example, moving from
        // 0 to 2 repaints row 0 as normal and row 2 as highlighted.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }
}

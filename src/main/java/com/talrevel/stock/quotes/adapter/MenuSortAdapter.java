package com.talrevel.stock.quotes.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.USHotETFDetailData;

/**
 * One row per sort / filter option of the drop-down menu (RecyerviewSortHolder). Shows the
 * option's value; the selected row is highlighted.
 */
public class MenuSortAdapter extends BaseQuickAdapter<USHotETFDetailData.OptionlistBean.ListsBean, BaseViewHolder> {

    /**
     * -1 until the user picks a row: no row is highlighted at first.
     */
    private int selectedPosition = -1;

    public MenuSortAdapter() {
        super(0, null);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, parent.getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, parent.getResources().getDisplayMetrics());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return createBaseViewHolder(textView);
    }

    @Override
    protected void convert(BaseViewHolder helper, USHotETFDetailData.OptionlistBean.ListsBean item) {
        TextView textView = (TextView) helper.itemView;
        textView.setText(item.getValue());
        int color;
        if (helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition) {
            color = R.color.C901;
        } else {
            color = MyApplication.isDaySkin() ? R.color.C905 : R.color.C905_night;
        }
        textView.setTextColor(mContext.getResources().getColor(color));
    }

    /**
     * Moves the highlight to the given row.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            notifyItemChanged(old + getHeaderLayoutCount());
        }
        notifyItemChanged(position + getHeaderLayoutCount());
    }
}

/*
 * Binds one text cell in a row's horizontal column list and styles each cell by its column index.
 */
package com.talrevel.stock.hkus.new_stock_center.history_review.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.mask.DisplayUtil;

import java.util.List;

/**
 * 历史打新复盘-盈亏统计-文字列
 */
public class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TextAdapter(List<String> data) {
        super(R.layout.layout_a_stock_v_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (mContext == null) {
            return;
        }
        // Subtracting the header count turns the adapter position into a column index, so index 0
        // is the first data cell even if headers are added.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // Columns 0 and 1 are colored by the sign that parseSignedNumber reads. Every later column
        // uses C905, or C905_night when the app is not in day mode.
        if (position < 2) {
            helper.setTextColor(R.id.column, StockDisplayUtils.colorForDoubleSign(StockUtils.parseSignedNumber(item)));
        } else {
            helper.setTextColor(R.id.column, ContextCompat.getColor(mContext, MyApplication
                    .isDayMode() ? R.color.C905 : R.color.C905_night));
        }
        // A null or empty item is shown as an empty string.
        helper.setText(R.id.column, TextUtils.isEmpty(item) ? "" : item);

        TextView tv = helper.getView(R.id.column);
        // Column 5 gets 15sp text, and column 2 below gets a width of 108 dp converted to pixels.
        if (position == 5) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        if (position == 2) {
            ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
            layoutParams.width = DisplayUtil.dpToPx(108);
            tv.setLayoutParams(layoutParams);
        }
    }
}

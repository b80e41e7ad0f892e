/*
 * Renders each IssuedBasicInfoBean as a name and value row with an optional tip icon, styling the
 * value by its value type. Items of type 8328 use the basic-info layout. Clicks on views
 * registered with addOnClickListener are reported through the adapter's child click callback.
 */
package com.talrevel.stock.hkus.new_stock_detail.issued.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_detail.issued.bean.IssuedBasicInfoBean;
import com.talrevel.stock.util.StockUtils;

import java.util.List;

/**
 * 新股详情 新股发行
 */
public class IssuedBasicAdapter extends BaseMultiItemQuickAdapter<IssuedBasicInfoBean, BaseViewHolder> {


    public IssuedBasicAdapter(List<IssuedBasicInfoBean> data) {
        super(data);
        addItemType(8328, R.layout.layout_item_issued_basic_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, IssuedBasicInfoBean item) {
        helper.setText(R.id.tv_item_basic_info_name, item.getInfo());
        helper.setText(R.id.tv_item_basic_info_value, item.getValue());
        // setGone shows the tip icon when isShowTip is true and removes it from layout otherwise.
        helper.setGone(R.id.iv_item_basic_info_tip, item.isShowTip());

        TextView tvValue = helper.getView(R.id.tv_item_basic_info_value);
        // Rows are recycled, so both branches set color, size and padding again; value type 8342
        // also makes the value text clickable.
        if (item.getValueType() == 8342) {
            tvValue.setTextColor(StockUtils.getColorCompat(R.color.C901));
            tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvValue.setPadding(0, 0, 0, 0);
            helper.addOnClickListener(R.id.tv_item_basic_info_value);
        } else {
            tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvValue.setPadding(0, 0, 0, 0);
            tvValue.setTextColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
        }

        // Registered for every row, even when the icon is gone.
        helper.addOnClickListener(R.id.iv_item_basic_info_tip);
    }
}

package com.talrevel.stock.hkus.adapter;

import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.data.entity.ValidTimeListData;

/**
 * Rows of the login validity periods: the period's name, checked when it is the chosen one.
 */
public class ValidTimeListTJZAdapter extends BaseQuickAdapter<ValidTimeListData, BaseViewHolder> {

    public ValidTimeListTJZAdapter() {
        super(android.R.layout.simple_list_item_single_choice);
    }

    @Override
    protected void convert(BaseViewHolder helper, ValidTimeListData item) {
        CheckedTextView textView = helper.getView(android.R.id.text1);
        textView.setText(item.validTimeName);
        textView.setChecked(item.isChecked);
    }
}

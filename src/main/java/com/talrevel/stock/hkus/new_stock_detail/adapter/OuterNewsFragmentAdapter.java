/*
 * Binds NewsData rows to the layout_out_new_item row, filling each row's title and time text from
 * the item.
 */
package com.talrevel.stock.hkus.new_stock_detail.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.NewsData;

public class OuterNewsFragmentAdapter extends BaseQuickAdapter<NewsData, BaseViewHolder> {
    public OuterNewsFragmentAdapter() {
        // A null list makes the base adapter start with no rows.
        super(R.layout.layout_out_new_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsData item) {
        helper.setText(R.id.tv_title,item.getNewsTitle());
        helper.setText(R.id.tv_time,item.getNewsTime());
    }
}

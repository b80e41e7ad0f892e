package com.zentalia.futures.model.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentalia.futures.R;
import com.zentalia.futures.data.ArbitrageBean;
import com.zentalia.futures.util.QuoteUtils;

/**
 * The warehouse receipt list: variety, receipt volume and its change.
 */
public class WarehouseListAdapter extends BaseQuickAdapter<ArbitrageBean, BaseViewHolder> {

    public WarehouseListAdapter() {
        super(R.layout.item_warehouse_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArbitrageBean item) {
        helper.setText(R.id.tvVarietyName, item.varietyName)
                .setText(R.id.tvVolume, QuoteUtils.getValue(item.volume))
                .setText(R.id.tvUpDown, item.upDown)
                .setTextColor(R.id.tvUpDown, QuoteUtils.getValueColor(item.upDown));
    }
}

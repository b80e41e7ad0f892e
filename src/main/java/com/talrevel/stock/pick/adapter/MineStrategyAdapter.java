/*
 * Binds each StrategyEntity into a single strategy-card layout. It turns the raw type and market
 * codes into display labels and colours the daily return by its sign.
 */
package com.talrevel.stock.pick.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.fragment.daytrade.entity.StrategyEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.image.basic.StockDisplayUtils;

public class MineStrategyAdapter extends BaseQuickAdapter<StrategyEntity, BaseViewHolder> {
    public MineStrategyAdapter() {
        super(R.layout.item_mine_strategy_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, StrategyEntity entity_strategy) {

        helper.setText(R.id.strategy_name, entity_strategy.getStrategyName());
        // "0" gives the technical-analysis label, and any other value, null included, gives the
        // financial one. Likewise only "US" gives the US-stock label; every other market gets the
        // Hong Kong label.
        helper.setText(R.id.strategy_tag_1, "0".equals(entity_strategy.getStrategyType()) ? "技术面" : "财务面");
        helper.setText(R.id.strategy_tag_2, "US".equals(entity_strategy.getMarket()) ? "美股" : "港股");
        helper.setText(R.id.strategy_description, entity_strategy.getMemo());
        helper.setText(R.id.strategy_rate, StockDisplayUtils.withPlusSign(entity_strategy.getDayReturnRate()));
        helper.setTextColor(R.id.strategy_rate, StockDisplayUtils.colorForChangeVariant(entity_strategy.getDayReturnRate()));

        // Taps on sb_bg go to the adapter's item-child-click listener.
        helper.addOnClickListener(R.id.sb_bg);
    }

}

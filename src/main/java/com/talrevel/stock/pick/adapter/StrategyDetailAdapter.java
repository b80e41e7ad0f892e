/*
 * Binds picked stocks into strategy-detail rows in one of two column modes, chosen by the
 * adapter-wide strategyType. In mode 1 a row shows the latest price, the holding return and
 * today's change. In any other mode the holding-return column is hidden and the today column shows
 * the return since picking. The mode is read at bind time, so setStrategyType must be called
 * before binding, and rows already on screen need a refresh to change.
 */
package com.talrevel.stock.pick.adapter;

import com.hz.hkus.entity.StrategyStock;
import com.hz.hkus.util.MarketTagUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class StrategyDetailAdapter extends BaseQuickAdapter<StrategyStock, BaseViewHolder> {

    public StrategyDetailAdapter() {
        super(R.layout.item_strategy_detail_stock);
    }

    @Override
    protected void convert(BaseViewHolder helper, StrategyStock entity_stock) {
        // The delay marker is visible only when getDelay returns 1.
        helper.setVisible(R.id.isDelay, 1 == entity_stock.getDelay());

        helper.setText(R.id.stock_name, entity_stock.getStockName());
        helper.setText(R.id.stock_code, entity_stock.getStockCode());
        helper.setText(R.id.stock_selected_price, entity_stock.getPickPrice());
        helper.setText(R.id.stock_lastest_price, entity_stock.getNowPrice());
        // strategyType starts at 0, so until it is set to 1 every row takes the else branch.
        if (strategyType == 1) {
//            最新价颜色
            helper.setTextColor(R.id.stock_lastest_price, StockDisplayUtils.colorForChangeVariant(entity_stock.getUpDownRate()));
//            持股收益率
            helper.setText(R.id.stock_total_rate, MarketTagUtils.formatRangeRate(entity_stock.getTotalReturnRate()));
            helper.setTextColor(R.id.stock_total_rate, StockDisplayUtils.colorForChangeVariant(entity_stock.getTotalReturnRate()));
//            当日涨幅
            helper.setText(R.id.stock_today_date, MarketTagUtils.formatRangeRate(entity_stock.getUpDownRate()));
            helper.setTextColor(R.id.stock_today_date, StockDisplayUtils.colorForChangeVariant(entity_stock.getUpDownRate()));
        } else {
            helper.setVisible(R.id.stock_total_rate, false);
//            选股以来
            helper.setText(R.id.stock_today_date, MarketTagUtils.formatRangeRate(entity_stock.getTotalReturnRate()));
            // In this mode the latest price is coloured by today's return rate, not by the up-down
            // rate used in mode 1.
            helper.setTextColor(R.id.stock_lastest_price, StockDisplayUtils.colorForChangeVariant(entity_stock.getTodayReturnRate()));

            helper.setTextColor(R.id.stock_today_date, StockDisplayUtils.colorForChangeVariant(entity_stock.getTotalReturnRate()));
        }

    }

    /**
     * One value shared by every row; changed only through setStrategyType.
     */
    private int strategyType;

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }
}

/*
 * Renders a strategy stock-picking list with a subset of DiscoveryHKUSSmartStockAdapter's item
 * types: section titles (8), strategy headers (7) and their stocks (5 and 6). Type codes, layouts
 * and the binding calls for each are the same as in that adapter, so a change to one card's
 * binding usually belongs in both. Items are cast by type, so each must be the class its case
 * expects.
 */
package com.talrevel.stock.pick.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.fragment.daytrade.entity.StrategyEntity;
import com.hz.hkus.entity.StrategyHeader;
import com.hz.hkus.entity.StrategyStock;
import com.talrevel.stock.R;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class StrategyChooseStockAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

//    5: 策略选股 6: 策略选股查看更多 7: 策略选股标题 8: 分类标题
    public StrategyChooseStockAdapter(List<MultiItemEntity> data) {
        // No span lookup is installed here, unlike the discovery adapter, so rows are sized by the
        // layout manager alone.
        super(data);
        addItemType(8, R.layout.item_strategy_type_header);
        addItemType(7, R.layout.item_discovery_home_strategy_pick_stock_header);
        addItemType(5, R.layout.item_discovery_home_strategy_pick_stock);
        addItemType(6, R.layout.item_discovery_home_strategy_pick_stock_footer);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 5:
            case 6:
                // Types 5 and 6 share one binding and differ only by layout. The rate string is
                // shown as given and also picks its colour.
                final StrategyStock strategyStock = (StrategyStock) item;
                helper.setText(R.id.stock_name, strategyStock.getStockName());
                helper.setText(R.id.stock_code, strategyStock.getStockCode());
                helper.setText(R.id.stock_price, strategyStock.getPickPrice());
                helper.setText(R.id.stock_rate, strategyStock.getTotalUpDownRate());
                helper.setTextColor(R.id.stock_rate, StockDisplayUtils.colorForChangeVariant(strategyStock.getTotalUpDownRate()));
                // Taps on stock_add_status go to the adapter's item-child-click listener rather
                // than the row click.
                helper.addOnClickListener(R.id.stock_add_status);
                break;
            case 7:
                StrategyEntity strategyEntity = (StrategyEntity) item;
                helper.setText(R.id.strategy_name, strategyEntity.getStrategyName());
                helper.setText(R.id.strategy_tag_1, strategyEntity.getStrategyType());
                helper.setText(R.id.strategy_tag_2, strategyEntity.getMarket());
                helper.setText(R.id.strategy_description, strategyEntity.getMemo());
                helper.setText(R.id.strategy_rate, StockDisplayUtils.withPlusSign(strategyEntity.getDayReturnRate()));
                helper.setTextColor(R.id.strategy_rate, StockDisplayUtils.colorForChangeVariant(strategyEntity.getDayReturnRate()));
                helper.getView(R.id.bg).setClickable(false);
                // setVisible hides with INVISIBLE, so the stats header keeps its space even when
                // the stats list is empty.
                helper.setVisible(R.id.stock_header, CommonUtils.isListEmpty(strategyEntity.getStatsList()) ? false : true);
                break;

            case 8:
                StrategyHeader entityHeader = (StrategyHeader) item;
                helper.setText(R.id.title, entityHeader.getTitle());
                // setGone takes a visibility flag here. The divider shows for a nonzero header
                // type and is GONE for type 0.
                helper.setGone(R.id.line, entityHeader.getType() != 0);
                break;
        }
    }
}

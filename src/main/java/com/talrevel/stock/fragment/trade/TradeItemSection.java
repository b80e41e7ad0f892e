/*
 * Binds one list section for a trade screen, either pending orders or holdings, into a header row
 * plus one row per TradeStock. The header text and column titles follow listType, but each row is
 * bound by the item's own getItemType: 0 casts to EntrustStock and 1 casts to PositionStock. Every
 * row click is forwarded to the optional operationListener, which is read at click time. The
 * caller supplies the row layout, and the base Section also gets a header layout and an
 * empty-state layout.
 */
package com.talrevel.stock.fragment.trade;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.TradeStock;
import com.talrevel.stock.data.manager.TradeDisplayUtils;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

public class TradeItemSection extends Section {

    /**
     * 0 gives the order header and titles. 1 gives the holding titles. Any other value gets the
     * holding header but leaves the four column titles untouched.
     */
    private int listType = 0;
    /**
     * Holds the caller's list as passed, not a copy. A null list makes getContentItemsTotal and
     * the header binding throw.
     */
    private List<? extends TradeStock> items = new ArrayList<>();
    /**
     * Optional listener. Every click handler checks it for null, so taps before
     * setOperationListener is called do nothing.
     */
    private HKTradeFragmentListAdapter.OnTradeItemOperationClick operationListener;

    /**
     * The third argument to super is passed as 0. The row layout must contain every view id that
     * onBindItemViewHolder looks up for both item types.
     */
    public TradeItemSection(List<? extends TradeStock> list, int listType, int layoutResourceId) {
        super(R.layout.layout_trade_tab_item_header,layoutResourceId,0,R.layout.tradeforeign_empty);
        items = list;
        this.listType = listType;
    }


    /**
     * Fills the four column titles only for listType 0 or 1. For other values the titles keep
     * whatever text the header view already holds.
     */
    private void bindTitles(BaseViewHolder headerViewHolder) {
        TextView title1 = (TextView) headerViewHolder.getView(R.id.title1);
        TextView title2 = (TextView) headerViewHolder.getView(R.id.title2);
        TextView title3 = (TextView) headerViewHolder.getView(R.id.title3);
        TextView title4 = (TextView) headerViewHolder.getView(R.id.title4);
        if (listType == 0) {
            title1.setText("名称/价格");
            title2.setText("委托量/价");
            title3.setText("成交量/价");
            title4.setText("状态");
        }else if (listType == 1) {
            title1.setText("名称/市值");
            title2.setText("现价/成本");
            title3.setText("持仓/可交易");
            title4.setText("盈亏");
        }

    }

    /**
     * The anonymous click handlers read this field when tapped, so a listener set after rows are
     * bound still receives their clicks.
     */
    public void setOperationListener(HKTradeFragmentListAdapter.OnTradeItemOperationClick listener) {
        operationListener = listener;
    }


    @Override
    public int getContentItemsTotal() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    /**
     * The title embeds the live list size. For example, three items with listType 0 show
     * "当前委托(3)". Any non-zero listType shows the holdings title.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        BaseViewHolder headerViewHolder = (BaseViewHolder) holder;
        if (listType == 0) {
            headerViewHolder.setText(R.id.tv_title, "当前委托(" + items.size() + ")");
        }else {
            headerViewHolder.setText(R.id.tv_title, "当前持仓(" + items.size() + ")");
        }

        bindTitles(headerViewHolder);
    }

    /**
     * Dispatches on each item's getItemType, not on listType, and the item must be of the matching
     * subclass or the cast throws. An item type other than 0 or 1 binds nothing, so the row keeps
     * what it last showed.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        if (items.get(position).getItemType() == 0) {
            // Declared final so the anonymous click listeners below can capture it.
            final EntrustStock entrust = (EntrustStock) items.get(position);

            //委托
            viewHolder.setTextSize(R.id.tv_position_sysmbol, StockDisplayUtils.textLengthLevel(entrust.getStockName(),16));
            viewHolder.setText(R.id.tv_position_sysmbol, entrust.getStockName());
            // The colour is computed from the raw price string before stripSignSafe removes its
            // sign for display.
            viewHolder.setTextColor(R.id.position_total_money, StockDisplayUtils.colorForChangeVariant(entrust.getNewPrice()));//涨跌幅 当前价
            viewHolder.setText(R.id.position_total_money, StockDisplayUtils.stripSignSafe(entrust.getNewPrice()));//现价
            TextView marketType = (TextView) viewHolder.getView(R.id.marketType);
            StockDisplayUtils.setMarketLabel(entrust.getStockMarket(), marketType);//市场类型
            viewHolder.setVisible(R.id.marketNull, entrust.isShort());
            // Written after setMarketLabel, so the market code replaces any text that
            // setMarketLabel put on the label.
            marketType.setText(entrust.getMarketCode());
            viewHolder.setText(R.id.stock_current_price, StockDisplayUtils.stripSignSafe(entrust.getDelegateAmount()));//委托量
            viewHolder.setText(R.id.stock_del_price, entrust.getDelegateUnitPrice());
            viewHolder.setText(R.id.stock_position_count, entrust.getDealAmount());
            viewHolder.setText(R.id.position_can_sell_count, entrust.getExecPrice());
            viewHolder.setTextColor(R.id.position_profit, TradeDisplayUtils.getBsColor(entrust.getType()));
            viewHolder.setText(R.id.position_profit, entrust.getDelegateType());
            viewHolder.setText(R.id.position_profit_percent, entrust.getDelegateState());
            // Order rows hide the detail link and the buy button. Only the sell slot stays, reused
            // as cancel or delete.
            viewHolder.setVisible(R.id.position_detail, false);
            viewHolder.setVisible(R.id.btn_position_buy_llayout, false);
            // State "6" shows "删除", and every other state shows "撤单". getState() must not be null
            // here, since equals is called on it.
            viewHolder.setText(R.id.btn_position_sell, entrust.getState().equals("6") ? "删除" : "撤单");
            // Cancel and delete taps both reach the listener through onSellClick with the order as
            // argument.
            viewHolder.setOnClickListener(R.id.btn_position_sell_llayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (operationListener != null) {
                        operationListener.onSellClick(entrust);
                    }
                }
            });

            viewHolder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (operationListener != null) {
                        operationListener.onItemClick(entrust);
                    }
                }
            });

        }else if (items.get(position).getItemType() == 1) {
            final PositionStock positionStock = (PositionStock) items.get(position);
            //持仓
            TextView marketType = (TextView) viewHolder.getView(R.id.marketType);
            // Unlike the order branch, the text is set before setMarketLabel, so anything
            // setMarketLabel writes to the label wins.
            marketType.setText(positionStock.getMarketType());
            StockDisplayUtils.setMarketLabel(positionStock.getStockMarket(), marketType);//市场类型

            viewHolder.setVisible(R.id.marketNull, positionStock.isShort());
            viewHolder.setTextSize(R.id.tv_position_sysmbol,StockDisplayUtils.textLengthLevel(positionStock.getStockName(),16));
            viewHolder.setText(R.id.tv_position_sysmbol, positionStock.getStockName());
            viewHolder.setText(R.id.position_total_money, positionStock.getMarketTotalPrice());//市值

            viewHolder.setTextColor(R.id.stock_current_price, StockDisplayUtils.colorForChangeVariant(positionStock.getNewPrice()));//涨跌幅
            viewHolder.setText(R.id.stock_current_price, StockDisplayUtils.stripSignSafe(positionStock.getNewPrice()));

            viewHolder.setText(R.id.stock_del_price, positionStock.getPerStockCost());
            viewHolder.setText(R.id.stock_position_count, positionStock.getActionAmount());
            viewHolder.setTextSize(R.id.stock_position_count,StockDisplayUtils.textSizeByLength(positionStock.getActionAmount(),14,16,5));
            viewHolder.setText(R.id.position_can_sell_count, positionStock.getTodaySellAmount());

            // Profit and yield are coloured from their raw strings, and stripPlusSign is applied
            // only to the displayed text.
            viewHolder.setTextColor(R.id.position_profit, StockDisplayUtils.colorForChangeVariant(positionStock.getFloatIncome()));//盈亏
            viewHolder.setTextSize(R.id.position_profit,StockDisplayUtils.textSizeByLength(positionStock.getFloatIncome(),14,16,5));
            viewHolder.setText(R.id.position_profit, StockDisplayUtils.stripPlusSign(positionStock.getFloatIncome()));
            viewHolder.setTextColor(R.id.position_profit_percent, StockDisplayUtils.colorForChangeVariant(positionStock.getFloatYield()));//收益
            viewHolder.setText(R.id.position_profit_percent, StockDisplayUtils.stripPlusSign(positionStock.getFloatYield()));
            // Short holdings relabel the two buttons, to "平仓" for buy and "沽出" for sell. The click
            // handlers below still call onBuyClick and onSellClick.
            viewHolder.setText(R.id.btn_position_buy, positionStock.isShort() ? "平仓" : "买入");
            viewHolder.setText(R.id.btn_position_sell, positionStock.isShort() ? "沽出" : "卖出");

            // Only the exact string "1" shows the delay marker. A null value hides it, because
            // equals is called on the literal.
            viewHolder.setVisible(R.id.isDelay, "1".equals(positionStock.getIsDelay()));

            // Registers four tap targets for a holding row: the whole row, detail, buy and sell.
            // Each one passes the same PositionStock to the listener.
            viewHolder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (operationListener != null) {
                        operationListener.onItemClick(positionStock);
                    }
                }
            });
            viewHolder.setOnClickListener(R.id.position_detail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (operationListener != null) {
                        operationListener.onDetailClick(positionStock);
                    }
                }
            });
            viewHolder.setOnClickListener(R.id.btn_position_buy_llayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (operationListener != null) {
                        operationListener.onBuyClick(positionStock);
                    }
                }
            });
            viewHolder.setOnClickListener(R.id.btn_position_sell_llayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (operationListener != null) {
                        operationListener.onSellClick(positionStock);
                    }
                }
            });



        }


    }

}

/*
 * One section of a sectioned RecyclerView list, showing a group of held positions as a header plus
 * one row per TradeStock. listType 0 is the intraday group, whose header also shows closeMsg; any
 * other value is the ordinary group, and the header's column labels follow the same choice. Each
 * row is bound by its item type. Type 1 rows are PositionStock with buy and sell actions; type 4
 * rows are DTSStockData with stop-loss and take-profit lines, an edit action and a quick-close
 * action. Every row action goes to the listener set through setOperationListener, and only after
 * the rapid-click guard passes.
 */
package com.talrevel.stock.fragment.trade;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hz.hkus.util.MarketTagUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DTSStockData;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.TradeStock;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.AnimationUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

public class TradeStockSection extends Section {

    private List<? extends TradeStock> stocks = new ArrayList<>();
    private int listType = 0;
    private String closeMsg;
    private boolean showTitleView;
    public TradeStockSection(List<? extends TradeStock> stocks, int listType, int itemResourceId, String closemsg, boolean showTitleView) {
        super(R.layout.layout_trade_tab_item_header, itemResourceId, 0, R.layout.tradeforeign_empty);
        // Stores the caller's list without copying it, so the item count and rows follow later
        // changes to that list once the adapter rebinds.
        this.stocks = stocks;
        this.listType = listType;
        this.closeMsg = closemsg;
        this.showTitleView = showTitleView;
    }

    //设置标题显示
    public void setShowTitleView(boolean showTitleView) {
        // Takes effect on the next header bind; nothing here triggers a rebind.
        this.showTitleView = showTitleView;
    }

    /**
     * While this is null, every row click handler below does nothing.
     */
    private HKTradeFragmentListAdapter.OnTradeItemOperationClick operationListener;

    public void setOperationListener(HKTradeFragmentListAdapter.OnTradeItemOperationClick listener) {
        this.operationListener = listener;
    }

    @Override
    public int getContentItemsTotal() {
        return stocks.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        super.onBindHeaderViewHolder(viewHolder);
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        RelativeLayout titleLlayout = (RelativeLayout) baseViewHolder.getView(R.id.titleViewLlayout);

        // Visibility is set both ways, because a recycled header could otherwise keep the other
        // state.
        if(showTitleView) {
            titleLlayout.setVisibility(View.VISIBLE);
        } else {
            titleLlayout.setVisibility(View.GONE);
        }

        // With 3 intraday stocks the title reads 日内持仓(3) and closemsgTxt shows closeMsg. The
        // ordinary group writes an empty string there, so no earlier text stays.
        if(listType == 0) {
            // 日内持仓
            String title = "日内持仓(" + this.stocks.size()+")";
            baseViewHolder.setText(R.id.tv_title, title);

            baseViewHolder.setText(R.id.closemsgTxt,closeMsg);
        } else {// 普通持仓
            String title = "普通持仓(" + this.stocks.size()+")";
            baseViewHolder.setText(R.id.tv_title, title);

            baseViewHolder.setText(R.id.closemsgTxt,"");
        }

        bindTitleColumns(baseViewHolder);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        // Item type decides both the cast and the views that get bound: type 1 must be a
        // PositionStock and type 4 a DTSStockData, or the cast throws. Rows of any other type bind
        // nothing and keep what the layout or an earlier bind left.
        if(stocks.get(position).getItemType() == 1) {
            // Declared final so the anonymous click listeners below can capture it.
            final PositionStock stock = (PositionStock) stocks.get(position);
            TextView marketTypeView = (TextView) baseViewHolder.getView(R.id.marketType);
            // Label text comes from getMarketType, while its style is chosen from getStockMarket.
            marketTypeView.setText(stock.getMarketType());
            StockDisplayUtils.setMarketLabel(stock.getStockMarket(), marketTypeView);

            // The same red 空 tag is written on every row and then made visible only for short
            // positions.
            MarketTagUtils.applyTag(Color.parseColor("#ff4c51"), "空", (TextView) baseViewHolder.getView(R.id.marketNull));
            baseViewHolder.setVisible(R.id.marketNull, stock.isShort());
            baseViewHolder.setTextSize(R.id.tv_position_sysmbol, StockDisplayUtils.textLengthLevel(stock.getStockName(), 16));
            baseViewHolder.setText(R.id.tv_position_sysmbol, stock.getStockName());
            baseViewHolder.setText(R.id.position_total_money, stock.getMarketTotalPrice());
            baseViewHolder.setTextColor(R.id.stock_current_price, StockDisplayUtils.colorForChangeVariant(stock.getNewPrice()));
            // The colour is picked from the raw signed price; the displayed text goes through
            // stripSignSafe.
            baseViewHolder.setText(R.id.stock_current_price, StockDisplayUtils.stripSignSafe(stock.getNewPrice()));
            baseViewHolder.setText(R.id.stock_del_price, stock.getPerStockCost());

            baseViewHolder.setText(R.id.stock_position_count, stock.getActionAmount());
            baseViewHolder.setTextSize(R.id.stock_position_count, StockDisplayUtils.textSizeByLength(stock.getActionAmount(), 14 , 16, 5));

            baseViewHolder.setText(R.id.position_can_sell_count, stock.getTodaySellAmount());
            baseViewHolder.setTextColor(R.id.position_profit, StockDisplayUtils.colorForChangeVariant(stock.getFloatIncome()));
            baseViewHolder.setTextSize(R.id.position_profit, StockDisplayUtils.textSizeByLength(stock.getFloatIncome(), 14 , 16, 5));
            // The colour is taken from the signed profit before stripPlusSign is applied to the
            // displayed text; the percentage below follows the same order.
            baseViewHolder.setText(R.id.position_profit, StockDisplayUtils.stripPlusSign(stock.getFloatIncome()));

            baseViewHolder.setTextColor(R.id.position_profit_percent, StockDisplayUtils.colorForChangeVariant(stock.getFloatYield()));
            baseViewHolder.setText(R.id.position_profit_percent, StockDisplayUtils.stripPlusSign(stock.getFloatYield()));

            // Short positions relabel the two buttons as 平仓 and 沽出; the listener calls stay
            // onBuyClick and onSellClick either way.
            baseViewHolder.setText(R.id.btn_position_buy, stock.isShort() ? "平仓":"买入");
            baseViewHolder.setText(R.id.btn_position_sell, stock.isShort() ? "沽出": "卖出");

            baseViewHolder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler needs both a listener and a passing rapid-click check from
                    // AnimationUtil before it forwards the stock.
                    if (operationListener != null && AnimationUtil.isNotRapidClick()) {
                        operationListener.onItemClick(stock);
                    }
                }
            });

            baseViewHolder.setOnClickListener(R.id.position_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null && AnimationUtil.isNotRapidClick()) {
                        operationListener.onDetailClick(stock);
                    }
                }
            });

            baseViewHolder.setOnClickListener(R.id.btn_position_buy_llayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null && AnimationUtil.isNotRapidClick()) {
                        operationListener.onBuyClick(stock);
                    }
                }
            });

            baseViewHolder.setOnClickListener(R.id.btn_position_sell_llayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null && AnimationUtil.isNotRapidClick()) {
                        operationListener.onSellClick(stock);
                    }
                }
            });
        } else if(stocks.get(position).getItemType() == 4) {
            final DTSStockData stock = (DTSStockData) stocks.get(position);
            TextView marketTypeView = (TextView) baseViewHolder.getView(R.id.marketType);
            // Unlike type 1, getMarket supplies both the label text and its style.
            marketTypeView.setText(stock.getMarket());
            StockDisplayUtils.setMarketLabel(stock.getMarket(), marketTypeView);

            MarketTagUtils.applyTag(Color.parseColor("#ff4c51"), "空", (TextView) baseViewHolder.getView(R.id.marketNull));
            baseViewHolder.setVisible(R.id.marketNull, stock.getIsshort());
            baseViewHolder.setTextSize(R.id.tv_position_sysmbol,StockDisplayUtils.textLengthLevel(stock.getStockName(), 16));
            baseViewHolder.setText(R.id.tv_position_sysmbol, stock.getStockName());
            baseViewHolder.setText(R.id.position_total_money, stock.getMarketValue());
            baseViewHolder.setTextColor(R.id.stock_current_price, StockDisplayUtils.colorForChangeVariant(stock.getLastPrice()));
            baseViewHolder.setText(R.id.stock_current_price, StockDisplayUtils.stripSignSafe(stock.getLastPrice()));
            baseViewHolder.setText(R.id.stock_del_price, stock.getCost());

            baseViewHolder.setText(R.id.stock_position_count, stock.getQuantity());
            baseViewHolder.setTextSize(R.id.stock_position_count, StockDisplayUtils.textSizeByLength(stock.getQuantity(), 14 , 16, 5));

            baseViewHolder.setText(R.id.position_can_sell_count, stock.getAvailable());
            baseViewHolder.setTextColor(R.id.position_profit, StockDisplayUtils.colorForChangeVariant(stock.getProfit()));
            baseViewHolder.setTextSize(R.id.position_profit, StockDisplayUtils.textSizeByLength(stock.getProfit(), 14 , 16, 5));
            baseViewHolder.setText(R.id.position_profit, StockDisplayUtils.stripPlusSign(stock.getProfit()));

            baseViewHolder.setTextColor(R.id.position_profit_percent, StockDisplayUtils.colorForChangeVariant(stock.getProfitPercent()));
            baseViewHolder.setText(R.id.position_profit_percent, StockDisplayUtils.stripPlusSign(stock.getProfitPercent()));

            //设置止损，止盈 显示
            if(!CommonUtils.isEmpty(stock.getLossprice())) {//止损
                // Shown only when a loss price exists. Rate "5" with price "10.20" gives
                // 止损:5(10.20), with the rate passed through emptyToDash.
                baseViewHolder.setVisible(R.id.stopSurplusTxt, true);
                baseViewHolder.setText(R.id.stopSurplusTxt,"止损:" + StockDisplayUtils.emptyToDash(stock.getLossrate()) + "(" +stock.getLossprice()+")");
            } else {
                baseViewHolder.setVisible(R.id.stopSurplusTxt, false);
            }

            // The take-profit line appends % after the rate, so rate "8" with price "12.00" gives
            // 止盈:8%(12.00). When there is no earn price the text is cleared, but the view's
            // visibility is not changed.
            if(!CommonUtils.isEmpty(stock.getEarnprice())) {//止盈
                baseViewHolder.setText(R.id.stopLoseTxt,"止盈:"+ StockDisplayUtils.emptyToDash(stock.getEarnrate())+"%"+"("+stock.getEarnprice()+")");
            } else {
                baseViewHolder.setText(R.id.stopLoseTxt,"");
            }

            // The quick-close button text comes from the data's close title, passed through
            // emptyToDash.
            baseViewHolder.setText(R.id.quicklyUnwindTxt, StockDisplayUtils.emptyToDash(stock.getBtntitleclose()));

            baseViewHolder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null && AnimationUtil.isNotRapidClick()) {
                        operationListener.onItemClick(stock);
                    }
                }
            });


            // updateTxt forwards to onUpdateClick, and quicklyUnwindLlayout forwards to
            // onQuickCloseClick.
            baseViewHolder.setOnClickListener(R.id.updateTxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null && AnimationUtil.isNotRapidClick()) {
                        operationListener.onUpdateClick(stock);
                    }
                }
            });

            baseViewHolder.setOnClickListener(R.id.quicklyUnwindLlayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null && AnimationUtil.isNotRapidClick()) {
                        operationListener.onQuickCloseClick(stock);
                    }
                }
            });

        }
    }


    // 设置列表列标题
    private void bindTitleColumns(BaseViewHolder _holder) {
        // List types 0 and 1 set the same four column labels and differ only in the row
        // background. Any other listType leaves the labels and background as they were. The whole
        // column row is hidden when there are no stocks.
        RelativeLayout titleRel = (RelativeLayout) _holder.getView(R.id.item_title);
        TextView title1 = (TextView) _holder.getView(R.id.title1);
        TextView title2 = (TextView) _holder.getView(R.id.title2);
        TextView title3 = (TextView) _holder.getView(R.id.title3);
        TextView title4 = (TextView) _holder.getView(R.id.title4);

        if(listType == 0) { // 日内持仓
            titleRel.setBackgroundResource(R.color.color_menu_bg);
            title1.setText("名称/市值");
            title2.setText("现价/成本");
            title3.setText("持仓/可交易");
            title4.setText("盈亏");
        } else if(listType == 1) { // 普通持仓
            titleRel.setBackgroundResource(R.color.color_white);
            title1.setText("名称/市值");
            title2.setText("现价/成本");
            title3.setText("持仓/可交易");
            title4.setText("盈亏");
        }

        if(stocks.size() == 0) {
            titleRel.setVisibility(View.GONE);
        } else {
            titleRel.setVisibility(View.VISIBLE);
        }
    }
}

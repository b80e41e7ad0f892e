package com.talrevel.stock.fragment.trade;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.TradeStock;
import com.talrevel.stock.data.manager.TradeDisplayUtils;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The order list of the HK/US trade page (current orders or condition orders): one row per
 * order, a tap on the row opens it and the action button cancels it. Also holds the click
 * interfaces that the trade list sections report to.
 */
public class HKTradeFragmentListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /** Clicks inside a trade list section row. */
    public interface OnTradeItemOperationClick {
        void onItemClick(TradeStock stock);

        void onDetailClick(TradeStock stock);

        void onBuyClick(TradeStock stock);

        void onSellClick(TradeStock stock);

        void onUpdateClick(TradeStock stock);

        void onQuickCloseClick(TradeStock stock);
    }

    /**
     * Position and day-treasure rows: the detail link opens the position detail, the DTS update
     * button sets stop-surplus/stop-loss and its quick-close button unwinds the position.
     */
    public interface OnItemOperationListener extends OnTradeItemOperationClick {
        void onPositionDetailClick(TradeStock itemData);

        void onUnwindClick(TradeStock itemData);

        void onStockClick(TradeStock itemData);

        void onStopSurplusLossClick(TradeStock itemData);

        @Override
        default void onItemClick(TradeStock stock) {
            onStockClick(stock);
        }

        @Override
        default void onDetailClick(TradeStock stock) {
            onPositionDetailClick(stock);
        }

        @Override
        default void onUpdateClick(TradeStock stock) {
            onStopSurplusLossClick(stock);
        }

        @Override
        default void onQuickCloseClick(TradeStock stock) {
            onUnwindClick(stock);
        }
    }

    /**
     * Simulated-trade rows: a row tap opens the stock, the detail link the position's details,
     * buy opens a position and the sell slot closes a position or cancels an order.
     */
    public interface OnTradeOperationListener extends OnTradeItemOperationClick {
        void onItemClick2(TradeStock e);

        void onItemTouched(TradeStock e);

        void onItemSwiped(TradeStock e);

        void onTradeClick(TradeStock e);

        void onHistoryItemClick(TradeStock e);

        void openStockDetail(TradeStock e);

        @Override
        default void onItemClick(TradeStock stock) {
            openStockDetail(stock);
        }

        @Override
        default void onDetailClick(TradeStock stock) {
            onHistoryItemClick(stock);
        }

        @Override
        default void onBuyClick(TradeStock stock) {
            onTradeClick(stock);
        }

        @Override
        default void onSellClick(TradeStock stock) {
            onItemClick2(stock);
        }

        @Override
        default void onUpdateClick(TradeStock stock) {
        }

        @Override
        default void onQuickCloseClick(TradeStock stock) {
        }
    }

    /** Clicks in this adapter's order list. */
    public interface OnTradeItemListener {
        void onCancelItem(TradeStock tradeStock);

        void onItemExtra(TradeStock tradeStock);

        void onStockItemClick(TradeStock tradeStock);

        void onItemHidden(TradeStock tradeStock);

        void onPositionItemClick(TradeStock tradeStock);

        void onConditionItemClick(TradeStock tradeStock);
    }

    private final List<TradeStock> data = new ArrayList<>();
    private OnTradeItemListener onTradeItemListener;

    public void setData(List<? extends TradeStock> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnTradeItemListener(OnTradeItemListener listener) {
        this.onTradeItemListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_trade_position_item, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        final TradeStock item = data.get(position);
        if (item instanceof EntrustStock) {
            EntrustStock entrust = (EntrustStock) item;
            holder.setText(R.id.tv_position_sysmbol, entrust.getStockName());
            holder.setTextColor(R.id.position_total_money, StockDisplayUtils.colorForChangeVariant(entrust.getNewPrice()));
            holder.setText(R.id.position_total_money, StockDisplayUtils.stripSignSafe(entrust.getNewPrice()));
            TextView marketType = holder.getView(R.id.marketType);
            StockDisplayUtils.setMarketLabel(entrust.getStockMarket(), marketType);
            marketType.setText(entrust.getMarketCode());
            holder.setVisible(R.id.marketNull, entrust.isShort());
            holder.setText(R.id.stock_current_price, StockDisplayUtils.stripSignSafe(entrust.getDelegateAmount()));
            holder.setText(R.id.stock_del_price, entrust.getDelegateUnitPrice());
            holder.setText(R.id.stock_position_count, entrust.getDealAmount());
            holder.setText(R.id.position_can_sell_count, entrust.getExecPrice());
            holder.setTextColor(R.id.position_profit, TradeDisplayUtils.getBsColor(entrust.getType()));
            holder.setText(R.id.position_profit, entrust.getDelegateType());
            holder.setText(R.id.position_profit_percent, entrust.getDelegateState());
            holder.setText(R.id.btn_position_sell, "6".equals(entrust.getState()) ? "删除" : "撤单");
        }
        holder.setVisible(R.id.position_detail, false);
        holder.setVisible(R.id.btn_position_buy_llayout, false);
        holder.setOnClickListener(R.id.btn_position_sell_llayout, v -> {
            if (onTradeItemListener != null) {
                onTradeItemListener.onCancelItem(item);
            }
        });
        holder.setOnClickListener(R.id.position_item, v -> {
            if (onTradeItemListener == null) {
                return;
            }
            if (item.getItemType() == 0) {
                onTradeItemListener.onStockItemClick(item);
            } else if (item.getItemType() == 1) {
                onTradeItemListener.onPositionItemClick(item);
            } else {
                onTradeItemListener.onConditionItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

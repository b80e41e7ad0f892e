/*
 * A RecyclerView adapter that shows strategy entries as buy or sell message rows, followed by one
 * notice row at the end. setStrategyEntities keeps the entity list and wraps each entity into
 * messageWrapList, so both lists line up by index. View types come from each entity's status,
 * while rows are bound from the wraps.
 */
package com.talrevel.stock.chatroom.ui.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.rcyAdapter.TRcyViewHolder;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.StrategyEntity;
import com.talrevel.stock.chatroom.viewholder.recycler.MsgRcyViewHolderBuy;
import com.talrevel.stock.chatroom.viewholder.recycler.MsgRcyViewHolderSell;

import java.util.ArrayList;
import java.util.List;

public class StrategyAdapter extends RecyclerView.Adapter {

    /**
     * This list keeps one wrap per entity, in the same order as strategyEntities.
     */
    private List<MessageWrap> messageWrapList = new ArrayList<>();
    private List<StrategyEntity> strategyEntities;

    @Override
    public int getItemCount() {
        // One extra slot holds the notice row. Example: 3 entities give 4 items, with the notice
        // at position 3. An empty list shows no rows at all, not even the notice.
        if (messageWrapList != null && !messageWrapList.isEmpty()) {
            return messageWrapList.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // This check must come first, because strategyEntities has no element at the notice
        // position.
        if (position == messageWrapList.size()) {
            return 3;
        }
        // Status 0 gives type 0, which uses the buy holder. Any other status gives type 1, which
        // uses the sell holder.
        if (strategyEntities.get(position).getStatus() == 0) {
            return 0;
        }
        return 1;
    }

    public List<StrategyEntity> getStrategyEntities() {
        return strategyEntities;
    }

    /**
     * A null list clears the rows. This method sends no change notification to the RecyclerView.
     */
    public void setStrategyEntities(List<StrategyEntity> strategyEntities) {
        this.strategyEntities = strategyEntities;
        messageWrapList.clear();
        if (strategyEntities == null) {
            return;
        }
        for (StrategyEntity strategyEntity : strategyEntities) {
            messageWrapList.add(MessageWrap.getStrategyInstance(strategyEntity));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The notice holder is not a TRcyViewHolder, so it is skipped and keeps its inflated
        // layout.
        if (holder instanceof TRcyViewHolder) {
            ((TRcyViewHolder) holder).bind(messageWrapList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3, and any type other than 0 or 1, falls through to the notice layout.
        if (viewType == 0) {
            TRcyViewHolder holder = new MsgRcyViewHolderBuy(parent.getContext());
            holder.updateView();
            return holder;
        } else if (viewType == 1) {
            TRcyViewHolder holder = new MsgRcyViewHolderSell(parent.getContext());
            holder.updateView();
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_strategy_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {

        public NoticeViewHolder(View itemView) {
            super(itemView);
        }
    }
}

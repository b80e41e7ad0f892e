/*
 * Supplies broker entries to a RecyclerView, inflating a_trade_broker_open_item rows and handing
 * each bind to BrokerViewHolder. findBrokerData looks up an entry by security id and maps it to
 * BrokerData.
 */
package com.talrevel.stock.fragment.agu;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.TradeTabBrokerList;

import java.util.ArrayList;
import java.util.List;

public class BrokersAdapter extends RecyclerView.Adapter{

    private List<TradeTabBrokerList.SeclistEntity> brokerList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return brokerList.size();
    }

    /**
     * Scans the list in order and returns the mapped first entry whose id equals brokerId;
     * TextUtils.equals treats two nulls as equal. Returns null if nothing matches.
     */
    public BrokerData findBrokerData(String brokerId) {
        if (brokerList.isEmpty()) {
            return null;
        }
        for (TradeTabBrokerList.SeclistEntity entity : brokerList) {
            if (TextUtils.equals(entity.getSecurityId(), brokerId)) {
                return entity.mapBrokerData();
            }
        }
        return null;
    }

    public boolean isListEmpty() {
        return brokerList.isEmpty();
    }

    /**
     * A null argument keeps the previous list. Otherwise the given list object is stored as is,
     * and no change notification is sent here.
     */
    public void setBrokers(List<TradeTabBrokerList.SeclistEntity> brokers) {
        if (brokers != null) {
            brokerList = brokers;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BrokerViewHolder.
        BrokerViewHolder viewHolder = (BrokerViewHolder) holder;
        viewHolder.bind(brokerList.get(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.a_trade_broker_open_item,
            parent,
            false);
        return new BrokerViewHolder(itemView);
    }

}

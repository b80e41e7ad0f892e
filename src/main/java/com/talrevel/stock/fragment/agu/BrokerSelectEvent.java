/*
 * Wraps one BrokerData in a mutable holder, which BrokerViewHolder posts on the EventBus when a
 * broker row is picked.
 */
package com.talrevel.stock.fragment.agu;

import com.talrevel.stock.data.entity.BrokerData;

public class BrokerSelectEvent {
    public BrokerData getBrokerData() {
        return brokerData;
    }

    private BrokerData brokerData;
    public BrokerSelectEvent(BrokerData data) {
        this.brokerData = data;
    }

    public void setBrokerData(BrokerData brokerData) {
        this.brokerData = brokerData;
    }
}

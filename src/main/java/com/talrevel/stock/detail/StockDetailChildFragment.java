package com.talrevel.stock.detail;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.IEntityData;

/**
 * A child page of a stock detail screen. The host tells each such page when the shown stock's
 * request changes and when new quote data for it arrives.
 */
public interface StockDetailChildFragment {

    void onRequestChanged(ActivityRequestContext requestContext);

    void onEntityChanged(IEntityData entityData);
}

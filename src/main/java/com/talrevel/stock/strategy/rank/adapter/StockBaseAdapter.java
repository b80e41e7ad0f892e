/*
 * Raw-typed BaseRcyAdapter for stock lists that adds no behaviour of its own.
 */
package com.talrevel.stock.strategy.rank.adapter;

import android.content.Context;

import java.util.List;

/**
 * 股票适配器
 */
public class StockBaseAdapter extends BaseRcyAdapter {

    public StockBaseAdapter(Context context, List items, ViewTypeDelegate delegate) {
        super(context, items, delegate);

    }
}

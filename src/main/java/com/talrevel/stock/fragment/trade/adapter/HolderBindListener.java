/*
 * Callback RcyAdapter calls after a holder has bound its item.
 */
package com.talrevel.stock.fragment.trade.adapter;

public interface HolderBindListener<T> {
    void onHolderBind(RcyViewHolder<T> holder, T data, int position);
}

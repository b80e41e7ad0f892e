/*
 * Picks the RcyViewHolder class for each position, and receives bind callbacks.
 */
package com.talrevel.stock.fragment.trade.adapter;

public interface PositionViewHolderDelegate extends HolderBindListener {
    Class<? extends RcyViewHolder> viewHolderAtPosition(int position);
}

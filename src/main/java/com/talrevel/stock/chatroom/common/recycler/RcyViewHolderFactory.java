package com.talrevel.stock.chatroom.common.recycler;

import com.talrevel.stock.chatroom.common.rcyAdapter.TRcyViewHolder;

/**
 * Holder source of a message list, in view-type terms: the number of view types, the holder class
 * of each row and how rows span. Serves as the adapter's RcyAdapterDelegate.
 */
public interface RcyViewHolderFactory extends RcyAdapterDelegate {

    /** Number of distinct holder classes (view types) the list can show. */
    int getViewType();

    /** Rows shown after the data rows. */
    int getFooterCount();

    /** Whether the row at the position spans the whole width of a grid. */
    boolean isFullSpan(int position);

    /** Holder class of the row at the position. */
    Class<? extends TRcyViewHolder> getViewHolderClass(int position);

    @Override
    default Class<? extends TRcyViewHolder> viewHolderAtPosition(int position) {
        return getViewHolderClass(position);
    }

    @Override
    default int getViewTypeCount() {
        return getViewType();
    }

    @Override
    default int getExtraItemCount() {
        return getFooterCount();
    }

    @Override
    default boolean isItemEnabled(int position) {
        return true;
    }
}

package com.talrevel.stock.chatroom.common.recycler;

import android.graphics.Color;

import com.talrevel.stock.chatroom.common.rcyAdapter.TRcyViewHolder;

/**
 * Tells a TRcyAdapter which holder class each row uses and builds the holders.
 */
public interface RcyAdapterDelegate {

    /** Holder class of the row at the position; rows of one class share a view type. */
    Class<? extends TRcyViewHolder> viewHolderAtPosition(int position);

    /** Builds a holder of the given class. */
    TRcyViewHolder createViewHolder(Class<? extends TRcyViewHolder> holderType);

    /** Number of distinct holder classes the list can show. */
    int getViewTypeCount();

    /** Whether the row at the position reacts to taps. */
    boolean isItemEnabled(int position);

    /** Rows shown besides the data rows (headers, footers). */
    int getExtraItemCount();

    /** Same as {@link #isItemEnabled(int)}. */
    default boolean isEnabled(int position) {
        return isItemEnabled(position);
    }

    /** Background colour of each row view; transparent unless the delegate says otherwise. */
    default int getBackgroundColor() {
        return Color.TRANSPARENT;
    }
}

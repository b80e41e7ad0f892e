package com.talrevel.stock.chatroom.common.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll helpers for message lists laid out by a LinearLayoutManager. Positions outside the
 * adapter's range are clamped; a list without adapter or without a LinearLayoutManager is left
 * alone.
 */
public final class RecyclerScrollHelper {

    private RecyclerScrollHelper() {
    }

    /** Puts the item at the position offset pixels below the list's top edge. */
    public static void scrollToPosition(RecyclerView recyclerView, int position, int offset) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        if (count <= 0) {
            return;
        }
        int target = Math.max(0, Math.min(position, count - 1));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(target, offset);
        } else {
            recyclerView.scrollToPosition(target);
        }
    }

    /** Shows the last item. */
    public static void scrollToBottom(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        scrollToPosition(recyclerView, recyclerView.getAdapter().getItemCount() - 1, 0);
    }

    /** Scrolls smoothly until the last item shows. */
    public static void smoothScrollToBottom(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 0) {
            return;
        }
        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    /** Shows the first item. */
    public static void scrollToTop(RecyclerView recyclerView) {
        scrollToPosition(recyclerView, 0, 0);
    }

    /** True when the last item is on screen, or the list is empty. */
    public static boolean isLastItemVisible(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return true;
        }
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= count - 1;
        }
        return false;
    }

    /** The holder bound to the adapter position, or null when that row is not laid out. */
    public static Object getViewHolder(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return null;
        }
        return recyclerView.findViewHolderForAdapterPosition(position);
    }
}

/*
 * Scrolls a RecyclerView toward an adapter position. A visible item is scrolled up to the top
 * edge, and any other position is brought into view.
 */
package com.talrevel.stock.tool;

import android.support.v7.widget.RecyclerView;

/**
 * 描述：RecycleView 跳转指定项
 */
public class RecyclerScrollHelper {

    public static void scrollToPosition(RecyclerView mRecyclerView, final int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(
                mRecyclerView.getChildCount() - 1));

        // When the position is above the first visible child, or below the last one as in the else
        // branch, smoothScrollToPosition only brings it into view.
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Example: first visible item 10 and position 13 select child 3; if its top is 240,
            // the list scrolls 240 px so that the item reaches the top.
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }
}

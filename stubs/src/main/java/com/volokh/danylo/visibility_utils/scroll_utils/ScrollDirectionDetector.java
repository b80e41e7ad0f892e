// Stand-in for com.volokh.danylo.visibility_utils.scroll_utils.ScrollDirectionDetector (ListVisibilityUtils
// 0.2.0): works out from successive scroll reports whether the list moves up or down and reports changes.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

public class ScrollDirectionDetector {

    public enum ScrollDirection {
        UP, DOWN
    }

    public interface OnDetectScrollListener {
        void onScrollDirectionChanged(ScrollDirection scrollDirection);
    }

    private final OnDetectScrollListener mOnDetectScrollListener;
    private int mOldTop;
    private int mOldFirstVisibleItem;
    private ScrollDirection mOldScrollDirection;

    public ScrollDirectionDetector(OnDetectScrollListener onDetectScrollListener) {
        mOnDetectScrollListener = onDetectScrollListener;
    }

    public void onDetectedListScroll(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem) {
        View view = itemsPositionGetter.getChildAt(0);
        int top = view == null ? 0 : view.getTop();
        if (firstVisibleItem == mOldFirstVisibleItem) {
            if (top > mOldTop) {
                report(ScrollDirection.UP);
            } else if (top < mOldTop) {
                report(ScrollDirection.DOWN);
            }
        } else if (firstVisibleItem < mOldFirstVisibleItem) {
            report(ScrollDirection.UP);
        } else {
            report(ScrollDirection.DOWN);
        }
        mOldTop = top;
        mOldFirstVisibleItem = firstVisibleItem;
    }

    private void report(ScrollDirection direction) {
        if (direction != mOldScrollDirection) {
            mOldScrollDirection = direction;
            mOnDetectScrollListener.onScrollDirectionChanged(direction);
        }
    }
}

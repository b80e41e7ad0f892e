/*
 * Wraps a fixed rectangle, given in the coordinates of a parent view, as an ITarget. getPoint
 * turns it into the rectangle's centre in window coordinates, and the reported width and height
 * are the rectangle's size grown by 10 pixels.
 */
package com.gallenia.libs.guide.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class CanvasTarget implements ITarget {
    private int     mLeft   = 0;
    private int     mRight  = 0;
    private int     mTop    = 0;
    private int     mBottom = 0;
    private View    mParentView = null;

    public CanvasTarget(Rect lRect, View lParentView) {
        mLeft   = lRect.left;
        mRight  = lRect.right;
        mTop    = lRect.top;
        mBottom = lRect.bottom;
        mParentView = lParentView;
    }

    public CanvasTarget(RectF lRect, View lParentView) {
        // The casts truncate toward zero, so a left edge of 10.7 becomes 10.
        mLeft   = (int) lRect.left;
        mRight  = (int) lRect.right;
        mTop    = (int) lRect.top;
        mBottom = (int) lRect.bottom;
        mParentView = lParentView;
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        mParentView.getLocationInWindow(location);

        // The +10 in the width and the -5 cancel out, leaving the true centre. For a rectangle
        // 0..100 at window x 20, the width is 110, and x = 20 + 0 + 55 - 5 = 70.
        int x = location[0] + mLeft + getTargetWidth() / 2 - 5;
        int y = location[1] + mTop + getTargetHeight() / 2 - 5;
        return new Point(x, y);
    }

    @Override
    public int getTargetWidth() {
        return mRight - mLeft + 10;
    }

    @Override
    public int getTargetHeight() {
        return mBottom - mTop + 10;
    }
}

/*
 * Reports a view's centre in window coordinates and its measured size plus 10 pixels as an
 * ITarget. If no view is bound, it falls back to the origin and a 200-pixel size.
 */
package com.gallenia.libs.guide.target;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

public class ViewTarget implements ITarget {
    private final View mView;

    public ViewTarget(int id, Activity activity) {
        // findViewById returns null when the id is absent, so every getter below must handle a
        // null view.
        mView = activity.findViewById(id);
    }

    public ViewTarget(View view) {
        mView = view;
    }

    @Override
    public Point getPoint() {
        if (mView == null) {
            return new Point();
        }
        int[] location = new int[2];
        mView.getLocationInWindow(location);

        int x = location[0] + mView.getWidth() / 2;
        int y = location[1] + mView.getHeight() / 2;
        return new Point(x, y);
    }

    @Override
    public int getTargetWidth() {
        // Uses the measured size, not the laid-out size, and adds the same 10-pixel margin in both
        // directions.
        return mView != null ? mView.getMeasuredWidth() + 10 : 200;
    }

    @Override
    public int getTargetHeight() {
        return mView != null ? mView.getMeasuredHeight() + 10 : 200;
    }
}

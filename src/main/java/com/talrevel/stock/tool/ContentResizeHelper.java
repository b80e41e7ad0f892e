/*
 * Keeps an activity's root content view as tall as the visible part of the window, for example
 * shrinking it while the soft keyboard covers the lower screen. attach registers a global layout
 * listener on the first child of android.R.id.content. That listener keeps the instance reachable
 * and re-checks the height after every layout pass.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ContentResizeHelper {
    public static void attach(Activity activity) {
        new ContentResizeHelper(activity);
    }

    private int previousHeight;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;

    private ContentResizeHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
        // The listener only fires on a later layout pass, so these params are set before
        // resizeContent first reads them.
        this.contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        // bottom is in screen coordinates, so the result counts from the top of the screen and
        // includes any area above the content.
        return r.bottom;
    }

    private void resizeContent() {
        int height = computeVisibleHeight();
        // previousHeight starts at 0, so the first layout always applies a height. After that,
        // requestLayout runs only on a change, which keeps the layout it triggers from looping
        // back here.
        if (height != previousHeight) {
            contentParams.height = height;
            contentView.requestLayout();
            previousHeight = height;
        }
    }
}

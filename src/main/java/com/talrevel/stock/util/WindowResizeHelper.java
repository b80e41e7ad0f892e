/*
 * Keeps a content view's height equal to the bottom of the window's visible frame, so when the
 * soft keyboard covers the lower screen the view shrinks above it. A global layout listener
 * re-reads the frame after each layout pass and changes the height only when the visible bottom
 * has moved. On versions below Android M nothing is attached.
 */
package com.talrevel.stock.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决键盘遮挡问题
 */
public class WindowResizeHelper {
    private View contentView;
    private ViewGroup.LayoutParams layoutParams;
    private int lastHeight;

    /**
     * Uses the first child of the activity's content frame, so call it after setContentView;
     * otherwise the child is null and nothing happens.
     */
    public static void assistActivity(Activity activity) {
        FrameLayout contentArea = (FrameLayout) activity.findViewById(android.R.id.content);
        new WindowResizeHelper(contentArea.getChildAt(0));
    }

    public static void assistView(View view) {
        new WindowResizeHelper(view);
    }

    private WindowResizeHelper(View content) {
        if (content==null) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        contentView = content;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustHeight();
            }
        });
        layoutParams = contentView.getLayoutParams();
    }

    private int computeVisibleHeight() {
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        // frame.bottom is a screen coordinate, so it also counts the area above the visible frame;
        // e.g. a bottom of 1120 sets the height to 1120.
        return frame.bottom;
    }

    private void adjustHeight() {
        int visibleHeight = computeVisibleHeight();
        // requestLayout starts another layout pass, which fires this listener again; the
        // lastHeight check stops that from repeating without end.
        if (visibleHeight != lastHeight) {
            layoutParams.height = visibleHeight;
            contentView.requestLayout();
            lastHeight = visibleHeight;
        }
    }
}

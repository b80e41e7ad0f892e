/*
 * Resizes a view's layout height to follow the visible part of its window, so content fits above a
 * soft input. The constructor hooks a global layout listener on the view; each layout pass runs
 * possiblyResizeContent, which sets the height and requests layout only when the visible frame
 * bottom differs from the last value. Nothing is done for a null view or below API 23.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * For an Activity hosting a soft input, assists with the resizing of the
 * Activity content to fit above the soft input when present.
 * <p/>
 * Use {@link WindowResizeWorkaround#assistActivity(Activity)} in your Activity#onCreate method immediately
 * after setContentView.
 */
public class WindowResizeWorkaround {

    private View contentView;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams contentLayoutParams;

    private WindowResizeWorkaround(View view) {
    	if(view == null || Build.VERSION.SDK_INT < 23) return;
        contentView = view;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeContent();
                    }
                });
        contentLayoutParams = contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        // The first child of the content FrameLayout is the root of the layout set by
        // setContentView.
        View view = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The registered listener keeps this instance reachable, so it need not be stored.
        new WindowResizeWorkaround(view);
    }

    public static void assistView(View view) {
        new WindowResizeWorkaround(view);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Uses the frame's bottom coordinate, not its height, so space above the frame's top also
        // counts toward the new height.
        return (r.bottom);
    }

    private void possiblyResizeContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
                // Writes into the params object read once at construction.
                contentLayoutParams.height = usableHeightNow;
                
                contentView.requestLayout();

            usableHeightPrevious = usableHeightNow;
        }
    }
}

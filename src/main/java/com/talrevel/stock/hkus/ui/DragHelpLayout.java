/*
 * Lets the user drag this layout around its ConstraintLayout parent while still turning short taps
 * into clicks. It takes every touch for itself, saves the margins at touch-down, and on each move
 * rewrites them from those saved values, anchored to the parent's end and bottom. During a gesture
 * it keeps the parent from stealing events.
 */
package com.talrevel.stock.hkus.ui;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class DragHelpLayout extends android.support.constraint.ConstraintLayout {
    private static final String TAG = DragHelpLayout.class.getSimpleName();
    /**
     * Raw screen point at touch-down; every move measures its total offset from here, not from the
     * previous move.
     */
    private int startRawX;
    private int startRawY;
    /**
     * Margins at touch-down; each move sets the margins to these minus the total offset.
     */
    private int leftMarginStart;
    private int topMarginStart;
    private int rightMarginStart;
    private int bottomMarginStart;

    private int startLeft;
    private int startRight;
    private int startTop;
    private int startBottom;
    /**
     * Same point as startRawX/startRawY, kept apart so it can be compared with the lift point for
     * tap detection.
     */
    private int downRawX;
    private int downRawY;
    private int upRawX;
    private int upRawY;

    private ConstraintLayout.LayoutParams layoutParams;


    public DragHelpLayout(Context context) {
        this(context, null);
    }

    public DragHelpLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragHelpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cast requires a ConstraintLayout parent; any other params type throws
        // ClassCastException. The params stay null until the first size change.
        layoutParams = (ConstraintLayout.LayoutParams) this.getLayoutParams();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch, including those over children, to onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRawX = (int) event.getRawX();
                startRawY = (int) event.getRawY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startLeft = getLeft();
                startRight = getRight();
                startTop = getTop();
                startBottom = getBottom();
                ViewGroup.MarginLayoutParams layoutParams = this.layoutParams;
                // Returning false on the down event stops the rest of the gesture from arriving,
                // so the move branch never reads null params.
                if (layoutParams == null)
                    return false;
                leftMarginStart = layoutParams.leftMargin;
                topMarginStart = layoutParams.topMargin;
                rightMarginStart = layoutParams.rightMargin;
                bottomMarginStart = layoutParams.bottomMargin;
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - startRawX);
                int dy = (int) (event.getRawY() - startRawY);

                // Example: dragging 30 px right gives dx 30, so rightMargin drops by 30 and the
                // view, anchored at the parent's end, shifts 30 px right.
                this.layoutParams.leftMargin = leftMarginStart - dx;
                this.layoutParams.topMargin = topMarginStart - dy;
                this.layoutParams.rightMargin = rightMarginStart - dx;
                this.layoutParams.bottomMargin = bottomMarginStart - dy;
                this.layoutParams.endToEnd = 0;
                this.layoutParams.bottomToBottom = 0;
                setLayoutParams(this.layoutParams);

                break;
            case MotionEvent.ACTION_UP:
                upRawX = (int) event.getRawX();
                upRawY = (int) event.getRawY();

                // A lift under 10 px from the down point on both axes counts as a tap, not a drag.
                if (Math.abs(downRawX - upRawX) < 10 && Math.abs(downRawY - upRawY) < 10 && isClickable()) {// 点击
                    this.performClick();
                    return false;
                }
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

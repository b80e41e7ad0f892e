// Stand-in for com.zhxh.xcomponentlib.xstickyhorizon.XStickyNavContainer (zhxh xcomponentlib), written
// from its callers: a horizontal container that can be pulled past its right end; a long enough pull
// asks the listener to open the next page.
package com.zhxh.xcomponentlib.xstickyhorizon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class XStickyNavContainer extends LinearLayout {

    public interface OnStartActivityListener {
        void onStart();
    }

    private final int touchSlop;
    private final float pullThreshold;
    private OnStartActivityListener onStartActivityListener;
    private float downX;
    private boolean dragging;

    public XStickyNavContainer(Context context) {
        this(context, null);
    }

    public XStickyNavContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnStartActivity(OnStartActivityListener listener) {
        this.onStartActivityListener = listener;
    }

    private boolean contentAtEnd() {
        View content = getChildAt(0);
        return content == null || !content.canScrollHorizontally(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (dx < -touchSlop && contentAtEnd()) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Half the finger's travel, so the pull feels resisted.
                    scrollTo((int) (Math.max(0, downX - ev.getX()) / 2f), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = dragging && getScrollX() >= pullThreshold;
                dragging = false;
                scrollTo(0, 0);
                if (pulled && ev.getActionMasked() == MotionEvent.ACTION_UP && onStartActivityListener != null) {
                    onStartActivityListener.onStart();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

package com.talrevel.stock.ui.component.swipdraglayout;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单行: 最后一个子视图是内容, 其余子视图是靠右藏在内容后面的菜单(如删除按钮).
 * 向左拖动内容露出菜单, 松手时按位置与速度打开或关上.
 */
public class SwipeDragLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private boolean swipeEnable = true;
    private View contentView;
    private int menuWidth;

    public SwipeDragLayout(Context context) {
        this(context, null);
    }

    public SwipeDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return swipeEnable && child == contentView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-menuWidth, Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuWidth;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -menuWidth / 2);
                dragHelper.settleCapturedViewAt(open ? -menuWidth : 0, releasedChild.getTop());
                invalidate();
            }
        });
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            close();
        }
    }

    /**
     * 关上菜单
     */
    public void close() {
        if (contentView != null && contentView.getLeft() != 0) {
            dragHelper.smoothSlideViewTo(contentView, 0, contentView.getTop());
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        contentView = count > 0 ? getChildAt(count - 1) : null;
        int width = right - left;
        menuWidth = 0;
        for (int i = count - 2; i >= 0; i--) {
            View menu = getChildAt(i);
            int w = menu.getMeasuredWidth();
            menu.layout(width - menuWidth - w, 0, width - menuWidth, menu.getMeasuredHeight());
            menuWidth += w;
        }
        if (contentView != null) {
            int offset = Math.max(-menuWidth, Math.min(0, contentView.getLeft()));
            contentView.layout(offset, 0, offset + width, contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnable && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnable) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }
}

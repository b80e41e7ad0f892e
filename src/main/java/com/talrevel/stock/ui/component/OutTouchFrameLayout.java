/*
 * Tells a listener when a press starts outside one watched child, without taking touches away from
 * the children. On each ACTION_DOWN the watched child, or the first child when none is set, is
 * tested against the raw press point, and OuterTouchListener fires on a miss.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class OutTouchFrameLayout extends FrameLayout {
    private View touchChild = null;
    private OuterTouchListener outerTouchListener;
    public OutTouchFrameLayout(@NonNull Context context) {
        super(context);
    }

    public OutTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OutTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bounds come from the view's on-screen position and size, and the tests are strict, so an
     * edge counts as outside. For example, a 50x40 view at (100,200) ends at x 150, so a raw x of
     * 150 is outside. A null view gives false.
     */
    public boolean isTouchOutside(View view, MotionEvent event) {
        if(view != null) {
            int[] leftTop = {0, 0};
            //获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y的值
            view.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // With no watched child and no children the view is null, so nothing fires.
            View view = touchChild != null? touchChild: getChildAt(0);
            if(isTouchOutside(view, ev) && outerTouchListener != null) {
                outerTouchListener.onOuterTouch();
            }
        }
        // Returning the base result leaves interception unchanged, so children still get the whole
        // gesture.
        return super.onInterceptTouchEvent(ev);
    }
    public void setOuterTouchListener(OuterTouchListener outerTouchListener) {
        this.outerTouchListener = outerTouchListener;
    }
    public interface OuterTouchListener {
         void onOuterTouch();
    }

    public void setTouchChild(@NonNull View child) {
        this.touchChild = child;
    }

    /**
     * The view found at this call is stored, so reordering the children later does not change
     * which one is watched.
     */
    public void setTouchChildIndex(int index) {
        if(index >= 0 && index < getChildCount()) {
            this.touchChild = getChildAt(index);
        } else {
            throw new IndexOutOfBoundsException("index 不能超过子View 的个数");
        }
    }
}

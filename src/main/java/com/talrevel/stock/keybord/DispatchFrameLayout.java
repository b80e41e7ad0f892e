/*
 * FrameLayout that offers every touch event to an optional listener before normal dispatch. When
 * the listener returns true, the event counts as consumed and neither the children nor the
 * layout's own handling receive it.
 */
package com.talrevel.stock.keybord;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DispatchFrameLayout extends FrameLayout {

    private OnDispatchTouchEventListener listener;

    public DispatchFrameLayout(Context context) {
        super(context);
    }

    public DispatchFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true consumes the event; returning false lets the normal FrameLayout dispatch
     * proceed.
     */
    public interface OnDispatchTouchEventListener {
        boolean onDispatchTouchEvent(MotionEvent event);
    }

    /**
     * Holds one listener at a time; a new one replaces the old, and null removes it.
     */
    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener l) {
        listener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //如果监听返回true,拦截该事件
        if (listener != null && listener.onDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached with no listener or when the listener returns false.
        return super.dispatchTouchEvent(ev);
    }
}

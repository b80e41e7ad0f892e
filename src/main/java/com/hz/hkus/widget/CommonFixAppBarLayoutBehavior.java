/*
 * An AppBarLayout behavior that stops any fling still running when a new touch goes down. On
 * ACTION_DOWN it reads the private "mScroller" field by reflection and aborts it if it is an
 * OverScroller. It then lets the default interception run.
 */
package com.hz.hkus.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class CommonFixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private static final String TAG = "AppBarLayoutBehavior";

    private Object getSuperField(Object obj, String fieldName) {
        Object val = null;

        try {
            // Two steps up from the runtime class: from this class that is the parent of
            // AppBarLayout.Behavior. A subclass of this behavior would start one level lower and
            // miss the field.
            Class<?> superClass = obj.getClass().getSuperclass().getSuperclass(); //得到超类
            Field field = superClass.getDeclaredField(fieldName);//得到属性对象
            field.setAccessible(true);//设置访问权限
            val = field.get(obj);//访问该属性的值
        } catch (Exception e) {
            e.printStackTrace();
        }

        return val;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Object scroller = getSuperField(this, "mScroller");

            // The scroller is stopped at its current position before the default handling sees the
            // down event.
            if (scroller != null && scroller instanceof OverScroller) {
                //打断Scroller
                ((OverScroller) scroller).abortAnimation();
            }
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    public CommonFixAppBarLayoutBehavior() {
    }

    /**
     * This constructor is the one used when the behavior is named in layout XML.
     */
    public CommonFixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

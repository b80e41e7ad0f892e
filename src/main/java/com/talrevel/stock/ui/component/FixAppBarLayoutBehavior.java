/*
 * AppBarLayout behavior that stops any ongoing fling of the app bar as soon as a new touch goes
 * down. It reads the behavior's private scroller field by reflection and calls abortAnimation on
 * it before handing the event to the normal handling.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior{
    private static final String TAG = "AppBarLayoutBehavior";
    public FixAppBarLayoutBehavior() {
	}
	
	public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
	    super(context,attrs);
	}
	
	
	
	private Object getSuperField(Object obj, String field) {
	    Object object = null;
	    Field declaredField;
	    try {
		     // The field is looked up exactly three classes above the runtime class. If the lookup
		     // or read fails, the exception is printed and null is returned, so the touch passes
		     // through with no abort.
		     declaredField = obj.getClass()
		            .getSuperclass().getSuperclass().getSuperclass().getDeclaredField(field);
	        declaredField.setAccessible(true);
		     object = declaredField.get(obj);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return object;
	}
	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		    Object object = getSuperField(this, "scroller");
		    if (object != null && object instanceof OverScroller) {
		        //取消惯性滑动
		        ((OverScroller) object).abortAnimation();
		    }
		}
		return super.onInterceptTouchEvent(parent, child, ev);
	}
}

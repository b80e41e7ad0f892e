package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 嵌在 ScrollView 中仍可自行滚动的 ListView: 手指按在列表上且列表能朝该方向滚动时,
 * 让外层 ScrollView 不拦截触摸.
 */
public class AdjustListView extends ListView {

    private ScrollView parentScrollView;
    private float lastY;

    public AdjustListView(Context context) {
        super(context);
    }

    public AdjustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    // 列表已滚到该方向的尽头时, 把滚动还给外层
                    boolean canScroll = canScrollVertically(dy > 0 ? -1 : 1);
                    parentScrollView.requestDisallowInterceptTouchEvent(canScroll);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    parentScrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Takes horizontal drags away from child views. Each down event records its start point. Each move
 * that ends up more than 300 px away horizontally reports the distance and direction to the
 * listener, then consumes the event. All other events go to the normal dispatch.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class RecyclerParentsLinearLayout extends LinearLayout {

    float downX = 0;
    float downY = 0;
    private OnScrollHorizontalListener scrollListener;

    public RecyclerParentsLinearLayout(Context context) {
        super(context);
    }

    public RecyclerParentsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerParentsLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at x=500 and a move to x=150 gives 350 > 300, so onScroll(350,
                // true) fires. Every later move past the threshold fires again.
                if (Math.abs(downX - ev.getX()) > 300) {
                    if(scrollListener!=null){
                        if(downX > ev.getX()){
                            scrollListener.onScroll(Math.abs(downX - ev.getX()),true);
                        }else {
                            scrollListener.onScroll(Math.abs(downX - ev.getX()),false);
                        }
                    }
                    // The move is consumed even without a listener, so children never see it.
                    return true;
                }

        }
        return super.dispatchTouchEvent(ev);
    }
    public interface OnScrollHorizontalListener{
        void onScroll(float distance,boolean toLeft);
    }
    public void  setOnScrollHorizontalListener(OnScrollHorizontalListener onScrollHorizontalListener){
        scrollListener = onScrollHorizontalListener;
    }
}

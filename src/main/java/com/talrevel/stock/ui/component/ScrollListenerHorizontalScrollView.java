/*
 * Reports scroll-state changes of a horizontal scroll view to a listener by watching touches and
 * then polling the scroll offset. A finger move sets TOUCH_SCROLL and cancels any pending poll.
 * Lifting the finger posts scrollCheckRunnable to the injected Handler, which compares
 * getScrollX() with the last recorded value every pollInterval milliseconds, reporting FLING while
 * it changes and IDLE once it holds still. setHandler must be called before the first touch moves
 * or ends, because onTouchEvent uses the handler directly.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {

    public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerHorizontalScrollView(Context context) {
        super(context);
    }

    public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 保持最近的一次的scrollX
     */
    private int lastScrollX = -9999999;

    private Handler handler;

    /**
     * 当前滚动状态
     */
    private ScrollType scrollType = ScrollType.IDLE;

    /**
     * 轮询间隔，单位毫秒
     */
    private int pollInterval = 50;

    private OnScrollStateChangedListener listener;

    /**
     * Example with the 50 ms interval: the finger lifts at scrollX 100 while lastScrollX is 40, so
     * the poll reports FLING, records 100 and rechecks. The scroller reaches 180, so it reports
     * FLING again and records 180. The next poll still sees 180, so it reports IDLE and polling
     * stops. The starting sentinel makes the first poll report FLING unless scrollX happens to
     * equal it, and lastScrollX is not reset between gestures.
     */
    private Runnable scrollCheckRunnable = new Runnable() {
        public void run() {
            // 发生松手事件或是fling事件后，检查当前的ScrollX是否仍在改变
            if (getScrollX() == lastScrollX) {
                // 滚动状态为空闲
                Log.d("", "停止滚动");
                scrollType = ScrollType.IDLE;
                if (listener!=null){
                    listener.onScrollStateChanged(scrollType);
                }
                // Removes any copy still queued on the handler, so polling ends with this IDLE
                // report.
                handler.removeCallbacks(scrollCheckRunnable);
            } else {
                // 滚动状态为滚动
                Log.d("", "Fling。。。。。");
                scrollType =  ScrollType.FLING;
                if (listener!=null){
                    listener.onScrollStateChanged(scrollType);
                }
                lastScrollX = getScrollX();
                handler.postDelayed(scrollCheckRunnable, pollInterval);
            }
        };
    };


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // 手指抬起事件
            case MotionEvent.ACTION_UP:
                // 执行scrollChecker
                handler.post(scrollCheckRunnable);
                break;
            // 触摸滚动事件
            case MotionEvent.ACTION_MOVE:
                scrollType =  ScrollType.TOUCH_SCROLL;
                if (listener != null) {
                    listener.onScrollStateChanged(scrollType);
                }
                // Cancels a poll left over from an earlier release, so a finger that catches a
                // running fling is reported only as TOUCH_SCROLL until it lifts again.
                handler.removeCallbacks(scrollCheckRunnable);
                break;
        }
        // State tracking only observes the event; scrolling itself is still handled by
        // HorizontalScrollView.
        return super.onTouchEvent(ev);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.listener=listener;
    }
    // 滚动状态
    public enum ScrollType {
        IDLE,         // 停止滑动
        TOUCH_SCROLL, // 触摸滑动
        FLING         // 惯性滑动
    }

    public interface OnScrollStateChangedListener {
        /**
         * 滚动状态改变时调用
         */
        public void onScrollStateChanged(ScrollType scrollState);
    }
}

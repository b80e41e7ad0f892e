/*
 * Horizontal scroll view that detects when scrolling has stopped by sampling scrollX every 100 ms,
 * then tells a ScrollStopListener where it stopped. startScrollCheck begins the polling.
 * checkScrollStopped reposts itself while the position keeps changing. Once two samples agree, it
 * calls onScrollStopped and then one of the start, end or middle callbacks.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MHorizonScrollView extends HorizontalScrollView
{
    private ScrollStopListener scrollStopListener;
    private int scrollCheckDelay = 100;
    private int contentWidth = 0;

    public MHorizonScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    //计算内容宽度

    private void computeContentWidth(){
        // The sum is cached once it is positive; if the children have zero width because they are
        // not laid out yet, it stays 0 and is summed again on the next call.
        if(contentWidth > 0) return;
        int childCnt = getChildCount();
        for(int i = 0;i < childCnt;i ++){
            contentWidth += getChildAt(i).getWidth();
        }
    }
    private int lastScrollX;
    private Runnable scrollChecker = () -> checkScrollStopped();
    private void checkScrollStopped()
    {
        int newX = getScrollX();
        // Zero means the position did not change between two samples taken scrollCheckDelay apart.
        int diff = lastScrollX - newX;
        if (diff == 0)
        {//不变，滑动停止
            // With no listener, polling simply ends here.
            if (scrollStopListener == null) return;
            scrollStopListener.onScrollStopped();
            //确定滑到什么地方
            //判断是否已到达头部
            Rect frame = new Rect();
            getDrawingRect(frame);

            // The drawing rect's right edge is scrollX plus the view width, e.g. with 1000 px of
            // content, no padding and a 400 px view scrolled to 600, right is 1000, which matches
            // the end test.
            if (getScrollX() == 0)
            {
                //滑到头部
                scrollStopListener.onScrollToStart();
            }else if(contentWidth + getPaddingLeft() + getPaddingRight() == frame.right){
                //滑到尾部
                scrollStopListener.onScrollToEnd();
            }else
            {//中间地带
                scrollStopListener.onScrollToMiddle();
            }

        } else
        {
            lastScrollX = getScrollX();
            // Keeps polling until the position holds still between two checks.
            postDelayed(scrollChecker, scrollCheckDelay);
        }



    }

    public void startScrollCheck()
    {
        lastScrollX = getScrollX();
        //100ms间隔扫描
        postDelayed(scrollChecker, scrollCheckDelay);
        // The width is summed before the first delayed check runs, so the end test has a value to
        // compare against.
        computeContentWidth();
    }

    public void setOnScrollStopListener(ScrollStopListener l)
    {
        this.scrollStopListener = l;
    }

    public interface ScrollStopListener
    {
        void onScrollStopped();

        void onScrollToStart();

        void onScrollToEnd();

        void onScrollToMiddle();
    }

}

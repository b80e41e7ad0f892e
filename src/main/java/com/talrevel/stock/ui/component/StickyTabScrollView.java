/*
 * A NestedScrollView that stacks a top section above a ViewPager with id bottomPager and scrolls
 * the outer view before the pager's scrolling content. onFinishInflate finds the two children.
 * Each onMeasure then resizes the pager to fill the viewport below an optional sticky header and
 * recomputes scrollLimit. The nested-scroll and fling callbacks read scrollLimit to choose whether
 * the outer view or the inner target moves. In portrait the header's height is kept as top
 * padding, and in landscape that padding is zero.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.detail.MarketStickyHeader;

public class StickyTabScrollView extends NestedScrollView {

    /**
     * Outer scroll offset up to which nested scrolls and flings move this view, not the inner
     * target. It is the larger of topLayout's measured height and bottomView's top, so a top of
     * 600 and a bottomView top of 640 give 640.
     */
    private int scrollLimit;
    private final String tag;
    private View topLayout;
    private View bottomView;
    private ViewPager viewPager;
    private MarketStickyHeader stickyHeader;

    public StickyTabScrollView(Context context) {
        this(context,null);
    }

    public StickyTabScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }


    public StickyTabScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tag = "AdjustScrollView..";
    }

    private void addHeaderSpace(){
        ViewGroup wrapGroup = (ViewGroup) getChildAt(0);
        ViewGroup.LayoutParams spaceParams = stickyHeader.getLayoutParams();
        spaceParams.height = stickyHeader.getHeight();
        wrapGroup.addView(new Space(getContext()),0,spaceParams);
    }

    /**
     * Called right after super.onMeasure, so the measured heights read here are current. With a
     * measured height of 1800, a bottomView of 120 and a header of 150, the pager becomes 1800 -
     * 120 - 150 = 1530.
     */
    private void adjustPagerHeight() {
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        if(stickyHeader != null){

            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                setPadding(getPaddingLeft(),
                        0,
                        getPaddingRight(),
                        getPaddingBottom());
            }else{
                setPadding(getPaddingLeft(),
                        stickyHeader.getMeasuredHeight(),
                        getPaddingRight(),
                        getPaddingBottom());
            }
            layoutParams.height = getMeasuredHeight()- bottomView.getMeasuredHeight()-
                    stickyHeader.getMeasuredHeight();
        }else{
            layoutParams.height = getMeasuredHeight() - bottomView.getMeasuredHeight();
        }
        // The new pager height takes effect in the layout pass that this request schedules.
        viewPager.setLayoutParams(layoutParams);
        scrollLimit = Math.max(topLayout.getMeasuredHeight(),bottomView.getTop());
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(stickyHeader != null){
            // Applies the same padding rule as adjustPagerHeight, so the header gap follows a
            // rotation straight away.
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                setPadding(getPaddingLeft(),
                        0,
                        getPaddingRight(),
                        getPaddingBottom());
            }else{
                setPadding(getPaddingLeft(),
                        stickyHeader.getMeasuredHeight(),
                        getPaddingRight(),
                        getPaddingBottom());
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topLayout = findViewById(R.id.topLayout);
        View view = findViewById(R.id.bottomPager);
        // A missing view gives null, which also fails instanceof, so both a missing id and a wrong
        // type throw.
        if(!(view instanceof ViewPager)){
            throw new RuntimeException("id bottomPager should used by ViewPager !");
        }
        viewPager = (ViewPager) view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustPagerHeight();
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // A negative velocity is a fling back toward the top. The inner target keeps it while it
        // can still scroll up, and otherwise this view flings and consumes it.
        if(velocityY < 0.0){
            if(target.canScrollVertically(-1)) return false;
            fling((int) velocityY);
            invalidate();
            return true;
        }

        // A forward fling goes to the inner target once the outer view has reached scrollLimit.
        if(getScrollY() >= scrollLimit) return false;
        fling((int) velocityY);
        invalidate();
        return true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

        // A forward drag is taken while the outer offset is below scrollLimit. The whole dy is
        // applied, so at 600 with a limit of 640 and a dy of 100 it asks to move by 100.
        boolean scrollUp = dy > 0 && getScrollY() < scrollLimit;

        // A backward drag is taken only when the inner target is already at its own top.
        boolean scrollDown = dy < 0 && getScrollY() >= 0
                && !target.canScrollVertically(-1);
        // consume the nested scroll ourselves until the sticky limit is reached (portrait only)
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                (scrollUp || scrollDown)) {
            scrollBy(0,dy);
            // Reporting the full dy as consumed stops the target from also scrolling by it.
            consumed[1] = dy;
        }
    }


    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){

        }
        return super.onTouchEvent(ev);
    }

    /**
     * Until this is called, no header padding is kept. A header set later is used from the next
     * measure pass on.
     */
    public void setStickyMarketHeader(MarketStickyHeader view){
        this.stickyHeader = view;
    }
}

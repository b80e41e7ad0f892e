/*
 * Makes a ViewPager take the height of the page it is showing instead of a fixed height. Each page
 * selection calls requestLayout, which runs onMeasure again. onMeasure lets ViewPager measure as
 * usual, measures again the child at the index equal to the current item using the pager's own
 * specs, and then swaps in the height from measureHeight while keeping ViewPager's width.
 */
package com.zentalia.futures.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description: 支持自适应高度的ViewPager
 * --------------------------------------------------------------------------
 */
public class AutofitViewPager extends ViewPager {

    public AutofitViewPager(Context context) {
        this(context, null);
    }

    public AutofitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Measures the pager again so it resizes to the newly selected page.
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View v = getChildAt(getCurrentItem());
        if (v != null) {
            // The page gets the pager's own measure specs, so under AT_MOST it is held to the same
            // height limit as the pager.
            v.measure(widthMeasureSpec, heightMeasureSpec);
        }
        int height = measureHeight(heightMeasureSpec, v);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    private int measureHeight(int heightMeasureSpec, View v) {
        int result;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact height from the parent wins over the page height.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // For AT_MOST or UNSPECIFIED the page height is used, or 0 when there is no page.
            // AT_MOST caps it: with a limit of 500, a 320 page gives 320 and a 700 page gives 500.
            int childHeight = (v != null) ? v.getMeasuredHeight() : 0;
            result = (specMode == MeasureSpec.AT_MOST) ? Math.min(childHeight, specSize) : childHeight;
        }
        return result;
    }
}

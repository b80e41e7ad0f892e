/*
 * A ViewPager whose height follows one page instead of the tallest. Pages are registered by
 * position with setObjectForPosition. onMeasure measures the page at currentPosition with
 * unbounded height and forces the pager to exactly that height. resetHeight switches
 * currentPosition and writes the last measured height into the LinearLayout params to trigger a
 * new layout.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WrapContentHeightViewPager extends ViewPager {

    private int currentPosition;
    private int measuredHeight = 0;
    /**
     * Keyed by page position; the size checks assume positions 0 to n-1 are all registered.
     */
    private HashMap<Integer,View> viewsByPosition = new LinkedHashMap<>();

    public WrapContentHeightViewPager(Context context)
    {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only positions below the number of registered pages are measured; otherwise the last
        // measured height is reused, and it is 0 before any page is measured.
        if(viewsByPosition.size() > currentPosition)
        {
            View view = viewsByPosition.get(currentPosition);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }

        int h = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, h);
    }

    public void resetHeight(int current)
    {
        this.currentPosition = current;
        if(viewsByPosition.size() > current)
        {
            // The cast requires a LinearLayout parent. setLayoutParams triggers a new measure, in
            // which onMeasure sizes the pager to the newly selected page.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            if(layoutParams == null)
            {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,measuredHeight);
            }
            else
            {
                layoutParams.height = measuredHeight;
            }
            setLayoutParams(layoutParams);
        }
    }
    public void setObjectForPosition(View view,int position)
    {
        viewsByPosition.put(position,view);
    }
}

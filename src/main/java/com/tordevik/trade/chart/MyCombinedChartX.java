/*
 * A combined chart whose only change in behaviour is its renderer: after the base setup, init
 * swaps in MyCombinedChartRenderer, built on the same animator and view port. The touch overrides
 * only pass events on to the base class.
 */
package com.tordevik.trade.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.CombinedChart;

public class MyCombinedChartX extends CombinedChart {
	
	public MyCombinedChartX(Context context) {
		super(context);
	}
	public MyCombinedChartX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyCombinedChartX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void init() {
    	super.init();
    	// This must come after super.init(), which creates mAnimator and mViewPortHandler and sets
    	// the default renderer that this line replaces.
    	mRenderer = new MyCombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }
    
    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return super.onTouchEvent(event);
    }
}

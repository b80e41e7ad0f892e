/*
 * ViewPager whose height follows its current page instead of filling the parent. onMeasure
 * measures as usual, measures the current child again, and takes its height through measureHeight.
 * Selecting a page requests a new layout so the height is computed again for that page.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class FixHeightViewPager extends ViewPager{
	public FixHeightViewPager(Context context) {
		this(context, null);
	}

	public FixHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageSelected(int position) {
				requestLayout();
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	/**
	 *
	 * 测量出子view的高度，父容器用这个高度来决定自己的高度。
	 */
	private int measureHeight(int measureSpec, View view) {
		int height = MeasureSpec.getSize(measureSpec);
		int mode = MeasureSpec.getMode(measureSpec);
		// EXACTLY keeps the given height. AT_MOST caps the child height, so a 600 px child with a
		// 400 px limit gives 400. UNSPECIFIED takes the child height as it is.
		if (mode != MeasureSpec.EXACTLY) {
			int childHeight = 0;
			if (view != null) {
				childHeight = view.getMeasuredHeight();
			}
			
			if (mode == MeasureSpec.AT_MOST) {
				height = Math.min(childHeight, height);
			} else {
				height = childHeight;
			}
		}
		
		return height;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		View currentView = getChildAt(getCurrentItem());
		if (currentView != null) {
			// Measured with the pager's own specs, so its measured height is up to date before
			// measureHeight reads it.
			currentView.measure(widthMeasureSpec, heightMeasureSpec);
		}
		
		setMeasuredDimension(getMeasuredWidth(), measureHeight(heightMeasureSpec, currentView));
	}
}

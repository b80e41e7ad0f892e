/*
 * ViewPager whose height follows the currently shown page instead of filling the space offered.
 * Each measure pass measures the current page's fragment view and derives the pager's height from
 * it, and selecting a page requests a new layout so the height is recomputed for that page.
 */
package com.talrevel.stock.detail.trade_bottom_dialog;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentViewPager extends ViewPager {

  public WrapContentViewPager(Context context) {
    this(context, null);
  }

  public WrapContentViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    addOnPageChangeListener(new OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        requestLayout();
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  /**
   * An exact spec wins; with AT_MOST the page height is capped, e.g. limit 800 and page 500 gives
   * 500, page 900 gives 800; an unspecified spec uses the page height as is, and with no page view
   * the result is 0.
   */
  private int measureHeight(int measureSpec, View view) {
    int result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    } else {
      int participantHeight = view != null ? view.getMeasuredHeight() : 0;
      result = specMode == MeasureSpec.AT_MOST ? Math.min(participantHeight, specSize)
          : participantHeight;
    }
    return result;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The adapter must be a FragmentPagerAdapter or this cast throws; a fragment whose view is not
    // yet created gives a null view, leaving the height 0 unless the spec is exact.
    FragmentPagerAdapter fragmentPagerAdapter = (FragmentPagerAdapter) getAdapter();
    View view = fragmentPagerAdapter != null && fragmentPagerAdapter.getItem(getCurrentItem())
        != null ? fragmentPagerAdapter.getItem(getCurrentItem()).getView()
        : null;
    if (view != null) {
      // The page is measured with the pager's own specs so its measured height reflects its
      // content before measureHeight reads it.
      view.measure(widthMeasureSpec, heightMeasureSpec);
    }
    setMeasuredDimension(getMeasuredWidth(), measureHeight(heightMeasureSpec, view));
  }

}

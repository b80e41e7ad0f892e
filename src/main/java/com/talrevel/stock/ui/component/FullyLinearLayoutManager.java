/*
 * Measures a RecyclerView from its items so that wrap_content can take effect. onMeasure calls
 * measureItem for each adapter position, and measureItem writes a width and height, margins
 * included, into the shared measuredSize array. The loop adds these up along the scroll
 * orientation and takes the cross-axis size from the first item. An EXACTLY spec then overrides
 * the summed size on that axis.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p/>
 * // 重写了RecyclerView的LayoutManager的onMeasure()方法，解决了RecyclerView的wrap_content失效
 * <p/>
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

  private static final String TAG = FullyLinearLayoutManager.class
      .getSimpleName();

  /**
   * Scratch output for measureItem, reused on every item and every pass. It keeps its old values
   * when measuring throws.
   */
  private int[] measuredSize = new int[2];

  public FullyLinearLayoutManager(Context context) {
    super(context);
  }

  public FullyLinearLayoutManager(Context context, int orientation,
      boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public void onMeasure(RecyclerView.Recycler recycler,
      RecyclerView.State state, int widthSpec, int heightSpec) {

    final int widthMode = View.MeasureSpec.getMode(widthSpec);
    final int heightMode = View.MeasureSpec.getMode(heightSpec);

    final int widthSize = View.MeasureSpec.getSize(widthSpec);
    final int heightSize = View.MeasureSpec.getSize(heightSpec);

    int width = 0;
    int height = 0;
    for (int i = 0; i < getItemCount(); i++) {
      measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
          View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i,
          View.MeasureSpec.UNSPECIFIED), measuredSize);
      // Vertical example: three items each 40 pixels tall and 100 wide give height 120 and width
      // 100.
      if (this.getOrientation() == HORIZONTAL) {
        width = width + measuredSize[0];
        if (i == 0) {
          height = measuredSize[1];
        }
      } else {
        height = height + measuredSize[1];
        if (i == 0) {
          width = measuredSize[0];
        }
      }
    }
    // The EXACTLY case falls through into empty cases, so only EXACTLY changes the value. AT_MOST
    // and UNSPECIFIED keep the summed size, which is not clamped to widthSize.
    switch (widthMode) {
      case View.MeasureSpec.EXACTLY:
        width = widthSize;
      case View.MeasureSpec.AT_MOST:
      case View.MeasureSpec.UNSPECIFIED:
    }

    switch (heightMode) {
      case View.MeasureSpec.EXACTLY:
        height = heightSize;
      case View.MeasureSpec.AT_MOST:
      case View.MeasureSpec.UNSPECIFIED:
    }

    setMeasuredDimension(width, height);
  }

  private void measureItem(RecyclerView.Recycler recycler, int position,
      int widthSpec, int heightSpec, int[] measuredDimension) {
    // Any exception is printed and swallowed, so the caller adds whatever measuredSize already
    // holds.
    try {
      View view = recycler.getViewForPosition(0);

      if (view != null) {
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Combines the given spec with the layout manager's padding and the child's layout width
        // to form the child's spec.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
            getPaddingLeft() + getPaddingRight(), p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
            getPaddingTop() + getPaddingBottom(), p.height);
        view.measure(childWidthSpec, childHeightSpec);
        // Margins are added so that the summed size covers the space each item takes up.
        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin
            + p.rightMargin;
        measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin
            + p.topMargin;
        // Returns the measured view to the recycler so that layout can reuse it.
        recycler.recycleView(view);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

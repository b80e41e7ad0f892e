/*
 * Draws a divider between RecyclerView items and reserves matching room for it. getItemOffsets
 * adds mDividerHeight pixels after every item but the last: below it for VERTICAL_LIST, to its
 * right for HORIZONTAL_LIST. onDraw then paints mDividerDrawable into that gap, calling
 * drawHorizontal for vertical lists and drawVertical for horizontal ones. Nothing is painted until
 * setDividerDrawable has been called, because the drawable field starts null. The setters only
 * store values that the next layout and draw pass reads.
 */
package com.talrevel.trade.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Equal to the LinearLayoutManager constants, so a layout manager's own orientation value can
     * be passed to the constructor unchanged.
     */
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;


    /**
     * Stays null until setDividerDrawable runs; both draw methods skip painting while it is null,
     * yet getItemOffsets still reserves the gaps.
     */
    private Drawable mDividerDrawable;
    /**
     * Thickness in pixels, used both as the gap reserved in getItemOffsets and as the painted
     * thickness, so the line exactly fills the gap.
     */
    private int mDividerHeight = 1;
    private final Context context;
    /**
     * These margins inset only the painted line, not the reserved gap: left and right apply to
     * vertical lists, top and bottom to horizontal ones.
     */
    private int dividerLeftMargin = 0;
    private int dividerRightMargin = 0;
    private int dividerTopMargin = 0;
    private int dividerBottomMargin = 0;
    /*-----------------------列表类型------------------------------*/
    private int orientation = VERTICAL_LIST;

    public DividerItemDecoration(Context context) {
        this.context = context;
    }

    public DividerItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    /**
     * 绘制横向列表
     *
     * @param c
     * @param parent
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // This is the content width, not an edge; left + right below gives measuredWidth -
        // paddingRight. Example: width 1080 with padding 16 on each side gives left 16 and right
        // 1048, so with a right margin of 10 the line ends at 1054.
        int right = parent.getMeasuredWidth() - parent.getPaddingRight() - parent.getPaddingLeft();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The last adapter item gets no reserved gap in getItemOffsets, so no line is drawn
            // under it either.
            if (params.getViewLayoutPosition() + 1 == parent.getAdapter().getItemCount()) {
                continue;
            }
            // The line starts just below the child's bottom margin, inside the gap reserved by
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            if (mDividerDrawable != null) {
                mDividerDrawable.setBounds(left + dividerLeftMargin, top, left + right - dividerRightMargin, top + mDividerHeight);
                mDividerDrawable.draw(c);
            }
        }
    }

    /***
     * 绘制竖向列表
     * @param c
     * @param parent
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // Same content-extent arithmetic as in drawHorizontal: top + bottom equals measuredHeight
        // - paddingBottom.
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - parent.getPaddingTop();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each line sits just right of the child and its right margin and is mDividerHeight
            // pixels wide; every visible child, the last included, gets one here.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDividerDrawable != null) {
                mDividerDrawable.setBounds(left, top + dividerTopMargin, right, top + bottom - dividerBottomMargin);
                mDividerDrawable.draw(c);
            }
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        // getAdapter() must already be non-null when offsets are requested.
        int count = parent.getAdapter().getItemCount();
        if (orientation == VERTICAL_LIST) {
            // Example: with count 5 and height 2, positions 0 to 3 get a 2-pixel bottom inset and
            // position 4 gets 0. Any other orientation value leaves outRect as super set it.
            outRect.set(0, 0, 0, position + 1 == count ? 0 : mDividerHeight);
        } else if (orientation == HORIZONTAL_LIST) {
            outRect.set(0, 0, position + 1 == count ? 0 : mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Orientation names the list, not the line: a vertical list needs horizontal lines, hence
        // the crossed calls.
        if (orientation == VERTICAL_LIST) {
            drawHorizontal(c, parent);
        } else if (orientation == HORIZONTAL_LIST) {
            drawVertical(c, parent);
        }
    }

    /**
     * Sets divider drawable setColor.
     *
     * @param dividerDrawable divider's drawable,can be null.
     */
    public void setDividerDrawable(Drawable dividerDrawable) {
        // A null argument yields a solid GradientDrawable of color #E8E8E8 instead of leaving the
        // field null, so even a null call turns drawing on.
        if (dividerDrawable == null) {
            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setColor(Color.parseColor("#E8E8E8"));
            dividerDrawable = colorDrawable;
        }
        mDividerDrawable = dividerDrawable;
    }

    /**
     * Sets the divider's height.
     *
     * @param dividerHeight the new divider's height in Pixel.
     */
    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    public void setDividerLeftMargin(int dividerLeftMargin) {
        this.dividerLeftMargin = dividerLeftMargin;
    }

    public void setDividerRightMargin(int dividerRightMargin) {
        this.dividerRightMargin = dividerRightMargin;
    }

    public void setDividerTopMargin(int dividerTopMargin) {
        this.dividerTopMargin = dividerTopMargin;
    }

    public void setDividerBottomMargin(int dividerBottomMargin) {
        this.dividerBottomMargin = dividerBottomMargin;
    }
}

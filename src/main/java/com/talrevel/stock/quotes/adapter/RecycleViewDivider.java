/*
 * Draws separator strips for a RecyclerView and reserves space for them. The constructor picks the
 * orientation and the strip source: the theme's listDivider drawable, a drawable resource sized by
 * its intrinsic height or width, or a solid colour Paint of a given size. getItemOffsets reserves
 * mDividerSize pixels for each item, and onDraw paints a strip for each visible child. The
 * drawable is drawn whenever it is set, and so is the paint.
 */
package com.talrevel.stock.quotes.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @description: RecycleView分割线
 **/
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private int mOrientation;
    private Drawable mDivider;
    private Paint mPaint;
    private Rect mBounds = new Rect();
    /**
     * Strip thickness in pixels; it stays 2 when the theme drawable is used.
     */
    private int mDividerSize = 2;

    public RecycleViewDivider(Context context, int orientation) {
        // Only LinearLayoutManager's two orientation constants are accepted; any other value
        // throws.
        if (orientation != VERTICAL && orientation != HORIZONTAL) {
            throw new IllegalArgumentException("");
        }
        this.mOrientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public RecycleViewDivider(Context context, int orientation, int resourceId) {
        this(context, orientation);
        // Replaces the theme drawable. Its intrinsic height (vertical) or width (horizontal)
        // becomes the strip size, so a drawable with no intrinsic size gives -1.
        mDivider = ContextCompat.getDrawable(context, resourceId);
        if (orientation == VERTICAL) {
            mDividerSize = mDivider.getIntrinsicHeight();
        } else {
            mDividerSize = mDivider.getIntrinsicWidth();
        }
    }

    public RecycleViewDivider(Context context, int orientation, int size, int color) {
        this(context, orientation);
        mDividerSize = size;
        // mDivider still holds the theme drawable set by the first constructor, so both that
        // drawable and this paint are drawn over the same strip.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Vertical lists get space below each item and horizontal lists get space to its right.
        // Every child gets this offset, including the last one.
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        // Each strip spans the padded width of the list, starts just below the child's bottom
        // margin and is mDividerSize pixels high.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDividerSize;
            // Each strip is clipped on its own: the clip is restored after it is drawn.
            c.save();
            c.clipRect(left, top, right, bottom);
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                //绘制矩形区域
                c.drawRect(left, top, right, bottom, mPaint);
            }
            c.restore();
        }
        c.restore();
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        // With clipToPadding the strips are clipped to the padded area so they do not draw over
        // the padding; otherwise they span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // The bounds include margins and the offsets from getItemOffsets, so their bottom lies
            // below the reserved space. For a child ending at 100 with no margin and a size of 2,
            // the bottom is 102 and the strip covers 100 to 102. Adding translationY keeps the
            // strip with a child that is moving during an animation.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - mDividerSize;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                //绘制矩形区域
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
        c.restore();
    }


}

package com.talrevel.trade.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines for a grid: a line below each row (horizontal) and a line right of each cell that
 * is not in the last column (vertical), each drawn only when enabled. The margins shorten the
 * lines at their ends. Without a drawable nothing is drawn, but the space is still kept.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerWidth;
    private final Drawable dividerDrawable;
    private int topMargin = 0;
    private int bottomMargin = 0;
    private int leftMargin = 0;
    private int rightMargin = 0;
    private boolean drawVertical = true;
    private boolean drawHorizontal = true;

    public GridDividerItemDecoration(int dividerWidth, Drawable dividerDrawable) {
        this.dividerWidth = dividerWidth;
        this.dividerDrawable = dividerDrawable;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setDrawVertical(boolean drawVertical) {
        this.drawVertical = drawVertical;
    }

    public void setDrawHorizontal(boolean drawHorizontal) {
        this.drawHorizontal = drawHorizontal;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        return (position + 1) % spanCount == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        int right = drawVertical && !isLastColumn(position, spanCount) ? dividerWidth : 0;
        int bottom = drawHorizontal ? dividerWidth : 0;
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) {
            return;
        }
        int spanCount = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (drawHorizontal) {
                int left = child.getLeft() - params.leftMargin + leftMargin;
                int right = child.getRight() + params.rightMargin - rightMargin;
                int top = child.getBottom() + params.bottomMargin;
                dividerDrawable.setBounds(left, top, right, top + dividerWidth);
                dividerDrawable.draw(c);
            }
            if (drawVertical && !isLastColumn(position, spanCount)) {
                int top = child.getTop() - params.topMargin + topMargin;
                int bottom = child.getBottom() + params.bottomMargin - bottomMargin;
                int left = child.getRight() + params.rightMargin;
                dividerDrawable.setBounds(left, top, left + dividerWidth, bottom);
                dividerDrawable.draw(c);
            }
        }
    }
}

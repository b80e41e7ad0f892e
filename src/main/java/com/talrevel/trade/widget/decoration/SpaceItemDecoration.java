/*
 * Adds empty space around RecyclerView items and draws nothing. getItemOffsets gives the first
 * item the leading outer space and the last item the trailing outer space, and it splits
 * middleSpace into halves on both sides of each inner edge. The cross-axis edges get the fixed
 * side spaces on every item. initSpace must run before layout for any offset to be non-zero.
 */
package com.talrevel.trade.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private int orientation;

    private int leftSpace = 0; // 左边留白
    private int rightSpace = 0; //  右边留白
    private int topSpace = 0; // 顶部留白
    private int bottomSpace = 0; // 底部留白
    private int middleSpace = 0; // 中间留白

    public SpaceItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    public void initSpace(int left, int right, int top, int bottom, int middle) {
        this.leftSpace = left;
        this.rightSpace = right;
        this.topSpace = top;
        this.bottomSpace = bottom;
        this.middleSpace = middle;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // getAdapter() must be non-null here.
        int count = parent.getAdapter().getItemCount();
        // 给第一个和最后一个Item加上缩进
        if (orientation == HORIZONTAL_LIST) {// 水平摆放
            if (position == 0) {
                // Position 0 is tested first, so in a single-item list the item's trailing edge
                // gets middleSpace / 2 rather than rightSpace.
                outRect.set(leftSpace, topSpace, middleSpace / 2, bottomSpace);
            } else if (position + 1 == count) {
                outRect.set(middleSpace / 2, topSpace, rightSpace, bottomSpace);
            } else {
                // Two neighbors each give half, so the gap between them is 2 * (middleSpace / 2);
                // with middleSpace 15 that is 7 + 7 = 14, one pixel lost to integer division.
                outRect.set(middleSpace / 2, topSpace, middleSpace / 2, bottomSpace);
            }
        } else if (orientation == VERTICAL_LIST) {// 竖直方向
            // The same scheme applies along the vertical axis: topSpace goes above the first item,
            // bottomSpace below the last, and leftSpace and rightSpace go on every item.
            if (position == 0) {
                outRect.set(leftSpace, topSpace, rightSpace, middleSpace / 2);
            } else if (position + 1 == count) {
                outRect.set(leftSpace, middleSpace / 2, rightSpace, bottomSpace);
            } else {
                outRect.set(leftSpace, middleSpace / 2, rightSpace, middleSpace / 2);
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the inherited drawing runs, which paints nothing, so this decoration adds space
        // only.
        super.onDraw(c, parent, state);
    }
}

/*
 * Splits a horizontal gap evenly across the columns of a grid RecyclerView and puts a vertical gap
 * above every row except the first.
 */
package com.talrevel.stock.ui.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int vSpacing;
    private int hSpacing;

    public GridSpacingItemDecoration(int spanCount, int hSpacing, int vSpacing) {
        this.spanCount = spanCount;
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        int column = position % spanCount; // item column
        // For example, with spanCount 3 and hSpacing 30 the columns get left/right insets of 0/20,
        // 10/10 and 20/0, so every item loses 20 px and each gap between neighbours totals 30.
        outRect.left = column * hSpacing / spanCount; // column * (hSpacing * (1 / spanCount))
        outRect.right = hSpacing - (column + 1) * hSpacing / spanCount; // hSpacing - (column + 1) * (hSpacing * (1 /spanCount))

        // Positions below spanCount form the first row, which gets no top inset.
        if (position >= spanCount) {
           outRect.top = vSpacing; // item top
        }
    }

}

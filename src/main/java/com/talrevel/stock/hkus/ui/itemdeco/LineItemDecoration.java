package com.talrevel.stock.hkus.ui.itemdeco;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1px light line under every item of a vertical list but the last. The last item is the
 * adapter's last one, or the one at setItemCount - 1 once a count is given.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int leftMargin;
    private int itemCount = -1;

    public LineItemDecoration() {
        paint.setColor(Color.parseColor("#EEEEEE"));
    }

    /** Left inset of the line, in px. */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = itemCount >= 0 ? itemCount : (parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount());
        return position >= count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            int top = child.getBottom();
            c.drawRect(left, top, right, top + 1, paint);
        }
    }
}

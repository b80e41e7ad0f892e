package com.talrevel.stock.hkus.ui.itemdeco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Builds the divider of a vertical list: a band of the given colour and height under every item
 * but the last.
 */
public class ItemDecorationBuilder {

    private int color;
    private int dividerHeight = 1;

    public ItemDecorationBuilder(Context context) {
    }

    public ItemDecorationBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /** Height in px. */
    public ItemDecorationBuilder setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        final int height = dividerHeight;
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                RecyclerView.Adapter adapter = parent.getAdapter();
                boolean last = adapter != null && position == adapter.getItemCount() - 1;
                outRect.set(0, 0, 0, last ? 0 : height);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.Adapter adapter = parent.getAdapter();
                    if (adapter != null && parent.getChildAdapterPosition(child) == adapter.getItemCount() - 1) {
                        continue;
                    }
                    int top = child.getBottom();
                    c.drawRect(left, top, right, top + height, paint);
                }
            }
        };
    }
}

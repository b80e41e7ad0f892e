package com.talrevel.stock.ui.component.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;

/**
 * RecyclerView样式类(分割线、留白)
 */
public class ItemDecorationBuilder {
    public static final int HORIZONTAL_LIST = 1;// 线性布局水平分割线
    public static final int VERTICAL_LIST = 2;// 线性布局垂直分割线
    public static final int HORIZONTAL_LIST_SPACE = 3;// 线性布局水平留白
    public static final int VERTICAL_LIST_SPACE = 4;// 线性布局垂直留白
    public static final int GRID_LIST = 5; // 网格布局分割线

    private final Context context;
    private int listType = VERTICAL_LIST;
    @ColorInt
    private int dividerColor;
    private int dividerHeight = 1; // 分割线粗细(px)
    private int leftMargin, rightMargin, topMargin; // 分割线两端的缩进; 留白类型下并入留白
    private int leftSpace, rightSpace, topSpace, bottomSpace, middleSpace; // 留白
    private boolean includeLastItem = false; // 最后一项后也画分割线
    private boolean drawVertical = true; // 网格:画竖线

    public ItemDecorationBuilder(Context context) {
        this.context = context;
        this.dividerColor = ContextCompat.getColor(context, R.color.line_divider_line_color_skin);
    }

    public ItemDecorationBuilder listType(int listType) {
        this.listType = listType;
        return this;
    }

    public ItemDecorationBuilder dividerColor(@ColorInt int color) {
        this.dividerColor = color;
        return this;
    }

    /**
     * 按当前皮肤(MyApplication.SKIN_MODE, 1 为夜间)选分割线颜色
     */
    public ItemDecorationBuilder applySkinDividerColor() {
        int colorRes = MyApplication.SKIN_MODE == 1
                ? R.color.line_divider_line_color_skin_night : R.color.line_divider_line_color_skin;
        this.dividerColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public ItemDecorationBuilder dividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public ItemDecorationBuilder leftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    public ItemDecorationBuilder rightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public ItemDecorationBuilder topMargin(int topMargin) {
        this.topMargin = topMargin;
        return this;
    }

    public ItemDecorationBuilder leftSpace(int leftSpace) {
        this.leftSpace = leftSpace;
        return this;
    }

    public ItemDecorationBuilder rightSpace(int rightSpace) {
        this.rightSpace = rightSpace;
        return this;
    }

    public ItemDecorationBuilder topSpace(int topSpace) {
        this.topSpace = topSpace;
        return this;
    }

    public ItemDecorationBuilder bottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
        return this;
    }

    /**
     * 相邻两项之间的留白; 分割线类型下即分割线粗细
     */
    public ItemDecorationBuilder middleSpace(int middleSpace) {
        this.middleSpace = middleSpace;
        return this;
    }

    public ItemDecorationBuilder includeLastItem(boolean includeLastItem) {
        this.includeLastItem = includeLastItem;
        return this;
    }

    public ItemDecorationBuilder drawVertical(boolean drawVertical) {
        this.drawVertical = drawVertical;
        return this;
    }

    /**
     * Each call makes a new decoration from the current settings.
     */
    public RecyclerView.ItemDecoration build() {
        switch (listType) {
            case HORIZONTAL_LIST_SPACE:
            case VERTICAL_LIST_SPACE:
                return new SpaceDecoration(listType == VERTICAL_LIST_SPACE, leftSpace + leftMargin,
                        topSpace + topMargin, rightSpace + rightMargin, bottomSpace, middleSpace);
            case GRID_LIST:
                return new GridDecoration(dividerColor, dividerHeight, drawVertical);
            default:
                int size = middleSpace > 0 ? middleSpace : dividerHeight;
                return new DividerDecoration(listType != HORIZONTAL_LIST, dividerColor, size,
                        leftMargin + leftSpace, topMargin + topSpace, rightMargin + rightSpace,
                        bottomSpace, includeLastItem);
        }
    }

    /**
     * 线性列表的分割线: 画在每项之后(末项按 includeLast), 两端按 margin 缩进
     */
    private static class DividerDecoration extends RecyclerView.ItemDecoration {
        private final boolean vertical;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size, left, top, right, bottom;
        private final boolean includeLast;

        DividerDecoration(boolean vertical, int color, int size, int left, int top, int right,
                          int bottom, boolean includeLast) {
            this.vertical = vertical;
            this.size = size;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.includeLast = includeLast;
            paint.setColor(color);
        }

        private boolean hasDivider(View child, RecyclerView parent) {
            int position = parent.getChildAdapterPosition(child);
            int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            return position != RecyclerView.NO_POSITION && (includeLast || position < count - 1);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (!hasDivider(view, parent)) {
                outRect.set(0, 0, 0, 0);
            } else if (vertical) {
                outRect.set(0, 0, 0, size);
            } else {
                outRect.set(0, 0, size, 0);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!hasDivider(child, parent)) {
                    continue;
                }
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (vertical) {
                    int y = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                    c.drawRect(parent.getPaddingLeft() + left, y,
                            parent.getWidth() - parent.getPaddingRight() - right, y + size, paint);
                } else {
                    int x = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                    c.drawRect(x, parent.getPaddingTop() + top, x + size,
                            parent.getHeight() - parent.getPaddingBottom() - bottom, paint);
                }
            }
        }
    }

    /**
     * 线性列表的留白: 首项前 top(left)Space, 末项后 bottom(right)Space, 相邻项间 middleSpace
     */
    private static class SpaceDecoration extends RecyclerView.ItemDecoration {
        private final boolean vertical;
        private final int left, top, right, bottom, middle;

        SpaceDecoration(boolean vertical, int left, int top, int right, int bottom, int middle) {
            this.vertical = vertical;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.middle = middle;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            boolean first = position == 0;
            boolean last = position == count - 1;
            if (vertical) {
                outRect.set(left, first ? top : 0, right, last ? bottom : middle);
            } else {
                outRect.set(first ? left : 0, top, last ? right : middle, bottom);
            }
        }
    }

    /**
     * 网格分割线: 每格右侧(drawVertical)与下方画 size 粗的线
     */
    private static class GridDecoration extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        private final boolean drawVertical;

        GridDecoration(int color, int size, boolean drawVertical) {
            this.size = size;
            this.drawVertical = drawVertical;
            paint.setColor(color);
        }

        private int spanCount(RecyclerView parent) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int spanCount = spanCount(parent);
            boolean lastColumn = (position + 1) % spanCount == 0;
            outRect.set(0, 0, drawVertical && !lastColumn ? size : 0, size);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size,
                        child.getBottom() + size, paint);
                if (drawVertical) {
                    c.drawRect(child.getRight(), child.getTop(), child.getRight() + size,
                            child.getBottom(), paint);
                }
            }
        }
    }
}

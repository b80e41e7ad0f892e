/*
 * Collects divider and spacing settings through chained setters, then turns them into one
 * RecyclerView item decoration when build() is called. listType picks the product: the two divider
 * types make a DividerItemDecoration, the two space types a SpaceItemDecoration, and GRID_LIST a
 * GridDividerItemDecoration. Each product reads only the fields that apply to it and ignores the
 * rest. Setters may be called in any order before build(), and each build() call creates a new
 * decoration from the current values.
 */
package com.talrevel.trade.widget.decoration;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView样式类(分割线、留白)
 */

public class ItemDecorationBuilder {
    /**
     * These codes belong to the builder and differ from the DividerItemDecoration and
     * SpaceItemDecoration constants, which take LinearLayoutManager values; build() maps one to
     * the other.
     */
    public static final int HORIZONTAL_LIST = 1;// 线性布局水平
    public static final int VERTICAL_LIST = 2;// 线性布局垂直
    public static final int HORIZONTAL_LIST_SPACE = 3;// 线性布局水平留白
    public static final int VERTICAL_LIST_SPACE = 4;// 线性布局垂直留白
    public static final int GRID_LIST = 5; // 网格布局

    // 类型
    private int listType = VERTICAL_LIST;
    /**
     * Passed only to DividerItemDecoration.
     */
    private Context context;

    // 分割线
    private Drawable dividerDrawable = null;
    // 左边间距
    private int leftMargin = 0;
    // 右边间距
    private int rightMargin = 0;
    // 顶部间距
    private int topMargin = 0;
    // 底部间距
    private int bottomMargin = 0;
    // 分割线宽度
    private int dividerWidth = 1;

    /**
     * Read only by the two space types; SpaceItemDecoration gives half of middleSpace to each side
     * of an inner edge.
     */
    private int leftSpace = 0; // 左边留白
    private int rightSpace = 0; //  右边留白
    private int topSpace = 0; // 顶部留白
    private int bottomSpace = 0; // 底部留白
    private int middleSpace = 0; // 中间留白

    /**
     * Read only by GRID_LIST; both default to true.
     */
    private boolean drawVertical = true;// 是否需要绘制横竖分隔线
    private boolean drawHorizontal = true;// 是否需要绘制横竖分隔线

    public ItemDecorationBuilder(Context context) {
        this.context = context;
    }

    /**
     * Builds the item decoration for the configured list type.
     *
     * @return the decoration, or null for an unknown list type
     */
    public RecyclerView.ItemDecoration build() {
        // Stays null and is returned as is when listType matches none of the five codes.
        RecyclerView.ItemDecoration itemDecoration = null;
        switch (listType) {
            case VERTICAL_LIST:
                DividerItemDecoration vertical = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL_LIST);
                itemDecoration = vertical;
                // A vertical list draws horizontal lines, so only the left and right margins are
                // passed and the top and bottom margins are ignored.
                vertical.setDividerLeftMargin(leftMargin);
                vertical.setDividerRightMargin(rightMargin);
                // A null dividerDrawable is replaced inside DividerItemDecoration by its default
                // solid drawable, so lines appear even when no drawable or color was set.
                vertical.setDividerDrawable(dividerDrawable);
                // dividerWidth holds the value given to dividerHeight() and defaults to 1 pixel.
                vertical.setDividerHeight(dividerWidth);
                break;

            case HORIZONTAL_LIST:
                DividerItemDecoration horizontal = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL_LIST);
                itemDecoration = horizontal;
                // A horizontal list draws vertical lines, so only the top and bottom margins
                // apply.
                horizontal.setDividerTopMargin(topMargin);
                horizontal.setDividerBottomMargin(bottomMargin);
                horizontal.setDividerDrawable(dividerDrawable);
                horizontal.setDividerHeight(dividerWidth);
                break;

            case VERTICAL_LIST_SPACE:
                SpaceItemDecoration space1 = new SpaceItemDecoration(SpaceItemDecoration.VERTICAL_LIST);
                itemDecoration = space1;
                // Both space types receive the same five values; only the orientation differs.
                space1.initSpace(leftSpace, rightSpace, topSpace, bottomSpace, middleSpace);
                break;

            case HORIZONTAL_LIST_SPACE:
                SpaceItemDecoration space2 = new SpaceItemDecoration(SpaceItemDecoration.HORIZONTAL_LIST);
                itemDecoration = space2;
                space2.initSpace(leftSpace, rightSpace, topSpace, bottomSpace, middleSpace);
                break;
            case GRID_LIST:
                // Here dividerDrawable is passed as is, even when null, and all four margins plus
                // both draw flags are forwarded.
                GridDividerItemDecoration grid = new GridDividerItemDecoration(dividerWidth, dividerDrawable);
                itemDecoration = grid;
                grid.setTopMargin(topMargin);
                grid.setBottomMargin(bottomMargin);
                grid.setLeftMargin(leftMargin);
                grid.setRightMargin(rightMargin);
                grid.setDrawVertical(drawVertical);
                grid.setDrawHorizontal(drawHorizontal);
                break;
        }

        return itemDecoration;
    }

    public ItemDecorationBuilder setListType(int listType) {
        this.listType = listType;
        return this;
    }

    public ItemDecorationBuilder dividerDrawable(Drawable dividerDrawable) {
        this.dividerDrawable = dividerDrawable;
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

    public ItemDecorationBuilder bottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public ItemDecorationBuilder dividerHeight(int dividerHeight) {
        // Stored in dividerWidth, the field that build() reads for line thickness in each divider
        // type.
        this.dividerWidth = dividerHeight;
        return this;
    }

    /**
     * Replaces any drawable set through dividerDrawable(), and a later dividerDrawable() call
     * replaces this one, so the last call wins.
     */
    public ItemDecorationBuilder setDividerColor(@ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        this.dividerDrawable = drawable;
        return this;
    }


    public ItemDecorationBuilder setLeftSpace(int leftSpace) {
        this.leftSpace = leftSpace;
        return this;
    }

    public ItemDecorationBuilder setRightSpace(int rightSpace) {
        this.rightSpace = rightSpace;
        return this;
    }

    public ItemDecorationBuilder setTopSpace(int topSpace) {
        this.topSpace = topSpace;
        return this;
    }

    public ItemDecorationBuilder setBottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
        return this;
    }

    public ItemDecorationBuilder setMiddleSpace(int middleSpace) {
        this.middleSpace = middleSpace;
        return this;
    }

    public ItemDecorationBuilder setDrawVertical(boolean drawVertical) {
        this.drawVertical = drawVertical;
        return this;
    }

    public ItemDecorationBuilder setDrawHorizontal(boolean drawHorizontal) {
        this.drawHorizontal = drawHorizontal;
        return this;
    }

}

/*
 * Item decoration that reserves space after each item and draws a line in it for a list laid out
 * in one direction. The line comes from the theme's list divider, from a drawable resource whose
 * intrinsic height sets the thickness, or from a solid colour painted at a given thickness. onDraw
 * uses the drawable and the paint whenever each one is set. Vertical lists get lines under each
 * row, and horizontal lists get lines to the right of each item.
 */
package com.talrevel.stock.chatroom.common.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int dividerHeight = 2;//分割线高度,默认为2px
    private int orientation;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    private Paint dividerPaint;

    public RecyclerViewDivider(@NonNull Context context, int orientation) {
        // Any orientation other than the two LinearLayoutManager constants fails at once.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // Reads listDivider from the context's theme, then recycles the TypedArray.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * 使用图片作为Item分割线
     *
     * @param context     上下文对象
     * @param orientation 布局的方向
     * @param drawableId  作为分割线的图片ID
     */
    public RecyclerViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = divider.getIntrinsicHeight();
    }

    /**
     * 使用颜色作为Item分割线
     *
     * @param context      上下文对象
     * @param orientation  布局的方向
     * @param dividerHeight 分割线高度
     * @param dividerColor  分割线颜色
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // The theme divider loaded by the other constructor stays set, so onDraw draws it as well
        // as this paint.
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // A vertical list is separated by horizontal lines, which is why the method names look
        // crossed.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(canvas, parent);
        } else {
            drawVertical(canvas, parent);
        }
    }

    /**
     * 绘制垂直列表的分割线
     *
     * @param canvas 画布
     * @param parent RecyclerView
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        // Only attached children are visited, so lines follow the rows on screen, including one
        // after the last row.
        int itemCount = parent.getChildCount();

        for (int i = 0; i < itemCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child bottom of 100 with a bottomMargin of 4 and a height of 2 gives a
            // line from 104 to 106 across the padded width.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * 绘制水平列表的分割线
     * 相当于layout_marginRight
     *
     * @param canvas 画布
     * @param parent RecyclerView
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        int itemCount = parent.getChildCount();

        for (int i = 0; i < itemCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts just past the child's right margin, is dividerHeight wide and spans
            // the padded height.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerHeight;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        /**
         * outRect :这里就是设置值的矩形
         * view    :被装饰的ItemView子项
         * 设置item每个子项要移动的 距离 left,right,top,bottom，就是设置Item边界的距离
         * 当parent.addItemDecoration(decoration) 时,使用这个值
         * 使item的left,right,top,bottom在原来的基础上进行了偏移,空出一块地方
         * 这个时候onDraw()里面的draw就可以绘制
         */
        outRect.set(0, 0, 0, dividerHeight);
    }
}

/*
 * Scroll view whose height is capped by a maxHeight read from XML or set in code; a value of 0 or
 * less passes the parent's height spec through unchanged.
 */
package com.talrevel.stock.hkus.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.talrevel.stock.R;

public class MaxHeightNestedScrollView extends NestedScrollView {
    //重点是通过xml读取maxHeight标签,具体自行百度自定义属性
    private int maxHeight;

    public MaxHeightNestedScrollView(Context context) {
        super(context);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // getLayoutDimension returns pixels, and the -1 or -2 of match_parent or wrap_content
        // leave the cap off because they are not positive. The one-argument constructor skips
        // this, so maxHeight stays 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightNestedScrollView);
        // 如果布局文件中没有设置 maxHeight 属性,就让它等于0
        maxHeight = a.getLayoutDimension(0, maxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 如果maxHeight>0,即通过自定义属性设置了高度的时候,就让 heightMeasureSpec 等于一个
        //MeasureSpec.AT_MOST 模式的 int 值,否则用外部置顶的 heightMeasureSpec  就可以了
        int mHeightMeasureSpec =
                maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight,
                        MeasureSpec.AT_MOST) : heightMeasureSpec;
        // Example: a 300 px cap with 500 px of content measures 300 px and scrolls; with 100 px of
        // content it measures 100 px. The AT_MOST spec replaces the parent's, so the parent's own
        // limit is not applied.
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec);


    }
    /**
     * Takes pixels; the new cap is used at the next measure pass.
     */
    public void setmMaxHeight(int mMaxHeight) {

        this.maxHeight = mMaxHeight;

        // 通过invalidate 重绘以更新

        invalidate();

    }
}

/*
 * RecyclerView whose height is capped by a maxHeight attribute read from XML; a value of 0 or less
 * keeps the parent's height spec.
 */
package com.talrevel.stock.hkus.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.talrevel.stock.R;

public class MaxHeightRecyclerView extends RecyclerView {
    //重点是通过xml读取maxHeight标签,具体自行百度自定义属性
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Pixels are returned; match_parent and wrap_content give negative values and so leave the
        // cap off. The one-argument constructor skips this, leaving maxHeight 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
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
        // Example: a 400 px cap with rows totalling 600 px measures 400 px and scrolls; the
        // parent's own height limit is ignored while capped.
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec);


    }
}

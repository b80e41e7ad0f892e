/*
 * RecyclerView that, while wrapHeight is true, measures itself to the full height of its content
 * instead of the height the parent offers.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 不可滚动的recyclewview
 */
public class NoScrollRecyclerView extends RecyclerView
{
    public boolean wrapHeight = true;
    public NoScrollRecyclerView(Context context)
    {
        this(context, null);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /***
     * 重写该方法，达到使RecyclerView适应ScrollView的效果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (wrapHeight){
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
        // bits hold the mode; AT_MOST with this bound lets the list report the height of all its
        // rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(

                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
         }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}

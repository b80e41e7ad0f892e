/*
 * Image view used as a progress bar: setProgress stores a fraction and reserves room for a label,
 * and onMeasure sets the width to that fraction of what is left.
 */
package com.talrevel.stock.hkus.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrevel.stock.mask.DisplayUtil;

/**
 * 用作进度条
 */
@SuppressLint("AppCompatCustomView")
public class ProgressImageView extends ImageView {
    private double percent = 0;
    private int viewWidth;
    float placeHolderWidth;
    Paint paint;

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setTextSize(DisplayUtil.dpToPx(12.0F));
    }

    public void setProgress(double percent,String placeHolderText) {
        this.percent = percent;
        // Reserved room is the label's width at 12 dp text size plus 18 dp; requestLayout makes
        // onMeasure run again with it.
        placeHolderWidth= paint.measureText(placeHolderText)+ DisplayUtil.dpToPx(18.0F);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Holds the width mode, not a size.
        int measuredWidth = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (measuredWidth == MeasureSpec.AT_MOST) {
            viewWidth = width;
            // Example: 400 px available, 100 px reserved and percent 0.5 give 150 px. Before
            // setProgress both values are 0, so the width is 0.
            setMeasuredDimension((int) (percent * (width - placeHolderWidth)), getMeasuredHeight());
        } else {
            throw new RuntimeException("WidthMode\u53ea\u652f\u6301wrap_content");
        }
    }

}

/*
 * Draws a horizontal progress bar as three parts: a filled line, the progress value followed by
 * "%", and a remaining line, all inside the view's width minus padding. XML attributes override
 * the default colors, sizes, gap and text visibility. onSizeChanged must run before drawing,
 * because it sets the usable width.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.talrevel.stock.R;

public class HorizontalProgressBarWithNumber extends ProgressBar
{
    /**
     * Static and mutable: a change seeds textColor and reachColor only for instances created
     * afterwards, not for existing ones.
     */
    private static int defaultTextColor = 0xffec3043;
    private static final int defaultUnreachColor = 0xffffe5e5;
    private static final int DEFAULT_HEIGHT = 8;
    private static final int DEFAULT_TEXT_SIZE = 8;
    private static final int DEFAULT_LINE_HEIGHT = 8;
    private static final int DEFAULT_STROKE_DP = 1;
    protected static final int DEFAULT_FLAG = 0x00;

    /**
     * One Paint is shared by the text and both lines, so onDraw sets its color and stroke width
     * again before each use.
     */
    protected Paint paint = new Paint();
    protected int textColor = defaultTextColor;
    /**
     * These dp and sp conversions run in field initializers, after the ProgressBar constructor, so
     * resources are already available.
     */
    protected int textSize = spToPx(DEFAULT_TEXT_SIZE);
    protected int gap = dpToPx(DEFAULT_STROKE_DP);
    protected int reachBarHeight = dpToPx(DEFAULT_HEIGHT);
    protected int reachColor = defaultTextColor;
    protected int unreachColor = defaultUnreachColor;
    protected int unreachBarHeight = dpToPx(DEFAULT_LINE_HEIGHT);
    protected boolean showText = true;
    protected int barWidth;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void initAttrs(AttributeSet attrs)
    {

        // Attributes are read by position in the styleable array, so these indices must match its
        // attribute order. Each fallback is the field's current value.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);

        textColor = ta.getColor(2, defaultTextColor);
        textSize = (int) ta.getDimension(5, textSize);

        // The reach color falls back to the text color just resolved, not to the static default.
        reachColor = ta.getColor(1, textColor);
        unreachColor = ta.getColor(9, defaultUnreachColor);
        reachBarHeight = (int) ta.getDimension(0, reachBarHeight);
        unreachBarHeight = (int) ta.getDimension(8, unreachBarHeight);
        gap = (int) ta.getDimension(4, gap);
        // Any value other than DEFAULT_FLAG hides the text.
        int textVisible = ta.getInt(7, DEFAULT_FLAG);
        if (textVisible != DEFAULT_FLAG)
        {
            showText = false;
        }
        // The TypedArray is returned for reuse here and must not be read afterwards.
        ta.recycle();
    }

    /**
     * set the default color of progress bar
     */
    protected void setDefaultTextColor(int color)
    {
        defaultTextColor = color;
        postInvalidate();
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setHorizontalScrollBarEnabled(true);
        initAttrs(attrs);
        // Size and color are applied to the paint after the attributes are read, so XML values
        // take effect.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    protected int dpToPx(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int spToPx(int sp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        canvas.save();
        // Moving the origin to the left padding and the vertical middle lets every line and the
        // text be drawn at y 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        // Example: progress 50 of max 100, barWidth 200, gap 2, text "50%" 20 px wide. Then float2
        // is 100, the filled line runs 0 to 99, the text starts at 100, and the remaining line
        // runs from 121 to 200.
        float rate = getProgress() * 1.0f / getMax();
        boolean noNeedUnRech = false;
        float float2 = (int) (rate * barWidth);
        String text = getProgress() + "%";

        float textWidth = paint.measureText(text);


        // Near the end the text would run past the bar, so it is pinned to end at barWidth and the
        // remaining line is skipped. In the example, progress 95 gives float2 of 180, and the text
        // spans 180 to 200.
        if (float2 + textWidth >barWidth){
            float2 = barWidth - textWidth;
            noNeedUnRech = true;
        }

        // gap / 2 is integer division, so a 1 px gap leaves no space before the text.
        float float1 = float2 - gap / 2;
        // Skips the filled line when progress is so low that subtracting half the gap leaves no
        // length.
        if (float1 > 0)
        {
            paint.setColor(reachColor);
            paint.setStrokeWidth(reachBarHeight);
            canvas.drawLine(0, 0, float1, 0, paint);
        }

        if (showText)
        {
            paint.setColor(textColor);
            // Offsetting by -(descent + ascent) / 2 centres the text vertically on the line at y
            // 0.
            canvas.drawText(text, float2, -(paint.descent() + paint.ascent()) / 2, paint);
        }

        if (!noNeedUnRech)
        {
            // The remaining line starts after the text plus half the gap.
            float start = float2 + textWidth + gap / 2;
            paint.setColor(unreachColor);
            paint.setStrokeWidth(unreachBarHeight);
            canvas.drawLine(start, 0, barWidth, 0, paint);
        }

        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measuring is left to ProgressBar, so the height is not enlarged for the text or the bar
        // thickness.
        MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // barWidth stays 0 until the first size change, and onDraw lays out everything against it.
        barWidth = w - getPaddingRight() - getPaddingLeft();
    }

}

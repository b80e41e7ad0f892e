/*
 * Draws progress as a ring with a number in its centre, using fields from the parent class. The
 * ring has a background circle and a filled inner disc, and an arc starts at the top and sweeps
 * clockwise in proportion to progress over max. In the centre, the progress number is followed by
 * a smaller suffix character. Sizes and colours start with defaults and can be overridden from two
 * styleable sets in the constructor. onMeasure forces a fixed square size. setApplySkin makes the
 * ring and disc colours follow MyApplication.SKIN_MODE.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;

public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber
{
    private boolean applySkin = false;

    private int radius;
    private int smallTextSize;
    private boolean boldText = false;
    private final int lightRedColor = Color.parseColor("#0cff424a");
    private final int lightGrayColor = Color.parseColor("#0c2c242f");
    private final int darkRedColor = Color.parseColor("#422732");

    public RoundProgressBarWidthNumber(Context context,
                                       AttributeSet attrs)
    {
        super(context, attrs);
        // The default reach stroke is 2.5 times the unreach stroke, e.g. 4 px gives 10 px; the
        // attributes read below may override it.
        reachBarHeight = (int)(unreachBarHeight*2.5f);
        radius = dpToPx(30);
        smallTextSize = spToPx(8);


        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWidthNumber);
        radius = (int) ty.getDimension(0, radius);
        ty.recycle();

        TypedArray ty2 = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
        boldText = ty2.getBoolean(3,boldText);
        textSize = (int) ty2.getDimension(5, textSize);
        smallTextSize = (int) ty2.getDimension(6, smallTextSize);
        reachBarHeight = (int) ty2.getDimension(0, reachBarHeight);
        unreachBarHeight = (int) ty2.getDimension(8, unreachBarHeight);
        textColor = ty2.getColor(2,textColor);
        ty2.recycle();
        // onDraw sets the style again before each shape, so this only holds until the first draw.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);



    }
@Override
    public void setDefaultTextColor(int defaultTextColor){
    super.setDefaultTextColor(defaultTextColor);
}
    public RoundProgressBarWidthNumber(Context context)
    {
        this(context, null);
    }
    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        String text = getProgress()+"";
        paint.setTextSize(textSize);
        paint.setFakeBoldText(boldText);
        float textWidth = paint.measureText(text);
        // Half of descent plus ascent is negative, e.g. (8 + -30) / 2 = -11; subtracting it from
        // the centre y moves the baseline down so the glyphs sit vertically centred.
        float textHeight = (paint.descent() + paint.ascent()) / 2;

        paint.setTextSize(smallTextSize);
        String smallText = "分";
        float smallTextWidth = paint.measureText(smallText);
        float smallTextHeight = (paint.descent() + paint.ascent()) / 2;


        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());

        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(unreachColor);

        // Without skinning, the ring uses unreachColor, and the disc below keeps that same colour
        // because nothing changes it before the fill.
        if(applySkin){
            if(MyApplication.SKIN_MODE==1){
                paint.setColor(darkRedColor);
            }else {
                paint.setColor(unreachColor);
            }
        }

        paint.setStrokeWidth(unreachBarHeight);
        // The centre is at radius + 5, leaving a 5 px margin so the stroke isn't clipped at the
        // top-left.
        canvas.drawCircle(radius+5, radius+5, radius, paint);
        if(applySkin){
            if(MyApplication.SKIN_MODE==1){
                paint.setColor(lightGrayColor);
            }else {
                paint.setColor(lightRedColor);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(radius+5,radius+5, radius-3, paint);

        paint.setColor(reachColor);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(reachBarHeight);
        // Sweep = progress / max * 360 from -90 degrees (top). Example: 30 of 100 sweeps 108
        // degrees clockwise.
        canvas.drawArc(new RectF(5,5, radius*2+5, radius*2+5), -90, getProgress() * 1.0f / getMax() * 360, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Starts the number at radius - (textWidth + smallTextWidth) / 2 + 5, so the number and
        // suffix together sit centred on the ring.
        canvas.drawText(text, radius - textWidth / 2-smallTextWidth/2+5, radius -  textHeight+5, paint);

        paint.setTextSize(smallTextSize);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(textColor);
        // The suffix starts 2 px after the number's right edge and sits lower, offset by the
        // small-text centre and 7 px.
        canvas.drawText(smallText, radius + textWidth / 2 - smallTextWidth / 2+2+5, radius + smallTextHeight -  textHeight+7+5, paint);

        canvas.restore();
    }

    /**
     * Both dimensions get the same exact spec: vertical padding + 2 * radius + the thicker stroke.
     * Example: radius 90 px, stroke 10 px and no padding give a 190 x 190 view, whatever the
     * parent asks.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = Math.max(reachBarHeight,unreachBarHeight);
        int heightSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + radius * 2 + maxWidth, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec(getPaddingLeft() + getPaddingRight() + radius * 2 + maxWidth, MeasureSpec.EXACTLY);
        super.onMeasure(heightSpec, heightSpec);

    }

    /**
     * Redraws at once so the new colour choice shows without waiting for a progress change.
     */
    public void setApplySkin(boolean applySkin) {
        this.applySkin = applySkin;
        invalidate();
    }
}

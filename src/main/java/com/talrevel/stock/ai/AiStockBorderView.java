/*
 * Draws a fixed-size chart frame: a solid border around a 4 by 4 dashed grid, with three session
 * time labels set below it at the left edge, centre and right edge. The constructors read the
 * height from a styled attribute and call initPaints, which takes the width from the screen width
 * rather than from layout. onDraw then draws the grid and the labels. applySkin and setApplySkin
 * only swap the grid line colour between a light and a dark value, then redraw.
 */
package com.talrevel.stock.ai;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;

import skin.support.widget.SkinCompatSupportable;

/**
 * Its skin-support interface supplies applySkin, which this class implements to pick the grid
 * colour.
 */
public class AiStockBorderView extends View implements SkinCompatSupportable {

    private int gridColor = Color.parseColor("#eeeeee");
    /**
     * Grid colour used only when skinning is enabled and MyApplication.SKIN_MODE is 1.
     */
    private int darkGridColor = Color.parseColor("#0D0D0D");
    private int textColor = Color.parseColor("#666666");

    private Paint linePaint;
    private Paint textPaint;

    private String[] timeLabels = {"09:30","11:30/13:00","15:00"};

    private int width;
    private int height;

    private DashPathEffect dashEffect;

    /**
     * Off by default, so applySkin keeps the light grid colour until setApplySkin(true) is called.
     */
    private boolean skinEnabled = false;

    private Path gridPath;


    public AiStockBorderView(Context context) {
        this(context, null);
    }

    public AiStockBorderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiStockBorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute index 0 is read as the grid height, in pixels, with 179 px as the default. The
        // TypedArray is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AiStockView, defStyleAttr, R.style.Widget_Design_TabLayout);
        height = typedArray.getDimensionPixelSize(0, 179);
        typedArray.recycle();

        initPaints(context);
    }

    private void drawGrid(Canvas canvas) {
        linePaint.setStyle(Paint.Style.STROKE);
        // The dash effect set below stays on linePaint after each draw, so it is cleared here to
        // keep the border solid on every redraw.
        linePaint.setPathEffect(null);

        canvas.drawRect(0,0,width,height, linePaint);

        linePaint.setPathEffect(dashEffect);

        // Integer division, so with a width of 338 each step is 84 and the lines sit at 84, 168
        // and 252. The 2 leftover pixels widen the last column.
        final int vStep = width / 4, hStep = height / 4;

        gridPath.reset();

        for (int i = 1; i < 4; i++) {
           gridPath.moveTo(vStep * i, 0);
            gridPath.lineTo(vStep * i, height);
           gridPath.moveTo(0, hStep * i);
           gridPath.lineTo(width, hStep * i);
        }

        canvas.drawPath(gridPath, linePaint);
    }

    private void drawTimeLabels(Canvas canvas) {
       // The labels sit below the grid: the baseline is the grid height, plus the second value
       // ViewDrawUtils.measureText returns for the first label at 9sp, plus a 4dp gap.
       float baseY = height + ViewDrawUtils.measureText(timeLabels[0], ViewDrawUtils.spToPx(9,this),textPaint)[1] + ViewDrawUtils.dpToPx(4, this);

        canvas.drawText(timeLabels[0], 0, baseY, textPaint);
        // The middle label is centred: with a width of 336 and a label 60 wide, x = 168 - 30 =
        // 138. The last label is right-aligned by subtracting its full width.
        canvas.drawText(timeLabels[1], width/2 -textPaint.measureText(timeLabels[1])/2, baseY, textPaint);
        canvas.drawText(timeLabels[2], width - textPaint.measureText(timeLabels[2]), baseY, textPaint);
    }

    private  void initPaints(Context context) {
        // The width is the screen width minus 12dp on each side, fixed once here, so it does not
        // follow the size the layout gives the view.
        width = AppEnvironment.screenWidth - AppEnvironment.dpToPx(12, context) * 2;

        linePaint = new Paint();
        linePaint.setColor(gridColor);
        linePaint.setStrokeWidth(1);
        linePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(ViewDrawUtils.spToPx(9, this));

        // Dashes are 6 px on and 7 px off, with no phase offset.
        dashEffect = new DashPathEffect(new float[]{6,7},0);

        gridPath = new Path();
    }

    @Override
    public void applySkin() {
        if (skinEnabled) {
            if (MyApplication.SKIN_MODE == 1) {
                 linePaint.setColor(darkGridColor);
            } else {
                linePaint.setColor(gridColor);
            }
        } else {
            linePaint.setColor(gridColor);
        }

        // invalidate is needed for the new colour to show, since it is only read in onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // No paint flags are cleared, and anti-aliasing and bitmap filtering are forced on for
        // everything drawn this pass.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        drawGrid(canvas);
        drawTimeLabels(canvas);
    }

    public void setApplySkin(boolean applySkin) {
        skinEnabled = applySkin;
        applySkin();
    }
}

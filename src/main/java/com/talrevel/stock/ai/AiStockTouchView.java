/*
 * Draws a crosshair over an AiStockView: while touching2 is set, onDraw draws a horizontal line at
 * touchY2 and a vertical line at touchX2 with a translucent grey paint. The constructors set the
 * crosshair bounds from the screen width minus 15dp on each side and a fixed 180dp height.
 */
package com.talrevel.stock.ai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.talrevel.stock.data.entity.QuantLinkTimeData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;

public class AiStockTouchView extends AiStockView {

    private final int crosshairColor = Color.parseColor("#B28997A5");

    private int viewWidth, viewHeight;

    /**
     * Crosshair position: touchX2 places the vertical line and touchY2 the horizontal one.
     */
    private float touchX2, touchY2;

    private QuantLinkTimeData data2;

    private Paint crosshairPaint,  gridPaint2, labelPaint;

    private boolean touching2 = false;

    private int markerSize;

    public AiStockTouchView(Context context) {
        super(context);
        initPaints(context);
    }

    public AiStockTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private int timeToX(float timeDays) {
        // Passes timeDays over 240 through CommonUtils.divide and multiply against viewWidth, with
        // 4 as the last argument, then truncates the result to an int.
        return (int) CommonUtils.multiply(CommonUtils.divide(timeDays, 240.0), viewWidth, 4);
    }

    private void initPaints(Context context) {
        viewWidth = AppEnvironment.screenWidth - AppEnvironment.dpToPx(15, context) * 2;
        viewHeight = ViewDrawUtils.dpToPx(180, this);

        initCrosshairPaint();
    }

    private void updateTouch(float x, float y) {
        // Only the x coordinate is stored, and it positions the vertical line in onDraw.
        touchX2 = x;
    }

    private void initCrosshairPaint() {
        crosshairPaint = new Paint();
        crosshairPaint.setColor(crosshairColor);
        crosshairPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the parent AiStockView drawing is not run for this view,
        // and nothing is drawn while touching2 is false.
        if (touching2) {
            canvas.drawLine(0, touchY2, viewWidth, touchY2, crosshairPaint);
            canvas.drawLine(touchX2, 1, touchX2, viewHeight, crosshairPaint);
        }
    }

    @Override
    public void setData(QuantLinkTimeData currentStockData) {
        // Only stores the data; no redraw is requested here.
        data2 = currentStockData;
    }
}

/*
 * Static helpers for the chart views: dp and sp to pixel conversion through the view's display
 * metrics, a dashed line drawer, and text measurement that also sets the paint's text size.
 */
package com.talrevel.stock.ai;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.talrevel.stock.tool.CommonUtils;

public class ViewDrawUtils {
    /**
     * Not assigned here; while it is null, pxToDp returns its input unchanged.
     */
    private static DisplayMetrics displayMetrics;

    public static float pxToDp(float px) {
        if (displayMetrics == null) {
            return px;
        } else {
            return px / displayMetrics.density;
        }
    }

    /**
     * Truncates toward zero: 1 dp at density 2.625 gives 2 px.
     */
    public static int dpToPx(int dpVal, View view) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, view.getResources().getDisplayMetrics());
    }

    /**
     * Like dpToPx, but also scaled by the user's font size setting before truncation.
     */
    public static int spToPx(int spVal, View view) {
        //SP和PX的转换
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, view.getResources().getDisplayMetrics());
    }

    public static void drawDashedLine(float startX, float startY, float endX, float endY, Canvas canvas,
                                      int color, View view) {
        // Builds a new Paint and Path on every call; dashes are 5 px on and 5 px off, starting 5
        // px into the pattern.
        Paint mPaint = new Paint();

        mPaint.setStyle(Paint.Style.STROKE);

        mPaint.setStrokeWidth(dpToPx(1, view));
        mPaint.setColor(color);

        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);

        //这里设置虚线
        mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 5));
        canvas.drawPath(path, mPaint);
    }

    /**
     * @return [总宽度／半高度]
     */
    public static float[] measureText(String text, float textSize, Paint mPaint) {

        // Sets the paint's text size, and the size stays on the caller's paint; text that
        // isTextEmpty reports as empty returns zeros and leaves the paint alone. The second value
        // is half of descent minus ascent.
        if (CommonUtils.isTextEmpty(text)) {
            return new float[]{0, 0};
        } else {
            mPaint.setTextSize(textSize);
            return new float[]{mPaint.measureText(text), (mPaint.descent() - mPaint.ascent()) / 2};
        }
    }

    /**
     * A quarter of the line height at the given size; it also changes the paint's text size.
     */
    private float getQuarterTextHeight(float textSize, Paint mPaint) {
        mPaint.setTextSize(textSize);
        return (mPaint.descent() - mPaint.ascent()) / 4;
    }
}

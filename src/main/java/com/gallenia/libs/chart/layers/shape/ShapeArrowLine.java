/*
 * Draws a ShapeSegLine segment, then adds a filled triangular head at the stop point that points
 * away from the anchor. The head scales with mSelectedRadius: its base extends one radius to each
 * side of the stop point, perpendicular to the line, and its tip lies three radii beyond the stop
 * point.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 带箭头的线段
 */
public class ShapeArrowLine extends ShapeSegLine {

    private Path mArrowPath = new Path();

    public ShapeArrowLine(Context context) {
        super(context);
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        super.drawShape(canvas, paint);

        float distance = Double.valueOf(
                Math.sqrt((mPointStop.y - mPointAnchor.y) * (mPointStop.y - mPointAnchor.y) + (mPointStop.x - mPointAnchor.x) * (mPointStop.x - mPointAnchor.x))).floatValue();
        float angle = 0;
        // acos only returns 0..π. When the stop point is lower on screen (larger y), the angle
        // becomes 2π - angle, so it is measured with y pointing up. Example: anchor (0,0) and stop
        // (0,10) give π/2, which becomes 3π/2.
        angle = Double.valueOf(Math.acos((mPointStop.x - mPointAnchor.x) / distance)).floatValue();
        if (mPointStop.y > mPointAnchor.y) {
            angle = Double.valueOf(Math.PI * 2 - angle).floatValue();
        }
        // The base corners are at ±r·(sin, cos) from the stop point, which is perpendicular to the
        // screen direction (cos, -sin).
        final float pointInnerX1 = Double.valueOf(mPointStop.x - mSelectedRadius * Math.sin(angle)).floatValue();
        final float pointInnerY1 = Double.valueOf(mPointStop.y - mSelectedRadius * Math.cos(angle)).floatValue();
        final float pointInnerX2 = Double.valueOf(mPointStop.x + mSelectedRadius * Math.sin(angle)).floatValue();
        final float pointInnerY2 = Double.valueOf(mPointStop.y + mSelectedRadius * Math.cos(angle)).floatValue();
        // Here sin is subtracted because screen y grows downward. With the 3π/2 example, the tip
        // lands at y + 3r, below the stop point and away from the anchor.
        final float pointStopX = Double.valueOf(mPointStop.x + 3 * mSelectedRadius * Math.cos(angle)).floatValue();
        final float pointStopY = Double.valueOf(mPointStop.y - 3 * mSelectedRadius * Math.sin(angle)).floatValue();

        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(mStrokeColor);
        // FILL style makes the triangle solid instead of outlined.
        paint.setStyle(Paint.Style.FILL);
        mArrowPath.reset();
        mArrowPath.moveTo(pointInnerX1, pointInnerY1);
        mArrowPath.lineTo(pointInnerX2, pointInnerY2);
        mArrowPath.lineTo(pointStopX, pointStopY);
        mArrowPath.lineTo(pointInnerX1, pointInnerY1);
        canvas.drawPath(mArrowPath, paint);
        mArrowPath.close();
    }
}

/*
 * Draws a straight segment from mPointAnchor to mPointStop. Setting the anchor places the stop
 * mLineLength away at mLineAngle; after that, either end can be dragged on its own or both can be
 * moved together. Hit testing and the selected highlight both use the line path between the two
 * points.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.gallenia.libs.utils.MetricsUtils;

import java.util.List;

public class ShapeSegLine extends ShapeImpl {

    protected float mLineLength = 20;

    /**
     * The angle is in radians; the default π/6 is 30 degrees.
     */
    private double mLineAngle = Math.PI / 6;

    protected Path mLinePath = new Path();

    protected PointF mPointStop = new PointF();

    public ShapeSegLine(Context context) {
        super(context);

        // The default of 20 is replaced by a density-scaled 50dp.
        mLineLength = MetricsUtils.dip2px(context, 50);
    }

    @Override
    protected void updatePointsList(List<PointF> it) {
        if (it.size() == 0) {
            it.add(mPointAnchor);
            it.add(mPointStop);
        }
    }

    @Override
    public float getSelectedTop() {
        return 0;
    }

    @Override
    public float getSelectedLeft() {
        return 0;
    }

    @Override
    public float getSelectedRight() {
        return 0;
    }

    @Override
    public float getSelectedBottom() {
        return 0;
    }

    @Override
    public boolean containsXY(float x, float y) {
        return checkTouchXYInPath(mPointAnchor.x, mPointAnchor.y, mPointStop.x, mPointStop.y, x, y);
    }

    @Override
    protected void drawSelectedArea(Canvas canvas, Paint paint) {
        paint.setColor(mSelectedStrokeColor);
        paint.setStrokeWidth(mSelectedStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(mSelectedAreaEffect);
        updateLinePath(mLinePath, mPointAnchor.x, mPointAnchor.y, mPointStop.x, mPointStop.y);
        canvas.drawPath(mLinePath, paint);
        paint.setPathEffect(null);
        mLinePath.close();
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        if (mStrokeEffect != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(mStrokeEffect);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(mStrokeColor);

        canvas.drawLine(mPointAnchor.x, mPointAnchor.y, mPointStop.x, mPointStop.y, paint);
        // The effect is cleared right after the line, so later users of the shared paint start
        // without it.
        paint.setPathEffect(null);

        if (this.isSelected()) {
            drawPoint(canvas, paint, mPointAnchor);
            drawPoint(canvas, paint, mPointStop);
        }
    }

    @Override
    public boolean onHandleDragCheck(float x, float y) {
        boolean res = false;
        // The anchor is tested first; a miss clears mCurrPoint so no handle drag follows.
        if (checkTouchXYInPoint(mPointAnchor, x, y)) {
            mCurrPoint = mPointAnchor;
            res = true;
        } else if (checkTouchXYInPoint(mPointStop, x, y)) {
            mCurrPoint = mPointStop;
            res = true;
        } else {
            mCurrPoint = null;
            res = false;
        }
        return res;
    }

    @Override
    public void onShapeDragging(float dx, float dy) {
        super.onShapeDragging(dx, dy);
        // The stop gets the same delta as the base drag, so the segment keeps its length and
        // angle.
        mPointStop.x += dx;
        mPointStop.y += dy;
    }

    public void setLineAngle(double lineAngle) {
        mLineAngle = lineAngle;
    }

    public void setLineLength(float lineLength) {
        mLineLength = lineLength;
    }

    @Override
    protected void setAnchorX(float x) {
        super.setAnchorX(x);
        // The stop x is the anchor x plus length × cos(angle); e.g. 50px at π/6 gives a dx of
        // about 43.3.
        mPointStop.x = Double.valueOf(x + mLineLength * Math.cos(mLineAngle)).floatValue();
    }

    @Override
    protected void setAnchorY(float y) {
        super.setAnchorY(y);
        // Screen y grows downward, so subtracting length × sin(angle) makes a positive angle point
        // up; each axis is set separately, so both setAnchorX and setAnchorY must run to place the
        // stop fully.
        mPointStop.y = Double.valueOf(y - mLineLength * Math.sin(mLineAngle)).floatValue();
    }
}

/*
 * Extends a ShapeSegLine segment with two dashed rays that follow its slope: one from the stop
 * point to the right bound mRight, one from the anchor to the left bound mLeft. The slope comes
 * from the screen differences vpt in x and hpt in y, with hpt flipped so that up is positive. A
 * vertical segment (vpt 0) gets no rays; it falls back to the plain segment for hit testing and
 * draws no selection outline here. Hit testing checks the whole bound-to-bound line first, then
 * the segment's own test.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

/**
 * 双射线：在线段两端分别向左右边界延伸出虚线射线
 */
public class ShapeDoubleRayLine extends ShapeSegLine {

    /**
     * Dashes of 5 on and 5 off, with a phase of 1.
     */
    protected PathEffect mLineEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);

    public ShapeDoubleRayLine(Context context) {
        super(context);
    }

    @Override
    public boolean containsXY(float x, float y) {
        //判断触点是否在左右延伸的射线上
        float vpt = mPointStop.x - mPointAnchor.x;
        // Anchor minus stop, so hpt is positive when the stop point is higher on screen.
        float hpt = mPointAnchor.y - mPointStop.y;
        // A vertical segment would divide by zero in hpt / vpt.
        if (vpt == 0) { //是上下延伸的
            return super.containsXY(x, y);
        }
        //根据第二个点，计算右边缘（左右边界为屏幕边界）和y坐标
        float radian = Double.valueOf(Math.atan(hpt / vpt)).floatValue();
        // tan(atan(s)) gives back the slope s = hpt/vpt. Example: anchor (100,200), stop
        // (200,150), mLeft 0 and mRight 400 give s = 0.5, yRight = 150 − 100 = 50 and yLeft = 200
        // + 50 = 250. That is one straight line through both points.
        float yOffsetRight = Double.valueOf(Math.tan(radian) * (mRight - mPointStop.x)).floatValue();
        float xRight = mRight;
        float yRight = mPointStop.y - yOffsetRight;
        //根据第一个点，计算左边缘（左右边界为屏幕边界）及Y坐标
        float yOffsetLeft = Double.valueOf(Math.tan(radian) * (mPointAnchor.x - mLeft)).floatValue();
        float xLeft = mLeft;
        float yLeft = mPointAnchor.y + yOffsetLeft;
        // The full line from left bound to right bound is tested before the segment itself.
        if (checkTouchXYInPath(xLeft, yLeft, xRight, yRight, x, y)) {
            return true;
        }
        return super.containsXY(x, y);
    }

    @Override
    protected void drawSelectedArea(Canvas canvas, Paint paint) {
        float vpt = mPointStop.x - mPointAnchor.x;
        float hpt = mPointAnchor.y - mPointStop.y;
        // A vertical segment returns before any paint is set, so nothing is outlined here.
        if (vpt == 0) { //是上下延伸的
            return;
        }
        float radian = Double.valueOf(Math.atan(hpt / vpt)).floatValue();
        paint.setColor(mSelectedStrokeColor);
        paint.setStrokeWidth(mSelectedStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(mSelectedAreaEffect);
        //根据第二个点，计算右边缘（左右边界为屏幕边界）和y坐标
        float yOffsetRight = Double.valueOf(Math.tan(radian) * (mRight - mPointStop.x)).floatValue();
        float xRight = mRight;
        float yRight = mPointStop.y - yOffsetRight;
        //根据第一个点，计算左边缘（左右边界为屏幕边界）及Y坐标
        float yOffsetLeft = Double.valueOf(Math.tan(radian) * (mPointAnchor.x - mLeft)).floatValue();
        float xLeft = mLeft;
        float yLeft = mPointAnchor.y + yOffsetLeft;
        // The selection outline follows the full bound-to-bound line and reuses mLinePath.
        updateLinePath(mLinePath, xLeft, yLeft, xRight, yRight);
        canvas.drawPath(mLinePath, paint);
        paint.setPathEffect(null);
        mLinePath.close();
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        // The segment is drawn by the superclass first; the rays are added on top.
        super.drawShape(canvas, paint);
        //1.根据两点坐标及线型，计算射线坐标
        float vpt = mPointStop.x - mPointAnchor.x;
        float hpt = mPointAnchor.y - mPointStop.y;
        if (vpt == 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(mLineEffect);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(mStrokeColor);
        // mLinePath is shared with the selection drawing, so it is cleared before the rays are
        // built.
        mLinePath.reset();
        float radian = Double.valueOf(Math.atan(hpt / vpt)).floatValue();
        //2.绘制射线
        float yOffsetRight = Double.valueOf(Math.tan(radian) * (mRight - mPointStop.x)).floatValue();
        float xRight = mRight;
        float yRight = mPointStop.y;
        // The right ray starts at the stop point and climbs by yOffsetRight over the distance to
        // mRight.
        mLinePath.moveTo(mPointStop.x, yRight);
        mLinePath.lineTo(xRight, yRight - yOffsetRight);
        float yOffsetLeft = Double.valueOf(Math.tan(radian) * (mPointAnchor.x - mLeft)).floatValue();
        float xLeft = mLeft;
        float yLeft = mPointAnchor.y;
        // The left ray starts at the anchor and drops by yOffsetLeft toward mLeft, mirroring the
        // right ray.
        mLinePath.moveTo(mPointAnchor.x, yLeft);
        mLinePath.lineTo(xLeft, yLeft + yOffsetLeft);
        canvas.drawPath(mLinePath, paint);
        mLinePath.close();
        // The path effect is cleared so the dashes do not carry over to later drawing with this
        // paint.
        paint.setPathEffect(null);
    }
}

/*
 * Draws a circle from two opposite points: mPointAnchor and mPointStop are the ends of a diameter,
 * their midpoint is the centre and half their distance is the radius. Setting the anchor puts the
 * stop point mRadius·√2 further along both axes, so the initial radius is mRadius. Dragging a
 * handle resizes the circle around a fixed centre, while dragging the shape moves both points.
 * Border and fill are drawn as two passes over the same circle.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.gallenia.libs.utils.MetricsUtils;

import java.util.List;

/**
 * 绘制圆形
 */
public class ShapeCircle extends ShapeImpl {
    protected int mBorderColor = Color.GRAY;
    protected float mBorderWidth = 1;
    protected float mRadius = 25;
    protected PointF mPointStop = new PointF();

    public ShapeCircle(Context context) { //控件分辨率适配
        super(context);
        // Defaults are converted from dip to px once here; the setters store their values as
        // given.
        mBorderWidth = MetricsUtils.dip2px(context, mBorderWidth);
        mRadius = MetricsUtils.dip2px(context, mRadius);
    }

    /**
     * Half the anchor–stop distance, which is the radius because the two points are ends of a
     * diameter.
     */
    private float getRadius() {
        float distance = Double.valueOf(
                Math.sqrt((mPointStop.y - mPointAnchor.y) * (mPointStop.y - mPointAnchor.y) + (mPointStop.x - mPointAnchor.x) * (mPointStop.x - mPointAnchor.x)) / 2).floatValue();
        return distance;
    }

    @Override
    public boolean containsXY(float x, float y) {
        float r = getRadius();
        // anchor + r/√2 on each axis equals the midpoint only while the stop point sits on the 45°
        // diagonal from the anchor. setAnchorX/Y and the drag methods here keep it there. Example:
        // an offset of (d, d) gives r = d/√2, so r/√2 = d/2.
        float centerX = Double.valueOf(mPointAnchor.x + r / Math.sqrt(2)).floatValue();
        float centerY = Double.valueOf(mPointAnchor.y + r / Math.sqrt(2)).floatValue();
        float distance = Double.valueOf(
                Math.sqrt(Math.pow((x - centerX), 2) + Math.pow((y - centerY), 2))).floatValue();
        // The touch range widens the hit circle beyond the drawn edge.
        if (distance <= r + getTouchRange()) {
            return true;
        }
        return false;
    }

    @Override
    protected void drawSelectedArea(Canvas canvas, Paint paint) {
        paint.setColor(mSelectedStrokeColor);
        paint.setStrokeWidth(mSelectedStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(mSelectedAreaEffect);
        float r = getRadius();
        // The selection ring sits mSelectedRadius outside the circle.
        canvas.drawCircle((mPointAnchor.x + mPointStop.x) / 2, (mPointAnchor.y + mPointStop.y) / 2, r + mSelectedRadius, paint);
        paint.setPathEffect(null);
    }

    @Override
    public void drawShape(final Canvas canvas, final Paint paint) {
        // The border is stroked first with the stroke effect; then the effect is cleared and the
        // same circle is filled.
        paint.setPathEffect(mStrokeEffect);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mBorderWidth);
        paint.setColor(mBorderColor);
        float centerX = (mPointAnchor.x + mPointStop.x) / 2;
        float centerY = (mPointAnchor.y + mPointStop.y) / 2;
        float r = getRadius();
        canvas.drawCircle(centerX, centerY, r, paint);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mFillColor);
        canvas.drawCircle(centerX, centerY, r, paint);
        // Handles are shown at both diameter ends only while selected.
        if (this.isSelected()) {
            drawPoint(canvas, paint, mPointAnchor);
            drawPoint(canvas, paint, mPointStop);
        }
    }

    @Override
    protected void updatePointsList(List<PointF> pointList) {
        if (pointList.size() == 0) {
            pointList.add(mPointAnchor);
            pointList.add(mPointStop);
        }
    }

    @Override
    public boolean onHandleDragCheck(float x, float y) {
        // The anchor is checked first, so where the two handles overlap the anchor is grabbed.
        if (checkTouchXYInPoint(mPointAnchor, x, y)) { //准确处理点
            mCurrPoint = mPointAnchor;
            return true;
        }
        if (checkTouchXYInPoint(mPointStop, x, y)) {
            mCurrPoint = mPointStop;
            return true;
        }
        // Clearing the current point makes onHandleDragging ignore moves that did not start on a
        // handle.
        mCurrPoint = null;
        return false;
    }

    @Override
    public void onHandleDragging(float offsetLen, float offsetWid) {
        if (mCurrPoint != null) {
            // This is where the grabbed handle would move to. Only its distance from the centre is
            // used as the new radius.
            float moveX = mCurrPoint.x + offsetLen;
            float moveY = mCurrPoint.y + offsetWid;
            float preCenterX = (mPointAnchor.x + mPointStop.x) / 2;
            float preCenterY = (mPointAnchor.y + mPointStop.y) / 2;
            float preR = getRadius();
            //以拖动点到圆心的距离作为新的半径
            float distance = Double
                    .valueOf(Math.sqrt((moveX - preCenterX) * (moveX - preCenterX) + (moveY - preCenterY) * (moveY - preCenterY))).floatValue();
            // Diameters reaching half the height or more are rejected and the drag is ignored.
            // Otherwise each point moves δ/√2 on both axes, where δ is the radius change. Example:
            // a radius going from 20 to 30 moves each point about 7.07 outward, and the centre
            // stays put.
            if (distance < (mBottom - mTop) / 2) {//不能出边界
                mPointStop.x += (distance - preR) / Math.sqrt(2);
                mPointStop.y += (distance - preR) / Math.sqrt(2);
                mPointAnchor.x -= (distance - preR) / Math.sqrt(2);
                mPointAnchor.y -= (distance - preR) / Math.sqrt(2);
            }
        }
    }

    @Override
    public void onShapeDragging(float offsetLen, float offsetWid) { //update points : 补充基类点坐标的更新
        super.onShapeDragging(offsetLen, offsetWid);
        // The stop point gets the same offset as the anchor, so the size and the diagonal are
        // kept.
        mPointStop.x += offsetLen;
        mPointStop.y += offsetWid;
    }

    @Override
    public float getSelectedBottom() {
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
    public float getSelectedTop() {
        return 0;
    }

    @Override
    protected void setAnchorX(float x) {
        super.setAnchorX(x);
        // A stop point placed R√2 right of and below the anchor gives a diameter of 2R.
        mPointStop.x = Double.valueOf(x + mRadius * Math.sqrt(2)).floatValue();
    }

    @Override
    protected void setAnchorY(float y) {
        super.setAnchorY(y);
        mPointStop.y = Double.valueOf(y + mRadius * Math.sqrt(2)).floatValue();
    }

    public void setBorderColor(int borderColor) {
        this.mBorderColor = borderColor;
    }

    /**
     * The value is used as-is, without the dip conversion the constructor applies.
     */
    public void setBorderWidth(float borderWidth) {
        this.mBorderWidth = borderWidth;
    }

    public void setRadius(float radius) {
        // This only affects later setAnchorX/Y calls; the current size comes from the two points.
        this.mRadius = radius;
    }
}

/*
 * Draws a resizable rounded rectangle between two corner points: mPointAnchor at the top-left and
 * mPointStop at the bottom-right. Setting the anchor places the stop corner mRectWidth and
 * mRectHeight away. Dragging a handle moves one corner, and dragging the shape moves both.
 * Drawing, selection bounds and hit testing all read the same two corners, so they stay in step
 * after every drag.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.gallenia.libs.utils.MetricsUtils;

import java.util.List;

public class ShapeRect extends ShapeImpl {

    protected float mBorderRadius = 0;

    protected float mBorderWidth = 1;

    protected int mBorderColor = Color.GRAY;

    /*default rect width/height*/
    protected float mRectWidth = 10;

    protected float mRectHeight = 10;

    private PointF mPointStop = new PointF();

    public ShapeRect(Context context) {
        super(context);

        // The field defaults are raw pixels; the constructor replaces them with density-scaled
        // values, giving a 1dp border and a 40dp by 40dp starting rectangle.
        mBorderWidth = MetricsUtils.dip2px(context, 1);
        mRectWidth = MetricsUtils.dip2px(context, 40);
        mRectHeight = MetricsUtils.dip2px(context, 40);
    }

    @Override
    protected void updatePointsList(List<PointF> it) {
        // Only an empty list is filled, so repeated calls never add the corners twice; the list
        // holds these same PointF objects, so later moves show through it.
        if (it.size() == 0) {
            it.add(mPointAnchor);
            it.add(mPointStop);
        }
    }

    @Override
    public float getSelectedTop() {
        // Selection bounds are the two corners pushed outward by mSelectedRadius on every side.
        return mPointAnchor.y - mSelectedRadius;
    }

    @Override
    public float getSelectedLeft() {
        return mPointAnchor.x - mSelectedRadius;
    }

    @Override
    public float getSelectedRight() {
        return mPointStop.x + mSelectedRadius;
    }

    @Override
    public float getSelectedBottom() {
        return mPointStop.y + mSelectedRadius;
    }

    @Override
    public boolean containsXY(float x, float y) {
        // The hit box is the selection box grown by mExtraTouchRange; points on the edge count as
        // inside.
        float left = getSelectedLeft() - mExtraTouchRange;
        float top = getSelectedTop() - mExtraTouchRange;
        float right = getSelectedRight() + mExtraTouchRange;
        float bottom = getSelectedBottom() + mExtraTouchRange;
        return (x >= left && x <= right) && (y >= top && y <= bottom);
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        // The border is drawn first with the stroke effect; the effect is then cleared so the fill
        // pass over the same rect is solid. The paint is shared, so every setting used is set
        // again here.
        paint.setPathEffect(mStrokeEffect);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mBorderWidth);
        paint.setColor(mBorderColor);

        RectF rect = new RectF(mPointAnchor.x, mPointAnchor.y, mPointStop.x, mPointStop.y);
        canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, paint);

        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mFillColor);
        canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, paint);

        if (isSelected()) {
            drawPoint(canvas, paint, mPointAnchor);
            drawPoint(canvas, paint, mPointStop);
        }
    }

    @Override
    public boolean onHandleDragCheck(float x, float y) {
        boolean res = false;
        // The anchor is tested first, so when both corners are under the touch the anchor wins; a
        // miss clears mCurrPoint.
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
    public void onHandleDragging(float dx, float dy) {
        // A rectangle that is already empty or inverted is not resized at all.
        float w = mPointStop.x - mPointAnchor.x;
        float h = mPointStop.y - mPointAnchor.y;
        if (w <= 0 || h <= 0) {
            return;
        }
        // The corners are saved before the base drag. If the width or height does not stay
        // positive, both corners are restored; e.g. anchor (0,0), stop (40,40) and a drag leaving
        // anchor x at 45 gives width -5 and is undone.
        float anchorX = mPointAnchor.x;
        float anchorY = mPointAnchor.y;
        float stopX = mPointStop.x;
        float stopY = mPointStop.y;
        super.onHandleDragging(dx, dy);
        if (mPointStop.x - mPointAnchor.x <= 0 || mPointStop.y - mPointAnchor.y <= 0) {
            mPointAnchor.set(anchorX, anchorY);
            mPointStop.set(stopX, stopY);
        }
    }

    @Override
    public void onShapeDragging(float dx, float dy) {
        super.onShapeDragging(dx, dy);

        // The stop corner gets the same delta as the base drag, so the rectangle keeps its size
        // while moving.
        mPointStop.x += dx;
        mPointStop.y += dy;
    }

    @Override
    protected void setAnchorX(float x) {
        super.setAnchorX(x);
        // The stop corner follows the anchor at the current width, so setRectWidth or
        // setRectHeight only take effect on the next anchor set.
        mPointStop.x = x + mRectWidth;
    }

    @Override
    protected void setAnchorY(float y) {
        super.setAnchorY(y);
        mPointStop.y = y + mRectHeight;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setBorderRadius(float borderRadius) {
        mBorderRadius = borderRadius;
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
    }

    public void setRectHeight(float rectHeight) {
        mRectHeight = rectHeight;
    }

    public void setRectWidth(float rectWidth) {
        mRectWidth = rectWidth;
    }
}

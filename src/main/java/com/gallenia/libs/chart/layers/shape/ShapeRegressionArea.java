/*
 * Adds two parallel bound lines to the regression line. After the base class fits its line over
 * the chosen positions, this finds the bar whose high lies farthest above the fit and the bar
 * whose low lies farthest below it. It then draws a line with the same slope through each. Both
 * extra lines are also hit targets, using endpoints kept in mRectUpLine and mRectDownLine from
 * selected draws.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.gallenia.libs.chart.layers.AtomImpl;

/**
 * 回归线近似面积
 */

public class ShapeRegressionArea extends ShapeRegressionLine {

    private RectF mRectUpLine = new RectF();

    private RectF mRectDownLine = new RectF();

    private Path mTouchPath = new Path();

    public ShapeRegressionArea(Context context) {
        super(context);
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        // The base draw must run first, because it sets the mSlope and mIntercept used below.
        super.drawShape(canvas, paint);

        if (this.mTargetLayer == null) return;

        int startPos = mTargetLayer.x2Pos(getStartPoint().x);
        int endPos = mTargetLayer.x2Pos(getEndPoint().x);

        int count = endPos - startPos + 1;

        if (count <= 0) return;

        float maxOffset = -Float.MAX_VALUE;
        float minOffset = Float.MAX_VALUE;
        int maxOffsetPos = -1;
        int minOffsetPos = -1;

        int offset = this.mTargetLayer.getStartPos();

        // This uses the same index origin as the fit, with i equal to 0 at startPos, so regPos is
        // the fitted value at that position; the loop stops at the first missing item.
        for (int i = 0; i < count; i++) {
            int pos = i + startPos;
            int realPos = pos + offset;
            AtomImpl item = null;

            if (realPos >= 0 && realPos < this.mTargetLayer.getValueCount()) {
                item = (AtomImpl) this.mTargetLayer.getValue(realPos);
            }

            if (item == null) break;

            float regPos = mSlope * i + mIntercept;
            // t1 is how far the high sits from the line and t2 how far the low sits from it
            // (negative when below). Only strict improvements replace a stored position, so on a
            // tie the earliest position is kept.
            float t1 = item.getMaxValue() - regPos;
            float t2 = item.getMinValue() - regPos;
            if (t1 > maxOffset) {
                maxOffset = t1;
                maxOffsetPos = pos;
            }
            if (t2 < minOffset) {
                minOffset = t2;
                minOffsetPos = pos;
            }
        }

        // A position of -1 means no item was read, so that bound line is skipped.
        if (minOffsetPos != -1) {
            AtomImpl item = (AtomImpl) this.mTargetLayer.getValue(minOffsetPos + offset);
            drawLineThroughPos(canvas, paint, minOffsetPos, item.getMinValue(), mRectDownLine);
        }
        if (maxOffsetPos != -1) {
            AtomImpl item = (AtomImpl) this.mTargetLayer.getValue(maxOffsetPos + offset);
            drawLineThroughPos(canvas, paint, maxOffsetPos, item.getMaxValue(), mRectUpLine);
        }
    }

    @Override
    public boolean containsXY(float x, float y) {
        boolean ret = super.containsXY(x, y);
        if (ret) return true;
        // These rects hold line endpoints, not boxes, and are only filled in during a selected
        // draw.
        ret = checkTouchXYInPath(mRectDownLine.left, mRectDownLine.top,
                mRectDownLine.right, mRectDownLine.bottom, x, y);
        if (ret) return ret;
        ret = checkTouchXYInPath(mRectUpLine.left, mRectUpLine.top,
                mRectUpLine.right, mRectUpLine.bottom, x, y);
        return ret;
    }

    /**
     * Draws the line of slope mSlope through value y at pos, from startPos to endPos; e.g. slope 2
     * with y 10 at pos 5 and startPos 3 gives a start value of 10 + 2 × (3 − 5) = 6.
     */
    private void drawLineThroughPos(Canvas canvas, Paint paint, int pos, float y, RectF rect) {
        int startPos = mTargetLayer.x2Pos(getStartPoint().x);
        int endPos = mTargetLayer.x2Pos(getEndPoint().x);

        float xStart = mTargetLayer.pos2X(startPos);
        float yStart = mTargetLayer.value2Y(y + mSlope * (startPos - pos));

        float xEnd = mTargetLayer.pos2X(endPos);
        float yEnd = mTargetLayer.value2Y(y + mSlope * (endPos - pos));

        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(mStrokeColor);

        if (mStrokeEffect != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(mStrokeEffect);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }

        canvas.drawLine(xStart, yStart, xEnd, yEnd, paint);
        paint.setPathEffect(null);

        if (this.isSelected()) {
            // Endpoints are stored for containsXY only here, alongside the highlighted touch path.
            rect.set(xStart, yStart, xEnd, yEnd);

            updateLinePath(mTouchPath, xStart, yStart, xEnd, yEnd);
            paint.setColor(mSelectedStrokeColor);
            paint.setStrokeWidth(mSelectedStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(mSelectedAreaEffect);
            canvas.drawPath(mTouchPath, paint);
            paint.setPathEffect(null);
        }
    }
}

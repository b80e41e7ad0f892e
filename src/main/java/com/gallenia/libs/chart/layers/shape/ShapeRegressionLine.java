/*
 * Fits a least-squares straight line to the target layer's values between two draggable handles
 * and draws it; when selected, it adds a marker and band at each handle. Handle x coordinates
 * become layer positions through x2Pos, and items are read at those positions shifted by the
 * layer's start position. Each draw refits mSlope and mIntercept, which ShapeRegressionArea reads
 * after calling this drawShape. Handles move only horizontally, one at a time or together, and an
 * offset that fails the constraint check for either end is dropped.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.gallenia.libs.chart.layers.AtomImpl;
import com.gallenia.libs.log.Tracer;

import java.util.List;

/**
 * 回归线近似直线
 * y = slop * x + intercept
 * 为了方便统一计算，将所有位置都转换为坐标表示
 */
public class ShapeRegressionLine extends ShapeImpl {

    public interface OnPeriodChangedListener {
        int getMinOffset(); //获取最小offset

        int getMaxOffset(); //获取最大offset

        float pos2X(int pos);//根据pos获取x坐标

        int x2Pos(float x);

        float value2Y(float value);

        AtomImpl valueAtOffset(int offset);
    }

    /**
     * The number of positions the end handle is placed from the anchor; a negative value (the
     * default -1) leaves the end handle alone.
     */
    private int mDefaultPeriodCount = -1;

    /**
     * Slope and intercept of the fit, in value units per position, with x counted from 0 at the
     * start handle's position.
     */
    protected float mSlope = 0;

    protected float mIntercept = 0;

    /**
     * Holds the fitted line's start (left, top) and end (right, bottom) in screen coordinates, not
     * a normalized box, so top may exceed bottom.
     */
    private RectF mRectRegLine = new RectF();

    private Path mRegLineTouchPath = new Path();

    private PointF mPointEnd = new PointF();

    protected OnPeriodChangedListener mPeriodChangedListener = null;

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

    public ShapeRegressionLine(Context context) {
        super(context);
    }

    public void setPeriodCount(int count) {
        mDefaultPeriodCount = count;
    }

    @Override
    protected void updatePointsList(List<PointF> it) {
        if (it.size() == 0) {
            it.add(mPointAnchor);
            it.add(mPointEnd);
        }
    }

    // 不能左右拖到头
    @Override
    protected float checkXConstrained(float x, float xMin, float xMax) {
        // While a handle is being dragged, only that handle is checked; otherwise both ends are.
        // The offset passes through only when both checks pass and becomes 0 otherwise, so a move
        // is never half applied.
        PointF startPoint = mCurrPoint == null ?
            this.getStartPoint() : mCurrPoint;
        PointF endPoint = mCurrPoint == null ?
            this.getEndPoint() : mCurrPoint;
        float _x = (this.checkPointXConstrained(startPoint, x, xMin, xMax) &&
            (this.checkPointXConstrained(endPoint, x, xMin, xMax)) ?
            x : 0);
        Tracer.I("regress", "checkXConstrained offsetX:" + x + " result:" + _x);
        return _x;
    }

    @Override
    public boolean containsXY(float x, float y) {
        Tracer.I("regress", "containsXY touchX:" + x);
        return isInLeftHandle(x, y) || isInRightHandle(x, y) ||
                checkTouchXYInPath(mRectRegLine.left, mRectRegLine.top, mRectRegLine.right, mRectRegLine.bottom,
                        x, y);
    }

    /**
     * Draws a full-height vertical marker at startPos from mTop to mBottom, a band mSelectedRadius
     * wide on each side, and a circle at mid-height; nothing is drawn unless the shape is
     * selected.
     */
    private void drawBoundLine(Canvas canvas, Paint paint, int startPos) {
        if (!this.isSelected()) return;
        float y1 = mTop;
        float y2 = mBottom;
        float x1 = mTargetLayer.pos2X(startPos);
        float x2 = x1;
        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(mStrokeColor);
        if (mStrokeEffect != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(mStrokeEffect);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setPathEffect(null);

        paint.setColor(mSelectedStrokeColor);
        paint.setStrokeWidth(mSelectedStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(mSelectedAreaEffect);
        canvas.drawRect(x1 - mSelectedRadius, y1, x1 + mSelectedRadius, y2, paint);
        paint.setPathEffect(null);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mSelectedStrokeWidth);
        paint.setColor(mSelectedStrokeColor);

        float y = (y1 + y2) / 2;
        canvas.drawCircle(x1, y, mSelectedRadius, paint);
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        if (this.mTargetLayer == null) return;

        int startPos = mTargetLayer.x2Pos(getStartPoint().x);
        int endPos = mTargetLayer.x2Pos(getEndPoint().x);

        int count = endPos - startPos + 1;

        Tracer.I("regress", "drawShape count:" + count);

        // The start marker is drawn even when the range is empty; the end marker is drawn only
        // when the range holds at least one position.
        drawBoundLine(canvas, paint, startPos);

        if (count <= 0) return;

        drawBoundLine(canvas, paint, endPos);

        int offset = this.mTargetLayer.getStartPos();

        float sumX = 0;
        float sumY = 0;
        float sumXY = 0;
        float sumXX = 0;
        int actSize = 0;
        // Builds the least-squares sums with x = i. The loop stops at the first position outside
        // the layer, so actSize counts only the contiguous items read.
        for (int i = 0; i < count; i++) {
            AtomImpl item = null;
            int pos = i + startPos + offset;
            if (pos >= 0 && pos < this.mTargetLayer.getValueCount()) {
                item = (AtomImpl) this.mTargetLayer.getValue(pos);
            }

            if (item == null) break;

            actSize++;
            sumY += item.getValue();
            sumX += i;
            sumXY += i * (double) item.getValue();
            sumXX += i * i;
        }

        if (actSize == 0) return;

        // For values 2, 4, 6 at i = 0, 1, 2 the sums are 3, 12, 16 and 5, so denom = 15 − 9 = 6,
        // slope = (48 − 36) / 6 = 2 and intercept = (12 − 6) / 3 = 2. A single item gives denom 0,
        // so the slope is 0 and the line sits at that item's value.
        float denom = sumXX * actSize - sumX * sumX;
        mSlope = denom != 0 ? (sumXY * actSize - sumX * sumY) / denom : 0;
        mIntercept = (sumY - mSlope * sumX) / actSize;

        // The line spans only the items actually read, which can end before endPos.
        mRectRegLine.left = this.mTargetLayer.pos2X(startPos);
        mRectRegLine.top = this.mTargetLayer.value2Y(mIntercept);
        mRectRegLine.right = this.mTargetLayer.pos2X(startPos + actSize - 1);
        mRectRegLine.bottom = this.mTargetLayer.value2Y(mIntercept + mSlope * (actSize - 1));

        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(mStrokeColor);
        if (mStrokeEffect != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(mStrokeEffect);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }

        canvas.drawLine(mRectRegLine.left, mRectRegLine.top, mRectRegLine.right, mRectRegLine.bottom, paint);
        paint.setPathEffect(null);

        if (this.isSelected()) {
            paint.setColor(mSelectedStrokeColor);
            paint.setStrokeWidth(mSelectedStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(mSelectedAreaEffect);
            updateLinePath(mRegLineTouchPath,
                    mRectRegLine.left, mRectRegLine.top, mRectRegLine.right, mRectRegLine.bottom);
            canvas.drawPath(mRegLineTouchPath, paint);
            paint.setPathEffect(null);
        }
    }

    private boolean isInLeftHandle(float touchX, float touchY) {
        // The handle's own y is passed as the touch y, so only horizontal distance counts and the
        // handle is hit at any height, matching the full-height marker.
        return checkTouchXYInPoint(mPointAnchor, touchX, mPointAnchor.y);
    }

    private boolean isInRightHandle(float touchX, float touchY) {
        return checkTouchXYInPoint(mPointEnd, touchX, mPointEnd.y);
    }

    @Override
    public boolean onHandleDragCheck(float touchX, float touchY) {
        // The left handle is checked first, so when both handles are under the touch the anchor is
        // taken.
        if (isInLeftHandle(touchX, touchY)) {
            mCurrPoint = mPointAnchor;
            return true;
        }
        if (isInRightHandle(touchX, touchY)) {
            mCurrPoint = mPointEnd;
            return true;
        }
        mCurrPoint = null;
        return false;
    }

    @Override
    public void onHandleDragging(float offsetX, float offsetY) {
        if (mCurrPoint == null) return;

        // Only the x offset is applied; offsetY is ignored, as it is in onShapeDragging.
        mCurrPoint.offset(offsetX, 0);
    }

    protected PointF getStartPoint() {
        // The anchor may sit on either side of the end handle; ordering by x keeps ranges
        // ascending, and on a tie the anchor is the start.
        return mPointAnchor.x <= mPointEnd.x ? mPointAnchor : mPointEnd;
    }

    protected PointF getEndPoint() {
        return mPointAnchor.x <= mPointEnd.x ? mPointEnd : mPointAnchor;
    }

    @Override
    public void onShapeDragging(float offsetX, float offsetY) {
        PointF startPoint = this.getStartPoint();
        PointF endPoint = this.getEndPoint();
        startPoint.offset(offsetX, 0);
        endPoint.offset(offsetX, 0);
    }

    @Override
    protected void setAnchorX(float x) {
        super.setAnchorX(x);

        // The end handle is placed mDefaultPeriodCount − 1 positions after the anchor; e.g. anchor
        // pos 10 with count 20 gives 29, clamped to the layer's relative end position. This step
        // needs mTargetLayer to be set.
        if (mDefaultPeriodCount >= 0) {
            int endPos = mTargetLayer.x2Pos(mPointAnchor.x);
            endPos += mDefaultPeriodCount - 1;
            if (endPos > mTargetLayer.getRelativeEndPos())
                endPos = mTargetLayer.getRelativeEndPos();
            mPointEnd.x = mTargetLayer.pos2X(endPos);
        }
    }

    public void setOnPeriodChangedListener(
        OnPeriodChangedListener periodChangedListener
    ) {
        mPeriodChangedListener = periodChangedListener;
    }
}

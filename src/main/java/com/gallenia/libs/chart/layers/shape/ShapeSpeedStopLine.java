/*
 * Adds a fan of dashed rays, reaching right to mRight, to a two-point line from the anchor to the
 * stop point. The rise from anchor to stop is split into thirds. Rays from the anchor pass through
 * one third and two thirds of that rise, and a third ray carries the base slope on from the stop
 * point. containsXY, drawSelectedArea and drawShape each recompute this geometry, and each leaves
 * the fan out when both points share an x coordinate, since the slope would then divide by zero.
 * Handle drags keep the anchor to the left of the stop point.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;

/**
 * 用来画压力线、支撑线
 */
public class ShapeSpeedStopLine extends ShapeSegLine {
    //-------------------------------------------------------------------------
    //  成员变量
    //-------------------------------------------------------------------------
    // 本图形组件使用的虚线效果
    protected PathEffect mLineEffect = new DashPathEffect(new float[] {5, 5, 5, 5}, 1);

    //-------------------------------------------------------------------------
    //  组件方法
    //-------------------------------------------------------------------------
    public ShapeSpeedStopLine(Context context) {
        super(context);
    }

    @Override
    public boolean containsXY(float textX, float textY) {
        // 基于锚点到终点的角度，在顶部推算多2条压力线的可选中位置
        float diffX = mPointStop.x - mPointAnchor.x;
        // diffY is anchor minus stop because screen y grows downward, so it is positive when the
        // stop point is higher. For example, anchor (100, 300) and stop (200, 100) give diffX 100,
        // diffY 200 and angleBegin atan(2).
        float diffY = mPointAnchor.y - mPointStop.y;

        float angleBegin;
        // A vertical base line has no finite slope, so hit testing falls back to the parent line
        // alone.
        if (diffX == 0) {
            // 偶遇特殊情况，转用父类的选中检查
            return super.containsXY(textX, textY);
        } else {
            angleBegin = Double.valueOf(Math.atan(diffY / diffX)).floatValue();
        }

        // 出现新的线角度与线位置
        float angle1 = Double.valueOf(calcAngleBetween(mPointAnchor.x, mPointAnchor.y, mPointAnchor.x + diffX, mPointAnchor.y - diffY / 3)).floatValue();
        // Both targets share the stop point's x but rise only one third and two thirds of diffY;
        // in the example they are (200, 233.3) and (200, 166.7).
        float angle2 = Double.valueOf(calcAngleBetween(mPointAnchor.x, mPointAnchor.y, mPointAnchor.x + diffX, mPointAnchor.y - diffY * 2 / 3)).floatValue();

        float topEndX1 = mRight;
        float topEndY1 = mPointAnchor.y - Double.valueOf(Math.tan(angle1) * (mRight - mPointAnchor.x)).floatValue();
        // Any ray or the base line counts as a hit, and the first match returns at once.
        if (checkTouchXYInPath(mPointAnchor.x, mPointAnchor.y, topEndX1, topEndY1, textX, textY)) {
            return true;
        }

        float topEndX2 = mRight;
        float topEndY2 = mPointAnchor.y - Double.valueOf(Math.tan(angle2) * (mRight - mPointAnchor.x)).floatValue();
        if (checkTouchXYInPath(mPointAnchor.x, mPointAnchor.y, topEndX2, topEndY2, textX, textY)) {
            return true;
        }

        float topEndX3 = mRight;
        // Each ray ends at x = mRight with y = anchor.y - tan(angle) * (mRight - anchor.x). For
        // the base slope of the example with mRight 400 this gives 300 - 2 * 300 = -300, so an end
        // point can lie above the view.
        float topEndY3 = mPointAnchor.y - Double.valueOf(Math.tan(angleBegin) * (mRight - mPointAnchor.x)).floatValue();
        if (checkTouchXYInPath(mPointAnchor.x, mPointAnchor.y, topEndX3, topEndY3, textX, textY)) {
            return true;
        }

        // 多选中区的任意一个点均视为有效选中
        return super.containsXY(textX, textY);
    }

    @Override
    protected void drawSelectedArea(Canvas canvas, Paint paint) {
        // 基于锚点到终点的角度，在顶部推算多2条压力线的位置
        float diffX = mPointStop.x - mPointAnchor.x;
        float diffY = mPointAnchor.y - mPointStop.y;

        float angleBegin;
        // For a vertical base line this method outlines nothing at all, not even the base line.
        if (diffX == 0) {
            // 偶遇特殊情况，无法选中中间的压力线
            return;
        } else {
            angleBegin = Double.valueOf(Math.atan(diffY / diffX)).floatValue();
        }

        // 出现新的线角度与线位置
        float angle1 = Double.valueOf(calcAngleBetween(mPointAnchor.x, mPointAnchor.y, mPointAnchor.x + diffX, mPointAnchor.y - diffY / 3)).floatValue();
        float angle2 = Double.valueOf(calcAngleBetween(mPointAnchor.x, mPointAnchor.y, mPointAnchor.x + diffX, mPointAnchor.y - diffY * 2 / 3)).floatValue();

        // 设置画筆
        paint.setColor(mSelectedStrokeColor);
        paint.setStrokeWidth(mSelectedStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Each ray is drawn right after its updateLinePath call, because the same mLinePath is
        // reused for the next ray.
        paint.setPathEffect(mSelectedAreaEffect);

        float topEndX1 = mRight;
        float topEndY1 = mPointAnchor.y - Double.valueOf(Math.tan(angle1) * (mRight - mPointAnchor.x)).floatValue();
        updateLinePath(mLinePath, mPointAnchor.x, mPointAnchor.y, topEndX1, topEndY1);
        canvas.drawPath(mLinePath, paint);

        float topEndX2 = mRight;
        float topEndY2 = mPointAnchor.y - Double.valueOf(Math.tan(angle2) * (mRight - mPointAnchor.x)).floatValue();
        updateLinePath(mLinePath, mPointAnchor.x, mPointAnchor.y, topEndX2, topEndY2);
        canvas.drawPath(mLinePath, paint);

        float topEndX3 = mRight;
        float topEndY3 = mPointAnchor.y - Double.valueOf(Math.tan(angleBegin) * (mRight - mPointAnchor.x)).floatValue();
        updateLinePath(mLinePath, mPointAnchor.x, mPointAnchor.y, topEndX3, topEndY3);
        canvas.drawPath(mLinePath, paint);

        // 本帧绘图结束，清理效果
        paint.setPathEffect(null);
        mLinePath.close();
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        // 先由父类画基础线
        super.drawShape(canvas, paint);

        // 基于锚点到终点的角度，在顶部推算多2条压力线的位置
        float diffX = mPointStop.x - mPointAnchor.x;
        float diffY = mPointAnchor.y - mPointStop.y;

        float angleBegin;
        // The parent has already drawn the base line, so a vertical line still shows and only the
        // fan is skipped.
        if (diffX == 0) {
            // 偶遇特殊情况，返回
            return;
        } else {
            angleBegin = Double.valueOf(Math.atan(diffY / diffX)).floatValue();
        }

        // 出现新的线角度与线位置
        float angle1 = Double.valueOf(calcAngleBetween(mPointAnchor.x, mPointAnchor.y, mPointAnchor.x + diffX, mPointAnchor.y - diffY / 3)).floatValue();
        float angle2 = Double.valueOf(calcAngleBetween(mPointAnchor.x, mPointAnchor.y, mPointAnchor.x + diffX, mPointAnchor.y - diffY * 2 / 3)).floatValue();

        // 本图形的延长线使用虚线效果
        paint.setStyle(Paint.Style.STROKE);
        // The dash intervals 5, 5 alternate 5-unit dashes and gaps. The effect is cleared at the
        // end so it does not carry over to later drawing with the shared paint.
        paint.setPathEffect(mLineEffect);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(mStrokeColor);

        // All three rays go into one path, separated by moveTo calls, and are stroked by a single
        // drawPath.
        mLinePath.reset();

        float topEndX1 = mRight;
        float topEndY1 = mPointAnchor.y - Double.valueOf(Math.tan(angle1) * (mRight - mPointAnchor.x)).floatValue();
        mLinePath.moveTo(mPointAnchor.x, mPointAnchor.y);
        mLinePath.lineTo(topEndX1, topEndY1);

        float topEndX2 = mRight;
        float topEndY2 = mPointAnchor.y - Double.valueOf(Math.tan(angle2) * (mRight - mPointAnchor.x)).floatValue();
        mLinePath.moveTo(mPointAnchor.x, mPointAnchor.y);
        mLinePath.lineTo(topEndX2, topEndY2);

        float topEndX3 = mRight;
        float topEndY3 = mPointAnchor.y - Double.valueOf(Math.tan(angleBegin) * (mRight - mPointAnchor.x)).floatValue();
        // This ray starts at the stop point, which lies on the base slope, so it continues the
        // solid base line from its end to mRight.
        mLinePath.moveTo(mPointStop.x, mPointStop.y);
        mLinePath.lineTo(topEndX3, topEndY3);

        // 本帧绘图结束，清理效果
        canvas.drawPath(mLinePath, paint);
        mLinePath.close();
        paint.setPathEffect(null);
    }

    @Override
    public void onHandleDragging(float distanceX, float distanceY) {
        // A move that would put the anchor at or past the stop point's x, or the stop point at or
        // before the anchor's x, is dropped whole, vertical part included. With anchor x 100 and
        // stop x 150, dragging the anchor by 60 reaches 160 and is ignored. Starting from an
        // anchor left of the stop point, this keeps diffX positive.
        if (mCurrPoint == mPointAnchor) {
            // 拖动起点，禁止超越终点
            if (mCurrPoint.x + distanceX >= mPointStop.x) {
                return;
            }
        } else if (mCurrPoint == mPointStop) {
            // 拖动终点，禁止小于等于起点
            if (mCurrPoint.x + distanceX <= mPointAnchor.x) {
                return;
            }
        }

        // 其他情况，直接交给父类处理
        super.onHandleDragging(distanceX, distanceY);
    }
}

/*
 * Draws a horizontal line at the anchor's y across the shape's bounds, with a text label for the Y
 * value at that height at the left edge. A listener supplies the label text and may restyle the
 * paint. Without a listener the label is empty and the line starts at mLeft. Hit testing and the
 * selection box span the full width plus mSelectedRadius above and below the line. Handle dragging
 * is turned off, so the shape can only be moved as a whole.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.gallenia.libs.chart.layers.ChartLayer;

import java.util.List;

/**
 * 基线：绘制Y轴数值文字及水平线
 */
public class ShapeBaseLine extends ShapeImpl {

    protected ShapeMarkText.OnCoordinateChangedListener mCoordinateChangedListener = null;

    private RectF mTextRectF = new RectF();

    public ShapeBaseLine(Context context) {
        super(context);
    }

    @Override
    public boolean containsXY(float x, float y) {
        // The selection box is widened by mExtraTouchRange on every side.
        float left = getSelectedLeft() - mExtraTouchRange;
        float top = getSelectedTop() - mExtraTouchRange;
        float right = getSelectedRight() + mExtraTouchRange;
        float bottom = getSelectedBottom() + mExtraTouchRange;
        if (x >= left && x <= right && y >= top && y <= bottom) {
            return true;
        }
        return false;
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        // The anchor's pixel y is converted through the target layer into the data value that gets
        // labelled.
        float value = mTargetLayer.y2Value(mPointAnchor.y);
        String textValue = "";
        if (mCoordinateChangedListener != null) {
            textValue = mCoordinateChangedListener.onValueYChanged(value);
        }
        paint.setAntiAlias(true);
        paint.setTextSize(mTextSize);
        paint.setStyle(Paint.Style.FILL);
        //计算数字高度和宽度
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The height is ascent to descent, rounded up, plus 2 px. The rect is then centred
        // vertically on the line.
        float textFontHeight = (float) (Math.ceil(fm.descent - fm.ascent) + 2);//加高，避免y轴上的数字不显示
        // An empty label measures 0 wide, so the line then starts at mLeft.
        float textFontWidth = paint.measureText(textValue);
        mTextRectF.left = mLeft;
        mTextRectF.top = mPointAnchor.y - textFontHeight / 2;
        mTextRectF.bottom = mPointAnchor.y + textFontHeight / 2;
        mTextRectF.right = mLeft + textFontWidth;
        if (!TextUtils.isEmpty(textValue)) {
            paint.setColor(mTextColor);
            // The listener is called after the text colour is set, so it can override the colour
            // or other paint settings for this label.
            if (mCoordinateChangedListener != null) {
                mCoordinateChangedListener.onValueYPainted(value, paint);
            }
            ChartLayer.drawTextInRect(mTextRectF, textValue, mTextSize, canvas, paint);
        }
        // The line begins where the label ends, so the two do not overlap.
        float startX = mLeft + textFontWidth;
        float stopX = mRight;
        float stopY = mPointAnchor.y;
        if (mStrokeEffect != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(mStrokeEffect);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(mStrokeColor);
        canvas.drawLine(startX, stopY, stopX, stopY, paint);
        // The path effect is cleared because the paint is shared, and later drawing with it must
        // not stay dashed.
        paint.setPathEffect(null);
    }

    @Override
    protected void updatePointsList(List<PointF> pointList) {
        // Only the anchor is tracked. It is added only to an empty list, so repeated calls add no
        // duplicates.
        if (pointList.size() == 0) {
            pointList.add(mPointAnchor);
        }
    }

    @Override
    public boolean onHandleDragCheck(float x, float y) {
        // Returning false means no handle is ever grabbed.
        return false;
    }

    @Override
    public float getSelectedLeft() {
        return mLeft;
    }

    @Override
    public float getSelectedRight() {
        return mRight;
    }

    @Override
    public float getSelectedTop() {
        // The selection band is 2·mSelectedRadius tall and centred on the line.
        return mPointAnchor.y - mSelectedRadius;
    }

    @Override
    public float getSelectedBottom() {
        return mPointAnchor.y + mSelectedRadius;
    }

    public void setOnCoordinateChangedListener(ShapeMarkText.OnCoordinateChangedListener
                                                       coordinateChangedListener) {
        this.mCoordinateChangedListener = coordinateChangedListener;
    }
}

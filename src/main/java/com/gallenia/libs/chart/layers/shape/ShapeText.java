/*
 * Draws a text label inside a bordered box, with optional rounded corners, whose top-left corner
 * is the anchor point. The box size is the measured text plus four paddings. drawShape measures
 * the text and stores the result in mTextWidth and mTextHeight, and the selection bounds, hit test
 * and drag limits reuse those values. They therefore reflect the last drawn frame and are zero
 * before the first draw. Handle drag checks always fail, and the right and bottom drag limits are
 * reduced by the box size.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.gallenia.libs.chart.layers.ChartLayer;
import com.gallenia.libs.utils.MetricsUtils;

import java.util.List;

/**
 * 文本类的绘图服务提供者
 */
public class ShapeText extends ShapeImpl {
    //-------------------------------------------------------------------------
    // 成员变量
    //-------------------------------------------------------------------------
    // 边框的颜色
    protected int mBorderColor = Color.GRAY;

    // 边框线条的宽度（像素）
    protected float mBorderWidth = 1;

    // 边框的圆角半径
    protected float mBorderRadius = 0;

    // 画在控件上的文字内容
    protected String mText = "";

    // 文本左边到边框的距离
    protected float mPaddingLeft = 0;

    // 文本上边到边框的距离
    protected float mPaddingTop = 0;

    // 文本右边到边框的距离
    protected float mPaddingRight = 0;

    // 文本下边到边框的距离
    protected float mPaddingBottom = 0;

    //-------------------------------------------------------------------------
    // 中间临时变量
    //-------------------------------------------------------------------------
    // 文本的宽高（绘制时测量）
    protected float mTextWidth = 0;
    protected float mTextHeight = 0;

    //-------------------------------------------------------------------------
    // 绘图方法
    //-------------------------------------------------------------------------
    public ShapeText(Context context) {
        super(context);

        // Only the default border width is converted from dip to pixels; a width given to
        // setBorderWidth is used as is.
        mBorderWidth = MetricsUtils.dip2px(context, mBorderWidth);
    }

    //-------------------------------------------------------------------------
    // 实现图形组件方法
    //-------------------------------------------------------------------------
    @Override
    public boolean containsXY(float textX, float textY) {
        // The hit area is the selection rectangle grown by mExtraTouchRange on every side, with
        // inclusive edges. That rectangle already extends mSelectedRadius beyond the drawn box, so
        // both margins add up.
        boolean bContains = false;
        float left, top, right, bottom;

        // 综合计算选中区域的边框矩形
        left = getSelectedLeft() - mExtraTouchRange;
        top = getSelectedTop() - mExtraTouchRange;
        right = getSelectedRight() + mExtraTouchRange;
        bottom = getSelectedBottom() + mExtraTouchRange;

        if (textX >= left && textX <= right
            && textY >= top && textY <= bottom) {
            bContains = true;
        }
        return bContains;
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        // 设置画笔格式（画文本）
        paint.setColor(mTextColor);
        // Text size and style are set before measuring, because measureText and getFontMetrics
        // depend on them.
        paint.setTextSize(mTextSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        if (!TextUtils.isEmpty(mText)) {
            // Null or empty text measures as zero width, which leaves the box only as wide as the
            // two horizontal paddings.
            mTextWidth = paint.measureText(mText);
        } else {
            mTextWidth = 0;
        }

        // 文本高度额外增加2像素
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Height is descent minus ascent, rounded up, plus 2. Metrics of ascent -11.2 and descent
        // 2.9 give ceil(14.1) + 2 = 17.
        mTextHeight = (float) Math.ceil((fontMetrics.descent - fontMetrics.ascent)) + 2;

        // 设置画笔（画文本框边框）
        paint.setStrokeWidth(mBorderWidth);
        paint.setColor(mBorderColor);
        paint.setStyle(Paint.Style.STROKE);

        // 文本框的大小基于文本及设定的边距而定
        RectF rect = new RectF(mPointAnchor.x,
                mPointAnchor.y,
                mPointAnchor.x + mPaddingLeft + mPaddingRight + mTextWidth,
                mPointAnchor.y + mTextHeight + mPaddingTop + mPaddingBottom);
        // The border is drawn first so the text drawn into the same rectangle lies over it.
        canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, paint);

        if (!TextUtils.isEmpty(mText)) {
            ChartLayer.drawTextInRect(rect, mText, mTextSize, mTextColor, canvas, paint);
        }

        if (isSelected()) {
            // 标注拖动点
            drawPoint(canvas, paint, mPointAnchor);
        }
    }

    @Override
    public float getSelectedTop() {
        // Every selection edge lies mSelectedRadius outside the box.
        return mPointAnchor.y - mSelectedRadius;
    }

    @Override
    public float getSelectedLeft() {
        return mPointAnchor.x - mSelectedRadius;
    }

    @Override
    public float getSelectedRight() {
        // With anchor x 100, paddings 4 and 4, text width 60 and radius 5, the right edge is 100 +
        // 4 + 4 + 60 + 5 = 173.
        return mPointAnchor.x + mPaddingLeft + mPaddingRight + mTextWidth + mSelectedRadius;
    }

    @Override
    public float getSelectedBottom() {
        return mPointAnchor.y + mTextHeight + mPaddingTop + mPaddingBottom + mSelectedRadius;
    }

    @Override
    protected void updatePointsList(List<PointF> lstPoints) {
        // 当前图形只有一个锚点，如果本身没有任何点数据，默认点为锚点
        if (lstPoints.size() == 0) {
            // A list that is not empty is left unchanged, even if its first entry is not the
            // anchor object.
            lstPoints.add(mPointAnchor);
        }
    }

    @Override
    protected float checkXConstrained(float moveX, float selectHoleLeft, float selectHoleRight) {
        // With a hole right edge of 500, text width 80 and paddings 10 and 10, the anchor's right
        // limit is 400.
        float distanceX = moveX;

        // The left limit is the hole left; the right limit is reduced by text width and both
        // paddings. When the check fails, only the horizontal move is zeroed; vertical is handled separately.
        if (!checkPointXConstrained(mPointAnchor, moveX,
                selectHoleLeft,
                selectHoleRight - mTextWidth - mPaddingLeft - mPaddingRight)) {
            distanceX = 0;
        }

        return distanceX;
    }

    @Override
    protected float checkYConstrained(float moveY, float selectHoleTop, float selectHoleBottom) {
        // With a hole bottom of 300, text height 17 and paddings 4 and 4, the anchor's bottom
        // limit is 275.
        float distanceY = moveY;

        // The top limit is the hole top; the bottom limit is reduced by text height and both
        // paddings.
        if (!checkPointYConstrained(mPointAnchor, moveY, selectHoleTop,
                selectHoleBottom - mTextHeight - mPaddingTop - mPaddingBottom)) {
            distanceY = 0;
        }

        return distanceY;
    }

    /**
     * Always reports no hit, so the anchor handle drawn while selected cannot be grabbed through
     * this check.
     */
    @Override
    public boolean onHandleDragCheck(float moveX, float moveY) {
        // 是否处理其他点逻辑
        boolean bCatched = false;

        // 文字组件不接受拖锚点
        return bCatched;
    }

    @Override
    public void onHandleDragging(float distanceX, float distanceY) {
        // 文字组件不接受拖锚点
    }

    //-------------------------------------------------------------------------
    // 属性设置
    //-------------------------------------------------------------------------

    /**
     * 设置文本框边框颜色
     * @param color 颜色
     */
    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /**
     * 设置文本框边框圆角半径（设为0就是直角）
     * @param radius 圆角半径（像素）
     */
    public void setBorderRadius(float radius) {
        mBorderRadius = radius;
    }

    /**
     * 设置文本框边框宽度
     * @param width 边框宽度（像素）
     */
    public void setBorderWidth(float width) {
        // Takes pixels directly, and the new width shows on the next draw.
        mBorderWidth = width;
    }

    /**
     * 设置文本到边框的内边距（设为0就是文本塞满边框）
     * @param paddingLeft 文本左边到边框的距离（像素）
     * @param paddingTop 文本上边到边框的距离（像素）
     * @param paddingRight 文本右边到边框的距离（像素）
     * @param paddingBottom 文本下边到边框的距离（像素）
     */
    public void setTextPaddings(float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        mPaddingLeft = paddingLeft;
        mPaddingTop = paddingTop;
        mPaddingRight = paddingRight;
        mPaddingBottom = paddingBottom;
    }

    /**
     * 设置文本内容
     * @param text 文本内容
     */
    public void setText(String text) {
        // The new text is measured only on the next drawShape, so until then the bounds and drag
        // limits use the old size. Null is treated like empty when measuring and drawing.
        mText = text;
    }

    /**
     * 获取文本内容
     * @return 当前文本内容
     */
    public String getText() {
        return mText;
    }
}

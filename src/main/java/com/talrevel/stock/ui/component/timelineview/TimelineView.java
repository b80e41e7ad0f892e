package com.talrevel.stock.ui.component.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 时间轴的一节: 竖线上的一个标记点. 标记点顶端在 paddingTop 处, 其上为起始线, 其下为结束线.
 */
public class TimelineView extends View {

    public static final int LINE_START = 0;
    public static final int LINE_END = 1;

    private final Paint startPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int markerSize;
    private Drawable marker;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerSize = dp(16);
        float lineWidth = dp(1);
        startPaint.setStrokeWidth(lineWidth);
        endPaint.setStrokeWidth(lineWidth);
        startPaint.setColor(0xFFDDDDDD);
        endPaint.setColor(0xFFDDDDDD);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    /**
     * @param colorRes 颜色资源
     * @param lineType LINE_START 标记点上方的线, LINE_END 下方的线
     */
    public void setLineColor(int colorRes, int lineType) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        (lineType == LINE_START ? startPaint : endPaint).setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = markerSize + getPaddingLeft() + getPaddingRight();
        int height = markerSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        int markerTop = getPaddingTop();
        int markerBottom = markerTop + markerSize;
        if (markerTop > 0) {
            canvas.drawLine(centerX, 0, centerX, markerTop, startPaint);
        }
        canvas.drawLine(centerX, markerBottom, centerX, getHeight(), endPaint);
        if (marker != null) {
            int left = (int) (centerX - markerSize / 2f);
            marker.setBounds(left, markerTop, left + markerSize, markerBottom);
            marker.draw(canvas);
        }
    }
}

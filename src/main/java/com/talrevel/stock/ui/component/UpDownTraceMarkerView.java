/*
 * A floating marker that shows a time and three counts for one trace point and is painted by hand
 * onto a chart's canvas. bindData fills the text and re-measures the view. show and hide toggle a
 * flag that drawMarker checks. computeOffset shifts the marker to stay inside the bounds reported
 * by the linked UpADownTraceView. The chart is held by a weak reference, and when it is absent the
 * offset is always zero.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.UpDownDetailData;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class UpDownTraceMarkerView extends RelativeLayout {

    /**
     * A weak reference, so the marker doesn't keep the chart alive; it may yield null.
     */
    private WeakReference<UpADownTraceView> chartViewRef;

    private TextView limitUpText, limitDownText, timeText, oneLimitUpText;
    /**
     * Starts false, so nothing is drawn until show is called.
     */
    private boolean visible;

    public UpDownTraceMarkerView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.marker_layout, this);
        timeText = (TextView) view.findViewById(R.id.time);
        oneLimitUpText = (TextView) view.findViewById(R.id.oneLimitUp);
        limitUpText = (TextView) view.findViewById(R.id.limitUp);
        limitDownText = (TextView) view.findViewById(R.id.limitDown);

        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Measured with no constraints and laid out at its natural size, so the width and height
        // are valid without a parent layout.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 根据x,y坐标动态计算弹出框的坐标，让弹窗一直在屏幕内展示，防止弹出窗口边界溢出
     */
    public void drawMarker(Canvas canvas, float x, float y) {
        if (!visible) {
            return;
        }
        PointF offset = computeOffset(x, y);
        int saveId = canvas.save();
        // Moves the origin to the point plus the offset. The save and restore leave the host
        // canvas transform unchanged.
        canvas.translate(x + offset.x, y + offset.y);
        this.draw(canvas);
        canvas.restoreToCount(saveId);
    }

    /**
     * 计算窗口的位置偏移
     *
     * @param posX x坐标
     * @param posY y坐标
     */
    public PointF computeOffset(float posX, float posY) {
        PointF offset = new PointF();
        UpADownTraceView chartView = getChartView();
        float width = getWidth();
        float height = getHeight();

        // Near the left edge the marker stays to the right of the point. If it would pass the
        // chart's right edge it flips to the left, and otherwise the x offset stays 0.
        if (posX < width) {
            offset.x = 0;
        } else if (chartView != null && posX + width > chartView.getChartRight()) {
            offset.x = -width;
        }

        // If the marker would run past the bottom it is drawn above the point. If that would cross
        // the top, its top is pinned to the chart top instead.
        if (chartView != null && posY + height > chartView.getChartBottom()) {
            if (posY - height < chartView.getChartTop()) {
                offset.y = chartView.getChartTop() - posY;
            } else {
                offset.y = -height;
            }
        } else {
            offset.y = 0;
        }
        return offset;
    }

    /**
     * 隐藏弹窗
     */
    public void hide() {
        visible = false;
    }

    public void bindData(UpDownDetailData.DataBean.TracedataBean resultBean) {
        timeText.setText(resultBean.time);
        limitUpText.setText(String.format(Locale.CHINA, "涨\t\t\t\t\t停:\t %d家", resultBean.limitup));
        oneLimitUpText.setText(String.format(Locale.CHINA, "非一字涨停:\t %d家", resultBean.notonelimitupcount));
        limitDownText.setText(String.format(Locale.CHINA, "跌\t\t\t\t\t停:\t %d家", resultBean.limitdown));

        // The text has changed, so the view is re-measured and laid out again to refresh the size
        // that computeOffset reads.
        this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        this.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * 显示弹窗
     */
    public void show() {
        // Only sets the flag; the host view must redraw for the marker to appear.
        visible = true;
    }

    public UpADownTraceView getChartView() {
        if (chartViewRef == null) {
            return null;
        }
        return chartViewRef.get();
    }

    /**
     * 保存对 图形视图 的引用
     */
    public void setChartView(UpADownTraceView chartView) {
        chartViewRef = new WeakReference<>(chartView);
    }
}

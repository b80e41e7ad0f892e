/*
 * Draws each day cell of the library month grid for the limited-date calendar: a filled circle
 * behind the selected day, and the day number coloured by its state; scheme markers are not drawn.
 */
package com.talrevel.stock.ui.component.calendar.limit;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class SingleMonthView extends MonthView {
    /**
     * 选中圆圈半径
     */
    private int circleRadius;

    public SingleMonthView(Context context) {
        super(context);

        /*
         * 关闭硬件加速，使用软件绘制
         */
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
    }

    /**
     * Converts dp to whole pixels, adding 0.5 before the cast so the value rounds to nearest.
     */
    private static int dipToPx(Context context, float dipValue) {
        return (int) (dipValue * (context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * 计算大小
     */
    @Override
    protected void onPreviewHook() {
        int w = mItemWidth;
        int h = mItemHeight;
        // Integer division comes first: for cells 90 by 60 the smaller side 60 gives 60/6*2 = 20,
        // about a third of the cell.
        circleRadius = Math.min(w, h) / 6 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // 在日历卡中心画选中圆
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        // The text sits 1dp above the library baseline, shifted by the cell's top y.
        float baseLine = mTextBaseLine + y - dipToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;

        // Days the calendar intercepts count as out of range; in the current month they get the
        // other-month paint so disallowed days look muted, while today and the selected day keep
        // their own paints.
        boolean isInRange = !onCalendarIntercept(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /**
     * 一个item只有一个圆圈，没有其他方块
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }
}

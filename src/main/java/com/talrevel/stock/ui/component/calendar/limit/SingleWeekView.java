/*
 * Week-row counterpart of SingleMonthView: draws the same selection circle and state-coloured day
 * numbers for a single row, so vertical positions are measured within the row rather than from a
 * cell's y.
 */
package com.talrevel.stock.ui.component.calendar.limit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class SingleWeekView extends WeekView {

    private int radius;
    private Paint paint = new Paint();

    public SingleWeekView(Context context) {
        super(context);

        /*
         * 关闭硬件加速，使用软件绘制
         */
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
    }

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
        // Same sizing as the month view, rounded down by the integer division: cells 45 by 48 give
        // 45/6 = 7, times 2 = 14.
        radius = Math.min(w, h) / 6 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // A week view is one row tall, so the centre is half the item height with no y offset.
        int cy = mItemHeight / 2;
        // 在日历卡中心画选中圆
        canvas.drawCircle(cx,cy, radius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The library's baseline raised by 1dp.
        float baseLine = mTextBaseLine - dipToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;

        // Intercepted days in the current month fall back to the other-month paint, matching the
        // month view.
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

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {

    }
}

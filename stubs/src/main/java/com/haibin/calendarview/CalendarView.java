// Stand-in for com.haibin.calendarview.CalendarView (CalendarView 3.x): a week-day header above one month
// grid (the MonthView class named by the app:month_view attribute), with month paging, day selection,
// and select/intercept/month-change listeners. Written from the app's calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {

    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final MonthView monthView;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        for (String day : WEEK_DAYS) {
            TextView text = new TextView(context);
            text.setText(day);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(readColor(attrs, "week_text_color", 0xFF333333));
            weekBar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        weekBar.setPadding(0, pad, 0, pad);
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = createMonthView(context, attrs == null ? null : attrs.getAttributeValue(NS, "month_view"));
        monthView.mCalendarView = this;
        monthView.applyColors(readColor(attrs, "current_month_text_color", 0xFF333333),
                readColor(attrs, "other_month_text_color", 0xFFE1E1E1),
                readColor(attrs, "current_day_text_color", 0xFFFF5A5A),
                readColor(attrs, "selected_text_color", 0xFFFFFFFF),
                readColor(attrs, "selected_theme_color", 0xFF3F8CFF),
                readColor(attrs, "scheme_text_color", 0xFF333333));
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar today = java.util.Calendar.getInstance();
        showMonth(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, false);
    }

    private int readColor(AttributeSet attrs, String name, int def) {
        if (attrs == null) {
            return def;
        }
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        if (res != 0) {
            return getResources().getColor(res);
        }
        return attrs.getAttributeIntValue(NS, name, def);
    }

    private static MonthView createMonthView(Context context, String className) {
        if (className != null) {
            try {
                return (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                // Falls back to the plain month grid.
            }
        }
        return new DefaultMonthView(context);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        this.interceptListener = listener;
        monthView.invalidate();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /** Shows the month holding the day and selects it (not as a click). */
    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month, true);
        Calendar calendar = day(year, month, day);
        markToday(calendar);
        calendar.setCurrentMonth(true);
        if (isIntercepted(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, false);
            return;
        }
        select(calendar, false);
    }

    public void scrollToPre(boolean smoothScroll) {
        int month = shownMonth - 1;
        int year = shownYear;
        if (month < 1) {
            month = 12;
            year--;
        }
        showMonth(year, month, true);
    }

    public void scrollToNext(boolean smoothScroll) {
        int month = shownMonth + 1;
        int year = shownYear;
        if (month > 12) {
            month = 1;
            year++;
        }
        showMonth(year, month, true);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    boolean isIntercepted(Calendar calendar) {
        return interceptListener != null && interceptListener.onCalendarIntercept(calendar);
    }

    void onDayClicked(Calendar calendar) {
        if (isIntercepted(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        if (!calendar.isCurrentMonth()) {
            showMonth(calendar.getYear(), calendar.getMonth(), true);
        }
        select(calendar, true);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void showMonth(int year, int month, boolean notify) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        // Six rows of seven days starting on the Sunday on or before the 1st.
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(year, month - 1, 1);
        cursor.add(java.util.Calendar.DAY_OF_MONTH, -(cursor.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        List<Calendar> items = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            Calendar calendar = day(cursor.get(java.util.Calendar.YEAR), cursor.get(java.util.Calendar.MONTH) + 1,
                    cursor.get(java.util.Calendar.DAY_OF_MONTH));
            calendar.setCurrentMonth(calendar.getMonth() == month);
            markToday(calendar);
            items.add(calendar);
            cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.setItems(items);
        if (notify && changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static void markToday(Calendar calendar) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        calendar.setCurrentDay(calendar.getYear() == today.get(java.util.Calendar.YEAR)
                && calendar.getMonth() == today.get(java.util.Calendar.MONTH) + 1
                && calendar.getDay() == today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public interface OnCalendarSelectListener {

        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {

        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {

        void onMonthChange(int year, int month);
    }

    /** Month grid used when no month_view class is given: a filled circle marks the selected day. */
    private static final class DefaultMonthView extends MonthView {

        DefaultMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
            return false;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() && !onCalendarIntercept(calendar) ? mCurMonthTextPaint
                            : mOtherMonthTextPaint);
        }
    }
}

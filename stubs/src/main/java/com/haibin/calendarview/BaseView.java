// Stand-in for com.haibin.calendarview.BaseView (CalendarView 3.x): shared paints, cell size and tap
// handling of MonthView and WeekView; subclasses draw each day through the onDraw* hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    /** The days drawn, row by row, seven a row. */
    protected List<Calendar> mItems = new ArrayList<>();
    CalendarView mCalendarView;

    public BaseView(Context context) {
        super(context);
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint,
                mSelectTextPaint, mCurDayTextPaint}) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
        }
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mItemHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
    }

    void applyColors(int curMonth, int otherMonth, int curDay, int selectText, int selected, int schemeText) {
        mCurMonthTextPaint.setColor(curMonth);
        mOtherMonthTextPaint.setColor(otherMonth);
        mCurDayTextPaint.setColor(curDay);
        mSelectTextPaint.setColor(selectText);
        mSelectedPaint.setColor(selected);
        mSchemeTextPaint.setColor(schemeText);
        mSchemePaint.setColor(selected);
    }

    /** Called after the cell size is known, before drawing. */
    protected void onPreviewHook() {
    }

    /** True when the intercept listener blocks this day. */
    protected final boolean onCalendarIntercept(Calendar calendar) {
        return mCalendarView != null && mCalendarView.isIntercepted(calendar);
    }

    protected boolean isSelected(Calendar calendar) {
        return mCalendarView != null && calendar.equals(mCalendarView.getSelectedCalendar());
    }

    void setItems(List<Calendar> items) {
        mItems = items;
        requestLayout();
        invalidate();
    }

    protected int rowCount() {
        return (mItems.size() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mItemHeight * Math.max(1, rowCount());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = (w - getPaddingLeft() - getPaddingRight()) / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        onPreviewHook();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mCalendarView != null) {
            int col = (int) ((event.getX() - getPaddingLeft()) / mItemWidth);
            int row = (int) (event.getY() / mItemHeight);
            int index = row * 7 + col;
            if (col >= 0 && col < 7 && index >= 0 && index < mItems.size()) {
                mCalendarView.onDayClicked(mItems.get(index));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}

package com.talrevel.stock.ui.component.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日历卡片: 首行星期, 下面 6 行 x 7 列日期. 点中可选的日期时回调 onDateConfirmed.
 * 今天之后的日期, 以及(未开启时)周末, 不可选, 点中只提示 unEnableToastText.
 * 同一时刻所有卡片显示同一个月(翻页时由新露出的卡片 leftSlide/rightSlide 前后移一个月).
 */
public class CalendarCard extends View {

    public interface CalendarCardListener {
        /** 显示的月份变了 */
        void onDateChanged(CustomDate date);

        /** 点中了一天; endTime 在此总为空串 */
        void onDateConfirmed(CustomDate date, String endTime);
    }

    private static final String[] WEEK_TITLES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 7;

    /** 所有卡片共享的显示月份(取其 year, month) */
    private static CustomDate showDate = new CustomDate();

    private final CalendarCardListener listener;
    private final List<Custom> customs;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean weekDayClickEnable = false;
    private String unEnableToastText;
    private float downX, downY;

    public CalendarCard(Context context, CalendarCardListener listener, List<Custom> customs) {
        super(context);
        this.listener = listener;
        this.customs = customs;
        showDate = new CustomDate();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        markPaint.setColor(0xFFE93030);
    }

    /**
     * 是否允许点选周六、周日
     */
    public void setWeekDayClickEnable(boolean weekDayClickEnable) {
        this.weekDayClickEnable = weekDayClickEnable;
    }

    public void setUnEnableToastText(String unEnableToastText) {
        this.unEnableToastText = unEnableToastText;
    }

    /**
     * 显示前一个月
     */
    public CustomDate leftSlide() {
        return moveMonth(-1);
    }

    /**
     * 显示后一个月
     */
    public CustomDate rightSlide() {
        return moveMonth(1);
    }

    private CustomDate moveMonth(int delta) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(showDate.year, showDate.month - 1 + delta, 1);
        showDate = new CustomDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
        invalidate();
        if (listener != null) {
            listener.onDateChanged(showDate);
        }
        return showDate;
    }

    /** 本月 1 号之前空出的格数(星期日为 0) */
    private int firstDayOffset() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(showDate.year, showDate.month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(showDate.year, showDate.month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private boolean isClickable(CustomDate date, int column) {
        if (!weekDayClickEnable && (column == 0 || column == 6)) {
            return false;
        }
        return date.getDateString2().compareTo(new CustomDate().getDateString2()) <= 0;
    }

    private boolean isMarked(CustomDate date) {
        if (customs != null) {
            for (Custom custom : customs) {
                if (date.isSameDay(custom.date)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / 7;
        setMeasuredDimension(width, resolveSize(cell * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_TITLES[i], cellWidth * (i + 0.5f), cellHeight / 2f - textOffset, textPaint);
        }
        int offset = firstDayOffset();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            int column = index % 7;
            int row = index / 7 + 1;
            float cx = cellWidth * (column + 0.5f);
            float cy = cellHeight * (row + 0.5f);
            CustomDate date = new CustomDate(showDate.year, showDate.month, day);
            if (isMarked(date)) {
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, markPaint);
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(isClickable(date, column) ? 0xFF333333 : 0xFFCCCCCC);
            }
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = getWidth() / 14f;
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    onCellClick(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void onCellClick(float x, float y) {
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / (float) ROWS));
        int day = (row - 1) * 7 + column - firstDayOffset() + 1;
        if (row < 1 || day < 1 || day > daysInMonth()) {
            return;
        }
        CustomDate date = new CustomDate(showDate.year, showDate.month, day);
        if (!isClickable(date, column)) {
            if (unEnableToastText != null) {
                Toast.makeText(getContext(), unEnableToastText, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (listener != null) {
            listener.onDateConfirmed(date, "");
        }
    }
}

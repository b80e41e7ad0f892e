/*
 * A dialog anchored to the bottom of the screen shows a month calendar in which only dates from a
 * supplied list can be picked. The dates arrive as yyyy-MM-dd strings in the fragment arguments.
 * onCreate parses them into library Calendar objects stored in limitDates. initView then installs
 * an intercept listener that blocks every day not in that list. showWithDate also appends its date
 * to the list and keeps it as selectedDate, which initView uses to label the header and to choose
 * where the calendar opens.
 */
package com.talrevel.stock.ui.component.calendar.limit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.talrevel.stock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CalenderViewFragment  extends DialogFragment implements View.OnClickListener {
    private TextView monthText;
    private CalendarView calendarView;
    private static final String LIMIT_DAYS_ARG = "limit_days";
    private CalendarView.OnCalendarSelectListener dayClickListener;

    /**
     * Allowed days in insertion order, filled in onCreate and extended by showWithDate, so a date
     * passed there becomes selectable even if it was not supplied; the first entry is where the
     * calendar opens when no valid selection exists.
     */
    private ArrayList<Calendar> limitDates = new ArrayList<>();
    private Calendar selectedDate = null;

    public static CalenderViewFragment newInstance() {
        Bundle args = new Bundle();
        CalenderViewFragment fragment = new CalenderViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CalenderViewFragment newInstanceWithLimitDays(ArrayList<String> limitDates) {
        Bundle args = new Bundle();
        CalenderViewFragment fragment = new CalenderViewFragment();
        args.putStringArrayList(LIMIT_DAYS_ARG, limitDates);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses one yyyy-MM-dd string, appends it to limitDates and returns it; on a parse error it
     * prints the trace and returns null, so nothing is added and selectedDate ends up null.
     */
    private Calendar addLimitDate(String dateString) {
        try {
            java.util.Calendar dateCalendar =  java.util.Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = formatter.parse(dateString);
            dateCalendar.setTime(date);
            Calendar calendar = new Calendar();
            calendar.setYear(dateCalendar.get(java.util.Calendar.YEAR));
            // java.util.Calendar months start at 0 while the library's start at 1; for 2021-03-05
            // MONTH is 2 and the stored month is 3.
            calendar.setMonth(dateCalendar.get(java.util.Calendar.MONTH) + 1);
            calendar.setDay(dateCalendar.get(java.util.Calendar.DAY_OF_MONTH));
            limitDates.add(calendar);
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same conversion as addLimitDate for each string; a string that fails to parse is logged and
     * skipped, the rest are still added, and duplicates are kept.
     */
    private void addLimitDates(ArrayList<String> dateStrings) {
        for (int i = 0; i < dateStrings.size(); i++) {
            try {
                java.util.Calendar dateCalendar =  java.util.Calendar.getInstance();
                // 注意，必须是传yyyy-MM-dd格式
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date date = formatter.parse(dateStrings.get(i));
                dateCalendar.setTime(date);
                Calendar calendar = new Calendar();
                calendar.setYear(dateCalendar.get(java.util.Calendar.YEAR));
                calendar.setMonth(dateCalendar.get(java.util.Calendar.MONTH) + 1);
                calendar.setDay(dateCalendar.get(java.util.Calendar.DAY_OF_MONTH));
                limitDates.add(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView(View view) {
        monthText = view.findViewById(R.id.tvCurrentMonth);
        calendarView = view.findViewById(R.id.calendarView);
        View btnPre = view.findViewById(R.id.btnPreMonth);
        View btnNext = view.findViewById(R.id.btnNextMonth);
        View btnClose = view.findViewById(R.id.tv_calendar_close);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // Only days found in limitDates pass; contains compares with the library Calendar's
        // equals, and an empty list blocks every day.
        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                // 不在可选日期列表中的日期被拦截
                return !limitDates.contains(calendar);
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
                // Shown when an intercepted day is touched; the message depends on whether the
                // library reports it as a click.
                Toast.makeText(getActivity(),
                        "" + (isClick ? "无效日期或权限不足" : "无效日期"), Toast.LENGTH_SHORT).show();
            }
        });
        // The caller's select listener is attached only if it was set before the view is created;
        // the header then shows the preset selection's year and unpadded month followed by a star.
        if (dayClickListener != null) {
            if (selectedDate !=null) {
                monthText.setText(String.format(Locale.CHINA,"%d年%s月*",selectedDate.getYear(),selectedDate.getMonth()));
            }
            calendarView.setOnCalendarSelectListener(dayClickListener);
        }

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Pads single-digit months, so year 2021 month 3 shows as 2021年03月.
                String strMonth =  month <10? "0"+month: String.valueOf(month);
                monthText.setText(String.format(Locale.CHINA,"%d年%s月",year, strMonth));
            }
        });


        calendarView.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // 打开时定位到当前选中那天，否则定位到第一个可选日期
        if (selectedDate != null && selectedDate.isAvailable()) {
            calendarView.scrollToCalendar(selectedDate.getYear(),selectedDate.getMonth(),selectedDate.getDay());
        } else if (limitDates != null && limitDates.size() > 0){
            Calendar calendar =limitDates.get(0);
            calendarView.scrollToCalendar(calendar.getYear(),calendar.getMonth(),calendar.getDay());
        }
    }


    /**
     * show commits the fragment transaction asynchronously, so selectedDate set here is normally
     * in place before onCreateView runs initView. A null or empty date leaves any earlier
     * selection unchanged.
     */
    public void showWithDate(FragmentManager fragmentManager, String tag, String date ) {
        super.show(fragmentManager, tag);
        if (date !=null && !date.isEmpty()) {
            selectedDate = addLimitDate(date);
        }

    }

    @Override
    public void onClick(View v) {
        // The arrows page one month with animation; the close label dismisses the dialog.
        switch (v.getId()){
            case R.id.btnPreMonth:
                calendarView.scrollToPre(true);
                break;
            case R.id.btnNextMonth:
                calendarView.scrollToNext(true);
                break;
            case R.id.tv_calendar_close:
                this.dismiss();
                break;
        }
    }

    /**
     * 创建的时候调用
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, hence onCreate; parsing the limit dates
        // here also makes them available before initView installs the intercept listener.
        setStyle(STYLE_NO_TITLE, R.style.dialog);
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<String> dates = args.getStringArrayList(LIMIT_DAYS_ARG);
            if (dates !=null) {
                addLimitDates(dates);
            }
        }
    }

    /**
     *创建视图的时候调用
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_calender_view, container, false);
        initView(view);
        return view;
    }

    /**
     * 设置弹窗在底部全宽显示
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent background and zero decor padding let the layout reach the window
            // edges; the window is then pinned to the bottom at full width and content height.
            window.setBackgroundDrawableResource(R.color.transparent);  //设置背景色,透明
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 获得布局参数
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //设置位置
            window.setAttributes(lp);
        }
        // Touching outside the panel dismisses the dialog.
        getDialog().setCanceledOnTouchOutside(true);
    }



    /**
     * Must be called before the view is created, since initView reads this field only once.
     */
    public void setOnDayClickListener(CalendarView.OnCalendarSelectListener selector) {
        this.dayClickListener = selector;
    }
}

/*
 * Shows a dialog for choosing a start date, an end date and an execution filter (all, success or
 * failure), and posts the result to a caller's Handler. onCreate inflates the layout, then runs
 * findViews, initData and bindClickListeners in that order, since each step uses views or the
 * calendar set by the one before. Tapping a date row copies its text into the shared picker fields
 * and posts to pickerHandler, which opens a DatePickerDialog. The picker's callback runs
 * applyPickedDate, which rejects a start after the end and otherwise updates both the "yyyy-MM-dd"
 * texts and the compact startDate/endDate strings. The confirm button sends both forms and the
 * filter in one message.
 */
package com.talrevel.stock.ui.component;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择对话框(包含执行状态筛选)
 */
public class TimePickerConditionsOrderDialog extends Dialog {

    private Context context;


    private TextView dialogTitleView;//标题

    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private TextView startDateView;
    private TextView endDateView;
    private TextView checkedAllView;
    private TextView checkedSuccessView;
    private TextView checkedFailureView;
    private Button sureButton;
    private Button cancelButton;

    private String title;//标题
    private String initialStartText;//默认开始时间
    private String initialEndText;//默认结束时间

    /**
     * Compact yyyyMMdd forms of the two dates, with the dashes removed; these are what the result
     * Bundle carries under "startDate" and "endDate".
     */
    private String startDate;
    private String endDate;
    /**
     * Set by the constructor and changed by the three filter rows; updateCheckStates leaves the
     * icons untouched for any value outside 0 to 2.
     */
    private int executionFilter = 0;//筛选(0：显示全部；1：成功；2：失败)
    /**
     * Created in initData; after that call it holds the date seven days before today, which the
     * start row falls back to when its text cannot be parsed.
     */
    private Calendar calendar;
    /**
     * Derived in the constructor and applied to the window in onCreate; a screen 1080 px wide
     * gives 864 px.
     */
    private int dialogWidth;

    /**
     * Set only by the six-argument constructor; it receives the confirm message.
     */
    private Handler resultHandler;

    public TimePickerConditionsOrderDialog(Context context) {
        super(context);
        this.context = context;
    }

    public TimePickerConditionsOrderDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected TimePickerConditionsOrderDialog(Context context, boolean cancelable,
                                              OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;
    }

    /**
     * Uses the R.style.dialog theme; the date texts are later split on "-" into year, month and
     * day, so they are expected in yyyy-MM-dd form.
     */
    public TimePickerConditionsOrderDialog(Context context, Handler handler, String title, int onlyexe, String startDateText, String endDateText) {
        super(context, R.style.dialog);
        this.context = context;

        this.executionFilter = onlyexe;
        this.resultHandler = handler;
        this.title = title;
        this.initialStartText = startDateText;
        this.initialEndText = endDateText;
        int mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.dialogWidth = (int) (0.8 * mScreenWidth);
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set to
     * the drawable's minimum size before it is placed at the left.
     */
    private void updateCheckIcon(TextView view, boolean ischecked) {
        Drawable executeImage;
        if (ischecked) {
            executeImage = context.getResources().getDrawable(
                    R.drawable.check_blue_s);
        } else {
            executeImage = context.getResources().getDrawable(
                    R.drawable.check_blue_n);
        }
        executeImage.setBounds(0, 0, executeImage.getMinimumWidth(),
                executeImage.getMinimumHeight());
        view.setCompoundDrawables(executeImage, null, null, null);
    }

    /**
     * One listener serves all seven views and dispatches on the view id; this must run after
     * findViews, or the fields are still null.
     */
    private void bindClickListeners() {
        checkedAllView.setOnClickListener(clickListener);
        checkedSuccessView.setOnClickListener(clickListener);
        checkedFailureView.setOnClickListener(clickListener);
        startLayout.setOnClickListener(clickListener);
        endLayout.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // The outer try means an exception from parsing a date text or sending the result is
            // printed instead of being thrown out of the click.
            try {
                int id = view.getId();

                if (id == R.id.startLayout) {
                    // The target is set before the message goes out so the date callback knows
                    // which row to update; pickedOnce is cleared for the new pick.
                    pickingTarget = START_PICKER;
                    pickedOnce = false;
                    try {
                        // A text such as yyyy-03-05 splits into three parts; month "03" becomes 2
                        // because DatePickerDialog counts months from 0.
                        String[] dates = startDateView.getText().toString().split("-");
                        pickerYear = Integer.valueOf(dates[0]);
                        pickerMonth = Integer.valueOf(dates[1]) - 1;
                        pickerDay = Integer.valueOf(dates[2]);
                    } catch (Exception e) {
                        // Reached for text like "--" or any text without three numeric parts; the
                        // picker then opens on the calendar's date, seven days before today.
                        pickerYear = calendar.get(Calendar.YEAR);
                        pickerMonth = calendar.get(Calendar.MONTH);
                        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
                    }


                    // The picker is shown from pickerHandler on the thread that owns that Handler;
                    // what=0 marks the start row.
                    Message msgstart = new Message();
                    msgstart.what = 0;
                    pickerHandler.sendMessage(msgstart);


                } else if (id == R.id.endLayout) {
                    pickingTarget = END_PICKER;
                    pickedOnce = false;
                    // Unlike the start row this has no fallback, so malformed text throws into the
                    // outer catch and no picker opens.
                    String[] dates = endDateView.getText().toString().split("-");
                    pickerYear = Integer.valueOf(dates[0]);
                    pickerMonth = Integer.valueOf(dates[1]) - 1;
                    pickerDay = Integer.valueOf(dates[2]);

                    Message msgend = new Message();
                    msgend.what = 1;
                    pickerHandler.sendMessage(msgend);


                } else if (id == R.id.tv_checked_all) {
                    // Each filter row sets its value and redraws all three icons, so exactly one
                    // shows as ticked.
                    executionFilter = 0;
                    updateCheckStates();

                } else if (id == R.id.tv_checked_success) {
                    executionFilter = 1;
                    updateCheckStates();

                } else if (id == R.id.tv_checked_failure) {
                    executionFilter = 2;
                    updateCheckStates();

                } else if (id == R.id.cancel) {
                    // Closes the dialog without sending anything to resultHandler.
                    dismiss();

                } else if (id == R.id.sure) {
                    // what=1 marks a confirmed result; the Bundle holds the compact dates, the
                    // filter under "onlyexe", and the dates as displayed. The message is queued,
                    // so dismiss runs before the handler sees it.
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("startDate", startDate);
                    bundle.putString("endDate", endDate);
                    bundle.putInt("onlyexe", executionFilter);
                    bundle.putString("startDateText", startDateView.getText().toString());
                    bundle.putString("endDateText", endDateView.getText().toString());

                    msg.setData(bundle);
                    resultHandler.sendMessage(msg);
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 时间选择相关
     */
    private static int pickerYear;
    /**
     * These are static, so every instance of this class shares them; each row tap overwrites them
     * just before its picker opens.
     */
    private static int pickerMonth;
    private static int pickerDay;

    /**
     * Values for pickingTarget; its initial -1 matches neither, so a callback before any row tap
     * changes nothing.
     */
    private static final int START_PICKER = 1;
    private static final int END_PICKER = 2;

    private int pickingTarget = -1;
    /**
     * Cleared on each row tap; applyPickedDate sets it only after a pick that passes the order
     * check.
     */
    private boolean pickedOnce = false;


    /**
     * 时间选择回调
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // The picker reports a 0-based month; adding 1 gives 1-based months for formatting, so
            // 0 becomes "01".
            applyPickedDate(year, monthOfYear + 1, dayOfMonth);
        }
    };

    /**
     * Builds the picked date as text, checks it against the other row's displayed text with
     * CommonUtils.isStartNotAfterEnd, and on failure shows a toast and changes nothing. On success
     * it sets the chosen row's text and compact form, then recomputes the other row's compact form
     * from its text.
     */
    private void applyPickedDate(int year, int month, int dayOfMonth) {
        if (pickingTarget == START_PICKER) {
            String gt = formatDate(year, month, dayOfMonth);
            String lt = endDateView.getText().toString();
            if (!CommonUtils.isStartNotAfterEnd(gt, lt)) {
                ToastTool.showToast("开始日期不能大于结束日期");
                return;
            }
            startDateView.setText(formatDate(year, month, dayOfMonth));
            // year is an int but padTwoDigits returns a String, so + concatenates: year, 3, 5 give
            // the year followed by "0305".
            startDate = year + padTwoDigits(month) + padTwoDigits(dayOfMonth);
            endDate = endDateView.getText().toString();
            if (endDate != null) {
                endDate = endDate.replace("-", "");
            }
        } else if (pickingTarget == END_PICKER) {
            String gt = startDateView.getText().toString();
            String lt = formatDate(year, month, dayOfMonth);
            if (!CommonUtils.isStartNotAfterEnd(gt, lt)) {
                ToastTool.showToast("开始日期不能大于结束日期");
                return;
            }
            endDateView.setText(formatDate(year, month, dayOfMonth));
            endDate = year + padTwoDigits(month) + padTwoDigits(dayOfMonth);
            startDate = startDateView.getText().toString();
            if (startDate != null) {
                startDate = startDate.replace("-", "");
            }
        }
        if (pickedOnce) {
            return;
        }
        pickedOnce = true;
    }

    /**
     * Reads the shared calendar, so initData must call it before moving the calendar back a week.
     */
    private String currentDateString() {
        StringBuffer sbDate = new StringBuffer();
        sbDate.append(calendar.get(Calendar.YEAR)).append("-").append(padTwoDigits(calendar.get(Calendar.MONTH) + 1)).append("-").append(padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));

        return sbDate.toString();
    }

    private String formatDate(int year, int month, int dayOfMonth) {
        StringBuffer sbDate = new StringBuffer();
        sbDate.append(year).append("-").append(padTwoDigits(month)).append("-").append(padTwoDigits(dayOfMonth));
        return sbDate.toString();
    }

    /**
     * Pads single digits only: 5 gives "05", 12 stays "12".
     */
    private String padTwoDigits(int value) {
        return (value < 10) ? "0" + value : "" + value;
    }


    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the dialog.
     * Both cases open the same picker; which row is edited comes from pickingTarget, not msg.what.
     */
    Handler pickerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    new DatePickerDialog(context, dateSetListener, pickerYear, pickerMonth, pickerDay)
                            .show();
                    break;
                case 1:
                    new DatePickerDialog(context, dateSetListener, pickerYear, pickerMonth, pickerDay)
                            .show();
                    break;

            }
        }

    };

    /**
     * The order matters: today is shown as the end before the calendar moves back seven days to
     * give the default start, then caller texts override the defaults, and only then are the
     * dashes stripped.
     */
    private void initData() {
        calendar = Calendar.getInstance();

        if (!CommonUtils.isEmpty(title)) {
            dialogTitleView.setText(title);
        } else {
            dialogTitleView.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty(initialStartText)) {
            startDateView.setText(initialStartText);
        } else
            startDateView.setText("--");
        endDateView.setText(currentDateString());


        startDate = "";
        endDate = "";

        // The calendar stays shifted, which is why the start row's parse fallback lands on a week
        // ago.
        calendar.add(Calendar.DATE, -7);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String defaultStartDate = sdf.format(calendar.getTime());

        startDateView.setText(defaultStartDate);
        startDate = startDateView.getText().toString();

        endDate = endDateView.getText().toString();

        // These override the defaults only when non-empty, so an empty end text keeps today.
        if (!CommonUtils.isEmpty(initialStartText)) {
            startDateView.setText(initialStartText);
            startDate = initialStartText;
        }
        if (!CommonUtils.isEmpty(initialEndText)) {
            endDateView.setText(initialEndText);
            endDate = initialEndText;
        }

        // Turns yyyy-MM-dd into yyyyMMdd; the null checks cover a null caller text passed through
        // unchanged.
        if (startDate != null) {
            startDate = startDate.replace("-", "");
        }

        if (endDate != null) {
            endDate = endDate.replace("-", "");
        }

        // Draws the initial icons from the filter given to the constructor.
        updateCheckStates();
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        // Each id must exist in the layout inflated in onCreate; a missing id leaves its field
        // null and later calls on it fail.
        dialogTitleView = findViewById(R.id.tv_dialog_title);
        startLayout = findViewById(R.id.startLayout);
        endLayout = findViewById(R.id.endLayout);
        startDateView = findViewById(R.id.tv_start_date);
        endDateView = findViewById(R.id.tv_end_date);
        checkedAllView = findViewById(R.id.tv_checked_all);
        checkedSuccessView = findViewById(R.id.tv_checked_success);
        checkedFailureView = findViewById(R.id.tv_checked_failure);
        cancelButton = findViewById(R.id.cancel);
        sureButton = findViewById(R.id.sure);
    }

    /**
     * Sets the ticked icon on the row matching executionFilter and the unticked icon on the other
     * two.
     */
    private void updateCheckStates() {
        if (executionFilter == 0) {
            updateCheckIcon(checkedAllView, true);
            updateCheckIcon(checkedSuccessView, false);
            updateCheckIcon(checkedFailureView, false);
        } else if (1 == executionFilter) {
            updateCheckIcon(checkedAllView, false);
            updateCheckIcon(checkedSuccessView, true);
            updateCheckIcon(checkedFailureView, false);
        } else if (2 == executionFilter) {
            updateCheckIcon(checkedAllView, false);
            updateCheckIcon(checkedSuccessView, false);
            updateCheckIcon(checkedFailureView, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent; the window width is set after the content view so
        // the dialog spans the computed width with wrapped height.
        setContentView(LayoutInflater.from(context).inflate(
                R.layout.dialog_time_conditions_order_picker, null));
        getWindow().setLayout(dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        findViews();
        initData();
        bindClickListeners();
    }
}

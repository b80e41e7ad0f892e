/*
 * Shows a dialog for choosing a start and end date plus one checkbox that flips an execution
 * filter between 0 and 1, and posts the result to a caller's Handler. onCreate inflates the
 * layout, then runs findViews, initData and bindClickListeners in that order. Tapping a date row
 * copies its text into the shared picker fields and posts to pickerHandler, which opens a
 * DatePickerDialog whose callback runs applyPickedDate. That method rejects a start after the end
 * and otherwise updates the displayed "yyyy-MM-dd" text and the compact yyyyMMdd strings. The
 * confirm button sends both forms and the filter in one message.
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
 * 时间选择对话框
 */
public class TimePickerDialog extends Dialog {

    private Context context;

    private TextView dialogTitleView;//标题

    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private TextView startDateView;
    private TextView endDateView;
    private TextView checkedView;
    private Button sureButton;
    private Button cancelButton;

    private String title;//标题
    private String initialStartText;//默认开始时间
    private String initialEndText;//默认结束时间

    /**
     * Compact yyyyMMdd forms of the displayed dates; these fill the "startDate" and "endDate"
     * Bundle entries.
     */
    private String startDate;
    private String endDate;
    /**
     * Any value other than 1 draws the unticked icon, and the first tap then sets it to 1.
     */
    private int executionFilter;
    /**
     * After initData it holds the date one month before today, the start row's fallback when its
     * text cannot be parsed.
     */
    private Calendar calendar;
    /**
     * 80% of the screen width, so 1080 px gives 864 px; applied to the window in onCreate.
     */
    private int dialogWidth;

    /**
     * Set only by the six-argument constructor; it receives the confirm message.
     */
    private Handler resultHandler;

    public TimePickerDialog(Context context) {
        super(context);
        this.context = context;
    }

    public TimePickerDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected TimePickerDialog(Context context, boolean cancelable,
                               OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;
    }

    /**
     * Uses the R.style.dialog theme; the date texts are later split on "-", so they are expected
     * as yyyy-MM-dd.
     */
    public TimePickerDialog(Context context, Handler handler, String title, int onlyexe, String startDateText, String endDateText) {
        super(context, R.style.dialog);
        this.context = context;

        this.executionFilter = onlyexe;
        this.resultHandler = handler;
        this.title = title;
        this.initialStartText = startDateText;
        this.initialEndText = endDateText;
        int mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.dialogWidth = (int)(0.8 * mScreenWidth);
    }
    /**
     * Must run after findViews; all five views share one listener that dispatches on the view id.
     */
    private void bindClickListeners() {
        checkedView.setOnClickListener(clickListener);
        startLayout.setOnClickListener(clickListener);
        endLayout.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Exceptions from parsing a date text or sending the result are printed instead of
            // leaving the click handler.
            try {
                int id = view.getId();

                if (id == R.id.startLayout) {
                    // Setting the target first lets the date callback know which row to fill.
                    pickingTarget = START_PICKER;
                    pickedOnce = false;
                    try {
                        // Month "03" becomes 2 because DatePickerDialog months start at 0.
                        String[] dates = startDateView.getText().toString().split("-");
                        pickerYear = Integer.valueOf(dates[0]);
                        pickerMonth = Integer.valueOf(dates[1]) - 1;
                        pickerDay = Integer.valueOf(dates[2]);
                    } catch (Exception e) {
                        // Used for "--" or any text not in three numeric parts; the picker then
                        // opens one month before today.
                        pickerYear = calendar.get(Calendar.YEAR);
                        pickerMonth = calendar.get(Calendar.MONTH);
                        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
                    }


                    Message msgstart = new Message();
                    msgstart.what = 0;
                    pickerHandler.sendMessage(msgstart);


                } else if (id == R.id.endLayout) {
                    pickingTarget = END_PICKER;
                    pickedOnce = false;
                    // No fallback here, so bad text throws into the outer catch and no picker
                    // opens.
                    String[] dates = endDateView.getText().toString().split("-");
                    pickerYear = Integer.valueOf(dates[0]);
                    pickerMonth = Integer.valueOf(dates[1]) - 1;
                    pickerDay = Integer.valueOf(dates[2]);

                    Message msgend = new Message();
                    msgend.what = 1;
                    pickerHandler.sendMessage(msgend);


                } else if (id == R.id.tv_checked) {
                    // Toggles: 1 becomes 0 with the unticked icon, and any other value, including
                    // 0, becomes 1 with the ticked icon. Bounds are set because
                    // setCompoundDrawables draws nothing without them.
                    if (executionFilter == 1) {
                        Drawable checkedImage = context.getResources().getDrawable(
                                R.drawable.check_blue_n);
                        checkedImage.setBounds(0, 0, checkedImage.getMinimumWidth(),
                                checkedImage.getMinimumHeight());
                        checkedView.setCompoundDrawables(checkedImage, null, null, null);
                        executionFilter = 0;
                    } else {
                        executionFilter = 1;
                        Drawable checkedImage = context.getResources().getDrawable(
                                R.drawable.check_blue_s);
                        checkedImage.setBounds(0, 0, checkedImage.getMinimumWidth(),
                                checkedImage.getMinimumHeight());
                        checkedView.setCompoundDrawables(checkedImage, null, null, null);
                    }
                } else if (id == R.id.cancel) {
                    // Closes without sending a result.
                    dismiss();

                } else if (id == R.id.sure) {
                    // what=1 marks a confirmed result; the message is queued, so dismiss runs
                    // before the handler receives it.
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
     * Static, so shared by every instance; each row tap overwrites them before its picker opens.
     */
    private static int pickerMonth;
    private static int pickerDay;

    private static final int START_PICKER = 1;
    private static final int END_PICKER = 2;

    /**
     * -1 matches neither constant, so a callback before any row tap changes no date.
     */
    private int pickingTarget = -1;
    private boolean pickedOnce = false;



    /**
     * 时间选择回调
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Converts the picker's 0-based month to 1-based, so 0 becomes "01".
            applyPickedDate(year, monthOfYear + 1, dayOfMonth);
        }
    };

    /**
     * Checks the picked date against the other row with CommonUtils.isStartNotAfterEnd; on failure
     * it shows a toast and returns. Otherwise it updates the chosen row and recomputes the other
     * row's compact form from its displayed text.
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
            // int + String concatenates: year, 3, 5 give the year followed by "0305".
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
     * Must be called before initData moves the calendar back, since it reads the same calendar.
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
     * 5 gives "05"; values of 10 or more are unchanged.
     */
    private String padTwoDigits(int value) {
        return (value < 10) ? "0" + value : "" + value;
    }


    /**
     * Binds to the looper of the thread that builds the dialog; both cases open the same picker,
     * and pickingTarget decides the row.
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
     * Shows today as the end, then moves the calendar back one month for the default start,
     * applies non-empty caller texts over both, and strips dashes last.
     */
    private void initData() {
        calendar = Calendar.getInstance();

        if (!CommonUtils.isEmpty(title)){
            dialogTitleView.setText(title);
        }else{
            dialogTitleView.setVisibility(View.GONE);
        }

        if(!CommonUtils.isEmpty(initialStartText)){
            startDateView.setText(initialStartText);
        }else
            startDateView.setText("--");
        endDateView.setText(currentDateString());

        startDate = "";
        endDate = "";

        // Calendar.add clamps the day, so the 31st minus one month becomes the last day of a
        // shorter previous month.
        calendar.add(Calendar.MONTH, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String defaultStartDate = sdf.format(calendar.getTime());

        startDateView.setText(defaultStartDate);
        startDate = startDateView.getText().toString();

        endDate = endDateView.getText().toString();

        if(!CommonUtils.isEmpty(initialStartText)){
            startDateView.setText(initialStartText);
            startDate = initialStartText;
        }
        if(!CommonUtils.isEmpty(initialEndText)){
            endDateView.setText(initialEndText);
            endDate = initialEndText;
        }

        // yyyy-MM-dd becomes yyyyMMdd; a null caller text is left as null.
        if (startDate != null) {
            startDate = startDate.replace("-", "");
        }

        if (endDate != null) {
            endDate = endDate.replace("-", "");
        }

        // Draws the checkbox from the constructor's filter: ticked only for 1.
        if (executionFilter == 1) {
            Drawable checkedImage = context.getResources().getDrawable(
                    R.drawable.check_blue_s);
            checkedImage.setBounds(0, 0, checkedImage.getMinimumWidth(),
                    checkedImage.getMinimumHeight());
            checkedView.setCompoundDrawables(checkedImage, null, null, null);
        } else {
            Drawable checkedImage = context.getResources().getDrawable(
                    R.drawable.check_blue_n);
            checkedImage.setBounds(0, 0, checkedImage.getMinimumWidth(),
                    checkedImage.getMinimumHeight());
            checkedView.setCompoundDrawables(checkedImage, null, null, null);
        }
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        // Each id must exist in the layout inflated in onCreate, or its field stays null.
        dialogTitleView = findViewById(R.id.tv_dialog_title);
        startLayout = findViewById(R.id.startLayout);
        endLayout = findViewById(R.id.endLayout);
        startDateView = findViewById(R.id.tv_start_date);
        endDateView = findViewById(R.id.tv_end_date);
        checkedView = findViewById(R.id.tv_checked);
        cancelButton = findViewById(R.id.cancel);
        sureButton = findViewById(R.id.sure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the width is applied after setContentView so the dialog uses
        // the computed width with wrapped height.
        setContentView(LayoutInflater.from(context).inflate(
                R.layout.dialog_time_picker, null));
        getWindow().setLayout(dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        findViews();
        initData();
        bindClickListeners();
    }
}

/*
 * Shows a dialog with two 24-hour wheel time pickers for choosing a start and end time, and hands
 * the choice back through ConfirmAction. The four-argument constructor pulls the first two
 * "h:mm"-style matches out of a text as the starting values. onCreate then inflates the layout,
 * binds views, presets the wheels and attaches listeners, in that order. Wheel changes rewrite
 * startTime and endTime as zero-padded strings. Cancel and submit both call the callback and
 * dismiss the dialog.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 时间选择器弹窗
 */
public class TimeRangePickerDialog extends Dialog {

    /**
     * Kept for inflating the layout in onCreate and for the dp conversions in adjustPickerLayout.
     */
    private Context context;
    /**
     * Only the four-argument constructor sets this and dialogWidth; the other constructors leave
     * them null and 0.
     */
    private ConfirmAction confirmAction;
    //宽度
    private int dialogWidth;

    private TimePicker startTimePicker;
    private TimePicker endTimePicker;

    //开始时间
    private String startTime;
    //结束时间
    private String endTime;

    private View cancelBtn;
    private View submitBtn;

    /**
     * onConfirm receives either the constructor's matched text as it was, or the "HH:mm" strings
     * built by updateStartTime and updateEndTime once a wheel moved.
     */
    public interface ConfirmAction {
        void onCancel();
        void onConfirm(String start, String end);
    }

    /**
     * Blocking descendant focus keeps the wheels' number text fields from taking focus for typing,
     * so values change only by scrolling.
     */
    private void setupPickers() {
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);
        startTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        endTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        hideDividers(startTimePicker);
        hideDividers(endTimePicker);

        // Both strings must be present; each is split at its first colon, so "9:30" gives hour 9
        // and minute 30.
        if (!CommonUtils.isEmpty(startTime) && !CommonUtils.isEmpty(endTime)) {
            //构造函数中传入的就是目前选中状态的时间
            //设置时间的方法
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setHour and setMinute exist from API 23; older devices use setCurrentHour and
                // setCurrentMinute.
                startTimePicker.setHour(Integer.parseInt(startTime.substring(0, startTime.indexOf(":"))));
                startTimePicker.setMinute(Integer.parseInt(startTime.substring(startTime.indexOf(":") + 1)));
                endTimePicker.setHour(Integer.parseInt(endTime.substring(0, endTime.indexOf(":"))));
                endTimePicker.setMinute(Integer.parseInt(endTime.substring(endTime.indexOf(":") + 1)));

            } else {
                startTimePicker.setCurrentHour(Integer.parseInt(startTime.substring(0, startTime.indexOf(":"))));
                startTimePicker.setCurrentMinute(Integer.parseInt(startTime.substring(startTime.indexOf(":") + 1)));
                endTimePicker.setCurrentHour(Integer.parseInt(endTime.substring(0, endTime.indexOf(":"))));
                endTimePicker.setCurrentMinute(Integer.parseInt(endTime.substring(endTime.indexOf(":") + 1)));
            }
        }
        //监听时间变化事件
        startTimePicker.setOnTimeChangedListener((view, hour, minute) -> updateStartTime(view, hour, minute));
        // The listeners are attached after the preset, so presetting does not reformat the
        // strings; "9:30" from the constructor stays "9:30" until that wheel moves.
        endTimePicker.setOnTimeChangedListener((view, hour, minute) -> updateEndTime(view, hour, minute));
    }

    private void bindViews(){
        startTimePicker = findViewById(R.id.timePickerStart);
        endTimePicker = findViewById(R.id.timePickerEnd);
        cancelBtn = findViewById(R.id.cancelBtn);
        submitBtn = findViewById(R.id.submitBtn);
    }

    //开始时间监听事件
    private void updateStartTime(TimePicker view, int hour, int minute){
        String time;
        // Hour and minute are padded to two digits; hour 9 and minute 5 give "09:05", and hour 14
        // and minute 30 give "14:30".
        time  = (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" + minute : "" + minute);
        startTime = time;
    }

    //结束时间监听事件
    private void updateEndTime(TimePicker view, int hour, int minute){
        String time;
        time  = (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" + minute : "" + minute);
        endTime = time;
    }

    /**
     * Needs confirmAction to be set; only the four-argument constructor sets it.
     */
    private void onCancelClick(View view){
        confirmAction.onCancel();
        dismiss();
    }

    private void onSubmitClick(View view){
        // A value neither found by the constructor nor set by moving its wheel is read from the
        // wheel.
        if (startTime == null) {
            updateStartTime(startTimePicker, startTimePicker.getCurrentHour(), startTimePicker.getCurrentMinute());
        }
        if (endTime == null) {
            updateEndTime(endTimePicker, endTimePicker.getCurrentHour(), endTimePicker.getCurrentMinute());
        }
        confirmAction.onConfirm(startTime, endTime);
        dismiss();
    }

    public TimeRangePickerDialog(Context context) {
        super(context);
        this.context = context;
    }

    public TimeRangePickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public TimeRangePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * For "09:30-15:00" the matches are "09:30" and "15:00". With fewer than two matches, both
     * times stay null and the wheels keep their defaults until submit reads them.
     */
    public TimeRangePickerDialog(Context context, String time, ConfirmAction confirmAction) {
        super(context, R.style.dialog);
        this.context = context;
        List<String> timeList = CommonUtils.findAllMatches(time, "\\d+:\\d+");
        if(!CommonUtils.isEmptyList(timeList) && timeList.size()>=2) {
            startTime = CommonUtils.findAllMatches(time, "\\d+:\\d+").get(0);
            endTime = CommonUtils.findAllMatches(time, "\\d+:\\d+").get(1);
        }
        this.confirmAction = confirmAction;
        // The dialog is as wide as the screen less 80 dp, converted to pixels by dpToPx.
        this.dialogWidth = context.getResources().getDisplayMetrics().widthPixels - AppEnvironment.dpToPx(80.0F, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bindViews can find the pickers, and the pickers must
        // be bound before setupPickers configures them.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_time_range_picker, null));
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindViews();
        setupPickers();
        bindListeners();
    }

    private void bindListeners(){
        cancelBtn.setOnClickListener(view -> onCancelClick(view));
        submitBtn.setOnClickListener(view -> onSubmitClick(view));
        // A touch outside cancels the dialog without going through onCancelClick, so
        // confirmAction.onCancel is not called in that case.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Pulls each wheel 16 dp outward on both sides so that the hour and minute columns sit closer
     * together.
     */
    private void adjustPickerLayout(NumberPicker np){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) np.getLayoutParams();
        params.setMargins(-AppEnvironment.dpToPx(16.0F, context) , 0, -AppEnvironment.dpToPx(16.0F, context), 0);
        // Start and end margins exist from API 17 and, once resolved, take precedence over left
        // and right, so they get the same negative value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginStart(-AppEnvironment.dpToPx(16.0F, context));
            params.setMarginEnd(-AppEnvironment.dpToPx(16.0F, context));
        }
    }

    /**
     * Relies on the spinner layout of TimePicker, where the first child holds, at index 1, the row
     * of NumberPicker columns; every NumberPicker in that row is adjusted.
     */
    private void hideDividers(TimePicker timePickerview) {
        LinearLayout mSpinners = (LinearLayout) timePickerview.getChildAt(0);
        LinearLayout llParent = (LinearLayout) mSpinners.getChildAt(1);
        for (int i = 0; i < llParent.getChildCount(); i++) {
            if (llParent.getChildAt(i) instanceof NumberPicker) {
                NumberPicker ngp = (NumberPicker) llParent.getChildAt(i);
                Field[] f = NumberPicker.class.getDeclaredFields();
                adjustPickerLayout(ngp);
                for (Field dividerChild : f) {
                    if (dividerChild.getName().equals("mSelectionDivider")) {
                        dividerChild.setAccessible(true);
                        try {
                            // Replaces the private selection-divider drawable with an empty
                            // ColorDrawable. A failure is only printed, and the loop goes on with
                            // the next column.
                            dividerChild.set(llParent.getChildAt(i), new ColorDrawable());
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
    }
}

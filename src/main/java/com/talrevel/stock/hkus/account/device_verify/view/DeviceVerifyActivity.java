/*
 * Lets the user pick one of five minute values and stores that choice as the account effect time,
 * then closes the screen. onCreate finds the views, attaches the click handler and then reads the
 * stored value to mark its entry, in that order, since each step needs the one before. Two indexes
 * share the marking work: selectedIndex names the entry to mark and displayedIndex the entry
 * marked on screen now. A tap on any minute entry saves that value, moves the mark and finishes;
 * the back icon only finishes.
 */
package com.talrevel.stock.hkus.account.device_verify.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.StockUtils;

public class DeviceVerifyActivity extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * Positions here must match the order of minuteViews in initView and the indexes set in
     * onClick, since all three use the same index for one value.
     */
    public static final int[] TIMES = new int[]{15, 30, 60, 120, 180};

    private View topView;
    private ImageView backIcon;
    private TextView[] minuteViews = new TextView[TIMES.length];

    /**
     * Starts at 0, so if the stored effect time matches no value in TIMES the 15 minute entry is
     * marked.
     */
    private int selectedIndex = 0;
    /**
     * Marks what was painted last, so updateTimeSelection knows which entry to clear before it
     * marks the new one.
     */
    private int displayedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListeners();
        initData();
        StatusBarUtil.setTopPadding(this, topView);
    }

    private void initData() {
        // Looks for the stored minutes in TIMES; a stored 60 gives index 2, and a stored 45
        // matches nothing and keeps index 0.
        int min = TjzAccountPrefs.getEffectTime();
        final int length = TIMES.length;
        for (int i = 0; i < length; i++) {
            if (TIMES[i] == min) {
                selectedIndex = i;
                break;
            }
        }
        // On this first paint displayedIndex is still 0, so entry 0 is cleared, which is harmless,
        // before the selected entry is marked.
        updateTimeSelection();
        displayedIndex = selectedIndex;
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_device_verify);
    }

    /**
     * Left empty, so the screen never reloads the stored time after onCreate.
     */
    @Override
    protected void refreshData() {

    }

    private void initView() {
        topView = findViewById(R.id.topView);
        backIcon = findViewById(R.id.iv_device_verify_back);

        minuteViews[0] = findViewById(R.id.tv_device_verify_minute_15);
        minuteViews[1] = findViewById(R.id.tv_device_verify_minute_30);
        minuteViews[2] = findViewById(R.id.tv_device_verify_minute_60);
        minuteViews[3] = findViewById(R.id.tv_device_verify_minute_120);
        // Slot order follows TIMES, so slot 3 is the 120 minute view and maps to TIMES[3].
        minuteViews[4] = findViewById(R.id.tv_device_verify_minute_180);
    }

    private void initListeners() {
        backIcon.setOnClickListener(this);

        // One handler serves all entries; onClick tells them apart by view id.
        for (TextView minuteView : minuteViews) {
            minuteView.setOnClickListener(this);
        }
    }

    // Clears the mark on the previously shown entry and marks the selected one
    private void updateTimeSelection() {
        // Clearing comes before marking, so when both indexes are equal the entry ends up marked
        // rather than cleared.
        minuteViews[displayedIndex].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        minuteViews[displayedIndex].setTextColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
        minuteViews[selectedIndex].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.selection_icon_red_time, 0);
        minuteViews[selectedIndex].setTextColor(StockUtils.getColorCompat(R.color.C901));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a caller start this screen from a context that is not an
     * activity, such as the application context.
     */
    public static void openSelf(Context context) {
        Intent intent = new Intent(context, DeviceVerifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each minute case saves TIMES at its index before repainting; tapping the 120 entry sets
        // index 3 and stores 120, then the screen closes.
        switch (v.getId()) {
            case R.id.iv_device_verify_back:
                finish();
                break;
            case R.id.tv_device_verify_minute_15:
                selectedIndex = 0;
                TjzAccountPrefs.setEffectTime(TIMES[selectedIndex]);
                updateTimeSelection();
                displayedIndex = selectedIndex;
                finish();
                break;
            case R.id.tv_device_verify_minute_30:
                selectedIndex = 1;
                TjzAccountPrefs.setEffectTime(TIMES[selectedIndex]);
                updateTimeSelection();
                displayedIndex = selectedIndex;
                finish();
                break;
            case R.id.tv_device_verify_minute_60:
                selectedIndex = 2;
                TjzAccountPrefs.setEffectTime(TIMES[selectedIndex]);
                updateTimeSelection();
                displayedIndex = selectedIndex;
                finish();
                break;
            case R.id.tv_device_verify_minute_120:
                selectedIndex = 3;
                TjzAccountPrefs.setEffectTime(TIMES[selectedIndex]);
                updateTimeSelection();
                displayedIndex = selectedIndex;
                finish();
                break;
            case R.id.tv_device_verify_minute_180:
                selectedIndex = 4;
                TjzAccountPrefs.setEffectTime(TIMES[selectedIndex]);
                updateTimeSelection();
                displayedIndex = selectedIndex;
                finish();
                break;
        }
    }
}

/*
 * Shows and edits the user's push preferences: a header with sound and shake toggles, a push time
 * range, a shortcut to the system notification screen, and below it a list of server-side switches
 * grouped by type. refreshData sends request 700. updateViewData keeps the successful reply, fills
 * the time label and gives the marked list to the adapter. Flipping a list switch rewrites that
 * row's value, and saveSettings resends every row as request 266. Confirming the time picker sends
 * request 701. The sound and shake flags live as static fields on PushNotifier; they are copied
 * into the toggles on resume and persisted on pause.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.BaseDataResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PushSettingsUniteResponse;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NotificationsUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.SlipButton;
import com.talrevel.stock.ui.component.TimeRangePickerDialog;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushSettingsUniteActivity extends SystemBasicRecyclerActivity {

    LayoutInflater inflater;
    /**
     * Last reply whose status was success. A later failed refresh does not clear it, so the screen
     * can still redraw from the last good data.
     */
    PushSettingsUniteResponse response;
    /**
     * Rows shown by the adapter. PushSwitchListener edits entries here by position and
     * saveSettings serializes them. It stays null until a request 700 reply carries data.
     */
    List<KeyValueData> settingList;

    View pageLayout, goPushLayout, setTimeLayout;
    TextView pushTimeView;

    private SlipButton soundSlipButton;
    private SlipButton shakeSlipButton;

    private PushSettingsAdapter settingsAdapter;
    View headerView;

    @SuppressLint("NewApi")
    private void initData() {
        titleNameView.setText("推送设置");
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        settingsAdapter = new PushSettingsAdapter(this);
        adapter = new LRecyclerViewAdapter(settingsAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        recyclerView.setLoadMoreEnabled(false);
        adapter.addHeaderView(headerView);
        pageLayout.setBackgroundColor(getResColor(R.color.color_main_bg));

        // The header toggles only write the static PushNotifier flags and send nothing to the
        // server; onPause persists them through savePushSettings.
        soundSlipButton.SetOnChangedListener((checkState) -> PushNotifier.pushSoundEnabled = checkState);
        shakeSlipButton.SetOnChangedListener((isChecked) -> PushNotifier.pushShakeEnabled = isChecked);

        goPushLayout.setOnClickListener((v) -> openNotificationSettings(v));
        setTimeLayout.setOnClickListener((v) -> showTimePicker(v));
    }

    private void initView() {
        // The header is inflated with a null parent, so it is attached only when initData adds it
        // to the adapter; all header controls are therefore found on headerView, not on the
        // activity layout.
        this.inflater = LayoutInflater.from(this);
        pageLayout = findViewById(R.id.pageLayout);

        headerView = inflater.inflate(R.layout.push_setttings_unite_header, null);
        goPushLayout = headerView.findViewById(R.id.goPushLayout);
        setTimeLayout = headerView.findViewById(R.id.setTimeLayout);
        pushTimeView = headerView.findViewById(R.id.tvPushTime);
        soundSlipButton = headerView.findViewById(R.id.soundBtn);
        shakeSlipButton = headerView.findViewById(R.id.shakeBtn);
    }

    /**
     * Binds settingList rows to item_push_settings_unite views, drawing a type caption, the row
     * name and an on/off switch per row.
     */
    private class PushSettingsAdapter extends RecyclerListBaseAdapter<KeyValueData> {

        public PushSettingsAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            KeyValueData data = mDataList.get(position);
            PushSettingsViewHolder pushSettingsViewHolder = (PushSettingsViewHolder) holder;
            // Only the last row shows bottomLine; every other row shows dividerLine instead.
            if (position == settingList.size() - 1) {
                pushSettingsViewHolder.bottomLine.setVisibility(View.VISIBLE);
                pushSettingsViewHolder.dividerLine.setVisibility(View.GONE);
            } else {
                pushSettingsViewHolder.bottomLine.setVisibility(View.GONE);
                pushSettingsViewHolder.dividerLine.setVisibility(View.VISIBLE);
            }
            KeyValueData item = settingList.get(position);
            if (item != null) {
                // showType is set by markTypeVisibility, so the caption appears above the first
                // row of each run of one type.
                if (item.isShowType()) {
                    pushSettingsViewHolder.typeLine.setVisibility(View.VISIBLE);
                    pushSettingsViewHolder.typeView.setVisibility(View.VISIBLE);
                    pushSettingsViewHolder.typeText.setText(item.getTypename());
                } else {
                    pushSettingsViewHolder.typeLine.setVisibility(View.GONE);
                    pushSettingsViewHolder.typeView.setVisibility(View.GONE);
                }
                pushSettingsViewHolder.pushText.setText(item.getName());
                // A value of "1" shows the switch off, and anything else, null included, shows it
                // on. PushSwitchListener writes the inverse mapping: checked stores "0" and
                // unchecked stores "1".
                if (item.getValue() != null && item.getValue().equals("1")) {
                    pushSettingsViewHolder.pushSwitch.setCheck(false);
                } else {
                    pushSettingsViewHolder.pushSwitch.setCheck(true);
                }

                // A listener carrying this row's current position is attached on every bind,
                // because recycled holders move between positions.
                pushSettingsViewHolder.pushSwitch.SetOnChangedListener(new PushSwitchListener(pushSettingsViewHolder.pushSwitch, position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PushSettingsViewHolder holder = new PushSettingsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_push_settings_unite, parent, false));
            return holder;
        }
    }

    class PushSettingsViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        View bottomLine;
        View dividerLine;
        View typeLine;
        View typeView;
        TextView typeText;
        TextView pushText;
        SlipButton pushSwitch;

        public PushSettingsViewHolder(View view) {
            super(view);
            rootView = view;
            bottomLine = (View) view.findViewById(R.id.bottomLine);
            dividerLine = (View) view.findViewById(R.id.dividerLine);
            typeLine = (View) view.findViewById(R.id.typeLine);
            typeView = (View) view.findViewById(R.id.typeView);
            typeText = (TextView) view.findViewById(R.id.tvType);
            pushText = (TextView) view.findViewById(R.id.pushText);
            pushSwitch = (SlipButton) view.findViewById(R.id.tradePushSignBtn);
        }
    }

    /**
     * Maps a switch change onto the settingList entry at the position captured at bind time, then
     * resends the whole list.
     */
    private class PushSwitchListener implements SlipButton.OnChangedListener {

        SlipButton slipButton;
        int position;

        public PushSwitchListener(SlipButton slipBtn, int pos) {
            slipButton = slipBtn;
            position = pos;
        }

        @Override
        public void onChanged(boolean isChecked) {
            slipButton.setCheck(isChecked);

            KeyValueData data = settingList.get(position);
            if (isChecked) {
                data.setValue("0");
            } else {
                data.setValue("1");
            }
            // Every toggle sends all rows, not just the changed one.
            saveSettings();
        }
    }

    /**
     * Builds a key-to-value map from every non-null row and queues request 266. A null or empty
     * list sends nothing. Rows sharing a key collapse to one entry, since a HashMap holds one
     * value per key.
     */
    private void saveSettings() {

        if (settingList == null || settingList.size() == 0) {
            return;
        }

        Map<String, String> body = new HashMap<>();
        for (KeyValueData data : settingList) {
            if (data == null) {
                continue;
            }
            body.put(data.getKey(), data.getValue());
        }

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(266);
        requestContext.setValueMap(body);
        addRequestToRequestCache(requestContext);
    }

    private void openNotificationSettings(View view) {
        // On API 21 and later this opens the app's notification settings, passing the package name
        // and uid as the app_package and app_uid extras. On any lower level it opens the app
        // details page through a package: URI.
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } else if (currentApiVersion == Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    private void showTimePicker(View view) {
        // The dialog is seeded with the current label text, which updateViewData writes as "start
        // - end". On confirm the label changes locally before request 701 is sent, so it shows the
        // new range whatever the reply. Cancel does nothing.
        TimeRangePickerDialog dialog = new TimeRangePickerDialog(this, pushTimeView.getText().toString(), new TimeRangePickerDialog.ConfirmAction() {
            @Override
            public void onConfirm(String startTime, String stopTime) {
                pushTimeView.setText(startTime + " - " + stopTime);
                submitPushTime(startTime, stopTime);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * 提交时间
     */
    private void submitPushTime(String start, String end) {
        // Sends the token from getUserTokenOrDevice with both times. The reply only produces a
        // toast in updateViewData.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("pushStartTime", start));
        list.add(new KeyValueData("pushEndTime", end));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(701);
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);

        addRequestToRequestCache(requestContext);
    }

    /**
     * 标记显示分类文字
     */
    private List<KeyValueData> markTypeVisibility(List<KeyValueData> tempList) {
        // Flags the first row of each run of equal non-empty types. Rows with an empty type keep
        // their old flag and do not break a run. Example: types A, A, B, empty, B give true,
        // false, true, unchanged, false. The same list is mutated and returned, and an empty list
        // comes back untouched.
        if (tempList.size() < 1) {
            return tempList;
        }

        String tempType = "";
        // Seeding from row 0 makes row 0 compare equal and be set false inside the loop; the line
        // after the loop forces it back to true, even when its type is empty.
        if (!CommonUtils.isEmpty(tempList.get(0).getType())) {
            tempType = tempList.get(0).getType();
        }

        for (int i = 0; i < tempList.size(); i++) {
            if (CommonUtils.isEmpty(tempList.get(i).getType())) {
                continue;
            }

            if (tempType.equals(tempList.get(i).getType())) {
                tempList.get(i).setShowType(false);
            } else {
                tempType = tempList.get(i).getType();
                tempList.get(i).setShowType(true);
            }
        }
        tempList.get(0).setShowType(true);
        return tempList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);

        initView();
        initData();
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.profile_recycler_list);
    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {

        List<KeyValueData> tempList = new ArrayList<>();
        tempList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(700);
        requestContext.setKeyValueDatas(tempList);
        addRequestToRequestCache(requestContext);

        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the static sound and shake flags each time the screen leaves the foreground.
        PushNotifier.savePushSettings(this);
    }

    @Override
    protected void onResume() {
        // Re-syncs the toggles from the static flags. The shortcut to system settings shows only
        // while notifications are disabled for the app, so coming back after enabling them hides
        // it.
        super.onResume();
        if (PushNotifier.pushSoundEnabled) {
            soundSlipButton.setCheck(true);
        } else {
            soundSlipButton.setCheck(false);
        }
        if (PushNotifier.pushShakeEnabled) {
            shakeSlipButton.setCheck(true);
        } else {
            shakeSlipButton.setCheck(false);
        }

        if (!NotificationsUtils.isNotificationEnabled(this)) {
            goPushLayout.setVisibility(View.VISIBLE);
        } else {
            goPushLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        setEnd();

        PushSettingsUniteResponse response;

        if (requestID == 700) {

            response = CommonResolver.fromJson4(resultStr,
                    PushSettingsUniteResponse.class);
            if (response == null) {
                return;
            }
            // A reply without success leaves the earlier good response in place; the screen then
            // redraws from it, or returns if none exists yet.
            if ("success".equals(response.getStatus())) {
                this.response = response;
            }
            // no successful response received yet
            if (this.response == null) {
                return;
            }
            pushTimeView.setText(this.response.getPushStartTime() + " - " + this.response.getPushEndTime());
            settingList = this.response.getList();
            // A missing or empty list becomes a new empty list, so the adapter is cleared and
            // saveSettings finds nothing to send.
            if (CommonUtils.isListEmpty(settingList)) {
                settingList = new ArrayList<>();
                settingsAdapter.setDataList(settingList);
                return;
            }
            settingList = markTypeVisibility(settingList);

            settingsAdapter.setDataList(settingList);

        } else if (requestID == 266) {
            // Replies to 266 and 701 are only checked for success to show a toast; local switch
            // values and the time label are left as they are either way.
            PushSettingsUniteResponse baseResponse = CommonResolver.fromJson4(resultStr,
                    PushSettingsUniteResponse.class);
            if (baseResponse == null) {
                return;
            }
            if ("success".equals(baseResponse.getStatus())) {
                ToastTool.showToast("设置成功");
            }
        } else if (requestID == 701) {
            PushSettingsUniteResponse baseResponse = CommonResolver.fromJson4(resultStr,
                    PushSettingsUniteResponse.class);
            if (baseResponse == null) {
                return;
            }
            if ("success".equals(baseResponse.getStatus())) {
                ToastTool.showToast("设置成功");
            }
        }
    }
}

/*
 * Shows a software-update prompt in one of two styles, a centred dialog or a bottom panel, chosen
 * by the display type in the JSON version-check content of the launch request. onCreate binds the
 * views, fills them in initData and registers a receiver for "ACTION_UPDATE_SOFT_UI" broadcasts,
 * whose progress extra drives both progress bars until a value of 100 closes the screen. Pressing
 * update first asks for storage permission, then writes the download type, address and a cleared
 * cancel flag into static fields of UpdateSoftService and starts it; the progress close buttons
 * set that flag and finish. Forced updates hide the close controls and turn Back into a
 * double-press exit.
 */
package com.talrevel.stock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.UpdateSoftData;
import com.talrevel.stock.data.entity.VersionCheckResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.permission.PermissionHelper;
import com.talrevel.stock.service.basic.UpdateSoftService;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.WrapContentScrollView;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.util.List;

public class UpdateSoftDialogActivity extends SystemBasicSubActivity {

    /**
     * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * 升级信息
     */
    UpdateSoftData updateSoftData;
    /**
     * 弹框类型,2底部,其余为弹框
     */
    int displayType;
    /**
     * 是否强制更新
     */
    boolean forceUpdate;
    /**
     * 升级通知内容标题
     */
    String title;
    /**
     * 升级通知相应内容
     */
    String content;

    /**
     * Roots of the dialog style and the bottom style; initData makes exactly one of them visible.
     */
    private View firstContainer;
    private View secondContainer;

    // 普通模式(模板一的内容)
    View firstUpdateButton;
    TextView firstVersionText;

    WrapContentScrollView firstContentScroll;
    TextView firstContentText;
    View doNotUpdateButton;
    View frontView;  // 内容未滚动到底部时显示
    View firstDialogContainer;
    View firstProgressContainer;
    View firstProgressCloseButton;
    TextView firstProgressText;
    View firstProgressBar;

    // 底部样式(模板二的内容)
    View secondCloseButton;
    View secondUpdateButton;
    TextView secondVersionText1;
    TextView secondVersionText2;
    TextView secondContentText;
    TextView secondCancelButton;
    View secondBottomContainer;
    View secondProgressContainer;
    View secondProgressCloseButton;
    TextView secondProgressText;
    View secondProgressBar;

    ProgressReceiver progressReceiver;


    @Override
    protected void setLayout() {
        setContentView(R.layout.update_soft_dialog_layout);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Makes the activity window fill the screen in both directions; this runs after
        // super.onCreate has set the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        translatedStatusBar();
        // initData fills and wires the views that initView looked up, so it must run after it.
        initData();
        // Broadcasts with this action reach ProgressReceiver until onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_SOFT_UI");
        progressReceiver = new ProgressReceiver();
        registerReceiver(progressReceiver, intentFilter);
    }



    @Override
    protected void refreshData() {

    }

    private void initView() {
        firstContainer = findViewById(R.id.first_container);
        secondContainer = findViewById(R.id.second_container);
        firstUpdateButton = findViewById(R.id.btnFirstUpdate);
        firstVersionText = (TextView) findViewById(R.id.tv_first_version);
        firstContentText = (TextView) findViewById(R.id.tv_first_content);
        doNotUpdateButton = findViewById(R.id.tvDoNotUpdate);

        firstContentScroll = (WrapContentScrollView) findViewById(R.id.scroll_first_content);
        // Caps the summary scroll area at 170 dp converted to pixels for the current density, e.g.
        // 510 px at a density of 3.0.
        firstContentScroll.setMaxHeight((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, getResources().getDisplayMetrics())));
        frontView = (View) findViewById(R.id.frontView);
        // Each scroll of the summary decides again whether frontView stays visible.
        firstContentScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onContentScrolled);

        secondCloseButton = findViewById(R.id.btnSecondClose);
        secondUpdateButton = findViewById(R.id.btnSecondUpdate);
        secondVersionText1 = (TextView) findViewById(R.id.tv_second_version1);
        secondVersionText2 = (TextView) findViewById(R.id.tv_second_version2);
        secondContentText = (TextView) findViewById(R.id.tv_second_content);
        secondCancelButton = (TextView) findViewById(R.id.tv_second_cancel);

        // 更新前界面和更新中界面
        firstDialogContainer = findViewById(R.id.first_dialog_container);
        firstProgressContainer = findViewById(R.id.first_progress_container);
        firstProgressCloseButton = findViewById(R.id.btnFirstProgressClose);
        firstProgressText = (TextView) findViewById(R.id.tv_first_progress);
        firstProgressBar = findViewById(R.id.bar_first);

        secondBottomContainer = findViewById(R.id.bottom_second);
        secondProgressContainer = findViewById(R.id.second_progress_container);
        secondProgressCloseButton = findViewById(R.id.btnSecondProgressClose);
        secondProgressText = (TextView) findViewById(R.id.tv_second_progress);
        secondProgressBar = findViewById(R.id.bar_second);

    }

    private void initData() {
        // initRequest is inherited; its content holds the version-check JSON and its title becomes
        // the outer custom content of the update data.
        title = initRequest.getTitle();
        content = initRequest.getContent();
        VersionCheckResponse response = CommonResolver.fromJson4(content,VersionCheckResponse.class);
        // Only a response with code 200 yields data; otherwise updateSoftData stays null, no text
        // is filled in, displayType stays 0 and forceUpdate stays false, so the dialog style shows
        // with every close control visible.
        if (response != null && response.getCode() == 200) {
            updateSoftData = ((VersionCheckResponse) response).getData();
        }
        if (updateSoftData != null) {
            updateSoftData.setOuterCustomContent(title);
            // Stores the display type in the cache under "update_soft_dialog".
            QuantNavigator.saveKeyValueToCache("update_soft_dialog", updateSoftData.getDisplaytype());
            // An upgrade status of 3 marks a forced update; any other value leaves the prompt
            // dismissible.
            forceUpdate = (3 == updateSoftData.getUpgradestatus());
            // The display type must be a numeric string, since parseInt throws
            // NumberFormatException otherwise; only 2 selects the bottom style.
            displayType = Integer.parseInt(updateSoftData.getDisplaytype());

            // 滚动内容区域
            firstContentText.setMovementMethod(ScrollingMovementMethod.getInstance());
            secondContentText.setMovementMethod(ScrollingMovementMethod.getInstance());

            // 初始化文字
            firstVersionText.setText(updateSoftData.getVersion());
            firstContentText.setText(updateSoftData.getSummary());

            // The bottom style compares the installed version name from AppEnvironment with the
            // new version and shows its file size.
            secondVersionText1.setText("当前版本" + AppEnvironment.versionName);
            secondVersionText2.setText("最新版本" + updateSoftData.getVersion() + ", " + updateSoftData.getFilesize());
            secondContentText.setText(updateSoftData.getSummary());
        }

        // 内容区域展示
        if (displayType == 2) {
            // Each style starts on its pre-update panel with its progress panel hidden; the update
            // handlers swap the two once permission is granted.
            firstContainer.setVisibility(View.GONE);
            secondContainer.setVisibility(View.VISIBLE);
            secondBottomContainer.setVisibility(View.VISIBLE);
            secondProgressContainer.setVisibility(View.GONE);

        } else {
            firstContainer.setVisibility(View.VISIBLE);
            secondContainer.setVisibility(View.GONE);
            firstDialogContainer.setVisibility(View.VISIBLE);
            firstProgressContainer.setVisibility(View.GONE);
        }

        // 按钮显示
        if (forceUpdate) {
            // 强制更新，隐藏不更新/关闭按钮
            firstProgressCloseButton.setVisibility(View.INVISIBLE);
            // The don't-update button is GONE and takes no space, while the close and cancel
            // controls are INVISIBLE and keep their place in the layout.
            doNotUpdateButton.setVisibility(View.GONE);
            secondCloseButton.setVisibility(View.INVISIBLE);
            secondProgressCloseButton.setVisibility(View.INVISIBLE);
            secondCancelButton.setVisibility(View.INVISIBLE);
        } else {
            firstProgressCloseButton.setVisibility(View.VISIBLE);
            doNotUpdateButton.setVisibility(View.VISIBLE);
            secondCloseButton.setVisibility(View.VISIBLE);
            secondProgressCloseButton.setVisibility(View.VISIBLE);
            secondCancelButton.setVisibility(View.VISIBLE);
        }

        // button的点击事件
        doNotUpdateButton.setOnClickListener((view) -> onDoNotUpdateClick(view));
        // Listeners are attached whether or not data was parsed, so the buttons work even on the
        // empty dialog.
        firstProgressCloseButton.setOnClickListener((view) -> onFirstProgressCloseClick(view));
        secondCloseButton.setOnClickListener((view) -> onSecondCloseClick(view));
        secondProgressCloseButton.setOnClickListener((view) -> onSecondProgressCloseClick(view));
        secondCancelButton.setOnClickListener((view -> onSecondCancelClick(view)));
        firstUpdateButton.setOnClickListener((view) -> onFirstUpdateClick(view));
        secondUpdateButton.setOnClickListener((view -> onSecondUpdateClick(view)));
    }

    /**
     * Dialog-style update: on grant, records "1" under "click_update_soft", switches to the
     * progress panel and starts UpdateSoftService with download type "1".
     */
    private void onFirstUpdateClick(View view) {
        // 点击立即更新后下载。
        PermissionHelper.requestPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedPermissions) {
                QuantNavigator.saveKeyValueToCache("click_update_soft", "1");
                firstDialogContainer.setVisibility(View.GONE);
                firstProgressContainer.setVisibility(View.VISIBLE);
                // 执行下载任务
                UpdateSoftService.downloadType = "1";
                // These static fields on UpdateSoftService are written before startService, and
                // isCancelled is reset so that an earlier cancel does not carry over.
                UpdateSoftService.downloadUrl = updateSoftData.getUpdateaddress();
                UpdateSoftService.isCancelled = false;

                Intent intent = new Intent();
                intent.setClass(UpdateSoftDialogActivity.this, UpdateSoftService.class);
                startService(intent);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // A refusal leaves the pre-update panel in place and offers the settings dialog.
                showSettingDialog(UpdateSoftDialogActivity.this, deniedPermissions);
            }
        }, com.yanzhenjie.permission.Permission.Group.STORAGE);
    }

    /**
     * Bottom-style counterpart of onFirstUpdateClick; it records "2" and sets download type "2".
     */
    private void onSecondUpdateClick(View view) {
        PermissionHelper.requestPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedPermissions) {
                QuantNavigator.saveKeyValueToCache("click_update_soft", "2");
                secondBottomContainer.setVisibility(View.GONE);
                secondProgressContainer.setVisibility(View.VISIBLE);
                UpdateSoftService.downloadType = "2";
                UpdateSoftService.downloadUrl = updateSoftData.getUpdateaddress();
                UpdateSoftService.isCancelled = false;
                Intent intent = new Intent();
                intent.setClass(UpdateSoftDialogActivity.this, UpdateSoftService.class);
                startService(intent);

            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showSettingDialog(UpdateSoftDialogActivity.this, deniedPermissions);
            }
        }, com.yanzhenjie.permission.Permission.Group.STORAGE);
    }

    /**
     * Closes the bottom panel before any download starts, so the cancel flag is left untouched.
     */
    private void onSecondCancelClick(View view) {
        // 底部样式取消
        QuantNavigator.saveKeyValueToCache("close_update_soft", "2");
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Closing while the dialog-style progress is shown sets the shared cancel flag and records
     * "3".
     */
    private void onFirstProgressCloseClick(View view) {
        // 取消更新（弹框）
        QuantNavigator.saveKeyValueToCache("close_update_soft", "3");
        UpdateSoftService.isCancelled = true;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Bottom-style close records "2" like the cancel button but also sets the cancel flag.
     */
    private void onSecondCloseClick(View view) {
        // 暂时不更新（底部）
        QuantNavigator.saveKeyValueToCache("close_update_soft", "2");
        UpdateSoftService.isCancelled = true;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Stores "shown" under a fixed preference key before closing; the cancel flag is left
     * untouched.
     */
    private void onDoNotUpdateClick(View view) {
        // 不更新（弹框）
        QuantNavigator.saveKeyValueToCache("close_update_soft", "1");
        SharedPreferencesManager.putStringPreference(UpdateSoftDialogActivity.this, "6.6.9", "shown");
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Same as the dialog-style progress close, for the bottom panel.
     */
    private void onSecondProgressCloseClick(View view) {
        // 底部更新中界面关闭更新
        QuantNavigator.saveKeyValueToCache("close_update_soft", "3");
        UpdateSoftService.isCancelled = true;
        setResult(RESULT_OK, new Intent());
        finish();
    }


    /**
     * frontView stays visible until the text is scrolled to its end: with text 500 px tall in a
     * 400 px view, relativeHeight is 100, so it shows at scrollY 60 and hides at 100.
     */
    private void onContentScrolled(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int contentViewHeight = firstContentScroll.getMeasuredHeight();
        int contentTextHeight = firstContentText.getMeasuredHeight();
        int relativeHeight = contentTextHeight - contentViewHeight;
        frontView.setVisibility(relativeHeight > scrollY ? View.VISIBLE : View.GONE);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 强制更新时连按两次返回键退出程序
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // A dismissible prompt swallows Back entirely, so only its buttons can close it.
            if (!forceUpdate) {
                return true;
            }
            // Two presses within 1000 ms exit: a press at 5000 ms shows the toast and records the
            // time, and a press at 5600 ms is 600 ms later, so it goes to the exit branch.
            if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                ToastTool.showToast("再按一次返回键退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // 通知退出app
                RxBus.getInstance().post("FORCE_UPDATE_EXIT_APP", "isForceUpdate");
                finish();
            }
            return true;
        }
        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bottom style slides out downward while the screen below stays put; the dialog style
        // has no transition.
        if (displayType == 2) {
            overridePendingTransition(R.anim.nochange_inout_fast, R.anim.bottom_activity_out_fast);
        } else {
            overridePendingTransition(0, 0);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The bottom style slides in from below; the dialog style appears without animation.
        if (displayType == 2) {
            overridePendingTransition(R.anim.bottom_in_fast, R.anim.nochange_inout_fast);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 更新进度
     *
     * @param progress 更新进度
     */
    private void showProgress(int progress) {
        firstProgressText.setText("正在升级" + progress + "%");
        secondProgressText.setText("正在升级" + progress + "%");
        // Each bar gets width 0 and a layout weight equal to progress, so its share of its row
        // grows with the value, e.g. 40 gives weight 40, at a fixed height of 2 dp.
        firstProgressBar.setLayoutParams(new LinearLayout.LayoutParams(0, AppEnvironment.dpToPx(2, this), progress));
        secondProgressBar.setLayoutParams(new LinearLayout.LayoutParams(0, AppEnvironment.dpToPx(2, this), progress));
    }

    /**
     * Registered in onCreate for "ACTION_UPDATE_SOFT_UI" and reads the "progress" int extra.
     */
    private class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getExtras().getInt("progress");
            // Negative progress values are ignored.
            if (progress < 0) {
                return;
            }
            // Reaching 100 closes the screen instead of drawing a full bar.
            if (progress == 100) {
                finish();
            } else {
                showProgress(progress);
            }
        }
    }

    // 权限被拒绝后提示去设置
    public void showSettingDialog(Context context, final List<String> permissions) {
        // Fills the permission-failure message resource with the names of the denied permissions,
        // one per line.
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", com.yanzhenjie.permission.Permission.transformText(context, permissions)));
        // Not cancelable, so the user must press one of its two buttons to close it.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提醒")
                .setMessage(message)
                .setPositiveButton("设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The settings button calls
                                // PermissionHelper.requestInstallPermission rather than asking for
                                // the storage group again.
                                PermissionHelper.requestInstallPermission(UpdateSoftDialogActivity.this);
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; the update prompt stays open.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
}

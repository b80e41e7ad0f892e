/*
 * Handles two things: deciding whether to show a dialog that asks the user to turn on system
 * notifications, and reading and writing three static push flags in a private preferences file.
 * checkPushReminder parses a JSON config stored under "local_notification_info" and takes the
 * pushText entry for the given 1-based stage. It shows PushSettingsDialog only when notifications
 * are off and that entry's interval has passed since the last recorded check. The very first check
 * only records a timestamp.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.talrevel.stock.data.entity.PushConfigResponse;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NotificationsUtils;
import com.talrevel.stock.ui.component.PushSettingsDialog;
import com.talrevel.stock.util.LogUtil;

/**
 * 推送通知管理器
 * 负责：
 *   - 推送开关 / 声音 / 震动配置的读写
 *   - 本地提醒权限弹窗检查
 */
public class PushNotifier {

    /** 推送开关 */
    public static boolean pushEnabled;
    /** 声音开关 */
    public static boolean pushSoundEnabled;
    /** 震动开关 */
    public static boolean pushShakeEnabled;

    /** 推送引导场景常量 */
    public static final int PUSH_STAGE_1 = 1;
    public static final int PUSH_STAGE_2 = 2;
    public static final int PUSH_STAGE_3 = 3;
    public static final int PUSH_STAGE_4 = 4;
    public static final int PUSH_STAGE_5 = 5;

    /**
     * 检查是否需要弹窗提醒用户开启推送通知
     * @param activity 当前 Activity
     * @param index 调用场景索引（1-5），对应 pushText 列表中的位置
     * @return true 表示弹窗已展示
     */
    public static boolean checkPushReminder(Activity activity, int index) {
        LogUtil.debug("checkPush", index + "");
        // Stages outside 1 to 5 never show a dialog.
        if (index < 1 || index > 5)
            return false;
        String localNotificationInfo = SharedPreferencesManager.getStringPreference(activity, "local_notification_info");
        PushConfigResponse kData = CommonResolver.fromJson4(localNotificationInfo, PushConfigResponse.class);
        if (kData == null)
            return false;
        if (CommonUtils.isListEmpty(kData.getPushText()))
            return false;
        // The stored config must have at least 4 pushText entries and an entry for the index, or no dialog is shown.
        if (kData.getPushText().size() < 4 || kData.getPushText().size() < index)
            return false;
        // The stage index is 1-based, so stage 3 reads the entry at position 2.
        String text = kData.getPushText().get(index - 1).getText();
        long time = kData.getPushText().get(index - 1).getTime();//弹出提示间隔，单位秒
        //检查系统推送是否开启
        if (NotificationsUtils.isNotificationEnabled(activity)) {
            return false;
        }
        //检查上次弹出提示时间间隔
        long lastCheckNotificationTime = SharedPreferencesManager.getLongPreference(activity, "last_check_notification_time");
        // The first check ever only stores the current time, so the earliest dialog comes on a
        // later call once the interval has passed.
        if (lastCheckNotificationTime == 0L) {
            SharedPreferencesManager.putLongPreference(activity, "last_check_notification_time", System.currentTimeMillis());
            return false;
        }
        // The interval is in seconds: with time 86400 the dialog appears once at least 86,400,000
        // ms have passed since the stored time, and the new time is saved before the dialog is
        // built.
        if (System.currentTimeMillis() - time * 1000 >= lastCheckNotificationTime) {
            SharedPreferencesManager.putLongPreference(activity, "last_check_notification_time", System.currentTimeMillis());

            new PushSettingsDialog(activity,
                    "开启推送通知",
                    text,
                    "取消",
                    "去开启",
                    new PushSettingsDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            // For stage 4, either button closes the calling activity.
                            if (index == PUSH_STAGE_4) {//场景4下关闭当前页面
                                activity.finish();
                            }
                        }

                        @Override
                        public void onConfirm() {
                            goToNotificationSettings(activity);
                            if (index == PUSH_STAGE_4) {//场景4下关闭当前页面
                                activity.finish();
                            }

                        }
                    }).show();

            return true;

        }
        return false;
    }

    private static void goToNotificationSettings(Activity activity) {
        //根据sdk版本号值,实现系统<通知设置>页面跳转的方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android 8.0引导
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            activity.startActivity(intent);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {//4.4
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } else {//其他版本
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    // ==================== 推送配置读写 ====================

    /**
     * 加载推送相关配置
     */
    public static void loadPushSettings(Context context) {
        // Only delegates to readPushSettings.
        readPushSettings(context);
    }

    /** 读取推送/声音/震动设置 */
    public static void readPushSettings(Context context) {
        try {
            SharedPreferences settings = context.getSharedPreferences("save_push_settings", Context.MODE_PRIVATE);
            // Each flag defaults to true when its key has never been saved; on an exception the
            // flags keep their previous values.
            pushEnabled = settings.getBoolean("pushBoo", true);
            pushSoundEnabled = settings.getBoolean("pushSoundBoo", true);
            pushShakeEnabled = settings.getBoolean("pushShakeBoo", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 保存推送/声音/震动设置 */
    public static void savePushSettings(Context context) {
        SharedPreferences.Editor localEditor = context.getSharedPreferences("save_push_settings", Context.MODE_PRIVATE).edit();
        localEditor.putBoolean("pushBoo", pushEnabled);
        localEditor.putBoolean("pushSoundBoo", pushSoundEnabled);
        localEditor.putBoolean("pushShakeBoo", pushShakeEnabled);
        // commit writes synchronously, using the same file and keys that readPushSettings reads.
        localEditor.commit();
    }
}

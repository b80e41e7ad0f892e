/*
 * Builds and posts the app's push notifications, all in one group keyed by the package name, and
 * keeps a group summary notification in step with how many are shown. Each show method reads the
 * push sound and vibration settings and attaches a broadcast to NotificationClickReceiver that
 * carries the serialized NotificationMessage. It then posts the notification and, on Android M and
 * later, calls updateNotificationSummary. That method counts the active notifications and either
 * posts or cancels the summary under the fixed id 1. The singleton keeps the Context from its
 * first getInstance call in a static field, and the notification builders use it.
 */
package com.talrevel.stock.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.util.LogUtil;

import java.util.Random;

public class CustomNotificationManager {
    private static CustomNotificationManager instance = null;
    /**
     * Fixed id of the group summary, so clearMessageTypeNotification's cancel of id 1 also removes
     * the summary.
     */
    private static final int NOTIFICATION_GROUP_SUMMARY_ID = 1;
    /**
     * Group key shared by every posted notification and the summary. It is captured when the class
     * is initialised, so later changes to AppEnvironment.packageName are not seen here.
     */
    private static String groupId = AppEnvironment.packageName;
    private static Context context;

    public static synchronized CustomNotificationManager getInstance(Context c) {
        // Only the first call stores its Context; later calls get the same instance, and their
        // argument is ignored.
        if (instance == null) {
            instance = new CustomNotificationManager();
            context = c;
        }
        return instance;
    }

    /**
     * 统计当前通知数（存在分组汇总通知时不计入汇总通知本身）
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private int getNumberOfNotifications() {
        // getActiveNotifications needs API 23, hence the annotation; callers reach this through an
        // SDK check.
        StatusBarNotification[] activeNotifications = MyApplication.instance.getNotificationManager().getActiveNotifications();
        for (StatusBarNotification notification: activeNotifications) {
            // The summary itself is not counted: three active entries, one of them the summary,
            // give 2.
            if (notification.getId() == NOTIFICATION_GROUP_SUMMARY_ID) {
                return activeNotifications.length - 1;
            }
        }

        return activeNotifications.length;
    }


    /**
     * 根据通知ID删除通知
     *
     * @param notificationId
     */
    public void cancelNotification(int notificationId) {
        NotificationManager notificationManager = MyApplication.instance.getNotificationManager();
        notificationManager.cancel(notificationId);
    }

    /**
     * 清除额外的通知类型
     */
    public void clearMessageTypeNotification() {
        cancelNotification(1);

        cancelNotification(2);

        cancelNotification(3);

        cancelNotification(4);

        cancelNotification(5);

        cancelNotification(6);

        cancelNotification(7);

        cancelNotification(8);

        cancelNotification(9);
    }

    /**
     * 根据消息类型得到通知的Id
     *
     * @param type
     * @return
     */
    public int getNotificationId(String type) {
        // A null or empty type gives the fixed 999. Otherwise a random 0–9999 is appended as
        // digits, so type "3" with a draw of 42 becomes "342", which parses to 342. Repeated
        // messages of one type therefore mostly get different request codes.
        if (type == null || type.equals("")) {
            return 999;
        } else {
            Random random = new Random();
            return Integer.parseInt(type + random.nextInt(10000));
        }

    }

    /**
     * 显示通知栏提示
     *
     * @param notificationId      通知ID
     * @param title               通知标题
     * @param message             信息内容
     * @param notificationMessage JSON中的消息封装类
     * @param tag                 通知来源
     */
    public void showNotification(int notificationId, String title, String message, NotificationMessage notificationMessage, int tag) {
        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context, "ngw_push_default");
        builder1.setTicker(message);
        builder1.setSmallIcon(R.drawable.status_icon);
        builder1.setContentTitle(title);
        builder1.setContentText(message);
        builder1.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
        builder1.setAutoCancel(true);
        // Settings are reloaded on every call, so a changed preference applies to the next
        // notification.
        PushNotifier.readPushSettings(context);
        if (PushNotifier.pushSoundEnabled) {
            builder1.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }
        if (PushNotifier.pushShakeEnabled) {
            // This call replaces the defaults set above, so sound is added back only when its
            // setting is on.
            builder1.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS | (PushNotifier.pushSoundEnabled ? Notification.DEFAULT_SOUND : 0));
        }

        builder1.setGroup(groupId);

        Intent intent = new Intent(MyApplication.instance, NotificationClickReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The source tag travels inside the serialized message to the click receiver.
        notificationMessage.setSource(tag);

        // Types "8" and "9" are never posted, but the summary is still refreshed below.
        if (!notificationMessage.getType().equals("8") && !notificationMessage.getType().equals("9")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("notificationMessage", notificationMessage);
            intent.putExtras(bundle);
            NotificationManager nManager = MyApplication.instance.getNotificationManager();
            // FLAG_UPDATE_CURRENT overwrites the extras of any pending intent with the same
            // request code. The per-call code from getNotificationId keeps earlier notifications
            // tied to their own messages.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, getNotificationId(notificationMessage.getType()),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder1.setContentIntent(contentIntent);
            nManager.notify(notificationId, builder1.build());// 通知一下才会生效啊
        }
        // Skipped below M because the count relies on getActiveNotifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateNotificationSummary();
        }
    }

    public void showSmallIconNotification(int notificationId, String title, String message, NotificationMessage notificationMessage, int tag) {
        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context, "ngw_push_default");
        builder1.setTicker(message);


        Resources resources = context.getResources();
        // Resolves the small icon by looking up status_icon's entry name among the drawables of
        // AppEnvironment.packageName; getIdentifier returns 0 when no such resource exists.
        int iconId_smartIcon = resources.getIdentifier(resources.getResourceEntryName(R.drawable.status_icon) , "drawable", AppEnvironment.packageName);
        builder1.setSmallIcon(iconId_smartIcon);


        builder1.setContentTitle(title);
        builder1.setContentText(message);
        builder1.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
        builder1.setAutoCancel(true);
        PushNotifier.readPushSettings(context);
        if (PushNotifier.pushSoundEnabled) {
            builder1.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }
        if (PushNotifier.pushShakeEnabled) {
            // Replaces the defaults set above, so with shake on the defaults are vibrate and
            // lights, without sound.
            builder1.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }

        builder1.setGroup(groupId);

        Intent intent = new Intent(MyApplication.instance, NotificationClickReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationMessage.setSource(tag);

        if (!notificationMessage.getType().equals("8") && !notificationMessage.getType().equals("9")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("notificationMessage", notificationMessage);
            intent.putExtras(bundle);
            NotificationManager nManager = MyApplication.instance.getNotificationManager();
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, getNotificationId(notificationMessage.getType()),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder1.setContentIntent(contentIntent);
            nManager.notify(notificationId, builder1.build());// 通知一下才会生效啊
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateNotificationSummary();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void updateNotificationSummary() {

        int numberOfNotifications =  getNumberOfNotifications();
        LogUtil.log("numberOfNotifications", "numberOfNotifications:"+numberOfNotifications);

        // A summary is kept only for two or more grouped notifications. For example, when one is
        // left after a tap, the summary is cancelled.
        if (numberOfNotifications > 1) {
            Notification summaryNotification =
                    new NotificationCompat.Builder(context, "ngw_push_default")
                            .setSmallIcon(R.mipmap.logo)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                            .setSummaryText("示例股票")
                            )
                            .setGroup(groupId)
                            .setGroupSummary(true)
                            .build();

            NotificationManager nManager = MyApplication.instance.getNotificationManager();
            // Posting again under the same id updates the existing summary instead of adding a
            // second one.
            nManager.notify(NOTIFICATION_GROUP_SUMMARY_ID, summaryNotification);
        } else {
            NotificationManager nManager = MyApplication.instance.getNotificationManager();
            nManager.cancel(NOTIFICATION_GROUP_SUMMARY_ID);
        }
    }


}

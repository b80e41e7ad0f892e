/*
 * Handles taps on notifications posted by CustomNotificationManager by reading the serialized
 * NotificationMessage extra and passing it to PushManager.clickNotification. Any exception is
 * printed and swallowed, so a bad extra does not crash the receiver.
 */
package com.talrevel.stock.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/*
 *点击通知消息对应的类
 * */

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NotificationMessage notificationMessage = (NotificationMessage) intent.getSerializableExtra("notificationMessage");//得到一个NotificationMessage类型的对象
            PushManager.clickNotification(notificationMessage, context);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // The tapped notification is auto-cancelled, so the group summary may now need
                // removing.
                CustomNotificationManager.getInstance(context).updateNotificationSummary();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Receives JPush callbacks, and most of them are only logged, passed to the base class or ignored.
 * When a JPush notification is tapped, its extras go through PushManager.specialStr and are
 * URL-decoded. They are then parsed into the app's own NotificationMessage, tagged with source 4
 * and handed to PushManager.clickNotification, the same entry point NotificationClickReceiver
 * uses. Registration stores the JPush registration id in AppEnvironment.jpushToken.
 */
package com.talrevel.stock.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.talrevel.stock.data.manager.AppEnvironment;

import java.net.URLDecoder;

public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.i("jpush", cmdMessage.toString());
    }

    @Override
    public void onConnected(Context context, boolean b) {

    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.i("JPushInterface", customMessage.toString());
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {

    }

    @Override
    public void onNotifyMessageArrived(Context context, cn.jpush.android.api.NotificationMessage notificationMessage) {
        Log.i("jpush", "收到极光消息：" + notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageDismiss(Context context, cn.jpush.android.api.NotificationMessage notificationMessage) {

    }

    @Override
    public void onNotifyMessageOpened(Context context, cn.jpush.android.api.NotificationMessage notificationMessage) {
        Log.i("jpush", "点击了：" + notificationMessage.toString());

        NotificationMessage ngwMsg = new NotificationMessage();
        String extras = notificationMessage.notificationExtras;
        // URLDecoder.decode with one argument uses the platform default charset.
        extras = URLDecoder.decode(PushManager.specialStr(extras));
        // PushManager.parseJson fills ngwMsg from the decoded extras string.
        PushManager.parseJson(extras, ngwMsg);
        // Source 4 marks clicks that arrive through JPush; notifications built by
        // CustomNotificationManager carry whatever tag their caller passed.
        ngwMsg.setSource(4);
        PushManager.clickNotification(ngwMsg, context);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.i("jpush", "id:====" + registrationId);
        // The id is held only in memory here and is not persisted.
        AppEnvironment.jpushToken = registrationId;
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }
}

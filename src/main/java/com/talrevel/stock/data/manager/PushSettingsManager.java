/*
 * Holds three push preferences in static flags, persists them in the "save_push_settings"
 * preferences file and applies the sound and vibration ones to the JPush notification builder.
 * initSettings loads and then applies them; saveSettings stores the current flag values and then
 * applies them, so callers set the flags before saving.
 */
package com.talrevel.stock.data.manager;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.talrevel.stock.R;

public class PushSettingsManager {
    public static boolean pushBoo;
    public static boolean pushSoundBoo;
    public static boolean pushShakeBoo;

    public static void saveSettings(Context context) {
        SharedPreferences sp = context.getSharedPreferences("save_push_settings", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("pushBoo", pushBoo);
        editor.putBoolean("pushSoundBoo", pushSoundBoo);
        editor.putBoolean("pushShakeBoo", pushShakeBoo);
        // commit writes synchronously before the builder is rebuilt.
        editor.commit();
        setPush(context);
    }

    /**
     * readSettings must run before setPush: unread static flags are false, which would take the
     * silent branch.
     */
    public static void initSettings(Context context) {
        readSettings(context);
        setPush(context);
    }

    public static void readSettings(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("save_push_settings", 0);
            // Missing keys default to true, so a first launch has push, sound and vibration on.
            pushBoo = sp.getBoolean("pushBoo", true);
            pushSoundBoo = sp.getBoolean("pushSoundBoo", true);
            pushShakeBoo = sp.getBoolean("pushShakeBoo", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void setPush(Context context) {
        try {

            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
            builder.statusBarDrawable = R.drawable.logo;
            // The three enabled combinations set matching notification defaults and a silence time
            // whose start and end are both 00:00.
            if(pushSoundBoo&&!pushShakeBoo) {
                builder.notificationDefaults = Notification.DEFAULT_SOUND;
                JPushInterface.setSilenceTime(context, 0, 0, 0, 0);
            }else if(!pushSoundBoo&&pushShakeBoo) {
                builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
                JPushInterface.setSilenceTime(context, 0, 0, 0, 0);
            }else if(pushSoundBoo&&pushShakeBoo) {
                builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                JPushInterface.setSilenceTime(context, 0, 0, 0, 0);
            }else {
                // When both are off, no defaults are set, so there is no sound or vibration. A
                // silence window from 00:00 to 23:59 is also set.
                builder.notificationDefaults = 0;
                JPushInterface.setSilenceTime(context, 0, 0, 23, 59);
            }
            // Each call registers the newly built builder under ID 1.
            JPushInterface.setPushNotificationBuilder(1, builder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}

/*
 * Keeps one static Toast, built once by createToast from the application context and reused for
 * every message, so createToast must run before cancel, show or showWithGravity, since toast
 * starts null.
 */
package com.teldavan.library.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.library.chart.SystemInfoUtils;
import com.teldavan.library.utils.StringUtils2;

/**
 * <p>创建短时间显示消息提示类
 */
public class ToastUtils2 {
    private static Toast toast;

    /**
     * 0 means not looked up yet; getIdentifier also returns 0 when the id is not found, in which
     * case the lookup repeats on each call.
     */
    private static int messageViewId = 0;

    public static void cancel() {
        toast.cancel();
    }

    public static void createToast(Activity activity) {
        try {
            if(toast == null){
                toast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
            }


        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(String message) {
        if (StringUtils2.isEmpty(message)) {
            return;
        }


        try {
            // Cancels the toast first only when sdkVersion is null, not a whole number, or below
            // 14; "13" cancels, "28" does not.
            cancelIfLegacy();
            toast.setText(message);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showWithGravity(String message, int gravity) {
        if (messageViewId == 0) {
            messageViewId = Resources.getSystem().getIdentifier("message", "id", "android");
        }
        TextView messageTextView = (TextView) toast.getView().findViewById(messageViewId);
        messageTextView.setGravity(gravity);
        show(message);
    }


    private static void cancelIfLegacy() {

        try {
            String sdkVersion = SystemInfoUtils.sdkVersion;
            if (sdkVersion == null) {
                toast.cancel();
            } else {
                try {
                    int sdkVer = Integer.valueOf(sdkVersion.trim());
                    if (sdkVer < 14) {
                        toast.cancel();
                    }
                } catch (Exception e) {
                    toast.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows toasts from anywhere through the application context: plain text or string resources with
 * a chosen duration, or a centered custom layout with a success or failure icon. The plain helpers
 * go straight to Toast.makeText; the custom ones inflate view_toast, set its image and text, and
 * show it briefly. As with any Toast, callers need a thread with a Looper.
 */
package com.zentalia.futures.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevan.library.BaseApplication;
import com.zentalia.futures.R;

public class ToastUtils {

    private static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showLong(int resId) {
        show(BaseApplication.getContext(), resId, Toast.LENGTH_LONG);
    }

    public static void showShort(int resId) {
        show(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showLong(String message) {
        show(BaseApplication.getContext(), message, Toast.LENGTH_LONG);
    }

    public static void showShort(String message) {
        show(BaseApplication.getContext(), message, Toast.LENGTH_SHORT);
    }


    /**
     * Private constructor keeps the class a static-only holder.
     */
    private ToastUtils() {

    }

    /**
     *
     * @param message
     * @param duration
     */
    public static void show(String message, int duration) {
        Toast.makeText(BaseApplication.getContext(), message, duration).show();
    }

    /**
     *
     * @param resId
     * @param duration
     */
    public static void show(int resId, int duration) {
        Toast.makeText(BaseApplication.getContext(), resId, duration).show();
    }

    public static void failToast(String text){
        // Inflated with a null parent because the view goes to the toast, not into a hierarchy;
        // the layout's root params are therefore not applied.
        View layout = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.view_toast, null);
        ImageView imageView=layout.findViewById(R.id.toast_bg);
        TextView tvText = layout.findViewById(R.id.toast_tv);
        imageView.setImageResource(R.drawable.toast_fail);
        tvText.setText(text);
        Toast toast = new Toast(BaseApplication.getContext());
        // Center gravity with zero offsets puts the toast mid-screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same as failToast except for the success icon.
     */
    public static void successToast(String text){
        View layout = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.view_toast, null);
        ImageView imageView=layout.findViewById(R.id.toast_bg);
        TextView tvText = layout.findViewById(R.id.toast_tv);
        imageView.setImageResource(R.drawable.toast_sucess);
        tvText.setText(text);
        Toast toast = new Toast(BaseApplication.getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}

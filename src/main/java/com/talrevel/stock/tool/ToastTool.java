/*
 * Static helpers that show styled toasts. The shared toast field is created once by initToast and
 * then reused by cancelToast, toastCancel and both showToast overloads, so initToast must run
 * before those are called. showNewToast and showCenterToast build a fresh toast on every call
 * instead. Styling tints the background with R.color.toast_bg and turns the platform "message"
 * TextView white; that view's id is looked up once and cached in textview_id. Exceptions are
 * caught and printed, and showToast falls back to a plain toast on RequestManager2.activity.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.teldavan.library.network.cache.Logger;

public class ToastTool {
    private static Toast toast = null;
    private static Toast customToast = null;
    /**
     * 0 means the id has not been looked up yet. getIdentifier also returns 0 when the id is
     * absent, and in that case the lookup repeats on the next call.
     */
    private static int textview_id = 0;

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Later calls keep the first toast. Building it from the application context means the toast
     * holds no reference to the passed context itself.
     */
    public static void initToast(Context activity) {
        try {
            if (toast == null) {
                toast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCenterToast(String text) {
        showCenterToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * Returns without showing anything when textMsg is empty; msgBulues fills
     * R.id.toast_msg_bonus. customToast is created once and reused, and on every call its view and
     * gravity are replaced and its duration is forced to LENGTH_LONG.
     */
    public static void showCustomViewToast(Context context, String textMsg, String msgBulues,
                                           int layoutId, int viewGravity) {
        if (CommonUtils.isEmpty(textMsg)) {
            return;
        }
        try {
            // Cancels the shared toast, not customToast, and only under the conditions checked in
            // toastCancel.
            toastCancel();
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(layoutId, null);
            TextView textView = (TextView) view.findViewById(R.id.toast_msg);
            TextView bulesTextView = (TextView) view.findViewById(R.id.toast_msg_bonus);
            textView.setText(textMsg);
            bulesTextView.setText(msgBulues);
            if (customToast == null) {
                customToast = new Toast(context);
            }
            customToast.setGravity(viewGravity, 0, 0);
            customToast.setDuration(Toast.LENGTH_LONG);
            customToast.setView(view);
            customToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLikeToast(Context context) {

        try {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_toast_like, null);
            // Each call gets its own toast, so the delayed cancel below closes only this one.
            final Toast likeToast = new Toast(context);

            Glide.with(context).load(R.drawable.new_topic_like)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<Integer, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Assumes the loaded drawable is a GIF. The frame delays are summed so
                            // the toast closes when one run ends; for example, 12 frames of 40 ms
                            // give 480 ms.
                            GifDrawable drawable = (GifDrawable) resource;
                            GifDecoder decoder = drawable.getDecoder();
                            int duration = 0;
                            for (int i = 0; i < drawable.getFrameCount(); i++) {
                                duration += decoder.getDelay(i);
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(likeToast::cancel, duration);
                            // Returning false lets Glide put the drawable into the target as
                            // usual.
                            return false;
                        }
                    }).into(new GlideDrawableImageViewTarget((ImageView) view.findViewById(R.id.ivLike), 1));
            likeToast.setGravity(Gravity.CENTER, 0, 0);
            likeToast.setView(view);
            likeToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast is still shown if styling throws, just with the default look.
     */
    public static void showNewToast(String text) {
        final Toast toast = Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_SHORT);
        try {
            if (textview_id == 0) {
                textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
            }
            View view = toast.getView();
            // mutate gives this background its own state, so the tint does not carry over to other
            // drawables loaded from the same resource.
            view.setBackground(tintDrawable(view.getBackground().mutate(), ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), R.color.toast_bg))));
            ((TextView) view.findViewById(textview_id)).setTextColor(0xffffffff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        Logger.log("toast", "show:" + text);
        toast.show();
    }

    public static void showToast(String text) {
        // Empty text returns before the shared toast is touched.
        if (CommonUtils.isEmpty(text)) {
            return;
        }
        try {
            toastCancel();
            if (textview_id == 0) {
                textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
            }
            View view = toast.getView();
            view.setBackground(tintDrawable(view.getBackground().mutate(), ColorStateList
                    .valueOf(ContextCompat.getColor(view.getContext(), R.color.toast_bg))));
            ((TextView) view.findViewById(textview_id)).setTextColor(0xffffffff);
            toast.setText(text);
            toast.show();
            // On Huawei devices, a focused password field needs extra handling after the toast
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.equalsIgnoreCase("huawei")) {
                Activity activity = AppActivityStack.getInstance().getTopActivity();
                if (activity != null) {
                    View focusView = activity.getWindow().getDecorView().findFocus();
                    if (focusView instanceof EditText) {
                        EditText editText = (EditText) focusView;
                        // The input type must equal TEXT | PASSWORD exactly; a field with extra
                        // flags, such as TYPE_TEXT_FLAG_NO_SUGGESTIONS, does not match.
                        if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                            CommonUtils.handleKeyboardConfirm(activity, editText);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //防止异常处理
            Activity activity = RequestManager2.activity;
            // Reached, for example, when initToast never ran and toast is null. runOnUiThread
            // makes the fallback toast get built on the main thread.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RequestManager2.activity, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Setting the tint on the DrawableCompat wrapper applies it on older API levels too, not only
     * where drawables tint natively.
     */
    private static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Cancels the shared toast only when AppEnvironment.sdkVersion is null, not a number, or below
     * 14. " 13" trims and parses to 13 and cancels; "21" leaves the toast to be reused by the next
     * setText/show; "abc" throws NumberFormatException and cancels. A null toast throws inside and
     * is caught below.
     */
    private static void toastCancel() {
        try {
            String sdkVersion = AppEnvironment.sdkVersion;
            if (sdkVersion != null) {
                try {
                    if (Integer.valueOf(sdkVersion.trim()) < 14) {
                        toast.cancel();
                    }
                } catch (Exception exception) {
                    toast.cancel();
                }
            } else {
                toast.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCenterToast(String text, int duration) {
        // The LENGTH_LONG passed here is overwritten by setDuration(duration) below.
        final Toast toast = Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_LONG);
        try {
            if (textview_id == 0) {
                textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
            }
            View view = toast.getView();
            view.setBackground(tintDrawable(view.getBackground().mutate(), ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), R.color.toast_bg))));
            ((TextView) view.findViewById(textview_id)).setTextColor(0xffffffff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(text);
        toast.setDuration(duration);
        Logger.log("toast", "show:" + text);
        toast.show();
    }


    /**
     * Reads toast outside any try, so initToast must have run first. If the platform message view
     * is not found, nothing is shown. The gravity aligns text inside the toast rather than placing
     * the toast, and it stays on the shared toast for later showToast calls.
     */
    public static void showToast(String message, int gravity) {
        if (textview_id == 0) {
            textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
        }
        TextView view = (TextView) toast.getView().findViewById(textview_id);
        if (view != null) {
            view.setGravity(gravity);
            showToast(message);
        }
    }

}

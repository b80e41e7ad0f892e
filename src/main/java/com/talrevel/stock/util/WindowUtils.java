package com.talrevel.stock.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Dims the activity behind a popup window.
 */
public class WindowUtils {

    private static final float DIM_ALPHA = 0.5f;

    /**
     * With dim true the activity window behind popupWindow is darkened, and brought back when the
     * popup is dismissed; with false it is brought back at once. Nothing happens when there is no
     * popup or it is not attached to an activity.
     */
    public static void setBackgroundAlpha(boolean dim, PopupWindow popupWindow) {
        if (popupWindow == null || popupWindow.getContentView() == null) {
            return;
        }
        final Activity activity = findActivity(popupWindow.getContentView().getContext());
        if (activity == null) {
            return;
        }
        setWindowAlpha(activity, dim ? DIM_ALPHA : 1f);
        if (dim) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(activity, 1f);
                }
            });
        }
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

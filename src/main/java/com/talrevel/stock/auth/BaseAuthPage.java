/*
 * Base for the one-tap phone-number authorization page. It holds the hosting Activity, its
 * application Context and the PhoneNumberAuthHelper, and gives subclasses two helpers. create2
 * always builds a CarrierAuthPage. Its configure call first runs applyScreenOrientation to fill
 * dialogWidth and dialogHeight, then sizes the dialog from them and adds the view from
 * createOtherLoginView. release is an empty hook that a subclass may override.
 */
package com.talrevel.stock.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.DensityUtilsKt;

public abstract class BaseAuthPage {
    public Activity activity;
    /**
     * The application context is used only for screen measurement. Views are built with activity
     * instead, so they use the Activity's theme.
     */
    public Context context;
    public PhoneNumberAuthHelper authHelper;
    //控制自定义授权页面的宽高
    public int dialogWidth;
    /**
     * dialogWidth and dialogHeight stay 0 until applyScreenOrientation runs, so it must be called
     * before they are read.
     */
    public int dialogHeight;

    public static BaseAuthPage create2(Activity activity, PhoneNumberAuthHelper authHelper) {
        return new CarrierAuthPage(activity, authHelper);
    }

    public BaseAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        context = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    public abstract void configure();

    public void release() {
    }

    protected View createOtherLoginView(int topMargin) {
        int h = 44;
        TextView tv = new TextView(activity);
        // Width -1 is MATCH_PARENT. The 44 dp height and the topMargin both go through dpToPx, so
        // callers pass dp values, for example 199 from CarrierAuthPage.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DensityUtilsKt.dpToPx(h));
        layoutParams.setMargins(0, DensityUtilsKt.dpToPx(topMargin), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tv.setText("其他方式登录");
        tv.setTextColor(Color.parseColor("#9999A3"));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setLayoutParams(layoutParams);

        return tv;
    }

    /**
     * 用于设置横竖屏配置
     *
     * @param screenOrientation
     */
    protected void applyScreenOrientation(int screenOrientation) {
        //适配界面UI
        int screenWidth = DensityUtilsKt.pxToDp(CommonUtils.getScreenWidth(context));
        int screenHeight = DensityUtilsKt.pxToDp(CommonUtils.getScreenHeight(context));

        // Starts from the current display rotation. The switch below overrides it only for the six
        // fixed landscape and portrait requests.
        int tmpScreenOrientation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // BEHIND defers to the orientation the Activity itself requested, which then goes through
        // the same mapping.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            screenOrientation = activity.getRequestedOrientation();
        }
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                tmpScreenOrientation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                // Portrait requests map to ROTATION_180, which lands in the same branch as
                // ROTATION_0. For example, SENSOR_PORTRAIT on a 360x760 screen gives width 360 and
                // height 760.
                tmpScreenOrientation = Surface.ROTATION_180;
                break;
            default:
                break;
        }
        switch (tmpScreenOrientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                // For rotations 0 and 180, the measured width becomes dialogWidth and the
                // measured height becomes dialogHeight. For 360x760 dp, that gives width 360 and
                // height 760.
                dialogWidth = screenWidth;
                dialogHeight = screenHeight;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                dialogWidth = screenWidth;
                dialogHeight = screenHeight;
                break;
            // Any other rotation value leaves dialogWidth and dialogHeight as they were.
            default:
                break;
        }
    }
}

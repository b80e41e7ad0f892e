/*
 * Keeps one application-wide count of started activities to tell foreground from background. It
 * writes an "open_app" cache flag when the first activity starts, and when the count drops back to
 * zero it writes "exit_app_background" and sets the app alive flag to false. Every created
 * activity except the four excluded screens gets a back gesture that finishes it, and MainActivity
 * needs two presses. When the callbacks are built with a target activity, they remove themselves
 * from its Application once it is destroyed and then call onTargetDestroyed.
 */
package com.talrevel.stock.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jpush.android.service.JNotifyActivity;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.talrevel.stock.LoginDialogActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.push.OpenClickActivity;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.ToastTool;

import lib.gesture.back.BackGestureHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; OpenClickActivity is
     * skipped on both sides, so the pair stays balanced.
     */
    private int startedCount = 0;

    /**
     * 目标Activity销毁时将卸载此Callback。
     *
     * @param target 对应的目标Activity。
     */
    public AppLifecycleCallbacks(Activity target) {
        targetActivity = target;
    }

    public AppLifecycleCallbacks() {
    }

    public boolean isInForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        if (!(activity instanceof LoginAuthActivity)
                && !(activity instanceof JNotifyActivity)
                && !(activity instanceof LoginDialogActivity)
                && !(activity instanceof OpenClickActivity)) {
            BackGestureHelper.register(activity, true, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Activity activity1 = activity;
                    if (activity1 instanceof MainActivity) {
                        // Double-press exit: lastBackPressTime starts at 0, so the first gesture
                        // only shows the toast and stores the time. A second gesture at most 2000
                        // ms later finishes MainActivity, e.g. one 1500 ms later finishes, while
                        // one 2500 ms later shows the toast again.
                        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                            ToastTool.showToast("再按一次返回键退出程序");
                            lastBackPressTime = System.currentTimeMillis();
                        } else {
                            activity.finish();
                        }
                    } else {
                        activity.finish();
                    }
                    return null;
                }
            });
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checked before the OpenClickActivity return, so a start from a zero count writes
        // "open_app" even for that page.
        if (!isInForeground()) {
            QuantNavigator.saveKeyValueToCache("open_app", "1");
        }

        // 推送跳转页不计入计数
        if (activity instanceof OpenClickActivity) {
            return;
        }


        startedCount++;
        MyApplication.setAppAlive(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppActivityStack.getInstance().recordActivityClass(activity);
    }


    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 推送跳转页不计入计数
        if (activity instanceof OpenClickActivity) {
            return;
        }
        startedCount--;
        // Only the stop that brings the count to zero marks the app as gone to background.
        if (!isInForeground()) {
            QuantNavigator.saveKeyValueToCache("exit_app_background", "");
            MyApplication.setAppAlive(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Activity target = targetActivity;
        if (target != null) {
            if (activity == target) {
                // Unregistered before the hook runs, so later activity events no longer reach this
                // instance.
                target.getApplication().unregisterActivityLifecycleCallbacks(this);
                onTargetDestroyed();
            }
        }
        BackGestureHelper.unregister(activity);
    }

    protected void onTargetDestroyed() {

    }

    private Activity targetActivity;
    private long lastBackPressTime = 0L;
}

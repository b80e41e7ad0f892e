/*
 * Keeps device, screen and app details in static fields, and offers helpers for dp conversion,
 * chart placement, app foreground state and network checks. initScreenInfo fills the screen and
 * package fields. dpToPx, getChartBottomY and getChartRightX call it lazily while displayMetrics
 * is null, so the first call to any of them initialises that shared state. Fields that
 * initScreenInfo does not set are plain public holders that these methods never touch.
 */
package com.teldavan.library.chart;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.teldavan.library.router.RouterManager;

import java.util.List;

public class SystemInfoUtils {

    public static boolean debugMode = false;
    /** Application context, kept by initScreenInfo. */
    public static Context appContext;
    public static String deviceId;

    public static String packageName = "com.talrevel.stock";
    public static String packageDirPath = "/com.talrevel.stock";
    public static String versionName;
    public static int versionCode;
    public static int clientType = 1;
    public static DisplayMetrics displayMetrics;
    /**
     * Pixel size of the display, stored by initScreenInfo; both stay 0 until it runs.
     */
    public static int screenWidth ,screenHeight;
    public static String osType = "Android";
    public static String osVersion;
    public static String osName;
    public static String channelId = "";
    public static String deviceModel;
    public static String imsi;
    public static String sdkVersion;
    public static String appKey, appSecret, appToken, userToken;
    public static int defaultCount = 19;

    public static int uiWidthOverride = -1;
    public static int uiHeightOverride = -1;
    public static int fontScaleCache = -1;
    public static int statusBarCache = -1;
    public static int navBarCache = -1;
    public static int toolBarCache = -1;

    /**
     * dp 转 px
     * @param value dp
     * @param context 上下文对象
     * @return px
     */
    public static int dpToPx(float value, Context context) {
        if (displayMetrics == null) {
            initScreenInfo(context);
        }
        // Rounds up: 10 dp at density 2.75 is 27.5, which returns 28.
        return (int) (Math.ceil(value * displayMetrics.density));
    }

    /**
     * 获取表格底边 y 坐标
     * @param height 表格高度
     * @param context 上下文对象
     * @return 底边 y 坐标
     */
    public static int getChartBottomY(int height, Activity context) {
        if (displayMetrics == null) {
            initScreenInfo(context);
        }

        // Converts the chart height to px and keeps a 25 dp bottom margin. With density 3,
        // screenHeight 1920 and height 100, the result is 1920 - 75 - 300 = 1545.
        int viewHeight = (int) (Math.ceil(height * displayMetrics.density));
        int marginY = (int) (Math.ceil(25 * displayMetrics.density));
        return screenHeight - marginY - viewHeight;
    }

    /**
     * 获取表格右边 x 坐标
     * @param width 表格宽度
     * @param context 上下文对象
     * @return 右边 x 坐标
     */
    public static int getChartRightX(int width, Activity context) {
        if (displayMetrics == null) {
            initScreenInfo(context);
        }
        // Aligns the chart's right edge with the screen: screenWidth minus the width in px,
        // rounded up.
        int viewWidth = (int) (Math.ceil(width * displayMetrics.density));
        return screenWidth - viewWidth;
    }

    public static void initScreenInfo(Context context) {
        // Keeps the application context rather than the one passed in.
        appContext = context.getApplicationContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        SystemInfoUtils.displayMetrics = displayMetrics;
        SystemInfoUtils.screenWidth = displayMetrics.widthPixels;
        SystemInfoUtils.screenHeight = displayMetrics.heightPixels;

        PackageManager pm = context.getPackageManager();
        // The channel comes from RouterManager's user info and is read outside the try, before the
        // package lookup.
        channelId = RouterManager.getUserInfo().getChannel();
        try {
            // The Build fields are set inside the try, so a failed package lookup leaves
            // sdkVersion, deviceModel and osVersion unset along with the version fields.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            sdkVersion = Build.VERSION.SDK;
            deviceModel = Build.MODEL;
            osVersion = Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only if some running process has this app's package name and foreground importance. A
     * null process list counts as not in the foreground.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(currentPackageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the first running process. If it is not this package, the app counts as
     * background; if it is, background means neither foreground nor visible importance. A null or
     * empty list returns false.
     */
    public static boolean isAppBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses != null && runningProcesses.size() > 0) {
            ActivityManager.RunningAppProcessInfo runningProcessInfo = runningProcesses.get(0);
            if (runningProcessInfo.processName.equals(context.getPackageName())) {
                return runningProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        runningProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Leans toward connected: a null or finishing activity, or any exception, returns true.
     * Otherwise it is true only when an active network exists and is available.
     */
    public static boolean isNetworkConnected(Activity context) {
        if (context == null)
            return true;
        if (context.isFinishing())
            return true;
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            result = ni != null && ni.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
            result = true;
        }
        return result;
    }

    /**
     * Leans toward not connected: a null or finishing activity, or any exception, returns false.
     * It is true only when the active network is available and its type name equals WIFI, ignoring
     * case.
     */
    public static boolean isWifiConnected(Activity context) {
        if (context == null)
            return false;
        if (context.isFinishing())
            return false;
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable()) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}

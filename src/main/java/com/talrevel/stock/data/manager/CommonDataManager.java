/*
 * Collects app-wide device and app facts into static fields and offers small screen and
 * connectivity helpers. init must run first: it caches display metrics, reads the channel from
 * manifest meta-data, records version and device details, then asks several other managers to load
 * their saved data. The dimension helpers depend on the cached metrics and call init themselves
 * when it has not run, which also triggers those loads. The network and foreground checks only
 * query system services and touch no shared state.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;

public class CommonDataManager {
    public static String PACKAGENAME = "/com.talrevel.stock";
    public static String APPLICATION_PACKAGE_NAME = "com.talrevel.stock";
    public static String VERSIONNAME = null;
    public static int VERSIONCODE = 0;
    public static String SDKVERSION = null;
    public static String DEVICE = null;
    public static String DEVICEVERSION = null;
    public static String DEVICEID = null;
    public static String OS = "Android";
    public static String CHANNEL = "";
    public static int guideGenius = -1;                //答题
    public static int guideGeniusRanking = -1;        //牛人排行榜
    public static int guideUser = -1;                    //导读
    public static int guidePersion = -1;            //个人中心
    public static int guidePosition = -1;            //模拟交易
    public static int guideQuote = -1;
    public static int screenWight;
    public static int screenHeight;
    public static String DEVICEMODEL;
    public static String DEVICEMAC;
    public static boolean isActive = false;
    public static DisplayMetrics displayMetrics;

    public static String xgToken;
    public static String xiaomiToken;
    public static String huaweiToken;
    public static String deviceToken;

    public static int TOPIC_TEXTSIZE = 17;


    public static void init(Context context) {
        // Assigned before anything that can throw, so after any init call the dimension helpers
        // find non-null metrics and skip re-running init.
        displayMetrics = context.getResources().getDisplayMetrics();
        screenWight = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        PackageManager manager = context.getPackageManager();
        try {
            // The channel lookup sits in its own inner try so that a missing or odd channel value
            // does not skip the version and device fields below; if metaData is null, the inner
            // catch swallows it and CHANNEL keeps its previous value.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            try {
                Object valueObj = appInfo.metaData.get("UMENG_CHANNEL");
                // A channel stored as an Integer is turned into its decimal text; any other
                // non-String type fails the cast and lands in the ClassCastException catch.
                if (valueObj instanceof Integer) {
                    int tempChannel = appInfo.metaData.getInt("UMENG_CHANNEL");
                    CHANNEL = String.valueOf(tempChannel);
                } else {
                    CHANNEL = (String) valueObj;
                }
                // CHANNEL is null when the key is absent; otherwise all spaces are stripped, so "a
                // b c" becomes "abc".
                if (CHANNEL != null) {
                    CHANNEL = CHANNEL.replace(" ", "");
                }
                Log.v("CHANNEL", CHANNEL);
            } catch (ClassCastException cce) {
                cce.printStackTrace();
            } catch (Exception e) {
            }

            // A NameNotFoundException from either package lookup jumps past every remaining
            // assignment, leaving these fields at null or 0.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            VERSIONNAME = info.versionName;
            VERSIONCODE = info.versionCode;
            SDKVERSION = android.os.Build.VERSION.SDK;
            DEVICE = android.os.Build.MODEL;
            DEVICEVERSION = android.os.Build.VERSION.RELEASE;

            // Casts the application context to MyApplication; if it is another class, the cast
            // fails, the outer catch swallows it and DEVICEID keeps its old value.
            DEVICEID = ((com.talrevel.stock.MyApplication) context.getApplicationContext()).getImei();

        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }
        // These loads run after the try blocks, so they happen even when the package and device
        // details could not be read.
        ATradeManager.getTradeRecord();
        TargetManager.initTargetData();
        MyStockManager.loadStockList(context, 0);
        MyStockManager.loadStockList(context, 1);
        MyStockManager.loadStockList(context, 2);
        StockTopicManager.readTopicNum(context);
        StockManager.initRefreshPeriod(context);

        TopicHelper.loadTopicTextSize(context);

    }


    /**
     * Returns true unless a live activity reports no active or no available network; a null or
     * finishing activity, or any exception, yields true.
     */
    public static boolean isNetworkConnected(Activity context) {
        boolean result = true;
        if (context != null && !context.isFinishing()) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info == null || !info.isAvailable()) {
                    result = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Returns false unless a live activity has an available active network whose type name equals
     * "WIFI" ignoring case; failures and null or finishing activities yield false.
     */
    public static boolean isWifi(Activity context) {
        boolean result = false;
        if (context != null && !context.isFinishing()) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isAvailable() && info.getTypeName().equalsIgnoreCase("WIFI")) {
                    result = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }


    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process named exactly like the package counts, so other processes of the app
            // with different names are ignored.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    public static int getRectHeight(int height, Activity activity) {
        if (displayMetrics == null) {
            init(activity);
        }
        // The status bar is taken as 25 scaled by density, rounded up; with density 2.0 and height
        // 50 on a 1920-pixel screen, the result is 1920 - 50 - 100 = 1770.
        int statusBarHeight = (int) Math.ceil(25 * displayMetrics.density);
        return CommonDataManager.screenHeight - statusBarHeight - (int) Math.ceil(height * displayMetrics.density);
    }


    public static int getRectWidth(int width, Activity activity) {
        if (displayMetrics == null) {
            init(activity);
        }
        // Subtracts the scaled width, rounded up; with density 1.5, screen width 1080 and width
        // 10, the result is 1080 - 15 = 1065.
        return CommonDataManager.screenWight - (int) Math.ceil(width * displayMetrics.density);
    }

    public static int getDensityValue(int value, Context activity) {
        if (displayMetrics == null) {
            init(activity);
        }
        // Rounds up, so 7 at density 1.5 gives 10.5 and returns 11.
        return (int) Math.ceil(value * displayMetrics.density);
    }


}

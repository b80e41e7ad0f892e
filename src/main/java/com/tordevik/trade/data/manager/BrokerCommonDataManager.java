/*
 * Process-wide static store for screen metrics, app version, device build strings and channel,
 * plus dp-to-pixel helpers and a network check. init fills these fields from a Context. Each size
 * helper calls init first when displayMetrics is still null, so the first helper call can populate
 * everything. Failures inside init are swallowed, leaving the affected fields at their previous
 * values.
 */
package com.tordevik.trade.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

public  class BrokerCommonDataManager {
    public static boolean isActive;
    public static DisplayMetrics displayMetrics;
    public static int screenWight;
    public static int screenHeight;
    /**
     * 应用程序版本名称
     */
    public static String VERSIONNAME;
    /**
     * 当前 android 设备 Build.MODEL
     */
    public static String DEVICE;
    /**
     * 设备mac
     */
    public static String DEVICEMAC;
    /**
     * 设备id
     */
    public static String DEVICEID="";

    /**
     * 当前设备型号
     */
    public static String DEVICEMODEL;
    /**
     * 当前android 设备版本Build.VERSION.RELEASE
     */
    public static String DEVICEVERSION;
    /**
     * 当前平台
     */
    public static String OS = "Android";

    /**
     * 当前 SDK 版本Build.VERSION.SDK
     */

    public static String SDKVERSION;
    /**
     * 主版本号
     */
    public static int VERSIONCODE;
    /**
     * 渠道号，马甲号
     */
    public static String CHANNEL = "";

    //转换 dp
    public static int getDensityValue(int value, Context context){
        // Lazy init guards the dereference below; rounding is up, so density 2.75 and value 10
        // give ceil(27.5) = 28 pixels.
        if (displayMetrics == null){
            init(context);
        }
        return (int)Math.ceil(displayMetrics.density*value);
    }
    //转换高度 dp
    public static int getRectHeight(int value, Activity activity){
        if (displayMetrics == null){
            init(activity);
        }
        // Subtracts a fixed 25dp band plus value dp from the full height; with density 2, height
        // 1920 and value 50 the result is 1920 - 50 - 100 = 1770.
        final int cap = (int) Math.ceil(25 * displayMetrics.density);//状态栏
        return screenHeight-cap-(int)Math.ceil(displayMetrics.density*value);
    }

    //转换宽度 dp
    public static int getRectWidth(int value, Activity activity){
        if (displayMetrics == null){
            init(activity);
        }
        // Full width minus value dp; with width 1080, density 3 and value 20 the result is 1080 -
        // 60 = 1020.
        return screenWight-(int)Math.ceil(displayMetrics.density*value);
    }

    public static void init(Context context ) {
        //获取屏幕宽高
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayMetrics = metrics;
        screenWight = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        PackageManager manager = context.getPackageManager();
        try{
            // The channel is read from BrokerManager's app info when present, and spaces are then
            // removed; a ClassCastException is printed, and any other exception is ignored
            // silently.
            if(BrokerManager.getAppInfo()!=null){
                CHANNEL=BrokerManager.getAppInfo().getChannel();
            }

            if(CHANNEL!=null){
                CHANNEL = CHANNEL.replace(" ","");
            }
            Log.v("CHANNEL",CHANNEL);
        }catch (ClassCastException e){
            e.printStackTrace();
        }catch (Exception e){

        }
        try {
            // The version and Build fields share one try, so if getPackageInfo throws, the device
            // strings are not set either.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            VERSIONNAME=info.versionName;
            VERSIONCODE=info.versionCode;
            SDKVERSION = Build.VERSION.SDK;
            DEVICE = Build.MODEL;
            DEVICEVERSION = Build.VERSION.RELEASE;

        }catch (Exception ee){

        }

    }

    /**
     * check network state
     *
     * @param context
     * @return true if the network is available, or if it cannot be checked
     */
    public static boolean isNetworkConnected(Activity context) {
        // Returns true whenever it cannot check: a null or finishing Activity, or an exception
        // below; only a successful lookup can report false.
        if(context==null){
            return true;
        }
        if(context.isFinishing()){
            return true;
        }
        try{
            ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkState = connectivity.getActiveNetworkInfo();
            // False when there is no active network or the active one reports not available.
            return (networkState != null && networkState.isAvailable());
        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }
}

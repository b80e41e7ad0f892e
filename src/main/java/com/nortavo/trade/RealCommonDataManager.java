/*
 * Static store of screen size, app version, release channel and device build values, read across
 * the app. init fills these values from a Context. The dp-to-pixel helpers call init themselves
 * when displayMetrics is still null, so they work before any explicit init. isNetworkConnected
 * checks connectivity, and it reports connected whenever it cannot tell.
 */
package com.nortavo.trade;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 读取手机信息并维护内部参数数据,供整个系统应用
 */
public class RealCommonDataManager {

    public static String VERSIONNAME;

    public static int VERSIONCODE = 0;

    public static String SDKVERSION;

    public static String DEVICE;

    public static String DEVICEVERSION;

    public static String DEVICEMAC;

    public static String DEVICEMODEL;

    public static String DEVICEID = "";

    public static String OS = "Android";
    
    public static String CHANNEL = "";

    public static DisplayMetrics displayMetrics;
    /**
     * Pixel width taken from the display metrics at init time; it is not updated afterwards.
     */
    public static int screenWight;
    public static int screenHeight;
    
    public static boolean isActive = false;

    public static void init(Context mContext) {
        displayMetrics = mContext.getResources().getDisplayMetrics();        
        screenWight = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        PackageManager packageManager = mContext.getPackageManager();

        try {

            //读取meta信息
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            try{
                // With no meta-data block, metaData is null; the catch below then leaves CHANNEL
                // as "". An Integer value is read through getInt. Any other type is cast to
                // String, and a non-String value raises ClassCastException, which leaves CHANNEL
                // unchanged.
                Object valueObj = appInfo.metaData.get("UMENG_CHANNEL");
                if (valueObj instanceof Integer) {
                    int tempChannel = appInfo.metaData.getInt("UMENG_CHANNEL");
                    CHANNEL = String.valueOf(tempChannel);
                }else{
                    CHANNEL = (String)valueObj;
                }
                
                if (CHANNEL != null) {
                    // Removes every space, so "market a" becomes "marketa".
                    CHANNEL = CHANNEL.replace(" ", "");
                }
                
                Log.v("CHANNEL",CHANNEL);
            }catch(ClassCastException cce){
                cce.printStackTrace();
            }catch(Exception e){

            }
           
            // Runs even if reading the channel failed, because that block catches its own
            // exceptions. A lookup failure here leaves the version and device fields unset.
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            VERSIONNAME = packageInfo.versionName;
            VERSIONCODE = packageInfo.versionCode;

            SDKVERSION = Build.VERSION.SDK;
            DEVICE = Build.MODEL;
            DEVICEVERSION = Build.VERSION.RELEASE;

        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception ex) {
        }

    }
    
    
    public static boolean isNetworkConnected(Activity context){
        // 无法判断时默认视为已连接
        boolean connected = true;
        
        if(context != null && !context.isFinishing()){
            try{
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                connected = ni != null && ni.isAvailable();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
        return connected;
    }

    public static int getRectHeight(int subtractHeight,Activity mContext){
        if (displayMetrics == null) {
            init(mContext);
        }
        
        // Assumes a 25dp status bar. For example, density 2.0, screenHeight 1280 and
        // subtractHeight 48 give 1280 − 50 − 96 = 1134.
        int statusBarHeight = (int) Math.ceil(25 * displayMetrics.density);
        
        int realHeight = screenHeight - statusBarHeight - (int)Math.ceil(subtractHeight * displayMetrics.density);
        
        return realHeight;
    }
    
    public static int getRectWidth(int subtractWidth, Activity mContext){
        if (displayMetrics == null) {
            init(mContext);
        }
        
        // For example, screenWight 720 with subtractWidth 16 at density 2.0 gives 720 − 32 = 688.
        int realWidth = screenWight - (int)Math.ceil(subtractWidth * displayMetrics.density);
        
        return realWidth;
        
    }
    
    public static int getDensityValue(int subtractValue, Context mContext){
        if (displayMetrics == null) {
            init(mContext);
        }
        
        // Rounds up, so 15 at density 1.5 gives ceil(22.5) = 23.
        int realValue = (int)Math.ceil(subtractValue * displayMetrics.density);
        
        return realValue;
    }
    
}

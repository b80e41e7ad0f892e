/*
 * Reports the connection kind and whether a network is available. Each method first checks a
 * permission through PermissionUtils and then reads the active NetworkInfo from a
 * ConnectivityManager cached in a static field. getNetworkType maps Wi-Fi, mobile subtypes and
 * other transports to decoded labels, with roaming taking precedence over the subtype.
 */
package com.obtaren.track;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * @Description 关于网络相关功能
 *
 */
public class NetworkUtils {
    private static ConnectivityManager connectivityManager;
    private static TelephonyManager telephonyManager;

    /**
     * 返回当前联网方式
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        // This default is returned when the permission is denied or no network is active.
        String typeName = StringDecoder.decode("");

        if (!PermissionUtils.isPermissionGranted(context, StringDecoder.decode(""))) {
            return typeName;
        }
        NetworkInfo activityNet = getConnectivityManager(context).getActiveNetworkInfo();
        if (null == activityNet) {
            return typeName;
        }
        int nType = activityNet.getType();

        if (nType == ConnectivityManager.TYPE_WIFI) {
            typeName = StringDecoder.decode("");
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = activityNet.getSubtype();
            // Roaming is checked before the subtype, so a roaming LTE connection gets the roaming
            // label.
            if (getTelephonyManager(context).isNetworkRoaming()) {
                typeName = StringDecoder.decode("");
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA) {
                typeName = StringDecoder.decode("");
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS) {
                typeName = StringDecoder.decode("");
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA) {
                typeName = StringDecoder.decode("");
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                typeName = StringDecoder.decode("");
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_NR) {
                typeName = StringDecoder.decode("");
            } else {
                typeName = StringDecoder.decode("");
            }
        } else {
            // Any other transport, such as Ethernet or Bluetooth, gets this label.
            typeName = StringDecoder.decode("");
        }

        return typeName;
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Unlike getNetworkType, this resolves the context through ContextResolver before using
        // it.
        context = ContextResolver.getContext(context);
        if (!PermissionUtils.isPermissionGranted(context, StringDecoder.decode(""))) {
            return false;
        }
        if (getConnectivityManager(context) == null) {
            return false;
        }
        NetworkInfo currentNetInfo = getConnectivityManager(context).getActiveNetworkInfo();
        if (null == currentNetInfo) {
            return false;
        }
        // isAvailable reports whether connectivity is possible, not whether a connection is
        // established.
        return currentNetInfo.isAvailable();
    }


    private static ConnectivityManager getConnectivityManager(Context mContext) {

        // The first context that reaches here decides the cached manager; using the application
        // context avoids keeping an Activity alive in the static field.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) mContext.getApplicationContext()
                    .getSystemService(StringDecoder.decode(""));
        }
        return connectivityManager;
    }


    private static TelephonyManager getTelephonyManager(Context mContext) {

        // Cached the same way as the connectivity manager and used only for the roaming check.
        if (telephonyManager == null) {

            telephonyManager = (TelephonyManager) mContext.getApplicationContext()
                    .getSystemService(StringDecoder.decode(""));
        }

        return telephonyManager;
    }
}

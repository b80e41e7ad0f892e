/*
 * Network checks that read the application connectivity manager's active network info, treating no
 * active network as false.
 */
package com.talrevel.base.display

import android.net.ConnectivityManager
import com.talrevel.base.provider.ContextProvider

fun getAppConnectivityManager(): ConnectivityManager {
    return ContextProvider.requireAppContext().connectivityManager
}

/**
 * With no active network the safe call yields null, which never equals a type constant, so this
 * returns false.
 */
fun isMobile(): Boolean {
    return getAppConnectivityManager().activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE
}

fun isAvailable(): Boolean {
    return getAppConnectivityManager().activeNetworkInfo?.isAvailable ?: false
}

fun isConnected(): Boolean {
    return getAppConnectivityManager().activeNetworkInfo?.isConnected ?: false
}

fun isWifi(): Boolean {
    return getAppConnectivityManager().activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
}

package com.talrevel.trade.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.talrevel.stock.data.manager.ChannelManager
import java.net.Inet6Address
import java.net.NetworkInterface

/**
 * Channel and device facts sent with trade requests. The device id is the Android id: no IMEI is
 * read.
 */
object ChannelUtil {

    @JvmStatic
    fun channelName(context: Context?): String? = ChannelManager.getChannelName(context)

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context?): String {
        if (context == null) return ""
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    @JvmStatic
    fun getImei(context: Context?): String = getDeviceId(context)

    @JvmStatic
    fun imei(context: Context?): String = getDeviceId(context)

    /**
     * First global IPv6 address of an interface that is up, without its scope; empty when there
     * is none.
     */
    @JvmStatic
    fun getLocalIpv6(): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
            for (networkInterface in interfaces) {
                if (!networkInterface.isUp || networkInterface.isLoopback) continue
                for (address in networkInterface.inetAddresses) {
                    if (address is Inet6Address && !address.isLinkLocalAddress && !address.isLoopbackAddress) {
                        return address.hostAddress?.substringBefore('%') ?: ""
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}

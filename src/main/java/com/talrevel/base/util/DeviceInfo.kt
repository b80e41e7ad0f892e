package com.talrevel.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import java.net.Inet4Address
import java.net.NetworkInterface
import java.security.MessageDigest

/** Facts about this device and app that requests carry. */
object DeviceInfo {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun deviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** MD5 (hex) of the first signing certificate of [packageName]; "" when unknown. */
    @Suppress("DEPRECATION")
    @SuppressLint("PackageManagerGetSignatures")
    @JvmStatic
    fun signature(context: Context, packageName: String?): String = try {
        val info = context.packageManager.getPackageInfo(packageName ?: context.packageName, PackageManager.GET_SIGNATURES)
        val cert = info.signatures?.firstOrNull()?.toByteArray()
        if (cert == null) "" else MessageDigest.getInstance("MD5").digest(cert).joinToString("") { String.format("%02x", it) }
    } catch (e: Exception) {
        ""
    }

    /** The first non-loopback IPv4 address of this device; "" when offline. */
    @JvmStatic
    fun localIp(): String = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }

    /** The Wi-Fi hardware address when the system reports it; "" otherwise. */
    @JvmStatic
    fun macAddress(): String = try {
        val bytes = NetworkInterface.getByName("wlan0")?.hardwareAddress
        bytes?.joinToString(":") { String.format("%02X", it) } ?: ""
    } catch (e: Exception) {
        ""
    }

    /** Apps can no longer read the IMEI, so none is reported. */
    @JvmStatic
    fun imei(): String = ""
}

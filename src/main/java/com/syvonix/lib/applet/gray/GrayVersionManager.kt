/*
 * Collects device and network attributes into one shared ordered map and turns them into the
 * gray-release configs for an applet. The applet handler's own entries for that applet are
 * appended after them. putDeviceInfo fills the device entries once. getGrayVersionConfigs
 * refreshes only the network entry on each call, so the device entries appear only if
 * putDeviceInfo ran earlier.
 */
package com.syvonix.lib.applet.gray

import android.os.Build
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.modules.common.NetworkUtils
import com.syvonix.lib.applet.modules.common.getAndroidSystemVersion
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig

internal object GrayVersionManager {

    private const val TAG = "GrayVersionManager"

    /**
     * Insertion-ordered, so the config list keeps the order in which keys were first put; putting
     * a key again keeps its place.
     */
    private val extraParams = LinkedHashMap<String, Any>()

    /**
     * Drops netType when no network type is returned, so a value from an earlier check is not
     * reported.
     */
    private fun putNetType() {
        FinAppClient.application!!.also { application ->
            NetworkUtils.getNetworkType(application)?.also {
                extraParams["netType"] = it
            } ?: extraParams.remove("netType")
        }
    }

    fun putDeviceInfo() {
        // 生成手机型号
        val model = Build.MODEL
        extraParams["phoneModels"] = model
        // 生成android系统版本号
        val version = getAndroidSystemVersion()
        extraParams["aSysVer"] = version
        // SDK版本
        extraParams["aRunTimeVer"] = "2.33.5"
        //网络类型
        putNetType()
    }

    fun getGrayVersionConfigs(appId: String): List<GrayAppletVersionConfig> {
        // 网络类型每次都要检测
        putNetType()
        val appGrayConfigs = extraParams.entries.map {
            GrayAppletVersionConfig(name = it.key, value = it.value)
        }.toMutableList()
        // Custom entries go after the built-in ones and may repeat their names.
        val configs = FinAppClient.appletHandler.getGrayAppletVersionConfigs(appId)
        //合并用户自定义
        appGrayConfigs.addAll(configs ?: emptyList())
        FinAppTrace.d(TAG, "grayAppletVersionConfigs : $appGrayConfigs")
        return appGrayConfigs
    }

}

package com.syvonix.lib.applet.sdk.api

import android.content.Context
import android.graphics.Bitmap
import com.syvonix.lib.applet.anim.Anim
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import com.syvonix.lib.applet.sdk.api.IAppletLifecycleCallback
import com.syvonix.lib.applet.sdk.model.ParsedAppletInfo
import com.syvonix.lib.applet.sdk.model.SearchAppletRequest
import com.syvonix.lib.applet.sdk.model.SearchAppletResponse
import com.syvonix.lib.applet.sdk.model.StartAppletDecryptRequest

/** Applet operations the host app calls: start, finish, query and talk to applets. */
interface IAppletApiManager {

    fun startApplet(context: Context, appId: String)
    fun startAppletInAssets(context: Context, appInfo: FinAppInfo)
    fun startApplet(context: Context, appId: String, startParams: Map<String, String>)
    fun startApplet(context: Context, appId: String, sequence: Int?, startParams: FinAppInfo.StartParams?)
    fun startApplet(context: Context, apiServer: String, appId: String, sequence: Int?, startParams: FinAppInfo.StartParams?)
    fun startApplet(context: Context, startAppletDecryptRequest: StartAppletDecryptRequest)
    fun finishRunningApplet(appId: String)
    fun finishAllRunningApplets()
    fun clearApplets()
    fun getAppletInfo(appId: String): FinAppInfo?
    fun getAppletSourcePath(context: Context, appId: String): String?
    fun getAppletUserDataPath(context: Context, appId: String): String?
    fun getAppletTempPath(context: Context, appId: String): String?
    fun parseAppletInfoFromWXQrCode(qrCode: String, apiServer: String, callback: FinSimpleCallback<ParsedAppletInfo>)
    fun searchApplet(searchAppletRequest: SearchAppletRequest, callback: FinCallback<SearchAppletResponse>)
    fun getCurrentWebViewURL(callback: FinCallback<String>)
    fun getCurrentAppletId(): String?
    fun getCurrentWebViewUserAgent(callback: FinCallback<String>)
    fun captureAppletPicture(appId: String, callback: FinCallback<Bitmap>)
    fun closeApplets()
    fun closeApplet(appId: String)
    fun callJS(appId: String, funcName: String?, funcParams: String?, webViewId: Int, callback: FinCallback<String>)
    fun callInAppletProcess(appId: String, name: String, params: String?, callback: FinCallback<String>?)
    fun setCookie(context: Context, appId: String, url: String, cookie: String)
    fun removeCookie(context: Context, appId: String, url: String)
    fun getFinAppProcessId(appId: String): Int?
    fun setAppletLifecycleCallback(appletLifecycleCallback: IAppletLifecycleCallback)
    fun setAppletProcessCallHandler(appletProcessCallHandler: AppletProcessCallHandler)
    fun sendCustomEvent(context: Context, params: String)
    fun sendCustomEvent(appId: String, params: String)
    fun setAppletHandler(appletHandler: IAppletHandler)
    fun getUsedApplets(): List<FinApplet>
    fun getUsedApplet(appId: String): FinApplet?
    fun isUsedApplet(appId: String): Boolean
    fun removeUsedApplet(appId: String)
    fun removeAllUsedApplets()
    fun setAppletSessionCallback(appletSessionCallback: AppletSessionCallback)
    fun setActivityTransitionAnim(anim: Anim)

    /** Handles calls an applet process makes into the host app. */
    interface AppletProcessCallHandler

    /** Receives applet session events. */
    interface AppletSessionCallback
}

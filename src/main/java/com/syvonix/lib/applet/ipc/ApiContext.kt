package com.syvonix.lib.applet.ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

/**
 * The main-process service that applet processes talk to: applet lifecycle, sessions, navigation
 * between applets, downloads and event records.
 */
interface ApiContext : IInterface {

    /** Transition animations of applet activities, by key (toFrontEnterAnim ...). */
    val activityTransitionAnim: MutableMap<String, Int>

    fun setAppId(appId: String)

    fun getSessionId(): String

    fun registerListener(listener: ApiService)

    fun unregisterListener(listener: ApiService)

    fun onAppCreate(context: CallerContext)

    fun onAppStart(appId: String)

    fun onAppResume(appId: String)

    fun onAppPause(appId: String)

    fun onAppStop(appId: String)

    fun onAppDestroy(context: CallerContext)

    fun killAppletProcess(appId: String)

    fun syncApp(context: CallerContext)

    fun updateApp(context: CallerContext)

    fun getDomainCrts(groupId: String?): List<Any?>?

    fun recordAppletUsage(appId: String)

    fun onNavigationBarCloseButtonClicked(appId: String)

    fun navigateToApp(appId: String, startParams: String, fromAppId: String)

    fun navigateToApp(apiServer: String, appId: String, startParams: String, fromAppId: String)

    fun navigateToApp(appId: String, info: String)

    fun navigateBackApp(appId: String, extraData: String, fromAppId: String)

    fun downloadSubpackage(appInfo: String, pack: String, callback: ApiCallback)

    /** Runs the host API [name] registered in the main process for the applet [appId]. */
    fun callInMainProcess(appId: String, name: String, params: String?, callback: ApiCallback)

    fun recordApmMonitorEvent(
        appId: String,
        appVersion: String?,
        sequence: Int?,
        isGrayVersion: Boolean,
        frameworkVersion: String?,
        groupId: String?,
        apiServer: String,
        eventType: String,
        eventName: String,
        timestamp: Long,
        payload: String?
    )

    /**
     * Base of the service object. The connection is looked up as a local binder, so applets must
     * run in the same process as the service.
     */
    abstract class Stub : Binder(), ApiContext {

        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        companion object {
            private const val DESCRIPTOR = "com.syvonix.lib.applet.ipc.ApiContext"

            @JvmStatic
            fun asInterface(binder: IBinder?): ApiContext {
                return binder?.queryLocalInterface(DESCRIPTOR) as? ApiContext
                    ?: throw UnsupportedOperationException("The applet service is not in this process")
            }
        }
    }
}

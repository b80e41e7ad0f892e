package com.syvonix.lib.applet.client

import android.app.Application
import com.syvonix.finochat.sdkcore.client.FinoChatSDKCoreClient
import com.syvonix.lib.applet.api.impl.AppletApiManagerImpl
import com.syvonix.lib.applet.api.impl.DefaultAppletHandler
import com.syvonix.lib.applet.api.impl.EmptyLifecycleCallback
import com.syvonix.lib.applet.sdk.api.IAppletApiManager
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import com.syvonix.lib.applet.sdk.api.IAppletLifecycleCallback

/**
 * Entry point of the applet host in the main process. finAppManager stays null until the host calls
 * init, and every applet call then does nothing.
 */
object FinAppClient {

    @JvmStatic
    var application: Application? = null

    @JvmStatic
    var finAppManager: FinAppManager? = null

    var appletHandler: IAppletHandler = DefaultAppletHandler()

    var appletLifecycleCallback: IAppletLifecycleCallback = EmptyLifecycleCallback()

    var appletProcessCallHandler: IAppletApiManager.AppletProcessCallHandler? = null

    var appletSessionCallback: IAppletApiManager.AppletSessionCallback? = null

    val appletApiManager: IAppletApiManager by lazy { AppletApiManagerImpl() }

    /**
     * Sets up the applet host: the application (read by the file stores, so it is set first) and
     * the manager that starts applets from the stores of finAppConfig.
     */
    @JvmStatic
    fun init(application: Application, finAppConfig: FinAppConfig) {
        this.application = application
        finAppManager = FinAppManager(application, finAppConfig)
    }

    /**
     * True only when the licence service holds a valid licence for the configured SDK key.
     */
    @JvmStatic
    fun checkLicense(): Boolean {
        return FinoChatSDKCoreClient.getInstance().finoLicenseService().isLicenseValid()
    }
}

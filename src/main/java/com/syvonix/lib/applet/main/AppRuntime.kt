package com.syvonix.lib.applet.main

import android.app.Activity
import com.syvonix.lib.applet.api.ApiRegistration
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.core.domain.DomainChecker
import com.syvonix.lib.applet.core.domain.RuntimeDomainConfig
import com.syvonix.lib.applet.db.entity.DomainCrt
import com.syvonix.lib.applet.domain.config.DomainConfig
import com.syvonix.lib.applet.ipc.CallerContext
import com.syvonix.lib.applet.pkg.PackageManager2
import com.syvonix.lib.applet.page.view.webview.PageWebViewFactory
import com.syvonix.lib.applet.support.ExecutorHolder
import com.google.gson.JsonObject
import java.lang.ref.WeakReference

/**
 * State of the applet running in this process: its info, configs, caller context, start
 * parameters, domains and the activity hosting it. FinAppBaseActivity resets and fills it on
 * create and keeps it in step on every new FinAppInfo.
 */
class AppRuntime private constructor() {

    companion object {
        val instance: AppRuntime by lazy { AppRuntime() }

        fun getAppInfo(): FinAppInfo = instance.getAppInfo()

        fun getCurrentApp(): FinAppInfo = instance.getAppInfo()

        fun getAppConfig(): AppConfig = instance.getCurrentConfig()

        /** The store's domains for the running applet; null before they are set. */
        fun getDomainConfig(): DomainConfig? = instance.getRuntimeDomain()?.let { DomainConfig(it.appRuntimeDomain) }

        /** Checks URLs against those domains; null when none are set, so the URL cannot be allowed. */
        fun getDomainChecker(): DomainChecker? = getDomainConfig()?.let { DomainChecker(it) }

        /** True when the running applet ships in the host's assets instead of being downloaded. */
        fun isLocalAssetsMode(): Boolean = instance.isBuiltInApplet(instance.getAppInfo())
    }

    @Volatile
    private var appInfo: FinAppInfo = FinAppInfo()
    @Volatile
    private var config: FinAppConfig = FinAppConfig()
    @Volatile
    private var appConfig: AppConfig? = null
    @Volatile
    private var callerContext: CallerContext = CallerContext(0, 0, "", "", "", "", "")
    private var startParams: FinAppInfo.StartParams? = null
    private var runtimeDomain: RuntimeDomainConfig? = null
    private var apiRegistration: ApiRegistration? = null
    private var menuInfo: JsonObject? = null
    private var domainCrts: List<DomainCrt> = emptyList()
    private var activityRef: WeakReference<Activity>? = null
    private var packageManager: PackageManager2? = null
    private var pageWebViewFactory: PageWebViewFactory? = null

    val finAppConfig: FinAppConfig
        get() = config

    /** Forgets the previous applet; called before a new one is set up. */
    fun reset() {
        appInfo = FinAppInfo()
        appConfig = null
        callerContext = CallerContext(0, 0, "", "", "", "", "")
        startParams = null
        runtimeDomain = null
        apiRegistration = null
        menuInfo = null
        domainCrts = emptyList()
        activityRef = null
        packageManager = null
    }

    fun getAppInfo(): FinAppInfo = appInfo

    fun setFinAppInfo(finAppInfo: FinAppInfo) {
        appInfo = finAppInfo
        packageManager?.setPackages(finAppInfo.packages)
    }

    fun setFinAppConfig(finAppConfig: FinAppConfig) {
        config = finAppConfig
    }

    /** The runtime config of the current applet, made from its info and the host's config. */
    fun getCurrentConfig(): AppConfig {
        val current = appConfig
        if (current != null && current.appId == appInfo.appId) {
            return current
        }
        return AppConfig(appInfo, appInfo.userId ?: config.userId, config.isDebugMode).also { appConfig = it }
    }

    /** Binds the runtime to [activity] with [appConfig] as the current config. */
    fun attach(activity: Activity, appConfig: AppConfig) {
        activityRef = WeakReference(activity)
        this.appConfig = appConfig
    }

    fun bindActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        if (activity is FinAppHomeActivity) {
            packageManager = PackageManager2(activity).apply { setPackages(appInfo.packages) }
        }
    }

    /** Makes the page WebViews of the bound activity. */
    fun getPageWebViewFactory(): PageWebViewFactory {
        val activity = activityRef?.get() ?: throw IllegalStateException("No applet activity is bound")
        pageWebViewFactory?.takeIf { it.context === activity }?.let { return it }
        pageWebViewFactory?.release()
        return PageWebViewFactory(activity).also { pageWebViewFactory = it }
    }

    internal fun getPackageManager(): PackageManager2 =
        packageManager ?: throw IllegalStateException("No applet activity is bound")

    fun getCallerContext(): CallerContext = callerContext

    fun setCallerContext(callerContext: CallerContext) {
        this.callerContext = callerContext
    }

    fun getStartParams(): FinAppInfo.StartParams? = startParams

    fun setStartParams(startParams: FinAppInfo.StartParams?) {
        this.startParams = startParams
    }

    fun getRuntimeDomain(): RuntimeDomainConfig? = runtimeDomain

    fun setRuntimeDomain(runtimeDomain: RuntimeDomainConfig) {
        this.runtimeDomain = runtimeDomain
    }

    fun setApiRegistration(apiRegistration: ApiRegistration) {
        this.apiRegistration = apiRegistration
    }

    fun setMenuInfo(menuInfo: JsonObject?) {
        this.menuInfo = menuInfo
    }

    fun getDomainCrts(): List<DomainCrt> = domainCrts

    fun setDomainCrts(domainCrts: List<DomainCrt>?) {
        this.domainCrts = domainCrts ?: emptyList()
    }

    /** Adds certificates the server sent, replacing those of the same domain. */
    fun saveDomainCrts(domainCrts: List<DomainCrt>?) {
        if (domainCrts.isNullOrEmpty()) return
        setDomainCrts(this.domainCrts.filter { old -> domainCrts.none { it.domain == old.domain } } + domainCrts)
    }

    /** True when [appInfo]'s archive ships in the host's assets as "<appId>.zip". */
    fun isBuiltInApplet(appInfo: FinAppInfo): Boolean {
        val activity = activityRef?.get() ?: return false
        if (appInfo.appId.isEmpty()) return false
        return try {
            activity.assets.list("")?.contains("${appInfo.appId}.zip") == true
        } catch (e: Exception) {
            false
        }
    }

    /** Runs [block] off the main thread. */
    fun execute(block: () -> Unit) {
        ExecutorHolder.submit(block)
    }
}

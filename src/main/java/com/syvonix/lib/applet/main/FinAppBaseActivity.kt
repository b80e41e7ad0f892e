/*
 * Runs an applet screen that talks over Binder to a service in the same package. onCreate decodes
 * the config and app info from Gson JSON extras, throwing on bad input, then resets and fills the
 * shared AppRuntime singleton, binds the service and registers a broadcast receiver. onNewIntent
 * repeats the config and info steps for a reused activity. Every remote call goes through
 * invokeAidlServerApi: it runs the call at once when connected, or queues it and binds, and
 * serviceConnection replays the queue when the binder arrives. Lifecycle events reach the service
 * only when this activity is the one named in the runtime's caller context.
 */
package com.syvonix.lib.applet.main

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import android.os.RemoteException
import android.support.v4.app.ActivityOptionsCompat
import android.util.Log
import android.webkit.ValueCallback
import com.syvonix.lib.applet.api.ApiRegistration
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.core.activity.ActivityRegistry
import com.syvonix.lib.applet.core.domain.RuntimeDomainConfig
import com.syvonix.lib.applet.support.HttpClientUtils
import com.syvonix.lib.applet.core.image.ImageLoadListener
import com.syvonix.lib.applet.core.image.ImageLoader
import com.syvonix.lib.applet.db.entity.DomainCrt
import com.syvonix.lib.applet.ipc.ApiContext
import com.syvonix.lib.applet.ipc.AppletProcessManager
import com.syvonix.lib.applet.ipc.CallerContext
import com.syvonix.lib.applet.ipc.PendingApiCall
import com.syvonix.lib.applet.modules.appletloadinglayout.FinAppletLoadingLayout
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.common.broadcastPermission
import com.syvonix.lib.applet.modules.webview.WebCookieHelper
import com.syvonix.lib.applet.rest.model.FinStoreApp
import com.syvonix.lib.applet.storage.AppletStorage
import com.syvonix.lib.applet.utils.ActivityUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Subclasses override the open hooks. The base download, subpackage and info-success hooks refresh
 * the app info, while the failure, subscribe and URL hooks do nothing.
 */
open class FinAppBaseActivity : BaseActivity() {

    companion object {
        private const val TAG = "FinAppBaseActivity"

        /**
         * Config and info extras carry JSON strings that Gson parses into FinAppConfig and
         * FinAppInfo; the session id extra is a plain string.
         */
        const val EXTRA_FIN_APP_CONFIG = "finAppConfig"
        const val EXTRA_FIN_APP_INFO = "finAppInfo"
        const val EXTRA_SESSION_ID = "sessionId"
        const val EXTRA_IS_OPEN_NEW_VERSION_APP = "isOpenNewVersionApp"
        const val EXTRA_HAS_DOWNLOADED_APPLET = "hasDownloadedApplet"
        const val EXTRA_IS_HOT_START = "isHotStart"

        /**
         * Keys into activityTransitionAnim. Every entry starts at 0, and readers fall back to 0
         * when a key is missing.
         */
        internal const val MAP_KEY_TO_FRONT_ENTER_ANIM = "toFrontEnterAnim"
        internal const val MAP_KEY_TO_FRONT_EXIT_ANIM = "toFrontExitAnim"
        internal const val MAP_KEY_TO_BACK_ENTER_ANIM = "toBackEnterAnim"
        internal const val MAP_KEY_TO_BACK_EXIT_ANIM = "toBackExitAnim"

        /**
         * The callback action is registered as is, but the two cookie actions are registered with
         * ".<appId>" appended, e.g. appId "abc" gives "ACTION_SERVICE_SUBSCRIBE_COOKIE_SET.abc".
         */
        const val ACTION_SERVICE_SUBSCRIBE_CALLBACK_HANDLER = "ACTION_SERVICE_SUBSCRIBE_CALLBACK_HANDLER"
        const val ACTION_SERVICE_SUBSCRIBE_COOKIE_REMOVE = "ACTION_SERVICE_SUBSCRIBE_COOKIE_REMOVE"
        const val ACTION_SERVICE_SUBSCRIBE_COOKIE_SET = "ACTION_SERVICE_SUBSCRIBE_COOKIE_SET"
    }

    @Volatile
    lateinit var mFinAppInfo: FinAppInfo

    lateinit var mFinAppConfig: FinAppConfig
    lateinit var mSessionId: String
    /**
     * Becomes true only in onAppCreate, when the service reports a session id different from
     * mSessionId and the applet is bound with the main process.
     */
    var mSessionIdInvalid = false
    val mGson: Gson = GsonBuilder().create()

    /**
     * Assigned only in onServiceConnected, so onDestroy checks isInitialized before touching it.
     */
    private lateinit var appAidlServer: ApiContext
    /**
     * isServiceConnected decides between running a call now and queueing it; isServiceBound
     * records that bindService returned true, so onDestroy unbinds only then.
     */
    private var isServiceConnected = false
    private var isServiceBound = false
    /**
     * Calls made while disconnected, held in arrival order and destructured as (apiName, api) when
     * replayed.
     */
    private var toBeInvokedAidlServerApis = arrayListOf<PendingApiCall>()
    private val activityTransitionAnim = mutableMapOf(
        MAP_KEY_TO_FRONT_ENTER_ANIM to 0,
        MAP_KEY_TO_FRONT_EXIT_ANIM to 0,
        MAP_KEY_TO_BACK_ENTER_ANIM to 0,
        MAP_KEY_TO_BACK_EXIT_ANIM to 0
    )

    /**
     * This same instance must be passed to registerListener and unregisterListener so the server
     * can match the listener.
     */
    private val callback = ApiStub(this)

    private val serviceConnection = object : ServiceConnection {
        // Order matters: store the interface, link the death recipient, mark connected, register
        // the listener, then replay. The flag must be true before the replay, or each replayed
        // call would be queued again into the list being iterated.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            appAidlServer = ApiContext.Stub.asInterface(service)
            service?.apply {
                try {
                    // When the service process dies, the recipient unlinks itself and then
                    // rebinds; if the applet is bound with the main process, it first asks
                    // AppletProcessManager to kill this process.
                    linkToDeath(object : IBinder.DeathRecipient {
                        override fun binderDied() {
                            unlinkToDeath(this, 0)
                            FinAppTrace.d(TAG, "binderDied, Binder remote service once again")
                            if (mFinAppConfig.isBindAppletWithMainProcess) {
                                FinAppTrace.d(TAG, "binderDied,kill process")
                                AppletProcessManager.instance.killProcess(this@FinAppBaseActivity)
                            }
                            bindService()
                        }
                    }, 0)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }

            isServiceConnected = true
            try {
                appAidlServer.registerListener(callback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

            Log.d(TAG, "onServiceConnected toBeInvokedAidlServerApi : $toBeInvokedAidlServerApis")

            // Both listener names are skipped because registerListener was already called with
            // callback just above; every other queued call runs through invokeAidlServerApi, now
            // on the connected path.
            for ((apiName, api) in toBeInvokedAidlServerApis) {
                when (apiName) {
                    "registerListener" -> {}
                    "unregisterListener" -> {}
                    else -> {
                        invokeAidlServerApi(apiName, api)
                    }
                }
            }

            // Cleared after the replay so a later reconnection does not run the same calls twice.
            toBeInvokedAidlServerApis.clear()
        }

        // Only clears the flag; the next invokeAidlServerApi call then queues its work and binds
        // again.
        override fun onServiceDisconnected(name: ComponentName?) {
            isServiceConnected = false
            Log.d(TAG, "onServiceDisconnected")
        }
    }

    /**
     * Binds by an action scoped to this package, e.g. package "com.example" gives
     * "com.example.action.APP_AIDL_SERVER"; BIND_AUTO_CREATE starts the service if needed. A false
     * return leaves isServiceBound unchanged.
     */
    private fun bindService() {
        Log.d(TAG, "bindService")
        if (bindService(
            Intent().setPackage(packageName)
                .setAction("$packageName.action.APP_AIDL_SERVER"),
            serviceConnection, Context.BIND_AUTO_CREATE
        )) {
            isServiceBound = true
        }
    }

    /**
     * Reads Activity's private mActivityInfo field by reflection and sets its screenOrientation to
     * UNSPECIFIED; returns true on success and false if any reflection step throws.
     */
    private fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED // 取消固定朝向
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * toString() serves as this activity's identity; lifecycle forwarding compares it with the
     * name stored in AppRuntime's caller context.
     */
    internal fun getActivityName(): String {
        return toString()
    }

    // Calls the hidden ActivityInfo.isTranslucentOrFloating through reflection
    private fun isTranslucentOrFloating(): Boolean {
        // Resolves the internal Window styleable array, reads the current theme's attributes with
        // it and passes them to the static method; any reflection failure leaves the result false.
        var isTranslucentOrFloating = false
        try {
            val styleableRes =
                Class.forName("com.android.internal.R\$styleable").getField("Window").get(null)
            val ta = obtainStyledAttributes(styleableRes as IntArray)
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }

    /**
     * Checks the session first: if the applet is bound with the main process and the server's
     * session id differs from the intent's, it marks the session invalid, asks the server to kill
     * the applet process and shows a dialog that cannot be cancelled. Confirming it reports a
     * pause and kills this process. The dialog text comes from the config notice, or a built-in
     * message when that is null.
     */
    private fun onAppCreate() {
        this.invokeAidlServerApi("getSessionId") { server ->
            val sessionId = server.getSessionId()
            FinAppTrace.d(TAG, "sessionId:$sessionId,mSessionId:$mSessionId, ${mSessionId == sessionId}")

            if (mFinAppConfig.isBindAppletWithMainProcess && sessionId != mSessionId) {
                mSessionIdInvalid = true
                FinAppTrace.d(TAG, "onAppCreate,different sessionId ,kill process")
                server.killAppletProcess(mAppId)
                AlertDialog.Builder(this)
                    .setMessage(mFinAppConfig.killAppletProcessNotice ?: "APP已被关闭，小程序无法单独使用，请您重新打开APP再使用小程序。")
                    .setPositiveButton("确定") { _, _ ->
                        server.onAppPause(mAppId)
                        AppletProcessManager.instance.killProcess(this)
                    }.setCancelable(false)
                    .show()
            }

        }
        FinAppTrace.d(TAG, "onAppCreate : ${mAppId}, ${AppRuntime.instance.getCallerContext().getActivityName()}, ${getActivityName()}")
        // onCreate sets the caller context to this activity just before calling here, so on first
        // creation the check normally passes.
        if (AppRuntime.instance.getCallerContext().getActivityName() == getActivityName()) {
            this.invokeAidlServerApi("onAppCreate") {
                it.onAppCreate(
                    CallerContext(
                        Process.myPid(), taskId, getActivityName(), mAppId,
                        mFinAppInfo.appType ?: "",
                        mFinAppInfo.appVersion ?: "",
                        mFinAppInfo.md5 ?: ""
                    )
                )
            }
        }
    }

    /**
     * Uses the same caller-context gate as onAppCreate, so only the activity named in the runtime
     * context reports destruction.
     */
    private fun onAppDestroy() {
        FinAppTrace.d(TAG, "onAppDestroy : ${mAppId}, ${AppRuntime.instance.getCallerContext().getActivityName()}, ${getActivityName()}")
        if (AppRuntime.instance.getCallerContext().getActivityName() == getActivityName()) {
            this.invokeAidlServerApi("onAppDestroy") {
                it.onAppDestroy(
                    CallerContext(
                        Process.myPid(), taskId, getActivityName(), mAppId,
                        mFinAppInfo.appType ?: "",
                        mFinAppInfo.appVersion ?: "",
                        mFinAppInfo.md5 ?: ""
                    )
                )
            }
        }
    }

    /**
     * onAppPause, onAppResume, onAppStart and onAppStop share this gate and send only mAppId, not
     * a full CallerContext.
     */
    private fun onAppPause() {
        FinAppTrace.d(TAG, "onAppPause : ${mAppId}, ${AppRuntime.instance.getCallerContext().getActivityName()}, ${getActivityName()}")
        if (AppRuntime.instance.getCallerContext().getActivityName() == getActivityName()) {
            this.invokeAidlServerApi("onAppPause") { it.onAppPause(mAppId) }
        }
    }

    private fun onAppResume() {
        FinAppTrace.d(TAG, "onAppResume : ${mAppId}, ${AppRuntime.instance.getCallerContext().getActivityName()}, ${getActivityName()}")
        if (AppRuntime.instance.getCallerContext().getActivityName() == getActivityName()) {
            this.invokeAidlServerApi("onAppResume") { it.onAppResume(mAppId) }
        }
    }

    private fun onAppStart() {
        FinAppTrace.d(TAG, "onAppStart : ${mAppId}, ${AppRuntime.instance.getCallerContext().getActivityName()}, ${getActivityName()}")
        if (AppRuntime.instance.getCallerContext().getActivityName() == getActivityName()) {
            this.invokeAidlServerApi("onAppStart") { it.onAppStart(mAppId) }
        }
    }

    private fun onAppStop() {
        FinAppTrace.d(TAG, "onAppStop : ${mAppId}, ${AppRuntime.instance.getCallerContext().getActivityName()}, ${getActivityName()}")
        if (AppRuntime.instance.getCallerContext().getActivityName() == getActivityName()) {
            this.invokeAidlServerApi("onAppStop") { it.onAppStop(mAppId) }
        }
    }

    open fun getAppId(): String = mAppId

    /**
     * The temporary flag comes from the store app, or is forced true when appType is "temporary".
     * With null infoMap or unparsable JSON, storeApp is null, so the domain, API and menu data are
     * all null. attach runs last so it sees the values just set.
     */
    private fun parseCustomData(infoMap: Map<String, Any>?) {
        val storeApp = parseFinStoreApp(infoMap)
        var isTemp = storeApp?.isTemp() ?: false
        if (mFinAppInfo.appType == "temporary") {
            isTemp = true
        }
        AppRuntime.instance.setRuntimeDomain(
            RuntimeDomainConfig(
                storeApp?.getCustomData()?.getAppRuntimeDomain(), isTemp
            )
        )
        AppRuntime.instance.setApiRegistration(
            ApiRegistration(this, storeApp?.getCustomData()?.getApiInfo())
        )
        AppRuntime.instance.setMenuInfo(storeApp?.getCustomData()?.getMenuInfo())
        AppRuntime.instance.attach(this, AppRuntime.instance.getCurrentConfig())
    }

    /**
     * infoMap only acts as a null guard; the JSON is read from mFinAppInfo.info through
     * getFinStoreApp, which equals infoMap because updateFinAppInfo assigns mFinAppInfo first. An
     * empty string makes Gson return null, and a parse error also yields null.
     */
    private fun parseFinStoreApp(infoMap: Map<String, Any>?): FinStoreApp? {
        return infoMap?.run {
            val finStoreApp = getFinStoreApp()
            try {
                mGson.fromJson(finStoreApp, FinStoreApp::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * On API 21 and above, sets the recents title at once with the label alone, then loads the
     * avatar asynchronously through BitmapLoadCallback with the same label.
     */
    private fun setAppletLabelAndIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val label = mFinAppInfo.appTitle ?: ""
            setTaskDescription(ActivityManager.TaskDescription(label))
            val imageLoader = ImageLoader.instance.with(this)
            imageLoader.load(mFinAppInfo.appAvatar, BitmapLoadCallback(this, label))
        }
    }

    /**
     * syncApp and updateApp build the context from the current mFinAppInfo and use appId ?: "",
     * whereas the lifecycle calls use mAppId.
     */
    internal fun syncApp() {
        this.invokeAidlServerApi("syncApp") {
            it.syncApp(
                CallerContext(
                    Process.myPid(), taskId, getActivityName(),
                    mFinAppInfo.appId ?: "",
                    mFinAppInfo.appType ?: "",
                    mFinAppInfo.appVersion ?: "",
                    mFinAppInfo.md5 ?: ""
                )
            )
        }
    }

    private fun updateApp() {
        this.invokeAidlServerApi("updateApp") {
            it.updateApp(
                CallerContext(
                    Process.myPid(), taskId, getActivityName(),
                    mFinAppInfo.appId ?: "",
                    mFinAppInfo.appType ?: "",
                    mFinAppInfo.appVersion ?: "",
                    mFinAppInfo.md5 ?: ""
                )
            )
        }
    }

    /**
     * The field is assigned before parseCustomData because that path reads mFinAppInfo through
     * getFinStoreApp; onCreate passes needUpdateApp = false so no update is requested on first
     * launch.
     */
    private fun updateFinAppInfo(finAppInfo: FinAppInfo, needUpdateApp: Boolean = true) {
        mFinAppInfo = finAppInfo
        AppRuntime.instance.setFinAppInfo(finAppInfo)
        parseCustomData(finAppInfo.info)
        if (needUpdateApp) {
            updateApp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityRegistry.instance.register(this)
        // A missing extra gives Gson a null string, and fromJson then returns null, so the launch
        // fails with IllegalArgumentException; the same holds for the info extra and an empty
        // appId.
        val finAppConfig = mGson.fromJson(this.intent.getStringExtra(EXTRA_FIN_APP_CONFIG), FinAppConfig::class.java)
        if (finAppConfig == null) {
            throw IllegalArgumentException("Invalid $EXTRA_FIN_APP_CONFIG, start applet failed.")
        }
        val finAppInfo = mGson.fromJson(this.intent.getStringExtra(EXTRA_FIN_APP_INFO), FinAppInfo::class.java) ?: run {
            throw IllegalArgumentException("Invalid $EXTRA_FIN_APP_INFO, start applet failed.")
        }
        val appId = finAppInfo.appId
        if (appId.isNullOrEmpty()) {
            throw IllegalArgumentException("Invalid appId, start applet failed.")
        }

        FinAppProcessClient.setAppletProcessActivity(this)
        HttpClientUtils.getSharedClient().setAppId(appId)

        FinAppTrace.d(TAG, String.format("Applet [%s] open", appId))

        // Binding starts before any remote call is made, so the calls issued later in onCreate
        // queue until the connection arrives.
        bindService()

        AppletStorage.instance.setup(applicationContext, appId)

        mSessionId = intent.getStringExtra(EXTRA_SESSION_ID) ?: ""
        // reset clears the runtime before this applet's config, info and caller context are
        // stored; mFinAppConfig must be set before onAppCreate reads isBindAppletWithMainProcess.
        AppRuntime.instance.reset()
        mFinAppConfig = finAppConfig
        AppRuntime.instance.setFinAppConfig(finAppConfig)
        updateFinAppInfo(finAppInfo, false)

        //Deep copy
        val startParams = finAppInfo.startParams
        AppRuntime.instance.setStartParams(startParams?.deepCopy())

        // Set before onAppCreate so that its caller-context gate matches this activity.
        AppRuntime.instance.setCallerContext(
            CallerContext(
                Process.myPid(), taskId, getActivityName(), mAppId,
                finAppInfo.appType ?: "",
                finAppInfo.appVersion ?: "",
                finAppInfo.md5 ?: ""
            )
        )
        AppRuntime.instance.bindActivity(this)

        setAppletLabelAndIcon()

        onAppCreate()

        // Keeps only DomainCrt elements of the returned list; a null result stores null.
        this.invokeAidlServerApi("getDomainCrts") { AppRuntime.instance.setDomainCrts(it.getDomainCrts(mFinAppInfo.groupId)?.filterIsInstance<DomainCrt>()) }

        this.invokeAidlServerApi("getActivityTransitionAnim") { TransitionAnimCopier.invoke(it) }

        // Sends must come from holders of the permission returned by broadcastPermission; a null
        // handler delivers onReceive on the main thread.
        registerReceiver(receiver,
            IntentFilter(ACTION_SERVICE_SUBSCRIBE_CALLBACK_HANDLER).apply {
                addAction("${ACTION_SERVICE_SUBSCRIBE_COOKIE_REMOVE}.${mAppId}")
                addAction("${ACTION_SERVICE_SUBSCRIBE_COOKIE_SET}.${mAppId}")
            },
            broadcastPermission(this), null
        )
    }

    override fun onDestroy() {
        // onAppDestroy runs first, while the caller context and app info are still intact; the
        // listener is unregistered only if the server was assigned and its binder is still alive.
        onAppDestroy()
        super.onDestroy()
        if (::appAidlServer.isInitialized && appAidlServer.asBinder().isBinderAlive) {
            try {
                appAidlServer.unregisterListener(callback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        // Unbinding is skipped when no binding has been made.
        if (isServiceBound) {
            unbindService(serviceConnection)
            isServiceBound = false
        }

        // Undoes the registration made in onCreate; storage is released after that, then the
        // framework version is recorded if the info has one.
        unregisterReceiver(receiver)
        AppletStorage.instance.release()

        mFinAppInfo.frameworkVersion?.run {
            StorageUtil.recordFrameworkVersion(this@FinAppBaseActivity, finAppletStoreName, this, mAppId)
        }
    }

    /**
     * Each refresh hook calls updateFinAppInfo with its default true, so it requests updateApp
     * through the service.
     */
    open fun onDownloadAppletSuccess(finAppInfo: FinAppInfo, hasDownloadedApplet: Boolean) {
        updateFinAppInfo(finAppInfo)
    }

    open fun onDownloadAppletFailure(hasDownloadedApplet: Boolean) {}

    open fun onSubpackagesLoad(finAppInfo: FinAppInfo) {
        updateFinAppInfo(finAppInfo)
    }

    open fun onGetAppletInfoSuccess(finAppInfo: FinAppInfo, hasDownloadedApplet: Boolean, hasNewVersion: Boolean) {
        updateFinAppInfo(finAppInfo)
    }

    open fun onGetAppletInfoFailure(hasDownloadedApplet: Boolean, title: String, message: String) {}

    /**
     * Config and info are parsed separately, and blank or missing extras are skipped. A parse
     * exception is printed and leaves the earlier value in place.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }

        setIntent(intent)

        try {
            intent.getStringExtra(EXTRA_FIN_APP_CONFIG)?.takeIf { it.isNotBlank() }?.run {
                val finAppConfig = mGson.fromJson(this, FinAppConfig::class.java)
                mFinAppConfig = finAppConfig
                AppRuntime.instance.setFinAppConfig(finAppConfig)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            intent.getStringExtra(EXTRA_FIN_APP_INFO)?.takeIf { it.isNotBlank() }?.run {
                val finAppInfo = mGson.fromJson(this, FinAppInfo::class.java)
                if (::mFinAppInfo.isInitialized) {
                    // If the old info had a framework version and the new one has none, the old
                    // version is recorded now under the old mAppId, since mFinAppInfo is not
                    // replaced yet.
                    mFinAppInfo.frameworkVersion?.run {
                        if (finAppInfo.frameworkVersion == null) {
                            StorageUtil.recordFrameworkVersion(this@FinAppBaseActivity, finAppletStoreName, this, mAppId)
                        }
                    }
                }

                updateFinAppInfo(finAppInfo)

                // The session id and caller context are refreshed only when new info arrived; a
                // new intent carrying only config keeps the old ones.
                mSessionId = intent.getStringExtra(EXTRA_SESSION_ID) ?: ""
                AppRuntime.instance.setCallerContext(
                    CallerContext(
                        Process.myPid(), taskId, getActivityName(), mAppId,
                        finAppInfo.appType ?: "",
                        finAppInfo.appVersion ?: "",
                        finAppInfo.md5 ?: ""
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each lifecycle override calls super first, then forwards the event through the
     * caller-context gate.
     */
    override fun onPause() {
        super.onPause()
        onAppPause()
    }

    override fun onResume() {
        super.onResume()
        onAppResume()
    }

    override fun onStart() {
        super.onStart()
        onAppStart()
    }

    override fun onStop() {
        super.onStop()
        onAppStop()
    }

    /**
     * Read from the current mFinAppInfo each time, so it follows later info updates.
     */
    val finAppletStoreName: String
        get() = getFinStoreConfig().storeName

    fun getFrameworkVersion(): String {
        return mFinAppInfo.frameworkVersion
    }

    fun getFinStoreApp(): String {
        // Returns "" when info is null, the key is absent or the value is not a String.
        return mFinAppInfo.info?.get("finStoreApp") as? String ?: ""
    }

    fun getFinStoreConfig(): FinStoreConfig {
        return mFinAppInfo.finStoreConfig
    }

    open fun webSubscribeCallbackHandler(event: String?, params: String?, viewId: Int, valueCallback: ValueCallback<String>?) {

    }

    open fun serviceSubscribeCallbackHandler(event: String?, params: String?, viewId: Int, valueCallback: ValueCallback<String>?) {

    }

    /**
     * Computed on each read, so after updateFinAppInfo it reflects the new info; the receiver's
     * action matching uses this live value.
     */
    val mAppId: String
        get() = mFinAppInfo.appId

    /**
     * When connected, the call runs at once; exceptions are logged and swallowed, and the return
     * value is discarded. Afterwards an "openRoom" call moves the task to the back. When
     * disconnected, the call is queued and bindService is called again, so two calls before
     * connection leave two entries that replay in order.
     */
    fun invokeAidlServerApi(apiName: String, api: (apiAidlServer: ApiContext) -> Any?) {
        Log.d(TAG, "invokeAidlServerApi $apiName isServiceConnected : $isServiceConnected")
        if (isServiceConnected) {
            Log.d(TAG, "invokeAidlServerApi $apiName invoked")
            try {
                api.invoke(appAidlServer)
            } catch (e: Exception) {
                Log.e(TAG, "invokeAidlServerApi:$apiName", e)
            }
            val apiBackToBackgroundMaybe = listOf(
                "openRoom",
            )
            if (apiBackToBackgroundMaybe.contains(apiName)) {
                moveTaskToBack(true)
            }
        } else {
            toBeInvokedAidlServerApis.add(PendingApiCall(apiName, api))
            bindService()
        }
    }

    open fun capturePicture(): Bitmap? {
        return null
    }

    open fun getCurrentWebViewURL(valueCallback: ValueCallback<String>?) {

    }

    fun recordAppletUsage(appId: String) {
        this.invokeAidlServerApi("recordAppletUsage") { it.recordAppletUsage(appId) }
    }

    /**
     * The title is set at once; the avatar loads only when non-empty and is applied on the UI
     * thread. A failed load leaves the layout's avatar untouched.
     */
    fun setLoadingLayout(loadingLayout: FinAppletLoadingLayout) {
        loadingLayout.setTitle(mFinAppInfo.appTitle ?: "")
        mFinAppInfo.appAvatar?.takeIf { it.isNotEmpty() }?.let {
            ImageLoader.instance.with(this).load(it, object : ImageLoadListener {
                override fun onLoadSuccess(drawable: Drawable) {
                    this@FinAppBaseActivity.runOnUiThread { loadingLayout.setAvatar(drawable) }
                }

                override fun onLoadFailure() {

                }
            })
        }
    }

    /**
     * True only when uiConfig is non-null and its flag is true.
     */
    fun isHideNavigationBarCloseButton() = mFinAppConfig.uiConfig?.isHideNavigationBarCloseButton == true

    fun onNavigationBarCloseButtonClicked() {
        // The task moves back before the server is told; a RemoteException is caught here, and
        // other exceptions are caught by invokeAidlServerApi.
        this.moveTaskToBack(true)
        this.invokeAidlServerApi("onNavigationBarCloseButtonClicked") {
            try {
                it.onNavigationBarCloseButtonClicked(mAppId)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        val sdkInt = Build.VERSION.SDK_INT
        // On API 26 (Android 8.0), a translucent or floating activity skips the request entirely.
        // Other cases call super and print any Throwable instead of crashing.
        if (sdkInt == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            FinAppTrace.d(TAG, "avoid calling setRequestedOrientation when Oreo.");
        } else {
            FinAppTrace.d("sdk int:$sdkInt,isTranslucentOrFloating:${isTranslucentOrFloating()}")
            try {
                super.setRequestedOrientation(requestedOrientation)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The cookie branches compare against action strings built from mAppId at receive time, while
     * the filter used the appId current during onCreate.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            FinAppTrace.e(TAG, "action:${intent.action}")
            when (intent.action) {
                ACTION_SERVICE_SUBSCRIBE_CALLBACK_HANDLER -> {
                    val event = intent.getStringExtra("event")
                    val params = intent.getStringExtra("params")
                    serviceSubscribeCallbackHandler(event, params, 0, null)
                }
                "${ACTION_SERVICE_SUBSCRIBE_COOKIE_REMOVE}.${mAppId}" -> {
                    val url = intent.getStringExtra("url")
                    val cookieHelper = WebCookieHelper()
                    cookieHelper.removeCookie(url)
                }
                "${ACTION_SERVICE_SUBSCRIBE_COOKIE_SET}.${mAppId}" -> {
                    val url = intent.getStringExtra("url")
                    val cookie = intent.getStringExtra("cookie")
                    val cookieHelper = WebCookieHelper()
                    cookieHelper.setCookie(url, cookie)
                }
            }
        }
    }

    fun moveTaskToFront() {
        FinAppTrace.d(TAG, "onMoveTaskToFront")
        (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.run {
            // MOVE_TASK_WITH_HOME brings the home task along; the enter and exit animations come
            // from the map, defaulting to 0.
            moveTaskToFront(
                taskId, ActivityManager.MOVE_TASK_WITH_HOME,
                ActivityOptionsCompat.makeCustomAnimation(
                    this@FinAppBaseActivity,
                    activityTransitionAnim[MAP_KEY_TO_FRONT_ENTER_ANIM] ?: 0,
                    activityTransitionAnim[MAP_KEY_TO_FRONT_EXIT_ANIM] ?: 0
                ).toBundle()
            )
        }
    }

    override fun moveTaskToBack(nonRoot: Boolean): Boolean {
        // ActivityUtils is notified before the move; the back animations are applied right after
        // super returns, and its result is passed through.
        ActivityUtils.onMoveToBack(this)
        val result = super.moveTaskToBack(nonRoot)
        overridePendingTransition(
            activityTransitionAnim[MAP_KEY_TO_BACK_ENTER_ANIM] ?: 0,
            activityTransitionAnim[MAP_KEY_TO_BACK_EXIT_ANIM] ?: 0
        )
        return result
    }

    /**
     * Ignores result and brings this activity's task to the front.
     */
    open fun onNavigateBackApp(result: String?) {
        moveTaskToFront()
    }
}

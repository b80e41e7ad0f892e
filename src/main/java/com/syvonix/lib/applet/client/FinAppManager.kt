/*
 * Launches applets and manages the ones stored on the device. Each launch entry point checks the
 * API level and the license, resolves a FinStore by API server through the lazily built FinStores,
 * and hands off to that store. Failures are reported through AppletIpc plus a delayed runnable, or
 * through FinAppletTypeInfoActivity for trial applets, and release-type failures are also sent to
 * the event recorder. The loadingApplets set is shared by all launch paths and blocks a second
 * launch of the same ID for 2000 ms. The query and removal methods read and change appletStore,
 * usedAppletStore and the files under StorageUtil paths, and the parse and search methods call the
 * remote API through Retrofit.
 */
package com.syvonix.lib.applet.client

import android.app.Application
import android.content.Context
import android.os.Build
import android.support.annotation.StringRes

import com.syvonix.finochat.sdkcore.client.FinoChatSDKCoreClient
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.support.NumberUtils
import com.syvonix.lib.applet.support.ScreenUtils
import com.syvonix.lib.applet.support.UrlUtils
import com.syvonix.lib.applet.filestore.AppletStore
import com.syvonix.lib.applet.filestore.FileStores
import com.syvonix.lib.applet.filestore.UsedAppletStore
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletIpc
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.model.StartAppletDecryptInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.store.FinAppletTypeInfoActivity
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.modules.store.FinStores
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.rest.model.getResponseError
import com.syvonix.lib.applet.sdk.model.ParsedAppletInfo
import com.syvonix.lib.applet.sdk.model.SearchAppletRequest
import com.syvonix.lib.applet.sdk.model.SearchAppletResponse
import com.syvonix.lib.applet.sdk.model.StartAppletDecryptRequest
import com.syvonix.lib.applet.service.api.AppletApiProvider
import com.syvonix.lib.applet.service.cache.context.ActivityContextProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.syvonix.lib.applet.utils.FileHashUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.ThreadUtils

import java.io.File
import java.util.Comparator
import java.util.concurrent.CopyOnWriteArraySet

class FinAppManager(
    private val application: Application,
    private val finAppConfig: FinAppConfig
) {

    companion object {
        private const val TAG = "FinAppManager"
    }

    /**
     * Built on first use, so FinStores is not created until a launch, lookup or initialize() needs
     * it. Every store lookup by apiServer in this class goes through this one instance.
     */
    private val finStores: FinStores by lazy {
        FinStores(application, finAppConfig)
    }
    /**
     * Taken from FileStores when the manager is constructed. Inside clearApplets, the
     * FileStores.run receiver resolves these same names on FileStores itself.
     */
    private val appletStore: AppletStore = FileStores.appletStore
    private val usedAppletStore: UsedAppletStore = FileStores.usedAppletStore
    /**
     * Used only by getUsedApplets to order its result.
     */
    private val finAppletComparator: Comparator<FinApplet> by lazy {
        FinAppletComparator()
    }
    /**
     * IDs or codeIds launched within the last 2000 ms. It is a concurrent set, so the add here and
     * the remove posted to the main handler need no lock for each single operation.
     */
    private var loadingApplets = CopyOnWriteArraySet<String>()

    private class StartFailRunnable(
        private val appId: String,
        private val message: String
    ) : Runnable {
        override fun run() {
        }
    }

    /**
     * Gate run before most launches; returning false means the user has already been told. The API
     * level is checked first and the license second. A license failure goes through
     * doOnAppletStartFail with "" for a null appId, type or store, and with the sequence passed
     * through NumberUtils.orDefault with -1.
     */
    private fun checkBeforeStartApp(
        context: Context,
        appId: String?,
        sequence: Int?,
        appType: String?,
        store: FinStore?
    ): Boolean {
        // Below API level 19 only a toast is shown. No IPC launch and no failure event follow.
        if (Build.VERSION.SDK_INT < 19) {
            ScreenUtils.showToast(
                context,
                R.string.fin_applet_min_sdk_version_error
            )
            return false
        }
        if (!FinAppClient.checkLicense()) {
            doOnAppletStartFail(
                context,
                appId ?: "",
                NumberUtils.orDefault(sequence, -1).toInt(),
                appType ?: "",
                store?.finStoreConfig?.apiServer ?: "",
                R.string.fin_applet_app_key_is_invalid
            )
            return false
        }
        return true
    }

    /**
     * Returns true and records the ID the first time it is seen; returns false while the ID is
     * still in the set. Example: "a" at t=0 returns true, "a" at t=1500 ms returns false, the
     * removal runs at t=2000 ms, and "a" at t=2100 ms returns true again. Blank IDs are tracked
     * like any other.
     */
    private fun checkStartAppInterval(id: String): Boolean {
        return if (!loadingApplets.contains(id)) {
            loadingApplets.add(id)
            // The removal is scheduled whether or not the launch goes on to succeed, so the window
            // is always 2000 ms from the first accepted call.
            ThreadUtils.mainHandler().postDelayed(object : Runnable {
                override fun run() {
                    loadingApplets.remove(id)
                    FinAppTrace.d(TAG, "loadingApplets : $loadingApplets")
                }

            }, 2000)
            true
        } else {
            false
        }
    }

    private fun doOnAppletStartFail(
        context: Context,
        appletId: String,
        appletSequence: Int,
        appType: String,
        apiUrl: String,
        @StringRes desc: Int
    ) {
        // Loads the resource string and substitutes the configured appletText as the applet name.
        val message = UrlUtils.replaceAppletName(
            context.getString(desc),
            finAppConfig.appletText
        )
        // A blank ID, as in every early failure of startApplet, becomes "undefined" so the IPC
        // launch and the runnable have a non-empty ID.
        val appId = if (appletId.isBlank()) "undefined" else appletId
        val appInfo = FinAppInfo().apply {
            this.appId = appId
            this.appType = appType
            this.sequence = appletSequence
        }
        // The failure is surfaced through an applet launch with appStatus = true and
        // shouldPullUpAPP = false. The AppletStartFailRunnable follows 300 ms later on the main handler.
        AppletIpc.startApplet(
            context,
            appInfo,
            shouldPullUpAPP = false,
            appStatus = true
        )
        ThreadUtils.mainHandler().postDelayed(AppletStartFailRunnable(appId, message), 300)
        // Only release-type failures reach the recorder; see recordAppletStartFailEvent.
        recordAppletStartFailEvent(
            appletId,
            NumberUtils.orDefault(appletSequence, -1).toInt(),
            appType,
            apiUrl,
            message
        )
    }

    /**
     * Failure path for trial applets. It opens FinAppletTypeInfoActivity instead of going through
     * AppletIpc, and records no event.
     */
    private fun doOnTrailAppletStartFail(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int
    ) {
        val title = UrlUtils.replaceAppletName(
            context.getString(titleRes),
            finAppConfig.appletText
        )
        val message = UrlUtils.replaceAppletName(
            context.getString(messageRes),
            finAppConfig.appletText
        )
        // Two starts run in order: the first with the "trial" type string, the second with an
        // Error built from the resolved title and message.
        FinAppletTypeInfoActivity.run {
            start(context, "trial")
            start(context, Error(title, message))
        }
    }

    /**
     * Asks each configured store once to check for updates. It is called only from initialize(),
     * and nothing in this class repeats it.
     */
    private fun intervalCheckForUpdates() {
        finStores.all().forEach {
            it.checkForUpdates()
        }
    }

    private fun recordAppletStartFailEvent(
        appletId: String,
        appletSequence: Int,
        appType: String,
        apiUrl: String,
        desc: String
    ) {
        // Failures for any other applet type are not recorded.
        if (appType != "release") return
        // Empty strings and false fill the fields this path does not know. The timestamp is the
        // wall-clock time of the failure.
        eventRecorder.recordAppletStartFail(
            appletId, "", appletSequence, false, "", "",
            apiUrl, desc, System.currentTimeMillis()
        )
    }

    /**
     * The null cast selects the StartParams overload over the Map overload; both accept null, so
     * the call would otherwise be ambiguous.
     */
    fun startApp(context: Context, appId: String, sequence: Int? = null) {
        startApp(context, appId, sequence, null as FinAppInfo.StartParams?)
    }

    /**
     * Launches from an encrypted payload. The steps run in order: gate, empty check, decryption,
     * JSON parse, type validation, store lookup, manager overrides, then a per-type debounce and
     * store.launch. Each failure reports and returns, so later steps can rely on every earlier
     * check having passed.
     */
    fun startApplet(
        context: Context,
        startAppletDecryptRequest: StartAppletDecryptRequest,
        isFromManager: Boolean = false,
        targetAppId: String = ""
    ) {
        FinAppTrace.d(TAG, "startApplet startAppletDecryptRequest : $startAppletDecryptRequest")
        // Nothing is decrypted yet, so the gate gets an empty ID and null details. A license
        // failure is therefore reported as "undefined".
        if (!checkBeforeStartApp(context, "", null, null, null)) {
            return
        }
        val info = startAppletDecryptRequest.info
        val infoLength = info.length
        if (infoLength < 1) {
            doOnAppletStartFail(
                context,
                "",
                -1,
                "",
                "",
                R.string.fin_applet_app_info_is_empty
            )
            return
        }

        val licenseService =
            FinoChatSDKCoreClient.getInstance().finoLicenseService()
        // Tries decodeSMContent first and falls back to decodeAESContent only when that result is
        // null or blank. Both calls get the length of the encoded text.
        var decryptInfo = licenseService.decodeSMContent(info, infoLength)
        if (decryptInfo.isNullOrBlank()) {
            decryptInfo = licenseService.decodeAESContent(info, infoLength)
        }
        FinAppTrace.d(TAG, "startApplet decryptInfo : $decryptInfo")
        if (decryptInfo.isNullOrBlank()) {
            doOnAppletStartFail(
                context,
                "",
                -1,
                "",
                "",
                R.string.fin_applet_decrypt_app_info_is_empty
            )
            return
        }

        // Parse exceptions are swallowed into null, and Gson also returns null for a JSON null
        // literal. Both cases lead to the data-error failure below.
        val decryptAppletInfo: StartAppletDecryptInfo? = try {
            gSon.fromJson(decryptInfo, StartAppletDecryptInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (decryptAppletInfo == null) {
            doOnAppletStartFail(
                context,
                "",
                -1,
                "",
                "",
                R.string.fin_applet_app_data_error
            )
            return
        }

        val appType = decryptAppletInfo.type
        if (appType.isNullOrBlank()) {
            doOnAppletStartFail(
                context,
                "",
                -1,
                "",
                "",
                R.string.fin_applet_app_type_is_missing
            )
            return
        }
        // Only these five types are accepted. The dispatch below covers all five, so every type
        // that passes here reaches a branch.
        when (appType) {
            "trial", "temporary", "review", "release", "development" -> {
                // 参数合法，继续
            }
            else -> {
                doOnAppletStartFail(
                    context,
                    "",
                    -1,
                    "",
                    "",
                    R.string.fin_applet_app_type_is_invalid
                )
                return
            }
        }

        // A missing apiServer becomes "". A null store is not rejected here; each branch reports
        // it in its own way.
        val apiUrl = decryptAppletInfo.apiServer ?: ""
        val store = finStores.getStore(apiUrl)
        // Fills in targetAppId only for manager launches whose payload has no appId. Example:
        // payload appId null with targetAppId "x" gives "x", while payload appId "y" stays "y".
        if (isFromManager && targetAppId.isNotEmpty()
                && decryptAppletInfo.appId.isNullOrEmpty()) {
            decryptAppletInfo.appId = targetAppId
        }
        // The flag is only ever set to true. Without a manager launch, the payload's own value is
        // kept.
        if (isFromManager){
            decryptAppletInfo.fromManager = isFromManager
        }

        // The branches differ in the debounce key and the failure path. Trial, temporary and
        // development use codeId; review and release use appId; only trial failures go to the
        // type-info activity.
        when (appType) {
            "trial" -> {
                val codeId = decryptAppletInfo.codeId ?: ""
                // The debounce runs before the blank check, so a blank codeId also holds the ""
                // entry for 2000 ms.
                if (!checkStartAppInterval(codeId)) {
                    return
                }
                if (codeId.isBlank()) {
                    doOnTrailAppletStartFail(
                        context,
                        R.string.fin_applet_loading_failed_tip_without_message,
                        R.string.fin_applet_code_id_is_invalid
                    )
                    return
                }
                if (store == null) {
                    doOnTrailAppletStartFail(
                        context,
                        R.string.fin_applet_applet_api_server_mismatched_title,
                        R.string.fin_applet_applet_api_server_mismatched_message
                    )
                    return
                }
                // The original encrypted info is attached to the payload before it is handed to
                // the store.
                decryptAppletInfo.mopQrCodeSign = info
                store.launch(context, decryptAppletInfo)
            }
            "temporary", "development" -> {
                val codeId = decryptAppletInfo.codeId ?: ""
                if (!checkStartAppInterval(codeId)) {
                    return
                }
                if (codeId.isBlank()) {
                    doOnAppletStartFail(
                        context,
                        decryptAppletInfo.appId ?: "",
                        -1,
                        appType,
                        apiUrl,
                        R.string.fin_applet_code_id_is_invalid
                    )
                    return
                }
                if (store == null) {
                    doOnAppletStartFail(
                        context,
                        decryptAppletInfo.appId ?: "",
                        -1,
                        appType,
                        apiUrl,
                        R.string.fin_applet_applet_api_server_mismatched_message
                    )
                    return
                }
                decryptAppletInfo.mopQrCodeSign = info
                store.launch(context, decryptAppletInfo)
            }
            "review", "release" -> {
                // Review and release launches are keyed by appId, the same key that startApp uses,
                // so the two paths block each other for the same ID.
                val appId = decryptAppletInfo.appId ?: ""
                if (!checkStartAppInterval(appId)) {
                    return
                }
                if (appId.isBlank()) {
                    doOnAppletStartFail(
                        context,
                        appId,
                        -1,
                        appType,
                        apiUrl,
                        R.string.fin_applet_app_id_is_invalid
                    )
                    return
                }
                if (store == null) {
                    doOnAppletStartFail(
                        context,
                        appId,
                        -1,
                        appType,
                        apiUrl,
                        R.string.fin_applet_applet_api_server_mismatched_message
                    )
                    return
                }
                decryptAppletInfo.mopQrCodeSign = info
                store.launch(context, decryptAppletInfo)
            }
        }
    }

    /**
     * Launches an applet bundled in the app's assets with no store lookup and no debounce. It
     * forces the temporary type and fills in placeholder path, versions, md5 and store config
     * marked "localAssetsApplets", then starts through AppletIpc twice. The first call passes the
     * object; the second passes the appId and its Gson JSON.
     */
    fun startAppletInAssets(context: Context, appInfo: FinAppInfo) {
        // The gate runs before appInfo is changed, so a rejected launch leaves the caller's object
        // untouched.
        if (!checkBeforeStartApp(context, appInfo.appId, appInfo.sequence, "temporary", null)) {
            return
        }
        appInfo.appType = "temporary"
        appInfo.appPath = ""
        appInfo.appVersion = "0.0.0"
        appInfo.frameworkVersion = "0.0.0"
        appInfo.md5 = "localAssetsApplets"
        // Credentials, prefix and fingerprint come from finAppConfig; only the server and name are
        // the local marker.
        appInfo.finStoreConfig = FinStoreConfig(
            sdkKey = finAppConfig.sdkKey,
            sdkSecret = finAppConfig.sdkSecret,
            apiServer = "localAssetsApplets",
            name = "localAssetsApplets",
            apiPrefix = finAppConfig.apiPrefix,
            fingerprint = finAppConfig.sdkFingerprint,
            encryption = "MD5"
        )
        AppletIpc.apply {
            startApplet(context, appInfo, shouldPullUpAPP = true, appStatus = false)
            startApplet(
                appInfo.appId,
                gSon.toJson(appInfo),
                shouldPullUpAPP = true,
                appStatus = false
            )
        }
    }

    /**
     * Skips the API-level and license gate and the debounce. A failure here is reported as type
     * "trial" through doOnAppletStartFail, that is through IPC, not through the type-info
     * activity.
     */
    fun startTrialAppDirectly(context: Context, finAppInfo: FinAppInfo) {
        val store = finStores.getStore(finAppInfo.finStoreConfig.apiServer)
        if (store == null) {
            doOnAppletStartFail(
                context,
                finAppInfo.appId ?: "",
                NumberUtils.orDefault(finAppInfo.sequence, -1).toInt(),
                "trial",
                finAppInfo.finStoreConfig.apiServer,
                R.string.fin_applet_applet_api_server_mismatched_message
            )
            return
        }
        store.startTrial(context, finAppInfo)
    }

    /**
     * Only the "path", "query" and "scene" keys are read, and any other key is ignored. A null or
     * empty map gives null StartParams. fromAppId is always null and the default store is used.
     */
    fun startApp(
        context: Context,
        appId: String,
        sequence: Int? = null,
        startParams: Map<String, String>?
    ) {
        // The type is "release" when NumberUtils.isBelow reports the sequence below 0, and
        // "review" otherwise. The next two overloads repeat this same rule.
        val appType = if (NumberUtils.isBelow(sequence, 0)) {
            "release"
        } else {
            "review"
        }
        if (startParams.isNullOrEmpty()) {
            startApp(
                context,
                finStores.getDefaultStore(),
                appId,
                sequence,
                appType,
                null,
                null
            )
        } else {
            startApp(
                context,
                finStores.getDefaultStore(),
                appId,
                sequence,
                appType,
                FinAppInfo.StartParams(
                    path = startParams["path"],
                    query = startParams["query"],
                    scene = startParams["scene"]
                ),
                null
            )
        }
    }

    fun startApp(
        context: Context,
        appId: String,
        sequence: Int? = null,
        startParams: FinAppInfo.StartParams?,
        fromAppId: String? = null
    ) {
        val appType = if (NumberUtils.isBelow(sequence, 0)) {
            "release"
        } else {
            "review"
        }
        startApp(
            context,
            finStores.getDefaultStore(),
            appId,
            sequence,
            appType,
            startParams,
            fromAppId
        )
    }

    fun startApp(
        context: Context,
        apiServer: String,
        appId: String,
        sequence: Int? = null,
        startParams: FinAppInfo.StartParams?,
        fromAppId: String? = null
    ) {
        val appType = if (NumberUtils.isBelow(sequence, 0)) {
            "release"
        } else {
            "review"
        }
        startApp(context, apiServer, appId, sequence, appType, startParams, fromAppId)
    }

    /**
     * An apiServer with no matching store is reported with the given type and the sequence after
     * NumberUtils.orDefault with -1.
     */
    fun startApp(
        context: Context,
        apiServer: String,
        appId: String,
        sequence: Int? = null,
        appType: String,
        startParams: FinAppInfo.StartParams?,
        fromAppId: String? = null
    ) {
        val store = finStores.getStore(apiServer)
        if (store == null) {
            doOnAppletStartFail(
                context,
                appId,
                NumberUtils.orDefault(sequence, -1).toInt(),
                appType,
                apiServer,
                R.string.fin_applet_applet_api_server_mismatched_message
            )
            return
        }
        startApp(context, store, appId, sequence, appType, startParams, fromAppId)
    }

    /**
     * Every startApp overload ends here. The gate runs before the debounce, so an ID rejected by
     * the license check is not added to loadingApplets and can be retried at once.
     */
    private fun startApp(
        context: Context,
        store: FinStore,
        appId: String,
        sequence: Int? = null,
        appType: String,
        startParams: FinAppInfo.StartParams?,
        fromAppId: String? = null
    ) {
        // The trace is recorded before any check, so rejected and debounced attempts are traced
        // too.
        FinAppTrace.trace(appId, "start")
        if (!checkBeforeStartApp(context, appId, sequence, appType, store)) {
            return
        }
        if (!checkStartAppInterval(appId)) {
            return
        }
        store.start(context, appId, appType, sequence, startParams, fromAppId)
    }

    fun initialize() {
        intervalCheckForUpdates()
    }

    /**
     * Deletes the whole storage root, then the applet metadata, then the activity contexts. Unlike
     * removeUsedApplet, it covers every applet, used or not.
     */
    fun clearApplets() {
        FileHashUtils.deleteFile(StorageUtil.getRootPath(application))
        FileStores.run {
            appletStore.clear()
            usedAppletStore.deleteAll()
        }
        ActivityContextProvider(application).clearAll()
    }

    /**
     * An unknown store is reported to the callback with code -1 and the localized mismatch
     * message; otherwise the download is delegated to the store.
     */
    fun downloadSubpackage(
        finAppInfo: FinAppInfo,
        pack: Package,
        callback: FinCallback<File>
    ) {
        val store = finStores.getStore(finAppInfo.finStoreConfig.apiServer)
        if (store == null) {
            callback.onError(
                -1,
                UrlUtils.replaceAppletName(
                    application.getString(R.string.fin_applet_applet_api_server_mismatched_message),
                    finAppConfig.appletText
                )
            )
            return
        }
        store.downloadPackage(finAppInfo, pack, callback)
    }

    /**
     * Copies the stored record into a new FinAppInfo and returns null when there is none. The
     * store config is the first configured one whose apiServer equals the record's apiUrl, or a
     * default FinStoreConfig() when none matches.
     */
    fun getAppInfo(appId: String): FinAppInfo? {
        val finApplet = appletStore.read(appId)
        if (finApplet != null) {
            return FinAppInfo().apply {
                this.appId = finApplet.id
                this.codeId = finApplet.codeId
                this.appType = finApplet.appletType
                this.userId = finApplet.developer
                this.appPath = finApplet.path
                this.appAvatar = finApplet.icon
                this.appDescription = finApplet.description
                this.appTitle = finApplet.name
                this.appThumbnail = finApplet.thumbnail
                this.appVersion = finApplet.version
                this.appVersionDescription = finApplet.versionDescription
                this.sequence = finApplet.sequence
                this.isGrayVersion = finApplet.inGrayRelease
                this.groupId = finApplet.groupId
                this.groupName = finApplet.groupName
                this.info = finApplet.info
                this.finStoreConfig =
                    finAppConfig.finStoreConfigs.firstOrNull { config -> config.apiServer == finApplet.apiUrl } ?: FinStoreConfig()
                this.frameworkVersion = finApplet.frameworkVersion.orEmpty()
                this.md5 = finApplet.fileMd5
                this.packages = finApplet.packages
            }
        }
        return null
    }

    /**
     * Built from the record's store name and framework version, with "" for nulls. The result ends
     * with File.separator.
     */
    fun getAppletSourcePath(context: Context, appId: String): String? {
        val applet = appletStore.read(appId)
        if (applet != null) {
            return StringBuilder().apply {
                append(
                    StorageUtil.getMiniAppSoPath(
                        context,
                        applet.finStoreName.orEmpty(),
                        applet.frameworkVersion.orEmpty(),
                        appId
                    ).absolutePath
                )
                append(File.separator)
            }.toString()
        }
        return null
    }

    /**
     * Same inputs and trailing separator as the source path, using the temp directory.
     */
    fun getAppletTempPath(context: Context, appId: String): String? {
        val applet = appletStore.read(appId)
        if (applet != null) {
            return StringBuilder().apply {
                append(
                    StorageUtil.getMiniAppTempPath(
                        context,
                        applet.finStoreName.orEmpty(),
                        applet.frameworkVersion.orEmpty(),
                        appId
                    ).absolutePath
                )
                append(File.separator)
            }.toString()
        }
        return null
    }

    /**
     * Unlike the two methods above, this path has no trailing separator.
     */
    fun getAppletUserDataPath(context: Context, appId: String): String? {
        val applet = appletStore.read(appId)
        if (applet != null) {
            return StorageUtil.getMiniAppUserDataPath(
                context,
                applet.finStoreName.orEmpty(),
                applet.frameworkVersion.orEmpty(),
                appId
            ).absolutePath
        }
        return null
    }

    /**
     * Uses numberUsed from appletStore, not usedAppletStore. A record with a count of 0 or less is
     * treated as not used.
     */
    fun getUsedApplet(appId: String): FinApplet? {
        val finApplet = appletStore.read(appId)
        return if ((finApplet?.numberUsed ?: 0) > 0) {
            finApplet
        } else {
            null
        }
    }

    /**
     * Starts from usedAppletStore entries with numberUsed above 0 and swaps each for its full
     * appletStore record. IDs with no record are dropped. A null readAll result gives an empty
     * list.
     */
    fun getUsedApplets(): List<FinApplet> {
        return usedAppletStore.readAll()?.filter { used ->
            used.numberUsed > 0
        }?.mapNotNull { used ->
            appletStore.read(used.id)
        }?.sortedWith(finAppletComparator) ?: emptyList()
    }

    /**
     * Same rule as getUsedApplet: there must be an appletStore record with numberUsed above 0.
     */
    fun isUsedApplet(appId: String): Boolean {
        val finApplet = appletStore.read(appId)
        return (finApplet?.numberUsed ?: 0) > 0
    }

    /**
     * Errors use code -1 for an unknown store, -2 for a transport failure, and the HTTP status
     * otherwise. A 404 gets a fixed localized message; other statuses use the error field parsed
     * from the error body, or "" when it is missing.
     */
    fun parseAppletInfoFromWXQrCode(
        qrCode: String,
        apiServer: String,
        callback: FinSimpleCallback<ParsedAppletInfo>
    ) {
        val store = finStores.getStore(apiServer)
        if (store == null) {
            callback.onError(
                -1,
                UrlUtils.replaceAppletName(
                    application.getString(R.string.fin_applet_applet_api_server_mismatched_message),
                    finAppConfig.appletText
                )
            )
            return
        }
        val api = AppletApiProvider.get()
        // The store's config is serialized to JSON and sent along with the QR code.
        api.parseQrCode(gSon.toJson(store.finStoreConfig), qrCode)
            .enqueue(object : Callback<ApiResponse<ParsedAppletInfo>> {
                override fun onFailure(
                    call: Call<ApiResponse<ParsedAppletInfo>>,
                    t: Throwable
                ) {
                    callback.onError(-2, t.localizedMessage)
                }

                override fun onResponse(
                    call: Call<ApiResponse<ParsedAppletInfo>>,
                    response: Response<ApiResponse<ParsedAppletInfo>>
                ) {
                    if (response.isSuccessful) {
                        // A successful response with no body passes null data to onSuccess.
                        callback.onSuccess(response.body()?.data)
                    } else {
                        val code = response.code()
                        if (code == 404) {
                            callback.onError(
                                code,
                                application.getString(R.string.fin_applet_the_server_does_not_support_the_API)
                            )
                        } else {
                            callback.onError(
                                code,
                                response.errorBody()?.string()?.getResponseError()?.error ?: ""
                            )
                        }
                    }
                }
            })
    }

    /**
     * Acts only when getUsedApplet returns a record, so an applet whose count is 0 is left in
     * place. It deletes the package file, then the framework-specific directory, then both
     * metadata entries and the cached activity context.
     */
    fun removeUsedApplet(appId: String) {
        val usedApplet = getUsedApplet(appId)
        if (usedApplet != null) {
            val storeName = usedApplet.finStoreName ?: ""
            StorageUtil.getMiniAppPath(
                application,
                storeName,
                appId,
            ).delete()
            FileHashUtils.deleteFile(
                StorageUtil.getMiniAppDirPath(
                    application,
                    storeName,
                    usedApplet.frameworkVersion.orEmpty(),
                    appId
                ).absolutePath
            )
            appletStore.delete(appId)
            usedAppletStore.removeById(appId)
            ActivityContextProvider(application).clear(appId)
        }
    }

    /**
     * Uses the same error-code scheme as parseAppletInfoFromWXQrCode: -1 for an unknown store, -2
     * for transport, and the HTTP status with 404 mapped to a fixed message.
     */
    fun searchApplets(searchAppletRequest: SearchAppletRequest, callback: FinCallback<SearchAppletResponse>) {
        val store = finStores.getStore(searchAppletRequest.apiServer)
        if (store == null) {
            callback.onError(
                -1,
                UrlUtils.replaceAppletName(
                    application.getString(R.string.fin_applet_applet_api_server_mismatched_message),
                    finAppConfig.appletText
                )
            )
            return
        }
        val api = AppletApiProvider.get()
        api.searchApplets(gSon.toJson(store.finStoreConfig), searchAppletRequest.text)
            .enqueue(object : Callback<ApiResponse<SearchAppletResponse>> {
                override fun onFailure(call: Call<ApiResponse<SearchAppletResponse>>, t: Throwable) {
                    callback.onError(-2, t.localizedMessage)
                }

                override fun onResponse(call: Call<ApiResponse<SearchAppletResponse>>, response: Response<ApiResponse<SearchAppletResponse>>) {
                    if (response.isSuccessful) {
                        // On success the body's data is passed on as it is.
                        callback.onSuccess(response.body()!!.data)
                    } else {
                        val code = response.code()
                        if (code == 404) {
                            callback.onError(
                                code,
                                application.getString(R.string.fin_applet_the_server_does_not_support_the_API)
                            )
                        } else {
                            callback.onError(
                                code,
                                response.errorBody()?.string()?.getResponseError()?.error ?: ""
                            )
                        }
                    }
                }

            })
    }
}

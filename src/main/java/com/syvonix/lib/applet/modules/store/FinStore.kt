package com.syvonix.lib.applet.modules.store

import android.app.Application
import com.syvonix.finochat.sdkcore.client.FinoChatSDKCoreClient
import android.content.Context
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.filestore.FileStores
import com.syvonix.lib.applet.framework.FrameworkManager
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletIpc
import com.syvonix.lib.applet.loader.AppletDownloader
import com.syvonix.lib.applet.model.StartAppletDecryptInfo
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.net.api.getAppletApi
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.support.ScreenUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * One applet store. Starting an applet asks the store for its record, gets the framework it
 * needs, downloads the applet archive and opens the applet activity. Any failure is shown as a
 * toast and nothing opens.
 */
class FinStore(
    private val application: Application,
    private val finAppConfig: FinAppConfig,
    @JvmField val finStoreConfig: FinStoreConfig
) : StoreProvider {

    companion object {
        private const val TAG = "FinStore"
    }

    private val downloader by lazy { AppletDownloader(application, finAppConfig, finStoreConfig) }
    private val frameworkManager by lazy { FrameworkManager(application, finAppConfig, finStoreConfig) }

    override fun getFinStoreConfig(): FinStoreConfig = finStoreConfig

    /** The licence service refuses without a licence, so no licence config is known. */
    override fun getLicenseInfo(): LicenseInfo {
        val licenseService = FinoChatSDKCoreClient.getInstance().finoLicenseService()
        return if (licenseService.isLicenseValid()) LicenseInfo(LicenseInfo.LicenseConfig()) else LicenseInfo()
    }

    fun start(
        context: Context,
        appId: String,
        appType: String,
        sequence: Int?,
        startParams: FinAppInfo.StartParams?,
        fromAppId: String?
    ) {
        requestApplet(context, appId, null, appType, sequence) {
            prepareAndOpen(context, it, appType, startParams, fromAppId)
        }
    }

    /** Starts the applet a decrypted launch payload names, by appId or codeId. */
    fun launch(context: Context, info: StartAppletDecryptInfo) {
        val appType = info.type ?: "release"
        requestApplet(context, info.appId, info.codeId, appType, null) {
            prepareAndOpen(context, it, appType, null, null)
        }
    }

    fun startTrial(context: Context, finAppInfo: FinAppInfo) {
        requestApplet(context, finAppInfo.appId, finAppInfo.codeId, "trial", finAppInfo.sequence) {
            prepareAndOpen(context, it, "trial", finAppInfo.startParams, finAppInfo.fromAppId)
        }
    }

    fun downloadPackage(finAppInfo: FinAppInfo, pack: Package, callback: FinCallback<File>) {
        downloader.downloadPackage(finAppInfo, pack, callback)
    }

    /**
     * Asks the store again for every stored release applet of this store and keeps the newer
     * record, so the next start downloads the new version.
     */
    fun checkForUpdates() {
        if (finStoreConfig.apiServer.isEmpty()) return
        val usedApplets = FileStores.usedAppletStore.readAll() ?: return
        for (used in usedApplets) {
            val stored = FileStores.appletStore.read(used.id) ?: continue
            if (stored.apiUrl != finStoreConfig.apiServer || stored.appletType != "release") continue
            fetchApplet(stored.id, null, "release", null, { latest ->
                if (latest.version != stored.version || latest.sequence != stored.sequence) {
                    FileStores.appletStore.save(latest.also { bindToStore(it) })
                }
            }, { FinAppTrace.d(TAG, "checkForUpdates ${stored.id} : $it") })
        }
    }

    private fun requestApplet(context: Context, appId: String?, codeId: String?, appType: String, sequence: Int?, onApplet: (FinApplet) -> Unit) {
        fetchApplet(appId, codeId, appType, sequence, onApplet) { fail(context, it) }
    }

    private fun fetchApplet(
        appId: String?,
        codeId: String?,
        appType: String,
        sequence: Int?,
        onApplet: (FinApplet) -> Unit,
        onFailure: (String) -> Unit
    ) {
        getAppletApi().getAppletInfo(gSon.toJson(finStoreConfig), appId, codeId, appType, sequence)
            .enqueue(object : Callback<ApiResponse<FinApplet>> {
                override fun onResponse(call: Call<ApiResponse<FinApplet>>, response: Response<ApiResponse<FinApplet>>) {
                    val applet = if (response.isSuccessful) response.body()?.data else null
                    if (applet == null || applet.id.isEmpty()) {
                        onFailure(response.body()?.error ?: "HTTP ${response.code()}")
                    } else {
                        onApplet(applet)
                    }
                }

                override fun onFailure(call: Call<ApiResponse<FinApplet>>, t: Throwable) {
                    onFailure(t.localizedMessage ?: t.javaClass.name)
                }
            })
    }

    private fun prepareAndOpen(
        context: Context,
        applet: FinApplet,
        appType: String,
        startParams: FinAppInfo.StartParams?,
        fromAppId: String?
    ) {
        bindToStore(applet)
        frameworkManager.getFramework(applet.id, appType, applet.version.orEmpty(), { framework ->
            applet.frameworkVersion = framework.version
            downloader.downloadApplet(applet, object : FinCallback<Map<String, String>> {
                override fun onSuccess(result: Map<String, String>?) {
                    applet.path = result?.get("appPath")
                    FileStores.appletStore.save(applet)
                    AppletIpc.startApplet(context, toAppInfo(applet, startParams, fromAppId), shouldPullUpAPP = true, appStatus = false)
                }

                override fun onError(code: Int, error: String?) {
                    fail(context, error ?: "$code")
                }

                override fun onProgress(status: Int, info: String?) {}
            })
        }, { fail(context, it) })
    }

    private fun bindToStore(applet: FinApplet) {
        applet.apiUrl = finStoreConfig.apiServer
        applet.finStoreName = finStoreConfig.storeName
    }

    private fun toAppInfo(applet: FinApplet, startParams: FinAppInfo.StartParams?, fromAppId: String?) = FinAppInfo().apply {
        appId = applet.id
        codeId = applet.codeId
        appType = applet.appletType
        userId = applet.developer
        appPath = applet.path
        appAvatar = applet.icon
        appDescription = applet.description
        appTitle = applet.name
        appThumbnail = applet.thumbnail
        appVersion = applet.version
        appVersionDescription = applet.versionDescription
        sequence = applet.sequence
        isGrayVersion = applet.inGrayRelease
        groupId = applet.groupId
        groupName = applet.groupName
        info = applet.info
        finStoreConfig = this@FinStore.finStoreConfig
        frameworkVersion = applet.frameworkVersion.orEmpty()
        md5 = applet.fileMd5
        packages = applet.packages
        this.startParams = startParams
        this.fromAppId = fromAppId
    }

    private fun fail(context: Context, message: String) {
        FinAppTrace.e(TAG, "start failed : $message")
        ScreenUtils.showToast(context, message)
    }
}

/*
 * Fetches the description of the base framework from the store server, decides whether a matching
 * archive is already on disk, and if not downloads it, checks its MD5 and unzips it. getFramework
 * picks the encrypted or plain endpoint from storeConfig.encryptServerData, and both paths feed
 * one shared closure that validates the version and download URL before calling
 * checkFrameworkUpdate. When a download is needed, downloadFramework streams the archive into the
 * store directory through a lazily built OkHttpClient, and unzipFramework starts
 * FrameworkUnzipTask, which finds the archive in that same directory by name. The caller learns
 * the outcome only through the onSuccess and onFailure lambdas passed to getFramework.
 */
package com.syvonix.lib.applet.framework

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.AsyncTask
import android.webkit.URLUtil
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.support.AsyncTasks
import com.syvonix.lib.applet.support.HttpClientUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.net.api.getAppletApi
import com.syvonix.lib.applet.net.api.getEncryptAppletApi
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.EncryptInfo
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.rest.model.getResponseError
import com.syvonix.lib.applet.utils.AppKeyUtils
import com.syvonix.lib.applet.utils.FileHashUtils
import com.syvonix.lib.applet.utils.IoUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.ZipUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * application supplies storage paths and event context, appConfig is read only for the HTTP
 * client's debug flag, and storeConfig supplies the store name, API server, crypto settings and
 * decryption secret.
 */
internal class FrameworkManager(
    private val application: Application,
    private val appConfig: FinAppConfig,
    private val storeConfig: FinStoreConfig
) {

    /**
     * Built on first use and reused for every download; metadata requests go through getAppletApi
     * instead. The builder is wrapped by applyDebug first, then applyTls, then applyDefaults, with
     * 100-second connect, read and write timeouts.
     */
    private val client: OkHttpClient by lazy {
        HttpClientUtils.applyDefaults(HttpClientUtils.applyTls(
            HttpClientUtils.applyDebug(OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(100, TimeUnit.SECONDS), appConfig.isDebugMode))).build()
    }

    /**
     * appId and appType are used only when recording download failures, and appVersion is sent to
     * the metadata endpoint. The second argument to both endpoints is an empty string, and
     * storeConfig is serialized to JSON as the first.
     */
    @SuppressLint("CheckResult")
    fun getFramework(
        appId: String,
        appType: String,
        appVersion: String,
        onSuccess: (FrameworkInfo) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Shared by both endpoint callbacks so that validation and the download decision are
        // identical. A blank version fails before the URL is looked at, and a blank downUrl fails
        // before any disk check.
        val onFrameworkInfo = { frameworkInfo: FrameworkInfo ->
            val frameworkVersion = frameworkInfo.version
            if (frameworkVersion.isBlank()) {
                onFailure("基础库版本号无效")
            } else {
                val downUrl = frameworkInfo.downUrl
                if (downUrl.isBlank()) {
                    onFailure("基础库下载地址无效")
                } else {
                    checkFrameworkUpdate(frameworkVersion, frameworkInfo.downMd5) {
                        if (it) {
                            // A relative downUrl is joined to storeConfig.apiServer by plain
                            // concatenation, so any slash between them must already be in one of
                            // the two strings.
                            val frameworkUrl = if (URLUtil.isNetworkUrl(downUrl)) {
                                downUrl
                            } else {
                                storeConfig.apiServer + downUrl
                            }
                            // The same store directory that checkFrameworkUpdate scanned and that
                            // FrameworkUnzipTask later searches for the archive.
                            val archivesPath =
                                StorageUtil.getStorePath(application, storeConfig.storeName)
                            downloadFramework(
                                frameworkUrl,
                                frameworkInfo.downMd5,
                                frameworkVersion,
                                frameworkInfo.sequence,
                                archivesPath,
                                appId,
                                appType,
                                object : FinCallback<Map<String, String>> {
                                    // The result map holds "frameworkPath", but unzipping locates
                                    // the archive on its own by name.
                                    override fun onSuccess(result: Map<String, String>?) {
                                        FinAppTrace.d(TAG, "downloadFramework onSuccess")
                                        unzipFramework(
                                            frameworkInfo,
                                            object : UnzipListener {
                                                override fun onSuccess() {
                                                    onSuccess(frameworkInfo)
                                                }

                                                override fun onFailure() {
                                                    onFailure("基础库解压失败")
                                                }

                                            })
                                    }

                                    override fun onError(code: Int, error: String?) {
                                        FinAppTrace.e(TAG, "downloadFramework : $code, $error")
                                        // A null error text reaches the caller as an empty string.
                                        onFailure(error ?: "")
                                    }

                                    override fun onProgress(status: Int, info: String?) {
                                    }
                                }
                            )
                        } else {
                            // No update needed means an archive for this version with the expected
                            // MD5 is already stored, so success is reported without downloading or
                            // unzipping again.
                            onSuccess(frameworkInfo)
                        }
                    }
                }
            }
        }
        // Sent only with the encrypted request; the decrypted payload must echo it back, or the
        // result is rejected.
        val uuid = UUID.randomUUID().toString()
        if (storeConfig.encryptServerData) {
            getEncryptAppletApi().getFrameworkEncrypt(
                gSon.toJson(storeConfig),
                "",
                appVersion,
                sdkVersion = "2.33.5",
                uuid = uuid
            ).enqueue(object : retrofit2.Callback<ApiResponse<EncryptInfo<FrameworkInfo>>> {
                override fun onResponse(
                    call: retrofit2.Call<ApiResponse<EncryptInfo<FrameworkInfo>>>,
                    response: retrofit2.Response<ApiResponse<EncryptInfo<FrameworkInfo>>>
                ) {
                    if (response.isSuccessful) {
                        val body = response.body() as ApiResponse<EncryptInfo<FrameworkInfo>>
                        val decryptData = body.data
                        // decryptInfo uses storeConfig.sdkSecret and returns an object carrying
                        // both the echoed uuid and the FrameworkInfo.
                        val result =
                            decryptData.decryptInfo(
                                storeConfig.sdkSecret,
                                FrameworkInfo::class.java
                            )
                        val data = if (result.uuid == uuid) {
                            onFrameworkInfo(result.data)
                        } else {
                            onFailure("数据解密失败")
                        }
                    } else {
                        FinAppTrace.d("RestUtil", "response is not successful:$response")
                        val errorBody = response.errorBody()
                        var error: String? = errorBody?.string()
                        // If the error body parses and its error field is non-blank, that field
                        // replaces the raw text; otherwise the raw body is kept. For example, a
                        // body whose error field is empty leaves the whole body as the message.
                        // This text is only logged, and the caller gets a fixed message.
                        error = getResponseError(error)?.error?.let {
                            if (it.isBlank()) {
                                error
                            } else {
                                it
                            }
                        } ?: error
                        val throwable = Throwable(error)
                        FinAppTrace.e(TAG, "getFramework : " + throwable.localizedMessage)
                        onFailure("基础库详情接口请求失败")
                    }
                }

                override fun onFailure(call: retrofit2.Call<ApiResponse<EncryptInfo<FrameworkInfo>>>, t: Throwable) {
                    FinAppTrace.d("RestUtil", "request onFailure:${t.localizedMessage}")
                    FinAppTrace.e(TAG, "getFramework : ${t.localizedMessage}")
                    onFailure("基础库详情接口请求失败")
                }
            })
        } else {
            // The plain endpoint sends no uuid, so its data goes to onFrameworkInfo with no echo
            // check.
            getAppletApi().getFramework(
                gSon.toJson(storeConfig),
                "",
                appVersion,
                sdkVersion = "2.33.5"
            ).enqueue(object : retrofit2.Callback<ApiResponse<FrameworkInfo>> {
                override fun onResponse(
                    call: retrofit2.Call<ApiResponse<FrameworkInfo>>,
                    response: retrofit2.Response<ApiResponse<FrameworkInfo>>
                ) {
                    if (response.isSuccessful) {
                        val body = response.body() as ApiResponse<FrameworkInfo>
                        val decryptData = body.data
                        val data = onFrameworkInfo(decryptData)
                    } else {
                        FinAppTrace.d("RestUtil", "response is not successful:$response")
                        val errorBody = response.errorBody()
                        var error: String? = errorBody?.string()
                        // Same error extraction as the encrypted branch: a non-blank parsed error
                        // field wins, otherwise the raw body text is kept.
                        error = getResponseError(error)?.error?.let {
                            if (it.isBlank()) {
                                error
                            } else {
                                it
                            }
                        } ?: error
                        val throwable = Throwable(error)
                        FinAppTrace.e(TAG, "getFramework : " + throwable.localizedMessage)
                        onFailure("基础库详情接口请求失败")
                    }
                }

                override fun onFailure(call: retrofit2.Call<ApiResponse<FrameworkInfo>>, t: Throwable) {
                    FinAppTrace.d("RestUtil", "request onFailure:${t.localizedMessage}")
                    FinAppTrace.e(TAG, "getFramework : ${t.localizedMessage}")
                    onFailure("基础库详情接口请求失败")

                }
            })
        }
    }

    /**
     * Reports true when a download is needed. The first directory entry whose name starts with
     * "framework-" plus the version decides alone: a matching MD5 gives false and a different one
     * gives true. A missing or empty directory, or no entry with that prefix, also gives true.
     */
    private fun checkFrameworkUpdate(
        frameworkVersion: String,
        downMd5: String,
        onComplete: (needUpdate: Boolean) -> Unit
    ) {
        FinAppTrace.d(TAG, "checkFrameworkUpdate : $frameworkVersion")
        // The directory scan and MD5 hashing happen inside the AsyncTasks block, and onComplete is
        // called from inside that block once the scan ends.
        AsyncTasks.executeWithWeakContext(this, null, block = {
            val path = StorageUtil.getStorePath(application, storeConfig.storeName)
            val file = File(path)

            val listFiles = file.listFiles()
            var existsJudgment = false
            val frameworkFileName = "framework-$frameworkVersion"

            if (listFiles != null && listFiles.isNotEmpty()) {
                for (listFile in listFiles) {
                    if (listFile.name.startsWith(frameworkFileName)) {
                        val fileMD5 = FileHashUtils.getFileMd5(listFile)
                        if (fileMD5 == downMd5) {
                            FinAppTrace.d(TAG, "A framework with the same version already exists!")
                            existsJudgment = true
                        } else {
                            FinAppTrace.d(TAG, "A framework with the same version md5 check failed")
                            existsJudgment = false
                        }

                        break
                    }
                }
            }
            onComplete(!existsJudgment)
        })
    }

    /**
     * Reports failures through distinct codes: -1 blank URL, -2 network failure, -3 archive not
     * written, -4 MD5 mismatch, -5 non-200 status, -6 exception while building or enqueuing the
     * request. On success the map carries the archive path.
     */
    private fun downloadFramework(
        url: String,
        downMd5: String,
        frameworkVersion: String,
        sequence: Int,
        archivesPath: String,
        appId: String,
        appType: String,
        callback: FinCallback<Map<String, String>>
    ) {
        if (url.isBlank()) {
            callback.onError(-1, "基础库下载地址无效")
            return
        }
        try {
            // The request builder goes through applyCrypt with sdkKey, fingerprint and cryptType
            // before the URL is set.
            val newBuilder = HttpClientUtils.applyCrypt(Request.Builder(), storeConfig.sdkKey, storeConfig.fingerprint, storeConfig.cryptType)
            val requestBuilder = newBuilder.url(url)
            val request = requestBuilder.build()
            client.newCall(request).enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    val message = e.message
                    FinAppTrace.d(TAG, "onFailure message : $message")
                    callback.onError(-2, "基础库下载失败，$message")
                    // Network failures are also recorded as access exceptions, though recordEvent
                    // drops them unless appType is "release".
                    recordEvent(url, message ?: "", appId, appType)
                }

                override fun onResponse(call: Call, response: Response) {
                    val path = StorageUtil.getStorePath(application, storeConfig.storeName)
                    val file = File(path)
                    // 文件夹是否存在
                    if (!file.exists()) {
                        try {
                            //按照指定的路径创建文件夹
                            file.mkdirs()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // For version "1.0.3" and sequence 2 the archive is "framework-1.0.3-2.zip"; a
                    // sequence of -1 is clamped to 0, giving "framework-1.0.3-0.zip". The
                    // "framework-<version>" prefix is what checkFrameworkUpdate and the unzip task
                    // search for.
                    val frameworkName = frameworkFileName(frameworkVersion, sequence)
                    val frameworkPath = joinPath(archivesPath, frameworkName)
                    var outputStream: FileOutputStream? = null
                    var inputStream: InputStream? = null
                    var frameworkFile: File? = null
                    try {
                        inputStream = response.body()!!.byteStream()
                        frameworkFile = File(frameworkPath)
                        outputStream = FileOutputStream(frameworkFile)
                        // Copies the body in 4096-byte chunks until read returns a negative count,
                        // which marks end of stream.
                        val buffer = ByteArray(4096)
                        var len: Int
                        if (inputStream != null) {
                            do {
                                len = inputStream.read(buffer)
                                if (len < 0) break
                                outputStream.write(buffer, 0, len)
                            } while (true)
                        }

                        outputStream.flush()
                    } catch (e: IOException) {
                        // Clearing the reference after an I/O error makes the 200 branch below
                        // report -3 instead of checking the MD5.
                        frameworkFile = null
                        e.printStackTrace()
                    } finally {
                        IoUtils.closeQuietly(inputStream, outputStream)
                    }

                    // The status code is looked at only after the body has been written to disk.
                    when (val code = response.code()) {
                        200 -> {
                            if (frameworkFile == null) {
                                callback.onError(-3, "基础库下载失败，基础库文件不存在")
                            } else {
                                // An empty expected MD5 skips verification, so any written file
                                // counts as a success.
                                if (downMd5.isNotEmpty()) {
                                    val md5 = FileHashUtils.getFileMd5(frameworkFile)
                                    if (md5 != downMd5) {
                                        callback.onError(-4, "基础库下载失败，MD5校验失败")
                                        // return leaves onResponse, so an MD5 mismatch is reported
                                        // without recording an event.
                                        return
                                    }
                                }
                                callback.onSuccess(hashMapOf("frameworkPath" to frameworkPath))
                            }
                        }
                        else -> {
                            // response.message() is the HTTP reason phrase, which becomes the
                            // error text and the recorded event message.
                            val body = response.message() ?: ""
                            FinAppTrace.d(TAG, "$code, $body")
                            callback.onError(-5, "基础库下载失败，$body")
                            recordEvent(url, body, appId, appType)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            val message = e.localizedMessage
            FinAppTrace.d(TAG, message)
            callback.onError(-6, "基础库下载失败，$message")
        }
    }

    /**
     * A null sequence drops the suffix, giving "framework-<v>.zip"; a non-null one is clamped to
     * at least 0.
     */
    private fun frameworkFileName(v: String, sequence: Int?): String =
        sequence?.let { "framework-$v-${max(it, 0)}.zip" } ?: "framework-$v.zip"

    private fun joinPath(parent: String, child: String): String = "$parent/$child"

    /**
     * Run on the shared thread pool executor instead of AsyncTask's default serial executor, so it
     * does not queue behind other serial tasks.
     */
    private fun unzipFramework(frameworkInfo: FrameworkInfo, listener: UnzipListener) {
        FrameworkUnzipTask(application, storeConfig, frameworkInfo, listener).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR
        )
    }

    /**
     * Only apps of type "release" are recorded; any other appType returns at once. The fixed empty
     * and zero arguments fill fields this path has no values for.
     */
    private fun recordEvent(url: String, message: String, appId: String, appType: String) {
        if (appType != "release") {
            return
        }

        eventRecorder.recordAccessException(appId,
            "",
            0,
            false,
            "",
            "",
            storeConfig.apiServer,
            url,
            message,
            System.currentTimeMillis())
    }

    /**
     * Signals the end of unzipping; getFramework turns onSuccess into the caller's success with
     * the FrameworkInfo and onFailure into a fixed failure message.
     */
    interface UnzipListener {

        fun onSuccess()

        fun onFailure()

    }

    /**
     * Both paths are resolved in the constructor, on the thread that creates the task, before it
     * is executed.
     */
    private class FrameworkUnzipTask(
        context: Context,
        config: FinStoreConfig,
        private val frameworkInfo: FrameworkInfo,
        private val listener: UnzipListener?
    ) : AsyncTask<String, Void, Boolean>() {

        /**
         * The directory the archive was downloaded into and is searched for here.
         */
        private val storePath = StorageUtil.getStorePath(context, config.storeName)
        /**
         * The unzip destination comes from StorageUtil.getFrameworkFile for this store and
         * version, separate from the directory holding the archives.
         */
        private val frameworkPath =
            StorageUtil.getFrameworkFile(context, config.storeName, frameworkInfo.version).absolutePath

        /**
         * onResult is empty here, so the success flag has no effect; the caller is notified
         * through the unzip callbacks instead.
         */
        override fun onPostExecute(success: Boolean) {
            onResult(success)
        }

        protected open fun onResult(success: Boolean) {}

        override fun doInBackground(vararg params: String?): Boolean {
            val file = File(storePath)
            val listFiles = file.listFiles()
            var zipFile: File? = null
            // Nothing is unzipped when the store directory is missing or empty.
            if (file.exists() && listFiles != null && listFiles.isNotEmpty()) {
                val version = frameworkInfo.version
                if (version.isNotBlank()) {
                    val frameworkFileName = "framework-$version"
                    // The archive named for this version and sequence is preferred, then any
                    // archive with the version prefix. If nothing matches, or the version is
                    // blank, the first directory entry is used. File.listFiles gives no ordering
                    // guarantee.
                    val exactName = "$frameworkFileName-${max(frameworkInfo.sequence, 0)}.zip"
                    zipFile = listFiles.firstOrNull { it.name == exactName }
                        ?: listFiles.firstOrNull { it.name.startsWith(frameworkFileName) }
                } else {
                    zipFile = listFiles[0]
                }

                // A version that matched nothing still falls back to the first entry.
                zipFile = zipFile ?: listFiles[0]
            }

            // With no archive at all, the task ends here with false and the unzip callbacks never
            // run.
            zipFile ?: return false

            FinAppTrace.d(TAG, "unzip start")
            // The archive key is derived by AppKeyUtils.generateKey from "miniprogram" plus the
            // framework version, so unzipping depends on frameworkInfo.version matching the
            // archive's version.
            ZipUtils.unzip(
                zipFile.absolutePath,
                frameworkPath,
                AppKeyUtils.generateKey("miniprogram" + frameworkInfo.version),
                null,
                object : com.syvonix.lib.applet.utils.UnzipListener {

                    override fun onProgress(progress: Int) {
                        FinAppTrace.d(TAG, "onProgress : $progress")
                    }

                    override fun onStarted() {
                        FinAppTrace.d(TAG, "onStarted")
                    }

                    override fun onCancelled() {
                        FinAppTrace.d(TAG, "onCancelled")
                    }

                    // Unzip success and failure are forwarded to the listener from inside these
                    // callbacks, not from onPostExecute.
                    override fun onSuccess() {
                        FinAppTrace.d(TAG, "onSuccess")
                        listener?.onSuccess()
                    }

                    override fun onFailure(message: String?) {
                        FinAppTrace.d(TAG, "onFailure : $message")
                        listener?.onFailure()
                    }

                })
            // true only means an archive was found and unzip was started; the unzip outcome
            // travels through the listener.
            return true
        }

    }

    companion object {

        /**
         * Log tag shared by the manager and its nested unzip task.
         */
        private const val TAG = "FrameworkManager"

    }

}

/*
 * Downloads applet archives and applet package files over HTTP and saves them under an archive
 * directory keyed by store, app id, type, version and MD5. Both download methods work the same
 * way: they check their inputs, build a request carrying the store's sdkKey, fingerprint and
 * cryptType, and enqueue it on a lazily built OkHttp client. On a response the body is streamed to
 * a file. For status 200 the result is checked and reported through a main-looper Handler. Network
 * failures and non-200 statuses report an error code and call recordEvent, which records an access
 * exception only for "release" applets.
 */
package com.syvonix.lib.applet.loader

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.syvonix.lib.applet.base.support.applyConfig
import com.syvonix.lib.applet.base.support.disableDnsHttpCache
import com.syvonix.lib.applet.base.support.newDefaultRequestBuilder
import com.syvonix.lib.applet.base.support.orDefault
import com.syvonix.lib.applet.base.support.setCertificate
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.db.entity.FinApplet
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.utils.FileHashUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.StreamUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlin.collections.hashMapOf
import kotlin.text.isBlank
import kotlin.text.removeSuffix

class AppletDownloader(
    private val application: Application,
    private val appConfig: FinAppConfig,
    private val storeConfig: FinStoreConfig
) {

    companion object {
        private const val MSG_PKG_FILE_DOWNLOAD_FAILED = "Download failed, "
        private const val MSG_PKG_FILE_IS_NULL = "Download failed, Package file is null"
        private const val MSG_PKG_FILE_MD5_CHECK_FAILED = "Download failed, Package file md5 check failed"
        private const val MSG_PKG_FILENAME_IS_BLANK = "Filename is blank"
        private const val MSG_PKG_FILE_URL_IS_BLANK = "File url is blank"
        private const val MSG_FILE_URL_IS_BLANK = "Url is blank"
        private const val MSG_FILE_IS_NULL = "Applet file is null"
        private const val MSG_FILE_MD5_CHECK_FAILED = "md5 check failed"
        private const val TAG = "FinAppDownloader"
    }

    /**
     * Main-looper handler that delivers the outcome of 200-status responses, including the MD5
     * check.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Succeeds with a map whose "appPath" key holds the written zip path. Error codes: -1 blank
     * URL, -2 network failure, -3 no file written, -4 MD5 mismatch, -5 non-200 status.
     */
    fun downloadApplet(applet: FinApplet, callback: FinCallback<Map<String, String>>) {
        val appUrl = applet.url.orEmpty()
        if (appUrl.isBlank()) {
            callback.onError(-1, MSG_FILE_URL_IS_BLANK)
            return
        }
        val appId = applet.id.orEmpty()
        val version = applet.version.orEmpty()
        // A missing sequence becomes -1.
        val sequence = applet.sequence.orDefault(-1)
        val type = applet.appletType.orEmpty()
        val md5 = applet.fileMd5.orEmpty()
        val isGrayVersion = applet.inGrayRelease
        val frameworkVersion = applet.frameworkVersion.orEmpty()
        val groupId = applet.groupId.orEmpty()
        val request = Request.Builder().newDefaultRequestBuilder(
            storeConfig.sdkKey,
            storeConfig.fingerprint,
            storeConfig.cryptType
        )
            .url(appUrl)
            .build()
        // OkHttp calls these callbacks on its dispatcher threads, not the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val message = e.message.orEmpty()
                callback.onError(-2, e.message)
                recordEvent(appId, version, sequence, type, isGrayVersion, frameworkVersion, groupId, appUrl, message)
            }

            override fun onResponse(call: Call, response: Response) {
                var data: InputStream? = null
                var out: FileOutputStream? = null
                var file: File? = null
                // Putting the MD5 in the path makes each distinct archive hash land in its own
                // directory.
                val directoryName = StorageUtil.getArchivePath(application, storeConfig.storeName, appId, type, version, md5)
                val directory = File(directoryName)
                if (!directory.exists()) {
                    try {
                        // A failed mkdirs is not rethrown; the FileOutputStream below then throws
                        // an IOException, which is caught and leaves file null.
                        directory.mkdirs()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Example: directoryName "/x/arc/" and appId "abc" give "/x/arc/abc.zip".
                val filename = directoryName.joinPath(appId.toZipName())
                try {
                    data = response.body()!!.byteStream()
                    // A non-200 status throws before any file is created; the status branch below
                    // then picks the error that is reported.
                    if (response.code() != 200) throw IOException("Unexpected status: ${response.code()}")
                    file = File(filename)
                    out = FileOutputStream(file)
                    val buffer = ByteArray(4096)
                    var bytesRead = -1
                    // read returns -1 at end of stream, which ends the loop; each pass copies up
                    // to 4096 bytes.
                    while (data!!.read(buffer).also { bytesRead = it } >= 0) {
                        out.write(buffer, 0, bytesRead)
                    }
                    out.flush()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A null file tells the posted check below that the write failed.
                    file = null
                } finally {
                    // Both streams are closed whether or not the copy succeeded.
                    StreamUtil.closeAll(data, out)
                }
                val statusCode = response.code()
                FinAppTrace.d(TAG, "statusCode : $statusCode")
                if (statusCode == 200) {
                    handler.post {
                        when {
                            file == null -> {
                                callback.onError(-3, MSG_FILE_IS_NULL)
                            }
                            // The MD5 check is skipped when the applet has no fileMd5.
                            md5.isNotEmpty() && FileHashUtils.getFileMd5(file!!) != md5 -> {
                                callback.onError(-4, MSG_FILE_MD5_CHECK_FAILED)
                            }
                            else -> {
                                callback.onSuccess(hashMapOf("appPath" to filename))
                            }
                        }
                    }
                } else {
                    val message = response.message().orEmpty()
                    callback.onError(-5, message)
                    recordEvent(
                        appId,
                        version,
                        sequence,
                        type,
                        isGrayVersion,
                        frameworkVersion,
                        groupId,
                        appUrl,
                        message
                    )
                }
            }
        })

    }

    private fun String.toZipName(): String {
        return "${this}.zip"
    }

    /**
     * Only one trailing "/" is removed: "a/" joined with "b" gives "a/b", but "a//" gives "a//b".
     */
    private fun String.joinPath(filename: String): String {
        return "${removeSuffix("/")}/${filename}"
    }

    /**
     * Canonical paths resolve ".." and symlinks. The added separator keeps "/d/pkg2/f" from
     * counting as inside "/d/pkg". Example: directory "/d" and filename "../x.zip" give "/x.zip",
     * which does not start with "/d/", so the result is false.
     */
    private fun File.isWithin(directory: File): Boolean {
        val base = directory.canonicalPath.removeSuffix(File.separator) + File.separator
        return canonicalPath.startsWith(base)
    }

    /**
     * Succeeds with the written File. Error codes: -1 blank URL, -2 no usable filename, -3 network
     * failure, -4 no file written, -5 MD5 mismatch, -6 non-200 status.
     */
    fun downloadPackage(info: FinAppInfo, pkg: Package, callback: FinCallback<File>) {
        val appUrl = pkg.fileUrl.orEmpty()
        if (appUrl.isBlank()) {
            callback.onError(-1, MSG_PKG_FILE_URL_IS_BLANK)
            return
        }
        // Uses pkg.filename as is, or otherwise pkg.name plus ".zip". The return inside let leaves
        // downloadPackage itself before any request is made.
        val filename = pkg.filename.let {
            if (it.isNullOrBlank()) {
                val name = pkg.name
                if (name.isNullOrBlank()) {
                    callback.onError(-2, MSG_PKG_FILENAME_IS_BLANK)
                    return
                } else {
                    name.toZipName()
                }
            } else {
                it
            }
        }
        val appId = info.appId.orEmpty()
        val version = info.appVersion.orEmpty()
        val sequence = info.sequence.orDefault(-1)
        val type = info.appType.orEmpty()
        val md5 = info.md5.orEmpty()
        val isGrayVersion = info.isGrayVersion
        val frameworkVersion = info.frameworkVersion.orEmpty()
        val groupId = info.groupId.orEmpty()
        val request = Request.Builder().newDefaultRequestBuilder(
            storeConfig.sdkKey,
            storeConfig.fingerprint,
            storeConfig.cryptType
        )
            .url(appUrl)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val message = e.message.orEmpty()
                callback.onError(-3, MSG_PKG_FILE_DOWNLOAD_FAILED + e.message)
                recordEvent(appId, version, sequence, type, isGrayVersion, frameworkVersion, groupId, appUrl, message)
            }

            override fun onResponse(call: Call, response: Response) {
                var data: InputStream? = null
                var out: FileOutputStream? = null
                var file: File? = null
                // The directory is keyed by the applet's info.md5, while verification below uses
                // the package's own fileMd5.
                val directoryName = StorageUtil.getArchivePath(application, storeConfig.storeName, appId, type, version, md5)
                val directory = File(directoryName)
                if (!directory.exists()) {
                    try {
                        directory.mkdirs()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val filepath = directoryName.joinPath(filename)
                try {
                    data = response.body()!!.byteStream()
                    if (response.code() != 200) throw IOException("Unexpected status: ${response.code()}")
                    file = File(filepath)
                    // A filename that points outside the archive directory, for example with
                    // "../", is rejected. With a 200 status this ends in error -4.
                    if (!file.isWithin(directory)) {
                        throw IOException("Invalid package filename: $filename")
                    }
                    out = FileOutputStream(file)
                    val buffer = ByteArray(4096)
                    var bytesRead = -1
                    while (data!!.read(buffer).also { bytesRead = it } >= 0) {
                        out.write(buffer, 0, bytesRead)
                    }
                    out.flush()
                } catch (e: IOException) {
                    e.printStackTrace()
                    file = null
                } finally {
                    StreamUtil.closeAll(data, out)
                }
                val statusCode = response.code()
                FinAppTrace.d(TAG, "statusCode : $statusCode")
                if (statusCode == 200) {
                    // The expected hash comes from the package; when it is empty, verification is
                    // skipped.
                    val realMd5 = pkg.fileMd5.orEmpty()
                    handler.post {
                        when {
                            file == null -> {
                                callback.onError(-4, MSG_PKG_FILE_IS_NULL)
                            }
                            realMd5.isNotEmpty() && FileHashUtils.getFileMd5(file!!) != realMd5 -> {
                                callback.onError(-5, MSG_PKG_FILE_MD5_CHECK_FAILED)
                            }
                            else -> {
                                callback.onSuccess(file!!)
                            }
                        }
                    }
                } else {
                    val message = response.message().orEmpty()
                    callback.onError(-6, MSG_PKG_FILE_DOWNLOAD_FAILED + message)
                    recordEvent(
                        appId,
                        version,
                        sequence,
                        type,
                        isGrayVersion,
                        frameworkVersion,
                        groupId,
                        appUrl,
                        message
                    )
                }
            }
        })
    }

    /**
     * Records an access exception with the store's apiServer and the current time, but only when
     * type is "release"; other types are ignored.
     */
    private fun recordEvent(
        appId: String,
        version: String,
        sequence: Int,
        type: String,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        downloadUrl: String,
        errorMsg: String
    ) {
        if (type != "release") {
            return
        }
        eventRecorder.recordAccessException(
            appId,
            version,
            sequence,
            isGrayVersion,
            frameworkVersion,
            groupId,
            storeConfig.apiServer,
            downloadUrl,
            errorMsg,
            System.currentTimeMillis()
        )
    }


    /**
     * Built on the first download and shared by both methods after that, with 100-second connect,
     * read and write timeouts; certificate setup depends on appConfig.isDebugMode.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(100, TimeUnit.SECONDS)
            .setCertificate(appConfig.isDebugMode)
            .disableDnsHttpCache()
            .applyConfig()
            .build()
    }


}

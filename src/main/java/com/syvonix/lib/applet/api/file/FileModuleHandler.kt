package com.syvonix.lib.applet.api.file

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.webkit.MimeTypeMap
import com.syvonix.lib.applet.api.ApiContext
import com.syvonix.lib.applet.api.BaseModule
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiMsg
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.codec.HexUtils
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.media.MediaItem
import com.syvonix.lib.applet.modules.permission.checkPermissions
import com.syvonix.lib.applet.support.AsyncTasks
import com.syvonix.lib.applet.support.JsonUtils
import com.syvonix.lib.applet.utils.AsyncChains
import com.syvonix.lib.applet.utils.FileHashUtils
import com.syvonix.lib.applet.utils.FileNameHelper
import com.syvonix.lib.applet.utils.FileUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Holds the host context, which several async paths cast to BaseActivity and chooseFile needs as
 * an Activity. It also holds the module used to build sync responses and the ApiContext whose
 * appConfig maps every virtual path.
 */
class FileModuleHandler(
    private val context: Context,
    private val fileModule: BaseModule,
    private val apiListener: ApiContext
) {

    companion object {
        private const val TAG = "FileModuleHandler"
    }

    /**
     * A single worker thread, so chooser results are processed one at a time, off the thread that
     * delivers the activity result.
     */
    private val executor = Executors.newSingleThreadExecutor()

    // Holds the read content when successful, otherwise the error message
    class FileResult(val data: String, val success: Boolean)

    fun saveFile(event: String, paramMap: JSONObject, callback: ICallback) {
        var tempFilePath = paramMap.optString("tempFilePath")
        if (tempFilePath.isBlank()) {
            callback.onFail(apiMsg("tempFilePath is empty"))
            return
        }
        var filePath = paramMap.optString("filePath")
        if (tempFilePath.startsWith("finfile://")) {
            tempFilePath = File(apiListener.appConfig.getFinFileAbsolutePath(context, tempFilePath)).absolutePath
        } else if (tempFilePath.startsWith("file:")) {
            tempFilePath = tempFilePath.substring(5)
        }
        val file = File(tempFilePath)
        if (TextUtils.isEmpty(tempFilePath) || !file.exists() || !file.isFile) {
            callback.onFail(apiMsg("tempFilePath file not exist"))
            return
        }
        var savedFilePath: String
        lateinit var relativePath: String
        // The generated name is "store_" + MD5 of the content + current milliseconds + the source
        // suffix. Copying the same file twice at different times therefore gives distinct names.
        if (filePath.isEmpty()) {
            savedFilePath = getStorePath()
            relativePath =
                "store_" + FileHashUtils.md5(file) + System.currentTimeMillis() + FileHashUtils.suffix(
                    tempFilePath
                )
            savedFilePath = "$savedFilePath${File.separator}$relativePath"
        } else {
            val userPath = "finfile://usr/"
            if (!filePath.startsWith(userPath)) {
                callback.onFail(apiMsg("permission denied, open $filePath"))
                return
            }
            if (filePath.endsWith("/") && filePath.length > userPath.length) {
                filePath = filePath.substringBeforeLast("/")
            }
            val start = userPath.length
            val end = filePath.lastIndexOf("/").let {
                if (it <= start) {
                    start
                } else {
                    it
                }
            }
            val relativeDirPath = filePath.substring(start, end)
            val absoluteDirPath = "${getUserDataPath()}/$relativeDirPath"
            val dir = File(absoluteDirPath)
            // relativePath keeps its leading slash, for example "/c.txt", so the joined path holds
            // a doubled separator that File resolves to the same location.
            relativePath = filePath.substring(filePath.lastIndexOf("/"))
            savedFilePath = "$absoluteDirPath${File.separator}$relativePath"
            // Both the directory and the target are checked by canonical path, so segments like
            // ".." that leave the user data directory are refused before any directory is created.
            if (!isInUserDataDir(dir) || !isInUserDataDir(File(savedFilePath))) {
                callback.onFail(apiMsg("permission denied, open $filePath"))
                return
            }
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }

        // Success needs both a true result from copy and the target actually existing. Any other
        // outcome, including a JSON error, falls through to the bare onFail.
        if (FileHashUtils.copy(tempFilePath, savedFilePath)) {
            if (File(savedFilePath).exists()) {
                try {
                    val result = JSONObject()
                    result.put("savedFilePath", if (filePath.isEmpty()) "finfile://$relativePath" else filePath)
                    callback.onSuccess(result)
                    return
                } catch (error: Exception) {
                    FinAppTrace.e(TAG, "saveFile assemble result exception!")
                }
            }
        }
        callback.onFail()
    }

    /**
     * Answers success with a null payload when the resolved file exists. It also succeeds if the
     * same path with every "store" replaced by "temp" exists, for example "/x/store/a" checked
     * again as "/x/temp/a".
     */
    fun accessFile(paramMap: JSONObject, callback: ICallback) {
        var filePath = paramMap.optString("filePath")
        if (filePath.isBlank()) {
            callback.onFail()
            return
        }
        filePath = resolveLocalPath(filePath)
        val file = File(filePath)
        var fileTemp: File? = null
        if (!file.exists()) {
            fileTemp = File(filePath.replace("store", "temp"))
            if (!fileTemp.exists()) {
                callback.onFail()
                return
            }
        }
        callback.onSuccess(null)
    }

    private fun resolveLocalPath(filePath: String): String {
        return apiListener.appConfig.getLocalFileAbsolutePath(context, filePath)
    }

    /**
     * Always reports success: a missing file is ignored and the result of delete is not examined.
     * The path is resolved without any blank check.
     */
    fun removeFile(paramMap: JSONObject, callback: ICallback) {
        var filePath = paramMap.optString("filePath")
        filePath = resolveLocalPath(filePath)
        val file = File(filePath)
        if (file.exists()) file.delete()
        callback.onSuccess(null)
    }

    /**
     * Returns the size and a digest. A blank digestAlgorithm defaults to "md5", and every other
     * value, not only "sha1", takes the SHA-1 branch. An empty filePath, a missing file or an
     * exception all end in onFail.
     */
    fun getFileInfo(paramMap: JSONObject, callback: ICallback) {
        var filePath = paramMap.optString("filePath")
        var digestAlgorithm = paramMap.optString("digestAlgorithm")
        if (digestAlgorithm.isBlank()) {
            digestAlgorithm = "md5"
        }
        if (!TextUtils.isEmpty(filePath)) {
            filePath = resolveLocalPath(filePath)
            val file = File(filePath)
            if (!file.exists()) {
                callback.onFail()
                return
            } else {
                try {
                    val size = FileUtils.getFileSize(file)
                    val result = JSONObject()
                    result.put("size", size)
                    if (digestAlgorithm == "md5") {
                        result.put("digest", FileHashUtils.md5(file))
                    } else {
                        result.put("digest", FileHashUtils.sha1(filePath))
                    }
                    callback.onSuccess(result)
                    return
                } catch (error: Exception) {
                    FinAppTrace.e(TAG, "getFileInfo assemble result exception!")
                }
            }
        }
        callback.onFail()
    }

    /**
     * Only the bare file name is kept, so the result is relative to the store directory listed in
     * getSavedFileList.
     */
    private fun toFinFilePath(file: File): String {
        return "finfile://${file.name}"
    }

    /**
     * Creates the store directory on first use. Every caller can then assume it exists and use its
     * absolute path.
     */
    private fun getStorePath(): String {
        var cacheDir = File(apiListener.appConfig.getMiniAppStorePath(context))
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir.absolutePath
    }

    /**
     * Same as getStorePath, but for the user data root. isInUserDataDir relies on it as the base
     * of every permission check.
     */
    private fun getUserDataPath(): String {
        var cacheDir = File(apiListener.appConfig.getMiniAppUserDataPath(context))
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir.absolutePath
    }

    /**
     * Lists regular files directly in the store directory; subdirectories are skipped. A null from
     * listFiles yields an empty "fileList" array rather than a failure.
     */
    fun getSavedFileList(callback: ICallback) {
        val cacheDir = File(getStorePath())
        val result = JSONObject()
        val files = JSONArray()
        cacheDir.listFiles()?.asIterable()?.filter {
            it.isFile
        }?.forEach {
            val filePath = toFinFilePath(it)
            val size = FileUtils.getFileSize(it)
            // it.lastModified()是毫秒
            val createTime: Long = it.lastModified() / 1000
            files.put(JSONObject().put("filePath", filePath).put("size", size).put("createTime", createTime))
        }
        try {
            result.put("fileList", files)
            callback.onSuccess(result)
        } catch (error: JSONException) {
            FinAppTrace.e(TAG, "getSavedFileList assemble result exception!")
            callback.onFail()
        }
    }

    /**
     * Asynchronous write. getString throws when "filePath" or "data" is missing, so such calls
     * fail before any callback. "hex" and "base64" decode the data, "binary" takes its UTF-8
     * bytes, and every other encoding is written as text through parseCharset.
     */
    fun writeFile(event: String, param: JSONObject, callback: ICallback) {
        FinAppTrace.d(TAG, "writeFile event=$event param=$param")
        val filePath = param.getString("filePath")
        val data = param.getString("data")
        val encoding = param.optString("encoding").ifEmpty {
            FinAppTrace.d(TAG, "writeFile empty encoding")
            "utf8"
        }

        FinAppTrace.d(TAG, "writeFile filePath=$filePath")
        FinAppTrace.d(TAG, "writeFile encoding=$encoding")
        FinAppTrace.d(TAG, "writeFile data=$data")

        when (encoding) {
            "hex" -> {
                val bytes = HexUtils.decode(data)
                writeBytesAsync(event, filePath, bytes, callback)
                return
            }
            "base64" -> {
                val bytes = Base64.decode(data, Base64.DEFAULT)
                writeBytesAsync(event, filePath, bytes, callback)
                return
            }
            "binary" -> {
                val bytes = data.toByteArray()
                writeBytesAsync(event, filePath, bytes, callback)
                return
            }
            else -> {
                writeTextAsync(event, filePath, data, encoding, callback)
                return
            }
        }
    }

    /**
     * Same decoding as writeFile, but the write runs on the calling thread and the response JSON
     * is returned as a string instead of going through a callback.
     */
    fun writeFileSync(event: String, param: JSONObject): String {
        FinAppTrace.d(TAG, "writeFileSync event=$event")
        val filePath = param.getString("filePath")
        val data = param.getString("data")
        val encoding = param.optString("encoding").ifEmpty {
            FinAppTrace.d(TAG, "writeFileSync empty encoding")
            "utf8"
        }

        FinAppTrace.d(TAG, "writeFileSync filePath=$filePath")
        FinAppTrace.d(TAG, "writeFileSync encoding=$encoding")
        FinAppTrace.d(TAG, "writeFileSync data=$data")

        when (encoding) {
            "hex" -> {
                val bytes = HexUtils.decode(data)
                return writeBytesResult(event, filePath, bytes)
            }
            "base64" -> {
                val bytes = Base64.decode(data, Base64.DEFAULT)
                return writeBytesResult(event, filePath, bytes)
            }
            "binary" -> {
                val bytes = data.toByteArray()
                return writeBytesResult(event, filePath, bytes)
            }
            else -> {
                return writeTextResult(event, filePath, data, encoding)
            }
        }
    }

    /**
     * writeBytesToFile reports success as an empty message. Any non-empty text becomes the failure
     * message of the response.
     */
    private fun writeBytesResult(event: String, filePath: String, bytes: ByteArray): String {
        val msg = writeBytesToFile(filePath, bytes)
        FinAppTrace.d(TAG, "writeFileSync msg=$msg")
        return if (msg.isEmpty()) {
            fileModule.getSuccessRes(event).toString()
        } else {
            fileModule.getFailureRes(event, msg)
        }
    }

    private fun writeTextResult(event: String, filePath: String, data: String, encoding: String): String {
        val msg = writeTextToFile(filePath, data, encoding)
        FinAppTrace.d(TAG, "writeFileSync msg=$msg")
        return if (msg.isEmpty()) {
            fileModule.getSuccessRes(event).toString()
        } else {
            fileModule.getFailureRes(event, msg)
        }
    }

    /**
     * Runs the write inside an AsyncChains chain bound to the host activity, then reports on the
     * message. Exceptions from the chain itself are turned into a failure carrying the exception
     * message, or its class name when there is none. context must be a BaseActivity, or the cast
     * throws.
     */
    private fun writeBytesAsync(event: String, filePath: String, bytes: ByteArray, callback: ICallback) {
        AsyncChains.of {
            writeBytesToFile(filePath, bytes)
        }.then {
            FinAppTrace.d(TAG, "writeFile msg=$it")
            if (it.isEmpty()) {
                callback.onSuccess(apiOk(event))
            } else {
                callback.onFail(apiFail(event, it))
            }
        }.onError { e ->
            callback.onFail(apiFail(event, e.message ?: e.javaClass.name))
        }.bind(context as BaseActivity).execute()
    }

    /**
     * Text counterpart of writeBytesAsync, with the same binding and the same error handling. Only
     * the worker call differs.
     */
    private fun writeTextAsync(
        event: String,
        filePath: String,
        data: String,
        encoding: String,
        callback: ICallback,
    ) {
        AsyncChains.of {
            writeTextToFile(filePath, data, encoding)
        }.then {
            FinAppTrace.d(TAG, "writeFile msg=$it")
            if (it.isEmpty()) {
                callback.onSuccess(apiOk(event))
            } else {
                callback.onFail(apiFail(event, it))
            }
        }.onError { e ->
            callback.onFail(apiFail(event, e.message ?: e.javaClass.name))
        }.bind(context as BaseActivity).execute()
    }

    private fun resolveUserFile(filePath: String): File {
        // 14 is the length of the "finfile://usr/" prefix
        val path = if (filePath.length > 14) {
            filePath.substring(14)
        } else {
            UUID.randomUUID().toString()
        }
        return File(getUserDataPath(), path)
    }

    /**
     * Compares canonical paths, so symlinks and ".." are resolved first. Appending the separator
     * keeps a sibling such as "/data/usr2" from passing as inside "/data/usr". Failing to resolve
     * a path counts as outside.
     */
    private fun isInUserDataDir(file: File): Boolean {
        return try {
            val base = File(getUserDataPath()).canonicalPath
            val target = file.canonicalPath
            target == base || target.startsWith(base + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Returns an empty string on success or an error message. Both write paths share this order:
     * check the prefix, resolve, check containment, then create missing parent directories.
     * Writing is refused only when the parent directory still does not exist afterwards.
     */
    private fun writeBytesToFile(filePath: String, bytes: ByteArray): String {
        val userPath = "finfile://usr/"
        if (!filePath.startsWith(userPath)) {
            return "permission denied, open $filePath"
        }

        val file = resolveUserFile(filePath)
        if (!isInUserDataDir(file)) {
            return "permission denied, open $filePath"
        }
        if (file.parentFile?.exists() != true) {
            file.parentFile?.mkdirs()
            if (file.parentFile?.exists() != true) {
                return "no such file or directory, open $filePath"
            }
        }

        return try {
            file.writeBytes(bytes)
            ""
        } catch (t: Throwable) {
            // A full disk is recognised by the IOException message and reported as a storage-limit
            // error. Other failures pass their own message through.
            if (t is IOException && t.message?.contains("No space left on device") == true) {
                "the maximum size of the file storage limit is exceeded"
            } else {
                t.message ?: "Unknown error message"
            }
        }
    }

    /**
     * Mirrors writeBytesToFile but encodes text. An unsupported encoding is only detected after
     * the checks and after the parent directories are created, so a bad encoding can still leave
     * new empty directories behind.
     */
    private fun writeTextToFile(filePath: String, data: String, encoding: String): String {
        val userPath = "finfile://usr/"
        if (!filePath.startsWith(userPath)) {
            return "permission denied, open $filePath"
        }

        val file = resolveUserFile(filePath)
        if (!isInUserDataDir(file)) {
            return "permission denied, open $filePath"
        }
        if (file.parentFile?.exists() != true) {
            file.parentFile?.mkdirs()
            if (file.parentFile?.exists() != true) {
                return "no such file or directory, open $filePath"
            }
        }

        val charset = parseCharset(encoding) ?: return "invalid coding $encoding"
        return try {
            file.writeText(data, charset)
            ""
        } catch (t: Throwable) {
            if (t is IOException && t.message?.contains("No space left on device") == true) {
                "the maximum size of the file storage limit is exceeded"
            } else {
                t.message ?: "Unknown error message"
            }
        }
    }

    /**
     * Accepts Node-style encoding names. The first group is passed by name to Charset.forName, the
     * UTF-16LE aliases map to Charsets.UTF_16LE, and anything else returns null, which callers
     * report as "invalid coding".
     */
    private fun parseCharset(encoding: String): Charset? {
        return when (encoding) {
            "latin1", "utf8", "ascii", "utf-8" -> Charset.forName(encoding)
            "utf16le", "ucs2", "ucs-2", "utf-16le" -> Charsets.UTF_16LE
            else -> null
        }
    }

    /**
     * Synchronous read that returns the response JSON as a string. The content goes under "data"
     * on success, and the error text becomes the failure message otherwise.
     */
    fun readFileSync(event: String, paramMap: JSONObject): String {
        val result = readFileContent(paramMap)
        return if (result.success) {
            apiOk(event).also {
                it.put("data", result.data)
            }
        } else {
            apiFail(event, result.data)
        }.toString()
    }

    private fun readFileContent(paramMap: JSONObject): FileResult {
        val filePath = paramMap.getString("filePath")
        if (!filePath.startsWith("finfile://")) {
            return FileResult("permission denied, open $filePath", false)
        }

        val file = apiListener.appConfig.getLocalFile(context, filePath)
        if (!file.exists()) {
            return FileResult("no such file or directory, open $filePath", false)
        }

        // The size is narrowed to Int, and every range check below compares against this value.
        val fileSize = file.length().toInt()
        FinAppTrace.d(TAG, "doReadFile fileSize=$fileSize")

        val encoding = paramMap.optString("encoding").ifEmpty {
            FinAppTrace.d(TAG, "doReadFile empty encoding")
            "binary"
        }

        val position = paramMap.optDouble("position", 0.0)
        // position must be a whole number below the size. An empty file therefore always fails
        // here, since 0 >= 0.
        if (position < 0 || position >= fileSize || position % 1 != 0.0) {
            return FileResult("the value of \"position\" is out of range", false)
        }

        // length defaults to the whole file size, not to the bytes left after position. With a
        // size of 10 and position 4, omitting length gives 4 + 10 > 10, so a non-zero position
        // also needs an explicit length.
        val length = paramMap.optDouble("length", fileSize.toDouble())
        if (length <= 0 || position + length > fileSize || length % 1 != 0.0) {
            return FileResult("the value of \"length\" is out of range", false)
        }

        val content = try {
            // The buffer has exactly length bytes. It is filled by a single skip and a single
            // read, whose return counts are not checked.
            FileInputStream(file).use { inputStream ->
                // 把数据读取出来存到byte数组中
                val bytesRead = ByteArray(length.toInt())
                if (position > 0) {
                    inputStream.skip(position.toLong())
                }
                inputStream.read(bytesRead)
                bytesRead
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            return FileResult(t.javaClass.name + "(${t.localizedMessage})", false)
        }

        // The default "binary" encoding returns the bytes decoded as UTF-8. "hex" and "base64"
        // return encoded text, and other names go through parseCharset.
        val result = when (encoding) {
            "hex" -> {
                HexUtils.encode(content)
            }
            "base64" -> {
                Base64.encodeToString(content, Base64.NO_WRAP)
            }
            "binary" -> {
                String(content, Charsets.UTF_8)
            }
            else -> {
                val charset = parseCharset(encoding) ?: return FileResult(
                    "invalid coding $encoding", false
                )
                String(content, charset)
            }
        }

        return FileResult(result, true)
    }

    fun readFile(paramMap: JSONObject, callback: ICallback) {
        var url = paramMap.optString("url")
        if (url.isNotEmpty() && (url.startsWith("finfile://usr/") || url.startsWith("finfile://") || url.startsWith("file:"))) {
            url = when {
                url.startsWith("finfile://usr/") -> {
                    apiListener.appConfig.getUserDataFileAbsolutePath(context, url)
                }
                url.startsWith("finfile://") -> {
                    apiListener.appConfig.getFinFileAbsolutePath(context, url)
                }
                else -> {
                    url.substring(5)
                }
            }
            val value = FileHashUtils.readText(File(url))
            if (!value.isNullOrEmpty()) {
                val jsonObject = JSONObject()
                jsonObject.put("data", value)
                callback.onSuccess(jsonObject)
            } else {
                val jsonObject = JSONObject()
                jsonObject.put("errMsg", "fail")
                callback.onFail(jsonObject)
            }
        } else {
            val jsonObject = JSONObject()
            jsonObject.put("errMsg", "url is empty or invalid")
            callback.onFail(jsonObject)
        }
    }

    /** Reads the file at "filePath" and answers its content Base64-encoded under "data". */
    fun fileToBase64(paramMap: JSONObject, callback: ICallback) {
        val filePath = paramMap.optString("filePath")
        if (filePath.isBlank()) {
            callback.onFail()
            return
        }
        // isFile rejects both missing paths and directories. NO_WRAP keeps the Base64 text on a
        // single line.
        val file = File(resolveLocalPath(filePath))
        if (!file.isFile) {
            callback.onFail()
            return
        }
        try {
            val data = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
            callback.onSuccess(JSONObject().put("data", data))
        } catch (e: Exception) {
            callback.onFail(JSONObject().put("errMsg", e.message ?: "fail"))
        }
    }

    /**
     * Asks for storage permissions, then opens the system content picker. Denied and disabled
     * permissions go to unauthorized and disableAuthorized, and with no Activity context nothing
     * happens at all.
     */
    fun chooseFile(event: String, paramMap: JSONObject, callback: ICallback) {
        val ctx = context as? Activity ?: return
        ctx.checkPermissions(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            {
                // An empty parameter object returns here, so the picker is not started.
                if (JsonUtils.isEmpty(paramMap)) {
                    return@checkPermissions
                }
                val count = paramMap.optInt("count")
                val type = paramMap.optString("type")
                val extension = paramMap.optJSONArray("extension")

                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1)
                intent.type = when (type) {
                    "image" -> "image/*"
                    "video" -> "video/*"
                    "file" -> "application/*"
                    "all" -> "*/*"
                    else -> "*/*"
                }
                (context as Activity).startActivityForResult(intent, 1)
            },
            null,
            {
                unauthorized(callback, event)
            },
            {
                disableAuthorized(callback, event)
            }
        )
    }

    /**
     * Despite its name, this reads a file's content through readFileContent on an AsyncChains
     * worker. It answers "data" like readFileSync, but through the callback.
     */
    fun chooseMessageFile(event: String, paramMap: JSONObject, callback: ICallback) {
        AsyncChains.of(paramMap) {
            readFileContent(it)
        }.then {
            if (it.success) {
                val res = apiOk(event)
                res.put("data", it.data)
                callback.onSuccess(res)
            } else {
                callback.onFail(apiFail(event, it.data))
            }
        }.bind(context as BaseActivity).execute()
    }

    /**
     * Handles the picker result for request code 1. Items come from the intent, or from its extras
     * when the intent yields none. They are resolved on the calling thread, then copied and
     * reported on the executor. A non-OK result fails at once, and other request codes are
     * ignored.
     */
    fun onChooseFileResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val mediaItems = MediaItem.fromIntent(data).let {
                        if (!it.isNullOrEmpty()) {
                            it
                        } else {
                            MediaItem.fromExtras(data?.extras)
                        }
                    }
                    MediaItem.resolveAll(context, mediaItems).let {
                        executor.execute {
                            handleChooseMessageFileResult(it, callback)
                        }
                    }
                } else {
                    callback.onFail()
                }
            }
            else -> {
            }
        }
    }

    private fun handleChooseMessageFileResult(items: List<MediaItem>, callback: ICallback) {
        try {
            val json = JSONObject()
            val array = JSONArray()
            for (item in items) {
                val mimeType = item.getMimeType(context)
                val isImage = mimeType?.startsWith("image") == true
                val isVideo = mimeType?.startsWith("video") == true
                val type = if (isImage) "image" else if (isVideo) "video" else "file"
                val resolvedName = FileNameHelper.resolve(context, item.getPath(), mimeType)

                var tmpFileName = "tmp_" + System.currentTimeMillis()
                // MimeTypeMap gives the usual extension. When it has none, the subtype after the
                // last slash is used, so "application/x-foo" yields "x-foo".
                var extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                if (extension.isNullOrBlank()) {
                    if (mimeType.lastIndexOf("/") >= 0) {
                        extension = mimeType.substring(mimeType.lastIndexOf("/") + 1)
                    }
                }
                if (!extension.isNullOrBlank()) {
                    tmpFileName += ".$extension"
                }
                val tmpFilePath = FileHashUtils.resolveTempPath(
                    resolvedName?.name,
                    apiListener.appConfig.getMiniAppTempPath(context),
                    tmpFileName,
                    mimeType
                )

                val savedFile = File(tmpFilePath)
                val exists = savedFile.exists()
                FinAppTrace.e(TAG, "handleChooseMessageFileResult savedFile exists : $exists")
                if (exists) {
                    val obj = JSONObject()
                    obj.put("path", "finfile://$tmpFileName")
                    obj.put("size", FileHashUtils.fileSize(tmpFilePath))
                    obj.put("name", item.getName(context))
                    obj.put("type", type)
                    obj.put("time", savedFile.lastModified())
                    array.put(obj)
                } else {
                    AsyncTasks.executeWithWeakContext(context) {
                        callback.onFail()
                    }
                    return
                }
            }
            json.put("tempFiles", array)
            FinAppTrace.d(TAG, "handleChooseMessageFileResult : $array")
            AsyncTasks.executeWithWeakContext(context) {
                callback.onSuccess(json)
            }
        } catch (t: Exception) {
            FinAppTrace.e(TAG, "handleChooseMessageFileResult : ${t.localizedMessage}")
            AsyncTasks.executeWithWeakContext(context) {
                callback.onFail()
            }
        }
    }

    /**
     * Reports the size and the creation time in seconds for the resolved path, without first
     * checking that the file exists. Only an empty filePath or an exception leads to onFail.
     */
    fun getSavedFileInfo(paramMap: JSONObject, callback: ICallback) {
        val filePath = paramMap.optString("filePath")
        if (!TextUtils.isEmpty(filePath)) {
            val path = resolveLocalPath(filePath)
            try {
                val size = FileUtils.getFileSize(File(path))
                val createTime: Long = File(path).lastModified() / 1000
                val result = JSONObject()
                result.put("size", size)
                result.put("createTime", createTime)
                callback.onSuccess(result)
                return
            } catch (error: Exception) {
                FinAppTrace.e(TAG, "getSavedFileInfo assemble result exception!")
            }
        }
        callback.onFail()
    }
}

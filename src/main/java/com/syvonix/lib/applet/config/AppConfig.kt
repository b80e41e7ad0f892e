package com.syvonix.lib.applet.config

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.utils.StorageUtil
import org.json.JSONObject
import java.io.File

/**
 * Runtime configuration of the running applet: who runs it, where its files are, and the
 * settings its service sends on start (initConfig). Applet file paths use the "finfile://"
 * scheme: "finfile://usr/..." is user data, "finfile://store_..." is saved files, any other
 * "finfile://..." is a temporary file; other paths are relative to the applet's source.
 */
class AppConfig(private val appInfo: FinAppInfo, val userId: String?, val isDebugMode: Boolean) {

    val appId: String
        get() = appInfo.appId

    /** The entry page from the service's config, "" until initConfig has read one. */
    var rootPath: String = ""
        private set

    private var config: JSONObject = JSONObject()

    /** Reads the app config the service sends on start; unparsable text leaves it unchanged. */
    fun initConfig(params: String?) {
        if (params.isNullOrBlank()) return
        try {
            val json = JSONObject(params)
            config = json
            rootPath = json.optString("entryPagePath").ifEmpty { json.optJSONArray("pages")?.optString(0).orEmpty() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getMiniAppSourcePath(context: Context): String = StorageUtil.getMiniAppSourceDir(
        context, appInfo.finStoreConfig.storeName, appInfo.frameworkVersion, appId
    ).absolutePath

    fun getMiniAppTempPath(context: Context): String = StorageUtil.getMiniAppTempPath(
        context, appInfo.finStoreConfig.storeName, appInfo.frameworkVersion, appId
    ).apply { mkdirs() }.absolutePath

    fun getMiniAppUserDataPath(context: Context): String = StorageUtil.getMiniAppUserDataPath(
        context, appInfo.finStoreConfig.storeName, appInfo.frameworkVersion, appId
    ).apply { mkdirs() }.absolutePath

    fun getMiniAppStorePath(context: Context): String =
        File(StorageUtil.getMiniAppDirPath(context, appInfo.finStoreConfig.storeName, appInfo.frameworkVersion, appId), "store")
            .apply { mkdirs() }.absolutePath

    /** The file a "finfile://" path names; other paths are returned unchanged. */
    fun getFinFileAbsolutePath(context: Context, path: String): String {
        if (!path.startsWith(FIN_FILE)) return path
        val name = path.removePrefix(FIN_FILE)
        return when {
            name.startsWith(USER_DATA) -> fileInside(getMiniAppUserDataPath(context), name.removePrefix(USER_DATA))
            name.startsWith("store_") -> fileInside(getMiniAppStorePath(context), name)
            else -> fileInside(getMiniAppTempPath(context), name)
        }
    }

    fun getUserDataFileAbsolutePath(context: Context, path: String): String =
        fileInside(getMiniAppUserDataPath(context), path.removePrefix(FIN_FILE).removePrefix(USER_DATA))

    /** The absolute path of [name] under [dir]; a path resolving outside [dir] is rejected. */
    private fun fileInside(dir: String, name: String): String {
        val base = File(dir).canonicalPath
        val target = File(dir, name)
        val resolved = target.canonicalPath
        require(resolved == base || resolved.startsWith(base + File.separator)) { "Path outside applet directory: $name" }
        return target.absolutePath
    }

    /** A "finfile://" path or a path inside the applet's source. */
    fun getLocalFileAbsolutePath(context: Context, path: String): String {
        if (path.startsWith(FIN_FILE)) return getFinFileAbsolutePath(context, path)
        return fileInside(getMiniAppSourcePath(context), path.removePrefix("/"))
    }

    fun getLocalFile(context: Context, path: String): File = File(getLocalFileAbsolutePath(context, path))

    /**
     * Whether [path] allows pull-down refresh: the page's own "window" setting in the config's
     * "page" map (keyed by path with or without ".html"), else the app's "global" (or top-level)
     * "window" setting, else false.
     */
    fun isEnablePullDownRefresh(path: String?): Boolean {
        val key = "enablePullDownRefresh"
        val pagePath = path.orEmpty().substringBefore('?').removePrefix("/")
        val pages = config.optJSONObject("page")
        val pageWindow = (pages?.optJSONObject(pagePath) ?: pages?.optJSONObject(pagePath.removeSuffix(".html"))
            ?: pages?.optJSONObject("$pagePath.html"))?.optJSONObject("window")
        if (pageWindow != null && pageWindow.has(key)) return pageWindow.optBoolean(key)
        val appWindow = config.optJSONObject("global")?.optJSONObject("window") ?: config.optJSONObject("window")
        return appWindow?.optBoolean(key) ?: false
    }

    companion object {
        private const val FIN_FILE = "finfile://"
        private const val USER_DATA = "usr/"
    }
}

package com.syvonix.lib.applet.utils

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import java.io.File

/**
 * Where the applet host keeps its files, all under the app's files directory:
 *
 * applet/<store>/                                   framework archives
 * applet/<store>/framework/<version>/                unzipped framework (service.html)
 * applet/<store>/framework/<version>/<appId>/source  unzipped applet
 * applet/<store>/framework/<version>/<appId>/temp    temporary files of the applet
 * applet/<store>/framework/<version>/<appId>/usr     user data of the applet
 * applet/<store>/archive/<appId>/...                 downloaded applet archives
 */
object StorageUtil {

    private const val ROOT = "applet"
    private const val PREFS_FRAMEWORK_VERSION = "fin_applet_framework_version"

    @JvmStatic
    fun getRootPath(context: Context): String = File(context.filesDir, ROOT).absolutePath

    @JvmStatic
    fun getStorePath(context: Context, storeName: String): String =
        File(getRootPath(context), storeName.ifEmpty { "default" }).absolutePath

    @JvmStatic
    fun getFrameworkFile(context: Context, storeName: String, frameworkVersion: String): File =
        File(File(getStorePath(context, storeName), "framework"), frameworkVersion)

    @JvmStatic
    fun getServiceHtmlFile(context: Context, storeName: String, frameworkVersion: String): File =
        File(getFrameworkFile(context, storeName, frameworkVersion), "service.html")

    @JvmStatic
    fun getMiniAppDirPath(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getFrameworkFile(context, storeName, frameworkVersion), appId)

    @JvmStatic
    fun getMiniAppSourceDir(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getMiniAppDirPath(context, storeName, frameworkVersion, appId), "source")

    @JvmStatic
    fun getMiniAppSourcePath(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        getMiniAppSourceDir(context, storeName, frameworkVersion, appId)

    @JvmStatic
    fun getMiniAppSoPath(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        getMiniAppSourceDir(context, storeName, frameworkVersion, appId)

    @JvmStatic
    fun getMiniAppTempPath(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getMiniAppDirPath(context, storeName, frameworkVersion, appId), "temp")

    @JvmStatic
    fun getMiniAppUserDataPath(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getMiniAppDirPath(context, storeName, frameworkVersion, appId), "usr")

    /** The archive directory of one applet in a store. */
    @JvmStatic
    fun getMiniAppPath(context: Context, storeName: String, appId: String): File =
        File(File(getStorePath(context, storeName), "archive"), appId)

    /** The directory for one downloaded archive, by type, version and md5. */
    @JvmStatic
    fun getArchivePath(context: Context, storeName: String, appId: String, type: String?, version: String?, md5: String?): String =
        File(File(File(getMiniAppPath(context, storeName, appId), type.orEmpty()), version.orEmpty()), md5.orEmpty()).absolutePath

    /** The archive directory of [appInfo], ending with a separator. */
    @JvmStatic
    fun getAppArchivePath(context: Context, appInfo: FinAppInfo): String =
        getMiniAppPath(context, appInfo.finStoreConfig.storeName, appInfo.appId).absolutePath + File.separator

    @JvmStatic
    fun getPackageArchiveDir(context: Context, appInfo: FinAppInfo): File =
        File(getMiniAppPath(context, appInfo.finStoreConfig.storeName, appInfo.appId), "packages").apply { mkdirs() }

    /** An applet counts as unzipped when its source directory holds any file. */
    @JvmStatic
    fun isAppUnzipped(context: Context, storeName: String, frameworkVersion: String, appId: String): Boolean =
        getMiniAppSourceDir(context, storeName, frameworkVersion, appId).list()?.isNotEmpty() == true

    /** A package counts as unzipped when its own subpackage config file has been written. */
    @JvmStatic
    fun isPackageUnzipped(context: Context, appInfo: FinAppInfo, packageName: String): Boolean {
        val dir = getMiniAppSourceDir(context, appInfo.finStoreConfig.storeName, appInfo.frameworkVersion, appInfo.appId)
        return File(dir, "${packageName}_subPackageConfig.json").exists()
    }

    /** Remembers the framework version an applet of a store last ran on. */
    @JvmStatic
    fun recordFrameworkVersion(context: Context, storeName: String, frameworkVersion: String, appId: String) {
        context.getSharedPreferences(PREFS_FRAMEWORK_VERSION, Context.MODE_PRIVATE)
            .edit().putString("$storeName/$appId", frameworkVersion).apply()
    }
}

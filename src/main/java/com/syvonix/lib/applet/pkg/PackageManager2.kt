/*
 * Finds which packages a page needs, makes sure each one's archive is present and extracted into
 * the applet's source directory, and reports the result through callbacks. getPackages is the
 * entry point: it maps a page to its package and runs ensurePackage on it. When that package is
 * neither the __APP__ main package nor independent, the main package is handled first.
 * ensurePackage reuses a local archive whose MD5 matches the package record, copies the archive
 * from assets in local-assets mode, or asks the host process to download it over AIDL; each of
 * these routes ends in unzipPackage. The package list comes from setPackages, while the set of
 * loaded names is filled and read only through the add and isPackageLoaded methods.
 */
package com.syvonix.lib.applet.pkg

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.support.UrlUtils
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.ApiCallback
import com.syvonix.lib.applet.ipc.ApiContext
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.utils.AppKeyUtils
import com.syvonix.lib.applet.utils.FileHashUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.UnzipListener
import com.syvonix.lib.applet.utils.ZipUtils
import java.io.File
import kotlin.collections.emptyList

internal class PackageManager2(private val activity: FinAppHomeActivity) {

    /**
     * Null or empty means the applet is not split, and getPackages then looks for the page file
     * directly under the app directory.
     */
    private var packages: List<Package>? = null

    /**
     * Names reported as loaded by callers; blank names are never stored, so isPackageLoaded with a
     * blank name is always false.
     */
    private val loadedPackageJss: HashSet<String> by lazy {
        HashSet<String>()
    }

    /**
     * Read on each access, so paths follow the activity's current mFinAppInfo.
     */
    private val appInfo: FinAppInfo
        get() = activity.mFinAppInfo

    fun setPackages(packages: List<Package>?) {
        this.packages = packages
    }

    fun hasPackages(): Boolean {
        return !packages.isNullOrEmpty()
    }

    fun isAppPackage(pack: Package): Boolean {
        return (pack.name == "__APP__")
    }

    fun getAppPackage(): Package? {
        // Returns the first entry named __APP__, skipping null elements; null if the list is unset
        // or holds none.
        return packages?.firstOrNull { it != null && isAppPackage(it) }
    }

    /**
     * The page is normalised by UrlUtils before matching; a blank result returns null, otherwise
     * the first package whose pages list holds the exact normalised path wins.
     */
    fun findPackageByPage(page: String?): Package? {
        val page = UrlUtils.getPathWithoutHtmlSuffix(page)
        if (page.isBlank()) return null
        return packages?.firstOrNull { it?.pages?.any { page == it } == true }
    }

    /**
     * Every package extracts into this one directory, keyed by store name, framework version and
     * app id.
     */
    fun getAppDir(): File {
        return StorageUtil.getMiniAppSourcePath(activity, appInfo.finStoreConfig.storeName, appInfo.frameworkVersion, appInfo.appId)
    }

    fun isPackageLoaded(packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        return loadedPackageJss.contains(packageName)
    }

    fun addLoadedPackage(packageName: String?) {
        if (packageName.isNullOrBlank()) return
        loadedPackageJss.add(packageName)
        FinAppTrace.d("PackageManager", "onPackageLoad $loadedPackageJss")
    }

    fun addLoadedPackages(packageNames: List<String>?) {
        if (packageNames.isNullOrEmpty()) return
        loadedPackageJss.addAll(packageNames)
        FinAppTrace.d("PackageManager", "onPackageLoad $loadedPackageJss")
    }

    fun isPackageUnzipped(packageName: String): Boolean {
        return StorageUtil.isPackageUnzipped(activity, appInfo, packageName)
    }

    /**
     * Falls back to the package name plus .zip when no filename is set, e.g. a package named sub1
     * maps to sub1.zip in the archive directory.
     */
    private fun getPackageFile(pack: Package): File {
        val dir = StorageUtil.getPackageArchiveDir(activity, appInfo)
        val filename = pack.filename
        val fileName = if (filename.isNullOrBlank()) "${pack.name}.zip" else filename
        return File(dir, fileName)
    }

    /**
     * Calls callback.onSuccess only after the package's files are extracted; errors are -1 (file
     * missing after download), -2 (download failed), -3 (exception starting the IPC call), or
     * codes passed through from unzipping.
     */
    private fun ensurePackage(pack: Package, callback: FinCallback<Package>) {
        if (AppRuntime.isLocalAssetsMode()) {
            loadLocalPackage(pack, callback)
        } else {
            val expected = pack.fileMd5
            val file = getPackageFile(pack)
            val actual = FileHashUtils.getFileMd5(file)
            // 先判断文件, md5相同则尝试解压, 文件不存在或md5不同则重新下载
            if (file.exists() && !actual.isNullOrBlank() && expected == actual) {
                val unzipped = isPackageUnzipped(pack.name ?: "")
                if (unzipped) {
                    callback.onSuccess(pack)
                } else {
                    unzipPackage(pack, file, callback)
                }
            } else {
                callback.onProgress(0, "downloadSubpackage start")
                // The download runs through the AIDL server; the lambda ends with null as its
                // value, and completion arrives later through the IPC callback.
                activity.invokeAidlServerApi("downloadSubpackage") { rpc: ApiContext ->
                    try {
                        rpc.downloadSubpackage(
                            getGSon().toJson(appInfo),
                            getGSon().toJson(pack),
                            object : ApiCallback.IpcCallbackStub() {

                                override fun onSuccess(result: String?) {
                                    // Resolves the archive path again instead of reading the
                                    // result string, and checks that the file exists before
                                    // extracting.
                                    val file = getPackageFile(pack)
                                    if (file.exists()) {
                                        unzipPackage(pack, file, callback)
                                    } else {
                                        callback.onError(-1, "Download subpackage file dose not exist")
                                    }
                                }

                                override fun onCancel() {

                                }

                                override fun onFail(errorCode: Int, errorMsg: String?) {
                                    callback.onError(-2, "Download subpackage failed")
                                }

                            }
                        )
                    } catch (throwable: Exception) {
                        throwable.printStackTrace()
                        callback.onError(-3, throwable.localizedMessage)
                    }
                    null
                }
            }
        }
    }

    /**
     * Used in local-assets mode: copies the package name plus .zip from the APK assets into the
     * archive directory only when the archive is not already there, then extracts it; both steps
     * are skipped when the package is already extracted.
     */
    private fun loadLocalPackage(pack: Package, callback: FinCallback<Package>) {
        val unzipped = isPackageUnzipped(pack.name ?: "")
        if (unzipped) {
            callback.onSuccess(pack)
        } else {
            val file = run {
                val file = this.getPackageFile(pack)
                if (!file.exists()) {
                    try {
                        val assetName = "${pack.name}.zip"
                        val inputStream = activity.assets.open(assetName)
                        FileHashUtils.writeToFile(inputStream, file.absolutePath)
                    } catch (throwable: Exception) {
                        throwable.printStackTrace()
                        callback.onError(-1, throwable.localizedMessage)
                        // run is inline, so this return leaves loadLocalPackage after reporting
                        // the error, and unzipPackage is not reached.
                        return
                    }
                }
                file
            }
            unzipPackage(pack, file, callback)
        }
    }

    private fun unzipPackage(pack: Package, file: File, callback: FinCallback<Package>) {
        callback.onProgress(1, "unzipPackageArchiveFile start")
        val appDir = getAppDir()
        // Maps the archive entry __subPackageConfig.json to the per-package name from
        // getSubPackageConfigName, since all packages extract into the same app directory.
        val fileMap = mapOf("__subPackageConfig.json" to getSubPackageConfigName(pack))
        unzipFile(file, appDir, fileMap, object : FinCallback<Any?> {
            override fun onSuccess(t: Any?) {
                callback.onSuccess(pack)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                callback.onError(errorCode, errorMsg)
            }

            // Unzip progress is only logged in unzipFile, so callers see the start event but no
            // percentages.
            override fun onProgress(progress: Int, description: String?) {}
        })
    }

    private fun unzipFile(file: File, unzipDir: File, fileMap: Map<String, String>, callback: FinCallback<Any?>) {
        val name = file.name
        // The zip password is derived from the app id, so each applet's archives use their own
        // password.
        val password = AppKeyUtils.getZipPassword("miniprogram${appInfo.appId}")
        ZipUtils.unzip(file.absolutePath, unzipDir.absolutePath,
                password, fileMap, object : UnzipListener {
            override fun onProgress(progress: Int) {
                FinAppTrace.d("PackageManager", "unzipFile onProgress $name : $progress")
            }

            override fun onStarted() {
                FinAppTrace.d("PackageManager", "unzipFile onStarted $name")
            }

            // Cancellation is reported as error -2, so the caller's chain ends with onError
            // instead of getting no reply.
            override fun onCancelled() {
                FinAppTrace.d("PackageManager", "onCancelled $name")
                callback.onError(-2, "onCancelled")
            }

            override fun onSuccess() {
                FinAppTrace.d("PackageManager", "unzipFile onSuccess $name")
                callback.onSuccess(null)
            }

            override fun onFailure(message: String?) {
                FinAppTrace.d("PackageManager", "unzipFile onFailure $name : $message")
                callback.onError(-1, message)
            }
        })
    }

    /**
     * Counts finished packages, successes and failures alike, and calls onResult(true) once the
     * count reaches the list size; a failed package therefore does not change the reported result.
     */
    fun prepareLocalPackages(packages: List<Package>, onResult: (success: Boolean) -> Unit) {
        val size = packages.size
        var packageIndex = 0
        val countdown = {
            packageIndex++
            if (packageIndex == size) {
                onResult(true)
            }
        }
        packages.forEach {
            loadLocalPackage(it, object : FinCallback<Package> {
                override fun onSuccess(t: Package?) {
                    FinAppTrace.d("PackageManager", "getLocalAssetsPackage onSuccess $t")
                    countdown()
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    FinAppTrace.d("PackageManager", "getLocalAssetsPackage onError $errorCode, $errorMsg")
                    countdown()
                }

                override fun onProgress(progress: Int, description: String?) {}
            })
        }
    }

    /**
     * The lock covers only the synchronous part of the call; IPC download callbacks arrive after
     * it has been released.
     */
    @Synchronized
    fun getPackages(path: String?, callback: FinCallback<List<Package>>) {
        FinAppTrace.d("PackageManager", "getPackages path : $path")

        // Error codes: -1 blank path, -2 no package lists the page, -3 failure on a main or
        // independent package, -4 no __APP__ package, -5 main package failed, -6 sub-package
        // failed, -7 unsplit applet without the page file.
        if (path.isNullOrBlank()) {
            callback.onError(-1, activity.getString(R.string.fin_applet_page_not_found))
            return
        }

        val appDir = getAppDir()

        if (hasPackages()) {
            val pack = findPackageByPage(path)
            if (pack == null) {
                callback.onError(-2, activity.getString(R.string.fin_applet_package_not_found))
            } else {
                FinAppTrace.d("PackageManager", "getPackages pack : $pack")
                // The main package and independent packages need nothing else loaded, so the
                // result holds just that package.
                if (isAppPackage(pack) || pack.independent == true) {
                    ensurePackage(pack, object : FinCallback<Package> {
                        override fun onSuccess(t: Package?) {
                            callback.onSuccess(listOf(pack))
                        }

                        override fun onError(errorCode: Int, errorMsg: String?) {
                            callback.onError(-3, errorMsg)
                        }

                        override fun onProgress(progress: Int, description: String?) {
                            callback.onProgress(progress, description)
                        }
                    })
                } else {
                    val app = getAppPackage()
                    if (app == null) {
                        callback.onError(-4, "App package dose not exist")
                    } else {
                        // A dependent sub-package is handled only after the main package is ready;
                        // the result lists the sub-package first, then the main one.
                        ensurePackage(app, object : FinCallback<Package> {
                            override fun onSuccess(t: Package?) {
                                ensurePackage(pack, object : FinCallback<Package> {
                                    override fun onSuccess(t: Package?) {
                                        callback.onSuccess(listOf(pack, app))
                                    }

                                    override fun onError(errorCode: Int, errorMsg: String?) {
                                        callback.onError(-6, errorMsg)
                                    }

                                    override fun onProgress(progress: Int, description: String?) {
                                        callback.onProgress(progress, description)
                                    }
                                })
                            }

                            override fun onError(errorCode: Int, errorMsg: String?) {
                                callback.onError(-5, errorMsg)
                            }

                            override fun onProgress(progress: Int, description: String?) {
                                callback.onProgress(progress, description)
                            }
                        })
                    }
                }
            }
        } else if (File(appDir, path).exists()) {
            callback.onSuccess(emptyList())
        } else {
            callback.onError(-7, "Page file dose not exist")
        }
    }

    companion object {

        /**
         * Builds the extracted config file name from the package name, e.g. package sub1 gives
         * sub1_subPackageConfig.json.
         */
        fun getSubPackageConfigName(pack: Package): String {
            return "${pack.name}_subPackageConfig.json"
        }

    }

}

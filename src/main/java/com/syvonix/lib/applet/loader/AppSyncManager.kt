/*
 * Gets an applet's files ready on disk on a background thread and reports success or failure to
 * the caller on the main thread. syncApplet wraps the caller's SyncCallback in a ResultNotifier
 * and passes a SyncAction to AsyncTasks.executeWithWeakContext along with this manager. SyncAction
 * chooses one of three paths: hand the applet's packages to the runtime package manager, reuse
 * files that are already unzipped, or copy and unzip the archive. Every result goes through
 * ResultNotifier, which moves delivery to the main thread before it calls the callback.
 */
package com.syvonix.lib.applet.loader

import android.content.Context
import com.syvonix.lib.applet.support.AsyncTasks
import com.syvonix.lib.applet.support.WeakTarget
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.utils.AppKeyUtils
import com.syvonix.lib.applet.utils.FileHashUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.UnzipListener
import com.syvonix.lib.applet.utils.ZipUtils
import java.io.IOException

class AppSyncManager {

    /**
     * When openNewVersionApp is true, the archive is extracted again even if unzipped files
     * already exist.
     */
    fun syncApplet(
        context: Context,
        appInfo: FinAppInfo,
        openNewVersionApp: Boolean,
        callback: SyncCallback
    ) {
        val onResult = ResultNotifier(context, callback)
        AsyncTasks.executeWithWeakContext(this, block = SyncAction(appInfo, onResult, openNewVersionApp, context))
    }

    /**
     * Function object that holds all sync inputs from construction, so the async runner only needs
     * to supply the WeakTarget.
     */
    private class SyncAction(
        private val appInfo: FinAppInfo,
        private val onResult: (Boolean) -> Unit,
        private val openNewVersionApp: Boolean,
        private val context: Context
    ) : (WeakTarget<AppSyncManager>) -> Unit {

        override fun invoke(t: WeakTarget<AppSyncManager>) = t.syncApp()

        private fun WeakTarget<AppSyncManager>.syncApp() {
            val appId = appInfo.appId
            var packagePath = appInfo.appPath
            val storeName = appInfo.finStoreConfig.storeName
            val frameworkVersion = appInfo.frameworkVersion
            val rs = AppRuntime.instance
            val isBuiltIn = rs.isBuiltInApplet(appInfo)
            val packages = appInfo.packages
            val pm = rs.getPackageManager()
            val hasPackages = pm.hasPackages()
            // When the package manager has packages, nothing is unzipped here: an empty package
            // list fails, built-in applets have their packages prepared locally with the result
            // passed straight on, and other applets succeed at once.
            if (hasPackages) {
                if (packages.size < 1) {
                    onResult(false)
                    return
                }
                if (isBuiltIn) {
                    pm.prepareLocalPackages(packages, onResult)
                } else {
                    onResult(true)
                }
                return
            }
            val exists = StorageUtil.isAppUnzipped(
                context,
                storeName,
                frameworkVersion,
                appId
            )
            // Example: exists=true and openNewVersionApp=false reports success without touching
            // disk; with openNewVersionApp=true it falls through to copy and unzip again.
            if (exists && !openNewVersionApp) {
                FinAppTrace.d(TAG, "The applet archive file does not need to be unzipped once again")
                onResult(true)
                return
            }
            // Built-in applets ship as the asset "<appId>.zip" (appId "abc" gives "abc.zip"),
            // which is copied into the archive path and replaces appInfo.appPath.
            if (isBuiltIn) {
                try {
                    val assetsFilename = "${appId}.zip"
                    val ins = context.assets.open(assetsFilename)
                    packagePath = StorageUtil.getAppArchivePath(context, appInfo) + assetsFilename
                    FileHashUtils.copyToFile(ins, packagePath)
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A null path makes the blank check below report failure.
                    packagePath = null
                }
            }
            // Also fails a non-built-in applet whose appInfo.appPath is null or blank.
            if (packagePath.isNullOrBlank()) {
                onResult(false)
            } else {
                val folderPath = StorageUtil.getMiniAppSourceDir(
                    context, storeName,
                    frameworkVersion, appId
                ).absolutePath
                // Empties the target folder first, so files from an earlier extraction do not mix
                // with the new ones.
                FileHashUtils.clearDirectory(folderPath)
                // The archive is unzipped with a key that AppKeyUtils.generateKey makes from
                // "miniprogram" followed by the appId.
                ZipUtils.unzip(packagePath, folderPath,
                    AppKeyUtils.generateKey("miniprogram$appId"),
                    null, object : UnzipListener {
                        override fun onStarted() {
                            FinAppTrace.d(TAG, "onStarted")
                        }

                        override fun onProgress(current: Int) {
                            FinAppTrace.d(TAG, "onProgress : $current")
                        }

                        // A cancelled unzip only logs and does not call onResult.
                        override fun onCancelled() {
                            FinAppTrace.d(TAG, "onCancelled")
                        }

                        override fun onFailure(message: String?) {
                            FinAppTrace.d(TAG, "onFailure : $message")
                            onResult(false)
                        }

                        override fun onSuccess() {
                            FinAppTrace.d(TAG, "onSuccess")
                            onResult(true)
                        }
                    })
            }
        }
    }

    private class ResultNotifier(
        private val context: Context,
        private val callback: SyncCallback
    ): (Boolean) -> Unit {

        override fun invoke(result: Boolean) {
            AsyncTasks.runOnMainThread(context, ContextCallback(result))
        }

        /**
         * Inner class so it can reach the outer callback; the Context it receives is not used.
         */
        private inner class ContextCallback(private val result: Boolean) : (Context) -> Unit {

            override fun invoke(context: Context) {
                callback.onResult(result)
            }

        }
    }

    /**
     * onResult is called on the main thread, because ResultNotifier posts it there.
     */
    interface SyncCallback {

        fun onResult(isSuccess: Boolean)

    }

    companion object {
        private const val TAG = "FinAppSyncManager"
    }
}

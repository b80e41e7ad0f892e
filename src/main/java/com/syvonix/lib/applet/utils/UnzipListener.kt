package com.syvonix.lib.applet.utils

/** Progress of ZipUtils.unzip. */
interface UnzipListener {

    fun onStarted()

    fun onProgress(progress: Int)

    fun onCancelled()

    fun onSuccess()

    fun onFailure(message: String?)
}

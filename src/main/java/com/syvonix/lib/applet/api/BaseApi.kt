package com.syvonix.lib.applet.api

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.interfaces.ICallback

/**
 * Base of an applet API module bound to the context (usually the applet activity) it runs in.
 * Results produced on other threads are posted through HANDLER to the main thread.
 */
abstract class BaseApi(val context: Context) : IApi {

    protected val HANDLER = Handler(Looper.getMainLooper())

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
    }

    override fun onDestroy() {
    }
}

/*
 * One Handler on the main looper, so anything posted to it runs on the UI thread.
 */
package com.syvonix.lib.applet.support

import android.os.Handler
import android.os.Looper

internal object MainThreadHandler {

    val handler: Handler = Handler(Looper.getMainLooper())
}

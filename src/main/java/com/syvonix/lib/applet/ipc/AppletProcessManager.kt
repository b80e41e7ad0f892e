package com.syvonix.lib.applet.ipc

import android.app.Activity
import android.os.Process

/** Ends the process an applet runs in. */
class AppletProcessManager private constructor() {

    /** Finishes the activity's task and kills the current process. */
    fun killProcess(activity: Activity) {
        activity.finishAndRemoveTask()
        Process.killProcess(Process.myPid())
    }

    companion object {
        @JvmStatic
        val instance by lazy { AppletProcessManager() }
    }
}

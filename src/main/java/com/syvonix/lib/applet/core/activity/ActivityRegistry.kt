package com.syvonix.lib.applet.core.activity

import android.app.Activity
import java.lang.ref.WeakReference

/** The applet activities created in this process, held weakly so they can still be collected. */
class ActivityRegistry private constructor() {

    companion object {
        val instance: ActivityRegistry by lazy { ActivityRegistry() }
    }

    private val activities = mutableListOf<WeakReference<Activity>>()

    @Synchronized
    fun register(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }
}

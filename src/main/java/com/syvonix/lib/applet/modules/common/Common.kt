@file:JvmName("Common")

package com.syvonix.lib.applet.modules.common

import android.content.Context
import android.os.Build
import com.syvonix.lib.applet.report.EventRecorder
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The Gson shared by the applet host. */
@JvmField
val gSon: Gson = GsonBuilder().create()

/** Same Gson as gSon, under the name some callers use. */
val GSon: Gson
    @JvmName("gSonAlias") get() = gSon

fun getGSon(): Gson = gSon

/** Records applet events of this process (start failures, download failures ...). */
val eventRecorder: EventRecorder by lazy { EventRecorder() }

/**
 * The permission a receiver must hold to get the applet broadcasts of this app; only the app
 * itself holds it.
 */
fun broadcastPermission(context: Context): String = "${context.packageName}.permission.FIN_APPLET_BROADCAST"

@JvmName("broadcastPermissionOf")
fun Context.broadcastPermission(): String = broadcastPermission(this)

/** "Android <release>", e.g. "Android 9". */
fun getAndroidSystemVersion(): String = "Android ${Build.VERSION.RELEASE}"

package com.talrevel.trade.util.messenger

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Starts an activity for a result without overriding onActivityResult: a GhostFragment is added to
 * the caller's activity, receives the result and removes itself. Each launch takes a new request
 * code.
 */
object ActivityMessenger {

    var requestCode = 0x100

    inline fun <reified T : Activity> startActivityForResult(
            activity: Activity?, vararg params: Pair<String, Any?>, noinline callback: (result: Intent?) -> Unit) {
        startActivityForResult(activity, T::class.java, *params, callback = callback)
    }

    fun startActivityForResult(
            activity: Activity?, clazz: Class<out Activity>, vararg params: Pair<String, Any?>,
            callback: (result: Intent?) -> Unit) {
        if (activity == null) return
        launch(activity, addExtras(Intent(activity, clazz), *params), callback)
    }

    /** The callback runs only when the started activity returns RESULT_OK. */
    fun startActivityForResult(activity: Activity?, intent: Intent, callback: (result: Intent) -> Unit) {
        if (activity == null) return
        launch(activity, intent) { result -> if (result != null) callback(result) }
    }

    private fun launch(activity: Activity, intent: Intent, callback: (result: Intent?) -> Unit) {
        requestCode++
        val fragment = GhostFragment()
        fragment.startForResult(requestCode, intent) { result ->
            callback(result)
            activity.fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        activity.fragmentManager.beginTransaction()
                .add(fragment, GhostFragment::class.java.simpleName)
                .commitAllowingStateLoss()
    }
}

/**
 * Puts each pair into the intent's extras by the type of its value; a null value is skipped.
 */
fun addExtras(intent: Intent, vararg params: Pair<String, Any?>): Intent {
    for ((key, value) in params) {
        when (value) {
            null -> Unit
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("unsupported extra type for $key: ${value.javaClass.name}")
        }
    }
    return intent
}

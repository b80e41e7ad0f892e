/*
 * Answers getFinstoreConfig by asking the hosting FinAppHomeActivity for its store config string
 * and returning it to the applet as a parsed JSONObject. An empty string, a host of another type
 * or text that is not valid JSON all end in onFail.
 */
package com.syvonix.lib.applet.api.finstore

import android.app.Activity
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.FinAppHomeActivity
import org.json.JSONObject

class FinstoreConfigApi(private val activity: Activity) : BaseApi(activity) {
    companion object FinstoreApiDefaults {
        const val API_GET_FINSTORE_CONFIG = "getFinstoreConfig"
    }

    override fun apis(): Array<String> {
        return arrayOf(
            API_GET_FINSTORE_CONFIG
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            // Any other event is ignored and its callback is never called.
            API_GET_FINSTORE_CONFIG -> sendFinstoreConfig(callback)
        }
    }

    private fun sendFinstoreConfig(callback: ICallback) {
        try {
            // If the activity is not a FinAppHomeActivity, the cast throws ClassCastException,
            // which the catch below turns into onFail.
            val config = (activity as FinAppHomeActivity).getFinStoreApp()
            if (config.isEmpty()) {
                callback.onFail()
            } else {
                // JSONObject throws JSONException when the string is not a valid JSON object, and
                // that failure is also reported as onFail.
                callback.onSuccess(JSONObject(config))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail()
        }
    }
}

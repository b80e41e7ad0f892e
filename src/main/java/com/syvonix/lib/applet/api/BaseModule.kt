package com.syvonix.lib.applet.api

import android.content.Context
import org.json.JSONObject

/**
 * An API module that can also answer synchronous calls; their results are JSON strings with the
 * usual "errMsg" of "<event>:ok" or "<event>:fail <reason>".
 */
abstract class BaseModule(context: Context) : BaseApi(context) {

    /** Answers a synchronous event; null for an event this module does not handle synchronously. */
    open fun invokeSync(event: String, param: JSONObject): String? = null

    fun getSuccessRes(event: String): JSONObject = apiOk(event)

    fun getFailureRes(event: String, message: String?): String = apiFail(event, message).toString()
}

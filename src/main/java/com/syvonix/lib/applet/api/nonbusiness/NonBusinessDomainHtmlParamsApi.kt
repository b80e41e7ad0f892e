/*
 * Answers the "getNonBusinessDomainHtmlParams" event with a JSON object built from the host
 * activity's app info and the runtime domain config. The object goes back through the callback,
 * and a JSON error calls onFail instead.
 */
package com.syvonix.lib.applet.api.nonbusiness

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.domain.config.DomainConfig
import org.json.JSONException
import org.json.JSONObject

class NonBusinessDomainHtmlParamsApi(private val activity: FinAppHomeActivity) : BaseApi(activity) {

    /**
     * These names are the events this API accepts and passes to invoke.
     */
    override fun apis(): Array<String> {
        return arrayOf("getNonBusinessDomainHtmlParams")
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Any other event is ignored, so its callback is never called.
        when (event) {
            "getNonBusinessDomainHtmlParams" -> {
                sendHtmlParams(callback)
            }
        }
    }

    private fun sendHtmlParams(callback: ICallback) {
        val jsonObject = JSONObject()
        try {
            activity.apply {
                mFinAppInfo.apply {
                    // Fall back to the app id when no usable title is set
                    jsonObject.put("appName", if (appTitle.isNullOrBlank()) appId else appTitle)
                    jsonObject.put("appAvatar", appAvatar)
                }
            }
            val config: DomainConfig? = AppRuntime.getDomainConfig()
            // When there is no config, put gets null, and org.json then leaves "url" out of the
            // result.
            jsonObject.put("url", config?.getDomain("business"))
            callback.onSuccess(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    companion object
}

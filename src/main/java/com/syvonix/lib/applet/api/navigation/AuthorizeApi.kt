/*
 * Registers an "authorize" event whose handler answers every request with success and no data.
 */
package com.syvonix.lib.applet.api.navigation

import android.app.Activity
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

class AuthorizeApi(mActivity: Activity) : BaseApi(mActivity) {
    override fun apis(): Array<String> {
        return arrayOf(authorize)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            authorize -> authorize(param, callback)
        }
    }

    /**
     * param is never read; the callback always receives onSuccess(null).
     */
    private fun authorize(param: JSONObject, callback: ICallback) {
        callback.onSuccess(null)
    }

    companion object {
        private const val authorize = "authorize"
    }
}

package com.syvonix.lib.applet.interfaces

import org.json.JSONObject

/**
 * Answer of one applet API call: success with an optional result, failure with an optional
 * reason ("errMsg"), or cancel.
 */
interface ICallback {

    fun onSuccess(result: JSONObject?)

    fun onFail()

    fun onFail(result: JSONObject?)

    fun onCancel()
}

package com.syvonix.lib.applet.api

import com.syvonix.lib.applet.core.domain.DomainCheckResult
import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

/** {"errMsg": "<event>:ok"} */
fun apiOk(event: String): JSONObject = JSONObject().put("errMsg", "$event:ok")

fun apiOkString(event: String): String = apiOk(event).toString()

/** {"errMsg": "<event>:fail"} or {"errMsg": "<event>:fail <message>"} */
fun apiFail(event: String, message: String? = null): JSONObject =
    JSONObject().put("errMsg", if (message.isNullOrEmpty()) "$event:fail" else "$event:fail $message")

fun apiFailString(event: String, message: String? = null): String = apiFail(event, message).toString()

/** {"errMsg": message}, for a reason the applet side prefixes itself. */
fun apiMsg(message: String): JSONObject = JSONObject().put("errMsg", message)

fun ICallback.fail(message: String) {
    onFail(apiMsg(message))
}

/** The domain of the request is not on the applet's list of allowed domains. */
fun ICallback.illegalDomain(event: String, result: DomainCheckResult) {
    onFail(apiFail(event, "url not in domain list: ${result.url}"))
}

/** The user refused the permission the API needs. */
fun unauthorized(callback: ICallback, event: String) {
    callback.onFail(apiFail(event, "auth deny"))
}

/** The permission was refused for good, so the system will not ask again. */
fun disableAuthorized(callback: ICallback, event: String) {
    callback.onFail(apiFail(event, "auth denied before, please open it in settings"))
}

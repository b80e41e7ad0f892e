package com.syvonix.lib.applet.api

import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.interfaces.IBridge
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.model.Event
import org.json.JSONObject

/**
 * Routes each API event of an applet to the module registered for its name and sends the answer
 * back through the bridge under the event's callback id.
 */
class ApiDispatcher {

    private val apis = HashMap<String, IApi>()

    fun register(api: IApi) {
        api.apis().forEach { apis[it] = api }
    }

    fun dispatch(event: Event, bridge: IBridge) {
        val name = event.name ?: ""
        val api = apis[name]
        val callback = object : ICallback {
            override fun onSuccess(result: JSONObject?) {
                val res = result ?: JSONObject()
                if (!res.has("errMsg")) {
                    res.put("errMsg", "$name:ok")
                }
                bridge.callback(event.callbackId, res.toString())
            }

            override fun onFail() {
                bridge.callback(event.callbackId, apiFailString(name))
            }

            override fun onFail(result: JSONObject?) {
                val res = result ?: JSONObject()
                if (!res.has("errMsg")) {
                    res.put("errMsg", "$name:fail")
                }
                bridge.callback(event.callbackId, res.toString())
            }

            override fun onCancel() {
                bridge.callback(event.callbackId, JSONObject().put("errMsg", "$name:cancel").toString())
            }
        }
        if (api == null) {
            callback.onFail(apiFail(name, "not supported"))
        } else {
            api.invoke(name, event.getParam(), callback)
        }
    }

    /** The JSON answer of a synchronous API, or a failure when no module answers it. */
    fun dispatchSync(event: Event): String? {
        val name = event.name ?: ""
        val api = apis[name] as? BaseModule ?: return apiFailString(name, "not supported")
        return api.invokeSync(name, event.getParam()) ?: apiFailString(name, "not supported")
    }
}

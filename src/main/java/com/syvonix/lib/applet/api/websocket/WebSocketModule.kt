/*
 * Serves an applet's three socket calls: it dispatches them by event name, reads their parameters
 * from the JSON request and answers each one through the callback. Before createSocketTask
 * proceeds, it checks the URL against the runtime domain checker. Socket work goes to a lazily
 * created WebSocketManager, and onDestroy closes every socket that manager holds.
 */
package com.syvonix.lib.applet.api.websocket

import android.util.Base64
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.illegalDomain
import com.syvonix.lib.applet.client.FinAppTrace
import okio.ByteString
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.support.JsonUtils
import org.json.JSONObject

internal class WebSocketModule(activity: FinAppHomeActivity) : BaseApi(activity) {

    private val webSocketManager by lazy { WebSocketManager(activity) }

    private fun handleCreateSocketTask(param: JSONObject, callback: ICallback) {
        // Without a domain checker no socket is created and the call fails with no message.
        val cloudService = AppRuntime.getDomainChecker() ?: run {
            callback.onFail()
            return
        }
        val url = param.optString("url")
        val result = cloudService.checkDomain(url)
        if (!result.isLegal()) {
            callback.illegalDomain("createSocketTask", result)
            return
        }
        val socketId = param.optString("socketId")
        val header = param.optJSONObject("header")
        val protocols = param.optJSONArray("protocols")
        // A missing timeout reads as 0, which connect treats as no override, so the shared 100 s
        // connect timeout applies.
        val timeout = param.optLong("timeout")
        webSocketManager.createSocket(socketId, url, header, JsonUtils.toList<String>(protocols), timeout)
        // Success only means the connection attempt has started; the outcome arrives later as
        // onSocketOpen, or as onSocketClose and onSocketError.
        callback.onSuccess(null)
    }

    private fun handleCloseSocket(param: JSONObject, callback: ICallback) {
        val socketId = param.optString("socketId")
        // When code is absent, it defaults to 1000, the normal-closure code.
        val code = param.optInt("code", 1000)
        val reason = param.optString("reason")
        webSocketManager.closeSocket(socketId, code, reason)?.let {
            callback.fail(it)
            return
        }
        callback.onSuccess(null)
    }

    private fun handleSendSocketMessage(param: JSONObject, callback: ICallback) {
        val socketId = param.optString("socketId")
        val data = param.optString("data")
        val isBase64 = param.optBoolean("isBase64")
        val errMsg = if (isBase64) {
            // Base64.DEFAULT tolerates line breaks and padding; malformed input makes decode throw
            // instead of reaching callback.fail.
            val bytes = Base64.decode(data, Base64.DEFAULT)
            webSocketManager.sendBytes(socketId, ByteString.of(bytes, 0, bytes.size))
        } else {
            webSocketManager.sendText(socketId, data)
        }
        errMsg?.let {
            callback.fail(it)
            return
        }
        callback.onSuccess(null)
    }

    override fun apis(): Array<String> {
        return arrayOf(
            "createSocketTask",
            "closeSocket",
            "sendSocketMessage"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FinAppTrace.d("WebSocketModule", "invoke event:$event, param:$param")
        // Only the names listed by apis() are matched; any other event gets no callback.
        when (event) {
            "createSocketTask" -> handleCreateSocketTask(param, callback)
            "closeSocket" -> handleCloseSocket(param, callback)
            "sendSocketMessage" -> handleSendSocketMessage(param, callback)
        }
    }

    override fun onDestroy() {
        webSocketManager.closeAll()
    }

    companion object {
    }
}

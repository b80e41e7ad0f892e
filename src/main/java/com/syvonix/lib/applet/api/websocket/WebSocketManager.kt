/*
 * Keeps the WebSocketClient objects of one activity, looked up by socketId, and turns each client
 * callback into a named event for the activity. createSocket reuses a client whose socketId is
 * already known, closing its previous socket before reconnecting. Send and close calls return null
 * on success or an error text otherwise. Callbacks arrive on OkHttp threads and are moved to the
 * UI thread before notifyServiceSubscribeHandler runs.
 */
package com.syvonix.lib.applet.api.websocket

import okio.ByteString
import com.syvonix.lib.applet.main.FinAppHomeActivity
import org.json.JSONObject

internal class WebSocketManager(private val activity: FinAppHomeActivity) :
    WebSocketClient.SocketListener {

    /**
     * createSocket's lookup keeps at most one client per socketId; the list has no locking of its
     * own.
     */
    private val webSocketClients by lazy { mutableListOf<WebSocketClient>() }

    fun closeSocket(socketId: String, code: Int, reason: String?): String? {
        // The returns inside let leave the whole function, so the elvis text is reached only when
        // no client has this socketId.
        return webSocketClients.find { it.socketId == socketId }?.let {
            if (!it.close(code, reason)) {
                return "failed to close"
            }
            return null
        } ?: "WebSocket with socketId $socketId dose not exist"
    }

    fun sendText(socketId: String, text: String): String? {
        return webSocketClients.find { it.socketId == socketId }?.let {
            if (!it.sendText(text)) {
                return "failed to send"
            }
            return null
        } ?: "WebSocket with socketId $socketId dose not exist"
    }

    fun sendBytes(socketId: String, bytes: ByteString): String? {
        return webSocketClients.find { it.socketId == socketId }?.let {
            if (!it.sendBytes(bytes)) {
                return "failed to send"
            }
            return null
        } ?: "WebSocket with socketId $socketId dose not exist"
    }

    fun createSocket(
        socketId: String, url: String, header: JSONObject?, protocols: List<String>?, timeout: Long?
    ) {
        val client = webSocketClients.find { it.socketId == socketId }
            ?.apply {
                // The old socket's onClosed still fires later under the same socketId, so an
                // onSocketClose can arrive after the new socket has opened.
                close(1000, "close last webSocket(socketId=$socketId) when createSocketTask")
            }
            ?: WebSocketClient(socketId, this)
        client.connect(url, header, protocols, timeout)
        // Identity check: a reused client is already listed, so only a newly built one is added.
        if (webSocketClients.none { it === client }) {
            webSocketClients.add(client)
        }
    }

    fun closeAll() {
        // Clients are dropped right after close is requested, yet their close callbacks still
        // reach this manager afterwards.
        webSocketClients.forEach { it.close(1000, "applet destroy") }
        webSocketClients.clear()
    }

    override fun onOpen(socketId: String, header: String) {
        activity.runOnUiThread {
            activity.notifyServiceSubscribeHandler(
                "onSocketOpen",
                JSONObject().put("socketId", socketId).put("header", header).toString(),
                0
            )
        }
    }

    override fun onClose(socketId: String, code: Int, reason: String?) {
        activity.runOnUiThread {
            activity.notifyServiceSubscribeHandler(
                "onSocketClose",
                JSONObject()
                    .put("socketId", socketId)
                    .put("code", code)
                    .put("reason", reason)
                    .toString(),
                0
            )
        }
    }

    /**
     * This payload carries only errMsg; the onSocketClose sent just before it holds the socketId.
     */
    override fun onError(socketId: String, message: String) {
        activity.runOnUiThread {
            activity.notifyServiceSubscribeHandler(
                "onSocketError",
                JSONObject().put("errMsg", message).toString(),
                0
            )
        }
    }

    override fun onMessage(socketId: String, message: String) {
        activity.runOnUiThread {
            activity.notifyServiceSubscribeHandler(
                "onSocketMessage",
                JSONObject().put("socketId", socketId).put("data", message).toString(),
                0
            )
        }
    }

    /**
     * Binary frames use the same event as text, base64-encoded and flagged with isBase64; for
     * example, bytes 0x01 0x02 become "AQI=".
     */
    override fun onBinaryMessage(socketId: String, bytes: ByteString) {
        activity.runOnUiThread {
            activity.notifyServiceSubscribeHandler(
                "onSocketMessage",
                JSONObject()
                    .put("socketId", socketId)
                    .put("data", bytes.base64())
                    .put("isBase64", true)
                    .toString(),
                0
            )
        }
    }

}

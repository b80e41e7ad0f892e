/*
 * Opens one OkHttp web socket per instance and relays its lifecycle and messages to a
 * SocketListener, tagging each callback with socketId. connect builds the request from the URL,
 * JSON headers and subprotocols, and picks either the lazily built shared client or a copy with
 * its own connect timeout. It then stores the resulting socket. close, sendText and sendBytes act
 * on that stored socket and return false until connect has run. A later connect replaces the
 * stored socket, but the earlier socket's listener keeps reporting under the same socketId.
 */
package com.syvonix.lib.applet.api.websocket

import com.syvonix.lib.applet.client.FinAppTrace
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.support.HttpClientUtils
import com.syvonix.lib.applet.utils.JSONObjectUtils
import com.syvonix.lib.applet.widget.OptionPickerDialog
import org.json.JSONObject
import java.util.concurrent.TimeUnit

internal class WebSocketClient(
    val socketId: String,
    private val listener: SocketListener
) {

    /**
     * Set by connect; while it is null, close and both send methods return false.
     */
    private var webSocket: WebSocket? = null

    /**
     * OkHttp also returns false here when a close is already under way or the socket was
     * cancelled, so a second close on the same socket yields false.
     */
    fun close(code: Int, reason: String?): Boolean {
        return webSocket?.close(code, reason) ?: false
    }

    /**
     * The frame is queued asynchronously; false means the socket is closing, closed or its
     * outgoing buffer is full, not that the peer missed it.
     */
    fun sendText(text: String): Boolean {
        return webSocket?.send(text) ?: false
    }

    fun sendBytes(bytes: ByteString): Boolean {
        return webSocket?.send(bytes) ?: false
    }

    fun connect(url: String, header: JSONObject?, protocols: List<String>?, timeout: Long?) {
        // Client stays null so the shared client is reused unless a timeout needs a copy.
        // Subprotocols are sent in the Sec-WebSocket-Protocol request header.
        var client: OkHttpClient.Builder? = null

        // A positive timeout (milliseconds) is applied on a builder derived from the shared client
        if (timeout != null && timeout > 0) {
            // newBuilder keeps the shared client's connection pool, dispatcher and interceptors,
            // so only the connect timeout differs; for example, 5000 gives 5 s instead of 100 s.
            client = (client ?: clientHolder.okHttpClient.newBuilder())
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
        }

        // Without a positive timeout, no copy is built and the shared client is used
        // as is.
        val webSocketClient = client?.build() ?: clientHolder.okHttpClient

        val request = Request.Builder().url(url)

        header?.let {
            // Each key/value of the JSON object becomes a request header, replacing any headers
            // already set on this builder.
            request.headers(Headers.of(JSONObjectUtils.toMap(it)))
        }

        protocols?.takeIf { it.isNotEmpty() }?.let {
            // Example: ["chat", "v2"] is sent as "chat, v2"; an empty list adds no header.
            request.header("Sec-WebSocket-Protocol", it.joinToString(", "))
        }

        webSocket = webSocketClient.newWebSocket(request.build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                FinAppTrace.d("WebSocketClient", "onOpen response=$response")
                // Headers are copied into an insertion-ordered map; a repeated name keeps only its
                // last value, so two Set-Cookie lines become one entry.
                val headers = with(response.headers()) {
                    LinkedHashMap<String, String>().apply {
                        (0 until this@with.size()).forEach {
                            put(name(it), value(it))
                        }
                    }
                }
                // The listener receives the response headers as a single JSON object string.
                val jsonString = gSon.toJson(headers)
                listener.onOpen(socketId, jsonString)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                FinAppTrace.d("WebSocketClient", "onMessage bytes=$bytes")
                listener.onBinaryMessage(socketId, bytes)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                FinAppTrace.d("WebSocketClient", "onMessage text=$text")
                listener.onMessage(socketId, text)
            }

            // Only logged; the listener is told of closure once onClosed runs.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                FinAppTrace.d("WebSocketClient", "onClosing code=$code, reason=$reason")
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                FinAppTrace.d("WebSocketClient", "onClosed code=$code, reason=$reason")
                listener.onClose(socketId, code, reason)
            }

            // A failure is reported as a close with code -1 and the exception text as reason, then
            // as an error with the same text; OkHttp sends no onClosed after a failure, so this is
            // the only close notice then.
            override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?) {
                FinAppTrace.d("WebSocketClient", "onFailure error=$throwable, response=${response?.toString()}")
                val error = throwable.toString()
                listener.onClose(socketId, -1, error)
                listener.onError(socketId, error)
            }
        })
    }

    /**
     * Every callback carries the client's socketId so one listener can serve many sockets; calls
     * come from OkHttp's threads.
     */
    interface SocketListener {

        fun onOpen(socketId: String, header: String)

        fun onClose(socketId: String, code: Int, reason: String?)

        fun onError(socketId: String, message: String)

        fun onMessage(socketId: String, message: String)

        fun onBinaryMessage(socketId: String, bytes: ByteString)

    }

    companion object {
        /**
         * Built once on first use and shared by every client: 100 s connect, read and write
         * timeouts and a ping every 20 s to keep idle connections alive.
         */
        private val clientLazy = lazy {
            OkHttpClient.Builder().apply {
                writeTimeout(100, TimeUnit.SECONDS)
                readTimeout(100, TimeUnit.SECONDS)
                connectTimeout(100, TimeUnit.SECONDS)
                pingInterval(20, TimeUnit.SECONDS)
            }.let {
                HttpClientUtils.configure(it).addInterceptor(OptionPickerDialog())
            }.build()
        }

        /**
         * Lets callers read clientHolder.okHttpClient as a plain property while the Lazy still
         * defers construction.
         */
        private val clientHolder = object {
            val okHttpClient by clientLazy
        }
    }

}

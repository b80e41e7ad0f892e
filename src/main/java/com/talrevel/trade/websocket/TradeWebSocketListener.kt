/*
 * Logs each WebSocket lifecycle callback under the websocket tag while keeping the base listener's
 * behavior. Every override calls super first and then writes one log line. Because the class is
 * open, subclasses can override a callback and call super to keep that log line.
 */
package com.talrevel.trade.websocket

import com.talrevel.base.util.Logger
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

open class TradeWebSocketListener : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        Logger.log("websocket","onOpen response =  $response")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        Logger.log("websocket","onMessage text =  $text")
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        // Logs the ByteString's own string form as it is.
        Logger.log("websocket","onMessage bytes =  $bytes")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        Logger.log("websocket","onClosing code =  $code  reason = $reason")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        // Failures are printed as a stack trace as well as logged; response may be null, and then
        // the text null is logged.
        t.printStackTrace()
        Logger.log("websocket","onFailure throwable  =  ${t.message}  response = ${response?:"null"}")
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        Logger.log("websocket","onClosed code =  $code  reason = $reason")
    }
}

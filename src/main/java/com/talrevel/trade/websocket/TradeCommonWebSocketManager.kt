/*
 * Keeps one OkHttp WebSocket per trade account and broker, keyed "tradeNormalUserId-brokerId", so
 * the server can push trade events that are shown as snackbars. connect builds the push URL and a
 * subscribe callback and hands them to openSocket; the listener's callbacks post state changes to
 * a main-looper handler. That handler sends a heartbeat every 5 s, reconnects after failures and
 * shows pushes. The handler's maps are shared through the singleton from getInstance3. Connect
 * states are 2 while opening, 1 when open and 3 after closing or failure.
 */
package com.talrevel.trade.websocket

import com.talrevel.stock.network.ServerHost
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.util.Logger
import com.talrevel.base.util.StringUtils2
import com.talrevel.trade.co.entity.TradeCommonSocketInfo
import com.talrevel.trade.co.logic.ActivityStackManager
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.co.snackbar.TSnackbar
import com.talrevel.trade.util.AesCipherUtil
import com.talrevel.trade.util.TradeUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Get the shared object through getInstance3; the handler's messages always act on that instance.
 */
class TradeCommonWebSocketManager {
    /**
     * openSocket calls subscribe from onOpen and uses the key it returns from then on for state,
     * heartbeats and reconnects.
     */
    interface SubscribeCallback {
        /**
         * 连接上websocket需要订阅监听
         */
        fun subscribe(webSocket: WebSocket?): String
    }

    /**
     * Open or opening sockets by key; closeSocket, sendMessage2 and the heartbeat all look sockets
     * up here.
     */
    private val webSocketMap: HashMap<String, WebSocket> by lazy {
        HashMap()
    }
    /**
     * Connect state by key: 2 is set when a socket is requested, 1 on open and 3 on closing,
     * closed or failure.
     */
    private val webSocketConnectMap: HashMap<String, Int> by lazy {
        HashMap()
    }
    /**
     * URL and subscribe callback are stored by key so that a delayed reconnect (message 1001) can
     * call openSocket again with the same arguments.
     */
    private val webSocketUrlsMap: HashMap<String, String> by lazy {
        HashMap()
    }
    private val webSocketTimeListenersMap: HashMap<String, SubscribeCallback> by lazy {
        HashMap()
    }
    /**
     * Counts failures in a row per key; onOpen resets it to 0, and reaching MAX_ERROR_COUNT stops
     * the reconnect chain.
     */
    private val webSocketErrorSizeMap: HashMap<String, Int> by lazy {
        HashMap()
    }
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Bound to the main looper, so the posted map updates, heartbeats and snackbars all run on the
     * UI thread.
     */
    private val webSocketHandler: MyWebSocketHandler by lazy {
        MyWebSocketHandler(Looper.getMainLooper())
    }

    /**
     * Built once and reused by every heartbeat; the handler later splits "key#message" on '#',
     * which this JSON does not contain.
     */
    private val heartMessage: String by lazy {
        val jsonObj = JSONObject()
        jsonObj.put("requestType", "HeartBeat")
        jsonObj.put("reqId", null)
        jsonObj.toString()
    }

    private val signSalt = "STQ"

    private val pushPath = "tradepush/"

    /**
     * Drops queued heartbeats, reconnects and pushes, and forgets socket references and error
     * counts.
     */
    private fun clearState() {
        webSocketHandler.removeCallbacksAndMessages(null)
        webSocketMap.clear()
        webSocketErrorSizeMap.clear()
    }

    companion object {
        @Volatile
        private var instance: TradeCommonWebSocketManager? = null

        fun getInstance3(): TradeCommonWebSocketManager {
            if (instance == null) {
                synchronized(TradeCommonWebSocketManager::class.java) {
                    if (instance == null) {
                        instance = TradeCommonWebSocketManager()
                    }
                }
            }
            return instance!!
        }

        private const val MAX_RETRY_COUNT = 10

        private const val MAX_ERROR_COUNT = 10

        private const val RECONNECT_DELAY_MS = 5000

        private const val NORMAL_CLOSE_REASON = "normal close"

        private const val NORMAL_CLOSE_CODE = 1000

        private const val KEY_SEPARATOR = "-"


        /**
         * After this, listeners of old sockets see instance == null in onFailure and schedule no
         * reconnect.
         */
        fun destroy() {
            try {
                instance?.clearState()
                instance = null

            } catch (e: Exception) {
                e.printStackTrace()

            }

        }


    }

    /**
     * Closes only when the session still has its token, using the same key format as connect so
     * the right socket is found.
     */
    fun closeForBroker(brokerInfo: BrokerTradeSession) {
        if (isUnsupportedBroker(brokerInfo)) {
            return
        }
        if (brokerInfo.isDfTokenPresent()) {
            val key = "${brokerInfo.tradeNormalUserId}$KEY_SEPARATOR${brokerInfo.broker.brokerId}"
            closeSocket(key, NORMAL_CLOSE_CODE, NORMAL_CLOSE_REASON)
        }
    }


    /**
     * Does nothing if no socket is stored for the key; the socket stays in webSocketMap, and
     * onClosing/onClosed later mark its state 3.
     */
    fun closeSocket(key: String?, code: Int, reason: String?) {
        val webSocket = webSocketMap[key]
        webSocket?.close(code, reason)

    }

    fun connect(brokerInfo: BrokerTradeSession) {
        if (isUnsupportedBroker(brokerInfo)) {
            return
        }

        val url = if (TradeUtil.checkDevMode()) brokerInfo.broker.devBaseUrl else brokerInfo.broker.productBaseUrl
        if (url.isNullOrEmpty()) return
        val sourceUrl = if (url.contains("https")) {
            url.replace("https", "wss")
        } else {
            url.replace("http", "ws")
        }
        val finalUrl = if (sourceUrl.endsWith("/")) {
            "$sourceUrl$pushPath"
        } else {
            "$sourceUrl/$pushPath"
        }
        val key = "${brokerInfo.tradeNormalUserId}$KEY_SEPARATOR${brokerInfo.broker.brokerId}"
        openSocket(finalUrl, key, object : SubscribeCallback {
            override fun subscribe(webSocket: WebSocket?): String {
                // The key's digest, cut to 16 characters when longer, is the AES key used to sign
                // "STQ-user-broker-STQ".
                val subKey = StringUtils2.digest(key)?.let {
                    if (it.isNotEmpty() && it.length > 16) {
                        it.substring(0, 16)
                    } else {
                        it
                    }
                }
                val aKey = AesCipherUtil.encrypt(
                    subKey, "$signSalt$KEY_SEPARATOR${brokerInfo.tradeNormalUserId}$KEY_SEPARATOR${brokerInfo.broker.brokerId}$KEY_SEPARATOR$signSalt"
                )
                // The account, broker and signature are serialized to JSON in insertion order and
                // encrypted again with StringUtils2 before being sent as subscribeData.
                val subscribeParams = StringUtils2.encrypt(
                    TradeUtil.gson.toJson(
                        linkedMapOf<String, Any?>(
                            "brokerAccount" to brokerInfo.tradeNormalUserId, "brokerId" to brokerInfo.broker.brokerId, "sing" to aKey
                        )
                    )
                )
                webSocket?.send(
                    TradeUtil.gson.toJson(
                        mapOf("subscribeData" to subscribeParams, "requestType" to "Subscribe")
                    )
                )

                // Returning the same key keeps the listener's brokerKey equal to the key used by
                // openSocket.
                return key
            }

        })

    }

    /**
     * websocket订阅推送数据
     * @param url
     * @param key
     * @param subscribeCallback
     */
    fun openSocket(
        url: String?,
        key: String,
        subscribeCallback: SubscribeCallback?,
    ) {
        // Both a URL and a callback are required, so a reconnect for a key whose URL or callback
        // was removed stops here.
        if (url.isNullOrEmpty() || subscribeCallback == null) {
            return
        }
        val connectState = webSocketConnectMap[key]
        val socketKey = key
        // A second call for a key is ignored while its socket is opening (2) or open (1); after
        // state 3, or with no stored socket, a new socket replaces the old entry.
        if (webSocketMap[socketKey] != null && ((connectState == 1 || connectState == 2))) {
            return
        }
        webSocketConnectMap[socketKey] = 2
        webSocketUrlsMap[socketKey] = url
        webSocketTimeListenersMap[socketKey] = subscribeCallback
        val request = Request.Builder().url(ServerHost.resolve(url)).build()
        val websocket = okHttpClient.newWebSocket(request, object : TradeWebSocketListener() {
            // Mutable so that onOpen can replace it with the key returned by subscribe; the close
            // and failure handlers use whichever value it holds.
            var brokerKey: String? = key
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                brokerKey?.let {
                    // State writes are posted so that they happen on the main thread, like the
                    // handler's reads.
                    webSocketHandler.post { webSocketConnectMap[it] = 3 }
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosing(webSocket, code, reason)
                brokerKey?.let {
                    webSocketHandler.post { webSocketConnectMap[it] = 3 }
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)

                // Stops the reconnect chain once destroy has cleared the singleton.
                if (instance == null || brokerKey.isNullOrEmpty()) {
                    return
                }
                webSocketHandler.post {
                    brokerKey?.let {
                        val errorCount = (webSocketErrorSizeMap[it] ?: 0) + 1
                        webSocketErrorSizeMap[it] = errorCount
                        webSocketConnectMap[it] = 3
                        // Example: the 10th failure in a row removes the count and schedules
                        // nothing; failures 1 to 9 each queue message 1001 to reconnect 5 s later.
                        if (errorCount >= MAX_ERROR_COUNT) {
                            webSocketErrorSizeMap.remove(it)
                        } else {
                            val message: Message = webSocketHandler.obtainMessage(1001)
                            message.obj = brokerKey
                            webSocketHandler.sendMessageDelayed(message, RECONNECT_DELAY_MS.toLong())
                        }
                    }
                }
            }

            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                // The subscribe message is sent on OkHttp's listener thread before the state is
                // marked open on the main thread.
                val subKey = subscribeCallback.subscribe(webSocket)
                brokerKey = subKey
                webSocketHandler.post {
                    webSocketConnectMap[subKey] = 1
                    webSocketErrorSizeMap[subKey] = 0
                }
                // The first heartbeat goes out 5 s after opening; from then on the handler's
                // branch 1 reschedules each heartbeat.
                webSocketHandler.postDelayed({
                    val message = webSocketHandler.obtainMessage(1)
                    message.obj = "$subKey#$heartMessage"
                    webSocketHandler.sendMessage(message)
                }, 5000)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                val socketInfo = TradeUtil.gson.fromJson<TradeCommonSocketInfo>(text, TradeCommonSocketInfo::class.java)

                if (socketInfo != null) {
                    // Only TradePush responses reach the handler, tagged with the key captured
                    // when openSocket was called.
                    if (TextUtils.equals("TradePush", socketInfo.responseType)) {
                        webSocketHandler.obtainMessage(2, Pair(key, text)).sendToTarget()
                    }

                }

            }
        })
        webSocketMap[socketKey] = websocket
    }

    /**
     * Only brokers 10 and 20 use the trade push socket.
     */
    fun isUnsupportedBroker(brokerInfo: BrokerTradeSession): Boolean {
        // Example: brokerId 10 or 20 gives false, and any other id gives true.
        return brokerInfo.broker.brokerId != 10 && brokerInfo.broker.brokerId != 20
    }

    /**
     * Returns false when no socket exists for the key, and otherwise returns WebSocket.send's
     * result, which is false once the socket is closing or closed.
     */
    fun sendMessage2(message: String?, key: String?): Boolean {
        val webSocket = webSocketMap[key]
        return webSocket?.send(message) ?: false

    }

    class MyWebSocketHandler(looper: Looper) : Handler(looper) {

        /**
         * Example: "u1-10" looks up the session for broker 10 and returns true only if its
         * tradeNormalUserId is "u1" and it still has its token. Missing separator, a non-numeric
         * broker id or a lookup exception gives false.
         */
        private fun isAccountLoggedIn(key: String?): Boolean {
            if (key.isNullOrEmpty()) {
                return false
            }
            return if (key.contains(KEY_SEPARATOR)) {
                val split = key.split(KEY_SEPARATOR)
                if (split.isNullOrEmpty() || split.size < 2) {
                    return false
                }
                try {
                    val accountId = split[0]
                    val brokerId = split[1].toInt()
                    val brokerTradeSession = TradeBrokerManager.getInstance().getBrokerSession(brokerId)
                    brokerTradeSession.tradeNormalUserId == accountId && brokerTradeSession.isDfTokenPresent()
                } catch (e: Exception) {
                    false
                }
            } else false
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Heartbeat: obj is "key#heartbeat JSON". It is sent only while a socket is stored
                // for the key.
                1 -> {
                    (msg.obj as String).let {
                        val keyPair = it.split("#")
                        val key = keyPair[0]
                        val socketMessage = keyPair[1]
                        val manager = getInstance3()
                        val webSocket = manager.webSocketMap[key]
                        if (webSocket != null) {
                            val sent = webSocket.send(socketMessage)
                            Logger.log("websocket", "  key = $key   heart message send ")
                            // While the account is logged in and the send worked, the next
                            // heartbeat is queued 5 s later.
                            if (isAccountLoggedIn(key) && sent) {
                                removeMessages(1, "$key#$socketMessage")
                                postDelayed({
                                    val message = obtainMessage(1)
                                    message.obj = "$key#$socketMessage"
                                    sendMessage(message)
                                }, 5000)
                            } else {
                                //账号已退出 或 发送失败断开当前连接
                                Logger.log("websocket", "  key = $key${if (sent) "账号登出，断开websocket" else "websocket已断开"}")
                                // Otherwise the socket is closed with code 3000 and a reason that
                                // depends on whether the send worked, and the key's socket, state
                                // and error count are dropped.
                                webSocket.close(
                                    3000, if (sent)
                                        "账号登出，断开websocket" else "websocket已断开"
                                )
                                manager.webSocketMap.remove(key)
                                // The URL and callback are kept while the account is still logged
                                // in, so openSocket can be called again for that key with the same
                                // arguments.
                                if (!isAccountLoggedIn(key)) {
                                    manager.webSocketUrlsMap.remove(key)
                                    manager.webSocketTimeListenersMap.remove(key)
                                }
                                manager.webSocketConnectMap.remove(key)
                                manager.webSocketErrorSizeMap.remove(key)
                            }
                        }
                    }
                }

                2 -> {
                    handlePushMessage(msg)
                }

                // Delayed reconnect queued by onFailure; it is skipped if the account has logged
                // out since.
                1001 -> {
                    val key = msg.obj as String
                    if (isAccountLoggedIn(key)) {
                        val manager = getInstance3()
                        manager.openSocket(
                            manager.webSocketUrlsMap[key], key, manager.webSocketTimeListenersMap[key]
                        )
                    }
                }
            }
        }

        private fun handlePushMessage(msg: Message) {
            // obj is the Pair(key, raw JSON) from onMessage; the text is parsed again here because
            // only the raw string was passed along.
            val keyObj = msg.obj as? Pair<*, *>
            keyObj?.let { (key, value) ->
                val socketInfo = TradeUtil.gson.fromJson<TradeCommonSocketInfo>(value as String, TradeCommonSocketInfo::class.java)
                // Pushes that arrive while the app is in the background are dropped and not shown
                // later.
                if (ActivityStackManager.isInForeground()) {
                    showSnackbar(socketInfo)
                }
            }
        }

        private fun showSnackbar(bean: TradeCommonSocketInfo) {
            // Uses the root view of the top activity's content view as the snackbar parent.
            ActivityStackManager.getTopActivity()?.let { activity ->
                val findViewById = activity.findViewById<View>(android.R.id.content)
                val rootView = findViewById.rootView
                val viewGroup = rootView as ViewGroup
                val baseActivity = activity as? BaseActivity
                baseActivity?.let {
                    // For that business type the page is refreshed too, unless
                    // TradeUtil.isRepeatedClickWithin returns true for this view group within 1300
                    // ms.
                    if (it.getBusinessType() == "tag_1") {
                        if (!TradeUtil.isRepeatedClickWithin(viewGroup, 1300)) {
                            it.refreshPage()
                        }
                    }
                }
                val make = TSnackbar.make(
                    viewGroup,
                    bean.title,
                    bean.message,
                    TSnackbar.LENGTH_LONG
                )
                make.show()
            }
        }
    }


}

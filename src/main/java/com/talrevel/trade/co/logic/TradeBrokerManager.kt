/*
 * Keeps the list of broker configurations and hands out API sessions for each broker built from
 * them. loadBrokerList fills brokers from a local database, or from two built-in entries when the
 * read fails. It then replaces the list with the server's list, fills in missing base URLs, saves
 * it and calls syncTradeModules to connect websockets. getBrokerSession creates one
 * BrokerTradeSession per requested id on first use and caches it in brokerApis. The get*Api
 * methods pick the test or production client from that session on every call, according to
 * TradeUtil.checkDevMode.
 */
package com.talrevel.trade.co.logic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.SparseArray
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.co.entity.TradeBrokerInfo
import com.talrevel.trade.common.net.TradeCommonAPI
import com.talrevel.trade.common.net.TradeDataManager
import com.talrevel.trade.common.net.TradeRetrofitUrlManager
import com.talrevel.trade.co.web.ui.TradeX5WebViewActivity
import com.talrevel.trade.db.DbException
import com.talrevel.trade.db.TradeDatabase
import com.talrevel.trade.db.TradeDatabaseFactory
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.net.TradeDfAPI
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.net.TradeNormalAPI
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.getDefaultBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.net.TradeBrokerRobotAPI
import com.talrevel.trade.t0.net.TradeRobotAPI
import com.talrevel.trade.t1.net.TradeT1API
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.websocket.TradeCommonWebSocketManager

class TradeBrokerManager {

    /**
     * Separate from TradeUtil.checkDevMode(): it only controls whether loadBrokerList rewrites
     * devBaseUrl, and nothing in this class sets it to true.
     */
    private var devMode: Boolean = false

    /**
     * Live list used by every lookup; loadBrokerList clears and refills it, so readers see
     * whatever it holds at that moment.
     */
    private val brokers: ArrayList<TradeBrokerInfo> = arrayListOf()

    /**
     * Keyed by the id that was requested, not by the id of the broker found; entries are added
     * here but never removed in this class.
     */
    private val brokerApis: SparseArray<BrokerTradeSession> by lazy {
        SparseArray<BrokerTradeSession>()
    }

    private val commonAPI: TradeCommonAPI by lazy {
        // Runs once, on first access, before the Retrofit client is built.
        TradeUtil.updateServerUrls()
        val retrofit = TradeDataManager.createRetrofit("https://api.example/", TradeRetrofitUrlManager.getInstance().interceptor)
        retrofit.create(TradeCommonAPI::class.java)
    }

    private val tradeRobotApiImpl: TradeRobotAPI by lazy {
        // The callback adds the auth, app-id and SDK headers from TradeDataManager to requests
        // made through this client.
        val retrofit = TradeDataManager.createRetrofitWithCallback("https://brokerapi.example/") { request ->

            request.addHeader("X-QUANT-AUTH", TradeDataManager.getAuthHash())
                    .addHeader("X-QUANT-APPID", TradeDataManager.getVersionCode().toString())
                    .addHeader("SDKVersion", TradeDataManager.getSdkVersion())

        }
        retrofit.create(TradeRobotAPI::class.java)
    }

    private val tradeRobotApiTestImpl: TradeRobotAPI by lazy {
        // Same headers as the production client; only the base URL differs.
        val retrofit = TradeDataManager.createRetrofitWithCallback("http://testbrokerapi.example/") { request ->

            request.addHeader("X-QUANT-AUTH", TradeDataManager.getAuthHash())
                    .addHeader("X-QUANT-APPID", TradeDataManager.getVersionCode().toString())
                    .addHeader("SDKVersion", TradeDataManager.getSdkVersion())

        }
        retrofit.create(TradeRobotAPI::class.java)
    }

    companion object {
        private var instance: TradeBrokerManager? = null
        private fun createInstance() = this.instance ?: run {
            assignInstance(TradeBrokerManager())
            this.instance
        }

        private fun assignInstance(manager: TradeBrokerManager) {
            this.instance = manager
        }

        @Synchronized
        @JvmStatic
        fun getInstance(): TradeBrokerManager {
            return createInstance()!!
        }
    }

    /**
     * Only brokers whose cached session holds a valid normal-trade token get a websocket
     * connection. Sessions missing from the cache are created as a side effect.
     */
    private fun syncTradeModules() {

        for (brokerInfo in brokers) {
            val brokerId = brokerInfo.brokerId
            val brokerSession = getBrokerSession(brokerId)
            if (TradeUtil.isTokenValid(brokerSession.tradeNormalUserToken)) {
                TradeCommonWebSocketManager.getInstance3().connect(brokerSession)
            }
        }
    }

    fun getRobotApi(): TradeRobotAPI {
        // Checked on every call, so a dev-mode change takes effect without rebuilding either lazy
        // client.
        return if (TradeUtil.checkDevMode()) {
            tradeRobotApiTestImpl
        } else {
            tradeRobotApiImpl
        }
    }

    fun openAccountPage(brokerId: Int, context: Context?) {
        val brokerInfo = getBrokerSession(brokerId).broker
        // Type 2 hands khUrl to an external app through ACTION_VIEW; any other value opens it in
        // the in-app web activity after initWebCore. With a null context the ACTION_VIEW branch
        // starts nothing.
        if (brokerInfo.dedirectType == 2) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(brokerInfo.khUrl))
            context?.startActivity(intent)
        } else {
            TradeUtil.initWebCore()
            TradeX5WebViewActivity.startActivity(context, brokerInfo.khUrl)
        }
    }

    fun getBrokerRobotApi(brokerId: Int): TradeBrokerRobotAPI {
        return if (TradeUtil.checkDevMode()) {
            getBrokerSession(brokerId).tradeT0TestApi
        } else {
            getBrokerSession(brokerId).tradeT0Api
        }
    }

    fun getT1Api(brokerId: Int): TradeT1API {
        return if (TradeUtil.checkDevMode()) {
            getBrokerSession(brokerId).tradeT1TestApi
        } else {
            getBrokerSession(brokerId).tradeT1Api
        }
    }

    fun hasBroker(brokerId: Int?, toastError: Boolean = true): Boolean {

        // Same check without an extra filter, so a matching id alone is enough.
        return hasBrokerMatching(brokerId, toastError, null)
    }

    fun hasBrokerMatching(
            brokerId: Int?,
            toastError: Boolean = true,
            extra: ((TradeBrokerInfo) -> Boolean)? = null): Boolean {

        // Ids that are null, zero or negative are rejected before the list is scanned.
        if (brokerId == null || brokerId <= 0) {
            if (toastError) {
                ToastUtils2.showClearToast("暂无该券商数据")
            }
            return false
        }

        var hasBroker = false
        for (brokerInfo in brokers) {
            val sameBroker = brokerId == brokerInfo.brokerId

            // The extra predicate runs only for entries with the same id. For example, id 14
            // present but extra returning false yields false and the toast.
            val enabled = sameBroker && (extra == null || extra.invoke(brokerInfo))
            if (enabled) {
                hasBroker = true
                break
            }
        }

        if (!hasBroker && toastError) {

            ToastUtils2.showClearToast("暂无该券商数据")
        }

        return hasBroker
    }

    fun getCommonApi(): TradeCommonAPI {

        return commonAPI
    }

    fun getDfApi(brokerId: Int): TradeDfAPI {
        return if (TradeUtil.checkDevMode()) {
            getBrokerSession(brokerId).tradeDfTestApi
        } else {
            getBrokerSession(brokerId).tradeDfApi
        }
    }

    fun getBrokerSession(brokerId: Int): BrokerTradeSession {

        // Cache hit returns at once, even if brokers has since been replaced, so a session keeps
        // the TradeBrokerInfo it was built with.
        var brokerApi: BrokerTradeSession? = brokerApis[brokerId]

        if (brokerApi != null) {
            return brokerApi
        }

        var broker: TradeBrokerInfo? = brokers.find {
            brokerId == it.brokerId
        }
        // If the id is unknown, the session for the default broker is created and cached under the
        // unknown id. Later calls with that id keep returning it.
        if (broker == null) {
            broker = brokers.find {
                it.brokerId == getDefaultBrokerId()
            }
        }

        if (broker != null) {

            brokerApi = BrokerTradeSession(broker)
            brokerApis.put(brokerId, brokerApi)
            return brokerApi
        } else {

            // Reached when neither the id nor the default id is in brokers, for example before
            // loadBrokerList has filled the list.
            throw Exception("Find Broker Info By Id Not Fund $brokerId")
        }
    }

    fun getBrokerSessionFor(context: Context): BrokerTradeSession {

        // Any context that is not a BaseActivity falls back to broker id 10.
        return getBrokerSession(
                (context as? BaseActivity)?.getBrokerId() ?: 10)
    }

    /**
     * Returns the live list itself, not a copy.
     */
    fun getBrokerList(): List<TradeBrokerInfo> = brokers

    @SuppressLint("CheckResult")
    fun loadBrokerList() {

        // Schema version 3; an upgrade drops the TradeBrokerInfo table rather than migrating it.
        // Write-ahead logging is enabled on open.
        val dbHelper = TradeDatabaseFactory.getDb(
                TradeDatabase.Builder()
                    .setDbName("TradeBrokers.db")
                    .setDbVersion(3)
                    .setDbOpenListener { db ->
                        db.database.enableWriteAheadLogging()
                    }
                    .setDbUpgradeListener { db, _, _ ->

                        db.dropTable(TradeBrokerInfo::class.java)

                    }

        )

        var cachedBrokers: List<TradeBrokerInfo>? = null

        try {
            // A failed read leaves cachedBrokers null; an empty table yields an empty list, which
            // skips the built-in fallback.
            cachedBrokers = dbHelper.findAll(TradeBrokerInfo::class.java)
        } catch (e: DbException) {
        }

        val localBrokers: List<TradeBrokerInfo> = cachedBrokers ?: listOf(
                TradeBrokerInfo(
                        10, "示例经纪甲", "https://broker-a.example/",
                        "https://dev-broker.example/",
                        "https://trade.broker-a.example/zt/zt_index_h5.html?source=app",
                        "https://trade.broker-a.example/zt/zt_index_h5.html?source=app",
                        "https://trade.broker-a.example/zt/zt_index_h5.html?source=app",
                        "https://account.broker-a.example/?qdid=xt&register=true&reg_channel=APP",
                        "https://trade.broker-a.example/zt/zt_index_h5.html?source=app",
                        "https://openaccount.example/logo/broker_a.png",
                        "https://cdn.example/icon_logo_broker_a.png?OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=1718987916&Signature=YOUR_SIGNATURE",
                        true, true, true, true, 1, false),
                TradeBrokerInfo(
                        14, "示例经纪乙", "https://broker-b.example",
                        "https://broker-b.example",
                        "https://trade.broker-b.example:23203/osoa_h5/views/index",
                        "https://trade.broker-b.example:23203/osoa_h5/views/index",
                        "https://trade.broker-b.example:23203/osoa_h5/views/index",
                        "https://account.broker-b.example:22203/m/index.html?sign_channel=app",
                        "https://trade.broker-b.example:23203/osoa_h5/views/index",
                        "https://openaccount.example/logo/broker_b.png",
                        "https://openaccount.example/logo/broker_b.png",
                        true, false, false, false, 1, false)
        )
        // Filled synchronously, so callers can look up brokers before the network reply arrives.
        brokers.addAll(localBrokers)

        if (devMode) {
            brokers.forEach {
                it.devBaseUrl = it.devBaseUrl.replace("test", "dev")
            }
        }

        // The request's result is not kept, so it cannot be cancelled here; callbacks run on
        // whatever scheduler getSdkBrokerList uses.
        getCommonApi()
                .getSdkBrokerList(TradeDataManager.getVersionCode().toString(), TradeDataManager.getSdkVersion())
                .subscribe({

                    // Clears before deciding what to add, so the list is briefly empty until one
                    // of the branches refills it.
                    brokers.clear()

                    if (!it.data.isNullOrEmpty()) {

                        val remoteBrokers = it.data

                        if (localBrokers.isNotEmpty()) {
                            // 远端缺少的地址用本地配置补齐

                            remoteBrokers?.forEach { brokerInfo ->

                                if (brokerInfo.productBaseUrl.isNullOrEmpty()) {

                                    // Fills the gap from the local entry with the same id; if none
                                    // exists, the URL stays null.
                                    brokerInfo.productBaseUrl = localBrokers.find { tempBroker ->
                                        brokerInfo.brokerId == tempBroker.brokerId
                                    }?.productBaseUrl
                                }

                                if (brokerInfo.devBaseUrl.isNullOrEmpty()) {

                                    brokerInfo.devBaseUrl = localBrokers.find { tempBroker ->
                                        brokerInfo.brokerId == tempBroker.brokerId
                                    }?.devBaseUrl
                                }

                                if (devMode) {
                                    brokerInfo.devBaseUrl = brokerInfo.devBaseUrl.replace("test", "dev")
                                }
                            }
                        } else {

                            // With no local brokers, only broker 10 is given built-in URLs; other
                            // remote entries keep any empty fields.
                            remoteBrokers?.firstOrNull { brokerInfo ->

                                brokerInfo.brokerId == 10
                            }?.let { brokerInfo ->

                                if (brokerInfo.productBaseUrl.isNullOrEmpty()) {
                                    brokerInfo.productBaseUrl = "https://broker-a.example/"
                                }
                                if (brokerInfo.devBaseUrl.isNullOrEmpty()) {
                                    brokerInfo.devBaseUrl = "https://dev-broker.example/"
                                }
                            }
                        }

                        try {
                            // A save failure is only logged; the remote list is still used for
                            // this session.
                            dbHelper.saveOrUpdate(remoteBrokers)
                        } catch (e: DbException) {

                            e.printStackTrace()
                        }
                        // The non-empty check above makes remoteBrokers non-null here.
                        brokers.addAll(remoteBrokers!!)
                    } else if (localBrokers.isNotEmpty()) {

                        // An empty server reply restores the local list instead of leaving brokers
                        // empty.
                        brokers.addAll(localBrokers)
                    }
                    syncTradeModules()
                }) {

                    it.printStackTrace()
                    // On a network error brokers still holds the local list from above, so
                    // websocket connections use that.
                    syncTradeModules()
                }
    }

    fun resetDfManagers() {

        if (brokers.isEmpty()) {
            return
        }

        for (brokerInfo in brokers) {
            // Creates and caches a session for any broker not yet cached before logging it out.
            TradeDfManager.logout(getBrokerSession(brokerInfo.brokerId))
        }
    }

    fun resetNormalManagers() {

        if (brokers.isEmpty()) {
            return
        }

        for (brokerInfo in brokers) {
            TradeNormalManager.logout(getBrokerSession(brokerInfo.brokerId))
        }
    }

    fun resetRobotManagers() {

        if (brokers.isEmpty()) {
            return
        }

        for (brokerInfo in brokers) {

            // Resets login state per broker, again creating missing sessions through
            // getBrokerSession.
            TradeRobotManager.resetLoginState(getBrokerSession(brokerInfo.brokerId))
        }
    }

    fun getNormalApi(brokerId: Int): TradeNormalAPI {
        return if (TradeUtil.checkDevMode()) {
            getBrokerSession(brokerId).tradeNormalTestApi
        } else {
            getBrokerSession(brokerId).tradeNormalApi
        }
    }

    fun isBrokerEnabled(brokerId: Int): Boolean {
        return true
    }
}

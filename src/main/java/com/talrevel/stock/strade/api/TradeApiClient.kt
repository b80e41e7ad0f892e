/*
 * Holds one process-wide client that exposes three Retrofit service interfaces. Each service has
 * its own base host, but all three share a single OkHttp client and the Gson converter factory.
 * onInit first builds the OkHttp client with a host-rewriting interceptor, then builds each
 * service from the same Retrofit builder. The service properties are lateinit, so reading them
 * before onInit has run throws UninitializedPropertyAccessException.
 */
package com.talrevel.stock.strade.api

import com.talrevel.stock.network.ServerHost
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.base.c.ApiClient
import com.talrevel.stock.strade.http.api.NiuApi
import com.talrevel.stock.strade.http.api.ShqApi
import com.talrevel.stock.strade.http.api.SwwApi

class TradeApiClient : ApiClient(SimTradeManager.logEnabled) {
    companion object {
        private const val SWW_HOST = "https://swww.stocktrade.example/"
        private const val NIU_API_HOST = "https://api.stocktrade.example/"
        private const val SHQ_HOST = "https://shq.stocktrade.example/"

        @JvmStatic
        fun getInstance2(): TradeApiClient {
            return Holder2.instance
        }

        /**
         * Returns the same instance as getInstance2, since both read Holder2.instance.
         */
        @JvmStatic
        fun getInstance(): TradeApiClient {
            return Holder2.instance
        }
    }

    @get:JvmName("swwApiValue")
    lateinit var swwApi: SwwApi
        private set
    @get:JvmName("niuApiValue")
    lateinit var niuApi: NiuApi
        private set
    @get:JvmName("shqApiValue")
    lateinit var shqApi: ShqApi
        private set

    override fun onInit() {
        //设置OkHttpClient
        client = createClientBuilder().addInterceptor(ServerHost.REWRITE).build()
        //设置Retrofit
        val builder =
            createRetrofitBuilder().addConverterFactory(GsonConverterFactory2.create(gson))
                .client(client!!)
        // Each baseUrl call replaces the builder's URL, so every build() gets its own host while
        // keeping the client and converter set above.
        swwApi = builder.baseUrl(SWW_HOST).build().create(SwwApi::class.java)
        niuApi = builder.baseUrl(NIU_API_HOST).build().create(NiuApi::class.java)
        shqApi = builder.baseUrl(SHQ_HOST).build().create(ShqApi::class.java)
    }

    /**
     * Returns the map held by the sim-trade interface, looked up again on each call rather than
     * cached.
     */
    override fun getQueryParams2(): MutableMap<String, String> = SimTradeManager.getSimTradeInterface().queryParams

    fun getSwwApi(): SwwApi {
        return swwApi
    }

    fun getNiuApi(): NiuApi {
        return niuApi
    }

    fun getShqApi(): ShqApi {
        return shqApi
    }

    /**
     * The JVM creates the instance when Holder2 is first loaded, which happens on the first
     * getInstance or getInstance2 call, and class initialization makes that happen only once.
     */
    private object Holder2 {
        val instance = TradeApiClient()
    }
}

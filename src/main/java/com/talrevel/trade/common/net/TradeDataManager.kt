package com.talrevel.trade.common.net

import okhttp3.Interceptor
import okhttp3.Request
import retrofit2.Retrofit

/**
 * Builds the Retrofit clients of the broker-independent trade services and gives the values their
 * request headers carry. Base URLs pass through
 * TradeSdkInfo, which applies the app's one server setting.
 */
object TradeDataManager {

    @JvmStatic
    fun createRetrofit(url: String, networkInterceptor: Interceptor? = null): Retrofit =
            TradeSdkInfo.createRetrofit(url, networkInterceptor)

    @JvmStatic
    fun createRetrofitWithCallback(url: String, callBack: ((Request.Builder) -> Request.Builder)? = null): Retrofit =
            TradeSdkInfo.createRetrofitWithCallback(url, callBack)

    @JvmStatic
    fun getAuthHash(): String = TradeSdkInfo.authHash

    @JvmStatic
    fun getVersionCode(): Int = TradeSdkInfo.versionCode

    /** The SDK version sent to the servers is the app's version name. */
    @JvmStatic
    fun getSdkVersion(): String = TradeSdkInfo.versionName
}

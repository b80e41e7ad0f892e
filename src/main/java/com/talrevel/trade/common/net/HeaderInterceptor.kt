/*
 * Rebuilds each outgoing request with an appType header (only when appPackage is non-null) and an
 * appVersion header. It then lets an optional callback edit the builder before proceeding.
 */
package com.talrevel.trade.common.net

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 网络请求默认添加的头文件
 */
class HeaderInterceptor(private val callBack: ((Request.Builder) -> Request.Builder)? = null) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        TradeSdkInfo.appPackage?.let {
            requestBuilder.addHeader("appType", it)
        }
        TradeSdkInfo.versionName.let {
            requestBuilder.addHeader("appVersion", it)
        }
        // The callback's return value is ignored; only edits made to the passed builder take
        // effect.
        callBack?.invoke(requestBuilder)
        return chain.proceed(requestBuilder.build())
    }

}

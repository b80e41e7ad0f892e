/*
 * Builds preconfigured OkHttp and Retrofit builders. createClientBuilder returns an OkHttp builder
 * with logging, fixed timeouts, SSL settings from SslHelper, no retries and no redirects. It also
 * adds an interceptor that, for every request, asks the open getters for headers, query parameters
 * and form fields and merges them into the outgoing request. Subclasses supply those values by
 * overriding the getters and onInit. getInstance keeps one shared instance with debug off.
 */
package com.talrevel.stock.strade.base.c

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.talrevel.stock.strade.base.http.stringnull.NullStringToEmptyAdapterFactory
import com.talrevel.stock.strade.base.network.SslHelper

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import okio.Buffer

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * @see ApiClient.onInit
 * @see ApiClient.getExtraHeaderNames
 */
open class ApiClient(private val debug: Boolean) {

    // Fields
    protected var gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .serializeNulls()
        .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
        .create()

    protected var client: OkHttpClient? = null

    open fun onInit() {}

    /**
     * onInit runs from this initializer while the object is still being constructed, before any
     * subclass property initializers have run.
     */
    init {
        init()
    }

    // 初始化
    private fun init() {
        onInit()
    }

    /**
     * A getter that returns null or an empty collection leaves that part of the request unchanged.
     * The interceptor calls all four getters again for each request, so overrides may return
     * values that change between calls.
     */
    open fun getExtraHeaderNames(): List<String>? {
        return null
    }
    open fun getHeaderMap(): Map<String, String>? {
        return null
    }

    open fun getFormParams(): Map<String, String>? {
        return null
    }

    open fun getQueryParams2(): Map<String, String>? {
        return null
    }


    protected fun createClientBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()

        val logging = HttpLoggingInterceptor()
        // Level BODY logs headers and bodies only when debug is true. This interceptor is added
        // before the custom one, so it logs the request as the caller built it, before the extra
        // headers and parameters are merged in.
        logging.level = if (debug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(logging)
        // All three timeouts use timeoutSeconds, so each one is 10 seconds.
        builder.readTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
        builder.connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)

        // SSL 配置
        val sslParams = SslHelper.createSslParams(null)
        val sslSocketFactory = sslParams.sSLSocketFactory
        val trustManager = sslParams.trustManager
        // The socket factory is set only when SslHelper returns both parts; otherwise OkHttp's
        // default SSL setup stays in place.
        if (sslSocketFactory != null && trustManager != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager)
        }
        builder.hostnameVerifier(SslHelper.hostnameVerifier)
        // 重试
        builder.retryOnConnectionFailure(false)
        // 重定向
        builder.followRedirects(false).followSslRedirects(false)
        //设置自定义属性
        builder.addInterceptor(object : Interceptor {

            // QueryParams
            private var queryParams: Map<String, String>? = null
            // RequestBody Post Form
            private var formParams: Map<String, String>? = null
            // Header
            private var headerMap: Map<String, String>? = null

            //非链式请求的header 内容
            private var extraHeaderNames: List<String>? = null

            private var headers: Headers? = null

            private var requestUrl: HttpUrl? = null


            // Serializes a body to its UTF-8 text. For example, a form body holding a=1 and b=2
            // gives a=1&b=2, and a null body gives the empty string.
            private fun bodyToString(request: RequestBody?): String {
                try {
                    val buffer = Buffer()
                    if (request == null) return ""
                    request.writeTo(buffer)
                    return buffer.readUtf8()
                } catch (e: IOException) {
                    e.printStackTrace()
                    return "did not work"
                }

            }

            // Only a POST whose body declares the x-www-form-urlencoded subtype qualifies. A
            // missing body or content type counts as not a form post.
            private fun isFormPost(request: Request?): Boolean {
                if (request == null) {
                    return false
                }
                if (!TextUtils.equals(request.method(), "POST")) {
                    return false
                }
                val requestBody = request.body() ?: return false
                val mediaType = requestBody.contentType() ?: return false

                return TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded")
            }

            // Appends every pair to the existing query string and sets the resulting URL on
            // requestBuilder; with an empty map the URL is left as it was. In both cases the
            // request is built from requestBuilder, which already carries the merged headers.
            private fun applyQueryParams(httpUrlBuilder: HttpUrl.Builder,
                                         requestBuilder: Request.Builder, paramsMap: Map<String, String>): Request {
                var request: Request
                if (!paramsMap.isEmpty()) {
                    for ((key, value) in paramsMap) {
                        httpUrlBuilder.addQueryParameter(key, value)
                    }
                    request = requestBuilder.url(httpUrlBuilder.build()).build()
                } else {
                    request = requestBuilder.build()
                }
                return request
            }

            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val queryParams = getQueryParams2()
                val formParams = getFormParams()
                val headerMap = getHeaderMap()
                val extraHeaderNames = getExtraHeaderNames()

                var request = chain.request()
                val modifiedRequestBuilder = request.newBuilder()
                var headers: Headers? = request.headers().newBuilder().build()
                // HeaderMap
                if (!headerMap.isNullOrEmpty()) {
                    headers = Headers.of(headerMap!!)
                }
                // 追加额外的 header 行
                if (!extraHeaderNames.isNullOrEmpty()) {
                    // Each entry goes to Headers.Builder.add(String), which takes a whole "name:
                    // value" line, so every entry must include its value.
                    for (name in extraHeaderNames!!) {
                        headers = headers!!.newBuilder().add(name).build()
                    }
                }
                modifiedRequestBuilder.headers(headers!!.newBuilder().build())

                // QueryParams
                if (!queryParams.isNullOrEmpty()) {
                    val requestUrl: HttpUrl? = request.url()
                    if (requestUrl != null) {
                        // The URL is also set on modifiedRequestBuilder, so the final request
                        // built below keeps these query parameters.
                        request = applyQueryParams(requestUrl!!.newBuilder(), modifiedRequestBuilder, queryParams!!)
                    }
                }

                // Form Params
                if (!formParams.isNullOrEmpty() && isFormPost(request)) {
                    val formBodyBuilder = FormBody.Builder()
                    for ((key, value) in formParams!!) {
                        formBodyBuilder.add(key, value)
                    }
                    val formBody = formBodyBuilder.build()
                    // The new body is the old encoded body, then an ampersand if the old body was
                    // non-empty, then the encoded extra fields. For example, old a=1 plus extra
                    // token=x gives a=1&token=x.
                    var oldParams = bodyToString(request.body())
                    oldParams += if (oldParams.isNotEmpty()) "&" else ""

                    val newParams = oldParams + bodyToString(formBody)
                    modifiedRequestBuilder.post(RequestBody
                        .create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), newParams))
                }
                val response = chain.proceed(modifiedRequestBuilder.build())
                return response
            }
        })
        return builder
    }

    protected fun createRetrofitBuilder(): Retrofit.Builder {
        val builder = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
        return builder
    }

    companion object {
        private const val timeoutSeconds = 10
        @Volatile
        private var instance: ApiClient? = null

        /**
         * Double-checked locking: the volatile field makes an instance published by one thread
         * visible to the others, and the second null check inside the lock stops two threads from
         * both creating one.
         */
        @JvmStatic
        fun getInstance(): ApiClient {
            // double-checked locking
            if (instance == null) {
                synchronized(ApiClient::class.java) {
                    if (instance == null) {
                        instance = ApiClient(false)
                    }
                }
            }
            return instance!!
        }
    }

}

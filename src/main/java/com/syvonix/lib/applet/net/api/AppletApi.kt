package com.syvonix.lib.applet.net.api

import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.EncryptInfo
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.sdk.model.ParsedAppletInfo
import com.syvonix.lib.applet.sdk.model.SearchAppletResponse
import com.syvonix.lib.applet.support.HttpClientUtils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.IOException
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Header naming the store a request is for (its FinStoreConfig as JSON). The request is sent to
 * that store's apiServer + apiPrefix + the path below; the header itself is not sent.
 */
const val HEADER_STORE_CONFIG = "fin-store-config"

/** The store's applet runtime API. */
interface AppletApi {

    @GET("runtime/framework")
    fun getFramework(
        @Header(HEADER_STORE_CONFIG) storeConfig: String,
        @Query("appId") appId: String,
        @Query("appVersion") appVersion: String,
        @Query("sdkVersion") sdkVersion: String
    ): Call<ApiResponse<FrameworkInfo>>

    @GET("runtime/applet/info")
    fun getAppletInfo(
        @Header(HEADER_STORE_CONFIG) storeConfig: String,
        @Query("appId") appId: String?,
        @Query("codeId") codeId: String?,
        @Query("appType") appType: String,
        @Query("sequence") sequence: Int?
    ): Call<ApiResponse<FinApplet>>

    @GET("runtime/qrcode/parse")
    fun parseQrCode(
        @Header(HEADER_STORE_CONFIG) storeConfig: String,
        @Query("qrcode") qrCode: String
    ): Call<ApiResponse<ParsedAppletInfo>>

    @GET("runtime/applet/search")
    fun searchApplets(
        @Header(HEADER_STORE_CONFIG) storeConfig: String,
        @Query("text") text: String
    ): Call<ApiResponse<SearchAppletResponse>>
}

/** The store API whose answers come encrypted, matched to the request by its uuid. */
interface EncryptAppletApi {

    @GET("runtime/framework/encrypt")
    fun getFrameworkEncrypt(
        @Header(HEADER_STORE_CONFIG) storeConfig: String,
        @Query("appId") appId: String,
        @Query("appVersion") appVersion: String,
        @Query("sdkVersion") sdkVersion: String,
        @Query("uuid") uuid: String
    ): Call<ApiResponse<EncryptInfo<FrameworkInfo>>>
}

/** Sends each request to the store named by its HEADER_STORE_CONFIG header, with the store's signed headers. */
private val storeInterceptor = Interceptor { chain ->
    val request = chain.request()
    val config = request.header(HEADER_STORE_CONFIG)?.let {
        try {
            gSon.fromJson(it, FinStoreConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }
    if (config == null || config.apiServer.isBlank()) {
        throw IOException("No store for ${request.url().encodedPath()}")
    }
    val base = HttpUrl.parse(config.apiServer.trimEnd('/') + "/" + config.apiPrefix.trim('/') + "/")
        ?: throw IOException("Invalid apiServer ${config.apiServer}")
    val path = request.url().encodedPath().removePrefix("/")
    val url = base.newBuilder(path)?.encodedQuery(request.url().encodedQuery())?.build()
        ?: throw IOException("Invalid path $path")
    val builder = request.newBuilder().removeHeader(HEADER_STORE_CONFIG).url(url)
    HttpClientUtils.configure(builder, config.sdkKey, config.fingerprint, config.cryptType)
    chain.proceed(builder.build())
}

private val retrofit: Retrofit by lazy {
    // The base URL is only a placeholder: storeInterceptor replaces scheme, host and prefix.
    val client = HttpClientUtils.configure(OkHttpClient.Builder().addInterceptor(storeInterceptor)).build()
    Retrofit.Builder()
        .baseUrl("https://store.invalid/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gSon))
        .build()
}

private val appletApiInstance: AppletApi by lazy { retrofit.create(AppletApi::class.java) }

private val encryptAppletApiInstance: EncryptAppletApi by lazy { retrofit.create(EncryptAppletApi::class.java) }

fun getAppletApi(): AppletApi = appletApiInstance

fun getEncryptAppletApi(): EncryptAppletApi = encryptAppletApiInstance

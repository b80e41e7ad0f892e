package com.syvonix.lib.applet.support

import com.syvonix.lib.applet.security.SignUtils
import com.talrevel.stock.network.ServerHost
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.UUID

/**
 * Shared OkHttp setup of the applet host: every request is pointed at the configured server (the
 * stock.server setting, see ServerHost) and requests to an applet store carry the store's SDK key
 * and a signed timestamp.
 */
object HttpClientUtils {

    /** Rewrites each request URL through ServerHost, so stock.server redirects all traffic. */
    val serverHostInterceptor = Interceptor { chain ->
        val request = chain.request()
        val url = request.url().toString()
        val resolved = ServerHost.resolve(url)
        chain.proceed(if (resolved == url) request else request.newBuilder().url(resolved).build())
    }

    private val sharedClient = SharedClient()

    @JvmStatic
    fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder.addInterceptor(serverHostInterceptor)
    }

    @JvmStatic
    fun applyDefaults(builder: OkHttpClient.Builder): OkHttpClient.Builder = configure(builder)

    /** TLS is left to the platform's default trust store. */
    @JvmStatic
    fun applyTls(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder

    /** In debug mode the client keeps the platform defaults as well; nothing is relaxed. */
    @JvmStatic
    fun applyDebug(builder: OkHttpClient.Builder, isDebugMode: Boolean): OkHttpClient.Builder = builder

    /**
     * Adds the store's SDK key, fingerprint and sign type, with a timestamp and uuid signed with
     * the SDK key (the secret never leaves the device).
     */
    @JvmStatic
    fun configure(builder: Request.Builder, sdkKey: String, fingerprint: String, cryptType: String): Request.Builder {
        val timestamp = System.currentTimeMillis().toString()
        val uuid = UUID.randomUUID().toString()
        return builder
            .header("sdk-key", sdkKey)
            .header("sdk-fingerprint", fingerprint)
            .header("sign-type", cryptType)
            .header("timestamp", timestamp)
            .header("uuid", uuid)
            .header("sign", SignUtils.sign(sdkKey, cryptType, "timestamp=$timestamp", "uuid=$uuid"))
    }

    @JvmStatic
    fun applyCrypt(builder: Request.Builder, sdkKey: String, fingerprint: String, cryptType: String): Request.Builder =
        configure(builder, sdkKey, fingerprint, cryptType)

    @JvmStatic
    fun getSharedClient(): SharedClient = sharedClient

    /** The client shared by the requests of one applet process; it tags them with the applet id. */
    class SharedClient {
        @Volatile
        var appId: String? = null
            private set

        fun setAppId(appId: String) {
            this.appId = appId
        }

        val client: OkHttpClient by lazy {
            configure(OkHttpClient.Builder()).addInterceptor { chain ->
                val id = appId
                val request = chain.request()
                chain.proceed(if (id == null) request else request.newBuilder().header("applet-id", id).build())
            }.build()
        }
    }
}

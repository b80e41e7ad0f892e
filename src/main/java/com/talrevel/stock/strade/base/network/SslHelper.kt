/*
 * Builds the SSLSocketFactory and X509TrustManager pair an HTTPS client needs, optionally trusting
 * certificates supplied as streams and presenting client keys from a BKS key store. buildSslParams
 * drives the flow. prepareTrustManager turns the certificate streams into a key store and trust
 * managers, and prepareKeyManager loads the BKS store into key managers; both feed one TLS
 * SSLContext. The trust manager installed there is a FallbackTrustManager, which asks the
 * platform's default trust manager first and consults the local certificates only when that check
 * fails. That same trust manager instance is returned beside the socket factory so callers can
 * pass both together.
 */
package com.talrevel.stock.strade.base.network

import android.annotation.SuppressLint
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * 一些实用的工具，用于 HTTPS 请求配置
 */
object SslHelper {

    /**
     * SSL 相关参数
     */
    data class SSLParams(
        var sSLSocketFactory: SSLSocketFactory? = null,
        var trustManager: X509TrustManager? = null
    )

    /**
     * 全局默认的 HostnameVerifier，使用系统默认的主机名校验。
     */
    val hostnameVerifier: HostnameVerifier = HostnameVerifier { hostname, session ->
        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    /**
     * Returns the first X509TrustManager in the array, or null when there is none; buildSslParams
     * and FallbackTrustManager both use it to pick the X.509 manager out of a factory's output.
     */
    private fun findX509TrustManager(trustManagers: Array<out TrustManager>): X509TrustManager? {
        for (trustManager in trustManagers) {
            if (trustManager is X509TrustManager) {
                return trustManager
            }
        }
        return null
    }

    /**
     * 构建一个仅包含服务端证书校验的 [SSLParams]，不使用客户端证书。
     */
    @JvmStatic
    fun createSslParams(certificates: Array<out InputStream?>?): SSLParams {
        // Passing null for the store and password makes prepareKeyManager return null, so no
        // client key store is loaded.
        return buildSslParams(certificates, null, null)
    }

    /**
     * 构建包含服务器证书和客户端证书的 [SSLParams]，适用于 HTTPS 双向认证。
     * certificates 用来确认服务端证书； bksFile、password 用来生成客户端证书。
     */
    @JvmStatic
    fun buildSslParams(
        certificates: Array<out InputStream?>?,
        bksFile: InputStream?,
        password: String?
    ): SSLParams {
        val sslParams = SSLParams()
        try {
            // Null comes back both when no certificates are given and when loading them throws,
            // and either way the fallback manager below ends up with no local manager.
            val trustManagers = prepareTrustManager(certificates)
            // Null unless both the BKS stream and the password are present and the store loads.
            val keyManagers = prepareKeyManager(bksFile, password)
            val sslContext = SSLContext.getInstance("TLS")
            val trustManager = if (trustManagers != null) {
                FallbackTrustManager(findX509TrustManager(trustManagers))
            } else {
                // 未提供证书时仅使用系统默认的证书校验
                FallbackTrustManager(null)
            }
            // Only the fallback manager is installed. A null key manager array leaves key
            // selection to the installed providers' defaults, and a null SecureRandom selects the
            // default source.
            sslContext.init(keyManagers, arrayOf<TrustManager>(trustManager), null)
            sslParams.sSLSocketFactory = sslContext.socketFactory
            // The same instance is exposed so a client builder can be given the manager that
            // matches the socket factory.
            sslParams.trustManager = trustManager
            return sslParams
        } catch (e: Exception) {
            // Any failure, such as a missing TLS provider or a default trust manager factory that
            // cannot initialise, surfaces as an AssertionError wrapping the cause.
            throw AssertionError(e)
        }
    }

    /**
     * Loads the BKS store with the password and initialises the key manager factory with the same
     * password for the private keys; any error is printed and yields null.
     */
    private fun prepareKeyManager(bksFile: InputStream?, password: String?): Array<KeyManager>? {
        if (bksFile == null || password == null) return null
        try {
            val keyStore = KeyStore.getInstance("BKS")
            keyStore.load(bksFile, password.toCharArray())
            val keyManagerFactory =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keyManagerFactory.init(keyStore, password.toCharArray())
            return keyManagerFactory.keyManagers
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 根据传入的证书构建 trustManagers，如果 certificates 为 null 返回 null，将使用默认的 TrustManager。
     */
    @JvmStatic
    private fun prepareTrustManager(certificates: Array<out InputStream?>?): Array<TrustManager>? {
        // Null and empty arrays both return null, which buildSslParams treats as no local
        // certificates.
        if (certificates == null) return null
        if (certificates.isEmpty()) return null

        try {
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null creates an empty in-memory store of the default type to hold the
            // supplied certificates.
            keyStore.load(null)
            for (index in certificates.indices) {
                val certificate = certificates[index]
                // Aliases are the array indices, e.g. "0", "1", so each stream gets its own entry
                // even if two hold the same certificate.
                val certificateAlias = Integer.toString(index)
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate))
                try {
                    // Each stream is closed once parsed, and close failures are ignored so they
                    // don't abort the remaining certificates.
                    certificate?.close()
                } catch (ignored: IOException) {
                }
            }
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            return trustManagerFactory.trustManagers
        } catch (e: Exception) {
            // A parse or key store error is printed and null returned, so buildSslParams then gets
            // no local trust manager.
            e.printStackTrace()
        }
        return null
    }

    /**
     * 先用系统默认的 TrustManager 校验服务端证书，失败时再用本地证书校验。
     */
    @SuppressLint("TrustAllX509TrustManager")
    private class FallbackTrustManager(
        private val localTrustManager: X509TrustManager?
    ) : X509TrustManager {
        /**
         * The platform's default X.509 manager, looked up once per instance in init.
         */
        private val defaultTrustManager: X509TrustManager?

        init {
            val trustManagerFactory:TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Initialising with a null KeyStore makes the factory use the platform's default
            // trusted CA store.
            trustManagerFactory.init(null as KeyStore?)
            defaultTrustManager = findX509TrustManager(trustManagerFactory.trustManagers)
        }

        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
            // 不校验客户端证书
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            try {
                // A missing default manager is turned into a CertificateException so it takes the
                // same fallback path as a rejected chain.
                defaultTrustManager?.checkServerTrusted(chain, authType)
                    ?: throw CertificateException("No default X509TrustManager")
            } catch (ce:CertificateException) {
                // With no local manager the original exception is rethrown and the chain is
                // rejected; otherwise the local certificates decide, and their exception, if any,
                // propagates.
                localTrustManager?.checkServerTrusted(chain, authType) ?: throw ce
            }
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }
}

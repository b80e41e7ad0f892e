package com.syvonix.lib.applet.base.support

import com.syvonix.lib.applet.support.HttpClientUtils
import okhttp3.OkHttpClient
import okhttp3.Request

/** This value, or [default] when it is null. */
fun Int?.orDefault(default: Int): Int = this ?: default

/** Adds the store's signed headers (SDK key, fingerprint, sign type) to this request. */
fun Request.Builder.newDefaultRequestBuilder(sdkKey: String, fingerprint: String, cryptType: String): Request.Builder =
    HttpClientUtils.configure(this, sdkKey, fingerprint, cryptType)

/** The TLS settings of the applet host; debug mode relaxes nothing. */
fun OkHttpClient.Builder.setCertificate(isDebugMode: Boolean): OkHttpClient.Builder =
    HttpClientUtils.applyDebug(HttpClientUtils.applyTls(this), isDebugMode)

/** No HTTP cache, so every download reaches the server. */
fun OkHttpClient.Builder.disableDnsHttpCache(): OkHttpClient.Builder = cache(null)

/** The applet host's client defaults (requests go through the stock.server setting). */
fun OkHttpClient.Builder.applyConfig(): OkHttpClient.Builder = HttpClientUtils.configure(this)

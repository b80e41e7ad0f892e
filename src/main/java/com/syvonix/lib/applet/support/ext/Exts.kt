package com.syvonix.lib.applet.support.ext

import com.syvonix.lib.applet.support.HttpClientUtils
import okhttp3.Request
import org.json.JSONObject

/** True when this JSON object has no entries. */
fun JSONObject.isEmpty(): Boolean = length() < 1

/** Adds the store's signed headers to [builder]. */
fun signRequest(builder: Request.Builder, sdkKey: String, fingerprint: String, cryptType: String): Request.Builder =
    HttpClientUtils.configure(builder, sdkKey, fingerprint, cryptType)

package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.modules.common.gSon

/** Body of a store API answer. */
class ApiResponse<T>(val data: T, val errcode: String? = null, val error: String? = null)

/** Error body of a store API answer. */
class ResponseError(val errcode: String? = null, val error: String? = null)

/** The error body in this text, or null when it is not one. */
@JvmName("parseResponseError")
fun String.getResponseError(): ResponseError? {
    return try {
        gSon.fromJson(this, ResponseError::class.java)
    } catch (e: Exception) {
        null
    }
}

fun getResponseError(body: String?): ResponseError? = body?.getResponseError()

/*
 * Turns any throwable from a request into an ApiException by matching its type to an ERROR
 * category, so callers handle one error shape that carries a code and a message.
 */
package com.talrevel.stock.strade.base.network

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import org.json.JSONException
import retrofit2.HttpException
import java.io.NotSerializableException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

object ApiExceptionMapper {
    fun toApiException(e: Throwable): ApiException {
        // Branches are tried top down and the first type match wins; an ApiException is returned
        // unchanged, so mapping it twice does not wrap it again.
        return when (e) {
            is ApiException -> e
            is HttpException -> ApiException(ERROR.HTTP_ERROR, e)
            is UnknownHostException -> ApiException(ERROR.NETWORK_ERROR, e)

            is ConnectException -> ApiException(ERROR.NETWORK_ERROR, e)
            is SSLException -> ApiException(ERROR.SSL_ERROR, e)
            is SSLHandshakeException -> ApiException(ERROR.SSL_ERROR, e)
            is SocketTimeoutException -> ApiException(ERROR.TIMEOUT_ERROR, e)
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException,
            is JsonSyntaxException,
            is JsonSerializer<*>,
            is NotSerializableException -> ApiException(ERROR.PARSE_ERROR, e)

            is ClassCastException -> ApiException(ERROR.CAST_ERROR, e)

            else -> when {
                // Unmatched throwables keep their own message under code 1000, the same code as
                // UNKNOWN; for example, IllegalStateException("boom") yields code 1000 and message
                // "boom".
                !e.message.isNullOrEmpty() -> ApiException(1000, e.message!!, e)
                else -> ApiException(ERROR.UNKNOWN, e)
            }
        }
    }
}

/*
 * Parses a JSON response body into the target type with the Gson adapter, and a null body yields
 * null.
 */
package com.talrevel.stock.strade.api

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

class ResponseBodyConverter<T> internal constructor(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<ResponseBody, T> {

    private fun readBody(value: ResponseBody?): T? {
        return value?.run {
            // The body is read fully into a string, decoded with the charset the server declared,
            // then rewrapped as a UTF-8 JSON body so the reader decodes that text consistently.
            val value = string()
            val jsonReader = gson.newJsonReader(ResponseBody.create(MEDIA_TYPE, value).charStream())
            try {
                return adapter.read(jsonReader)
            } finally {
                // This close() belongs to the original response body and runs even when parsing
                // throws.
                close()
            }
        }
    }

    @Throws(IOException::class)
    override fun convert(value: ResponseBody?): T? {
        return readBody(value)
    }

    companion object {
        private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
    }
}

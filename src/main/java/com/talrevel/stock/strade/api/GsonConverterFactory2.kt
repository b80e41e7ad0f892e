/*
 * Builds the Retrofit converters that turn outgoing values into JSON request bodies and JSON
 * response bodies back into values, with one Gson instance shared by both directions. For each
 * declared type, the factory looks up Gson's adapter for that type and passes it, with the Gson,
 * to the matching converter class.
 */
package com.talrevel.stock.strade.api

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 转换工厂
 */
class GsonConverterFactory2 private constructor(private val gson: Gson) : Converter.Factory() {
    companion object {
        /**
         * When no Gson is given, a default one is created, so custom type adapters only apply if
         * the caller supplies a configured instance.
         */
        fun create(gson: Gson = Gson()): GsonConverterFactory2 {
            return GsonConverterFactory2(gson)
        }
    }

    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<Annotation>?,
        methodAnnotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): Converter<*, RequestBody> {

        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
        return RequestBodyConverter<Any>(gson, adapter)
    }

    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
        return ResponseBodyConverter<Any>(gson, adapter)
    }
}

/*
 * Lazily creates one GsonHelper per process holding a single default Gson. Each method forwards to
 * the matching Gson fromJson or toJson overload, so all callers share one configuration.
 */
package com.talrevel.base.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Type

class GsonHelper private constructor() {
    private val gson = Gson()
    fun <T> fromJsonElement(jsonElement: JsonElement?, typeOfT: Type?): T {
        return gson.fromJson<T>(jsonElement, typeOfT)
    }

    fun <T> fromJson(json: String?, classOfT: Class<T>?): T {
        return gson.fromJson(json, classOfT)
    }

    fun <T> fromJsonType(json: String?, typeOfT: Type?): T {
        return gson.fromJson(json, typeOfT)
    }

    fun elementToJson(jsonElement: JsonElement?): String {
        return gson.toJson(jsonElement)
    }

    fun toJson(src: Any?): String {
        return gson.toJson(src)
    }

    fun toJsonWithType(src: Any?, typeOfSrc: Type?): String {
        return gson.toJson(src, typeOfSrc)
    }

    companion object {
        private var instance: GsonHelper? = null

        /**
         * Synchronized, so concurrent first calls still create only one instance.
         */
        @Synchronized
        fun getInstance(): GsonHelper {
            if (instance == null) {
                instance = GsonHelper()
            }
            return instance!!
        }
    }
}

package com.talrevel.base.util

import android.content.Context
import com.talrevel.base.provider.ContextProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in SharedPreferences under [key] (file [fileName]), read with [defaultValue]
 * when absent. String, Boolean, Int, Float and Long values are supported.
 */
class PrefString<T : Any>(
    private val key: String,
    private val defaultValue: T,
    private val fileName: String = userConfigFileName
) : ReadWriteProperty<Any?, T> {

    private val prefs by lazy { ContextProvider.requireAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val name = key.ifEmpty { property.name }
        return when (defaultValue) {
            is String -> prefs.getString(name, defaultValue)
            is Boolean -> prefs.getBoolean(name, defaultValue)
            is Int -> prefs.getInt(name, defaultValue)
            is Float -> prefs.getFloat(name, defaultValue)
            is Long -> prefs.getLong(name, defaultValue)
            else -> throw IllegalArgumentException("类型错误")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val name = key.ifEmpty { property.name }
        prefs.edit().apply {
            when (value) {
                is String -> putString(name, value)
                is Boolean -> putBoolean(name, value)
                is Int -> putInt(name, value)
                is Float -> putFloat(name, value)
                is Long -> putLong(name, value)
                else -> throw IllegalArgumentException("类型错误")
            }
        }.apply()
    }
}

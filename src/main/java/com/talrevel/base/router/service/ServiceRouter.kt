package com.talrevel.base.router.service

import android.util.Log
import com.talrevel.base.router.config.RouterConfig

/**
 * Services by interface and key. An implementation is registered with its class and is created
 * with its no-argument constructor when asked for; a singleton is created once.
 */
object ServiceRouter {

    private class Entry(val implClass: Class<*>, val singleton: Boolean) {
        var instance: Any? = null
    }

    private val services = LinkedHashMap<Class<*>, LinkedHashMap<String, Entry>>()

    @JvmStatic
    @Synchronized
    fun register(interfaceClass: Class<*>, key: String, implClass: Class<*>, singleton: Boolean) {
        services.getOrPut(interfaceClass) { LinkedHashMap() }[key] = Entry(implClass, singleton)
    }

    @JvmStatic
    @Synchronized
    fun <T> getService(interfaceClass: Class<T>, key: String): T? {
        val entry = services[interfaceClass]?.get(key) ?: return null
        return interfaceClass.cast(create(entry))
    }

    @JvmStatic
    @Synchronized
    fun <T> getAllServices(interfaceClass: Class<T>): List<T> =
        services[interfaceClass]?.values?.mapNotNull { interfaceClass.cast(create(it)) } ?: emptyList()

    private fun create(entry: Entry): Any? {
        entry.instance?.let { return it }
        return try {
            val created = entry.implClass.getDeclaredConstructor().newInstance()
            if (entry.singleton) entry.instance = created
            created
        } catch (e: Exception) {
            if (RouterConfig.isLogEnabled) Log.e("ServiceRouter", "cannot create " + entry.implClass.name, e)
            null
        }
    }
}

package com.talrevel.base.router

/** Looks a service up by interface and key. */
object ArouterHelper {
    @JvmStatic
    fun <T> getService(interfaceClass: Class<T>, key: String): T? = Router.getService(interfaceClass, key)
}

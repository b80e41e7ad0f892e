package com.talrevel.base.router

import com.talrevel.base.router.service.ServiceRouter

/** Entry to the services registered in [ServiceRouter]. */
object Router {
    @Volatile
    private var initialized = false

    /** Marks the service table ready; services are registered through ServiceRouter.register. */
    @JvmStatic
    fun initService() {
        initialized = true
    }

    @JvmStatic
    fun <T> getAllServices(interfaceClass: Class<T>): List<T> = ServiceRouter.getAllServices(interfaceClass)

    @JvmStatic
    fun <T> getService(interfaceClass: Class<T>, key: String): T? = ServiceRouter.getService(interfaceClass, key)
}

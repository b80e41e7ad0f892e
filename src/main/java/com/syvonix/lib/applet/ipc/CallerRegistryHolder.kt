package com.syvonix.lib.applet.ipc

/**
 * The running applets known to the main process, each with the listener it registered.
 */
object CallerRegistryHolder {

    val registry = CallerRegistry()

    class CallerRegistry {

        private val callers = LinkedHashMap<CallerContext, ApiService>()
        private var current: String? = null

        @Synchronized
        fun register(caller: CallerContext, service: ApiService) {
            callers.keys.filter { it.appId == caller.appId }.forEach { callers.remove(it) }
            callers[caller] = service
            current = caller.appId
        }

        @Synchronized
        fun unregister(appId: String) {
            callers.keys.filter { it.appId == appId }.forEach { callers.remove(it) }
            if (current == appId) {
                current = callers.keys.lastOrNull()?.appId
            }
        }

        /** The applet brought to the front last, or null when none runs. */
        @Synchronized
        fun currentAppId(): String? = current

        @Synchronized
        fun findByAppId(appId: String): CallerContext? = callers.keys.firstOrNull { it.appId == appId }

        @Synchronized
        fun serviceOf(caller: CallerContext): ApiService? = callers[caller]

        @Synchronized
        fun all(): List<CallerContext> = callers.keys.toList()
    }
}

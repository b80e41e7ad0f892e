package com.syvonix.lib.applet.common.url

import com.syvonix.lib.applet.main.AppRuntime

/**
 * Addresses of the store server's pages for the running applet: the store's apiServer and
 * apiPrefix followed by the page's path.
 */
class UrlProvider private constructor() {

    companion object {
        val instance: UrlProvider by lazy { UrlProvider() }
    }

    fun getUrl(type: UrlType): String {
        val store = AppRuntime.getAppInfo().finStoreConfig
        val base = (store.apiServer.trimEnd('/') + "/" + store.apiPrefix.trim('/')).trimEnd('/')
        return "$base/${type.path}"
    }
}

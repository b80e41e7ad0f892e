package com.talrevel.base.router.config

import com.talrevel.base.provider.RouterConfigBase

/** Router settings set once at start-up. */
object RouterConfig {
    @JvmStatic
    var config: RouterConfigBase? = null
    @JvmStatic
    var isDebugEnabled = false
    @JvmStatic
    var isLogEnabled = false

    @JvmStatic
    fun setConfig(config: RouterConfigBase) {
        this.config = config
    }

    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        isDebugEnabled = enabled
    }

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        isLogEnabled = enabled
    }
}

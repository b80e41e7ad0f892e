package com.talrevel.base.router.config

import com.talrevel.base.provider.RouterConfigBase

/** Router settings set once at start-up. */
object RouterConfig {
    @JvmStatic
    var config: RouterConfigBase? = null
        private set
    @JvmStatic
    var isDebugEnabled = false
        private set
    @JvmStatic
    var isLogEnabled = false
        private set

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

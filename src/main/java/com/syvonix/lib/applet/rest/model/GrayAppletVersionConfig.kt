package com.syvonix.lib.applet.rest.model

/** One condition the store checks to pick a gray-release version of an applet. */
data class GrayAppletVersionConfig(val name: String, val value: Any) {

    /** The condition's name, as the sorted signatures read it. */
    val key: String
        get() = name
}

package com.syvonix.lib.applet.rest.model

/**
 * One package of an applet ("__APP__" for the main one): its archive and the pages it holds.
 */
data class Package(
    val name: String? = null,
    val filename: String? = null,
    val fileUrl: String? = null,
    val fileMd5: String? = null,
    val pages: List<String?>? = null,
    val independent: Boolean? = null
)

package com.syvonix.lib.applet.rest.model

/** The base library (framework) version an applet needs and where to download it. */
data class FrameworkInfo(
    val version: String = "",
    val downUrl: String = "",
    val downMd5: String = "",
    val sequence: Int = 0
)

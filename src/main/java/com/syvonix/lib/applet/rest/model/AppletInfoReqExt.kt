package com.syvonix.lib.applet.rest.model

/** A key/value pair added to an applet information request. */
data class AppletInfoReqExt(val key: String, val value: String?)

package com.syvonix.lib.applet.core.domain

import com.google.gson.JsonObject

/** The domains the store allows the running applet to reach, and whether it is a temporary applet. */
class RuntimeDomainConfig(val appRuntimeDomain: JsonObject?, val isTemp: Boolean)

package com.syvonix.lib.applet.ipc

/** A call to the main-process service kept until the service is connected. */
data class PendingApiCall(val apiName: String, val api: (ApiContext) -> Any?)

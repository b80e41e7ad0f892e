package com.syvonix.lib.applet.modules.report.model

class AppletCloseEvent(
    timestamp: Long,
    appId: String,
    sessionId: String,
    type: Int,
    isDebug: Boolean,
    appVersion: String,
    frameworkVersion: String,
    userId: String,
    payload: AppletCloseEventPayload
) : Event<AppletCloseEventPayload>("applet_close", timestamp, appId, sessionId, type, isDebug, appVersion, frameworkVersion, userId, payload)

data class AppletCloseEventPayload(val duration: Long, val closeTime: Long, val closeReason: String)

package com.syvonix.lib.applet.modules.report.model

class AppletStartEvent(
    timestamp: Long,
    appId: String,
    sessionId: String,
    type: Int,
    isDebug: Boolean,
    appVersion: String,
    frameworkVersion: String,
    userId: String,
    payload: AppletStartEventPayload
) : Event<AppletStartEventPayload>("applet_start", timestamp, appId, sessionId, type, isDebug, appVersion, frameworkVersion, userId, payload)

data class AppletStartEventPayload(val scene: String, val launchTime: Long, val referrer: String, val query: String)

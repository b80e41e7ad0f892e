package com.syvonix.lib.applet.modules.report.model

class AppletStartFailEvent(
    timestamp: Long,
    appId: String,
    sessionId: String,
    type: Int,
    isDebug: Boolean,
    appVersion: String,
    frameworkVersion: String,
    userId: String,
    payload: AppletStartFailEventPayload
) : Event<AppletStartFailEventPayload>("applet_start_fail", timestamp, appId, sessionId, type, isDebug, appVersion, frameworkVersion, userId, payload)

data class AppletStartFailEventPayload(val errorInfo: String)

package com.syvonix.lib.applet.modules.report.model

class AccessExceptionEvent(
    timestamp: Long,
    appId: String,
    sessionId: String,
    type: Int,
    isDebug: Boolean,
    appVersion: String,
    frameworkVersion: String,
    userId: String,
    payload: AccessExceptionEventPayload
) : Event<AccessExceptionEventPayload>("access_exception", timestamp, appId, sessionId, type, isDebug, appVersion, frameworkVersion, userId, payload)

data class AccessExceptionEventPayload(val apiUrl: String, val errorMsg: String)

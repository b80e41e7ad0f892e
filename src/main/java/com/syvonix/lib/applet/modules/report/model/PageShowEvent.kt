package com.syvonix.lib.applet.modules.report.model

class PageShowEvent(
    timestamp: Long,
    appId: String,
    sessionId: String,
    type: Int,
    isDebug: Boolean,
    appVersion: String,
    frameworkVersion: String,
    userId: String,
    payload: PageShowEventPayload
) : Event<PageShowEventPayload>("page_show", timestamp, appId, sessionId, type, isDebug, appVersion, frameworkVersion, userId, payload)

data class PageShowEventPayload(val path: String, val query: String)

package com.syvonix.lib.applet.modules.report.model

class PageHideEvent(
    timestamp: Long,
    appId: String,
    sessionId: String,
    type: Int,
    isDebug: Boolean,
    appVersion: String,
    frameworkVersion: String,
    userId: String,
    payload: PageHideEventPayload
) : Event<PageHideEventPayload>("page_hide", timestamp, appId, sessionId, type, isDebug, appVersion, frameworkVersion, userId, payload)

data class PageHideEventPayload(val path: String, val query: String)

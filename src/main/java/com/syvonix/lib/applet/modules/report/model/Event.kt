package com.syvonix.lib.applet.modules.report.model

import com.syvonix.lib.applet.db.entity.ReportEvent
import com.syvonix.lib.applet.modules.common.GSon
import java.util.UUID

/** A recorded applet event: the common fields and a payload that depends on the event type. */
abstract class Event<Payload : Any>(
    val eventType: String,
    val timestamp: Long,
    val appId: String,
    val sessionId: String,
    val type: Int,
    val isDebug: Boolean,
    val appVersion: String,
    val frameworkVersion: String,
    val userId: String,
    val payload: Payload
) {
    override fun toString(): String = "Event(eventType=$eventType, appId=$appId, timestamp=$timestamp, payload=$payload)"
}

/** The stored form of an event: a fresh id and the event as JSON. */
fun <Payload : Any> Event<Payload>.toReportEvent(apiUrl: String = ""): ReportEvent =
    ReportEvent(UUID.randomUUID().toString(), apiUrl, eventType, GSon.toJson(this))

package com.syvonix.lib.applet.db.entity

/** A recorded event kept for reporting: its id, the report server it belongs to, and its JSON. */
data class ReportEvent(val id: String, val apiUrl: String, val eventType: String, val content: String)

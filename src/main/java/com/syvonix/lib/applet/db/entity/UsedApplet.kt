package com.syvonix.lib.applet.db.entity

/** Use record of one applet: when it was last opened and how often. */
data class UsedApplet(val id: String, val timeLastUsed: Long, val numberUsed: Int)

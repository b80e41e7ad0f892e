package com.talrevel.stock.event

/**
 * Event carrying a status code and an optional class, which defaults to null.
 */
data class AudioPlayEvent(val status: Int, val className: Class<*>? = null)

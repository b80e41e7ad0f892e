package com.talrevel.stock.event

/**
 * Event carrying a status code and an optional class, which defaults to null.
 */
data class AudioPlayEvent(val status: Int, val className: Class<*>? = null) {
    /** Same as status. */
    val statusValue: Int get() = status

    /** Same as className: the class that posted the event, or null. */
    val classObject: Class<*>? get() = className
}

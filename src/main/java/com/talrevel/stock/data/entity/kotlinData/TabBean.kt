package com.talrevel.stock.data.entity.kotlinData

/**
 * A named tab with mutable enabled state, content and end text.
 */
data class TabBean(val name: String, var enable: Boolean = true, var content: String = "", var end: String = "元")

package com.talrevel.stock.data.entity.kotlinData

/**
 * An immutable tag with index, text, image, a vip flag that defaults to false, and dot.
 */
data class Tag(val index: Int, val text: String, val image: String, val isvip: Boolean = false, val dot: Int) {
}

/*
 * Immutable holder for one banner: per-platform display content, type codes, ID, begin/end
 * strings, title and Url.
 */
package com.talrevel.stock.data.entity.kotlinData

data class IndexBanner(
    val displayContent: String,
    val displayType: Int,
    val DisplayContentIOS: String,
    val displayContentAndroid: String,
    val type: Int,
    val bannerID: Int,
    val begin: String,
    val end: String,
    val title: String,
    val Url: String
)

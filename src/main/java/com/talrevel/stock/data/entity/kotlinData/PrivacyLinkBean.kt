/*
 * Mutable link entry pairing a tag and its text with a url string.
 */
package com.talrevel.stock.data.entity.kotlinData

data class PrivacyLinkBean(var tag: String, var text:String, var url: String)

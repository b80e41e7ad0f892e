package com.syvonix.lib.applet.cover.scroll

/**
 * The page's cover calls: each takes the call's JSON params and answers its callbackId.
 */
interface CoverApi {
    fun insertImage(params: String?, callbackId: String?)
    fun insertScroll(params: String?, callbackId: String?)
    fun insertText(params: String?, callbackId: String?)
    fun removeImage(params: String?, callbackId: String?)
    fun removeScroll(params: String?, callbackId: String?)
    fun removeText(params: String?, callbackId: String?)
    fun updateImage(params: String?, callbackId: String?)
    fun updateScroll(params: String?, callbackId: String?)
    fun updateText(params: String?, callbackId: String?)
    fun animateCover(params: String?, callbackId: String?)
}

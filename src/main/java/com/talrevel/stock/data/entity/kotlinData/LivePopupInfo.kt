/*
 * Immutable record for one popup: title, image URL, style, link type and value, and popup ID.
 */
package com.talrevel.stock.data.entity.kotlinData

data class LivePopupInfo (
        val Title:String,
        val ImgUrl:String,
        val PopStyle:Int,
        val LinkType:Int,
        val LinkValue:String,
        val PopupId:String
)

/*
 * Menu entry with name, day and night icons, H5 link, and target and module types; the login check
 * defaults to off.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TopMenu(
    val h5url: String,
    val icon: String,
    val nighticon:String,
    val name: String,
    val targetType: Int,
    val moduleType: Int?,
    val isVerifyLogin:Boolean = false
)

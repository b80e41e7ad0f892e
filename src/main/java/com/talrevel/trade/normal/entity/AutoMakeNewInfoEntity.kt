/*
 * Holds two maximum-quantity strings, plus a note and title text that may be null and can be
 * reassigned.
 */
package com.talrevel.trade.normal.entity

data class AutoMakeNewInfoEntity(
    val maxQuantitySha: String,
    val maxQuantitySza: String,
    var note: String? ,
    var titleText: String?
)

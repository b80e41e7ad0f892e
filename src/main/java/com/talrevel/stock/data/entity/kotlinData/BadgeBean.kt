/*
 * Holds a badge's image URL, tip and text, each nullable and independently absent.
 */
package com.talrevel.stock.data.entity.kotlinData

data class BadgeBean(val imageurl : String?, val tip : String?, val text : String?)

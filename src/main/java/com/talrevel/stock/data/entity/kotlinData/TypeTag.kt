/*
 * Pairs an integer type code with a tag name and its description.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TypeTag(val type: Int, val tagname: String, val about: String)

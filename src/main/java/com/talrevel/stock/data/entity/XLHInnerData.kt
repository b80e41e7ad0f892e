/*
 * Holds a nullable list of JJZYItemData ranks alongside a non-null time string.
 */
package com.talrevel.stock.data.entity

data class XLHInnerData(val ranks : List<JJZYItemData>?,val time : String)

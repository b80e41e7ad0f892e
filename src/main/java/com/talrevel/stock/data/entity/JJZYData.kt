/*
 * Wraps a list of JJZYItemData rows; the list itself may be null.
 */
package com.talrevel.stock.data.entity

data class JJZYData(
        val data: List<JJZYItemData>?
)

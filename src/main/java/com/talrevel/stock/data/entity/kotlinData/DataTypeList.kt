/*
 * Holds one type name paired with its value, both kept as strings.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DataTypeList(
    val typeName: String,
    val value: String
)

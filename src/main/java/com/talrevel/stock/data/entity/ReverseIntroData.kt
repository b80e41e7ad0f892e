/*
 * Wraps a list of ReverseIntroInfoEntity items under a single data field.
 */
package com.talrevel.stock.data.entity

import com.talrevel.stock.data.entity.kotlinData.ReverseIntroInfoEntity

data class ReverseIntroData(
    val data : List<ReverseIntroInfoEntity>
)

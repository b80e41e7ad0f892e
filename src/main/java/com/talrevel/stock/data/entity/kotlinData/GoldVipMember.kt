/*
 * Holds member details in four fields, and each of them may be null.
 */
package com.talrevel.stock.data.entity.kotlinData

data class GoldVipMember(
        val courseId:String?,
        val icon:String?,
        val name:String?,
        val endTime:String?
)

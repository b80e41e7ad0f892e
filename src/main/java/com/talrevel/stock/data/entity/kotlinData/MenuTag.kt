package com.talrevel.stock.data.entity.kotlinData

/**
 * Desc:(一级标签)
 */
data class MenuTag(
        val code: Int,
        val data: List<Tag>
)

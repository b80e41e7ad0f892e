package com.talrevel.stock.data.entity.kotlinData

/**
 * 基金电报
 *
 * @param content    电报内容
 * @param createTime 创建时间
 */
data class FundTelegraphs(val content: String, val createTime: String)

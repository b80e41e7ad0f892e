/*
 * Immutable record for one list entry that holds its text, media links, counters and flags;
 * counters and times are kept as strings, and only tags may be null.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * As a data class, its equals and hashCode compare tags by array identity, not by array contents.
 */
data class GoldVipListItem(
        val id         : String,
        val categoryId: String,
        val categoryName: String,
        val title: String,
        val intro: String,
        val coverUrl: String,
        val audioUrl: String,
        val videoUrl: String,
        val videoCoverUrl: String,
        val contentType: String,
        val contentTypeName: String,
        val content: String,
        val readCount: String,
        val hotSort: String,
        val isRecommend: Boolean,
        val isTry: Boolean,
        val createTime: String,
        val h5Url: String,
        val isMemberOnly: Boolean,
        val isLock: Boolean,
        val tags: Array<String>?
)

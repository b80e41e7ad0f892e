/*
 * Holds one comment record: identifiers, author, counts, times, raw and parsed content, and
 * optional nested comments of the same type.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.TopicContentData

/**
 * floor nests comments recursively and may be null; likeNum, like, h5url, showType, showTitle and
 * isShowComment are var, so they can change after construction.
 */
data class NewTopicDataComment(
        val forumID: Int,
        val parentType: Int,
        val parentID: Int,
        val id: Long,
        val mainID: Long,
        val levelSign: Int,
        var likeNum: Int,
        val replyNum: Int,
        val userID: Long,
        val userName: String,
        val userLogoUrl: String,
        var h5url: String,
        var showType: Int,
        var showTitle: String,
        val addTime: String,
        val addTimeFormat: String,
        val sign: Int,
        val content: String,
        val contentFormat: List<TopicContentData>,
        val floor: List<NewTopicDataComment>?,
        var like: Int,
        var isShowComment: Int,
        val sourceUserID: Long,
        val sourceUserName: String?,
        val sourceTitle: String?,
        val userType: Int,
        val week: String


)

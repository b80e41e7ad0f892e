package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage

/**
 * Property names match the JSON keys exactly; renaming one breaks parsing.
 */
data class LiveChatHistoryListBean(
    val LiveId: String?,
    val LimitNum: Int?,
    val UsedNum: Int?,
    val LimitText: String?,
    val Messages: List<ChatRoomCustomMessage>)

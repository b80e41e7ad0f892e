/*
 * Chat room history payload with the live id, usage-limit counts and their text, and the custom
 * messages.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage

/**
 * The other fields use capitalized JSON keys, and LiveId uses its own field name as the key.
 */
data class LiveChatHistoryListBean(
    val LiveId: String?,
    @SerializedName("LimitNum") val limitNum: Int?,
    @SerializedName("UsedNum") val usedNum: Int?,
    @SerializedName("LimitText") val limitText: String?,
    @SerializedName("Messages") val messages: List<ChatRoomCustomMessage>)

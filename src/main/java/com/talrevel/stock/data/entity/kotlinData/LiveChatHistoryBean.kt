package com.talrevel.stock.data.entity.kotlinData

/*-------------------------------------- 直播间聊天室历史记录 --------------------------------------*/

data class LiveChatHistoryBean(
    val code: Int,
    val message: String,
    val data: LiveChatHistoryListBean?)

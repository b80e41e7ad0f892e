package com.talrevel.stock.data.entity.kotlinData

/*-------------------------------------- 直播间聊天室设置 --------------------------------------*/
data class LiveChatSettingBean(
    val code: Int,
    val data: LiveChatSettingDataBean
)

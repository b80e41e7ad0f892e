package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.chatroom.model.entity.EmotionInfo

import java.util.ArrayList

/**
 * Description : 直播间聊天设置：表情、特效等
 */

data class LiveChatSettingDataBean(
    val PrivateSetting: PrivateSettingBean?,
    val Effects: List<EffectBean>?,
    val Calendar: Calendar,
    val IsAuth: Int?,
    val AuthUrl: String?,
    val LivePopups: List<LivePopupInfo>,
    val Emotions: List<EmotionInfo>,
    val LiveReportType: ArrayList<ReportModel>,
    val IsEnableReport: Boolean
)

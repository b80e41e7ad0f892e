package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import com.talrevel.stock.chatroom.model.entity.EmotionInfo

import java.util.ArrayList

/**
 * Description : 直播间聊天设置：表情、特效等
 */

data class LiveChatSettingDataBean(
    @SerializedName("PrivateSetting") val privateSetting: PrivateSettingBean?,
    val Effects: List<EffectBean>?,
    @SerializedName("Calendar") val calendar: Calendar,
    val IsAuth: Int?,
    val AuthUrl: String?,
    val LivePopups: List<LivePopupInfo>,
    val Emotions: List<EmotionInfo>,
    val LiveReportType: ArrayList<ReportModel>,
    val IsEnableReport: Boolean
)

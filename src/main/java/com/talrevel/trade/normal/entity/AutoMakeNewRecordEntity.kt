package com.talrevel.trade.normal.entity

import com.google.gson.annotations.SerializedName

/**
 * 预约记录实体类
 */
data class AutoMakeNewRecordEntity(

    val applyDay :String , //申购日
    val applyNote: String, // 申购代码
    val applyPrice: String, // 申购价格
    val applyPriceText: String, // 申购价格
    val applyStatus: Int, // 申购状态
    val applyStatusText: String, // 申购状态
    val applyVolume: String, // 预约股数
    @SerializedName(value = "beginNumberIDText", alternate = ["beginNumberID"])
    val beginNumberIDText: String,
    val getNumberDay: String, // 获取配号日
    val getNumberStatus: Int, // 获取配号状态
    val getNumberStatusText: String, // 获取配号状态
    val hasMatchNumber: Int, // 是否有新股中签
    @SerializedName(value = "hasMatchNumberText", alternate = ["userIPOMatchText"])
    val hasMatchNumberText: String, // 是否有新股中签
    val matchNumberCount: String, // 中签股数
    val matchNumberStatus: Int, // 中签状态
    val matchNumberStatusText: String, // 中签状态
    @SerializedName(value = "matchNumber_day", alternate = ["matchNumberDay"])
    val matchNumber_day: String, // 中签日
    val numberVolume: String, // 配号股数
    val securityId : String, // 申购代码
    val securityName: String, // 股票名称	String
    val status: Int, // 处理状态
    val  rowId : String,//可转债配股记录
    val  matchNumberId : String, //可转债中签记录
    val  publicTime : String, //中签日期

    //可转债
    val  suggestText : String,
    val  convertPriceText : String,
    val expectPriceText : String,

    val  relateSecurityName : String,
    val  relateSecurityPrice : String,



    //授权
    @SerializedName(value = "userAuthorityFlag", alternate = ["isAutoApply"])
    var userAuthorityFlag: Int,

    val   conbondId : String,
    @SerializedName(value = "applyText", alternate = ["ApplyText"])
    val    applyText : String,
    val levelName : String,
    val borderTypeText : String,
    val ipoPrice : String,
    val limitVolume : String,
    val limitVolumeText : String,
    @SerializedName(value = "marketType", alternate = ["borderType","ipoType"])
    val   marketType : Int,
    val  exchangeId : String,
    val suggest : Int,

    val matchNumberText : String,
    @SerializedName(value = "ipoStatusText",alternate = ["securitySettingIPOStatusText"])
    val ipoStatusText : String

) {
}

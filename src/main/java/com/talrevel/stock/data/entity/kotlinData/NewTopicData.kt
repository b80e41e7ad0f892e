/*
 * Holds a topic payload parsed with Gson: paging counters, three lists of comments, the topic's
 * own fields and integer flags, with mainId read from either a "mainId" or "mainID" key.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * Only favorited is a var, so Kotlin code can change it after parsing while every other field
 * stays fixed.
 */
data class NewTopicData(
    val dataIndex : Int,
    val dataPageSize : Int,
    val dataTotalPage : Int,
    val dataTotalNum : Int,
    val position : Int,
    val data : ArrayList<NewTopicDataComment>,
    val dataList : ArrayList<NewTopicDataComment>,
    val likeList : ArrayList<NewTopicDataComment>,
    @SerializedName(value = "mainId", alternate = ["mainID"])
    val mainId : Long,
    val title : String,
    val content : String,
    val setting : NewTopicSetting?,
    val shareUrl : String,
    val mainUserID : Long,
    val noReplay : Int,
    var favorited : Int,
    val transferSwitch : Int,
    val allowShare : Int
)

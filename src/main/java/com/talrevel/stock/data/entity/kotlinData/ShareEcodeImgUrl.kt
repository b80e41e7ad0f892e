package com.talrevel.stock.data.entity.kotlinData

//股票资讯二维码
data class ShareEcodeImgUrl(
    val ngwshare:String?,
    val quoteshare:String,
    val hkshare:String
)

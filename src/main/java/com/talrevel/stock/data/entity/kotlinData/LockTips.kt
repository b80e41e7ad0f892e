package com.talrevel.stock.data.entity.kotlinData

/**
 * status is a String, so compare with "2", not the integer 2.
 */
data class LockTips(
    val title: String,//标题
    val content: String,//详情
    val status: String,//状态：1有权限，不展示 2没有权限
    val url: String//特权介绍页面指定地址
)

package com.talrevel.stock.data.entity.kotlinData

// <editor-fold desc="基金详情">
data class FundInsideDetailBean(
    val count: Int,
    val totalPage: Int,
    val list: List<FundBean>?
)
// </editor-fold>

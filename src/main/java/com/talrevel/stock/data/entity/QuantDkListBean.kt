package com.talrevel.stock.data.entity

//往期列表
data class QuantDkListBean(
    var hideMore: Boolean,
    var date: String,
    var term: String,//期数
    var silkBagStockItems: MutableList<QuantDkDetailBean>
)

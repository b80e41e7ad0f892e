/*
 * Holds a response's status fields, the current term's stock items as QuantDkDetailBean, and past
 * terms as QuantDkListBean, each nesting its own stock items.
 */
package com.talrevel.stock.data.entity

data class QuantDkBean(
    var action: String,
    var code: Int,
    var message: String,
    var result: String,
    var logo: String,
    var teacher: String,
    var term: String,
    var title: String,
    var silkBagStockItems: MutableList<QuantDkDetailBean>,
    var silkBagListItems: MutableList<QuantDkListBean> //往期数据
)

/*
 * Holds one page of order results: total count, page number, page size and that page's items.
 */
package com.talrevel.trade.entity

/**
 * 委托列表 数据实体
 */
data class OrderListEntity(
    var totalCount: Int,//总条数
    var page: Int,//当前第几页
    var pageSize: Int,//每页条数
    var dataList: ArrayList<OrderListItem>
){
    /**
     * Output name carries a "T1" prefix.
     */
    override fun toString(): String {
        return "T1OrderListEntity(totalCount=${totalCount}, page=${page}, pageSize=${pageSize}, dataList=${dataList})"
    }
}

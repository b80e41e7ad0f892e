/*
 * Holds one pick list item, passing id, unlocktype and unlockgourl to LockType along with fixed
 * values 0 and 1; stocks defaults to three default-constructed Stock objects.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * 咖位 列表item
 */

class IndexStockPickItem(
        id: String,
        val name: String,   //咖位名称
        val shortdesc: String,  //简短描述
        val tags: List<String>? = null,  //标签
        val winrate: String,    //胜率
        var issubscribe: Int,   //是否订阅
        var status: Int,        //状态
        var stocks: ArrayList<Stock>? = arrayListOf(Stock(), Stock(), Stock()),     //推荐股票
        unlocktype: Int?,
        val strategecopy: String?,
        unlockgourl: String?
) :LockType(id,0,unlocktype,unlockgourl,1) {

        /**
         * 简易的过滤 空字符串
         */
        fun getFilterTags(): List<String> {
                // Null tags give an empty list, never null.
                if (tags == null) return emptyList()
                // Whitespace-only entries are dropped too, so ["a", " "] yields ["a"] in a new
                // list.
                return tags.filterTo(mutableListOf(), { it.isNotBlank() })
        }
}

/*
 * Holds one page of list entries with its page, rows and total; items may be null.
 */
package com.talrevel.stock.data.entity.kotlinData

data class GoldVipListPage(
        val page: Int,
        val rows: Int,
        val total: Int,
        val items: List<GoldVipListItem>?
)

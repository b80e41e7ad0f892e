/*
 * List row that reports its constructor type as the adapter item type and carries three optional
 * strings.
 */
package com.talrevel.trade.t0.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class AuthorizeProxy(val type: Int, var first: String? = null, val second: String? = null, val third: String? = null) : MultiItemEntity {
    override fun getItemType(): Int = type
}

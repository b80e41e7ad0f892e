package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Second level of the expandable seat list ("买入前五营业部" / "卖出前五营业部"), holding that side's
 * seat rows. The item type matches SearchStockDetailAdapter.TYPE_SUB_TITLE.
 */
class SearchStockSubTitle(val title: String) :
    AbstractExpandableItem<SearchStockResult.SearchInfoBean.SellAreaListBean.SellAreaSortListBean>(), MultiItemEntity {

    override fun getItemType(): Int = 1

    override fun getLevel(): Int = 1
}

/*
 * Adapter for auto-subscription records that reports view type 0 for every row, so the single
 * registered provider renders all items.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.base.provideadapter.BaseProviderMultiAdapter
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity

class RecordMultiAdapter : BaseProviderMultiAdapter<AutoMakeNewRecordEntity>(){

    override fun getItemType(data: List<AutoMakeNewRecordEntity>, position: Int): Int = 0

}

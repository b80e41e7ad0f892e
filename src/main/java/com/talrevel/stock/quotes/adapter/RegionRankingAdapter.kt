/*
 * Binds each top entry of a region ranking to an item_region_ranking row. The row shows a plate
 * name, its change rate coloured by sign, and its top stock. Tapping the row opens the plate or
 * stock through RequestManager2.
 */
package com.talrevel.stock.quotes.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.RegionData
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.tool.CommonUtils

class RegionRankingAdapter : BaseQuickAdapter<RegionData.TopStock, BaseViewHolder>(R.layout.item_region_ranking, arrayListOf()) {
    override fun convert(helper: BaseViewHolder, item: RegionData.TopStock?) {

        item!!.apply {
            var pluginName = pname

            // When pname is empty, platename is used instead. The chosen name is the one shown on
            // screen and the one passed on click.
            if (CommonUtils.isEmptyText(pname)) {
                pluginName = platename
            }

            helper.setText(R.id.tv_first, pluginName)
            helper.setText(R.id.tv_second, updownrate)
            helper.setText(R.id.tv_third, topstock)
            helper.setTextColor(R.id.tv_second, StockDisplayUtils.colorForChangeVariant(updownrate))
            helper.itemView.setOnClickListener {
                // The click lambda reads the item's fields when the row is tapped, and platetype
                // is converted to an Int at that point.
                RequestManager2.openPlateOrStock(innercode,market,pluginName,platecode,platetype.toInt(),pid)
            }

        }

    }
}

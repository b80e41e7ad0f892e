/*
 * Shows search results as a list with three row types. The init block maps each type to its row
 * layout, and convert fills a row according to its view type, casting the item to SearchHead,
 * Stock or SellArea to match. BillBoardSearchActivity builds the item list from a SearchResult and
 * handles taps on stock and sales-area rows.
 */
package com.talrevel.stock.billboard

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.SearchHead
import com.talrevel.stock.data.entity.kotlinData.SearchResult

/**
 * 异动搜索结果列表
 */
class BillBoardSearchResultAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(mutableListOf()){
    /**
     * Each layout must contain the view ids convert sets: headText, stockName, or itemName with
     * tag1 and tag2.
     */
    init {
        addItemType(TYPE_HEADER, R.layout.layout_billboard_section_header)
        addItemType(TYPE_STOCK,R.layout.layout_billboard_section_stock_item)
        addItemType(TYPE_SELL_AREA, R.layout.layout_hot_section_item)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // The view type comes from each item's itemType, so the cast in each branch holds only
        // while items report the type that matches their class.
        when(helper.itemViewType) {
            // 标题
            TYPE_HEADER -> {
                val head = item as SearchHead
                helper.setText(R.id.headText,head.titleName)
            }
            // 股票
            TYPE_STOCK -> {
                val stock = item as SearchResult.SearchInfo.Stock
                helper.setText(R.id.stockName, stock.stockname)
            }
            // 营业部
            TYPE_SELL_AREA -> {
                val tags = arrayOf(helper.getView(R.id.tag1) as TextView
                        ,helper.getView(R.id.tag2) as TextView)
                val sellarea = item as SearchResult.SearchInfo.SellArea
                helper.setText(R.id.itemName,sellarea.name)
                // Only the first two tags are shown, one per tag view. Views that get no tag are
                // cleared and hidden.
                tags.forEach { it.text = ""; it.visibility = View.GONE }
                // Rows are recycled, so the reset above keeps a row from showing tags left over
                // from a previous sales area. Example: ["a","b","c"] fills tag1 and tag2; an empty
                // list leaves both hidden.
                if (sellarea.tagName.size != 0) {
                    for (i in 0 until Math.min(2,sellarea.tagName.size)) {
                        if (i == 0 || i == 1) {
                            tags[i].text = sellarea.tagName[i]
                            tags[i].visibility = View.VISIBLE
                        }
                    }
                }
            }

        }

    }

    /**
     * The values must stay distinct, because they key the layouts registered in init and the tap
     * handling in BillBoardSearchActivity.
     */
    companion object {
        /**
         * 标题
         */
        const val TYPE_HEADER = 1
        /**
         * 股票
         */
        const val TYPE_STOCK = 2
        /**
         * 营业部
         */
        const val TYPE_SELL_AREA = 3
    }

}

/*
 * Binds a three-level expandable list of search results: section titles, sub-titles and per-item
 * rows, each mapped to its own layout by the type constants. A tap on a title collapses or expands
 * its children through the base adapter's collapse and expandAll. The adapter data must therefore
 * be title entities that hold their sub-items. Item rows show name, buy and sell amounts, a
 * colored rate and up to two tags. A tap on an item row opens the sales detail screen through the
 * hosting activity.
 */
package com.talrevel.stock.billboard

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.kotlinData.SearchStockResult.SearchInfoBean.SellAreaListBean.SellAreaSortListBean
import com.talrevel.stock.data.entity.kotlinData.SearchStockResultTitle
import com.talrevel.stock.data.entity.kotlinData.SearchStockSubTitle
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.util.LogUtil

/**
 * The activity is kept so that item taps can start the next screen from it; the adapter starts
 * with no data, so the data must be set later.
 */
class SearchStockDetailAdapter(var activity: SystemBasicSubActivity) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    init {
        // 设置item来自哪个布局
        addItemType(TYPE_TITLE, R.layout.layout_billboard_search_stock_seaction_title)
        addItemType(TYPE_SUB_TITLE, R.layout.layout_biliborad_stock_rank_title)
        addItemType(TYPE_ITEM, R.layout.layout_billboard_stock_rank_item)
    }

    /**
     * Each view type is cast to its own entity class, so an item whose reported type does not
     * match its class fails the cast.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        /*
     * 这里进行每个item的UI设置，可以根据viewType的类型进行不同的设置
     * 这里我对三个类型的item分别进行了处理
     */

        when (helper.itemViewType) {
            TYPE_TITLE -> {
                var title = item as SearchStockResultTitle
                helper.setText(R.id.stockRankTitle, title.title)
                        .setText(R.id.titleBuyCount, title.subTitle)
                        .setImageResource(R.id.imageExpand, if (title.isExpanded) R.drawable.xiwei_arrow_up else R.drawable.xiwei_arrow_down)
                LogUtil.d("lv0.isExpanded  " + title.isExpanded)
                helper.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The position is read at click time rather than at bind time, because
                        // expanding or collapsing earlier sections shifts the positions of later
                        // rows.
                        var pos = helper.adapterPosition

                        // Both calls pass false to skip animation; expandAll also opens nested
                        // levels under this title, and the arrow icon is refreshed when the row is
                        // bound again.
                        if (title.isExpanded) {
                            collapse(pos, false)
                        } else {
                            expandAll(pos, false, true)
                        }

                    }
                })
            }
            TYPE_SUB_TITLE -> {
                var title = item as SearchStockSubTitle
                helper.setText(R.id.stockRankTitle, title.title)
            }
            TYPE_ITEM -> {
                var bean = item as SellAreaSortListBean

                helper.setText(R.id.stockName, bean.name)
                        .setText(R.id.buyCount, bean.buyAmount)
                        .setText(R.id.sellCount, bean.sellAmount)
                        .setText(R.id.dayUpRate, bean.successRate)
                        .setTextColor(R.id.dayUpRate, StockDisplayUtils.colorForAmount(bean.successRate))

                // Tags map as follows: none hides both views, one shows only the first, and two or
                // more show the first two and ignore the rest.
                if (bean.tagName.isEmpty()) {
                    helper.setGone(R.id.tag1, false)
                            .setGone(R.id.tag2, false)
                } else if (bean.tagName.size >= 2) {
                    helper.setGone(R.id.tag1, true)
                            .setText(R.id.tag1, bean.tagName[0])
                            .setGone(R.id.tag2, true)
                            .setText(R.id.tag2, bean.tagName[1])

                } else {
                    helper.setGone(R.id.tag1, true)
                            .setText(R.id.tag1, bean.tagName[0])
                            .setGone(R.id.tag2, false)
                }

                // The divider is hidden on every item row.
                helper.setGone(R.id.bottomLine, false)

                helper.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        jumpToSalesDetail(bean.name, bean.id.toString())
                    }
                })
            }
        }
    }


    private fun jumpToSalesDetail(stockName: String, sellId: String) {
        // The detail screen gets the row id as a string and the stock name, with intTag set to 2.
        var tag2 = ActivityRequestContext().apply {
            intTag = 2
            id = sellId
            setStockName(stockName)
        }
        activity.moveNextActivity(BillBoardSalesDetailActivity::class.java, tag2)
    }

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_SUB_TITLE = 1
        const val TYPE_ITEM = 2
    }


}

/*
 * Binds the strategy card of the find list: title, win rate, short and recommendation texts, up to
 * two filter tags, and up to two example stocks. The more button opens StockPickActivity, and the
 * center area's click is handled by a ShareStateHolder built from the item and the activity.
 * bindExampleStocks draws each stock as a colored name and rate pair, and the name color depends
 * on whether the item is locked. A null item or null content leaves the row unbound.
 */
package com.talrevel.stock.activity.main.fragment.find.top.provider

import android.support.v4.content.ContextCompat
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.FindMultipleWrapperEntity
import com.talrevel.stock.data.entity.kotlinData.Stock
import com.talrevel.stock.data.entity.kotlinData.TodaySelectItem
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.pick.activity.StockPickActivity
import com.talrevel.stock.unlock.ShareStateHolder
import com.talrevel.stock.util.SpanUtils2

/**
 * description: 发现页 条策略视图授权的item view provider
 */
class StrategyItemProvider(var activity: SystemBasicActivity) : BaseItemProvider<FindMultipleWrapperEntity<TodaySelectItem>, BaseViewHolder>() {
    /**
     * Returns the key the multi-type adapter uses to send strategy items to this provider.
     */
    override fun viewType(): Int {
        return 3
    }

    override fun layout(): Int {
        return R.layout.layout_find_strategy_item
    }

    override fun convert(helper: BaseViewHolder, item: FindMultipleWrapperEntity<TodaySelectItem>?, position: Int) {
        if (item != null) {
            item.content?.let {
                helper.setText(R.id.strategyTitle, it.name)
                helper.setText(R.id.winRate, it.winrate)
                helper.setText(R.id.strategyCourseDes, it.shortdesc)
                helper.setText(R.id.recomandReason, it.recomreason)

                helper.getView<View>(R.id.moreBtn).setOnClickListener {
                    activity.moveNextActivity(StockPickActivity::class.java, null)
                }

                // A new ShareStateHolder is built on every bind, so it always holds the item
                // currently shown in this row.
                helper.getView<View>(R.id.centerLayout).setOnClickListener(
                        ShareStateHolder(it, activity)
                )

                // In BaseViewHolder, setGone(id, true) makes a view visible and false makes it
                // GONE. Tags ["a","b","c"] show a and b and ignore c. One tag hides tag_tv2. No
                // tags hide both.
                if (it.filterTags.isNotEmpty()) {
                    if (it.filterTags.size != 1) {
                        helper.setGone(R.id.tag_tv1, true)
                        helper.setGone(R.id.tag_tv2, true)
                        helper.setText(R.id.tag_tv1, it.filterTags[0])
                        helper.setText(R.id.tag_tv2, it.filterTags[1])
                    } else {
                        helper.setGone(R.id.tag_tv1, true)
                        helper.setGone(R.id.tag_tv2, false)
                        helper.setText(R.id.tag_tv1, it.filterTags[0])
                    }
                } else {
                    helper.setGone(R.id.tag_tv1, false)
                    helper.setGone(R.id.tag_tv2, false)
                }


                // The whole item is passed along so the stock colors can read its isLock flag.
                bindExampleStocks(it.stocks, helper, it)
            }
        }

    }

    /**
     * setVisible(false) makes a view INVISIBLE, which keeps its space, unlike the GONE used for
     * tags. A null or empty list hides both stock views.
     */
    private fun bindExampleStocks(stocks: List<Stock>?, helper: BaseViewHolder?, data: TodaySelectItem) {
        if (stocks != null && stocks.isNotEmpty()) {
            val size = stocks.size
            if (size == 1) {
                helper?.setVisible(R.id.exampleStock1, true)
                helper?.setVisible(R.id.exampleStock2, false)
                // The name is colored C13 when the item is locked and C1 otherwise. The rate's
                // color comes from StockDisplayUtils.colorForAmount.
                stocks[0].let {
                    helper?.setText(
                            R.id.exampleStock1,
                             SpanUtils2.buildColoredPair(it.stockname,it.highestupdownrate,if (data.isLock) ContextCompat.getColor(mContext,R.color.C13) else ContextCompat.getColor(mContext,R.color.C1),StockDisplayUtils.colorForAmount(it.highestupdownrate))
                    )
                }
            } else if (size == 0) {
                helper?.setVisible(R.id.exampleStock1, false)
                helper?.setVisible(R.id.exampleStock2, false)
            } else {
                // Two or more stocks show only the first two. A list of three binds stocks[0] and
                // stocks[1] and drops the rest.
                val stock1 = stocks[0]
                val stock2 = stocks[1]
                helper?.setVisible(R.id.exampleStock1, true)
                helper?.setVisible(R.id.exampleStock2, true)

                helper?.setText(
                        R.id.exampleStock1,
                         SpanUtils2.buildColoredPair(stock1.stockname,stock1.highestupdownrate,if (data.isLock) ContextCompat.getColor(mContext,R.color.C13) else ContextCompat.getColor(mContext,R.color.C1) ,StockDisplayUtils.colorForAmount(stock1.highestupdownrate))

                )

                helper?.setText(
                        R.id.exampleStock2,
                        SpanUtils2.buildColoredPair(stock2.stockname,stock2.highestupdownrate,if (data.isLock) ContextCompat.getColor(mContext,R.color.C13) else ContextCompat.getColor(mContext,R.color.C1),StockDisplayUtils.colorForAmount(stock2.highestupdownrate))
                )
            }
        } else {
            helper?.setVisible(R.id.exampleStock1, false)
            helper?.setVisible(R.id.exampleStock2, false)
        }
    }


}

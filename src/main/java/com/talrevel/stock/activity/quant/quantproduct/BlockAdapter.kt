/*
 * Binds each Block to a list row showing its name, its change rate and up to two of its stocks. A
 * tap on the row opens the block through BlockClickListener, and a tap on a stock opens either
 * subscribeUrl or that stock. isSubscribed, the two titles and subscribeUrl are shared by every
 * row. Text is read from them only at bind time, so rows already bound keep their old text until
 * they are rebound, while the stock click handlers read isSubscribed and subscribeUrl at the
 * moment of the tap.
 */
package com.talrevel.stock.activity.quant.quantproduct

import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.data.Block
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.tool.CommonUtils

class BlockAdapter @JvmOverloads constructor(
        listData: ArrayList<Block> = ArrayList(),
        resId: Int =R.layout.item_quant_twomargin_block
) : BaseQuickAdapter<Block, BaseViewHolder>(resId, listData) {



    /**
     * While false, each stock name is replaced by the subscribe prompt in a different colour, and
     * tapping a stock opens subscribeUrl instead of the stock.
     */
    var isSubscribed = false
    var leftTitle = ""
    var rightTitle = ""
    var subscribeUrl = ""

    override fun convert(helper: BaseViewHolder, item: Block?) {

        //当前块名字，涨跌幅
        helper.setText(R.id.blockName, item?.platename)
        helper.setText(R.id.blockUpdownRate, item?.updownrate)
        helper.setTextColor(R.id.blockUpdownRate, StockDisplayUtils.colorForChangeVariant(item?.updownrate))
        // The row listener is attached even when item is null, because BlockClickListener passes
        // null fields through.
        helper.itemView?.setOnClickListener(BlockClickListener(item) )

        // With no stocks both stock rows are set gone and collapse; later a one-stock block only
        // hides the second row (see below), so that row keeps its space.
        if (CommonUtils.isListEmpty(item?.stocks)) {
            helper.setGone(R.id.stock1Bg, false)
            helper.setGone(R.id.stock2Bg, false)
        } else {
            helper.setVisible(R.id.stock1Bg, true)
            // item!! relies on the emptiness check above having passed.
            val s1 = item!!.stocks[0]
            if (isSubscribed) {
                helper.setText(R.id.stockName1, s1.stockname)
                helper.setTextColor(R.id.stockName1, ContextCompat.getColor(mContext, R.color.NC1))
            } else {
                helper.setText(R.id.stockName1, "订阅查看")
                helper.setTextColor(R.id.stockName1, ContextCompat.getColor(mContext, R.color.NC12))
            }
            // The titles are written into both stock rows here, so they are only refreshed for
            // blocks that have at least one stock.
            helper.setText(R.id.leftTitle1, leftTitle)
            helper.setText(R.id.leftTitle2, leftTitle)
            helper.setText(R.id.rightTitle1, rightTitle)
            helper.setText(R.id.rightTitle2, rightTitle)
            // The left column shows tradeqrr and the right column shows updownrate, and each is
            // coloured from its own value.
            helper.setText(R.id.leftValue1, s1.tradeqrr)
            helper.setTextColor(R.id.leftValue1, StockDisplayUtils.colorForNegative(s1.tradeqrr))
            helper.setText(R.id.rightValue1, s1.updownrate)
            helper.setTextColor(R.id.rightValue1, StockDisplayUtils.colorForNegative(s1.updownrate))
            // The lambda captures s1 but reads isSubscribed when tapped, so a later change of the
            // flag affects this click without a rebind.
            helper.getView<ConstraintLayout>(R.id.stock1Bg)?.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(subscribeUrl)
                } else {
                    RequestManager2.openFundOrStock(
                            MarketTypeUtil.getMarketId(s1.market),
                            s1.innercode, s1.stockcode, s1.stockname, s1.market
                    )
                }
            }

            // Only stocks[0] and stocks[1] are shown; a block with three stocks displays the first
            // two and ignores the third.
            if (item.stocks.size > 1) {
                helper.setVisible(R.id.stock2Bg, true)
                val s2 = item.stocks[1]
                if (isSubscribed) {
                    helper.setText(R.id.stockName2, s2.stockname)
                    helper.setTextColor(R.id.stockName2, ContextCompat.getColor(mContext, R.color.NC1))
                }else{
                    helper.setText(R.id.stockName2, "订阅查看")
                    helper.setTextColor(R.id.stockName2,   ContextCompat.getColor(mContext, R.color.NC12))
                }
                helper.setText(R.id.leftValue2, s2.tradeqrr)
                helper.setTextColor(R.id.leftValue2, StockDisplayUtils.colorForNegative(s2.tradeqrr))
                helper.setText(R.id.rightValue2, s2.updownrate)
                helper.setTextColor(R.id.rightValue2, StockDisplayUtils.colorForNegative(s2.updownrate))
                helper.getView<ConstraintLayout>(R.id.stock2Bg)?.setOnClickListener {
                    if (!isSubscribed) {
                        RequestManager2.openWebUrl(subscribeUrl)
                    } else {
                        RequestManager2.openFundOrStock(
                                MarketTypeUtil.getMarketId(s2.market),
                                s2.innercode, s2.stockcode, s2.stockname, s2.market
                        )
                    }
                }
            } else {
                helper.setVisible(R.id.stock2Bg, false)
            }
        }
    }

    /**
     * The new titles reach the rows only on their next bind.
     */
    fun setTitles(name1: String, name2: String) {
        leftTitle = name1
        rightTitle = name2
    }

}

/*
 * Binds stock move rows and decides what each tap does based on the hosting activity. In convert,
 * the price and change rate are filled and colored, applySkin may recolor the row, and taps on the
 * name or code go through openStock. Inside StockMoveDetailsActivity, DingStatus.status picks
 * between a starred suggestion and a cover whose views open a lockTips dialog. In any other
 * activity, a row tap opens StockMoveDetailsActivity with the stored type.
 */
package com.talrevel.stock.stockwatching.adapter

import android.support.constraint.Group
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.main.MainActivity
import com.talrevel.stock.data.entity.kotlinData.LockTips
import com.talrevel.stock.data.entity.kotlinData.StockMoveData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.stockwatching.DingStatus
import com.talrevel.stock.stockwatching.StockMoveDetailsActivity

class StockMoveAdapter(activity: SystemBasicActivity, type: Int) :
    BaseQuickAdapter<StockMoveData.Stock, BaseViewHolder>(R.layout.item_stockmove) {

    var activity: SystemBasicActivity = activity
    /**
     * Must be assigned before a cover view is clicked in the non-typeB branch of convert; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var lockTips: LockTips
    /**
     * Passed on through ActivityRequestContext.setType when a row is tapped outside
     * StockMoveDetailsActivity; init replaces the -1 default with the constructor value.
     */
    var type = -1

    init {
        this.type = type
    }

    /**
     * Writes colors only when the host is not MainActivity and SKIN_MODE is 1; otherwise the views
     * keep whatever the layout or an earlier binding set.
     */
    private fun applySkin(helper: BaseViewHolder) {
        if (activity !is MainActivity) {
            if (MyApplication.SKIN_MODE == 1) {
                helper.setTextColor(R.id.stockName, activity.getResColor(R.color.C1))
                helper.setTextColor(R.id.more, activity.getResColor(R.color.C1))
                helper.setTextColor(R.id.status, activity.getResColor(R.color.C1))
                helper.setBackgroundColor(R.id.adviceDivider, activity.getResColor(R.color.divider))
                helper.setBackgroundColor(R.id.divider3, activity.getResColor(R.color.divider))
                helper.setBackgroundColor(R.id.divider2, activity.getResColor(R.color.divider))
                helper.setBackgroundColor(R.id.divider1, activity.getResColor(R.color.divider))
                helper.setBackgroundColor(R.id.bg, activity.getResColor(R.color.C18))
                helper.setBackgroundRes(R.id.stockMoveItemLayout, R.drawable.bg_c18_strike_no_corner)
                val more = helper.getView<TextView>(R.id.more)
                more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.find_arrow_black, 0)
            }

        }
    }

    /**
     * In StockMoveDetailsActivity the stock opens through DingStatus.openTrade; elsewhere the
     * market is mapped to a market id for RequestManager2.openFundOrStock, which also gets the raw
     * market.
     */
    private fun openStock(item: StockMoveData.Stock) {
        if (activity is StockMoveDetailsActivity) {
            DingStatus.openTrade(item.market, item.innercode, item.stockcode, item.stockname)
        } else {
            RequestManager2.openFundOrStock(
                MarketTypeUtil.getMarketId(item.market),
                item.innercode,
                item.stockcode,
                item.stockname,
                item.market
            )
        }
    }

    override fun convert(helper: BaseViewHolder, item: StockMoveData.Stock) {

        helper.setText(R.id.stockName, item.stockname)
        helper.setText(R.id.stockCode, "(${item.stockcode})")
        helper.setText(R.id.updownRate, item.updownrate)
        // Rate and price both take their color from updownrate, so the two always match; the price
        // is shown with its sign stripped.
        helper.setTextColor(R.id.updownRate, StockDisplayUtils.colorForChangeVariant(item.updownrate))
        helper.setText(R.id.price, StockDisplayUtils.stripSignSafe(item.nowprice))
        helper.setTextColor(R.id.price, StockDisplayUtils.colorForChangeVariant(item.updownrate))
        helper.setText(R.id.time, item.tracetime)
        applySkin(helper)
        helper.setText(R.id.status, item.tracedesc)

        val stockName = helper.getView<TextView>(R.id.stockName)
        stockName.setOnClickListener {
            openStock(item)
        }

        val stockCode = helper.getView<TextView>(R.id.stockCode)
        stockCode.setOnClickListener {
            openStock(item)
        }

        // Default row tap; in StockMoveDetailsActivity this listener is replaced below, since a
        // later setOnClickListener overwrites it.
        helper.itemView.setOnClickListener {
            val context = ActivityRequestContext()
            context.setType(type)
            activity.moveNextActivity(StockMoveDetailsActivity::class.java, context)
        }


        if (activity is StockMoveDetailsActivity) {
            helper.setGone(R.id.more, false)

            if (DingStatus.status == DingStatus.typeB) {

                helper.setVisible(R.id.adviceGroup, true)
                helper.setVisible(R.id.advice, true)
                helper.setGone(R.id.coverGroup, false)

                helper.setText(R.id.advice, item.suggest)

                val star = ImageSpan(mContext,R.drawable.market_event_tag_star)
                // The span covers indices 0 and 1, so for a suggest of "Hold" the text "   Hold"
                // shows the star, then one space, then Hold.
                val builder = SpannableString("   " + item.suggest)
                builder.setSpan(star, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.getView<TextView>(R.id.advice).text = builder
            } else {
                helper.setGone(R.id.advice, false)
                helper.setVisible(R.id.coverGroup, true)


                val group = helper.getView<View>(R.id.coverGroup) as Group
                // Every view referenced by the cover Group gets the same listener, so tapping any
                // part of the cover shows the lockTips dialog with typeG.
                group.referencedIds.forEach {

                    helper.getView<View>(it).setOnClickListener {
                        DingStatus.showDialog(
                            activity,
                            lockTips.title,
                            lockTips.content,
                            DingStatus.typeG
                        )
                    }

                }
            }


            helper.itemView.setOnClickListener {
                openStock(item)
            }
        } else {

            // Outside the details screen the more view is shown, and the row tap that opens
            // StockMoveDetailsActivity stays in effect.
            helper.setVisible(R.id.more, true)
        }


    }


}

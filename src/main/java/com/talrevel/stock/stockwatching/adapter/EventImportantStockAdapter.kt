/*
 * Binds each key stock of an event with its name, sign-stripped price, change rate and
 * description, colored by StockDisplayUtils from the change rate. A tap on the row opens the stock
 * through DingStatus.openTrade. What shows below depends on the shared DingStatus.status. At typeB
 * the suggestion appears behind a star icon; otherwise a cover group shows text from DkRightData,
 * and each of its views opens the unlock dialog from LockTips. Both values come from the two
 * setters.
 */
package com.talrevel.stock.stockwatching.adapter

import android.support.constraint.Group
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.DkRightData
import com.talrevel.stock.data.entity.kotlinData.EventDetailsData
import com.talrevel.stock.data.entity.kotlinData.LockTips
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.stockwatching.DingStatus

/**
 * Description: <事件簿-事件详情页面 重点关注标的 适配器><br>
 */

class EventImportantStockAdapter(var activity: SystemBasicActivity) : BaseQuickAdapter<EventDetailsData.EventStock, BaseViewHolder>(R.layout.item_important_stock) {
    /**
     * Read only when a cover view is tapped; because it is lateinit, a tap before setLockTips
     * throws.
     */
    private lateinit var lockTips: LockTips
    /**
     * The locked branch dereferences it with !!, so it must be set before any row binds while
     * status is not typeB.
     */
    private var dkRightData: DkRightData? = null
    override fun convert(helper: BaseViewHolder, item: EventDetailsData.EventStock) {
        helper.setText(R.id.stockName,item.stockname)
        helper.setText(R.id.price, StockDisplayUtils.stripSignSafe(item.nowprice))
        helper.setText(R.id.updownRate,item.updownrate)
        helper.setText(R.id.info,item.description)
        helper.setTextColor(R.id.price, StockDisplayUtils.colorForChangeVariant( item.updownrate))
        helper.setTextColor(R.id.updownRate, StockDisplayUtils.colorForChangeVariant( item.updownrate))
        helper.itemView.setOnClickListener { openStockDetail(item) }

        //有权限显示操作建议，无权限显示遮罩及解锁提示
        if (DingStatus.status == DingStatus.typeB){
            helper.setVisible(R.id.advice,true)
            helper.setGone(R.id.coverGroup,false)
            helper.setText(R.id.advice, item.suggest)
            val tv = helper.getView<View>(R.id.advice) as TextView
            val imageSpan = ImageSpan(mContext, R.drawable.market_event_tag_star)
            // The three leading spaces reserve room: the span covers indices 0 to 2 exclusive, so
            // the first two characters are replaced by the star image and the third leaves a gap
            // before the suggestion.
            val spannableString = SpannableString("   ${item.suggest}")
            spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = spannableString
        } else{
            helper.setGone(R.id.advice,false)
            helper.setVisible(R.id.coverGroup,true)
            helper.setText(R.id.coverText,dkRightData!!.norightdesc)
            helper.setText(R.id.lockButtonText,dkRightData!!.buttondesc)
            // Every view the constraint Group references gets a listener, so a tap anywhere on the
            // cover opens the dialog with typeE.
            val refIds: IntArray = (helper.getView<View>(R.id.coverGroup) as Group).referencedIds
            //需要监听的View添加点击事件
            for (id in refIds) {
                helper.getView<View>(id).setOnClickListener {
                    DingStatus.showDialog(
                        activity,lockTips.title,
                        lockTips.content,
                        DingStatus.typeE)
                }
            }
        }
    }
    private fun openStockDetail(item: EventDetailsData.EventStock) {
        DingStatus.openTrade(
            item.market, item.innercode,
            item.stockcode, item.stockname)
    }

    fun setLockTips(lockTips : LockTips){
        this.lockTips = lockTips
    }

    fun setDkRightData(dkData : DkRightData) {
        dkRightData = dkData
    }

}

/*
 * Binds the detailed limit-up list, showing the limit-up reason and, depending on
 * DingStatus.status, either a starred suggestion or a locked cover. Rank highlighting and
 * numbering come from selectedPosition and the adapter position, and applySkin recolors only for
 * SKIN_MODE 1 outside MainActivity. Row taps open the stock through DingStatus.openTrade. Tapping
 * a cover view shows a dialog built from lockTips with typeF, so lockTips must be assigned before
 * any such tap, or reading it throws UninitializedPropertyAccessException.
 */
package com.talrevel.stock.stockwatching.adapter

import android.support.constraint.Group
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.main.MainActivity
import com.talrevel.stock.data.entity.kotlinData.LockTips
import com.talrevel.stock.data.entity.kotlinData.UpTopStockData
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.stockwatching.DingStatus

class UpStockDetailsAdapter(activity: SystemBasicActivity) : BaseQuickAdapter<UpTopStockData.Stock, BaseViewHolder>(R.layout.item_uptopstock) {

    var activity: SystemBasicActivity = activity
    /**
     * The row at this adapter position gets the red ball; the default of 0 highlights the first
     * row.
     */
    private var selectedPosition = 0
    lateinit var lockTips: LockTips


    private fun applySkin(helper: BaseViewHolder) {
        if (activity !is MainActivity) {
            if (MyApplication.SKIN_MODE == 1) {
                helper.setTextColor(R.id.stockName, activity.getResColor(R.color.C1))
                helper.setTextColor(R.id.upStatus, activity.getResColor(R.color.C1))
                helper.setBackgroundColor(R.id.bottomDivider, activity.getResColor(R.color.divider))
            }

        }
    }

    private fun openStock(item: UpTopStockData.Stock) {

        DingStatus.openTrade(item.market, item.innercode, item.stockcode, item.stockname)
    }

    override fun convert(helper: BaseViewHolder, item: UpTopStockData.Stock) {
        if (selectedPosition == helper.adapterPosition) {
            helper.setImageResource(R.id.rankBg, R.drawable.ball_red)
        } else {
            helper.setImageResource(R.id.rankBg, R.drawable.ball_blue)
        }
        var pos = helper.adapterPosition + 1
        // Position 0 shows "01" and position 9 shows "10"; only one-digit ranks get the leading
        // zero.
        helper.setText(R.id.rankText, if (pos < 10) ("0" + pos.toString()) else pos.toString())
        helper.setText(R.id.stockName, item.stockname
        )
        helper.setText(R.id.upStatus, item.limitupdesc
        )
        helper.setText(R.id.updownrate, item.updownrate
        )
        helper.setTextColor(R.id.updownrate, StockDisplayUtils.colorForChangeVariant(item.updownrate))

        //判断说明如果有就显示无就不显示
        if (TextUtils.isEmpty(item.limitupreason)) {
            // A null or empty reason hides the info view as gone, so it takes no space in the row.
            helper.setGone(R.id.info, false)
        } else {
            helper.setText(R.id.info, item.limitupreason)
            helper.setVisible(R.id.info, true)
        }
        applySkin(helper)
        helper.itemView.setOnClickListener {
            openStock(item)
        }

        // Only when status equals typeB is the suggestion shown and the cover hidden; any other
        // status hides the suggestion and shows the cover.
        if (DingStatus.status == DingStatus.typeB) {

            helper.setVisible(R.id.advice, true)
            helper.setGone(R.id.coverGroup, false)

            helper.setText(R.id.advice, item.suggest)

            val star = ImageSpan(mContext,R.drawable.market_event_tag_star)
            // The span replaces the first two of the three leading spaces with the star, leaving
            // one space before the suggestion text.
            val builder = SpannableString("   " + item.suggest)
            builder.setSpan(star, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper.getView<TextView>(R.id.advice).text = builder

        }else{
            helper.setGone(R.id.advice, false)
            helper.setVisible(R.id.coverGroup, true)


            val group = helper.getView<View>(R.id.coverGroup) as Group
            group.referencedIds.forEach {

                helper.getView<View>(it).setOnClickListener {
                    DingStatus.showDialog(activity,lockTips.title,lockTips.content,DingStatus.typeF)
                }

            }
        }

    }

    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
        notifyDataSetChanged()
    }
}

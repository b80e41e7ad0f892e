/*
 * Binds StrategyBean items into cards, each half the screen width after an 11dp offset is taken
 * off both sides. The card at adapter position 1 is titled "DK"/"智投" and opens a web page, a text
 * live room or a stock/fund page, depending on item.type. Other positions are titled "上证"/"指数" and
 * share IndexClickListener. Independently, an empty stockname selects the emotion layout and a
 * non-empty one the stock-pick layout. pickChangeColor sets the text color from the sign of a
 * change string.
 */
package com.talrevel.stock.activity.main.fragment.find

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import com.bigkoo.convenientbanner.utils.ScreenUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.chatroom.model.LiveManager
import com.talrevel.stock.data.entity.FindTopData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.tool.CommonUtils

class FindStrategyAdapter(layoutId: Int, data: List<FindTopData.StrategyBean>) :
    BaseQuickAdapter<FindTopData.StrategyBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: FindTopData.StrategyBean) {
        helper.itemView.apply {
            // Example: a 1080px screen at density 3 gives offset 33, so the width is (1080 - 66) /
            // 2 = 507.
            layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - offset * 2) / 2
        }
        val title1: String
        val title2: String
        // Title and click target depend only on the card's position, not on the item's contents.
        if (helper.adapterPosition == 1) {
            title1 = "DK"
            title2 = "智投"
            helper.itemView.setOnClickListener {
                // Type 1 opens item.url titled "DK智投", type 2 opens a text live room, and any
                // other type opens the stock/fund page for the market id.
                if (item.type == 1) {
                    CommonUtils.openWebPage(mContext, "$title1$title2", item.url)
                } else if (item.type == 2) {
                    //图文直播
                    LiveManager.moveToTextLive(mContext as Activity,item.masterid,item.liveId)
                } else {
                    val marketId = MarketTypeUtil.getMarketId(item.market)
                    RequestManager2.openFundOrStockFromDk(
                        marketId,
                        item.innercode,
                        item.stockcode,
                        item.stockname,
                        item.market
                    )
                }
            }
        } else {
            helper.itemView.setOnClickListener(IndexClickListener)
            title1 = "上证"
            title2 = "指数"
        }
        helper.setText(R.id.tvTitleTop, title1)
        helper.setText(R.id.tvTitleBottom, title2)
        // A null or empty stockname shows the emotion layout: the code and tips views are hidden
        // and the score is shown.
        if (TextUtils.isEmpty(item.stockname)) {
            helper.setGone(R.id.tvInnerCode, false)
            helper.setGone(R.id.tvDkTips, false)
            helper.setGone(R.id.tvEmotionScore, true)
            helper.setBackgroundColor(R.id.tvTitleTop, Color.parseColor("#F9C783"))
            helper.setBackgroundColor(R.id.tvTitleBottom, Color.parseColor("#FFDEAF"))
            // Both signs are stripped from nowv, so only the color shows the direction; a null
            // nowv shows empty text.
            helper.setText(R.id.tvData, item.nowv?.replace("-", "")?.replace("+", "") ?: "")
            helper.setTextColor(R.id.tvData, pickChangeColor(item.updown))
            // Shows updown and updownrate side by side, colored by the sign of updown.
            helper.setText(R.id.tvStrategyRate, "${item.updown}     ${item.updownrate}")
            helper.setTextColor(R.id.tvStrategyRate, pickChangeColor(item.updown))
            helper.setImageResource(R.id.ivInnerTitle, R.drawable.find_strategy_emotion)
            helper.setBackgroundRes(R.id.clTopContent, R.drawable.find_strategy_emotion_bg)
            helper.setText(R.id.tvInnerTitle, item.emotion)
            helper.setText(R.id.tvEmotionScore, "${item.emotionscore}分")
            helper.setText(R.id.tvDay, "近五日累计涨幅")
            helper.setText(R.id.tvPercent, item.fivedayrate)
            helper.setTextColor(R.id.tvPercent, pickChangeColor(item.fivedayrate))
        } else {
            helper.setGone(R.id.tvInnerCode, true)
            helper.setGone(R.id.tvDkTips, true)
            helper.setGone(R.id.tvEmotionScore, false)
            helper.setBackgroundColor(R.id.tvTitleTop, Color.parseColor("#9DCAFF"))
            helper.setBackgroundColor(R.id.tvTitleBottom, Color.parseColor("#C1DEFF"))
            // Only the plus sign is dropped here, so a negative rate keeps its minus.
            helper.setText(R.id.tvData, item.rate.replace("+", ""))
            helper.setTextColor(R.id.tvData, pickChangeColor(item.rate))
            helper.setText(R.id.tvStrategyRate, "策略胜率")
            helper.setTextColor(R.id.tvStrategyRate, Color.parseColor("#9999A3"))
            helper.setImageResource(R.id.ivInnerTitle, R.drawable.find_strategy_dk)
            helper.setBackgroundRes(R.id.clTopContent, R.drawable.find_strategy_dk_bg)
            helper.setText(R.id.tvInnerTitle, item.stockname)
            helper.setText(R.id.tvInnerCode, "(${item.stockcode})")
            helper.setText(R.id.tvDay, "${item.selecteddate}入选")
            helper.setText(R.id.tvPercent, item.stockrate)
            helper.setTextColor(R.id.tvPercent, pickChangeColor(item.stockrate))
        }
    }

    /**
     * Lazy so that mContext is available, since it is first read during binding.
     */
    private val offset: Int by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            11f,
            mContext.resources.displayMetrics
        ).toInt()
    }

    /**
     * Example: "-1.2" gets the second color; "0.5" or "+0.5" gets the first; null or "" falls
     * through to the second.
     */
    private fun pickChangeColor(value: String?): Int {
        var color = Color.parseColor("#FF424A")
        if (!TextUtils.isEmpty(value) && !value!!.startsWith("-")) {
            return color
        }
        color = Color.parseColor("#00A93B")
        return color
    }
}

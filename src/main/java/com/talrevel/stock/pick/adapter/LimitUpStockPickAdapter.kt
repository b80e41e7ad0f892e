/*
 * Binds limit-up stock rows: name, code, limit-up day count, a reason text, and a strength label
 * with a signal icon. Unless limitLine is set, the reason is first laid out in full and a one-shot
 * pre-draw check counts its lines. The result is stored per data position in expandStates, so
 * rebinding a recycled row restores its limited, expanded or short state without measuring again.
 * Clicking the reason or the arrow switches between limited and expanded. setNewData clears the
 * stored states, and setSupportNight rebinds every row through applySkin.
 */
package com.talrevel.stock.pick.adapter

import android.support.v4.content.ContextCompat
import android.util.SparseIntArray
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.LimitUpStockPick.LimitUpStockPickItem
import com.talrevel.stock.util.LogUtil

import skin.support.widget.SkinCompatSupportable

/**
 * When limitLine is true, every reason is cut to two lines with no arrow, and no expand state is
 * recorded.
 */
class LimitUpStockPickAdapter(private val limitLine: Boolean = false) :
    BaseQuickAdapter<LimitUpStockPickItem, BaseViewHolder>(R.layout.layout_limit_up_item_list_item), SkinCompatSupportable {

    /**
     * convert uses night colours only when this is true and MyApplication.SKIN_MODE is 1.
     */
    private var supportNight = false

    companion object {
        /**
         * Default returned for positions not yet measured; the other three states are written only
         * by bindLineCountCheck and the toggle.
         */
        private const val STATE_UNKNOWN = -1
        private const val STATE_COLLAPSED = 1
        private const val STATE_LIMITED = 2
        private const val STATE_EXPANDED = 3
        private const val MAX_COLLAPSED_LINES = 2
    }

    /**
     * Keys are data positions (adapter position minus header count); values are the STATE_
     * constants.
     */
    private val expandStates = SparseIntArray()
    override fun applySkin() {
        // Rebinding every row reapplies the skin-dependent colours chosen in convert.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: LimitUpStockPickItem) {
        helper.setText(R.id.stockName, item.stockname)
        helper.setText(R.id.stockCode, item.stockcode)
        helper.setText(R.id.stockLimitUpDays, item.riselimitday)
        val expandedIv: ImageView = helper.getView(R.id.expandedIv)
        val limitUpReasonTv: TextView = helper.getView(R.id.limitUpReasonTv)
        if (limitLine) {
            limitUpReasonTv.maxLines = MAX_COLLAPSED_LINES
            helper.setText(R.id.limitUpReasonTv, item.risereason)
            expandedIv.visibility = View.GONE
        } else {

            bindReason(helper, limitUpReasonTv, expandedIv, item)
        }
        // Values 3 and 4 both map to the strong label and icon; any other value sets neither view.
        when (item.riseintension) {
            1 -> {
                helper.setText(R.id.stockForceText, "弱")
                helper.setImageResource(
                    R.id.stockForceImg,
                    R.drawable.market_analyze_signal_weak
                )
            }
            2 -> {
                helper.setText(R.id.stockForceText, "中")
                helper.setImageResource(
                    R.id.stockForceImg,
                    R.drawable.market_analyze_signal_medium
                )
            }
            3 -> {
                helper.setText(R.id.stockForceText, "强")
                helper.setImageResource(
                    R.id.stockForceImg,
                    R.drawable.market_analyze_signal_strong
                )
            }
            4 -> {
                helper.setText(R.id.stockForceText, "强")
                helper.setImageResource(
                    R.id.stockForceImg,
                    R.drawable.market_analyze_signal_strong
                )
            }
        }
        if (supportNight) {
            if (MyApplication.SKIN_MODE == 1) {
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(mContext, R.color.C1_skin_night))
                helper.setBackgroundColor(R.id.leftDivider, ContextCompat.getColor(mContext, R.color.line_divider_line_color_skin_night))

            } else {
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(mContext, R.color.C1_skin))
                helper.setBackgroundColor(R.id.leftDivider, ContextCompat.getColor(mContext, R.color.divider))
            }
        } else {
            helper.setTextColor(R.id.stockName, ContextCompat.getColor(mContext, R.color.C1_skin))
            helper.setBackgroundColor(R.id.leftDivider, ContextCompat.getColor(mContext, R.color.divider))
        }

    }
    /**
     *   展开状态
     */
    private fun bindReason(
        helper: BaseViewHolder,
        limitUpReasonTv: TextView,
        expandedIv: ImageView,
        item: LimitUpStockPickItem
    ) {
        // Subtracting the headers keys states by data index, so the same item maps to the same
        // entry however many headers are shown.
        val position = helper.adapterPosition - headerLayoutCount
        // Example: a reason measured at four lines is stored as STATE_LIMITED, so later binds of
        // that position show two lines and the down arrow without measuring.
        when (expandStates.get(position, STATE_UNKNOWN)) {
            STATE_UNKNOWN -> {
                // 如果没有展开过，需要监听
                bindLineCountCheck(limitUpReasonTv, expandedIv, position, item)
            }
            STATE_COLLAPSED -> {
                expandedIv.visibility = View.GONE
                limitUpReasonTv.text = item.risereason
            }
            STATE_LIMITED -> {
                limitUpReasonTv.maxLines = MAX_COLLAPSED_LINES
                expandedIv.visibility = View.VISIBLE
                expandedIv.setImageResource(R.drawable.icon_xiala)
                limitUpReasonTv.text = item.risereason
            }
            STATE_EXPANDED -> {
                limitUpReasonTv.maxLines = Integer.MAX_VALUE
                expandedIv.visibility = View.VISIBLE
                expandedIv.setImageResource(R.drawable.icon_shouqi)
                limitUpReasonTv.text = item.risereason
            }
        }

        // Reads the state at click time; while a position is unmeasured or fits in two lines,
        // neither branch matches and a click does nothing.
        val toggle: () -> Unit = {
            if (expandStates.get(position) == STATE_LIMITED) {
                // 展开
                limitUpReasonTv.maxLines = Integer.MAX_VALUE
                expandedIv.setImageResource(R.drawable.icon_shouqi)
                expandStates.put(position, STATE_EXPANDED)
            } else if (expandStates.get(position) == STATE_EXPANDED) {
                // 收起
                limitUpReasonTv.maxLines = MAX_COLLAPSED_LINES
                expandedIv.setImageResource(R.drawable.icon_xiala)
                expandStates.put(position, STATE_LIMITED)
            }
        }
        expandedIv.setOnClickListener { toggle() }
        limitUpReasonTv.setOnClickListener { toggle() }
    }
    /**
     *
     *  检查折叠展开
     */
    private fun bindLineCountCheck(
        reasonTv: TextView,
        expandIv: ImageView,
        position: Int,
        item: LimitUpStockPickItem
    ) {

        // The listener removes itself on its first call, so the check runs once per bind;
        // returning true lets that frame draw.
        reasonTv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                LogUtil.d("limitUpReasonTv.lineCount ${reasonTv.lineCount}")
                reasonTv.viewTreeObserver.removeOnPreDrawListener(this)
                // lineCount reflects the full text here because maxLines was raised to MAX_VALUE
                // before the text was set.
                if (reasonTv.lineCount > MAX_COLLAPSED_LINES) {
                    expandIv.visibility = View.VISIBLE
                    reasonTv.maxLines = MAX_COLLAPSED_LINES
                    expandIv.setImageResource(R.drawable.icon_xiala)
                    expandStates.put(position, STATE_LIMITED)
                } else {
                    expandIv.visibility = View.GONE
                    expandStates.put(position, STATE_COLLAPSED)
                }
                return true
            }

        })
        // 设置为最大值，才能检测出lineCount ,从而判断是否显示按钮
        reasonTv.maxLines = Integer.MAX_VALUE
        reasonTv.text = item.risereason
    }
    fun setSupportNight(isSupportNight: Boolean) {

        supportNight = isSupportNight
        applySkin()
    }

    override fun setNewData(data: MutableList<LimitUpStockPickItem>?) {
        // Stored states belong to the old positions; clearing them makes the new items be measured
        // afresh.
        expandStates.clear()
        super.setNewData(data)
    }
}

/*
 * Shows two kinds of rows for smart repurchase orders. Type 0 rows are order plans that can be
 * selected to reveal alter, pause and delete buttons. Type 1 rows are execution records with a
 * result message and a status badge. Which row shows its buttons follows the base class's
 * selectedPosition. Payload refreshes from toggleSelection re-evaluate only that button strip and
 * arrow. Header views shift every adapter position by headerLayoutCount, so each comparison adds
 * it to the data position.
 */
package com.talrevel.trade.normal.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.ReverseRepurchaseInfoEntity

/**
 * ================================================
 * 描    述：智能委托 适配器
 * ================================================
 */
class ReverseRepurchaseAutoAdapter : BaseReverseAdapter(R.layout.item_trade_reverse_auto_record) {

    init {
        // The base class registers type 0. This registers the execution-record layout for type 1.
        addItemType(1, R.layout.item_trade_reverse_auto_execution_record)
    }

    /**
     * Only plan rows can be selected. Execution records never show handle buttons.
     */
    override fun isSelectable(item: ReverseRepurchaseInfoEntity?): Boolean {
        return item != null && item.itemType == 0
    }

    override fun convert(helper: BaseViewHolder, item: ReverseRepurchaseInfoEntity?) {
        item?.apply {
            helper.setText(R.id.value_buy_name, reverseRepoTypeText)
            helper.setText(R.id.value_lable_buy_way, if (priceType == 1) "市价" else "排队价")
            if (itemType == 0) {
                helper.setText(R.id.value_valid_date, endDateText)
                helper.setText(R.id.value_buy_money, String.format("%s元", balanceText))
                helper.setText(R.id.value_buy_time, applyWeekDayText)
                helper.addOnClickListener(R.id.alter_btn, R.id.pause_btn, R.id.delete_btn)
                // Status 1 means the plan is running, so the button offers pause and the running
                // badge is shown. Any other status offers resume and shows the paused badge.
                helper.setText(R.id.pause_btn, if (status == 1) "暂停" else "恢复")
                helper.setImageResource(R.id.order_status_img,
                        if (status == 1) R.drawable.trade_cs_label_jiankongzhong else R.drawable.trade_cs_label_yizanting)
                // With one header and selectedPosition 3, only the row at adapter position 4 shows
                // its buttons. With no selection (-1) and one header, the comparison is against 0,
                // which is the header position, so no data row matches.
                val handleVisible = helper.adapterPosition == selectedPosition + headerLayoutCount
                helper.setGone(R.id.handle_btns, handleVisible)
                val arrowIcon = helper.getView<View>(R.id.arrow_tag)
                arrowIcon.isActivated = handleVisible
            } else {
                helper.setText(R.id.value_buy_money, String.format("%s元", applyBalanceText))
                helper.setText(R.id.value_buy_time, applyDateTime)
                helper.setText(R.id.value_lable_buy_result, message)

                // Status 0 and 1 each get their own color; every other value falls back to the
                // grey color.
                val color = when (status) {
                    0 -> R.color.trade_c_fa3d0c
                    1 -> R.color.t0_NC13
                    else -> R.color.trade_c_666666
                }

                helper.setTextColor(R.id.value_lable_buy_result, ContextCompat.getColor(mContext, color))

                // Both 0 and any value not listed map to null, which hides the badge.
                val resourceId = when (orderStatus) {
                    0 -> null
                    // 监控中 orderStatus = 1
                    1 -> R.drawable.trade_cs_label_jiankongzhong
                    // 已报 orderStatus = 2
                    2 -> R.drawable.trade_cs_label_yibao
                    // 部成 orderStatus = 3
                    3 -> R.drawable.trade_cs_label_buchen
                    // 已撤 orderStatus = 4
                    4 -> R.drawable.trade_cs_label_yiche
                    // 全成 orderStatus = 5
                    5 -> R.drawable.trade_cs_label_quanchen
                    // 失败 orderStatus = 6
                    6 -> R.drawable.trade_cs_label_shibai
                    // 待撤 orderStatus = 7
                    7 -> R.drawable.trade_cs_label_daiche
                    // 已暂停 orderStatus = 108
                    108 -> R.drawable.trade_cs_label_yizanting
                    // 已失效 orderStatus = 166
                    166 -> R.drawable.trade_cs_label_yishixiao

                    else -> null
                }

                val orderStatusView = helper.getView<ImageView>(R.id.order_status_img)
                if (resourceId != null) {
                    orderStatusView.setImageResource(resourceId)
                    orderStatusView.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the badge's space, so row layout does not shift between
                    // records with and without a badge.
                    orderStatusView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun convertPayloads(helper: BaseViewHolder, item: ReverseRepurchaseInfoEntity?, payloads: MutableList<Any>) {
        item ?: return
        if (payloads.isNullOrEmpty()) return

        // The 1001 payload sent by toggleSelection is an Int, so it passes here. Only plan rows
        // have the button strip to update.
        if (payloads[0] is Int && item.itemType == 0) {
            val handleVisible = helper.adapterPosition == selectedPosition + headerLayoutCount
            helper.setGone(R.id.handle_btns, handleVisible)
            val arrowIcon = helper.getView<View>(R.id.arrow_tag)
            arrowIcon.isActivated = handleVisible
        }
    }
}

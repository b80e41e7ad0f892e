/*
 * Provides the trigger-time condition: tapping the field asks the callback for a date, hour and
 * minute and shows them as "date hh:mm", and appendParams later passes that text through
 * normalizeDate as "triggerTime". Restoring an order fills the same field from the stored
 * triggerTime instead. bindView must run before the other overrides because etTriggerTime is
 * lateinit.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.view.View
import android.widget.TextView

import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder

/**
 * 触发时间条件
 *
 */
class ConditionTriggerTimeProvider(context: Context) : BaseConditionProvider(context) {

    private lateinit var etTriggerTime: TextView

    override fun getLayoutId(): Int = R.layout.item_trade_cs_create_trigger_time

    override fun bindView(view: View) {
        etTriggerTime = view.findViewById(R.id.etTriggerTime)
        addBoldOnInput(etTriggerTime)
        etTriggerTime.setOnClickListener {
            // If callback is null the tap does nothing; clearSearch runs only after a time has
            // been written into the field.
            callback?.requestAuctionData(0) { date, _, hour, minute ->
                val value = String.format("%s %s:%s", date, twoDigits(hour), twoDigits(minute))
                etTriggerTime.text = value
                callback?.clearSearch()
            }
        }
    }

    override fun isValid(): Boolean = !etTriggerTime.text.isNullOrEmpty()

    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        val date = etTriggerTime.text.toString()
        // The text may come from the picker or from restoreFromOrder's 年/月/日 form, so both shapes
        // reach normalizeDate.
        param["triggerTime"] = normalizeDate(date)
    }

    override fun restoreFromOrder(order: TradeConditionOrder) {
        order.speicalData?.let {
            val textView=this.etTriggerTime
            textView.text = formatTriggerTime(it.triggerTime)
        }
    }

    /**
     * Order matters: the first "-" becomes 年 before every remaining "-" becomes 月, and only the
     * first space gains 日.
     */
    private fun formatTriggerTime(yymmddhhmm: String): String {
        // 2023-11-01 08:10 ==》yymm 2023年11月, dd 01日, hhmm 08:10
        return yymmddhhmm.replaceFirst("-", "年").replace("-", "月").replaceFirst(" ", "日 ")
    }
}

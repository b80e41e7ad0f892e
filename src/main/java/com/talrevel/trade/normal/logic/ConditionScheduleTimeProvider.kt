/*
 * Drives the schedule-time section of a condition order form: a start date, an end date and an
 * order time, each filled from a picker requested through the callback. bindView must run before
 * any other override, because it assigns the lateinit views that isValid, appendParams and
 * restoreFromOrder read. Picked dates go through applyDateInput, which refuses a start later than
 * the end. appendParams sends the dates through normalizeDate before they go into the request map.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder

class ConditionScheduleTimeProvider(context: Context) : BaseConditionProvider(context){

    private lateinit var startTimeView: TextView
    private lateinit var endTimeView: TextView
    private lateinit var commissionTimeView: TextView

    /**
     * Writes the picked date into the tapped field. When the opposite field is blank there is
     * nothing to compare, so the value is taken as is. Otherwise the new value fills its own slot
     * of a start/end pair, both sides are normalized, and a start after the end shows a toast and
     * leaves the field unchanged.
     */
    private fun applyDateInput(isStartInput: Boolean, inputYmdValue: String) {
        val target = if (isStartInput) startTimeView else endTimeView
        val other = if (isStartInput) endTimeView else startTimeView

        if (other.text.isNullOrBlank()) {
            target.text = inputYmdValue
            return
        }

        // The start date must not be later than the end date
        val startDate = normalizeDate(if (isStartInput) inputYmdValue else other.text.toString())
        val endDate = normalizeDate(if (isStartInput) other.text.toString() else inputYmdValue)
        if (!CollectionUtils.isDateNotAfter(startDate, endDate)) {
            ToastUtils2.showClearToast("开始日期不能大于结束日期")
            return
        }

        target.text = inputYmdValue
    }

    // yyyy-MM-dd -> yyyy年MM月dd日
    private fun formatDisplayDate(yymmdd: String): String {
        // For input shaped YYYY-MM-DD, the first hyphen becomes 年, the second becomes 月, and 日 is
        // appended. Text with no hyphen only gets 日 added.
        return String.format(
            "%s日",
            yymmdd.replaceFirst("-", "年").replace("-", "月")
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.item_trade_cs_create_schedule_time
    }

    /**
     * The two dates are normalized from their displayed form, while orderTime goes out exactly as
     * shown (hour:minute). isAddType does not change which keys are written.
     */
    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        param["startDay"] = normalizeDate(startTimeView.text.toString())
        param["stopDay"] = normalizeDate(endTimeView.text.toString())
        param["orderTime"] = commissionTimeView.text.toString()
    }

    /**
     * Requires only that all three fields are non-empty. Date order is not rechecked here, since
     * applyDateInput already blocks a bad pair.
     */
    override fun isValid(): Boolean {
        return !startTimeView.text.isNullOrEmpty() &&
            !endTimeView.text.isNullOrEmpty() &&
            !commissionTimeView.text.isNullOrEmpty()
    }

    override fun restoreFromOrder(order: TradeConditionOrder) {
        // When speicalData is null nothing is restored, so the views keep their current text.
        order.speicalData?.apply {
            startTimeView.text = formatDisplayDate(startDay)
            endTimeView.text = formatDisplayDate(stopDay)
            commissionTimeView.text = orderTime
        }
    }

    override fun bindView(view: View) {
       view.apply {
           startTimeView = findViewById(R.id.etStartTime)
           endTimeView = findViewById(R.id.etEndTime)
           commissionTimeView = findViewById(R.id.etCommissionTime)
       }
        // Picker mode 1 gives the chosen date as the lambda's first argument. The search state is
        // cleared after each pick.
        startTimeView.setOnClickListener {
            callback?.requestAuctionData(1){ input,_,_,_->
                applyDateInput(true, input)
                callback?.clearSearch()
            }
        }
        endTimeView.setOnClickListener {
            callback?.requestAuctionData(1){ input,_,_,_->
                applyDateInput(false, input)
                callback?.clearSearch()
            }
        }
        commissionTimeView.setOnClickListener {
            callback?.requestAuctionData(2){ _,_,hour,minute->
                commissionTimeView.text = String.format("%s:%s", twoDigits(hour), twoDigits(minute))
                callback?.clearSearch()
            }
        }
        addBoldOnInput(startTimeView)
        addBoldOnInput(endTimeView)
        addBoldOnInput(commissionTimeView)
    }
}

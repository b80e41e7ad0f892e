/*
 * Adds a date-range header to TradeDfListFragment's history list and sends the chosen range with
 * each request. wrapStickHeader puts two date fields above the parent's header, filled with today
 * and one month earlier, and buildParams sends them as startTime and endTime with dashes removed,
 * plus startRowId. Tapping a date opens a picker seeded from that field's text. leftSelected
 * carries which field is being edited from showDatePicker to the picker callback. The query button
 * shows loading and refreshes. The date views are lateinit, so wrapStickHeader must run before
 * buildParams or onClick.
 */
package com.talrevel.trade.df.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.util.TradeUtil
import java.util.Calendar

class TradeDfHistoryFragment : TradeDfListFragment(), View.OnClickListener {
    /**
     * Set when a picker opens and read by showDate when it returns, so only one picker can be in
     * use at a time.
     */
    private var leftSelected = true
    private lateinit var leftDate: TextView
    private lateinit var rightDate: TextView
    private lateinit var queryDateBtn: View

    private fun showDatePicker(isLeft: Boolean) {
        leftSelected = isLeft
        val setDateArray: List<String>
        val year: Int
        val month: Int
        val day: Int
        // Text without three numeric parts makes the method return without opening a picker.
        try {
            if (isLeft) {
                setDateArray = leftDate.text.toString().split("-")
            } else {
                setDateArray = rightDate.text.toString().split("-")
            }
            year = setDateArray[0].toInt()
            // DatePickerDialog takes zero-based months, so a field month of 3 is passed as 2.
            month = setDateArray[1].toInt() - 1
            day = setDateArray[2].toInt()
        } catch (ignored: Exception) {
            return
        }

        val datePickerDialog = DatePickerDialog(context, dateSetListener, year, month, day)
        datePickerDialog.show()
    }

    private val dateSetListener: DatePickerDialog.OnDateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        val month = monthOfYear + 1
        showDate(year, month, dayOfMonth)
    }

    /**
     * Month 3 and day 5 become "03" and "05", and the year is appended without padding.
     */
    private fun getDay(year: Int, month: Int, day: Int): String {
        return StringBuffer()
                .append(year)
                .append("-")
                .append(getValue(month))
                .append("-")
                .append(getValue(day)).toString()
    }

    private fun getValue(value: Int): String {
        return (if (value < 10) "0" else "") + value
    }

    /**
     * The new date is checked against the other field; a range with its start after its end is
     * rejected with a toast, and the old text is kept.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        if (leftSelected) {
            val selectedDate = getDay(year, month, day)
            if (CollectionUtils.isDateNotAfter(selectedDate, rightDate.text.toString())) {
                leftDate.text = getDay(year, month, day)
            } else {
                ToastUtils2.showClearToast("开始日期不能大于结束日期")
            }
        } else {
            val selectedDate = getDay(year, month, day)
            if (CollectionUtils.isDateNotAfter(leftDate.text.toString(), selectedDate)) {
                rightDate.text = getDay(year, month, day)
            } else {
                ToastUtils2.showClearToast("开始日期不能大于结束日期")
            }
        }
    }

    override fun wrapStickHeader(linearLayout: LinearLayout): ViewGroup {
        val wrapperLayout = LinearLayout(context)
        wrapperLayout.orientation = LinearLayout.VERTICAL
        wrapperLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        wrapperLayout.setBackgroundResource(R.color.white)
        // The date header is attached to the wrapper first, so the parent's header is placed below
        // it.
        layoutInflater.inflate(R.layout.view_trade_hx_history_info, wrapperLayout, true)
        wrapperLayout.addView(linearLayout)
        leftDate = wrapperLayout.findViewById(R.id.leftDate)
        rightDate = wrapperLayout.findViewById(R.id.rightDate)
        queryDateBtn = wrapperLayout.findViewById(R.id.queryDateBtn)
        val calendar = Calendar.getInstance()
        // The month is stored one-based, and the end date defaults to today.
        rightDate.text = getDay(calendar[Calendar.YEAR], calendar[Calendar.MONDAY] + 1, calendar[Calendar.DAY_OF_MONTH])
        // Calendar.add clamps the day, so the 31st becomes the last day of the previous month.
        calendar.add(Calendar.MONTH, -1)
        leftDate.text = getDay(calendar[Calendar.YEAR], calendar[Calendar.MONDAY] + 1, calendar[Calendar.DAY_OF_MONTH])
        leftDate.setOnClickListener(this)
        rightDate.setOnClickListener(this)
        queryDateBtn.setOnClickListener(this)
        return wrapperLayout
    }

    override fun buildParams(params: MutableMap<String, String>): MutableMap<String, String> {
        // "yyyy-MM-dd" text is sent as "yyyyMMdd".
        params["startTime"] = leftDate.text.toString().replace("-", "")
        params["endTime"] = rightDate.text.toString().replace("-", "")
        params["startRowId"] = getLastRowId()
        return params
    }

    override fun onClick(v: View?) {
        // Repeated clicks are dropped before any handling.
        if (TradeUtil.isRepeatedClick(v)) {
            return
        }

        when (v?.id) {
            R.id.leftDate -> {
                showDatePicker(true)
            }
            R.id.rightDate -> {
                showDatePicker(false)
            }
            R.id.queryDateBtn -> {
                // The query reloads the list with the dates currently shown.
                showLoadingView()
                onRefresh(smartRefreshLayout)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The fragment inflates lazily and stores the broker id and the child type's int value as
         * arguments.
         */
        fun newInstance(brokerId: Int, saleChildType: TradeDfListEnum): TradeDfListFragment {
            val fragment = TradeDfHistoryFragment()
            fragment.setInflateLazy(true)
            val bundle = Bundle()
            bundle.putInt("broker_id", brokerId)
            bundle.putInt("BUNDLE_SALE_CHILD_TYPE", saleChildType.type)
            fragment.arguments = bundle
            return fragment
        }
    }
}

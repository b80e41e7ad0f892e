/*
 * Shows a bottom sheet for choosing a trade time from a day wheel, an hour wheel and a minute
 * wheel, and hands the chosen values to a caller-supplied callback. onCreate binds the views,
 * fills the wheels and keeps the minute wheel in step with the hour wheel. onShow then shows or
 * hides wheels according to the show type. The minute lists in minutesData are indexed by
 * hour-wheel position, so minutesData needs an entry for every hour.
 */
package com.talrevel.trade.normal.dialog

import android.content.Context
import android.support.annotation.IntRange
import android.view.View
import android.widget.TextView
import com.ch.xpopup.core.BottomPopupView
import com.contrarywind.view.WheelView
import com.talrevel.trade.R
import com.talrevel.trade.normal.adapter.ListWheelAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 *
 * 选择交易时间
 */
class TradeNormalCsChooseTimeDialog(
    context: Context,
    private val dayData: List<String>,
    private val hoursData: List<Int>,
    private val minutesData: List<List<Int>>
) : BottomPopupView(context) {

    /**
     * Selects which wheels onShow shows: 0 shows all three wheels and the center text, 1 or 3
     * shows only the day wheel, and any other value shows the hour and minute wheels without the
     * day wheel.
     */
    private var showType = 0

    /**
     * Arguments are the day label, the day index, the hour value and the minute value.
     */
    private var callback: ((String, Int, Int, Int) -> Unit)? = null

    private lateinit var wheelOption1: WheelView

    private lateinit var wheelOption2: WheelView

    private lateinit var wheelOption3: WheelView

    private lateinit var tv: TextView

    /**
     * Visibility is applied on each show, so setShowType must be called before the dialog is
     * shown.
     */
    override fun onShow() {
        super.onShow()
        when (showType) {
            0 -> {
                wheelOption1.visibility = View.VISIBLE
                wheelOption2.visibility = View.VISIBLE
                wheelOption3.visibility = View.VISIBLE
                tv.visibility = View.VISIBLE
            }
            1, 3 -> {
                wheelOption1.visibility = View.VISIBLE
                wheelOption2.visibility = View.GONE
                wheelOption3.visibility = View.GONE
                tv.visibility = View.GONE
            }
            else -> {
                wheelOption1.visibility = View.GONE
                wheelOption2.visibility = View.VISIBLE
                wheelOption3.visibility = View.VISIBLE
                tv.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        wheelOption1 = findViewById(R.id.options1)
        wheelOption1.setCyclic(false)
        wheelOption2 = findViewById(R.id.options2)
        wheelOption2.setCyclic(false)
        wheelOption3 = findViewById(R.id.options3)
        wheelOption3.setCyclic(false)
        tv = findViewById(R.id.center_text)

        // 取消按钮
        findViewById<View>(com.talrevel.trade.R.id.cancleBtn).setOnClickListener {
            dismiss()
        }
        // 完成按钮，回调所选的日期和时间
        findViewById<View>(com.talrevel.trade.R.id.finishBtn).setOnClickListener {
            // Hidden wheels still report their current item, so all four values are always filled.
            // The minute is looked up by hour position first, then by minute position.
            callback?.invoke(
                dayData[wheelOption1.currentItem],
                wheelOption1.currentItem,
                hoursData[wheelOption2.currentItem],
                minutesData[wheelOption2.currentItem][wheelOption3.currentItem]
            )
            dismiss()
        }

        val format = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        findViewById<TextView>(com.talrevel.trade.R.id.currentDateTitle).run {
            text = String.format("今日%s", format.format(Date()))
        }

        wheelOption1.run {
            adapter = ListWheelAdapter(dayData)
        }
        wheelOption2.run {
            adapter = ListWheelAdapter(hoursData)
            // Switching hours replaces the minute list and resets it to item 0. For example, if
            // index 3 was selected and the new hour has only two minutes, the finish lookup would
            // otherwise run past the end of the list.
            setOnItemSelectedListener {
                wheelOption3.run {
                    adapter = ListWheelAdapter(minutesData[it])
                    currentItem = 0
                }
            }
        }
        // Starts with the first hour's minutes, so minutesData must not be empty.
        wheelOption3.run {
            adapter = ListWheelAdapter(minutesData[0])
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.trade_dialog_cs_choose_trade_time
    }

    fun setCallback(callback: (String, Int, Int, Int) -> Unit) {
        this.callback = callback
    }

    fun setShowType(@IntRange(from = 0, to = 2) type: Int) {
        this.showType = type
    }
}

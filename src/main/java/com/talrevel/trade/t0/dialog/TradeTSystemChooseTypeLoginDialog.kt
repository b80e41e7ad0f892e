package com.talrevel.trade.t0.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ch.xpopup.core.BottomPopupView
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.trade.co.logic.BrokerTradeSession

/**
 * Bottom list of the account types a broker's T-system login accepts (normal or credit account).
 * The entry at the selected index is shown bold; a tap reports its index and option, then closes
 * the list. The same dialog is reused, so setSelectOptions is called before each show.
 */
class TradeTSystemChooseTypeLoginDialog(
    context: Context,
    private val brokerInfo: BrokerTradeSession,
    private val options: List<KeyValuePairEx<Int>>,
    private val action: (index: Int, option: KeyValuePairEx<Int>) -> Unit
) : BottomPopupView(context) {

    private var selectedIndex = 0
    private val optionViews = ArrayList<TextView>()

    fun setSelectOptions(index: Int) {
        selectedIndex = index
        refreshSelection()
    }

    override fun initPopupContent() {
        if (childCount == 0) {
            val density = resources.displayMetrics.density
            val list = LinearLayout(context)
            list.orientation = LinearLayout.VERTICAL
            list.setBackgroundColor(Color.WHITE)
            list.isClickable = true
            val title = TextView(context)
            title.text = brokerInfo.broker.brokerName
            title.gravity = Gravity.CENTER
            title.setPadding(0, (12 * density).toInt(), 0, (12 * density).toInt())
            list.addView(title)
            options.forEachIndexed { index, option ->
                val item = TextView(context)
                item.text = option.key
                item.gravity = Gravity.CENTER
                item.textSize = 16f
                item.setPadding(0, (14 * density).toInt(), 0, (14 * density).toInt())
                item.setOnClickListener {
                    selectedIndex = index
                    refreshSelection()
                    action.invoke(index, option)
                    dismiss()
                }
                optionViews.add(item)
                list.addView(item)
            }
            addView(list)
            refreshSelection()
        }
        super.initPopupContent()
    }

    private fun refreshSelection() {
        optionViews.forEachIndexed { index, view ->
            view.typeface = if (index == selectedIndex) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}

/*
 * Builds the form section for a timed trigger condition and keeps its views matched to the order
 * side and the chosen stock. bindView must run first, because it fills every lateinit view field
 * that applyStyle, isValid, setSelectedStock and setMonitorStock then read. A radio group picks
 * whether the amount stepper or the rate stepper is shown. isValid checks whichever stepper that
 * choice selects. The two stock setters keep the top and bottom captions in step with the
 * monitored stock and the traded stock.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.widget.SnappingStepper

class ConditionTriggerDingshiConditionProvider(context: Context)
    : BaseConditionProvider(context) {



    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
    }

    override fun restoreFromOrder(order: TradeConditionOrder) {
    }

    override fun applyStyle() {
        // Buy side gets the red colour set and sell side the blue one; the same state list is
        // shared by all four radio buttons so their checked and unchecked colours match.
        var csConditionTextColor = ContextCompat.getColorStateList(context, if (isBuySide()) R.color.trade_normal_cs_condition_red_tx_color else R.color.trade_normal_cs_condition_blue_tx_color)
        todayRaido1.setTextColor(csConditionTextColor)
        todayRaido2.setTextColor(csConditionTextColor)
        todayTypeRaido1.setTextColor(csConditionTextColor)
        todayTypeRaido2.setTextColor(csConditionTextColor)

        // The radio background selector follows the same buy/sell split as the text colour above.
        var csRadioBg = if (isBuySide()) R.drawable.trade_normal_cs_condition_selector_red else R.drawable.trade_normal_cs_condition_selector;
        todayRaido1.setBackgroundResource(csRadioBg)
        todayRaido2.setBackgroundResource(csRadioBg)
        todayTypeRaido1.setBackgroundResource(csRadioBg)
        todayTypeRaido2.setBackgroundResource(csRadioBg)

        // Both steppers get the same minus and plus button drawables, so they look the same
        // whichever one is visible.
        var lButton = if(isBuySide()) R.drawable.trade_hx_cs_reduce_stepper_button else R.drawable.trade_hx_cs_reduce_stepper_button_blue
        etTriggerYodayRate.setLeftButtonResources(lButton)
        etTriggerYodayAmount.setLeftButtonResources(lButton)
        var rButton = if(isBuySide()) R.drawable.trade_hx_cs_add_stepper_button else R.drawable.trade_hx_cs_add_stepper_button_blue
        etTriggerYodayRate.setRightButtonResources(rButton)
        etTriggerYodayAmount.setRightButtonResources(rButton)

        // Before setSelectedStock has run, the caption shows placeholder prompt text instead of a
        // stock name.
        var stockName = if (selectedStock == null) "选择交易的股票/基金" else selectedStock?.absStockName
        monitorStockBottomText.text = String.format("即委托%s%s", if (isBuySide()) "买入" else "卖出", stockName)


    }

    override fun isValid(): Boolean {
        var normal = true
        // If todayRaido1 is checked, the amount stepper is checked. Any other state, including no
        // button checked, checks the rate stepper.
        var stepper = if ((triggerTodayConditionGroup.checkedRadioButtonId == R.id.todayRaido1)) etTriggerYodayAmount else etTriggerYodayRate
        var content = stepper.tvStepperContent.textEx
        // Only null or empty text fails; text made only of spaces passes this check.
        if (content == null || content.isEmpty()) {
            normal = false
        }

        return normal
    }

    override fun getLayoutId(): Int = R.layout.item_trade_cs_create_trigger_dingshi_condition

    override fun bindView(view: View) {
        etTriggerYodayAmount = view.findViewById<SnappingStepper>(R.id.etTriggerYodayAmount)
        monitorStockText = view.findViewById<TextView>(R.id.monitor_stock_text)
        monitorStockBottomText = view.findViewById<TextView>(R.id.monitor_stock_bottom_text)
        triggerTodayConditionGroup = view.findViewById<RadioGroup>(R.id.triggerTodayConditionGroup)
        todayRaido1 = view.findViewById<RadioButton>(R.id.todayRaido1)
        todayRaido2 = view.findViewById<RadioButton>(R.id.todayRaido2)
        triggerTodayTypeGroup = view.findViewById<RadioGroup>(R.id.triggerTodayTypeGroup)
        todayTypeRaido1 = view.findViewById<RadioButton>(R.id.todayTypeRaido1)
        todayTypeRaido2 = view.findViewById<RadioButton>(R.id.todayTypeRaido2)
        etTriggerYodayRate = view.findViewById<SnappingStepper>(R.id.etTriggerYodayRate)

        // Shows exactly one stepper for the checked button. The listener fires only on a change,
        // so the state before any click comes from the layout.
        triggerTodayConditionGroup.setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
            etTriggerYodayAmount.visibility = if (i == R.id.todayRaido1) View.VISIBLE else View.GONE
            etTriggerYodayRate.visibility = if (i == R.id.todayRaido2) View.VISIBLE else View.GONE
        }

        // Each edit to a stepper's text box is pushed into that stepper's value, keeping the typed
        // text and the stepping value in step.
        etTriggerYodayRate.tvStepperContent.setInputTextBold(action = { charSequence: CharSequence?, start: Int, before: Int, count: Int -> etTriggerYodayRate.setValueString(charSequence.toString()) })
        etTriggerYodayAmount.tvStepperContent.setInputTextBold(action = { charSequence: CharSequence?, start: Int, before: Int, count: Int -> etTriggerYodayAmount.setValueString(charSequence.toString()) })
    }

    /**
     * Set by setMonitorStock; it is only stored here and not read elsewhere in this class.
     */
    private var monitorStock: StockInfo? = null
    private lateinit var monitorStockText: TextView
    private lateinit var monitorStockBottomText: TextView
    private lateinit var triggerTodayConditionGroup: RadioGroup
    private lateinit var todayRaido1: RadioButton
    private lateinit var todayRaido2: RadioButton
    private lateinit var triggerTodayTypeGroup: RadioGroup
    private lateinit var todayTypeRaido1: RadioButton
    private lateinit var todayTypeRaido2: RadioButton
    private lateinit var etTriggerYodayRate: SnappingStepper
    private lateinit var etTriggerYodayAmount: SnappingStepper

    /**
     * Needs bindView first. It also stores the stock, so a later applyStyle builds the caption
     * from this stock's name and not the placeholder.
     */
    fun setSelectedStock(stock: StockInfo) {
        selectedStock = stock
        var stockName = stock.absStockName
        monitorStockBottomText.text = String.format("即委托%s%s", if (isBuySide()) "买入" else "卖出", stockName)
    }

    private var selectedStock: StockInfo? = null
    /**
     * Needs bindView first; it updates only the top caption that names the monitored stock.
     */
    fun setMonitorStock(stock: StockInfo) {
        monitorStock = stock
        monitorStockText.text = String.format("当监控的%s", stock.absStockName)
    }


}

/*
 * Builds one section of a trade condition-order form: a stepper for a percentage change and two
 * radio groups, one choosing rise or fall and one choosing the monitor direction. bindView must
 * run before the other overrides, because it assigns every lateinit view; any earlier call throws
 * UninitializedPropertyAccessException. The rise/fall group limits the stepper's range and flips
 * the sign of the text already typed. appendParams sends that text as percentChange, and
 * restoreFromOrder maps a saved order back onto the views, then hides both groups behind a
 * read-only label.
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
import com.talrevel.trade.util.parseDoubleOrZero
import com.talrevel.trade.widget.SnappingStepper
import java.util.HashMap

class ConditionTriggerUpdownConditionProvider(context: Context) : BaseConditionProvider(context) {

    private lateinit var edit_intro_text: TextView
    private lateinit var triggerTodayConditionGroup: RadioGroup
    private lateinit var todayRaido1: RadioButton
    private lateinit var todayRaido2: RadioButton
    private lateinit var triggerTodayTypeGroup: RadioGroup
    private lateinit var todayTypeRaido1: RadioButton
    private lateinit var todayTypeRaido2: RadioButton
    /**
     * Stepper holding the signed percentage; its displayed text is what isValid checks and what
     * appendParams sends.
     */
    private lateinit var etTriggerYodayRate: SnappingStepper

    override fun applyStyle() {
        //此处配置买和卖的各自显示方式
        val context = this.context
        // Buy side gets red text, selectors and stepper icons; every other side gets the blue
        // variants.
        val redOrBlueColor = ContextCompat.getColorStateList(context, if (isBuySide()) R.color.trade_normal_cs_condition_red_tx_color else R.color.trade_normal_cs_condition_blue_tx_color)
        todayRaido1.setTextColor(redOrBlueColor)
        todayRaido2.setTextColor(redOrBlueColor)
        todayTypeRaido1.setTextColor(redOrBlueColor)
        todayTypeRaido2.setTextColor(redOrBlueColor)
        val conditionBackgroundRes = if (isBuySide()) R.drawable.trade_normal_cs_condition_selector_red else R.drawable.trade_normal_cs_condition_selector
        todayRaido1.setBackgroundResource(conditionBackgroundRes)
        todayRaido2.setBackgroundResource(conditionBackgroundRes)
        todayTypeRaido1.setBackgroundResource(conditionBackgroundRes)
        todayTypeRaido2.setBackgroundResource(conditionBackgroundRes)

        val stepperLeftButtonResources = if (isBuySide())
            R.drawable.trade_hx_cs_reduce_stepper_button
        else
            R.drawable.trade_hx_cs_reduce_stepper_button_blue
        etTriggerYodayRate.setLeftButtonResources(stepperLeftButtonResources)
        val stepperRightButtonResources = if (isBuySide())
            R.drawable.trade_hx_cs_add_stepper_button
        else
            R.drawable.trade_hx_cs_add_stepper_button_blue
        etTriggerYodayRate.setRightButtonResources(stepperRightButtonResources)
    }

    override fun isValid(): Boolean {
        val todayReferenceRate = etTriggerYodayRate.tvStepperContent.textEx
        // Only the presence of text is checked, not whether it parses or falls inside the
        // stepper's min/max range.
        return if (todayReferenceRate.isNullOrEmpty()) false else true
    }

    override fun getLayoutId(): Int {
        return R.layout.item_trade_cs_create_trigger_condition_updown
    }

    override fun bindView(view: View) {
        edit_intro_text = view.findViewById(R.id.edit_intro_text)
        triggerTodayConditionGroup = view.findViewById(R.id.triggerTodayConditionGroup)
        todayRaido1 = view.findViewById(R.id.todayRaido1)
        todayRaido2 = view.findViewById(R.id.todayRaido2)
        triggerTodayTypeGroup = view.findViewById(R.id.triggerTodayTypeGroup)
        todayTypeRaido1 = view.findViewById(R.id.todayTypeRaido1)
        todayTypeRaido2 = view.findViewById(R.id.todayTypeRaido2)
        etTriggerYodayRate = view.findViewById(R.id.etTriggerYodayRate)
        // Copies each text edit into valueString so the stepper's value follows what the user
        // types.
        etTriggerYodayRate.tvStepperContent.setInputTextBold { s, _, _, _ ->
            etTriggerYodayRate.valueString = "$s"
        }
        triggerTodayConditionGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            etTriggerYodayRate.maxValue = if (checkedId == R.id.todayRaido1) 20.0 else 0.0
            etTriggerYodayRate.minValue = if (checkedId == R.id.todayRaido1) 0.0 else -20.0
            val content = etTriggerYodayRate.tvStepperContent.textEx
            if (!content.isNullOrEmpty()) {
                val value = content.parseDoubleOrZero()
                if (checkedId == R.id.todayRaido1) {
                    //涨
                    if (value < 0 || content!!.startsWith("-")) {
                        val newValue = content!!.removePrefix("-")
                        etTriggerYodayRate.valueString = newValue
                        etTriggerYodayRate.tvStepperContent.setText(newValue)
                    }
                } else {
                    //跌
                    if (value > 0 || !content!!.startsWith("-")) {
                        val newValue = String.format("-%s", content)
                        etTriggerYodayRate.valueString = newValue
                        etTriggerYodayRate.tvStepperContent.setText(newValue)
                    }
                }
            }
        }
    }

    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        if (isAddType) {
            // monitorDirection is sent only when isAddType is true; the first type button maps to
            // 1, and anything else, including no selection (id -1), maps to 2.
            param["monitorDirection"] = if (triggerTodayTypeGroup.checkedRadioButtonId == R.id.todayTypeRaido1) 1 else 2
        }
        // Sent as the raw text string, not as a parsed number.
        param["percentChange"] = etTriggerYodayRate.tvStepperContent.textEx
    }

    override fun restoreFromOrder(order: TradeConditionOrder) {
        // An order without speicalData leaves the form as it is.
        val speicalData = order.speicalData ?: return
        triggerTodayTypeGroup.check(if (speicalData.monitorDirection == 1) R.id.todayTypeRaido1 else R.id.todayTypeRaido2)
        val percentChange = speicalData.percentChange.parseDoubleOrZero()
        // A percentChange of 0 selects rise. When this changes the selection, the listener from
        // bindView adjusts the range and the sign of the current text before the saved value
        // overwrites it below.
        triggerTodayConditionGroup.check(if (percentChange >= 0) R.id.todayRaido1 else R.id.todayRaido2)
        // Both groups are hidden so the restored condition can't be changed; the intro label shows
        // the choice instead.
        triggerTodayConditionGroup.visibility = View.GONE
        triggerTodayTypeGroup.visibility = View.GONE
        val conditionText = if (speicalData.percentChange.parseDoubleOrZero() >= 0) "当日涨幅" else "当日跌幅"
        val typeText = if (speicalData.monitorDirection == 1) "大于" else "小于"
        // Joins the rise/fall word with the greater/less word chosen from monitorDirection.
        edit_intro_text.text = String.format("%s%s", conditionText, typeText)
        edit_intro_text.visibility = View.VISIBLE
        //回填输入数据
        etTriggerYodayRate.valueString = speicalData.percentChange
        // Sets both the value and the shown text, the same pattern the sign flips use.
        etTriggerYodayRate.tvStepperContent.setText(speicalData.percentChange)
    }
}

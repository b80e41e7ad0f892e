/*
 * Drives a trigger-condition form. A radio group chooses whether the change value is entered as a
 * rate (raido1) or an amount (raido2), and a profit/loss flag shows or hides an extra
 * position-price stepper with its error text. bindView must run first, because it assigns every
 * lateinit view and wires the edit listeners that re-run applyStopMode, which refreshes labels,
 * visibility and the intro sentence. setStockPrice and clearStockPrice hold the reference price
 * used for rate/amount conversion and the position check. restoreFromOrder, appendParams and
 * isValid share one mapping: stopChangeType 2 means rate, anything else means amount.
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
import com.talrevel.trade.util.ComplexSpanUtils
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import java.math.BigDecimal
import java.util.HashMap

//移动止盈止损
class ConditionTriggerConditionProvider(context: Context) : BaseConditionProvider(context) {
    private lateinit var triggerConditionGroup: RadioGroup
    private lateinit var etTriggerRate: SnappingStepper
    private lateinit var etTriggerAmount: SnappingStepper
    private lateinit var etTriggerPositionAmount: SnappingStepper
    private lateinit var current_position_value: TextView
    private lateinit var trigger_con_intro_text: TextView
    private lateinit var raido1: RadioButton
    private lateinit var raido2: RadioButton
    private lateinit var errorTriggerPositionAmount: TextView
    private lateinit var lableTriggerPositionAmount: TextView
    /**
     * Raw price string from setStockPrice, set to null by clearStockPrice; applyStopMode converts
     * between rate and amount only when it is non-empty.
     */
    private var stockPrice: String? = null
    /**
     * Starts true, so bindView first lays out profit mode with the position stepper hidden; only
     * applyStopMode changes it.
     */
    private var stopProfit = true
    private var selectedRadioId = R.id.raido1
    /**
     * Numeric form of stockPrice, or zero when that is null or empty; updatePositionError compares
     * entries against it.
     */
    private var basePrice: BigDecimal = TradeUtil.getZeroBigDecimal()
    /**
     * Used only when rounding the rate derived from an amount.
     */
    private val scale = 2 //保留两位小数点
    private val hundredBigDecimal by lazy { BigDecimal(100) }

    /**
     * Only stop-loss mode shows this error, and only when the entered price is above basePrice.
     * Empty text, or text that does not parse as a number, hides it. With no stock price set,
     * basePrice is zero, so any positive entry shows the error.
     */
    private fun updatePositionError(s: String?) {
        // In profit mode this returns without touching the error view; applyStopMode hides it for
        // that case instead.
        if (!stopProfit) {
            errorTriggerPositionAmount.visibility =
                if (s.isNullOrEmpty() || s?.toBigDecimalOrNull().let { it == null || basePrice >= it }) View.GONE else View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_trade_cs_create_trigger_condition
    }

    /**
     * Fills the form from the order's speicalData and does nothing when that is null. The radio is
     * checked first so its listener sets stepper visibility, then the mode is applied so
     * stopProfit is current before the position price is written.
     */
    override fun restoreFromOrder(order: TradeConditionOrder) {
        order.speicalData?.let {
            triggerConditionGroup.check(
                if (it.stopChangeType == 2) {
                    R.id.raido1
                } else {
                    R.id.raido2
                }
            )
            // stopFlag 1 selects profit mode; any other value selects loss mode.
            applyStopMode(it.stopFlag == 1)
            if (!stopProfit) {
                // Both the stepper value and its text field are set, the same pair the edit
                // listeners keep in step.
                etTriggerPositionAmount.setValueString(it.initStopLosePrice)
                etTriggerPositionAmount.tvStepperContent.setText(it.initStopLosePrice)
            }
            // The saved value goes into whichever stepper matches stopChangeType, so it lands in
            // the one left visible by the check above.
            val editText =
                if (it.stopChangeType == 2) {
                    etTriggerRate
                } else {
                    etTriggerAmount
                }
            editText.setValueString(it.stopChangeValue)
            editText.tvStepperContent.setText(it.stopChangeValue)
        }
    }

    override fun bindView(view: View) {
        lableTriggerPositionAmount = view.findViewById(R.id.lableTriggerPositionAmount)
        errorTriggerPositionAmount = view.findViewById(R.id.errorTriggerPositionAmount)
        raido1 = view.findViewById(R.id.raido1)
        raido2 = view.findViewById(R.id.raido2)
        trigger_con_intro_text = view.findViewById(R.id.trigger_con_intro_text)
        current_position_value = view.findViewById(R.id.current_position_value)
        triggerConditionGroup = view.findViewById(R.id.triggerConditionGroup)
        etTriggerRate = view.findViewById(R.id.etTriggerRate)
        etTriggerAmount = view.findViewById(R.id.etTriggerAmount)
        etTriggerPositionAmount = view.findViewById(R.id.etTriggerPositionAmount)
        // Each change shows only the stepper for the chosen id; with no button checked (-1) both
        // are hidden. applyStopMode then redraws with the unchanged mode so labels and intro text
        // follow the new choice.
        triggerConditionGroup.setOnCheckedChangeListener { _, checkedId ->
            selectedRadioId = checkedId
            etTriggerRate.visibility =
                if (triggerConditionGroup.checkedRadioButtonId == R.id.raido1) View.VISIBLE else View.GONE
            etTriggerAmount.visibility =
                if (triggerConditionGroup.checkedRadioButtonId == R.id.raido2) View.VISIBLE else View.GONE
            applyStopMode(stopProfit)
        }

        // Rate and amount edits copy the text into the stepper value, rebuild the intro sentence
        // and call clearSearch on the callback when one is set.
        etTriggerRate.tvStepperContent.setInputTextBold { text, _, _, _ ->
            etTriggerRate.setValueString(text.toString())
            applyStopMode(stopProfit)
            callback?.clearSearch()
        }
        etTriggerAmount.tvStepperContent.setInputTextBold { text, _, _, _ ->
            etTriggerAmount.setValueString(text.toString())
            applyStopMode(stopProfit)
            callback?.clearSearch()
        }

        // Position edits do not feed the intro sentence, so only the error check is re-run here.
        etTriggerPositionAmount.tvStepperContent.setInputTextBold { text, _, _, _ ->
            etTriggerPositionAmount.setValueString(text.toString())
            callback?.clearSearch()
            updatePositionError(text.toString())
        }
        // Lays out the default profit mode once all views are bound; calling applyStopMode before
        // that would reach unassigned lateinit views.
        applyStopMode(stopProfit)
    }

    /**
     * 转换止盈止损模式
     * @param isStopProfit true:止盈 false:止损
     */
    fun applyStopMode(isStopProfit: Boolean) {
        // Every call inside this class passes either the order's mode or the current stopProfit,
        // so the method also serves as a full redraw.
        stopProfit = isStopProfit
        etTriggerPositionAmount.visibility = if (isStopProfit) View.GONE else View.VISIBLE
        lableTriggerPositionAmount.visibility = if (isStopProfit) View.GONE else View.VISIBLE
        // In loss mode the error is recomputed from the current position text, so switching modes
        // re-applies it.
        if (!isStopProfit) {
            updatePositionError(etTriggerPositionAmount.tvStepperContent.textEx)
        } else {
            errorTriggerPositionAmount.visibility = View.GONE
        }
        raido1.text = if (isStopProfit) "\u6700\u9ad8\u4ef7\u56de\u843d\u5e45\u5ea6" else "\u4ef7\u683c\u6da8\u5e45"
        raido2.text = if (isStopProfit) "\u6700\u9ad8\u4ef7\u56de\u843d\u6570\u989d" else "\u4ef7\u683c\u6da8\u989d"
        // With no radio checked this falls back to the amount stepper.
        val currentEditText =
            if (triggerConditionGroup.checkedRadioButtonId == R.id.raido1) etTriggerRate else etTriggerAmount
        val data = currentEditText.tvStepperContent.textEx
        // Empty input shows placeholder dashes in the highlight colour in place of a number.
        if (data.isNullOrEmpty()) {
            if (stopProfit) {
                ComplexSpanUtils.with(trigger_con_intro_text)
                    .append("\u8bbe\u7f6e\u5b8c\u6210\u540e\uff0c\u6700\u9ad8\u4ef7\u6bcf\u5411\u4e0b\u56de\u843d")
                    .append("- -")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.t0_NC13))
                    .append("\uff0c\u5373\u6b62\u76c8- -\u5356\u51fa")
                    .create()
            } else {
                ComplexSpanUtils.with(trigger_con_intro_text)
                    .append("\u8bbe\u7f6e\u5b8c\u6210\u540e\uff0c\u4ef7\u683c\u6bcf\u4e0a\u6da8")
                    .append("- -")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.t0_NC13))
                    .append("\u5143\uff0c\u6b62\u635f\u4ef7\u540c\u6837\u589e\u52a0- -\u5143")
                    .create()
            }
        } else {
            val editText =
                if (triggerConditionGroup.checkedRadioButtonId == R.id.raido1) etTriggerRate else etTriggerAmount
            val editContent = editText.tvStepperContent.textEx
            // The unit follows the radio: "%" for rate, the other suffix for amount.
            val unitToStr = if (triggerConditionGroup.checkedRadioButtonId == R.id.raido1) {
                "%"
            } else {
                "\u5143"
            }
            if (stopProfit) {
                ComplexSpanUtils.with(trigger_con_intro_text)
                    .append("\u8bbe\u7f6e\u5b8c\u6210\u540e\uff0c\u6700\u9ad8\u4ef7\u6bcf\u5411\u4e0b\u56de\u843d")
                    .append(editContent)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.t0_NC13))
                    .append(String.format("%s\uff0c\u5373\u6b62\u76c8\u5356\u51fa", unitToStr)).create()
            } else {
                // Both stay "0" when stockPrice is missing or the entry is not numeric, so the
                // sentence still renders.
                var rate = "0"
                var amount = "0"
                if (triggerConditionGroup.checkedRadioButtonId == R.id.raido1) {
                    rate = etTriggerRate.tvStepperContent.textEx
                    if (!stockPrice.isNullOrEmpty() && rate.toBigDecimalOrNull() != null) {
                        // With price 10.00 and rate 5: 10.00*5/100 = 0.500, shown as amount "0.500".
                        amount = BigDecimal(stockPrice).multiply(BigDecimal(rate))
                            .divide(hundredBigDecimal, 3, BigDecimal.ROUND_HALF_DOWN).setScale(3, BigDecimal.ROUND_DOWN)
                            .toString()
                    }
                } else {
                    amount = etTriggerAmount.tvStepperContent.textEx
                    if (!stockPrice.isNullOrEmpty() && amount.toBigDecimalOrNull() != null) {
                        // Example: price 10.00 and amount 0.5 give 0.5/10.00 to three places =
                        // 0.050, times 100 = 5.000, and setScale(scale, 1), where 1 is ROUND_DOWN,
                        // gives "5.00".
                        rate = BigDecimal(amount).divide(
                            BigDecimal(
                                stockPrice
                            ), 3, BigDecimal.ROUND_HALF_DOWN
                        ).multiply(hundredBigDecimal).setScale(scale, 1).toString()
                    }
                }
                // The highlighted part shows rate and amount together, for example "5%/0.500";
                // with no price and rate 5 it reads "5%/0".
                ComplexSpanUtils.with(trigger_con_intro_text)
                    .append("\u8bbe\u7f6e\u5b8c\u6210\u540e\uff0c\u4ef7\u683c\u6bcf\u4e0a\u6da8")
                    .append(String.format("%s%%/%s", rate, amount))
                    .setForegroundColor(ContextCompat.getColor(context, R.color.t0_NC13))
                    .append(String.format("\u5143\uff0c\u6b62\u635f\u4ef7\u540c\u6837\u589e\u52a0%s\u5143", amount))
                    .create()
            }
        }
    }

    /**
     * 清除基准价格
     */
    fun clearStockPrice() {
        // basePrice is reset to zero here, the same as when no stock price is set.
        stockPrice = null
        basePrice = TradeUtil.getZeroBigDecimal()
        // Redraws so the intro sentence stops using conversions based on the old price.
        applyStopMode(stopProfit)
    }

    /**
     * 设置股票的基准价格
     */
    fun setStockPrice(price: String?) {
        // A null or empty price leaves basePrice at zero; a non-empty price must parse, since
        // BigDecimal(String) throws NumberFormatException otherwise.
        this.stockPrice = price
        basePrice =
            if (price.isNullOrEmpty()) {
                TradeUtil.getZeroBigDecimal()
            } else {
                BigDecimal(stockPrice)
            }
        // The redraw recomputes the intro conversions and the position error against the new
        // basePrice.
        applyStopMode(stopProfit)
    }

    /**
     * 显示当前价格
     */
    fun showCurrentPrice(price: String?) {
        // Only the label changes, and stockPrice and basePrice keep their values; null or empty
        // shows "--" before the unit suffix.
        current_position_value.text =
            "${if (price.isNullOrEmpty()) "--" else price}\u5143"
    }

    /**
     * Writes the keys restoreFromOrder reads: stopChangeType 2 for rate and 1 for amount, and
     * stopChangeValue from the matching stepper's text.
     */
    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        val stopChangeType = if (triggerConditionGroup.checkedRadioButtonId == R.id.raido1) {
            2
        } else {
            1
        }
        param["stopChangeType"] = stopChangeType
        // initStopLosePrice is sent only in loss mode, which is also the only mode in which
        // restoreFromOrder reads it back.
        if (!stopProfit) {
            param["initStopLosePrice"] = etTriggerPositionAmount.tvStepperContent.textEx
        }
        val stopChangeValue = if (triggerConditionGroup.checkedRadioButtonId == R.id.raido1) {
            etTriggerRate.tvStepperContent.textEx
        } else {
            etTriggerAmount.tvStepperContent.textEx
        }
        param["stopChangeValue"] = stopChangeValue
    }

    /**
     * Valid when the chosen stepper has text and, in loss mode, the position price also has text;
     * only emptiness is tested.
     */
    override fun isValid(): Boolean {
        val stopChangeValue = if (triggerConditionGroup.checkedRadioButtonId == R.id.raido1) {
            etTriggerRate.tvStepperContent.textEx
        } else {
            etTriggerAmount.tvStepperContent.textEx
        }
        return !stopChangeValue.isNullOrEmpty() && (stopProfit || !etTriggerPositionAmount.tvStepperContent.textEx.isNullOrEmpty())
    }
}

/*
 * Drives the take-profit/stop-loss section of a condition order form. It binds a cost-price label
 * and two price steppers, and copies typed text back into each stepper. It then shows under each
 * stepper the percentage change from the cost price, and writes both prices into request
 * parameters. bindView must run before any other method because every view field is lateinit;
 * setCostPrice then recomputes both warnings.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.widget.SnappingStepper
import java.math.BigDecimal
import java.util.HashMap

/**
 * 条件单 止盈止损
 */
class ConditionStopLossProvider(context: Context) : BaseConditionProvider(context) {

    override fun getLayoutId(): Int =
        R.layout.item_trade_cs_create_stop_loss

    private lateinit var etCostPrice: TextView
    /**
     * 止盈
     */
    private lateinit var etTakeProfit: SnappingStepper
    /**
     * 止损
     */
    private lateinit var etStopLoss: SnappingStepper

    /**
     * 止盈幅度
     */
    private lateinit var tvWaringTakeProfit: TextView
    /**
     * 止损幅度
     */
    private lateinit var tvWaringStopLoss: TextView

    /**
     * 成本价
     */
    private var costPrice: BigDecimal? = null




    /**
     * stopProfitPrice String (止盈价格)
     * stopLosePrice String (止损价格)
     */
    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        // Prices are sent as the steppers' displayed text, not as their numeric values.
        param["stopProfitPrice"] = etTakeProfit.tvStepperContent.textEx
        param["stopLosePrice"] = etStopLoss.tvStepperContent.textEx
        param["stopFlag"] = 3
    }


    override fun applyStyle() {
        // Both steppers share one button pair: the buy side uses the default drawables and any
        // other side uses the blue variants.
        val leftButtonResource =
            if (isBuySide()) {
                R.drawable.trade_hx_cs_reduce_stepper_button
            } else {
                R.drawable.trade_hx_cs_reduce_stepper_button_blue
            }



        val rightButtonResource =
            if (isBuySide()) {
                R.drawable.trade_hx_cs_add_stepper_button
            } else {
                R.drawable.trade_hx_cs_add_stepper_button_blue
            }

        etTakeProfit.setLeftButtonResources(leftButtonResource)
        etStopLoss.setLeftButtonResources(leftButtonResource)
        etTakeProfit.setRightButtonResources(rightButtonResource)
        etStopLoss.setRightButtonResources(rightButtonResource)
    }

    override fun isValid(): Boolean {
        // Requires only that both texts are non-blank; the order between the prices and the cost
        // price is not checked here.
        return !etTakeProfit.tvStepperContent.textEx.isNullOrBlank() && !etStopLoss.tvStepperContent.textEx.isNullOrBlank()
    }

    override fun bindView(view: View) {
        etCostPrice = view.findViewById(R.id.etCostPrice)
        etTakeProfit = view.findViewById(R.id.etTakeProfit)
        etStopLoss = view.findViewById(R.id.etStopLoss)

        tvWaringTakeProfit = view.findViewById(R.id.tvWaringTakeProfit)
        tvWaringStopLoss = view.findViewById(R.id.tvWaringStopLoss)


        etTakeProfit.valueSlowStep = 0.01
        etStopLoss.valueSlowStep = 0.01

        addBoldOnInput(etCostPrice)

        // setValueString must come before refreshWarning, because refreshWarning reads
        // stepper.value to compute the percentage.
        etTakeProfit.tvStepperContent.setInputTextBold { text, _, _, _ ->
            callback?.clearSearch()
            this.etTakeProfit.setValueString(text.toString())
            refreshWarning(this.etTakeProfit)
        }
        etStopLoss.tvStepperContent.setInputTextBold { text, _, _, _ ->
            this.etStopLoss.setValueString(text.toString())
            callback?.clearSearch()
            refreshWarning(this.etStopLoss)
        }
    }

    private fun formatProfitPercent(preLable: String, value: Double): String {
        // refreshWarning calls this only when costPrice is non-null and non-zero, so neither the
        // !! nor the divide throws. Example: cost 10 and value 11 give (11-10)/10 = 0.1000, times
        // 100 = 10.0000, rounded to "10.00%".
        val result = BigDecimal(value).subtract(costPrice!!).divide(costPrice, 4, BigDecimal.ROUND_HALF_DOWN)
            .multiply(BigDecimal(100))
            .setScale(2, BigDecimal.ROUND_HALF_DOWN)
        return "$preLable$result%"
    }

    private fun refreshWarning(stepper: SnappingStepper) {
        // The warning view is chosen by view id; any stepper other than etTakeProfit maps to the
        // stop-loss warning.
        val warningView: TextView = if (stepper.id == R.id.etTakeProfit) {
            tvWaringTakeProfit
        } else {
            tvWaringStopLoss
        }
        // The warning is hidden when the stepper is empty or the cost is missing or zero, which
        // avoids a division by zero.
        if (TextUtils.isEmpty(stepper.tvStepperContent.text) || null == costPrice || costPrice?.signum() == 0) {
            warningView.visibility = View.GONE
            return
        }
        warningView.text = formatProfitPercent(if (stepper.id == R.id.etTakeProfit) "止盈幅度" else "止损幅度", stepper.value)
        warningView.visibility = View.VISIBLE
    }


    override fun restoreFromOrder(order: TradeConditionOrder) {
        val specialData = order.speicalData
        // If the order has no speicalData, the steppers keep their current text.
        specialData?.apply {
            etTakeProfit.tvStepperContent.setText(stopProfitPrice)
            etStopLoss.tvStepperContent.setText(stopLosePrice)
        }
    }



    fun setCostPrice(priceText: String?) {
        etCostPrice.text = priceText
        // Null or empty text clears the cost and hides both warnings; non-numeric text makes the
        // BigDecimal constructor throw NumberFormatException.
        costPrice =
                if (priceText.isNullOrEmpty()) {
                    null
                } else {
                    BigDecimal(priceText)
                }
        refreshWarning(etTakeProfit)
        refreshWarning(etStopLoss)
    }
}

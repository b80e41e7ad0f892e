/*
 * Drives the quantity section of a condition-order form, where the user enters either a share
 * count or a money amount and can quick-fill it from available funds or from the held position.
 * The host feeds funds, latest price, lot size and holdings into shared BigDecimal fields through
 * setAvailableAssets, updateStockInfo, onStockChanged and setPositionInfo. A quick-pick radio
 * group divides those figures by 4, 2 or 1.5, or takes the whole, and rounds share counts down to
 * whole lots. Funds are used when callback?.selectedCount is 0, and holdings otherwise. Input
 * listeners on the two steppers warn when an entry goes over its limit and drop the quick-pick
 * once the user edits a filled value, while appendParams and restoreFromOrder move the chosen mode
 * and text to and from an order.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import java.math.BigDecimal

/**
 * bindView must run before any other member, since every view field is lateinit and is only
 * assigned there.
 */
class ConditionCommissionNumberProvider(context: Context) : BaseConditionProvider(context) {

    private lateinit var commissionRadioGroup: RadioGroup
    private lateinit var commissionNumGroup: RadioGroup

    private lateinit var usefulMoneyText: TextView
    private lateinit var usefulNumberText: TextView

    private lateinit var positionMarketText: TextView
    private lateinit var positionNumberText: TextView

    private lateinit var positionUsefulNumberText: TextView
    private lateinit var positionUsefulMarketText: TextView

    private lateinit var buyLayout: View
    private lateinit var sellLayout: View

    private lateinit var commissionNumStepper: SnappingStepper
    private lateinit var commissionPriceStepper: SnappingStepper

    private lateinit var errorText: TextView

    private lateinit var commissionNum1Radio: RadioButton
    private lateinit var commissionNum2Radio: RadioButton

    private lateinit var button1: RadioButton
    private lateinit var button2: RadioButton
    private lateinit var button3: RadioButton
    private lateinit var button4: RadioButton

    /**
     * Decimal places for money figures such as getCommissionNumValue's result and the funds label;
     * setPositionInfo uses its own local scale instead.
     */
    private var scale = 2

    private val defaultMultiplier = BigDecimal(1)

    private var stockCode: String? = null
    /**
     * Sellable shares from setPositionInfo; the base for by-position share counts and for the
     * share-count warning.
     */
    private var stockAvailable: BigDecimal = TradeUtil.zeroBigDecimal
    /**
     * Sellable shares times last price, cut to the precision of the position's market value text;
     * the limit for amounts when selling by position.
     */
    private var marketValue: BigDecimal = TradeUtil.zeroBigDecimal
    /**
     * Funds from setAvailableAssets; kept unchanged when a later call passes null or empty.
     */
    private var availableAssets: BigDecimal = TradeUtil.zeroBigDecimal

    /**
     * Latest price from updateStockInfo. It stays 1 after onStockChanged until a price arrives, so
     * in that window a by-funds share count is the funds themselves, rounded to lots.
     */
    private var priceMultiplier = defaultMultiplier

    /**
     * True until updateStockInfo has filled the amount stepper once for the current stock;
     * onStockChanged sets it back.
     */
    private var autoFillPrice = true

    /**
     * Lot size that share counts are rounded down to, and the share stepper's step once
     * updateStockInfo changes it. It is never set to zero, which would make remainder throw.
     */
    private var buyUnit = BigDecimal("100")

    /**
     * Turns the entered share count into money: 200 shares at price 12.5 gives 2500.00. A zero
     * entry skips the multiply and gives 0.00.
     */
    private fun getCommissionNumValue(): BigDecimal {
        val number = if (commissionNumStepper.value == 0.0) {
            TradeUtil.zeroBigDecimal
        } else {
            commissionNumStepper.value.toString().toBigDecimal().multiply(priceMultiplier)
        }

        return number.setScale(scale, BigDecimal.ROUND_HALF_UP)
    }

    /**
     * Quick-fill share count. position is the divisor chosen in applyCheckedValue and is null for
     * the whole amount. For example, holdings of 1000 with position 4 give 250.000, which rounds
     * down to 200 with a lot of 100.
     */
    private fun calcCommissionNumber(position: BigDecimal? = null): BigDecimal {

        // 根据资金购买
        if (callback?.selectedCount == 0) {
            return calcCommissionByAmount(availableAssets, priceMultiplier, buyUnit, position)
        }

        // 全部购买
        if (position == null) {
            return roundDownToUnit(stockAvailable, buyUnit = buyUnit)
        }

        // 根据仓位购买
        val result = stockAvailable.divide(position, 3, BigDecimal.ROUND_HALF_DOWN)
        return roundDownToUnit(result, buyUnit = buyUnit)
    }

    /**
     * Removes everything below a whole lot, then the fraction: 1234.567 with lot 100 has remainder
     * 34.567, giving 1200. A negative input has a negative remainder, so the result moves toward
     * zero.
     */
    private fun roundDownToUnit(result: BigDecimal, buyUnit: BigDecimal): BigDecimal {
        val remainder = result.remainder(buyUnit)
        val subtract = result.subtract(remainder)
        return subtract.setScale(0, BigDecimal.ROUND_DOWN)
    }

    /**
     * Funds 10000 at price 12.5 with position 2 give 800.000, then 400.000, then 400. A zero price
     * makes divide throw ArithmeticException, which is caught and turned into zero.
     */
    private fun calcCommissionByAmount(available: BigDecimal, multiplier: BigDecimal, buyUnit: BigDecimal, position: BigDecimal? = null): BigDecimal {
        try {
            var result = available.divide(multiplier, 3, BigDecimal.ROUND_HALF_DOWN)
            if (position != null) {
                result = result.divide(position, 3, BigDecimal.ROUND_HALF_DOWN)
            }
            result = roundDownToUnit(result, buyUnit)
            return roundDownToUnit(result, buyUnit)
        } catch (e: Exception) {
            return TradeUtil.zeroBigDecimal
        }
    }

    /**
     * Quick-fill money amount. Funds or position market value are divided by position to 2 places
     * half-down, or the whole value is cut to 2 places when position is null. For example, a
     * market value of 3000.00 with position 1.5 gives 2000.00.
     */
    private fun calcCommissionPrice(position: BigDecimal?): BigDecimal {
        if (callback?.selectedCount == 0) {
            return availableAssets.let {
                position?.let { p -> it.divide(p, 2, BigDecimal.ROUND_HALF_DOWN) } ?: let { availableAssets.setScale(2, BigDecimal.ROUND_DOWN) }
            }
        } else {
            return marketValue.let {
                position?.let { p -> it.divide(p, 2, BigDecimal.ROUND_HALF_DOWN) } ?: let { marketValue.setScale(2, BigDecimal.ROUND_DOWN) }
            }
        }
    }

    /**
     * Quick-pick divisors: btn_1 takes a quarter, btn_2 half, btn_3 two thirds (divide by 1.5);
     * btn_4 maps to null, meaning the whole.
     */
    private val fourValue by lazy {
        BigDecimal(4)
    }

    private val thirdValue by lazy {
        BigDecimal(1.5)
    }

    private val twoValue by lazy {
        BigDecimal(2)
    }

    /**
     * Last string applyCheckedValue wrote into a stepper; the input listeners compare the text
     * against it to tell that fill from a user edit.
     */
    private var calculatedValue: String? = null

    private fun applyCheckedValue(checkedId: Int) {
        val amount = when {
            checkedId == R.id.btn_1 -> {
                fourValue
            }

            checkedId == R.id.btn_2 -> {
                twoValue
            }

            checkedId == R.id.btn_3 -> {
                thirdValue
            }

            else -> {
                null
            }
        }

        // Fills only the stepper for the current mode. calculatedValue is assigned before setText,
        // so the input listener sees matching text and keeps the quick-pick checked instead of
        // clearing it.
        if (commissionNumGroup.checkedRadioButtonId == R.id.radioCommissionNum1) {
            val commissionNumber = calcCommissionNumber(amount).setScale(0, BigDecimal.ROUND_DOWN).toString()
            calculatedValue = commissionNumber
            commissionNumStepper.setValueString(commissionNumber)
            commissionNumStepper.tvStepperContent.setText(commissionNumber)
        } else {
            val commissionPrice = calcCommissionPrice(amount).toString()
            calculatedValue = commissionPrice
            commissionPriceStepper.setValueString(commissionPrice)
            commissionPriceStepper.tvStepperContent.setText(commissionPrice)
        }
    }

    private fun hasStockCode(): Boolean {
        return !stockCode.isNullOrEmpty()
    }

    /**
     * The two early returns skip the check when the caller's type is not the mode now shown, so a
     * stale stepper never sets the warning.
     */
    private fun updateErrorText(isNumberType: Boolean) {
        if (isNumberType && commissionNumGroup.checkedRadioButtonId != R.id.radioCommissionNum1) return
        if (!isNumberType && commissionNumGroup.checkedRadioButtonId == R.id.radioCommissionNum1) return

        if (callback?.selectedCount == 0) {
            // In the funds case both modes are compared with money: shares are converted through
            // the price first, while amounts are used as entered.
            val base = if (isNumberType) getCommissionNumValue() else commissionPriceStepper.value.toString().toBigDecimal()

            // compareTo == 1 means strictly greater, so an entry equal to the limit shows no
            // warning.
            if (base.compareTo(availableAssets) == 1) {
                errorText.text = if (isNumberType) "已超出您的可买数量，下单可能会失败" else "已超出您的可用资金，下单可能会失败"
                errorText.visibility = View.VISIBLE
            } else {
                errorText.visibility = View.GONE
            }
        } else {

            // Selling by position compares raw shares with stockAvailable and amounts with
            // marketValue; neither is converted through the price.
            if (isNumberType) {
                if (commissionNumStepper.value.toString().toBigDecimal().compareTo(stockAvailable) == 1) {
                    errorText.text = "已超出您的持仓可用数量，下单可能会失败"
                    errorText.visibility = View.VISIBLE
                    return
                }
            }
            if (!isNumberType) {
                if (commissionPriceStepper.value.toString().toBigDecimal().compareTo(marketValue) == 1) {
                    errorText.text = "已超出您的持仓可用市值，下单可能会失败"
                    errorText.visibility = View.VISIBLE
                    return
                }
            }

            errorText.visibility = View.GONE
        }
    }

    /**
     * Shows the full quick-fill share count (no divisor), or 0 while no stock code is set.
     */
    private fun updateUsefulNumberText() {
        val number = if (hasStockCode()) {
            "可买数量：${calcCommissionNumber()}股"
        } else {
            "可买数量：0股"
        }
        usefulNumberText.text = number
    }

    /**
     * Starts a new stock: clears the amount entry and price, and re-arms the one-time amount
     * auto-fill for the next updateStockInfo.
     */
    fun onStockChanged(stockMarker: String?) {
        autoFillPrice = true
        this.stockCode = stockMarker
        commissionPriceStepper.tvStepperContent.setText("")
        commissionPriceStepper.setValueString("")
        priceMultiplier = defaultMultiplier
        updateUsefulNumberText()
    }

    fun setAvailableAssets(available: String?) {
        if (!available.isNullOrEmpty()) {
            // Non-numeric text makes toBigDecimal throw NumberFormatException; the label is cut,
            // not rounded, to two places.
            availableAssets = available.toBigDecimal()
        }

        usefulMoneyText.text = "可用资金：${availableAssets.setScale(scale, BigDecimal.ROUND_DOWN)}"
        updateUsefulNumberText()
    }

    // 市场、产品id  最新价, 买入单位
    fun updateStockInfo(market: String, price: String?, buyUnit: Int?) {
        // The market argument replaces stockCode, so any non-empty value enables the quick-pick
        // buttons.
        this.stockCode = market

        if (!price.isNullOrEmpty()) {
            priceMultiplier = price.toBigDecimal()
        }

        // Only a non-null, non-zero unit that differs from the current one is stored, and the
        // share stepper's step follows it.
        if (buyUnit != null && buyUnit != 0 && this.buyUnit.toInt() != buyUnit) {
            this.buyUnit = buyUnit.toString().toBigDecimal()
            commissionNumStepper.setValueSlowStep(this.buyUnit.toDouble())
        }

        if (autoFillPrice) {
            // Fills the amount with one lot's cost only while the field is empty: price 12.50 with
            // lot 100 gives "1250.00". After that, autoFillPrice stays false until onStockChanged.
            if (!price.isNullOrEmpty() && commissionPriceStepper.tvStepperContent.textEx.isNullOrEmpty()) {
                val defPrice = price.toBigDecimal().multiply(this.buyUnit).toString()
                commissionPriceStepper.tvStepperContent.setText(defPrice)
                commissionPriceStepper.setValueString(defPrice)

                autoFillPrice = false
            }
        }

        updateUsefulNumberText()
    }

    fun setPositionInfo(available: TradeNormalTradeEntity?) {
        if (available != null) {
            stockAvailable = available.availableBigDecimal ?: TradeUtil.zeroBigDecimal
            positionMarketText.text = "持仓市值：${available.marketValueText}"
            positionNumberText.text = "持仓数量：${available.quantity}股"

            // Precision follows the market value text: "12345.678" has its dot at index 5 and
            // length 9, so scale is 3. Text with no dot, or a dot at index 0, keeps 2.
            val marketValueText = available.marketValueText
            var scale = 2
            if (marketValueText != null) {
                val dot = marketValueText.indexOf(".")
                if (dot > 0) scale = marketValueText.length - dot - 1
            }
            val lastPrice = available.lastPrice
            val price = if (lastPrice.isNullOrEmpty()) TradeUtil.zeroBigDecimal else BigDecimal(available.lastPrice)
            // Rounds down, so the amount limit never exceeds the holding's value; a missing last
            // price makes it zero.
            marketValue = stockAvailable.multiply(price).setScale(scale, BigDecimal.ROUND_DOWN)
            positionUsefulMarketText.text = "可用市值：$marketValue"
            positionUsefulNumberText.text = "可用数量：${stockAvailable.toLong()}股"
        } else {
            marketValue = TradeUtil.zeroBigDecimal
            stockAvailable = TradeUtil.zeroBigDecimal
            positionMarketText.text = "持仓市值：0.00"
            positionNumberText.text = "持仓数量：0股"
            positionUsefulMarketText.text = "可用市值：0.00"
            positionUsefulNumberText.text = "可用数量：0股"
        }

        // Passes whether share mode is shown, so updateErrorText always re-checks the current mode
        // against the new limits.
        updateErrorText(commissionNumGroup.checkedRadioButtonId == R.id.radioCommissionNum1)
    }

    /**
     * Writes only into an existing "smartOrderInfo" map; quantity is the stepper's raw text, with
     * quantityType 0 for shares and 2 for amount.
     */
    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        (param["smartOrderInfo"] as? HashMap<String, Any?>?)?.let {
            if (commissionNumGroup.checkedRadioButtonId == R.id.radioCommissionNum1) {
                it["quantityType"] = 0
                it["quantity"] = commissionNumStepper.tvStepperContent.textEx
            } else {
                it["quantityType"] = 2
                it["quantity"] = commissionPriceStepper.tvStepperContent.textEx
            }
        }
    }

    override fun applyStyle() {
        // Clears any quick-pick first; the isChecked guard in its listener stops the cleared state
        // from filling a value.
        commissionRadioGroup.clearCheck()

        if (isBuySide()) {
            buyLayout.visibility = View.VISIBLE
            sellLayout.visibility = View.GONE
        } else {
            buyLayout.visibility = View.GONE
            sellLayout.visibility = View.VISIBLE
        }

        setLeftDrawable(commissionNum1Radio, commissionDrawable())
        setLeftDrawable(commissionNum2Radio, commissionDrawable())

        // Buy side gets the red colour list, backgrounds and stepper buttons; the other side gets
        // the plain or blue variants.
        val colorsSelector = ContextCompat.getColorStateList(context, if (isBuySide()) R.color.trade_condition_text_color_red else R.color.trade_condition_text_color)
        button1.setTextColor(colorsSelector)
        button2.setTextColor(colorsSelector)
        button3.setTextColor(colorsSelector)
        button4.setTextColor(colorsSelector)

        val radioBackgroundId = if (isBuySide()) R.drawable.trade_selector_condition_bg_red else R.drawable.trade_selector_condition_bg
        button1.setBackgroundResource(radioBackgroundId)
        button2.setBackgroundResource(radioBackgroundId)
        button3.setBackgroundResource(radioBackgroundId)
        button4.setBackgroundResource(radioBackgroundId)

        val leftBackgroundId = if (isBuySide()) R.drawable.trade_hx_cs_reduce_stepper_button else R.drawable.trade_hx_cs_reduce_stepper_button_blue
        val rightBackgroundId = if (isBuySide()) R.drawable.trade_hx_cs_add_stepper_button else R.drawable.trade_hx_cs_add_stepper_button_blue
        commissionNumStepper.setLeftButtonResources(leftBackgroundId)
        commissionPriceStepper.setLeftButtonResources(leftBackgroundId)
        commissionNumStepper.setRightButtonResources(rightBackgroundId)
        commissionPriceStepper.setRightButtonResources(rightBackgroundId)
    }

    /**
     * Only checks that the visible stepper has text; limits are reported as warnings by
     * updateErrorText and do not fail validation.
     */
    override fun isValid(): Boolean {

        val valueStr = if (commissionNumGroup.checkedRadioButtonId == R.id.radioCommissionNum1) {
            commissionNumStepper.tvStepperContent.textEx
        } else {
            commissionPriceStepper.tvStepperContent.textEx
        }

        return !valueStr.isNullOrEmpty()
    }

    override fun getLayoutId(): Int {
        return R.layout.item_trade_cs_create_commission_number
    }

    override fun restoreFromOrder(order: TradeConditionOrder) {
        // Types 2 and 0 mirror appendParams; any other type leaves both steppers as they are.
        if (order.quantityType == 2) {
            // check fires the mode listener, which switches stepper visibility and clears the
            // quick-pick before the saved text is put in.
            commissionNumGroup.check(R.id.radioCommissionNum2)
            commissionPriceStepper.tvStepperContent.setText(order.quantity)
            commissionPriceStepper.setValueString(order.quantity)
        } else if (order.quantityType == 0) {
            commissionNumGroup.check(R.id.radioCommissionNum1)
            // Share mode restores the value TradeUtil.integerPart returns for order.quantity
            // rather than the raw text.
            val quantity = TradeUtil.integerPart(order.quantity)
            commissionNumStepper.tvStepperContent.setText(quantity)
            commissionNumStepper.setValueString(quantity)
        }

        // Re-applies side styling, which also clears any quick-pick left checked.
        applyStyle()
    }

    override fun bindView(view: View) {
        commissionRadioGroup = view.findViewById(R.id.commissionRadioGroup)

        button1 = view.findViewById(R.id.btn_1)
        button2 = view.findViewById(R.id.btn_2)
        button3 = view.findViewById(R.id.btn_3)
        button4 = view.findViewById(R.id.btn_4)

        positionUsefulNumberText = view.findViewById(R.id.stock_posotion_useful_number)
        positionUsefulMarketText = view.findViewById(R.id.stock_posotion_useful_market)

        commissionNum2Radio = view.findViewById(R.id.radioCommissionNum2)
        commissionNum1Radio = view.findViewById(R.id.radioCommissionNum1)

        positionNumberText = view.findViewById(R.id.stock_posotion_number)
        positionMarketText = view.findViewById(R.id.stock_posotion_market)

        sellLayout = view.findViewById(R.id.sell_layout)
        buyLayout = view.findViewById(R.id.buy_layout)

        errorText = view.findViewById(R.id.error_text)

        commissionPriceStepper = view.findViewById(R.id.etCommissionPrice)
        commissionNumStepper = view.findViewById(R.id.etCommissionNum)

        usefulMoneyText = view.findViewById(R.id.useful_money)
        usefulNumberText = view.findViewById(R.id.useful_number)

        // Runs on every text change, both user typing and programmatic setText. Text that differs
        // from the last quick-fill clears calculatedValue and the quick-pick, so the button no
        // longer claims the value.
        commissionNumStepper.tvStepperContent.setInputTextBold { text: CharSequence?, start: Int, before: Int, count: Int ->
            commissionNumStepper.setValueString(text.toString())
            if (calculatedValue.isNullOrEmpty() || calculatedValue == text.toString()) {
            } else {
                calculatedValue = null
                commissionRadioGroup.clearCheck()
            }

            callback?.clearSearch()
            // true selects the share check; updateErrorText ignores it if the amount mode is
            // shown.
            updateErrorText(true)
        }

        commissionPriceStepper.tvStepperContent.setInputTextBold { text: CharSequence?, start: Int, before: Int, count: Int ->
            commissionPriceStepper.setValueString(text.toString())
            if (calculatedValue.isNullOrEmpty() || calculatedValue == text.toString()) {
            } else {
                calculatedValue = null
                commissionRadioGroup.clearCheck()
            }

            callback?.clearSearch()
            updateErrorText(false)
        }

        val mLableCommissionNum = view.findViewById<TextView>(R.id.lableCommissionNum)

        // Default steps are one lot of 100 shares and one cent; updateStockInfo later moves the
        // share step to the stock's lot size.
        commissionNumStepper.setValueSlowStep(100.0)
        commissionPriceStepper.setValueSlowStep(0.01)

        commissionNumGroup = view.findViewById(R.id.radioGroupCommissionNum)
        commissionNumGroup.setOnCheckedChangeListener { group, checkedId ->
            val isNum = checkedId != R.id.radioCommissionNum1
            // isNum is true when the amount option is checked; the label and the visible stepper
            // follow it.
            mLableCommissionNum.text = if (!isNum) "委托数量" else "委托金额"
            commissionNumStepper.visibility = if (!isNum) View.VISIBLE else View.GONE
            commissionPriceStepper.visibility = if (!isNum) View.GONE else View.VISIBLE

            commissionRadioGroup.clearCheck()
            callback?.clearSearch()
            // Passes true only in share mode, so the warning is recomputed for the mode just
            // shown.
            updateErrorText(!isNum)
        }

        commissionRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            val button = commissionRadioGroup.findViewById<RadioButton>(checkedId)
            // clearCheck fires this with -1, where findViewById returns null, and unchecking a
            // button leaves isChecked false; both cases return here.
            if (button?.isChecked != true) return@setOnCheckedChangeListener

            // Without a stock code no price or holdings apply, so the pick is undone and a toast
            // is shown instead of filling a value.
            if (!hasStockCode()) {
                commissionRadioGroup.findViewById<RadioButton>(checkedId)?.isChecked = false
                ToastUtils2.showClearToast("请选择股票")
                return@setOnCheckedChangeListener
            }

            applyCheckedValue(checkedId)
        }
    }
}

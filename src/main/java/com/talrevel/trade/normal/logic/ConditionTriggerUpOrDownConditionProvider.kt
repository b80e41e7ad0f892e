/*
 * Provides the limit-up/limit-down condition, where the sheet type chooses both the label list and
 * a numeric base of 201 or 301. The user picks a label from a list popup, and selectedIndex links
 * that popup, the intro sentence, the request parameter and order restore. bindView must run first
 * because the views are lateinit; it draws the intro with a "--" placeholder. applyStyle redraws
 * the intro after every pick or restore. appendParams sends base plus index under the lower or
 * upper key, and restoreFromOrder recovers the index by subtracting the same base.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.talrevel.base.dialog.PopupItemProvider
import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.util.ComplexSpanUtils

/**
 * 涨跌停条件
 *
 */
class ConditionTriggerUpOrDownConditionProvider(context: Context) : BaseConditionProvider(context) {
    private lateinit var etUpdownCommissionWay: TextView
    private lateinit var trigger_con_intro_text: TextView

    /**
     * -1 means nothing chosen; it is also the popup's initial position and shows as "--" in the
     * intro.
     */
    private var selectedIndex: Int = -1

    private fun buildOptions(): List<String> {
        // Down sheets list the buy labels; every other sheet type lists the sell labels.
        val labels = if (sheetType == ConditionSheetType.Down) {
            commissionBuyLables
        } else {
            commissionSellLables
        }
        return labels
    }

    private fun getPriceTypeBase(): Int {
        // Example: Down with index 2 gives 203, and any other type with index 0 gives 301.
        return if (sheetType == ConditionSheetType.Down) 201 else 301
    }

    override fun getLayoutId(): Int = R.layout.item_trade_cs_create_trigger_condition_up_or_down

    override fun bindView(view: View) {
        etUpdownCommissionWay = view.findViewById(R.id.etUpdownCommissionWay)
        trigger_con_intro_text = view.findViewById(R.id.trigger_con_intro_text)

        etUpdownCommissionWay.setOnClickListener {
            DialogManager.showListPopup(context, object : PopupItemProvider<String> {
                override fun getTitle(): String =
                    "请选择触发条件"
                override fun getItems(): List<String> =
                    buildOptions()
                override fun getInitialPosition(): Int =
                    selectedIndex
                override fun getMaxHeight(): Int? =
                    null

                override fun onItemSelected(position: Int, value: String) {
                    selectedIndex = position
                    etUpdownCommissionWay.text = value
                    // Redraws the intro so the chosen label replaces the placeholder.
                    applyStyle()
                }
            })
        }
        addBoldOnInput(etUpdownCommissionWay)

        val priceType = "--"

        // The highlight colour follows isBuySide, not the sheet type.
        val priceTextColor = if (isBuySide()) {
            R.color.trade_c_f93a9a
        } else {
            R.color.t0_NC13
        }

        val priceText = if (sheetType == ConditionSheetType.Down) {
            "跌停价"
        } else {
            "涨停价"
        }

        val buySellStr = if (isBuySide()) "买入" else "卖出"

        ComplexSpanUtils.with(trigger_con_intro_text)
            .append("当")
            .append(priceType).setForegroundColor(ContextCompat.getColor(context, priceTextColor))
            .append(String.format("等于%s时%s", priceText, buySellStr))
            .create()
    }

    override fun applyStyle() {
        // Index -1 keeps the "--" placeholder; any other index must lie inside buildOptions or the
        // lookup throws.
        val priceType = if (selectedIndex < 0) "--" else buildOptions()[selectedIndex]
        val priceTextColor = if (isBuySide()) {
            R.color.trade_c_f93a9a
        } else {
            R.color.t0_NC13
        }

        val priceText = if (sheetType == ConditionSheetType.Down) {
            "跌停价"
        } else {
            "涨停价"
        }

        val buySellStr = if (isBuySide()) "买入" else "卖出"

        ComplexSpanUtils.with(trigger_con_intro_text)
            .append("当")
            .append(priceType).setForegroundColor(ContextCompat.getColor(context, priceTextColor))
            .append(String.format("等于%s时%s", priceText, buySellStr))
            .create()
    }

    override fun isValid(): Boolean = !etUpdownCommissionWay.text.isNullOrEmpty()

    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        if (sheetType == ConditionSheetType.Down) {
            // Down writes only lowerLimitPriceType and other types only upperLimitPriceType, both
            // as base plus the chosen index.
            param["lowerLimitPriceType"] = getPriceTypeBase() + selectedIndex
        } else {
            param["upperLimitPriceType"] = getPriceTypeBase() + selectedIndex
        }
    }

    override fun restoreFromOrder(order: TradeConditionOrder) {
        order.speicalData?.let {
            if (sheetType == ConditionSheetType.Down) {
                // Reverses appendParams: a stored 203 on a Down sheet gives index 2, and a stored
                // 0 gives -199, which the check below resets.
                selectedIndex = it.lowerLimitPriceType - getPriceTypeBase()
            } else {
                selectedIndex = it.upperLimitPriceType - getPriceTypeBase()
            }
            val options=buildOptions()
            // An index outside the option list resets the selection and clears the text, so isValid
            // fails until the user picks again.
            val text=if (selectedIndex < 0 || options.size <= selectedIndex){
                selectedIndex=-1
                ""
            }else{
                options[selectedIndex]
            }
            etUpdownCommissionWay.text=text
            // Runs after selectedIndex is final, so the intro matches the restored or reset
            // selection.
            applyStyle()
        }
    }
}

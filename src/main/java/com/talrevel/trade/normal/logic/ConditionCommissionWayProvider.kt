/*
 * Drives a two-option form row for a condition order: the first radio choice fixes the price type
 * to 1, and the second enables a text field that opens a list popup of buy- or sell-side labels.
 * The picked list position is kept in selectedIndex, which maps by index into commissionWayData
 * when sending and is recovered from a saved order's priceType. bindView must run before the other
 * overrides, since it assigns the lateinit views.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talrevel.base.dialog.PopupItemProvider
import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder
import java.util.HashMap

class ConditionCommissionWayProvider(context: Context) : BaseConditionProvider(context) {

    lateinit var etCommissionWay: TextView
    private lateinit var radioGroupCommissionWay: RadioGroup
    private lateinit var radioCommissionWay1: RadioButton
    private lateinit var radioCommissionWay2: RadioButton
    /**
     * Codes sent as priceType. selectedIndex indexes both this list and the label lists, so their
     * orders must line up.
     */
    private val commissionWayData by lazy { listOf(101, 103, 105, 107, 109) }
    /**
     * -1 means no list item has been chosen yet. The value survives radio switches, so going back
     * to the second option shows the earlier choice.
     */
    private var selectedIndex = -1

    override fun getLayoutId(): Int =
        R.layout.item_trade_cs_create_commission_way

    /**
     * Passes when the first option is checked, or when a list item has been picked, whichever
     * radio is on.
     */
    override fun isValid(): Boolean {
        return radioGroupCommissionWay.checkedRadioButtonId == R.id.radioCommissionWay1
                || selectedIndex != -1
    }

    override fun bindView(view: View) {
        radioCommissionWay2 = view.findViewById(R.id.radioCommissionWay2)
        radioCommissionWay1 = view.findViewById(R.id.radioCommissionWay1)
        etCommissionWay = view.findViewById(R.id.etCommissionWay)
        etCommissionWay.setOnClickListener {
            DialogManager.showListPopup(context, object : PopupItemProvider<String> {
                override fun getTitle(): String =
                    "选择委托方式"
                override fun getItems(): List<String> =
                    resolveCommissionWays()
                override fun getInitialPosition(): Int =
                    selectedIndex

                override fun onItemSelected(position: Int, item: String) {
                    selectedIndex = position
                    etCommissionWay.text = item
                    callback?.clearSearch()
                }

                override fun getMaxHeight(): Int? =
                    null
            })
        }
        addBoldOnInput(etCommissionWay)
        radioGroupCommissionWay = view.findViewById(R.id.radioGroupCommissionWay)
        // Switching options rewrites the field. The second option restores the saved label (blank
        // if none), adds the jump icon and enables clicks. The first option shows the fixed
        // market-price text and disables the field so the popup cannot open.
        radioGroupCommissionWay.setOnCheckedChangeListener { _, checkedId ->
            val isCommissionWay = checkedId != R.id.radioCommissionWay1
            etCommissionWay.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                if (isCommissionWay) {
                    ContextCompat.getDrawable(context, R.drawable.trade_cs_icon_jump)
                } else null,
                null
            )
            etCommissionWay.text = if (isCommissionWay) {
                if (selectedIndex == -1) {
                    ""
                } else {
                    resolveCommissionWays()[selectedIndex]
                }
            } else {
                "市价"
            }
            etCommissionWay.isEnabled = isCommissionWay
            callback?.clearSearch()
        }
        // Called after the listener is attached, so a change to the first option runs it and sets
        // the field's initial text, icon and enabled state.
        radioGroupCommissionWay.check(R.id.radioCommissionWay1)
    }

    /**
     * Reloads the label for the saved index from the current side's list, but only when the second
     * option is on and an item was picked.
     */
    override fun applyStyle() {
        if (selectedIndex != -1) {
            if (radioGroupCommissionWay.checkedRadioButtonId == R.id.radioCommissionWay2) {
                etCommissionWay.text = resolveCommissionWays()[selectedIndex]
            }
        }
        setLeftDrawable(radioCommissionWay1, commissionDrawable())
        setLeftDrawable(radioCommissionWay2, commissionDrawable())
    }

    /**
     * Writes only into an existing smartOrderInfo map; if that entry is absent or of another type,
     * nothing is written. With the second option on and selectedIndex still -1, the lookup would
     * throw, so this relies on isValid having passed.
     */
    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        val smartOrderInfo = param["smartOrderInfo"]
        val kwargs = smartOrderInfo as? HashMap<String, Any>
        // 1 is the market price; otherwise the code of the chosen commission way
        kwargs?.set(
            "priceType",
            if (radioGroupCommissionWay.checkedRadioButtonId == R.id.radioCommissionWay1) 1 else
                commissionWayData[selectedIndex]
        )
    }

    private fun resolveCommissionWays() =
        if (isBuySide()) commissionBuyLables
        else commissionSellLables

    /**
     * Finds the index whose code equals priceType, so 105 gives index 2. If no code matches,
     * selectedIndex keeps its previous value. Checking the second option then lets the listener
     * write the label if the checked button changes.
     */
    override fun restoreFromOrder(order: TradeConditionOrder) {
        if (order.priceType == 1) {
            radioGroupCommissionWay.check(R.id.radioCommissionWay1)
        } else {
            commissionWayData.forEachIndexed { index, i ->
                if (i == order.priceType) selectedIndex = index
            }
            radioGroupCommissionWay.check(R.id.radioCommissionWay2)
        }
    }

}

/*
 * Form section with two radio buttons that choose a stop flag. A change of selection is reported
 * to the callback through setStopProfitFlag (true for the first button) and is followed by
 * clearSearch. The choice is sent as stopFlag 1 or 2 and is restored from the order's speicalData.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder

class ConditionAutoStopProfitLossProvider(context: Context) : BaseConditionProvider(context) {
    private lateinit var radioGroupAutoPL: RadioGroup

    private lateinit var radioAutoPL1: RadioButton

    private lateinit var radioAutoPL2: RadioButton

    override fun getLayoutId(): Int =
            R.layout.item_trade_cs_create_auto_stop_profit_loss

    override fun bindView(itemview: View) {
        radioGroupAutoPL = itemview.findViewById(R.id.radioGroupAutoPL)

        radioAutoPL1 = itemview.findViewById(R.id.radioAutoPL1)

        radioAutoPL2 = itemview.findViewById(R.id.radioAutoPL2)

        // check() in restoreFromOrder also fires this listener, so restoring notifies the callback
        // as well.
        radioGroupAutoPL.setOnCheckedChangeListener { group, checkedId ->
            val mode = checkedId == R.id.radioAutoPL1
            this.callback?.setStopProfitFlag(mode)
            this.callback?.clearSearch()
        }
    }

    override fun applyStyle() {
        setLeftDrawable(radioAutoPL1, this.commissionDrawable())
        setLeftDrawable(radioAutoPL2, this.commissionDrawable())
    }

    /**
     * checkedRadioButtonId is -1 while nothing is checked, so the section is invalid until a
     * button is picked.
     */
    override fun isValid(): Boolean =
        radioGroupAutoPL.checkedRadioButtonId > 0

    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        // Any state other than the first button maps to 2, so call isValid first.
        param["stopFlag"] = if (radioGroupAutoPL.checkedRadioButtonId == R.id.radioAutoPL1) 1 else 2
    }

    override fun restoreFromOrder(order: TradeConditionOrder) {
        val stopFlag = order.speicalData
        // When speicalData is null, the current selection is left unchanged.
        stopFlag?.let {
            // Only stopFlag 2 selects the second button; any other value selects the first.
            radioGroupAutoPL.check(if (it.stopFlag == 2) R.id.radioAutoPL2 else R.id.radioAutoPL1)
        }
    }
}

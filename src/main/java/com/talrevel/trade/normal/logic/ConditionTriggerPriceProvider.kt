/*
 * Drives a single price stepper that holds the trigger price of a condition order. onPriceChanged
 * fills in the latest quote when the box is empty and adjusts the slow step to the price's decimal
 * places. appendParams sends the typed text as triggerPrice, and restoreFromOrder loads it back
 * from an existing order. All of these rely on bindView having set etTriggerPrice.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.view.View
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.widget.SnappingStepper

class ConditionTriggerPriceProvider(context: Context) : BaseConditionProvider(context) {




    fun onPriceChanged(latestPrice: String?) {
        // A null or empty quote changes neither the text nor the step size.
        if (latestPrice == null || latestPrice.isEmpty())
            return
        var tvStepperContent = etTriggerPrice.tvStepperContent
       // The box is prefilled only while it is empty, so later quotes never overwrite a price the
       // user has entered.
       if( tvStepperContent.textEx.isNullOrEmpty()){
            tvStepperContent.setText(latestPrice)
            etTriggerPrice.setValueString(latestPrice)
        }

        // match the stepper's step to the number of decimal places of the price
        var indexOf = latestPrice?.indexOf(".");
           // A price without a point gives -1 and a leading point gives 0, and both skip the step
           // change.
           if (indexOf!=null && indexOf>0) {
               // Counts the digits after the point: "12.345" has length 6 and its point at index
               // 2, giving 6 - 2 - 1 = 3.
               var priceStepSize = latestPrice.length - indexOf -1
               var oldSlow = etTriggerPrice.getSlowStepInt()
               if(oldSlow!=priceStepSize){
                   // Three decimals selects 0.001. Any other count, for example 2 or 4, selects
                   // 0.01.
                   etTriggerPrice.setValueSlowStep(if (priceStepSize == 3) 0.001 else 0.01)
               }
           }
    }



    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        // The raw text is sent as typed, without parsing or formatting.
        param["triggerPrice"] = etTriggerPrice.getTvStepperContent().textEx
    }

    override fun applyStyle() {
        etTriggerPrice.setLeftButtonResources(if(isBuySide()) R.drawable.trade_hx_cs_reduce_stepper_button else R.drawable.trade_hx_cs_reduce_stepper_button_blue)
        etTriggerPrice.setRightButtonResources(if(isBuySide()) R.drawable.trade_hx_cs_add_stepper_button else R.drawable.trade_hx_cs_add_stepper_button_blue)
    }

    override fun isValid(): Boolean {
       // Unlike the timed provider, blank text made of spaces counts as invalid here.
       return !etTriggerPrice.getTvStepperContent().getText().isNullOrBlank()
    }

    override fun getLayoutId(): Int = R.layout.item_trade_cs_create_trigger_price

    override fun restoreFromOrder(order: TradeConditionOrder) {
        var speicalData = order.speicalData
        // Without special data the stepper keeps whatever it already holds.
        speicalData?.let {
            etTriggerPrice.getTvStepperContent().setText(it.triggerPrice)
            etTriggerPrice.setValueString(it.triggerPrice)
        }


    }

    override fun bindView(view: View) {
        etTriggerPrice = view.findViewById<SnappingStepper>(R.id.etTriggerPrice)
        // Each edit updates the stepper value and, when a callback is set, asks it to clear its
        // search.
        etTriggerPrice.getTvStepperContent().setInputTextBold(
                action = { charSequence: CharSequence?, start: Int, before: Int, count: Int ->
                    etTriggerPrice.setValueString(charSequence.toString())
                    callback?.clearSearch()
                }
        )
        // The default step is 0.01 until a quote with three decimals arrives through
        // onPriceChanged.
        etTriggerPrice.setValueSlowStep(0.01)
    }

    lateinit var etTriggerPrice: SnappingStepper

    /**
     * Clears both the text and the stepper value, so the next onPriceChanged prefills the box
     * again.
     */
    fun clearPrice() {
        etTriggerPrice.getTvStepperContent().setText("")
        etTriggerPrice.setValueString("")
    }


}

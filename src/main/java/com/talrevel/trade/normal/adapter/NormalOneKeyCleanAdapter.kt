/*
 * Binds the rows of the one-key clear screen. Each row shows a holding's name, code, quantities
 * and prices, a check view, and a stepper for the quantity to sell. Typing in the stepper writes
 * item.checkNumber. When the count and the checked state disagree, it calls
 * callback.onItemSelected, so a positive count selects the row and zero deselects it. Each bind
 * removes the watcher left on the recycled text field before setting new text. It then attaches a
 * watcher bound to the current item.
 */
package com.talrevel.trade.normal.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.normal.logic.TradeItemListener
import com.talrevel.trade.widget.SnappingStepper

/**
 * ================================================
 * 描    述：一键清仓适配器
 * ================================================
 */
class NormalOneKeyCleanAdapter(private val callback: TradeItemListener) : BaseQuickAdapter<TradeNormalTradeEntity, BaseViewHolder>(R.layout.item_normal_one_key_clean_view) {

    override fun convert(helper: BaseViewHolder, item: TradeNormalTradeEntity?) {
        if (item != null) {
            helper.setText(R.id.stock_name_text, item.symbol)
            helper.setText(R.id.stock_code_text, item.securityId)
            // The quantity and available values are passed straight to setText as stored on the
            // item.
            helper.setText(R.id.stock_position_text, item.quantity)
            helper.setText(R.id.stock_useful_text, item.available)
            helper.setText(R.id.stock_cost_text, item.priceText)
            helper.setText(R.id.stock_now_price_text, item.lastPriceText)
            val checkBoxView = helper.getView<View>(R.id.stock_check_box)

            checkBoxView.isActivated = item.isChecked
            helper.addOnClickListener(R.id.stock_check_box)
            val snappingStepper = helper.getView<SnappingStepper>(R.id.snaping_steper)
            // Rows with a non-positive or unparsable available amount get no stepper limit and no
            // new watcher.
            if (parseCount(item.available) > 0) {
                snappingStepper.hideDisableText()
                snappingStepper.setMaxValue(item.available.toDouble())
                snappingStepper.apply {
                    // Rows are recycled, so the previous item's watcher is kept in the view tag.
                    // It is removed before setText, otherwise writing this item's text would fire
                    // it and change the other item.
                    val formerWatcher = this.tvStepperContent.tag
                    if (formerWatcher is TextWatcherAdapter) {
                        this.tvStepperContent.removeTextChangedListener(formerWatcher)
                    }
                    this.tvStepperContent.setText(item.checkNumber)
                    this.setValueString(item.checkNumber)
                }
                val textWatcher = object : TextWatcherAdapter() {
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // Empty input is stored as "0" on the item, but the stepper still gets the
                        // raw, possibly empty, text.
                        val numberText = s.toString().let {
                            if (it.isEmpty()) {
                                "0"
                            } else {
                                it
                            }
                        }
                        snappingStepper.setValueString(s.toString())
                        item.checkNumber = numberText
                        if (parseCount(numberText) > 0) {
                            // The callback fires only when the state must flip. After it, the
                            // check view is redrawn from whatever isChecked the callback left.
                            if (!item.isChecked) {
                                callback.onItemSelected(item)
                                checkBoxView.isActivated = item.isChecked
                            }
                        } else {
                            if (item.isChecked) {
                                callback.onItemSelected(item)
                                checkBoxView.isActivated = item.isChecked
                            }
                        }
                    }
                }
                // The watcher is attached after the initial setText, so loading the stored count
                // does not trigger a selection change.
                snappingStepper.tvStepperContent.apply {
                    this.tag = textWatcher
                }.addTextChangedListener(textWatcher)
            } else {
                snappingStepper.showDisableText("无可用")
            }
        }

    }

    /**
     * Blank or null input gives 0, and so does any text that is not a whole number. For example
     * "12.5" throws and returns 0, while "300" returns 300.
     */
    private fun parseCount(s: String?): Int {
        if (s == null || s.isBlank()) return 0
        return try {
            s.toInt()
        } catch (e: Exception) {
            0
        }
    }
}

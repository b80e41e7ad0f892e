/*
 * Locks an EditText to a stock set through setStockText: typing over it is reverted, and deleting
 * clears it. The listener receives (isEmpty, immediately).
 */
package com.talrevel.trade.normal.logic

import android.widget.EditText
import com.talrevel.base.util.TextWatcherAdapter

class StockInputWatcher(var editText: EditText,var listener:(isEmpty: Boolean,immediately:Boolean)->Unit):TextWatcherAdapter() {

    var lastText: String? = null
        private set

    fun setStockText(stock:String) {
        lastText = stock
        editText.setText(stock)
        editText.setSelection(editText.text.length)
    }

    /**
     * With no stock set, the listener only reports blankness. An insertion that matches lastText
     * comes from setStockText or a revert; any other insertion restores lastText. count 0 (a
     * deletion) clears everything.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
         if (lastText.isNullOrEmpty()) {
             listener(s.isBlank(),s.isBlank())
        }else if (count > 0) {
             if (lastText!! == s.toString()) {
                 listener(false,true)
            } else {
                 editText.setText(lastText)
                 editText.setSelection(lastText!!.length)
            }
        }else{
             lastText = null
             editText.setText("")
             listener(true,true)
        }
    }
}

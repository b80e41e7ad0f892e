/*
 * Base for pages hosted in a trade bottom dialog; initView and requestData do nothing unless
 * overridden.
 */
package com.talrevel.stock.detail.trade_bottom_dialog

import android.support.v4.app.DialogFragment
import android.view.View

import com.talrevel.stock.fragment.basic.BaseFragment

abstract class TradeBottomBaseFragment:BaseFragment(){

    var parentDialog: DialogFragment? = null

    protected var dialogStyle = 0

    override fun initView(view: View?) {
    }


    override fun requestData() {
    }


    /**
     * Does nothing until the host sets parentDialog.
     */
    fun dismiss() {
        if(parentDialog != null){
            parentDialog?.dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}

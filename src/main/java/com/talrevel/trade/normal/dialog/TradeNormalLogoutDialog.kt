/*
 * Centered confirmation popup for logging out of a broker session. The close and cancel buttons
 * only dismiss it, while confirm waits for the dismissal to finish, then logs the session out
 * through TradeNormalManager and closes the hosting screen.
 */
package com.talrevel.trade.normal.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.normal.TradeNormalManager

class TradeNormalLogoutDialog constructor(context: Context,private val brokerExInfo: BrokerTradeSession) : CenterPopupView(context), View.OnClickListener {


    private lateinit var cancelBtn: SuperButton
    private lateinit var okBtn: SuperButton
    override fun onCreate() {
        super.onCreate()
        cancelBtn = findViewById(R.id.base_cancle_btn)
        okBtn = findViewById(R.id.base_ok_btn)
        cancelBtn.setOnClickListener(this)
        okBtn.setOnClickListener(this)
        findViewById<View>(R.id.close_dialog_btn).setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.trade_normal_logout_dialog
    }

    // 返回自定义弹窗的宽度
    override fun getPopupWidth(): Int {
        // Eighty percent of the window width, truncated; for example, a 1080-pixel window gives
        // 864.
        return (XPopupUtils.getWindowWidth(getContext()) * 0.8f).toInt()
    }

    override fun onClick(view: View?) {
        if(view==null)return
        when(view.id){
            R.id.close_dialog_btn ->{
                dismiss()
            }
            R.id.base_cancle_btn ->{
                dismiss()

            }
            R.id.base_ok_btn ->{
                // The logout and finish run in the dismissal's completion callback, so the popup
                // is gone before the activity closes.
                dismissWith {
                    TradeNormalManager.logout(brokerExInfo)
                    // The safe cast means that when the context is not an Activity, logout still
                    // happens but no screen is finished.
                    val activity = getContext() as? Activity
                    activity?.finish()
                }

            }
        }
    }
}

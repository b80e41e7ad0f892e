/*
 * Centered confirmation popup for logging out one broker trade session. onCreate binds the cancel,
 * confirm and close views to this click listener, and close and cancel only dismiss. Confirm hands
 * dismissWith a block that logs the session out through TradeDfManager, finishes the host when the
 * context is an Activity, and posts a TradeDfUserAccountEvent with false on the default EventBus.
 */
package com.talrevel.trade.df.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.entity.TradeDfUserAccountEvent
import org.greenrobot.eventbus.EventBus

class TradeDfLogoutDialog(context: Context, private val brokerExInfo: BrokerTradeSession): CenterPopupView(context), View.OnClickListener {

    private lateinit var base_cancle_btn: SuperButton
    private lateinit var base_ok_btn: SuperButton

    override fun onCreate() {
        super.onCreate()
        base_cancle_btn = findViewById(R.id.base_cancle_btn)
        base_ok_btn = findViewById(R.id.base_ok_btn)
        base_cancle_btn.setOnClickListener(this)
        base_ok_btn.setOnClickListener(this)
        findViewById<View>(R.id.close_dialog_btn).setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int = R.layout.trade_normal_logout_dialog

    /**
     * Width is 80% of the window; for example, 1080 px gives 864 after truncation.
     */
    override fun getPopupWidth(): Int = (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_dialog_btn -> {
                dismiss()
            }
            R.id.base_cancle_btn -> {
                dismiss()
            }
            R.id.base_ok_btn -> {
                dismissWith {
                    TradeDfManager.logout(brokerExInfo)
                    (context as? Activity)?.finish()
                    EventBus.getDefault().post(TradeDfUserAccountEvent(false))
                }
            }
        }
    }
}

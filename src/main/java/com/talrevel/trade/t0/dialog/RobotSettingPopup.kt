/*
 * An attached popup that offers five settings rows and reports the tapped row to its owner as an
 * index through the action lambda. onCreate routes all five rows to this listener, and onClick
 * closes the popup and picks the index inside the Runnable given to dismissWith.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import com.ch.xpopup.core.AttachPopupView
import com.talrevel.trade.R
import com.talrevel.trade.util.TradeUtil

class RobotSettingPopup(context: Context, private var action: (Int) -> Unit) : AttachPopupView(context),
    View.OnClickListener {


    override fun getImplLayoutId(): Int {
        return R.layout.robot_pop_layout_setting
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tv1).setOnClickListener(this)
        findViewById<View>(R.id.tv2).setOnClickListener(this)
        findViewById<View>(R.id.tv3).setOnClickListener(this)
        findViewById<View>(R.id.tv4).setOnClickListener(this)
        findViewById<View>(R.id.tv5).setOnClickListener(this)
    }

    /**
     * Taps that TradeUtil.isRepeatedClick flags are dropped before anything else. A null or
     * unknown view matches no branch and calls nothing.
     */
    override fun onClick(v: View?) {
        if (TradeUtil.isRepeatedClick(v))
            return
       dismissWith(
            Runnable {
                // Indexes are zero-based in row order, e.g. tapping tv3 calls action(2).
                when (v?.id) {
                    R.id.tv1 -> {
                        action(0)
                    }
                    R.id.tv2 -> {
                        action(1)
                    }
                    R.id.tv3 -> {
                        action(2)
                    }
                    R.id.tv4 -> {
                       action(3)
                    }
                    R.id.tv5 -> {
                        action(4)
                    }
                }
            }
     )
    }

    override fun getPopupBackground(): Drawable {


        // The !! throws if the background drawable cannot be loaded.
        return ContextCompat.getDrawable(context, R.drawable.trade_shape_white_dialog_bg)!!


    }


}

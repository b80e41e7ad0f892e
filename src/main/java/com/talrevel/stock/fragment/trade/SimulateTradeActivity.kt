/*
 * Opens a simulated-trading screen whose layout comes from setLayout and whose whole content is
 * one SimulateTradeFragment, added to flContainer under the tag "simulation" during onCreate after
 * the status bar is made translucent.
 */
package com.talrevel.stock.fragment.trade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity

/**
 * 模拟交易
 */
class SimulateTradeActivity : SystemBasicSubActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        supportFragmentManager
                .beginTransaction()
                .add(R.id.flContainer, SimulateTradeFragment.newInstance(), "simulation")
                .commit()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_simulate_trade)
    }

    override fun refreshData() {

    }

    companion object {

        @JvmStatic
        fun intentStart(context: Context) {
            // Starts the screen with no extras, because onCreate reads nothing from its intent.
            context.startActivity(Intent(context, SimulateTradeActivity::class.java))
        }
    }
}

/*
 * Acts as the module's entry point: a host registers its SimTradeInterface here, switches logging,
 * and gets fragments or launches activities. It also holds the shared buy/sell codes and the extra
 * keys and tab values that screens pass to each other, so both sender and receiver must use these
 * constants.
 */
package com.talrevel.stock.strade

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import com.talrevel.stock.strade.activity.SimulateTradeActivity
import com.talrevel.stock.strade.activity.SimulateTradeDetailActivity
import com.talrevel.stock.strade.base.util.LogUtils
import com.talrevel.stock.strade.fragment.AStockSimulateFragment
import com.talrevel.stock.strade.fragment.SimulateMyTradeFragment

object SimTradeManager {

    /**
     * Direction codes; screens compare the output of SimulateTradeUtils.parseDirection against
     * BUY.
     */
    const val BUY = 1
    const val SELL = 2

    /**
     * Tab values sent under KEY_POSITION to the trade detail screen.
     */
    const val POSITION_BUY_IN = "0"
    const val POSITION_SELL_OUT = "1"
    const val POSITION_CANCEL_ORDER = "2"
    const val POSITION_POSITION = "3"
    const val POSITION_INQUIRE = "4"

    const val KEY_POSITION = "position"
    const val KEY_STOCK_NAME = "stockName"
    const val KEY_STOCK_CODE = "stockCode"
    const val KEY_INNER_CODE = "innerCode"

    @JvmStatic
    var logEnabled: Boolean = false
        private set

    /**
     * Must be set through setSimTradeInterface before any screen calls getSimTradeInterface,
     * otherwise the lateinit read throws.
     */
    private lateinit var mSimTradeInterface: SimTradeInterface

    @JvmStatic
    fun getSimTradeInterface(): SimTradeInterface {
        return mSimTradeInterface
    }

    @JvmStatic
    fun setSimTradeInterface(simTradeInterface: SimTradeInterface) {
        mSimTradeInterface = simTradeInterface
    }

    @JvmStatic
    fun getAStockSimulateFragment(): Fragment {
        return AStockSimulateFragment.newInstance()
    }

    @JvmStatic
    fun getSimulateMyTradeFragment(userId: String = ""): Fragment {
        return SimulateMyTradeFragment.newInstance(userId)
    }

    @JvmStatic
    fun log(enabled: Boolean) {
        logEnabled = enabled
        LogUtils.Builder().enable(enabled)
    }

    @JvmStatic
    fun toSimulateTradeActivity(activity: AppCompatActivity, position: String? = null, stockName: String? = null,
                                stockCode: String? = null, innerCode: String? = null) {
        // Only non-null arguments become entries, so an omitted argument leaves its key absent
        // rather than mapped to an empty string.
        val params = HashMap<String, String>()
        position?.also {
            params[KEY_POSITION] = it
        }
        stockName?.also {
            params[KEY_STOCK_NAME] = it
        }
        stockCode?.also {
            params[KEY_STOCK_CODE] = it
        }
        innerCode?.also {
            params[KEY_INNER_CODE] = it
        }
        SimulateTradeDetailActivity.launch(activity, params)
    }

    @JvmStatic
    fun toSimulatedMainActivity(activity: AppCompatActivity, fragment: Fragment) {
        SimulateTradeActivity.launchWithFragment(activity, fragment)
    }

}

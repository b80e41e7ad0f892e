/*
 * Hosts an ATradePagerNewFragment built from stock details passed in the launching intent.
 * intentStart is the entry point that fills those extras. Activity results that reach this screen
 * are re-posted as sticky EventBus events, so listeners can pick them up even if they register
 * after the result arrives.
 */
package com.talrevel.stock.fragment.agu

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.event.ActivityResultHolder

import org.greenrobot.eventbus.EventBus

class TradeBrokerSelectActivity : SystemBasicSubActivity() {

    override fun setLayout() {
        setContentView(R.layout.activity_trade_broker_select)
        // When intentStart added no extras, the string arguments are null and type is 0.
        supportFragmentManager.beginTransaction()
                .add(R.id.flContainer,ATradePagerNewFragment.newInstance(stockCode = intent.getStringExtra("stockCode"),
                        stockName = intent.getStringExtra("stockName"),
                        stockMarket = intent.getStringExtra("stockMarket"),
                        innerCode = intent.getStringExtra("innerCode"),
                        type = intent.getIntExtra("type",0)))
                .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Applies the bottom-in animation on every resume, not only on first launch.
        overridePendingTransition(R.anim.bottom_in_fast,R.anim.nochange_inout_fast)
    }

    override fun refreshData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // As a sticky event, EventBus keeps the latest holder and delivers it to subscribers that
        // register later.
        EventBus.getDefault().postSticky(ActivityResultHolder(requestCode,resultCode,data))
    }

    companion object {
        @JvmStatic
        fun intentStart(
            context: Context,
            stockCode:String? = null,
            stockName:String? = null,
            stockMarket:String? = null,
            innerCode:String? = null,
            type:Int = 0
        ) {
            val intent = Intent(context, TradeBrokerSelectActivity::class.java)
            // Extras are added only when stockCode is non-empty. With a null or empty code, name,
            // market, innerCode and type are all dropped together.
            if (!TextUtils.isEmpty(stockCode)){
                intent.putExtra("stockCode",stockCode)
                intent.putExtra("stockName",stockName)
                intent.putExtra("stockMarket",stockMarket)
                intent.putExtra("innerCode",innerCode)
                intent.putExtra("type",type)
            }
            context.startActivity(intent)
        }
    }

}

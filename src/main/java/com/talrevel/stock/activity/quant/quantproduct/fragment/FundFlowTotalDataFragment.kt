package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.View
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.data.manager.MarketUtils
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.network.RxHttpRequest

/**
 * 资金流向
 */
class FundFlowTotalDataFragment {

    class BlockAdapter {
        /**
         * A null block is accepted, and then every argument passed on is null.
         */
        class BlockClickListener(val block: MarginBlock?) : View.OnClickListener {
            override fun onClick(view: View?) {

                val innerCode = block?.innercode // 版块界面的innercode
                val market = block?.market     // 版块界面的market
                val platename = block?.platename // 板块名字
                val platecode = block?.platecode // 板块 代码

                // The plate type is derived from the market code here rather than read from the
                // block.
                val marketIndex = RequestManager2.marketCodeToIndex(block?.market) // 版块的类型

                // innercode is passed twice, once as the plate code and once as the stock code.
                var stockcode = block?.innercode

                RequestManager2.openPlateOrStock(innerCode,market,platename,platecode,marketIndex,stockcode)
            }
        }
    }

    class StockAdapter {
        class StockClickListener(private val stock: MarginStock) : View.OnClickListener {
            override fun onClick(v: View?) {
                // market is passed twice, once converted to an id and once as the raw code.
                RequestManager2.openFundOrStock(MarketUtils.getMarketId(stock.market), stock.innercode,
                        stock.stockcode, stock.stockname, stock.market)
            }
        }
    }

    class PayBlockAdapter {
        /**
         * Same behaviour as BlockAdapter.BlockClickListener.
         */
        class BlockClickListener(val block: MarginBlock?) : View.OnClickListener {
            override fun onClick(view: View?) {

                val innerCode = block?.innercode // 版块界面的innercode
                val market = block?.market     // 版块界面的market
                val platename = block?.platename // 板块名字
                val platecode = block?.platecode // 板块 代码

                val marketIndex = RequestManager2.marketCodeToIndex(block?.market) // 版块的类型

                var stockcode = block?.innercode

                RequestManager2.openPlateOrStock(innerCode,market,platename,platecode,marketIndex,stockcode)
            }
        }
    }

    /**
     * Separate no-op listener objects that behave identically.
     */
    object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    object EmptyClickListener2 : View.OnClickListener {
        override fun onClick(v: View?) {}
    }


    /**
     * Every ErrorHandler variant has the same body. Each one only reads the throwable's stack
     * trace.
     */
    object ErrorHandler : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler2 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler3 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler4 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler5 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler6 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler7 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

}

package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.View
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.data.manager.MarketUtils
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.network.RxHttpRequest

class MarginTotalDataFragment {

    class BlockAdapter {
        /**
         * Takes a non-null block and passes its own platetype as the type. innercode is also
         * passed as the stock code.
         */
        class BlockClickListener(private val block: MarginBlock) : View.OnClickListener {
            override fun onClick(v: View?) {

                RequestManager2.openPlateOrStock(block.innercode, block.market, block.platename, block.platecode, block.platetype, block.innercode)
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
         * Unlike BlockAdapter, this accepts a null block and derives the type from the market code
         * with marketCodeToIndex.
         */
        class BlockClickListener(private val block: MarginBlock?) : View.OnClickListener {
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
     * All ErrorHandler variants here have the same body and only read the stack trace.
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

}

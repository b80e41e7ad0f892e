/*
 * Resolves the broker id for screens and passes it on under the "broker_id" key, in intents,
 * bundles and URL queries. It also looks up stock info by symbol and opens search, trade or sale
 * pages. Each page opener calls actionStockDetail, which shows a loading dialog and reports errors
 * as toasts. It invokes the page callback only when the lookup returns a symbol.
 */
@file:JvmName("TradeBrokerHelperKt")

package com.talrevel.trade.normal.util

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.ToastUtils2
import com.talrevel.base.network.RxSchedulers
import com.talrevel.trade.co.activity.SearchStockActivity
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.entity.TradeNormalStockInfo
import io.reactivex.observers.DisposableObserver

/**
 * Evaluated once when the file's class loads: 14 when TradeSdkInfo.versionCode is 2, otherwise 10.
 */
private val DEFAULT_BROKER_ID = if(TradeSdkInfo.versionCode == 2)14 else 10

fun getDefaultBrokerId(): Int {
    return DEFAULT_BROKER_ID
}

/**
 * The first call reads "broker_id" from the arguments and stores it in statusCode. It falls back
 * to the default when there are no arguments or no key. Later calls return the stored value.
 */
fun BaseFragment.getBrokerId(): Int {
    return statusCode.let {
        if (it == null) {
            val bundle = arguments
            statusCode = (bundle?.getInt("broker_id", DEFAULT_BROKER_ID) ?: DEFAULT_BROKER_ID)
        }

        statusCode!!
    }
}

/**
 * The same caching as the fragment version, using innerBrokerId and the intent extras.
 */
fun BaseActivity.getBrokerId():Int{
    return this.innerBrokerId.let {
        if (it == null) {
            val intent = getIntent()
            this.innerBrokerId = (intent?.getIntExtra("broker_id",DEFAULT_BROKER_ID)?:DEFAULT_BROKER_ID)
        }
        this.innerBrokerId!!
    }

}


/**
 * Writes the key that getBrokerId reads back, and returns the receiver for chaining.
 */
fun Intent.putBrokerId(brokerId: Int): Intent {
    this.putExtra("broker_id", brokerId)
    return this
}

fun Bundle.putBrokerId(brokerId: Int): Bundle {
    this.putInt("broker_id", brokerId)
    return this
}


/**
 * Null or empty input is returned unchanged. Otherwise "a" becomes "a?broker_id=10" and "a?x=1"
 * becomes "a?x=1&broker_id=10".
 */
fun String?.appendBrokerId(brokerId: Int): String? {
    var url: String? = this
    if (!(TextUtils.isEmpty(url))) {
        val isContainsToken = url!!.contains("?")
        url += (if (isContainsToken) "&" else "?") + "broker_id=" + brokerId
    }
    return url
}


/**
 * An empty symbol returns before any request or dialog.
 */
fun BaseFragment.actionStockDetail(symbol: String?, onLoaded: (TradeNormalStockInfo)->Unit) {
    if (TextUtils.isEmpty(symbol)) {
        return
    }
    TradeBrokerManager.getInstance().getCommonApi().getStockInfoBySymbol(symbol!!)
            .compose(RxSchedulers.ioMain(this))
            .subscribe(object : DisposableObserver<TradeNormalStockInfo>() {
                override fun onComplete() {
                    DialogManager.dismissLoading()
                }

                override fun onStart() {
                    DialogManager.showLoading(context!!)
                }

                override fun onNext(info: TradeNormalStockInfo) {
                    // A result without a symbol counts as not found. The server's errmsg is shown
                    // when present, otherwise a fixed message.
                    if (TextUtils.isEmpty(info.symbol)) {
                        if (TextUtils.isEmpty(info.errmsg)) {
                            ToastUtils2.showClearToast("未找到此股票信息")
                        } else {
                            ToastUtils2.showClearToast(info.errmsg)
                        }
                    } else {
                        onLoaded(info)
                    }
                }

                // Dismisses the loading dialog here too, because onComplete does not run after an
                // error.
                override fun onError(e: Throwable) {
                    DialogManager.dismissLoading()
                    ToastUtils2.showClearToast("跳转错误")
                }
            })
}

/**
 * Uses this fragment's broker id and the looked-up symbol, market, name and inner code, rather
 * than the raw symbol argument.
 */
fun BaseFragment.startDfSaleActivity(symbol: String?, saleType: TradeDfSaleTypeEnum = TradeDfSaleTypeEnum.SALE_BUY, tradeType: TradeTypeEnum) {
    actionStockDetail(symbol) { info ->
        TradeDfManager.openSaleTypePage(context!!, getBrokerId(), saleType, tradeType,
                info.symbol, info.market, info.stockname, info.innercode)
    }
}

fun BaseFragment.startSearchStockActivity(requestCode: Int) {
    // The chosen stock comes back through this fragment's onActivityResult under requestCode.
    startActivityForResult(Intent(context, SearchStockActivity::class.java), requestCode)
}

fun BaseFragment.startStockSaleActivity(symbol: String?, saleType: Int = 0) {
    actionStockDetail(symbol) { info ->
        TradeNormalManager.openSalePage(context!!, getBrokerId(), saleType, info.symbol, info.market, info.stockname, info.innercode)
    }
}

/** Opens the sale page on its buy side (saleType 0). */
fun BaseFragment.startStockBuyActivity(symbol: String?) {
    startStockSaleActivity(symbol, 0)
}

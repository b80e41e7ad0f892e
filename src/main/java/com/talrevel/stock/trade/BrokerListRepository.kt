/*
 * Keeps one process-wide copy of the broker list and fetches it through RxHttpRequest when none is
 * held or it was loaded for the other open-account mode. loadBrokerList either answers from the
 * cache and returns null, or starts a request and returns its Disposable. The success handler
 * stores the result with its mode, then calls back.
 */
package com.talrevel.stock.trade

import com.talrevel.stock.data.entity.BrokerNewData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.network.RxHttpRequest
import io.reactivex.disposables.Disposable

/**
 * 券商列表数据缓存及加载
 */
object BrokerListRepository {

    /**
     * Lives for the whole process. The latest successful result is kept with the isOpenAccount it was
     * loaded for; a call passing the other value requests again.
     */
    private var cachedBroker: BrokerNewData? = null
    private var cachedIsOpenAccount = false

    val broker: BrokerNewData?
        get() = cachedBroker

    /**
     * 加载券商列表，若已缓存则直接回调，否则请求后缓存并回调
     * @param isOpenAccount 是否为开户页请求参数
     */
    @JvmStatic
    fun loadBrokerList(
        isOpenAccount: Boolean = false,
        callback: ((BrokerNewData) -> Unit)? = null
    ): Disposable? {
        // On a hit the callback runs synchronously before this method returns, and null is
        // returned because no request was made.
        cachedBroker?.takeIf { cachedIsOpenAccount == isOpenAccount }?.let { data ->
            callback?.invoke(data)
            return null
        }
        val params = ArrayList<KeyValueData>().apply {
            add(KeyValueData("action", if (isOpenAccount) "GetOpenAccountForKH" else "GetOpenAccountNewListNew"))
        }
        return RxHttpRequest.requestTypedFull(
            true,
            false,
            256,
            params,
            false,
            BrokerNewData::class.java,
            object : RxHttpRequest.ResultCallback<BrokerNewData> {
                override fun onResult(data: BrokerNewData) {
                    // Written together with the data so the next check compares against the mode
                    // this data was fetched for.
                    cachedIsOpenAccount = isOpenAccount
                    cachedBroker = data
                    broker?.let { cachedData ->
                        callback?.invoke(cachedData)
                    }
                }
            },
            object : RxHttpRequest.ErrorCallback {
                override fun onError(e: Throwable) {
                    e.stackTrace
                }
            }
        )
    }
}

package com.talrevel.trade.normal.fragment

import com.ch.xpopup.XPopup
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.BrokerManager
import com.talrevel.trade.normal.activity.ConditionSheetActivity
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.dialog.TradeConditionNormalMessageDialog
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.normal.entity.TradeNormalStockInfo
import com.talrevel.trade.normal.logic.ConditionMonitorChooseStockProvider
import com.talrevel.trade.normal.logic.StockInfo
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import io.reactivex.Observable
import io.reactivex.functions.Function

class ConditionSheetTradeFragment : BaseTradeNormalFragment() {

    private class StockInfoHandler(private val fragment: ConditionSheetTradeFragment, private val stockInfo: StockInfo) : Function1<TradeNormalStockInfo, Unit> {
        override fun invoke(p1: TradeNormalStockInfo) {
            fragment.stockInfoListener?.setStockMarket(p1.market)
            fragment.stockInfoListener?.setStockInnerCode(p1.innercode)
            // The detail is fetched with stockInfo's own market and code, not those in p1; polling
            // starts from 0 only after the detail arrives.
            fragment.queryStockDetailFrom(stockInfo.absStockMarket, stockInfo.absStockInnerCode) { detail ->
                (fragment.itemFactory.getProviderMap()[ConditionMonitorChooseStockProvider::class.java.simpleName] as? ConditionMonitorChooseStockProvider)?.setStockDetail(detail)
                fragment.startPollingFrom(0L)
            }
        }
    }

    class SubmitOrderTask internal constructor(private val fragment: ConditionSheetTradeFragment) : () -> Unit {
        class SubmitSuccessHandler internal constructor(private val task: SubmitOrderTask) : (ResWrapper<String>) -> Unit {
            override fun invoke(p1: ResWrapper<String>) {
                ToastUtils2.showSuccessToast(if (task.fragment.tradeOrder == null) "新建成功" else "修改成功")
                // Opens the condition sheet list, then closes the current screen.
                ConditionSheetActivity.start(task.fragment.context!!, task.fragment.getBrokerId())
                task.fragment.activity?.finish()
            }
        }

        class SubmitErrorHandler internal constructor(private val task: SubmitOrderTask) : (ApiResult?) -> Unit {
            override fun invoke(p1: ApiResult?) {
                // Only code -98 with both a non-empty adequacyUrl and alterMsg shows the signing
                // prompt; if either is empty the error falls through to the signCode check and
                // then to the plain message dialog.
                if (p1 != null && p1.code == -98 && null != p1.tag && !p1.tag.adequacyUrl.isNullOrEmpty() && !p1.tag.alterMsg.isNullOrEmpty()) {
                    XPopup.Builder(task.fragment.context).U(true).o(
                        TradeConditionConfirmDialog(task.fragment.requireContext()).apply {
                            setCloseShow(false)
                            setTitle("温馨提示")
                            setContent(p1.tag.alterMsg)
                            setCancleText("稍后再说")
                            setOkText("签署协议")
                                setAction{
                                    TradeUtil.openWebPage(task.fragment.requireContext(), p1.tag.adequacyUrl, null, null)
                                    true
                                }
                        }
                    ).R()
                } else if (null != p1?.tag && p1.tag.signCode != null && p1.tag.signCode == -2) {
                    XPopup.Builder(task.fragment.context).U(true).o(
                        TradeConditionConfirmDialog(task.fragment.requireContext()).apply {
                            setCloseShow(false)
                            setTitle("温馨提示")
                            setContent(p1.tag.tip)
                            setCancleText("稍后再说")
                            setOkText("签署协议")
                            setAction{
                                TradeUtil.openWebPage(task.fragment.requireContext(), p1.tag.skipUrl, null, null)
                                true
                            }
                        }
                    ).R()
                } else {
                    // p1 may be null here, in which case the dialog gets a null message.
                    XPopup.Builder(task.fragment.context).o(
                        TradeConditionNormalMessageDialog(task.fragment.context!!,
                            p1?.message
                        )
                    ).R()
                }
            }
        }

        override fun invoke() {
            val api = BrokerManager.getInstance().getNormalApi(fragment.getBrokerId())
            val url = if (fragment.tradeOrder == null) fragment.type.addUrl else fragment.type.updateUrl
            val body = HashMap<String, Any>()
            val data = HashMap<String, Any?>()
            body["smartOrderInfo"] = data
            // Only a new order sends security, market and side; an update identifies the order
            // solely by smartOrderId.
            if (fragment.tradeOrder == null) {
                data["securityId"] = fragment.stockCode
                data["exchangeId"] = 0
                data["marketId"] = fragment.stockMarket?.toInt()
                // sideIndex 0 sends the char code of 'B' (66); any other index sends 'S' (83).
                data["side"] = if (fragment.sideIndex == 0) 'B'.toInt() else 'S'.toInt()
            } else {
                body["smartOrderId"] = fragment.tradeOrder!!.smartOrderId
            }
            body["cancelType"] = 0
            // This runs after the fixed keys are set, so the provider items can add to or
            // overwrite them; the flag tells them whether this is a new order.
            fragment.itemFactory.fillParams(body, fragment.tradeOrder == null)
            val request = api.addOrUpdateConditionOrder(url, body)
                .compose(ioMain(fragment))
            // showError is false because SubmitErrorHandler shows its own dialog for every error.
            request.subscribeResult(SubmitSuccessHandler(this), SubmitErrorHandler(this), context = fragment.context, fragment = fragment, dismissLoading = true, showError = false)
        }
    }

    override fun submitCommission() {
        SubmitOrderTask(this).invoke()
    }
}

/**
 * The constructor is private; callers use INSTANCE.
 */
class StockInfoEnricher private constructor() : Function<ResWrapper<TradeConditionOrder>, Observable<ResWrapper<TradeConditionOrder>>> {
    override fun apply(t: ResWrapper<TradeConditionOrder>): Observable<ResWrapper<TradeConditionOrder>> {
        // Without data or a securityId the wrapper is passed on unchanged.
        return if (t.data != null && !t.data!!.securityId.isNullOrEmpty()) {
            // Fills in market, code and name on the same data object and re-emits the same
            // wrapper.
            BrokerManager.getInstance().getCommonApi().getStockInfoBySymbol(t.data!!.securityId!!).map { px ->
                t.data!!.market = px.market
                t.data!!.innercode = px.innercode
                t.data!!.stockName = px.stockname
                t
            }
        } else {
            Observable.just(t)
        }
    }

    companion object {
        val INSTANCE = StockInfoEnricher()
    }
}

private class DetailCallbackForwarder(private val callback: (TradeNormalStockDetail) -> Unit) : Function1<TradeNormalStockDetail, Unit> {
    override fun invoke(p1: TradeNormalStockDetail) {
        callback(p1)
    }
}

package com.talrevel.trade.df.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.support.design.widget.CoordinatorLayout
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.entity.BuySellInfoDetailViewData
import com.talrevel.base.network.ioMain
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.df.entity.TradeDfSaleTypeEntity
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfStockDetail
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.df.listener.TradeDfTradeListener
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.listener.StockChartDrawListener
import com.norrira.base.listener.StockChartEventListener
import com.norrira.base.listener.StockChartListener
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal
import java.util.ArrayList
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class TradeDfSaleFragment: BaseLazyLoadFragment(), View.OnClickListener, StockChartListener, StockChartDrawListener,
        StockChartEventListener, TradeDfTradeListener {

    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var mStepperMarketValue: SnappingStepper
    private lateinit var mStepperQulitityNum: SnappingStepper
    private var disposable: Disposable? = null
    private var chartLayout: RelativeLayout? = null

    private var availableAmount = TradeUtil.zeroBigDecimal
    private var saleType = TradeDfSaleTypeEnum.SALE_BUY.type
    private var stockCode: String? = null
    private var stockCode2 : String? = null
    private var stockMarket: String? = null
    private var stockName: String? = null
    private var stockDetail: TradeDfStockDetail? = null
    private var chartInited: Boolean = false
    private var detailFiveData: TradeNormalDetailFiveData? = null
    private var saleTypeEntities: ArrayList<TradeDfSaleTypeEntity>? = null

    //详情
    private var stockTargetView: View? = null
    private val detailViewData = BuySellInfoDetailViewData()
    private lateinit var stockPaywayNameText: TextView
    private lateinit var tradeType : TradeTypeEnum
    private var isFlagSet = false
    private var editable = false
    private var pendingRefresh = false

    private lateinit var mEtStockCode: TextView

    // Fills the price stepper once with the best ask (buy) or bid (sell);
    // a quoted price of zero falls back to the stock's last price.
    private fun updateStepperContent() {
        val detailFiveData = detailFiveData ?: return
        // The pendingRefresh flag lets the price be filled only once, so user edits are not
        // overwritten on each refresh; an early return below leaves it set, so a later call tries
        // again.
        if (!pendingRefresh) return
        val content = if (saleType == 0) {
            if (!detailFiveData.ask1p.isNullOrEmpty() && TradeUtil.parseDoubleOrZero(detailFiveData.ask1p) == 0.0) {
                (stockDetail ?: return).nowv
            } else {
                // A null ask1p clears the stepper text. Sign prefixes are stripped so "+12.30"
                // becomes "12.30".
                detailFiveData.ask1p?.removePrefix("+")?.removePrefix("-")
            }
        } else {
            if (!detailFiveData.bid1p.isNullOrEmpty() && TradeUtil.parseDoubleOrZero(detailFiveData.bid1p) == 0.0) {
                (stockDetail ?: return).nowv
            } else {
                detailFiveData.bid1p?.removePrefix("+")?.removePrefix("-")
            }
        }
        mStepperMarketValue.tvStepperContent.text = content
        pendingRefresh = false
    }


    private fun startRefreshTimer() {
        // Cancel first so only one interval runs; calling this twice must not double the polling.
        cancelRequest()
        // The first tick fires after one full timeoutMillis, not immediately, and the binding
        // stops polling when the view is destroyed.
        disposable = Observable.interval(TradeUtil.timeoutMillis, TradeUtil.timeoutMillis, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe {
                    refreshDetailList()
                    refreshPriceLimit()
                }
    }

    private fun applyEditableState() {
        // A read-only state only disables the steppers and skips every load below.
        if (!editable) {
            mStepperMarketValue.isEnabled = false
            mStepperQulitityNum.isEnabled = false
            return
        }
        // The quantity step is 10 when getDecimalDigits(false) returns 3, otherwise 100.
        mStepperQulitityNum.setValueSlowStep(if (getDecimalDigits(false) == 3) 10.0 else 100.0)
        // The price step follows the price precision: 0.001 for three decimals, else 0.01.
        mStepperMarketValue.setValueSlowStep(if (getDecimalDigits() == 3) 0.001 else 0.01)
        loadTradeTypes()
        mStepperMarketValue.isEnabled = true
        mStepperQulitityNum.isEnabled = true
        mEtStockCode.text = "$stockName($stockCode)"
        mEtStockCode.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        chartLayout?.visibility = (View.VISIBLE)
        mStepperMarketValue.setShowUnit(true)


        loadFiveDetails()

        loadStockDetail()
        // Guards against building the chart again when the editable state is applied more than
        // once.
        if (!chartInited) {
            initChart()
        }
    }

    private fun submitOrder() {
        val entity = getCurrentSaleType() ?: return
        val api = TradeBrokerManager.instance.getDfApi(getBrokerId(this))
        // Non-limit order types send a price of 0.
        val price = if (entity.isLimitSaleType()) mStepperMarketValue.value else 0
        val params = mapOf(
                "exchangeId" to 0,
                "marketId" to stockMarket?.toInt(),
                "securityId" to stockCode,
                "side" to tradeType.tradeOrderSide(saleType),
                "priceType" to entity.priceType,
                "price" to price,
                "quantity" to mStepperQulitityNum.value.toLong(),
                "timeCondition" to entity.timeCondition,
                "quantityCondition" to entity.quantityCondition,
                "debtId" to getDebtIdForTrade()
        )
        val observable = api.order(params)
                .compose(ioMain(this))
        observable.subscribeResult({
            if (it.succ) {
                EventBus.getDefault().post(TradeEvent(call_order_succ))
            } else {
                IToast.makeText(activity, it.msg).show()
            }
        }, errorCallback = {
            IToast.makeText(activity, it?.msg).show()
        }, context = this, showLoading = false, cancelable = false, tag = "tag_3")
    }

    private fun loadAssetsAndLiabRate() {
        val api = TradeBrokerManager.instance.getDfApi(getBrokerId(this))
        val observable = api.assetsInfo
                .compose(ioMain(this))
        observable.subscribeResult({
            // Margin trading reads availableMargin. Other trade types read availableFund.
            val v = (if (tradeType.isEqual(TradeTypeEnum.DF_TRADE)) it.data?.availableMargin else it.data?.availableFund)
            // An empty value keeps the previous availableAmount instead of resetting it to zero.
            if (!TextUtils.isEmpty(v)) {
                availableAmount = BigDecimal(v!!)
            }
            // Rounds down for display, e.g. 1234.5678 at scale 2 shows 1234.56, never more than is
            // available.
            assetIntroView.text = availableAmount.setScale(decimalScale, BigDecimal.ROUND_DOWN).toString()
        }, errorCallback = { }, failCallback = { }, context = this, showLoading = false, cancelable = false,
                tag = "tag_3")
        // The rate request is only sent for margin trading.
        if (!tradeType.isEqual(TradeTypeEnum.DF_TRADE)) return
        val api2 = TradeBrokerManager.instance.getDfApi(getBrokerId(this))
        val observable2 = api2.liabRateInfo
                .compose(ioMain(this))
        observable2.subscribeResult({
            // Buying shows the financing interest rate. Selling shows the securities-lending fee
            // rate.
            val msg = if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) "融资利率：${it.data?.interestRateText}" else "融券利率：${it.data?.feeRateText}"
            liabRateInfo2.visibility = View.VISIBLE
            liabRateInfo2.text = msg
        }, showLoading = false, cancelable = false, tag = "tag_3")
    }

    private fun loadFiveDetails() {
        val param = mapOf(
                "code" to stockCode2,
                "step" to "5",
                "type" to "0",
                "start" to detailViewData.detailsStartIndex.toString(),
                "end" to detailViewData.detailsEndIndex.toString(),
                "stockMarket" to stockMarket
        )
        val observable = TradeBrokerManager.instance.commonApi.getADish(param)
                .compose(ioMain(this))
        observable.subscribeSimple({
            // Stored before the views update so updateStepperContent can read the latest bid and
            // ask.
            detailFiveData = it
            setFiveData(it)
            showFiveSpeed(it)
            refreshMarketView()
        }, cancelable = false)
    }

}

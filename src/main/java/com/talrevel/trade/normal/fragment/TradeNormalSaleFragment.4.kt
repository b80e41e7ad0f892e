package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.entity.BuySellInfoDetailViewData
import com.talrevel.base.network.ioMain
import com.talrevel.trade.co.logic.BrokerManager
import com.talrevel.trade.common.net.subscribeResultWithDefaults
import com.talrevel.trade.common.net.subscribeSimpleWithDefaults
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.parseDoubleOrZero
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.d.StockChangeListener
import com.norrira.base.d.StockInfoListener
import com.norrira.base.d.StockSelectListener
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.ArrayList
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class TradeNormalSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockChangeListener,
    StockInfoListener, StockSelectListener {
    private var tradeType = 0; //0为买入，1为卖出
    private lateinit var mStepperMarketValue: SnappingStepper
    private lateinit var stepperProLimitValue: SnappingStepper
    private lateinit var mStepperQulitityNum: SnappingStepper
    private var decimalCount = 0 // 小数位数
    private var currentPosition = 0
    private var stockCode: String? = null
    private var quoteStockCode: String? = null
    private var stockName: String? = null
    private var marketId: String? = null
    private var courseId: String? = null //课程ID
    private var globalStrategyId: String? = null //投顾计划ID

    private var detailFiveData: TradeNormalDetailFiveData? = null
    private var stockDetail: TradeNormalStockDetail? = null
    private val buySellInfo = BuySellInfoDetailViewData()

    // 有效期选项列表
    private var saleTypes: ArrayList<TradeNormalSaleTypeEntity>? = null
    private val defaultSaleType = TradeNormalSaleTypeEntity()
    private lateinit var assetIntroTv: TextView
    private lateinit var upPriceValue: SuperButton
    private lateinit var down_price_value: SuperButton

    private lateinit var upDownView: View
    private lateinit var listView: ListView
    private var afterHours = false
    private var enableRegistration = false

    // 标志是否所有数据已经加载完成
    private var dataLoaded = false
    private var refreshDisposable: Disposable? = null

    // 记录当前所选有效时间
    private var saleTypeSelectedPosition = 0

    /**
     * Gates the one-time protection-price fill in updateProLimitValue.
     */
    private var initialized = false

    /**
     * 支持保护限价时，首次用卖一价（买入）或买一价（卖出）填充保护限价，
     * 该价格为0时改用涨停/跌停价，未设置则用现价
     */
    private fun updateProLimitValue() {
        detailFiveData?.let { fiveData ->
            stockDetail?.let { stockDetail ->
                if (stockDetail.isSupportProtectionPriceLimit && initialized) {
                    val result = if (tradeType == 0) {
                        // When the best ask is missing or non-zero it is used as is, minus any
                        // leading sign. Only a quote that parses to exactly 0 falls back to the
                        // limit-up price, or to nowv when no limit is set. A missing quote gives
                        // null here, so nothing is written below.
                        if (fiveData.ask1p.isNullOrEmpty() || TradeUtil.parseDouble(fiveData.ask1p) != 0.0) {
                            fiveData.ask1p?.removePrefix("+")?.removePrefix("-")
                        } else {
                            if (stockDetail.isStockLimitInfoNotSet(stockDetail.getHighStockLimitInfo())) stockDetail.nowv else stockDetail.getHighStockLimitInfo()
                        }
                    } else {
                        if (fiveData.bid1p.isNullOrEmpty() || TradeUtil.parseDouble(fiveData.bid1p) != 0.0) {
                            fiveData.bid1p?.removePrefix("+")?.removePrefix("-")
                        } else {
                            if (stockDetail.isStockLimitInfoNotSet(stockDetail.getLowStockLimitInfo())) stockDetail.nowv else stockDetail.getLowStockLimitInfo()
                        }
                    }

                    if (!result.isNullOrEmpty() && initialized) {
                        stepperProLimitValue.setValueString(result)
                        stepperProLimitValue.tvStepperContent.setText(result)
                        // Cleared only after a non-empty value is written, so the fill happens
                        // once and later five-level refreshes don't overwrite the user's edits. If
                        // the quote was empty, the next refresh tries again.
                        initialized = false
                    }
                }
            }
        }
    }

    /**
     * 开始五档定时刷新
     */
    private fun startRefreshTimer() {
        // Dispose the old subscription first so a restart never leaves two timers firing.
        disposeRefreshTimer()
        // The first tick comes after one full period, not immediately. The binding stops ticks
        // once the view is destroyed.
        refreshDisposable = Observable.interval(
            TradeUtil.getTimeoutMillis(),
            TradeUtil.getTimeoutMillis(),
            TimeUnit.MILLISECONDS
        )
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe {
                refreshDetailsView()
                refreshPriceView()
            }
    }

    /**
     * 判断字符串非空且数值不为0
     */
    private fun String?.isPositiveNumber(): Boolean {
        // True only for a non-empty string whose parsed value is not 0.
        return !this.isNullOrEmpty() && parseDoubleOrZero(this) != 0.0
    }

    /**
     * 提交订单
     * 有课程ID和投顾计划ID时提交策略订单，否则根据是否盘后提交普通订单
     */
    private fun submitOrder() {
        val saleType = getSelectedSaleType() ?: return
        // Strategy orders take precedence but need both IDs to be non-empty. Otherwise a normal
        // order is sent.
        if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(globalStrategyId)) {
            //提交策略订单
            submitStrategyOrder()
            return
        }
        // marketId?.toInt() throws on a non-numeric id and sends null when the id is null.
        val parameterList = arrayOf(
            "exchangeId" to 0,
            "marketId" to marketId?.toInt(),
            "securityId" to stockCode,
            // 66 为 'B'（买入），83 为 'S'（卖出）
            "side" to if (tradeType == 0) 66 else 83,
            "priceType" to saleType.priceType
        )
        // A limit type sends the entered price. Otherwise the protection price is sent when the
        // stock supports it. Any other case sends 0.
        val price = when {
            saleType.isLimitSaleType -> mStepperMarketValue.value
            stockDetail?.isSupportProtectionPriceLimit ?: false -> stepperProLimitValue.value
            else -> 0
        }
        val parameterMap = mapOf(
            *parameterList,
            "price" to price,
            "quantity" to mStepperQulitityNum.value.toLong(),
            "timeCondition" to saleType.timeCondition,
            "quantityCondition" to saleType.quantityCondition
        )

        // afterHours decides which endpoint receives the same parameter map.
        val broker = BrokerManager.getInstance().getNormalApi(getBrokerId())
        (if (afterHours) broker.orderAfterHours(parameterMap) else broker.order(
            parameterMap
        )).compose(ioMain(this)).subscribeResultWithDefaults(onSuccess = SubmitResultDialogAction(this),
            onFailure = OrderErrorHandler(this, saleType), fragment = this, showLoading = false,
            showErrorToast = false)
    }

    /**
     * 订阅计划请求
     */
    private fun submitStrategyOrder() {
        val saleType = getSelectedSaleType() ?: return
        val broker = BrokerManager.getInstance().getNormalApi(getBrokerId())
        val parameterMap = mapOf(
            "exchangeId" to 0,
            "marketId" to marketId?.toInt(),
            "securityId" to stockCode,
            // 66 为 'B'（买入），83 为 'S'（卖出）
            "side" to if (tradeType == 0) 66 else 83,
            "priceType" to saleType.priceType,
            "price" to if (saleType.isLimitSaleType) mStepperMarketValue.value else 0,
            "quantity" to mStepperQulitityNum.value.toLong(),
            "timeCondition" to saleType.timeCondition,
            "quantityCondition" to saleType.quantityCondition,
            "globalStrategyId" to globalStrategyId?.toLong()
        )
        broker.orderStategy(parameterMap).compose(ioMain(this)).subscribeResultWithDefaults(
            onSuccess = SubmitResultHandler(this),
            onFailure = SaleResultHandler(this, saleType),
            fragment = this,
            showLoading = false,
            showErrorToast = false
        )
    }

    private fun loadAssetsInfo() {
        BrokerManager.getInstance().getNormalApi(getBrokerId()).getAssetsInfo().compose(ioMain(this))
            .subscribeResultWithDefaults(onSuccess = {
                val available = it.data?.available
                if (!TextUtils.isEmpty(available)) {
                    // BigDecimal(String) throws on a non-numeric value. The empty check only
                    // guards against an empty string.
                    setStepValue(BigDecimal(available))
                    refreshAmountDisplay()
                }
                assetIntroTv.text = availableCash.setScale(
                    decimalCount,
                    BigDecimal.ROUND_DOWN
                ).toString()
            }, onFailure = ErrorDismissAction.instance, finish = DismissAction.instance, fragment = this,
                showLoading = false, showErrorToast = false)
    }

    private fun loadFiveData() {
        val param = mapOf(
            "code" to quoteStockCode,
            "step" to "5",
            "type" to "0",
            "start" to buySellInfo.detailsStartIndex.toString(),
            "end" to buySellInfo.detailsEndIndex.toString(),
            "stockMarket" to marketId
        )
        BrokerManager.getInstance().commonApi.getADish(param)
            .compose(ioMain(this))
            .subscribeSimpleWithDefaults(onSuccess = {
                detailFiveData = it
                bindDetailFiveData(it)
                updateDetailFive(it)
                refreshOnStockChange()
                scrollDetailsUpBy()
                refreshPriceDisplay()
            }, showErrorToast = false)
    }
}

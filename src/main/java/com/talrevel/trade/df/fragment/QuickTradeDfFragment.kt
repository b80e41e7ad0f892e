/*
 * Drives a compact order-entry panel for one security: the user picks one of four sale types, an
 * order type from a server-provided list, a price and a quantity, then confirms an order that is
 * sent through the broker API. Arguments from the factory are restored first. View setup then
 * wires the listeners and fires parallel requests for quotes, security detail, order types and
 * available funds, and each response stores its result in a field and refreshes the labels. The
 * price and quantity watchers, the position-share buttons and the sale-type tabs all feed the same
 * few update methods. Those methods read the shared fields saleType, selectedIndex,
 * selectedPositionType, stockDetail and availableAmount. Results and exits reach the host only
 * through the integer callback.
 */
package com.talrevel.trade.df.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.dialog.PopupItemProvider
import com.talrevel.base.dialog.PopupOptions
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.ui.isTextEmpty
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.entity.TradeDfQuickSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfSaleTypeEntity
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfStockDetail
import com.talrevel.trade.df.entity.TradeDfUserAccountEvent
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.inter.OnQuickTradeCallbackListener
import com.talrevel.trade.inter.OnQuickTradeChangeListener
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalStockLimitInfo
import com.talrevel.trade.normal.net.TradeNormalContant
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.ComplexSpanUtils
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.chart.ImageDataParseUtil
import io.reactivex.Observable
import io.reactivex.functions.Function3
import java.math.BigDecimal
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both quick-trade listener interfaces, so a host can switch the side through
 * onChangeTradeType and install the result callback through setCallback.
 */
class QuickTradeDfFragment : BaseFragment(), View.OnClickListener, OnQuickTradeChangeListener, OnQuickTradeCallbackListener {

    /**
     * Builds instances whose arguments bundle carries the broker id, sale type and security
     * identifiers; the callback is set on the instance itself, not in the bundle.
     */
    companion object FragmentFactory {
        /**
         * 创建快速交易Fragment实例
         * Create a new instance of QuickTradeDfFragment with the specified parameters
         */
        fun create(
            brokerId: Int,
            stockCode: String,
            market: String,
            stockName: String,
            innerCode: String,
            saleType: Int = 0,
            callBack: (Int) -> Unit
        ): QuickTradeDfFragment {
            val fragment = QuickTradeDfFragment()
            val args = Bundle().apply {
                putInt("broker_id", brokerId)
                putInt("BUNDLE_SALE_TYPE", saleType)
                putString("BUNDLE_STOCK_CODE", stockCode)
                putString("BUNDLE_STOCK_MARKET", market)
                putString("BUNDLE_STOCK_NAME", stockName)
                putString("BUNDLE_STOCK_INNER_CODE", innerCode)
            }
            // setCallback only assigns the field, so it can run here before the fragment is
            // attached to anything.
            fragment.apply {
                arguments = args
                setCallback(callBack)
            }
            return fragment
        }
    }

    private lateinit var mTvTradeIntro: TextView  // Order amount display
    private lateinit var mTradeBtn: Button       // Trade button
    private lateinit var tvAssetIntro: TextView // Asset information display
    private lateinit var up_price_value: SuperButton    // Limit up price
    private lateinit var down_price_value: SuperButton  // Limit down price
    private lateinit var lableTradeValue: TextView    // Trade value label
    /**
     * Index 0 to 3 into arraySaleBtns and quickSaleTypes; 0 and 2 count as the buy side, while 2
     * and 3 use margin funds and the credit position quota.
     */
    private var saleType = 0       // Current sale type
    private lateinit var arraySaleBtns: Array<TextView>  // Sale type tab controls
    private val quickSaleTypes = TradeDfQuickSaleTypeEnum.values()  // Available sale types
    /**
     * Holds the quarter, third, half and all buttons in that order, so an index into this array is
     * also the position share passed to calcRoundedQuantity.
     */
    private lateinit var arrayPositionTypeBtns: Array<View>
    /**
     * Index into saleTypeList of the chosen order type; it is reset to 0 whenever a new list
     * arrives.
     */
    private var selectedIndex = 0
    /**
     * Order types returned for the current side; null or empty until requestSaleTypeList succeeds,
     * and while empty the order-type popup does not open.
     */
    private var saleTypeList: ArrayList<TradeDfSaleTypeEntity>? = null
    private var selectedSaleType: TradeDfSaleTypeEntity? = null
    /**
     * Merged quote, limit prices and available quantity built by requestStockDetail; most update
     * methods return early while it is null.
     */
    private var stockDetail: TradeDfStockDetail? = null
    /**
     * Kept as a field so initStepperConfig and updatePriceSlowStep can change the allowed price
     * decimals after the watcher is created.
     */
    private var priceTextWatcher: DigitLimitWatcher? = null
    /**
     * 0 to 3 while a share button is highlighted, null when none is; the quantity watcher clears
     * it once the typed quantity no longer matches the computed share.
     */
    private var selectedPositionType: Int? = null
    /**
     * Order book snapshot; only its first ask and first bid prices are read, to prefill the price.
     */
    private var fiveLevelData: TradeNormalDetailFiveData? = null
    /**
     * Receives 0 on success, close or full-screen, 1 for account change, the token-invalid code on
     * expired sessions, and 999 on every price edit.
     */
    @JvmField var callback: ((Int) -> Unit)? = null
    private var stockCode: String? = null
    private var stockMarket: String? = null
    private var stockName: String? = null
    private var stockInnerCode: String? = null

    // UI components
    private lateinit var mMarketValueTx: TextView
    /**
     * Price stepper; its value feeds the order amount, the position amounts and the submitted
     * price.
     */
    private lateinit var mStepperMarketValue: SnappingStepper
    private lateinit var quantityNumTx: TextView
    /**
     * Quantity stepper; its value is truncated to a whole number when shown in the dialog and when
     * submitted.
     */
    private lateinit var mStepperQulitityNum: SnappingStepper

    private lateinit var mQuarterPositionBtn: TextView
    private lateinit var mThirdPositionBtn: TextView
    private lateinit var mHalfPositionBtn: TextView
    private lateinit var mAllPositionBtn: TextView
    private lateinit var mTabBuyBtn: TextView
    private lateinit var mTabSellBtn: TextView
    private lateinit var mTabRongBuyBtn: TextView
    private lateinit var mTabRongSellBtn: TextView

    private val layoutResId = R.layout.trade_df_for_quick_trade

    // 可用资金/股数
    private var availableAmount: BigDecimal = TradeUtil.getZeroBigDecimal()

    /**
     * Scale used for every displayed money amount.
     */
    private var decimalScale: Int = 2

    /**
     * Divisors for the quarter, third and half share buttons; the 10 and 100 below are the lot
     * sizes returned by getPriceUnitDecimal.
     */
    private val fourBigDecimal by lazy { BigDecimal("4") }
    private val thirdBigDecimal by lazy { BigDecimal("3") }
    private val twoBigDecimal by lazy { BigDecimal("2") }
    private val tenBigDecimal by lazy { BigDecimal("10") }
    private val hundredBigDecimal by lazy { BigDecimal("100") }
    /**
     * True until the price field has been prefilled once from the quote or the last price, so
     * later quote refreshes do not overwrite what the user typed.
     */
    private var needFillPrice = true
    /**
     * Only its default detail start and end indices are used, as the range in the order book
     * request.
     */
    private val detailViewData = BuySellInfoDetailViewData()

    /**
     * Makes the order type at index current. A non-limit type disables price entry and shows the
     * type name in its place; a limit type, or no list yet, leaves the price editable. The three
     * refresh calls that follow bring the button text, the amounts and the enabled state in line
     * with the new type.
     */
    private fun selectSaleTypeIndex(index: Int) {
        selectedIndex = index
        val entity = currentSaleTypeEntity()
        if (entity?.isLimitSaleType() == false) {
            mStepperMarketValue.showDisableText(entity.name)
            mMarketValueTx.text = "市价"
        } else {
            mMarketValueTx.text = "限价"
            mStepperMarketValue.hideDisableText()
        }
        updateTradeButtonText()
        updateAssetIntroAndHint()
        updateTradeButtonState()
    }

    /**
     * Lot size used when rounding quantities: 10 for market group A, 100 otherwise.
     * initStepperConfig uses the same split for the quantity step, so stepping keeps whole lots.
     */
    private fun getPriceUnitDecimal(): BigDecimal {
        return if (TradeUtil.isMarketGroupA(stockMarket)) {
            tenBigDecimal
        } else {
            hundredBigDecimal
        }
    }

    /**
     * Returns null when the list is missing, empty or shorter than selectedIndex + 1, so callers
     * treat null as the limit-price case or bail out.
     */
    private fun currentSaleTypeEntity(): TradeDfSaleTypeEntity? {
        if (!CollectionUtils.isEmpty(saleTypeList) && saleTypeList!!.size > selectedIndex) {
            return saleTypeList!![selectedIndex]
        }
        return null
    }

    /**
     * Quantity times price, rounded half up to decimalScale. Non-limit types price at the detail's
     * calcuMarketPrice and limit types at the stepper price; a zero quantity or a zero limit price
     * gives zero. For 300 at 12.34 the result is 3702.00: BigDecimal(double) takes the exact
     * binary value of the stepper, and the final setScale rounds that noise away.
     */
    private fun calculateOrderAmount(): BigDecimal {
        val amount = if (mStepperQulitityNum.value == 0.0) {
            TradeUtil.getZeroBigDecimal()
        } else {
            val entity = currentSaleTypeEntity()
            if (entity != null && !entity.isLimitSaleType()) {
                BigDecimal(mStepperQulitityNum.value).multiply(stockDetail?.calcuMarketPrice)
            } else if (mStepperMarketValue.value == 0.0) {
                TradeUtil.getZeroBigDecimal()
            } else {
                BigDecimal(mStepperQulitityNum.value).multiply(BigDecimal(mStepperMarketValue.value))
            }
        }
        return amount.setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
    }

    // Order side sent to the broker for the current sale type
    private fun getTradeSide(): Int {
        // Unknown sale types fall back to the value used for 0; the same value also selects which
        // order types requestSaleTypeList fetches.
        return when (saleType) {
            0 -> 66
            1 -> 83
            2 -> 3
            3 -> 4
            else -> 66
        }
    }

    /**
     * Quantity for the highlighted share. The buy side divides funds by the market price or the
     * typed price, and the sell side splits the available position. The guards return zero when
     * the needed price is missing. For a sell with 1000 available and position 0, the share is
     * 250, which rounds down to 200 with a lot of 100.
     */
    private fun calculatePositionAmount(): BigDecimal {
        val entity = currentSaleTypeEntity()
        if (entity != null && !entity.isLimitSaleType()) {
            if (stockDetail == null) return TradeUtil.getZeroBigDecimal()
        } else {
            if (mStepperMarketValue.value == 0.0) return TradeUtil.getZeroBigDecimal()
        }
        val amount = when {
            isBuySide() -> {
                if (entity != null && !entity.isLimitSaleType()) {
                    calcAmountByPrice(
                        availableAmount,
                        stockDetail?.calcuMarketPrice!!,
                        getPriceUnitDecimal(),
                        selectedPositionType
                    )
                } else {
                    calcAmountByPrice(
                        availableAmount,
                        BigDecimal(mStepperMarketValue.value),
                        getPriceUnitDecimal(),
                        selectedPositionType
                    )
                }
            }
            else -> stockDetail?.let {
                calcRoundedQuantity(it.stockPositionAvailable, getPriceUnitDecimal(), selectedPositionType)
            } ?: TradeUtil.getZeroBigDecimal()
        }
        return amount
    }

    /**
     * Sets the default steps and price digits, then fires the order type, quote, detail and asset
     * requests. It is called from initializeViews after priceTextWatcher has been assigned, so the
     * digits line takes effect.
     */
    private fun initStepperConfig() {
        mStepperQulitityNum.valueSlowStep = if (TradeUtil.isMarketGroupA(stockMarket)) 10.0 else 100.0
        // Price step is 0.001 for group B and 0.01 otherwise; updatePriceSlowStep later replaces
        // it based on the decimals of the last price.
        mStepperMarketValue.valueSlowStep = if (TradeUtil.isMarketGroupB(stockMarket)) 0.001 else 0.01

        priceTextWatcher?.digits = computePriceDecimalPlaces()
        requestSaleTypeList()

        mStepperMarketValue.isEnabled = true
        mStepperQulitityNum.isEnabled = true
        mStepperMarketValue.setShowUnit(true)

        requestFiveLevelData()
        requestStockDetail()
        requestAssetsInfo()
    }

    /**
     * Prefills the price field once. The buy side uses the first ask and the sell side the first
     * bid, with a leading plus or minus removed; when that quote is empty or zero it falls back to
     * the last price nowv. Both the quote response and the detail response call this, so whichever
     * arrives second can still fill the field.
     */
    private fun updateLatestPriceText() {
        if (this.fiveLevelData == null) {
            return
        }
        if (!needFillPrice) {
            return
        }
        val priceText = if (isBuySide()) {
            if (fiveLevelData!!.ask1p.isNullOrEmpty() || TradeUtil.parseDoubleOrZero(fiveLevelData!!.ask1p) == 0.0) {
                // Returning here leaves needFillPrice set, so the later detail response can still
                // fill the price.
                if (stockDetail == null) return
                stockDetail!!.nowv
            } else {
                fiveLevelData!!.ask1p?.removePrefix("+")?.removePrefix("-")
            }
        } else {
            if (fiveLevelData!!.bid1p.isNullOrEmpty() || TradeUtil.parseDoubleOrZero(fiveLevelData!!.bid1p) == 0.0) {
                if (stockDetail == null) return
                stockDetail!!.nowv
            } else {
                fiveLevelData!!.bid1p?.removePrefix("+")?.removePrefix("-")
            }
        }
        // Setting the text fires the price watcher, which updates the stepper value and the
        // amounts.
        mStepperMarketValue.tvStepperContent.setText(priceText)
        needFillPrice = false
    }

    /**
     * Sale types 0 and 2 are the buy side; every other value, including out-of-range ones, is
     * treated as selling.
     */
    fun isBuySide(): Boolean {
        return saleType == 0 || saleType == 2
    }

    /**
     * Sends the order with the current order type's price type, time condition and quantity
     * condition. Market-style types send price 0, and the quantity is the stepper value truncated
     * to a long. The only caller is the confirm dialog's onConfirm.
     */
    private fun submitOrder() {
        val entity = currentSaleTypeEntity() ?: return
        BrokerManager.getInstance().getDfApi(this.getBrokerId())
            .order(
                mapOf(
                    "exchangeId" to 0,
                    "marketId" to stockMarket?.toInt(),
                    "securityId" to stockCode,
                    "side" to getTradeSide(),
                    "priceType" to entity.priceType,
                    "price" to if (entity.isLimitSaleType()) mStepperMarketValue.value else 0,
                    "quantity" to mStepperQulitityNum.value.toLong(),
                    "timeCondition" to entity.timeCondition,
                    "quantityCondition" to entity.quantityCondition,
                    "debtId" to ""
                )
            )
            .compose(RxSchedulers.ioMain(this))
            .subscribeResult(
                onSuccess = {
                    callback?.invoke(0)
                },
                onFailure = { apiResult ->
                    if (apiResult != null && apiResult.code != TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code) {
                        // Any failure other than an expired token is shown as a message dialog;
                        // the expired-token code goes to the host instead, and a null result is
                        // ignored.
                        DialogManager.showNormalMessage(context!!, apiResult.message)
                    } else if (apiResult?.code == TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code) {
                        callback?.invoke(TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code)
                    }
                },
                fragment = this,
                showDialog = false,
                showToast = false
            )
    }

    /**
     * Loads available money: margin for sale types 2 and 3, free funds otherwise. An empty field
     * keeps the previous availableAmount. The figure is shown truncated, so 1234.567 displays as
     * 1234.56. switchSaleType calls this again because the source field depends on saleType.
     */
    private fun requestAssetsInfo() {
        BrokerManager.getInstance().getDfApi(this.getBrokerId())
            .getAssetsInfo()
            .compose(RxSchedulers.ioMain(this))
            .subscribeResult(
                onSuccess = { data ->
                    val availableText = when {
                        this.saleType == 2 || this.saleType == 3 -> {
                            data.data?.availableMargin
                        }
                        else -> data.data?.availableFund
                    }
                    if (!TextUtils.isEmpty(availableText)) {
                        this.availableAmount = BigDecimal(availableText)
                    }
                    this.tvAssetIntro.text = this.availableAmount.setScale(decimalScale, BigDecimal.ROUND_DOWN).toString()
                },
                onFailure = { apiResult ->
                    if (apiResult?.code == TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code) {
                        // Expired sessions are reported to the host; the loading dialog is
                        // dismissed on any failure.
                        callback?.invoke(TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code)
                    }
                    DialogManager.dismissLoading()
                },
                fragment = this,
                showDialog = false,
                tag = "tag_3",
                showToast = false
            )
    }

    /**
     * Fetches a five-level order book for the inner code; the result is used only to prefill the
     * price, and failures are silent.
     */
    private fun requestFiveLevelData() {
        val requestData = mapOf(
            "code" to stockInnerCode,
            "step" to "5",
            "type" to "0",
            "start" to detailViewData.detailsStartIndex.toString(),
            "end" to detailViewData.detailsEndIndex.toString(),
            "stockMarket" to stockMarket
        )
        BrokerManager.getInstance().getCommonApi()
            .getADish(requestData)
            .compose(RxSchedulers.ioMain(this))
            .subscribeSimple(
                onSuccess = { data ->
                    this.fiveLevelData = data
                    updateLatestPriceText()
                },
                showToast = false
            )
    }

    /**
     * Combines three requests with Observable.zip: the detail JSON (fund detail for group B, stock
     * detail otherwise), the limit prices, and the available quantity. The zip emits only when all
     * three succeed. Any error goes to the empty onFailure and leaves the previous stockDetail in
     * place.
     */
    private fun requestStockDetail() {
        val detailRequest = if (TradeUtil.isMarketGroupB(stockMarket)) {
            BrokerManager.getInstance().getCommonApi().getFundDetail(
                mapOf(
                    "code" to stockInnerCode,
                    "type" to "0",
                    "version" to "6.7.8",
                    "packtype" to "1"
                )
            )
        } else {
            BrokerManager.getInstance().getCommonApi().getStockDetail(
                mapOf(
                    "code" to stockInnerCode,
                    "type" to "0",
                    "version" to "6.7.8"
                )
            )
        }
        Observable.zip(
            detailRequest,
            BrokerManager.getInstance().getCommonApi().getStockLimitInfo(stockInnerCode, 1),
            requestAvailableQuantity(),
            Function3<String, TradeNormalStockLimitInfo, String, TradeDfStockDetail> { data, limitInfo, available ->
                val reflectionBean = ImageDataParseUtil.parse(data, 0, "")
                val detail = TradeUtil.gson
                    .fromJson(data, TradeDfStockDetail::class.java)
                detail.highStockLimitInfo = limitInfo.data?.highlimit
                detail.lowStockLimitInfo = limitInfo.data?.lowlimit
                detail.buyStockLimitInfo = limitInfo.data?.buylimit
                detail.sellStockLimitInfo = limitInfo.data?.selllimit
                // Available quantity comes from requestAvailableQuantity and is taken from the
                // normal position or the credit quota, depending on saleType.
                detail.setStockPositionAvailable(available)
                detail.setSaleType(saleType)
                detail.iEntityData = reflectionBean
                detail
            }
        )
            .compose(RxSchedulers.ioMain(this))
            .subscribeSimple(
                onFailure = { },
                context = context,
                showDialog = false,
                showToast = false,
                onSuccess = { detail ->
                    if (context == null) return@subscribeSimple
                    this.stockDetail = detail
                    if (stockDetail == null) return@subscribeSimple

                    updateLatestPriceText()
                    updatePriceSlowStep()

                    ComplexSpanUtils.with(up_price_value)
                        .append("涨停价 ")
                        .append(
                            stockDetail?.let {
                                // Shows the limit-up price, or -- when the detail reports it as
                                // not set; the limit-down label below uses the same fallback.
                                it.getStockLimitInfoNotSet(stockDetail?.highStockLimitInfo)
                                    ?: "--"
                            } ?: "--"
                        )
                        .setFontSize(12, true)
                        .setBold()
                        .create()

                    ComplexSpanUtils.with(down_price_value)
                        .append("跌停价 ")
                        .append(
                            stockDetail?.getStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo)
                                ?: "--"
                        )
                        .setFontSize(12, true)
                        .setBold()
                        .create()

                    updateAssetIntroAndHint()
                }
            )
    }

    /**
     * Normal sides (0 and 1) read the first entry of the position query for this security, and
     * margin sides read the credit quota. Missing data maps to an empty string so the zip still
     * emits.
     */
    private fun requestAvailableQuantity(): Observable<String> {
        return if (saleType != 2 && saleType != 3) {
            BrokerManager.getInstance().getDfApi(this.getBrokerId()).getPositonData(
                mapOf(
                    "count" to 1,
                    "exchangeId" to 0,
                    "marketId" to stockMarket.orEmpty(),
                    "securityId" to stockCode.orEmpty(),
                    "positionAccountType" to "1"
                )
            ).map { it.data?.firstOrNull()?.available ?: "" }
        } else {
            BrokerManager.getInstance().getDfApi(this.getBrokerId())
                .getCreditPositionQuota(
                    mapOf(
                        "securityId" to stockCode.orEmpty()
                    )
                )
                .map { it.data?.availableVolume ?: "" }
        }
    }

    /**
     * Price decimals for the market; used for the watcher digits and for rounding the price shown
     * in the confirm dialog.
     */
    private fun computePriceDecimalPlaces(): Int {
        return TradeUtil.resolveDecimalPlaces(stockMarket)
    }

    // Rounds the quantity down to a whole multiple of the lot size
    private fun roundDownToLot(result: BigDecimal, lot: BigDecimal): BigDecimal {
        // The remainder is subtracted before truncating, so 1234.5 with a lot of 100 leaves 1200.
        // A zero lot makes % throw ArithmeticException, which both callers catch.
        return (result - result % lot).setScale(0, BigDecimal.ROUND_DOWN)
    }

    // Splits the quantity by the chosen position share (1/4, 1/3, 1/2 or all)
    private fun calcRoundedQuantity(value: BigDecimal, lot: BigDecimal, position: Int?): BigDecimal {
        // Positions 0, 1 and 2 divide by 4, 3 and 2 to three decimals; 3, null or any other value
        // keep the full quantity. For 1000 and position 1 the share is 333.333, which rounds down
        // to 300 with a lot of 100.
        return try {
            var result = value
            when (position) {
                0 -> result = result.divide(fourBigDecimal, 3, BigDecimal.ROUND_HALF_DOWN)
                1 -> result = result.divide(thirdBigDecimal, 3, BigDecimal.ROUND_HALF_DOWN)
                2 -> result = result.divide(twoBigDecimal, 3, BigDecimal.ROUND_HALF_DOWN)
            }
            roundDownToLot(result, lot)
        } catch (e: Exception) {
            TradeUtil.getZeroBigDecimal()
        }
    }

    /**
     * Quantity affordable with funds at price, cut to the chosen share and rounded down to
     * lot. For example, 10000 / 12.34 = 810.373; position 2 halves it to 405.187, and a lot of
     * 100 gives 400. A zero price throws ArithmeticException, which is caught and returns zero.
     */
    private fun calcAmountByPrice(funds: BigDecimal, price: BigDecimal, lot: BigDecimal, position: Int?): BigDecimal {
        return try {
            val value = funds.divide(price, 3, BigDecimal.ROUND_HALF_DOWN)
            // Rounding again after calcRoundedQuantity changes nothing, because that result is
            // already a whole number of lots.
            roundDownToLot(calcRoundedQuantity(value, lot, position), lot)
        } catch (e: Exception) {
            TradeUtil.getZeroBigDecimal()
        }
    }

    /**
     * Refreshes the amount label and the available-quantity hint, and does nothing until
     * stockDetail is loaded. The label reads "reference amount" for non-limit types. The quantity
     * hint uses the full share (position 3): with 10000 available at 12.34 and a lot of 100, it
     * shows 800 on the buy side. The sell side shows the raw available position.
     */
    private fun updateAssetIntroAndHint() {
        if (stockDetail == null) {
            return
        }
        val amount = calculateOrderAmount()
        // compareTo returning 1 means the amount is strictly greater, so an amount equal to the
        // balance is not flagged as insufficient.
        if (amount.compareTo(availableAmount) == 1) {
            tvAssetIntro.text = SpanBuilder.create(availableAmount.setScale(decimalScale, BigDecimal.ROUND_DOWN).toString() + "(不足)")
                .setForegroundColor(ContextCompat.getColor(context!!, R.color.Base_NC12))
                .build()
        } else {
            tvAssetIntro.text = availableAmount.setScale(decimalScale, BigDecimal.ROUND_DOWN).toString()
        }
        lableTradeValue.text = if (currentSaleTypeEntity() != null) {
            if (!currentSaleTypeEntity()?.isLimitSaleType()!!) "参考金额" else "金额"
        } else {
            "金额"
        }
        mTvTradeIntro.text = amount.toString()
        val maxQuantity = if (isBuySide()) {
            if (currentSaleTypeEntity() != null && !currentSaleTypeEntity()?.isLimitSaleType()!!) {
                calcAmountByPrice(availableAmount, stockDetail?.calcuMarketPrice!!, getPriceUnitDecimal(), 3)
            } else {
                calcAmountByPrice(availableAmount, BigDecimal(mStepperMarketValue.value), getPriceUnitDecimal(), 3)
            }
        } else {
            if (stockDetail != null) stockDetail!!.stockPositionAvailable else TradeUtil.getZeroBigDecimal()
        }
        mStepperQulitityNum.tvStepperContent.hint = "可${if (isBuySide()) "买" else "卖"}$maxQuantity"
    }

    /**
     * Handles the share buttons. A null position clears the highlight, and with isChangeTextByNull
     * it also resets the balance, the label and the amount text to --. Choosing the highlighted
     * button again toggles it off. Otherwise a loaded detail is required for non-limit types, or a
     * non-zero price for limit types; failing that, a toast is shown and the old selection stays.
     */
    private fun updatePositionType(position: Int?, isChangeTextByNull: Boolean) {
        if (position == null) {
            if (selectedPositionType != null) {
                arrayPositionTypeBtns[selectedPositionType!!].isActivated = false
            }
            selectedPositionType = position
            if (isChangeTextByNull) {
                tvAssetIntro.text = availableAmount.setScale(decimalScale, BigDecimal.ROUND_DOWN).toString()
                lableTradeValue.text = if (currentSaleTypeEntity() != null) {
                    if (!currentSaleTypeEntity()?.isLimitSaleType()!!) "参考金额" else "金额"
                } else {
                    "金额"
                }
                mTvTradeIntro.text = "--"
            }
            return
        }
        // Tapping the active button deselects it without touching the quantity text.
        if (position == selectedPositionType) {
            arrayPositionTypeBtns[position].isActivated = false
            selectedPositionType = null
            return
        }
        val entity = currentSaleTypeEntity()
        if (entity != null && !entity.isLimitSaleType()) {
            if (stockDetail == null) {
                ToastUtils2.showClearToast("获取股票信息错误")
                return
            }
        } else {
            if (mStepperMarketValue.value == 0.0) {
                ToastUtils2.showClearToast("未输入正确价格")
                return
            }
        }
        if (selectedPositionType != null) {
            arrayPositionTypeBtns[selectedPositionType!!].isActivated = false
        }
        // selectedPositionType is set before the quantity text, so the watcher fired by setText
        // finds a matching amount and keeps the highlight.
        selectedPositionType = position
        arrayPositionTypeBtns[selectedPositionType!!].isActivated = true
        val amount = calculatePositionAmount()
        mStepperQulitityNum.tvStepperContent.setText(amount.setScale(0, BigDecimal.ROUND_DOWN).toString())
    }

    /**
     * Non-limit types get the market prefix and the type's notice text in parentheses; limit types
     * show the plain side label.
     */
    private fun updateTradeButtonText() {
        val quickSaleType = quickSaleTypes[saleType]
        val entity = currentSaleTypeEntity()
        if (entity != null && !entity.isLimitSaleType()) {
            mTradeBtn.text = "市价" + getSaleTypeLabel(quickSaleType) + "(" + entity.noticeText + ")"
        } else {
            mTradeBtn.text = getSaleTypeLabel(quickSaleType)
        }
    }

    /**
     * When price entry is enabled both fields must be non-empty; when it is disabled only the
     * quantity is required.
     */
    private fun updateTradeButtonState() {
        mTradeBtn.isEnabled = if (mStepperMarketValue.tvStepperContent.isEnabled) {
            !mStepperMarketValue.tvStepperContent.isTextEmpty() && !mStepperQulitityNum.tvStepperContent.isTextEmpty()
        } else {
            !mStepperQulitityNum.tvStepperContent.isTextEmpty()
        }
    }

    /**
     * Switches the side tab; selecting the current type does nothing. The steps run in order:
     * restyle the tabs, buttons and steppers; drop any share selection without resetting text;
     * push the new type into stockDetail; refresh the hint. Then order types, assets and detail
     * are reloaded, because each of those responses depends on saleType.
     */
    private fun switchSaleType(tradeType: Int) {
        if (saleType == tradeType) {
            return
        }
        arraySaleBtns[saleType].isActivated = false
        arraySaleBtns[saleType].typeface = Typeface.DEFAULT
        saleType = tradeType
        arraySaleBtns[saleType].isActivated = true
        arraySaleBtns[saleType].typeface = Typeface.DEFAULT_BOLD
        updateTradeButtonText()
        refreshPositionTypeStyles()
        updateTradeButtonState()
        updatePositionType(null, false)
        stockDetail?.setSaleType(saleType)
        updateAssetIntroAndHint()
        mStepperMarketValue.tvStepperContent.hint = if (isBuySide()) "输入买入价格" else "输入卖出价格"
        requestSaleTypeList()
        requestAssetsInfo()
        requestStockDetail()
    }

    // Matches the price step and input digits to the decimals of the latest price
    private fun updatePriceSlowStep() {
        // For nowv 12.345 the dot is at index 2 and three digits follow, giving a step of 0.001;
        // 12.30 gives 0.01. Values with no dot or with a leading dot are ignored, and any digit
        // count other than 3 maps to 0.01.
        val nowv = stockDetail?.nowv ?: return
        val dotIndex = nowv.indexOf(".")
        if (dotIndex > 0) {
            val digits = nowv.length - dotIndex - 1
            // The update is skipped when the watcher already has this digit count; with a null
            // watcher, the step is still updated.
            if (priceTextWatcher == null || priceTextWatcher?.digits != digits) {
                mStepperMarketValue.valueSlowStep = if (digits == 3) 0.001 else 0.01
                priceTextWatcher?.digits = digits
            }
        }
    }

    /**
     * The buy side uses the default colour and selector resources, and the sell side their blue
     * variants, for both share buttons and stepper buttons; the trade button takes its background
     * from the sale type's enum entry.
     */
    private fun refreshPositionTypeStyles() {
        for (btn in arrayPositionTypeBtns) {
            (btn as? TextView)?.setTextColor(
                ContextCompat.getColorStateList(
                    context!!,
                    if (isBuySide()) R.color.trade_hx_trade_account_text_color else R.color.trade_hx_trade_account_text_color_blue
                )
            )
            btn.setBackgroundResource(if (isBuySide()) R.drawable.trade_hx_sale_position_type_selector else R.drawable.trade_hx_sale_position_type_selector_blue)
        }

        mStepperMarketValue.setLeftButtonResources(if (isBuySide()) R.drawable.trade_hx_cs_reduce_stepper_button else R.drawable.trade_hx_cs_reduce_stepper_button_blue)
        mStepperQulitityNum.setLeftButtonResources(if (isBuySide()) R.drawable.trade_hx_cs_reduce_stepper_button else R.drawable.trade_hx_cs_reduce_stepper_button_blue)
        mStepperMarketValue.setRightButtonResources(if (isBuySide()) R.drawable.trade_hx_cs_add_stepper_button else R.drawable.trade_hx_cs_add_stepper_button_blue)
        mStepperQulitityNum.setRightButtonResources(if (isBuySide()) R.drawable.trade_hx_cs_add_stepper_button else R.drawable.trade_hx_cs_add_stepper_button_blue)

        val quickSaleType = quickSaleTypes[saleType]
        mTradeBtn.setBackgroundResource(quickSaleType.btnBg)
    }

    /**
     * Labels come from the enum's own type: normal buy, normal sell, margin buy, and any other
     * value as short sell.
     */
    private fun getSaleTypeLabel(saleTypeEnum: TradeDfQuickSaleTypeEnum): String {
        return when (saleTypeEnum.type) {
            0 -> "普通买入"
            1 -> "普通卖出"
            2 -> "融资买入"
            else -> "融券卖出"
        }
    }

    /**
     * Shows the confirmation popup; it needs a current order type and a loaded detail, and
     * confirming is the only path to submitOrder.
     */
    private fun showOrderConfirmDialog() {
        val entity = currentSaleTypeEntity() ?: return
        if (stockDetail == null) return

        val contextRef = getContext()
            .also { CollectionUtils.hideKeyboard(it, mStepperQulitityNum.tvStepperContent) }

        DialogManager.showComplexDialog(contextRef!!, object : PopupOptions {
            // Normal sides get a confirm-buy or confirm-sell title; margin sides get a notice
            // title.
            override fun getTitle(): String = when (saleType) {
                    0, 1 -> "确认委托${if (isBuySide()) "买入" else "卖出"}"
                    else -> (if (saleType == 2) "融资买入" else "融券卖出") + "通知"
                }
            // Limit orders list the type, the price at the market's decimals, the quantity and the
            // amount. Market-style orders list the type and the quantity. They also list the
            // highest buy or lowest sell limit when the detail is a special trade, and a
            // market-order price line otherwise.
            override fun getItems(): List<KeyValuePairEx<String>> {
                    val brokerSession =
                        BrokerManager.getInstance().getBrokerSession(this@QuickTradeDfFragment.getBrokerId())
                    val items = arrayListOf(
                        KeyValuePairEx("股票账户", TradeDfManager.getAuthToken(brokerSession)),
                        KeyValuePairEx("股票名称", stockName + "(" + stockCode + ")")
                    )
                    if (entity.isLimitSaleType()) {
                        items.add(KeyValuePairEx("委托类型", entity.name))
                        BigDecimal(mStepperMarketValue.value)
                            .setScale(computePriceDecimalPlaces(), BigDecimal.ROUND_HALF_UP)
                            .toString()
                            .let { items.add(KeyValuePairEx("委托价格", it)) }
                        items.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                        items.add(KeyValuePairEx("委托金额", calculateOrderAmount().toString()))
                    } else {
                        items.add(KeyValuePairEx("委托类型", entity.name))
                        if (stockDetail?.isSpecialTrade!!) {
                            items.add(
                                KeyValuePairEx(
                                    if (isBuySide()) "最高买价" else "最低卖价",
                                    (if (isBuySide()) stockDetail?.buyStockLimitInfo else stockDetail?.sellStockLimitInfo) ?: ""
                                )
                            )
                            items.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                        } else {
                            items.add(KeyValuePairEx("委托价格", "市价委托"))
                            items.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                        }
                    }
                    return items
                }
            override fun getColorRes(): Int = if (isBuySide()) R.color.Base_NC12 else R.color.Base_NC13

            // Warning shown when a normal limit order price lies outside the allowed range
            override fun getBottomHintText(): String? {
                    // Only normal limit orders are checked. For special trades, a buy above the
                    // buy limit or a sell below the sell limit returns that warning first. The
                    // price is then compared with the limit-down and limit-up prices, skipping
                    // bounds that are not set: with limits 10.00 and 12.00, a price of 12.50
                    // returns the range warning. Null means no hint.
                    if ((saleType == 0 || saleType == 1) && stockDetail != null && entity.isLimitSaleType()) {
                        if (stockDetail?.isSpecialTrade!!) {
                            if (isBuySide()) {
                                if (stockDetail?.buyStockLimitInfo?.toDouble()!! < mStepperMarketValue.value) {
                                    return "委托价格已超过参考报价上限，将被视为无效申报，是否继续提交？"
                                }
                            } else {
                                if (stockDetail?.sellStockLimitInfo?.toDouble()!! > mStepperMarketValue.value) {
                                    return "委托价格已超过参考报价下限，将被视为无效申报，是否继续提交？"
                                }
                            }
                        }
                        if ((!stockDetail?.isStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo)!! &&
                                    stockDetail?.lowStockLimitInfo?.toDouble()!! > mStepperMarketValue.value) ||
                            (!stockDetail?.isStockLimitInfoNotSet(stockDetail?.highStockLimitInfo)!! &&
                                    mStepperMarketValue.value > stockDetail?.highStockLimitInfo?.toDouble()!!)
                        ) {
                            return "股票涨跌停范围：" + stockDetail?.lowStockLimitInfo + '-' + stockDetail?.highStockLimitInfo +
                                    " \n您输入的价格已超出涨跌停范围，是否继续提交？"
                        }
                        return null
                    }
                    return null
                }

            override fun onConfirm() {
                submitOrder()
            }
        })
    }

    /**
     * Binds the views and listeners, marks the initial sale tab as bold and activated, and
     * installs both watchers. It then starts the requests and sets the account line; the price
     * watcher must be stored before initStepperConfig runs.
     */
    private fun initializeViews(rootView: View) {
        lableTradeValue = rootView.findViewById(R.id.lableTradeValue)
        mMarketValueTx = rootView.findViewById(R.id.marketValueTx)
        mMarketValueTx.setOnClickListener(this)
        mStepperMarketValue = rootView.findViewById(R.id.stepperMarketValue)

        quantityNumTx = rootView.findViewById(R.id.qulitityNumTx)
        mStepperQulitityNum = rootView.findViewById(R.id.stepperQulitityNum)
        mQuarterPositionBtn = rootView.findViewById(R.id.quarterPositionBtn)
        mQuarterPositionBtn.setOnClickListener(this)
        mThirdPositionBtn = rootView.findViewById(R.id.thirdPositionBtn)
        mThirdPositionBtn.setOnClickListener(this)
        mHalfPositionBtn = rootView.findViewById(R.id.halfPositionBtn)
        mHalfPositionBtn.setOnClickListener(this)
        mAllPositionBtn = rootView.findViewById(R.id.allPositionBtn)
        mAllPositionBtn.setOnClickListener(this)
        mTvTradeIntro = rootView.findViewById(R.id.tvTradeIntro)

        mTradeBtn = rootView.findViewById(R.id.tradeBtn)
        mTradeBtn.setOnClickListener(this)

        mTabBuyBtn = rootView.findViewById(R.id.tabBuyBtn)
        mTabBuyBtn.setOnClickListener(this)
        mTabSellBtn = rootView.findViewById(R.id.tabSellBtn)
        mTabSellBtn.setOnClickListener(this)
        mTabRongBuyBtn = rootView.findViewById(R.id.tabRongBuyBtn)
        mTabRongBuyBtn.setOnClickListener(this)
        mTabRongSellBtn = rootView.findViewById(R.id.tabRongSellBtn)
        mTabRongSellBtn.setOnClickListener(this)

        tvAssetIntro = rootView.findViewById(R.id.tvAssetIntro)
        up_price_value = rootView.findViewById(R.id.up_price_value)
        down_price_value = rootView.findViewById(R.id.down_price_value)

        up_price_value.setOnClickListener(this)
        down_price_value.setOnClickListener(this)

        rootView.findViewById<View>(R.id.close_dialog_btn).setOnClickListener(this)
        rootView.findViewById<View>(R.id.fullscreenTradeBtn).setOnClickListener(this)
        rootView.findViewById<View>(R.id.changeAccountBtn).setOnClickListener(this)

        arraySaleBtns = arrayOf<TextView>(mTabBuyBtn, mTabSellBtn, mTabRongBuyBtn, mTabRongSellBtn)
        // Highlights the tab for the saleType restored from the arguments.
        arraySaleBtns[saleType].isActivated = true
        arraySaleBtns[saleType].typeface = Typeface.DEFAULT_BOLD
        arrayPositionTypeBtns = arrayOf<View>(
            mQuarterPositionBtn,
            mThirdPositionBtn,
            mHalfPositionBtn,
            mAllPositionBtn
        )

        // Each price edit notifies the host with 999, refreshes the button state, bolds non-empty
        // text, copies the text into the stepper value and recomputes the amounts.
        val priceTextWatcher = object : DigitLimitWatcher(
            mStepperMarketValue.tvStepperContent,
            computePriceDecimalPlaces()
        ) {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)

                callback?.invoke(999)
                updateTradeButtonState()
                mStepperMarketValue.tvStepperContent.typeface =
                    if (s.length > 0) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                        Typeface.NORMAL
                    )
                mStepperMarketValue.setValueString(s.toString())
                this@QuickTradeDfFragment.updateAssetIntroAndHint()
            }
        }
        this.priceTextWatcher = priceTextWatcher
        mStepperMarketValue.tvStepperContent.addTextChangedListener(priceTextWatcher)

        // Quantity edits repeat the price watcher's steps, then drop the share highlight once the
        // typed quantity no longer equals the computed share, leaving the typed text alone.
        mStepperQulitityNum.tvStepperContent.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateTradeButtonState()
                mStepperQulitityNum.tvStepperContent.typeface =
                    if (s.length > 0) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                        Typeface.NORMAL
                    )
                mStepperQulitityNum.setValueString(s.toString())
                this@QuickTradeDfFragment.updateAssetIntroAndHint()
                if (selectedPositionType != null && selectedPositionType!! >= 0 && selectedPositionType!! < 4) {
                    if (!TextUtils.equals(
                            calculatePositionAmount().setScale(
                                0,
                                BigDecimal.ROUND_DOWN
                            ).toString(), mStepperQulitityNum.tvStepperContent.textEx
                        )
                    ) {
                        updatePositionType(null, false)
                    }
                }
            }
        })

        initStepperConfig()
        val brokerSession =
            BrokerManager.getInstance().getBrokerSession(this.getBrokerId())
        // Account line: the broker name with its securities suffix replaced by the margin suffix,
        // or the margin suffix appended when absent, followed by the masked user id.
        rootView.findViewById<TextView>(R.id.account_value).text = String.format(
            "%s(%s)", if (brokerSession.broker.brokerName.contains("证券"))
            brokerSession.broker.brokerName.replace("证券", "两融") else
            (brokerSession.broker.brokerName + "两融"),
            TradeUtil.maskAccountId(
                brokerSession.tradeDfUserId
            )
        )

        refreshPositionTypeStyles()

    }

    override fun getLayoutId(): Int = layoutResId

    override fun initView(view: View?) {
        view?.let { initializeViews(it) }
    }

    override fun isUseEventBus(): Boolean {
        return true
    }

    /**
     * Host-driven side change; it takes the same path as tapping a tab, but without hiding the
     * keyboard.
     */
    override fun onChangeTradeType(tradeType: Int) {
        switchSaleType(tradeType)
    }

    /**
     * Handle click events for all UI components
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Opens the order type list only once a list has loaded; picking an item runs
            // selectSaleTypeIndex with that index.
            R.id.marketValueTx -> {
                if (CollectionUtils.isEmpty(saleTypeList)) return
                val contextRef = getContext()
                    .also { CollectionUtils.hideKeyboard(it, mStepperQulitityNum.tvStepperContent) }
                DialogManager.showListPopup(
                    contextRef!!,
                    object : PopupItemProvider<TradeDfSaleTypeEntity> {

                        override fun getTitle(): String = "选择委托类别"

                        override fun getItems(): List<TradeDfSaleTypeEntity> = this@QuickTradeDfFragment.saleTypeList!!

                        override fun convert(
                            context: Context,
                            helper: BaseViewHolder,
                            item: TradeDfSaleTypeEntity,
                            isSelected: Boolean
                        ) {
                            helper.setText(R.id.item_content, item.name)
                            helper.setTextColor(
                                R.id.item_content, ContextCompat.getColor(
                                    context,
                                    if (isSelected) R.color.Base_NC12 else R.color.Base_NC3
                                )
                            )
                        }

                        override fun getIcon(): Int? = null

                        override fun getInitialPosition(): Int {
                            return this@QuickTradeDfFragment.selectedIndex
                        }

                        override fun onItemSelected(index: Int, item: TradeDfSaleTypeEntity) {
                            selectSaleTypeIndex(index)
                        }
                    })
            }
            // The tabs hide the keyboard, then switch to sale types 0 to 3 in tab order.
            R.id.tabBuyBtn -> {
                CollectionUtils.hideKeyboard(getContext(), mStepperQulitityNum.tvStepperContent)
                switchSaleType(0)
            }
            R.id.tabSellBtn -> {
                CollectionUtils.hideKeyboard(getContext(), mStepperQulitityNum.tvStepperContent)
                switchSaleType(1)
            }
            R.id.tabRongBuyBtn -> {
                CollectionUtils.hideKeyboard(getContext(), mStepperQulitityNum.tvStepperContent)
                switchSaleType(2)
            }
            R.id.tabRongSellBtn -> {
                CollectionUtils.hideKeyboard(getContext(), mStepperQulitityNum.tvStepperContent)
                switchSaleType(3)
            }
            R.id.quarterPositionBtn -> updatePositionType(0, true)
            R.id.thirdPositionBtn -> updatePositionType(1, true)
            R.id.halfPositionBtn -> updatePositionType(2, true)
            R.id.allPositionBtn -> updatePositionType(3, true)
            R.id.tradeBtn -> showOrderConfirmDialog()
            R.id.close_dialog_btn -> callback?.invoke(0)
            R.id.changeAccountBtn -> callback?.invoke(1)
            // Opens the full trade page, with buy or sell and with normal or margin trade type
            // derived from saleType, then reports 0 to the host.
            R.id.fullscreenTradeBtn -> {
                TradeDfManager.openSaleTypePage(
                    context, this.getBrokerId(),
                    if (isBuySide()) TradeDfSaleTypeEnum.SALE_BUY else TradeDfSaleTypeEnum.SALE_SELL,
                    if (saleType == 0 || saleType == 1) TradeTypeEnum.NORMAL_TRADE else TradeTypeEnum.DF_TRADE,
                    stockCode,
                    stockMarket,
                    stockName,
                    stockInnerCode
                )
                callback?.invoke(0)
            }

            // Tapping a limit price label copies it into the price only when the detail has that
            // limit set; the text change then runs the price watcher.
            R.id.up_price_value -> {
                if (stockDetail?.isStockLimitInfoNotSet(stockDetail?.highStockLimitInfo) == false) {
                    mStepperMarketValue.setValueString(stockDetail?.highStockLimitInfo)
                    mStepperMarketValue.tvStepperContent.setText(stockDetail?.highStockLimitInfo)
                }
            }
            R.id.down_price_value -> {
                if (stockDetail?.isStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo) == false) {
                    mStepperMarketValue.setValueString(stockDetail?.lowStockLimitInfo)
                    mStepperMarketValue.tvStepperContent.setText(stockDetail?.lowStockLimitInfo)
                }
            }

            else -> {}
        }
    }

    /**
     * Logout reports 0 to the host; login reloads all four data sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLogIn(event: TradeDfUserAccountEvent) {
        if (!event.isLogin) {
            callback?.invoke(0)
        } else {

            requestData()
        }
    }

    /**
     * Reloads the quote, detail, order types and assets; unlike initStepperConfig, it leaves the
     * steps and digits alone.
     */
    override fun requestData() {
        requestFiveLevelData()
        requestStockDetail()
        requestSaleTypeList()
        requestAssetsInfo()
    }

    /**
     * Reads the identifiers and the initial sale type from the factory bundle; a missing sale type
     * becomes 0.
     */
    override fun restoreArguments(savedInstanceState: Bundle?) {
        stockCode = arguments?.getString("BUNDLE_STOCK_CODE")
        stockMarket = arguments?.getString("BUNDLE_STOCK_MARKET")
        stockName = arguments?.getString("BUNDLE_STOCK_NAME")
        stockInnerCode = arguments?.getString("BUNDLE_STOCK_INNER_CODE")
        saleType = arguments?.getInt("BUNDLE_SALE_TYPE") ?: 0
    }

    override fun setCallback(callBack: (Int) -> Unit) {
        callback = callBack
    }

    /**
     * Fetches order types for the current side. On success it replaces the list, resets the
     * selection to the first entry (which also refreshes the labels) and dismisses the loading
     * dialog; expired sessions are reported to the host.
     */
    private fun requestSaleTypeList() {
        BrokerManager.getInstance().getDfApi(this.getBrokerId()).getStockTradeType(
            0,
            stockMarket?.toInt(), stockCode, getTradeSide()
        ).compose(
            RxSchedulers.ioMain(this)
        ).subscribeResult(
            onSuccess = { saleTypeList ->
                this@QuickTradeDfFragment.saleTypeList = saleTypeList.data
                selectSaleTypeIndex(0)
                DialogManager.dismissLoading()
            },
            onFailure = { apiResult ->
                if (apiResult?.code == TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code) {
                    callback?.invoke(TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code)
                }
            },
            fragment = this,
            showDialog = false,
            tag = "tag_3",
            showToast = false
        )
    }

}

/*
 * A compact buy/sell order panel for one security, sized for a dialog. Arguments give the code,
 * market, name and starting side. initView binds the views, adds the price and quantity watchers,
 * then calls initStepper. That fires four independent requests that fill fiveData, stockDetail,
 * saleTypeEntities and availableFunds. Each response handler, watcher and button recomputes the
 * shown amount, hint and button state from those shared fields. The trade button opens a
 * confirmation dialog whose confirm calls placeOrder. Every outcome reaches the host only as an
 * integer passed to callback.
 */
package com.talrevel.trade.normal.fragment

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
import com.talrevel.base.ui.isEmpty
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.inter.OnQuickTradeCallbackListener
import com.talrevel.trade.inter.OnQuickTradeChangeListener
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEnum
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.normal.entity.TradeNormalStockLimitInfo
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.normal.entity.TradeNormalUserAccountEvent
import com.talrevel.trade.normal.net.TradeNormalContant.TradeHxErrorCode
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.ComplexSpanUtils
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.chart.ImageDataParseUtil
import io.reactivex.Observable
import io.reactivex.functions.Function3
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Through OnQuickTradeChangeListener the host can switch the buy/sell side with onChangeTradeType.
 * Through OnQuickTradeCallbackListener it registers the integer callback that this panel reports
 * through.
 */
class QuickTradeNormalFragment : BaseFragment(), View.OnClickListener, OnQuickTradeChangeListener, OnQuickTradeCallbackListener {
    /**
     * Returned by getLayoutId; every view id looked up in initView must exist in this layout.
     */
    private val layoutRes = R.layout.trade_normal_for_quick_trade
    private lateinit var tvAssetIntro: TextView
    /**
     * Shows the limit-up price built in requestStockDetail; a tap copies that price into the price
     * stepper.
     */
    private lateinit var up_price_value: SuperButton
    /**
     * Shows the limit-down price; a tap copies it into the price stepper, like the limit-up
     * button.
     */
    private lateinit var down_price_value: SuperButton
    /**
     * Reads "参考金额" for non-limit sale types and "金额" otherwise, kept in step by
     * updateTradeValueText and selectPositionType.
     */
    private lateinit var lableTradeValue: TextView
    // 当前交易类型：0 买入，1 卖出
    internal var saleType = 0
    /**
     * Indexed directly by saleType, so the buy tab must stay at index 0 and the sell tab at index
     * 1.
     */
    private lateinit var arraySaleBtns: Array<TextView>
    /**
     * Indexed by positionType: 0 quarter, 1 third, 2 half, 3 all, the same numbers
     * calculateQuantityByPosition switches on.
     */
    private lateinit var arrayPositionTypeBtns: Array<View>
    /**
     * Index into saleTypeEntities; requestSaleTypes resets it to 0 and the popup sets it, and
     * getCurrentSaleTypeEntity bounds-checks it before use.
     */
    private var selectedSaleIndex: Int = 0
    private var saleTypeEntities: ArrayList<TradeNormalSaleTypeEntity>? = null
    private var selectedSaleType: TradeNormalSaleTypeEntity? = null
    /**
     * Null until the zipped detail request succeeds; most calculations and the trade button return
     * early while it is null.
     */
    private var stockDetail: TradeNormalStockDetail? = null
    /**
     * Limits how many decimals the price field accepts; initStepper and updateSlowStep change its
     * digits as the market or quoted price dictates.
     */
    private var priceTextWatcher: DigitLimitWatcher? = null
    /**
     * Index of the activated position button, or null when none is active; typing a quantity that
     * no longer matches the computed portion clears it.
     */
    private var positionType: Int? = null
    /**
     * Indexed by saleType to pick the trade button label and background for the current side.
     */
    private val saleTypeEnums = TradeNormalSaleTypeEnum.values()

    /**
     * Returns null when the list is missing, empty or shorter than the selected index, so every
     * caller must treat the sale type as possibly unknown.
     */
    private fun getCurrentSaleTypeEntity(): TradeNormalSaleTypeEntity? {
        if (!CollectionUtils.isEmpty(saleTypeEntities) && saleTypeEntities!!.size > selectedSaleIndex) {
            return saleTypeEntities!![selectedSaleIndex]
        }
        return null
    }

    /**
     * Order amount as quantity times price, rounded half-up to decimalScale. Non-limit sale types
     * use the market price from stockDetail. Limit types, or no loaded sale type, use the price
     * stepper. Zero quantity or zero limit price gives 0.00. For example 200 × 12.34 (the double
     * is slightly under 12.34) rounds to 2468.00.
     */
    private fun calculateTradeValue(): BigDecimal {
        if (mStepperQulitityNum.value == 0.0) {
            return TradeUtil.zeroBigDecimal.setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
        }
        // A null entity makes this comparison false, so an unknown sale type is priced like a
        // limit order.
        if (getCurrentSaleTypeEntity()?.isLimitSaleType() == false) {
            val quantity = mStepperQulitityNum.value
            return BigDecimal(quantity).multiply(stockDetail?.calcuMarketPrice).setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
        } else if (mStepperMarketValue.value == 0.0) {
            return TradeUtil.zeroBigDecimal.setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
        }
        val quantity = BigDecimal(mStepperQulitityNum.value)
        return quantity.multiply(BigDecimal(mStepperMarketValue.value))
                .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
    }

    /**
     * Decimal places for a price (true) or an amount (false), resolved from the market.
     */
    private fun getDecimalScale(isPrice: Boolean): Int = TradeUtil.resolveDecimalPlaces(stockMarket, isPrice)

    /**
     * Zero until the assets response arrives, so buy-side quantities and the "insufficient" check
     * read zero funds before that.
     */
    private var availableFunds = TradeUtil.zeroBigDecimal
    /**
     * Fixed scale for amounts and displayed funds; prices use getDecimalScale(true) instead.
     */
    private var decimalScale = 2
    /**
     * Divisors for the quarter, third and half portions used by calculateQuantityByPosition.
     */
    private val fourBigDecimal by lazy { BigDecimal(4) }
    private val thirdBigDecimal by lazy { BigDecimal(3) }
    private val twoBigDecimal by lazy { BigDecimal(2) }
    private val tenBigDecimal by lazy { BigDecimal(10) }
    /**
     * basePrice picks between the 10 and 100 lots defined here.
     */
    private val hundredBigDecimal by lazy { BigDecimal(100) }

    /**
     * Quantity for the active position button. For a buy, funds are divided by the market price or
     * by the entered limit price. For a sell, the portion comes from the held available quantity.
     * Either result is cut to a multiple of basePrice. Returns zero when a market order has no
     * stock detail or a limit order has no price.
     */
    private fun calculateBuyableQuantity(): BigDecimal {
        if (getCurrentSaleTypeEntity()?.isLimitSaleType() == false) {
            if (stockDetail == null) {
                return TradeUtil.zeroBigDecimal
            }
        } else if (mStepperMarketValue.value == 0.0) {
            return TradeUtil.zeroBigDecimal
        }
        // The early guards above only check what the price source needs. The side is decided here.
        return if (saleType == 0) {
            if (getCurrentSaleTypeEntity()?.isLimitSaleType() == false) {
                val price = stockDetail?.calcuMarketPrice!!
                calculateQuantity(availableFunds, price, basePrice, positionType)
            } else {
                calculateQuantity(availableFunds, BigDecimal(mStepperMarketValue.value), basePrice, positionType)
            }
        } else {
            // Selling ignores price and funds; with no position record the sellable quantity is
            // zero.
            if (stockDetail == null || stockDetail!!.stockPositionInfo == null) TradeUtil.zeroBigDecimal else calculateQuantityByPosition(stockDetail!!.stockPositionInfo!!.availableBigDecimal!!, basePrice, positionType)
        }
    }

    /**
     * Sets step sizes per market, then starts the data requests. It runs after the text watchers
     * are attached, so the texts the responses write flow through those watchers.
     */
    private fun initStepper() {
        // The quantity step equals the lot that basePrice returns for the same market group.
        mStepperQulitityNum.setValueSlowStep(if (TradeUtil.isMarketGroupA(stockMarket)) 10.0 else 100.0)
        mStepperMarketValue.setValueSlowStep(if (TradeUtil.isMarketGroupB(stockMarket)) 0.001 else 0.01)
        priceTextWatcher?.digits = getDecimalScale(true)
        // These four requests run in parallel and may answer in any order, which is why each
        // handler guards against data that has not arrived yet.
        requestSaleTypes()
        mStepperMarketValue.isEnabled = true
        mStepperQulitityNum.isEnabled = true
        mStepperMarketValue.setShowUnit(true)
        requestFiveData()
        requestStockDetail()
        requestAssetsInfo()
    }

    /**
     * Prefills the price field once: the first ask for a buy, the first bid for a sell. It is
     * called from both the quote and the detail responses. firstLoad is cleared only after text is
     * written, so whichever response arrives second can complete it, and later quotes never
     * overwrite what the user typed.
     */
    private fun updatePriceText() {
        if (fiveData == null) {
            return
        }
        if (!firstLoad) {
            return
        }
        val a1stPrice = if (saleType == 0) fiveData!!.ask1p else fiveData!!.bid1p
        // A non-zero quote is used with any leading sign removed, so "+12.34" becomes "12.34". A
        // zero quote falls back to the current price in stockDetail. If that is not loaded yet,
        // the method returns with firstLoad still true.
        val content = if (a1stPrice.isNullOrEmpty() || TradeUtil.parseDoubleOrZero(a1stPrice) != 0.0) a1stPrice?.removePrefix("+")?.removePrefix("-") else
            (stockDetail ?: return).nowv
        // Writing the text fires priceTextWatcher, which updates the stepper value and the amount.
        mStepperMarketValue.tvStepperContent.setText(content)
        firstLoad = false
    }

    private var fiveData: TradeNormalDetailFiveData? = null
    private var firstLoad = true
    /**
     * Sends the order for the selected sale type. side carries the character code of 'B' for buy
     * or 'S' for sell. price is 0 for non-limit types, and quantity is the stepper value truncated
     * to a whole number. Success reports 0 to the host. A token error reports that error's code
     * instead of showing a dialog. Other errors show their message.
     */
    private fun placeOrder() {
        val source = getCurrentSaleTypeEntity() ?: return
        val map = mapOf(
                "exchangeId" to 0,
                "marketId" to stockMarket?.toInt(),
                "securityId" to stockCode,
                "side" to if (saleType == 0) 'B'.toInt() else 'S'.toInt(),
                "priceType" to source.priceType,
                "price" to if (source.isLimitSaleType()) mStepperMarketValue.value else 0,
                "quantity" to mStepperQulitityNum.value.toLong(),
                "timeCondition" to source.timeCondition,
                "quantityCondition" to source.quantityCondition)
        BrokerManager.getInstance().getNormalApi(getBrokerId()).order(map)
                .compose(RxSchedulers.ioMain(this))
                .subscribeResult({
                    callback?.invoke(0)
                }, {
                    // Non-null errors other than the token error show a message dialog. A null
                    // error falls to the second branch and, since its code is null, reports
                    // nothing.
                    if (it != null && it.code != TradeHxErrorCode.TOKEN_UNVALID.code) {
                        DialogManager.showNormalMessage(context!!, it.message)
                    } else if (it?.code == TradeHxErrorCode.TOKEN_UNVALID.code) {
                        callback?.invoke(TradeHxErrorCode.TOKEN_UNVALID.code)
                    }
                }, fragment = this, showDialog = false, showToast = false)
    }

    /**
     * Loads available funds. Empty or missing values keep the previous amount. The fund text is
     * then written rounded down to decimalScale, after updateTradeValueText has run.
     */
    private fun requestAssetsInfo() {
        BrokerManager.getInstance().getNormalApi(getBrokerId()).getAssetsInfo()
                .compose(RxSchedulers.ioMain(this))
                .subscribeResult({
                    it.data?.available?.let { value ->
                        if (!TextUtils.isEmpty(value)) {
                            availableFunds = BigDecimal(value)
                            updateTradeValueText()
                        }
                    }
                    tvAssetIntro.text = availableFunds.setScale(decimalScale, BigDecimal.ROUND_DOWN).toString()
                }, {
                    // The loading dialog is dismissed both here and in onFinish, so it closes
                    // whichever way the request ends.
                    if (it?.code == TradeHxErrorCode.TOKEN_UNVALID.code) {
                        callback?.invoke(TradeHxErrorCode.TOKEN_UNVALID.code)
                    }
                    DialogManager.dismissLoading()
                }, onFinish = {
                    DialogManager.dismissLoading()
                }, fragment = this, showDialog = false, showToast = false)
    }

    /**
     * Requests the five-level quote. start and end come from the default
     * BuySellInfoDetailViewData, and the result only feeds the first-time price prefill.
     */
    private fun requestFiveData() {
        val picurl = mapOf(
                "code" to stockInnerCode,
                "step" to "5",
                "type" to "0",
                "start" to detailsInfo.detailsStartIndex.toString(),
                "end" to detailsInfo.detailsEndIndex.toString(),
                "stockMarket" to stockMarket)
        BrokerManager.getInstance().getCommonApi().getADish(picurl)
                .compose(RxSchedulers.ioMain(this))
                .subscribeSimple({
                    fiveData = it
                    updatePriceText()
                }, showToast = false)
    }

    /**
     * Integer channel to the host. The shown code sends 0 after an order, a close, a full-screen
     * jump or a logout. It sends 1 for the account button, 999 on every price edit, and the token
     * error code when a token fails.
     */
    internal var callback: ((Int) -> Unit)? = null
    /**
     * Builds stockDetail from three requests joined with zip. The fund or stock detail is chosen
     * by market group, and it is joined with the limit prices and the first position record. zip
     * emits only after all three succeed. If any one fails, no detail is emitted and stockDetail
     * keeps its previous value.
     */
    private fun requestStockDetail() {
        val detailSource = if (TradeUtil.isMarketGroupB(stockMarket)) {
            //基金详情
            val params = mapOf("code" to stockInnerCode,
                    "type" to "0",
                    "version" to "4.8.9",
                    "packtype" to "1")
            BrokerManager.getInstance().getCommonApi().getFundDetail(params)

        } else {
            //股票详情
            val params = mapOf("code" to stockInnerCode,
                    "type" to "0",
                    "version" to "6.7.8")
            BrokerManager.getInstance().getCommonApi().getStockDetail(params)
        }
        val detail = Observable.zip(detailSource,
                BrokerManager.getInstance().getCommonApi().getStockLimitInfo(stockInnerCode, 1),
                BrokerManager.getInstance().getNormalApi(getBrokerId()).getPositonData(mapOf("count" to 1,
                        "exchangeId" to 0,
                        "marketId" to stockMarket,
                        "securityId" to stockCode)),
                Function3<String, TradeNormalStockLimitInfo, ResWrapper<Array<TradeNormalTradeEntity>>, TradeNormalStockDetail> { detailResponse, limitResponse, positionResponse ->
                    val iEntityData = ImageDataParseUtil.parse(detailResponse, 0, "")
                    val detail = TradeUtil.gson.fromJson(detailResponse, TradeNormalStockDetail::class.java)
                    detail.highStockLimitInfo = limitResponse.data?.highlimit
                    detail.lowStockLimitInfo = limitResponse.data?.lowlimit
                    detail.buyStockLimitInfo = limitResponse.data?.buylimit
                    detail.sellStockLimitInfo = limitResponse.data?.selllimit
                    // A null or empty position list leaves stockPositionInfo null, which makes the
                    // sellable quantity zero everywhere.
                    detail.stockPositionInfo = if (positionResponse.data == null) null else if (positionResponse.data?.isEmpty() == true) null else positionResponse.data?.get(0)
                    // The side is copied in when the detail is built; changeTradeType keeps it in
                    // sync afterwards.
                    detail.setSaleType(saleType)
                    detail.iEntityData = iEntityData
                    detail
                }).compose(RxSchedulers.ioMain(this))
        detail.subscribeSimple({
            // A null context means the fragment is no longer attached, so no view is touched.
            if (context == null) {
                return@subscribeSimple
            }
            stockDetail = it
            if (stockDetail == null) {
                return@subscribeSimple
            }
            // The price prefill and step update depend on the new detail, and the limit labels and
            // amount are refreshed after it.
            updatePriceText()
            updateSlowStep()
            // Falls back to "--" when the limit value is null.
            ComplexSpanUtils.with(up_price_value)
                    .append("涨停价 ")
                    .append(stockDetail?.getStockLimitInfoNotSet(stockDetail?.highStockLimitInfo) ?: "--")
                    .setFontSize(12, true).setBold().create()
            ComplexSpanUtils.with(down_price_value)
                    .append("跌停价 ")
                    .append(stockDetail?.getStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo) ?: "--")
                    .setFontSize(12, true).setBold().create()
            updateTradeValueText()
        }, onFinish = {
            DialogManager.dismissLoading()
        }, context = context, showDialog = false, showToast = false)
    }

    /**
     * Loads the sale types allowed for this security and selects the first one. That refreshes the
     * price mode, button text and amount.
     */
    private fun requestSaleTypes() {
        BrokerManager.getInstance().getNormalApi(getBrokerId()).getStockTradeType(0, stockMarket?.toInt(), stockCode)
                .compose(RxSchedulers.ioMain(this))
                .subscribeResult({
                    saleTypeEntities = it.data
                    // Index 0 is chosen even when the list is empty; getCurrentSaleTypeEntity then
                    // returns null.
                    selectSaleTypeIndex(0)
                    DialogManager.dismissLoading()
                }, {
                    if (it?.code == TradeHxErrorCode.TOKEN_UNVALID.code) {
                        callback?.invoke(TradeHxErrorCode.TOKEN_UNVALID.code)
                    }
                }, fragment = this, showDialog = false, showToast = false)
    }

    /**
     * Restyles the position buttons, stepper buttons and trade button for the side: the plain
     * resources for a buy (0) and the "_blue" resources for a sell.
     */
    private fun updateSaleButtons() {
        (if (saleType == 0) R.drawable.trade_hx_sale_position_type_selector else R.drawable.trade_hx_sale_position_type_selector_blue).let {
            for (view in arrayPositionTypeBtns) {
                if (view is TextView) {
                    view.setTextColor(ContextCompat.getColorStateList(context!!, if (saleType == 0) R.color.trade_hx_trade_account_text_color else R.color.trade_hx_trade_account_text_color_blue))
                }
                view.setBackgroundResource(it)
            }
        }
        (if (saleType == 0) R.drawable.trade_hx_cs_reduce_stepper_button else R.drawable.trade_hx_cs_reduce_stepper_button_blue).let {
            mStepperMarketValue.setLeftButtonResources(it)
            mStepperQulitityNum.setLeftButtonResources(it)
        }
        (if (saleType == 0) R.drawable.trade_hx_cs_add_stepper_button else R.drawable.trade_hx_cs_add_stepper_button_blue).let {
            mStepperMarketValue.setRightButtonResources(it)
            mStepperQulitityNum.setRightButtonResources(it)
        }
        saleTypeEnums[saleType].run {
            mTradeBtn.setBackgroundResource(this.btnBg)
        }
    }

    /**
     * Cuts result down to a whole multiple of lot and drops the fraction. For example, 202.593 with
     * lot = 100 gives 200. A lot of zero makes remainder throw; both callers catch that and return
     * zero.
     */
    private fun roundDownToMultiple(result: BigDecimal, lot: BigDecimal): BigDecimal {
        // remainder keeps the fractional part. For example 850.5 with lot 100 has a remainder of
        // 50.5.
        var qu = result.remainder(lot)
        // Subtracting gives 800.0, a whole multiple of the lot.
        qu = result.subtract(qu)
        // Scale 0 drops the remaining decimal places, so 800.0 becomes 800.
        return qu.setScale(0, BigDecimal.ROUND_DOWN)
    }

    /**
     * Portion of quantity for the position buttons: 0 is a quarter, 1 a third, 2 a half, and 3 or
     * null the whole. The result is then cut to a multiple of lot. For example, 1000 held,
     * position 1, lot = 100 gives 333.333, then 300.
     */
    private fun calculateQuantityByPosition(quantity: BigDecimal, lot: BigDecimal, position: Int?): BigDecimal {
        return try {
            roundDownToMultiple(when (position) {
                // Each portion is divided to three decimals before the lot cut; index 3 and null
                // use the whole quantity.
                0 -> quantity.divide(fourBigDecimal, 3, BigDecimal.ROUND_HALF_DOWN)
                1 -> quantity.divide(thirdBigDecimal, 3, BigDecimal.ROUND_HALF_DOWN)
                2 -> quantity.divide(twoBigDecimal, 3, BigDecimal.ROUND_HALF_DOWN)
                else -> quantity
            }, lot)
        } catch (e: Exception) {
            TradeUtil.zeroBigDecimal
        }
    }

    /**
     * Shares buyable from funds at price, cut to the chosen portion and then to a multiple
     * of the lot. For example, 10000 / 12.34 = 810.373; a quarter (position 0) is 202.593,
     * which rounds down to 200 with lot = 100. A zero price throws on divide and yields zero.
     */
    private fun calculateQuantity(funds: BigDecimal, price: BigDecimal, lot: BigDecimal, position: Int?): BigDecimal {
        return try {
            // The inner call already returns a whole multiple of lot, so the outer cut leaves it
            // unchanged. A zero price or zero lot throws and gives zero.
            roundDownToMultiple(calculateQuantityByPosition(funds.divide(price, 3, BigDecimal.ROUND_HALF_DOWN), lot, position), lot)
        } catch (e: Exception) {
            TradeUtil.zeroBigDecimal
        }
    }

    /**
     * Refreshes the fund text, the amount label, the amount and the quantity hint. It does nothing
     * until stockDetail exists. The hint always shows the full portion (position 3), for example
     * "可买800" with 10000 funds at 12.34 and lot 100.
     */
    private fun updateTradeValueText() {
        if (stockDetail == null) {
            return
        }
        val tempTradeValueText = calculateTradeValue()
        // The comparison runs for both sides; when the amount exceeds funds, the fund text gets
        // the "(不足)" suffix in the highlight colour.
        if (tempTradeValueText > availableFunds) {
            tvAssetIntro.text = SpanBuilder.of("${availableFunds.setScale(decimalScale, BigDecimal.ROUND_DOWN)}(不足)").color(ContextCompat.getColor(context!!, R.color.Base_NC12)).build()
        } else {
            tvAssetIntro.text = availableFunds.setScale(decimalScale, BigDecimal.ROUND_DOWN).toString()
        }
       lableTradeValue.text = if (getCurrentSaleTypeEntity()!=null && !(getCurrentSaleTypeEntity()!!.isLimitSaleType())) "参考金额" else "金额"
        mTvTradeIntro.text = tempTradeValueText.toString()
        val tempPositionText = if (saleType == 0) {
            if (getCurrentSaleTypeEntity()?.isLimitSaleType() == false) {
                val price = stockDetail?.calcuMarketPrice!!
                // Position 3 requests the whole of the buyable quantity for the hint, independent
                // of the active button.
                calculateQuantity(availableFunds, price, basePrice, 3)
            } else {
                calculateQuantity(availableFunds, BigDecimal(mStepperMarketValue.value), basePrice, 3)
            }
        } else {
            // For a sell the hint shows the available holding as is, with no lot cut.
            if (stockDetail != null && stockDetail!!.stockPositionInfo != null) stockDetail!!.stockPositionInfo!!.availableBigDecimal!! else TradeUtil.zeroBigDecimal
        }
        mStepperQulitityNum.tvStepperContent.hint = "可" + (if (saleType == 0) "买" else "卖") + tempPositionText.toString()
    }

    /**
     * @param isChangeTextByNull 取消选择时是否重置资产与金额显示
     */
    private fun selectPositionType(position: Int?, isChangeTextByNull: Boolean) {
        // A null position clears the active button. Passing true also resets the fund text, label
        // and amount to their idle state.
        if (position == null) {
            if (positionType != null) {
                arrayPositionTypeBtns[positionType!!].isActivated = false
            }
            positionType = position
            if (isChangeTextByNull) {
                tvAssetIntro.text = availableFunds.setScale(decimalScale, BigDecimal.ROUND_DOWN).toString()
                lableTradeValue.text=if(getCurrentSaleTypeEntity()!=null) ( if (getCurrentSaleTypeEntity()!!.isLimitSaleType()) "金额" else "参考金额") else "金额"
                mTvTradeIntro.text = "--"
            }
            return
        }
        // Tapping the active button again only deactivates it; the quantity already written stays.
        if (position == positionType) {
            arrayPositionTypeBtns[position].isActivated = false
            positionType = null
            return
        }
        // Market types need the stock detail for price and limit types need a non-zero typed
        // price, otherwise a toast is shown and the selection is unchanged.
        if (getCurrentSaleTypeEntity()?.isLimitSaleType() == false) {
            if (stockDetail == null) {
                ToastUtils2.showClearToast("获取股票信息错误")
                return
            }
        } else if (mStepperMarketValue.value == 0.0) {
            ToastUtils2.showClearToast("未输入正确价格")
            return
        }
        if (positionType != null) {
            arrayPositionTypeBtns[positionType!!].isActivated = false
        }
        // positionType is set before the quantity text is written. The quantity watcher fired by
        // setText therefore compares against this same portion and keeps the selection.
        positionType = position
        arrayPositionTypeBtns[positionType!!].isActivated = true
        mStepperQulitityNum.tvStepperContent.setText(calculateBuyableQuantity().setScale(0, BigDecimal.ROUND_DOWN).toString())
    }

    /**
     * Limit and strategy types show the side's plain label. Market types show "市价普通", the label
     * and the entity's notice text. No loaded entity also shows the plain label.
     */
    private fun updateTradeButtonText() {
        val saleTypeEnum = saleTypeEnums[saleType]
        getCurrentSaleTypeEntity()?.run {
            mTradeBtn.text = if (isLimitSaleType() || isStrategySaleType()) saleTypeEnum.btnLable else "市价普通${saleTypeEnum.btnLable}(${noticeText})"
        } ?: mTradeBtn.setText(saleTypeEnum.btnLable)

    }

    /**
     * When the price field is enabled, both price and quantity must be non-empty. Otherwise only a
     * quantity is needed.
     */
    private fun updateTradeButtonEnabled() {
        var enabled = true
        if (mStepperMarketValue.tvStepperContent.isEnabled) {
            enabled = !mStepperMarketValue.tvStepperContent.isEmpty() && !mStepperQulitityNum.tvStepperContent.isEmpty()
        } else {
            enabled = !mStepperQulitityNum.tvStepperContent.isEmpty()
        }
        mTradeBtn.isEnabled = enabled
    }

    /**
     * 切换交易类型 0-买入 1-卖出
     */
    private fun changeTradeType(tradeType: Int) {
        // Re-selecting the current side does nothing, so the restyle and reset below run only on a
        // real switch.
        if (saleType == tradeType) {
            return
        }
        // The old tab is cleared before saleType changes because arraySaleBtns is indexed by it.
        arraySaleBtns[saleType].isActivated = false
        arraySaleBtns[saleType].typeface = Typeface.DEFAULT
        saleType = tradeType
        arraySaleBtns[saleType].isActivated = true
        arraySaleBtns[saleType].typeface = Typeface.DEFAULT_BOLD
        updateTradeButtonText()
        updateSaleButtons()
        updateTradeButtonEnabled()
        // The position selection is dropped without resetting the fund and amount texts, since
        // updateTradeValueText rewrites them right after.
        selectPositionType(null, false)
        // The loaded detail must carry the new side too; it was stamped with the old one when
        // built.
        stockDetail?.run {
            saleType = this@QuickTradeNormalFragment.saleType
        }
        updateTradeValueText()
        mStepperMarketValue.tvStepperContent.hint = if (saleType == 0) "输入买入价格" else "输入卖出价格"
    }

    private lateinit var mMarketValueTx: TextView
    private lateinit var mStepperMarketValue: SnappingStepper
    private lateinit var qulitityNumTx: TextView
    private lateinit var mStepperQulitityNum: SnappingStepper
    private lateinit var mQuarterPositionBtn: TextView
    private lateinit var mThirdPositionBtn: TextView
    private lateinit var mHalfPositionBtn: TextView
    private lateinit var mAllPositionBtn: TextView
    private lateinit var mTvTradeIntro: TextView
    private lateinit var mTradeBtn: Button


    /**
     * Derives the price step from the decimals of the current price. For example "1.234" has its
     * point at index 1 and length 5, so 3 digits give a 0.001 step. A price with no point, or one
     * starting with it, leaves the step alone.
     */
    private fun updateSlowStep() {
        val nowv = stockDetail?.nowv ?: return
        val pointIndex = nowv.indexOf(".")
        val digits = if (pointIndex > 0) {
            nowv.length - pointIndex - 1
        } else {
            return
        }
        // The step and digit limit change only when the digit count differs from what the watcher
        // already allows.
        if (priceTextWatcher == null || priceTextWatcher!!.digits != digits) {
            mStepperMarketValue.setValueSlowStep(if (digits == 3) 0.001 else 0.01)
            priceTextWatcher?.digits = digits
        }
    }

    // 选择委托类型, index 在 saleTypeEntities 中的索引
    private fun selectSaleTypeIndex(index: Int) {
        // Non-limit, non-strategy types cover the price field with the entity name and label it
        // "市价". Otherwise the field is shown as a limit price. Dependent texts and the button
        // state are refreshed after.
        selectedSaleIndex = index
        val entity = getCurrentSaleTypeEntity()
        if (entity != null && !entity.isLimitSaleType() && !entity.isStrategySaleType()) {
            mStepperMarketValue.showDisableText(entity.name)
            mMarketValueTx.text = "市价"
        } else {
            mMarketValueTx.text = "限价"
            mStepperMarketValue.hideDisableText()
        }
        updateTradeButtonText()
        updateTradeValueText()
        updateTradeButtonEnabled()
    }

    /**
     * Trading lot for quantity rounding: 10 for market group A, otherwise 100, matching the
     * quantity step in initStepper.
     */
    private val basePrice: BigDecimal
        get() = if (TradeUtil.isMarketGroupA(stockMarket)) tenBigDecimal else hundredBigDecimal

    override fun getLayoutId(): Int {
        return layoutRes
    }

    /**
     * Binds every view and listener, then installs the watchers. initStepper runs last because its
     * requests and setters write into these views.
     */
    override fun initView(view: View?) {
        if (view == null) {
            return
        }
        lableTradeValue = view.findViewById(R.id.lableTradeValue)
        mMarketValueTx = view.findViewById(R.id.marketValueTx)
        mMarketValueTx.setOnClickListener(this)
        mStepperMarketValue = view.findViewById(R.id.stepperMarketValue)
        qulitityNumTx = view.findViewById(R.id.qulitityNumTx)
        mStepperQulitityNum = view.findViewById(R.id.stepperQulitityNum)
        mQuarterPositionBtn = view.findViewById(R.id.quarterPositionBtn)
        mQuarterPositionBtn.setOnClickListener(this)
        mThirdPositionBtn = view.findViewById(R.id.thirdPositionBtn)
        mThirdPositionBtn.setOnClickListener(this)
        mHalfPositionBtn = view.findViewById(R.id.halfPositionBtn)
        mHalfPositionBtn.setOnClickListener(this)
        mAllPositionBtn = view.findViewById(R.id.allPositionBtn)
        mAllPositionBtn.setOnClickListener(this)
        mTvTradeIntro = view.findViewById(R.id.tvTradeIntro)
        mTradeBtn = view.findViewById(R.id.tradeBtn)
        mTradeBtn.setOnClickListener(this)
        mTabBuyBtn = view.findViewById(R.id.tabBuyBtn)
        mTabBuyBtn.setOnClickListener(this)
        mTabSellBtn = view.findViewById(R.id.tabSellBtn)
        mTabSellBtn.setOnClickListener(this)
        tvAssetIntro = view.findViewById(R.id.tvAssetIntro)
        up_price_value = view.findViewById(R.id.up_price_value)
        down_price_value = view.findViewById(R.id.down_price_value)
        up_price_value.setOnClickListener(this)
        down_price_value.setOnClickListener(this)
        view.findViewById<View>(R.id.close_dialog_btn).setOnClickListener(this)
        view.findViewById<View>(R.id.fullscreenTradeBtn).setOnClickListener(this)
        view.findViewById<View>(R.id.changeAccountBtn).setOnClickListener(this)
        // Order matters: buy then sell matches saleType 0/1, and the four position buttons match
        // indices 0 to 3.
        arraySaleBtns = arrayOf(mTabBuyBtn, mTabSellBtn)
        arraySaleBtns[saleType].isActivated = true
        arraySaleBtns[saleType].typeface = Typeface.DEFAULT_BOLD
        arrayPositionTypeBtns = arrayOf(mQuarterPositionBtn, mThirdPositionBtn, mHalfPositionBtn, mAllPositionBtn)
        // Every price edit sends 999 to the host and bolds non-empty text. It also copies the text
        // into the stepper value and recomputes the amount, so a typed price and a stepped price
        // both reach calculateTradeValue.
        priceTextWatcher = object : DigitLimitWatcher(mStepperMarketValue.tvStepperContent, getDecimalScale(true)) {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                callback?.invoke(999)
                updateTradeButtonEnabled()
                mStepperMarketValue.tvStepperContent.run {
                    typeface = if (s.isNotEmpty()) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                this@QuickTradeNormalFragment.mStepperMarketValue.setValueString(s.toString())
                updateTradeValueText()
            }
        }
        mStepperMarketValue.tvStepperContent.addTextChangedListener(priceTextWatcher)
        // Quantity edits update the stepper value and amount. If a position button is active and
        // the text no longer equals its computed portion, the button is cleared without resetting
        // the texts.
        mStepperQulitityNum.tvStepperContent.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateTradeButtonEnabled()
                mStepperQulitityNum.tvStepperContent.run {
                    typeface = if (s.isNotEmpty()) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                this@QuickTradeNormalFragment.mStepperQulitityNum.setValueString(s.toString())
                updateTradeValueText()
                if (positionType != null && positionType!! >= 0 && positionType!! < arrayPositionTypeBtns.size) {
                    val quantityText = calculateBuyableQuantity().setScale(0, BigDecimal.ROUND_DOWN).toString()
                    if (!TextUtils.equals(quantityText, this@QuickTradeNormalFragment.mStepperQulitityNum.tvStepperContent.textEx)) {
                        selectPositionType(null, false)
                    }
                }
            }
        })
        initStepper()
        val tvAccountTitle = view.findViewById<TextView>(R.id.account_value)
        // The account title comes from the broker session for this fragment's broker.
        tvAccountTitle.text = TradeNormalManager.buildTitle(BrokerManager.getInstance().getBrokerSession(getBrokerId()))
        updateSaleButtons()
    }

    override fun isUseEventBus() = true

    /**
     * Lets the host switch sides through the same path as the tabs.
     */
    override fun onChangeTradeType(type: Int) {
        changeTradeType(type)
    }

    /**
     * Every panel button is routed through this when statement by view id; ids with no branch are
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_dialog_btn -> {
                callback?.invoke(0)
            }
            R.id.fullscreenTradeBtn -> {
                TradeNormalManager.openSalePage(requireContext(), getBrokerId(), saleType, stockCode, stockMarket, stockName, stockInnerCode, false)
                callback?.invoke(0)
            }
            R.id.changeAccountBtn -> {
                callback?.invoke(1)
            }
            R.id.tabBuyBtn -> {
                CollectionUtils.hideKeyboard(context, mStepperQulitityNum.tvStepperContent)
                changeTradeType(0)
            }
            R.id.tabSellBtn -> {
                CollectionUtils.hideKeyboard(context, mStepperQulitityNum.tvStepperContent)
                changeTradeType(1)
            }
            R.id.marketValueTx -> {
                // With no sale types loaded there is nothing to choose, so the popup is not
                // opened.
                if (CollectionUtils.isEmpty(saleTypeEntities)) {
                    return
                }
                CollectionUtils.hideKeyboard(context, mStepperQulitityNum.tvStepperContent)
                // The popup starts on the current index and applies a choice through
                // selectSaleTypeIndex, the same path used after loading.
                DialogManager.showListPopup<TradeNormalSaleTypeEntity>(context!!, object : PopupItemProvider<TradeNormalSaleTypeEntity> {
                    override fun getItems(): List<TradeNormalSaleTypeEntity> {
                        return saleTypeEntities!!
                    }

                    override fun getInitialPosition(): Int {
                        return selectedSaleIndex
                    }

                    override fun convert(context: Context, helper: BaseViewHolder, item: TradeNormalSaleTypeEntity, selected: Boolean) {
                        helper.setText(R.id.item_content, item.name)
                                .setTextColor(R.id.item_content, ContextCompat.getColor(context, if (selected) R.color.Base_NC12 else R.color.Base_NC3))
                    }

                    override fun onItemSelected(selectedIndex: Int, entity: TradeNormalSaleTypeEntity) {
                        selectSaleTypeIndex(selectedIndex)
                    }

                    override fun getMaxHeight(): Int? {
                        return null
                    }

                    override fun getTitle(): String {
                        return "选择委托类别"
                    }
                })
            }
            // Position buttons pass true so deselecting one resets the fund and amount texts.
            R.id.quarterPositionBtn -> {
                selectPositionType(0, true)
            }
            R.id.thirdPositionBtn -> {
                selectPositionType(1, true)
            }
            R.id.halfPositionBtn -> {
                selectPositionType(2, true)
            }
            R.id.allPositionBtn -> {
                selectPositionType(3, true)
            }
            //涨停
            R.id.up_price_value -> {
                // Only a limit that is set is copied. The value is stored first, then the text is
                // written, which fires the price watcher.
                if (stockDetail != null && !stockDetail!!.isStockLimitInfoNotSet(stockDetail?.highStockLimitInfo)) {
                    mStepperMarketValue.setValueString(stockDetail?.highStockLimitInfo)
                    mStepperMarketValue.tvStepperContent.setText(stockDetail?.highStockLimitInfo)
                }
            }
            //跌停
            R.id.down_price_value -> {
                if (stockDetail != null && !stockDetail!!.isStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo)) {
                    mStepperMarketValue.setValueString(stockDetail?.lowStockLimitInfo)
                    mStepperMarketValue.tvStepperContent.setText(stockDetail?.lowStockLimitInfo)
                }
            }
            //交易
            R.id.tradeBtn -> {
                // Without a sale type or stock detail no confirmation is shown, so placeOrder
                // never runs without them.
                val entity = getCurrentSaleTypeEntity()
                if (entity == null || stockDetail == null) {
                    return
                }
                CollectionUtils.hideKeyboard(context, mStepperQulitityNum.tvStepperContent)
                // The dialog's rows depend on the sale type. Limit orders show price, quantity and
                // amount. Strategy orders show the entity name as the price. Market orders show
                // either the buy or sell cap for special trading or "市价委托".
                DialogManager.showComplexDialog(context!!, object : PopupOptions {
                    override fun getTitle(): String = "确认委托${if (saleType == 0) "买入" else "卖出"}"
                    override fun getItems(): List<KeyValuePairEx<String>> {
                        val accountTitle = TradeNormalManager.buildTitle(BrokerManager.getInstance().getBrokerSession(this@QuickTradeNormalFragment.getBrokerId()))
                        val options = arrayListOf(KeyValuePairEx("股票账户", accountTitle),
                                KeyValuePairEx("股票名称", "$stockName($stockCode)"))
                        if (entity.isLimitSaleType()) {
                            options.add(KeyValuePairEx("委托类型", entity.name))
                            options.add(KeyValuePairEx("委托价格", BigDecimal(mStepperMarketValue.value).setScale(getDecimalScale(true), BigDecimal.ROUND_HALF_UP).toString()))
                            options.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                            options.add(KeyValuePairEx("委托金额", calculateTradeValue().toString()))
                        } else if (entity.isStrategySaleType()) {
                            options.add(KeyValuePairEx("委托类型", "策略委托"))
                            options.add(KeyValuePairEx("委托价格", entity.name))
                            options.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                        } else {
                            options.add(KeyValuePairEx("委托类型", entity.name))
                            if (stockDetail?.isSpecialTrade()!!) {
                                val priceTypeTitle = if (saleType == 0) "最高买价" else "最低卖价"
                                val priceTypeValue = if (saleType == 0) stockDetail?.buyStockLimitInfo else stockDetail?.sellStockLimitInfo
                                options.add(KeyValuePairEx(priceTypeTitle, priceTypeValue))
                                options.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                            } else {
                                options.add(KeyValuePairEx("委托价格", "市价委托"))
                                options.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                            }
                        }
                        return options
                    }

                    // Returns a warning for the dialog, or null when there is none. Only limit
                    // orders are checked. Special trading warns when a buy exceeds the buy cap or
                    // a sell is below the sell cap. The range check then warns when the price is
                    // outside the limits. For example, with limits 9.00 to 11.00, a price of 11.50
                    // or 8.50 warns and 10.00 does not.
                    override fun getCancelText(): String? {
                        if (stockDetail == null || !entity.isLimitSaleType()) {
                            return null
                        }
                        if (stockDetail?.isSpecialTrade()!!) {
                            if (saleType == 0) {
                                if (stockDetail?.buyStockLimitInfo?.toDouble()!! < mStepperMarketValue.value) {
                                    return "委托价格已超过参考报价上限，将被视为无效申报，是否继续提交？"
                                }
                            } else {
                                if (stockDetail?.sellStockLimitInfo?.toDouble()!! > mStepperMarketValue.value) {
                                    return "委托价格已超过参考报价下限，将被视为无效申报，是否继续提交？"
                                }
                            }
                        }
                        // The inner block runs when the low limit is unset or not above the price.
                        // In that case only the high limit can still trigger the warning, and an
                        // unset high limit means no warning.
                        if (stockDetail?.isStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo)!! ||
                                !(stockDetail?.lowStockLimitInfo?.toDouble()!! > mStepperMarketValue.value)) {
                            if (stockDetail?.isStockLimitInfoNotSet(stockDetail?.highStockLimitInfo)!!) {
                                return null
                            }
                            if (!(mStepperMarketValue.value > stockDetail?.highStockLimitInfo?.toDouble()!!)) {
                                return null
                            }
                        }
                        return "股票涨跌停范围：${stockDetail?.lowStockLimitInfo}-${stockDetail?.highStockLimitInfo} \n您输入的价格已超出涨跌停范围，是否继续提交？"
                    }

                    // The order is sent only from this confirmation.
                    override fun onConfirm() {
                        placeOrder()
                    }

                    override fun getColorRes(): Int {
                        // The dialog colour follows the side.
                        return if (saleType == 0) R.color.Base_NC12 else R.color.Base_NC13
                    }
                })
            }
        }
    }

    /**
     * A logout tells the host 0. A login refetches all data for the new session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLogIn(event: TradeNormalUserAccountEvent) {
        if (!event.isLogin) {
            callback?.invoke(0)
        } else {
            requestData()
        }
    }

    /**
     * Runs the same four requests as initStepper but without touching the steppers or the price
     * digit limit.
     */
    override fun requestData() {
        requestFiveData()
        requestStockDetail()
        requestSaleTypes()
        requestAssetsInfo()
    }


    /**
     * These fields are filled by restoreArguments and used as request keys. stockMarket also
     * decides lots, steps and decimals.
     */
    private var stockCode: String? = null
    private var stockMarket: String? = null
    private var stockName: String? = null
    private var stockInnerCode: String? = null
    /**
     * Supplies the start and end indices of the quote request.
     */
    private val detailsInfo = BuySellInfoDetailViewData()

    /**
     * Reads from the fragment's arguments rather than the args parameter. A missing sale type
     * reads as 0, meaning buy.
     */
    override fun restoreArguments(args: Bundle?) {
        stockCode = arguments?.getString("BUNDLE_STOCK_CODE")
        stockMarket = arguments?.getString("BUNDLE_STOCK_MARKET")
        stockName = arguments?.getString("BUNDLE_STOCK_NAME")
        stockInnerCode = arguments?.getString("BUNDLE_STOCK_INNER_CODE")
        saleType = arguments?.getInt("BUNDLE_SALE_TYPE") ?: 0
    }

    override fun setCallback(callBack: (Int) -> Unit) {
        this.callback = callBack
    }

    private lateinit var mTabBuyBtn: TextView
    private lateinit var mTabSellBtn: TextView

    companion object {
        /**
         * Packs the identifiers into the argument bundle under the keys restoreArguments reads.
         * The callback is set directly on the new instance and is not stored in the bundle.
         */
        fun newInstance(brokerId: Int, stockCode: String, market: String, stockName: String, innerCode: String, saleType: Int = 0, callBack: (Int) -> Unit): QuickTradeNormalFragment {
            val fragment = QuickTradeNormalFragment()
            val bundle = Bundle()
            bundle.putInt("broker_id", brokerId)
            bundle.putInt("BUNDLE_SALE_TYPE", saleType)
            bundle.putString("BUNDLE_STOCK_CODE", stockCode)
            bundle.putString("BUNDLE_STOCK_MARKET", market)
            bundle.putString("BUNDLE_STOCK_NAME", stockName)
            bundle.putString("BUNDLE_STOCK_INNER_CODE", innerCode)
            fragment.arguments = bundle
            fragment.setCallback(callBack)
            return fragment
        }
    }
}

package com.talrevel.trade.df.fragment

import android.annotation.SuppressLint
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.isEmpty
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.StringUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.df.callback.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfSaleTypeEntity
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfStockDetail
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import com.xw.repo.XEditText
import java.math.BigDecimal

@SuppressLint("SetTextI18n")
class TradeDfSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener, StockSelectListener, TradeDfParentCallback {

    private var stockCode: String? = null
    private var stockName: String? = null
    private var stockMarket: String? = null
    private var stockCode2: String? = null
    private lateinit var mEtStockCode: TextView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var mStepperMarketValue: SnappingStepper
    private lateinit var mStepperQulitityNum: SnappingStepper
    private lateinit var tvAssetIntro: TextView
    private lateinit var bankTransferBtn: View
    private lateinit var mTvTradeIntro: TextView
    private lateinit var tvTradeLimitIntro: TextView
    private lateinit var mTradeBtn: SuperButton
    private lateinit var arrayPositionTypeBtns: Array<View>
    private lateinit var recyclerView: RecyclerView
    private var digitLimitWatcher: DigitLimitWatcher? = null

    private var detailFiveData: TradeNormalDetailFiveData? = null
    private var stockDetail: TradeDfStockDetail? = null
    private val saleTypes = TradeDfSaleTypeEnum.values()
    private lateinit var tradeType: TradeTypeEnum
    private var saleType = 0
    private var availableAmount: BigDecimal = TradeUtil.getZeroBigDecimal()
    private var position: Int? = null
    private var couponFilter: Int = 1
    private var editable = false
    private var decimalScale = 2
    private var isFlagSet = false
    private var firstLoad = true
    private var pendingRefresh = false




    private fun updateTradeIntro() {

        // Nothing is shown until stock details have loaded.
        if (stockDetail == null){
            return
        }

        val tradeVolume = calcTradeAmount()
        var available = availableAmount
        // compareTo == 1 means the trade amount strictly exceeds the available funds. The
        // shortfall warning applies to buys in normal or coupon trades, but to every DF trade
        // whatever the side.
        if (tradeVolume.compareTo(available) == 1 && ((saleType == TradeDfSaleTypeEnum.SALE_BUY.type && (tradeType.isEqual(TradeTypeEnum.NORMAL_TRADE) || tradeType.isEqual(TradeTypeEnum.COUPON_TRADE))) || tradeType.isEqual(TradeTypeEnum.DF_TRADE))) {

            // ROUND_DOWN truncates, so 12.349 shows as 12.34 and the displayed funds never exceed
            // the real balance.
            tvAssetIntro.text = SpanBuilder.getBuilder("${available.setScale(decimalScale,BigDecimal.ROUND_DOWN)}(不足)").setForegroundColor(ContextCompat.getColor(context!!, R.color.Base_NC12)).create()
            bankTransferBtn.visibility = View.VISIBLE

        } else {

            tvAssetIntro.text = available.setScale(decimalScale,BigDecimal.ROUND_DOWN).toString()
            bankTransferBtn.visibility = View.GONE
        }

        mTvTradeIntro.text = "${getAmountLabel()}：$tradeVolume"

        // Sale type 0 is the buy side, so the hint shows the buyable amount. Otherwise it shows
        // the available position.
        val count = if(saleType == 0){

            val currentSaleType = getCurrentSaleType()
            if(currentSaleType == null || currentSaleType.isLimitSaleType()){
                calcRoundedPrice(available,BigDecimal(mStepperMarketValue.value),getAvailableVolume(),3)
            }else{
                // In a non-limit sale type this throws if stockDetail has no calcuMarketPrice.
                val modePrice = stockDetail?.calcuMarketPrice!!
                calcRoundedPrice(available,modePrice,getAvailableVolume(),3)
            }

        }else{
            stockDetail?.stockPositionAvailable ?: TradeUtil.getZeroBigDecimal()
        }

        mStepperQulitityNum.tvStepperContent.hint = "可${if(saleType == 0) "买" else "卖"}$count"
    }

    private fun updateTradeLimitIntro() {
        if (stockDetail == null) {
            tvTradeLimitIntro.visibility = View.GONE
            return
        }

        if (saleType == 0) {
            // Buy shows the upper quote limit in NC12, and sell shows the lower limit in NC14.
            // Each is shown only when set.
            if (!stockDetail!!.isStockLimitInfoNotSet(stockDetail?.buyStockLimitInfo)) {
                tvTradeLimitIntro.visibility = View.VISIBLE
                tvTradeLimitIntro.text = SpanBuilder.getBuilder("参考报价上限：").append(stockDetail?.buyStockLimitInfo!!).setForegroundColor(ContextCompat.getColor(context!!, R.color.Base_NC12)).create()
            } else {
                tvTradeLimitIntro.visibility = View.GONE
            }
        } else {
            if (!stockDetail!!.isStockLimitInfoNotSet(stockDetail?.sellStockLimitInfo)) {
                tvTradeLimitIntro.visibility = View.VISIBLE
                tvTradeLimitIntro.text = SpanBuilder.getBuilder("参考申报下限：").append(stockDetail?.sellStockLimitInfo!!).setForegroundColor(ContextCompat.getColor(context!!, R.color.Base_NC14)).create()
            } else {
                tvTradeLimitIntro.visibility = View.GONE
            }
        }
    }

    /**
     * A null position clears the selection. isChangeTextByNull also resets the funds text and
     * shows "--" for the amount.
     */
    private fun selectPositionType(position: Int?,isChangeTextByNull:Boolean = true){
        if (position == null) {
            if (this.position != null) {
                arrayPositionTypeBtns[this.position!!].isActivated = false
            }
            this.position = null
            if(isChangeTextByNull){
                tvAssetIntro.text = availableAmount.setScale(decimalScale,BigDecimal.ROUND_DOWN).toString()
                mTvTradeIntro.text = "${getAmountLabel()}：--"
            }
            return
        }

        // Tapping the active button again only deactivates it. The quantity already entered is
        // left unchanged.
        if (position == this.position) {
            arrayPositionTypeBtns[position].isActivated = false
            this.position = null
            return
        }

        var currentSaleType = getCurrentSaleType()

        // A limit-type order needs a nonzero price before a quantity can be derived. Other types
        // price from stockDetail, so that must be loaded.
        if(currentSaleType == null || currentSaleType.isLimitSaleType()){
            if (mStepperMarketValue.value == 0.0) {
                ToastUtils2.showClearToast("未输入正确价格")
                return
            }
        }else{
            if (stockDetail == null) {
                ToastUtils2.showClearToast("获取股票信息错误")
                return
            }
        }

        //必须先拿上次的selected赋false，不可再最后一行赋true时赋，旧值可为null
        if (this.position != null) {
            arrayPositionTypeBtns[this.position!!].isActivated = false
        }

        this.position = position
        arrayPositionTypeBtns[position].isActivated = true

        val count = calculateSaleAmount()
        // The rounding mode 1 is BigDecimal.ROUND_DOWN, so the quantity is truncated to whole
        // units, for example 123.9 becomes 123.
        mStepperQulitityNum.tvStepperContent.setText(count.setScale(0,1).toString())
        updateTradeButtonEnabled()
    }



    private fun updateTradeButton() {
        var tdste = saleTypes[saleType]
        val currentSaleType = getCurrentSaleType()
        if(currentSaleType == null || currentSaleType.isLimitSaleType()){
            mTradeBtn.text = tradeType.tradeBtnText(tdste.type)
        }else{
            // The market-order label adds "普通" only for NORMAL_TRADE and appends the sale type's
            // notice text.
            mTradeBtn.text = "市价${if(tradeType.isEqual(TradeTypeEnum.NORMAL_TRADE)) "普通" else ""}${tradeType.tradeBtnText(tdste.type)}(${currentSaleType.getNoticeText()})"
        }
    }




    private fun loadStock(stockCode: String, stockMarket: String, stockName: String, stockInnerCode: String) {

        this.stockCode = stockCode
        this.stockMarket = stockMarket
        this.stockName = stockName
        this.stockCode2 = stockInnerCode

        // All four identifiers must be non-empty. Otherwise the fields are still stored, but the
        // old details and inputs are kept and the trade button stays disabled.
        editable = !(StringUtils.isEmpty(stockCode) || StringUtils.isEmpty(stockMarket) || StringUtils.isEmpty(stockName) || StringUtils.isEmpty(stockInnerCode))
        if (editable) {
            detailFiveData = null
            stockDetail = null
            // Reset the load flags so that the next data arrival for the new stock is handled as a
            // first load.
            isFlagSet = true
            firstLoad = true
            pendingRefresh = true
            digitLimitWatcher?.setDigitLimit(resolveStepSize())
            mStepperQulitityNum.tvStepperContent.setText("")
            mStepperMarketValue.tvStepperContent.setText("")
            selectPositionType(null)
            // Data is fetched right away only when the timeout is positive.
            if (TradeUtil.getTimeoutMillis() > 0L) {
                refreshStockData()
            }
        }
        // The price scale is updated even when the stock is not editable.
        updatePriceScale()
        if (editable) {
            appBarLayout.setExpanded(true,true)
        }
    }

    private fun updateTradeButtonEnabled() {
        // When the price field is enabled, a price and a nonzero quantity are required. When it is
        // disabled, stock code and quantity text are enough.
        mTradeBtn.isEnabled = if (mStepperMarketValue.tvStepperContent.isEnabled) {
            editable && !TextUtils.isEmpty(mEtStockCode.text) && !mStepperMarketValue.tvStepperContent.isEmpty() && !mStepperQulitityNum.tvStepperContent.isEmpty() && mStepperQulitityNum.value != 0.0
        } else if (editable) {
            !TextUtils.isEmpty(mEtStockCode.text) && !mStepperQulitityNum.tvStepperContent.isEmpty()
        } else {
            false
        }
    }


}

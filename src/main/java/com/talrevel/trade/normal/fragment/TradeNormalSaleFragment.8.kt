package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.entity.BuySellInfoDetailViewData
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.widget.pultorefresh.SmallPullToRefreshListView
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.parseNumber
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import java.math.BigDecimal
import java.util.ArrayList

@SuppressLint("SetTextI18n")
class TradeNormalSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockChangeListener,
    StockInfoListener, StockSelectListener {

    private var enableRegistration = true

    private var saleTypes: ArrayList<TradeNormalSaleTypeEntity>? = null

    private var hasStockCode = false
    private var availableCash: BigDecimal? = null

    private var tradeType = 0
    private var stockCode: String? = null
    private var stockCode2: String? = null
    private var stockName: String? = null
    private var marketId: String? = null
    private var marketCode: String? = null
    private var dataLoaded = false
    private var stockDetail: TradeNormalStockDetail? = null
    private var saleTypeSelectedPosition = 0
    private var currentSaleTypeEntity: TradeNormalSaleTypeEntity? = null
    private var isRefreshing = false
    private var isInitData = false
    private var isPriceMode = false

    private var detailsPageState = 0
    private var chartType = 0
    private var detailFiveData: TradeNormalDetailFiveData? = null

    private val defaultSaleType: TradeNormalSaleTypeEntity = TradeNormalSaleTypeEntity()
    private val buySellInfo: BuySellInfoDetailViewData = BuySellInfoDetailViewData()
    private val layoutResId: Int = R.layout.tradei_n_fragment_sale_normal

    private lateinit var clean_stock_btn: View
    private lateinit var proLimitView: View
    private lateinit var sellLimitView: View
    private lateinit var up_down_view: View
    private lateinit var mEtStockCode: TextView
    private lateinit var mTvStockIntro: TextView
    private lateinit var mMarketValueTx: TextView
    private lateinit var mStepperMarketValue: SnappingStepper
    private lateinit var mStepperQulitityNum: SnappingStepper
    private lateinit var appBarLayout: AppBarLayout

    private var buyPriceCallback: DigitLimitWatcher? = null
    private var proLimitWatcher: DigitLimitWatcher? = null
    private var chartContainer: RelativeLayout? = null
    private var pullListView: SmallPullToRefreshListView? = null
    private var recyclerView: RecyclerView? = null
    private var coordinatorLayout: CoordinatorLayout? = null

    private fun getSelectedSaleType(): TradeNormalSaleTypeEntity {
        // A position that is out of range, or an empty list, yields the default sale type instead
        // of throwing.
        if (!CollectionUtils.isListEmpty(saleTypes) && saleTypes!!.size > saleTypeSelectedPosition) {
            return saleTypes!![saleTypeSelectedPosition]
        }
        return defaultSaleType
    }

    private fun updateSaleTypeView(position: Int) {
        saleTypeSelectedPosition = position
        val selectedSaleType = getSelectedSaleType()
        if (selectedSaleType.isLimitSaleType() || selectedSaleType.isStrategySaleType()) {
            proLimitView.setVisibility(View.GONE)
            mMarketValueTx.setText("限价")
            mStepperMarketValue.hideDisableText()
            // The up/down view is hidden only when neither the high nor the low limit is set, or
            // when there is no stock detail.
            val shouldHideUpDown =
                (stockDetail == null || stockDetail!!.isStockLimitInfoNotSet(stockDetail!!.getHighStockLimitInfo()))
                        &&
                        (stockDetail == null || stockDetail!!.isStockLimitInfoNotSet(stockDetail!!.getLowStockLimitInfo()))
            up_down_view.setVisibility(if (shouldHideUpDown) View.GONE else View.VISIBLE)
            if (stockDetail != null && stockDetail!!.isEnableRegistration()) {
                sellLimitView.setVisibility(View.VISIBLE)
            } else {
                sellLimitView.setVisibility(View.GONE)
            }
        } else { // 市价
            sellLimitView.setVisibility(View.GONE)
            if (stockDetail != null && stockDetail!!.isSupportProtectionPriceLimit()) {
                proLimitView.setVisibility(View.VISIBLE)
            } else {
                proLimitView.setVisibility(View.GONE)
            }
            mMarketValueTx.setText("市价")
            mStepperMarketValue.showDisableText(selectedSaleType.getName())
            up_down_view.setVisibility(View.GONE)
        }
        // These run after the visibility changes because they read the newly selected sale type.
        updateTradeButtonText()
        updateDetailsLayout()
        updateTradeButtonEnabled()
    }

    /**
     * 清空股票数据
     */
    private fun resetStockInfo() {
        stockCode = null
        marketId = null
        stockName = null
        stockCode2 = null
        mEtStockCode.setText("")
        clean_stock_btn.setVisibility(View.GONE)
        clearStockLabels()
        mTvStockIntro.setText("最新：--(-%) 涨停：--  跌停：--")
        up_down_view.setVisibility(View.GONE)
        mStepperMarketValue.setValueString("")
        mStepperMarketValue.tvStepperContent.setText("")
        mStepperMarketValue.isEnabled = false
        mStepperQulitityNum.setValueString("")
        mStepperQulitityNum.tvStepperContent.setText("")
        mStepperQulitityNum.isEnabled = false
        // A tradeType of 0 shows buy hints; any other value shows sell hints.
        mStepperMarketValue.tvStepperContent.hint = if (tradeType == 0) "输入买入价格" else "输入卖出价格"
        mStepperQulitityNum.tvStepperContent.hint = if (tradeType == 0) "输入买入数量" else "输入卖出数量"
        mEtStockCode.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        chartContainer?.visibility = View.GONE

        mStepperMarketValue.isShowUnit = false

        hasStockCode = false
        detailFiveData = null
        stockDetail = null
        // The price input returns to price mode once the stock is cleared.
        isPriceMode = true
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    private fun scrollDetailsUp() {
        // The details window moves in steps of 20. The start never goes below 0, and the end drops
        // to 19 once it is 20 or less.
        if (buySellInfo.detailsStartIndex > 20) {
            buySellInfo.detailsStartIndex -= 20
        } else {
            buySellInfo.detailsStartIndex = 0
        }
        if (buySellInfo.detailsEndIndex > 20) {
            buySellInfo.detailsEndIndex -= 20
        } else {
            buySellInfo.detailsEndIndex = 19
        }
        loadFiveData()
    }

    private fun scrollDetailsDown() {
        buySellInfo.detailsStartIndex += 20
        buySellInfo.detailsEndIndex += 20
        loadFiveData()
    }

    private fun disableListLoadMore() {
        clearFiveData()
        // This throws if the list view was never assigned.
        pullListView!!.setScrollLoadEnabled(false)
    }

    /**
     * 获取每手股数
     */
    private fun getBuyUnit(): BigDecimal {
        val buyUnit = stockDetail?.getBuyUnit()
        return when {
            // A buy unit of zero counts as unset, so the market-based fallbacks apply.
            buyUnit != null && buyUnit != 0 -> BigDecimal(buyUnit.toString())
            TradeUtil.isMarketGroupA(marketId) -> getTotalAmount()
            else -> getAvgPrice()
        }
    }

    private fun getPriceByDirection(isUp: Boolean): String {
        var priceStr: String? = null
        stockDetail?.apply {
            priceStr =
                    if (isUp) {
                        // Raising prefers ask1, then bid1, then the latest price, and only then
                        // the previous close. Lowering below checks bid1 before ask1.
                        when {
                            detailFiveData?.getAsk1p().isPositiveNumber() -> detailFiveData?.getAsk1p()
                            detailFiveData?.getBid1p().isPositiveNumber() -> detailFiveData?.getBid1p()
                            nowv.isPositiveNumber() -> nowv
                            else -> preclose
                        }
                    } else {
                        when {
                            detailFiveData?.getBid1p().isPositiveNumber() -> detailFiveData?.getBid1p()
                            detailFiveData?.getAsk1p().isPositiveNumber() -> detailFiveData?.getAsk1p()
                            nowv.isPositiveNumber() -> nowv
                            else -> preclose
                        }
                    }
            priceStr = if (priceStr.isPositiveNumber()) {
                // abs() keeps a negative quote from flipping the direction of the 2% move below.
                val price = BigDecimal(priceStr!!).abs()
                val slowStepValue = mStepperMarketValue.getValueSlowStep()

                // Raising multiplies by 1.02 and lowering by 0.98. Outside KeChuang the move is at
                // least ten slow steps. With a slow step of 0.01, a raise from 10.00 gives
                // max(10.20, 10.10) = 10.20, and from 1.00 gives max(1.02, 1.10) = 1.10.
                val bigDecimal = if (isUp) {
                    price.multiply(BigDecimal("1.02")).let {
                        if (!isKeChuang()) it.coerceAtLeast(price + BigDecimal((10 * slowStepValue).toString())) else it
                    }
                } else {
                    price.multiply(BigDecimal("0.98")).let {
                        if (!isKeChuang()) it.coerceAtMost(price - BigDecimal((10 * slowStepValue).toString())) else it
                    }
                }
                // Rounds half-up to the stepper's decimal count, so the result matches what the
                // stepper can display.
                bigDecimal.setScale(
                    mStepperMarketValue.getSlowStepInt(),
                    BigDecimal.ROUND_HALF_UP
                ).toString()
            } else {
                "--"
            }
        }

        // Null means there was no stock detail; "--" is also the result when no source price was
        // positive.
        if (priceStr.isNullOrEmpty()) {
            priceStr = "--"
        } else if (parseNumber(priceStr!!) < 0) {
            priceStr = when (mStepperMarketValue.getSlowStepInt()) {
                0 -> "0"
                1 -> "0.0"
                2 -> "0.00"
                // Scales above 3 also get three decimals.
                3 -> "0.000"
                else -> "0.000"
            }
        }
        return priceStr!!
    }

    fun setStockInfo(
        stockCode: String?,
        stockMarket: String?,
        stockName: String?,
        stockInnerCode: String?
    ) {
        this.stockCode = stockCode
        marketId = stockMarket
        this.stockName = stockName
        stockCode2 = stockInnerCode
        // A stock counts as present only when all four fields are non-empty. Otherwise the fields
        // are still stored but none of the reloading below happens.
        hasStockCode = !(CollectionUtils.isTextEmpty(stockCode) ||
                CollectionUtils.isTextEmpty(stockMarket) ||
                CollectionUtils.isTextEmpty(stockName) ||
                CollectionUtils.isTextEmpty(stockInnerCode))

        if (hasStockCode) {
            isInitData = true
            // Cached quote data is dropped before refreshSaleType so nothing from the previous
            // stock is reused.
            detailFiveData = null
            stockDetail = null
            enableRegistration = true
            isPriceMode = true
            isRefreshing = true
            buyPriceCallback?.setDigits(getDecimalPlaces())
            proLimitWatcher?.setDigits(getDecimalPlaces())
            mStepperQulitityNum.tvStepperContent.setText("")
            mStepperMarketValue.tvStepperContent.setText("")
            refreshSaleType(null)
            // This is true only when the stock whose data is already loaded matches the new code.
            dataLoaded = TextUtils.equals(marketCode, stockCode)

            // A timeout of zero or less disables periodic refresh.
            if (TradeUtil.getTimeoutMillis() > 0) startRefreshTimer()

        }
        // This runs even without a valid stock so the panel reflects the cleared state.
        refreshPanel()

        if (hasStockCode) {
            appBarLayout.setExpanded(true, true)
        }
    }

}

package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.chart.NorsaTraManager
import com.talrevel.base.entity.BuySellInfoDetailViewData
import com.talrevel.base.entity.TradePositionData
import com.talrevel.base.layout.DetailFiveAdapter
import com.talrevel.base.ui.tabIndicator.TabSegment
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.widget.pultorefresh.SmallPullToRefreshListView
import com.talrevel.trade.R
import com.talrevel.trade.normal.adapter.TradeNormalAFiveAdapter
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEnum
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import com.norrira.base.view.TimeImageView
import io.reactivex.r0.c_2
import java.math.BigDecimal
import java.util.ArrayList

@SuppressLint("SetTextI18n")
class TradeNormalSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener,
    StockSelectListener {
    private val tenBigDecimal by lazy { BigDecimal(10) }

    private val hundredBigDecimal by lazy { BigDecimal(100) }

    private val strategySaleTypeEntity by lazy { TradeNormalSaleTypeEntity("", 1, 1, 0, "") }

    private val fourBigDecimal by lazy { BigDecimal(4) }

    private val thirdBigDecimal by lazy { BigDecimal(3) }

    private val twoBigDecimal by lazy { BigDecimal(2) }

    private val oneBigDecimal by lazy { BigDecimal(1) }

    private val defaultSaleType: TradeNormalSaleTypeEntity = TradeNormalSaleTypeEntity(
        "\u9650\u4ef7",
        0,
        0,
        0,
        ""
    )

    private val layoutId: Int = R.layout.fragment_trade_hx_sale
    private var bottomLayout: LinearLayout? = null
    private val buySellInfo: BuySellInfoDetailViewData = BuySellInfoDetailViewData()
    private val norsaTraManager: NorsaTraManager by lazy { NorsaTraManager() }
    private var detailFiveData: TradeNormalDetailFiveData? = null
    private var hasStockCode: Boolean = false
    private var isPriceMode: Boolean = true
    private var changeLabel: TextView? = null
    private var chartType: Int = 0
    private var upPriceValue: SuperButton? = null
    private var upDownView: View? = null
    private var sumLabel: TextView? = null
    private var globalStrategyId: String? = null
    private var backButton: ImageButton? = null
    private var headerLayout: ConstraintLayout? = null
    private var courseId: String? = null
    private var dataLoaded = true
    private var isRefreshing = false
    private var afterHours = false
    private var sellLimitView: View? = null
    private var confirmButton: SuperButton? = null
    private var submitButton: Button? = null
    private var cancelButton: SuperButton? = null
    private var sellAllButton: SuperButton? = null
    private var stockPriceLabel: TextView? = null
    private val saleTypeEnums = TradeNormalSaleTypeEnum.values()
    private var tabLayout: TabSegment? = null
    private var appBarLayout: AppBarLayout? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    private var buyPriceCallback: DigitLimitWatcher? = null
    private var feeLabel: TextView? = null
    private lateinit var mStepperMarketValue: SnappingStepper
    private var maxLabel: TextView? = null
    private var depthContainer: RelativeLayout? = null
    private var priceHintText: TextView? = null
    private var proLimitView: View? = null
    private var bankTransferBtn: View? = null
    private lateinit var mStepperQulitityNum: SnappingStepper
    private var conditionPriceStepper: SnappingStepper? = null
    private var changeTradeTypeLayout: View? = null
    private var saleTypeSelectedPosition = 0
    private var bottomPager: ViewPager? = null
    private var arraySaleBtns: Array<TextView>? = null
    private var saleTypes: ArrayList<TradeNormalSaleTypeEntity>? = null
    private var enableRegistration = false
    private var pullListView: SmallPullToRefreshListView? = null
    /**
     * The order type starts as the default entity until another type is chosen.
     */
    private var currentSaleTypeEntity = defaultSaleType
    private var stockCode: String? = null
    private var stockCode2: String? = null
    private var proLimitWatcher: DigitLimitWatcher? = null
    /**
     * Starts at zero, so a fund-based cap is computed from zero cash until a value is set.
     */
    private var availableCash: BigDecimal = TradeUtil.getZeroBigDecimal()
    private var refreshDisposable: c_2? = null
    private var marketCode: String? = null
    private var listView: ListView? = null
    private var upDownContainer: RelativeLayout? = null
    private var positionType: Int? = null
    private var availableAmountText: TextView? = null
    private var tradeBar: View? = null
    private var arrowView: ImageView? = null
    private var mTvStockIntro: TextView? = null
    private var stockName: String? = null
    private var initialized = false
    private var cleanStockBtn: View? = null
    private var chartInitialized = false
    private var stockChartView: TimeImageView? = null
    private var fiveAdapter: TradeNormalAFiveAdapter? = null
    private var radioGroup: RadioGroup? = null
    private var stockNameLabel: TextView? = null
    private var stockCodeLabel: TextView? = null
    private var priceUnitLabel: TextView? = null
    private var quantityUnitLabel: TextView? = null
    private var tipsLabel: TextView? = null
    private var titleLabel: TextView? = null
    private var tradeType: Int = 0
    private var detailsPageState = 9
    private val detailsAdapter by lazy { DetailFiveAdapter(context) }
    private var arrayPositionTypeBtns: Array<View>? = null
    private var detailRecyclerView: RecyclerView? = null
    private var stockDetail: TradeNormalStockDetail? = null
    private var assetIntroTv: TextView? = null
    private var assetIntroLabelTv: TextView? = null
    private var mTvCancel: TextView? = null
    private var latestPrice: BigDecimal = TradeUtil.getZeroBigDecimal()
    private var decimalCount: Int = 0

    /**
     * The number of decimal places used when amounts are rounded in the calc methods.
     */
    private var scale = 2
    private var marketId: String? = null

    private fun getDecimalDigits(isPrice: Boolean = true): Int {
        // The places depend on the market id, and prices and quantities can differ in precision.
        return TradeUtil.resolveDecimalPlaces(marketId, isPrice)
    }

    private fun calcQuantityValue(): BigDecimal {
        // Quantity times price, rounded half-up (mode 4) to scale places. Zero quantity gives
        // zero. A limit order uses the price stepper, and a zero price there gives zero. Other
        // types use the detail's market price. Example: 3 × 0.125 = 0.375, which becomes 0.38 at
        // scale 2.
        return (if (this.mStepperQulitityNum.getValue() == 0.0)
            TradeUtil.getZeroBigDecimal()
        else (
                if (this.getSelectedSaleType().isLimitSaleType)
                    (if (this.mStepperMarketValue.getValue() == 0.0)
                        TradeUtil.getZeroBigDecimal()
                    else
                        BigDecimal(
                            this.mStepperQulitityNum.getValue()
                        )
                            .multiply(BigDecimal(this.mStepperMarketValue.getValue()))
                            )
                else
                    BigDecimal(
                        this.mStepperQulitityNum.getValue()
                    )
                        .multiply(
                            this.stockDetail?.calcuMarketPrice
                        )
                )
                ).setScale(this.scale, 4)
    }

    private fun calcAmountForPrice(unitPrice: Double): BigDecimal {
        // Both a zero quantity and a zero unit price short-circuit to zero, so the product is
        // never built from an empty input. Example: 200 × 1.5 = 300.00 at scale 2.
        return (if (this.mStepperQulitityNum.getValue() == 0.0)
            TradeUtil.getZeroBigDecimal()
        else (if (unitPrice == 0.0)
            TradeUtil.getZeroBigDecimal()
        else BigDecimal(
            this.mStepperQulitityNum.getValue()
        )
            .multiply(
                BigDecimal(unitPrice)
            )))
            .setScale(this.scale, 4)
    }

    private fun getDefaultAmount(): BigDecimal {
        // The default amount is the latest price as it stands; it stays zero until a price has
        // been stored.
        return latestPrice
    }

    // Trade type 0 works from the available funds, any other type from the held position.
    private fun calcMaxAmount(): BigDecimal {
        // A limit order cannot be sized without a price, so a zero price returns zero first. Every
        // other type reads prices from the stock detail and returns zero while it is absent.
        val saleTypeEntity: TradeNormalSaleTypeEntity = this.getSelectedSaleType()
        if (saleTypeEntity.isLimitSaleType) {
            if (this.mStepperMarketValue.getValue() == 0.0) {
                return TradeUtil.getZeroBigDecimal()
            }
        } else if (this.stockDetail == null) {
            return TradeUtil.getZeroBigDecimal()
        }
        return if (
            this.tradeType != 0) (
                ( if (this.stockDetail != null
                        && this.stockDetail!!.stockPositionInfo != null)
                        calcMaxQuantityByAvailable(
                            this.stockDetail!!.stockPositionInfo!!
                                .availableBigDecimal!!,
                            if (this.positionType != null && this.positionType == 3)
                                this.getStopPrice()
                            else
                                this.getBuyUnit(),
                            this.positionType
                        )
                else TradeUtil.getZeroBigDecimal() ))
                else ( if (saleTypeEntity
                        .isLimitSaleType )
                            calcMaxQuantityByFunds(
                                this.availableCash,
                                BigDecimal(this.mStepperMarketValue.getValue()),
                                this.getBuyUnit(),
                                this.positionType
                            )
                else if (saleTypeEntity
                        .isStrategySaleType )
                    calcMaxQuantityByFunds(
                        this.availableCash,
                        this.stockDetail!!.calcuStrategyPrice!!,
                        this.getBuyUnit(),
                        this.positionType
                    )
                else
                    calcMaxQuantityByFunds(
                        this.availableCash,
                        this.stockDetail!!.calcuMarketPrice!!,
                        this.getBuyUnit(),
                        this.positionType
                    )
                )
    }

    private fun setupRecyclerView() {
        // Orientation 1 is vertical, and the list is not reversed.
        val layoutManager = LinearLayoutManager(context, 1, false)
        this.detailRecyclerView?.layoutManager = layoutManager
        this.fiveAdapter = TradeNormalAFiveAdapter(this.context)
        this.detailRecyclerView?.adapter = this.fiveAdapter
        this.fiveAdapter?.setOnItemClickListener(object : TradeNormalAFiveAdapter.ItemClickListener {
            override fun onItemClick(item: TradePositionData) {
                // Tapping a depth row only copies its price while a limit order is selected. Other
                // order types ignore the tap, because their price is not taken from the stepper.
                if (getSelectedSaleType().isLimitSaleType) {
                    var clean = item.price
                    // One leading "+" and then one leading "-" are removed, so the stepper
                    // receives an unsigned number.
                    clean = clean.removePrefix("+")
                    clean = clean.removePrefix("-")
                    // The stepper value and its visible text are set separately, so both show the
                    // tapped price.
                    mStepperMarketValue.setValueString(clean)
                    mStepperMarketValue.getTvStepperContent().setText(clean)
                }
            }
        })
        this.detailRecyclerView?.isVerticalScrollBarEnabled = false
        this.detailRecyclerView?.isVerticalFadingEdgeEnabled = false
    }

}

/*
 * A buy and sell order-entry screen: the user picks a stock, sets price and quantity, reviews a
 * confirmation dialog and submits the order to the broker. initView finds the views, installs
 * input watchers and ends with setStockInfo. setStockInfo stores the stock identifiers and calls
 * refreshPanel, which loads sale types, five-level quotes and stock detail; when a timeout is
 * configured, a timer reloads the quotes and detail. Results land in detailFiveData and
 * stockDetail, which drive price prefill, limit buttons, the available-cash text and the maximum
 * quantity. selectSaleType keeps tradeType, side and saleType equal, and several views are held
 * under two field names, so both names always refer to the same widget.
 */
package com.talrevel.trade.normal.fragment

import android.content.Intent
import com.talrevel.base.chart.StockChartController
import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.normal.activity.NormalBankTransferActivity
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.talrevel.trade.normal.net.TradeNormalContant
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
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
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData
import com.talrevel.stock.data.entity.TradePositionData
import com.talrevel.base.layout.DetailFiveAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.stock.ui.component.PullToRefreshListView as SmallPullToRefreshListView
import com.talrevel.trade.normal.adapter.TradeNormalAFiveAdapter
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEnum
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import com.norrira.base.view.TimeImageView
import java.math.BigDecimal
import java.util.ArrayList
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.stock.ui.component.PullToRefreshBase
import android.text.TextUtils
import com.talrevel.base.network.ioMain
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.util.parseDoubleOrZero
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.normal.entity.StockStrategyEntity
import com.talrevel.trade.normal.entity.TradeNormalStockLimitInfo
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.norrira.base.chart.ImageDataParseUtil
import com.norrira.base.util.StockColorUtils
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.AbsListView
import com.talrevel.base.util.CollectionUtils
import java.math.RoundingMode
import android.widget.FrameLayout
import com.talrevel.base.ui.isEmpty
import com.norrira.base.util.ChartConfig
import com.norrira.base.view.IndexView
import com.norrira.base.view.WaterLineView
import android.app.Activity
import android.graphics.Color
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.ui.setClick
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum
import com.talrevel.trade.normal.util.startSearchStockActivity
import com.talrevel.trade.util.DefaultTabSegmentCallback
import android.content.Context
import com.ch.xpopup.XPopup
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.dialog.PopupItemProvider
import com.talrevel.base.dialog.PopupOptions
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.trade.t1.dialog.T1AlertDialog
import android.os.Bundle
import com.norrira.base.chart.OptionPickerDialog
import com.norrira.base.chart.MarketInfo
import java.util.HashMap

/**
 * Covers the whole fragment, where labels are built by string concatenation and templates.
 */
@SuppressLint("SetTextI18n")
class TradeNormalSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener, StockSelectListener {

    /**
     * Used as onFailure by submitOrder and submitStrategyOrder. The sale type captured at submit
     * time decides whether the strategy-specific dialogs are used. A null result shows nothing.
     */
    class SaleResultHandler(fragment: TradeNormalSaleFragment, tradeHxSaleTypeEntity: TradeNormalSaleTypeEntity) : (ApiResult?) -> Unit {

        private val fragment = fragment
        private val tradeHxSaleTypeEntity = tradeHxSaleTypeEntity

        /**
         * An invalid-token code is ignored. Strategy orders get tailored dialogs for
         * quantity-limit, insufficient-fund and insufficient-security codes. Every other case
         * shows the raw message. context!! throws if the fragment is detached when the failure
         * arrives.
         */
        fun handleSaleError(apiResult: ApiResult?) {
            apiResult?.let {
                if (it.code == TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code) {
                    // token 失效时不做提示
                } else if (tradeHxSaleTypeEntity.isStrategySaleType()) {
                    if (it.code == TradeNormalContant.TradeHxErrorCode.TRADE_QUANTITY_LOW_LIMIT.code || it.code == TradeNormalContant.TradeHxErrorCode.TRADE_QUANTITY_HIGH_LIMIT.code) {
                        // A quantity outside the allowed range gets one button and no follow-up
                        // action. As in the other dialogs, the colour resource is chosen by the
                        // handler fragment's side.
                        DialogManager.showContentConfirmMsg(fragment.context!!, "策略跟单提示", it.message, "返回修改", null, if (fragment.side == 0) R.color.Base_NC12 else R.color.Base_NC13)
                    } else if (it.code == TradeNormalContant.TradeHxErrorCode.TRADE_NOT_ENOUGH_AVAILABLE_FUND.code) {
                        // On insufficient funds, the callback receives true for the first button.
                        // Only that button opens the bank transfer screen for the same broker id.
                        DialogManager.showContentConfirmMsg(fragment.context!!, "策略跟单提示", it.message, "银证转账", "确定", if (fragment.side == 0) R.color.Base_NC12 else R.color.Base_NC13) { whichButton ->
                            if (whichButton) {
                                fragment.startActivity(Intent(fragment.context, NormalBankTransferActivity::class.java).putBrokerId(fragment.getBrokerId()))
                            }
                        }
                    } else if (it.code == TradeNormalContant.TradeHxErrorCode.TRADE_NOT_ENOUGH_AVAILABLE_SECURITY.code) {
                        DialogManager.showContentConfirmMsg(fragment.context!!, "策略跟单提示", it.message, "确定", null, if (fragment.side == 0) R.color.Base_NC12 else R.color.Base_NC13)
                    } else {
                        DialogManager.showNormalMessage(fragment.context!!, it.message)
                    }
                } else {
                    DialogManager.showNormalMessage(fragment.context!!, it.message)
                }
            }
        }

        /**
         * Delegating invoke lets an instance be passed wherever a (ApiResult?) -> Unit callback is
         * expected.
         */
        override fun invoke(p1: ApiResult?) {
            handleSaleError(p1)
        }
    }

    /**
     * Each invoke creates a new controller, separate from the lazily created norsaTraManager
     * field.
     */
    object ManagerProvider : () -> StockChartController {
        override fun invoke(): StockChartController {
            return StockChartController.create()
        }
    }

    /**
     * Passed as the onFailure of loadAssetsInfo. The result is ignored and only the loading dialog
     * is hidden, so asset query failures show no message.
     */
    private object ErrorDismissAction : (ApiResult?) -> Unit {
        fun dismissDialog(apiResult: ApiResult?) {
            DialogManager.dismissLoading()
        }

        override fun invoke(p1: ApiResult?) {
            dismissDialog(p1)
        }
    }

    /**
     * Passed as the onFinish of loadAssetsInfo to hide the loading dialog shown in initView and by
     * the refresh button.
     */
    private object DismissAction : () -> Unit {
        override fun invoke() {
            DialogManager.dismissLoading()
        }
    }

    /**
     * getBuyUnit falls back to ten shares per lot when the stock has no buyUnit and the market is
     * not in group A.
     */
    private val tenBigDecimal by lazy { BigDecimal(10) }


    private val hundredBigDecimal by lazy { BigDecimal(100) }


    private val strategySaleTypeEntity by lazy { TradeNormalSaleTypeEntity("", 1, 1, 0, "") }


    /**
     * The divisors 4, 3 and 2 are used by computeAmount for position buttons 0, 1 and 2.
     */
    private val fourBigDecimal by lazy { BigDecimal(4) }


    private val thirdBigDecimal by lazy { BigDecimal(3) }


    private val twoBigDecimal by lazy { BigDecimal(2) }


    private val oneBigDecimal by lazy { BigDecimal(1) }


    /**
     * getSelectedSaleType returns this entry whenever saleTypes is null, empty or shorter than the
     * selected index. It is also the initial currentSaleTypeEntity.
     */
    private val defaultSaleType: TradeNormalSaleTypeEntity = TradeNormalSaleTypeEntity(
        "\u9650\u4ef7",
        0,
        0,
        0,
        ""
    )


    private val layoutId: Int = R.layout.fragment_trade_hx_sale

    private var bottomLayout: LinearLayout? = null

    /**
     * Shared by loadFiveData (detail paging indexes), the scroll handlers that move those indexes,
     * and the coordinator touch listener that sets isScrollViewSlideing.
     */
    private val buySellInfo: BuySellInfoDetailViewData = BuySellInfoDetailViewData()

    /**
     * Created on first use: either bindViews in initChart or clearData in the loadStockDetail
     * success handler, whichever runs first.
     */
    private val norsaTraManager: StockChartController by lazy { StockChartController.create() }

    /**
     * Holds the latest five-level response. It is null until the first load and is reset on every
     * stock change. refreshPrice, updateProLimitValue and getPriceByDirection all read it.
     */
    private var detailFiveData: TradeNormalDetailFiveData? = null

    /**
     * Set by setStockInfo only when code, market, name and inner code are all non-empty.
     * refreshPanel and requestData load nothing while it is false.
     */
    private var hasStockCode: Boolean = false

    /**
     * setStockInfo and resetStockInfo set this to true. While it is true and dataLoaded is set,
     * loadStockDetail also fetches the strategy quantity. refreshAvailableInfo clears it after
     * prefilling the quantity once for a strategy sale type.
     */
    private var isPriceMode: Boolean = false

    private var changeLabel: TextView? = null

    private var chartType: Int = 0

    private var upPriceValue: SuperButton? = null


    private lateinit var upDownView: View

    private var sumLabel: TextView? = null

    /**
     * Read from BUNDLE_MAIN_STRATEGY_ID. When both this and courseId are non-empty, submitOrder
     * sends a strategy order instead of a normal one.
     */
    private var globalStrategyId: String? = null

    private var backButton: ImageButton? = null

    private var headerLayout: ConstraintLayout? = null

    private var courseId: String? = null


    // 标志是否所有数据已经加载完成
    private var dataLoaded = false

    /**
     * Set to true for each new stock. refreshPrice fills the price stepper once after both quote
     * and detail are loaded, then clears the flag, so later timer reloads do not overwrite a price
     * the user typed.
     */
    private var isRefreshing = false

    /**
     * Set in restoreArguments. It picks orderAfterHours over order, the after-hours commission and
     * deal lists, and the after-hours title and layout.
     */
    private var afterHours = false

    private lateinit var sellLimitView: View

    private var confirmButton: SuperButton? = null

    private var submitButton: Button? = null

    private var cancelButton: SuperButton? = null

    private var sellAllButton: SuperButton? = null

    private var stockPriceLabel: TextView? = null

    /**
     * Indexed by saleType (0 buy, 1 sell) to get the trade button label and background.
     */
    private val saleTypeEnums = TradeNormalSaleTypeEnum.values()

    private var tabLayout: TabSegment? = null

    private lateinit var appBarLayout: AppBarLayout

    private var coordinatorLayout: CoordinatorLayout? = null

    private var buyPriceCallback: DigitLimitWatcher? = null

    private var feeLabel: TextView? = null

    private lateinit var mStepperMarketValue: SnappingStepper

    private var maxLabel: TextView? = null

    private var depthContainer: RelativeLayout? = null

    private var priceHintText: TextView? = null

    private lateinit var proLimitView: View

    private lateinit var bankTransferBtn: View

    private lateinit var mStepperQulitityNum: SnappingStepper

    private var conditionPriceStepper: SnappingStepper? = null

    private var changeTradeTypeLayout: View? = null

    /**
     * Index into saleTypes. updateSaleTypeView writes it, and any index past the list end makes
     * getSelectedSaleType fall back to defaultSaleType.
     */
    private var saleTypeSelectedPosition = 0

    private var bottomPager: ViewPager? = null

    private lateinit var arraySaleBtns: Array<TextView>

    /**
     * Filled by loadSaleTypes. On failure it becomes a one-element list holding the type that was
     * selected before the reload. selectSaleType may remove an entry from it.
     */
    private var saleTypes: ArrayList<TradeNormalSaleTypeEntity>? = null

    /**
     * Set to true by setStockInfo. bindDetailList uses it once, when the first detail page comes
     * back empty, to rebind the placeholder header and adapter, and then clears it.
     */
    private var enableRegistration = false

    private var pullListView: SmallPullToRefreshListView? = null

    private var currentSaleTypeEntity = defaultSaleType

    private var stockCode: String? = null

    private var stockCode2: String? = null

    private var proLimitWatcher: DigitLimitWatcher? = null

    /**
     * Zero until the assets query returns a non-empty available value. It feeds the
     * insufficient-funds check and every buy-side maximum quantity.
     */
    private var availableCash: BigDecimal = TradeUtil.getZeroBigDecimal()

    /**
     * The timer subscription from startRefreshTimer. It is disposed before each restart and on
     * pause, so only one timer runs at a time.
     */
    private var refreshDisposable: Disposable? = null

    /**
     * The stock code passed with a strategy launch. dataLoaded is true only when the current
     * stockCode equals it, so the strategy limit and quantity requests run only for that stock.
     */
    private var marketCode: String? = null

    private var listView: ListView? = null

    private var upDownContainer: RelativeLayout? = null

    /**
     * Index 0 to 3 into arrayPositionTypeBtns (quarter, third, half, all), or null when no
     * position button is active.
     */
    private var positionType: Int? = null

    private var availableAmountText: TextView? = null

    private var tradeBar: View? = null

    private var arrowView: ImageView? = null

    private lateinit var mTvStockIntro: TextView

    private var stockName: String? = null

    /**
     * Set to true for each new stock. updateProLimitValue writes the protection limit once and
     * then clears the flag. An empty computed value leaves the flag set, so the next load tries
     * again.
     */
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

    /**
     * 0 means buy, anything else means sell. selectSaleType keeps it equal to saleType and side.
     */
    private var tradeType: Int = 0


    private var detailsPageState: Int = 0

    private val detailsAdapter by lazy { DetailFiveAdapter(context) }


    //仓位类型
    private lateinit var arrayPositionTypeBtns: Array<View>

    private var detailRecyclerView: RecyclerView? = null

    /**
     * The merged result of loadStockDetail. It is null before the first success and after a stock
     * reset, and most calculations return zero or exit early while it is null.
     */
    private var stockDetail: TradeNormalStockDetail? = null

    private lateinit var assetIntroTv: TextView

    private var assetIntroLabelTv: TextView? = null

    private var mTvCancel: TextView? = null

    /**
     * Holds the quantity returned by getStockStrategyQuantity. getDefaultAmount returns it as the
     * strategy maximum quantity.
     */
    private var latestPrice: BigDecimal = TradeUtil.getZeroBigDecimal()

    /**
     * Read from BUNDLE_SALE_TYPE on a strategy launch. selectSaleType compares it with the chosen
     * side to keep or drop the selected sale type from saleTypes.
     */
    private var decimalCount: Int = 0


    /**
     * Decimal places for money amounts, such as the order amount and available cash.
     */
    private var scale = 2

    private var marketId: String? = null


    /**
     * Callers compare the result with 3 to choose 0.001 price steps and 10-share quantity steps;
     * any other value gives 0.01 and 100.
     */
    private fun getDecimalDigits(isPrice: Boolean = true): Int {
        return TradeUtil.resolveDecimalPlaces(marketId, isPrice)
    }


    /**
     * Computes the order amount as quantity × price. Limit types use the typed price, and other
     * types use stockDetail.calcuMarketPrice. A zero quantity, or a zero limit price, gives zero.
     * The int rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 300 × 12.345 = 3703.5 becomes
     * 3703.50.
     */
    private fun calcQuantityValue(): BigDecimal {
        return (if (this.mStepperQulitityNum.getValue() == 0.0)
            TradeUtil.getZeroBigDecimal()
        else (
                if (this.getSelectedSaleType().isLimitSaleType())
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


    /**
     * Same as calcQuantityValue with an explicit unit price. For example, quantity 200 at 9.876
     * gives 1975.20 after half-up rounding to scale.
     */
    private fun calcAmountForPrice(unitPrice: Double): BigDecimal {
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


    /**
     * Used as the maximum quantity for strategy sale types in refreshAvailableInfo.
     */
    private fun getDefaultAmount(): BigDecimal {
        return latestPrice
    }


    // Trade type 0 works from the available funds, any other type from the held position.
    private fun calcMaxAmount(): BigDecimal {
        val saleTypeEntity: TradeNormalSaleTypeEntity = this.getSelectedSaleType()
        // A limit type needs a typed price and any other type needs stockDetail; without it the
        // maximum is zero.
        if (saleTypeEntity.isLimitSaleType()) {
            if (this.mStepperMarketValue.getValue() == 0.0) {
                return TradeUtil.getZeroBigDecimal()
            }
        } else if (this.stockDetail == null) {
            return TradeUtil.getZeroBigDecimal()
        }
        // Sell: the position's available shares go through computeAmount. The all-position button
        // (3) uses lot 1, so 1234 available stays 1234, while half (2) gives 617, which rounds
        // down to 600 with lot 100. Buy: cash ÷ price, then the fraction, then lot rounding. Cash
        // 10000 at price 12.5 with quarter (0) gives 800 ÷ 4 = 200.
        return if (
            this.tradeType != 0) (
                ( if (this.stockDetail != null
                        && this.stockDetail!!.stockPositionInfo != null)
                        computeAmount(
                            this.stockDetail!!.stockPositionInfo!!
                                .availableBigDecimal!!,
                            if (this.positionType != null && this.positionType == 3)
                                this.oneBigDecimal
                            else
                                this.getBuyUnit(),
                            this.positionType
                        )
                else TradeUtil.getZeroBigDecimal() ))
                else ( if (saleTypeEntity
                        .isLimitSaleType() )
                            computeRoundedAmount(
                                this.availableCash,
                                BigDecimal(this.mStepperMarketValue.getValue()),
                                this.getBuyUnit(),
                                this.positionType
                            )
                else if (saleTypeEntity
                        .isStrategySaleType() )
                    computeRoundedAmount(
                        this.availableCash,
                        this.stockDetail!!.calcuStrategyPrice!!,
                        this.getBuyUnit(),
                        this.positionType
                    )
                else
                    computeRoundedAmount(
                        this.availableCash,
                        this.stockDetail!!.calcuMarketPrice!!,
                        this.getBuyUnit(),
                        this.positionType
                    )
                )
    }


    /**
     * Sets up the vertical five-level list (orientation 1 is vertical) with its own adapter,
     * separate from detailsAdapter used for the trade details list.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context, 1, false)
        this.detailRecyclerView?.layoutManager = layoutManager
        this.fiveAdapter = TradeNormalAFiveAdapter(this.context)
        this.detailRecyclerView?.adapter = this.fiveAdapter
        // Tapping a quote row copies its price into the price stepper only for limit types.
        // Leading + or - signs are stripped first, so "+12.34" becomes "12.34".
        this.fiveAdapter?.setOnItemClickListener(object : TradeNormalAFiveAdapter.ItemClickListener {
            override fun onItemClick(item: TradePositionData) {
                if (getSelectedSaleType().isLimitSaleType()) {
                    var clean = item.price
                    clean = clean.removePrefix("+")
                    clean = clean.removePrefix("-")
                    // Both the stepper value and the visible text are set. The text change also
                    // fires buyPriceCallback, which recomputes the amount and button state.
                    mStepperMarketValue.setValueString(clean)
                    mStepperMarketValue.getTvStepperContent().setText(clean)
                }
            }
        })
        this.detailRecyclerView?.isVerticalScrollBarEnabled = false
        this.detailRecyclerView?.isVerticalFadingEdgeEnabled = false
    }


    /**
     * The protection limit price input, shown only for market sale types whose stock supports
     * protection limits.
     */
    private lateinit var stepperProLimitValue: SnappingStepper


    private lateinit var clean_stock_btn: View


    //股票名称和代码
    private lateinit var mEtStockCode: TextView


    private var stockDetailData: TradeNormalStockDetail? = null


    private var isChartLoaded = false


    private var chartListView: RelativeLayout? = null


    //五档明细布局
    private var depthDetailView: RelativeLayout? = null


    //传统交易页面的listview
    private var mNormalListView: SmallPullToRefreshListView? = null


    private var normalListView: ListView? = null


    private var mListView: RecyclerView? = null


    private var rgGroup: RadioGroup? = null


    private var fiveDetailData: TradeNormalDetailFiveData? = null


    //item的code
    private var itemCode: String? = null


    //商品名称
    private var itemName: String? = null


    private var isEnterK = false


    //是否存在item
    private var hasItem = false


    //保存价格
    private var copyPrice: BigDecimal? = null


    private var isFirst = false


    private var pageState = 0


    /**
     * Static-style accessors that take the fragment instance. getCoordinatorLayout throws if
     * called before initView has assigned the layout.
     */
    companion object {
        fun setMarketCode(instance: TradeNormalSaleFragment, marketId: String?) {
            instance.marketId = marketId
        }

        fun getCoordinatorLayout(instance: TradeNormalSaleFragment): CoordinatorLayout {
            return instance.coordinatorLayout!!
        }


        fun setStockName2(instance: TradeNormalSaleFragment, itemName: String?) {
            instance.itemName = itemName
        }


        fun getSaleTypeEntity(instance: TradeNormalSaleFragment): TradeNormalSaleTypeEntity {
            return instance.getSelectedSaleType()
        }

        fun getTrendText(instance: TradeNormalSaleFragment, isBuy: Boolean): String {
            return instance.getPriceByDirection(isBuy)
        }

        //设置保存价格
        fun setLatestPrice(instance: TradeNormalSaleFragment, price: BigDecimal?) {
            instance.copyPrice = price
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // Runs from initChart, after initView has set chartListView. The casts throw if the
        // container layout lacks any of these ids.
        rgGroup = chartListView?.findViewById<View>(R.id.rgGroup) as RadioGroup
        mListView = chartListView?.findViewById<View>(R.id.AFiveSpeedList) as RecyclerView
        depthDetailView = chartListView?.findViewById<View>(R.id.fiveDetailsLayout) as RelativeLayout
        mNormalListView =
            chartListView?.findViewById<View>(R.id.pullListView) as SmallPullToRefreshListView
        mNormalListView?.setBackgroundResource(R.color.base_transparent)
        // The list inside the pull-to-refresh wrapper. The lines below give it a transparent
        // selector, a white background and no dividers or scroll effects.
        normalListView = mNormalListView?.refreshableView
        // The other pieces read these lists as listView, pullListView, detailRecyclerView and AFiveSpeedList.
        listView = normalListView
        pullListView = mNormalListView
        detailRecyclerView = mListView
        AFiveSpeedList = mListView
        normalListView?.let {
            it.setSelector(R.color.base_transparent)
            it.setBackgroundColor(ContextCompat.getColor(context!!, R.color.base_color_white))
            it.cacheColorHint = 0
            it.dividerHeight = 0
            it.isVerticalScrollBarEnabled = false
            it.isScrollingCacheEnabled = false
            it.isVerticalFadingEdgeEnabled = false
            it.setFooterDividersEnabled(false)
        }
        mNormalListView?.let {
            it.isPullLoadEnabled = false
            it.isScrollLoadEnabled = true
            it.setLastUpdatedLabel("")
        }
        // While a finger is down or moving on the list, the CoordinatorLayout is told not to
        // intercept, so the list scrolls instead of the app bar. Returning false keeps normal list
        // handling.
        normalListView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    coordinatorLayout?.requestDisallowInterceptTouchEvent(false)
                } else {
                    coordinatorLayout?.requestDisallowInterceptTouchEvent(true)
                }
                return false
            }
        })

        // Marks buySellInfo.isScrollViewSlideing during any coordinator gesture. After ACTION_UP
        // it stays true for a further 500 ms before the posted runnable clears it.
        coordinatorLayout?.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> buySellInfo.isScrollViewSlideing =
                        true
                    MotionEvent.ACTION_UP -> {
                        // The delayed reset runs on the view's handler. The flag is set to true
                        // again right after posting, so the 500 ms grace period starts from the
                        // release.
                        v.postDelayed(object : Runnable {
                            override fun run() {
                                buySellInfo.isScrollViewSlideing = false
                            }
                        }, 500)
                        buySellInfo.isScrollViewSlideing = true
                    }
                }
                return false
            }
        })
        // Pulling down moves the detail window back 20 rows and pulling up moves it forward 20,
        // and each reloads the quote data.
        mNormalListView?.setOnRefreshListener(object : PullToRefreshBase.OnPullRefreshListener<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                scrollDetailsUp()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                scrollDetailsDown()
            }

        })
        // The radio buttons switch between the five-level list and the trade details layout. Only
        // the five-level list receives updates from updateFiveAdapter while visible.
        rgGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                if (checkedId == R.id.radio_five) {
                    showFiveSpeedView()
                } else if (checkedId == R.id.radio_details) {
                    showDetailsListView()
                }
            }
        })
        setupRecyclerView()
        chartListView?.let {
            // The lambda opens the stock detail page through the trade service with the current
            // identifiers, passing "" for a null code. Nothing opens when getTradeService()
            // returns null.
            it.runActionAfterTimes(1, 800) {
                TradeUtil.getTradeService()?.startStockDetailActivity(
                    requireContext(),
                    stockCode ?: "",
                    marketId,
                    stockName,
                    stockCode2,
                    null,
                    null
                )
            }

        }
    }


    /**
     * 刷新交易面板
     */
    private fun refreshPanel() {
        // Without a complete stock selection, both steppers are disabled and no request is made.
        if (!hasStockCode) {
            mStepperMarketValue.setEnabled(false)
            mStepperQulitityNum.setEnabled(false)

            return
        }
        // Three decimal digits mean 10-share and 0.001-price steps; anything else means 100 and
        // 0.01. updateStepperSteps may later replace these from the loaded detail.
        mStepperQulitityNum.setValueSlowStep(if (getDecimalDigits(false) == 3) 10.0 else 100.0)
        mStepperMarketValue.setValueSlowStep(if (getDecimalDigits() == 3) 0.001 else 0.01)
        stepperProLimitValue.setValueSlowStep(if (getDecimalDigits() == 3) 0.001 else 0.01)
        // Starts the sale type, quote and detail requests. Their results arrive asynchronously, in
        // any order.
        loadSaleTypes()
        mStepperMarketValue.setEnabled(true)
        mStepperQulitityNum.setEnabled(true)
        clean_stock_btn.visibility = View.VISIBLE
        mEtStockCode.text = "$stockName($stockCode)"
        mEtStockCode.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        chartListView?.visibility = View.VISIBLE
        mStepperMarketValue.setShowUnit(true)
        loadFiveData()
        loadStockDetail()
        // The chart and its lists are set up once per fragment instance, because isChartLoaded is
        // never reset.
        if (!isChartLoaded) {
            initChart()
            isChartLoaded = true
        }
    }



    /**
     * 刷新价格和内容
     */
    private fun refreshPrice() {
        // Runs after both the quote and detail loads, and only while isRefreshing is set.
        // Whichever response arrives second performs the single price prefill.
        if (detailFiveData == null || stockDetail == null || !isRefreshing) {
            return
        }
        // Buy uses the first ask price and sell the first bid price. A present but zero quote
        // falls back to nowv. A null or empty quote leaves price null, which the stepper receives
        // as is.
        var price: String?
        if (tradeType == 0) {
            //买
            if (!detailFiveData!!.ask1p.isNullOrEmpty() && TradeUtil.parseDoubleOrZero(detailFiveData!!.ask1p) == 0.0) {
                price = stockDetail!!.nowv
            } else {
                price = detailFiveData!!.ask1p?.removePrefix("+")?.removePrefix("-")
            }
        } else {
            //卖
            if (!detailFiveData!!.bid1p.isNullOrEmpty() && TradeUtil.parseDoubleOrZero(detailFiveData!!.bid1p) == 0.0) {
                price = stockDetail!!.nowv
            } else {
                price = detailFiveData!!.bid1p?.removePrefix("+")?.removePrefix("-")
            }
        }
        // Setting the text fires buyPriceCallback, which recomputes the amounts. The flag is
        // cleared afterwards, so later reloads keep the user's price.
        mStepperMarketValue.setValueString(price)
        mStepperMarketValue.tvStepperContent.setText(price)
        isRefreshing = false
    }

    private var currentPosition = 0

    private var quoteStockCode: String? = null

    private lateinit var down_price_value: SuperButton


    /**
     * 支持保护限价时，首次用卖一价（买入）或买一价（卖出）填充保护限价，
     * 该价格为0时改用涨停/跌停价，未设置则用现价
     */
    private fun updateProLimitValue() {
        // Unlike refreshPrice, an empty quote here takes the ask or bid branch and yields null, so
        // nothing is written and initialized stays set.
        detailFiveData?.let { fiveData ->
            stockDetail?.let { stockDetail ->
                if (stockDetail.isSupportProtectionPriceLimit && initialized) {
                    val result = if (tradeType == 0) {
                        if (fiveData.ask1p.isNullOrEmpty() || fiveData.ask1p.parseDoubleOrZero() != 0.0) {
                            fiveData.ask1p?.removePrefix("+")?.removePrefix("-")
                        } else {
                            if (stockDetail.isStockLimitInfoNotSet(stockDetail.getHighStockLimitInfo())) stockDetail.nowv else stockDetail.getHighStockLimitInfo()
                        }
                    } else {
                        if (fiveData.bid1p.isNullOrEmpty() || fiveData.bid1p.parseDoubleOrZero() != 0.0) {
                            fiveData.bid1p?.removePrefix("+")?.removePrefix("-")
                        } else {
                            if (stockDetail.isStockLimitInfoNotSet(stockDetail.getLowStockLimitInfo())) stockDetail.nowv else stockDetail.getLowStockLimitInfo()
                        }
                    }

                    // initialized is checked again because the flag guards the single write for
                    // this stock.
                    if (!result.isNullOrEmpty() && initialized) {
                        stepperProLimitValue.setValueString(result)
                        stepperProLimitValue.tvStepperContent.setText(result)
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
        // Disposing first keeps at most one timer running. The initial delay and the period are
        // both getTimeoutMillis, and the stream ends when the view is destroyed.
        disposeRefresh()
        // setStockInfo starts the timer only when the timeout is positive, but onFragmentResume
        // calls this without that check.
        refreshDisposable = Observable.interval(
            TradeUtil.getTimeoutMillis(),
            TradeUtil.getTimeoutMillis(),
            TimeUnit.MILLISECONDS
        )
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe {
                loadFiveData()
                loadStockDetail()
            }
    }


    /**
     * 判断字符串非空且数值不为0
     */
    private fun String?.isPositiveNumber(): Boolean {
        // Accepts any non-zero value, negatives included. For example, "-1.2" passes and "0.00"
        // does not. getPriceByDirection takes the absolute value afterwards.
        return !this.isNullOrEmpty() && this.parseDoubleOrZero() != 0.0
    }


    /**
     * 提交订单
     * 有课程ID和投顾计划ID时提交策略订单，否则根据是否盘后提交普通订单
     */
    private fun submitOrder() {
        val saleType = getSelectedSaleType() ?: return
        if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(globalStrategyId)) {
            //提交策略订单
            submitStrategyOrder()
            return
        }
        val parameterList = arrayOf(
            "exchangeId" to 0,
            "marketId" to marketId?.toInt(),
            "securityId" to stockCode,
            // 66 为 'B'（买入），83 为 'S'（卖出）
            "side" to if (tradeType == 0) 66 else 83,
            "priceType" to saleType.priceType
        )
        // Limit orders send the typed price. Market orders send the protection limit when the
        // stock supports it, and otherwise 0.
        val price = when {
            saleType.isLimitSaleType() -> mStepperMarketValue.value
            stockDetail?.isSupportProtectionPriceLimit ?: false -> stepperProLimitValue.value
            else -> 0
        }
        // The quantity is truncated by toLong, so a stepper value of 150.9 is sent as 150.
        val parameterMap = mapOf(
            *parameterList,
            "price" to price,
            "quantity" to mStepperQulitityNum.value.toLong(),
            "timeCondition" to saleType.timeCondition,
            "quantityCondition" to saleType.quantityCondition
        )

        // afterHours picks the after-hours endpoint. Failures go to SaleResultHandler with the
        // sale type read at the start of this call.
        val broker = BrokerManager.getInstance().getNormalApi(getBrokerId())
        (if (afterHours) broker.orderAfterHours(parameterMap) else broker.order(
            parameterMap
        )).compose(ioMain(this)).subscribeResult(onSuccess = SubmitResultDialogAction(this),
            onFailure = SaleResultHandler(this, saleType), fragment = this, showDialog = false,
            showToast = false)
    }


    /**
     * 订阅计划请求
     */
    private fun submitStrategyOrder() {
        // Unlike submitOrder, a market strategy order sends price 0 even when a protection limit
        // exists, and it adds globalStrategyId as a Long.
        val saleType = getSelectedSaleType() ?: return
        val broker = BrokerManager.getInstance().getNormalApi(getBrokerId())
        val parameterMap = mapOf(
            "exchangeId" to 0,
            "marketId" to marketId?.toInt(),
            "securityId" to stockCode,
            // 66 为 'B'（买入），83 为 'S'（卖出）
            "side" to if (tradeType == 0) 66 else 83,
            "priceType" to saleType.priceType,
            "price" to if (saleType.isLimitSaleType()) mStepperMarketValue.value else 0,
            "quantity" to mStepperQulitityNum.value.toLong(),
            "timeCondition" to saleType.timeCondition,
            "quantityCondition" to saleType.quantityCondition,
            "globalStrategyId" to globalStrategyId?.toLong()
        )
        broker.orderStategy(parameterMap).compose(ioMain(this)).subscribeResult(
            onSuccess = SubmitResultHandler(this),
            onFailure = SaleResultHandler(this, saleType),
            fragment = this,
            showDialog = false,
            showToast = false
        )
    }


    private fun loadAssetsInfo() {
        // The result updates availableCash and the asset label. The label is rewritten even when
        // available is empty, using the previous value.
        BrokerManager.getInstance().getNormalApi(getBrokerId()).getAssetsInfo().compose(ioMain(this))
            .subscribeResult(onSuccess = {
                val available = it.data?.available
                if (!TextUtils.isEmpty(available)) {
                    // refreshAvailableInfo returns at once while stockDetail is null, so the hint
                    // waits for the detail load.
                    availableCash = BigDecimal(available)
                    refreshAvailableInfo()
                }
                assetIntroTv.text = availableCash.setScale(
                    scale,
                    BigDecimal.ROUND_DOWN
                ).toString()
            }, onFailure = ErrorDismissAction, onFinish = DismissAction, fragment = this,
                showDialog = false, showToast = false)
    }


    /**
     * Requests five levels plus the detail rows from detailsStartIndex to detailsEndIndex of
     * buySellInfo, using the inner code and market id.
     */
    private fun loadFiveData() {
        val param = mapOf(
            "code" to stockCode2,
            "step" to "5",
            "type" to "0",
            "start" to buySellInfo.detailsStartIndex.toString(),
            "end" to buySellInfo.detailsEndIndex.toString(),
            "stockMarket" to marketId
        )
        // On success, the response is stored before the list, price, protection and limit-button
        // updates, because refreshPrice, updateProLimitValue and getPriceByDirection read
        // detailFiveData.
        BrokerManager.getInstance().getCommonApi().getADish(param)
            .compose(ioMain(this))
            .subscribeSimple(onSuccess = {
                detailFiveData = it
                bindDetailList(it)
                updateFiveAdapter(it)
                refreshPrice()
                updateProLimitValue()
                updateLimitButtons()
            }, showToast = false)
    }

    private var stateFlag: Boolean = false


    /**
     * 加载股票详情
     */
    private fun loadStockDetail() {

        // zip emits only after the detail, the limit info and the position query all succeed, and
        // an error from any one of them fails the whole load. Group B markets use the fund detail
        // request with packtype.
        Observable.zip(
            if (TradeUtil.isMarketGroupB(marketId)) {
                BrokerManager.getInstance().getCommonApi().getFundDetail(
                    mapOf(
                        "code" to stockCode2,
                        "type" to "0",
                        "version" to "6.7.8",
                        "packtype" to "1"
                    )
                )
            } else {
                BrokerManager.getInstance().getCommonApi().getStockDetail(
                    mapOf(
                        "code" to stockCode2,
                        "type" to "0",
                        "version" to "6.7.8"
                    )
                )
            },
            BrokerManager.getInstance().getCommonApi().getStockLimitInfo(stockCode2, 1),
            BrokerManager.getInstance().getNormalApi(this@TradeNormalSaleFragment.getBrokerId()).getPositonData(
                mapOf(
                    "count" to 1,
                    "exchangeId" to 0,
                    "marketId" to marketId,
                    "securityId" to stockCode
                )
            ),
            Function3<String, TradeNormalStockLimitInfo, ResWrapper<Array<TradeNormalTradeEntity>>, TradeNormalStockDetail> { t1, entity, positionWrapper ->
                val iEntityData = ImageDataParseUtil.parse(t1, 0, "")
                // The detail string is parsed twice: once into chart data for the controller and
                // once by Gson into TradeNormalStockDetail. The limit fields come from the second
                // request and the first position record from the third.
                val detail = TradeUtil.gson.fromJson(t1, TradeNormalStockDetail::class.java)
                detail.highStockLimitInfo = entity.data?.highlimit
                detail.lowStockLimitInfo = entity.data?.lowlimit
                detail.buyStockLimitInfo = entity.data?.buylimit
                detail.sellStockLimitInfo = entity.data?.selllimit
                // 取第一条持仓记录
                detail.stockPositionInfo =
                    if (positionWrapper.data != null && positionWrapper.data?.isEmpty() != true) positionWrapper.data?.get(0) else null
                // The detail is told the current side so its side-dependent values match the
                // active buy or sell tab.
                detail.setSaleType(side)
                detail.iEntityData = iEntityData
                detail
            }
        )
            .run {
                // Only for the stock a strategy was opened with, the strategy limit response's
                // labelPrice is merged into the detail.
                if (dataLoaded) {
                    val normalApi =
                        BrokerManager.getInstance().getNormalApi(this@TradeNormalSaleFragment.getBrokerId())
                    zipWith<ResWrapper<StockStrategyEntity>, TradeNormalStockDetail>(
                        normalApi.getStockStrategyLimitInfo(
                            7, 0, marketId, stockCode
                        ),

                        object : BiFunction<TradeNormalStockDetail, ResWrapper<StockStrategyEntity>, TradeNormalStockDetail> {
                            override fun apply(
                                stockDetail: TradeNormalStockDetail,
                                stockStrategyEntity: ResWrapper<StockStrategyEntity>
                            ): TradeNormalStockDetail {
                                stockDetail.labelPrice = stockStrategyEntity.labelPrice
                                return stockDetail
                            }
                        })
                } else this
            }.run {
                // In price mode for the strategy stock, the strategy quantity request runs too. A
                // non-null quantity is stored in latestPrice before the detail is passed on.
                if(isPriceMode && dataLoaded) {
                    this.zipWith(
                        BrokerManager.getInstance().getNormalApi(this@TradeNormalSaleFragment.getBrokerId())
                            .getStockStrategyQuantity(
                                mapOf(
                                    "exchangeId" to "0",
                                    "marketId" to marketId,
                                    "securityId" to stockCode,
                                    "courseId" to this@TradeNormalSaleFragment.courseId
                                )
                            ),
                        BiFunction<TradeNormalStockDetail, ResWrapper<String>, TradeNormalStockDetail> { t1, t2 ->
                            t2.quantity?.let {
                                latestPrice = BigDecimal(it)
                            }
                            t1
                        }
                    )
                }
                else this
            }.compose(ioMain(this))
            .subscribeSimple({
                // A detached fragment ignores the result, so later context!! calls in this block
                // see a context.
                if(context == null)return@subscribeSimple
                // isStockLoaded becomes true on the first success and stays true, even after a
                // stock reset.
                this@TradeNormalSaleFragment.stockDetail = it
                isStockLoaded = true
                stockDetail?:return@subscribeSimple
                // Step sizes are updated from the price digits before refreshPrice writes the
                // price, so the digit watchers accept that many decimals.
                updateStepperSteps()
                refreshPrice()
                updateProLimitValue()
                norsaTraManager.clearData()
                norsaTraManager.updateImageIfMatch(it?.iEntityData,stockCode2,0)
                updateSaleTypeView(saleTypeSelectedPosition)
                // The header shows the latest price with its change and rate, coloured by the sign
                // of updown, then the high and low limits with their own colours.
                mTvStockIntro.text =  SpanBuilder.create("最新：")
                    .append(
                        TradeUtil.formatValue(stockDetail?.nowv,"0")+"  "+
                                TradeUtil.formatValue(stockDetail?.updown,"0")+"("+ TradeUtil.appendPercent(stockDetail?.updownrate)+')'
                    )
                    .setColor(StockColorUtils.getPriceColor(stockDetail?.updown))
                    .append("  涨停：").append(stockDetail?.getStockLimitInfoNotSet(stockDetail?.highStockLimitInfo)!!)
                    .setColor(ContextCompat.getColor(context!!, R.color.Base_NC12))
                    .append("  跌停：").append(stockDetail?.getStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo)!!)
                    .setColor(stockDetail?.getStockLimitInfoNotSetColor(context,stockDetail?.lowStockLimitInfo)!!).build()

                // The limit buttons appear only for limit sale types, and only when at least one
                // of the two limits is set.
                val showUpDownInfo = (stockDetail?.isStockLimitInfoNotSet(stockDetail?.highStockLimitInfo) == false
                ) || (stockDetail?.isStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo) == false
                )
                    if (!showUpDownInfo) {
                        upDownView.visibility = View.GONE
                    }else  {
                        up_price_value.text =
                            "涨停价 ${stockDetail?.getStockLimitInfoNotSet(stockDetail?.highStockLimitInfo)}"

                        down_price_value.text =
                            "跌停价 ${stockDetail?.getStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo)}"

                        if (getSelectedSaleType().isLimitSaleType()) {
                            upDownView.visibility = View.VISIBLE
                        } else {
                            upDownView.visibility = View.GONE
                        }
                    }
                updateLimitButtons()

                // The sell-limit row needs both a limit sale type and registration enabled on the
                // stock.
                if (getSelectedSaleType().isLimitSaleType() && (stockDetail?.isEnableRegistration == true)
                ) {
                    sellLimitView.visibility = View.VISIBLE
                } else {
                    sellLimitView.visibility = View.GONE
                }
                // Recomputes the amount, the insufficient-funds text and the maximum quantity hint
                // with the new detail.
                refreshAvailableInfo()
            }, onFinish = {}, context = context, showDialog = false)

    }


    /**
     * 加载交易子类型
     */
    private fun loadSaleTypes() {

        // Fetches the sale types the broker allows for this stock. Each load resets the selection
        // to the first entry.
        BrokerManager.getInstance().getNormalApi(getBrokerId())
            .getStockTradeType(0,marketId?.toInt(), stockCode).compose(ioMain(this))
            .subscribeResult({
                saleTypes =
                    if (dataLoaded && decimalCount == side) {
                        it.data
                    } else {
                        it.data
                    }

                // Selecting index 0 also refreshes the price label, the trade button and the
                // amounts.
                updateSaleTypeView(0)
                DialogManager.dismissLoading()
            },onFailure = {
                ToastUtils2.showClearToast(it?.message)
                saleTypes = arrayListOf(getSelectedSaleType())
                updateSaleTypeView(0)
                DialogManager.dismissLoading()
            }, fragment = this, showDialog = false)
    }

    private lateinit var tvAssetIntro: TextView

    private lateinit var mTvTradeIntro: TextView

    private lateinit var tvTradeLimitIntro: TextView


    private lateinit var limitBuyValue: SuperButton

    private lateinit var limitSellValue: SuperButton


    /**
     * Cuts result down to a whole multiple of lot, then drops the decimals. For example, 1234.567
     * with lot = 100 has remainder 34.567, giving 1200. A zero lot makes remainder throw
     * ArithmeticException, so callers wrap this in try/catch.
     */
    private fun roundDown(result: BigDecimal, lot: BigDecimal): BigDecimal {
        return result.subtract(result.remainder(lot)).setScale(0, RoundingMode.DOWN)
    }



    /**
     * An empty first page shows a placeholder header sized to the chart controller's fixedHeight.
     * Any empty page disables load-more. A non-empty page replaces the placeholder with the column
     * header and binds the rows.
     */
    private fun bindDetailList(detailFiveData: TradeNormalDetailFiveData) {
        //明细条目不存在的情况
        if (CollectionUtils.isEmpty(detailFiveData.detailsList)) {
            //明细条目第一页的情况
            if (buySellInfo.detailsStartIndex == 0) {
                // The placeholder view is created once and reused across loads.
                if (stockPriceLabel == null) stockPriceLabel = TextView(context)
                stockPriceLabel!!.text = "暂无数据"
                val height = norsaTraManager.fixedHeight
                val layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height)
                stockPriceLabel!!.layoutParams = layoutParams
                stockPriceLabel!!.gravity = Gravity.CENTER
                if (listView!!.headerViewsCount == 0) {
                    listView!!.addHeaderView(stockPriceLabel)
                }
                listView!!.adapter = detailsAdapter
                // After a new stock selection, the placeholder is re-added and the adapter is
                // given the empty list once, so rows from the previous stock disappear.
                if (enableRegistration) {
                    if (listView != null && tradeBar != null) {
                        listView!!.removeHeaderView(tradeBar)
                    }
                    if (listView!!.headerViewsCount >= 0) listView!!.removeHeaderView(stockPriceLabel)
                    if (listView!!.headerViewsCount == 0) listView!!.addHeaderView(stockPriceLabel)
                    detailsAdapter.setTradeData(detailFiveData.detailsList)
                    detailsAdapter.notifyDataSetChanged()
                    enableRegistration = false
                }
            }
            // Disables scroll loading so an empty page does not keep requesting further rows.
            disableListLoadMore()
        } else {
            // The placeholder is removed before ensureFiveHeader checks the header count,
            // otherwise the column header would not be added.
            if (stockPriceLabel != null) {
                listView!!.removeHeaderView(stockPriceLabel)
            }
            resetRefreshState()
            ensureFiveHeader()
            detailsAdapter.setTradeData(detailFiveData.detailsList)
            listView!!.adapter = detailsAdapter
            detailsAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Compares the order amount with available cash and writes the cash label, the amount label
     * and the maximum quantity hint.
     */
    private fun refreshAvailableInfo() {
        //预防未查询成功前刷选导致的异常
        if (stockDetail == null) return
        val calcedMaxAmount = calcQuantityValue()
        // For example, with 1000 available and 100 shares at 12, the amount 1200 exceeds the cash
        // and the label reads "1000.00(不足)". The transfer button appears only on the buy side.
        if (calcedMaxAmount > availableCash) {
            val aSpan = SpanBuilder.of(availableCash.setScale(scale, RoundingMode.DOWN).toString() + "(不足)")
            tvAssetIntro.text = aSpan.setForegroundColor(ContextCompat.getColor(context!!, R.color.Base_NC12)).build()
            if (tradeType == 0)
                bankTransferBtn.visibility = View.VISIBLE
        } else {
            tvAssetIntro.text = availableCash.setScale(scale, RoundingMode.DOWN).toString()
            bankTransferBtn.visibility = View.GONE
        }
        mTvTradeIntro.text = "${if (getSelectedSaleType().isLimitSaleType()) "金额" else "参考金额"}：${calcedMaxAmount}"


        // Buy limit example: cash 10000 at 12.34 gives 810.373, which rounds down to 800 with lot
        // 100. Buy market types use calcuMarketPrice, and strategy types use latestPrice. Sell
        // types use the position's available shares, or zero without a position.
        val maxQuantity = if (tradeType == 0) {
            if (getSelectedSaleType().isLimitSaleType())
                computeRoundedAmount(
                    availableCash, BigDecimal(mStepperMarketValue.value),
                    getBuyUnit(), 3
                )
            else if (getSelectedSaleType().isStrategySaleType())
                getDefaultAmount()
            else computeRoundedAmount(
                availableCash, stockDetail?.calcuMarketPrice!!,
                getBuyUnit(), 3
            )
        } else {
            if (getSelectedSaleType().isStrategySaleType())
                getDefaultAmount()
            else if (stockDetail != null && stockDetail?.stockPositionInfo != null)
                stockDetail!!.stockPositionInfo!!.availableBigDecimal!!
            else TradeUtil.zeroBigDecimal
        }

        mStepperQulitityNum.tvStepperContent.hint = "可" +
                "${if (tradeType == 0) "买" else "卖"}$maxQuantity"

        // In price mode with a strategy type, an empty quantity is filled once with the maximum
        // and the mode is left.
        if (isPriceMode && getSelectedSaleType().isStrategySaleType()) {
            isPriceMode = false
            val stockQuantity = mStepperQulitityNum.tvStepperContent.text
            if (stockQuantity.isNullOrEmpty()) mStepperQulitityNum.tvStepperContent.setText(maxQuantity.toString())
        }
    }



    /**
     * Cash ÷ price is taken to 3 decimals with half-down rounding, then the position fraction is
     * applied, then lot rounding. A zero price or lot throws, and any exception here returns zero.
     */
    private fun computeRoundedAmount(funds: BigDecimal, price: BigDecimal, lot: BigDecimal, position: Int?): BigDecimal {
        try {
            return roundDown(computeAmount(funds.divide(price, 3, BigDecimal.ROUND_HALF_DOWN), lot, position), lot)
        } catch (e: Exception) {
            return TradeUtil.zeroBigDecimal
        }
    }


    /**
     * Only positions 0, 1 and 2 take a quarter, a third or a half of the value. Any other value, such
     * as the 3 passed from refreshAvailableInfo or null, only rounds to a multiple of lot.
     */
    private fun computeAmount(value: BigDecimal, lot: BigDecimal, position: Int?): BigDecimal {
        var result = value
        try {
            when (position) {
                0 -> result = value.divide(fourBigDecimal, 3, BigDecimal.ROUND_HALF_DOWN)
                1 -> result = value.divide(thirdBigDecimal, 3, BigDecimal.ROUND_HALF_DOWN)
                2 -> result = value.divide(twoBigDecimal, 3, BigDecimal.ROUND_HALF_DOWN)
            }
            // For example, 1000 with position 1 gives 333.333, which rounds down to 300 with lot
            // 100.
            return roundDown(result, lot)
        } catch (e: Exception) {
            return TradeUtil.zeroBigDecimal
        }
    }


    /**
     * The buy and sell limit buttons show the prices from getPriceByDirection for up and down, or
     * "--" when no price is known.
     */
    private fun updateLimitButtons() {
        limitBuyValue.text = String.format("买入限价%s", getPriceByDirection(true))
        limitSellValue.text = String.format("卖出限价%s", getPriceByDirection(false))
    }


    /**
     * Safe to call repeatedly, because it skips a null or already disposed subscription.
     */
    private fun disposeRefresh() {
        if (refreshDisposable != null && !refreshDisposable!!.isDisposed)
            refreshDisposable!!.dispose()
    }


    /**
     * Ends both pull animations and re-enables scroll loading. disableListLoadMore turns scroll
     * loading off again right after.
     */
    private fun resetRefreshState() {
        pullListView?.onPullDownRefreshComplete()
        pullListView?.onPullUpRefreshComplete()
        pullListView?.setLastUpdatedLabel("")
        pullListView?.setScrollLoadEnabled(true)
    }


    private fun hideLimitIntro() {
        tvTradeLimitIntro.visibility = View.GONE
    }


    /**
     * The column header is inflated only when the list has no header yet.
     */
    private fun ensureFiveHeader() {
        if (listView!!.headerViewsCount == 0) {
            val inflater = LayoutInflater.from(context)
            val headerView = inflater.inflate(R.layout.base_header_five_detail, null)
            // tradeBar keeps the header so bindDetailList can remove it when the next first page
            // is empty.
            tradeBar = headerView
            val nameText = headerView?.findViewById<View>(R.id.tradeName) as TextView
            val priceText = headerView?.findViewById<View>(R.id.tradePrice) as TextView
            val volumeText = headerView?.findViewById<View>(R.id.tradeVol) as TextView
            // The three column texts take their size from detailsPageState.
            nameText.setTextSize(detailsPageState.toFloat())
            priceText.setTextSize(detailsPageState.toFloat())
            volumeText.setTextSize(detailsPageState.toFloat())
            listView!!.addHeaderView(tradeBar)
        }
    }


    /**
     * Skips updates while the five-level list is hidden or the response has no rows, so the
     * adapter keeps its last data until shown again.
     */
    private fun updateFiveAdapter(detailData: TradeNormalDetailFiveData?) {
        if (detailRecyclerView?.visibility == View.VISIBLE
            && detailData?.fiveList != null && detailData.fiveList.size > 0
        ) {
            fiveAdapter?.setData(detailData.fiveList, marketId)
        }
    }


    /**
     * null clears the selection, and isChangeTextByNull also resets the labels. Pressing the
     * active button turns it off. A new button needs a typed price (limit) or a loaded detail
     * (market), then it activates and fills the quantity with calcMaxAmount.
     */
    private fun selectPositionType(position: Int?, isChangeTextByNull: Boolean = false) {
        if (position == null) {
            if (positionType != null)
                arrayPositionTypeBtns[positionType!!].isActivated = false
            positionType = position
            if (isChangeTextByNull) {
                tvAssetIntro.text = availableCash.setScale(scale, RoundingMode.DOWN).toString()
                mTvTradeIntro.text = "${if (getSelectedSaleType().isLimitSaleType()) "金额" else "参考金额"}：--"
            }
            return
        }
        if (position == positionType) {
            arrayPositionTypeBtns[position].isActivated = false
            positionType = null
            return
        } else {
            // These checks run only when switching to a different button; turning the active one
            // off needs neither.
            if (getSelectedSaleType().isLimitSaleType()) {
                if (mStepperMarketValue.value == 0.toDouble()) {
                    ToastUtils2.showClearToast("未输入正确价格")
                    return
                }
            } else {
                if (stockDetail == null) {
                    ToastUtils2.showClearToast("获取股票信息错误")
                    return
                }
            }
        }
        if (positionType != null)
            arrayPositionTypeBtns[positionType!!].isActivated = false
        // positionType is set before the quantity text changes. The quantity watcher compares the
        // new text with calcMaxAmount for this same position, so the selection survives its own
        // update.
        positionType = position
        arrayPositionTypeBtns[positionType!!].isActivated = true
        val maxQuantity = calcMaxAmount()
        // The maximum is truncated to whole shares, so 617.9 is shown as "617".
        mStepperQulitityNum.tvStepperContent.setText(maxQuantity.setScale(0, RoundingMode.DOWN).toString())
    }

    private var stockcode = ""

    private lateinit var mTradeBtn: Button

    private lateinit var up_price_value: SuperButton

    private lateinit var up_down_view: View

    private lateinit var tvAssetIntroLable: TextView

    private var detailListView: ListView? = null

    private var AFiveSpeedList: RecyclerView? = null

    private var detail5: TradeNormalDetailFiveData? = null

    private var fixPrice: BigDecimal? = null

    private var saleType: Int = 0

    // true once a stock has been chosen for the order
    private var isStockLoaded = false


    private var stkTypeNew: Int = 0


    private var time: TimeImageView? = null

    private var flChart: RelativeLayout? = null



    /**
     * Limit and strategy types show the plain side label. Market types add the type's notice text
     * in parentheses.
     */
    private fun updateTradeButtonText() {
        val currentSaleType = saleTypeEnums[saleType]
        val selectedType = getSelectedSaleType()
        mTradeBtn.text = when {
            selectedType.isLimitSaleType() || selectedType.isStrategySaleType() -> {
                // 限价单和策略单不带提示语
                currentSaleType.btnLable
            }
            else -> {
                // 市价类型带有提示语
                val lable = selectedType.noticeText
                "市价普通${currentSaleType.btnLable}($lable)"
            }
        }
    }


    /**
     * Price steps follow the number of decimals in nowv. The quantity step follows the stock's
     * buyUnit, or 10 or 100 when it has none.
     */
    private fun updateStepperSteps() {
        val decimalString = stockDetail?.nowv
        if (decimalString != null) {
            val index = decimalString.indexOf(".")
            if (index > 0) {
                // For nowv "12.345", the point is at index 2 and the length is 6, so the count is
                // 3, which gives a 0.001 step.
                val count = decimalString.length - index - 1
                // The steps and digit limits change only when the watcher's digit count differs,
                // so an unchanged stock keeps them.
                if (buyPriceCallback == null || buyPriceCallback!!.digits != count) {
                    val regex = if (count == 3)
                        BigDecimal("0.001") else BigDecimal("0.01")
                    val limitRegex = if (count == 3)
                        BigDecimal("0.001") else BigDecimal("0.01")
                    mStepperMarketValue.setValueSlowStep(regex.toDouble())
                    stepperProLimitValue.setValueSlowStep(limitRegex.toDouble())
                    proLimitWatcher?.setDigitLimit(count)
                    buyPriceCallback?.setDigitLimit(count)
                }
            }
        }
        // A missing or zero buyUnit falls back to the market's decimal rule, the same one
        // refreshPanel uses.
        val buyUnit = stockDetail?.buyUnit
        if (buyUnit == null || buyUnit == 0) {
            mStepperQulitityNum.setValueSlowStep(
                (if (getDecimalDigits(false) == 3)
                    BigDecimal("10") else BigDecimal("100")).toDouble()
            )
        } else {
            mStepperQulitityNum.setValueSlowStep(buyUnit.toDouble())
        }
    }



    /**
     * Runs once, from refreshPanel. It initialises the chart configuration, finds the chart views
     * in flChart and binds them to the controller.
     */
    private fun initChart() {
        chartInitialized = true
        ChartConfig.init()

        val imageFrameLayout = flChart?.findViewById<FrameLayout>(R.id.imageFrameLayout)
        val waterLineView = flChart?.findViewById<WaterLineView>(R.id.waterLineView)
        time = flChart?.findViewById(R.id.timeImageView)
        val indexView = flChart?.findViewById<IndexView>(R.id.indexView)

        waterLineView?.setBorderColor(-1249036)
        time?.setBorderColor(-1249036)

        time?.setQuoteIndexLine(indexView)
        time?.setNorsaTraEvent(this@TradeNormalSaleFragment)

        // The fragment is passed twice as the controller's listeners; it implements the chart
        // listener interfaces with the empty overrides at the end of this class.
        norsaTraManager.bindViews(flChart, imageFrameLayout, this, this, time, waterLineView, indexView, stockcode)
        norsaTraManager.setupChart(chartType, context!!)
        // initViews runs last because it reads the list views from the same container the chart
        // was just bound to.
        initViews()
    }


    /**
     * Switches between buy (0) and sell (1). It restyles the tab, position buttons and steppers,
     * clears the position selection, and reloads the panel.
     */
    private fun selectSaleType(position: Int) {
        // saleType starts at 0, so the initial selectSaleType(0) from initView returns here
        // without restyling or reloading anything.
        if (saleType == position) {
            return
        }
        arraySaleBtns[saleType].apply {
            isActivated = false
            typeface = Typeface.DEFAULT
        }
        saleType = position
        // The rest of the page reads the side as tradeType and side.
        tradeType = position
        side = position
        arraySaleBtns[saleType].apply {
            isActivated = true
            typeface = Typeface.DEFAULT_BOLD
        }
        // The position buttons and stepper buttons use one set of colour and drawable resources
        // for buy and the other for sell.
        arrayPositionTypeBtns.forEach {
            (it as? TextView)?.apply {
                setTextColor(ContextCompat.getColorStateList(this@TradeNormalSaleFragment.context!!, if (saleType == 0) R.color.trade_hx_trade_account_text_color else R.color.trade_hx_trade_account_text_color_blue))
            }
            it.setBackgroundResource(if (saleType == 0) R.drawable.trade_hx_sale_position_type_selector else R.drawable.trade_hx_sale_position_type_selector_blue)
        }
        val leftButton = if (saleType == 0) R.drawable.trade_hx_cs_reduce_stepper_button else R.drawable.trade_hx_cs_reduce_stepper_button_blue
        val rightButton = if (saleType == 0) R.drawable.trade_hx_cs_add_stepper_button else R.drawable.trade_hx_cs_add_stepper_button_blue
        mStepperMarketValue.setLeftButtonResources(leftButton)
        mStepperQulitityNum.setLeftButtonResources(leftButton)
        mStepperMarketValue.setRightButtonResources(rightButton)
        mStepperQulitityNum.setRightButtonResources(rightButton)

        val typeEntity = saleTypeEnums[saleType]
        updateTradeButtonText()
        mTradeBtn.setBackgroundResource(typeEntity.btnBg)
        updateTradeButtonEnabled()
        // Clearing the position avoids a quantity computed for the other side, such as a
        // cash-based maximum kept when switching to sell.
        selectPositionType(null, false)
        // The loaded detail learns the new side, like the detail built in loadStockDetail.
        stockDetail?.apply {
            this.setSaleType(position)
        }
        // 资产说明框处理
        val visibility = if (saleType == 0) View.VISIBLE else View.GONE
        tvAssetIntro.visibility = visibility
        tvAssetIntroLable.visibility = visibility
        refreshAvailableInfo()

        if (saleType != 0) {
            bankTransferBtn.visibility = View.GONE
        }
        // Before any detail has loaded, the hints name the action of the current side.
        if (!isStockLoaded) {
            mStepperMarketValue.tvStepperContent.hint = if (saleType == 0) "输入买入价格" else "输入卖出价格"
            mStepperQulitityNum.tvStepperContent.hint = if (saleType == 0) "输入买入数量" else "输入卖出数量"
        }
        refreshPanel()

        // For a strategy stock, the side given at launch keeps its sale type (or resets to the
        // first type if the current one is gone). The other side has the current type removed from
        // saleTypes.
        if (dataLoaded && saleTypes != null) {
            if (decimalCount == saleType) {
                if (!saleTypes!!.contains(getSelectedSaleType())) {
                    updateSaleTypeView(0)
                }
            } else {
                if (saleTypes!!.contains(getSelectedSaleType())) {
                    saleTypes!!.remove(getSelectedSaleType())
                    updateSaleTypeView(0)
                }
            }
        }
    }


    /**
     * When the price field is enabled, a price is required too. In every case, a loaded detail, a
     * stock label and a quantity are required.
     */
    private fun updateTradeButtonEnabled() {
        mTradeBtn.isEnabled = when {
            mStepperMarketValue.tvStepperContent.isEnabled -> {
                isStockLoaded && !TextUtils.isEmpty(mEtStockCode.text)
                        && !mStepperMarketValue.tvStepperContent.isEmpty() && !mStepperQulitityNum.tvStepperContent.isEmpty()
            }
            else -> {
                isStockLoaded && !TextUtils.isEmpty(mEtStockCode.text) && !mStepperQulitityNum.tvStepperContent.isEmpty()
            }
        }
    }



    /**
     * Refills the five-level adapter when it is empty and detail5 holds data.
     */
    private fun showFiveSpeedView() {
        AFiveSpeedList?.visibility = View.VISIBLE
        depthDetailView?.visibility = View.GONE
        if (detail5 != null && AFiveSpeedList?.adapter!!.itemCount == 0) {
            updateFiveAdapter(detail5!!)
        }
    }


    private fun showDetailsListView() {
        AFiveSpeedList?.visibility = View.GONE
        depthDetailView?.visibility = View.VISIBLE
    }

    private var isInitData = false

    private val layoutResId: Int = R.layout.tradei_n_fragment_sale_normal

    private lateinit var mMarketValueTx: TextView

    private var chartContainer: RelativeLayout? = null

    private var recyclerView: RecyclerView? = null


    /**
     * Falls back to defaultSaleType when the list is missing or the stored index is past its end.
     */
    private fun getSelectedSaleType(): TradeNormalSaleTypeEntity {
        if (!CollectionUtils.isEmpty(saleTypes) && saleTypes!!.size > saleTypeSelectedPosition) {
            return saleTypes!![saleTypeSelectedPosition]
        }
        return defaultSaleType
    }


    /**
     * Limit and strategy types show an editable price with the limit buttons. Market types show
     * the type name in the disabled price field, plus the protection input when the stock supports
     * it.
     */
    private fun updateSaleTypeView(position: Int) {
        saleTypeSelectedPosition = position
        val selectedSaleType = getSelectedSaleType()
        if (selectedSaleType.isLimitSaleType() || selectedSaleType.isStrategySaleType()) {
            proLimitView.setVisibility(View.GONE)
            mMarketValueTx.setText("限价")
            mStepperMarketValue.hideDisableText()
            // The limit buttons are hidden when no detail is loaded or when both limits are unset.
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
            // showDisableText puts the type name in the price field, so no price can be typed for
            // market orders.
            mStepperMarketValue.showDisableText(selectedSaleType.name)
            up_down_view.setVisibility(View.GONE)
        }
        updateTradeButtonText()
        refreshAvailableInfo()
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
        hideLimitIntro()
        mTvStockIntro.setText("最新：--(-%) 涨停：--  跌停：--")
        up_down_view.setVisibility(View.GONE)
        mStepperMarketValue.setValueString("")
        mStepperMarketValue.tvStepperContent.setText("")
        mStepperMarketValue.isEnabled = false
        mStepperQulitityNum.setValueString("")
        mStepperQulitityNum.tvStepperContent.setText("")
        mStepperQulitityNum.isEnabled = false
        mStepperMarketValue.tvStepperContent.hint = if (tradeType == 0) "输入买入价格" else "输入卖出价格"
        mStepperQulitityNum.tvStepperContent.hint = if (tradeType == 0) "输入买入数量" else "输入卖出数量"
        mEtStockCode.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        chartContainer?.visibility = View.GONE

        mStepperMarketValue.isShowUnit = false

        hasStockCode = false
        detailFiveData = null
        stockDetail = null
        // Setting price mode again means the next strategy load can prefill the quantity.
        isPriceMode = true
    }


    override fun getLayoutId(): Int {
        return layoutResId
    }


    /**
     * The detail window moves back 20 rows: start never drops below 0, and end falls back to 19.
     * For example, start 20 and end 39 become 0 and 19.
     */
    private fun scrollDetailsUp() {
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


    /**
     * Moves both bounds forward 20 rows, so 0–19 becomes 20–39. There is no upper bound here; an
     * empty result disables further loading.
     */
    private fun scrollDetailsDown() {
        buySellInfo.detailsStartIndex += 20
        buySellInfo.detailsEndIndex += 20
        loadFiveData()
    }


    /**
     * resetRefreshState turns scroll loading on, and this call then turns it off, so only the end
     * state is disabled.
     */
    private fun disableListLoadMore() {
        resetRefreshState()
        pullListView!!.setScrollLoadEnabled(false)
    }


    /**
     * 获取每手股数
     */
    private fun getBuyUnit(): BigDecimal {
        // A non-zero buyUnit from the detail wins. Otherwise group A markets use 100 and the rest
        // use 10.
        val buyUnit = stockDetail?.getBuyUnit()
        return when {
            buyUnit != null && buyUnit != 0 -> BigDecimal(buyUnit.toString())
            TradeUtil.isMarketGroupA(marketId) -> hundredBigDecimal
            else -> tenBigDecimal
        }
    }


    /**
     * Picks the first non-zero of the ask, bid, latest or previous close price for the direction,
     * then moves it 2% up or down. Without a detail, or with no usable price, the result is "--".
     */
    private fun getPriceByDirection(isUp: Boolean): String {
        var priceStr: String? = null
        stockDetail?.apply {
            priceStr =
                    if (isUp) {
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
            // The absolute value is taken because isPositiveNumber also passes negative strings.
            priceStr = if (priceStr.isPositiveNumber()) {
                val price = BigDecimal(priceStr!!).abs()
                val slowStepValue = mStepperMarketValue.getValueSlowStep()

                val bigDecimal = if (isUp) {
                    price.multiply(BigDecimal("1.02")).let {
                        // Outside KeChuang, the move is at least ten price steps. At 10.00 with
                        // step 0.01, 10.20 beats 10.10. At 2.00, 2.04 is below 2.10, so 2.10 is
                        // used; downward, 1.96 becomes 1.90.
                        if (!isKeChuang()) it.coerceAtLeast(price + BigDecimal((10 * slowStepValue).toString())) else it
                    }
                } else {
                    price.multiply(BigDecimal("0.98")).let {
                        if (!isKeChuang()) it.coerceAtMost(price - BigDecimal((10 * slowStepValue).toString())) else it
                    }
                }
                bigDecimal.setScale(
                    mStepperMarketValue.getSlowStepInt(),
                    BigDecimal.ROUND_HALF_UP
                ).toString()
            } else {
                "--"
            }
        }

        if (priceStr.isNullOrEmpty()) {
            priceStr = "--"
        } else if (priceStr!!.parseDoubleOrZero() < 0) {
            // A negative price is replaced by zero written with as many decimals as the price step
            // has.
            priceStr = when (mStepperMarketValue.getSlowStepInt()) {
                0 -> "0"
                1 -> "0.0"
                2 -> "0.00"
                3 -> "0.000"
                else -> "0.000"
            }
        }
        return priceStr!!
    }


    /**
     * Entry point for a new stock, called from initView and after the search screen returns.
     * Fields are stored first, the per-stock flags are reset, and then refreshPanel starts the
     * loads.
     */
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
        // CollectionUtils.isEmpty is applied to each string here; any empty identifier leaves
        // hasStockCode false.
        hasStockCode = !(CollectionUtils.isEmpty(stockCode) ||
                CollectionUtils.isEmpty(stockMarket) ||
                CollectionUtils.isEmpty(stockName) ||
                CollectionUtils.isEmpty(stockInnerCode))

        if (hasStockCode) {
            isInitData = true
            detailFiveData = null
            stockDetail = null
            enableRegistration = true
            isPriceMode = true
            isRefreshing = true
            initialized = true
            buyPriceCallback?.setDigitLimit(getDecimalDigits())
            proLimitWatcher?.setDigitLimit(getDecimalDigits())
            // Clearing the texts fires the watchers, which reset the bold typeface, the stepper
            // values and the button state.
            mStepperQulitityNum.tvStepperContent.setText("")
            mStepperMarketValue.tvStepperContent.setText("")
            selectPositionType(null)
            // Compared with the launch stock code, this enables the strategy-specific requests in
            // loadStockDetail and the sale type filtering in selectSaleType.
            dataLoaded = TextUtils.equals(marketCode, stockCode)

            // The timer runs only with a positive timeout; a zero or negative timeout means no
            // periodic reload.
            if (TradeUtil.getTimeoutMillis() > 0) startRefreshTimer()

        }
        // Also called without a stock, so the steppers are disabled for incomplete input.
        refreshPanel()

        if (hasStockCode) {
            appBarLayout.setExpanded(true, true)
        }
    }


    //交易账户
    private lateinit var mAccountTv: TextView


    //返回键
    private lateinit var mTradeTopTitleBackBtn: ImageView


    //1/4仓
    private lateinit var mQuarterPositionBtn: TextView


    private lateinit var mTabBuyBtn: TextView

    private lateinit var mTabSellBtn:TextView

    //半仓
    private lateinit var mHalfPositionBtn: TextView


    //1/3仓
    private lateinit var mThirdPositionBtn: TextView


    //全仓
    private lateinit var mAllPositionBtn: TextView


    private lateinit var mTradeTopTitleLayout: ConstraintLayout


    private lateinit var mTradeTopTitleTv:TextView

    private lateinit var mTradeRightBtn:ImageButton

    private lateinit var change_trade_type_layout: View //盘后交易时显示

    private lateinit var mTabLayout: TabSegment //持仓/委托/成交标签

    private lateinit var mBottomPager: ViewPager //持仓/委托/成交分页

    private lateinit var timeImageView:TimeImageView

    private var afterHoursChart=false



    /**
     * The lateinit views and arrays are assigned before selectSaleType and the watchers use them.
     * setStockInfo comes last because it writes to the watched fields.
     */
    override fun initView(view: View?) {
        if (view == null) {
            return
        }
        view.findViewById<View>(R.id.proLimitBtn).setOnClickListener(this)
        proLimitView = view.findViewById(R.id.proLimitView)
        sellLimitView = view.findViewById(R.id.sellLimitView)
        clean_stock_btn = view.findViewById(R.id.clean_stock_btn) //清除股票代码键
        up_price_value = view.findViewById(R.id.up_price_value)
        upDownView = view.findViewById(R.id.up_down_view)
        // The pieces of this page read some views under a second name: both names hold the same view.
        up_down_view = upDownView
        down_price_value = view.findViewById(R.id.down_price_value)
        clean_stock_btn.setOnClickListener(this)
        up_price_value.setOnClickListener(this)
        down_price_value.setOnClickListener(this)
        limitSellValue = view.findViewById(R.id.limitSellValue)
        limitSellValue.setOnClickListener(this)
        // Both fields hold the same limit-buy button.
        confirmButton = view.findViewById(R.id.limitBuyValue)
        limitBuyValue = view.findViewById(R.id.limitBuyValue)
        stepperProLimitValue = view.findViewById(R.id.stepperProLimitValue)
        change_trade_type_layout = view.findViewById(R.id.change_trade_type_layout)
        assetIntroLabelTv = view.findViewById(R.id.tvAssetIntroLable)
        tvAssetIntroLable = view.findViewById(R.id.tvAssetIntroLable)
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout)

        sumLabel = view.findViewById(R.id.tvTradeLimitIntro)
        tvTradeLimitIntro = view.findViewById(R.id.tvTradeLimitIntro)
        bankTransferBtn = view.findViewById(R.id.bankTransferBtn) //资金划转按钮
        bankTransferBtn.setOnClickListener(this)

        appBarLayout = view.findViewById(R.id.appBarLayout)
        appBarLayout.setBackgroundColor(Color.WHITE)
        assetIntroTv = view.findViewById(R.id.tvAssetIntro)
        tvAssetIntro = assetIntroTv
        bottomLayout = view.findViewById(R.id.topContentLayout)
        chartContainer = view.findViewById(R.id.imageLayout)
        // The chart and the five-level lists live in that layout, which the pieces of this page also read as
        // chartListView and flChart.
        chartListView = chartContainer
        flChart = chartContainer
        mTabBuyBtn = view.findViewById(R.id.tabBuyBtn) //买入标签
        mTabBuyBtn.isActivated = true
        mTabBuyBtn.setOnClickListener(this)
        mTabSellBtn = view.findViewById(R.id.tabSellBtn) //卖出标签
        mTabSellBtn.setOnClickListener(this)
        mEtStockCode = view.findViewById(R.id.etStockCode) //股票代码
        mTvStockIntro = view.findViewById(R.id.tvStockIntro) //股票名称
        mMarketValueTx = view.findViewById(R.id.marketValueTx)
        mMarketValueTx.setOnClickListener(this)
        mStepperMarketValue = view.findViewById(R.id.stepperMarketValue) //价格输入框
        maxLabel = view.findViewById(R.id.qulitityNumTx)
        mStepperQulitityNum = view.findViewById(R.id.stepperQulitityNum) //数量输入框
        mQuarterPositionBtn = view.findViewById(R.id.quarterPositionBtn)
        mQuarterPositionBtn.setOnClickListener(this)
        mThirdPositionBtn = view.findViewById(R.id.thirdPositionBtn)
        mThirdPositionBtn.setOnClickListener(this)
        mHalfPositionBtn = view.findViewById(R.id.halfPositionBtn)
        mHalfPositionBtn.setOnClickListener(this)
        mAllPositionBtn = view.findViewById(R.id.allPositionBtn)
        mAllPositionBtn.setOnClickListener(this)

        stockNameLabel = view.findViewById(R.id.tvTradeIntro)
        mTvTradeIntro = view.findViewById(R.id.tvTradeIntro)
        mTradeBtn = view.findViewById(R.id.tradeBtn)
        mTradeBtn.setOnClickListener(this)
        mTradeTopTitleBackBtn = view.findViewById(R.id.tradeTopTitleBackBtn)
        mTradeTopTitleBackBtn.setOnClickListener(this)
        mTradeTopTitleBackBtn.visibility = View.VISIBLE
        mTradeTopTitleTv = view.findViewById(R.id.tv_tradeTopTitle)
        mAccountTv = view.findViewById(R.id.tv_account)
        mTradeRightBtn = view.findViewById(R.id.tradeRightBtn)
        mTradeRightBtn.visibility = View.VISIBLE
        mTradeRightBtn.setOnClickListener(this)
        mTradeTopTitleLayout = view.findViewById(R.id.tradeTopTitleLayout)
        mTabLayout = view.findViewById(R.id.tabLayout)
        mBottomPager = view.findViewById(R.id.bottomPager)
        arraySaleBtns = arrayOf(mTabBuyBtn, mTabSellBtn)
        arrayPositionTypeBtns = arrayOf<View>(
                mQuarterPositionBtn,
                mThirdPositionBtn,
                mHalfPositionBtn,
                mAllPositionBtn
        )

        // When the title is hidden inside TradeNormalFragmentActivity, the activity's own title,
        // refresh button and account label are used instead.
        val showTitle = arguments?.getBoolean("BUNDLE_IS_SHOW_TITLE", true) ?: true
        if (activity != null && !showTitle) {
            mTradeTopTitleLayout.visibility = View.GONE
            if (activity is TradeNormalFragmentActivity) {
                mTradeTopTitleTv = activity!!.findViewById(R.id.tv_tradeTopTitle)
                activity!!.findViewById<View>(R.id.tradeRightBtn).setOnClickListener(this)
                mAccountTv = activity!!.findViewById(R.id.tv_account)
                mAccountTv.visibility = View.VISIBLE
            }
        }
        if (showTitle) {
            StatusBarUtil.setPaddingTop(mTradeTopTitleLayout)
        }
        // Shows the broker session title for this fragment's broker id.
        mAccountTv.text = TradeNormalManager.buildTitle(
            TradeBrokerManager.getInstance()
                .getBrokerSession(getBrokerId())
        )

        // The strategy fields are read only when a strategy id is passed, so a normal launch keeps
        // dataLoaded false.
        val bundleStrategyId = arguments?.getString("BUNDLE_STRATEGY_ID")
        if (!TextUtils.isEmpty(bundleStrategyId)) {
            courseId = bundleStrategyId
            globalStrategyId = arguments?.getString("BUNDLE_MAIN_STRATEGY_ID")
            marketCode = arguments?.getString("BUNDLE_STOCK_CODE")
            decimalCount = arguments?.getInt("BUNDLE_SALE_TYPE", 0)!!
        }
        // Applies the starting side from the arguments, default 0.
        selectSaleType(arguments?.getInt("BUNDLE_SALE_TYPE", 0)!!)

        mTradeTopTitleTv.text = "普通交易"
        mBottomPager.offscreenPageLimit = 3
        // Three child lists share the broker id. The position list ignores afterHours, while the
        // commission and deal lists switch to their after-hours variants.
        mBottomPager.adapter = SimpleFragmentPagerAdapter(
            childFragmentManager,
            listOf(
                TradeNormalChildFragment.newInstance3(
                    getBrokerId(),
                    TradeNormalListFragmentEnum.SALE_POSITION,
                    afterHours
                ),
                TradeNormalChildFragment.newInstance3(
                    getBrokerId(),
                    if (afterHours) TradeNormalListFragmentEnum.AFTER_SALE_COMMISSION else TradeNormalListFragmentEnum.SALE_COMMISSION,
                    afterHours
                ),
                TradeNormalChildFragment.newInstance3(
                    getBrokerId(),
                    if (afterHours) TradeNormalListFragmentEnum.AFTER_SALE_DEAL else TradeNormalListFragmentEnum.SALE_DEAL,
                    afterHours
                )
            ),
            arrayOf("持仓", "委托", "成交")
        )

        mTabLayout.setMode(1)
        mTabLayout.setIndicatorDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.trade_sale_indicator_drawable
            )
        )
        mTabLayout.setTypefaceProvider(DefaultTabSegmentCallback())
        mTabLayout.setupWithViewPager(mBottomPager)

        //价格输入监听
        buyPriceCallback = object : DigitLimitWatcher(
            mStepperMarketValue.tvStepperContent,
            getDecimalDigits()
        ) {

            // Each price edit updates the button enablement, sets bold text when non-empty, syncs
            // the stepper value with the text, and recomputes the amounts.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                updateTradeButtonEnabled()
                mStepperMarketValue.tvStepperContent.typeface =
                        if (TextUtils.isEmpty(s)) Typeface.defaultFromStyle(Typeface.NORMAL) else Typeface.defaultFromStyle(Typeface.BOLD)
                mStepperMarketValue.valueString = s.toString()
                refreshAvailableInfo()
            }
        }
        mStepperMarketValue.tvStepperContent.addTextChangedListener(buyPriceCallback)

        //stepperProLimitValue 输入监听
        proLimitWatcher =
                object : DigitLimitWatcher(
                        stepperProLimitValue.tvStepperContent,
                        getDecimalDigits()
                ) {

                    // Keeps the protection stepper's value in sync with its text and limits the
                    // number of decimals.
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        super.onTextChanged(s, start, before, count)
                        stepperProLimitValue.tvStepperContent.typeface =
                                if (TextUtils.isEmpty(s)) Typeface.defaultFromStyle(Typeface.NORMAL) else Typeface.defaultFromStyle(Typeface.BOLD)
                        stepperProLimitValue.valueString = s.toString()

                    }
                }
        stepperProLimitValue.tvStepperContent.addTextChangedListener(proLimitWatcher)

        // Each quantity edit updates the button enablement, the typeface, the stepper value and
        // the amounts, and drops the position selection once the text no longer matches it.
        mStepperQulitityNum.tvStepperContent.addTextChangedListener(object: TextWatcherAdapter() {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateTradeButtonEnabled()
                mStepperQulitityNum.tvStepperContent.typeface =
                        if (TextUtils.isEmpty(s)) Typeface.defaultFromStyle(Typeface.NORMAL) else Typeface.defaultFromStyle(Typeface.BOLD)
                mStepperQulitityNum.valueString = s.toString()
                refreshAvailableInfo()

                val quantity = positionType

                if (quantity != null) {
                    if (quantity >= 0) {
                        // 输入的数量与按仓位计算的数量不一致时
                        if (quantity < 4) {
                            // Only quantities from 0 to 3 are checked. The step value is truncated
                            // toward zero (2.9 becomes "2") and compared as text, so an entry of
                            // "02" also counts as different. On a mismatch,
                            // selectPositionType(null, false) runs.
                            val scaledValue = calcMaxAmount().setScale(0, BigDecimal.ROUND_DOWN).toString()
                            if (!TextUtils.equals(scaledValue, (mStepperQulitityNum.tvStepperContent.textEx))) {
                                selectPositionType(null, false)
                            }
                        }
                    }
                }

            }

        })

        // The chart area stays hidden until refreshPanel shows it for a selected stock.
        chartContainer?.visibility = View.GONE

        //点击股票代码打开搜索
        mEtStockCode.setClick {
            // onActivityResult checks the same request code 7878 to apply the stock chosen in the
            // search screen.
            startSearchStockActivity(7878)
        }

        // The loading dialog is hidden by DismissAction in loadAssetsInfo, and by loadSaleTypes
        // when that runs.
        DialogManager.showLoading(context!!)
        loadAssetsInfo()

        // After-hours mode shows the trade type row, removes the dropdown icon, disables sale type
        // selection and changes the title.
        if(afterHours){
            change_trade_type_layout.visibility = View.VISIBLE
            mMarketValueTx.setCompoundDrawables(null, null, null, null)
            mMarketValueTx.isEnabled = false
            mTradeTopTitleTv.text = "盘后定价交易"
        }

        // The stock passed in the arguments; if any part is missing, the panel starts disabled.
        setStockInfo(
            arguments?.getString("BUNDLE_STOCK_CODE"),
            arguments?.getString("BUNDLE_STOCK_MARKET"),
            arguments?.getString("BUNDLE_STOCK_NAME"),
            arguments?.getString("BUNDLE_STOCK_INNER_CODE")
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request code replaces the current stock.
        if (requestCode == 7878 && resultCode == Activity.RESULT_OK) {
            setStockInfo(
                data?.getStringExtra("BUNDLE_STOCK_CODE"),
                data?.getStringExtra("BUNDLE_STOCK_MARKET"),
                data?.getStringExtra("BUNDLE_STOCK_NAME"),
                data?.getStringExtra("BUNDLE_STOCK_INNER_CODE")
            )
        }
    }

    private var containerLayout: LinearLayout? = null

    private var titleTextView: TextView? = null

    private var infoTextView: TextView? = null

    private var rootLayout: RelativeLayout? = null

    private var stockType: Int = 0

    private var fiveData: TradeNormalDetailFiveData? = null

    /**
     * Mirrors tradeType. It is internal so SaleResultHandler can pick dialog colours by side.
     */
    internal var side: Int = 0


    override fun onClick(view: View?) {
        // Rapid repeated taps on any view are dropped before dispatch.
        if(TradeUtil.isRepeatedClick(view)){
            return
        }
        when(view?.id) {
            R.id.tabBuyBtn -> {
                CollectionUtils.hideKeyboard(context, mStepperQulitityNum.tvStepperContent)
                selectSaleType(0)
            }
            R.id.tabSellBtn -> {
                CollectionUtils.hideKeyboard(context, mStepperQulitityNum.tvStepperContent)
                selectSaleType(1)
            }

            // The popup opens only when sale types have loaded. A selection calls
            // updateSaleTypeView with the popup index.
            R.id.marketValueTx->{
                if(CollectionUtils.isEmpty(saleTypes)){
                    return
                }

                CollectionUtils.hideKeyboard(context, mStepperQulitityNum.tvStepperContent)
                DialogManager.showListPopup(context!!, object : PopupItemProvider<TradeNormalSaleTypeEntity> {

                            override fun getItems(): List<TradeNormalSaleTypeEntity> {
                                return saleTypes!!
                            }

                            override fun getTitle(): String {
                                return "选择委托类别"
                            }

                            override fun getIcon(): Int? {
                                return null
                            }

                            override fun getInitialPosition(): Int {
                                // The current selected position is passed as the initial position so the
                                // popup opens on the type already in use.
                                return saleTypeSelectedPosition
                            }

                            override fun convert(
                                    context: Context,
                                    helper: BaseViewHolder,
                                    item: TradeNormalSaleTypeEntity,
                                    isSelected: Boolean
                            ) {
                                helper.setText(R.id.item_content, item.name)
                                helper.setTextColor(
                                        R.id.item_content,
                                        ContextCompat.getColor(
                                                context,
                                                if (isSelected) R.color.Base_NC12 else R.color.Base_NC3
                                        )
                                )
                            }

                            override fun onItemSelected(position: Int, value: TradeNormalSaleTypeEntity) {
                                updateSaleTypeView(position)
                            }
                        })
            }
            // The indexes 0 to 3 match the order of arrayPositionTypeBtns: quarter, third, half,
            // all.
            R.id.quarterPositionBtn->{
                selectPositionType(0)
            }
            R.id.thirdPositionBtn->{
                selectPositionType(1)
            }
            R.id.halfPositionBtn->{
                selectPositionType(2)
            }
            R.id.allPositionBtn->{
                selectPositionType(3)
            }
            // Shows the protection limit rule for market orders.
            R.id.proLimitBtn->{
                //保护限价
                XPopup.Builder(requireContext())
                    .asCustom(T1AlertDialog(requireContext()).apply {
                        title = "保护限价提示"
                        content = "为保护投资者，沪市要求市价委托时，必须设置保护限价，否则不能通过市价下单。"
                        sureText = "知道了"
                    })
                    .show()
            }
            R.id.limitSellValue->{
                //上下限价
                XPopup.Builder(requireContext())
                    .asCustom(T1AlertDialog(requireContext()).apply {
                        title = "上下限价提示"
                        content = "为防止市场行情剧烈波动，限价委托时，设置了委托上下限价格，超过限制价格的委托下单无效。"
                        sureText = "知道了"
                    })
                    .show()
            }
            // A market order on a stock that supports protection limits needs a protection price
            // before the confirmation dialog opens.
            R.id.tradeBtn->{
                val saleType = getSelectedSaleType()
                // 检查保护限价
                if(!saleType.isLimitSaleType()) {
                    if(stockDetail?.isSupportProtectionPriceLimit == true) {
                        if (stepperProLimitValue.tvStepperContent.isEmpty()) {
                            ToastUtils2.showClearToast("请输入保护限价")
                            return
                        }
                    }
                }

                CollectionUtils.hideKeyboard(context, mStepperQulitityNum.tvStepperContent)

                DialogManager. showComplexDialog(context!!, object : PopupOptions {

                    // True when the typed price is above the up price or below the down price from
                    // getPriceByDirection; a "--" bound is skipped.
                    private fun isPriceBeyondLimits():Boolean{
                        val upPriceVal = getPriceByDirection(true)
                        var isOver = upPriceVal.isNotEmpty() && upPriceVal != "--" && upPriceVal.toDouble() < mStepperMarketValue.value
                        if(!isOver) {
                            val lowPriceVal = getPriceByDirection(false)
                            isOver = lowPriceVal.isNotEmpty() && lowPriceVal != "--" && lowPriceVal.toDouble() > mStepperMarketValue.value
                        }
                        return isOver
                    }

                    // The confirmation dialog labels the side and, through getColorRes, uses one
                    // colour resource for buy and another for sell.
                    override fun getTitle(): String {
                        return "确认委托" + if (side == 0) "买入" else "卖出"
                    }

                    override fun getItems(): List<KeyValuePairEx<String>> {
                        val brokerName = TradeNormalManager.buildTitle(TradeBrokerManager.getInstance().getBrokerSession(this@TradeNormalSaleFragment.getBrokerId()))
                        val stockTitle = "$stockName($stockCode)"
                        val items = arrayListOf(
                                KeyValuePairEx("股票账户", brokerName),
                                KeyValuePairEx("股票名称", stockTitle)
                        )
                        // The rows shown depend on the type: limit shows price, quantity and
                        // amount; strategy shows the type name as price; market shows a
                        // special-trade bound or market price, plus any protection limit.
                        if (saleType.isLimitSaleType()) {
                            items.add(KeyValuePairEx("委托类型", saleType.name))

                            val stepValue = mStepperMarketValue.value
                            val stepPrice = BigDecimal(stepValue)
                            // The price is rounded half-up to the price step's decimals, so
                            // 12.3456 with step 0.01 shows 12.35.
                            val stepPrice2L = stepPrice.setScale(mStepperMarketValue.slowStepInt, BigDecimal.ROUND_HALF_UP)
                            items.add(KeyValuePairEx("委托价格", stepPrice2L.toString()))
                            items.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                            items.add(KeyValuePairEx("委托金额", calcQuantityValue().toString()))
                        } else if (saleType.isStrategySaleType()) {
                            items.add(KeyValuePairEx("委托类型", "策略委托"))
                            items.add(KeyValuePairEx("委托价格", saleType.name))
                            items.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                        } else {
                            items.add(KeyValuePairEx("委托类型", saleType.name))

                            // isSpecialTrade!! throws if no detail is loaded when the dialog
                            // builds its rows.
                            if (stockDetail?.isSpecialTrade!!) {
                                val key = if (side == 0) "最高买价" else "最低卖价"
                                val value = if (side == 0) stockDetail?.buyStockLimitInfo else stockDetail?.sellStockLimitInfo
                                items.add(KeyValuePairEx(key,value ))
                                items.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                            } else {
                                val key = "委托价格"
                                val value = "市价委托"
                                items.add(KeyValuePairEx(key, value))
                                items.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                            }

                            // Market orders also list the protection limit, rounded to its step's
                            // decimals.
                            stockDetail?.let { stockDetail ->
                                if (stockDetail.isSupportProtectionPriceLimit) {
                                    val protectValue = stepperProLimitValue.value
                                    val protectPrice = BigDecimal(protectValue)
                                    val protectPrice2L = protectPrice.setScale(stepperProLimitValue.slowStepInt, BigDecimal.ROUND_HALF_UP)
                                    items.add(KeyValuePairEx("保护限价", protectPrice2L.toString()))
                                }
                            }
                        }
                        return items
                    }

                    // Returns a warning only for limit orders whose price lies outside a set low
                    // or high limit; otherwise null.
                    override fun getCancelText(): String? {
                        stockDetail.let {
                            if(it != null&& saleType.isLimitSaleType() &&((!it.isStockLimitInfoNotSet(it.lowStockLimitInfo) &&it.lowStockLimitInfo!!.toDouble() > mStepperMarketValue.value)
                                        || ( (!it.isStockLimitInfoNotSet(it.highStockLimitInfo)) && mStepperMarketValue.value> it.highStockLimitInfo!!.toDouble()))) {
                                return "股票涨跌停范围：${stockDetail?.lowStockLimitInfo}-${stockDetail?.highStockLimitInfo} \n您输入的价格已超出涨跌停范围，是否继续提交？"
                            }
                        }
                        return null
                    }

                    override fun getOkText(): String? {
                        // The continuous-auction warning needs all three conditions: registration
                        // is enabled, the order is a limit order, and isPriceBeyondLimits() finds
                        // the price beyond the trend bounds.
                        if(stockDetail != null && stockDetail?.isEnableRegistration == true && saleType.isLimitSaleType() && isPriceBeyondLimits()){
                            return "提示：连续竞价期间，超过买入限价或低于卖出限价的委托无效，是否确认委托？"
                        }
                        return null
                    }

                    // Confirming submits with the fields' values at that moment.
                    override fun onConfirm() {
                        submitOrder()
                    }

                    override fun getColorRes(): Int {
                        return if (side == 0) R.color.Base_NC12 else R.color.Base_NC13
                    }
                })
            }

            // Copies the high limit into the price stepper unless it is unset.
            R.id.up_price_value->{
                stockDetail?.let {
                    if(it.isStockLimitInfoNotSet(it.highStockLimitInfo)){
                        return@let
                    }
                    mStepperMarketValue.setValueString(stockDetail?.highStockLimitInfo)
                    mStepperMarketValue.tvStepperContent.setText(stockDetail?.highStockLimitInfo?: "")
                }
            }
            // Copies the low limit into the price stepper unless it is unset.
            R.id.down_price_value->{
                stockDetail?.let {
                    if(it.isStockLimitInfoNotSet(it.lowStockLimitInfo)){
                        return@let
                    }
                    mStepperMarketValue.setValueString(stockDetail?.lowStockLimitInfo)
                    mStepperMarketValue.tvStepperContent.setText(stockDetail?.lowStockLimitInfo?: "")
                }
            }

            R.id.bankTransferBtn->{
                startActivity(Intent(context,NormalBankTransferActivity::class.java).putBrokerId(getBrokerId()))
            }
            //刷新
            R.id.tradeRightBtn->{
                // Shows loading and reloads the stock data, assets and the visible child list.
                DialogManager.showLoading(context!!)
                requestData()
            }
            R.id.tradeTopTitleBackBtn->{
                activity?.finish()
            }

            // Clears the stock. The refresh timer is not disposed here.
            R.id.clean_stock_btn->{
                resetStockInfo()
            }
        }
    }


    /**
     * Created on first lookup. A null lookup is stored but looked up again on the next call,
     * because the cached value is null.
     */
    private var cacheMap: HashMap<Int, View?>? = null

    fun findViewById2(id: Int): View? {
        if (cacheMap == null) {
            cacheMap = HashMap()
        }
        var v: View? = cacheMap!![id]
        if (v == null) {
            // Without a root view nothing is looked up or cached
            val root = view ?: return null
            v = root.findViewById<View>(id)
            cacheMap!![id] = v
        }
        return v
    }


    /**
     * Must run when the view is destroyed, so views from an old layout are not returned later.
     */
    fun clearViewCache() {
        cacheMap?.clear()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    /**
     * The first resume relies on setStockInfo; later resumes restart the timer that
     * onFragmentPause disposed.
     */
    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        if (!firstResume) {
            startRefreshTimer()
        }
    }


    override fun onFragmentPause() {
        super.onFragmentPause()
        disposeRefresh()
    }


    /**
     * The quote, detail and sale type requests run only with a stock. Assets and the visible child
     * list always reload.
     */
    override fun requestData() {
        if (hasStockCode) {
            loadFiveData()
            loadStockDetail()
            loadSaleTypes()
        }
        loadAssetsInfo()
        //刷新当前子页面
        (mBottomPager.adapter as? SimpleFragmentPagerAdapter)?.getItem(mBottomPager.currentItem)?.run {
            (this as? TradeNormalChildFragment)?.onRefresh(null)
        }
    }


    /**
     * Missing arguments or flag mean normal, not after-hours, trading.
     */
    override fun restoreArguments(args: Bundle?) {
        afterHours = args?.getBoolean("BUNDLE_AFTER_HOURS") ?: false
    }


    /**
     * Required chart listener callbacks, which have no effect on this screen.
     */
    override fun cancelInfoData() {
    }


    override fun loadMoreKLine() {
    }


    override fun changeTargetBtn(btnIndex: Int) {
    }


    override fun setCurData(elementData: OptionPickerDialog?, drawType: Int, imageData: MarketInfo?) {
    }

    private val avgPrice by lazy { BigDecimal.ZERO }

    private val costPrice by lazy { BigDecimal.ZERO }

    private val limitPrice by lazy { BigDecimal.ZERO }

    private val detailAdapter by lazy { DetailFiveAdapter(context) }
}

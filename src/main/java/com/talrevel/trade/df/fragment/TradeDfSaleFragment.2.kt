package com.talrevel.trade.df.fragment

import android.annotation.SuppressLint
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.chart.NorsaTraManager
import com.talrevel.base.dialog.BottomListPopupDialog
import com.talrevel.base.entity.BuySellInfoDetailViewData
import com.talrevel.base.layout.DetailFiveAdapter
import com.talrevel.base.ui.tabIndicator.TabSegment
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.widget.pultorefresh.PullToRefreshBase
import com.talrevel.base.widget.pultorefresh.SmallPullToRefreshListView
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerManager
import com.talrevel.trade.df.callback.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfSaleTypeEntity
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfStockDetail
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.adapter.TradeNormalAFiveAdapter
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import com.norrira.base.view.TimeImageView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.ArrayList

@SuppressLint("SetTextI18n")
class TradeDfSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener,
        StockChangeListener, StockSelectListener, TradeDfParentCallback {

    private val hundredBigDecimal by lazy { BigDecimal(100) }
    private val fourBigDecimal by lazy { BigDecimal(4) }
    private val thirdBigDecimal by lazy { BigDecimal(3) }
    private val tenBigDecimal by lazy { BigDecimal(10) }
    private val twoBigDecimal by lazy { BigDecimal(2) }
    private val saleTypes = TradeDfSaleTypeEnum.values()
    private val norsaTraManager by lazy { NorsaTraManager() }

    private val paymentwayDialog: BottomListPopupDialog by lazy {
        BottomListPopupDialog(context)
    }

    private val detailsAdapter by lazy { DetailFiveAdapter(context) }

    private var selectedSaleIndex = 0
    private var saleType = 0
    private lateinit var mStepperMarketValue: SnappingStepper
    private var quantityStepper: SnappingStepper? = null
    private var saleButtons: Array<View>? = null
    private var mEtStockCode: TextView? = null
    private var stockIntroText: TextView? = null
    private var tradeIntroText: TextView? = null
    private var thirdPositionButton: TextView? = null
    private var halfPositionButton: TextView? = null
    private var mTvTradeIntro: TextView? = null
    private var marketValueText: TextView? = null
    private var quarterPositionButton: TextView? = null
    private var allPositionButton: TextView? = null
    private var positionTypeBtns: Array<View>? = null
    private var saleTypeEntities: ArrayList<TradeDfSaleTypeEntity>? = null
    private var targetEntities: List<TradeDfTradeEntity>? = null
    private var stockTargetView: View? = null
    private var position: Int? = null
    private var zeroValue = TradeUtil.getZeroBigDecimal()
    private var stockPaywayView: View? = null
    private var isFlagSet = false
    private var stockTargetNum: TextView? = null
    private var tradeTopTitleText: TextView? = null
    private var accountText: TextView? = null
    private var tradeRightButton: ImageButton? = null
    private var stockDetail: TradeDfStockDetail? = null

    private var bottomPager: ViewPager? = null
    private var tabLayout: TabSegment? = null

    private var stockFiveDetailsEmptyView: View? = null

    private var chartLayout: RelativeLayout? = null

    private var chartStyle: Int = 0

    private var listView: SmallPullToRefreshListView? = null
    private var listView2: ListView? = null
    private var fiveDetailsLayout: RelativeLayout? = null
    private var emptyView: TextView? = null
    private lateinit var coordinatorLayout: CoordinatorLayout
    private var radioGroup: RadioGroup? = null
    private var appBarLayout: AppBarLayout? = null

    private var detailFiveData: TradeNormalDetailFiveData? = null

    private var stockPaywayNameText: TextView? = null
    private var stockTargetName: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var listener: DigitLimitWatcher? = null
    private var chartInited: Boolean = false
    private var fiveAdapter: TradeNormalAFiveAdapter? = null
    private var positionList: List<TradeDfTradeEntity> = ArrayList()

    private var selectedIndex = -1
    private var lastStockIndex = -1
    private var couponFilter = 1
    private var decimalScale: Int = 2
    private var firstLoad = true
    private var assetIntroText: TextView?=null
    private var selectedTradeCode: String? = null
    private var headerView: View? = null
    private var editable = false
    private var saleTypeEntity: TradeDfSaleTypeEntity? = null
    private var tradeLimitIntroText: TextView? = null
    private var tradeButton: SuperButton? = null
    private var liabRateInfo: TextView? = null
    private var tradeTopTitleBackButton: View? = null
    private var tradeTopTitleLayout: ConstraintLayout? = null
    private var topContentLayout: LinearLayout? = null
    private var pendingRefresh: Boolean = false
    var stockCode: String? = null
    private lateinit var tradeType: TradeTypeEnum
    private val detailViewData: BuySellInfoDetailViewData = BuySellInfoDetailViewData()
    var stockMarket: String? = null
    var stockName: String? = null
    private var headerTextSize = 9
    private var latestPriceView: TextView? = null
    private var buyTabButton: TextView? = null
    private var sellTabButton: TextView? = null
    private var timeImage: TimeImageView?=null
    private var disposable: Disposable? = null

    // Number of decimal places for the current market, for prices by default
	private fun getDecimalDigits(isPrice: Boolean = true): Int {
		return TradeUtil.resolveDecimalPlaces(stockMarket, isPrice)
    }

    /**
     * DF_TRADE reads the credit position quota, and a missing quota becomes an empty string. Other
     * trade types query one position record for this stock and use the first entry's available
     * amount.
     */
    private fun requestAvailableAmount(): Observable<String> {
        return if (tradeType.isEqual(TradeTypeEnum.DF_TRADE)) {
            BrokerManager.getInstance().getDfApi(getBrokerId(this))
                    .getCreditPositionQuota(mapOf("securityId" to stockCode)).map { it.data?.available ?: "" }
        } else {
            BrokerManager.getInstance().getDfApi(getBrokerId(this))
                    .getPositonData(mapOf("count" to 1, "exchangeId" to 0,
                            "marketId" to stockMarket, "securityId" to stockCode, "positionAccountType" to "1"))
                    .map {
                        it.data?.firstOrNull()?.available
                    }
        }
    }

    /**
     * For normal trades, a non-limit sale type is labelled "参考金额" because the fill price is not
     * fixed. Limit or unset types get "金额", and every other trade type gets "委托金额".
     */
    private fun getAmountLabel(): String {
        if (tradeType.isEqual(TradeTypeEnum.NORMAL_TRADE)) {
            if (getCurrentSaleType() != null && !getCurrentSaleType()?.isLimitSaleType()!!) {
                return "参考金额"
            }

            return "金额"
        }

        return "委托金额"
    }

    /**
     * Returns zero in two cases: a non-limit sale type with no stock detail loaded, or a limit
     * sale type (or no sale type) whose stepper price is 0.0. Otherwise the result depends on
     * saleType.
     */
    private fun calculateSaleAmount(): BigDecimal {
        val currentSaleType = getCurrentSaleType()
        if (currentSaleType != null && !currentSaleType.isLimitSaleType()) {
            if (stockDetail == null) {
                return TradeUtil.getZeroBigDecimal()
            }
        } else if (mStepperMarketValue.value == 0.0) {
            return TradeUtil.getZeroBigDecimal()
        }

        var valueByPosition: BigDecimal
        // When saleType is 0, the amount is price times volume. Non-limit types use the detail's
        // market price, and limit types use the price typed into the stepper.
        if (saleType == 0) {
            if (currentSaleType != null && !currentSaleType.isLimitSaleType()) {
                // stockDetail cannot be null here, because the early return above covers the
                // non-limit case without a detail.
                valueByPosition = calcRoundedPrice(zeroValue, stockDetail?.calcuMarketPrice!!, getAvailableVolume(), position)
            } else {
                val multiply = BigDecimal(mStepperMarketValue.value)
                valueByPosition = calcRoundedPrice(zeroValue, multiply, getAvailableVolume(), position)
            }
        } else {
            // When saleType is not 0, the value is taken from the position available in the stock
            // detail, not from a price.
            valueByPosition = if (stockDetail == null) {
                TradeUtil.getZeroBigDecimal()
            } else {
                calcValueByPosition(stockDetail!!.stockPositionAvailable, getAvailableVolume(), position)
            }
        }

        return valueByPosition
    }


    private fun setupFiveSpeedList() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager

        fiveAdapter = TradeNormalAFiveAdapter(context)
        recyclerView?.adapter = fiveAdapter

        // Tapping a quote row fills in the price only for limit sale types. The leading "+" or "-"
        // is stripped so the stepper gets an unsigned price.
        fiveAdapter?.setOnItemClickListener {
            if (getCurrentSaleType()?.isLimitSaleType() == true) {
                mStepperMarketValue.tvStepperContent.setText(it.price.removePrefix("+").removePrefix("-"))
            }
        }

        recyclerView?.isVerticalScrollBarEnabled = false
        recyclerView?.isVerticalFadingEdgeEnabled = false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews() {
        // chartLayout must already be inflated and contain these ids. Otherwise these non-null
        // casts throw.
        radioGroup = chartLayout?.findViewById<View>(R.id.rgGroup) as RadioGroup
        recyclerView = chartLayout?.findViewById<View>(R.id.AFiveSpeedList) as RecyclerView
        fiveDetailsLayout = chartLayout?.findViewById<View>(R.id.fiveDetailsLayout) as RelativeLayout
        listView = chartLayout?.findViewById<View>(R.id.pullListView) as SmallPullToRefreshListView
        listView?.setBackgroundResource(R.color.base_transparent)
        listView2 = listView?.refreshableView
        listView2?.setSelector(R.color.base_transparent)
        // This needs the fragment to be attached, because context!! throws when it is not.
        listView2?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.base_color_white))
        listView2?.cacheColorHint = 0
        listView2?.dividerHeight = 0
        listView2?.isVerticalScrollBarEnabled = false
        listView2?.isScrollingCacheEnabled = false
        listView2?.isVerticalFadingEdgeEnabled = false
        listView2?.setFooterDividersEnabled(false)
        // Pull-up loading is off, but scroll loading is on, so further pages load when the list is
        // scrolled to its end (this calls pullUpRefresh).
        listView?.setPullLoadEnabled(false)
        listView?.setScrollLoadEnabled(true)
        listView?.setLastUpdatedLabel("")


        // While a finger is down in the detail list, the coordinator layout is told not to
        // intercept, so the list scrolls instead of the app bar. On ACTION_UP, interception is
        // allowed again. Returning false lets the list handle the event normally.
        listView2?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                coordinatorLayout.requestDisallowInterceptTouchEvent(false)
            } else {
                coordinatorLayout.requestDisallowInterceptTouchEvent(true)
            }
            false
        }

        // The sliding flag goes true on DOWN and MOVE. On UP it stays true and is cleared 500 ms
        // later, so motion that continues after the finger lifts is still reported as sliding.
        // Every branch returns false, so touches always pass through.
        coordinatorLayout.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    detailViewData.isScrollViewSlideing = true
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_UP -> {
                    v.postDelayed({
                        detailViewData.isScrollViewSlideing = false
                    }, 500)
                    detailViewData.isScrollViewSlideing = true
                    return@setOnTouchListener false
                }
                else -> return@setOnTouchListener false
            }
        }

        listView?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // Pulling down fetches the previous page of details, not a fresh reload.
                previousDetailsPage()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                pullUpRefresh()
            }
        })

        // The radio group switches between the five-level quote list and the detail list. Any
        // other checked id is ignored.
        radioGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_five -> {
                    showFiveSpeedList()
                }
                R.id.radio_details -> {
                    showPullListView()
                }
                else -> {
                }
            }
        }
        // The five-level list is wired last, after recyclerView has been looked up above.
        // Otherwise its setup calls would act on a null view.
        setupFiveSpeedList()
    }
}

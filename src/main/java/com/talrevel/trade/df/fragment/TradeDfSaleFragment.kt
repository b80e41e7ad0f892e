/*
 * Runs the order-entry screen for buying or selling one stock under three trade types (normal, DF
 * and coupon), chosen from the fragment arguments. initView binds the views and reads the
 * arguments, then calls loadStock. loadStock stores the stock's identity and, when all four
 * identity parts are present, applyEditableState enables the steppers and starts loadFiveDetails,
 * loadStockDetail and loadTradeTypes, while a repeating timer keeps re-running the two quote
 * loads. Their results land in shared fields (detailFiveData, stockDetail, saleTypeEntities,
 * availableAmount), which the steppers, share buttons, amount line and trade button read through
 * updateTradeIntro, updatePriceMode and updateTradeButtonEnabled. The trade button opens
 * showConfirmDialog, whose confirm path calls submitOrder; in coupon mode, positions and liability
 * contracts decide which stock is loaded and which debt id goes into the order.
 */
package com.talrevel.trade.df.fragment

import com.ch.xpopup.XPopup
import com.talrevel.base.chart.StockChartController
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.ui.layout.setVisibleIf
import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.df.activity.TradeDfViewPagerActivity
import com.talrevel.trade.df.activity.TradeDfViewPagerEnum
import com.talrevel.trade.df.entity.TradeDfLiabRateInfo
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.TradeNormalStockInfo
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import io.reactivex.functions.Function
import java.math.BigDecimal
import android.annotation.SuppressLint
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.dialog.BottomListPopupDialog
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData
import com.talrevel.base.layout.DetailFiveAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.stock.ui.component.PullToRefreshBase
import com.talrevel.stock.ui.component.PullToRefreshListView as SmallPullToRefreshListView
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.df.contract.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfSaleTypeEntity
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfStockDetail
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.adapter.TradeNormalAFiveAdapter
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import com.norrira.base.view.TimeImageView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import android.graphics.Typeface
import android.text.TextUtils
import com.talrevel.base.network.ioMain
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.co.logic.TradeConstants
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.common.net.subscribeSimple
import com.trello.rxlifecycle2.android.FragmentEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit
import android.view.LayoutInflater
import com.talrevel.base.util.SpanBuilder
import com.norrira.base.chart.ImageDataParseUtil
import com.norrira.base.util.StockColorUtils
import io.reactivex.functions.Function3
import android.widget.AbsListView
import com.talrevel.base.dialog.PopupOptions
import com.talrevel.base.util.CollectionUtils
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.base.ui.isEmpty
import com.talrevel.base.util.ToastUtils2
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import com.talrevel.trade.normal.util.actionStockDetail
import com.norrira.base.util.ChartConfig
import com.norrira.base.view.IndexView
import com.norrira.base.view.WaterLineView
import android.graphics.Color
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.ui.setClick
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.trade.util.DefaultTabSegmentCallback
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.dialog.PopupItemProvider
import com.talrevel.trade.df.activity.TradeDfBankTransferActivity
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.normal.util.startSearchStockActivity
import com.norrira.base.chart.OptionPickerDialog
import com.norrira.base.chart.MarketInfo

/**
 * Most lateinit fields, and tradeType, are assigned in initView, so a path that reads them before
 * initView has run throws UninitializedPropertyAccessException. The class is the click listener
 * for the tappable views, and initChart passes it to the chart controller and the time image as
 * their listener.
 */
@SuppressLint("SetTextI18n")
class TradeDfSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener, StockSelectListener, TradeDfParentCallback {

    /**
     * Divisors for the share buttons: calcValueByPosition divides by four, three and two for
     * positions 0, 1 and 2.
     */
    private val four by lazy { BigDecimal(4) }
    private val hundred by lazy { BigDecimal(100) }
    private val ten by lazy { BigDecimal(10) }
    private val three by lazy { BigDecimal(3) }
    private val two by lazy { BigDecimal(2) }

    /**
     * Drives the intraday chart. initChart binds it to the chart views, loadStockDetail clears it
     * and feeds it the parsed image data, and updateDetailList borrows its fixedHeight for the
     * empty-detail placeholder.
     */
    private val chartController by lazy { StockChartController.create() }

    /**
     * Repayment-method picker with two choices: automatic sequential repayment (value 0) and
     * designated repayment (value 1). The pick writes its label into stockPaywayNameText and its
     * value into couponFilter, which getDebtIdForTrade reads, so only designated repayment sends
     * the selected contract's debt id with the order. The dialog is built the first time
     * paymentwayDialog is read, so the fragment must be attached to a context by then.
     */
    private val repayTypeDialog by lazy {
        DialogManager.showKeyValueListWithSub(
            context!!,
            "选择还款方式",
            null,
            listOf(
                KeyValuePairEx("系统自动顺序还款", 0),
                KeyValuePairEx("指定还款", 1)
            ),
            1
        ) { _: Int, item: KeyValuePairEx<Int> ->
            stockPaywayNameText.setText(item.key)
            couponFilter = item.value!!

            // 指定还款才需要填写指定股票
            setVisibleIf(couponFilter == 1, stockTargetView)
        }
    }

    private val availableVolumeMapper = Function<ResWrapper<TradeDfLiabRateInfo>, String> {
        it.data?.availableVolume ?: ""
    }

    private val availableAmountMapper = Function<ResWrapper<Array<TradeDfTradeEntity>>, String?> {
        if (it.data.isNullOrEmpty()) "" else it.data?.get(0)?.available
    }

    private val onLoadFinished: () -> Unit = {
        DialogManager.dismissLoading()
    }

    private val onSubmitFinished: () -> Unit = {
        DialogManager.dismissLoading()
    }

    private val onLoadError: (ApiResult?) -> Unit = {
        DialogManager.dismissLoading()
    }

    /**
     * Called from submitOrder when the order response has code 0. The dialog uses one colour when
     * saleType is 0 and another otherwise; confirming opens the order-info page for this broker.
     */
    private val onSubmitSuccess: (ResWrapper<TradeDfTradeEntity>) -> Unit = {
        DialogManager.showContentConfirmMsg(
            context!!,
            "委托已提交",
            "",
            "查看委托",
            "返回",
            if (saleType == 0) R.color.Base_NC12 else R.color.Base_NC13
        ) { confirmed: Boolean ->
            if (confirmed) {
                TradeDfViewPagerActivity.launch(context!!, getBrokerId(), TradeDfViewPagerEnum.TRADE_INFO, 0)
            }
            // Runs for either answer, so the order screen closes whether or not the order page was
            // opened.
            activity?.finish()
        }
    }

    private val onRequestError: (ApiResult?) -> Unit = error@{ result ->
        if (result == null || result.code == 401) {
            return@error
        }
        val extra = result.tag
        // 返回 -98 且带有协议地址和提示语时，弹出签署协议的提示
        if (result.code == -98 && extra != null
            && !extra.adequacyUrl.isNullOrEmpty() && !extra.alterMsg.isNullOrEmpty()
        ) {
            XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(TradeConditionConfirmDialog(requireContext()).apply {
                closeShow = false
                title = "温馨提示"
                content = extra.alterMsg
                cancleText = "稍后再说"
                okText = "签署协议"
                action = {
                    TradeUtil.openWebPage(requireContext(), extra.adequacyUrl, null, null)
                    true
                }
            }).show()
            return@error
        }
        ToastUtils2.showClearToast(result.message)
    }

    private fun onStockInfoLoaded(tradeDfTradeEntity: TradeDfTradeEntity): (TradeNormalStockInfo) -> Unit = { info ->
        loadStock(info.symbol, info.market, info.stockname, info.innercode)
        tradeDfTradeEntity.stockInfo =
            TradeNormalStockInfo(info.symbol, info.innercode, info.market, info.stockname, null, null)
    }


    private val hundredBigDecimal by lazy { BigDecimal(100) }

    private val fourBigDecimal by lazy { BigDecimal(4) }

    private val thirdBigDecimal by lazy { BigDecimal(3) }

    private val tenBigDecimal by lazy { BigDecimal(10) }

    private val twoBigDecimal by lazy { BigDecimal(2) }

    /**
     * Indexed by saleType in updateTradeButton and selectSaleType, so saleType has to stay within
     * the enum's range.
     */
    private val saleTypes = TradeDfSaleTypeEnum.values()

    private val norsaTraManager by lazy { StockChartController.create() }


    /**
     * Same instance as repayTypeDialog; reading it builds that dialog on first use.
     */
    private val paymentwayDialog: BottomListPopupDialog<KeyValuePairEx<Int>> by lazy {
        repayTypeDialog
    }


    private val detailsAdapter by lazy { DetailFiveAdapter(context) }


    /**
     * Index into saleTypeEntities of the chosen order type. getCurrentSaleType yields null when
     * the index is past the end or the list is empty, and most checks treat null like a limit
     * type.
     */
    private var selectedSaleIndex = 0

    /**
     * 0 for the first tab (buy) and 1 for the second (sell). It indexes saleButtons and saleTypes
     * and reaches the API as the order side through tradeType.tradeOrderSide. Only selectSaleType
     * changes it, and that method also updates the tab and the button.
     */
    private var saleType = 0

    /**
     * Price stepper; initView points it at the same view as stepperMarketValue, so both names
     * reach one control.
     */
    private lateinit var mStepperMarketValue: SnappingStepper


    private lateinit var quantityStepper: SnappingStepper


    /**
     * Buy and sell tab views, in saleType order.
     */
    private lateinit var saleButtons: Array<View>


    private lateinit var mEtStockCode: TextView

    private var stockIntroText: TextView? = null

    private var tradeIntroText: TextView? = null

    private var thirdPositionButton: TextView? = null

    private var halfPositionButton: TextView? = null

    private lateinit var mTvTradeIntro: TextView

    private var marketValueText: TextView? = null

    private var quarterPositionButton: TextView? = null

    private var allPositionButton: TextView? = null

    /**
     * Filled in initView and copied into arrayPositionTypeBtns by initPositionButtons.
     */
    private var positionTypeBtns: Array<View>? = null

    /**
     * Order types returned by loadTradeTypes for the current stock and side; replacing the list
     * resets the choice to index 0.
     */
    private var saleTypeEntities: ArrayList<TradeDfSaleTypeEntity>? = null

    /**
     * Liability contracts with status 0 from loadCouponPositions; the contract picker and
     * getDebtIdForTrade index this list with selectedIndex.
     */
    private var targetEntities: List<TradeDfTradeEntity>? = null

    private var stockTargetView: View? = null

    /**
     * Selected share button, 0 to 3, or null when none is active. selectPositionType keeps the
     * highlighted button in step with this value, and the quantity watcher clears it when the
     * typed quantity no longer matches.
     */
    private var position: Int? = null

    private var zeroValue = TradeUtil.getZeroBigDecimal()

    private var stockPaywayView: View? = null

    /**
     * Set when a new stock is loaded. The next empty first page of deal details then also removes
     * the old column header and clears the adapter, once.
     */
    private var isFlagSet = false


    private lateinit var stockTargetNum: TextView

    private var tradeTopTitleText: TextView? = null

    private var accountText: TextView? = null

    private var tradeRightButton: ImageButton? = null

    /**
     * Holds the merged quote, limits and sellable quantity from loadStockDetail. loadStock resets
     * it to null, and until the next response arrives most amount and hint calculations return
     * early or fall back to zero.
     */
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

    private lateinit var appBarLayout: AppBarLayout


    /**
     * Latest order-book response; updateStepperContent and showFiveSpeedList read it.
     */
    private var detailFiveData: TradeNormalDetailFiveData? = null

    private lateinit var stockPaywayNameText: TextView


    private lateinit var stockTargetName: TextView

    private var recyclerView: RecyclerView? = null

    private var listener: DigitLimitWatcher? = null

    private var chartInited: Boolean = false

    private var fiveAdapter: TradeNormalAFiveAdapter? = null

    /**
     * Coupon-trade stock list: positions when selling, or liabilities de-duplicated by securityId
     * when buying. The stock picker and onSecurityIdSelected search this list.
     */
    private var positionList: List<TradeDfTradeEntity> = ArrayList()


    /**
     * Index into targetEntities of the shown contract, -1 until showTargetBond picks one;
     * getDebtIdForTrade sends no debt id while it is negative.
     */
    private var selectedIndex = -1

    /**
     * Index into positionList of the stock last loaded, -1 at start. loadStockInfo ignores a
     * request for the same index, so repeated coupon refreshes that ask for index 0 do not reload
     * the stock.
     */
    private var lastStockIndex = -1

    /**
     * 1 for designated repayment and 0 for automatic; starts at 1 and changes only through
     * repayTypeDialog.
     */
    private var couponFilter = 1

    /**
     * Decimal places for displayed money values: available money is cut down to this scale and
     * trade amounts are rounded half-up to it.
     */
    private var decimalScale = 2

    private var firstLoad = true


    // 最新价、涨跌幅及涨跌停价
    private lateinit var assetIntroText: TextView

    private var selectedTradeCode: String? = null

    private var headerView: View? = null

    /**
     * True only when the loaded stock's code, market, name and inner code are all non-empty. It
     * gates the steppers, the quote reloads in requestData and the repayment picker.
     */
    private var editable = false

    private var saleTypeEntity: TradeDfSaleTypeEntity? = null

    private var tradeLimitIntroText: TextView? = null

    private var tradeButton: SuperButton? = null

    private var liabRateInfo: TextView? = null

    private var tradeTopTitleBackButton: View? = null

    private var tradeTopTitleLayout: ConstraintLayout? = null

    private var topContentLayout: LinearLayout? = null

    /**
     * Set by loadStock so that updateStepperContent fills the price stepper once for the new
     * stock. It is cleared after that fill, so later quote refreshes do not overwrite a price the
     * user typed.
     */
    private var pendingRefresh = false

    /**
     * Security id sent to the trade APIs; stockCode2 holds the inner code that the quote APIs take
     * instead.
     */
    private var stockCode: String? = null

    /**
     * Assigned in initView from the arguments, or through setTradeType; the load, label and submit
     * methods branch on it.
     */
    private lateinit var tradeType: TradeTypeEnum

    /**
     * Holds the deal-detail paging window (detailsStartIndex and detailsEndIndex) that
     * loadFiveDetails sends, plus the sliding flag set by the coordinator touch listener.
     */
    private val detailViewData = BuySellInfoDetailViewData()

    private var stockMarket: String? = null

    private var stockName: String? = null

    private var headerTextSize = 9

    private var latestPriceView: TextView? = null

    private var buyTabButton: TextView? = null

    private var sellTabButton: TextView? = null

    private var timeImage: TimeImageView?=null

    /**
     * Subscription of the refresh timer; cancelRequest disposes only this subscription.
     */
    private var disposable: Disposable? = null


    // Number of decimal places for the current market, for prices by default
	private fun getDecimalDigits(isPrice: Boolean = true): Int {
		return TradeUtil.resolveDecimalPlaces(stockMarket, isPrice)
    }


    /**
     * Requests, as a string, the quantity the account can use for this stock, or an empty string
     * when the response has none. For DF_TRADE this is the availableVolume of the credit position
     * quota; otherwise it is the available field of the first position matching the market and
     * security. stockCode, and stockMarket outside DF_TRADE, are read with !!, so this may run
     * only after loadStock has set them. loadStockDetail zips it with the two quote requests.
     */
    private fun requestAvailableAmount(): Observable<String> {
        return if (tradeType.isEqual(TradeTypeEnum.DF_TRADE)) {
            BrokerManager.getInstance().getDfApi(getBrokerId())
                    .getCreditPositionQuota(mapOf("securityId" to stockCode!!)).map { it.data?.availableVolume ?: "" }
        } else {
            BrokerManager.getInstance().getDfApi(getBrokerId())
                    .getPositonData(mapOf("count" to 1, "exchangeId" to 0,
                            "marketId" to stockMarket!!, "securityId" to stockCode!!, "positionAccountType" to "1"))
                    .map {
                        it.data?.firstOrNull()?.available ?: ""
                    }
        }
    }


    /**
     * Label in front of the amount line. Normal trades show a reference-amount label for market
     * order types and a plain amount label otherwise; the other trade types always show an
     * order-amount label.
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
     * Quantity that the active share button stands for. Buying divides availableAmount by the
     * market price (market types) or by the typed price, takes the share and cuts to a lot;
     * selling takes the share of stockDetail's sellable quantity. Example: buying at 10 with 5000
     * funds, position 1 and lot 100 gives 500.000, then 166.667 after dividing by 3, then 100
     * after the lot cut. Returns zero for market types without stockDetail, or for limit types
     * with a zero price.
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
        if (saleType == 0) {
            if (currentSaleType != null && !currentSaleType.isLimitSaleType()) {
                // The guard above has already returned when stockDetail is missing in this case.
                valueByPosition = calcRoundedPrice(availableAmount, stockDetail?.calcuMarketPrice!!, getAvailableVolume(), position)
            } else {
                val multiply = BigDecimal(mStepperMarketValue.value)
                valueByPosition = calcRoundedPrice(availableAmount, multiply, getAvailableVolume(), position)
            }
        } else {
            valueByPosition = if (stockDetail == null) {
                TradeUtil.getZeroBigDecimal()
            } else {
                calcValueByPosition(stockDetail!!.stockPositionAvailable, getAvailableVolume(), position)
            }
        }

        return valueByPosition
    }



    /**
     * Sets up the five-level depth list. Tapping a row copies its price, with any leading + or -
     * removed, into the price stepper, but only while the current order type is a limit type; for
     * market types, or when no type is loaded, the tap does nothing.
     */
    private fun setupFiveSpeedList() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager

        fiveAdapter = TradeNormalAFiveAdapter(context)
        recyclerView?.adapter = fiveAdapter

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
        // Binds the chart panel's depth list, deal-detail list and radio toggle. It is reached
        // only through initChart and needs chartLayout to contain those views, because each lookup
        // is cast with as.
        radioGroup = chartLayout?.findViewById<View>(R.id.rgGroup) as RadioGroup
        recyclerView = chartLayout?.findViewById<View>(R.id.AFiveSpeedList) as RecyclerView
        fiveDetailsLayout = chartLayout?.findViewById<View>(R.id.fiveDetailsLayout) as RelativeLayout
        listView = chartLayout?.findViewById<View>(R.id.pullListView) as SmallPullToRefreshListView
        listView?.setBackgroundResource(R.color.base_transparent)
        listView2 = listView?.refreshableView
        listView2?.setSelector(R.color.base_transparent)
        listView2?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.base_color_white))
        listView2?.cacheColorHint = 0
        listView2?.dividerHeight = 0
        listView2?.isVerticalScrollBarEnabled = false
        listView2?.isScrollingCacheEnabled = false
        listView2?.isVerticalFadingEdgeEnabled = false
        listView2?.setFooterDividersEnabled(false)
        listView?.setPullLoadEnabled(false)
        listView?.setScrollLoadEnabled(true)
        listView?.setLastUpdatedLabel("")


        // While a finger is down or moving on the detail list, the coordinator is told not to
        // intercept, so the list scrolls instead of the collapsing header; lifting the finger
        // hands control back. Returning false lets the list handle the touch as usual.
        listView2?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                coordinatorLayout.requestDisallowInterceptTouchEvent(false)
            } else {
                coordinatorLayout.requestDisallowInterceptTouchEvent(true)
            }
            false
        }

        // Marks detailViewData as sliding during a press or drag and keeps it marked for 500 ms
        // after the finger lifts, then clears it from a delayed post. Every branch returns false,
        // so the touch still reaches the layout.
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

        // Pulling down loads the previous page of 20 deal details, and pulling up loads the next
        // page; both go back through loadFiveDetails.
        listView?.setOnRefreshListener(object : PullToRefreshBase.OnPullRefreshListener<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                previousDetailsPage()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                nextDetailsPage()
            }
        })

        // Toggles between the depth list and the deal-detail list; any other id does nothing.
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
        setupFiveSpeedList()
    }

    private lateinit var mStepperQulitityNum: SnappingStepper

    /**
     * Available funds (normal and coupon trades) or available margin (DF) from
     * loadAssetsAndLiabRate. It starts at zero and stays unchanged when a response has no value.
     * Buy quantities are computed from it.
     */
    private var availableAmount: BigDecimal = TradeUtil.getZeroBigDecimal()

    private var stockCode2 : String? = null


    // Fills the price stepper once with the best ask (buy) or bid (sell);
    // a quoted price of zero falls back to the stock's last price.
    private fun updateStepperContent() {
        // The order book must be present; loadFiveDetails stores it and then calls this method.
        val detailFiveData = detailFiveData ?: return
        if (!pendingRefresh) return
        val content = if (saleType == 0) {
            // A non-empty ask that parses to zero counts as no usable quote, so the last price is
            // used instead. If stockDetail has not arrived yet, the method returns with
            // pendingRefresh still set, and loadStockDetail's success handler calls it again.
            if (!detailFiveData.ask1p.isNullOrEmpty() && TradeUtil.parseDoubleOrZero(detailFiveData.ask1p) == 0.0) {
                (stockDetail ?: return).nowv
            } else {
                detailFiveData.ask1p?.removePrefix("+")?.removePrefix("-")
            }
        } else {
            if (!detailFiveData.bid1p.isNullOrEmpty() && TradeUtil.parseDoubleOrZero(detailFiveData.bid1p) == 0.0) {
                (stockDetail ?: return).nowv
            } else {
                detailFiveData.bid1p?.removePrefix("+")?.removePrefix("-")
            }
        }
        mStepperMarketValue.tvStepperContent.setText(content)
        // Cleared only after a fill, so the fill happens once for each loaded stock.
        pendingRefresh = false
    }



    /**
     * Restarts the polling that reloads depth and quote every TradeUtil.getTimeoutMillis()
     * milliseconds. The first tick comes after one full period, because applyEditableState already
     * loads once. The subscription ends at DESTROY_VIEW or on cancelRequest, which this method
     * calls first, so two timers never run together.
     */
    private fun startRefreshTimer() {
        cancelRequest()
        disposable = Observable.interval(TradeUtil.getTimeoutMillis(), TradeUtil.getTimeoutMillis(), TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe {
                    loadFiveDetails()
                    loadStockDetail()
                }
    }


    /**
     * When the stock is not editable, this only disables both steppers. Otherwise it sets the
     * stepper steps: quantity step 10 when the market's quantity digits are 3, else 100; price
     * step 0.001 when the price digits are 3, else 0.01. It then reloads order types, shows the
     * stock as a bold name(code), reveals the chart and starts the depth and quote loads.
     */
    private fun applyEditableState() {
        if (!editable) {
            mStepperMarketValue.isEnabled = false
            mStepperQulitityNum.isEnabled = false
            return
        }
        mStepperQulitityNum.setValueSlowStep(if (getDecimalDigits(false) == 3) 10.0 else 100.0)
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
        // The chart is built only once, on the first editable stock.
        if (!chartInited) {
            initChart()
        }
    }


    /**
     * Sends the order for the current order type. Limit types send the stepper price and other
     * types send 0 as the price. The quantity is the stepper value truncated to a whole number,
     * the side comes from tradeType and saleType, and debtId is empty except for designated coupon
     * repayment. Code 0 shows the submitted dialog; any other code, or a failure, shows the
     * message as a toast. Does nothing when no order type is loaded.
     */
    private fun submitOrder() {
        val entity = getCurrentSaleType() ?: return
        val api = TradeBrokerManager.getInstance().getDfApi(getBrokerId())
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
            if (it.code == 0) {
                onSubmitSuccess(it)
            } else {
                ToastUtils2.showClearToast(it.message)
            }
        }, onFailure = {
            ToastUtils2.showClearToast(it?.message)
        }, fragment = this, showDialog = false, tag = "tag_3")
    }


    /**
     * Loads the available money and, for DF_TRADE only, the rate line. DF_TRADE reads
     * availableMargin and other types read availableFund. An empty value keeps the previous
     * availableAmount, which is shown cut down to decimalScale places, so 1234.567 with scale 2
     * shows 1234.56. The rate request runs on its own: buying shows the financing rate and selling
     * shows the securities-lending rate.
     */
    private fun loadAssetsAndLiabRate() {
        val api = TradeBrokerManager.getInstance().getDfApi(getBrokerId())
        val observable = api.getAssetsInfo()
                .compose(ioMain(this))
        observable.subscribeResult({
            val availableText = (if (tradeType.isEqual(TradeTypeEnum.DF_TRADE)) it.data?.availableMargin else it.data?.availableFund)
            if (!TextUtils.isEmpty(availableText)) {
                availableAmount = BigDecimal(availableText!!)
            }
            tvAssetIntro.text = availableAmount.setScale(decimalScale, BigDecimal.ROUND_DOWN).toString()
        }, onFailure = { }, fragment = this, showDialog = false,
                tag = "tag_3")
        if (!tradeType.isEqual(TradeTypeEnum.DF_TRADE)) return
        val rateApi = TradeBrokerManager.getInstance().getDfApi(getBrokerId())
        val rateObservable = rateApi.getLiabRateInfo()
                .compose(ioMain(this))
        rateObservable.subscribeResult({
            val msg = if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) "融资利率：${it.data?.interestRateText}" else "融券利率：${it.data?.feeRateText}"
            liabRateInfo?.visibility = View.VISIBLE
            liabRateInfo?.text = msg
        }, showDialog = false, tag = "tag_3")
    }


    /**
     * Requests five-level depth plus one page of deal details, using the inner code, the market
     * and the window in detailViewData. The result is stored before the three updates because
     * updateStepperContent reads detailFiveData; setFiveData feeds the deal list and
     * updateFiveList feeds the depth list.
     */
    private fun loadFiveDetails() {
        val param = mapOf(
                "code" to stockCode2,
                "step" to "5",
                "type" to "0",
                "start" to detailViewData.detailsStartIndex.toString(),
                "end" to detailViewData.detailsEndIndex.toString(),
                "stockMarket" to stockMarket
        )
        val observable = TradeBrokerManager.getInstance().getCommonApi().getADish(param)
                .compose(ioMain(this))
        observable.subscribeSimple({
            detailFiveData = it
            setFiveData(this, it)
            updateFiveList(it)
            updateStepperContent()
        })
    }



    /**
     * Accessors that read or write this fragment's private state for a given instance. They assign
     * fields directly and refresh no views, except setFiveData, which passes a non-null detail to
     * updateDetailList.
     */
    companion object {

        fun getPendingIndex(fragment: TradeDfSaleFragment): Int {
            return fragment.lastStockIndex
        }

        /**
         * Writes selectedSaleIndex, the order-type index, not saleType; the price mode is not
         * re-applied until updatePriceMode runs.
         */
        fun setStockIndex(fragment: TradeDfSaleFragment, selectedIndex: Int) {
            fragment.selectedSaleIndex = selectedIndex
        }

        fun getSelectedIndex(fragment: TradeDfSaleFragment): Int {
            return fragment.selectedIndex
        }

        fun setTradeType(fragment: TradeDfSaleFragment, tradeType: TradeTypeEnum) {
            fragment.tradeType = tradeType
        }

        fun getStepperMarketValue(fragment: TradeDfSaleFragment): SnappingStepper {
            return fragment.mStepperMarketValue
        }

        fun getTradeList(fragment: TradeDfSaleFragment): List<TradeDfTradeEntity>? {
            return fragment.targetEntities
        }

        fun setPriceView(fragment: TradeDfSaleFragment, tvTargetNamePrice: TextView?) {
            fragment.latestPriceView = tvTargetNamePrice
        }

        fun getPositionList2(fragment: TradeDfSaleFragment): List<TradeDfTradeEntity> {
            return fragment.positionList
        }

        fun setUpDownView(fragment: TradeDfSaleFragment, text: TextView) {
            fragment.liabRateInfo = text
        }

        fun getSaleType(fragment: TradeDfSaleFragment): Int {
            return fragment.saleType
        }

        fun setFiveData(fragment: TradeDfSaleFragment, detail: TradeNormalDetailFiveData?) {
            if (detail != null) fragment.updateDetailList(detail)
        }
    }


    /**
     * 加载持仓、负债信息
     */
    private fun loadCouponPositions() {
        if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
            // 卖出时加载持仓列表
            if (saleType == TradeDfSaleTypeEnum.SALE_SELL.type) {
                val observable = TradeBrokerManager.getInstance().getDfApi(getBrokerId()).getPositionList(
                    mutableMapOf(
                        "count" to "-1",
                        "positionAccountType" to "1"
                    )
                ).compose(ioMain(this))
                observable.subscribeResult(onSuccess = {

                    val data = it.data
                    if (data != null && data.isNotEmpty()) {
                        positionList = it.data!!
                        loadStockInfo(0)
                    }

                }, fragment = this, showDialog = false, showToast = false, tag = "tag_3")
            } else {
                val observable = TradeBrokerManager.getInstance().getDfApi(getBrokerId()).getLiabInfo(
                    mapOf(
                        "debtType" to "1",
                        "sortType" to "2"
                    )
                ).compose(ioMain(this))
                observable.subscribeResult(onSuccess = {

                    val seenIds = arrayListOf<String?>()
                    val tts = arrayListOf<TradeDfTradeEntity>()

                    val data = it.data
                    if (data != null) {
                        data.forEach { entity ->
                            if (!seenIds.contains(entity.securityId)) {
                                seenIds.add(entity.securityId)
                                tts.add(entity)
                            }
                        }
                    }

                    if (tts.isNotEmpty()) {
                        positionList = tts
                        loadStockInfo(0)
                    }

                }, tag = "tag_3")
            }

            // 负债列表中只取状态为0的记录
            val observable = TradeBrokerManager.getInstance().getDfApi(getBrokerId()).getLiabInfo(
                tradeType.getLiabInfoRequestParam(saleType)
            ).compose(ioMain(this))
            observable.subscribeResult(onSuccess = {

                var tts: MutableList<TradeDfTradeEntity>? = null
                val data = it.data
                if (data != null) {
                    val openEntities = mutableListOf<TradeDfTradeEntity>()
                    data.forEach {
                        if (it.status == 0) {
                            openEntities.add(it)
                        }
                    }
                    tts = openEntities
                }

                targetEntities = tts
                showTargetBond(0)

            }, tag = "tag_3")
        }
    }


    /**
     * Builds stockDetail from three requests zipped together: the quote detail (fund detail for
     * market group B, stock detail otherwise), the price-limit info and requestAvailableAmount.
     * Zip waits for all three and fails if any one fails, so a failed limit request means no
     * update at all. The success handler stores the result first, because updateStepperContent,
     * updatePriceMode and updateTradeIntro read the field, and then refreshes the chart, the price
     * scale and the latest-price line.
     */
    private fun loadStockDetail() {
        val detailSource = if (TradeUtil.isMarketGroupB(stockMarket)) {
            TradeBrokerManager.getInstance().getCommonApi().getFundDetail(
                mapOf(
                    "code" to stockCode2,
                    "type" to "0",
                    "version" to "4.8.9",
                    "packtype" to "1"
                )
            )
        } else {
            TradeBrokerManager.getInstance().getCommonApi().getStockDetail(
                mapOf(
                    "code" to stockCode2,
                    "type" to "0",
                    "version" to "6.7.8"
                )
            )
        }
        val limitSource = TradeBrokerManager.getInstance().getCommonApi().getStockLimitInfo(
            stockCode2,
            1
        )
        // The merged entity also records the current saleType, so a later side switch has to
        // update it through setSaleType, as selectSaleType does.
        val observable = Observable.zip(detailSource, limitSource, requestAvailableAmount(), Function3 _3@{ detailResponse, limitResponse, positionAvailable ->

            val imageData = ImageDataParseUtil.parse(detailResponse, 0, "")
            // The same raw detailResponse is parsed twice: once into chart data and once by Gson into
            // the detail entity.
            val stockDetail = TradeUtil.gson.fromJson(detailResponse, TradeDfStockDetail::class.java)
            // Each limit field comes from the second response and is null when that response has
            // no data.
            stockDetail.highStockLimitInfo = limitResponse.data?.highlimit
            stockDetail.lowStockLimitInfo = limitResponse.data?.lowlimit
            stockDetail.buyStockLimitInfo = limitResponse.data?.buylimit
            stockDetail.sellStockLimitInfo = limitResponse.data?.selllimit
            stockDetail.setStockPositionAvailable(positionAvailable)
            stockDetail.setSaleType(saleType)
            stockDetail.iEntityData = imageData

            stockDetail
        }).compose(ioMain(this))
        observable.subscribeSimple(onSuccess = {
            stockDetail = it
            updateStepperContent()

            // 走势图
            chartController.clearData()
            chartController.updateImageIfMatch(
                it?.iEntityData,
                stockCode2,
                0
            )

            updatePriceScale()

            updatePriceMode(selectedSaleIndex)

            // 最新价、涨跌额、涨跌幅及涨/跌停价
            assetIntroText.text =
                SpanBuilder.of("最新：").append("${TradeUtil.valueOrDefault(stockDetail?.nowv, "0")}  ${TradeUtil.valueOrDefault(stockDetail?.updown, "0")}" +
                        "(${TradeUtil.appendPercent(stockDetail?.updownrate)})")
                    .setColor(StockColorUtils.getPriceColor(stockDetail?.updown))
                    .append("  涨停：")
                    .append(stockDetail?.getStockLimitInfoNotSet(stockDetail?.highStockLimitInfo)!!)
                    .setColor(ContextCompat.getColor(context!!, R.color.Base_NC12))
                    .append("  跌停：")
                    .append(stockDetail?.getStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo)!!)
                    .setColor(
                        stockDetail?.getStockLimitInfoNotSetColor(
                            context,
                            stockDetail?.lowStockLimitInfo
                        )!!
                    )
                    .build()

            updateTradeIntro()
        }, onFinish = { }, context = context, showDialog = false, showToast = false)
    }


    /**
     * Loads the order types allowed for this stock and side. Success replaces saleTypeEntities,
     * resets the choice to index 0 through updatePriceMode and closes the loading dialog that
     * initView and the refresh button open.
     */
    private fun loadTradeTypes() {
        val observable =
            TradeBrokerManager.getInstance().getDfApi(getBrokerId()).getStockTradeType(
                exchangeId = 0,
                marketId = stockMarket?.toInt(),
                securityId = stockCode,
                side = tradeType.tradeOrderSide(saleType)
            ).compose(ioMain(this))
        observable.subscribeResult(onSuccess = {

            saleTypeEntities = it.data
            updatePriceMode(0)
            DialogManager.dismissLoading()

        }, fragment = this, showDialog = false, showToast = false, tag = "tag_3")
    }



    /**
     * 刷新五档盘口数据
     */
    private fun updateFiveList(detailData: TradeNormalDetailFiveData?) {
        // Skips the update while the depth list is hidden; showFiveSpeedList fills it when it is
        // shown and the adapter is still empty. A null or empty depth list keeps the rows already
        // shown.
        if (recyclerView == null || recyclerView!!.visibility != View.VISIBLE) {
            return
        }
        detailData?.let {
            if (it.fiveList != null && it.fiveList.size > 0) {
                fiveAdapter?.setData(it.fiveList, stockMarket)
            }
        }
    }


    /**
     * 重置刷新状态
     */
    private fun resetRefreshState() {
        // Ends both pull animations and turns scroll-loading back on; for empty pages,
        // reloadDealDetails turns it off again right after.
        listView?.apply {
            onPullDownRefreshComplete()
            onPullUpRefreshComplete()
            setLastUpdatedLabel("")
            setScrollLoadEnabled(true)
        }
    }


    /**
     * 取消相关请求
     */
    private fun cancelRequest() {
        // Stops only the refresh timer; other requests are left running.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }


    /**
     * Adds the column header (name, price, volume) at headerTextSize only when the list has no
     * header, so loading more pages does not stack headers. updateDetailList removes the
     * empty-data header first so that this check can pass.
     */
    private fun addListHeader() {
        if (listView2!!.headerViewsCount == 0) {
            val inflater = LayoutInflater.from(context)
            headerView = inflater.inflate(R.layout.base_header_five_detail, null)
            val nameText = headerView?.findViewById<View>(R.id.tradeName) as TextView
            val priceText = headerView?.findViewById<View>(R.id.tradePrice) as TextView
            val volumeText = headerView?.findViewById<View>(R.id.tradeVol) as TextView
            nameText.textSize = headerTextSize.toFloat()
            priceText.textSize = headerTextSize.toFloat()
            volumeText.textSize = headerTextSize.toFloat()
            listView2!!.addHeaderView(headerView)
        }
    }


    private lateinit var mTvStockIntro: TextView



    /**
     * 显示委托确认对话框
     */
    private fun showConfirmDialog() {
        // Opens the confirm dialog, after hiding the keyboard, only when an order type and
        // stockDetail are both loaded. Limit orders list the type, price, quantity and amount.
        // Market orders list the type, then either the side's reference bound (special trades) or
        // a market-price note, then the quantity.
        val currentSaleType = getCurrentSaleType()
        
        if (currentSaleType == null || stockDetail == null) {
            return
        }

        CollectionUtils.hideKeyboard(context, mStepperQulitityNum.tvStepperContent)
        DialogManager.showComplexDialog(context!!, object : PopupOptions {
            override fun getTitle(): String {
                return if (tradeType.isEqual(TradeTypeEnum.NORMAL_TRADE)) {
                    "确认委托${if (saleType == 0) "买入" else "卖出"}"
                } else {
                    tradeType.tradeBtnText(saleType) + "通知"
                }
            }

            override fun getItems(): List<KeyValuePairEx<String>> {
                val result = arrayListOf<KeyValuePairEx<String>>()
                val brokerSession = TradeBrokerManager.getInstance().getBrokerSession(getBrokerId())
                val saleText = TradeDfManager.getAuthToken(brokerSession)
                result.add(KeyValuePairEx<String>("股票账户", saleText))
                val saleText2 = "$stockName($stockCode)"
                result.add(KeyValuePairEx<String>("股票名称", saleText2))
                if (currentSaleType.isLimitSaleType()) {
                    val saleText3 = currentSaleType.name
                    result.add(KeyValuePairEx<String>("委托类型", saleText3))
                    val priceStr = stepperMarketValue.value
                    val priceScale = getDecimalDigits()
                    // Example: 12.346 with 2 price digits shows as 12.35.
                    val caclNumber = BigDecimal(priceStr).setScale(priceScale, BigDecimal.ROUND_HALF_UP)
                    val saleText4 = caclNumber.toString()
                    result.add(KeyValuePairEx<String>("委托价格", saleText4))
                    val quantityStepperValue = mStepperQulitityNum.value
                    // The quantity is truncated to a whole number, the same way submitOrder sends
                    // it.
                    val saleText5 = quantityStepperValue.toLong().toString()
                    result.add(KeyValuePairEx<String>("委托数量", saleText5))
                    val totalAmount = calcTradeAmount()
                    val saleText6 = totalAmount.toString()
                    result.add(KeyValuePairEx<String>("委托金额", saleText6))
                } else {
                    val saleText3 = currentSaleType.name
                    result.add(KeyValuePairEx<String>("委托类型", saleText3))
                    val isSpecialTrade = stockDetail?.isSpecialTrade
                    if (isSpecialTrade!!) {
                        val saleText4 = if (saleType == 0) "最高买价" else "最低卖价"
                        val stockLimitInfo: String? = if (saleType == 0) {
                            stockDetail?.buyStockLimitInfo
                        } else {
                            stockDetail?.sellStockLimitInfo
                        }
                        val saleText5 = KeyValuePairEx<String>(saleText4, stockLimitInfo)
                        result.add(saleText5)
                        val quantityStepperValue = mStepperQulitityNum.value
                        val saleText6 = quantityStepperValue.toLong().toString()
                        result.add(KeyValuePairEx<String>("委托数量", saleText6))
                    } else {
                        val saleText4 = "委托价格"
                        val saleText5 = "市价委托"
                        result.add(KeyValuePairEx<String>(saleText4, saleText5))
                        val quantityStepperValue = mStepperQulitityNum.value
                        val saleText6 = quantityStepperValue.toLong().toString()
                        result.add(KeyValuePairEx<String>("委托数量", saleText6))
                    }
                }
                return result
            }

            // 委托价格超出参考报价或涨跌停范围时返回提示文字
            override fun getCancelText(): String? {
                // Only normal-trade limit orders are checked, in this order: the special-trade
                // reference bound for the side, then limit-down, then limit-up. The first breach
                // returns its text, and null means no warning. Example: limits 9.00 and 11.00 with
                // a price of 11.50 return the range text with 9.00-11.00.
                if (tradeType.isEqual(TradeTypeEnum.NORMAL_TRADE) && stockDetail != null) {
                    if (currentSaleType.isLimitSaleType()) {
                        val isSpecialTrade = stockDetail?.isSpecialTrade
                        if (isSpecialTrade!!) {
                            if (saleType == 0) {
                                val value = stockDetail?.buyStockLimitInfo?.toDouble()
                                val stepperValue = stepperMarketValue.value.toDouble()
                                if (value!! < stepperValue) {
                                    return "委托价格已超过参考报价上限，将被视为无效申报，是否继续提交？"
                                }
                            } else {
                                val value = stockDetail?.sellStockLimitInfo?.toDouble()
                                val stepperValue = stepperMarketValue.value.toDouble()
                                if (value!! > stepperValue) {
                                    return "委托价格已超过参考报价下限，将被视为无效申报，是否继续提交？"
                                }
                            }
                        }
                        val lowStockLimitInfo = stockDetail?.isStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo)
                        if (!lowStockLimitInfo!!) {
                            val lowStockLimitInfoStr = stockDetail?.lowStockLimitInfo?.toDouble()
                            val marketValue = stepperMarketValue.value.toDouble()
                            if (lowStockLimitInfoStr!! > marketValue
                            ) {
                                val sb = StringBuilder()
                                sb.append("股票涨跌停范围：")
                                sb.append(stockDetail?.lowStockLimitInfo)
                                sb.append('-')
                                sb.append(stockDetail?.highStockLimitInfo)
                                sb.append(" \n您输入的价格已超出涨跌停范围，是否继续提交？")
                                
                                return sb.toString()
                            }
                        }

                        val highStockLimitInfo = stockDetail?.isStockLimitInfoNotSet(stockDetail?.highStockLimitInfo)
                        if (!highStockLimitInfo!!) {
                            val marketValue = stepperMarketValue.value.toDouble()
                            val highStockLimitInfoStr = stockDetail?.highStockLimitInfo?.toDouble()
                            if (marketValue > highStockLimitInfoStr!!
                            ) {
                                val sb = StringBuilder()
                                sb.append("股票涨跌停范围：")
                                sb.append(stockDetail?.lowStockLimitInfo)
                                sb.append('-')
                                sb.append(stockDetail?.highStockLimitInfo)
                                sb.append(" \n您输入的价格已超出涨跌停范围，是否继续提交？")
                                return sb.toString()
                            }
                        }
                    }
                }
                return null
            }

            // Cancelling refreshes the amount line; confirming sends the order.
            override fun onCancel() {
                updateTradeIntro()
            }

            override fun onConfirm() {
                submitOrder()
            }

            override fun getColorRes(): Int {
                return if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) R.color.Base_NC12 else R.color.Base_NC13
            }
        })
    }


    /**
     * Divides funds by price to 3 places (half-down), then by the amount picked by position, then
     * cuts to a whole multiple of lot. Example: funds=1000, price=3, lot=100, position null gives
     * 333.333, then 300. Any exception, such as a zero divisor, yields zero.
     */
    private fun calcRoundedPrice(funds: BigDecimal, price: BigDecimal, lot: BigDecimal, position: Int?): BigDecimal {
        return try {
            var quantity = funds.divide(price, 3, BigDecimal.ROUND_HALF_DOWN)
            quantity = calcValueByPosition(quantity, lot, position)
            roundDown(quantity, lot)
        } catch (e: Exception) {
            TradeUtil.getZeroBigDecimal()
        }

    }


    // 去掉不足 lot 整数倍的部分，并截去小数
    private fun roundDown(result: BigDecimal, lot: BigDecimal): BigDecimal {
        // Example: 333.333 with lot 100 leaves a remainder of 33.333 and gives 300. A zero lot
        // makes remainder throw ArithmeticException, which both callers catch and turn into zero.
        val remainder= result.remainder(lot)
        val value = result.subtract(remainder)
        return value.setScale(0, BigDecimal.ROUND_DOWN)
    }



    /**
     * Refreshes the deal-detail list from a depth response. An empty list on the first page shows
     * a no-data placeholder, as tall as the chart's fixed height, as a list header; after a new
     * stock (isFlagSet) it also drops the column header and clears the adapter once. A non-empty
     * list swaps the placeholder for the column header and shows the rows. listView2 is read with
     * !!, so bindViews must have run first.
     */
    private fun updateDetailList(detailFiveData: TradeNormalDetailFiveData) {
        if (CollectionUtils.isEmpty(detailFiveData.detailsList)) {
            // 全部数据为空
            if (detailViewData.detailsStartIndex == 0) {
                // 刚进入
                if (emptyView == null) {
                    emptyView = TextView(context)
                }
                emptyView!!.setText("暂无数据")
                val params = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, chartController.fixedHeight)
                emptyView!!.setLayoutParams(params)
                emptyView!!.setGravity(Gravity.CENTER)
                if (listView2!!.headerViewsCount == 0) listView2!!.addHeaderView(emptyView)
                listView2!!.setAdapter(detailAdapter)
                if (isFlagSet) {
                    if (listView2 != null && headerView != null) {
                        listView2!!.removeHeaderView(headerView)
                    }

                    if (listView2!!.headerViewsCount >= 0) listView2!!.removeHeaderView(emptyView)

                    if (listView2!!.headerViewsCount == 0) listView2!!.addHeaderView(emptyView)

                    detailAdapter.setTradeData(detailFiveData.detailsList)
                    detailAdapter.notifyDataSetChanged()
                    isFlagSet = false
                }

            }
            // Reached for every empty response, not only the first page, so paging past the last
            // deal stops further scroll-loads.
            reloadDealDetails()
        } else {
            if (emptyView != null) {
                listView2!!.removeHeaderView(emptyView)
            }
            resetRefreshState()
            addListHeader()
            detailAdapter.setTradeData(detailFiveData.detailsList)
            listView2!!.setAdapter(detailAdapter)
            detailAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Position 0, 1 or 2 takes a quarter, a third or a half of the value. Null or any other
     * position leaves the value undivided before the lot cut.
     */
    private fun calcValueByPosition(valueIn: BigDecimal, lot: BigDecimal, position: Int?): BigDecimal {
        var value = valueIn
        return try {
            // Example: 1250 at position 0 gives 312.500, which the lot cut with lot 100 turns into
            // 300.
            if (position != null && position == 0) {
                value = value.divide(four, 3, BigDecimal.ROUND_HALF_DOWN)
            } else if (position != null && position == 1) {
                value = value.divide(three, 3, BigDecimal.ROUND_HALF_DOWN)
            } else if (position != null && position == 2) {
                value = value.divide(two, 3, BigDecimal.ROUND_HALF_DOWN)
            }
            roundDown(value, lot)
        } catch (e: Exception) {
            TradeUtil.getZeroBigDecimal()
        }

    }

    private lateinit var tvAssetIntro: TextView

    private lateinit var bankTransferBtn: View

    private lateinit var tvTradeLimitIntro: TextView

    private lateinit var mTradeBtn: SuperButton

    private lateinit var arrayPositionTypeBtns: Array<View>

    private var digitLimitWatcher: DigitLimitWatcher? = null





    /**
     * Refreshes the available-money line, the amount line and the quantity hint, and does nothing
     * until stockDetail exists. The money is marked insufficient when the trade amount is strictly
     * greater than it, for buys in normal and coupon trades and for both sides in DF trades; the
     * bank-transfer button shows only in that case. The hint gives the largest buyable quantity,
     * or the sellable quantity from stockDetail when selling.
     */
    private fun updateTradeIntro() {

        if (stockDetail == null){
            return
        }

        val tradeVolume = calcTradeAmount()
        var available = availableAmount
        if (tradeVolume.compareTo(available) == 1 && ((saleType == TradeDfSaleTypeEnum.SALE_BUY.type && (tradeType.isEqual(TradeTypeEnum.NORMAL_TRADE) || tradeType.isEqual(TradeTypeEnum.COUPON_TRADE))) || tradeType.isEqual(TradeTypeEnum.DF_TRADE))) {

            tvAssetIntro.text = SpanBuilder.getBuilder("${available.setScale(decimalScale,BigDecimal.ROUND_DOWN)}(不足)").setForegroundColor(ContextCompat.getColor(context!!, R.color.Base_NC12)).create()
            bankTransferBtn.visibility = View.VISIBLE

        } else {

            tvAssetIntro.text = available.setScale(decimalScale,BigDecimal.ROUND_DOWN).toString()
            bankTransferBtn.visibility = View.GONE
        }

        mTvTradeIntro.text = "${getAmountLabel()}：$tradeVolume"

        // Position 3 leaves the funds undivided. Example: 10000 available at price 25 with lot 100
        // gives 400.000, cut to 400, so the hint reads 可买400. A zero price divides by zero, and
        // the caught exception yields 0.
        val count = if(saleType == 0){

            val currentSaleType = getCurrentSaleType()
            if(currentSaleType == null || currentSaleType.isLimitSaleType()){
                calcRoundedPrice(available,BigDecimal(mStepperMarketValue.value),getAvailableVolume(),3)
            }else{
                val modePrice = stockDetail?.calcuMarketPrice!!
                calcRoundedPrice(available,modePrice,getAvailableVolume(),3)
            }

        }else{
            stockDetail?.stockPositionAvailable ?: TradeUtil.getZeroBigDecimal()
        }

        mStepperQulitityNum.tvStepperContent.hint = "可${if(saleType == 0) "买" else "卖"}$count"
    }


    /**
     * Shows the upper reference bound when buying and the lower bound when selling, each only when
     * stockDetail has it set; otherwise the line is hidden.
     */
    private fun updateTradeLimitIntro() {
        if (stockDetail == null) {
            tvTradeLimitIntro.visibility = View.GONE
            return
        }

        if (saleType == 0) {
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
     * Handles a share button. Null clears the selection and, unless told not to, resets the money
     * line and shows -- as the amount. Tapping the active button turns it off without clearing the
     * quantity. Any other position needs a non-zero price (limit or unknown type) or a loaded
     * stockDetail (market types), then highlights the button and writes the computed quantity.
     */
    private fun selectPositionType(position: Int?,isChangeTextByNull:Boolean = true){
        if (position == null) {
            if (this.position != null) {
                // The old button is un-highlighted before position is reset, so its highlight does
                // not linger.
                arrayPositionTypeBtns[this.position!!].isActivated = false
            }
            this.position = null
            if(isChangeTextByNull){
                tvAssetIntro.text = availableAmount.setScale(decimalScale,BigDecimal.ROUND_DOWN).toString()
                mTvTradeIntro.text = "${getAmountLabel()}：--"
            }
            return
        }

        if (position == this.position) {
            arrayPositionTypeBtns[position].isActivated = false
            this.position = null
            return
        }

        var currentSaleType = getCurrentSaleType()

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

        // position is already assigned at this point, because setting the quantity text fires the
        // quantity watcher, which recomputes calculateSaleAmount and keeps the selection only when
        // the two texts match.
        val count = calculateSaleAmount()
        // Rounding down truncates the quantity to whole units, for example 123.9 becomes 123.
        mStepperQulitityNum.tvStepperContent.setText(count.setScale(0,BigDecimal.ROUND_DOWN).toString())
        updateTradeButtonEnabled()
    }




    /**
     * Limit or unknown order types show tradeType's plain button text. Market types get a market
     * prefix, an extra normal-trade word for normal trades, and the type's notice text in
     * brackets.
     */
    private fun updateTradeButton() {
        var tdste = saleTypes[saleType]
        val currentSaleType = getCurrentSaleType()
        if(currentSaleType == null || currentSaleType.isLimitSaleType()){
            mTradeBtn.text = tradeType.tradeBtnText(tdste.type)
        }else{
            mTradeBtn.text = "市价${if(tradeType.isEqual(TradeTypeEnum.NORMAL_TRADE)) "普通" else ""}${tradeType.tradeBtnText(tdste.type)}(${currentSaleType.noticeText})"
        }
    }





    /**
     * Switches the screen to another stock. The four identity fields are always overwritten. When
     * all four are non-empty, the cached quote and order book are dropped, the steppers and share
     * selection are cleared, the price digit limit is set from the market, and the refresh timer
     * is restarted if a timeout is configured. For an editable stock, the header is then expanded.
     */
    private fun loadStock(stockCode: String?, stockMarket: String?, stockName: String?, stockInnerCode: String?) {

        this.stockCode = stockCode
        this.stockMarket = stockMarket
        this.stockName = stockName
        this.stockCode2 = stockInnerCode

        // Each of the four strings is checked on its own; one missing part makes the whole stock
        // non-editable.
        editable = !(CollectionUtils.isEmpty(stockCode) || CollectionUtils.isEmpty(stockMarket) || CollectionUtils.isEmpty(stockName) || CollectionUtils.isEmpty(stockInnerCode))
        if (editable) {
            detailFiveData = null
            stockDetail = null
            isFlagSet = true
            firstLoad = true
            pendingRefresh = true
            digitLimitWatcher?.setDigitLimit(getDecimalDigits())
            mStepperQulitityNum.tvStepperContent.setText("")
            mStepperMarketValue.tvStepperContent.setText("")
            selectPositionType(null)
            if (TradeUtil.getTimeoutMillis() > 0L) {
                startRefreshTimer()
            }
        }
        // The panel is applied even when the stock is not editable, so that its steppers turn off.
        applyEditableState()
        if (editable) {
            appBarLayout.setExpanded(true,true)
        }
    }


    /**
     * While the price field is enabled, the button needs an editable stock, a stock label, both
     * texts filled and a non-zero quantity. While it is disabled, an editable stock with a label
     * and a quantity text is enough. A non-editable stock always disables the button.
     */
    private fun updateTradeButtonEnabled() {
        mTradeBtn.isEnabled = if (mStepperMarketValue.tvStepperContent.isEnabled) {
            editable && !TextUtils.isEmpty(mEtStockCode.text) && !mStepperMarketValue.tvStepperContent.isEmpty() && !mStepperQulitityNum.tvStepperContent.isEmpty() && mStepperQulitityNum.value != 0.0
        } else if (editable) {
            !TextUtils.isEmpty(mEtStockCode.text) && !mStepperQulitityNum.tvStepperContent.isEmpty()
        } else {
            false
        }
    }


    private lateinit var stepperMarketValue: SnappingStepper


    private lateinit var assetIntroLabel: TextView



    /**
     * Switches between buy (0) and sell (1). Choosing the current side does nothing, which is why
     * initView highlights the buy tab itself. Otherwise it swaps the tab highlight, the button
     * text and the colours, drops the share selection without touching the texts, and passes the
     * side into stockDetail. The money rows show only for DF trades or buys, and the input hints
     * are rewritten only while no stock is editable.
     */
    private fun selectSaleType(saleType: Int) {

        if (this.saleType == saleType) return

        val currentView = saleButtons[this.saleType]
        currentView.isActivated = false

        this.saleType = saleType

        val target = saleButtons[this.saleType]
        target.isActivated = true

        val tdste = saleTypes[this.saleType]

        updateTradeButton()

        // Button colours come from the side's enum entry.
        tradeButton!!.setShapeSelectorNormalColor(tdste.btnNormalColor).setShapeSelectorPressedColor(tdste.btnPressNormalColor).setUseShape()

        updateTradeButtonEnabled()

        //重置切换委托
        selectPositionType(null, false)

        stockDetail?.setSaleType(this.saleType)

        val isDfTrade = tradeType.isEqual(TradeTypeEnum.DF_TRADE)
        
        val isSaleBuy = this.saleType == TradeDfSaleTypeEnum.SALE_BUY.type

        assetIntroText.visibility = if (isDfTrade || isSaleBuy) {
            VISIBLE
        } else {
            GONE
        }

        assetIntroLabel.visibility = if (isDfTrade || isSaleBuy) {
            VISIBLE
        } else {
            GONE
        }

        updateTradeIntro()

        if (!editable) {
            var hint = if (this.saleType == 0) {
                "输入买入价格"
            } else {
                "输入卖出价格"
            }
            stepperMarketValue.tvStepperContent.hint = hint


            hint = if (this.saleType == 0) {
                "输入买入数量"
            } else {
                "输入卖出数量"
            }

            quantityStepper.tvStepperContent.hint = hint
        }

        updateTradeLimitIntro()

    }


    /**
     * Builds the chart once. It marks chartInited first, resets ChartConfig, hands the chart
     * views, this fragment and the market to chartController, and then binds the depth and detail
     * lists through bindViews.
     */
    private fun initChart() {
        chartInited = true
        //reset
        ChartConfig.init()
        val imageFrameLayout = chartLayout?.findViewById<FrameLayout>(R.id.imageFrameLayout)
        val waterFallView = chartLayout?.findViewById<WaterLineView>(R.id.waterLineView)
        timeImage = chartLayout?.findViewById(R.id.timeImageView)
        val indexView = chartLayout?.findViewById<IndexView>(R.id.indexView)

        waterFallView?.setBorderColor(-1249036)
        timeImage?.borderColor = -1249036
        timeImage?.setQuoteIndexLine(indexView)
        timeImage?.setNorsaTraEvent(this)
        chartController.bindViews(chartLayout, imageFrameLayout, this, this, timeImage, waterFallView, indexView, stockMarket)
        chartController.setupChart(chartStyle, context!!)
        bindViews()
    }


    /**
     * 展示五档列表
     */
    private fun showFiveSpeedList() {
        recyclerView?.visibility = VISIBLE
        listView?.visibility = GONE
        if (detailFiveData != null) {
            if (recyclerView?.adapter!!.itemCount == 0) {
                updateFiveList(detailFiveData!!)
            }
        }
    }


    /**
     * show pull list view
     */
    private fun showPullListView() {
        recyclerView?.visibility = GONE
        listView?.visibility = VISIBLE
    }


    /**
     * Matches the price step and digit limit to the decimals in the latest price. Example: 12.345
     * has its point at index 2 and a length of 6, so the scale is 6 - 2 - 1 = 3 and the step is
     * 0.001; any other scale gives 0.01. A price with no point, or with the point first, changes
     * nothing, and an unchanged scale is skipped.
     */
    private fun updatePriceScale() {
        val nowv = stockDetail?.nowv
        if (nowv != null) {
            val priceDecimalCount = nowv.indexOf(".")
            if (priceDecimalCount > 0) {
                val scale = nowv.length - priceDecimalCount - 1
                if (listener?.digits != scale) {
                    val slowStep = if (scale == 3) 0.001 else 0.01
                    stepperMarketValue.setValueSlowStep(slowStep)
                    listener?.digits = scale
                }
            }
        }
    }


    /**
     * Shows the contract at the given index, or a no-contract placeholder when the list is empty
     * (selectedIndex then keeps its old value). Buying shows the outstanding volume in shares and
     * selling shows the outstanding total in yuan, next to a bold symbol(securityId).
     */
    private fun showTargetBond(position: Int) {

        if (targetEntities.isNullOrEmpty()) {
            stockTargetName.text = "偿还证券"
            stockTargetName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            stockTargetNum.text = "暂无"
            return
        }

        selectedIndex = position
        // position must be a valid index into targetEntities; loadCouponPositions passes 0 and the
        // picker passes a row index.
        val entity = targetEntities!![selectedIndex]
        val stockBondNum = if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) {
            String.format("%s股", (if (!targetEntities.isNullOrEmpty()) entity.outstandingVolume else "0"))
        } else {
            String.format("%s元", (if (!targetEntities.isNullOrEmpty()) entity.outstandingTotalText else "0"))
        }
        stockTargetNum.text = stockBondNum
        stockTargetName.text = String.format("偿还证券：%s(%s) ", entity.symbol, entity.securityId)
        stockTargetName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }


    /**
     * Loads the position at index unless it is the one already loaded. A cached stockInfo loads at
     * once; otherwise actionStockDetail fetches the info, caches it on the entity and loads it.
     * lastStockIndex is set here, not in the callback.
     */
    private fun loadStockInfo(index: Int) {
        if (positionList.isNotEmpty() && index != lastStockIndex) {
            val position = positionList[index]
            if (position.stockInfo == null) {
                actionStockDetail(position.securityId) { stockInfo ->
                    position.stockInfo = stockInfo
                    loadStock(stockInfo.symbol,
                            stockInfo.market, stockInfo.stockname, stockInfo.innercode)
                }
            } else {
                position.stockInfo?.let {
                    loadStock(it.symbol, it.market, it.stockname, it.innercode)
                }
            }
            lastStockIndex = index
        }
    }


    /**
     * Selects the order type at position and applies its mode. Market types show their name over
     * the price stepper and the label 市价 (market); limit or missing types show 限价 (limit). Then
     * the button text, the amount line and the enable state are refreshed.
     */
    private fun updatePriceMode(position: Int) {
        selectedSaleIndex = position
        val item = getCurrentSaleType()

        if (item != null && !item.isLimitSaleType()) {
            stepperMarketValue.showDisableText(item.name)
            marketValueText?.text = "市价"
        } else {
            marketValueText?.text = "限价"
            stepperMarketValue.hideDisableText()
        }

        updateTradeButton()

        updateTradeIntro()

        updateTradeButtonEnabled()

    }


    /**
     * Moves the 20-row detail window back. The start drops by 20 but not below 0, and the end
     * drops by 20 or falls back to 19. Example: 40-59 becomes 20-39, and 20-39 becomes 0-19.
     */
    private fun previousDetailsPage() {

        val detailsStartIndex = detailViewData.detailsStartIndex

        if (detailsStartIndex > 20) {
            detailViewData.detailsStartIndex = detailsStartIndex - 20
        } else {
            detailViewData.detailsStartIndex = 0
        }

        val detailsEndIndex = detailViewData.detailsEndIndex

        if (detailsEndIndex > 20) {
            detailViewData.detailsEndIndex = detailsEndIndex - 20
        } else {
            detailViewData.detailsEndIndex = 19
        }

        loadFiveDetails()

    }


    /**
     * Moves the window forward by 20, for example from 0-19 to 20-39, and reloads.
     */
    private fun nextDetailsPage() {
        detailViewData.detailsStartIndex = detailViewData.detailsStartIndex + 20
        detailViewData.detailsEndIndex = detailViewData.detailsEndIndex + 20
        loadFiveDetails()
    }


    /**
     * 重新请求明细并关闭滚动加载
     */
    private fun reloadDealDetails() {
        // Only resets the pull state and stops scroll-loading; no request is sent from here.
        resetRefreshState()
        listView!!.setScrollLoadEnabled(false)
    }


    /**
     * @return 获取卖出可用量，按市场区分
     */
    private fun getAvailableVolume(): BigDecimal {
        // Returns the lot used to cut quantities: sellableQuantity (zero) for market group A, and
        // priceLimit (100) otherwise.
        return if (TradeUtil.isMarketGroupA(stockMarket)) {
            sellableQuantity
        } else {
            priceLimit
        }
    }


    /**
     * 获取当前选择的委托类型
     */
    private fun getCurrentSaleType(): TradeDfSaleTypeEntity? {
        if (!CollectionUtils.isEmpty(saleTypeEntities)) {
            // An index past the end gives null, as does an empty list.
            if (saleTypeEntities!!.size > selectedSaleIndex) {
                return saleTypeEntities!![selectedSaleIndex]
            }
        }
        return null
    }


    /**
     * Returns the selected contract's debt id only for coupon trades with designated repayment, a
     * non-empty contract list and a selected index; every other case sends an empty string.
     */
    private fun getDebtIdForTrade(): String {
        //仅COUPON_TRADE时有该信息
        if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
            if (targetEntities.isNullOrEmpty() || couponFilter != 1) {
                return ""
            }
            if (selectedIndex >= 0) {
                return targetEntities!![selectedIndex].debtId
            }
        }
        return ""
    }


    /**
     * Coupon buys show only the liability list tab and coupon sells only the position list tab;
     * other trade types show every list.
     */
    override fun isListTypeVisible(listType: TradeDfListEnum?): Boolean {
        return if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
            if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                TradeDfListEnum.SALE_LIAB_INFO_QUAN.isEqual(listType)
            } else {
                TradeDfListEnum.SALE_POSITION.isEqual(listType)
            }
        }else {
            true
        }
    }


    /**
     * Loads the stock for a securityId chosen from a list. Each matching position loads from its
     * cached stockInfo, or fetches it first, and becomes lastStockIndex. With no match, the stock
     * is fetched and loaded directly. Null or empty ids are ignored.
     */
    override fun onSecurityIdSelected(securityId: String?) {
        if (securityId.isNullOrEmpty()) {
            return
        }

        var isLoaded = false

        if (positionList.isNotEmpty()) {
            // Every matching entry is processed; with duplicates, the last match becomes
            // lastStockIndex.
            positionList.forEachIndexed { index, stockItem ->
                if (stockItem.securityId == securityId) {
                    if (stockItem.stockInfo == null) {
                        // Stock info is not cached yet: fetch it first, then load the stock
                        actionStockDetail(securityId) {
                            // isLoaded is read when the callback runs; it is set to true right
                            // after the fetch is started.
                            if (isLoaded && stockItem.securityId == securityId) {
                                loadStock(it.symbol, it.market, it.stockname, it.innercode)
                            }
                        }
                    }else {
                        loadStock(stockItem.stockInfo!!.symbol, stockItem.stockInfo!!.market,
                            stockItem.stockInfo!!.stockname, stockItem.stockInfo!!.innercode)
                    }
                    lastStockIndex = index
                    isLoaded = true
                }
            }
        }

        if (!isLoaded) {
            actionStockDetail(securityId) {
                loadStock(it.symbol, it.market, it.stockname, it.innercode)
            }
        }
    }


    // Non-limit sales use the stock's market price, otherwise the entered price
    private fun calcTradeAmount(): BigDecimal {
        // Example: a quantity of 300 at price 12.5 gives 3750.0, scaled to 3750.00. A zero
        // quantity, or a zero price for limit types, gives zero.
        return (if (mStepperQulitityNum.value == 0.0) {
            TradeUtil.getZeroBigDecimal()
        }else {
            if (getCurrentSaleType() != null && !getCurrentSaleType()?.isLimitSaleType()!!) {
                BigDecimal(mStepperQulitityNum.value).multiply(stockDetail?.calcuMarketPrice)
            }else {
                if (mStepperMarketValue.value == 0.0) {
                    TradeUtil.getZeroBigDecimal()
                }else {
                    BigDecimal(mStepperQulitityNum.value).multiply(BigDecimal(mStepperMarketValue.value))
                }
            }
        }).setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
    }


    override fun getLayoutId(): Int = R.layout.fragment_trade_df_sale



    /**
     * Binds the views, reads the arguments and starts the first loads. The order matters:
     * tradeType is set before selectSaleType, which reads it; the watchers are attached before
     * loadStock clears the stepper texts; and the loading dialog shown here is closed by
     * loadTradeTypes. The coupon rows start hidden and are shown only for coupon trades, whose
     * positions and contracts are then loaded.
     */
    override fun initView(rootView: View?) {
        rootView?.let {
            liabRateInfo = it.findViewById(R.id.tvLiabRateInfo)
            stockTargetNum = it.findViewById(R.id.stockTargetNum)
            stockTargetName = it.findViewById(R.id.stockTargetName)
            stockTargetView = it.findViewById(R.id.stockTargetView)
            stockTargetView?.setOnClickListener(this)
            stockPaywayNameText = it.findViewById(R.id.stockPaywayName)
            stockPaywayView = it.findViewById(R.id.stockPaywayView)
            stockPaywayView?.setOnClickListener(this)
            assetIntroLabel = it.findViewById(R.id.tvAssetIntroLable)
            coordinatorLayout = it.findViewById(R.id.coordinatorLayout)
            tradeLimitIntroText = it.findViewById(R.id.tvTradeLimitIntro)
            bankTransferBtn = it.findViewById(R.id.bankTransferBtn)
            bankTransferBtn.setOnClickListener(this)
            appBarLayout = it.findViewById(R.id.appBarLayout)
            appBarLayout.setBackgroundColor(Color.WHITE)
            assetIntroText = it.findViewById(R.id.tvAssetIntro)
            topContentLayout = it.findViewById(R.id.topContentLayout)
            chartLayout = it.findViewById(R.id.imageLayout)
            buyTabButton = it.findViewById(R.id.tabBuyBtn)
            // Buy is highlighted here because saleType starts at 0 and selectSaleType returns
            // early for the current side.
            buyTabButton?.isActivated = true
            buyTabButton?.setOnClickListener(this)
            sellTabButton = it.findViewById(R.id.tabSellBtn)
            sellTabButton?.setOnClickListener(this)
            mEtStockCode = it.findViewById(R.id.etStockCode)
            stockIntroText = it.findViewById(R.id.tvStockIntro)
            marketValueText = it.findViewById(R.id.marketValueTx)
            marketValueText?.setOnClickListener(this)
            stepperMarketValue = it.findViewById(R.id.stepperMarketValue)
            latestPriceView = it.findViewById(R.id.qulitityNumTx)
            quantityStepper = it.findViewById(R.id.stepperQulitityNum)
            quarterPositionButton = it.findViewById(R.id.quarterPositionBtn)
            quarterPositionButton?.setOnClickListener(this)
            thirdPositionButton = it.findViewById(R.id.thirdPositionBtn)
            thirdPositionButton?.setOnClickListener(this)
            halfPositionButton = it.findViewById(R.id.halfPositionBtn)
            halfPositionButton?.setOnClickListener(this)
            allPositionButton = it.findViewById(R.id.allPositionBtn)
            allPositionButton?.setOnClickListener(this)
            mTvTradeIntro = it.findViewById(R.id.tvTradeIntro)
            tradeButton = it.findViewById(R.id.tradeBtn)
            tradeButton?.setOnClickListener(this)
            tradeTopTitleBackButton = it.findViewById(R.id.tradeTopTitleBackBtn)
            tradeTopTitleBackButton?.setClick {
                activity?.finish()
            }
            tradeTopTitleBackButton?.visibility = View.VISIBLE
            tradeTopTitleText = it.findViewById(R.id.tv_tradeTopTitle)
            accountText = it.findViewById(R.id.tv_account)
            tradeRightButton = it.findViewById(R.id.tradeRightBtn)
            tradeRightButton?.visibility = View.VISIBLE
            tradeRightButton?.setOnClickListener(this)
            tradeTopTitleLayout = it.findViewById(R.id.tradeTopTitleLayout)
            tabLayout = it.findViewById(R.id.tabLayout)
            bottomPager = it.findViewById(R.id.bottomPager)
            accountText?.text = TradeDfManager.getAuthToken(TradeBrokerManager.getInstance().getBrokerSession(this.getBrokerId()))

            // saleType and position rely on this index order: buy then sell, and quarter, third,
            // half, all.
            saleButtons = arrayOf(buyTabButton!!, sellTabButton!!)
            positionTypeBtns = arrayOf(quarterPositionButton!!, thirdPositionButton!!, halfPositionButton!!, allPositionButton!!)
            // The same views under the names the rest of this class reads them by.
            mStepperMarketValue = stepperMarketValue
            mStepperQulitityNum = quantityStepper
            mTradeBtn = tradeButton!!
            tvTradeLimitIntro = tradeLimitIntroText!!
            tvAssetIntro = assetIntroText
            mBottomPager = bottomPager!!
            // The title bar shows unless the arguments say otherwise; when shown, it gets top
            // padding for the status bar.
            val showTitle: Boolean = arguments?.getBoolean(TradeConstants.BUNDLE_IS_SHOW_TITLE_KEY, true) ?: true

            val tradeTypeVal = arguments?.getInt(TradeConstants.BUNDLE_TRADE_TYPE_KEY)
            // An absent or unknown trade type value falls back to NORMAL_TRADE.
            tradeType = TradeTypeEnum.values().firstOrNull { tradeTypeVal != null && it.value == tradeTypeVal } ?: TradeTypeEnum.NORMAL_TRADE
            if (!showTitle) {
                tradeTopTitleLayout?.visibility = View.GONE
            } else {
                StatusBarUtil.setPaddingTop(tradeTopTitleLayout)
            }
            this.selectSaleType(arguments?.getInt(TradeConstants.BUNDLE_SALE_TYPE_KEY, 0) ?: 0)
            // The list tabs depend on trade type and side; keeping as many offscreen pages as
            // there are tabs keeps every list fragment alive.
            val tabs = this.tradeType.tabs(saleType)
            this.bottomPager?.offscreenPageLimit = tabs.size
            val fragments = tabs.map { TradeDfListFragment.newInstance(this.getBrokerId(), it) }
            val titles = tabs.map { it.tabTitle }.toTypedArray()
            this.bottomPager?.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments, titles)
            this.tradeTopTitleText?.text = this.tradeType.tradeTitle(saleType)
            this.tabLayout?.setMode(0)
            this.tabLayout?.setIndicatorDrawable(ContextCompat.getDrawable(this.context!!, R.drawable.trade_homepage_indicator_drawable))
            this.tabLayout?.setTypefaceProvider(DefaultTabSegmentCallback())
            this.tabLayout?.setupWithViewPager(this.bottomPager)
            // Price watcher, limited to the market's price decimals; updatePriceScale and
            // loadStock change the limit later. Each change refreshes the enable state, bolds
            // non-empty text, copies the text into the stepper value and refreshes the amount
            // line.
            listener = object : DigitLimitWatcher(this@TradeDfSaleFragment.stepperMarketValue.tvStepperContent, this@TradeDfSaleFragment.getDecimalDigits()) {
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    super.onTextChanged(charSequence, start, before, count)
                    this@TradeDfSaleFragment.updateTradeButtonEnabled()
                    stepperMarketValue.tvStepperContent.typeface = if (charSequence.isNotEmpty()) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                    stepperMarketValue.valueString = charSequence.toString()
                    this@TradeDfSaleFragment.updateTradeIntro()
                }
            }
            stepperMarketValue.tvStepperContent.addTextChangedListener(listener)
            digitLimitWatcher = listener
            // Quantity watcher: does the same refresh as the price watcher, then checks the share
            // selection.
            quantityStepper.tvStepperContent.addTextChangedListener(object : TextWatcherAdapter() {
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    this@TradeDfSaleFragment.updateTradeButtonEnabled()
                    quantityStepper.tvStepperContent.typeface = if (charSequence.isNotEmpty()) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                    quantityStepper.valueString = charSequence.toString()
                    this@TradeDfSaleFragment.updateTradeIntro()
                    when (this@TradeDfSaleFragment.position) {
                        in 0..3 -> {
                            // a typed quantity that differs from the selected position share clears the selection
                            val volume = this@TradeDfSaleFragment.calculateSaleAmount().setScale(0, 1).toString()
                            if (!TextUtils.equals(volume, quantityStepper.tvStepperContent.textEx)) {
                                this@TradeDfSaleFragment.selectPositionType(null, false)
                            }
                        }
                    }
                }
            })
            // The chart stays hidden until applyEditableState shows it for an editable stock.
            chartLayout?.visibility = View.GONE
            mEtStockCode.setOnClickListener(this)
            DialogManager.showLoading(context!!)
            loadAssetsAndLiabRate()

            initPositionButtons()
            // The first stock comes from the arguments; any missing part leaves the screen
            // non-editable.
            loadStock(arguments?.getString(TradeConstants.BUNDLE_STOCK_CODE_KEY), arguments?.getString(TradeConstants.BUNDLE_STOCK_MARKET_KEY), arguments?.getString(TradeConstants.BUNDLE_STOCK_NAME_KEY), arguments?.getString(TradeConstants.BUNDLE_STOCK_INNER_CODE_KEY))
            updateTradeButton()

            // The repayment and contract rows are hidden first and reopened below only for coupon
            // trades: buys show the contract row, and sells show both rows.
            stockPaywayView?.visibility = View.GONE
            stockTargetView?.visibility = View.GONE

            if (tradeType.isEqual(TradeTypeEnum.DF_TRADE)) {
                // DF trades label the money as available margin.
                assetIntroLabel.text = "可用保证金："
                assetIntroText.setTextColor(ContextCompat.getColor(context!!, R.color.Base_NC12))
            } else if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
                if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                    stockTargetView?.visibility = View.VISIBLE
                } else {
                    stockPaywayView?.visibility = View.VISIBLE
                    stockTargetView?.visibility = View.VISIBLE
                }
                loadCouponPositions()
            }
        }
    }

    /**
     * Same ViewPager as bottomPager; requestData reads it to refresh the visible list.
     */
    private lateinit var mBottomPager: ViewPager

    // The share buttons (1/4, 1/3, 1/2, all) in the order selectPositionType indexes them.
    private fun initPositionButtons() {
        arrayPositionTypeBtns = positionTypeBtns!!
    }


    private var selectStockCode: String? = null


    /**
     * Lot that getAvailableVolume returns for market group A.
     */
    private val sellableQuantity: BigDecimal by lazy {
        BigDecimal.ZERO
    }


    /**
     * Lot of 100 that getAvailableVolume returns for all other markets.
     */
    private val priceLimit: BigDecimal by lazy {
        BigDecimal("100")
    }


    private val stepperDialog: BottomListPopupDialog<KeyValuePairEx<Int>> by lazy {
        DialogManager.showListPopup(context!!,
                object : PopupItemProvider<KeyValuePairEx<Int>> {
                    override fun getItems(): List<KeyValuePairEx<Int>> {
                        return (0..3).map {
                            KeyValuePairEx(when {
                                it == 0 -> "平仓"
                                it == 1 -> "1/4仓"
                                it == 2 -> "1/2仓"
                                it == 3 -> "全仓"
                                else -> ""
                            }, it)
                        }
                    }

                    override fun getTitle(): String = "平仓比例"

                    override fun getIcon(): Int? = R.drawable.icon_trade_t0_amount

                    override fun getInitialPosition(): Int = 2

                    override fun convert(context: Context, helper: BaseViewHolder, item: KeyValuePairEx<Int>, isSelected: Boolean) {
                        helper.setText(R.id.item_content, item.key)
                        helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, if (isSelected) R.color.Base_NC12 else R.color.Base_NC3))
                    }

                    override fun onItemSelected(position: Int, value: KeyValuePairEx<Int>) {
                        selectPositionType(position, true)
                    }
                })
    }


    private val quarterRatio: BigDecimal by lazy {
        BigDecimal("0.25")
    }


    private val thirdRatio: BigDecimal by lazy {
        BigDecimal("0.33")
    }


    private val halfRatio: BigDecimal by lazy {
        BigDecimal("0.5")
    }


    /**
     * Adapter of the deal-detail list, built on first use by updateDetailList.
     */
    private val detailAdapter: DetailFiveAdapter by lazy {
        DetailFiveAdapter(context)
    }


    /**
     * Result of the stock search that onClick opens with the same request code. An OK result loads
     * the chosen stock from its extras; a missing extra leaves the stock non-editable.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7878 && resultCode == Activity.RESULT_OK) {
            with(data){
                loadStock(this?.getStringExtra("BUNDLE_STOCK_CODE"),
                        this?.getStringExtra("BUNDLE_STOCK_MARKET"),
                        this?.getStringExtra("BUNDLE_STOCK_NAME"),
                        this?.getStringExtra("BUNDLE_STOCK_INNER_CODE"))
            }

        }
    }


    /**
     * Routes every tap after dropping repeated clicks. The tabs switch sides, the share buttons
     * call selectPositionType with 0 to 3, the trade button opens the confirmation, and the right
     * button reloads everything under a loading dialog. The other rows open pickers for order
     * type, repayment method, stock or contract.
     */
    override fun onClick(view: View?) {
        if (TradeUtil.isRepeatedClick(view)) {
            return
        }
        when(view?.id){
            R.id.tabBuyBtn ->{
                CollectionUtils.hideKeyboard(context,mStepperQulitityNum.tvStepperContent)
                selectSaleType(0)
            }
            R.id.tabSellBtn ->{
                CollectionUtils.hideKeyboard(context,mStepperQulitityNum.tvStepperContent)
                selectSaleType(1)
            }
            R.id.marketValueTx ->{
                // No picker opens until loadTradeTypes has filled the list.
                if (CollectionUtils.isEmpty(saleTypeEntities)){
                    return
                }
                CollectionUtils.hideKeyboard(context,mStepperQulitityNum.tvStepperContent)
                DialogManager.showListPopup(context!!,object : PopupItemProvider<TradeDfSaleTypeEntity> {
                    override fun getItems(): List<TradeDfSaleTypeEntity> {
                        return saleTypeEntities!!
                    }

                    override fun getTitle(): String = "选择委托类别"

                    override fun getIcon(): Int? = null

                    override fun getInitialPosition(): Int = selectedSaleIndex

                    override fun convert(context: Context, helper: BaseViewHolder, item: TradeDfSaleTypeEntity, isSelected: Boolean) {
                        helper.setText(R.id.item_content, item.name)
                        helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, if (isSelected) R.color.Base_NC12 else R.color.Base_NC3))
                    }

                    // The chosen index is stored and the price mode, button and amounts are
                    // refreshed.
                    override fun onItemSelected(position: Int, value: TradeDfSaleTypeEntity) {
                        updatePriceMode(position)
                    }
                })
            }
            R.id.quarterPositionBtn -> selectPositionType(0)
            R.id.thirdPositionBtn -> selectPositionType(1)
            R.id.halfPositionBtn -> selectPositionType(2)
            R.id.allPositionBtn -> selectPositionType(3)
            R.id.tradeBtn ->{
                showConfirmDialog()
            }
            R.id.tradeRightBtn ->{
                DialogManager.showLoading(context!!)
                requestData()
            }
            R.id.bankTransferBtn ->{
                startActivity(Intent(context, TradeDfBankTransferActivity::class.java).putBrokerId(getBrokerId()))
            }
            R.id.stockPaywayView -> {
                // The repayment dialog only opens while inputs are editable; otherwise the click
                // does nothing.
                if (editable) {
                    CollectionUtils.hideKeyboard(context,mStepperQulitityNum.tvStepperContent)
                    paymentwayDialog.show()
                }
            }
            // Coupon trades pick from positionList, with a toast when it is empty; other trades
            // open the stock search, whose result comes back in onActivityResult.
            R.id.etStockCode -> if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
                if (positionList.isNotEmpty()) {
                    CollectionUtils.hideKeyboard(context,mStepperQulitityNum.tvStepperContent)
                    DialogManager.showListPopup(context!!,
                            object : PopupItemProvider<TradeDfTradeEntity> {
                                override fun getItems(): List<TradeDfTradeEntity> {
                                    return positionList
                                }

                                // The picker opens on the stock last loaded, or -1 when none has
                                // been loaded.
                                override fun getInitialPosition(): Int = lastStockIndex


                                override fun convert(context: Context, helper: BaseViewHolder, item: TradeDfTradeEntity, isSelected: Boolean) {
                                    helper.setText(R.id.item_content, String.format("%s(%s)", item.symbol, item.securityId))
                                    helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, if (isSelected) R.color.Base_NC12 else R.color.Base_NC3))
                                }

                                override fun onItemSelected(position: Int, value: TradeDfTradeEntity) {
                                    loadStockInfo(position)
                                }

                                override fun getIcon(): Int? = null

                                override fun getTitle(): String = "选择股票"
                            })
                } else {
                    ToastUtils2.showClearToast("暂无数据")
                }

            } else {
                startSearchStockActivity(7878)
            }
            R.id.stockTargetView ->{
                // A toast when there are no contracts; otherwise a picker showing each contract's
                // outstanding volume or total, whose choice goes to showTargetBond.
                if (targetEntities.isNullOrEmpty()) {
                    ToastUtils2.showClearToast("暂无负债合约数据")
                } else {
                    CollectionUtils.hideKeyboard(context, mStepperQulitityNum.tvStepperContent)
                    DialogManager.showListPopup(
                        context!!,
                        object : PopupItemProvider<TradeDfTradeEntity> {
                            override fun getItems(): List<TradeDfTradeEntity> {
                                return targetEntities!!
                            }

                            override fun getTitle(): String = "选择合约"

                            override fun getLayoutId(): Int = R.layout.trade_t0_popu_center_impl_item

                            override fun getIcon(): Int? = null

                            // Opens on the contract currently shown in stockTargetView.
                            override fun getInitialPosition(): Int = selectedIndex

                            override fun convert(
                                context: Context,
                                helper: BaseViewHolder,
                                item: TradeDfTradeEntity,
                                isSelected: Boolean,
                            ) {
                                helper.setText(
                                    R.id.item_right_content,
                                    if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type)
                                        String.format("%s股", item.outstandingVolume)
                                    else
                                        String.format("%s元", item.outstandingTotalText)
                                )
                                helper.setText(
                                    R.id.item_content,
                                    String.format("%s(%s)", item.symbol, item.securityId)
                                )
                                helper.setTextColor(
                                    R.id.item_content,
                                    ContextCompat.getColor(
                                        context,
                                        if (isSelected) R.color.Base_NC12 else R.color.Base_NC3
                                    )
                                )
                            }

                            override fun onItemSelected(position: Int, value: TradeDfTradeEntity) {
                                showTargetBond(position)
                            }

                        }
                    )
                }
            }
        }
    }



    /**
     * Stops the refresh timer while paused. Resume restarts it except on the first resume, when
     * loadStock has already decided whether to start it.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        cancelRequest()
    }


    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        if (!firstResume) {
            startRefreshTimer()
        }
    }


    //尝试刷新数据
    override fun requestData() {
        if (editable){
            loadFiveDetails()
            loadStockDetail()
            loadTradeTypes()
        }
        loadAssetsAndLiabRate()
        if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
            loadCouponPositions()
        }

        val adapter = mBottomPager.adapter
        val simpleAdapter = adapter as? SimpleFragmentPagerAdapter
        val currentFragment = simpleAdapter?.getItem(mBottomPager.currentItem)
        val listFragment = currentFragment as? TradeDfListFragment
        listFragment?.onRefresh(null)
    }


    override fun cancelInfoData() {

    }


    override fun changeTargetBtn(btnIndex: Int) {

    }


    override fun setCurData(elementData: OptionPickerDialog?, drawType: Int, imageData: MarketInfo?) {

    }


    override fun loadMoreKLine() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}

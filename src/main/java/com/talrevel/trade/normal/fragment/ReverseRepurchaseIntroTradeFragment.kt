/*
 * Shows a reverse-repurchase lending screen. It reads a JSON-encoded ReverseRepurchaseInfoEntity
 * from the arguments and fills in the term, the dates and the minimum lending amount. It then
 * loads quote detail, a five-level order book and time-share chart data for the security.
 * loadStockDetail is the single data path: the initial requestData, pull-to-refresh and a
 * repeating timer started on resume all call it, and its first success pre-fills the price and
 * sets up the chart once. Edits to the price and to the amount both feed refreshProfitAndValidity,
 * while the confirm and open-account buttons only forward to a callback the host supplies.
 */
package com.talrevel.trade.normal.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.chart.StockChartController
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.adapter.ReverseRepurchaseBorrowAdapter
import com.talrevel.trade.normal.dialog.AutoReversePurchaseDialog
import com.talrevel.trade.normal.entity.ReverseRepurchaseInfoEntity
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.normal.util.TextSizeFitter as AutoReziseUtil
import com.talrevel.trade.util.SoftKeyboardResizer
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.norrira.base.chart.MarketInfo
import com.norrira.base.chart.ImageDataParseUtil
import com.norrira.base.chart.OptionPickerDialog
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import com.norrira.base.util.ChartConfig
import com.norrira.base.util.StockColorUtils
import com.norrira.base.view.IndexView
import com.norrira.base.view.TimeImageView
import com.norrira.base.view.WaterLineView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 逆回购交易页面片段。
 *
 * 展示盘口与分时图，
 * 允许用户录入价格和借出资金，并预估到期盈利。
 */
class ReverseRepurchaseIntroTradeFragment : BaseLazyLoadFragment(), TitleBarStyle, View.OnClickListener, StockInfoListener,
    StockChangeListener, StockSelectListener, OnRefreshListener {

    /**
     * The host puts the repurchase entity, serialized as a JSON string, under this key;
     * restoreArguments reads the same key back with Gson.
     */
    companion object {
        private val bundleDetailKey = "BUNDLE_DETAIL_JSON"

        /**
         * 获取逆回购交易页面的Bundle Key
         */
        fun getBundleKey(): String = bundleDetailKey
    }

    override fun getLayoutId(): Int = R.layout.trade_hx_reverse_repurchase_trade_fragment
    /**
     * Divisor that turns an annual percentage rate into a one-day yield per unit of money (365
     * days times 100 for the percent sign), used in refreshProfitAndValidity.
     */
    private val yearBigDecimal: BigDecimal by lazy {
        BigDecimal(36500) //365 * 100
    }

    /**
     * Assigned only when restoreArguments parses an entity; loadStockDetail reads it whenever
     * market, inner code or name is missing, so an uninitialized value throws there.
     */
    private lateinit var stockCode: String
    private var stockMarket: String? = null
    private var stockName: String? = null
    /**
     * Starts null and is filled, together with stockMarket and stockName, by the symbol lookup in
     * loadStockDetail; once set, later loads skip that lookup.
     */
    private var innerCode: String? = null
    private var stockDetail: TradeNormalStockDetail? = null

    /**
     * Base amount for the ratio buttons in onClick; at its initial zero every ratio fills in "0".
     */
    private var availableFunds: BigDecimal = TradeUtil.getZeroBigDecimal()
    private val norsaTraManager by lazy { StockChartController.create() }
    /**
     * Set from the entity's interest days in bindRepurchaseInfo; while it is null no profit
     * estimate is shown.
     */
    private var interestDayBigDecimal: BigDecimal? = null

    /**
     * Created on first access, which is the first successful load, so brrowRecyclerView must
     * already be bound by initView; creating it also attaches the layout manager and adapter to
     * the list.
     */
    private val mAdapter: ReverseRepurchaseBorrowAdapter by lazy {
        ReverseRepurchaseBorrowAdapter().also { adapter ->
            brrowRecyclerView.layoutManager = LinearLayoutManager(context)
            // Tapping an order-book row copies its formatted price into the price stepper; setText
            // also fires the price watcher, which recomputes the profit.
            adapter.setOnItemClickListener { _, _, position ->
                val positionData = adapter.getItem(position)
                positionData?.let {
                    val priceInfo = StockColorUtils.formatPrice(it.getPrice())
                    snaping_steper_price.valueString = priceInfo
                    snaping_steper_price.tvStepperContent.setText(priceInfo)
                }
            }
            brrowRecyclerView.adapter = adapter
        }
    }

    /**
     * Handle of the periodic refresh; it is disposed on pause and before every restart so only one
     * timer runs at a time.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * True until the first successful load, which alone pre-fills the price and initializes the
     * chart.
     */
    private var firstLoad = true
    private var exchangeId: String? = null

    /**
     * Held in a field so the pre-draw callback can remove itself from the observer that runs it.
     */
    private lateinit var listener: ViewTreeObserver.OnPreDrawListener
    /**
     * Divisors for the half, third and quarter buttons handled in onClick.
     */
    private val fourBigDecimal: BigDecimal by lazy {
        BigDecimal(4)
    }
    private val thirdBigDecimal: BigDecimal by lazy {
        BigDecimal(3)
    }
    private val twoBigDecimal: BigDecimal by lazy {
        BigDecimal(2)
    }
    private val thounBigDecimal: BigDecimal by lazy {
        BigDecimal(1000)
    }
    /**
     * Minimum lending amount when exchangeId is "1"; thounBigDecimal is the minimum otherwise (see
     * getMinBorrowAmount).
     */
    private val tenWanBigDecimal: BigDecimal by lazy {
        BigDecimal(100000)
    }

    private val mAutoReziseUtil: AutoReziseUtil by lazy {
        AutoReziseUtil()
    }

    /**
     * Parsed in restoreArguments and bound to the views in initView, but only if it is already set
     * when initView runs.
     */
    private var repurchaseInfo: ReverseRepurchaseInfoEntity? = null

    /**
     * Shows the auto-repurchase dialog each time the host reports the title view is ready.
     */
    override fun onTitleViewReady(titleLayout: View) {
        AutoReversePurchaseDialog.show(this)
    }

    override fun getTitleText(): String = "自动逆回购"

    // 视图组件
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var stepOneTime: TextView
    private lateinit var stepTwoTime: TextView
    private lateinit var stepThreeTime: TextView
    private lateinit var stepOneLabelView: TextView
    private lateinit var stepTwoLabelView: TextView
    private lateinit var stepThreeLabelView: TextView
    private lateinit var stepOneImageView: ImageView
    private lateinit var stepTwoImageView: ImageView
    private lateinit var stepThreeImageView: ImageView
    private lateinit var brrowRecyclerView: RecyclerView
    private lateinit var profitValue: TextView
    private lateinit var borrowErrorTips: TextView
    private lateinit var stepOneLine: View
    private lateinit var stepTwoLine: View
    private lateinit var raido1: View
    private lateinit var raido2: View
    private lateinit var raido3: View
    private lateinit var raido4: View
    private lateinit var sure_sb: SuperButton
    private lateinit var snaping_steper_price: SnappingStepper
    private lateinit var snaping_steper_amount: SnappingStepper
    /**
     * Null until setOpenAccountClick is called; until then both the open-account button and the
     * confirm button do nothing.
     */
    private var openAccountClick: (() -> Unit)? = null
    private lateinit var accountHeader: TextView
    private lateinit var contentLayout: View
    private lateinit var waterLineView: WaterLineView
    private lateinit var timeImageView: TimeImageView
    private lateinit var indexView: IndexView
    private lateinit var imageLayout: RelativeLayout
    private lateinit var imageFrameLayout:FrameLayout
    // 图表是否已初始化
    private var chartInitialized = false
    
    /**
     * Binds every view, wires the listeners and watchers, binds the entity if one was restored,
     * and starts the first load; views must be bound here before any other method touches them.
     */
    override fun initView(rootView: View?) {
        rootView?.let { view ->
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            // Adjust-resize mode plus this helper keep the input fields reachable when the soft
            // keyboard opens.
            SoftKeyboardResizer.assistActivity(activity)

            // 初始化视图
            smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout)
            borrowErrorTips = view.findViewById(R.id.borrowErrorTips)
            profitValue = view.findViewById(R.id.profitValue)
            stepOneLine = view.findViewById(R.id.stepOneLine)
            stepTwoLine = view.findViewById(R.id.stepTwoLine)
            stepOneTime = view.findViewById(R.id.stepOneTime)
            stepTwoTime = view.findViewById(R.id.stepTwoTime)
            stepThreeTime = view.findViewById(R.id.stepThreeTime)
            stepOneImageView = view.findViewById(R.id.stepOneImage)
            stepTwoImageView = view.findViewById(R.id.stepTwoImage)
            stepThreeImageView = view.findViewById(R.id.stepThreeImage)
            stepOneLabelView = view.findViewById(R.id.stepOneLable)
            stepTwoLabelView = view.findViewById(R.id.stepTwoLable)
            stepThreeLabelView = view.findViewById(R.id.stepThreeLable)
            brrowRecyclerView = view.findViewById(R.id.brrowRecyclerView)
            raido1 = view.findViewById(R.id.raido1)
            raido2 = view.findViewById(R.id.raido2)
            raido3 = view.findViewById(R.id.raido3)
            raido4 = view.findViewById(R.id.raido4)
            sure_sb = view.findViewById(R.id.sure_sb)
            val openAccountBtn = view.findViewById<View>(R.id.openAccountBtn)
            openAccountBtn.visibility = View.VISIBLE
            openAccountBtn.setOnClickListener {
                openAccountClick?.invoke()
            }
            // The confirm button starts as a login prompt and, like the open-account button, only
            // invokes openAccountClick.
            sure_sb.setText("登录账户")
            snaping_steper_price = view.findViewById(R.id.snaping_steper_price)
            snaping_steper_amount = view.findViewById(R.id.snaping_steper_amount)
            contentLayout = view.findViewById(R.id.content_layout)
            accountHeader = view.findViewById(R.id.accountHeader)
            waterLineView = view.findViewById(R.id.waterLineView)
            timeImageView = view.findViewById(R.id.timeImageView)
            indexView = view.findViewById(R.id.indexView)
            imageLayout = view.findViewById(R.id.imageLayout)
            imageFrameLayout = view.findViewById(R.id.imageFrameLayout)

            // 设置点击监听器
            raido1.setOnClickListener(this)
            raido2.setOnClickListener(this)
            raido3.setOnClickListener(this)
            raido4.setOnClickListener(this)
            sure_sb.setOnClickListener(this)
            smartRefreshLayout.setOnRefreshListener(this)

            // 配置文本输入监听器
            snaping_steper_price.tvStepperContent.addTextChangedListener(object : DigitLimitWatcher(
                snaping_steper_price.tvStepperContent, 3
            ) {
                // Bold text marks a non-empty field; the raw text is mirrored into valueString,
                // and profit and validity are recomputed on every keystroke.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    super.onTextChanged(s, start, before, count)
                    snaping_steper_price.tvStepperContent.typeface = when {
                        s.isNotEmpty() -> Typeface.defaultFromStyle(Typeface.BOLD)
                        else -> Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                    snaping_steper_price.valueString = s.toString()
                    refreshProfitAndValidity()
                }
            })
            snaping_steper_amount.tvStepperContent.addTextChangedListener(object : TextWatcherAdapter() {
                // Same handling as the price field, but without the digit-limit base class, so
                // amount input gets no extra filtering from this watcher.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    snaping_steper_amount.tvStepperContent.typeface = when {
                        s.isNotEmpty() -> Typeface.defaultFromStyle(Typeface.BOLD)
                        else -> Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                    snaping_steper_amount.valueString = s.toString()
                    refreshProfitAndValidity()
                }
            })

            // Binds the restored entity only once the views exist, because bindRepurchaseInfo
            // writes to the step labels and the amount stepper.
            repurchaseInfo?.let {
                bindRepurchaseInfo(it)
            }

            sure_sb.setEnabled(true)
            
            // First load; the resume timer also fires immediately with zero delay, so two loads
            // can overlap at start-up.
            requestData()
        }
    }

    /**
     * 页面从后台返回前台时调用
     */
    override fun onFragmentResume(firstResume: Boolean) {
        // Restarts the periodic refresh on every resume, the first one included.
        super.onFragmentResume(firstResume)
        // 页面恢复时重新启动定时刷新
        startRefreshTimer()
    }


    /**
     * 页面暂停时调用
     */
    override fun onFragmentPause() {
        // Stops polling while the fragment is not visible; onFragmentResume starts it again.
        super.onFragmentPause()
        // 页面暂停时停止定时刷新
        refreshDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    /**
     * 处理视图点击事件。
     */
    override fun onClick(view: View?) {
        // raido1 fills in all available funds, while raido2 to raido4 fill in a half, a third or a
        // quarter of them, each rounded down to a multiple of the minimum amount.
        when (view?.id) {
            R.id.raido1 -> calculateStockAmount()
            R.id.raido2 -> calculateStockAmount(twoBigDecimal)
            R.id.raido3 -> calculateStockAmount(thirdBigDecimal)
            R.id.raido4 -> calculateStockAmount(fourBigDecimal)
            R.id.sure_sb -> {
                openAccountClick?.invoke()
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the global chart flag that initChart set, so other screens do not see trade
        // charts as enabled.
        ChartConfig.tradeChartEnabled = false
    }

    /**
     * 处理下拉刷新事件。
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    override fun requestData() {
        loadStockDetail()
    }

    override fun cancelInfoData() {}

    override fun changeTargetBtn(type: Int) {}

    override fun setCurData(quoteData: OptionPickerDialog?, index: Int, entityData: MarketInfo?) {}

    override fun loadMoreKLine() {}

    /**
     * 从Bundle中读取参数
     */
    override fun restoreArguments(bundle: Bundle?) {

        // A null bundle or a missing key leaves repurchaseInfo null and stockCode uninitialized;
        // malformed JSON makes Gson throw here.
        val detailJson = bundle?.getString(bundleDetailKey)

        repurchaseInfo = detailJson?.let { json ->
            TradeUtil.gson.fromJson<ReverseRepurchaseInfoEntity?>(
                json, ReverseRepurchaseInfoEntity::class.java
            )
        }

        repurchaseInfo?.let {
            stockCode = it.securityId
            stockName = repurchaseInfo?.securityName
        }
    }

    /**
     * 设置“登录账户”按钮与开户按钮的点击回调
     */
    fun setOpenAccountClick(clickAction: () -> Unit) {
        openAccountClick = clickAction
    }

    /**
     * Minimum lending amount: 100000 when exchangeId is "1", otherwise 1000. bindRepurchaseInfo
     * repeats these thresholds as a double and as hint text, so all three must change together.
     */
    private fun getMinBorrowAmount(): BigDecimal {
        return if (isExchangeIdOne()) {
            tenWanBigDecimal
        } else {
            thounBigDecimal
        }
    }

    /**
     * Rounds the chosen share of funds down to a whole multiple of the minimum. Example: 250000 in
     * funds with divisor 2 gives 125000.000; with a 100000 minimum the remainder is 25000, so
     * 100000 is filled in, while with a 1000 minimum the result is 125000.
     */
    private fun calculateStockAmount(position: BigDecimal? = null) {
        var amount = availableFunds
        if (position != null) {
            amount = amount.divide(position, 3, BigDecimal.ROUND_HALF_DOWN)
        }
        val miniBorrowAmount = getMinBorrowAmount()
        val remiander = amount.remainder(miniBorrowAmount)
        val balanceValue = amount.subtract(remiander)
        val  balanceValueString = balanceValue.setScale(0, BigDecimal.ROUND_DOWN).toString()
        snaping_steper_amount.tvStepperContent.setText(balanceValueString)
        snaping_steper_amount.valueString = balanceValueString
    }

    /**
     * Validates the amount against the minimum and shows the expected profit; it is called from
     * both text watchers, so it runs after every edit to either field.
     */
    private fun refreshProfitAndValidity() {
        var borrowAmount = TradeUtil.getZeroBigDecimal()
        val contentString = snaping_steper_amount.tvStepperContent.getText()
        if (contentString.isNullOrEmpty()) {
            borrowErrorTips.visibility = View.GONE
            setSureButtonEnabled(false)
        } else {
            // The amount is parsed only when the field has text; an empty field leaves
            // borrowAmount at zero, so any estimate computed below shows 0.00.
            borrowAmount = BigDecimal(snaping_steper_amount.value)
            val miniBorrowAmount = getMinBorrowAmount()
            if (borrowAmount.compareTo(miniBorrowAmount) < 0) {
                borrowErrorTips.text = "小于最低资金"
                borrowErrorTips.visibility = View.VISIBLE
                setSureButtonEnabled(false)
            } else {
                borrowErrorTips.visibility = View.GONE
                setSureButtonEnabled(true)
            }
        }
        // The profit line is hidden when either stepper value is zero or the interest days are not
        // yet known.
        if (snaping_steper_price.value == 0.0 ||
            snaping_steper_amount.value == 0.0 ||
            interestDayBigDecimal == null
        ) {
            profitValue.visibility = View.GONE
        } else {
            val yearProfitDenominator = yearBigDecimal
            // Price is read as an annual percent. Example: 2.5 times 100000 divided by 36500 gives
            // 6.8493 at four decimals, which is one day's yield; times 7 interest days that is
            // 47.9451, shown as 47.95.
            val yearProfit = BigDecimal(snaping_steper_price.value).multiply(borrowAmount)
                .divide(yearProfitDenominator, 4, BigDecimal.ROUND_HALF_DOWN)
            val dayProfit =
                yearProfit.multiply(interestDayBigDecimal!!).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toString()
            val profitTips = SpanBuilder.getBuilder("到期预计盈利").append(dayProfit).setForegroundColor(
                ContextCompat.getColor(
                    context!!, R.color.login_t0_NC13
                )
            ).append("元").create()
            profitValue.text = profitTips
            profitValue.visibility = View.VISIBLE
        }
    }

    private fun setSureButtonEnabled(extraCondition: Boolean) {
        // 按钮始终保持可点击
        sure_sb.setEnabled(true)
    }

    /**
     * Runs once: the flag blocks repeat calls from later loads. It turns on the global chart flag
     * that onDestroy clears and links the time-share, water-line and index views to the chart
     * controller.
     */
    private fun initChart() {
        if (chartInitialized) return
        chartInitialized = true

        ChartConfig.init()
        ChartConfig.tradeChartEnabled = true
        waterLineView.setBorderColor(-1249036)
        timeImageView.setBorderColor(-1249036)
        timeImageView.setQuoteIndexLine(indexView)
        timeImageView.setNorsaTraEvent(this)

        // Passes the fragment in twice as the chart listeners it implements; stockMarket is
        // whatever has been resolved by the first successful load.
        norsaTraManager.bindViews(
            imageLayout,
            imageFrameLayout,
            this,
            this,
            timeImageView,
            waterLineView,
            indexView,
            stockMarket
        )

        norsaTraManager.setupChart(0, context!!)
    }

    private fun createStockDetailObservable(): Observable<TradeNormalStockDetail> {
        // Emits only once both the detail request and the order-book request succeed; either one
        // failing fails the whole load.
        return Observable.zip(
            TradeBrokerManager.getInstance().getCommonApi().getStockDetail(
                mapOf(
                    "code" to innerCode,
                    "type" to "0",
                    "version" to "6.7.8"
                )
            ), TradeBrokerManager.getInstance().getCommonApi().getADish(
                mapOf(
                    "code" to innerCode, "step" to "5", "type" to "0", "start" to "0", "end" to "20", "stockMarket" to stockMarket
                )
            ), { s1, s2 ->
                val imageData = ImageDataParseUtil.parse(s1, 0, "")
                // The same detail string is parsed twice, once into chart data and once into the
                // entity, and the order book from the second response is attached to it.
                val detail = TradeUtil.gson.fromJson<TradeNormalStockDetail>(
                    s1, TradeNormalStockDetail::class.java
                )
                detail.setIEntityData(imageData)
                detail.setFive(s2.fiveList)
                detail
            })
    }

    private fun bindRepurchaseInfo(info: ReverseRepurchaseInfoEntity) {
        // 更新顶部标题：x天期/证券名称
        activity?.findViewById<TextView>(R.id.tv_tradeTopTitle)?.let { titleView ->
            val titleText = String.format("%s天期/%s", info.validityTerm, info.securityName)
            titleView.text = titleText
        }
        exchangeId = info.exchangeId
        // A non-numeric interestDay makes parseInt throw NumberFormatException, so the entity must
        // carry digits here.
        val days = Integer.parseInt(info.interestDay).toInt()
        interestDayBigDecimal = BigDecimal.valueOf(days.toLong())
        stepOneTime.text = info.lendDate
        stepTwoTime.text = info.useMoneyDate
        stepThreeTime.text = info.takeMoneyDate

        // Sets the stepper's step size to the same minimum that getMinBorrowAmount returns.
        val minBorrowAmount = if (isExchangeIdOne()) 100000.toDouble() else 1000.toDouble()
        snaping_steper_amount.setValueSlowStep(minBorrowAmount)

        accountHeader.text = "我的可用资金：请开户或登录后查看"
        // The hint is fitted just before the next draw, when the field has a measured size; the
        // listener then removes itself and returns true so drawing goes ahead.
        listener = ViewTreeObserver.OnPreDrawListener {
            val hintContent = String.format("借出资金大于%s元", if (isExchangeIdOne()) "10万" else "1000")
            mAutoReziseUtil.setAutoFitHint(snaping_steper_amount.tvStepperContent, hintContent)
            snaping_steper_amount.viewTreeObserver.removeOnPreDrawListener(listener)
            true
        }
        snaping_steper_amount.viewTreeObserver.addOnPreDrawListener(listener)
    }

    private fun startRefreshTimer() {
        // 先停止之前的定时器
        refreshDisposable?.takeIf { !it.isDisposed }?.dispose()

        // Zero initial delay makes the first tick load at once, then every
        // TradeUtil.getTimeoutMillis() milliseconds until disposed.
        refreshDisposable = Observable.interval(
            0, TradeUtil.getTimeoutMillis(), TimeUnit.MILLISECONDS
        ).subscribe {
            loadStockDetail()
        }
    }

    /**
     * 判断 exchangeId 是否为“1”。
     */
    private fun isExchangeIdOne(): Boolean {
        return "1" == exchangeId
    }

    /**
     * 加载股票详情
     */
    private fun loadStockDetail() {
        // If any cached identifier is missing, it resolves them from stockCode first and caches
        // them, so later loads go straight to the detail request.
        val observable = if (stockMarket.isNullOrEmpty() || innerCode.isNullOrEmpty() || stockName.isNullOrEmpty()) {
            TradeBrokerManager.getInstance().getCommonApi().getStockInfoBySymbol(stockCode).doOnNext { stockInfo ->
                stockMarket = stockInfo.market
                stockName = stockInfo.stockname
                innerCode = stockInfo.innercode
            }.flatMap { createStockDetailObservable() }
        } else {
            createStockDetailObservable()
        }

        // On error only the refresh spinner is stopped and earlier data stays on screen; on
        // success the adapter is replaced with the new five-level list.
        observable.compose(ioMain(this)).doOnError { smartRefreshLayout.finishRefresh() }.subscribeSimple(
            onSuccess = { detail ->
                // 更新数据
                stockDetail = detail
                mAdapter.setNewData(stockDetail?.five)

                // 首次加载时预填价格
                if (firstLoad) {
                    // Pre-fills the price from the order-book entry at index 5, but only when the
                    // list has more than six entries; otherwise the price field stays empty.
                    stockDetail?.let { stockData ->
                        if (!stockData.five.isNullOrEmpty() && stockData.five!!.size > 6) {
                            StockColorUtils.formatPrice(stockData.five?.get(5)?.price)?.let { initialPrice ->
                                snaping_steper_price.tvStepperContent.setText(initialPrice)
                                snaping_steper_price.valueString = initialPrice
                            }
                        }
                    }
                    // Cleared after the first success whether or not a price was filled in, so
                    // later refreshes never overwrite what the user typed.
                    firstLoad = false
                    
                    // 首次加载数据时初始化图表
                    initChart()
                }

                // 更新分时图数据
                norsaTraManager.updateImageIfMatch(detail?.iEntityData, innerCode, 0)
                smartRefreshLayout.finishRefresh()
            }, showDialog = false)
    }
}

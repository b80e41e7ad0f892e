/*
 * Drives an automatic reverse-repurchase lending screen. It polls quotes for one instrument, shows
 * its five-level list and intraday chart, and lets the user enter a rate and an amount to lend.
 * Polling starts from initView through requestData, stops on pause and restarts on later resumes.
 * Each tick runs loadStockDetail, which resolves a missing market, name or inner code, triggers
 * the one-time bond lookup and then zips the detail and five-level requests. The bond lookup fills
 * bondInfo, exchangeId and the interest days, and when it completes the available balance is
 * fetched. Every stepper edit runs updateBorrowState, which checks the amount, enables or disables
 * confirm and estimates profit; confirming posts the order and force-reloads the balance.
 */
package com.talrevel.trade.normal.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.chart.StockChartController
import com.talrevel.stock.data.entity.TradePositionData
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.isEmpty
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.adapter.ReverseRepurchaseBorrowAdapter
import com.talrevel.trade.normal.dialog.AutoReversePurchaseDialog
import com.talrevel.trade.normal.entity.ReverseRepurchaseInfoEntity
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.normal.util.TextSizeFitter as AutoReziseUtil
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.util.SoftKeyboardResizer
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.norrira.base.chart.ImageDataParseUtil
import com.norrira.base.chart.MarketInfo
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
import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 自动逆回购
 */
class ReverseRepurchaseTradeFragment : BaseLazyLoadFragment(), TitleBarStyle, View.OnClickListener,
        StockInfoListener, StockChangeListener, StockSelectListener, OnRefreshListener {

  /**
   * Pull-to-refresh container: pulling it restarts polling, and each successful detail load calls
   * finishRefresh on it.
   */
  private lateinit var smartRefreshLayout: SmartRefreshLayout

  override fun getLayoutId(): Int = R.layout.trade_hx_reverse_repurchase_trade_fragment

  // 品种变量
  private lateinit var stockCode: String
  /**
   * Market, name and inner code come from the arguments; if any is null or empty, loadStockDetail
   * looks all three up by stockCode before requesting details.
   */
  private var stockMarket: String? = null
  private var stockName: String? = null
  private var stockInnerCode: String? = null
  /**
   * Latest detail from polling, replaced on every successful tick.
   */
  private var stockDetail: TradeNormalStockDetail? = null
  /**
   * Interest days parsed in bindBondInfo; while this is null, updateBorrowState hides the profit
   * estimate.
   */
  private var interestDayBigDecimal: BigDecimal? = null
  /**
   * Handle of the running poll loop; startPolling and onFragmentPause dispose it before it is
   * replaced or left idle.
   */
  private var pollingDisposable: Disposable? = null
  private var exchangeId: String? = null
  /**
   * Read from the arguments with a default of 0; the value -1 makes initView open
   * AutoReversePurchaseDialog.
   */
  private var bundleIndex: Int? = null
  /**
   * First bond returned for this instrument; once it is set, loadBondInfo makes no more requests.
   */
  private var bondInfo: ReverseRepurchaseInfoEntity? = null

  // 交易View
  private lateinit var brrowRecyclerView: RecyclerView
  private lateinit var borrowErrorTips: TextView
  private lateinit var profitValue: TextView
  private lateinit var raido1: View
  private lateinit var raido2: View
  private lateinit var raido3: View
  private lateinit var raido4: View
  private lateinit var sure_sb: SuperButton
  private lateinit var snaping_steper_price: SnappingStepper
  private lateinit var snaping_steper_amount: SnappingStepper

  // 步骤view
  private lateinit var stepOneTime: TextView
  private lateinit var stepTwoTime: TextView
  private lateinit var stepThreeTime: TextView
  private lateinit var stepOneImage: ImageView
  private lateinit var stepTwoImage: ImageView
  private lateinit var stepThreeImage: ImageView
  private lateinit var stepOneLabel: TextView
  private lateinit var stepTwoLabel: TextView
  private lateinit var stepThreeLabel: TextView
  private lateinit var stepOneLine: View
  private lateinit var stepTwoLine: View

  // 分时图是否已初始化
  private var chartInitialized = false

  // 其他
  private var balance: BigDecimal = TradeUtil.getZeroBigDecimal()
  /**
   * True until the first successful detail load, which fills the default price and initializes the
   * chart.
   */
  private var initialLoad = true

  // 关键页面view
  private lateinit var contentLayout: View
  private lateinit var accountHeader: TextView

  //K线图View
  private lateinit var waterLineView: WaterLineView
  private lateinit var timeImageView: TimeImageView
  private lateinit var indexView: IndexView
  private lateinit var imageLayout: RelativeLayout
  private lateinit var imageFrameLayout: FrameLayout

  //列表Adapter
  private val mAdapter: ReverseRepurchaseBorrowAdapter by lazy {
    // The first access sets the layout manager and this adapter on brrowRecyclerView, so it must
    // come after initView has bound that view. Tapping a row copies that row's formatted price
    // into the price stepper, and the text watcher then re-runs updateBorrowState.
    ReverseRepurchaseBorrowAdapter().also { adapter ->
      brrowRecyclerView.layoutManager = LinearLayoutManager(context)
      adapter.setOnItemClickListener { _, _, position ->
        val item = adapter.getItem(position) as TradePositionData?
        item?.let {
          val formatPrice = StockColorUtils.formatPrice(it.price)
          snaping_steper_price.setValueString(formatPrice)
          snaping_steper_price.tvStepperContent.setText(formatPrice)
        }
      }
      brrowRecyclerView.adapter = adapter
    }
  }

  // 年化基数（365天 × 100）
  private val yearBigDecimal: BigDecimal by lazy { BigDecimal(36500) }

  // 交易所id是否为"1"
  private val isExchangeFlagOne: Boolean
    get() = "1" == exchangeId

  // 最小单位
  private val minAmount: BigDecimal
    get() = if (isExchangeFlagOne) thounBigDecimal else thounBigDecimal

  // 自适应字体工具
  private val mAutoReziseUtil: AutoReziseUtil by lazy { AutoReziseUtil() }
  /**
   * Created lazily; initChart binds the chart views to it, and each detail load pushes new image
   * data through updateImageIfMatch.
   */
  private val norsaTraManager: StockChartController by lazy { StockChartController.create() }

  // 可用资金的分配份数
  private val fourBigDecimal: BigDecimal by lazy { 4.toBigDecimal() }
  private val thirdBigDecimal: BigDecimal by lazy { 3.toBigDecimal() }
  private val twoBigDecimal: BigDecimal by lazy { 2.toBigDecimal() }

  // 最小单位
  private val thounBigDecimal: BigDecimal by lazy { 1000.toBigDecimal() }
  private val tenWanBigDecimal: BigDecimal by lazy { 100000.toBigDecimal() }

  /**
   * Fixed title for the auto reverse-repurchase screen.
   */
  override fun getTitleText(): String = "自动逆回购"

  /**
   * Opens another TradeNormalFragmentActivity on the REVERSE_REPURCHASE screen with bundle_index 1
   * and bundle_child_index 0. It uses context!!, so the fragment must be attached when this runs.
   */
  override fun onTitleViewReady(titleView: View) {

    val bundle = Bundle().apply {
      putInt("bundle_index", 1)
      putInt("bundle_child_index", 0)
    }
    TradeNormalFragmentActivity.start(context!!, brokerId, TradeNormalFragmentEnum.REVERSE_REPURCHASE, bundle)
  }

  override fun initView(view: View?) {

    if (view == null) return

    activity?.window?.apply {
      setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
    SoftKeyboardResizer.assistActivity(activity)

    smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout)

    //提示View绑定
    borrowErrorTips = view.findViewById(R.id.borrowErrorTips)
    profitValue = view.findViewById(R.id.profitValue)

    //步骤View绑定
    stepOneLine = view.findViewById(R.id.stepOneLine)
    stepTwoLine = view.findViewById(R.id.stepTwoLine)
    stepOneTime = view.findViewById(R.id.stepOneTime)
    stepTwoTime = view.findViewById(R.id.stepTwoTime)
    stepThreeTime = view.findViewById(R.id.stepThreeTime)
    stepOneImage = view.findViewById(R.id.stepOneImage)
    stepTwoImage = view.findViewById(R.id.stepTwoImage)
    stepThreeImage = view.findViewById(R.id.stepThreeImage)
    stepOneLabel = view.findViewById(R.id.stepOneLable)
    stepTwoLabel = view.findViewById(R.id.stepTwoLable)
    stepThreeLabel = view.findViewById(R.id.stepThreeLable)

    //表格View绑定
    brrowRecyclerView = view.findViewById(R.id.brrowRecyclerView)

    //交易View绑定
    raido1 = view.findViewById(R.id.raido1)
    raido2 = view.findViewById(R.id.raido2)
    raido3 = view.findViewById(R.id.raido3)
    raido4 = view.findViewById(R.id.raido4)
    sure_sb = view.findViewById(R.id.sure_sb)
    snaping_steper_price = view.findViewById(R.id.snaping_steper_price)
    snaping_steper_amount = view.findViewById(R.id.snaping_steper_amount)

    //其他View绑定
    contentLayout = view.findViewById(R.id.content_layout)
    accountHeader = view.findViewById(R.id.accountHeader)

    //K线图View 绑定
    waterLineView = view.findViewById(R.id.waterLineView)
    timeImageView = view.findViewById(R.id.timeImageView)
    indexView = view.findViewById(R.id.indexView)
    imageLayout = view.findViewById(R.id.imageLayout)
    imageFrameLayout = view.findViewById(R.id.imageFrameLayout)

    //点击事件绑定
    raido1.setOnClickListener(this)
    raido2.setOnClickListener(this)
    raido3.setOnClickListener(this)
    raido4.setOnClickListener(this)
    sure_sb.setOnClickListener(this)

    smartRefreshLayout.setOnRefreshListener(this)

    snaping_steper_price.tvStepperContent.apply {
      // Every price edit goes to DigitLimitWatcher through super first, then bolds non-empty text,
      // copies the text into the stepper value and re-validates.
      addTextChangedListener(object : DigitLimitWatcher(snaping_steper_price.tvStepperContent, 3) {

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
          super.onTextChanged(s, start, before, count)
          snaping_steper_price.tvStepperContent.typeface =
                  if (s.length > 0)
                    Typeface.defaultFromStyle(Typeface.BOLD)
                  else
                    Typeface.defaultFromStyle(Typeface.NORMAL)

          snaping_steper_price.setValueString(s.toString())
          updateBorrowState()
        }
      })
    }

    snaping_steper_amount.tvStepperContent.apply {
      // Amount edits work like price edits, so typing, applyAmount and the clearing after a
      // successful order all pass through updateBorrowState.
      addTextChangedListener(object : TextWatcherAdapter() {

        override fun onTextChanged(sequence: CharSequence, startPosition: Int, before: Int, count: Int) {

          snaping_steper_amount.tvStepperContent.typeface =
                  if (sequence.isNotEmpty())
                    Typeface.defaultFromStyle(Typeface.BOLD)
                  else
                    Typeface.defaultFromStyle(Typeface.NORMAL)

          snaping_steper_amount.setValueString(sequence.toString())
          updateBorrowState()
        }
      })
    }

    // Starts the poll loop; onFragmentResume skips its first call, so this is the only start on
    // first display.
    requestData()

    // bundle_index defaults to 0 in restoreArguments, so the dialog opens only when the caller
    // passed -1.
    bundleIndex?.let {
      if (it == -1) {
        AutoReversePurchaseDialog.show(this)
      }
    }
  }

  /**
   * 刷新数据（开始轮询）
   */
  override fun requestData() {
    startPolling()
  }

  /**
   * Disposing the running loop first stops refreshes and resumes from stacking timers. interval
   * starts after 0 ms, so the first detail request goes out at once, then one follows every
   * TradeUtil.getTimeoutMillis() milliseconds.
   */
  private fun startPolling() {
    if (pollingDisposable != null && !pollingDisposable!!.isDisposed) {
      pollingDisposable!!.dispose()
    }
    pollingDisposable = Observable.interval(0, TradeUtil.getTimeoutMillis(), TimeUnit.MILLISECONDS)
            .subscribe {
              loadStockDetail()
            }
  }

  /**
   * 加载资产
   */
  private fun loadAssetsInfo(force: Boolean = false) {

    // Without force, the request runs only while balance still equals zero. Once a non-zero
    // balance is loaded it is reused until a successful order calls this with force = true.
    if (force || balance == TradeUtil.getZeroBigDecimal()) {
      BrokerManager.getInstance().getNormalApi(brokerId)
              .getAssetsInfo()
              .compose(ioMain(this))
              .subscribeResult(onSuccess = { response ->

                if (!TextUtils.isEmpty(response.data?.available)) {
                  // available is cut to whole yuan, e.g. 12345.67 becomes 12345; a blank value
                  // leaves balance unchanged.
                  val bigDecimal = BigDecimal(response.data?.available).setScale(0, BigDecimal.ROUND_DOWN)
                  balance = bigDecimal

                  // The header is written only once the market is known; loadStockDetail sets the
                  // market before loadBondInfo leads to this call.
                  if (!stockMarket.isNullOrEmpty()) {

                    accountHeader.text = SpanBuilder.create("我的可用资金：")
                            .append(String.format("%s元", balance.toString()))
                            .bold()
                            .append("，请交易")
                            .append(if (isExchangeFlagOne) "1000" else "1000")
                            .append("元的整数倍")
                            .build()
                  }
                }
              }, fragment = this, showDialog = false, showToast = false)
    }
  }


  private fun loadBondInfo() {
    // Returns early while the market is unknown or a bond is already cached, so after the first
    // success poll ticks make no bond request.
    if (stockMarket.isNullOrEmpty() || bondInfo != null) {
      return
    }
    // onFinish runs after both success and failure, so the balance is fetched even when the bond
    // lookup fails; while bondInfo stays null, every tick retries both requests.
    BrokerManager.getInstance().getNormalApi(brokerId).getReverseRepoBonds(mapOf(
            "marketId" to this.stockMarket,
            "securityId" to this.stockCode
    )).compose(ioMain(this))
            .subscribeResult(onSuccess = {
              if (it.data != null && it.data!!.isNotEmpty()) {
                // Only the first bond is used; an empty or null list shows the error view with the
                // server message.
                bondInfo = it.data!![0]
                bindBondInfo(it.data!![0])
              } else {
                showErrorView(it.message)
              }
            }, onFailure = {
              showErrorView(it?.message)
            }, onFinish = {
              this.loadAssetsInfo()
            }, fragment = this, showDialog = false, showToast = false)
  }


  /**
   * 加载品种详情
   */
  private fun loadStockDetail() {
    // When market, inner code or name is missing, the symbol lookup stores all three and runs
    // loadBondInfo, and only then is the detail request chained. buildStockDetailObservable reads
    // stockInnerCode and stockMarket, so it has to wait for the lookup.
    val compoundObservable = if (stockMarket.isNullOrEmpty() || stockInnerCode.isNullOrEmpty()
            || stockName.isNullOrEmpty()) {
      BrokerManager.getInstance().getCommonApi()
              .getStockInfoBySymbol(stockCode)
              .doOnNext {
                this.stockMarket = it.market
                this.stockName = it.stockname
                this.stockInnerCode = it.innercode
                loadBondInfo()
              }
              .flatMap { buildStockDetailObservable() }
    } else {
      // Called on every tick; it returns at once after the first bond is cached.
      loadBondInfo()
      buildStockDetailObservable()
    }
    compoundObservable.compose(ioMain(this))
            .subscribeSimple(onSuccess = {
              this.stockDetail = it
              mAdapter.setNewData(stockDetail?.five)
              if (initialLoad) {
                //填入默认数值
                if (stockDetail?.five?.isNotEmpty() == true && stockDetail?.five!!.size > 6) {
                  // The default price is the sixth entry's price. It is taken only when the list
                  // has more than six entries and only on the first load, so later ticks never
                  // overwrite what the user typed.
                  StockColorUtils.formatPrice(stockDetail?.five?.get(5)?.price)?.let { formatPrice ->
                    snaping_steper_price.tvStepperContent.setText(formatPrice)
                    snaping_steper_price.setValueString(formatPrice)
                  }
                }
                // Cleared even when the list was too short, so no default price is filled on any
                // later tick.
                initialLoad = false
                //初始化分时图
                initChart()
              }
              norsaTraManager.updateImageIfMatch(it?.iEntityData, stockInnerCode, 0)
              smartRefreshLayout.finishRefresh()
            }, showDialog = false, showToast = false)
  }


  override fun onFragmentResume(isFirstResume: Boolean) {
    super.onFragmentResume(isFirstResume)
    // The first resume is skipped because initView already started polling through requestData.
    if (!isFirstResume) {
      // 获取数据/轮询
      startPolling()
    }
  }

  override fun onFragmentPause() {
    super.onFragmentPause()

    // Stops polling while the fragment is paused; the next startPolling replaces this disposable.
    if (pollingDisposable != null && !pollingDisposable!!.isDisposed) {
      pollingDisposable!!.dispose()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Resets the global chart flag that initChart set to true.
    ChartConfig.tradeChartEnabled = false
  }


  private fun bindBondInfo(data: ReverseRepurchaseInfoEntity) {

    // The top title shows the term and the security name, e.g. validityTerm 7 gives "7天期/"
    // followed by the name.
    activity?.findViewById<TextView>(R.id.tv_tradeTopTitle)?.let {
      var titleName = String.format("%s天期/%s", data.validityTerm, data.securityName)
      it.text = titleName
    }

    // 交易所id
    exchangeId = data.exchangeId

    // 计息天数
    val interestBigDecimal = Integer.parseInt(data.interestDay)
    // interestDay is parsed with Integer.parseInt, which throws NumberFormatException for null or
    // non-numeric text; the parsed count feeds the profit formula.
    interestDayBigDecimal = interestBigDecimal.toBigDecimal()

    //三个步骤的时间显示
    stepOneTime.text = data.lendDate
    stepTwoTime.text = data.useMoneyDate
    stepThreeTime.text = data.takeMoneyDate

    // The amount stepper steps by 1000 and the hint names the same minimum, matching minAmount and
    // the header text.
    snaping_steper_amount.setValueSlowStep(if (isExchangeFlagOne) 1000.toDouble() else 1000.toDouble())

    val tips = String.format("借出资金大于%s元", if (isExchangeFlagOne) "1000" else "1000")
    mAutoReziseUtil.setAutoFitHint(snaping_steper_amount.tvStepperContent, tips)
  }

  /**
   * Checks the amount and estimates profit after any stepper edit; the amount comes from the
   * stepper value, not from the raw text.
   */
  private fun updateBorrowState() {

    var borrowBigDecimal: BigDecimal = TradeUtil.getZeroBigDecimal()
    if (!snaping_steper_amount.tvStepperContent.text.isNullOrEmpty()) {
      borrowBigDecimal = BigDecimal(snaping_steper_amount.value)

      // 借出大于账户余额，提示字段
      if (borrowBigDecimal.compareTo(balance) == 1) {
        borrowErrorTips.text = "大于可用资金"
        borrowErrorTips.visibility = View.VISIBLE
        updateSureButton(false)
      } else if (borrowBigDecimal.compareTo(minAmount) == -1) {
        borrowErrorTips.text = "小于最低资金"
        borrowErrorTips.visibility = View.VISIBLE
        updateSureButton(false)
      } else {
        borrowErrorTips.visibility = View.GONE
        updateSureButton(true)
      }
    } else {
      // An empty amount hides the tip and disables the button, and borrowBigDecimal stays zero.
      borrowErrorTips.visibility = View.GONE
      updateSureButton(false)
    }

    // A profit estimate needs a non-zero price, a non-zero amount and loaded interest days.
    if (snaping_steper_price.value != 0.0 &&
            snaping_steper_amount.value != 0.0 &&
            interestDayBigDecimal != null) {

      // 利息 = 年化利率 × 借出金额 / 36500 × 计息天数
      val price = BigDecimal(snaping_steper_price.value)
      // Example: rate 2.5, amount 10000 and 1 day give 25000 / 36500 = 0.6849 at four places,
      // times 1, which rounds to 0.68 at two places. BigDecimal(double) keeps the double's exact
      // binary value, and the product is exact, so the first rounding happens in the four-place
      // division.
      val profitValueBigDecimal = price
              .multiply(borrowBigDecimal)
              .divide(yearBigDecimal, 4, BigDecimal.ROUND_HALF_DOWN)
              .multiply(interestDayBigDecimal)
              .setScale(2, BigDecimal.ROUND_HALF_UP)
      profitValue.text = SpanBuilder.create("到期预计盈利")
              .append(profitValueBigDecimal.toString())
              .color(ContextCompat.getColor(context!!, R.color.login_t0_NC13))
              .append("元")
              .build()
      profitValue.visibility = View.VISIBLE
    } else {
      profitValue.visibility = View.GONE
    }
  }

  private fun updateSureButton(isEnable: Boolean) {
    // Enabled only when both stepper texts are non-empty and the caller's check passed.
    sure_sb.isEnabled = !snaping_steper_price.tvStepperContent.isEmpty()
            && !snaping_steper_amount.tvStepperContent.isEmpty()
            && isEnable
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  /**
   * Pull-to-refresh restarts the poll loop, which fires at once.
   */
  override fun onRefresh(refreshLayout: RefreshLayout?) {
    requestData()
  }


  override fun onClick(v: View?) {

    when (v?.id) {
      // raido1 fills in the whole balance and the others a half, a third or a quarter of it, each
      // rounded down to a multiple of minAmount.
      R.id.raido1 -> applyAmount()
      R.id.raido2 -> applyAmount(twoBigDecimal)
      R.id.raido3 -> applyAmount(thirdBigDecimal)
      R.id.raido4 -> applyAmount(fourBigDecimal)
      R.id.sure_sb -> {

        // Submits only after bond info with a bondId has loaded; the quantity is the stepper value
        // cut to a Long. On success the amount is cleared, which disables confirm through the text
        // watcher, and the balance is force-reloaded.
        if (bondInfo != null && !bondInfo!!.bondId.isNullOrEmpty()) {
          BrokerManager.getInstance().getNormalApi(brokerId)
                  .addReverseRepo(mapOf(
                          "bondId" to bondInfo?.bondId,
                          "price" to snaping_steper_price.value,
                          "quantity" to snaping_steper_amount.value.toLong()
                  )).compose(ioMain(this))
                  .subscribeResult(fragment = this, showDialog = true, showToast = true, onSuccess = {
                    ToastUtils2.showSuccessToast("确认借出成功")
                    // 清除数据重新开始
                    snaping_steper_amount.setValueString("")
                    snaping_steper_amount.tvStepperContent.setText("")

                    loadAssetsInfo(true)
                  })
        } else {
          ToastUtils2.showClearToast("获取信息错误")
        }
      }
    }
  }

  override fun restoreArguments(arguments: Bundle?) {
    // stockCode falls back to an empty string, so the lateinit field is set before polling reads
    // it.
    stockCode = arguments?.getString("BUNDLE_STOCK_CODE") ?: ""
    stockMarket = arguments?.getString("BUNDLE_STOCK_MARKET")
    stockName = arguments?.getString("BUNDLE_STOCK_NAME")
    stockInnerCode = arguments?.getString("BUNDLE_STOCK_INNER_CODE")
    bundleIndex = arguments?.getInt("bundle_index", 0)
  }

  /**
   * Empty bodies for chart listener callbacks.
   */
  override fun cancelInfoData() {}

  override fun changeTargetBtn(index: Int) {}

  override fun setCurData(base: OptionPickerDialog?, type: Int, data: MarketInfo?) {}

  override fun loadMoreKLine() {}

  private fun initChart() {

    // Guarded so the chart views are bound to the controller only once for each fragment instance.
    if (chartInitialized) {
      return
    }

    chartInitialized = true
    ChartConfig.init()
    // tradeChartEnabled is global state; onDestroy sets it back to false.
    ChartConfig.tradeChartEnabled = true

    waterLineView.setBorderColor(0xFFECF0F4.toInt())
    timeImageView.setBorderColor(0xFFECF0F4.toInt())
    timeImageView.setQuoteIndexLine(indexView)
    timeImageView.setNorsaTraEvent(this)
    // The fragment is passed as both listener arguments. stockMarket is already set here because
    // initChart runs only after a successful detail load.
    norsaTraManager.bindViews(imageLayout,
            imageFrameLayout,
            this,
            this,
            timeImageView,
            waterLineView,
            indexView, stockMarket)

    norsaTraManager.setupChart(0, context!!)
  }

  private fun applyAmount(factor: BigDecimal? = null) {

    // Example: a balance of 10000 with factor 3 gives 3333.333; its remainder against 1000 is
    // 333.333, leaving 3000.000, which is shown as 3000. With no factor, 12345 becomes 12000.
    val canInvestBigDecimal = if (factor == null) balance else balance.divide(factor, 3, BigDecimal.ROUND_HALF_DOWN)
    val minAmountBigDecimal = canInvestBigDecimal.remainder(minAmount)
    val applyBigDecimal = canInvestBigDecimal - minAmountBigDecimal

    val applyString = applyBigDecimal.setScale(0, BigDecimal.ROUND_DOWN).toString()
    snaping_steper_amount.tvStepperContent.setText(applyString)
    snaping_steper_amount.setValueString(applyString)
  }

  private fun buildStockDetailObservable(): Observable<TradeNormalStockDetail> {
    return BrokerManager.getInstance().getCommonApi()
            .run {
              // zip emits one combined detail only after both requests have emitted, pairing their
              // items in order; if either request fails, the combined stream fails.
              Observable.zip(getStockDetail(mapOf(
                      "code" to this@ReverseRepurchaseTradeFragment.stockInnerCode,
                      "type" to "0"
                      , "version" to "6.7.8"
              )), getADish(mapOf(
                      "code" to this@ReverseRepurchaseTradeFragment.stockInnerCode,
                      "step" to "5",
                      "type" to "0",
                      "start" to "0",
                      "end" to "20",
                      "stockMarket" to this@ReverseRepurchaseTradeFragment.stockMarket
              )), BiFunction<String, TradeNormalDetailFiveData, TradeNormalStockDetail> { detailJson, fiveDetail ->
                val iEntityData = ImageDataParseUtil.parse(detailJson, 0, "")
                // The same detail JSON is parsed twice: once into chart image data and once by
                // Gson into the entity, which then holds both the image data and the five-level
                // list.
                val detailEntity = TradeUtil.gson.fromJson(
                        detailJson,
                        TradeNormalStockDetail::class.java
                )
                detailEntity.iEntityData = iEntityData
                detailEntity.five = fiveDetail.fiveList
                detailEntity
              })
            }
  }
}

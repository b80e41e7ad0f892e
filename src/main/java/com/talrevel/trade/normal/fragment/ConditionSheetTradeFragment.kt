/*
 * Drives a form for creating or editing a conditional stock order. A ConditionProviderManager
 * builds the input sections (providers) into a layout, and the fragment feeds them data fetched
 * through the broker's network APIs, then collects their values on submit. With no smartOrderId
 * argument it starts a new order from optional stock arguments; with one it loads the existing
 * order, fills in its market data through StockInfoEnricher, and binds it. Once a stock is known,
 * an RxJava interval polls quote detail every five seconds for the traded stock and for a
 * monitored stock; pause cancels the poll and resume restarts it. Providers call back through the
 * ConditionSheetCallback methods for trading days, stock searches and stock changes, and tradeBtn
 * runs SubmitOrderTask, which posts to the type's add or update URL.
 */
package com.talrevel.trade.normal.fragment

import com.ch.xpopup.XPopup
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.normal.activity.ConditionSheetActivity
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.dialog.TradeConditionNormalMessageDialog
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.normal.entity.TradeNormalStockInfo
import com.talrevel.trade.normal.logic.ConditionMonitorChooseStockProvider
import com.talrevel.trade.normal.logic.StockInfo
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import io.reactivex.Observable
import io.reactivex.functions.Function
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.SpanBuilder
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.TradeSideTagEnum
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.dialog.ConditionSheetAggrementDialog
import com.talrevel.trade.normal.dialog.TradeNormalCsChooseTimeDialog
import com.talrevel.trade.normal.entity.DefaultStockInfoListener
import com.talrevel.trade.normal.entity.SmartOrderConfigInfo
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.normal.logic.ConditionChooseStockProvider
import com.talrevel.trade.normal.logic.ConditionCommissionNumberProvider
import com.talrevel.trade.normal.logic.ConditionProviderManager
import com.talrevel.trade.normal.logic.ConditionSheetCallback
import com.talrevel.trade.normal.logic.ConditionSheetType
import com.talrevel.trade.normal.logic.ConditionStopLossProvider
import com.talrevel.trade.normal.logic.ConditionTriggerConditionProvider
import com.talrevel.trade.normal.logic.ConditionTriggerDingshiConditionProvider
import com.talrevel.trade.normal.logic.ConditionTriggerPriceProvider
import com.talrevel.trade.normal.logic.ConditionValideDateProvider
import com.talrevel.trade.normal.util.actionStockDetail
import com.talrevel.trade.util.SoftKeyboardResizer
import com.talrevel.trade.util.UnderlineClickableSpan
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ConditionSheetTradeFragment : BaseLazyLoadFragment(), TitleBarStyle, ConditionSheetCallback {

    /**
     * Handles the result of actionStockDetail for a monitored stock that arrived without a market.
     * It stores the resolved market and inner code on stockInfoListener so the polling loop can
     * query that stock, then fetches its detail.
     */
    private class StockInfoHandler(private val fragment: ConditionSheetTradeFragment, private val stockInfo: StockInfo) : Function1<TradeNormalStockInfo, Unit> {
        override fun invoke(p1: TradeNormalStockInfo) {
            // removeStock creates stockInfoListener before it passes this handler on, so these
            // writes have a target.
            fragment.stockInfoListener?.stockMarket = p1.market
            fragment.stockInfoListener?.stockInnerCode = p1.innercode
            // The detail is fetched with the market and code resolved in p1; polling
            // starts from 0 only after the detail arrives.
            fragment.queryStockDetail(p1.market, p1.innercode) { detail ->
                (fragment.mFactory.providers[ConditionMonitorChooseStockProvider::class.java.simpleName] as? ConditionMonitorChooseStockProvider)?.setStockDetail(detail)
                fragment.startPolling(0L)
            }
        }
    }

    /**
     * Implemented as a () -> Unit so the same object can be the trade button's action and can also
     * be called directly from submitCommission. A new order sends the stock identity and side. An
     * edit sends only smartOrderId. The providers then add the remaining fields.
     */
    class SubmitOrderTask internal constructor(private val fragment: ConditionSheetTradeFragment) : () -> Unit {
        class SubmitSuccessHandler internal constructor(private val task: SubmitOrderTask) : (ResWrapper<String>) -> Unit {
            override fun invoke(p1: ResWrapper<String>) {
                // The toast text follows the same tradeOrder null check that picked the add or the
                // update URL in invoke.
                ToastUtils2.showSuccessToast(if (task.fragment.tradeOrder == null) "新建成功" else "修改成功")
                // On success it opens the condition order list for the same broker and finishes
                // the host activity. context!! needs the fragment to still be attached when the
                // response arrives.
                ConditionSheetActivity.start(task.fragment.context!!, task.fragment.getBrokerId())
                task.fragment.activity?.finish()
            }
        }

        class SubmitErrorHandler internal constructor(private val task: SubmitOrderTask) : (ApiResult?) -> Unit {
            override fun invoke(p1: ApiResult?) {
                // There are three branches. Code -98, with a tag whose adequacyUrl and alterMsg
                // are both non-empty, opens a confirm dialog that leads to adequacyUrl. Otherwise
                // a tag with signCode -2 opens a confirm dialog showing tip that leads to skipUrl.
                // Anything else, including a null result, falls through to a plain message dialog.
                if (p1 != null && p1.code == -98 && null != p1.tag && !p1.tag.adequacyUrl.isNullOrEmpty() && !p1.tag.alterMsg.isNullOrEmpty()) {
                    XPopup.Builder(task.fragment.context).isDestroyOnDismiss(true).asCustom(
                        TradeConditionConfirmDialog(task.fragment.requireContext()).apply {
                            closeShow = false
                            title = "温馨提示"
                            content = p1.tag.alterMsg
                            cancleText = "稍后再说"
                            okText = "签署协议"
                                action = {
                                    TradeUtil.openWebPage(task.fragment.requireContext(), p1.tag.adequacyUrl, null, null)
                                    true
                                }
                        }
                    ).show()
                } else if (null != p1?.tag && p1.tag.signCode != null && p1.tag.signCode == -2) {
                    XPopup.Builder(task.fragment.context).isDestroyOnDismiss(true).asCustom(
                        TradeConditionConfirmDialog(task.fragment.requireContext()).apply {
                            closeShow = false
                            title = "温馨提示"
                            content = p1.tag.tip
                            cancleText = "稍后再说"
                            okText = "签署协议"
                            action = {
                                TradeUtil.openWebPage(task.fragment.requireContext(), p1.tag.skipUrl, null, null)
                                true
                            }
                        }
                    ).show()
                } else {
                    // When p1 is null, the message passed here is null too.
                    XPopup.Builder(task.fragment.context).asCustom(
                        TradeConditionNormalMessageDialog(task.fragment.context!!,
                            p1?.message
                        )
                    ).show()
                }
            }
        }

        override fun invoke() {
            val api = BrokerManager.getInstance().getNormalApi(fragment.getBrokerId())
            // The type supplies both endpoints; whether tradeOrder is present decides between
            // create and update.
            val url = if (fragment.tradeOrder == null) fragment.type.addUrl else fragment.type.updateUrl
            val body = HashMap<String, Any>()
            val data = HashMap<String, Any?>()
            body["smartOrderInfo"] = data
            if (fragment.tradeOrder == null) {
                data["securityId"] = fragment.stockCode
                data["exchangeId"] = 0
                // The market string is parsed with toInt. A null market sends a null marketId, and
                // a non-numeric market throws NumberFormatException.
                data["marketId"] = fragment.stockMarket?.toInt()
                // The side is sent as a character code from sideIndex: 0 sends 'B', which is 66,
                // and 1 sends 'S', which is 83.
                data["side"] = if (fragment.sideIndex == 0) 'B'.toInt() else 'S'.toInt()
            } else {
                // An edit identifies the order only by its id. The radio group is hidden in edit
                // mode, so the side cannot change there.
                body["smartOrderId"] = fragment.tradeOrder!!.smartOrderId
            }
            body["cancelType"] = 0
            // The isNew flag tells the providers whether they are filling a new order or an
            // update.
            fragment.mFactory.fillParams(body, fragment.tradeOrder == null)
            val request = api.addOrUpdateConditionOrder(url, body)
                .compose(ioMain(fragment))
            // Both outcomes are reported by the handlers above, with the helper's own toast turned
            // off.
            request.subscribeResult(SubmitSuccessHandler(this), SubmitErrorHandler(this), context = fragment.context, fragment = fragment, showToast = false)
        }
    }

    /**
     * Builds a fresh task and runs it at once, taking the same path as the trade button.
     */
    fun submitCommission() {
        SubmitOrderTask(this).invoke()
    }


  /**
   * Built on first access. type must already be restored by then, because the manager is created
   * with it, and context!! requires the fragment to be attached.
   */
  private val mFactory by lazy { ConditionProviderManager(context!!, type) }

  private lateinit var radioGroup: RadioGroup

  private lateinit var tradeBtn: Button

  private lateinit var bottomText: TextView

  private lateinit var agreementCheckBox: CheckBox

  /**
   * This is also the fallback when restoreArguments finds no matching bundle_index.
   */
  private var type: ConditionSheetType = ConditionSheetType.LimitPrice

  /**
   * A non-null value means an existing order is being edited. Only applyTradeOrder sets it.
   */
  private var tradeOrder: TradeConditionOrder? = null

  /**
   * Holds the single active polling interval. cancelPolling disposes it before startPolling
   * creates a new one.
   */
  private var disposable: Disposable? = null

  /**
   * The list is cached and loaded lazily by several paths. Positions in it are used as day indices
   * by indexOfDay and getStockCodeAt.
   */
  private var dayList: List<String>? = null        //交易日数据

  /**
   * Created on the first removeStock call and updated in place afterwards. Once it exists, every
   * polling tick also queries the monitored stock.
   */
  private var stockInfoListener: DefaultStockInfoListener? = null  //监控股票信息

  /**
   * The last checked radio id, so the previous button can be un-bolded. It is null before the
   * first check, which also skips clearing the agreement box.
   */
  private var preCheckedId: Int? = null

  private var smartOrderConfig: SmartOrderConfigInfo? = null    //配置信息

  /**
   * Created once by showTimePickerDialog and reused by requestAuctionData afterwards.
   */
  private var chooseTimeDialog: TradeNormalCsChooseTimeDialog? = null

  private val layoutId: Int = R.layout.fragment_create_condition_sheet_trade

  /**
   * The traded stock. Null means no stock is selected; refresh clears this field and the three
   * after it.
   */
  private var stockCode: String? = null

  private var stockMarket: String? = null

  private var stockName: String? = null

  private var innerCode: String? = null

  private var smartOrderId: String? = null

  /**
   * Read only when the smartOrderId key is present, and sent with the id to load the order detail.
   */
  private var smartOrderTime: Int? = null

  /**
   * The value also picks one half of a "|" title, the button background and the checkbox styling.
   */
  private var sideIndex = 0    //0 买入  1 卖出

  private lateinit var createContentLayout: LinearLayout


  override fun getLayoutId(): Int {
    return layoutId
  }


  /**
   * Matches bundle_index against each ConditionSheetType's type field. For example, if args are
   * present but lack the key, getInt returns 0, so the first type whose type is 0 is chosen, or
   * LimitPrice if there is none.
   */
  override fun restoreArguments(args: Bundle?) {
    type = args?.getInt("bundle_index")?.let {
      ConditionSheetType.values().firstOrNull { type -> type.type == it }
    } ?: ConditionSheetType.LimitPrice

    if (args?.containsKey("smartOrderId") == true) {
      smartOrderId = args.getString("smartOrderId")
      smartOrderTime = args.getInt("smartOrderTime")
    }
    // The stock fields come from the fragment's own arguments bundle, and any of them may be null.
    stockCode = arguments?.getString("BUNDLE_STOCK_CODE")
    stockMarket = arguments?.getString("BUNDLE_STOCK_MARKET")
    stockName = arguments?.getString("BUNDLE_STOCK_NAME")
    innerCode = arguments?.getString("BUNDLE_STOCK_INNER_CODE")
  }


  override fun initView(view: View?) {
    // 避免流程弹起覆盖输入框
    if (view == null) return
    // Adjust-resize together with SoftKeyboardResizer makes the content shrink when the keyboard
    // opens.
    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    SoftKeyboardResizer.assistActivity(this.activity)
    radioGroup = view.findViewById(R.id.radioGroup)
    tradeBtn = view.findViewById(R.id.tradeBtn)
    bottomText = view.findViewById(R.id.bottomText)
    agreementCheckBox = view.findViewById(R.id.agreementCheckBox)
    createContentLayout = view.findViewById(R.id.createContentLayout)

    // 是否支持买卖切换
    if (smartOrderId.isNullOrEmpty() && type.canSellAndBuy) {
      radioGroup.visibility = View.VISIBLE
      // On a switch, the previous button is un-bolded and the agreement box is unchecked.
      // Unchecking fires that box's listener, which calls clearSearch and disables the button.
      // Then the side is set, the new button is bolded and its id is remembered.
      radioGroup.setOnCheckedChangeListener { _, checkedId ->
        preCheckedId?.let {
          radioGroup.findViewById<RadioButton>(it).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
          // 清空协议勾选
          agreementCheckBox.isChecked = false
        }
        sideIndex = if (checkedId == R.id.radio1) 0 else 1
        val selectRb = radioGroup.findViewById<RadioButton>(checkedId)
        selectRb.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        preCheckedId = checkedId
        // XXX 部分样式多处使用之 直接走刷新方法即可
        refreshStyle()
      }
      // Checking radio1 in code fires the listener once with preCheckedId null. That sets
      // sideIndex to 0 and applies the styles before the user does anything.
      radioGroup.check(R.id.radio1)
    } else {
      radioGroup.visibility = View.GONE
      // Without the switch, top padding takes the place of the radio group.
      view.findViewById<View>(R.id.contentLayout).setPadding(0, DensityUtils.dp(10), 0, 0)
    }
    //协议文案
    agreementCheckBox.movementMethod = LinkMovementMethod.getInstance()
    // The clickable span opens the agreement page from smartOrderConfig's ruleUrl, which stays
    // null until loadSmartOrderConfig returns.
    val agreement = SpanBuilder.of("我已阅读并同意")
      .append("《智能条件单使用协议》")
      .color(ContextCompat.getColor(context!!, R.color.t0_NC13))
      .clickable(UnderlineClickableSpan {
        openSmartOrderAgreement()
      })
      .append("，并知晓智能条件单不保证成交，执行交易的委托为本人意愿。")
      .build()
    agreementCheckBox.text = agreement
    // Any change to the box re-checks whether the submit button may be enabled.
    agreementCheckBox.setOnCheckedChangeListener { _, _ -> clearSearch() }
    tradeBtn.runActionAfterTimes(action = SubmitOrderTask(this@ConditionSheetTradeFragment))

    val inflater = layoutInflater
    // The provider views must exist before applyTradeOrder and refreshStyle run, because both look
    // providers up by class simple name.
    mFactory.createProviderViews(inflater, createContentLayout, this)
    // 绑定数据项
    if (smartOrderId.isNullOrEmpty()) {
      // With no order id, a new order is started from whatever stock arguments were given.
      applyTradeOrder()
    } else {
      initStatusLayoutManager(createContentLayout)
      showLoadingView()
    }
    updateTitle()
    // onFragmentResume also calls requestData. The caches in loadConditionOrder,
    // loadSmartOrderConfig and loadWorkingDays keep those repeat calls from refetching.
    requestData()
  }


  /**
   * A null order means a new order. Types that cannot switch sides default to sell (1); the others
   * default to buy (0). With a stock known, an edit binds the order to the providers, while a new
   * order fills the stock text and loads positions. Both cases then load the stop-loss cost and
   * start polling. With no stock, only positions are loaded.
   */
  private fun applyTradeOrder(order: TradeConditionOrder? = null) {
    this.tradeOrder = order
    // 绑定控件数据
    tradeOrder?.let {
      // The order's side is compared with the BUY_TAG key parsed to an int; any other value counts
      // as sell.
      val isBuy = it.side == TradeSideTagEnum.BUY_TAG.key?.toInt()
      sideIndex = if (isBuy) 0 else 1
      stockCode = it.securityId
      stockMarket = it.market
      stockName = it.stockName
      innerCode = it.innercode
    } ?: run {
      sideIndex = if (!type.canSellAndBuy) 1 else 0
    }
    refreshStyle()
    // 带股票信息查单 保留股票信息
    if (!CollectionUtils.isEmpty(stockCode)) {
      if (tradeOrder != null) {
        mFactory.bindOrder(tradeOrder!!)
      } else {
        (mFactory.providers[ConditionChooseStockProvider::class.java.simpleName] as? ConditionChooseStockProvider)?.stockTextWacher?.setStockText(
          "${stockCode}  $stockName"
        )
        loadPositions()
      }
      // 请求持仓成本
      loadStopLossPrice()
      // 请求交易信息
      startPolling(0)
    } else {
      loadPositions()
    }
  }


  /**
   * 1. 样式控制
   * 2. 状态控制
   */
  private fun refreshStyle() {
    // Providers are reset on every call, and that includes each side switch and each
    // applyTradeOrder.
    mFactory.resetProviders()
    // sideIndex 0 uses the login_ link color and the default checkbox drawable; 1 uses the other
    // color and the blue drawable.
    agreementCheckBox.setLinkTextColor(ContextCompat.getColor(context!!, if (sideIndex == 0) R.color.login_t0_NC13 else R.color.t0_NC13))
    agreementCheckBox.setButtonDrawable(
      ContextCompat.getDrawable(
        context!!, if (sideIndex == 0) R.drawable.trade_selector_cs_commission_way else R.drawable.trade_selector_cs_commission_way_blue
      )
    )
    tradeBtn.setBackgroundResource(if (sideIndex == 0) R.drawable.trade_hx_btn_sale_buy else R.drawable.trade_hx_btn_sale_sell)
    updateTitle()
  }


  /**
   * A type title may hold two variants separated by "|", and sideIndex picks one. For example,
   * "X|Y" with sideIndex 1 gives "Y". Edit mode then adds a prefix. If the activity has no
   * tv_tradeTopTitle view, nothing changes.
   */
  private fun updateTitle() {
    var t = type.title
    if (t.contains("|")) {
      val list = t.split("|")
      if (list.size > 1) t = list[sideIndex]
    }
    val titleText = activity?.findViewById<TextView>(R.id.tv_tradeTopTitle)
    if (titleText != null) {
      if (!smartOrderId.isNullOrEmpty()) {
        t = "修改${t}"
      }
      titleText.text = t
    }
  }


  /**
   * The order detail is loaded only in edit mode. The config and working days skip the request
   * when already cached, while loadAssets fetches again on every call.
   */
  override fun requestData() {
    if (!smartOrderId.isNullOrEmpty()) {
      loadConditionOrder()
    }
    loadSmartOrderConfig()
    loadWorkingDays()
    loadAssets()
  }


  private fun loadSmartOrderConfig() {
    if (smartOrderConfig != null) return
    val api = BrokerManager.getInstance().getNormalApi(getBrokerId())
    api.getSmartOrderConfig(TradeSdkInfo.versionCode, 2, TradeSdkInfo.versionName)
      .compose(ioMain(this))
      .subscribeResult(onSuccess = { smartOrderConfig = it.data }, showDialog = false)
  }


  private fun loadPositions() {
    // The returned positions fill the choose-stock provider's list.
    BrokerManager.getInstance().getNormalApi(getBrokerId()).getOrder("v1/Trade/position", mapOf("count" to "-1"))
      .compose(ioMain(this))
      .subscribeResult(onSuccess = {
        (mFactory.providers[ConditionChooseStockProvider::class.java.simpleName] as? ConditionChooseStockProvider)?.positionAdapter?.setNewData(
          it.data
        )
      })
  }


  /**
   * On a repeat call, when the order is already loaded, this only swaps the loading view for the
   * content. Otherwise it fetches the detail, fills its market fields through StockInfoEnricher,
   * and then binds it. A failure shows the empty view with the error message.
   */
  private fun loadConditionOrder() {
    if (tradeOrder != null) {
      showContentView()
      return
    }
    val params = mapOf(
      "smartOrderId" to smartOrderId,
      "smartOrderTime" to smartOrderTime
    )
    BrokerManager.getInstance().getNormalApi(getBrokerId()).getConditionOrderDetail(type.queryUrl, params)
      .flatMap(StockInfoEnricher.INSTANCE)
      .compose(ioMain(this))
      .subscribeResult(
        onSuccess = {
          applyTradeOrder(it.data)
          showContentView()
        },
        onFailure = { showEmptyView(it?.message) },
        fragment = this,
        showDialog = false)
  }


  /**
   * Runs only for the StopLoss type. The first returned position's priceText becomes the cost
   * price.
   */
  private fun loadStopLossPrice() {
    if (type.type == ConditionSheetType.StopLoss.type) {
      val params = mapOf(
        "count" to 1,
        "exchangeId" to 0,
        "marketId" to stockMarket,
        "securityId" to stockCode
      )
      BrokerManager.getInstance().getNormalApi(getBrokerId()).getPositonData(params)
        .compose(ioMain(this))
        .subscribeResult(onSuccess = {
          if (!it.data.isNullOrEmpty()) {
            (mFactory.providers[ConditionStopLossProvider::class.java.simpleName] as? ConditionStopLossProvider)?.setCostPrice(
              it.data!![0].priceText
            )
          }
        })
    }
  }


  /**
   * The available amount, which may be null, is passed to the commission number provider.
   */
  private fun loadAssets() {
    BrokerManager.getInstance().getNormalApi(getBrokerId()).getAssetsInfo()
      .compose(ioMain(this))
      .subscribeResult(onSuccess = {
        (mFactory.providers[ConditionCommissionNumberProvider::class.java.simpleName] as? ConditionCommissionNumberProvider)?.setAvailableAssets(
          it.data?.available
        )
      }, fragment = this, showDialog = false)
  }


  /**
   * Queries the position held in the current stock. An empty result clears both the position info
   * and the displayed price, so a stock with no position does not keep values from the previous
   * stock.
   */
  private fun loadCommissionPositions() {
    val params = mapOf(
      "count" to 1,
      "exchangeId" to 0,
      "marketId" to stockMarket,
      "securityId" to stockCode
    )
    BrokerManager.getInstance().getNormalApi(getBrokerId()).getPositonData(params)
      .compose(ioMain(this))
      .subscribeResult(onSuccess = {
        val commissionNumberProvider = mFactory.providers[ConditionCommissionNumberProvider::class.java.simpleName] as? ConditionCommissionNumberProvider
        val conditionProvider = mFactory.providers[ConditionTriggerConditionProvider::class.java.simpleName] as? ConditionTriggerConditionProvider
        if (it.data.isNullOrEmpty()) {
          commissionNumberProvider?.setPositionInfo(null)
          conditionProvider?.showCurrentPrice(null)
        } else {
          commissionNumberProvider?.setPositionInfo(it.data!![0])
          conditionProvider?.showCurrentPrice(it.data!![0].priceText)
        }
      })
  }


  /**
   * Fund markets, as decided by TradeUtil.isFundType, use the fund detail endpoint with extra
   * fields; all other markets use the stock detail endpoint. Only a successful result reaches the
   * callback, through DetailCallbackForwarder.
   */
  private fun queryStockDetail(stockMarket: String?, stockInnerCode: String?, callback: (TradeNormalStockDetail) -> Unit) {
    val observable = if (!TradeUtil.isFundType(stockMarket)) {
      BrokerManager.getInstance().getCommonApi()
        .getStockDetailN(mapOf("code" to stockInnerCode, "type" to "0"))
        .compose(ioMain(this))
    } else {
      BrokerManager.getInstance().getCommonApi()
        .getFundDetailN(
          mapOf(
            "code" to stockInnerCode,
            "type" to "0",
            "version" to "4.8.9",
            "packtype" to "1"
          )
        ).compose(ioMain(this))
    }
    observable.subscribeSimple(DetailCallbackForwarder(callback), showDialog = false)
  }


  /**
   * When isTradeType is true, the detail goes to the trade-side providers: stock detail, available
   * quantity (only when a market is known), trigger price and condition price. When it is false,
   * only the monitored stock's provider is updated.
   */
  private fun queryStockAndUpdateView(stockMarket: String?, stockInnerCode: String?, isTradeType: Boolean) {
    queryStockDetail(stockMarket, stockInnerCode) {
      if (isTradeType) {
        (mFactory.providers[ConditionChooseStockProvider::class.java.simpleName] as? ConditionChooseStockProvider)?.setStockDetail(it)
        // 剩余可用信息更新
        if (stockMarket != null) {
          (mFactory.providers[ConditionCommissionNumberProvider::class.java.simpleName] as? ConditionCommissionNumberProvider)?.updateStockInfo(
            stockMarket,
            it.nowv,
            it.buyUnit
          )
        }

        (mFactory.providers[ConditionTriggerPriceProvider::class.java.simpleName] as? ConditionTriggerPriceProvider)?.onPriceChanged(it.nowv)
        (mFactory.providers[ConditionTriggerConditionProvider::class.java.simpleName] as? ConditionTriggerConditionProvider)?.setStockPrice(
          it.nowv
        )
      } else {
        (mFactory.providers[ConditionMonitorChooseStockProvider::class.java.simpleName] as? ConditionMonitorChooseStockProvider)?.setStockDetail(
          it
        )
      }
    }
  }


  /**
   * Skipped when days are already cached. Once loaded, the valid-date provider selects its default
   * tab.
   */
  private fun loadWorkingDays() {
    if (!dayList.isNullOrEmpty()) return
    BrokerManager.getInstance().getNormalApi(getBrokerId()).getOneYearWorkingDays(mapOf("status" to 1))
      .compose(ioMain(this))
      .subscribeResult(onSuccess = {
        this.dayList = it.data
        (mFactory.providers[ConditionValideDateProvider::class.java.simpleName] as? ConditionValideDateProvider)?.selectDefaultTab()
      }, showDialog = false)
  }


  /**
   * Returns early when there is neither a traded stock nor a monitored stock. Positions are loaded
   * once per call, not once per tick. The earlier interval is cancelled first, so only one runs.
   * For example, delay 0 ticks at 0, 5 and 10 seconds, while delay 5 ticks at 5, 10 and 15
   * seconds.
   */
  private fun startPolling(delay: Long) {
    if (stockInfoListener == null && stockCode.isNullOrEmpty()) {
      return
    }
    if (!stockCode.isNullOrEmpty()) {
      loadCommissionPositions()
    }
    cancelPolling()
    // Each tick queries whichever of the two stocks is set at that moment, so later changes to the
    // stock fields are picked up without restarting.
    disposable = Observable.interval(delay, 5, TimeUnit.SECONDS).subscribe {
      if (!stockCode.isNullOrEmpty()) {
        queryStockAndUpdateView(stockMarket, innerCode, true)
      }
      if (stockInfoListener != null) {
        queryStockAndUpdateView(stockInfoListener?.stockMarket, stockInfoListener?.stockInnerCode, false)
      }
    }
  }


  private fun cancelPolling() {
    disposable?.let {
      // The field keeps the disposed instance; startPolling replaces it with the next one.
      if (!it.isDisposed) it.dispose()
    }
  }


  override fun onFragmentResume(firstResume: Boolean) {
    super.onFragmentResume(firstResume)
    // On the first resume, the first tick waits 5 seconds; later resumes query at once. Every
    // resume also re-runs requestData.
    startPolling(if (firstResume) 5 else 0)
    requestData()
  }


  override fun onFragmentPause() {
    super.onFragmentPause()
    // Stops polling while the fragment is paused; onFragmentResume starts it again.
    cancelPolling()
  }


  override fun onFirstVisible() {
    super.onFirstVisible()
    // 协议弹框
    if (smartOrderId.isNullOrEmpty()) {
      BrokerManager.getInstance().getNormalApi(getBrokerId()).getSmartAgreementInfo()
        .compose(ioMain(this))
        .subscribeResult(onSuccess = {
          it.data?.let { data ->
            if (data.status == 0 && !data.agreementText.isNullOrEmpty()) {
              XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(ConditionSheetAggrementDialog(context!!, data, getBrokerId()))
                .show()
            }
          }
        })
    }
  }



  /**
   * Reuses an existing picker, updating its callback and show type. Otherwise it makes sure the
   * trading days are loaded, with a loading dialog, and then builds the picker. If the fetched
   * list is empty, nothing is shown. A reused picker keeps the day list it was built with,
   * including any 60-day cut made at that time.
   */
  override fun requestAuctionData(chooseType: Int, callback: (String, Int, Int, Int) -> Unit) {
    if (chooseTimeDialog != null) {
      chooseTimeDialog?.run {
        this.setCallback(callback)
        this.setShowType(chooseType)
        this.show()
      }
    } else {
      if (dayList.isNullOrEmpty()) {
        BrokerManager.getInstance().getNormalApi(getBrokerId()).getOneYearWorkingDays(mapOf("status" to 1))
          .compose(ioMain(this))
          .subscribeResult(onSuccess = {
            dayList = it.data
            if (!dayList.isNullOrEmpty()) showTimePickerDialog(dayList!!, chooseType, callback)
          }, context = context, showDialog = true)
      } else {
        showTimePickerDialog(dayList!!, chooseType, callback)
      }
    }
  }


  /**
   * A linear search that returns -1 for an empty list, an empty day or no match. For example, with
   * ["a","b"] and day "b" it returns 1.
   */
  private fun indexOfDay(day: String?): Int {
    if (dayList.isNullOrEmpty() || day.isNullOrEmpty()) return -1
    dayList?.forEachIndexed { index: Int, s: String ->
      if (day == s) return index
    }
    return -1
  }


  private fun showTimePickerDialog(dayData: List<String>, chooseType: Int, callback: (String, Int, Int, Int) -> Unit) {
    // minutesData lines up with hoursData by index. Hour 9 gets minutes 30..59 (30 values), 11
    // gets 0..30 (31 values), 15 gets only 0, and every other hour gets 0..59.
    val hoursData = listOf(9, 10, 11, 13, 14, 15)
    val minutesData = mutableListOf<List<Int>>()
    hoursData.forEach {
      when (it) {
        9 -> minutesData.add((30..59).toList())
        11 -> minutesData.add((0..30).toList())
        15 -> minutesData.add(listOf(0))
        else -> minutesData.add((0..59).toList())
      }
    }
    // 类型3最多显示60天
    val validDayData = if (chooseType == 3 && dayData.size > 60) {
      dayData.subList(0, 60)
    } else {
      dayData
    }
    chooseTimeDialog = TradeNormalCsChooseTimeDialog(context!!, validDayData, hoursData, minutesData)
    chooseTimeDialog?.run {
      setCallback(callback)
      setShowType(chooseType)
      // Inside run, this is the dialog, so the builder is given the fragment's context explicitly.
      XPopup.Builder(this@ConditionSheetTradeFragment.context).asCustom(chooseTimeDialog).show()
    }
  }


  override fun getStockCodeAt(position: Int): String? {
    // Returns the trading day at the given position, or null when the list is missing or too
    // short.
    if (dayList.isNullOrEmpty() || dayList?.size!! <= position) return null
    return dayList!![position]
  }


  /**
   * Reports the current side: 0 for buy, 1 for sell.
   */
  override val selectedCount: Int get() = sideIndex


  override fun getTitleText(): String = "监控"


  override fun onTitleViewReady(view: View) {
    context?.let {
      // Opens the condition order list for this broker when the title view is reported ready,
      // provided the fragment is attached.
      ConditionSheetActivity.start(it, getBrokerId())
    }
  }


  override fun setStopProfitFlag(isStopProfit: Boolean) {
    mFactory.notifyStopProfit(isStopProfit)
  }


  /**
   * Clears the traded stock and stops polling. Polling stays off, even for a monitored stock,
   * until the next startPolling call. It also clears the stop-loss cost for StopLoss and the
   * quantity provider's stock.
   */
  override fun refresh() {
    stockCode = null
    stockMarket = null
    stockName = null
    innerCode = null
    cancelPolling()
    if (type.type == ConditionSheetType.StopLoss.type) {
      (mFactory.providers[ConditionStopLossProvider::class.java.simpleName] as? ConditionStopLossProvider)?.setCostPrice("")
    }
    (mFactory.providers[ConditionCommissionNumberProvider::class.java.simpleName] as? ConditionCommissionNumberProvider)?.onStockChanged(
      null
    )
  }


  /**
   * Reports the index of day in the trading-day list, loading the list first when needed. If the
   * loaded list is empty, call is never invoked; if the day is not found, it receives -1.
   */
  override fun fetchDayCount(day: String, call: (Int) -> Unit) {
    if (dayList.isNullOrEmpty()) {
      BrokerManager.getInstance().getNormalApi(getBrokerId()).getOneYearWorkingDays(mapOf("status" to 1))
        .compose(ioMain(this))
        .subscribeResult(onSuccess = {
          dayList = it.data
          if (!dayList.isNullOrEmpty()) call(indexOfDay(day))
        }, context = context, showDialog = true)
    } else {
      call(indexOfDay(day))
    }
  }


  override fun clearSearch() {
    // The button is enabled only when every provider is valid and the agreement box is checked.
    // The checkbox listener and the providers both trigger this check.
    tradeBtn.isEnabled = if (mFactory.allProvidersValid()) agreementCheckBox.isChecked else false
  }


  /**
   * Sets the traded stock. The dependent provider state is cleared first. The market is resolved
   * through actionStockDetail when missing, and the stock's own fields are used otherwise; in both
   * cases polling restarts from 0.
   */
  override fun addStock(stock: StockInfo) {
    if (type.type == ConditionSheetType.StopLoss.type) {
      (mFactory.providers[ConditionStopLossProvider::class.java.simpleName] as? ConditionStopLossProvider)?.setCostPrice((stock as? TradeNormalTradeEntity)?.priceText)
    }
    (mFactory.providers[ConditionTriggerDingshiConditionProvider::class.java.simpleName] as? ConditionTriggerDingshiConditionProvider)?.setSelectedStock(
      stock
    )
    (mFactory.providers[ConditionCommissionNumberProvider::class.java.simpleName] as? ConditionCommissionNumberProvider)?.onStockChanged(
      null
    )
    (mFactory.providers[ConditionTriggerPriceProvider::class.java.simpleName] as? ConditionTriggerPriceProvider)?.clearPrice()
    (mFactory.providers[ConditionTriggerConditionProvider::class.java.simpleName] as? ConditionTriggerConditionProvider)?.clearStockPrice()

    if (stock.absStockMarket.isNullOrEmpty())
      actionStockDetail(stock.absStockCode) {
        stockCode = it.symbol
        stockMarket = it.market
        stockName = it.stockname
        innerCode = it.innercode
        //查询最新行情信息
        startPolling(0)
      }
    else {
      stockCode = stock.absStockCode
      stockMarket = stock.absStockMarket
      stockName = stock.absStockName
      innerCode = stock.absStockInnerCode
      //查询最新行情信息
      startPolling(0)
    }
  }


  /**
   * Sets the monitored stock. The listener is created once and copied into after that. Without a
   * market, StockInfoHandler resolves the market, then fetches detail and polls. With a market,
   * the detail fetch and the polling restart start at the same time.
   */
  override fun removeStock(stock: StockInfo) {
    if (stockInfoListener == null) {
      stockInfoListener = DefaultStockInfoListener(
        stock.absStockCode,
        stock.absStockName,
        stock.absStockMarket,
        stock.absStockInnerCode
      )
    } else {
      stockInfoListener?.copy(stock)
    }
    // 设置监控股票信息
    (mFactory.providers[ConditionTriggerDingshiConditionProvider::class.java.simpleName] as? ConditionTriggerDingshiConditionProvider)?.setMonitorStock(
      stock
    )
    if (stock.absStockMarket.isNullOrEmpty()) {
      actionStockDetail(stock.absStockCode, StockInfoHandler(this, stock))
    } else {
      queryStockDetail(stock.absStockMarket, stock.absStockInnerCode) {
        (mFactory.providers[ConditionMonitorChooseStockProvider::class.java.simpleName] as? ConditionMonitorChooseStockProvider)?.setStockDetail(
          it
        )
      }
      startPolling(0)
    }
  }


  override fun searchStock2(key: String?, isTradeType: Boolean) {
    // No search is run for the StopLoss type or for an empty key. Results go to the factory
    // together with the isTradeType flag.
    if (type.type == ConditionSheetType.StopLoss.type || key.isNullOrEmpty()) return
    BrokerManager.getInstance().getCommonApi().searchStock(key, "1,2,7")
      .compose(ioMain(this))
      .subscribeSimple({
        mFactory.updateStockList(it, isTradeType)
      })
  }


  override fun onDestroyView() {
    super.onDestroyView()
  }


  /**
   * Uses the config's ruleUrl, which is null until loadSmartOrderConfig has returned.
   */
  private fun openSmartOrderAgreement() = TradeUtil.openWebPageForced(context, smartOrderConfig?.ruleUrl, "智能条件单使用协议")
}

/**
 * Used in flatMap after an order detail loads. It looks up the order's securityId and writes the
 * market, inner code and stock name onto the same wrapper's data before passing it on. Orders
 * without a securityId pass through unchanged. Because it holds no state, it is exposed as one
 * shared INSTANCE.
 */
class StockInfoEnricher private constructor() : Function<ResWrapper<TradeConditionOrder>, Observable<ResWrapper<TradeConditionOrder>>> {
    override fun apply(t: ResWrapper<TradeConditionOrder>): Observable<ResWrapper<TradeConditionOrder>> {
        return if (t.data != null && !t.data!!.securityId.isNullOrEmpty()) {
            BrokerManager.getInstance().getCommonApi().getStockInfoBySymbol(t.data!!.securityId!!).map { px ->
                t.data!!.market = px.market
                t.data!!.innercode = px.innercode
                t.data!!.stockName = px.stockname
                t
            }
        } else {
            Observable.just(t)
        }
    }

    companion object {
        val INSTANCE = StockInfoEnricher()
    }
}

/**
 * Adapts a callback lambda to the Function1 form passed to subscribeSimple, forwarding each detail
 * unchanged.
 */
private class DetailCallbackForwarder(private val callback: (TradeNormalStockDetail) -> Unit) : Function1<TradeNormalStockDetail, Unit> {
    override fun invoke(p1: TradeNormalStockDetail) {
        callback(p1)
    }
}

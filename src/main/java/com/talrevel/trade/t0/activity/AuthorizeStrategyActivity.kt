/*
 * Lets the user choose stocks and an amount of capital to authorize for a trading strategy, in one
 * of two modes taken from the intent. In mode 0 the user applies for authorization and confirms
 * with a password; in mode 1 the user adds stocks and submits directly. requestData loads the
 * settings and rebuilds a flat item list of header proxies, stock rows and, in mode 0, a footer;
 * AuthorizeStockAdapter renders that list and calls back through AuthorizeListener. Those
 * callbacks read and update shared state: chooseStockList, userAuthMoney, stocksMarketValue and
 * the min/max limits. Submission passes through confirmAuthorize, then either submitStep1 (mode 1)
 * or the password dialog, passwordRight and commitSettingStep3 (mode 0).
 */
package com.talrevel.trade.t0.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.ch.xpopup.XPopup
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.entity.BaseRobotData
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.provideadapter.BaseProviderMultiAdapter
import com.talrevel.base.ui.status.StatusLayoutManager
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.TradeManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.df.activity.TradeDfBankTransferActivity
import com.talrevel.trade.df.dialog.TradeCustomerDialog
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.dialog.PasswordDialogFragment
import com.talrevel.trade.t0.entity.AbsRobotStockInfo
import com.talrevel.trade.t0.entity.AuthorizeProxy
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.t0.entity.RobotLoginInfo
import com.talrevel.trade.t0.entity.StockInfoRequest
import com.talrevel.trade.t0.logic.AuthorizeListener
import com.talrevel.trade.t0.logic.AuthorizeStockAdapter
import com.talrevel.trade.t0.logic.StickyHeadersLinearLayoutManager
import com.talrevel.trade.util.SoftKeyboardResizer
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.functions.Function3
import kotlinx.android.synthetic.main.trade_activity_authorize_strategy.*
import kotlin.math.floor

/**
 * @description:0 申请授权   1 添加股票授权
 *
 */
class AuthorizeStrategyActivity : BaseActivity(), OnRefreshListener,
    PasswordDialogFragment.PassWordCompeleteCallBack, AuthorizeListener {

    /**
     * Launch helper; the strategy id and authorize type it puts into the intent are read back in
     * handleArguments.
     */
    companion object {
        const val AUTHORIZE_TYPE = "authorize_type"

        /**
         * 申请授权
         */
        fun start(
            context: Context,
            brokerId: Int,
            strategyId: String = TradeRobotManager.getDefaultBrokerType(),
            authorizeType: Int = 0
        ) {
            // The extra keys must match those read in handleArguments, or the screen falls back to
            // an empty strategy id and mode 0.
            val intent = Intent(context, AuthorizeStrategyActivity::class.java).apply {
                putExtra("broker_id", brokerId)
                putExtra("BUNDLE_STRATEGY_ID", strategyId)
                putExtra(AUTHORIZE_TYPE, authorizeType)
            }
            context.startActivity(intent)
        }
    }

    /**
     *   0 申请授权   1 添加股票授权
     */
    private var authorizeType = 0

    /**
     * Resolved on first use; it supplies the robot login token that every request on this screen
     * sends as its strategy token.
     */
    private val brokerInfo by lazy {
        TradeBrokerManager.getInstance().getBrokerSession(brokerId)
    }
    private lateinit var mAdapter: BaseProviderMultiAdapter<MultiItemEntity>
    /**
     * Flat list shared with the adapter and mutated in place. In mode 0 the order is the type 0
     * proxy, the type 1 proxy, the stock groups with their headers, an optional type 5 proxy and
     * finally the RobotData itself; refreshSubmitState relies on that last position.
     */
    private val items = arrayListOf<MultiItemEntity>()
    /**
     * Stocks currently selected. It is prefilled from the recommended group on each load, toggled
     * by handleStock, and mapped to StockInfoRequest in both commit calls.
     */
    private val chooseStockList by lazy { arrayListOf<AbsRobotStockInfo>() }
    /**
     * One pair is reused and overwritten on every getAuthMoneyInfo call, so callers always read
     * the latest totals.
     */
    private val authorizeMoneyInfo by lazy { KeyValuePairEx("", "") }
    /**
     * These defaults only apply until a load succeeds; requestData replaces them with the server's
     * minValue and maxValue.
     */
    private var minUseMoney: Long = 1L
    private var maxUseMoney: Long = 1000000L
    /**
     * In mode 0 this starts at the floor of the available capital (1234.9 becomes 1234) and then
     * follows the user's input through handleMoney.
     */
    private var userAuthMoney: Long = 0
    private lateinit var strategyId: String
    private var stocksMarketValue: Double = 0.0
    /**
     * When set together with non-empty minTrustFailedText, confirmAuthorize shows a warning dialog
     * before running the submit action.
     */
    private var showMinTrustFailed = false
    private var minTrustFailedText: String? = null
    private var customerInfo: RobotLoginInfo? = null

    override fun getLayoutId() = R.layout.trade_activity_authorize_strategy

    /**
     * A missing strategy id becomes an empty string, and a null bundle or missing type gives mode
     * 0.
     */
    override fun handleArguments(args: Bundle?) {
        strategyId = args?.getString("BUNDLE_STRATEGY_ID") ?: ""
        authorizeType = args?.getInt(AUTHORIZE_TYPE) ?: 0
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        SoftKeyboardResizer.assistActivity(this)
        findViewById<View>(R.id.titleBackImg).setOnClickListener {
            finish()
        }

        // Mode 0 keeps its submit button inside the list footer, so the toolbar button is hidden.
        // Mode 1 uses the toolbar button.
        if (authorizeType == 0) {
            submitBtn.visibility = View.GONE
            tvTitle.text = String.format("申请%s", getString(R.string.trade_robot_little_s))
        } else {
            submitBtn.visibility = View.VISIBLE
            // In mode 1 the toolbar button goes through the min-trust warning before submitStep1
            // runs.
            submitBtn.runActionAfterTimes {
                confirmAuthorize {
                    submitStep1()
                    true
                }
            }
            tvTitle.text = "添加授权股票"
        }

        // The activity passes itself as the AuthorizeListener, so the adapter reads totals and
        // reports selections and money through the overrides below.
        mAdapter = AuthorizeStockAdapter(items, this)

        recycler_view.layoutManager =
            StickyHeadersLinearLayoutManager<MultiItemEntity>(this)
        recycler_view.adapter = mAdapter
        smartRefreshLayout.setOnRefreshListener(this)

        // Repeated taps on the same view are dropped before any dialog or request can start twice.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (TradeUtil.isRepeatedClick(view)) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                // The mode 0 footer button: after the optional warning, the password dialog leads
                // to passwordRight.
                R.id.okBtn -> {
                    confirmAuthorize {
                        showPasswordDialog()
                        true
                    }

                }
                // The mini program opens only when both its name and the path for this status are
                // non-empty.
                R.id.wechat_btn -> {
                    if (!customerInfo?.miniProgramsName.isNullOrEmpty()) {
                        if (!customerInfo?.getMiniPath(
                                1,
                                "未授权"
                            ).isNullOrEmpty()
                        ) {
                            TradeUtil.launchMiniProgram(
                                this,
                                customerInfo?.miniProgramsName!!,
                                customerInfo?.getMiniPath(1, "未授权")!!
                            )
                        }
                    }
                }
                R.id.phone_btn -> {
                    if (!customerInfo?.cusServiceTel.isNullOrEmpty()) {
                        XPopup.Builder(this)
                            .asCustom(TradeCustomerDialog(this).apply {
                                title = "客服热线"
                                // Dashes become spaces only in the displayed text; the dial action
                                // passes the raw number.
                                content = customerInfo?.cusServiceTel!!.replace(
                                    "-",
                                    " "
                                )
                                cancelText = "取消"
                                sureText = "拨打"
                                sureUnit = {
                                    CollectionUtils.callPhone(
                                        context,
                                        customerInfo?.cusServiceTel
                                    )
                                }
                            })
                            .show()
                    }

                }
                R.id.tvMine -> {
                    TradeManager.startNormalAccountPage(
                        brokerId, this
                    )
                }
            }
        }
        // 状态页管理类
        initStatusLayoutManager(smartRefreshLayout)
        // Shows the empty state until the first response arrives.
        showEmptyLayout()

        requestData()
    }

    /**
     * Pull-to-refresh reruns the full load. requestData clears both lists first, so reloading does
     * not duplicate rows.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    /**
     * 加载已有数据
     */
    override fun requestData() {
        // Loads the settings for the current mode and rebuilds the list. Every field is read from
        // the server data, so a reload discards the user's manual selections.
        val authStep1 = requestSettingData()

        authStep1.compose(RxSchedulers.ioMain(this))
            .subscribeWithLoginCheck(onSuccess = { step1Info: BaseRobotData<RobotData> ->
                step1Info.data?.let {
                    showMinTrustFailed = it.showMinTrustFailed
                    minTrustFailedText = it.minTrustFailedText
                    minUseMoney = it.minValue
                    maxUseMoney = it.maxValue
                    // Both lists are cleared before they are rebuilt; chooseStockList is then
                    // reseeded only from the recommended group.
                    items.clear()
                    chooseStockList.clear()

                    var needFillStock = false
                    if (authorizeType == 0) {
                        customerInfo = it.customerInfo
                        stocksMarketValue = 0.00
                        // Truncates to whole currency units: 5000.75 becomes 5000.
                        userAuthMoney = floor(it.availableCapital).toLong()

                        // Proxies come from proxyCache, so setting topText updates the same
                        // instance that is reused on later reloads.
                        getAuthorizeProxy(0).let { proxy ->
                            proxy.first = it.topText
                            items.add(proxy)
                        }
                        items.add(getAuthorizeProxy(1))
                    }
                    // A recommended stock with minTrust > 0 is preselected only when its holding
                    // reaches that minimum. With minTrust 200 and stockNum 100 it is skipped; with
                    // minTrust 0 it is always added.
                    if (!it.recommendStockInfo.isNullOrEmpty()) {
                        it.recommendStockInfo!!.forEach { stock ->
                            if (stock.minTrust > 0) {
                                if (stock.stockNum >= stock.minTrust) {
                                    chooseStockList.add(stock)
                                }
                            } else {
                                chooseStockList.add(stock)
                            }
                        }
                        // Must run after preselection so the footer's market value matches the
                        // initial choices.
                        updateStocksMarketValue()

                        getAuthorizeProxy(2, 0).let { proxy ->
                            items.add(proxy)
                        }
                        items.addAll(it.recommendStockInfo!!)
                        // In mode 1 only the recommended group seeds the selection, so the
                        // button's initial state follows whether that group exists.
                        if (authorizeType != 0) {
                            submitBtn.isEnabled = true
                        }
                    } else {
                        // The flag starts true when there are no recommended stocks. Either
                        // remaining group being non-empty clears it, so the type 5 proxy appears
                        // only when all three groups are empty.
                        needFillStock = true
                        if (authorizeType != 0) {
                            submitBtn.isEnabled = false
                        }
                    }
                    it.notRecommendStockInfo?.let { data ->
                        if (data.isNotEmpty()) {
                            needFillStock = false
                            getAuthorizeProxy(2, 1).let { proxy ->
                                items.add(proxy)
                            }
                            items.addAll(it.notRecommendStockInfo!!)
                        }
                    }
                    it.notSupportedStockInfo?.let { data ->
                        if (data.isNotEmpty()) {
                            needFillStock = false
                            getAuthorizeProxy(2, 2).let { proxy ->
                                items.add(proxy)
                            }
                            items.addAll(it.notSupportedStockInfo!!)
                        }
                    }
                    if (authorizeType == 0) {
                        if (needFillStock) {
                            getAuthorizeProxy(5).let { proxy ->
                                items.add(proxy)
                            }

                        }
                        // The RobotData is added as the last row, and the adapter renders it as
                        // the footer holding the money input and the submit button.
                        items.add(it)
                    }
                    if (items.isNotEmpty()) {
                        showErrorLayout()
                        mAdapter.notifyDataSetChanged()
                    } else {
                        showLoadingLayout()
                    }

                    smartRefreshLayout.finishRefresh()
                }
            }, onFailure = { result ->
                showErrorText(result?.message)
                smartRefreshLayout.finishRefresh()
            }, context = this)
    }

    /**
     * Mode 1 needs only settingStep1. Mode 0 zips three requests, so the combined result arrives
     * only after all three succeed, and a failure in any one of them goes to onFailure.
     */
    private fun requestSettingData(): Observable<BaseRobotData<RobotData>> {
        if (authorizeType == 1) {
            val authStep2 = TradeBrokerManager.getInstance().getBrokerRobotApi(brokerId)
                .settingStep1(
                    mapOf(
                        "StrategyToken" to brokerInfo.getRobotLoginState(),
                        "StrategyId" to strategyId
                    )
                )

            return authStep2
        } else {
            val authStep1 = TradeBrokerManager.getInstance().getBrokerRobotApi(brokerId)
                .settingStep1(
                    mapOf(
                        "StrategyToken" to brokerInfo.getRobotLoginState(),
                        "StrategyId" to strategyId
                    )
                )

            val authStep2 = TradeBrokerManager.getInstance().getBrokerRobotApi(brokerId)
                .settingStep2(
                    mapOf(
                        "StrategyToken" to brokerInfo.getRobotLoginState(),
                        "StrategyId" to strategyId,
                        "Page" to 1
                    )
                )

            val loginTips = TradeBrokerManager.getInstance().getBrokerRobotApi(brokerId)
                .loginTips(
                    TradeSdkInfo.getVersionCode().toString()
                )
            // The settingStep2 response is the base object, and its other fields (such as the
            // limits and the available capital) are kept. Texts and stock groups are copied from
            // step 1, and customer service info from the login tips.
            return Observable.zip(authStep1, authStep2, loginTips, Function3 { t1, t2, t3 ->
                t2.data?.bottomText = t1.data?.bottomText
                t2.data?.topText = t1.data?.topText
                t2.data?.recommendStockInfo = t1.data?.recommendStockInfo
                t2.data?.notRecommendStockInfo = t1.data?.notRecommendStockInfo
                t2.data?.notSupportedStockInfo = t1.data?.notSupportedStockInfo
                t2.data?.customerInfo = t3.data
                t2.data?.showMinTrustFailed = t1.data?.showMinTrustFailed ?: false
                t2.data?.minTrustFailedText = t1.data?.minTrustFailedText
                t2
            })
        }
    }

    /**
     * The contains checks keep the list free of duplicates and make repeated calls with the same
     * checked state harmless.
     */
    override fun handleStock(stock: AbsRobotStockInfo) {
        if (stock.isChecked && !chooseStockList.contains(stock)) {
            chooseStockList.add(stock)
        } else if (!stock.isChecked && chooseStockList.contains(stock)) {
            chooseStockList.remove(stock)
        }
        updateStocksMarketValue()
        refreshSubmitState()
    }

    /**
     * In mode 0 the button lives in the footer row, the last item, so only that row is redrawn,
     * using payload 1001. In mode 1 the toolbar button is updated directly.
     */
    private fun refreshSubmitState() {
        if (authorizeType == 0) {
            mAdapter.notifyItemChanged(items.size - 1, 1001)
        } else {
            submitBtn.isEnabled = buttonEnable()
        }
    }

    /**
     * The amount is stored even when it is out of range, and buttonEnable then blocks submission.
     * For example, with min 1000 and max 50000, an input of 500 shows the "not less than 1000"
     * toast and leaves the button disabled.
     */
    override fun handleMoney(authorizeMoney: String) {
        val money = authorizeMoney.toLong()
        if (minUseMoney > money || maxUseMoney < money) {
            userAuthMoney = money
            val tip = if (money < minUseMoney || maxUseMoney < minUseMoney) {
                String.format("不能小于%s元", minUseMoney)
            } else {
                "不能大于可用余额"
            }
            ToastUtils2.showClearToast(tip)
        } else {
            userAuthMoney = money
        }
        refreshSubmitState()
    }

    /**
     * 提交（授权第一步）
     */
    private fun submitStep1() {
        // With nothing selected, the screen closes without sending a request.
        if (CollectionUtils.isEmpty(chooseStockList)) {
            finish()
            return
        }
        // This call uses camel-case keys with a lowercase first letter, unlike settingStep1 and
        // commitSettingStep3, which use an uppercase first letter.
        TradeBrokerManager.getInstance().getBrokerRobotApi(brokerId)
            .commitSettingStep1(mapOf(
                "strategyToken" to brokerInfo.getRobotLoginState(),
                "strategyId" to strategyId,
                "stockInfo" to chooseStockList.map {
                    // The exchange id is sent as an Int, or null when the stock has none.
                    StockInfoRequest(
                        it.side,
                        it.exchangeId?.toInt(),
                        it.stockCode,
                        it.price,
                        it.lastPrice,
                        it.stockNum
                    )
                }
            ))
            .compose(RxSchedulers.ioMainAct(activity = this))
            .subscribeWithLoginCheck(onSuccess = { result: BaseRobotData<RobotData> ->
                if (result.error_no == 0 && result.data?.result == 0) {
                    // Success requires both a zero error_no and a zero data.result; the caller
                    // then receives RESULT_OK.
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                } else {
                    ToastUtils2.showClearToast(result.error_info)
                }
            }, context = this, showToast = true, showDialog = true)
    }

    override fun wrapperStatusLayoutManager(builder: StatusLayoutManager.StatusLayoutManagerBuilder): StatusLayoutManager.StatusLayoutManagerBuilder {
        return builder.setDefaultLayoutBackgroundColor(Color.TRANSPARENT)
            .setDefaultClickViewTextColor(Color.WHITE)
            .setDefaultClickViewTextColor(Color.WHITE)
    }

    /**
     * 弹出验证密码框
     */
    private fun showPasswordDialog() {
        // When verification succeeds, the dialog reports back through
        // PassWordCompeleteCallBack.passwordRight.
        PasswordDialogFragment.create(brokerId)
            .show(supportFragmentManager, "passworddialog")
    }

    /**
     * The final mode 0 commit. It sends app and device fields, the strategy token, the authorized
     * capital and the selected stocks; on success it opens the strategy details and closes this
     * screen.
     */
    override fun passwordRight() {
        if (CollectionUtils.isEmpty(chooseStockList)) {
            return
        }
        TradeBrokerManager.getInstance().getBrokerRobotApi(brokerId)
            .commitSettingStep3(
                mapOf(
                    "AppType" to TradeSdkInfo.getAppPackage().orEmpty(),
                    "EncryptMobile" to TradeSdkInfo.getAuthHash(),
                    "EncryptMethod" to TradeSdkInfo.getEncryptFlag(),
                    "Version" to TradeSdkInfo.getDeviceId().orEmpty(),
                    "StrategyToken" to brokerInfo.getRobotLoginState(),
                    "StrategyId" to strategyId,
                    "availableCapital" to userAuthMoney,
                    "stockInfo" to chooseStockList.map {
                        StockInfoRequest(
                            it.side,
                            it.exchangeId?.toInt(),
                            it.stockCode,
                            it.price,
                            it.lastPrice,
                            it.stockNum
                        )
                    }
                )
            )
            .compose(RxSchedulers.ioMain(this))
            .subscribeWithLoginCheck(onSuccess = { result: BaseRobotData<RobotData> ->
                if (result.error_no == 0 && result.data?.result == 0) {
                    StrategyDetailsActivity.start(
                        this,
                        brokerId,
                        strategyId
                    )
                    finish()
                } else {
                    ToastUtils2.showClearToast(result.error_info)
                }
            }, context = this, showToast = true, showDialog = true)
    }

    /**
     * The value is recomputed from scratch as the sum of lastPrice × stockNum, for example 10.5 ×
     * 200 + 3 × 1000 = 5100. In mode 1 the field keeps its last value.
     */
    private fun updateStocksMarketValue() {
        // 如果是申请授权，计算可选股票总和市值
        if (authorizeType != 0) {
            return
        }
        if (chooseStockList.isNotEmpty()) {
            stocksMarketValue = 0.00
            chooseStockList.forEach {
                stocksMarketValue += it.lastPrice * it.stockNum
            }
        } else {
            stocksMarketValue = 0.00
        }
    }

    /**
     * The adapter shows this string as the current money input.
     */
    override fun getUserAuthMoney() = userAuthMoney.toString()

    /**
     * The key is the selected stocks' market value and the value is that plus the user's capital,
     * both in the wan-unit format. For example, 5100 + 20000 gives 25100, and a total of exactly 0
     * shows an empty value.
     */
    override fun getAuthMoneyInfo(): KeyValuePairEx<String> {
        authorizeMoneyInfo.key = String.format(
            "%s元",
            TradeUtil.formatWithWanUnit(stocksMarketValue.toString())
        )
        val authMoney = stocksMarketValue + userAuthMoney
        authorizeMoneyInfo.value = if (authMoney == 0.00) "" else TradeUtil.formatWithWanUnit(
            authMoney.toString()
        )
        return authorizeMoneyInfo
    }

    /**
     * Normal login opens the robot transfer page. Otherwise, if no normal token exists, the
     * T-session token and user id are copied into the normal fields before the other transfer page
     * opens.
     */
    override fun jumpBankTransfer() {
        if (brokerInfo.currentTLoginTradeType == TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value) {
            RobotBankTransferActivity.start(this, brokerId, strategyId)
        } else {
            if (!brokerInfo.isNormalTokenPresent()) {
                brokerInfo.tradeDfUserToken = brokerInfo.tradeDfTUserToken
                brokerInfo.tradeDfUserId = brokerInfo.tradeDfTBrokerUserId
            }
            val intent = Intent(
                this@AuthorizeStrategyActivity,
                TradeDfBankTransferActivity::class.java
            )
            startActivity(intent.putBrokerId(brokerId))
        }
    }

    /**
     * Mode 0 needs an amount within [minUseMoney, maxUseMoney] and at least one stock; mode 1
     * needs only a stock.
     */
    override fun buttonEnable(): Boolean {
        val userAuthEnable = if (authorizeType == 0) {
            minUseMoney <= userAuthMoney && maxUseMoney >= userAuthMoney
        } else {
            true
        }
        return userAuthEnable && chooseStockList.isNotEmpty()
    }

    /**
     * Nothing happens when the stock has no code; the trade page chosen depends on the login type.
     */
    override fun toStockTrade(stock: AbsRobotStockInfo) {
        stock.stockCode?.let {
            if (brokerInfo.currentTLoginTradeType == TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value) {
                TradeManager.startNormalStockTradePage(brokerId, this, 0, it)
            } else {
                TradeManager.startDfNormalTradePage(brokerId, this, 0, it)
            }
        }
    }

    /**
     * 确定申请授权按钮，需要弹窗提示
     */
    private fun confirmAuthorize(ok: () -> Boolean) {
        // The warning dialog runs ok only through its continue action. Without the flag and text,
        // ok runs immediately.
        if (showMinTrustFailed && !minTrustFailedText.isNullOrEmpty()) {
            XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asCustom(TradeConditionConfirmDialog(this).apply {
                    this.title = "提示"
                    this.content = minTrustFailedText
                    cancleText = "买入股票"
                    okText = "继续授权"
                    action = ok
                })
                .show()
        } else {
            ok.invoke()
        }
    }

    /**
     * Holds one proxy per key for the activity's lifetime, so reloads reuse the same header
     * objects.
     */
    private val proxyCache by lazy { SparseArray<AuthorizeProxy>() }

    /**
     * Type 2 headers are keyed by type × 10 + position, so position 1 gives 21 and 20–22 stay
     * distinct; other types use the type itself. Keys 0 and 5 get bare proxies, key 1 gets fixed
     * titles, and the type 2 keys fall to the header text chosen by position.
     */
    private fun getAuthorizeProxy(type: Int, stockHeaderPosition: Int = 0): AuthorizeProxy {
        val cacheKey = if (type == 2) {
            type * 10 + stockHeaderPosition
        } else {
            type
        }
        val proxy = proxyCache.get(cacheKey)
        if (proxy != null) {
            return proxy
        }
        val result = when (cacheKey) {
            1 -> {
                AuthorizeProxy(
                    type,
                    "持仓股授权",
                    "(策略只交易您授权的股票)"
                )
            }
            0, 5 -> {
                AuthorizeProxy(type)
            }
            else -> {
                AuthorizeProxy(
                    type,
                    when (stockHeaderPosition) {
                        0 -> "以下个股策略匹配度高，建议授权"
                        1 -> "以下个股策略匹配度低，不建议授权"
                        else -> "以下个股风险较大，不支持授权"
                    }
                )
            }
        }
        proxyCache.put(cacheKey, result)
        return result
    }
}

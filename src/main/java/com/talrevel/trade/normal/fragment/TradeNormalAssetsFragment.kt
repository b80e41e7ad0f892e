/*
 * Shows a broker account's asset summary, its first page of stock positions and a grid of menu
 * shortcuts, and runs the notice, compliance and new-stock dialogs that can appear on top of them.
 * On first visibility onFirstVisible wires the views and adapters, then starts requestData and
 * refreshAccountStatus. requestData waits for three API calls, merges their results and binds them
 * to the summary views and both adapters. refreshAccountStatus shows a notice dialog before the
 * new-stock check, and runs the compliance check on its own path. Pause and resume cancel or
 * restart the data request and remove or register the forced-logout receiver.
 */
package com.talrevel.trade.normal.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.display.dp
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.globalSp
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.BrokerTradeSession as BrokerExInfo
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.co.web.ui.TradeX5WebViewActivity
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.activity.NormalBankTransferActivity
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.adapter.TradeNormalMenuAdapter
import com.talrevel.trade.normal.adapter.TradeNormalPositionAdapter
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.dialog.TradeNormalTSystemInfoDialog
import com.talrevel.trade.normal.entity.ComplianceInfo
import com.talrevel.trade.normal.entity.NormalNavigationBtn
import com.talrevel.trade.normal.entity.NormalNavigationsInfo
import com.talrevel.trade.normal.entity.TradeNormalAssetsInfo
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.normal.entity.TradeNormalUserAccountEvent
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.actionStockDetail
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.normal.util.startStockSaleActivity
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.parseDoubleOrZero
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import kotlin.properties.Delegates

class TradeNormalAssetsFragment : BaseLazyLoadFragment(), OnRefreshListener, View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.fragment_trade_huaxin_assets

    /**
     * Must be set in onFirstVisible before maskValue or tintIfHidden run. Delegates.notNull throws
     * IllegalStateException if it is read before then.
     */
    private var assetsOpenStatus: Boolean by Delegates.notNull()

    /**
     * The session is looked up once, on first access, and then reused. It persists the show/hide
     * switch and the once-only flags for the notice and new-stock dialogs.
     */
    private val brokerInfo: BrokerExInfo by lazy {
        BrokerManager.getInstance().getBrokerSession(getBrokerId())
    }
    private lateinit var positionAdapter: TradeNormalPositionAdapter
    private lateinit var menuAdapter: TradeNormalMenuAdapter
    /**
     * Holds the last compliance dialog created with isForShowDialog true, so later adequacy checks
     * can update or dismiss it instead of opening another one.
     */
    private var conditionDialog: TradeConditionConfirmDialog? = null
    /**
     * Created on resume and set back to null on pause, so each register call is matched by one
     * unregister.
     */
    private var logoutReceiver: LogoutReceiver? = null
    /**
     * Kept so LogoutReceiver can dismiss this dialog when a forced logout is broadcast.
     */
    private var newStockDialog: TradeNewStockPurchaseDialogFragment? = null

    private lateinit var morePositionView: View
    private lateinit var noticeLayout: View
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var viewMorePositionView: View
    private lateinit var assetSwitchBox: CheckBox
    private lateinit var totalAssetTitleView: TextView
    private lateinit var totalAssetView: TextView
    private lateinit var todayProfitView: TextView
    private lateinit var todayProfitRateView: TextView
    private lateinit var monthProfitView: TextView
    private lateinit var monthProfitRateView: TextView
    private lateinit var positionProfitView: TextView
    private lateinit var positionProfitRateView: TextView
    private lateinit var positionValueView: TextView
    private lateinit var availableFundsView: TextView
    private lateinit var canWithdrawView: TextView
    private lateinit var noticeView: TextView
    private lateinit var positionTitleView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var menuRecyclerView: RecyclerView
    private lateinit var contentLayout: View

    init {
        setInflateLazy(true)
    }


    /**
     * When amounts are hidden every field shows "***" whatever its value. When shown, a null value
     * is displayed as "0".
     */
    private fun maskValue(value: String?): String {
        return if (assetsOpenStatus) (value ?: "0") else "***"
    }

    /**
     * Zero and positive values get "+", and negative ones get no prefix. For example "12.5" gives
     * "+12.5" once joined with its text, and "-3" adds nothing.
     */
    private fun signOf(value: String?): String {
        return if (value.parseDoubleOrZero() >= 0.0) "+" else ""
    }

    /**
     * Picks the color resource by sign: zero or above uses trade_c_f93a9a and below zero uses
     * trade_c_1caa3d.
     */
    private fun colorFor(value: String?): Int {
        return if (value.parseDoubleOrZero() >= 0.0) R.color.trade_c_f93a9a else R.color.trade_c_1caa3d
    }

    /**
     * While amounts are hidden, profit colors are replaced by trade_c_1e1e29, so the sign cannot
     * be read from the color of "***".
     */
    private fun tintIfHidden(color: Int): Int {
        return if (assetsOpenStatus) color else getColor(R.color.trade_c_1e1e29)
    }

    /**
     * The in-flight zip request from requestData. It is cancelled on pause and before each new
     * request.
     */
    private var requestDisposable: Disposable? = null
    private var assetsInfo: TradeNormalAssetsInfo? = null
    /**
     * Caches the latest data so the show/hide switch can redraw it without a new request. A null
     * argument resets the titles to their defaults and blanks the amounts to zero.
     */
    private fun bindAssetsInfo(assetsInfo: TradeNormalAssetsInfo?) {
        this.assetsInfo = assetsInfo
        totalAssetTitleView.text = getString(R.string.trade_total_asset_rmb, assetsInfo?.currencyLable ?: "")
        positionTitleView.text = getString(R.string.trade_current_position, assetsInfo?.positionCount ?: "0.0")

        // requestData asks for 10 positions, so the "more" row appears only when the account holds
        // more than that. For example, 11 shows it and 10 hides it.
        val positionCount = assetsInfo?.positionCount?.toInt() ?: 0
        morePositionView.visibility = if (positionCount <= 10) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The notice bar needs non-empty text and a non-zero SDK version code. If either is
        // missing, the bar stays hidden.
        if (!TextUtils.isEmpty(assetsInfo?.notice) && TradeSdkInfo.getVersionCode() != 0) {
            noticeLayout.visibility = View.VISIBLE
            noticeView.text = assetsInfo?.notice
        } else {
            noticeLayout.visibility = View.GONE
        }
        updateAssetViews()
    }

    /**
     * let runs even when assetsInfo is null, so every field falls back to its default before
     * masking.
     */
    private fun updateAssetViews() {
        assetsInfo.let {
            totalAssetView.text = maskValue(it?.totalAssetText)
            // The sign comes from the raw currentProfit value, while the displayed text comes from
            // currentProfitText. For example, currentProfit "25.3" with text "25.30" shows
            // "+25.30", or "***" when hidden.
            todayProfitView.text = maskValue("${signOf(it?.currentProfit)}${it?.currentProfitText ?: "0.0"}")
            todayProfitRateView.text = maskValue("${signOf(it?.currentProfit)}${it?.currentProfitPercentText ?: "0.0"}")
            monthProfitView.text = maskValue("${signOf(it?.monthProfit)}${it?.monthProfitText ?: "0.0"}")
            monthProfitRateView.text = maskValue("${signOf(it?.monthProfit)}${it?.monthProfitPercentText ?: "0.0"}")
            // Position profit takes both its sign and its text from positionProfitText.
            positionProfitView.text = maskValue("${signOf(it?.positionProfitText)}${it?.positionProfitText ?: "0.0"}")
            positionProfitRateView.text = maskValue("${signOf(it?.positionProfitText)}${it?.positionProfitPercentText ?: "0.0"}")
            positionValueView.text = maskValue(it?.positionMarketValueText)
            availableFundsView.text = maskValue(it?.availableText)
            canWithdrawView.text = maskValue(it?.withdrawableText)
            // Color comes from the raw value's sign, and tintIfHidden then overrides it while
            // amounts are hidden.
            todayProfitView.setTextColor(tintIfHidden(getColor(colorFor(it?.currentProfit))))
            todayProfitRateView.setTextColor(tintIfHidden(getColor(colorFor(it?.currentProfit))))
            monthProfitView.setTextColor(tintIfHidden(getColor(colorFor(it?.monthProfit))))
            monthProfitRateView.setTextColor(tintIfHidden(getColor(colorFor(it?.monthProfit))))
            positionProfitView.setTextColor(tintIfHidden(getColor(colorFor(it?.positionProfitText))))
            positionProfitRateView.setTextColor(tintIfHidden(getColor(colorFor(it?.positionProfitText))))
        }
    }

    /**
     * Public entry point that refetches the positions, assets and menu.
     */
    fun refreshData() {
        requestData()
    }

    /**
     * Only looks up views. Listeners, adapters and data are set up later in onFirstVisible.
     */
    override fun initView(view: View?) {
        view?.run {
            morePositionView = findViewById<View>(R.id.morePositionView)
            noticeLayout = findViewById<View>(R.id.notice_layout)
            refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            viewMorePositionView = findViewById<View>(R.id.view_more_position_actv)
            assetSwitchBox = findViewById<CheckBox>(R.id.asset_switch_cb)
            totalAssetTitleView = findViewById<TextView>(R.id.total_asset_title_actv)
            positionTitleView = findViewById<TextView>(R.id.position_title_actv)
            recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
            totalAssetView = findViewById<TextView>(R.id.total_asset_actv)
            todayProfitView = findViewById<TextView>(R.id.today_profit_actv)
            todayProfitRateView = findViewById<TextView>(R.id.today_profit_rate_actv)
            monthProfitView = findViewById<TextView>(R.id.month_profit_actv)
            monthProfitRateView = findViewById<TextView>(R.id.month_profit_rate_actv)
            positionProfitView = findViewById<TextView>(R.id.position_profit_actv)
            positionProfitRateView = findViewById<TextView>(R.id.position_profit_rate_actv)
            positionValueView = findViewById<TextView>(R.id.position_value_actv)
            availableFundsView = findViewById<TextView>(R.id.available_funds_actv)
            canWithdrawView = findViewById<TextView>(R.id.can_out_funds_actv)
            noticeView = findViewById<TextView>(R.id.notice_actv)
            contentLayout = findViewById<View>(R.id.content_layout)
            menuRecyclerView = findViewById<RecyclerView>(R.id.menu_recycler_view)
            // The bank-transfer icon gets its listener here. The view-more link gets its listener
            // in onFirstVisible.
            findViewById<View>(R.id.banck_tranfer_icon).setOnClickListener(this@TradeNormalAssetsFragment)
        }
    }

    override fun isUseEventBus(): Boolean = true

    /**
     * Both destinations receive the current broker id, so the screens they open use the same
     * broker session.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_more_position_actv -> {
                TradeNormalFragmentActivity.start(
                    context!!, getBrokerId(), TradeNormalFragmentEnum.ALL_POSITION,
                    Bundle().apply {
                        // Opens the full position list on its all-positions sale tab.
                        putInt("BUNDLE_SALE_CHILD_TYPE", TradeNormalListFragmentEnum.SALE_ALL_POSITION.type)
                    })
            }
            R.id.banck_tranfer_icon -> {
                startActivity(Intent(context, NormalBankTransferActivity::class.java).putBrokerId(getBrokerId()))
            }
        }
    }

    /**
     * Runs the one-time setup. It ends by showing the loading view and starting the first data and
     * account requests.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        refreshLayout.setOnRefreshListener(this)
        viewMorePositionView.setOnClickListener(this)
        // The stored switch state is loaded before the listener is attached, so setting isChecked
        // on the next line does not trigger a save and redraw.
        assetsOpenStatus = brokerInfo.tradeNormalAssetsOpenStatus
        assetSwitchBox.isChecked = brokerInfo.tradeNormalAssetsOpenStatus
        // Toggling saves the choice in the broker session and redraws from the cached assetsInfo.
        // It makes no network call.
        assetSwitchBox.setOnCheckedChangeListener { _, checked ->
            brokerInfo.tradeNormalAssetsOpenStatus = checked
            assetsOpenStatus = checked
            updateAssetViews()
        }

        // Placeholder titles shown until the first response replaces them in bindAssetsInfo.
        totalAssetTitleView.text = getString(R.string.trade_total_asset_rmb, getString(R.string.trade_rmb))
        positionTitleView.text = getString(R.string.trade_current_position, "0")

        positionAdapter = TradeNormalPositionAdapter()
        // Tapping a row toggles its selection in the adapter.
        positionAdapter.setOnItemClickListener { adapter, view, position ->
            positionAdapter.toggleSelection(position)
        }
        // Each child button acts on the tapped row's security. The selection is then cleared after
        // every child click, whichever button was pressed.
        positionAdapter.setOnItemChildClickListener { adapter, view, position ->
            val tradeEntity = positionAdapter.data[position] as TradeNormalTradeEntity
            when (view.id) {
                R.id.stock_buy_sb -> {
                    startStockSaleActivity(tradeEntity.securityId)
                }
                R.id.stock_sell_sb -> {
                    startStockSaleActivity(tradeEntity.securityId, 1)
                }
                // Resolves the stock details first, then opens the condition-order screen with the
                // stock's code, market, name and inner code.
                R.id.stock_condition_sb -> {
                    context?.let {
                        actionStockDetail(tradeEntity.securityId) { stock ->
                            TradeNormalFragmentActivity.start(
                                it, getBrokerId(), TradeNormalFragmentEnum.CS_CREATE_1,
                                Bundle().apply {
                                    putString("BUNDLE_STOCK_CODE", stock.symbol)
                                    putString("BUNDLE_STOCK_MARKET", stock.market)
                                    putString("BUNDLE_STOCK_NAME", stock.stockname)
                                    putString("BUNDLE_STOCK_INNER_CODE", stock.innercode)
                                })
                        }
                    }
                }
                R.id.stock_quote_sb -> {
                    actionStockDetail(tradeEntity.securityId) { stock ->
                        TradeUtil.getTradeService()?.startStockDetailActivity(requireContext(),
                            stock.symbol, stock.market, stock.stockname, stock.innercode, null, null)
                    }
                }
                // The T-strategy detail is queried only when the row's star is above zero. Zero or
                // less does nothing.
                R.id.t_group -> {
                    if (tradeEntity.star > 0) {
                        TradeNormalTSystemInfoDialog.queryStrategyDetail(requireContext(), getBrokerId(),
                            this, tradeEntity.exchangeId, tradeEntity.securityId)
                    }
                }
                R.id.strategyPoolBtn -> {
                    // The page URL is the broker's current base URL with the row's
                    // t0SecurityPoolUrl appended.
                    TradeX5WebViewActivity.startActivity(
                        requireContext(),
                        "${BrokerManager.getInstance().getBrokerSession(getBrokerId()).broker.currentBaseUrl()}${tradeEntity.t0SecurityPoolUrl}",
                        getBrokerId()
                    )
                }
            }
            // Runs after any child button, including one whose id matches no branch.
            positionAdapter.clearSelection()
        }
        val emptyView = layoutInflater.inflate(R.layout.view_trade_hx_position_empty, recyclerView, false)
        val actionView = emptyView.findViewById<View>(R.id.position_get_click)
        // The empty-position view offers a shortcut that opens the buy/sell page for this broker.
        actionView.runActionAfterTimes {
            TradeNormalManager.openSalePage(emptyView.context, getBrokerId())
        }
        positionAdapter.emptyView = emptyView
        recyclerView.itemAnimator = DefaultItemAnimator()
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(recyclerView.context)
            .size(0.5f.dp)
            .color(getColor(R.color.trade_c_bg))
            .margin(12.dp)
            .build())
        recyclerView.adapter = positionAdapter
        // Nested scrolling is off so this list scrolls with its parent layout, and it is not
        // focusable so it does not take focus.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.isFocusable = false
        // The menu is laid out as a grid of 4 columns.
        menuRecyclerView.layoutManager = GridLayoutManager(context, 4)
        menuAdapter = TradeNormalMenuAdapter()
        menuAdapter.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as NormalNavigationBtn?)?.let {
                // Navigation is chosen by the button's navigationBtnType. A null item does
                // nothing.
                TradeNormalManager.handleNavigation(context!!, getBrokerId(), it.navigationBtnType, it)
            }
        }
        menuRecyclerView.adapter = menuAdapter
        // The status layout must exist before showLoadingView. requestData later calls
        // showContentView on both success and error, so the loading view never stays up after the
        // request ends.
        initStatusLayoutManager(contentLayout)
        showLoadingView()
        requestData()
        refreshAccountStatus()
    }

    /**
     * Cancels the previous request so its result cannot bind after pause or overwrite a newer
     * request.
     */
    private fun disposeRequest() {
        requestDisposable?.run { if (!isDisposed) dispose() }
    }

    /**
     * Listens for the "force_logout" broadcast while the fragment is resumed.
     */
    private fun registerLogoutReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("force_logout")
        // The receiver holds the fragment only through a WeakReference, so a registered receiver
        // does not keep a destroyed fragment in memory.
        if (logoutReceiver == null) {
            logoutReceiver = LogoutReceiver(WeakReference(this))
        }
        context?.registerReceiver(logoutReceiver, intentFilter)
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException. That
     * exception is swallowed, so this method can be called whatever the registration state.
     */
    private fun unregisterLogoutReceiver() {
        logoutReceiver?.apply {
            try {
                context?.unregisterReceiver(this)
            } catch (e: IllegalArgumentException) {
                // receiver was not registered
            }
        }
        logoutReceiver = null
    }

    /**
     * Pause cancels the data request and stops listening for forced logout. onFragmentResume
     * undoes both.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        disposeRequest()
        unregisterLogoutReceiver()
    }

    /**
     * The first resume only registers the receiver, since onFirstVisible starts the initial load.
     */
    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        registerLogoutReceiver()
        if (!firstResume) {
            requestData()
            // On a later resume, compliance is rechecked only when the held dialog's isShow() is
            // true. Passing false updates that dialog instead of stacking a new one.
            if (conditionDialog?.isShow() == true) {
                checkAdequacy3(false)
            }
        }
    }

    /**
     * Delivered on the main thread. Only login events re-run the notice, new-stock and adequacy
     * checks, and any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: TradeNormalUserAccountEvent) {
        when (event.isLogin) {
            true -> {
                refreshAccountStatus()
            }
            else -> {}
        }
    }

    /**
     * The two checks run independently: the notice/new-stock chain below and the adequacy check at
     * the end.
     */
    private fun refreshAccountStatus() {
        // The notice is fetched until the user has confirmed it once. After that, the new-stock
        // check runs directly.
        if (!brokerInfo.tradeNormalUserNoticeDialogShowed) {
            BrokerManager.getInstance().getNormalApi(getBrokerId())
                .getMainNotice()
                .compose(RxSchedulers.ioMain(this@TradeNormalAssetsFragment))
                .subscribeSimple({
                    // The dialog appears only when the first data entry is non-empty. Confirming
                    // records the flag and moves on to the new-stock check. Declining leaves the
                    // flag unset, so the notice is fetched again on the next login event or first
                    // visibility.
                    if (!it.data.isNullOrEmpty() && !it.data?.get(0).isNullOrEmpty()) {
                        DialogManager.showNoticeMsgWithPhone(context!!, "温馨提示", it.format, it.data?.get(0)!!, "确定") { isConfirm ->
                            if (isConfirm) {
                                brokerInfo.tradeNormalUserNoticeDialogShowed = true
                                checkNewStockPurchase()
                            }
                        }
                    } else {
                        // With no notice or a failed request the chain continues.
                        // checkNewStockPurchase still does nothing until the notice flag is true.
                        checkNewStockPurchase()
                    }
                }, {
                    checkNewStockPurchase()
                }, showDialog = false, showToast = false)
        } else {
            checkNewStockPurchase()
        }
        // The compliance check runs only for brokers that require adequacy checks, and opens a new
        // dialog.
        if (brokerInfo.broker.needAdequacy) {
            checkAdequacy3(true)
        }
    }

    /**
     * When isForShowDialog is true, a fresh dialog is opened. When false, only the dialog already
     * held in conditionDialog is updated. An empty result with false goes to that dialog's
     * dismiss().
     */
    private fun checkAdequacy3(isForShowDialog: Boolean) {
        // Any compliance entries are shown in order, starting at index 0.
        BrokerManager.getInstance().getNormalApi(getBrokerId())
            .checkAdequacy()
            .compose(RxSchedulers.ioMain(this@TradeNormalAssetsFragment))
            .subscribeSimple({
                // Non-empty results go to the dialog. Passing isForShowDialog through decides
                // whether a new dialog opens or the held one is updated.
                if (!it.data.isNullOrEmpty()) {
                    showComplianceDialog(it.data!!, 0, isForShowDialog)
                } else if (!isForShowDialog && conditionDialog != null) {
                    if (conditionDialog!!.isShow()) {
                        conditionDialog?.dismiss()
                    }
                }
            }, showToast = false)
    }

    /**
     * Shows entry index of infos. The cancel action of a type-2 or other entry can call this
     * method again with index + 1, so several entries can be shown one after another in the same
     * dialog flow.
     */
    private fun showComplianceDialog(infos: List<ComplianceInfo>, index: Int, isForShowDialog: Boolean) {
        // Stops when index is past the end. For example, with 3 entries index 3 returns, since 3 <
        // 4.
        if (infos.isNullOrEmpty() || infos.size < index + 1) {
            return
        }
        val info = infos[index]
        var okButtonText = "马上测评"
        val okAction: (() -> Boolean)?
        val cancelAction: (() -> Boolean)?
        val cancelButtonText: String?
        if (info.alterType == 1) {
            // Logs out of this broker session.
            cancelAction = {
                TradeNormalManager.logout(brokerInfo)
                true
            }
            // Opens the entry's business URL. It returns false here, while the type-2 action
            // returns true.
            okAction = {
                TradeUtil.openWebPage(requireContext(), info.businessUrl, null, null)
                false
            }
            cancelButtonText = "退出登录"
        } else {
            // Every other type is shown at most once per day. The key is scoped to broker, user
            // and alert type, so each alert has its own daily record.
            val popDateKey = "trade_ncom_pop_date_${brokerInfo.broker.brokerId}_${brokerInfo.tradeNormalUserId}_${info.alterType}"
            val lastPopDate = globalSp.getString(popDateKey, "")
            // already shown today: move on to the next notice
            if (!lastPopDate.isNullOrEmpty() && TradeUtil.isToday(lastPopDate)) {
                if (index + 2 <= infos.size) {
                    showComplianceDialog(infos, index + 1, isForShowDialog)
                }
                return
            }
            // Today's date is saved before the dialog appears, so closing or killing the app still
            // counts as shown. If the formatter gives null, the else branch below throws
            // IllegalArgumentException.
            val today = TradeUtil.dateFormater2.get()?.format(Date())
            val editor = globalSp.edit()
            val value: Any? = today
            when (value) {
                is String -> editor.putString(popDateKey, value)
                is Boolean -> editor.putBoolean(popDateKey, value)
                is Int -> editor.putInt(popDateKey, value)
                is Float -> editor.putFloat(popDateKey, value)
                is Long -> editor.putLong(popDateKey, value)
                else -> throw IllegalArgumentException("类型错误")
            }
            // commit writes synchronously, so the date is stored before the dialog is built.
            editor.commit()
            // Type 2 offers "assess now" with a "later" option.
            if (info.alterType == 2) {
                // index + 2 <= size means another entry follows. For example, with size 3, index 1
                // gives 3 <= 3 and the next entry is index 2, while index 2 gives 4 > 3 and there
                // is none.
                cancelAction = if (index + 2 <= infos.size) {
                    {
                        showComplianceDialog(infos, index + 1, isForShowDialog)
                        true
                    }
                } else {
                    null
                }
                okAction = {
                    TradeUtil.openWebPage(requireContext(), info.businessUrl, null, null)
                    true
                }
                cancelButtonText = "稍后再说"
            } else {
                // Other types are informational, with a "got it" button and no cancel text. When
                // more entries follow, cancelAction carries the step to the next one.
                if (index + 2 <= infos.size) {
                    cancelAction = {
                        showComplianceDialog(infos, index + 1, isForShowDialog)
                        true
                    }
                    okButtonText = "知道了"
                } else {
                    okButtonText = "知道了"
                    cancelAction = null
                }
                cancelButtonText = null
                okAction = null
            }
        }
        // When isForShowDialog is true, a new dialog is created and replaces conditionDialog. When
        // false, only an existing dialog for which isShow() is true gets its content swapped in
        // place; otherwise nothing is displayed.
        if (isForShowDialog) {
            // Touching outside and pressing back cannot close the dialog, so the user must press
            // one of its buttons. It is destroyed on dismiss, so each check builds a new one.
            val builder = XPopup.Builder(context).isDestroyOnDismiss(true).dismissOnTouchOutside(false).dismissOnBackPressed(false)
            val dialog = TradeConditionConfirmDialog(requireContext()).apply {
                closeShow = false
                title = "温馨提示"
                content = info.alterMsg
                cancleText = cancelButtonText
                okText = okButtonText
                action = okAction
                cancleAction = cancelAction
            }
            // Stored so later adequacy checks with isForShowDialog false can update or dismiss
            // this dialog.
            conditionDialog = dialog
            builder.asCustom(dialog).show()
        } else if (conditionDialog != null && conditionDialog!!.isShow()) {
            conditionDialog!!.apply {
                closeShow = false
                title = "温馨提示"
                content = info.alterMsg
                cancleText = cancelButtonText
                okText = okButtonText
                action = okAction
                cancleAction = cancelAction
                // Redraws the dialog already on screen with the new fields.
                bindViews()
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    /**
     * Runs on first visibility, pull-to-refresh, later resumes and refreshData, and each call
     * cancels the previous one first.
     */
    override fun requestData() {
        disposeRequest()
        // Asks for 10 positions, the same threshold bindAssetsInfo uses for the "more" row.
        val r1 = BrokerManager.getInstance().getNormalApi(getBrokerId()).getPositonData(mapOf("count" to 10))
        val r2 = BrokerManager.getInstance().getNormalApi(getBrokerId()).getAssetsInfo()
        // osType 2 and the SDK version name and code are sent so the server can choose which
        // navigation page to return.
        val r3 = BrokerManager.getInstance().getNormalApi(getBrokerId()).getNavigationPage(mapOf(
            "version" to TradeSdkInfo.getVersionName(),
            "osType" to 2,
            "appid" to TradeSdkInfo.getVersionCode()
        ))

        // zip emits only when all three calls return, so the summary, positions and menu update
        // together. An error in any one call goes to the error callback, and none of the three
        // results is bound.
        val disposable = Observable.zip(r1, r2, r3, { orderResult: ResWrapper<Array<TradeNormalTradeEntity>>, assetsInfo: ResWrapper<TradeNormalAssetsInfo>, navigationsInfo: ResWrapper<List<NormalNavigationsInfo>> ->
            ResWrapper<Triple<TradeNormalAssetsInfo?, Array<TradeNormalTradeEntity>?, NormalNavigationsInfo?>>().apply {
                code = 0
                // The menu uses the first navigation page whose navigationType is 0. If there is
                // none, third is null.
                data = Triple(assetsInfo.data, orderResult.data, navigationsInfo.data?.find { it.navigationType == 0 })
                // Row shortcuts come from the positions response.
                shutcuts = orderResult.shutcuts
            }
        })
            .compose(RxSchedulers.retryOnTimeout(5L))
            .compose(RxSchedulers.ioMain(this@TradeNormalAssetsFragment))
            .subscribeResult({ response ->
                bindAssetsInfo(response.data?.first)
                positionAdapter.setShortcuts(response.shutcuts)
                // A null or empty position array clears the list, so the empty view with its
                // buy/sell shortcut is shown.
                if (!response.data?.second.isNullOrEmpty()) {
                    positionAdapter.setNewData(response.data?.second?.toList())
                } else {
                    positionAdapter.setNewData(null)
                }
                // If no matching navigation page comes back, the existing menu buttons are kept.
                if (response.data?.third != null) {
                    menuAdapter.setNewData(response.data?.third?.navigationBtns)
                }
                // On success and error alike, the loading view is replaced by the content and the
                // refresh spinner is stopped.
                showContentView()
                refreshLayout.finishRefresh()
            }, {
                showContentView()
                refreshLayout.finishRefresh()
            }, fragment = this@TradeNormalAssetsFragment, showDialog = false, showToast = false)
        requestDisposable = disposable
    }

    /**
     * Runs at most once per day per session, and only after the notice has been confirmed.
     */
    private fun checkNewStockPurchase() {
        val calendar = Calendar.getInstance()
        // Builds an unpadded year, 1-based month and day sequence. Calendar.MONTH starts at 0, so
        // one is added.
        val currentDateSequence = StringBuffer().apply {
            append(calendar.get(Calendar.YEAR))
            append(calendar.get(Calendar.MONTH) + 1)
            append(calendar.get(Calendar.DAY_OF_MONTH))
        }
        // Both the "not yet today" check and the confirmed-notice flag must hold.
        if ((currentDateSequence.toString() != brokerInfo.tradeNormalUserNewStockDialog) && brokerInfo.tradeNormalUserNoticeDialogShowed) {
            // The day is recorded before the request, so a failed or empty request is not retried
            // until the sequence changes.
            brokerInfo.tradeNormalUserNewStockDialog = currentDateSequence.toString()
            BrokerManager.getInstance().getNormalApi(getBrokerId())
                .getNewStockPurchaseInfo()
                .compose(RxSchedulers.ioMain(this@TradeNormalAssetsFragment))
                .subscribeResult({
                    if (!it.data.isNullOrEmpty()) {
                        TradeNewStockPurchaseDialogFragment.newInstance(it.data!!, getBrokerId()).let { dialog ->
                            newStockDialog = dialog
                            newStockDialog?.show(childFragmentManager, "newStock")
                        }
                    }
                }, {

                }, fragment = this@TradeNormalAssetsFragment, showToast = false)
        }
    }

    /**
     * Static nested class with a weak reference, so the registration does not retain the fragment.
     */
    private class LogoutReceiver(val fragmentReference: WeakReference<TradeNormalAssetsFragment>) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("force_logout" == intent.action) {
                fragmentReference.get()?.run {
                    newStockDialog?.run {
                        // Dismisses only when the dialog is actually showing. If the fragment has
                        // been collected, nothing happens.
                        if (dialog?.isShowing == true) {
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    private var showSHeader = true

    /**
     * Missing arguments or a missing key leave showSHeader at true.
     */
    override fun restoreArguments(args: Bundle?) {
        showSHeader = args?.getBoolean("bundle_show_s_header", true) ?: true
    }
}

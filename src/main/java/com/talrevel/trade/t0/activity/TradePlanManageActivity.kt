/*
 * Shows the stocks authorized under one trading strategy as a paged list, and lets the user change
 * each stock's run state and authorized copies or open its records and position. Every load
 * follows the same chain: onResume, pull-to-refresh or load-more calls requestData, then
 * requestStrategyStatus, then requestTradePlans, then updateList. pageIndex decides whether
 * updateList replaces the rows or appends to them. Each row's pop-up menu starts every per-item
 * action. A status change goes through checkRobotOpenStatus, then a password dialog, then
 * setStrategyState, which edits or removes the row at the position captured when the menu was
 * clicked.
 */
package com.talrevel.trade.t0.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.network.ioMainAct
import com.talrevel.base.ui.status.StatusLayoutManager
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.dialog.PasswordDialogFragment
import com.talrevel.trade.t0.dialog.PositionInfoDialogFragment
import com.talrevel.trade.t0.dialog.StrategyDetailsPopWindow
import com.talrevel.trade.t0.dialog.UpdateStockNumDialogFragment
import com.talrevel.trade.t0.entity.TradePlanData
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.messenger.ActivityMessenger
import com.talrevel.trade.widget.decoration.ItemDecorationBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Implements the update-complete callback so UpdateStockNumDialogFragment can report a new
 * authorized count back by row position.
 */
class TradePlanManageActivity : BaseActivity(), UpdateStockNumDialogFragment.UpdateCompelteCallBack {
    private lateinit var tvTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var addBtnLayout: View

    /**
     * Created in initView; later code reaches it with ?. or !!, so it must not be used before
     * initView runs.
     */
    private var listAdapter: TradePlanAdapter? = null

    /**
     * Filled from the "strategyId" extra in initView and sent as the strategy id in every robot
     * request from this screen.
     */
    private var mStrategyId = ""

    /**
     * Initial backing list handed to the adapter; after setNewData or addData, rows are read and
     * edited through listAdapter.data by position.
     */
    private var stockList = arrayListOf<TradePlanData>()

    /**
     * One-based page number sent as "page". Resume and refresh reset it to 1, load-more increments
     * it, and a failed request moves it back one page when above 1.
     */
    private var pageIndex = 1

    /**
     * Only passed to the pop-up's setState; nothing in this class assigns it, so it stays 0.
     */
    private var currentUseableStatus = 0

    /**
     * When false, maskValueText overwrites every row's three earning values; read from the
     * "isCertification" extra, which defaults to true.
     */
    private var isCertification = true

    /**
     * Lazy, so the broker session is looked up on first use, after the activity has its intent;
     * its robot login state is sent as the strategy token.
     */
    private val brokerInfo by lazy { BrokerManager.getInstance().getBrokerSession(getBrokerId()) }

    companion object {
        /**
         * The extra keys written here must match the ones initView reads; isCertification defaults
         * to true, which leaves values unmasked.
         */
        fun start(context: Context, brokerId: Int, strategyId: String, isCertification: Boolean = true) {
            val intent = Intent(context, TradePlanManageActivity::class.java)
            intent.putExtra("broker_id", brokerId)
            intent.putExtra("isCertification", isCertification)
            intent.putExtra("strategyId", strategyId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.robot_trade_plan_manage
    }

    /**
     * Asks the server for the robot open status before any state change; only error_no 0 leads on
     * to the dialog, and any other code just shows error_info.
     */
    fun checkRobotOpenStatus(item: TradePlanData, postion: Int, operation: Int) {
        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId()).robotGetOpenstatus()
                .compose(ioMainAct(this))
                .subscribeWithLoginCheck(onSuccess = { baseInfo ->
                    if (baseInfo.error_no == 0) {
                        // The last argument is true only when data.result is exactly 0, so a null
                        // data or result passes false; the item's current robotRunState and the
                        // requested operation are passed in as well.
                        StrategyDialogs.showStrategyDialog(this, supportFragmentManager, getBrokerId(),
                                object : PasswordDialogFragment.PassWordCompeleteCallBack {
                                    override fun passwordRight() {
                                        setStrategyState(operation, item, postion)
                                    }
                                },//验证成功的回调，直接设置
                                item.robotRunState, operation, false
                                , baseInfo.data?.result == 0
                        )
                    } else {
                        ToastUtils2.showClearToast(baseInfo.error_info)
                    }
                }, context = this)
    }

    /**
     * Sends the requested state for one stock; position is the row index captured when the menu
     * item was tapped, and it is used again to find the row to update.
     */
    fun setStrategyState(operation: Int, item: TradePlanData, position: Int) {
        val paramsMap = mapOf<String, Any>("StrategyToken" to brokerInfo.getRobotLoginState(), "StrategyId" to mStrategyId,
                "State" to operation, "Id" to item.id)

        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId()).robotSetSingleStrategyStatus(
                paramsMap)
                .compose(ioMainAct(this))
                .subscribeWithLoginCheck(onSuccess = { baseInfo ->
                    if (baseInfo.error_no == 0) {
                        ToastUtils2.showSuccessToast(baseInfo.data?.stateText)
                        // A returned state of 1 removes the row. Any other non-null state is
                        // written into the row and redrawn: a request for 2 that returns 2 makes
                        // convert use its state 2 branch. A null state only shows the toast.
                        if (baseInfo.data?.state == 1) {
                            listAdapter?.remove(position)
                        } else if (baseInfo.data?.state != null) {
                            (listAdapter?.data!![position] as TradePlanData).robotRunState =
                                    baseInfo.data?.state ?: throw NullPointerException()
                            listAdapter?.notifyItemChanged(position)
                        }
                    } else {
                        ToastUtils2.showClearToast(baseInfo.error_info)
                    }
                }, context = this)
    }

    /**
     * Reloads from page 1 each time the screen becomes visible, which also picks up stocks added
     * in AuthorizeStrategyActivity once it returns.
     */
    override fun onResume() {
        super.onResume()
        pageIndex = 1
        requestData()
    }

    /**
     * Writes the new count into the row at position and redraws only that row, so no reload is
     * needed; position comes from the adapterPosition passed when the dialog was opened.
     */
    override fun updateCompelete(position: Int, authorizationNumber: Int) {
        ToastUtils2.showSuccessToast("修改授权数量成功")
        (listAdapter!!.data[position] as TradePlanData).authorizationCopies = authorizationNumber
        listAdapter?.notifyItemChanged(position)
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle = findViewById(R.id.tvTitle)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refreshLayout)
        addBtnLayout = findViewById(R.id.addBtnLayout)

        findViewById<View>(R.id.titleBackImg).setOnClickListener { finish() }

        tvTitle.text = "授权股票管理"

        // Read before the adapter and listeners are set up, because every request built after this
        // point includes it.
        mStrategyId = intent.getStringExtra("strategyId")
        isCertification = intent.getBooleanExtra("isCertification", true)

        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager


        listAdapter = TradePlanAdapter()
        recyclerView.adapter = listAdapter

        // Keeps header and footer views visible when the adapter shows its empty view.
        listAdapter?.setHeaderFooterEmpty(true, true)
        recyclerView.addItemDecoration(createItemDecoration(16))
        // Load-more only advances the page; updateList later appends the result or ends paging.
        listAdapter?.setOnLoadMoreListener({
            pageIndex++
            requestData()
        }, recyclerView)

        setEvent()

        // Pull-to-refresh starts again from page 1; updateList then replaces the rows instead of
        // appending.
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            requestData()
        }
        // The status layout wraps the recycler view; the empty layout shows until the first
        // response arrives.
        initStatusLayoutManager(recyclerView)
        showEmptyLayout()

    }


    override fun onStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this)
    }

    /**
     * Every reload checks the strategy state first, and the trade-plan request follows it.
     */
    override fun requestData() {
        requestStrategyStatus()
    }


    /**
     * Page 1 replaces the rows and shows the loading layout if nothing came back. Later pages
     * append only when non-empty. For example, if page 3 returns an empty list, the rows stay as
     * they are and load-more ends.
     */
    private fun updateList(data: List<TradePlanData>?) {
        if (pageIndex == 1) {
            if (data == null || data.isEmpty()) {
                showLoadingLayout()
            }
            listAdapter?.setNewData(data)
        } else if (data != null && !data.isEmpty()) {
            listAdapter?.addData(data)
        }
        // Equivalent to data being null or empty; loadMoreEnd(true) stops further load-more calls
        // until refresh or resume resets the page.
        if (data != null && data.isEmpty() || data == null) {
            listAdapter?.loadMoreEnd(true)
        } else {
            listAdapter?.setEnableLoadMore(true)
        }

    }

    fun showUpdateStockNumDialog(stock: TradePlanData, positin: Int) {
        UpdateStockNumDialogFragment.newInstance(this.getBrokerId(), mStrategyId, stock, positin)
                .show(supportFragmentManager, "updateStockNum")
    }


    /**
     * Built on stockList; convert binds one TradePlanData per row, and each row's menu drives the
     * per-item actions.
     */
    inner class TradePlanAdapter : BaseQuickAdapter<TradePlanData, BaseViewHolder>(R.layout.item_robot_trade_plan,
            stockList) {

        override fun convert(helper: BaseViewHolder, item: TradePlanData) {

            helper.setText(R.id.stockName, item.stockName)
            helper.setText(R.id.stockcode, "/" + item.stockCode)
            val value1 = R.id.value1
            helper.setText(value1, item.tradeEarning)
            val value2 = R.id.value2
            helper.setText(value2, item.accumulatedIncomeRate)
            val value3 = R.id.value3
            helper.setText(value3, item.countEarningsRate)

            // Each value's color is chosen from its own text by TradeUtil.getStockColor.
            helper.setTextColor(value1, TradeUtil.getStockColor(item.tradeEarning))
            helper.setTextColor(value2, TradeUtil.getStockColor(item.accumulatedIncomeRate))
            helper.setTextColor(value3, TradeUtil.getStockColor(item.countEarningsRate))

            // Runs after text and color are set so that, for an uncertified account, its
            // placeholder and grey color replace both.
            maskValueText(helper.getView<TextView>(value1))
            maskValueText(helper.getView<TextView>(value2))
            maskValueText(helper.getView<TextView>(value3))

            helper.setText(R.id.num, item.authorizationCopies.toString())

            val moreOperateView = helper.getView<ImageView>(R.id.moreOperateImg)
            val statusView = helper.getView<TextView>(R.id.status)
            val workStatusView = helper.getView<TextView>(R.id.workStatusImg)
            // Maps robotRunState to a label, color and badge: 0, 2 and 3 make the more-operations
            // icon visible. 1 and 4 use the grey badge. Only state 4 makes the next-trading-day
            // hint visible; the others hide it.
            when (item.robotRunState) {
                0 -> {
                    moreOperateView.visibility = View.VISIBLE
                    statusView?.text = "运行中"
                    statusView?.setTextColor(ContextCompat.getColor(this@TradePlanManageActivity, R.color.t0_NC9))
                    statusView?.setBackgroundResource(R.drawable.trade_shape_arc_button_458cf5)
                    workStatusView?.visibility = View.INVISIBLE
                    workStatusView?.text = "已生效"
                }
                2 -> {
                    moreOperateView.visibility = View.VISIBLE
                    statusView?.text = "暂停中"
                    statusView?.setTextColor(ContextCompat.getColor(this@TradePlanManageActivity, R.color.t0_NC12))
                    statusView?.setBackgroundResource(R.drawable.trade_shape_arc_button_ffb000)
                    workStatusView?.visibility = View.INVISIBLE
                    workStatusView?.text = "下一交易日生效"
                }
                3 -> {
                    moreOperateView.visibility = View.VISIBLE
                    statusView?.text = "暂停"
                    statusView?.setTextColor(ContextCompat.getColor(this@TradePlanManageActivity, R.color.t0_NC12))
                    statusView?.setBackgroundResource(R.drawable.trade_shape_arc_button_ffb000)
                    workStatusView?.visibility = View.INVISIBLE
                    workStatusView?.text = "已生效"
                }
                1 -> {
                    statusView?.text = "删除中"
                    statusView?.setTextColor(ContextCompat.getColor(this@TradePlanManageActivity, R.color.t0_NC3))
                    statusView?.setBackgroundResource(R.drawable.trade_shape_arc_button_9999a3)
                    workStatusView?.visibility = View.INVISIBLE


                    workStatusView?.text = "下一交易日生效"
                }
                4 -> {
                    statusView?.text = "恢复中"
                    statusView?.setTextColor(ContextCompat.getColor(this@TradePlanManageActivity, R.color.t0_NC3))
                    statusView?.setBackgroundResource(R.drawable.trade_shape_arc_button_9999a3)
                    workStatusView?.visibility = View.VISIBLE

                    workStatusView?.text = "下一交易日生效"
                }
            }

            // The repeated-click guard drops fast second taps so only one pop-up opens.
            moreOperateView.setOnClickListener { view ->
                if (TradeUtil.isRepeatedClick(view)) {
                    return@setOnClickListener
                }

                val popWindow = StrategyDetailsPopWindow(this@TradePlanManageActivity)

                val location = IntArray(2)
                moreOperateView?.getLocationInWindow(location)

                popWindow.setStatus(item.robotRunState)
                popWindow.setState(currentUseableStatus)
                // Places the pop-up left of the icon: x = icon left - icon width - dp(32), y =
                // icon top. With the icon at 900 px, width 60 and dp(32) = 96, x is 744.
                popWindow.setPosition((location[0] - moreOperateView.width - DensityUtils.dp(12 + 20)).toFloat(), location[1].toFloat())
                popWindow.bindData(this@TradePlanManageActivity, moreOperateView, false, moreOperateView.width,
                        object : StrategyDetailsPopWindow.StrategyDetailsListener {
                            override fun onTradeRecord() {
                                TradeRecordActivity.start(this@TradePlanManageActivity,
                                        this@TradePlanManageActivity.getBrokerId(), mStrategyId, item.id,
                                        item.stockCode, item.exchangeId)
                            }

                            override fun onStatusChange(operation: Int) {
                                // adapterPosition is read when the menu item fires, not at bind
                                // time, so it reflects rows removed since the row was drawn.
                                checkRobotOpenStatus(item, helper.adapterPosition, operation)
                            }

                            override fun onShowPosition() {
                                PositionInfoDialogFragment.newInstance(this@TradePlanManageActivity.getBrokerId(),
                                        mStrategyId, item.exchangeId, item.stockCode)
                                        .show(supportFragmentManager, "postion")
                            }

                            override fun onUpdateAuthStock() {
                                showUpdateStockNumDialog(item, helper.adapterPosition)
                            }
                        })
                popWindow.show()
            }

        }

    }

    // Hides the earning values when the account is not certified
    private fun maskValueText(textView: TextView) {
        if (!isCertification) {
            textView.text = "***"
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.t0_NC2))
        }
    }

    /**
     * The add button opens AuthorizeStrategyActivity with authorize_type 1; a non-null result only
     * shows a toast, and the rows reload through onResume.
     */
    private fun setEvent() {
        addBtnLayout.setOnClickListener { view ->
            if (TradeUtil.isRepeatedClick(view)) {
                return@setOnClickListener
            }
            ActivityMessenger.startActivityForResult(this, AuthorizeStrategyActivity::class.java,
                    "BUNDLE_STRATEGY_ID" to mStrategyId, "authorize_type" to 1,
                    "broker_id" to getBrokerId()) { data ->
                if (data != null) {
                    ToastUtils2.showSuccessToast("新增授权股票成功")
                }
            }
        }

    }

    /**
     * Adds 16 dp between rows and bottomSpace dp, also converted from dp, after the list.
     */
    private fun createItemDecoration(bottomSpace: Int): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(this)
                .setListType(4)
                .setMiddleSpace(DensityUtils.dp(16))
                .setBottomSpace(DensityUtils.dp(bottomSpace))
                .build()
    }

    /**
     * A color value of 0 is fully transparent, so the status views show the screen background
     * behind white loading and default text.
     */
    override fun wrapperStatusLayoutManager(builder: StatusLayoutManager.StatusLayoutManagerBuilder): StatusLayoutManager.StatusLayoutManagerBuilder = builder.setDefaultLayoutBackgroundColor(
            0).setLoadingTextColor(Color.WHITE).setDefaultTextColor(Color.WHITE)

    /**
     * Requests 20 rows per page for the current pageIndex with SortDirect 1. Both outcomes finish
     * the refresh and load-more indicators. On failure, a page above 1 is stepped back so the next
     * load-more asks again: 3 becomes 2.
     */
    private fun requestTradePlans() {

        val paramsMap = mapOf<String, Any>("StrategyToken" to brokerInfo.getRobotLoginState(), "StrategyId" to mStrategyId,
                "page" to pageIndex, "PageSize" to 20, "SortDirect" to 1)

        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId()).robotTradePlan(
                paramsMap)
                .compose(ioMainAct(this))
                .subscribeWithLoginCheck(onSuccess = { baseInfo ->
                    showErrorLayout()
                    if (baseInfo.error_no == 0) {
                        updateList(baseInfo.data)
                    } else {
                        showErrorText(baseInfo.error_info)
                        ToastUtils2.showClearToast(baseInfo.error_info)
                    }
                    refreshLayout.finishRefresh()
                    listAdapter?.loadMoreComplete()
                }, onFailure = {
                    if (pageIndex > 1) pageIndex--
                    listAdapter?.loadMoreComplete()
                    refreshLayout.finishRefresh()
                    showErrorText(it?.message)
                }, context = this)
    }

    /**
     * The strategy state response is not read. Both success and failure go on to
     * requestTradePlans, so the list loads even if this call fails.
     */
    private fun requestStrategyStatus() {

        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId()).strategyState(
                mapOf("strategyId" to mStrategyId, "strategyToken" to brokerInfo.getRobotLoginState())
        ).compose(ioMainAct(this))
                .subscribeWithLoginCheck(onSuccess = { baseInfo ->
                    requestTradePlans()
                }, onFailure = {
                    requestTradePlans()
                }, context = this)
    }

}

/*
 * Shows one strategy's detail screen for a broker, started with a broker id and a strategy id.
 * requestData starts three requests: loadStrategyState (which also starts loadStrategyDetails),
 * loadSignalLevel and loadLoginTips. It runs on every onResume, on pull-to-refresh, on a
 * RobotAccountChangeEvent and after a successful status change or certification. renderDetails
 * fills the header, the list and the footer of a single RecyclerView, and it records certificated
 * and currentStatus. Those two fields later mask the figures and drive the more-operations popup.
 * A status change runs checkRobotStatus and then setStrategyStatus, while an untrusted strategy or
 * error -201 hands over to AuthorizeStrategyActivity and closes this screen.
 */
package com.talrevel.trade.t0.activity

import com.talrevel.base.entity.BaseRobotData
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.entity.RobotData
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.network.ioMainAct
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.ui.status.StatusLayoutManager
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession as BrokerExInfo
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.adapter.RobotStockAdapter
import com.talrevel.trade.t0.dialog.RobotCertificationDialog
import com.talrevel.trade.t0.dialog.StrategyDetailsPopWindow
import com.talrevel.trade.t0.dialog.TradeRobotAgrementHintDialog
import com.talrevel.trade.t0.dialog.TradeTAgrementInfoDialog
import com.talrevel.trade.t0.entity.RobotAccountChangeEvent
import com.talrevel.trade.t0.entity.RobotDetailsData
import com.talrevel.trade.t0.entity.RobotLoginInfo
import com.talrevel.trade.t0.entity.TradeRobotAgrementInfo
import com.talrevel.trade.t0.widget.StrategyStarBar
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norrira.base.util.StockColorUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 策略详情
 */
class StrategyDetailsActivity : BaseActivity() {

    /**
     * Function object that handles one robot API reply for a given operation code. On error_no 0
     * it opens the strategy dialog with currentStatus as it is at call time; on any other code it
     * toasts error_info.
     */
    inner class ResultCallback(val operation: Int) : ((BaseRobotData<RobotData>) -> Unit) {
        /** The screen this callback belongs to. */
        val activity: StrategyDetailsActivity
            get() = this@StrategyDetailsActivity

        override fun invoke(data: BaseRobotData<RobotData>) {
            if (data.error_no == 0) {
                // The last argument is true only when data is present and its result is 0, so a
                // null data counts as false.
                StrategyDialogs.showStrategyDialog(
                    this@StrategyDetailsActivity,
                    supportFragmentManager,
                    this@StrategyDetailsActivity.getBrokerId(),
                    PasswordRightCallback(this),
                    currentStatus,
                    operation,
                    true,
                    data.data != null && data.data?.result == 0
                )
            } else {
                ToastUtils2.showClearToast(data.error_info)
            }
        }
    }

    companion object {
        /**
         * The strategy id extra key must match the one initView reads with getStringExtra.
         */
        fun start(context: Context, brokerId: Int, strategyId: String) {
            val intent = Intent(context, StrategyDetailsActivity::class.java)
            intent.putExtra("broker_id", brokerId)
            intent.putExtra("BUNDLE_STRATEGY_ID", strategyId)
            context.startActivity(intent)
        }
    }


    /**
     * renderDetails stores the explain URL from the details in this view's tag.
     */
    private lateinit var rightMenuView: View

    private lateinit var titleView: TextView

    /**
     * Made visible by renderDetails each time a run state is rendered.
     */
    private lateinit var statusGroup: Group

    private lateinit var statusView: TextView

    /**
     * Overwritten only when the strategy is verified and verifyText is non-empty; otherwise it
     * keeps its earlier text.
     */
    private lateinit var verifyTextView: TextView

    private lateinit var refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout

    private lateinit var recyclerView: RecyclerView

    /**
     * Header and footer are inflated in the private initView and added to the adapter, so they
     * scroll with the plan rows; bindHeaderViews and bindFooterViews look up their children
     * afterwards.
     */
    private lateinit var headerView: View

    private lateinit var footerView: View

    /**
     * Shown by the adapter when the plan list is empty; setHeaderFooterEmpty keeps the header and
     * footer around it.
     */
    private var emptyView: View? = null

    private lateinit var listAdapter: RobotStockAdapter

    /**
     * Visible only while the strategy is not verified; tapping it through runActionAfterTimes
     * reloads certification info with the dialog and toasts enabled.
     */
    private lateinit var authView: View


    /**
     * Shows whether the current run state is already in effect or takes effect on the next trading
     * day.
     */
    private lateinit var workStatusView: TextView

    /**
     * Header and footer children are nullable because findViewById returns null for an id missing
     * from the inflated layout, so every use goes through ?.
     */
    private var todayProfitView: TextView? = null

    private var profitView: TextView? = null

    private var accumulatedIncomeView: TextView? = null

    private var accumulatedRateView: TextView? = null

    private var dayWinRateView: TextView? = null

    private var weekWinRateView: TextView? = null

    private var monthWinRateView: TextView? = null

    private var marketCapView: TextView? = null

    private var updateTimeView: TextView? = null

    private var moreOperateView: TextView? = null

    /**
     * Shown when today's signal list has at least one entry; the close icon hides it until the
     * next load with data.
     */
    private var signalLayout: ConstraintLayout? = null

    private var stockNameView: TextView? = null

    private var stockCodeView: TextView? = null

    /**
     * Receives signalStrengthLevel + 1 stars because the level counts from 0, e.g. level 2 shows 3
     * stars.
     */
    private var strengthBar: StrategyStarBar? = null

    private var signalCloseView: ImageView? = null

    private var nameLayout: LinearLayout? = null

    private var starInfoView: ImageView? = null

    private var fundLimitView: TextView? = null

    
    /**
     * Shows the authorized amount; tapping it, like nextMoneyView, opens money management once an
     * amount has loaded.
     */
    private var amountView: TextView? = null

    private var nextMoneyView: TextView? = null

    /**
     * Shows data.text prefixed with an asterisk that is drawn in red.
     */
    private var warnTipsView: TextView? = null

    private var historyStarLayout: RelativeLayout? = null

    /**
     * Visible only when loginTips returned both a mini program name and a mini program path.
     */
    private var wechatButton: View? = null

    /**
     * Built lazily on the first tap of nameLayout, then reused for every later tap.
     */
    private val infoPop: PopupWindow by lazy {
        PopupWindow(this@StrategyDetailsActivity).apply {
            contentView =
                LayoutInflater.from(this@StrategyDetailsActivity)
                    .inflate(R.layout.trade_pop_layout_text, null)
            // 设置属性
            // 能够获得焦点
            isFocusable = true
            // 设置外部可点击
            isOutsideTouchable = true
            // A background drawable is set because PopupWindow needs one for outside touches and
            // the back key to dismiss it on older platform versions.
            val drawable = ColorDrawable()
            setBackgroundDrawable(drawable)
        }
    }

    /**
     * Backing list handed to the adapter at creation; renderDetails pushes the plan through
     * listAdapter.updateData.
     */
    private var stockList = arrayListOf<RobotDetailsData.Stock>()

    /**
     * Last robotRunState from the details, 0 until the first render. It is read by the operations
     * popup and by ResultCallback.
     */
    private var currentStatus = 0

    /**
     * Status from the strategyState reply, 0 when the reply has no data; only the operations popup
     * reads it.
     */
    private var strategyStatus = 0

    /**
     * Last details payload from a successful reply. Click handlers read the authorized amount,
     * verification flag and strategy id from it.
     */
    var strategyDetails: RobotDetailsData? = null

    /**
     * Latest loginTips payload; openMiniProgram takes the mini program name and path from it.
     */
    var loginInfo: RobotLoginInfo? = null

    /**
     * completeCertification dismisses it after a successful submit.
     */
    var certificationDialog: RobotCertificationDialog? = null

    // Is Certification Informaton Shown.
    private var certificationShown = false

    // Is Be Certificated.
    private var certificated = true

    /**
     * Read from the launch intent in initView, before any request sends it.
     */
    private var strategyId: String = ""

    var pendingText: String? = null


    /**
     * Fetches today's signal levels and shows only the first entry. A non-zero code, null data or
     * an empty list leaves the card as it was, and errors raise no toast.
     */
    private fun loadSignalLevel() {
        val request = BrokerManager.getInstance()
            .getBrokerRobotApi(getBrokerId())
            .strategySignLevelToday(mapOf("strategyId" to strategyId))
            .compose(ioMainAct(this))
        request.subscribeWithLoginCheck({
            if (it.code == 0) {
                if (it.data != null) {
                    if (it.data!!.isNotEmpty()) {
                        signalLayout?.visibility = View.VISIBLE
                        val data = it.data!![0]
                        stockNameView?.text = data.securityName
                        stockCodeView?.text = String.format("/%s", data.securityId)
                        strengthBar?.setStars(data.signalStrengthLevel + 1)
                    }
                }
            }
        }, context = this, showToast = false)
    }


    /**
     * Marks the session jump as "1", opens authorization without a strategy id and finishes, so
     * the user does not return to this screen.
     */
    private fun redirectToAuthorize() {
        TradeRobotManager.setJump(brokerInfo, "1")
        AuthorizeStrategyActivity.start(this@StrategyDetailsActivity, getBrokerId())
        finish()
    }


    /**
     * Sends the requested state together with the robot login token. On success it toasts
     * stateText; state 1 hands over to AuthorizeStrategyActivity for this strategy and closes, and
     * any other state reloads the screen.
     */
    fun setStrategyStatus(status: Int) {
        val request = BrokerManager.getInstance()
            .getBrokerRobotApi(getBrokerId())
            .robotSetStrategyStatus(
                mapOf(
                    "StrategyId" to strategyId,
                    "StrategyToken" to brokerInfo.getRobotLoginState(),
                    "State" to status
                )
            )
            .compose(ioMainAct(this))
        request.subscribeWithLoginCheck({
            if (it.error_no == 0) {
                ToastUtils2.showSuccessToast(it.data?.stateText)
                if (status == 1) {
                    TradeRobotManager.setJump(brokerInfo, "1")
                    AuthorizeStrategyActivity.start(
                        this@StrategyDetailsActivity,
                        getBrokerId(),
                        strategyId
                    )
                    finish()
                    // Returning here skips requestData, since the activity is finishing.
                    return@subscribeWithLoginCheck
                }
                requestData()
            } else {
                ToastUtils2.showClearToast(it.error_info)
            }

        }, context = this, showDialog = true)
    }


    /**
     * Checks the open status before a state change and forwards operation as the new state to
     * setStrategyStatus only on error_no 0.
     */
    private fun checkRobotStatus(operation: Int) {
        val request = BrokerManager.getInstance()
            .getBrokerRobotApi(getBrokerId())
            .robotGetOpenstatus()
            .compose(ioMainAct(this))
        request.subscribeWithLoginCheck({
            if (it.error_no == 0) {
                setStrategyStatus(operation)
            } else {
                ToastUtils2.showClearToast(it.error_info)
            }
        }, context = this)
    }


    override fun getLayoutId(): Int = R.layout.robot_strategy_details

    /**
     * Session for this broker, resolved on first use; initView touches it first, so getBrokerId
     * must already work at that point.
     */
    val brokerInfo: BrokerExInfo by lazy {
        BrokerManager.getInstance().getBrokerSession(getBrokerId())
    }



    /**
     * Requests certification info and passes the reply to CertificationHandler. targetForShow
     * turns toasts on and allows the loading dialog, but the dialog stays off until
     * certificationShown is set. For example, onResume passes false, so there is no dialog and no
     * toast. The first unverified render passes true while the flag is still false, so toasts
     * appear without a dialog. Later taps on authView get both.
     */
    private fun loadCertification(targetForShow: Boolean = false) {
        val request = BrokerManager
            .getInstance()
            .getBrokerRobotApi(getBrokerId())
            .getRobotCertificationInfo(
                mapOf(
                    "StrategyToken" to brokerInfo.getRobotLoginState(),
                    "Source" to TradeSdkInfo.versionCode,
                    "EncryptMobile" to TradeSdkInfo.authHash,
                    "StrategyId" to TradeRobotManager.getDefaultBrokerType()
                )
            )
            .compose(ioMainAct(this))
        request.subscribeWithLoginCheck(CertificationHandler(this, targetForShow), context = this,
            showDialog = if (!certificationShown) false else targetForShow,
            showToast = targetForShow)
    }


    /**
     * Fills the header, list and footer from one details payload. certificated is updated before
     * any maskAmount call and before updateData, so both use the new verification state.
     */
    private fun renderDetails(data: RobotDetailsData) {
        authView.visibility = if (data.isVerified) View.GONE else View.VISIBLE

        if (data.isVerified && !data.verifyText.isNullOrEmpty()) {
            verifyTextView.text = data.verifyText
        }

        certificated = data.isVerified

        // First load certification information after changing not to be Certificated.
        if (!data.isVerified && !certificationShown) {
            // Runs before certificationShown is set, so this first automatic load shows no loading
            // dialog.
            loadCertification(true)
            certificationShown = true
        }

        titleView.text = data.strategyName

        // A null or empty tradeEarning makes takeIf return null, so the ?: branch clears the text
        // instead.
        data.earnings.tradeEarning.takeIf { !it.isNullOrEmpty() }?.let {
            val builder = SpannableString(it)
            if (builder.isEmpty()) {
                todayProfitView?.text = ""
            } else {
                val last = it.last()
                // When the text ends in a CJK unified ideograph (U+4E00 to U+9FBB), only that last
                // character is resized to 13sp.
                if (last in '\u4e00'..'\u9fbb') {
                    builder.setSpan(
                        AbsoluteSizeSpan(DensityUtils.sp2px(13)),
                        builder.length - 1,
                        builder.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                todayProfitView?.text = builder
                todayProfitView?.setTextColor(StockColorUtils.getPriceColor(it))
            }
        } ?: let {
            todayProfitView?.text = ""
        }
        // Masking runs after text and color are set, so while not certificated it overwrites both
        // with *** and the neutral color.
        todayProfitView?.let { maskAmount(it) }
        profitView?.text = data.earnings.tradeEarningRate
        // Each figure's color is derived from the text just assigned, so it follows the sign or
        // format of the server string.
        profitView?.setTextColor(TradeUtil.getStockColor(profitView?.text.toString()))
        profitView?.let { maskAmount(it) }
        accumulatedIncomeView?.text = data.earnings.accumulatedIncome
        accumulatedIncomeView?.setTextColor(
            TradeUtil.getStockColor(
                accumulatedIncomeView?.text.toString()
            )
        )
        accumulatedIncomeView?.let { maskAmount(it) }
        accumulatedRateView?.text = data.earnings.accumulatedIncomeRate
        accumulatedRateView?.setTextColor(TradeUtil.getStockColor(accumulatedRateView?.text.toString()))
        accumulatedRateView?.let { maskAmount(it) }
        // Win rates are colored with getAmountColor, while the profit figures above use
        // getStockColor.
        dayWinRateView?.text = data.perDayWinRateText
        dayWinRateView?.setTextColor(TradeUtil.getAmountColor(dayWinRateView?.text.toString()))
        dayWinRateView?.let { maskAmount(it) }
        weekWinRateView?.text = data.weeklyWinRateText
        weekWinRateView?.setTextColor(TradeUtil.getAmountColor(weekWinRateView?.text.toString()))
        weekWinRateView?.let { maskAmount(it) }
        monthWinRateView?.text = data.perMonthWinRateText
        monthWinRateView?.setTextColor(TradeUtil.getAmountColor(monthWinRateView?.text.toString()))
        monthWinRateView?.let { maskAmount(it) }
        updateTimeView?.text = String.format("更新时间：%s", data.updateTime)
        marketCapView?.text = String.format("(参考市值：%s)", data.totalMarketCapital)
        listAdapter.updateData(data.tradePlan, certificated)
        // 0 running, 1 deleting, 2 pausing, 3 paused, 4 recovering
        currentStatus = data.earnings.robotRunState
        statusGroup.visibility = View.VISIBLE
        // A value outside 0..4 leaves the chip's previous text and colors, although statusGroup
        // has already been made visible.
        when (currentStatus) {
            0 -> {
                statusView.text = "运行中"
                workStatusView.text = "已生效"
                statusView.setTextColor(ContextCompat.getColor(this, R.color.Base_NC13))
                statusView.setBackgroundResource(R.drawable.trade_shape_arc_button_458cf5)
            }
            1 -> {
                statusView.text = "删除中"
                workStatusView.text = "下一交易日生效"
                statusView.setTextColor(ContextCompat.getColor(this, R.color.Base_NC4))
                statusView.setBackgroundResource(R.drawable.trade_shape_arc_button_9999a3)
            }
            2 -> {
                statusView.text = "暂停中"
                workStatusView.text = "下一交易日生效"
                statusView.setTextColor(ContextCompat.getColor(this, R.color.Base_NC15))
                statusView.setBackgroundResource(R.drawable.trade_shape_arc_button_ffb000)
            }
            3 -> {
                statusView.text = "暂停"
                workStatusView.text = "已生效"
                statusView.setTextColor(ContextCompat.getColor(this, R.color.Base_NC15))
                statusView.setBackgroundResource(R.drawable.trade_shape_arc_button_ffb000)
            }
            4 -> {
                statusView.text = "恢复中"
                workStatusView.text = "下一交易日生效"
                statusView.setTextColor(ContextCompat.getColor(this, R.color.Base_NC4))
                statusView.setBackgroundResource(R.drawable.trade_shape_arc_button_9999a3)
            }
        }

        fundLimitView?.text = data.authorizedCapital.fundLimitText
        // The amount is followed by "元" drawn at 0.47 of the base text size.
        amountView?.text = SpanBuilder.create(data.authorizedCapital.algAuthorizationAmountText)
            .append("元").relativeSize(0.47f).build()
        // The span covers only index 0..1, so only the leading "*" turns red.
        val tipsString = SpannableString("*" + data.text)
        tipsString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF424A")),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        warnTipsView?.text = tipsString
        rightMenuView.tag = data.explainUrl
    }


    /**
     * Returning true opts this screen into event bus delivery, which onAccountChange depends on.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }


    /**
     * Reloads the whole screen on the main thread when the robot account changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChange(event: RobotAccountChangeEvent) {
        requestData()
    }


    /**
     * Reloads on every resume, including the first, and refreshes certification quietly with no
     * dialog and no toast.
     */
    override fun onResume() {
        super.onResume()
        requestData()
        loadCertification(false)
    }


    override fun onStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this)
    }


    /**
     * The three loads are not chained, so their replies can arrive and update views in any order.
     */
    override fun requestData() {
        loadStrategyState()
        loadSignalLevel()
        loadLoginTips()
    }


    /**
     * Keeps the status overlay's background transparent (color 0) and its default text white.
     */
    override fun wrapperStatusLayoutManager(manager: StatusLayoutManager.StatusLayoutManagerBuilder): StatusLayoutManager.StatusLayoutManagerBuilder {
        return manager.setDefaultLayoutBackgroundColor(0)
            .setEmptyLayout(-1)
            .setDefaultTextColor(Color.WHITE)
    }


    var hasLoaded = true

    /**
     * Sends the state request and then, without waiting for it, the details request.
     * strategyStatus is updated whenever its reply lands.
     */
    private fun loadStrategyState() {
        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
            .strategyState(
                mapOf(
                    "strategyId" to strategyId,
                    "strategyToken" to brokerInfo.getRobotLoginState()
                )
            ).compose(ioMainAct(this))
            .subscribeWithLoginCheck(
                {
                    strategyStatus = it.data?.status ?: 0

                }, context = this, showToast = false
            )
        loadStrategyDetails()
    }


    /**
     * Handles three outcomes. error_no 0 shows the content and either redirects an untrusted
     * strategy or renders it; -201 redirects to authorization; any other code shows error_info. A
     * request failure shows a generic error text, and the third lambda ends the pull-to-refresh.
     */
    private fun loadStrategyDetails() {
        BrokerManager.getInstance()
            .getBrokerRobotApi(getBrokerId())
            .robotStrategyDetails(
                mapOf(
                    "StrategyId" to strategyId,
                    "StrategyToken" to brokerInfo.getRobotLoginState(),
                    "AppId" to TradeSdkInfo.versionCode
                )
            )
            .compose(ioMainAct(this))
            .subscribeWithLoginCheck({
                when (it.error_no) {
                    0 -> {
                        statusLayoutManager?.showContentLayout()
                        // Saved before the trust check, so it is set even when the screen then
                        // redirects.
                        strategyDetails = it.data
                        // Only an explicit false redirects; a null isTrust or null data falls
                        // through to the null check below.
                        if (it.data?.isTrust == false) {
                            redirectToAuthorize()
                            return@subscribeWithLoginCheck
                        }
                        val data = it.data
                        if (data != null) {
                            renderDetails(data)
                        }
                    }
                    -201 -> {
                        redirectToAuthorize()
                        return@subscribeWithLoginCheck
                    }
                    else -> {
                        showErrorText(it.error_info)
                    }
                }

            }, {
                showErrorText("获取信息错误")
            }, {
                refreshLayout.finishRefresh()
            },
                this,
                showToast = false
            )
    }


    /**
     * Caches loginInfo and toggles the mini program button; a null payload makes both fields null,
     * so the button is hidden.
     */
    private fun loadLoginTips() {
        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
            .loginTips(TradeSdkInfo.versionCode.toString())
            .compose(ioMainAct(this))
            .subscribeWithLoginCheck({
                loginInfo = it.data
                wechatButton?.visibility =
                    if (
                        (loginInfo?.miniProgramsName.isNullOrEmpty() || loginInfo?.miniProgramsPath.isNullOrEmpty())
                    ) View.GONE else View.VISIBLE
            }, context = this, showToast = false
            )
    }


    /**
     * Submits the certification evaluation. Success needs error_no 0 and result 0; the dialog is
     * then closed and requestData runs, so renderDetails picks up the new verification state.
     */
    fun completeCertification() {
        BrokerManager
            .getInstance()
            .getBrokerRobotApi(getBrokerId())
            .completeCertificationEvaluation(
                mapOf(
                    "StrategyToken" to brokerInfo.getRobotLoginState(),
                    "Source" to TradeSdkInfo.versionCode,
                    "EncryptMobile" to TradeSdkInfo.authHash,
                    "StrategyId" to TradeRobotManager.getDefaultBrokerType()
                )
            )
            .compose(ioMainAct(this))
            .subscribeWithLoginCheck({
                val data = it.data
                if (it.error_no == 0) {
                    if (data != null && data.result == 0) {
                        ToastUtils2.showSuccessToast("提交成功")
                        certificationDialog?.dismiss()
                        requestData()
                    } else {
                        ToastUtils2.showClearToast("提交失败")
                    }
                } else {
                    ToastUtils2.showClearToast(it.error_info)
                }
            }, ShowErrorAction, context = this, showDialog = true, showToast = true
            )
    }


    /**
     * Builds the path with code 2 and a label built from authorized plus verified or not verified.
     */
    fun openMiniProgram() {
        val path = loginInfo?.getMiniPath(2, "已授权${if (strategyDetails?.isVerified == true) "已认证" else "未认证"}")
        // Returns silently when the name or path is missing; this also keeps the !! on
        // miniProgramsName below from throwing.
        if (loginInfo?.miniProgramsName.isNullOrEmpty() || path.isNullOrEmpty()) {
            return
        }
        TradeUtil.launchMiniProgram(
            this,
            loginInfo!!.miniProgramsName!!,
            path
        )
    }


    /**
     * Order matters: the lateinit views are bound first and strategyId is read before any request.
     * The private initView inflates the header and footer before bindHeaderViews and
     * bindFooterViews look up their children. It also marks the session jump as "2".
     */
    override fun initView(savedInstanceState: Bundle?) {
        TradeRobotManager.setJump(brokerInfo, "2")
        verifyTextView = findViewById(R.id.verifytv)
        authView = findViewById(R.id.auth_view)
        workStatusView = findViewById(R.id.workStatusImg)
        refreshLayout = findViewById(R.id.refreshLayout)
        recyclerView = findViewById(R.id.recyclerView)
        titleView = findViewById(R.id.tvTitle)
        statusGroup = findViewById(R.id.statusGroup)
        statusView = findViewById(R.id.status)
        findViewById<View>(R.id.titleBackImg).setOnClickListener { finish() }
        authView.runActionAfterTimes {
            loadCertification(true)
        }
        rightMenuView = findViewById(R.id.tvRightMenu)
        rightMenuView.visibility = View.VISIBLE
        strategyId = intent.getStringExtra("BUNDLE_STRATEGY_ID")
        initView()
        bindHeaderViews()
        bindFooterViews()
        rightMenuView.setOnClickListener(RobotSettingClickListener(this))

        refreshLayout.setOnRefreshListener { requestData() }
        // The daily report is loaded once per creation, not on refresh. It sends
        // getDefaultBrokerType as strategyId and passes the reply to DayIncomeHandler.
        BrokerManager
            .getInstance()
            .getBrokerRobotApi(getBrokerId())
            .getDailyReportDetail(
                mapOf(
                    "strategyId" to TradeRobotManager.getDefaultBrokerType(),
                    "strategyToken" to brokerInfo.getRobotLoginState(),
                    "appId" to TradeSdkInfo.versionCode
                )
            ).compose(ioMainAct(this))
            .subscribeWithLoginCheck(
                DayIncomeHandler(this),
                showToast = false
            )
    }


    /**
     * Looks up the header children and wires the header clicks; isRepeatedClick drops taps that
     * come too quickly one after another.
     */
    private fun bindHeaderViews() {
        todayProfitView = headerView.findViewById(R.id.tvTodayProfitData)
        moreOperateView = headerView.findViewById(R.id.moreOperateImg)
        updateTimeView = headerView.findViewById(R.id.updateTime)
        profitView = headerView.findViewById(R.id.value1)
        accumulatedIncomeView = headerView.findViewById(R.id.value2) //累计盈利
        accumulatedRateView = headerView.findViewById(R.id.value3) //累计收益率
        dayWinRateView = headerView.findViewById(R.id.value4) //日胜率
        weekWinRateView = headerView.findViewById(R.id.value5) //一周胜率
        monthWinRateView = headerView.findViewById(R.id.value6) //一月胜率
        marketCapView = headerView.findViewById(R.id.tradePlanListTitleInfo)
        nameLayout = headerView.findViewById(R.id.llName)
        starInfoView = headerView.findViewById(R.id.ivStarInfo)
        signalLayout = headerView.findViewById(R.id.clSignalStrengthLevel)
        stockNameView = headerView.findViewById(R.id.tvStockName)
        stockCodeView = headerView.findViewById(R.id.tvStockCode)
        strengthBar = headerView.findViewById(R.id.ssbLevel)

        signalCloseView = headerView.findViewById(R.id.ivSignalClose)
        // Closing only hides the card; the next loadSignalLevel with data shows it again.
        signalCloseView?.setOnClickListener {
            signalLayout?.visibility = View.GONE
        }

        // 查看收益详情
        headerView.findViewById<View>(R.id.incomeDetailClickArea).setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            startActivity(
                Intent(this, RobotIncomeDetailActivity::class.java)
                    .putBrokerId(getBrokerId())
            )
        }

        moreOperateView?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            //设置流动窗口
            val popupWindow = StrategyDetailsPopWindow(this)
            //获取控件x，y轴的位置
            val location = IntArray(2)
            moreOperateView?.getLocationInWindow(location)
            // The popup gets currentStatus and strategyStatus as they stand at tap time, i.e. from
            // the last replies received.
            popupWindow.setStatus(currentStatus)
            popupWindow.setState(strategyStatus)
            // Placed 29dp left of the button and 27 pixels above its top, in window coordinates.
            popupWindow.setPosition(
                (location[0] - DensityUtils.dp2px(29)).toFloat(),
                (location[1] - 27).toFloat()
            )
            popupWindow.bindData(
                this,
                moreOperateView,
                true,
                moreOperateView?.width!!,
                object : StrategyDetailsPopWindow.StrategyDetailsListener {
                    override fun onShowPosition() {
                    }

                    override fun onTradeRecord() {
                        TradeRecordActivity.start(
                            this@StrategyDetailsActivity,
                            this@StrategyDetailsActivity.getBrokerId(),
                            strategyDetails?.strategyId ?: strategyId
                        )
                    }

                    override fun onStatusChange(operation: Int) {
                        // A state change always goes through the open-status check first.
                        checkRobotStatus(operation)
                    }

                    override fun onUpdateAuthStock() {
                        TradePlanManageActivity.start(this@StrategyDetailsActivity, this@StrategyDetailsActivity.getBrokerId(), strategyId, certificated)
                    }

                })
            popupWindow.show()
        }
        nameLayout?.setOnClickListener {
            // Drops the popup 2dp below the star info icon.
            infoPop.showAsDropDown(starInfoView, 0, DensityUtils.dp2px(2))
        }
    }


    /**
     * Shows agreements one at a time starting at position; an out-of-range position or an entry
     * without h5Url ends silently. Confirm is handled by ConfirmAgreementAction with the same list
     * and position. Cancel moves to the next entry, and cancelling the last one shows the hint
     * dialog. For example, with 3 entries, cancelling at 0 and at 1 opens 1 and then 2, and
     * cancelling at 2 shows the hint.
     */
    fun showAgreement(position: Int, list: List<TradeRobotAgrementInfo>) {
        if (list.size <= position) {
            return
        }

        val agreementInfo = list[position]
        if (agreementInfo.h5Url.isNullOrEmpty()) {
            return
        }
        val builder = XPopup.Builder(this).isDestroyOnDismiss(true)
        val bottomConfirm = TradeTAgrementInfoDialog(this, agreementInfo.h5Url)
        bottomConfirm.setOkClick(
            ConfirmAgreementAction(
                bottomConfirm,
                this,
                agreementInfo,
                position,
                list
            )
        )

        bottomConfirm.setCancleClick {
            if (list.size <= position + 1) {
                XPopup.Builder(this).isDestroyOnDismiss(true)
                    .asCustom(TradeRobotAgrementHintDialog(this)).show()
            } else {
                showAgreement(position + 1, list)
            }
        }
        builder.asCustom(bottomConfirm).show()
    }


    /**
     * Looks up the footer children and wires the footer clicks. Both the amount and its arrow open
     * money management only once details have supplied an authorized amount.
     */
    private fun bindFooterViews() {
        amountView = footerView.findViewById(R.id.tvMoney)
        nextMoneyView = footerView.findViewById(R.id.ivMoneyNext)
        warnTipsView = footerView.findViewById(R.id.warnTips)
        wechatButton = footerView.findViewById(R.id.wechat_btn)
        val phoneButton = footerView.findViewById<View>(R.id.phone_btn)
        nextMoneyView?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            val money = strategyDetails?.authorizedCapital?.algAuthorizationAmount
            if (money != null) {
                MoneyManagementActivity.start(
                    this,
                    getBrokerId(),
                    strategyId, strategyDetails?.authorizedCapital?.algAuthorizationAmount
                )
            }

        }
        amountView?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            val money = strategyDetails?.authorizedCapital?.algAuthorizationAmount
            if (money != null) {
                MoneyManagementActivity.start(
                    this,
                    getBrokerId(),
                    strategyId,
                    strategyDetails?.authorizedCapital?.algAuthorizationAmount
                )
            }
        }
        historyStarLayout = footerView.findViewById(R.id.rlHistoryStar)
        // Opens the signal history for this screen's strategyId.
        historyStarLayout?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            StrategyHistoryStarActivity.start(this, getBrokerId(), strategyId)
        }

        wechatButton?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            openMiniProgram()
        }

        phoneButton.setOnClickListener(CustomerServiceClickListener(this))
    }


    /**
     * Sets up the list, the status overlay, the header and the footer. It must run before
     * bindHeaderViews and bindFooterViews because the header and footer are inflated here.
     */
    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        listAdapter = RobotStockAdapter(stockList)
        recyclerView.adapter = listAdapter
        recyclerView.addItemDecoration(BackgroundItemDecoration(this))
        initStatusLayoutManager(refreshLayout)
        // The loading overlay stays until loadStrategyDetails receives error_no 0 and shows the
        // content.
        statusLayoutManager?.showLoadingLayout()
        headerView =
            layoutInflater.inflate(R.layout.header_robot_strategydetails, null)
        footerView =
            layoutInflater.inflate(R.layout.trade_footer_robot_strategydetails, null)
        emptyView = layoutInflater.inflate(R.layout.trade_ngw_half_list_empty, recyclerView, false)

        listAdapter.addHeaderView(headerView)
        listAdapter.addFooterView(footerView)
        listAdapter.setEmptyView(emptyView)
        // Keeps the header and footer visible even when the plan list is empty.
        listAdapter.setHeaderFooterEmpty(true, true)
        listAdapter.notifyDataSetChanged()

    }


    /**
     * Replaces the text with *** in t0_NC2 while not certificated; verified views keep what
     * renderDetails set. It reads the field at call time, so call it after certificated is
     * updated.
     */
    private fun maskAmount(textView: TextView) {
        if (!certificated) {
            textView.text = "***"
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.t0_NC2))
        }
    }
}

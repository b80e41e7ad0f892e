/*
 * Shows and manages one strategy follow for the current broker: its income figures, authorized
 * funds, stop loss, trade method and held positions, plus the dialogs that pause, resume, modify
 * or end the follow. requestData is the entry point. It fires the config, account and detail
 * requests in parallel, and each response writes into view text or into the fields below. The
 * follow-info response stores followStrategy, and only then are positions loaded, because that
 * request needs its subUserId. The auth-alter dialog reads the stored fund limits when it opens
 * and calls back into switchFollowStatus and modifyFollowMode, which post to the server and
 * refresh the screen on success.
 */
package com.talrevel.trade.t1.fragment

import com.talrevel.base.ui.requireView
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.display.getStringArray
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.round.TradeRoundFrameLayout
import com.talrevel.base.ui.round.TradeRoundTextView
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DecimalUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeWithTag
import com.talrevel.trade.entity.FollowInfoEntity
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.dialog.T0AuthorizeDialog
import com.talrevel.trade.t1.activity.T1StrategyFollowActivity
import com.talrevel.trade.t1.activity.T1StrategyFollowTradeRecordActivity
import com.talrevel.trade.t1.adapter.T1StrategyFollowPositionAdapter
import com.talrevel.trade.t1.dialog.T1CommonDialog
import com.talrevel.trade.t1.dialog.T1StartegyManageMoreDialog
import com.talrevel.trade.t1.dialog.T1StrategyAuthAlterDialog
import com.talrevel.trade.t1.dialog.T1TradeLoginDialog
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import me.grantland.widget.AutofitTextView

/**
 * @description 策略跟投管理
 *
 **/
class T1StrategyFollowManageFragment:BaseLazyLoadFragment() {

    /**
     * Created in onViewReady and refilled by loadPositions; it must exist before any positions
     * response arrives.
     */
    private lateinit var positionAdapter: T1StrategyFollowPositionAdapter
    /**
     * Read from the fragment arguments in initView and sent with every strategy request; 0 when
     * the argument is absent.
     */
    private var strategyId = 0L
    /**
     * Filled from the account-info response's authorizeUrl and handed to the pre-authorization
     * login dialog from the more menu.
     */
    private var accountName:String? = null

    /**
     * Follow state from the last successful follow-info response; null until then, and while null
     * loadPositions does nothing and the auth dialog gets null data.
     */
    private var followStrategy:FollowInfoEntity? = null

    /**
     * Available funds of the first fund account, as a decimal string; stays "0" until the account
     * response sets it.
     */
    private var canAuthFunds = "0"

    /**
     * Lower bound for authorized funds from the follow config, passed to the auth-alter dialog.
     */
    private var minAuthFunds = "0"

    /**
     * Upper bound for authorized funds from the follow config, passed to the auth-alter dialog.
     */
    private var maxAuthFunds = "0"

    /**
     * Stop loss ceiling in percent units, not a fraction; the config response replaces the
     * default.
     */
    private var maxStopLossRate = "95"

    /**
     * Service phone from the follow config; while empty, taps on the phone text are ignored.
     */
    private var phone = ""

    /**
     * Total market value of the follow's positions, as returned by the positions request.
     */
    private var totalMarketValue = ""

    /**
     * Market value over authorized funds, formatted with a trailing percent sign.
     */
    private var positionRatio = ""
    // follow modes in the order of the trade method entries
    private val followModes = arrayOf(1,3,2)

    /**
     * Broker session looked up once, on first use, by brokerId and reused for the account label,
     * login and authorization dialogs.
     */
    private val brokerInfo by lazy {
        BrokerManager.getInstance().getBrokerSession(brokerId)
    }

    override fun getLayoutId()= R.layout.t1_fragment_strategy_follow_manage

    override fun initView(convertView: View?) {

        // Runs before onViewReady, so strategyId is set before the first requestData call.
        strategyId = arguments?.getLong("BUNDLE_STRATEGY_ID")?:0L
    }

    @SuppressLint("SetTextI18n")
    override fun onViewReady(convertView: View?, savedInstanceState: Bundle?) {
        // Pull-to-refresh reloads everything through requestData; load-more is off because
        // positions come in a single page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
            setEnableLoadMore(false)
            setOnRefreshListener { requestData() }
        }
        positionAdapter = T1StrategyFollowPositionAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            // Change animations are turned off so items refreshed by setNewData redraw in place
            // without a cross-fade.
            itemAnimator = DefaultItemAnimator()
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setHasFixedSize(true)
            addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                    .color(getColor(R.color.trade_c_bg)).size(DensityUtils.dp2px(0.5f)).margin(DensityUtils.dp2px(12f)).build())
            adapter = positionAdapter
        }

        requireView().findViewById<AppCompatImageView>(R.id.strategy_more_aciv).setOnClickListener {
            showMoreMenu()
        }
        requireView().findViewById<AppCompatTextView>(R.id.auth_alter_actv).setOnClickListener {
            context?.let {
                // Each tap builds a new dialog that is destroyed on dismiss, so the limits copied
                // below are whatever the fields hold at that moment.
                XPopup.Builder(it).moveUpToKeyboard(true).autoOpenSoftInput(true).isDestroyOnDismiss(true).asCustom(T1StrategyAuthAlterDialog(it).apply {
                    setData(followStrategy)
                    canAuthFunds = this@T1StrategyFollowManageFragment.canAuthFunds
                    maxAuthFunds = this@T1StrategyFollowManageFragment.maxAuthFunds
                    minAuthFunds = this@T1StrategyFollowManageFragment.minAuthFunds
                    maxStopLossRate = this@T1StrategyFollowManageFragment.maxStopLossRate
                    // The dialog reports the wanted running state, and switchFollowStatus posts it
                    // and updates this dialog on success.
                    switchUnit = { status ->
                        switchFollowStatus(status, this@apply)
                    }
                    // The six values from the dialog's form are passed unchanged to
                    // modifyFollowMode, which also gets the dialog so it can dismiss it after
                    // success.
                    modifyModeFundUnit = { newFund, newStopLossRate, authTradeMethod,noEnoughTradeMethod, customHands,customMoney ->
                        modifyFollowMode(newFund,newStopLossRate,authTradeMethod,noEnoughTradeMethod,customHands,customMoney,this@apply)
                    }
                }).show()
            }

        }

        requireView().findViewById<AppCompatTextView>(R.id.common_question_actv).setOnClickListener {
            TradeUtil.openWebPage(context, "https://h5.stockapp.example/appinline/quantify-authorization-question/index.html", "策略授权常见问题")
        }
        requireView().findViewById<AppCompatTextView>(R.id.use_intro_actv).setOnClickListener {
            TradeUtil.openWebPage(context, "https://h5.stockapp.example/appinline/quantify-authorization-description/index.html", "策略授权使用说明")
        }
        requireView().findViewById<AppCompatTextView>(R.id.broker_switch_actv).setOnClickListener {

            // Ignores rapid repeat taps so only one login dialog opens.
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            context?.let {
                // The host activity is cast without a check, so this fragment must sit in a
                // T1StrategyFollowActivity for the tap to work.
                XPopup.Builder(it).moveUpToKeyboard(true).autoOpenSoftInput(true).asCustom(T1TradeLoginDialog(it,brokerInfo,activity as T1StrategyFollowActivity)
                ).show()}

        }
        requireView().findViewById<AppCompatTextView>(R.id.tel_actv).setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(phone)) return@setOnClickListener
            CollectionUtils.callPhone(context, phone)
        }

        requestData()

    }

    override fun requestData() {
        super.requestData()
        // Ends the refresh indicator after a one-second delay, whether or not the requests below
        // have finished.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(1000)
        // Shows the broker user id for the session's current login trade type.
        requireView().findViewById<AppCompatTextView>(R.id.broker_account_actv).text = TradeRobotManager.getBrokerUserId(brokerInfo,brokerInfo.currentTLoginTradeType,false)
        loadStrategyDetail()
        BrokerManager.getInstance().getT1Api(brokerId)
                .getT1FollowConfig()
                .compose(ioMain(this))
                .subscribeWithTag({
                    // Config values are applied only on errorCode 0; otherwise the defaults or
                    // earlier values stay in place.
                    if (it.errorCode == 0) {
                        minAuthFunds = it.data.followBalanceMin
                        maxAuthFunds = it.data.followBalanceMax
                        // The config gives the rate as a fraction: for example "0.95" times 100 at
                        // 2 places is "95.00", which is trimmed to "95".
                        maxStopLossRate = DecimalUtils.stripTrailingZeros(DecimalUtils.multiply2(it.data.followStopLessRate,"100",2))
                        phone = it.data.phone
                        requireView().findViewById<AppCompatTextView>(R.id.tel_actv).text = phone
                    }
                },showDialog = false,context = context,fragment = this,showToast = true)
        BrokerManager.getInstance().getT1Api(brokerId)
                .getT1FollowAccountInfo().compose(ioMain(this))
                .subscribeWithTag({
                    // accountName is taken before the error check, so it is set even when the
                    // response reports an error.
                    accountName = it.data.authorizeUrl
                    if(TradeRobotManager.checkErrorCode(it.errorCode,context!!)) {
                        val list = it.data.fundAccountInfo
                        // Uses the first fund account's available amount when errorCode is 0 and
                        // the list is non-empty, and "0" otherwise, but only when checkErrorCode
                        // lets the response through.
                        canAuthFunds = if (it.errorCode == 0 && !list.isNullOrEmpty()) {
                            list[0].available
                        } else {
                            "0"
                        }
                    }
                },showDialog = false,context = context,fragment = this,showToast = true)

    }

    private fun loadPositions() {
        followStrategy?.let {
            // Asks for one page of up to 1000 positions for the follow's sub user, with the other
            // filters fixed.
            BrokerManager.getInstance().getT1Api(brokerId)
                    .getT1SubUserPosition(mapOf(
                            "subUserId" to it.subUserId,
                            "securityId" to "",
                            "exchangeId" to 0,
                            "posSide" to -1,
                            "sortType" to 0,
                            "page" to 1,
                            "pageSize" to 1000
                    ))
                    .compose(ioMain(this))
                    .subscribeWithTag({
                        if(it.errorCode!=0){
                            ToastUtils2.showClearToast(it.errorMsg)
                        }else{
                            totalMarketValue = it.data.totalMarketValue
                            followStrategy?.run {
                                // Ratio is market value over trustFund at 4 places, times 100 at 2
                                // places: 2500 over 10000 gives 0.2500, then 25.00, shown as 25
                                // with a percent sign.
                                positionRatio = DecimalUtils.stripTrailingZeros(
                                        DecimalUtils.multiply2(DecimalUtils.divide2(totalMarketValue,trustFund,4),"100",2)
                                ) + "%"
                            }

                            requireView().findViewById<AppCompatTextView>(R.id.strategy_position_desc_actv).text = getString(R.string.trade_reference_market_values_position,totalMarketValue,positionRatio)
                            positionAdapter.setNewData(it.data.stockList)
                            // The empty-state layout is shown only when the returned stock list is
                            // empty.
                            requireView().findViewById<TradeRoundFrameLayout>(R.id.position_no_data_layout).visibility = if (it.data.stockList.isEmpty()) View.VISIBLE else View.GONE
                        }
                    },showDialog = false,context = context,fragment = this,showToast = true)
        }

    }

    private fun loadStrategyDetail() {
        // Fills the income figures and strategy name; runs in parallel with the follow-info
        // request below, so the two may finish in either order.
        BrokerManager.getInstance().getT1Api(brokerId)
                .getT1StrategyDetail(mapOf(
                        "strategyId" to strategyId,
                        "AppId" to TradeSdkInfo.versionCode
                ))
                .compose(ioMain(this))
                .subscribeWithTag({
                    if(it.errorCode!=0){
                        ToastUtils2.showClearToast(it.errorMsg)
                    }else{
                        requireView().findViewById<AppCompatTextView>(R.id.today_income_actv).run {
                            // Values are rounded by DecimalUtils.roundTo, and the color is picked
                            // by TradeUtil.getPriceColor from the same value.
                            text = DecimalUtils.roundTo(it.data.statisticalData.todayIncome, roundMode = 1)
                            setTextColor(TradeUtil.getPriceColor(it.data.statisticalData.todayIncome))
                        }
                        requireView().findViewById<AppCompatTextView>(R.id.total_income_actv).run {
                            text = DecimalUtils.roundTo(it.data.statisticalData.totalIncome, roundMode = 1)
                            setTextColor(TradeUtil.getPriceColor(it.data.statisticalData.totalIncome))
                        }
                        requireView().findViewById<AppCompatTextView>(R.id.today_income_rate_actv).run {
                            // Yield comes as a fraction: "0.0123" becomes "1.23%" after times 100
                            // at 2 places.
                            text = String.format("%s%%",DecimalUtils.stripTrailingZeros(DecimalUtils.multiply2(it.data.statisticalData.todayYield,"100",2)))
                            setTextColor(TradeUtil.getPriceColor(it.data.statisticalData.todayYield))
                        }
                        requireView().findViewById<AppCompatTextView>(R.id.total_income_rate_actv).run {
                            text = String.format("%s%%",DecimalUtils.stripTrailingZeros(DecimalUtils.multiply2(it.data.statisticalData.totalYield,"100",2)))
                            setTextColor(TradeUtil.getPriceColor(it.data.statisticalData.totalYield))
                        }
                        requireView().findViewById<AutofitTextView>(R.id.strategy_actv).text = it.data.stategyDetail.name
                    }
                },showDialog = false,context = context,fragment = this,showToast = true)
        // This request stores followStrategy and is the only path that starts loadPositions.
        BrokerManager.getInstance().getT1Api(brokerId)
                .getT1FollowStartegyInfo(mapOf("strategyId" to strategyId))
                .compose(ioMain(this))
                .subscribeWithTag({
                    when(it.errorCode){
                        0->{
                            followStrategy = it.data
                            followStrategy?.let { followStrategy ->
                                requireView().findViewById<TradeRoundTextView>(R.id.strategy_status_actv).run {
                                    // Status 1 shows the running label and green-named color; any
                                    // other status shows paused.
                                    text = if (followStrategy.status == 1) "运行中" else "暂停中"
                                    delegate.backgroundColor =  getColor(if (followStrategy.status == 1) R.color.trade_c_1caa3d else R.color.trade_c_f93a9a)
                                }

                                requireView().findViewById<AppCompatTextView>(R.id.auth_funds_actv).text = "${followStrategy.trustFund}${getString(R.string.trade_yuan)}"
                                requireView().findViewById<AppCompatTextView>(R.id.stop_loss_actv).text = "${followStrategy.stopLossAmount}${getString(R.string.trade_yuan)}"

                                // followModes maps list position to mode, so followMode 3 picks
                                // the second entry of the trade method array; an unknown mode
                                // leaves the text unchanged.
                                for ((index,modes) in followModes.withIndex()){
                                    if(followStrategy.followMode == modes){
                                        requireView().findViewById<AppCompatTextView>(R.id.trade_method_actv).text = getStringArray(R.array.trade_staretgy_trade_methods).get(index)
                                    }
                                }
                            }

                            // Called only after followStrategy is set, so the positions request
                            // has a subUserId.
                            loadPositions()

                        }
                        -5100->{
                            (activity as? T1StrategyFollowActivity)?.changePage(1)
                        }
                        else->{
                            ToastUtils2.showClearToast(it.errorMsg)
                        }
                    }
                },showDialog = false,context = context,fragment = this,showToast = true)

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun showMoreMenu() {
        context?.let {
            // Popup anchored to the more icon, with three actions: trade records, ending the
            // authorization and pre-authorization login.
            XPopup.Builder(it)
                    .atView(requireView().findViewById<AppCompatImageView>(R.id.strategy_more_aciv))
                    .asCustom(T1StartegyManageMoreDialog(it).apply {
                        tradeRecordUnit = {
                            T1StrategyFollowTradeRecordActivity.startActivity(brokerId,activity!!,strategyId)
                        }
                        terminalAuthUnit = {
                            showTerminateAuthDialog()
                        }
                        preAuthUnit = {
                            T0AuthorizeDialog.showAuthorizeLogin(context,brokerInfo,accountName,TradeRobotManager.getLoginTypeName(brokerInfo),brokerInfo.currentTLoginTradeType)
                        }
                    }).show()
        }
    }

    private fun showTerminateAuthDialog() {
        // First step of ending the follow: its cancel button, labelled to continue, opens the
        // clean-position step, and its sure button only closes it.
        context?.let {
            XPopup.Builder(it)
                    .asCustom(T1CommonDialog(it).apply {
                        title = "策略授权交易中"
                        content = getString(R.string.trade_sure_to_terminal_strategy_auth)
                        cancelText = "继续取消订阅"
                        sureText = getString(R.string.trade_cancel)
                        cancelUnit = {
                            showCleanPositionDialog()
                        }
                    }).show()
        }
    }

    private fun showCleanPositionDialog() {
        // Second step: keeping positions unfollows with forceClose 0, and clearing them unfollows
        // with forceClose 1.
        context?.let {
            XPopup.Builder(it)
                    .asCustom(T1CommonDialog(it).apply {
                        title = getString(R.string.trade_terminal_strategy_auth)
                        content = getString(R.string.trade_sure_to_clean_position)
                        cancelText = getString(R.string.trade_keep)
                        sureText = getString(R.string.trade_clean_position)
                        cancelUnit = {
                            unfollowStrategy(0)
                        }
                        sureUnit = {
                            unfollowStrategy(1)
                        }
                    }).show()
        }
    }

    /**
     * true resumes and false pauses; both results share one subscription with a loading dialog.
     */
    private fun switchFollowStatus(status: Boolean,dialog:T1StrategyAuthAlterDialog){
        (if(status){
            BrokerManager.getInstance().getT1Api(brokerId).t1ResumeFollow(mapOf("strategyId" to strategyId))
        }else{
            BrokerManager.getInstance().getT1Api(brokerId).t1PauseFollow(mapOf("strategyId" to strategyId))
        }).compose(ioMain(this))
                .subscribeWithTag({
                    if(it.errorCode!=0){
                        ToastUtils2.showClearToast(it.errorMsg)
                    }else{
                        // On success the label, the cached status and the open auth dialog are
                        // updated together, so they agree without a reload.
                        requireView().findViewById<TradeRoundTextView>(R.id.strategy_status_actv).run {
                            text = if (status) "运行中" else "暂停中"
                            delegate.backgroundColor =  getColor(if (status) R.color.trade_c_1caa3d else R.color.trade_c_f93a9a)
                        }
                        followStrategy?.status = if (status) 1 else 0
                        dialog.applyAuthEnabled(status)
                    }
                },showDialog = true,context = context,fragment = this,showToast = true)

    }

    private fun modifyFollowMode(newFund:String,newStopLossRate:String,authTradeMethod:Int,noEnoughTradeMethod:Int,customHands:String,customMoney:String,dialog:T1StrategyAuthAlterDialog){
        BrokerManager.getInstance().getT1Api(brokerId).modifyFollowModeAndFund(mapOf(
                "strategyId" to strategyId,
                "trustFund" to newFund.toDouble(),
                "stopLossRatio" to DecimalUtils.divide2(newStopLossRate,"100",4).toDouble(),
                "followMode" to followModes[authTradeMethod],
                "followParam" to  when(authTradeMethod){
                    // Index 1 sends the custom hand count as followParam; index 2 sends the custom
                    // money amount; any other index sends 0.
                    1->{
                        customHands.toInt()
                    }
                    2->{
                        customMoney.toDouble()
                    }
                    else->{
                        0
                    }
                },
                "oddLotMode" to noEnoughTradeMethod
        )).compose(ioMain(this))
                .subscribeWithTag({
                    if(it.errorCode!=0){
                        ToastUtils2.showClearToast(it.errorMsg)
                    }else{
                        ToastUtils2.showSuccessToast("修改成功")
                        dialog.dismiss()
                        // After success only the detail and follow info are reloaded, which also
                        // reloads positions; config and account funds stay as they were.
                        loadStrategyDetail()
                    }
                },showDialog = false,context = context,fragment = this,showToast = true)
    }

    /**
     * clearPosition is sent as forceClose; on success the whole host activity finishes, not just
     * this fragment.
     */
    private fun unfollowStrategy(clearPosition:Int){
        BrokerManager.getInstance().getT1Api(brokerId)
                .t1Unfollow(mapOf("strategyId" to strategyId,"forceClose" to clearPosition))
                .compose(ioMain(this))
                .subscribeWithTag({
                    if (it.errorCode != 0) {
                        ToastUtils2.showClearToast(it.errorMsg)
                    } else {
                        activity?.finish()
                    }
                },showDialog = true,context = context,fragment = this,showToast = true)
    }

    /**
     * Sends serverTime as the confirmed expiry date with isForever 0; on success shows a toast and
     * closes the given dialog.
     */
    private fun submitAuthDate(serverTime:String,dialog:T1CommonDialog){
        BrokerManager.getInstance().getT1Api(brokerId).t1AuthDate(mapOf("strategyId" to strategyId,"confirmExpiryDate" to serverTime,"isForever" to 0))
                .compose(ioMain(this))
                .subscribeWithTag({
                    if(it.errorCode!=0){
                        ToastUtils2.showClearToast(it.errorMsg)
                    }else{
                        ToastUtils2.showSuccessToast(getString(R.string.trade_auth_success))
                        dialog.dismiss()
                    }
                },showDialog = true,context = context,fragment = this,showToast = true)
    }

}

/*
 * Shows and edits the automatic-subscription settings for one broker account: a master switch,
 * per-setting switches, per-record authority switches and the quota and note text.
 * getSettingAutoType decides which config, submit endpoint and wording are used: 0 means new
 * shares, any other value means convertible bonds. requestData runs two independent requests, one
 * for quota and note text and one for the settings list, and fills the header, the adapter items
 * and settingInfo. Every switch change goes through requestSubmit or requestAuthority, and the
 * local checkbox and entity state changes only after the server answers with code 0. Failed
 * replies go through handleCode, which may show an agreement-signing prompt.
 */
package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ch.xpopup.XPopup
import com.talrevel.base.ui.TradeControlCheckBox
import com.talrevel.base.ui.setClick
import com.talrevel.base.ui.listview.CommonListView
import com.talrevel.trade.R
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.adapter.BaseAutoMakeNewSettingAdapter
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.dialog.ImageConfirmDialog
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity
import com.talrevel.trade.normal.entity.AutoMakeNewReverseSettingWrapperEntity
import com.talrevel.trade.normal.entity.AutoMakeNewSettingEntity
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.util.TradeUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.status.StatusLayoutManager
import com.talrevel.base.util.ToastUtils2
import com.talrevel.base.util.globalSp
import com.talrevel.base.util.putPreferenceValue
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.AutoMakeNewInfoEntity
import com.talrevel.trade.normal.logic.AutoMakeCallback
import com.talrevel.trade.normal.logic.ListResult
import com.talrevel.trade.normal.logic.SelectableItem
import com.talrevel.trade.normal.net.TradeNormalAPI
import com.talrevel.trade.normal.util.getBrokerId
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.Date

/**
 * Subclasses supply the adapter type, the ListResult type E returned by requestHttp, and the four
 * abstract hooks. The fragment is its own refresh listener and the AutoMakeCallback the adapter
 * reports checkbox taps to.
 */
abstract class BaseAutoMakeNewSettingFragment<adapter : BaseAutoMakeNewSettingAdapter, E : ListResult<AutoMakeNewSettingEntity>> : BaseLazyLoadFragment(), OnRefreshListener, AutoMakeCallback {

    /**
     * Sets a record's checkbox and its userAuthorityFlag together, using 1 for checked and 0 for
     * unchecked, so the view and the entity agree.
     */
    private inner class AuthCheckAction(private val authCb: TradeControlCheckBox, private val target: Boolean, private val item: AutoMakeNewRecordEntity) : () -> Unit {
        override fun invoke() {
            authCb.isChecked = target
            item.userAuthorityFlag = if (target) 1 else 0
        }
    }

    /**
     * Submits a disable request for one setting. On success it unchecks the entity and redraws
     * only that row. It returns true, as the dialog actions in this fragment do.
     */
    private inner class ToggleSubmitAction(private val item: AutoMakeNewSettingEntity, private val position: Int) : () -> Boolean {
        override fun invoke(): Boolean {
            requestSubmit(false, item.submitType) {
                item.isChecked = false
                mAdapter.notifyItemChanged(position)
            }
            return true
        }
    }

    /**
     * Opens a confirm dialog that shows the trade_make_new_submit_message text, using the tapped
     * view's context.
     */
    private inner class SubmitMessageAction(private val view: View) : () -> Unit {
        override fun invoke() {
            XPopup.Builder(view.context!!).isDestroyOnDismiss(true).asCustom(
                TradeConditionConfirmDialog(
                    view.context!!,
                    getString(R.string.trade_make_new_submit_message)
                )
            ).show()
        }
    }

    /**
     * Redraws the list and the header status text after the master switch changes.
     */
    private fun triggerStatusUpdate() {
        refreshHeader()
    }

    /**
     * Groups the adapter setup and its listeners. buildAdapter reads recyclerView, authCb and
     * items, so it must run only after initView has assigned those views.
     */
    private inner class AdapterBuilder {
        /**
         * Declared as an extension on AdapterBuilder, so it is called through
         * with(AdapterBuilder()). It binds the adapter to the list, wires the row child clicks,
         * adds four footers in a fixed order (switch row, submit-message row, limit row, note
         * text) and hooks the master checkbox to the same handler as the switch footer.
         */
        fun AdapterBuilder.buildAdapter(): BaseAutoMakeNewSettingAdapter {
            return createAdapter(items).apply {
                bindToRecyclerView(recyclerView)
                setOnItemChildClickListener(ItemChildClickListener(this@apply))

                // Tapping anywhere on this footer row runs the same logic as tapping authCb.
                addFooterView(View.inflate(context, R.layout.trade_setting_auto_make_new_item_footer, null).apply {
                    setOnClickListener(SwitchClickListener(this))
                })

                addFooterView(View.inflate(context, R.layout.trade_setting_auto_make_new_item_middle_car, null).apply {
                    findViewById<TextView>(R.id.tv_submit_message).setClick(500L) { SubmitMessageAction(this).invoke() }
                })

                addFooterView(View.inflate(context, R.layout.trade_setting_auto_make_new_item_middle_limit, null))
                // noteView exists only after the adapter is built. Note text that arrives earlier
                // is dropped, which is why initView builds the adapter before calling requestData.
                addFooterView(TextView(context).also { noteView = it })
                authCb.setOnClickListener(SwitchClickListener(authCb))
                setChildOnItemClickListener(RecordItemClickListener())
            }
        }

        /**
         * Opens the stock detail page for a tapped record, passing its name and security id in the
         * bundle.
         */
        private inner class RecordItemClickListener : CommonListView.ItemClickListener<AutoMakeNewRecordEntity> {
            override fun onItemClick(t: AutoMakeNewRecordEntity, view: View) {
                TradeNormalFragmentActivity.start(
                    context!!,
                    brokerId,
                    TradeNormalFragmentEnum.NEW_STOCK_CALENDAR_DETAIL,
                    Bundle().apply {
                        putString("BUNDLE_STOCK_NAME", t.securityName)
                        putString("BUNDLE_STOCK_INNER_CODE", t.securityId)
                    }
                )
            }
        }

        /**
         * Forwards child-view clicks in a setting row to onSubTitleClick. The nullable cast means
         * a position with no item does nothing.
         */
        private inner class ItemChildClickListener(private val autoMakeAdapter: BaseAutoMakeNewSettingAdapter) : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                (autoMakeAdapter.getItem(position) as AutoMakeNewSettingEntity?)?.apply {
                    onSubTitleClick(view, this)
                }
            }
        }

        /**
         * Handles the master switch. The request and state change depend on authCb's current
         * checked state.
         */
        private inner class SwitchClickListener(private val view: View) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignores taps until the settings request has filled settingInfo.
                val setting = settingInfo ?: return
                // When the switch is on, turning it off needs confirmation. Only a successful
                // disable request clears authCb and settingInfo and refreshes the header.
                if (authCb.isChecked) {
                    view.context.apply {
                        XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(
                            TradeConditionConfirmDialog(
                                view.context!!,
                                this@BaseAutoMakeNewSettingFragment.getString(R.string.trade_make_new_stock_cancle_all_message)
                            ) {
                                requestSubmit(false, settingInfo!!.submitType) {
                                    authCb.isChecked = false
                                    settingInfo?.isChecked = false
                                    triggerStatusUpdate()
                                }
                                // The dialog action returns true right away, while the submit
                                // result arrives later through the callback.
                                true
                            }
                        ).show()
                    }
                } else {
                    // 可转债交易权限判断
                    if (getSettingAutoType() == 1
                        && setting is AutoMakeNewReverseSettingWrapperEntity
                        && setting.borderOpenStatus == 0) {
                        // In the bond mode, when the reverse-setting wrapper reports
                        // borderOpenStatus 0, a prompt offers to open setting.titleUrl, and no
                        // enable request is sent.
                        view.context.apply {
                            XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(
                                TradeConditionConfirmDialog(view.context!!).apply {
                                    action = {
                                        TradeUtil.openWebPage(
                                            context,
                                            setting.titleUrl,
                                            "开通可转债交易"
                                        )
                                        true
                                    }
                                    title = "开通可转债交易"
                                    content = "您还没开通可转债交易权限，是否马上开通"
                                    cancleText = "稍后再说"
                                    okText = "马上开通"
                                }).show()
                        }
                        // Stops here so that enabling is not requested before the required
                        // permission is opened.
                        return
                    }

                    // Enabling needs no confirmation. The checkbox and settingInfo become checked
                    // only after the request succeeds.
                    requestSubmit(true, settingInfo!!.submitType) {
                        authCb.isChecked = true
                        settingInfo?.isChecked = true
                        triggerStatusUpdate()
                    }
                }
            }
        }
    }


    /**
     * The master-switch state from the last settings response. It is null until that response
     * arrives, and several handlers treat null as "not loaded".
     */
    protected var settingInfo: SelectableItem? = null

    /**
     * Makes sure the tip dialog from the settings response appears at most once per fragment
     * instance, even across refreshes.
     */
    private var tipShown = false

    /**
     * The backing list handed to createAdapter. requestData clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private val items = ArrayList<AutoMakeNewSettingEntity>()

    protected lateinit var recyclerView: RecyclerView

    /**
     * Built lazily on first access. The first access is in initView, after recyclerView and authCb
     * have been assigned.
     */
    protected val mAdapter: adapter by lazy {
        // The subclass passes this fragment to the adapter as its AutoMakeCallback.
        @Suppress("UNCHECKED_CAST")
        with(AdapterBuilder()) { buildAdapter() } as adapter
    }


    private lateinit var smartRefreshLayout: SmartRefreshLayout

    private lateinit var hintLayout: View

    private lateinit var hintBtn: View

    private lateinit var hintContent: TextView

    /**
     * Assigned when the adapter adds its last footer. It stays null before that, so writes use a
     * safe call.
     */
    private var noteView: TextView? = null

    private lateinit var totalMarketStatusText: TextView

    private lateinit var authCb: TradeControlCheckBox

    private lateinit var brokerView: TextView

    private lateinit var shanghaiAmountValue: TextView

    private lateinit var shenzhenAmountValue: TextView

    private lateinit var logoView: ImageView



    /**
     * The single layout used by every subclass, returned from getLayoutId.
     */
    private val layoutId = R.layout.trade_hx_auto_new_shares_setting_fragment



    /**
     * Starts two requests that succeed or fail independently. Only the first one ends the
     * pull-to-refresh animation, and only the second one switches between the content view and the
     * error view.
     */
    override fun requestData() {
        val noteObservable = if (getSettingAutoType() == 0)
            // zip waits for both the quota and the config calls and copies the config's note into
            // the quota wrapper, so one response feeds the header. If either call fails, the error
            // branch runs.
            Observable.zip(BrokerManager.getInstance().getNormalApi(getBrokerId()).getUserIPOQuota(),
                    BrokerManager.getInstance().getNormalApi(getBrokerId()).getIPOConfig(TradeSdkInfo.versionCode),
                    BiFunction<ResWrapper<AutoMakeNewInfoEntity>, ResWrapper<AutoMakeNewInfoEntity>, ResWrapper<AutoMakeNewInfoEntity>> { quota, config ->
                        quota.apply { data?.note = config.data?.note }
                    })
        else
            Observable.zip(BrokerManager.getInstance().getNormalApi(getBrokerId()).getUserIPOQuota(),
                    BrokerManager.getInstance().getNormalApi(getBrokerId()).getIPOReverseConfig(TradeSdkInfo.versionCode),
                    BiFunction<ResWrapper<AutoMakeNewInfoEntity>, ResWrapper<AutoMakeNewInfoEntity>, ResWrapper<AutoMakeNewInfoEntity>> { quota, config ->
                        quota.apply {
                            // In the bond mode the config also supplies titleText, which later
                            // replaces the hint content.
                            data?.note = config.data?.note
                            data?.titleText = config.data?.titleText
                        }
                    })
        noteObservable.compose(ioMain(this))
                .subscribeResult({
                    smartRefreshLayout.finishRefresh()
                    // Amounts come from the merged quota data. For example, maxQuantitySza 5000
                    // shows as "5000股".
                    shenzhenAmountValue.text = "${it.data?.maxQuantitySza}股"
                    shanghaiAmountValue.text = "${it.data?.maxQuantitySha}股"
                    // An empty or missing note leaves the text already on screen unchanged.
                    if (!it.data?.note.isNullOrEmpty()) {
                        noteView?.text = it.data?.note
                    }
                    if (!it.data?.titleText.isNullOrEmpty()) {
                        hintContent.text = it.data?.titleText
                    }
                }, {
                    smartRefreshLayout.finishRefresh()
                }, context = context, showDialog = false, showToast = false)


        // The subclass builds the settings-list request against this broker's API.
        val http2 = requestHttp(BrokerManager.getInstance().getNormalApi(getBrokerId()))
        http2.compose(ioMain(this))
                .subscribeResult({
                    showContentView()
                    // Replaces settingInfo on every successful load. A response without
                    // settingInfo sets it back to null, which unchecks authCb.
                    settingInfo = it.data?.settingInfo
                    val setting = settingInfo
                    authCb.isChecked = settingInfo?.isChecked == true
                    // Uses the server's statusText when it is present. Otherwise it builds the
                    // text locally. For example, with an empty statusText, the switch checked and
                    // type 0, it shows the enabled message with the new-shares suffix, and with
                    // any other type it uses the convertible-bond suffix.
                    totalMarketStatusText.text = if (settingInfo?.statusText.isNullOrEmpty()) (if (setting?.isChecked == true) "您已开启自动申购${if (getSettingAutoType() == 0) "新股" else "可转债"}" else "尚未开启自动申购${if (getSettingAutoType() == 0) "新股" else "可转债"}") else settingInfo?.statusText
                    // Clears the items first, so an empty or missing list leaves the list with no
                    // rows and only the footers showing.
                    items.clear()
                    it.data?.list?.takeIf { it.isNotEmpty() }?.let {
                        items.addAll(it)
                    }
                    mAdapter.notifyDataSetChanged()
                    if (!tipShown) {
                        // The tip appears only when the master switch is on and the server sent a
                        // message. tipShown is set only when it is shown, so a later refresh can
                        // still show it.
                        if (settingInfo?.isChecked == true && !it.data?.showTipMsg.isNullOrEmpty()) {
                            tipShown = true
                            XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(TradeConditionConfirmDialog(context!!, "自动打新提示").apply {
                                cancleText = null
                                content = it.data?.showTipMsg
                                action = { true }
                            }).show()
                        }
                    }
                }, {
                    // Replaces the content with the error view that carries the failure message.
                    showErrorView(it?.message)
                }, context = context, showDialog = false, showToast = false)
    }


    override fun isAutoMakeEnabled(): Boolean {
        // Reports false while the settings have not loaded.
        return settingInfo?.isChecked == true
    }


    /**
     * The order of these steps matters. Every view is looked up before mAdapter is touched,
     * because building the adapter binds recyclerView and authCb. The adapter is attached before
     * requestData, so noteView exists when the note text arrives.
     */
    override fun initView(v: View?) {
        v?.let {
            recyclerView = it.findViewById(R.id.recycler_view)
            hintLayout = it.findViewById(R.id.hint_layout)
            hintBtn = it.findViewById(R.id.hint_btn)
            hintContent = it.findViewById(R.id.hint_content)
            smartRefreshLayout = it.findViewById(R.id.smartRefreshLayout)
            totalMarketStatusText = it.findViewById(R.id.total_market_status_text)
            authCb = it.findViewById(R.id.auth_cb)
            shanghaiAmountValue = it.findViewById(R.id.shanghaiAmountValue)
            shenzhenAmountValue = it.findViewById(R.id.shenzhenAmountValue)
            smartRefreshLayout.setOnRefreshListener(this)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = mAdapter
            // Wraps the refresh layout so the loading, content and error views can be swapped.
            // showLoadingView stays in place until the settings request answers.
            initStatusLayoutManager(smartRefreshLayout)
            showLoadingView()
            requestData()
            showHintIfNeeded()
        }
    }


    /**
     * Sends an enable or disable request for the given authority type and runs callback only when
     * the reply code is 0. This lets callers change local state only after the server has accepted
     * the change.
     */
    protected fun requestSubmit(check: Boolean, authorityType: Int, callback: () -> Unit) {
        if (getSettingAutoType() == 0) {
            // New-shares mode sends authorityFlag 0 to enable and 1 to disable, together with
            // authorityType.
            BrokerManager.getInstance().getNormalApi(getBrokerId()).setUserIPOAuthority(mapOf("authorityFlag" to (if (check) 0 else 1), "authorityType" to authorityType))
                    .compose(ioMain(this))
                    .subscribeResult({
                        // A reply with code 0 and check true and a message shows that message in a
                        // confirm dialog. A disable, or an enable with no message, shows a success
                        // toast instead.
                        if (it.code == 0) {
                            callback.invoke()
                            if (check && !it.message.isNullOrEmpty()) {
                                XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(TradeConditionConfirmDialog(requireContext()).apply {
                                    closeShow = false
                                    title = "自动打新提示"
                                    content = it.message
                                    cancleText = null
                                    okText = "确认"
                                    action = { true }
                                }).show()
                            } else {
                                ToastUtils2.showSuccessToast(it.message)
                            }
                        } else if (!it.data.handleCode()) {
                            ToastUtils2.showClearToast(it.message)
                        }
                    }, {
                        (it?.tag as? ResWrapper<ResWrapper<String>>)?.data.handleCode()
                    }, context = context, showDialog = true, showToast = false)
        } else {
            // Bond mode sends authorityFlag 1 to enable and 0 to disable, and uses the
            // conbondAuthorityType key instead.
            BrokerManager.getInstance().getNormalApi(getBrokerId()).setUserIPOConBondMarketAuthority(mapOf("authorityFlag" to (if (check) 1 else 0), "conbondAuthorityType" to authorityType))
                    .compose(ioMain(this))
                    .subscribeResult({
                        if (it.code == 0) {
                            callback.invoke()
                            if (check && !it.message.isNullOrEmpty()) {
                                XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(TradeConditionConfirmDialog(requireContext()).apply {
                                    closeShow = false
                                    title = "自动打新提示"
                                    content = it.message
                                    cancleText = null
                                    okText = "确认"
                                    action = { true }
                                }).show()
                            } else {
                                ToastUtils2.showSuccessToast(it.message)
                            }
                        } else if (!it.handleCode()) {
                            ToastUtils2.showClearToast(it.message)
                        }
                    }, {
                        (it?.tag as? ResWrapper<String>).handleCode()
                    }, context = context, showDialog = true, showToast = false)
        }
    }


    // Shows the hint layout at most once per day for each broker account
    private fun showHintIfNeeded() {
        // Runs only when the auto type is not 0.
        if (getSettingAutoType() != 0) {
            val sessionByBrokerId = BrokerManager.getInstance().getBrokerSession(getBrokerId())
            // Builds a key from the broker id and the trade user id, so each account keeps its own
            // last-shown date.
            val key = "trade_amn_date_${sessionByBrokerId.broker.brokerId}_${sessionByBrokerId.tradeNormalUserId}"
            val s = globalSp.getString(key, "")
            // Shows the hint when there is no stored date or the stored date is not today. For
            // example, a value saved yesterday makes the hint show again today.
            if (s.isNullOrEmpty() || !TradeUtil.isToday(s!!)) {
                val today = TradeUtil.dateFormater2.get()?.format(Date())
                // Saves today's date before showing the hint. If formatting returns null, an empty
                // string is stored, so the hint shows again next time.
                putPreferenceValue(key, today ?: "")
                hintLayout.visibility = View.VISIBLE
                hintBtn.setOnClickListener {
                    hintLayout.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Selects the mode: 0 for new shares, any other value for convertible bonds. requestData,
     * requestSubmit, showHintIfNeeded and the status texts all branch on it.
     */
    protected abstract fun getSettingAutoType(): Int


    override fun getLayoutId(): Int {
        return layoutId
    }



    /**
     * Receives the fragment's own items list, so refills in requestData reach the adapter.
     */
    protected abstract fun createAdapter(data: ArrayList<AutoMakeNewSettingEntity>): adapter


    /**
     * Must return the settings response whose data supplies settingInfo, list and showTipMsg.
     */
    protected abstract fun requestHttp(api: TradeNormalAPI): Observable<ResWrapper<E>>


    /**
     * Builds the per-record authority request. check is the state the record should have after the
     * request.
     */
    protected abstract fun requestStockAuthorityHttp(api: TradeNormalAPI, check: Boolean, item: AutoMakeNewRecordEntity, parentItem: AutoMakeNewSettingEntity): Observable<ResWrapper<ResWrapper<String>>>


    /**
     * Rebuilds the status text only from settingInfo.isChecked and ignores any server statusText.
     */
    private fun refreshHeader() {
        mAdapter.notifyDataSetChanged()
        totalMarketStatusText.text = String.format(if (settingInfo?.isChecked == true) "您已开启自动申购%s" else "尚未开启自动申购%s", if (getSettingAutoType() == 0) "新股" else "新债")
    }


    /**
     * A pull-to-refresh reloads both requests. The first one calls finishRefresh on success and on
     * failure.
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        requestData()
    }


    /**
     * Background color 0 is fully transparent as an Android ARGB value.
     */
    override fun buildStatusLayoutManager(builder: StatusLayoutManager.StatusLayoutManagerBuilder): StatusLayoutManager = builder.setDefaultLayoutBackgroundColor(0).build()


    /**
     * Acts only when the view is R.id.subTitle. It opens subTitleUrl and uses the subtitle, with
     * the "点击" text removed, as the page title.
     */
    private fun openSubTitleLink(v: View, item: AutoMakeNewSettingEntity) {
        when (v.id) {
            R.id.subTitle -> TradeUtil.openWebPage(context, item.subTitleUrl, item.subTitle?.replace("点击", ""))
        }
    }


    override fun onAutoMakeSettingChecked(cb: TradeControlCheckBox, item: AutoMakeNewSettingEntity, position: Int) {
        // Blocks only when the settings have loaded and the master switch is off. While
        // settingInfo is null the comparison is false and the tap goes ahead.
        if (settingInfo?.isChecked == false) {
            ToastUtils2.showClearToast("请开启总开关额")
            return
        }
        // A checked setting needs confirmation, using the item's tipsMsg, before it is disabled.
        // An unchecked one is enabled directly. Either way the row is redrawn only after success.
        if (cb.isChecked) {
            XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(TradeConditionConfirmDialog(context!!, item.tipsMsg, action = {
                requestSubmit(false, item.submitType) {
                    item.isChecked = false
                    mAdapter.notifyItemChanged(position)
                }
                true
            })).show()
        } else {
            requestSubmit(true, item.submitType) {
                item.isChecked = true
                mAdapter.notifyItemChanged(position)
            }
        }
    }


    override fun onAutoMakeRecordChecked(cb: TradeControlCheckBox, item: AutoMakeNewRecordEntity, parentItem: AutoMakeNewSettingEntity) {
        // Treats cb.isChecked as the state before the tap. For example, an unchecked box asks for
        // check true, and on success sets userAuthorityFlag 1 and checks the box.
        val checkedAfter = !cb.isChecked
        requestAuthority(checkedAfter, item, parentItem) {
            item.userAuthorityFlag = if (checkedAfter) 1 else 0
            cb.isChecked = checkedAfter
        }
    }


    /**
     * Sends the subclass-built authority request. On code 0 it applies callback and shows a
     * success toast. Any other code, or a failure whose tag carries a wrapper, goes to handleCode.
     */
    private fun requestAuthority(check: Boolean, item: AutoMakeNewRecordEntity, parentItem: AutoMakeNewSettingEntity, callback: () -> Unit) {
        val http1 = requestStockAuthorityHttp(BrokerManager.getInstance().getNormalApi(getBrokerId()), check, item, parentItem)
        http1.compose(ioMain(this))
                .subscribeResult({
                    if (it.code == 0) {
                        callback.invoke()
                        ToastUtils2.showSuccessToast(it.message)
                    } else {
                        it.data.handleCode()
                    }
                }, {
                    (it?.tag as? ResWrapper<ResWrapper<String>>)?.data.handleCode()
                }, context = context, showDialog = true, showToast = true)
    }


    /** For the response handlers: shows the sign prompt for a wrapped result; see handleCode. */
    @Suppress("UNCHECKED_CAST")
    internal fun handleSignCodeOf(wrapper: ResWrapper<*>?): Boolean = (wrapper as ResWrapper<String>?).handleCode()

    /**
     * Returns true only when it showed the signing prompt, that is, for signCode -2. Its action
     * opens skipUrl. A null wrapper or any other code returns false, so callers can fall back to a
     * toast.
     */
    private fun ResWrapper<String>?.handleCode(): Boolean {
        val data = this ?: return false
        when (data.signCode) {
            -2 -> {
                XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(TradeConditionConfirmDialog(requireContext()).apply {
                    closeShow = false
                    title = "温馨提示"
                    content = data.tip
                    cancleText = "稍后再说"
                    okText = "签署协议"
                    action = {
                        TradeUtil.openWebPage(requireContext(), data.skipUrl, null, null)
                        true
                    }
                }).show()
                return true
            }
        }
        return false
    }
}

/**
 * Shows the setting's title, image and content in an image dialog built from the tapped view's
 * context.
 */
fun BaseAutoMakeNewSettingFragment<*, *>.onSubTitleClick(v: View, t: AutoMakeNewSettingEntity) {
    XPopup.Builder(v.context).asCustom(
        ImageConfirmDialog(v.context, t.content).apply {
            setImageUrl(t.image)
            setTitle(t.title)
        }
    ).show()
}

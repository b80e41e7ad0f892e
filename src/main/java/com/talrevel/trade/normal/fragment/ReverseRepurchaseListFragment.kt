/*
 * Shows one of three reverse-repo lists, picked by the type argument: bond varieties, auto
 * reverse-repo settings, or the user's own records. They sit in a refreshable RecyclerView under a
 * header with asset figures and a radio group. Checking a radio button sets reverseType, switches
 * the adapter mode and reloads from row id "0". requestData refreshes the header amounts, the
 * first page and the banner together, and loadPage keeps one list request alive, saving the last
 * rowId as the load-more cursor. Only the variety list re-fetches itself on a five-second timer
 * while resumed, and item buttons open confirm dialogs whose successful calls trigger a full
 * refresh.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.support.annotation.IntRange
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.listview.BaseViewHolder2
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.adapter.BaseReverseAdapter
import com.talrevel.trade.normal.adapter.ReverseRepurchaseAutoAdapter
import com.talrevel.trade.normal.adapter.ReverseRepurchaseMineAdapter
import com.talrevel.trade.normal.adapter.ReverseRepurchaseVarietyAdapter
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.ReverseRepurchaseInfoEntity
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.parseDoubleOrZero
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ReverseRepurchaseListFragment : BaseLazyLoadFragment(), OnRefreshLoadMoreListener{
    companion object FragmentFactory {

      /**
       * Stores the arguments under the keys that restoreArguments reads back; type is limited to
       * 0–2 by the annotation, and childIndex becomes the tab that is checked first.
       */
      fun newInstance(brokerId: Int, @IntRange(from = 0L, to =  2L) type: Int, childIndex: Int = 0) : ReverseRepurchaseListFragment {
            val fragment = ReverseRepurchaseListFragment()
            fragment.arguments = Bundle().apply {
                putInt("BUNDLE_TRADE_TYPE", type)
                putInt("broker_id", brokerId)
                putInt("bundle_index", childIndex)
            }
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    // 0: variety list, 1: auto reverse repo, 2: own records
    private var tradeType : Int = 0
    /**
     * Starting tab from "bundle_index"; when it is non-zero, initView checks the matching radio
     * button and the first list load comes from the checked-change listener instead of a direct
     * requestData call.
     */
    private var tabIndex  : Int = 0
    @Suppress("LateinitUsage")
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    @Suppress("LateinitUsage")
    private lateinit var recyclerView: RecyclerView
    @Suppress("LateinitUsage")
    private lateinit var adapter: BaseReverseAdapter

    /**
     * Assigned only when the header is first built; loadBanner skips loading the image while this
     * is null.
     */
    private var statusIcon : ImageView? = null

    override fun getLayoutId(): Int = R.layout.fragment_trade_reverse_repurchase_list

    /**
     * Built on first access, which happens in initView after recyclerView is assigned; touching it
     * earlier would fail on the uninitialized lateinit used as inflation parent.
     */
    private val headerViewHolder  by lazy {
        BaseViewHolder2(layoutInflater.inflate(when (tradeType) {
            0 -> R.layout.item_trade_reverse_repurchase_header
            1 -> R.layout.item_trade_reverse_auto_header
            else -> R.layout.item_trade_reverse_repurchase_mine_header
        }, recyclerView, false), 0).apply {
            statusIcon = this.getView(R.id.status_icon) as ImageView?
            statusIcon?.setOnClickListener {
                ( parentFragment as? ReverseRepurchasePagerFragment)?.selectSecondPage()
            }
            this.getView<View>(R.id.meke_reverse_auto_btn)?.setOnClickListener {
                TradeNormalFragmentActivity.start(context!!, brokerId, TradeNormalFragmentEnum.REVERSE_AUTO_SETTING)
            }
            (this.getView(R.id.radio_details) as RadioGroup).setOnCheckedChangeListener { _, checkedId ->
                reverseType =  if (   tradeType == 0 || tradeType == 1 ){
                    when (checkedId) {
                        R.id.raido1 -> 0
                        else -> 1
                    }
                } else {
                    when (checkedId) {
                        R.id.raido1  -> 0
                        R.id.raido2  -> 1
                        else         -> 2
                    }
                }
                // For own records the income column title switches between two labels, depending
                // on whether tab 1 is selected.
                if (tradeType == 2) {
                    (getView(R.id.incomeTitle) as TextView?)?.apply {
                        text = if (reverseType == 1) "成交额\n收益" else "成交额\n预收益"
                    }
                }
                adapter.changeMode(reverseType)
                // Resetting the cursor to "0" makes loadPage treat the response as a first page,
                // so it replaces the adapter data instead of appending.
                lastRowId = "0"
                loadPage(lastRowId, reverseType)
            }
        }
    }

    /**
     * Selected tab; passed to loadPage as the request type, and buildRequest also reads it
     * directly for tradeType 2.
     */
    private  var reverseType = 0
   override fun initView(view: View?) {
        view?.let { _view ->

            smartRefreshLayout = _view.findViewById(R.id.smartRefreshLayout)
            recyclerView = _view.findViewById(R.id.recycler_view)

            // Must follow the same tradeType mapping as the header layout, since the header's
            // radio listener calls changeMode on this adapter.
            adapter = when (tradeType) {
                0 -> ReverseRepurchaseVarietyAdapter()
                1 -> ReverseRepurchaseAutoAdapter()
                else -> ReverseRepurchaseMineAdapter()
            }

            // Opens the trade screen with the item's securityId only when toggleSelection returns
            // false, and never for the auto list (tradeType 1).
            adapter.setOnItemClickListener { _, _, position ->
                if (!adapter.toggleSelection(position)) {
                    if (tradeType == 1){
                        return@setOnItemClickListener
                    }
                    val item = adapter.getItem(position)
                    context?.let { context ->
                        val bundle = Bundle().apply {
                            this.putString("BUNDLE_STOCK_CODE", item?.securityId)
                        }
                        TradeNormalFragmentActivity.start(context, brokerId, TradeNormalFragmentEnum.REVERSE_REPURCHASE_TRADE, bundle)
                    }
                }

            }
            adapter.setOnItemChildClickListener(ItemChildClickListener())

            recyclerView.layoutManager = LinearLayoutManager(context)
            adapter.addHeaderView(headerViewHolder.itemView)

            recyclerView.adapter = adapter
            // Keeps the header shown together with the empty view, so the radio tabs stay
            // reachable when a list is empty.
            adapter.setHeaderAndEmpty(true)
            adapter.setEmptyView(layoutInflater.inflate(R.layout.trade_ngw_half_list_empty,  recyclerView, false))
            smartRefreshLayout.setOnRefreshLoadMoreListener(this)

            // The variety list is not paged: buildRequest ignores startId for tradeType 0.
            smartRefreshLayout.setEnableLoadMore(tradeType != 0)

            initStatusLayoutManager(recyclerView)
            showLoadingView()

            // Checking a radio button fires the header listener, which performs the page load for
            // that tab.
            if(tabIndex != 0) {
                reverseType = tabIndex
                (headerViewHolder.getView(R.id.radio_details) as RadioGroup).check(when (tabIndex) {
                    1 -> R.id.raido2
                    2 -> R.id.raido3
                    else -> R.id.raido1
                })
            } else {
                requestData()
            }

        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Stops the timer so no refreshes run while the fragment is paused.
        stopPolling()
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // On first resume initView has just loaded data, so the first tick waits 5 s; on later
        // resumes polling fires at once.
        startPolling(if (firstResume) 5L else 0L)

       // Lists other than varieties don't poll, so they reload here when the user comes back.
       if (!firstResume && tradeType > 0) {
           requestData()
       }
    }

    private var pollDisposable:Disposable? = null
    private fun startPolling(initialDelay:Long) {
        // Only the variety list polls; stopPolling runs first so repeated resumes don't stack
        // several intervals.
        if (tradeType != 0) { return }
        stopPolling()
        // Emits after initialDelay and then every 5 s; each tick calls onRefresh(null), which
        // repeats the whole requestData.
        pollDisposable = Observable.interval(initialDelay, 5, TimeUnit.SECONDS)
                .compose(ioMain(this))
                .subscribe {
                    onRefresh(null)
                }
    }
    private fun stopPolling() {
        pollDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Paging cursor; "0" marks a first-page request.
     */
    private var lastRowId  = "0"

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        loadPage(lastRowId, reverseType)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    /**
     * Three independent requests, all with dialog and toast turned off, so a failure only leaves
     * the old values in place.
     */
    override fun requestData() {
        BrokerManager.getInstance().getNormalApi(brokerId).getAssetsInfo()
                .compose(ioMain(this))
                .subscribeResult({
                    headerViewHolder.setText(R.id.my_useful_money, String.format("¥%s", it.data?.availableText))
                }, fragment = this, showDialog = false, showToast = false)

        BrokerManager.getInstance().getNormalApi(brokerId).getReverseAssetsInfo()
                .compose(ioMain(this))
                .subscribeResult({

                    (headerViewHolder.getView(R.id.total_income_value) as TextView?)?.apply {

                        // Zero and positive profit share one color and negative gets the other;
                        // positive text gains a leading "+" unless it has one, e.g. "12.5" shows
                        // "+12.5" and "+3" stays "+3".
                        var profitValue = it.data?.profitText
                        setTextColor(getColor(when {
                            it.data?.profitText.parseDoubleOrZero() == 0.0 -> R.color.trade_c_f93a9a
                            it.data?.profitText.parseDoubleOrZero() > 0  -> {
                                profitValue = if (it.data?.profitText?.startsWith("+") == true) it.data?.profitText else String.format("+%s", it.data?.profitText)
                                R.color.trade_c_f93a9a
                            }
                            else -> R.color.trade_c_1caa3d
                        }))
                        text = profitValue

                    }
                    (headerViewHolder.getView(R.id.my_reverse_money) as TextView?)?.apply {
                        text = String.format("¥%s", it.data?.useAmountText)
                    }

                }, fragment = this, showDialog = false, showToast = false)

        // Reset before loading so the fresh page replaces the list.
        lastRowId = "0"
        loadPage(lastRowId, reverseType)
        loadBanner()
    }


    override fun restoreArguments(args: Bundle?) {
        // Missing arguments fall back to 0, i.e. the variety list with the first tab.
        tradeType = args?.getInt("BUNDLE_TRADE_TYPE")?: 0
        tabIndex  = args?.getInt("bundle_index") ?: 0

    }

    /**
     * Chooses the endpoint: tradeType 0 loads bonds with exchangeId 2 for tab 0 and 1 otherwise;
     * tradeType 1 loads the monitoring or execute list in pages of 20; tradeType 2 loads orders
     * when reverseType is 2, else records with status type+1, so tab 1 asks for status 2.
     */
    private fun buildRequest(startId: String, type: Int): Observable<ResWrapper<List<ReverseRepurchaseInfoEntity>>> =
    BrokerManager.getInstance().getNormalApi(brokerId).run {
        if (tradeType == 0) {
            getReverseRepoBonds(mapOf("exchangeId" to if (type != 0) 1 else 2))
        } else {

            if (tradeType == 1) {
                this.let {
                    if (type == 0 ) {
                        it.getAutoReverseMonitoringList(mapOf("startRowId" to startId, "rowCount" to 20))
                    }  else {
                        it.getAutoReverseExcuteList(mapOf("startRowId" to startId, "rowCount" to 20))
                    }
                }.map {
                    val list = it.data?.reverseRepoAutoSettings
                    // Items from the execute list (type 1) get itemTYpe 1 so the adapter can tell
                    // them from monitoring entries.
                    if (list != null && list.isNotEmpty() && tradeType == 1 && type == 1) {
                        list.forEach { entity ->
                            entity.itemTYpe = 1
                    }}
                    ResWrapper<List<ReverseRepurchaseInfoEntity>>().also { _result ->
                        _result.code = it.code
                        _result.message = it.message
                        _result.data = list
                        // The warning text travels as noticeText.
                        _result.noticeText = it.data?.warningText
                    }

                }


            } else {
                if (reverseType == 2) {
                    getReverseRepoOrders(mapOf("startRowId" to startId, "rowCount" to 20))

                } else
                getReverseRepoRecords(mapOf("status" to type+1, "startRowId" to startId, "rowCount" to 20))

            }
        }
    }

    private var requestDisposable: Disposable? = null
    private fun loadPage(startId: String, childType: Int) {
        // Disposes any running request so a late response for a previous tab or page can't
        // overwrite the newer one.
        requestDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        requestDisposable = buildRequest(startId, childType).compose(ioMain(this))
                .subscribeResult({
                    showContentView()
                    // A "0" start id means refresh: finish the refresh animation and replace the
                    // data; otherwise append non-empty results after load-more.
                    if ("0" == startId) {
                        smartRefreshLayout.finishRefresh()
                        adapter.setNewData(it.data)
                    } else {
                        smartRefreshLayout.finishLoadMore()
                        it.data?.takeIf { nonEmpty -> nonEmpty.isNotEmpty() }?.let {  addItems ->
                            adapter.addData(addItems)
                        }
                    }

                    // The cursor only advances for paged lists, taking the last item's rowId.
                    if (tradeType != 0) {
                        it.data?.takeIf { nonEmpty -> nonEmpty.isNotEmpty() }?.let { entities ->
                            lastRowId = entities[entities.size -1].rowId
                        }
                    }
                    // Fewer than 20 items ends paging, matching rowCount 20: 20 items allows
                    // another load, 13 or null does not.
                    smartRefreshLayout.setNoMoreData(it.data.isNullOrEmpty() || (it.data?.size  ?: 0)  < 20)
                }, {
                    // On error both indicators stop and load-more is blocked; the content view is
                    // restored only for a first-page request.
                    if ("0" == startId) {
                        showContentView()
                    }
                    smartRefreshLayout.finishRefresh()
                    smartRefreshLayout.finishLoadMore()
                    smartRefreshLayout.setNoMoreData(true)
                }, fragment = this, showDialog = false, showToast = false)
    }


    private fun loadBanner(){
        BrokerManager.getInstance().getNormalApi(brokerId).getIPOBannerImg(mapOf("ipoType" to 2))
                .compose(ioMain(this))
                .subscribeResult({
                    // The image loads only when the header icon exists and bannerUrl is non-empty.
                    statusIcon?.let {  ivImg ->
                        it.data?.takeIf { nonNull -> !nonNull.bannerUrl.isNullOrEmpty() }?.let { _ ->
                            TradeUtil.loadImage(context!!, ivImg, it.data?.bannerUrl)
                        }

                    }

                    (parentFragment as? ReverseRepurchasePagerFragment)?.apply {
                        // The nodeUrl goes to the parent pager even when it is null.
                        this.setNodeUrl(it.data?.nodeUrl)
                    }
                }, showToast = false)

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The status code picks title, content and success toast (2, 9, anything else), and the same
     * code is sent to the server.
     */
    private fun showActionDialog(smartOrderId:String, status:Int) {
        val dialog =   TradeConditionConfirmDialog(context!!).apply {
            this.title = (when (status) {
                2  -> "暂停确认"
                9  -> "删除确认"
                else -> "恢复确认" })

            this.content = (when (status) {
                2  -> "确定暂停该自动逆回购么?"
                9  -> "确定删除该自动逆回购么?"
                else -> "确定恢复该自动逆回购么?" }
                )

            this.action = {
                BrokerManager.getInstance().getNormalApi(brokerId).udateReverseRepoAutoSettingStatus(mapOf("settingId" to smartOrderId, "status" to status))
                        .compose(ioMain(this@ReverseRepurchaseListFragment))
                        .subscribeResult({

                            ToastUtils2.showSuccessToast(when (status) {
                                2  -> "暂停成功"
                                9  -> "删除成功"
                                else -> "恢复成功" })

                            // Refreshes after success so the list shows the new status.
                            this@ReverseRepurchaseListFragment.onRefresh(null)
                        }, context = this.context, fragment = this@ReverseRepurchaseListFragment, showDialog = true, showToast = true)
                 true
            }
        }
        XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(dialog).show()
    }

    private inner class ItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

            val adapter = this@ReverseRepurchaseListFragment.adapter
            // Positions without an item are ignored.
            val data = adapter.getItem(position) ?: return

            when (view.id) {
                R.id.cancle_btn -> {
                    val builder = XPopup.Builder(context).isDestroyOnDismiss(true)
                    // Confirms, then cancels by repurOrderId; the toast shows the server message,
                    // or a default text when it is empty.
                    TradeConditionConfirmDialog(context!!, "是否确认撤单", action = {
                        BrokerManager.getInstance().getNormalApi(this@ReverseRepurchaseListFragment.brokerId).cancelReverseRepoOrder(mapOf("repurOrderId" to data.repurOrderId))
                                .compose(ioMain(this@ReverseRepurchaseListFragment))
                                .subscribeResult({
                                    ToastUtils2.showSuccessToast(if (it.message.isNullOrEmpty()) "已撤单" else it.message)
                                    this@ReverseRepurchaseListFragment.onRefresh(null)

                                }, fragment = this@ReverseRepurchaseListFragment, showDialog = true, showToast = true)

                        true
                    }).let {
                        builder.asCustom(it).show()
                    }
                }
                R.id.alter_btn -> {
                    TradeNormalFragmentActivity.start(context!!, brokerId, TradeNormalFragmentEnum.REVERSE_AUTO_SETTING, Bundle().apply {
                        // The settings screen gets the row's rowId under "smartOrderId".
                        putString("smartOrderId", data.rowId)
                    })
                }

                R.id.pause_btn -> {
                    // Status 1 sends 2; any other status sends 1 and so uses the dialog's
                    // else-branch texts.
                    showActionDialog(data.rowId, if (data.status == 1) 2 else 1)
                }
                R.id.delete_btn -> {
                    // Code 9 drives the third set of dialog texts.
                    showActionDialog(data.rowId, 9)
                }
            }
        }
    }

}

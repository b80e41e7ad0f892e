/*
 * Shows one trade list (positions, orders, deals, cancellable orders or history), chosen by a type
 * code in the arguments, in a RecyclerView under a header row built from the matching
 * TradeNormalListFragmentEnum entry. initView resolves that entry, builds the adapter and header,
 * wires click handlers and starts the first load. requestData and onRefresh clear lastRowId and
 * reload from the top, while onLoadMore pages from lastRowId. loadTradeList sends the entry's
 * request with the date range and row-id cursor, then replaces or appends rows and drives the
 * refresh layout's load-more state. Cancelling an order posts a TradeNormalDataRefreshEvent, and
 * the cancel-order and today-commission lists answer it by reloading.
 */
package com.talrevel.trade.normal.fragment

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.co.web.ui.TradeX5WebViewActivity
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.adapter.TradeNormalCommissionAdapter
import com.talrevel.trade.normal.adapter.TradeNormalPositionAdapter
import com.talrevel.trade.normal.dialog.TradeNormalTSystemInfoDialog
import com.talrevel.trade.normal.entity.TradeNormalDataRefreshEvent
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum.AFTER_SALE_COMMISSION
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum.AFTER_SALE_DEAL
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum.SALE_ALL_POSITION
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum.SALE_COMMISSION
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum.SALE_DEAL
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum.SALE_POSITION
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum.TRADE_CANCLE_ORDER
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum.TRADE_HISTORY_COMMISSION
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum.TRADE_HISTORY_DEAL
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum.TRADE_STRATEGY_COMMISSION
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum.TRADE_TODAY_COMMISSION
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.actionStockDetail
import com.talrevel.trade.normal.util.startStockBuyActivity
import com.talrevel.trade.normal.util.startStockSaleActivity
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 委托成交 --> 各个子fragment 持仓，委托，成交，可撤单
 */
class TradeNormalChildFragment : BaseLazyLoadFragment(), View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * Type code read from the arguments in initView (0 when the key is absent, null when there are
     * no arguments); it is compared with enum type values to pick the header, click behaviour and
     * request params.
     */
    private var saleChildType: Int? = 0
    private lateinit var recyclerViewLinearLayout: ViewGroup
    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var bottomText: View

    /**
     * Set in initView to the first enum entry whose type equals saleChildType; when none matches,
     * initView returns before any view, adapter or listener is set up.
     */
    private lateinit var tradeNormalListFragmentEnum: TradeNormalListFragmentEnum

    private lateinit var adapter: BaseQuickAdapter<TradeNormalTradeEntity, BaseViewHolder>

    /**
     * Paging cursor holding the rowId of the last loaded row; the empty string means the next load
     * is a first page.
     */
    private var lastRowId = ""

    /**
     * Filled by restoreArguments from "BUNDLE_AFTER_HOURS"; selects the after-hours cancel
     * endpoint in the child-click handler.
     */
    private var isAfterHoursTrade = false

    /**
     * 请求列表
     * @param startId 上拉加载更多时的rowid
     */
    private fun loadTradeList(startId: String) {
        // Params come from the enum entry and are filled in place with the date range and cursor
        // before each request.
        val paramsMap = tradeNormalListFragmentEnum.params
        if (saleChildType == TRADE_HISTORY_DEAL.type || saleChildType == TRADE_HISTORY_COMMISSION.type) {
            // Both history lists send the range shown in the two date views with the dashes
            // removed, so "year-MM-dd" text is sent as yearMMdd digits.
            paramsMap["startTime"] = startDateView?.text.toString().replace("-", "")
            paramsMap["endTime"] = endDateView?.text.toString().replace("-", "")
        }
        // The cursor is sent only for pageable lists, and on a first page it is the empty string
        // because requestData clears it first; history lists name it startRowId, the others
        // orderRowId.
        if (tradeNormalListFragmentEnum.isEnableLoadmore) {
            if (saleChildType == TRADE_HISTORY_COMMISSION.type || saleChildType == TRADE_HISTORY_DEAL.type) {
                paramsMap["startRowId"] = lastRowId
            } else {
                paramsMap["orderRowId"] = lastRowId
            }
        }
        val brokerId = getBrokerId()
        val api = BrokerManager.getInstance().getNormalApi(brokerId)
        val observable = api.getOrder(tradeNormalListFragmentEnum.requestUrl, paramsMap).compose(RxSchedulers.ioMain(this))
        // An empty startId means a first page, so rows replace the adapter's data; otherwise they
        // are appended. The position adapter receives the response's shortcuts on every success.
        observable.subscribeResult(onSuccess = {
            if (adapter is TradeNormalPositionAdapter) {
                (adapter as TradeNormalPositionAdapter).setShortcuts(it.shutcuts)
            }
            if (startId.isEmpty()) {
                // A null or empty first page shows the empty state rather than content.
                if (CollectionUtils.isEmpty(it.data)) {
                    showEmptyView()
                } else {
                    adapter.setNewData(it.data)
                    showContentView()
                }
            } else {
                // A later page with null data appends nothing, and the load-more check below then
                // reports no more data.
                it.data?.let { data ->
                    adapter.addData(data)
                }
            }
            if (tradeNormalListFragmentEnum.isEnableLoadmore) {
                if (it.data.isNullOrEmpty()) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    // The cursor advances to the last row's rowId. A page of 20 rows keeps paging
                    // open, while a page of 7 rows also stores its last rowId but marks no more
                    // data.
                    lastRowId = it.data!![it.data!!.size - 1].rowId
                    smartRefreshLayout.finishLoadMore()
                    // 不足一页(20条)即没有更多数据
                    smartRefreshLayout.setNoMoreData(it.data!!.size < 20)
                }
            } else {
                // Non-pageable lists close load-more after every successful response.
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }, onFailure = {
            if (startId.isEmpty()) {
                // A failed first page replaces the list with the error state. A failed later page
                // only marks load-more as failed and leaves lastRowId unchanged, so the next
                // load-more retries from the same row.
                showErrorView(it?.message)
            } else {
                smartRefreshLayout.finishLoadMore(false)
            }
        }, onFinish = {
            if (smartRefreshLayout.isRefreshing) {
                // Runs after success or failure and stops the pull-to-refresh spinner only when
                // one is showing, for example after onRefresh or a refresh event.
                smartRefreshLayout.finishRefresh()
            }
        }, fragment = this, showDialog = false, showToast = false)
    }

    /**
     * These three views exist only for the two history list types; they stay null otherwise.
     */
    private var startDateView: TextView? = null
    private var endDateView: TextView? = null
    private var queryDateButton: View? = null

    /**
     * Tells showDate which view a picked date belongs to; showDatePickerDialog sets it before
     * opening the dialog.
     */
    private var isEditingStartDate: Boolean = true

    private val onDateSetListener: DatePickerDialog.OnDateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {

            // The picker reports a zero-based month, so it is shifted to 1–12 before formatting.
            showDate(year, monthOfYear + 1, dayOfMonth)
        }
    }

    /**
     * Seeds the dialog from the chosen view's "year-MM-dd" text, turning the month back into the
     * picker's zero-based index (text month 03 becomes index 2). If the text does not yield three
     * integer parts, it returns without showing any dialog.
     */
    private fun showDatePickerDialog(isLeft: Boolean) {
        isEditingStartDate = isLeft
        var dateStr: String? = null
        var year = 0
        var month = 0
        var day = 0

        if (isLeft) {
            dateStr = this.startDateView?.text.toString()
            try {
                val strArr = dateStr.split("-")
                year = strArr[0].toInt()
                month = strArr[1].toInt() - 1
                day = strArr[2].toInt()
            } catch (e: Exception) {
                return
            }

        } else {
            dateStr = this.endDateView?.text.toString()
            val strArr = dateStr.split("-")
            try {
                year = strArr[0].toInt()
                month = strArr[1].toInt() - 1
                day = strArr[2].toInt()
            } catch (e: Exception) {
                return
            }

        }
        DatePickerDialog(context, onDateSetListener, year, month, day).show()
    }

    /**
     * Formats a date as year-MM-dd with a two-digit month and day, so month 3 and day 12 give
     * "…-03-12"; loadTradeList strips the dashes and showDatePickerDialog splits on them.
     */
    private fun getDay(year: Int, month: Int, day: Int): String {
        val date = StringBuffer()
        date.append(year).append("-")
                .append(getValue(month))
                .append("-").append(getValue(day))
        return date.toString()
    }

    private fun getValue(value: Int): String {
        // Pads single digits with a leading zero: 3 gives "03", while 10 stays "10".
        return if (value < 10) '0' + value.toString() else value.toString()
    }

    /**
     * Writes the picked date only if CollectionUtils.isDateNotAfter accepts the pair with the
     * start first and the end second. Otherwise it shows a toast and leaves both views unchanged,
     * so a rejected pick never reaches the next query.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        if (isEditingStartDate) {
            val newStartDateStr = getDay(year, month, day)
            // The !! is reached only from the picker, which can be opened only by clicks on the
            // history date views, so both views are set by then.
            val endDateStr = this.endDateView!!.text.toString()

            if (!CollectionUtils.isDateNotAfter(newStartDateStr, endDateStr)) {
                ToastUtils2.showClearToast("开始日期不能大于结束日期")
                return
            }
            this.startDateView!!.text = getDay(year, month, day)
        } else {
            val startDateStr = this.startDateView!!.text.toString()
            val endDateStr = getDay(year, month, day)
            if (!CollectionUtils.isDateNotAfter(startDateStr, endDateStr)) {
                ToastUtils2.showClearToast("开始日期不能大于结束日期")
                return
            }
            this.endDateView!!.text = getDay(year, month, day)
        }
    }

    companion object FACTORY_HOLDER {

        /**
         * Key for the list type code; newInstance3 writes it and initView reads it with a default
         * of 0.
         */
        const val bundleSaleChildTypeKey = "BUNDLE_SALE_CHILD_TYPE"

        /**
         * Stores the broker id under "broker_id", the enum's type code and the after-hours flag,
         * which restoreArguments reads back.
         */
        fun newInstance3(brokerId: Int, saleChildType: TradeNormalListFragmentEnum, isAfterHoursTrade: Boolean = false): TradeNormalChildFragment {
            val fragment = TradeNormalChildFragment()
            fragment.setInflateLazy(true)
            val args = Bundle()
            args.putInt("broker_id", brokerId)
            args.putInt(bundleSaleChildTypeKey, saleChildType.type)
            args.putBoolean("BUNDLE_AFTER_HOURS", isAfterHoursTrade)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_huaxin_recylerview_single
    }

    override fun initView(view: View?) {
        // Only the type code is stored in the arguments, so the enum entry is found again by
        // scanning all values for a matching type.
        saleChildType = arguments?.getInt(bundleSaleChildTypeKey, 0)
        for (value in TradeNormalListFragmentEnum.values()) {
            if (value.type == saleChildType) {
                tradeNormalListFragmentEnum = value
                break
            }
        }
        if (!::tradeNormalListFragmentEnum.isInitialized) {
            return
        }
        bottomText = view?.findViewById<View>(R.id.bottom_text)!!
        smartRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!
        recyclerViewLinearLayout = view.findViewById<ViewGroup>(R.id.recyclerViewLinearlayout)!!
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        // The enum entry decides whether pull-to-refresh and load-more are offered; loadTradeList
        // checks isEnableLoadmore again for the cursor and no-more-data handling.
        smartRefreshLayout.setEnableRefresh(tradeNormalListFragmentEnum.isEnableRefresh)
        smartRefreshLayout.setEnableLoadMore(tradeNormalListFragmentEnum.isEnableLoadmore)
        // The adapter is created from the enum entry; the commission adapter is also told which
        // list type it shows.
        adapter = tradeNormalListFragmentEnum.adapter.newInstance()
        if (adapter is TradeNormalCommissionAdapter) {
            (adapter as TradeNormalCommissionAdapter).setListType(tradeNormalListFragmentEnum)
        }


        // Position lists take their column weights from rateList by index (3, 2.5, 2, 2), so the
        // header covers four columns. The first column gets 12dp left padding and the last is
        // right-aligned with 12dp right padding.
        var headerView: LinearLayout = if (adapter is TradeNormalPositionAdapter) {

            val linearLayout = LinearLayout(context!!)
            linearLayout.gravity = Gravity.CENTER_VERTICAL
            linearLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp(33))
            linearLayout.setBackgroundColor(ContextCompat.getColor(linearLayout.context, R.color.trade_c_f8f8f8))
            val rateList = arrayOf(3f, 2.5f, 2f, 2f)
            for ((index, map) in tradeNormalListFragmentEnum.arrayHeaders.withIndex()) {
                val headerText = TextView(linearLayout.context)
                headerText.textSize = 12f
                headerText.setTextColor(ContextCompat.getColor(headerText.context, R.color.trade_c_979dac))
                headerText.text = map.key
                headerText.gravity = if (index == tradeNormalListFragmentEnum.arrayHeaders.size - 1) Gravity.RIGHT else Gravity.CENTER_VERTICAL
                headerText.setPadding(if (index == 0) DensityUtils.dp(12) else 0, 0, if (index == tradeNormalListFragmentEnum.arrayHeaders.size - 1) DensityUtils.dp(12) else 0, 0)
                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, rateList[index])
                linearLayout.addView(headerText, layoutParams)
            }
            // Equals the sum of rateList, 9.5, so the first column takes 3/9.5 of the row width.
            linearLayout.weightSum = (3 + 2.5 + 2 + 2).toFloat()
            linearLayout
        } else {
            val linearLayout = LinearLayout(context!!)
            linearLayout.gravity = Gravity.CENTER_VERTICAL
            linearLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp(33))
            linearLayout.setPadding(DensityUtils.dp(16), 0, DensityUtils.dp(16), 0)
            linearLayout.setBackgroundColor(Color.parseColor("#F7F8FA"))
            // Other lists give each column the weight stored as the header entry's value, with
            // 16dp padding on both sides of the row.
            for (map in tradeNormalListFragmentEnum.arrayHeaders.withIndex()) {
                val headerText = TextView(linearLayout.context)
                headerText.textSize = 12f
                headerText.setTextColor(ContextCompat.getColor(headerText.context, R.color.Base_NC4))
                headerText.text = map.value.key
                headerText.gravity = if (map.index == tradeNormalListFragmentEnum.arrayHeaders.size - 1) Gravity.RIGHT else Gravity.CENTER_VERTICAL
                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                // The entry's value is converted to a float and must not be null.
                layoutParams.weight = map.value.value?.toFloat()!!
                linearLayout.addView(headerText, layoutParams)
            }
            linearLayout
        }

        // History lists wrap the column header in a vertical layout with the date-range view
        // inflated above it. The end date defaults to today and the start date to one month
        // earlier.
        if (saleChildType == TRADE_HISTORY_DEAL.type || saleChildType == TRADE_HISTORY_COMMISSION.type) {
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutInflater.inflate(R.layout.view_trade_hx_history_info, linearLayout, true)
            linearLayout.addView(headerView)
            headerView = linearLayout
            startDateView = headerView.findViewById(R.id.leftDate)
            endDateView = headerView.findViewById(R.id.rightDate)
            queryDateButton = headerView.findViewById(R.id.queryDateBtn)
            val cal = Calendar.getInstance()
            // Calendar.MONTH is zero-based, hence the +1 before formatting.
            endDateView?.text = getDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
            // Calendar.add clamps the day to the shorter month, so day 31 moved into a 30-day
            // month becomes day 30.
            cal.add(Calendar.MONTH, -1)
            startDateView?.text = getDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
            startDateView?.setOnClickListener(this)
            endDateView?.setOnClickListener(this)
            queryDateButton?.setOnClickListener(this)
        }

        // Tapping a row in the all-positions list toggles its selection. In the sale-side lists it
        // looks up stock details, then scrolls to the top and passes the stock to the parent only
        // when that parent is a TradeNormalSaleFragment. Other list types do nothing on a row tap.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener adapterOnItemClick@{ baseQuickAdapter, view, i ->
            val item = adapter.getItem(i)
            if (saleChildType == SALE_ALL_POSITION.type) {
                if (adapter is TradeNormalPositionAdapter) {
                    (adapter as TradeNormalPositionAdapter).toggleSelection(i)
                }
            } else if (saleChildType == SALE_POSITION.type
                    || saleChildType == SALE_COMMISSION.type
                    || saleChildType == SALE_DEAL.type
                    || saleChildType == AFTER_SALE_COMMISSION.type
                    || saleChildType == AFTER_SALE_DEAL.type) {
                // The callback receives the resolved stock (symbol, market, name, inner code); the
                // item may be null, and its securityId is passed through as is.
                actionStockDetail(item?.securityId) {

                    val stockFragment = parentFragment
                    if (stockFragment is TradeNormalSaleFragment) {
                        recyclerView.scrollToPosition(0)
                        stockFragment.setStockInfo(it.symbol, it.market, it.stockname, it.innercode)
                    }
                }
            }
        }
        // Child-view clicks on a null item are ignored. After the when block, any child click on
        // the position adapter clears its selection, whatever view was tapped.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener adapterChildOnItemClick@{ baseQuickAdapter, view, i ->
            val item = adapter.getItem(i) ?: return@adapterChildOnItemClick
            when (view.id) {
                R.id.stockHandleBtn -> {
                    val brokerId = getBrokerId()
                    val api = BrokerManager.getInstance().getNormalApi(brokerId)
                    // The after-hours flag chooses between the two cancel endpoints, and both take
                    // the same three fields, with exchangeId sent as an Int.
                    val observable = if (isAfterHoursTrade) {
                        api.afterTradeCancleOrder(mapOf(
                                "exchangeId" to item.exchangeId.toInt(),
                                "orderId" to item.orderId,
                                "brokerOrderId" to item.brokerOrderId))
                    } else {
                        api.cancleOrder(mapOf(
                                "exchangeId" to item.exchangeId.toInt(),
                                "orderId" to item.orderId,
                                "brokerOrderId" to item.brokerOrderId))
                    }
                    // On success the refresh event reloads every registered list (cancel-order and
                    // today-commission); on failure the server message is shown in a dialog
                    // without a toast.
                    observable.compose(RxSchedulers.ioMain(this)).subscribeResult(onSuccess = {
                        EventBus.getDefault().post(TradeNormalDataRefreshEvent())
                    }, onFailure = {
                        DialogManager.showNormalMessage(context!!, it?.message)
                    }, context = context, showToast = false)
                }
                R.id.stock_buy_sb -> {
                    startStockBuyActivity(item.securityId)
                }
                R.id.stock_sell_sb -> {
                    startStockSaleActivity(item.securityId, 1)
                }
                R.id.stock_condition_sb -> {
                    // Opens the CS_CREATE_1 screen with the resolved stock's code, market, name
                    // and inner code, and only while the fragment has a context.
                    context?.let { ctx ->

                        actionStockDetail(item.securityId) {
                            TradeNormalFragmentActivity.start(ctx,
                                    getBrokerId(), TradeNormalFragmentEnum.CS_CREATE_1, Bundle().apply {
                                putString("BUNDLE_STOCK_CODE", it.symbol)
                                putString("BUNDLE_STOCK_MARKET", it.market)
                                putString("BUNDLE_STOCK_NAME", it.stockname)
                                putString("BUNDLE_STOCK_INNER_CODE", it.innercode)
                            })
                        }

                    }
                }
                R.id.stock_quote_sb -> {
                    actionStockDetail(item.securityId) {
                        TradeUtil.getTradeService()?.startStockDetailActivity(requireContext(),
                                it.symbol, it.market, it.stockname, it.innercode, null, null)
                    }
                }
                R.id.t_group -> {
                    // Strategy details are queried only for items whose star value is above zero.
                    if (item.star > 0) {
                        TradeNormalTSystemInfoDialog.queryStrategyDetail(requireContext(), getBrokerId(), this,
                                exchangeId = item.exchangeId, securityId = item.securityId)
                    }
                }
                R.id.strategyPoolBtn -> {
                    // The page URL is the broker session's current base URL joined to the item's
                    // t0SecurityPoolUrl by plain string concatenation.
                    TradeX5WebViewActivity.startActivity(requireContext(), BrokerManager.getInstance().getBrokerSession(getBrokerId()).broker.currentBaseUrl() + item.t0SecurityPoolUrl, getBrokerId())
                }
            }
            if (adapter is TradeNormalPositionAdapter) {
                (adapter as TradeNormalPositionAdapter).clearSelection()
            }
        }
        // Index 0 puts the header above the list inside the container.
        recyclerViewLinearLayout.addView(headerView, 0)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        bottomText.visibility = if (saleChildType == TRADE_STRATEGY_COMMISSION.type) View.VISIBLE else View.GONE
        // The status layout wraps the refresh layout with the entry's empty label; the loading
        // state is shown before requestData starts the first page.
        initStatusLayoutManager(smartRefreshLayout, false, tradeNormalListFragmentEnum.emptyLable)
        showLoadingView()
        requestData()
        // Only these two list types listen for refresh events; onDetach unregisters them.
        if (saleChildType == TRADE_CANCLE_ORDER.type || saleChildType == TRADE_TODAY_COMMISSION.type) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onClick(v: View?) {
        // Repeated clicks on the same view are dropped before any action.
        if (TradeUtil.isRepeatedClick(v)) return
        when (v?.id) {
            R.id.leftDate -> {
                showDatePickerDialog(true)
            }
            R.id.rightDate -> {
                showDatePickerDialog(false)
            }
            R.id.queryDateBtn -> {
                // Reloads from the first page, and loadTradeList reads the current text of both
                // date views at that moment.
                showLoadingView()
                onRefresh(smartRefreshLayout)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Checking first keeps unregister from running for list types that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, then reloads the list from its first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: TradeNormalDataRefreshEvent) {
        onRefresh(refreshLayout = smartRefreshLayout)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // After a non-empty page lastRowId is non-empty, so loadTradeList appends; if it is still
        // empty, the result is treated as a first page.
        loadTradeList(lastRowId)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    override fun requestData() {
        // Clearing the cursor before the call matters, because loadTradeList copies lastRowId into
        // the params, and paging restarts from the first row.
        lastRowId = ""
        loadTradeList("")
    }

    override fun restoreArguments(arguments: Bundle?) {
        // Defaults to false when the bundle or the flag is missing.
        isAfterHoursTrade = arguments?.getBoolean("BUNDLE_AFTER_HOURS") ?: false
    }

}

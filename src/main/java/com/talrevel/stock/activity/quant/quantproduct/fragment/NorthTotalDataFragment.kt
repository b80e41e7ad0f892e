/*
 * Shows northbound fund-flow data: an intraday or 60-day flow chart, a stock list with three tabs,
 * a sector list with two tabs, and a footer with phone numbers and a subscription button. When the
 * fragment first becomes visible, requestData loads a combined payload that fills both lists, the
 * footer and the subscription state, then chains requestKlineData for the chart. After that, each
 * radio group, tab, sort header and the date picker changes a few fields (days, sort, column,
 * plateType, klinePeriod) and calls requestStockData or requestBlockData, which read those fields
 * and the picker text and route the request by the selected tab. The adapters for the third stock
 * tab and the second sector tab mask names and send taps to the payload's URL until the payload
 * marks the user as subscribed.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.app.DatePickerDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.quant.ChartForBarAndLineView
import com.talrevel.stock.activity.quant.ChartForTimeViewForNorthFlow
import com.talrevel.stock.activity.quant.ChartForTimeZeroView
import com.talrevel.stock.activity.quant.NorthHistoryListActivity
import com.talrevel.stock.activity.quant.quantproduct.SubscribeListener
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoBlockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoStockBean
import com.talrevel.stock.activity.quant.quantproduct.data.NorthKline60DayData
import com.talrevel.stock.activity.quant.quantproduct.data.NorthKlineBean
import com.talrevel.stock.activity.quant.quantproduct.data.NorthKlineData
import com.talrevel.stock.activity.quant.quantproduct.data.NorthTotalBean
import com.talrevel.stock.activity.quant.quantproduct.data.NorthTotalData
import com.talrevel.stock.activity.quant.quantproduct.data.PlatesBean
import com.talrevel.stock.activity.quant.quantproduct.data.PlatesData
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
import com.talrevel.stock.activity.quant.quantproduct.data.StocksBean
import com.talrevel.stock.activity.quant.quantproduct.data.StocksData
import com.talrevel.stock.activity.quant.quantproduct.data.TenStockBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.quotes.BitmapCallback
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.NetworkUtil
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.ViewShotUtils
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList
import java.util.Calendar

/**
 * Built on BaseLazyLoadFragment: initView sets up views and listeners, onFirstVisible starts the
 * first load, and requestData is the override that pull-to-refresh also calls.
 */
class NorthTotalDataFragment : BaseLazyLoadFragment() {

    private var klineText: TextView? = null
    private var dangerTipView: TextView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Either 1 or 60, set only by topDayGroup. setKlineData reads it when a response arrives to
     * choose between the intraday chart and the 60-day chart; any other value would draw neither.
     */
    private var klinePeriod = 1//K线时间区间
    /**
     * Day span sent with the first-tab and third-tab stock requests; daysGroup1 sets it to 1, 2,
     * 3, 5 or 20 and refresh puts it back to 1.
     */
    private var stockDays = 1

    private var listTitleBg1: ConstraintLayout? = null
    /**
     * Sort flag and column index for the stock list header. Clicking the active column flips
     * stockSort between 1 and 0; clicking another column moves stockColumn to that index (0 to 2)
     * and sets stockSort back to 1. Both are sent to the server only by the first tab's request.
     */
    private var stockSort = 1
    private var stockColumn = 0

    /**
     * Sector counterparts of stockColumn, stockSort and stockDays, sent by requestBlockData;
     * blockDays is also set back to 1 whenever the sector type changes.
     */
    private var blockColumn = 0
    private var blockSort = 1
    private var blockDays = 1

    private var updateStocksTime: TextView? = null
    private var updatePlatesTime: TextView? = null
    private var loadingView: ImageView? = null
    private var noDataText: TextView? = null
    /**
     * Combined payload from the last successful requestData. setProductmisc reads its subscribed
     * flag, expiry text and url, so it has to be assigned before that call.
     */
    private var totalData: NorthTotalData? = null
    private var listTitlePayBg1: ConstraintLayout? = null

    private var supervisePhoneText: TextView? = null
    private var servicePhoneText: TextView? = null
    private var supervisePhoneLayout: ConstraintLayout? = null
    private var servicePhoneLayout: ConstraintLayout? = null
    private var bottomText: TextView? = null

    /**
     * Created in initData; callbacks that fill them still check isInitialized first.
     */
    private lateinit var listAdapter: StockListAdapter
    private lateinit var blockAdapter: BlockListAdapter
    private lateinit var payListAdapter: StockFlowAdapter
    private lateinit var payBlockAdapter: PayBlockAdapter
    private var firstColumnLayout: ConstraintLayout? = null
    private var firstColumnLabel: TextView? = null
    private var firstColumnUpIcon: ImageView? = null
    private var firstColumnDownIcon: ImageView? = null
    private var secondColumnLayout: ConstraintLayout? = null
    private var secondColumnLabel: TextView? = null
    private var secondColumnUpIcon: ImageView? = null
    private var secondColumnDownIcon: ImageView? = null
    private var thirdColumnLayout: ConstraintLayout? = null
    private var thirdColumnUpIcon: ImageView? = null
    private var thirdColumnDownIcon: ImageView? = null

    private var blockFirstColumnLayout: ConstraintLayout? = null
    private var blockFirstColumnLabel: TextView? = null
    private var blockFirstColumnUpIcon: ImageView? = null
    private var blockFirstColumnDownIcon: ImageView? = null
    private var blockSecondColumnLayout: ConstraintLayout? = null
    private var blockSecondColumnLabel: TextView? = null
    private var blockSecondColumnUpIcon: ImageView? = null
    private var blockSecondColumnDownIcon: ImageView? = null
    private var blockThirdColumnLayout: ConstraintLayout? = null
    private var blockThirdColumnUpIcon: ImageView? = null
    private var blockThirdColumnDownIcon: ImageView? = null

    /**
     * Sector type sent with both sector requests: radioBlock1, radioBlock2 and radioBlock3 map to
     * 1, 4 and 3 in that order, and refresh and the sector tab listener put it back to 1.
     */
    private var plateType = 1//板块头部tabid
    /**
     * Taken from the hosting activity in initView and told the subscription state after each
     * combined load.
     */
    private var subscribeListener: SubscribeListener? = null

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle and with setInflateLazy(true)
         * applied; the bare constructor leaves out that call.
         */
        fun newInstance(): NorthTotalDataFragment {
            val bundle = Bundle()
            val fragment = NorthTotalDataFragment()
            fragment.arguments = bundle
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_north_totaldata
    }

    /**
     * Looks up the views, wires listeners, builds adapters and tabs, and embeds a child fragment.
     * The order matters: setEvent runs before the tabs are built so its tab listeners are attached
     * when the first tab becomes selected, and initData runs before initThreeTabs because that
     * listener assigns listAdapter to the stock list.
     */
    override fun initView(containerView: View?) {
        super.initView(containerView)
        // The hosting activity must implement SubscribeListener; the cast throws otherwise.
        subscribeListener = baseActivity as SubscribeListener
        listTenStockTitleBg1 = containerView?.findViewById<View>(R.id.listTenStockTitleBg1)
        tenStockGroup = containerView?.findViewById(R.id.ten_stock_Group)
        topDayGroup = containerView?.findViewById(R.id.topDayGroup)
        currentDayGroup = containerView?.findViewById(R.id.currentDayGroup)
        sixtyDaysGroup = containerView?.findViewById(R.id.sixtyDaysGroup)
        chart1 = containerView?.findViewById(R.id.chart1)
        chart2 = containerView?.findViewById(R.id.chart2)
        refreshLayout = containerView?.findViewById(com.hz.hkus.R.id.refreshLayout)
        table1Value = containerView?.findViewById(R.id.table1Value)
        table2Value = containerView?.findViewById(R.id.table2Value)
        table3Value = containerView?.findViewById(R.id.table3Value)
        shareView = containerView?.findViewById(R.id.shareView)
        mainTabLayout = containerView?.findViewById(R.id.contentTabSegment)
        blockTabLayout = containerView?.findViewById(R.id.blockTabSegment)
        value1 = containerView?.findViewById(R.id.value1)
        value2 = containerView?.findViewById(R.id.value2)
        value3 = containerView?.findViewById(R.id.value3)
        datePicker = containerView?.findViewById(R.id.datePicker)
        daysGroup1 = containerView?.findViewById(R.id.daysGroup1)
        klineText = containerView?.findViewById(R.id.tvKlinetext)
        listTitleBg1 = containerView?.findViewById(R.id.listTitleBg1)
        listTitlePayBg1 = containerView?.findViewById(R.id.listTitlePayBg1)
        stockListView = containerView?.findViewById(R.id.stockListView)
        stockListView?.isNestedScrollingEnabled = false
        stockListView?.isFocusable = false
        // The header cells are looked up inside listTitleBg1 rather than the whole layout because
        // listTitleBg2 uses the same ids; a container-wide lookup would return whichever header is
        // found first.
        firstColumnLayout = listTitleBg1?.findViewById(R.id.firstColumnLayout)
        firstColumnLabel = listTitleBg1?.findViewById(R.id.firstColumnLabel)
        firstColumnUpIcon = listTitleBg1?.findViewById(R.id.firstColumnUpIcon)
        firstColumnDownIcon = listTitleBg1?.findViewById(R.id.firstColumnDownIcon)
        secondColumnLayout = listTitleBg1?.findViewById(R.id.secondColumnLayout)
        secondColumnLabel = listTitleBg1?.findViewById(R.id.secondColumnLabel)
        secondColumnUpIcon = listTitleBg1?.findViewById(R.id.secondColumnUpIcon)
        secondColumnDownIcon = listTitleBg1?.findViewById(R.id.secondColumnDownIcon)
        thirdColumnLayout = listTitleBg1?.findViewById(R.id.thirdColumnLayout)
        thirdColumnUpIcon = listTitleBg1?.findViewById(R.id.thirdColumnUpIcon)
        thirdColumnDownIcon = listTitleBg1?.findViewById(R.id.thirdColumnDownIcon)
        // 北向资金流入板块
        blockGroup = containerView?.findViewById(R.id.blockGroup)
        daysGroup2 = containerView?.findViewById(R.id.daysGroup2)
        listTitleBg2 = containerView?.findViewById(R.id.listTitleBg2)
        blockListView = containerView?.findViewById(R.id.blockListView)
        blockListView?.isNestedScrollingEnabled = false
        blockListView?.isFocusable = false
        // Same ids as the stock header, scoped to listTitleBg2 so the sector header gets its own
        // views.
        blockFirstColumnLayout = listTitleBg2?.findViewById(R.id.firstColumnLayout)
        blockFirstColumnLabel = listTitleBg2?.findViewById(R.id.firstColumnLabel)
        blockFirstColumnUpIcon = listTitleBg2?.findViewById(R.id.firstColumnUpIcon)
        blockFirstColumnDownIcon = listTitleBg2?.findViewById(R.id.firstColumnDownIcon)
        blockSecondColumnLayout = listTitleBg2?.findViewById(R.id.secondColumnLayout)
        blockSecondColumnLabel = listTitleBg2?.findViewById(R.id.secondColumnLabel)
        blockSecondColumnUpIcon = listTitleBg2?.findViewById(R.id.secondColumnUpIcon)
        blockSecondColumnDownIcon = listTitleBg2?.findViewById(R.id.secondColumnDownIcon)
        blockThirdColumnLayout = listTitleBg2?.findViewById(R.id.thirdColumnLayout)
        blockThirdColumnUpIcon = listTitleBg2?.findViewById(R.id.thirdColumnUpIcon)
        blockThirdColumnDownIcon = listTitleBg2?.findViewById(R.id.thirdColumnDownIcon)
        updateStocksTime = containerView?.findViewById(R.id.updateStocksTime)
        updatePlatesTime = containerView?.findViewById(R.id.updatePlatesTime)
        dangerTipView = containerView?.findViewById(R.id.dangerTipView)
        servicePhoneLayout = containerView?.findViewById(R.id.servicePhoneLayout)
        supervisePhoneLayout = containerView?.findViewById(R.id.supervisePhoneLayout)
        servicePhoneText = containerView?.findViewById(R.id.servicePhoneText)
        supervisePhoneText = containerView?.findViewById(R.id.supervisePhoneText)
        bottomText = containerView?.findViewById(R.id.bottomText)
        loadingView = containerView?.findViewById(R.id.loadingView)
        noDataText = containerView?.findViewById(R.id.noDataText)
        //指数股票资金
        firstColumnLabel?.text = "净流入额"
        secondColumnLabel?.text = "持股占比"
        // 北向资金流入板块
        blockFirstColumnLabel?.text = "净流入额"
        blockSecondColumnLabel?.text = "持股占比"

        // 点击至明细
        containerView?.findViewById<View>(R.id.history_detail)?.setOnClickListener {
            // Both detail links open the same history list with the same argument.
            NorthHistoryListActivity.start(getContext()!!, true)
        }
        containerView?.findViewById<View>(R.id.history_detail60)?.setOnClickListener {
            NorthHistoryListActivity.start(getContext()!!, true)
        }

        setEvent()
        //十大成交股头部
        tenTitleHolder = StockRankSortHeader(listTenStockTitleBg1) {
            requestTenStockData()
        }
        initData()
        // Shows the computed default date until the combined payload replaces it with the server's
        // stocks time. Later stock and sector requests send this picker text, not a fresh getDay
        // value.
        datePicker?.text = getDay()
        // The loading view stays until requestData succeeds or fails, or until the no-network path
        // in onFirstVisible hides it.
        showLoadingView(loadingView)
        // 主tab
        initThreeTabs(mainTabLayout!!, "净流入榜", "十大成交股", "高活跃股")
        // 北向资金流入板块
        initTwoTabs(blockTabLayout!!, "北向资金净流入板块", "高活跃板块")
        // Added through the child fragment manager, so the embedded fragment follows this
        // fragment's lifecycle.
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.topicLayout, TopicFragment.create(1, true))
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * Runs the first load only once the fragment is visible. With no network it swaps the loading
     * view for the no-data text and sends nothing; requestData runs again on a later
     * pull-to-refresh.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        if (!NetworkUtil.isNetworkAvailable()) {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
            return
        }
        requestData()
    }

    /**
     * Inflates one custom tab view; the callers pass true for every tab except the last, so only
     * the last one hides its divider. Inflating with a null parent leaves the layout params to the
     * TabLayout.
     */
    private fun createTabView(text: String, showDivider: Boolean): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.data_view_tab, null)
        val tvTabName = view.findViewById<TextView>(R.id.tvTab)
        tvTabName.text = text
        view.findViewById<View>(R.id.divider).visibility = if (showDivider) View.VISIBLE else View.GONE
        return view
    }

    // TabLayout 布局
    private fun initTwoTabs(tab: TabLayout, leftText: String, rightText: String) {
        // Scrollable mode lets the tabs keep their natural width instead of being stretched to
        // fill the row.
        tab.tabMode = TabLayout.MODE_SCROLLABLE
        val tab1 = tab.newTab().setCustomView(createTabView(leftText, true))
        tab1.select()
        tab.addTab(tab1)
        tab.addTab(tab.newTab().setCustomView(createTabView(rightText, false)))
    }

    // TabLayout 布局
    private fun initThreeTabs(tab: TabLayout, leftText: String, centerText: String, rightText: String) {
        // Same as initTwoTabs with a middle tab that keeps its divider.
        tab.tabMode = TabLayout.MODE_SCROLLABLE
        val tab1 = tab.newTab().setCustomView(createTabView(leftText, true))
        tab1.select()
        tab.addTab(tab1)
        tab.addTab(tab.newTab().setCustomView(createTabView(centerText, true)))
        tab.addTab(tab.newTab().setCustomView(createTabView(rightText, false)))
    }

    /**
     * Loads the combined payload, sending the date from getDay rather than the picker text. On
     * success the two masking adapters get their subscription flag and URL first, since their
     * convert reads them; then the picker takes the server's stocks time, the lists and footer are
     * filled, the listener is told, and requestKlineData runs last, so the chart is only fetched
     * after this call succeeds.
     */
    override fun requestData() {
        super.requestData()
        val requestParams = arrayListOf<KeyValueData>()
        requestParams.add(KeyValueData("time", getDay()))
        requestParams.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 888, requestParams, false, NorthTotalBean::class.java,
                object : RxHttpRequest.ResultCallback<NorthTotalBean> {
                    override fun onResult(bean: NorthTotalBean) {
                        refreshLayout?.finishRefresh()
                        hideLoadingView(loadingView)
                        // Stored before setProductmisc, which reads it for the button label and
                        // click.
                        totalData = bean.data
                        //指数股票资金
                        payListAdapter.subscribeUrl = bean.data.url
                        payListAdapter.isSubscribed = bean.data.subscribed
                        //指数板块资金
                        payBlockAdapter.url = bean.data.url
                        payBlockAdapter.isSubscribed = bean.data.subscribed

                        // From here on, every request that sends a date uses this server-provided
                        // value.
                        datePicker?.text = bean.data.stocks.time
                        hideNoDataText(noDataText)
                        setStocksData(bean.data.stocks)
                        setPlatesData(bean.data.plates)
                        setProductmisc(bean.data.productmisc)
                        // Passes the subscribed flag, expiry time and URL on to the hosting
                        // activity.
                        subscribeListener?.hasSubscribed(bean.data.subscribed, bean.data.expirytime, bean.data.url)
                        requestKlineData()
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    // On failure the chart request is never sent, and the no-data text replaces
                    // the loading view.
                    override fun onError(e: Throwable) {
                        e.stackTrace
                        refreshLayout?.finishRefresh()
                        hideLoadingView(loadingView)
                        showNoDataText(noDataText)
                    }
                }))
    }


    /**
     * Returns all six header cells of both lists to their unsorted look: down icon shown, up icon
     * hidden. Only visibility changes; the drawable last set on each up icon stays until
     * updateSortIcons sets it again.
     */
    private fun resetSortIcons() {
        //指数股票资金
        firstColumnDownIcon?.visibility = View.VISIBLE
        firstColumnUpIcon?.visibility = View.GONE
        secondColumnDownIcon?.visibility = View.VISIBLE
        secondColumnUpIcon?.visibility = View.GONE
        thirdColumnDownIcon?.visibility = View.VISIBLE
        thirdColumnUpIcon?.visibility = View.GONE
        //指数板块资金
        blockFirstColumnDownIcon?.visibility = View.VISIBLE
        blockFirstColumnUpIcon?.visibility = View.GONE
        blockSecondColumnDownIcon?.visibility = View.VISIBLE
        blockSecondColumnUpIcon?.visibility = View.GONE
        blockThirdColumnDownIcon?.visibility = View.VISIBLE
        blockThirdColumnUpIcon?.visibility = View.GONE
    }

    /**
     * Same as the sector half of resetSortIcons.
     */
    private fun resetBlockSortIcons() {
        blockFirstColumnDownIcon?.visibility = View.VISIBLE
        blockFirstColumnUpIcon?.visibility = View.GONE
        blockSecondColumnDownIcon?.visibility = View.VISIBLE
        blockSecondColumnUpIcon?.visibility = View.GONE
        blockThirdColumnDownIcon?.visibility = View.VISIBLE
        blockThirdColumnUpIcon?.visibility = View.GONE
    }

    private fun setEvent() {
        // Resets every list setting to the defaults the fields start with, clears the ten-stock
        // header through its reset, then checks the first radio buttons and selects the first
        // tabs. Each check or select that changes the current choice fires its listener, which may
        // send its own stock or sector request before requestData reloads everything. klinePeriod
        // and topDayGroup are left as they are; the picker text is replaced when the payload
        // arrives.
        refreshLayout?.setOnRefreshListener {
            stockDays = 1
            stockSort = 1
            stockColumn = 0
            tenTitleHolder.reset()
            plateType = 1
            blockSort = 1
            blockDays = 1
            blockColumn = 0
            resetSortIcons()
            daysGroup1?.check(R.id.radio1)
            daysGroup2?.check(R.id.radio1)
            blockGroup?.check(R.id.radioBlock1)
            mainTabLayout?.getTabAt(0)?.select()
            blockTabLayout?.getTabAt(0)?.select()
            requestData()
        }
        //顶部1日与60日切换
        topDayGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    klinePeriod = 1
                    currentDayGroup?.visibility = View.VISIBLE
                    sixtyDaysGroup?.visibility = View.GONE
                    requestKlineData()
                }
                R.id.radio2 -> {
                    klinePeriod = 60
                    currentDayGroup?.visibility = View.GONE
                    sixtyDaysGroup?.visibility = View.VISIBLE
                    requestKlineData()
                }
            }
        }
        //北向资金净流入的按钮
        daysGroup1?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    stockDays = 1
                }
                R.id.radio2 -> {
                    stockDays = 2
                }
                R.id.radio3 -> {
                    stockDays = 3
                }
                R.id.radio5 -> {
                    stockDays = 5
                }
                R.id.radio20 -> {
                    stockDays = 20
                }
            }
            // requestStockData routes by the selected main tab, so on the ten-stock tab, whose
            // request has no day span, the new value has no effect.
            requestStockData()
        }
        //日期控件
        datePicker?.setOnClickListener {
            try {
                val dateString = datePicker?.text.toString().split("-")
                pickYear = dateString[0].toInt()
                pickMonth = dateString[1].toInt() - 1
                pickDay = dateString[2].toInt()
            } catch (e: Exception) {
                // These give the day of the last getDay call, without its 18:00 shift, since the
                // shift is applied only to a clone.
                pickYear = calendar!![Calendar.YEAR]
                pickMonth = calendar!![Calendar.MONTH]
                pickDay = calendar!![Calendar.DAY_OF_MONTH]
            }
            val dialog = DatePickerDialog(baseActivity, onDateSetListener, pickYear, pickMonth, pickDay)
            dialog.show()
        }
        //板块区间天数
        daysGroup2?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    blockDays = 1
                }
                R.id.radio2 -> {
                    blockDays = 2
                }
                R.id.radio3 -> {
                    blockDays = 3
                }
                R.id.radio5 -> {
                    blockDays = 5
                }
                R.id.radio20 -> {
                    blockDays = 20
                }
            }
            requestBlockData()
        }
        //板块种类
        blockGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioBlock1 -> {
                    plateType = 1
                    blockDays = 1
                }
                R.id.radioBlock2 -> {
                    plateType = 4
                    blockDays = 1
                }
                R.id.radioBlock3 -> {
                    plateType = 3
                    blockDays = 1
                }
            }
            // Sends exactly one request: if daysGroup2 is on another button, checking radio1 fires
            // its listener, which sets blockDays to 1 and calls requestBlockData; if it is already
            // on radio1, check changes nothing and fires nothing, so the request is sent here
            // instead.
            val daysGroup = daysGroup2
            if (daysGroup != null && daysGroup.checkedRadioButtonId != R.id.radio1) {
                daysGroup.check(R.id.radio1)
            } else {
                requestBlockData()
            }
        }
        //十大成交股种类
        tenStockGroup?.setOnCheckedChangeListener { _, _ ->
            requestStockData()
        }
        //指数股票资金点击事件
        firstColumnLayout?.setOnClickListener {
            if (stockColumn == 0) {
                stockSort = if (stockSort == 0) 1 else 0
            } else {
                stockSort = 1
            }
            stockColumn = 0
            updateSortIcons(0)
        }
        secondColumnLayout?.setOnClickListener {
            if (stockColumn == 1) {
                stockSort = if (stockSort == 0) 1 else 0
            } else {
                stockSort = 1
            }
            stockColumn = 1
            updateSortIcons(0)
        }
        thirdColumnLayout?.setOnClickListener {
            if (stockColumn == 2) {
                stockSort = if (stockSort == 0) 1 else 0
            } else {
                stockSort = 1
            }
            stockColumn = 2
            updateSortIcons(0)
        }
        //指数板块资金
        blockFirstColumnLayout?.setOnClickListener {
            if (blockColumn == 0) {
                blockSort = if (blockSort == 0) 1 else 0
            } else {
                blockSort = 1
            }
            blockColumn = 0
            updateSortIcons(1)
        }
        blockSecondColumnLayout?.setOnClickListener {
            if (blockColumn == 1) {
                blockSort = if (blockSort == 0) 1 else 0
            } else {
                blockSort = 1
            }
            blockColumn = 1
            updateSortIcons(1)
        }
        blockThirdColumnLayout?.setOnClickListener {
            if (blockColumn == 2) {
                blockSort = if (blockSort == 0) 1 else 0
            } else {
                blockSort = 1
            }
            blockColumn = 2
            updateSortIcons(1)
        }
        // Restyles the tab text, then sets the header, filter row and adapter for the chosen tab
        // and sends its request. Position -1, no tab selected, is handled like the first tab.
        // Headers set to INVISIBLE keep their space in the layout; those set to GONE do not.
        mainTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab) {
                val textView = p0.customView?.findViewById<TextView>(R.id.tvTab)
                textView?.textSize = 14f
                textView?.setTextColor(Color.parseColor("#66687F"))
                textView?.paint?.isFakeBoldText = false
            }

            override fun onTabSelected(p0: TabLayout.Tab) {
                val textView = p0.customView?.findViewById<TextView>(R.id.tvTab)
                textView?.textSize = 16f
                textView?.setTextColor(Color.parseColor("#20202A"))
                textView?.paint?.isFakeBoldText = true
                when (mainTabLayout?.selectedTabPosition) {
                    0, -1 -> {
                        updateStocksTime?.text = "盘后第二个交易日更新"
                        listTitlePayBg1?.visibility = View.INVISIBLE
                        listTitleBg1?.visibility = View.VISIBLE
                        stockListView?.adapter = listAdapter
                        tenStockGroup?.visibility = View.GONE
                        listTenStockTitleBg1?.visibility = View.GONE
                        daysGroup1?.visibility = View.VISIBLE
                    }
                    1 -> {
                        updateStocksTime?.text = "交易日收盘后18点更新当日数据"
                        listTitlePayBg1?.visibility = View.INVISIBLE
                        listTitleBg1?.visibility = View.INVISIBLE
                        tenStockGroup?.visibility = View.VISIBLE
                        listTenStockTitleBg1?.visibility = View.VISIBLE
                        daysGroup1?.visibility = View.GONE
                        // Swapping the adapter shows whatever that adapter last held until
                        // requestStockData returns.
                        stockListView?.adapter = tenListAdapter
                    }
                    else -> {
                        updateStocksTime?.text = "盘后第二个交易日更新"
                        listTitlePayBg1?.visibility = View.VISIBLE
                        listTitleBg1?.visibility = View.INVISIBLE
                        daysGroup1?.visibility = View.VISIBLE
                        tenStockGroup?.visibility = View.GONE
                        listTenStockTitleBg1?.visibility = View.GONE
                        stockListView?.adapter = payListAdapter
                    }
                }
                // requestStockData reads selectedTabPosition again, so it takes the same route as
                // the branch above.
                requestStockData()
            }
        })
        // 高活跃板块
        blockTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab) {
                val textView = p0.customView?.findViewById<TextView>(R.id.tvTab)
                textView?.textSize = 14f
                textView?.setTextColor(Color.parseColor("#66687F"))
                textView?.paint?.isFakeBoldText = false
            }

            override fun onTabSelected(p0: TabLayout.Tab) {
                val textView = p0.customView?.findViewById<TextView>(R.id.tvTab)
                textView?.textSize = 16f
                textView?.setTextColor(Color.parseColor("#20202A"))
                textView?.paint?.isFakeBoldText = true
                when (blockTabLayout?.selectedTabPosition) {
                    // The second tab hides listTitleBg2 and shows payBlockAdapter, whose rows
                    // carry their own captions from setTitles.
                    0, -1 -> {
                        listTitleBg2?.visibility = View.VISIBLE
                        blockListView?.adapter = blockAdapter
                    }
                    else -> {
                        listTitleBg2?.visibility = View.GONE
                        blockListView?.adapter = payBlockAdapter
                    }
                }
                // Set directly as well, so the request below uses type 1 even when radioBlock1 was
                // already checked and no listener fires.
                plateType = 1
                blockGroup?.check(R.id.radioBlock1)
                daysGroup2?.check(R.id.radio1)
                requestBlockData()
            }
        })
    }


    /**
     * Dialog seed values, filled on each picker click; pickMonth is zero-based.
     */
    private var pickYear: Int = 0
    private var pickMonth: Int = 0
    private var pickDay: Int = 0
    /**
     * Set by getDay to the moment of its last call.
     */
    private var calendar: Calendar? = null

    /**
     * DatePickerDialog reports a zero-based month, hence the +1 before formatting: month index 2
     * and day 5 end in -03-05. Both lists are then reloaded with the new date; the chart and the
     * combined payload are not.
     */
    private val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        datePicker?.text = getDay(year, month + 1, dayOfMonth)
        requestStockData()
        requestBlockData()
    }


    /**
     * Builds a yyyy-MM-dd string. Before 18:00 local time it uses the previous day, so
     * 17:59 on the 9th gives "-08" and 18:00 gives "-09". It also replaces calendar, which the
     * date picker falls back to.
     */
    private fun getDay(): String {
        calendar = Calendar.getInstance()
        // Works on a clone so that calendar keeps the unshifted current time for the picker
        // fallback.
        val day = calendar!!.clone() as Calendar
        val hour = day.get(Calendar.HOUR_OF_DAY)
        // The whole date moves back one day, so the month and year roll over when needed.
        if (hour < 18) {
            day.add(Calendar.DAY_OF_MONTH, -1)
        }
        val stringBuffer: StringBuffer? = StringBuffer()
        stringBuffer?.append(day.get(Calendar.YEAR))
        stringBuffer?.append("-")
        stringBuffer?.append(getValue(day.get(Calendar.MONTH) + 1))
        stringBuffer?.append("-")
        stringBuffer?.append(getValue(day.get(Calendar.DAY_OF_MONTH)))
        return stringBuffer.toString()
    }

    /**
     * Pads to two digits for the date string: 7 gives "07" and 12 stays "12".
     */
    private fun getValue(value: Int): String {

        return (if (value < 10) "0$value" else "$value")
    }

    /**
     * Expects a one-based month, unlike the zero-based one from the dialog callback.
     */
    private fun getDay(year: Int, month: Int, day: Int): String {
        val stringBuffer: StringBuffer? = StringBuffer()
        stringBuffer?.append(year)
        stringBuffer?.append("-")
        stringBuffer?.append(getValue(month))
        stringBuffer?.append("-")
        stringBuffer?.append(getValue(day))
        return stringBuffer.toString()
    }

    var shareBitmap: Bitmap? = null

    /**
     * Scrolls the refresh layout to the top, waits 200 ms on a Handler bound to the calling
     * thread's looper, then captures shareView. The bitmap callback is moved back to the UI thread
     * before calling openShareImg, and the hosting activity must be a SystemBasicShareActivity or
     * the cast throws.
     */
    fun shareScreenshot() {
        refreshLayout?.scrollTo(0, 0)
        Handler().postDelayed({
            ViewShotUtils.captureView(shareView, object : BitmapCallback {
                override fun onBitmapReady(b: Bitmap?) {
                    activity?.runOnUiThread {
                        (activity as SystemBasicShareActivity).openShareImg("", "", b, ShareTypeEnum.DATA_VIEWS.value, "")
                    }
                }
            })
        }, 200)
    }

    private var datePicker: TextView? = null
    private var mainTabLayout: TabLayout? = null
    private var shareView: ConstraintLayout? = null
    private var chart1: ChartForTimeViewForNorthFlow? = null
    private var chart2: ChartForBarAndLineView? = null
    private var value1: TextView? = null
    private var value2: TextView? = null
    private var value3: TextView? = null
    private var daysGroup1: RadioGroup? = null
    private var topDayGroup: RadioGroup? = null
    private var blockGroup: RadioGroup? = null
    private var daysGroup2: RadioGroup? = null
    private var tenStockGroup: RadioGroup? = null
    private var currentDayGroup: Group? = null
    private var sixtyDaysGroup: Group? = null

    private var table1Value: TextView? = null
    private var table2Value: TextView? = null
    private var table3Value: TextView? = null
    /* 板块 */
    private var listTenStockTitleBg1: View? = null //十大成交股头部
    private var blockTabLayout: TabLayout? = null
    private var listTitleBg2: ConstraintLayout? = null
    private var blockListView: RecyclerView? = null
    private var stockListView: RecyclerView? = null
    // 十大成交股
    private lateinit var tenListAdapter: TenListAdapter
    private lateinit var tenTitleHolder: StockRankSortHeader  //十大成交股头部

    /**
     * Creates the five adapters and attaches the first of each pair to its list. Each adapter gets
     * its own empty view from createEmptyView because a view can have only one parent and the
     * adapters take turns on the same RecyclerView. The sector adapter for the second tab gets its
     * two column captions here, which its convert writes into every row.
     */
    private fun initData() {
        listAdapter = StockListAdapter()
        payListAdapter = StockFlowAdapter()
        tenListAdapter = TenListAdapter()

        val manager = LinearLayoutManager(baseActivity)
        stockListView?.layoutManager = manager
        stockListView?.adapter = listAdapter
        stockListView?.addItemDecoration(ItemDecorationBuilder(baseActivity)
                .listType(2)
                .leftMargin(16.dpToPx())
                .rightMargin(16.dpToPx())
                .build())
        listAdapter.setEmptyView(stockListView?.createEmptyView())
        payListAdapter.setEmptyView(stockListView?.createEmptyView())
        tenListAdapter.setEmptyView(stockListView?.createEmptyView())

        blockAdapter = BlockListAdapter()
        payBlockAdapter = PayBlockAdapter()
        val blockManager = LinearLayoutManager(baseActivity)
        blockListView?.layoutManager = blockManager
        blockListView?.adapter = blockAdapter
        blockListView?.addItemDecoration(ItemDecorationBuilder(baseActivity)
                .listType(2)
                .leftMargin(16.dpToPx())
                .rightMargin(16.dpToPx())
                .build())
        blockAdapter.setEmptyView(blockListView?.createEmptyView())
        payBlockAdapter.setEmptyView(blockListView?.createEmptyView())
        payBlockAdapter.setTitles("持股占比", "区间涨跌幅")
    }

    /**
     * Feeds the third stock tab. It sends the picker date and stockDays but neither sort nor
     * column, so the header arrows do not change this request; the adapter is only touched once it
     * has been created.
     */
    private fun requestPayStockData() {
        val requestParams = arrayListOf<KeyValueData>()
        requestParams.add(KeyValueData("date", datePicker?.text.toString()))
        requestParams.add(KeyValueData("days", stockDays))
        requestParams.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 885, requestParams, false, MarginTwoStockBean::class.java,
                object : RxHttpRequest.ResultCallback<MarginTwoStockBean> {
                    override fun onResult(bean: MarginTwoStockBean) {
                        refreshLayout?.finishRefresh()
                        if (this@NorthTotalDataFragment::payListAdapter.isInitialized) {
                            payListAdapter.setNewData(bean.data)
                        }
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        e.stackTrace
                    }
                }))
    }

    /**
     * Feeds the second sector tab with blockDays and plateType; unlike requestBlockData it sends
     * no date, sort or column.
     */
    private fun requestPayBlockData() {
        val requestParams = arrayListOf<KeyValueData>()
        requestParams.add(KeyValueData("days", blockDays))
        requestParams.add(KeyValueData("plateType", plateType))
        requestParams.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 886, requestParams, false, MarginTwoBlockBean::class.java,
                object : RxHttpRequest.ResultCallback<MarginTwoBlockBean> {
                    override fun onResult(bean: MarginTwoBlockBean) {
                        refreshLayout?.finishRefresh()
                        if (this@NorthTotalDataFragment::payBlockAdapter.isInitialized) {
                            payBlockAdapter.setNewData(bean.data)
                        }
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        e.stackTrace
                    }
                }))
    }

    /**
     * Routes by the main tab: position 2 to requestPayStockData, 1 to requestTenStockData, and 0
     * or no selection to the request below, the only stock request that sends stockSort and
     * stockColumn.
     */
    private fun requestStockData() {
        if (mainTabLayout?.selectedTabPosition == 2) {
            requestPayStockData()
            return
        }
        //指数股票
        if (mainTabLayout?.selectedTabPosition == 1) {
            requestTenStockData()
            return
        }
        val requestParams = arrayListOf<KeyValueData>()
        requestParams.add(KeyValueData("date", datePicker?.text.toString()))
        requestParams.add(KeyValueData("days", stockDays))
        requestParams.add(KeyValueData("sort", stockSort))
        requestParams.add(KeyValueData("column", stockColumn))
        requestParams.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 895, requestParams, false, StocksBean::class.java,
                object : RxHttpRequest.ResultCallback<StocksBean> {
                    override fun onResult(bean: StocksBean) {
                        refreshLayout?.finishRefresh()
                        // Only the list is used from this response; the update-time note keeps the
                        // text the tab listener set.
                        setStocksData(bean.data)
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        e.stackTrace
                    }
                }))
    }

    // 十大成交股
    private fun requestTenStockData() {
        // Sends the picker date, the view type from tenStockGroup and the header's sort settings,
        // then also sorts the first returned list on the device with the same settings.
        val requestParams = arrayListOf<KeyValueData>()
        requestParams.add(KeyValueData("date", datePicker?.text.toString()))
        val viewTypes = if (tenStockGroup?.checkedRadioButtonId == R.id.radioBlock1) "1" else "2"
        requestParams.add(KeyValueData("viewTypes", viewTypes))

        // A sortColumn of -1 means no column is chosen, and the list is then shown in server
        // order.
        val sort = tenTitleHolder.sortOrder
        requestParams.add(KeyValueData("sort", sort))
        val column = tenTitleHolder.sortColumn
        requestParams.add(KeyValueData("column", column))
        val token = UserSessionManager.getUserTokenOrDevice()
        requestParams.add(KeyValueData("usertoken", token))
        mDisposables.add(RxHttpRequest.requestTypedFull(
                false,
                false,
                933,
                requestParams,
                false,
                TenStockBean::class.java,
                object : RxHttpRequest.ResultCallback<TenStockBean> {
                    override fun onResult(data: TenStockBean) {
                        refreshLayout?.finishRefresh()
                        // Only detail[0] is shown. If detail is empty nothing is replaced and the
                        // adapter keeps its old rows; a null or empty first entry becomes an empty
                        // list, which brings up the empty view.
                        if (this@NorthTotalDataFragment::tenListAdapter.isInitialized && !data.data.detail.isEmpty()) {
                            var list = data.data.detail[0]
                            if (list == null || list.isEmpty()) {
                                list = arrayListOf()
                            }
                            if (list.isNotEmpty() && tenTitleHolder.sortColumn != -1) {
                                when (tenTitleHolder.sortColumn) {
                                    0 -> {
                                        if (tenTitleHolder.sortOrder == 1) {//降序
                                            if (list.size > 1) {
                                                list.sortWith(compareByDescending { it.netpurchases.toDoubleOrNull() })
                                            }
                                        } else {//升序
                                            if (list.size > 1) {
                                                list.sortWith(compareBy { it.netpurchases.toDoubleOrNull() })
                                            }
                                        }
                                    }
                                    1 -> {
                                        if (tenTitleHolder.sortOrder == 1) {//降序
                                            if (list.size > 1) {
                                                list.sortWith(compareByDescending { it.holdratio.toDoubleOrNull() })
                                            }
                                        } else {//升序
                                            if (list.size > 1) {
                                                list.sortWith(compareBy { it.holdratio.toDoubleOrNull() })
                                            }
                                        }
                                    }
                                    2 -> {
                                        if (tenTitleHolder.sortOrder == 1) {//降序
                                            if (list.size > 1) {
                                                list.sortWith(compareByDescending { it.rate.toDoubleOrNull() })
                                            }
                                        } else {// 升序
                                            if (list.size > 1) {
                                                list.sortWith(compareBy { it.rate.toDoubleOrNull() })
                                            }
                                        }
                                    }
                                }
                            }
                            tenListAdapter.setNewData(list)
                        }
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        e.stackTrace
                    }
                }
        ))
    }

    /**
     * Routes by the sector tab: position 1 to requestPayBlockData; position 0 or no selection
     * sends the request below with the picker date, span, sort, column and sector type.
     */
    private fun requestBlockData() {
        if (blockTabLayout?.selectedTabPosition == 1) {
            requestPayBlockData()
            return
        }
        val requestParams = arrayListOf<KeyValueData>()
        requestParams.add(KeyValueData("date", datePicker?.text.toString()))
        requestParams.add(KeyValueData("days", blockDays))
        requestParams.add(KeyValueData("sort", blockSort))
        requestParams.add(KeyValueData("column", blockColumn))
        requestParams.add(KeyValueData("plateType", plateType))
        requestParams.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 896, requestParams, false, PlatesBean::class.java,
                object : RxHttpRequest.ResultCallback<PlatesBean> {
                    override fun onResult(bean: PlatesBean) {
                        refreshLayout?.finishRefresh()
                        setPlatesData(bean.data)
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        e.stackTrace
                    }
                }))
    }

    /**
     * Writes the server time into the update note, then replaces the first tab's rows.
     */
    private fun setPlatesData(data: PlatesData) {
        updatePlatesTime?.text = "更新于（${data.time}）"
        if (::blockAdapter.isInitialized) {
            blockAdapter.setNewData(data.list)
        }
    }

    /**
     * Fills the footer: the dangertip text and two phone rows that dial the numbers from this
     * payload. The bottom label shows the expiry text when subscribed is true and the subscribe
     * prompt otherwise; its click opens totalData's URL in WebActivity only when subscribed is
     * false, so with a null totalData the prompt shows but a tap does nothing.
     */
    private fun setProductmisc(b: Productmisc) {
        dangerTipView?.text = b.dangertip
        servicePhoneText?.text = b.servicephone
        supervisePhoneText?.text = b.supervisephone
        servicePhoneLayout?.setOnClickListener {
            CommonUtils.callPhone(baseActivity, b.servicephone)
        }
        supervisePhoneLayout?.setOnClickListener {
            CommonUtils.callPhone(baseActivity, b.supervisephone)
        }
        val buyBtnText = if (totalData?.subscribed == true) {
            "有效期至" + totalData?.expirytime
        } else {
            "立即订阅"
        }
        bottomText?.text = buyBtnText
        bottomText?.setOnClickListener {
            if (totalData?.subscribed == false) {
                val context = ActivityRequestContext()
                context.url = totalData?.url
                moveNextActivity(WebActivity::class.java, context)
            }
        }
    }

    /**
     * Inflated against the RecyclerView with attachToRoot false so it gets layout params, then
     * sized to the full screen width and a third of the screen height in integer steps: a 1920 px
     * height gives 1920 / 6 * 2 = 640.
     */
    private fun RecyclerView.createEmptyView(): View {
        return layoutInflater.inflate(R.layout.ngw_list_empty, this, false).apply {
            findViewById<ImageView>(R.id.emptyImg).setImageResource(R.drawable.quant_emptyview)
            layoutParams.width = AppEnvironment.screenWidth
            layoutParams.height = AppEnvironment.screenHeight / 6 * 2
        }
    }

    /**
     * Rows for the first stock tab. Values are the server's strings as given; their colors come
     * from StockDisplayUtils applied to the same strings. A tap opens the stock through
     * RequestManager2 with the market id mapped from item.market.
     */
    private inner class StockListAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_fundflow_total) {
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.stockcode, item.stockcode)
            helper.setText(R.id.value2, item.netpurchases)
            helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.netpurchases))
            helper.setText(R.id.value3, item.holdratio)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.holdratio))
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForChangeVariant(item.rate))

            helper.itemView.setOnClickListener {
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.market),
                        item.innercode, item.stockcode, item.stockname, item.market)
            }
        }
    }

    /**
     * Same arrangement as StockListAdapter, with the sector name and code placed in the stock name
     * and code slots.
     */
    private inner class BlockListAdapter : BaseQuickAdapter<MarginBlock, BaseViewHolder>(R.layout.item_dragon_stock_details) {
        override fun convert(helper: BaseViewHolder, item: MarginBlock) {
            helper.setText(R.id.stockName, item.platename)
            helper.setText(R.id.stockcode, item.platecode)
            helper.setText(R.id.value2, item.netpurchases)
            helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.netpurchases))
            helper.setText(R.id.value3, item.holdratio)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.holdratio))
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForChangeVariant(item.rate))
            helper.itemView?.setOnClickListener {
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.market), item.innercode, item.platecode, item.platename, item.market)
            }
        }

    }

    //指数板块资金适配器
    class PayBlockAdapter @JvmOverloads constructor(listData: ArrayList<MarginBlock> = ArrayList(),
                                                    resId: Int = R.layout.item_quant_twomargin_block)
        : BaseQuickAdapter<MarginBlock, BaseViewHolder>(resId, listData) {

        /**
         * Set from the combined payload before rows are bound; while false, stock names are masked
         * and taps open url instead of the stock.
         */
        var isSubscribed = false
        /**
         * Column captions written into both stock rows, set through setTitles.
         */
        var leftTitle = ""
        var rightTitle = ""
        var url = ""

        /**
         * Nested rather than inner, so it reaches no fragment state and takes its context from
         * BaseQuickAdapter's mContext. Each sector row shows up to two of its stocks.
         */
        override fun convert(helper: BaseViewHolder, item: MarginBlock?) {
            helper.setText(R.id.blockName, item?.platename)
            helper.setText(R.id.blockUpdownRate, item?.rate)
            helper.setTextColor(R.id.blockUpdownRate, StockDisplayUtils.colorForNegative(item?.rate))
            if (helper.itemView != null) {
                helper.itemView.setOnClickListener {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item?.market), item?.innercode, item?.platecode, item?.platename, item?.market)
                }
            }
            // With no stocks both rows are removed from the layout (setGone with false gives GONE)
            // and the captions are left as they were. Every path sets each row's visibility, so a
            // recycled row does not keep the previous sector's state.
            if (CommonUtils.isListEmpty(item?.stocks)) {
                helper.setGone(R.id.stock1Bg, false)
                helper.setGone(R.id.stock2Bg, false)
                return
            }
            helper.setVisible(R.id.stock1Bg, true)
            // The stocks list is expected to hold MarginStock entries; the cast throws for any
            // other type.
            val data = item!!.stocks[0] as MarginStock
            if (isSubscribed) {
                helper.setText(R.id.stockName1, data.stockname)
                helper.setTextColor(R.id.stockName1, ContextCompat.getColor(mContext, R.color.NC1))
            } else {
                helper.setText(R.id.stockName1, "订阅查看")
                helper.setTextColor(R.id.stockName1, ContextCompat.getColor(mContext, R.color.NC12))
            }
            helper.setText(R.id.leftTitle1, leftTitle)
            helper.setText(R.id.leftTitle2, leftTitle)
            helper.setText(R.id.rightTitle1, rightTitle)
            helper.setText(R.id.rightTitle2, rightTitle)
            helper.setText(R.id.leftValue1, data.holdratio)
            helper.setTextColor(R.id.leftValue1, StockDisplayUtils.colorForNegative(data.holdratio))
            helper.setText(R.id.rightValue1, data.rate)
            helper.setTextColor(R.id.rightValue1, StockDisplayUtils.colorForNegative(data.rate))
            // Unsubscribed taps open the subscription URL; subscribed taps open the stock.
            helper.getView<ConstraintLayout>(R.id.stock1Bg)?.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(url)
                    return@setOnClickListener
                }
                RequestManager2.openFundOrStock(
                        MarketTypeUtil.getMarketId(data.market)
                        , data.innercode, data.stockcode, data.stockname, data.market)
            }
            // With exactly one stock the second row becomes INVISIBLE and keeps its height, unlike
            // the GONE used when there are none. Stocks beyond the first two are never shown.
            if (item.stocks.size <= 1) {
                helper.setVisible(R.id.stock2Bg, false)
                return
            }
            helper.setVisible(R.id.stock2Bg, true)
            val data2 = item.stocks[1] as MarginStock
            if (isSubscribed) {
                helper.setText(R.id.stockName2, data2.stockname)
                helper.setTextColor(R.id.stockName2, ContextCompat.getColor(mContext, R.color.NC1))
            } else {
                helper.setText(R.id.stockName2, "订阅查看")
                helper.setTextColor(R.id.stockName2, ContextCompat.getColor(mContext, R.color.NC12))
            }
            helper.setText(R.id.leftValue2, data2.holdratio)
            helper.setTextColor(R.id.leftValue2, StockDisplayUtils.colorForNegative(data2.holdratio))
            helper.setText(R.id.rightValue2, data2.rate)
            helper.setTextColor(R.id.rightValue2, StockDisplayUtils.colorForNegative(data2.rate))
            helper.getView<ConstraintLayout>(R.id.stock2Bg)?.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(url)
                    return@setOnClickListener
                }
                RequestManager2.openFundOrStock(
                        MarketTypeUtil.getMarketId(data2.market)
                        , data2.innercode, data2.stockcode, data2.stockname, data2.market)
            }
        }

        /**
         * Sets the captions read by convert; rows already bound keep the old captions until they
         * are bound again.
         */
        fun setTitles(name1: String, name2: String) {
            leftTitle = name1
            rightTitle = name2
        }
    }

    /**
     * Rows for the third stock tab, each with an expandable chart. Names and codes are masked
     * until isSubscribed is true, and until then every tap goes to subscribeUrl. Inner, so it uses
     * the fragment's context and baseActivity.
     */
    private inner class StockFlowAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_northflow_getmoney) {

        var isSubscribed = false
        var subscribeUrl = ""
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            val expanLayout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
            val operateBtn = helper.getView<TextView>(R.id.operateBtn)
            // The expand button is enabled only for subscribers; the value5 cell below is what
            // toggles the panel.
            operateBtn.isEnabled = isSubscribed
            if (isSubscribed) {
                helper.setText(R.id.stockName, item.stockname)
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(getContext()!!, R.color.NC1))
                helper.setText(R.id.stockcode, item.stockcode)
                helper.setTextColor(R.id.stockcode, ContextCompat.getColor(getContext()!!, R.color.NC4))
            } else {
                helper.setText(R.id.stockName, "订阅查看")
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(getContext()!!, R.color.NC12))
                helper.setText(R.id.stockcode, "******")
                helper.setTextColor(R.id.stockcode, ContextCompat.getColor(getContext()!!, R.color.NC12))
            }
            helper.setText(R.id.value2, item.ratioup)
            // This column always uses the fixed NC12 color, unlike the two that follow.
            helper.setTextColor(R.id.value2, ContextCompat.getColor(baseActivity, R.color.NC12))
            helper.setText(R.id.value3, item.holdratio)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.holdratio))
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForNegative(item.rate))
            // Subscribed taps need the hosting activity to be a SystemBasicSubActivity, or the
            // cast throws.
            helper.itemView.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(subscribeUrl)
                    return@setOnClickListener
                }
                (baseActivity as SystemBasicSubActivity).moveToStock(item.innercode, item.stockcode, item.stockname, item.market)
            }
            // Tapping the open panel collapses it, hides it and resets the arrow; tapping it while
            // collapsed does nothing.
            expanLayout.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(subscribeUrl)
                    return@setOnClickListener
                }
                if (expanLayout.isExpanded()) {
                    expanLayout.collapse()
                    expanLayout.visibility = View.GONE
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                }
            }
            // Toggles the panel. On expand it fills the chart from item.line: netpurchases,
            // holdratio with "%" removed ("1.25%" becomes "1.25") and stocknowv as three series,
            // with each time as an x label. If line is empty the panel still expands and the arrow
            // flips, but the chart keeps what it had.
            helper.getView<TextView>(R.id.value5).setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(subscribeUrl)
                    return@setOnClickListener
                }
                if (expanLayout.isExpanded()) {
                    expanLayout.collapse()
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                } else {
                    expanLayout.expand()
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_up), null)
                    val chartListData = item.line
                    val line1 = arrayListOf<Any>()
                    val line2 = arrayListOf<Any>()
                    val line3 = arrayListOf<Any>()
                    val coordinates = arrayListOf<String>()
                    if (CommonUtils.isListEmpty(chartListData)) {
                        return@setOnClickListener
                    }
                    for (k in chartListData.indices) {
                        val data = chartListData[k]
                        line1.add(data.netpurchases)
                        line2.add(data.holdratio.replace("%", ""))
                        line3.add(data.stocknowv)
                        coordinates.add(data.time)
                    }
                    val chartView = helper.getView<ChartForTimeZeroView>(R.id.chartView)
                    chartView.setXCoordinateList(coordinates)
                    chartView.setLine1Data(line1)
                    chartView.setLine2Data(line2)
                    chartView.setLine3Data(line3)
                    chartView.setLine1Count(line1.size)
                    chartView.setLine2Count(line2.size)
                    chartView.setLine3Count(line3.size)
                    chartView.setIsStartFromZero(false)
                    chartView.setXCoordinatePercent(true)
                    chartView.invalidate()

                }
            }
        }

    }

    /**
     * Redraws one header's arrows from the current state and sends that list's request: type 0 is
     * the stock header, 1 the sector header, and other values do nothing. Every cell first goes
     * back to the down icon; the active column then shows its up-icon view holding rise_img when
     * sort is 0 or fall_img when sort is 1. For stockColumn 1 and stockSort 0, only the second
     * cell shows rise_img.
     */
    private fun updateSortIcons(type: Int) {
        if (type == 0) {
            firstColumnDownIcon?.visibility = View.VISIBLE
            firstColumnUpIcon?.visibility = View.GONE
            secondColumnDownIcon?.visibility = View.VISIBLE
            secondColumnUpIcon?.visibility = View.GONE
            thirdColumnDownIcon?.visibility = View.VISIBLE
            thirdColumnUpIcon?.visibility = View.GONE

            if (stockSort == 0) {
                when (stockColumn) {
                    0 -> {
                        firstColumnUpIcon?.visibility = View.VISIBLE
                        firstColumnUpIcon?.setImageResource(R.drawable.rise_img)
                        firstColumnDownIcon?.visibility = View.GONE
                    }
                    1 -> {
                        secondColumnUpIcon?.visibility = View.VISIBLE
                        secondColumnUpIcon?.setImageResource(R.drawable.rise_img)
                        secondColumnDownIcon?.visibility = View.GONE
                    }
                    2 -> {
                        thirdColumnUpIcon?.visibility = View.VISIBLE
                        thirdColumnUpIcon?.setImageResource(R.drawable.rise_img)
                        thirdColumnDownIcon?.visibility = View.GONE
                    }

                }
            } else if (stockSort == 1) {
                when (stockColumn) {
                    0 -> {
                        firstColumnUpIcon?.visibility = View.VISIBLE
                        firstColumnUpIcon?.setImageResource(R.drawable.fall_img)
                        firstColumnDownIcon?.visibility = View.GONE
                    }
                    1 -> {
                        secondColumnUpIcon?.visibility = View.VISIBLE
                        secondColumnUpIcon?.setImageResource(R.drawable.fall_img)
                        secondColumnDownIcon?.visibility = View.GONE
                    }
                    2 -> {
                        thirdColumnUpIcon?.visibility = View.VISIBLE
                        thirdColumnUpIcon?.setImageResource(R.drawable.fall_img)
                        thirdColumnDownIcon?.visibility = View.GONE
                    }
                }
            }
            // requestStockData sends the sort settings only on the first tab.
            requestStockData()
        } else if (type == 1) {
            blockFirstColumnDownIcon?.visibility = View.VISIBLE
            blockFirstColumnUpIcon?.visibility = View.GONE
            blockSecondColumnDownIcon?.visibility = View.VISIBLE
            blockSecondColumnUpIcon?.visibility = View.GONE
            blockThirdColumnDownIcon?.visibility = View.VISIBLE
            blockThirdColumnUpIcon?.visibility = View.GONE
            if (blockSort == 0) {
                when (blockColumn) {
                    0 -> {
                        blockFirstColumnUpIcon?.visibility = View.VISIBLE
                        blockFirstColumnUpIcon?.setImageResource(R.drawable.rise_img)
                        blockFirstColumnDownIcon?.visibility = View.GONE
                    }
                    1 -> {
                        blockSecondColumnUpIcon?.visibility = View.VISIBLE
                        blockSecondColumnUpIcon?.setImageResource(R.drawable.rise_img)
                        blockSecondColumnDownIcon?.visibility = View.GONE
                    }
                    2 -> {
                        blockThirdColumnUpIcon?.visibility = View.VISIBLE
                        blockThirdColumnUpIcon?.setImageResource(R.drawable.rise_img)
                        blockThirdColumnDownIcon?.visibility = View.GONE
                    }

                }
            } else if (blockSort == 1) {
                when (blockColumn) {
                    0 -> {
                        blockFirstColumnUpIcon?.visibility = View.VISIBLE
                        blockFirstColumnUpIcon?.setImageResource(R.drawable.fall_img)
                        blockFirstColumnDownIcon?.visibility = View.GONE
                    }
                    1 -> {
                        blockSecondColumnUpIcon?.visibility = View.VISIBLE
                        blockSecondColumnUpIcon?.setImageResource(R.drawable.fall_img)
                        blockSecondColumnDownIcon?.visibility = View.GONE
                    }
                    2 -> {
                        blockThirdColumnUpIcon?.visibility = View.VISIBLE
                        blockThirdColumnUpIcon?.setImageResource(R.drawable.fall_img)
                        blockThirdColumnDownIcon?.visibility = View.GONE
                    }

                }
            }
            requestBlockData()
        }
    }


    /**
     * Replaces the first tab's rows; the time field of data is not used here.
     */
    private fun setStocksData(data: StocksData) {
        if (::listAdapter.isInitialized) {
            listAdapter.setNewData(data.list)
        }
    }

    // 当日与60日K线数据
    private fun requestKlineData() {
        // Asks for klinePeriod days of chart data; only requestData and topDayGroup call this.
        val requestParams = arrayListOf<KeyValueData>()
        requestParams.add(KeyValueData("days", klinePeriod))
        requestParams.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 894, requestParams, false, NorthKlineBean::class.java,
                object : RxHttpRequest.ResultCallback<NorthKlineBean> {
                    override fun onResult(bean: NorthKlineBean) {
                        refreshLayout?.finishRefresh()
                        setKlineData(bean.data)
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        e.stackTrace
                    }
                }))
    }

    /**
     * Draws whichever chart klinePeriod selects at the moment the response arrives. The klinetext
     * banner is hidden when that text is empty.
     */
    private fun setKlineData(data: NorthKlineData) {
        if (klineText != null) {
            if (TextUtils.isEmpty(data.klinetext)) {
                klineText?.visibility = View.GONE
            } else {
                klineText?.visibility = View.VISIBLE
                klineText?.text = data.klinetext
            }
        }
        //沪股通
        val line1Data = arrayListOf<Any>()
        //深股通
        val line2Data = arrayListOf<Any>()
        val xCoordinate = arrayListOf<String>()

        // An empty 60-day list shows the no-data text and leaves chart and table as they were.
        // Otherwise it draws two series from sum and shindex and labels the first, middle and last
        // points: 60 points give indices 0, 30 and 59, and a single point repeats index 0 three
        // times.
        if (klinePeriod == 60) {//60日
            if (CommonUtils.isListEmpty(data.list60)) {
                hideLoadingView(loadingView)
                showNoDataText(noDataText)
                return
            }
            hideNoDataText(noDataText)
            for (i in data.list60.indices) {
                val item = data.list60[i]
                line1Data.add(item.sum)
                line2Data.add(item.shindex)
            }
            val count = data.list60.size
            xCoordinate.add((data.list60[0] as NorthKline60DayData).time)
            xCoordinate.add((data.list60[count / 2] as NorthKline60DayData).time)
            xCoordinate.add((data.list60[count - 1] as NorthKline60DayData).time)

            chart2?.setLine1Data(line1Data)
            chart2?.setLine2Data(line2Data)
            chart2?.setXCoordinateList(xCoordinate)
            chart2?.invalidate()

            // The three table cells show the day5, day20 and day60 strings, each colored by its
            // own value.
            table1Value?.text = data.day5
            table1Value?.setTextColor(StockDisplayUtils.colorForNegative(data.day5))
            table2Value?.text = data.day20
            table2Value?.setTextColor(StockDisplayUtils.colorForNegative(data.day20))
            table3Value?.text = data.day60
            table3Value?.setTextColor(StockDisplayUtils.colorForNegative(data.day60))
        } else if (klinePeriod == 1) {//1日
            // An empty one-day list shows the no-data text, but the chart is still redrawn, with
            // empty series.
            if (CommonUtils.isListEmpty(data.list)) {
                hideLoadingView(loadingView)
                showNoDataText(noDataText)
            } else {
                hideNoDataText(noDataText)
            }
            //合计
            val line3Data = arrayListOf<Any>()
            // Fixed axis labels, independent of how many points arrive.
            xCoordinate.add("09:30")
            xCoordinate.add("10:30")
            xCoordinate.add("11:30/13:00")
            xCoordinate.add("14:00")
            xCoordinate.add("15:00")
            for (i in data.list.indices) {
                val item = data.list[i]
                line1Data.add(item.hugutong)
                line2Data.add(item.shengutong)
                line3Data.add(item.total)
            }

            chart1?.setShowXAll(true)
            // Each line count is fixed at 240 whatever the list size.
            chart1?.setLine1Count(240)
            chart1?.setLine2Count(240)
            chart1?.setLine3Count(240)
            chart1?.setLine1Data(line1Data)
            chart1?.setLine2Data(line2Data)
            chart1?.setLine3Data(line3Data)
            chart1?.setShowRightAxis(false)
            chart1?.setXCoordinateList(xCoordinate)
            chart1?.invalidate()
            // The summary cells show sh, sz and total, each colored by its own value.
            value1?.text = data.sh
            value1?.setTextColor(StockDisplayUtils.colorForNegative(data.sh))
            value2?.text = data.sz
            value2?.setTextColor(StockDisplayUtils.colorForNegative(data.sz))
            value3?.text = data.total
            value3?.setTextColor(StockDisplayUtils.colorForNegative(data.total))

        }
    }
}

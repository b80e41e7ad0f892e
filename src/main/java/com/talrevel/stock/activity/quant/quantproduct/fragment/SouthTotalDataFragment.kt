/*
 * Shows southbound flow data. On first visibility, if the network is available, requestData
 * fetches a summary (request 935). That summary sets the date picker, the product info and the
 * subscription state, then starts the ten-stock list request (933) and the kline request (934).
 * The kline result draws either an intraday three-line time chart (dayType 1) or a 60-day bar/line
 * chart (dayType 60), chosen by the top radio group. The ten-stock list depends on the date text
 * in datePicker, the tenStockGroup choice and the sort held in tenTitleHolder, and that sort is
 * re-applied locally to each response. Pull-to-refresh resets the sort and reruns the whole chain.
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
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.quant.ChartForBarAndLineView
import com.talrevel.stock.activity.quant.ChartForTimeViewForNorthFlow
import com.talrevel.stock.activity.quant.NorthHistoryListActivity
import com.talrevel.stock.activity.quant.quantproduct.SubscribeListener
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.activity.quant.quantproduct.data.NorthKline1DayData
import com.talrevel.stock.activity.quant.quantproduct.data.NorthKline60DayData
import com.talrevel.stock.activity.quant.quantproduct.data.NorthKlineBean
import com.talrevel.stock.activity.quant.quantproduct.data.NorthKlineData
import com.talrevel.stock.activity.quant.quantproduct.data.NorthTotalBean
import com.talrevel.stock.activity.quant.quantproduct.data.NorthTotalData
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
import com.talrevel.stock.activity.quant.quantproduct.data.TenStockBean
import com.talrevel.stock.activity.quant.quantproduct.data.TenStockDataBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.quotes.BitmapCallback
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.NetworkUtil
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.ViewShotUtils
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList
import java.util.Calendar

class SouthTotalDataFragment : BaseLazyLoadFragment(){

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle and sets isInflateLazy, which is a
         * flag for the lazy-load base class.
         */
        fun newInstance(): SouthTotalDataFragment {
            val args = Bundle()
            val fragment = SouthTotalDataFragment()
            fragment.arguments = args
            fragment.isInflateLazy = true
            return fragment
        }
    }

    /**
     * Last summary from requestData. bindProductMisc reads subscribed, expirytime and url from it,
     * so it must be assigned before bindProductMisc runs, as requestData does.
     */
    private var totalData: NorthTotalData? = null
    private var klineText: TextView? = null
    private var topDayGroup: RadioGroup? = null
    private var currentDayGroup: Group? = null
    private var sixtyDaysGroup: Group? = null
    private var timeChart: ChartForTimeViewForNorthFlow ? =null
    private var barLineChart: ChartForBarAndLineView? = null
    private var refreshLayout :SmartRefreshLayout? = null
    private var table1Value: TextView? = null
    private var table2Value: TextView? = null
    private var table3Value: TextView? = null
    private var shareView: ConstraintLayout? = null
    private var tabLayout: TabLayout? = null
    private var value1: TextView? = null
    private var value2: TextView? = null
    private var value3: TextView? = null
    private var datePicker: TextView? = null
    private var loadingView: ImageView? = null
    private var noDataText: TextView? = null
    private var dangerTip: TextView? = null
    private var serviceLayout: ConstraintLayout? = null
    private var supervisionLayout: ConstraintLayout? = null
    private var servicePhone: TextView? = null
    private var supervisePhone: TextView? = null
    /**
     * Taken from the host activity in initView with an unchecked cast, so a host that does not
     * implement SubscribeListener throws ClassCastException there.
     */
    private var subscribeListener: SubscribeListener? = null
    private var bottomText: TextView? = null
    private var tenStockGroup: RadioGroup? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Created in initView; the response callbacks check isInitialized before using it.
     */
    private lateinit var tenListAdapter: TenListAdapter
    private var tenStockTitleBg: View? = null

    /**
     * Inflates the custom tab layout with no parent and sets its title; the divider is shown only
     * when showDivider is true.
     */
    private fun createTabView(title: String, showDivider: Boolean): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.data_view_tab_sourth,null)
        val tabText = view.findViewById<TextView>(R.id.tvTab)
        tabText.text = title
        val dividerView = view.findViewById<View>(R.id.divider)
        dividerView.visibility = if (showDivider) View.VISIBLE else View.GONE
        return view
    }

    /**
     * Switches the layout to scrollable mode and selects the new tab before adding it. In initView
     * this runs after setEvent, so the tab listener is already registered at that point.
     */
    private fun addTab(layout: TabLayout, title: String) {
        layout.tabMode = TabLayout.MODE_SCROLLABLE
        val top10List = layout.newTab().setCustomView(createTabView(title,false))
        top10List.select()
        layout.addTab(top10List)
    }

    /**
     * Either 1 (intraday) or 60 (sixty days). It is sent as the "days" parameter and picks the
     * branch in bindKlineDataView; only the topDayGroup listener changes it.
     */
    private var dayType = 1

    /**
     * Holds sortColumn (-1 for none, 0 to 2 for a column) and sortOrder (1 picks the descending
     * comparator, anything else the ascending one). Its callback re-requests the list.
     */
    private lateinit var tenTitleHolder: StockRankSortHeader

    /**
     * Fetches the chart data for the current dayType. Success ends the refresh and binds the
     * charts. Failures go to KlineErrorIgnorer, so the loading and no-data views stay as they
     * were.
     */
    private fun requestKlineData() {
        val httpParams = ArrayList<KeyValueData>()
        httpParams.add(KeyValueData("days",dayType))
        httpParams.add(KeyValueData("usertoken",UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull<NorthKlineBean>(false, false, 934, httpParams, false, NorthKlineBean::class.java, RxHttpRequest.ResultCallback {res->
            refreshLayout?.finishRefresh()
            bindKlineDataView(res.data)
        }, KlineErrorIgnorer))
    }

    /**
     * Fetches the top-ten list for the date shown in datePicker. The caller must have set that
     * text first, as initView and requestData do.
     */
    private fun requestTenStockData() {
        val httpParams = ArrayList<KeyValueData>()
        httpParams.add(KeyValueData("date", datePicker?.text.toString()))
        // Sends "3" when radioBlock1 is checked and "4" otherwise, including when the group is
        // null.
        httpParams.add(KeyValueData("viewTypes", if (tenStockGroup?.checkedRadioButtonId == R.id.radioBlock1) "3" else "4"))
        httpParams.add(KeyValueData("usertoken",UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull<TenStockBean>(false, false, 933, httpParams, false, TenStockBean::class.java, RxHttpRequest.ResultCallback {res->
            refreshLayout?.finishRefresh()
            // Only the first element of detail is used. If the adapter is not yet created or
            // detail is empty, the previous rows stay on screen.
            if (::tenListAdapter.isInitialized && res.data.detail.isNotEmpty()){
                // A null first element becomes an empty list, so the sort and setNewData below
                // always get a non-null list.
                var data : ArrayList<MarginStock> = res.data.detail[0] as ArrayList<MarginStock>? ?: ArrayList()
                // The server order is replaced with the header's sort so the list keeps it after
                // each refetch. Column 0 uses the Summary comparators, column 1 Netcash and column
                // 2 Flow. For example, sortColumn 1 with sortOrder 1 uses NetcashDescComparator.
                // Any other column value leaves the server order, and the size checks skip lists
                // of one row.
                if (data.isNotEmpty() && tenTitleHolder.sortColumn != -1) {
                    when (tenTitleHolder.sortColumn) {
                        0 -> {
                            when (tenTitleHolder.sortOrder) {
                                1 -> {
                                    if (data.size > 1) {
                                        data.sortWith(SummaryDescComparator())
                                    }
                                }
                                else -> {
                                    if (data.size > 1) {
                                        data.sortWith(SummaryAscComparator())
                                    }
                                }
                            }
                        }
                        1 -> {
                            when (tenTitleHolder.sortOrder) {
                                1 -> {
                                    if (data.size > 1) {
                                        data.sortWith(NetcashDescComparator())
                                    }
                                }
                                else -> {
                                    if (data.size > 1) {
                                        data.sortWith(NetcashAscComparator())
                                    }
                                }
                            }
                        }
                        2 -> {
                            when (tenTitleHolder.sortOrder) {
                                1 -> {
                                    if (data.size > 1) {
                                        data.sortWith(FlowDescComparator())
                                    }
                                }
                                else -> {
                                    if (data.size > 1) {
                                        data.sortWith(FlowAscComparator())
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
                // Replaces all rows with the possibly sorted list.
                tenListAdapter.setNewData(data)
            }
        }, TenStockErrorIgnorer))
    }

    /**
     * Fills the risk tip and phone texts, and makes both phone rows dial the number they show.
     */
    private fun bindProductMisc(productMisc: Productmisc) {
        dangerTip?.text = productMisc.dangertip
        servicePhone?.text = productMisc.servicephone
        supervisePhone?.text = productMisc.supervisephone
        serviceLayout?.setOnClickListener { CommonUtils.callPhone(baseActivity,productMisc.servicephone) }
        supervisionLayout?.setOnClickListener { CommonUtils.callPhone(baseActivity,productMisc.supervisephone) }
        // Shows the expiry text only when subscribed is exactly true; false or a null totalData
        // shows the subscribe prompt.
        bottomText?.text ="${if (totalData?.subscribed == true) "有效期至${totalData?.expirytime}" else "立即订阅"}"
        // Opens the subscription page in WebActivity only when subscribed is exactly false, so a
        // click does nothing while totalData is still null.
        bottomText?.setOnClickListener {
            if (totalData?.subscribed == false) {
                val arc = ActivityRequestContext()
                arc.url = totalData?.url
                moveNextActivity(WebActivity::class.java, arc)
            }
        }
    }

    /**
     * Inflates against the RecyclerView without attaching it, so layoutParams is non-null and can
     * be resized. The view is screen-wide and a third of the screen high, computed in integer
     * steps: a 1920 px screen gives 1920 / 6 = 320, then 320 * 2 = 640.
     */
    private fun createEmptyView(recyclerView: RecyclerView): View {
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
        val img = emptyView.findViewById<ImageView>(R.id.emptyImg)
        img.setImageResource(R.drawable.quant_emptyview)
        val lp = emptyView.layoutParams
        lp.width = AppEnvironment.screenWidth
        lp.height = AppEnvironment.screenHeight / 6 * 2
        return emptyView
    }

    /**
     * Binds the kline response to whichever chart matches dayType; the caption above the charts is
     * hidden when klinetext is empty.
     */
    private fun bindKlineDataView(data: NorthKlineData) {
        klineText?.apply {
            if (TextUtils.isEmpty(data.klinetext)){
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = data.klinetext
            }
        }
        val value1Data = ArrayList<Any>()
        val value2Data = ArrayList<Any>()
        val xAxis = ArrayList<String>()
        // The 60-day branch returns early on an empty list, showing the no-data text and leaving
        // the previous chart and table values untouched.
        if (dayType == 60){
            if (CommonUtils.isListEmpty(data.list60)){
                hideLoadingView(loadingView)
                showNoDataText(noDataText)
                return
            } else {
                hideNoDataText(noDataText)
            }
            for (item in data.list60){
                val pieValue = item as NorthKline60DayData
                value1Data.add(pieValue.sum.toDouble())
                value2Data.add(pieValue.hsindex.toDouble())
            }
            // The axis gets three labels: the first, middle and last times. With 60 items these
            // are indexes 0, 30 and 59; with one item all three are index 0.
            val total = data.list60.size
            xAxis.add((data.list60[0] as NorthKline60DayData).time)
            xAxis.add((data.list60[total / 2] as NorthKline60DayData).time)
            xAxis.add((data.list60[total - 1] as NorthKline60DayData).time)
            barLineChart?.setLine1Data(value1Data)
            barLineChart?.setLine2Data(value2Data)
            barLineChart?.setXCoordinateList(xAxis)
            barLineChart?.invalidate()
            // Each period value is coloured by its sign through colorForNegative.
            table1Value?.text = data.day5
            table1Value?.setTextColor(StockDisplayUtils.colorForNegative(data.day5))
            table2Value?.text = data.day20
            table2Value?.setTextColor(StockDisplayUtils.colorForNegative(data.day20))
            table3Value?.text = data.day60
            table3Value?.setTextColor(StockDisplayUtils.colorForNegative(data.day60))
        } else if (dayType == 1){
            if (CommonUtils.isListEmpty(data.list)){
                hideLoadingView(loadingView)
                showNoDataText(noDataText)
            } else {
                hideNoDataText(noDataText)
            }
            val value3Data = ArrayList<Any>()
            // Five fixed labels span the trading session, with the midday break folded into one
            // label.
            xAxis.add("09:30")
            xAxis.add("10:30")
            xAxis.add("11:30/13:00")
            xAxis.add("14:00")
            xAxis.add("15:00")
            for (item in data.list){
                val pieValue = item as NorthKline1DayData
                value1Data.add(pieValue.hugutong)
                value2Data.add(pieValue.shengutong)
                value3Data.add(pieValue.total)
            }
            timeChart?.setShowXAll(true)
            // The labels span 09:30 to 11:30 and 13:00 to 15:00, four hours. So each line gets 60
            // * 4 = 240 slots, one per minute, and a partial day fills only the left part of the
            // chart.
            timeChart?.setLine1Count(60 * 4)
            timeChart?.setLine2Count(60 * 4)
            timeChart?.setLine3Count(60 * 4)
            timeChart?.setLine1Data(value1Data)
            timeChart?.setLine2Data(value2Data)
            timeChart?.setLine3Data(value3Data)
            // Three lines are drawn: hugutong, shengutong and total.
            timeChart?.setShowRightAxis(false)
            timeChart?.setXCoordinateList(xAxis)
            timeChart?.invalidate()
            // The header values sh, sz and total are each coloured by their sign.
            value1?.text = data.sh
            value1?.setTextColor(StockDisplayUtils.colorForNegative(data.sh))
            value2?.text = data.sz
            value2?.setTextColor(StockDisplayUtils.colorForNegative(data.sz))
            value3?.text = data.total
            value3?.setTextColor(StockDisplayUtils.colorForNegative(data.total))
        }
    }

    private fun bindTenStockData(data: TenStockDataBean) {
        if (::tenListAdapter.isInitialized && data.detail.isNotEmpty()){
            val value = data.detail[0] as ArrayList<MarginStock?>
            tenListAdapter.setNewData(value)
        }
    }

    /**
     * Builds a yyyy-MM-dd string. Before 18:00 it uses the previous day, from 18:00 on the current
     * day; at 10:00 on the 5th it yields the 4th. Month gets +1 because Calendar.MONTH is
     * zero-based. Both hour branches append the day the same way. The result is stored in the
     * calendar field, which the date picker falls back on.
     */
    private fun getDay() : String {
        calendar = Calendar.getInstance()
        if ((calendar?.get(Calendar.HOUR_OF_DAY) ?: 0) < 18) calendar?.add(Calendar.DATE, -1)
        val format = StringBuffer()
        format.append(calendar?.get(Calendar.YEAR))
        format.append("-")
        val hour = calendar?.get(Calendar.HOUR_OF_DAY)
        format.append(getValue((calendar?.get(Calendar.MONTH)?:0) + 1))
        format.append("-")
        if (hour != null) {
            if (hour < 18) {
                val day = calendar?.get(Calendar.DATE)?:0
                format.append(getValue(day))
            } else {
                format.append(getValue(calendar?.get(Calendar.DATE)?:0))
            }
        } else {
            format.append(getValue(calendar?.get(Calendar.DATE)?:0))
        }
        return format.toString()
    }

    /**
     * Pads to two digits: 7 becomes "07", 12 stays "12".
     */
    private fun getValue(day: Int): String {
        val zeroPad = if (day < 10) "0" else ""
        return "$zeroPad$day"
    }
    /**
     * The dialog month is zero-based, hence +1. The new date is written to datePicker before
     * requestTenStockData reads it.
     */
    private val dateSetListener: DatePickerDialog.OnDateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        datePicker?.text = formatDate(year,monthOfYear + 1, dayOfMonth)
        requestTenStockData()
    }
    /**
     * Set only by getDay, which initView calls before any click, so the fallback in the date
     * picker click finds it non-null.
     */
    private var calendar : Calendar? = null
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0

    /**
     * Produces the same yyyy-MM-dd shape as getDay, so the split("-") parse in the date picker
     * click can read it back.
     */
    private fun formatDate(year: Int, monthOfYear: Int, dayOfMonth: Int): String {
        val builder = StringBuffer()
        builder.apply {
            append(year)
            append("-")
            append(getValue(monthOfYear))
            append("-")
            append(getValue(dayOfMonth))
        }
        return builder.toString()
    }

    private fun setEvent() {
        // Clears the header sort before rerunning the full summary chain, so the refreshed list
        // comes back in server order.
        refreshLayout?.setOnRefreshListener {
            tenTitleHolder.reset()
            requestData()
        }
        // Switches the visible chart group, updates dayType, and refetches the kline data for the
        // new period.
        topDayGroup?.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.radio1 -> {
                    dayType = 1
                    currentDayGroup?.visibility = View.VISIBLE
                    sixtyDaysGroup?.visibility = View.GONE
                    requestKlineData()
                }
                R.id.radio2 -> {
                    dayType = 60
                    currentDayGroup?.visibility = View.GONE
                    sixtyDaysGroup?.visibility = View.VISIBLE
                    requestKlineData()
                }
            }
        }
        // Opens the dialog on the date currently shown, with month reduced by 1 for the zero-based
        // dialog. Text that is not numeric or has fewer than three parts throws, and the picker
        // falls back to the date getDay computed.
        datePicker?.setOnClickListener{
            try {
                val arr = datePicker?.text.toString().split("-")
                selectedYear = arr[0].toInt()
                selectedMonth = arr[1].toInt() - 1
                selectedDay = arr[2].toInt()
            } catch (e: Exception) {
                selectedYear = calendar!!.get(Calendar.YEAR)
                selectedMonth = calendar!!.get(Calendar.MONTH)
                selectedDay = calendar!!.get(Calendar.DATE)
            }
            val datePickerDialog = DatePickerDialog(baseActivity,dateSetListener,selectedYear,selectedMonth,selectedDay)
            datePickerDialog.show()
        }
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Returns an unselected tab to the smaller, lighter, non-bold style.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabText = tab.customView?.findViewById<TextView?>(R.id.tvTab)
                tabText?.textSize = 14f
                tabText?.setTextColor(Color.parseColor("#66687F"))
                val tp = tabText?.paint
                tp?.isFakeBoldText = false
            }

            // Enlarges, darkens and bolds the selected tab, then reloads the list.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabText = tab.customView?.findViewById<TextView?>(R.id.tvTab)
                tabText?.textSize = 16f
                tabText?.setTextColor(Color.parseColor("#20202A"))
                val tp = tabText?.paint
                tp?.isFakeBoldText = true
                requestTenStockData()
            }

        })
        // Either radio choice reloads the list, because requestTenStockData reads the checked id
        // for viewTypes.
        tenStockGroup?.setOnCheckedChangeListener{
            _, _ ->
            requestTenStockData()
        }
        // Both history links open NorthHistoryListActivity with the same false flag.
        val clickView = View.OnClickListener {
            NorthHistoryListActivity.start(context!!, false)
        }
        view?.findViewById<View>(R.id.history_detail)?.setOnClickListener(clickView)
        view?.findViewById<View>(R.id.history_detail60)?.setOnClickListener(clickView)
    }

    /**
     * Scrolls to the top, then waits 200 ms before capturing shareView so the scroll has taken
     * effect. The bitmap is passed to the host, which must be a SystemBasicShareActivity, on the
     * UI thread.
     */
    fun shareScreenshot() {
        refreshLayout?.scrollTo(0, 0)
        Handler().postDelayed({
            ViewShotUtils.shot(shareView, object : BitmapCallback {
                override fun onBitmapReady(b: Bitmap) {
                    activity?.runOnUiThread {
                        (activity as SystemBasicShareActivity).openShareImg("", "", b, ShareTypeEnum.DATA_VIEWS.value, "")
                    }
                }
            })
        }, 200)
    }

    override fun getLayoutId(): Int =  R.layout.fragment_south_totaldata

    /**
     * Finds all views and writes the default date before setEvent and the list setup. The tab is
     * added last, after the listeners are registered.
     */
    override fun initView(baseView: View?) {
        subscribeListener = baseActivity as SubscribeListener
        topDayGroup = baseView?.findViewById(R.id.topDayGroup)
        klineText = baseView?.findViewById(R.id.tvKlinetext)
        currentDayGroup = baseView?.findViewById(R.id.currentDayGroup)
        sixtyDaysGroup = baseView?.findViewById(R.id.sixtyDaysGroup)
        timeChart = baseView?.findViewById(R.id.chart1)
        barLineChart = baseView?.findViewById(R.id.chart2)
        // The refresh layout id comes from a different R class than the other views.
        refreshLayout = baseView?.findViewById(com.hz.hkus.R.id.refreshLayout)
        table1Value = baseView?.findViewById(R.id.table1Value)
        table2Value = baseView?.findViewById(R.id.table2Value)
        table3Value = baseView?.findViewById(R.id.table3Value)
        shareView = baseView?.findViewById(R.id.shareView)
        tabLayout = baseView?.findViewById(R.id.south_tablayout)
        value1 = baseView?.findViewById(R.id.value1)
        value2 = baseView?.findViewById(R.id.value2)
        value3 = baseView?.findViewById(R.id.value3)
        datePicker = baseView?.findViewById(R.id.datePicker)
        loadingView = baseView?.findViewById(R.id.loadingView)
        noDataText = baseView?.findViewById(R.id.noDataText)
        dangerTip = baseView?.findViewById(R.id.danger_tip)
        serviceLayout = baseView?.findViewById(R.id.service_layout)
        supervisionLayout = baseView?.findViewById(R.id.supervision_layout)
        servicePhone = baseView?.findViewById(R.id.service_phone)
        supervisePhone = baseView?.findViewById(R.id.supervise_phone)
        bottomText = baseView?.findViewById(R.id.bottomText)
        tenStockGroup = baseView?.findViewById(R.id.ten_stock_Group)
        recyclerView  = baseView?.findViewById(R.id.stockListView)
        // Nested scrolling is turned off so the list scrolls with its enclosing layout rather than
        // on its own.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.isFocusable = false
        tenStockTitleBg = baseView?.findViewById(R.id.listTenStockTitleBg1)
        datePicker?.text = getDay()
        setEvent()
        tenListAdapter = TenListAdapter()
        // The header's callback reloads the list whenever the sort changes.
        tenTitleHolder = StockRankSortHeader(tenStockTitleBg) {
            requestTenStockData()
        }
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = tenListAdapter
        recyclerView?.addItemDecoration(ItemDecorationBuilder(baseActivity).listType(2).leftMargin(16.dpToPx()).rightMargin(16.dpToPx()).build())
        tenListAdapter.emptyView = recyclerView?.let { createEmptyView(it) }
        tabLayout?.let { addTab(it, "港股通十大成交活跃个股") }
        // The loading view stays until requestData succeeds or fails, or onFirstVisible finds no
        // network.
        showLoadingView(loadingView)
    }

    /**
     * Without a network only the no-data text is shown, and no request is made; pull-to-refresh is
     * the way to retry.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        if (!NetworkUtil.isNetworkAvailable()){
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        }else{
            requestData()
        }
    }

    /**
     * Loads the summary for getDay's date. On success the order matters: totalData is stored
     * before bindProductMisc reads it, and the server date is put in datePicker before
     * requestTenStockData reads it. After that the subscription state goes to the host and the
     * kline request runs.
     */
    override fun requestData() {
        super.requestData()
        val httpParams = ArrayList<KeyValueData>()
        httpParams.add(KeyValueData("time",getDay()))
        httpParams.add(KeyValueData("usertoken",UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull<NorthTotalBean>(false, false, 935, httpParams, false, NorthTotalBean::class.java, RxHttpRequest.ResultCallback {res->
            refreshLayout?.finishRefresh()
            hideLoadingView(loadingView)
            totalData = res.data
            datePicker?.text = res.data.tradingtop10.date
            requestTenStockData()
            hideNoDataText(noDataText)
            bindProductMisc(res.data.productmisc)
            subscribeListener?.hasSubscribed(res.data.subscribed,res.data.expirytime,res.data.url)
            requestKlineData()
        }, RxHttpRequest.ErrorCallback {
            it.stackTrace
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Shows a simulated-trading account page: headline yield figures, a two-line profit chart, and
 * three lists of adjust records, holdings and delegate orders. onInitViews wires the chart and the
 * three adapters. Each time the fragment becomes visible, or refreshData is called, requestData
 * fetches the user data and then, half a second later, the chart data. The full lists from the
 * response are kept in fields. Each adapter gets either a PREVIEW_SIZE slice or a longer slice,
 * depending on its expand checkbox, and the checkbox listeners re-slice those same fields when
 * toggled.
 */
package com.talrevel.stock.strade.fragment

import com.talrevel.base.ui.requireView
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.activity.SimulateAdjustRecordListActivity
import com.talrevel.stock.strade.activity.SimulateTradeDetailActivity
import com.talrevel.stock.strade.adapter.AdjustRecordListAdapter
import com.talrevel.stock.strade.adapter.DelegateListAdapter
import com.talrevel.stock.strade.adapter.PositionListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.fragment.BaseRequestFragment
import com.talrevel.stock.strade.base.util.DateUtils2
import com.talrevel.stock.strade.base.util.ToastUtil
import com.talrevel.stock.strade.base.widget.other.CheckTabView
import com.talrevel.stock.strade.base.widget.proxy.ClickProxy
import com.talrevel.stock.strade.base.widget.scrollview.LockableNestedScrollView
import com.talrevel.stock.strade.entity.SimulateAdjustItemEntity
import com.talrevel.stock.strade.entity.SimulateDelegateItemEntity
import com.talrevel.stock.strade.entity.SimulateHoldingItemEntity
import com.talrevel.stock.strade.entity.SimulateUserEntity
import com.talrevel.stock.strade.simulate.createEmptyView
import com.talrevel.stock.strade.simulate.getRateColor
import com.talrevel.stock.strade.simulate.getStringOrDefault
import com.talrevel.stock.strade.simulate.parseDirection
import com.talrevel.stock.strade.view.LineChartMarkView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

class SimulateMyTradeFragment : BaseRequestFragment() {
    /**
     * Set from the user response. While it is null, the adjust-record detail button and the more
     * button skip the hasAuth check and open their pages directly.
     */
    private var userEntity: SimulateUserEntity? = null
    /**
     * An empty value stands for the current user: request params then use SimTradeManager's
     * getUserId(). Detail pages and the more-records page still receive the raw value.
     */
    private var userId = ""
    /**
     * Sent as the "type" request param for the chart. It is derived from the time tab index plus
     * one, so the default of 1 matches the first tab.
     */
    private var timeRange = 1
    /**
     * Rebuilt on every successful chart load. The x-axis and marker formatters read the timestamps
     * stored in these entries by index, so they always see the latest list.
     */
    private lateinit var hS300Values: ArrayList<Entry>
    private lateinit var combinationValues: ArrayList<Entry>
    private lateinit var adjustEmptyView: View
    private lateinit var positionEmptyView: View
    private lateinit var delegateEmptyView: View

    /**
     * These hold the complete lists from the last user response. The adapters only ever receive
     * copies of a leading slice or the list itself, so re-slicing on a checkbox toggle needs no
     * new request.
     */
    private var adjustItems = arrayListOf<SimulateAdjustItemEntity>()
    private var holdingItems = arrayListOf<SimulateHoldingItemEntity>()
    private var delegateItems = arrayListOf<SimulateDelegateItemEntity>()
    private lateinit var adjustRecordListAdapter: AdjustRecordListAdapter
    private lateinit var positionListAdapter: PositionListAdapter
    private lateinit var delegateListAdapter: DelegateListAdapter
    /**
     * True from a chart long press until the gesture ends. The chart's touch listener reads it to
     * decide whether move events reach the chart.
     */
    private var longPressActive = false

    companion object {
        /**
         * Number of rows shown while a list's expand checkbox is unchecked. A checkbox is visible
         * only when its list has more rows than this.
         */
        private const val PREVIEW_SIZE = 3

        /**
         * @param userId 主理人id
         *
         * @return A new instance of fragment SimulateMyTradeFragment.
         */
        @JvmStatic
        fun newInstance(userId: String = "") =
                SimulateMyTradeFragment().apply {
                    // Stored under "userId" and read back in onInitViews, where a missing key also
                    // becomes "".
                    arguments = Bundle().apply {
                        putString("userId", userId)
                    }
                }
    }

    /**
     * Formats right-axis values, which are fractional rates, as percentages with at most two
     * decimals.
     */
    private object PercentValueFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            // Zero returns at once, so 0f and -0f both print as "0%" without the BigDecimal path.
            if (value == 0F) {
                return "0%"
            }
            // Uses the float's decimal string to avoid binary noise. For example, 0.0123f gives
            // "0.0123", times 100 is 1.2300, rounded to 1.23, printed "1.23%"; 0.05f gives 5.00,
            // stripped to "5%".
            return BigDecimal(value.toString()).multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%"
        }
    }

    /**
     * 调仓记录
     */
    private fun initAdjustList() {
        // The empty view is built against the adjust RecyclerView and shown by the adapter
        // whenever its data is null or empty.
        adjustEmptyView = hostActivity.createEmptyView(requireView().findViewById(R.id.strade_adjust_rv), getString(R.string.strade_no_adjust_record))
        adjustRecordListAdapter = AdjustRecordListAdapter().apply {
            setEmptyView(adjustEmptyView)
            setOnItemChildClickListener { _, view, position ->
                getItem(position)?.let { data ->
                    when (view.id) {
                        R.id.strade_to_stock_v -> {
                            SimTradeManager.getSimTradeInterface().toStockQuotePage(hostActivity, data.stockCode, data.stockName, data.innerCode, data.market)
                        }
                        R.id.strade_follow_order_sb -> {
                            // Opens the trade page prefilled for this stock. A deal direction of 1
                            // sends position "0", the same value the holdings buy-in button sends;
                            // any other direction sends "1".
                            val params = mapOf(
                                    Pair("position", if (data.dealType.parseDirection() == 1) "0" else "1"),
                                    Pair("stockName", data.stockName),
                                    Pair("stockCode", data.stockCode),
                                    Pair("innerCode", data.innerCode)
                            )
                            SimulateTradeDetailActivity.start(hostActivity, params)
                        }
                        R.id.strade_detail_sb -> {
                            // When the loaded user lacks hasAuth, a toast replaces navigation. It
                            // shows authText, or a fixed fallback message when authText is null or
                            // empty.
                            if (userEntity != null) {
                                if (userEntity!!.hasAuth.not()) {
                                    ToastUtil.showToast(activity!!, if ((userEntity!!.authText).isNullOrEmpty()) {
                                        "请联系您的专属客服开通服务。"
                                    } else {
                                        userEntity!!.authText!!
                                    })
                                    return@setOnItemChildClickListener
                                }
                            }
                            // Passes userId as stored, so an empty id reaches the detail page
                            // unchanged.
                            SimTradeManager.getSimTradeInterface().toStockSimTradeDetailPage(hostActivity, userId, data.stockCode, data.stockName, data.innerCode, data.market, data.listID)
                        }
                    }
                }
            }
        }
        with(requireView().findViewById<RecyclerView>(R.id.strade_adjust_rv)) {
            // With change animations off, rebinding a changed row updates it in place instead of
            // cross-fading.
            itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
            setHasFixedSize(true)
            addItemDecoration(HorizontalDividerItemDecoration.Builder(hostActivity).size(dp2px(0.5f)).color(getColor(R.color.strade_c_E8E8E8)).margin(dp2px(16f)).build())
            adapter = adjustRecordListAdapter
        }
        // Collapsing with more than PREVIEW_SIZE records shows the first three. Expanding, or any
        // toggle with three or fewer records, shows at most ten. For example, 12 records show 10
        // when checked and 3 when unchecked.
        requireView().findViewById<AppCompatCheckBox>(R.id.strade_adjust_accb).setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked && adjustItems.size > PREVIEW_SIZE) {
                adjustRecordListAdapter.setNewData(arrayListOf<SimulateAdjustItemEntity>().apply {
                    addAll(adjustItems.subList(0, PREVIEW_SIZE))
                })
            } else {
                adjustRecordListAdapter.setNewData(if (adjustItems.size > 10) {
                    arrayListOf<SimulateAdjustItemEntity>().apply { addAll(adjustItems.subList(0, 10)) }
                } else {
                    adjustItems
                })
            }
        }
        // Wrapped in ClickProxy and protected by the same hasAuth check as the detail button.
        requireView().findViewById<AppCompatTextView>(R.id.strade_more_adjust_position_list_actv).setOnClickListener(ClickProxy(View.OnClickListener {
            if (userEntity != null) {
                if (userEntity!!.hasAuth.not()) {
                    ToastUtil.showToast(activity!!, if ((userEntity!!.authText).isNullOrEmpty()) {
                        "请联系您的专属客服开通服务。"
                    } else {
                        userEntity!!.authText!!
                    })
                    return@OnClickListener
                }
            }
            // Without a userId, null params are passed, so the records page gets no "userId" entry
            // at all.
            val params = if (userId.isNotEmpty()) {
                mapOf(Pair("userId", userId))
            } else {
                null
            }
            SimulateAdjustRecordListActivity.start(hostActivity, params)
        }))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initProfitChart() {

        // Every tab change reloads the chart right away, without the 500 ms delay requestData
        // uses.
        requireView().findViewById<CheckTabView>(R.id.strade_time_ctv).setOnCheckTabChangedListener(object : CheckTabView.OnCheckTabChangedListener {
            override fun onCheckedChanged(group: RadioGroup, checkId: Int) {
                // A checkId of 0 gives timeRange 1, sent as type "1"; 2 gives "3".
                timeRange = checkId + 1
                loadProfitChart()
            }
        })

        with(requireView().findViewById<LineChart>(R.id.linechart)) {
            description.setEnabled(false)
            setNoDataText(getString(R.string.strade_no_data))
            setNoDataTextColor(ContextCompat.getColor(hostActivity, R.color.strade_c_12141C_30))
            setDrawGridBackground(false)
            setDoubleTapToZoomEnabled(false)
            setScaleEnabled(false)
            setTouchEnabled(true)

            // Taps never highlight. A point is highlighted only by the long-press handler below,
            // and the highlight is cleared when the gesture ends.
            setHighlightPerTapEnabled(false)

            // legend
            with(legend) {
                setForm(Legend.LegendForm.SQUARE)
                setFormSize(15f)
                setTextSize(10f)
                setTextColor(ContextCompat.getColor(hostActivity, R.color.strade_c_9999A3))
                setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
                setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT)
                setOrientation(Legend.LegendOrientation.HORIZONTAL)
                setDrawInside(false)
            }

            // x轴
            with(xAxis) {
                setTextColor(ContextCompat.getColor(hostActivity, R.color.strade_c_9999A3))
                setTextSize(10f)
                setDrawGridLines(false)
                setDrawAxisLine(false)
                setPosition(XAxis.XAxisPosition.BOTTOM)
                // Forcing exactly two labels puts them at the two ends of the x range, so only the
                // first and last dates appear.
                setLabelCount(2, true)
                setAvoidFirstLastClipping(true)
            }
            // Both data sets depend on the right axis, so the left axis is hidden and the right
            // one carries the grid and percent labels.
            axisLeft.setEnabled(false)

            // y轴
            with(axisRight) {
                setTextColor(ContextCompat.getColor(hostActivity, R.color.strade_c_9999A3))
                setTextSize(10f)
                setEnabled(true)
                setDrawAxisLine(false)
                setDrawGridLines(true)
                setDrawLabels(true)
                setGridColor(ContextCompat.getColor(hostActivity, R.color.strade_c_E8E8E8))
                setGridLineWidth(1f)
                valueFormatter = PercentValueFormatter
            }

            // marker

            val markView = LineChartMarkView(context, object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return xAxis.valueFormatter.getFormattedValue(value, axis)
                }
            })
            markView.setChartView(requireView().findViewById<LineChart>(R.id.linechart))
            setMarker(markView)

            // listener
            setOnTouchListener { _, event ->
                event?.let {
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        // Move events are swallowed while no long press is active, so dragging
                        // scrolls the page rather than the chart. During a long press they go
                        // through, letting the chart move its highlight. Any other action always
                        // reaches the chart.
                        return@setOnTouchListener !longPressActive
                    }
                }
                return@setOnTouchListener false
            }
            setOnChartGestureListener(object : OnChartGestureListener {

                override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                }

                // Undoes every effect of onChartLongPressed: clears the flag and the highlight,
                // and lets the outer scroll view scroll again.
                override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                    longPressActive = false
                    requireView().findViewById<LineChart>(R.id.linechart).highlightValues(null)
                    requireView().findViewById<LockableNestedScrollView>(R.id.strade_nested_scrollview).setScrollingEnabled(true)
                }

                // Locks the outer scroll view first, so vertical finger movement keeps driving the
                // chart highlight instead of scrolling the page.
                override fun onChartLongPressed(me: MotionEvent?) {
                    requireView().findViewById<LockableNestedScrollView>(R.id.strade_nested_scrollview).setScrollingEnabled(false)
                    me?.let {
                        longPressActive = true
                        // touch position converted to chart values
                        val touchPoint = requireView().findViewById<LineChart>(R.id.linechart).getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(it.x, it.y)
                        // Highlights data set 0, the hS300 line, at that x. The marker then draws
                        // for that entry.
                        requireView().findViewById<LineChart>(R.id.linechart).highlightValue(touchPoint.x.toFloat(), 0)
                    }
                }

                override fun onChartDoubleTapped(me: MotionEvent?) {
                }

                override fun onChartSingleTapped(me: MotionEvent?) {
                }

                override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
                }

                override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
                }

                override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
                }
            })
            invalidate()
        }
    }

    private fun initDelegateList() {
        // Anchored to the adjust RecyclerView's parent context, and shown when the delegate
        // adapter has no rows.
        delegateEmptyView = hostActivity.createEmptyView(requireView().findViewById(R.id.strade_adjust_rv), getString(R.string.strade_no_current_commission))
        delegateListAdapter = DelegateListAdapter().apply {
            setOnItemChildClickListener { _, view, position ->
                this.getItem(position)?.let { entity ->
                    when (view.id) {
                        R.id.strade_to_stock_v -> {
                            SimTradeManager.getSimTradeInterface().toStockQuotePage(hostActivity, entity.stockCode, entity.stockName, entity.innerCode, entity.market)
                        }
                    }
                }
            }
            setEmptyView(delegateEmptyView)
        }
        with(requireView().findViewById<RecyclerView>(R.id.stock_delegate_rv)) {
            itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
            setHasFixedSize(true)
            addItemDecoration(HorizontalDividerItemDecoration.Builder(hostActivity).size(dp2px(0.5f)).color(getColor(R.color.strade_c_E8E8E8)).margin(dp2px(16f)).build())
            adapter = delegateListAdapter
        }
        // Unlike the adjust list, expanding here shows every delegate order, with no ten-row cap.
        requireView().findViewById<AppCompatCheckBox>(R.id.stock_delegate_accb).setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked && delegateItems.size > PREVIEW_SIZE) {
                delegateListAdapter.setNewData(arrayListOf<SimulateDelegateItemEntity>().apply {
                    addAll(delegateItems.subList(0, 3))
                })
            } else {
                delegateListAdapter.setNewData(delegateItems)
            }
        }
    }

    private fun initPositionList() {
        with(hostActivity) {
            positionEmptyView = createEmptyView(requireView().findViewById(R.id.strade_position_rv), getString(R.string.strade_no_current_position))
        }
        positionListAdapter = PositionListAdapter(canSelected = true).apply {
            // Tapping a row outside its child buttons toggles that row's selected state in the
            // adapter.
            setOnItemClickListener { _, _, position ->
                positionListAdapter.toggleSelection(position)
            }
            setOnItemChildClickListener { _, view, position ->
                positionListAdapter.getItem(position)?.let { data ->
                    when (view.id) {
                        R.id.strade_buy_in_sb -> {
                            // Buy-in sends position "0" and sell-out sends "1". Both otherwise
                            // pass the same stock fields to the trade page.
                            mapOf(
                                    Pair("position", "0"),
                                    Pair("stockName", data.stockName),
                                    Pair("stockCode", data.stockCode),
                                    Pair("innerCode", data.innerCode)
                            ).let {
                                SimulateTradeDetailActivity.start(hostActivity, it)
                            }
                        }
                        R.id.strade_sell_out_sb -> {
                            mapOf(
                                    Pair("position", "1"),
                                    Pair("stockName", data.stockName),
                                    Pair("stockCode", data.stockCode),
                                    Pair("innerCode", data.innerCode)
                            ).let {
                                SimulateTradeDetailActivity.start(hostActivity, it)
                            }
                        }
                        R.id.strade_quote_sb -> {
                            // Returns without navigating if the fragment is no longer attached to
                            // an activity.
                            val activity = activity ?: return@setOnItemChildClickListener
                            SimTradeManager.getSimTradeInterface().toStockQuotePage(activity as AppCompatActivity, data.stockCode, data.stockName, data.innerCode, data.market)
                        }
                        R.id.strade_detail_sb -> {
                            activity?.let { SimTradeManager.getSimTradeInterface().toStockSimTradeDetailPage(it as AppCompatActivity, userId, data.stockCode, data.stockName, data.innerCode, data.market, data.listID) }
                        }
                    }
                }
            }
            setEmptyView(positionEmptyView)
        }
        with(requireView().findViewById<RecyclerView>(R.id.strade_position_rv)) {
            itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
            setHasFixedSize(true)
            addItemDecoration(HorizontalDividerItemDecoration.Builder(hostActivity).size(dp2px(0.5f)).color(getColor(R.color.strade_c_E8E8E8)).margin(dp2px(16f)).build())
            adapter = positionListAdapter
        }
        // Same slicing as the delegate list: three rows when collapsed with more than PREVIEW_SIZE
        // holdings, otherwise the whole list.
        requireView().findViewById<AppCompatCheckBox>(R.id.strade_position_accb).setOnCheckedChangeListener { _, isChecked ->
            positionListAdapter.let {
                if (!isChecked && holdingItems.size > PREVIEW_SIZE) {
                    it.setNewData(arrayListOf<SimulateHoldingItemEntity>().apply {
                        addAll(holdingItems.subList(0, PREVIEW_SIZE))
                    })
                } else {
                    it.setNewData(holdingItems)
                }
            }
        }
    }

    /**
     * 加载走势数据
     */
    private fun loadProfitChart() {

        // Falls back to the current user's id when no userId was given, and sends the selected
        // range as "type".
        val params = mapOf(Pair("userId", if (userId.isEmpty()) SimTradeManager.getSimTradeInterface().getUserId() else userId),
                Pair("type", timeRange.toString()))
        launch(request = TradeApiClient.getInstance().swwApi.profitChartDataGet(params), success = {
            if (it.isSuccess) {
                // A null body or empty dayProfits returns early, so the chart keeps whatever it
                // showed before.
                if (it.data == null) return@launch
                val dayProfits = it.data.dayProfits
                if (dayProfits.isNullOrEmpty()) {
                    return@launch
                }
                // Reversed in place, so the element now at index 0 is the baseline for every rate
                // and gets x = 0.
                dayProfits.reverse()
                hS300Values = arrayListOf()
                combinationValues = arrayListOf()
                // Each point's y is its change relative to this first point, so both lines start
                // at 0.
                val firstDayProfit = dayProfits[0]
                dayProfits.indices.forEach { i ->
                    val timestamp = DateUtils2.parseTimeMillis(dayProfits[i].date, "yyyyMMdd")
                    // Rounded to four decimals. For example, a baseline of 4000 and a value of
                    // 4100 give (4100 - 4000) / 4000 = 0.0250, which the right axis shows as
                    // "2.5%".
                    val hS300RoseRate = BigDecimal(dayProfits[i].hS300Value).subtract(BigDecimal(firstDayProfit.hS300Value))
                            .divide(BigDecimal(firstDayProfit.hS300Value), 4, RoundingMode.HALF_UP).toFloat()
                    // The timestamp parsed from the yyyyMMdd date rides along as the entry's data.
                    // The x formatter and marker turn it back into a date.
                    hS300Values.add(Entry(i.toFloat(), hS300RoseRate, timestamp))
                    val combinationRoseRate = BigDecimal(dayProfits[i].combinationValue).subtract(BigDecimal(firstDayProfit.combinationValue))
                            .divide(BigDecimal(firstDayProfit.combinationValue), 4, RoundingMode.HALF_UP).toFloat()
                    combinationValues.add(Entry(i.toFloat(), combinationRoseRate, timestamp))
                }

                with(requireView().findViewById<LineChart>(R.id.linechart)) {
                    // Once data exists, the two existing sets are refilled in place, keeping their
                    // styling, and the chart is told to recompute. This assumes index 0 is the
                    // hS300 set and index 1 is the combination set, as built below.
                    if (data != null && data.dataSetCount > 0) {
                        val data = data as LineData
                        (data.getDataSetByIndex(0) as LineDataSet).setValues(hS300Values)
                        (data.getDataSetByIndex(1) as LineDataSet).setValues(combinationValues)
                        data.notifyDataChanged()
                        this.notifyDataSetChanged()
                        this.invalidate()
                    } else {
                        // First load only: both lines are bound to the right axis, use bezier
                        // smoothing, and draw no circles or value labels.
                        val hSLineDataSet = LineDataSet(hS300Values, getString(R.string.strade_hs_300))
                        with(hSLineDataSet) {
                            setAxisDependency(YAxis.AxisDependency.RIGHT)
                            setColor(ContextCompat.getColor(hostActivity, R.color.strade_c_458CF5))
                            setValueTextSize(10f)
                            setLineWidth(1f)
                            setDrawFilled(false)
                            setDrawCircles(false)
                            setDrawValues(false)
                            setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
                        }
                        val srLineDataSet = LineDataSet(combinationValues, getString(R.string.strade_a_stock_combination))
                        with(srLineDataSet) {
                            setAxisDependency(YAxis.AxisDependency.RIGHT)
                            setColor(ContextCompat.getColor(hostActivity, R.color.strade_c_FF424A))
                            setValueTextSize(10f)
                            setLineWidth(1f)
                            // Only the combination line is filled. This is the one visual
                            // difference from the hS300 line besides colour.
                            setDrawFilled(true)
                            setDrawCircles(false)
                            setDrawValues(false)
                            setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
                        }
                        val lineData = LineData(hSLineDataSet, srLineDataSet)
                        // set data
                        this.data = lineData

                        // The reveal animation runs only on the first load, not on range changes.
                        this.animateX(1000)
                    }

                    // Replaced on every load. The float x is truncated to an index into
                    // hS300Values, so it only works for x values inside that list.
                    xAxis.valueFormatter = object : IAxisValueFormatter {
                        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                            return DateUtils2.formatDate(Date(hS300Values[value.toInt()].data as Long))
                        }
                    }
                }
            } else {
                showToast(getString(R.string.strade_network_error))
            }
        }, error = { showToast(getString(R.string.strade_network_error)) })
    }

    private fun loadUserData() {
        // Uses the same userId fallback as the chart request.
        val params = mapOf(Pair("userId", if (userId.isEmpty()) SimTradeManager.getSimTradeInterface().getUserId() else userId))

        launch({}, request = TradeApiClient.getInstance().swwApi.userGet(params), success = {
            if (it.isSuccess) {
                // Stored before anything else, so the hasAuth checks on the list buttons see it
                // from now on.
                userEntity = it.data
                with(requireView().findViewById<AppCompatTextView>(R.id.strade_total_income_actv)) {
                    // Each rate is shown through getStringOrDefault, with a default rate string,
                    // and coloured by getRateColor from the same value.
                    text = hostActivity.getStringOrDefault(it.data.totalYieldRate, R.string.strade_default_rate)
                    setTextColor(getRateColor(hostActivity, it.data.totalYieldRate))
                }
                with(requireView().findViewById<AppCompatTextView>(R.id.strade_month_income_actv)) {
                    text = hostActivity.getStringOrDefault(it.data.monthYieldRate, R.string.strade_default_rate)
                    setTextColor(getRateColor(hostActivity, it.data.monthYieldRate))
                }
                with(requireView().findViewById<AppCompatTextView>(R.id.strade_day_income_actv)) {
                    text = hostActivity.getStringOrDefault(it.data.dayYieldRate, R.string.strade_default_rate)
                    setTextColor(getRateColor(hostActivity, it.data.dayYieldRate))
                }
                requireView().findViewById<AppCompatTextView>(R.id.strade_win_rate_actv).text = hostActivity.getStringOrDefault(it.data.winRate, R.string.strade_default_rate)
                // The rank is inserted into the strade_total_rank format, with its own default
                // string.
                requireView().findViewById<AppCompatTextView>(R.id.strade_total_rank_actv).text = getString(R.string.strade_total_rank, hostActivity.getStringOrDefault(it.data.ranked, R.string.strade_default_rank))

                // 调仓记录
                adjustRecordListAdapter.run {
                    // A null or empty list resets the section: data is cleared and the checkbox is
                    // hidden and unchecked.
                    val adjustItems: ArrayList<SimulateAdjustItemEntity>? = it.data.stockDealItems
                    if (adjustItems != null) {
                        if (adjustItems.isNullOrEmpty()) {
                            resetAdjustView()
                        } else {
                            // The field is replaced before the checkbox changes. Unchecking below
                            // fires the toggle listener, which must slice the new list, not the
                            // old one.
                            this@SimulateMyTradeFragment.adjustItems = adjustItems
                            val size = this@SimulateMyTradeFragment.adjustItems.size
                            if (size > PREVIEW_SIZE) {
                                requireView().findViewById<AppCompatCheckBox>(R.id.strade_adjust_accb).visibility = View.VISIBLE
                            } else {
                                with(requireView().findViewById<AppCompatCheckBox>(R.id.strade_adjust_accb)) {
                                    visibility = View.GONE
                                    // With three or fewer records, the checkbox is hidden and
                                    // forced unchecked, so the next longer list starts collapsed.
                                    isChecked = false
                                }
                            }
                            val isChecked = requireView().findViewById<AppCompatCheckBox>(R.id.strade_adjust_accb).isChecked
                            if (isChecked) {
                                // An expanded state kept from before shows at most ten rows, as
                                // the toggle does. A collapsed state shows the first three.
                                setNewData(if (size >= 10) {
                                    arrayListOf<SimulateAdjustItemEntity>().apply { addAll(this@SimulateMyTradeFragment.adjustItems.subList(0, 10)) }
                                } else {
                                    this@SimulateMyTradeFragment.adjustItems
                                })
                            } else {
                                setNewData(if (size >= PREVIEW_SIZE) {
                                    arrayListOf<SimulateAdjustItemEntity>().apply { addAll(this@SimulateMyTradeFragment.adjustItems.subList(0, PREVIEW_SIZE)) }
                                } else {
                                    this@SimulateMyTradeFragment.adjustItems
                                })
                            }
                        }
                    } else {
                        resetAdjustView()
                    }
                }
                // 委托订单
                delegateListAdapter.run {
                    val delegateItems: ArrayList<SimulateDelegateItemEntity>? = it.data.stockDelegateItems
                    if (delegateItems != null) {
                        if (delegateItems.isNullOrEmpty()) {
                            resetDelegateView()
                        } else {
                            this@SimulateMyTradeFragment.delegateItems = delegateItems
                            val size = this@SimulateMyTradeFragment.delegateItems.size
                            if (size > PREVIEW_SIZE) {
                                requireView().findViewById<AppCompatCheckBox>(R.id.stock_delegate_accb).visibility = View.VISIBLE
                            } else {
                                with(requireView().findViewById<AppCompatCheckBox>(R.id.stock_delegate_accb)) {
                                    visibility = View.GONE
                                    isChecked = false
                                }
                            }
                            val isChecked = requireView().findViewById<AppCompatCheckBox>(R.id.stock_delegate_accb).isChecked
                            if (isChecked) {
                                // An expanded delegate list shows every order. A collapsed one
                                // shows the first PREVIEW_SIZE.
                                setNewData(this@SimulateMyTradeFragment.delegateItems)
                            } else {
                                setNewData(if (size >= PREVIEW_SIZE) {
                                    arrayListOf<SimulateDelegateItemEntity>().apply {
                                        addAll(this@SimulateMyTradeFragment.delegateItems.subList(0, PREVIEW_SIZE))
                                    }
                                } else {
                                    this@SimulateMyTradeFragment.delegateItems
                                })
                            }
                        }
                    } else {
                        resetDelegateView()
                    }
                }
                // 持仓
                positionListAdapter.run {
                    // Handled like delegate orders: the whole list when expanded, three rows when
                    // collapsed, and a reset when null or empty.
                    val positionItems: ArrayList<SimulateHoldingItemEntity>? = it.data.stockHoldingItems
                    if (positionItems != null) {
                        if (positionItems.isNullOrEmpty()) {
                            resetPositionView()
                        } else {
                            this@SimulateMyTradeFragment.holdingItems = positionItems
                            val size = this@SimulateMyTradeFragment.holdingItems.size
                            if (size > PREVIEW_SIZE) {
                                requireView().findViewById<AppCompatCheckBox>(R.id.strade_position_accb).visibility = View.VISIBLE
                            } else {
                                with(requireView().findViewById<AppCompatCheckBox>(R.id.strade_position_accb)) {
                                    visibility = View.GONE
                                    isChecked = false
                                }
                            }
                            val isChecked = requireView().findViewById<AppCompatCheckBox>(R.id.strade_position_accb).isChecked
                            if (isChecked) {
                                setNewData(this@SimulateMyTradeFragment.holdingItems)
                            } else {
                                setNewData(if (size >= PREVIEW_SIZE) {
                                    arrayListOf<SimulateHoldingItemEntity>().apply {
                                        addAll(this@SimulateMyTradeFragment.holdingItems.subList(0, PREVIEW_SIZE))
                                    }
                                } else {
                                    this@SimulateMyTradeFragment.holdingItems
                                })
                            }
                        }
                    } else {
                        resetPositionView()
                    }
                }
            } else {
                showToast(getString(R.string.strade_network_error))
            }
        }, error = { showToast(getString(R.string.strade_network_error)) })
    }

    /**
     * Clears the adapter so its empty view shows. Hiding and unchecking the checkbox makes the
     * next non-empty list start collapsed.
     */
    private fun resetAdjustView() {
        adjustRecordListAdapter.setNewData(null)
        with(requireView().findViewById<AppCompatCheckBox>(R.id.strade_adjust_accb)) {
            visibility = View.GONE
            isChecked = false
        }
    }

    private fun resetDelegateView() {
        delegateListAdapter.setNewData(null)
        with(requireView().findViewById<AppCompatCheckBox>(R.id.stock_delegate_accb)) {
            visibility = View.GONE
            isChecked = false
        }
    }

    private fun resetPositionView() {
        positionListAdapter.setNewData(null)
        with(requireView().findViewById<AppCompatCheckBox>(R.id.strade_position_accb)) {
            visibility = View.GONE
            isChecked = false
        }
    }

    override fun getLayoutId() = R.layout.strade_fragment_simulate_my_trade

    /**
     * userId must be read before any request. The chart and all three adapters are created here,
     * and loadUserData and the checkbox listeners use those lateinit adapters.
     */
    override fun onInitViews(view: View, savedInstanceState: Bundle?) {
        super.onInitViews(view, savedInstanceState)
        // A missing argument or bundle leaves userId as "", meaning the current user.
        userId = arguments?.getString("userId", "") ?: ""
        initProfitChart()
        // 可交易仓位
        requireView().findViewById<AppCompatTextView>(R.id.strade_position_tradable_title_actv).setText(R.string.strade_position_position)
        initAdjustList()
        initPositionList()
        initDelegateList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called on every visible event and on refreshData, so each one issues both requests again.
     */
    private fun requestData() {
        loadUserData()
        // The chart request is posted on the chart view 500 ms after the user request starts, so
        // the two do not start together.
        requireView().findViewById<LineChart>(R.id.linechart).postDelayed({ loadProfitChart() }, 500)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        requestData()
    }

    /**
     * Public entry point for reloading, doing the same work as becoming visible.
     */
    fun refreshData() {
        requestData()
    }
}

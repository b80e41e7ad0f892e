/*
 * Shows one simulated portfolio passed in by intentStart, with its return curve plotted against
 * the HS300 index, its yield figures, its adjustment records and its current holdings. onCreate
 * reads the mock and user name from the Intent, sets userId from the mock, then builds both list
 * adapters and the chart. onResume and pull-to-refresh call refreshData, which fires two
 * independent requests keyed by userId: loadProfitChart fills the chart and loadUserInfo fills the
 * figures and both lists. The adapters are lateinit, so the setup calls in onCreate must run
 * before any response arrives. Fields such as adjustItems, userInfo and profitChartType are shared
 * between the request callbacks and the click handlers, and dispatchTouchEvent decides whether a
 * drag goes to the chart or scrolls the page.
 */
package com.talrevel.stock.find

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.ui.setVisible
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicRequestActivity
import com.talrevel.stock.data.entity.kotlinData.BigShotBean
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.activity.SimulateAdjustRecordListActivity
import com.talrevel.stock.strade.activity.SimulateTradeDetailActivity
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.entity.BaseEntity
import com.talrevel.stock.strade.base.util.DateUtils2
import com.talrevel.stock.strade.base.util.ToastUtil
import com.talrevel.stock.strade.base.widget.other.CheckTabView
import com.talrevel.stock.strade.entity.ProfitChartDataEntity
import com.talrevel.stock.strade.entity.SimulateAdjustItemEntity
import com.talrevel.stock.strade.entity.SimulateHoldingItemEntity
import com.talrevel.stock.strade.entity.SimulateUserEntity
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.talrevel.stock.strade.view.LineChartMarkView
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.util.LogUtil
import com.talrevel.stock.util.dpToPx
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_bigshot_simulate.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Date

/**
 * refreshData and setLayout override hooks of SystemBasicRequestActivity, and the two loaders run
 * their requests through its launch helper.
 */
class BigShotSimulateActivity : SystemBasicRequestActivity() {

    companion object {
        /**
         * The mock is stored as a Serializable under "mock" and the name as a String extra under
         * "userName". onCreate reads both back under these exact keys, so the keys here and there
         * must change together.
         */
        @JvmStatic
        fun intentStart(context: Context, mock: BigShotBean.Mock, userName: String) {
            val intent = Intent(context, BigShotSimulateActivity::class.java)
            val b = Bundle()
            b.putSerializable("mock", mock)
            intent.putExtra("userName", userName)
            intent.putExtras(b)
            context.startActivity(intent)
        }
    }

    /**
     * The adapter class comes from BigShotActivity. This list only ever receives the whole of
     * adjustItems, the first 3 or first 10 of them, or null.
     */
    private lateinit var adjustRecordListAdapter: BigShotActivity.AdjustRecordListAdapter
    private lateinit var positionListAdapter: PositionListAdapter

    /**
     * Both lists are rebuilt on each non-empty chart response and stay uninitialised until the
     * first one. Index i is the same day in both lists, and each Entry carries that day's epoch
     * millis as its data, which the x-axis formatter reads back.
     */
    private lateinit var hS300Values: ArrayList<Entry>
    private lateinit var combinationValues: ArrayList<Entry>

    /**
     * Set only from the Intent extra in onCreate.
     */
    private var mock: BigShotBean.Mock? = null

    /**
     * Point of the last ACTION_DOWN. Each later move measures its direction from this point.
     */
    private var downX = 0f
    private var downY = 0f

    /**
     * Runs before any child view sees the event. On every move it compares vertical travel with
     * horizontal travel since the down point. If vertical leads by more than 100 px, the chart's
     * parent may intercept again so the page scrolls. Otherwise the parent is told not to
     * intercept, so the chart keeps the drag. The event is always passed on to super afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                LogUtil.debug("测1", "父触摸-----" + ev.action)
                val x = downX - ev.x
                val y = downY - ev.y

                LogUtil.debug("测1", "触摸-----" + (Math.abs(y) - Math.abs(x)))
                // Example: down at (50, 300) and move to (80, 100) gives |y| 200 minus |x| 30 =
                // 170, which is more than 100, so scrolling wins. A move to (200, 250) gives 50 −
                // 150 = −100, so the chart keeps the drag.
                if (Math.abs(y) - Math.abs(x) > 100) {
                    var parentView = findViewById<LineChart>(R.id.lineChart)
                    parentView.parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    var parentView = findViewById<LineChart>(R.id.lineChart)
                    parentView.parent.requestDisallowInterceptTouchEvent(true)

                }
            }
            // Lifting the finger always clears the lock, so the next gesture starts with normal
            // interception.
            MotionEvent.ACTION_UP -> {
                LogUtil.debug("测1", "父抬起触摸-----" + ev.action)
                var parentView = findViewById<LineChart>(R.id.lineChart)
                parentView.parent.requestDisallowInterceptTouchEvent(false)
            }
            else -> {
                LogUtil.debug("测1", "父其他-----" + ev?.action)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Order matters here. The extras must set userId before the list click handlers use it, and
     * all three setup calls must finish before onResume triggers the first refreshData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        //初始化的时候是透明
        mainTitleLayout.setBackgroundColor(getResColor(R.color.transparent))
        mainTitleLine.setVisible(false)

        intent?.run {
            // Precondition: both extras must be present. Casting a missing extra to these non-null
            // types throws instead of leaving the fields empty.
            mock = extras?.getSerializable("mock") as BigShotBean.Mock
            userName = getStringExtra("userName") as String
            mock.run {
                if (this != null) {
                    // userId from the mock is the key for both requests and for every detail page
                    // opened from this screen.
                    userId = mocksUserId
                    CommonUtils.loadImage(mocksUserAvatar, stockPoolAvatar, R.drawable.default_user_icon)
                    stockPoolName.text = mocksUserName
                    bigShotName.text = userName
                    CommonUtils.loadImage(mocksTopImage, topBg, R.drawable.banner_default)
                }
            }
        }

        setEvent()

        setupAdjustRecordList()
        setupPositionList()
        setupProfitChart()

        // Resets the scroll to the top 100 ms after creation, once the lists have had a chance to
        // lay out.
        nestedScrollView.postDelayed({
            nestedScrollView.scrollTo(0, 0)
        }, 100)
    }

    /**
     * Reloads on every return to this screen, so changes made on pages opened from here show up
     * when coming back.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun setEvent() {
        // The refresh indicator is stopped only inside loadUserInfo's callbacks, not by the chart
        // request.
        refreshLayout.setOnRefreshListener {
            refreshData()
        }

        // Past 80 px of scroll the title bar turns opaque white with a dark back icon and a title.
        // Back at 80 px or less it becomes transparent again, with a white icon and an empty
        // title. This runs on every scroll change, so the same values are set again and again.
        nestedScrollView.setOnScrollChangeListener { v: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->

            if (scrollY > 80) {
                mainTitleLayout.setBackgroundColor(getResColor(R.color.white))
                titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon)
                titleNameView.text = "交易组合"
            } else {
                mainTitleLayout.setBackgroundColor(getResColor(R.color.transparent))
                titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon)
                titleNameView.text = ""
            }
        }

        // Passes null rather than a map holding an empty userId when no user id was read.
        goMoreChangePosition.setOnClickListener {
            SimulateAdjustRecordListActivity.start(
                this,
                if (userId.isNotEmpty()) mapOf("userId" to userId) else null
            )
        }

        // The expand checkbox switches between the first 10 and the first 3 of adjustItems.
        // Copying through ArrayList keeps the adapter from holding a subList view of adjustItems.
        // Example: with 12 items, checked shows 10 and unchecked shows 3. With 2 items, both
        // states show 2.
        strade_adjust_accb.setOnCheckedChangeListener { _, isChecked ->
            adjustRecordListAdapter.run {
                when {
                    isChecked -> setNewData(if (adjustItems.size > 10) ArrayList(adjustItems.subList(0, 10)) else adjustItems)
                    adjustItems.size > 3 -> setNewData(ArrayList(adjustItems.subList(0, 3)))
                    else -> setNewData(adjustItems)
                }
            }
        }

    }

    /**
     * Builds the adjustment record list and routes its three row buttons to trade, detail and
     * quote pages.
     */
    private fun setupAdjustRecordList() {
        adjustRecordListAdapter = BigShotActivity.AdjustRecordListAdapter().apply {
            setShowCode(true)
        }
        changePositionRecyclerView.run {
            layoutManager = LinearLayoutManager(this@BigShotSimulateActivity)
            val ani = DefaultItemAnimator()
            // Without change animations, rows rebound by setNewData on each refresh are redrawn in
            // place instead of cross-fading.
            ani.supportsChangeAnimations = false
            itemAnimator = ani
            setHasFixedSize(false)
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@BigShotSimulateActivity)
                    .size(1)
                    .color(Color.parseColor("#EEEEEE"))
                    .margin(dpToPx(12))
                    .build()
            )
            adapter = adjustRecordListAdapter
        }
        adjustRecordListAdapter.run {
            // The adapter shows this view whenever its data is empty, including after
            // clearAdjustRecords passes null.
            emptyView = createEmptyView(changePositionRecyclerView, "暂无调仓记录")
            setOnItemChildClickListener { _, view, position ->
                val item = getItem(position)
                item?.run {
                    when (view.id) {
                        // Follow order: if parseDirection of the record's dealType is 1, the trade
                        // page opens with "position" "0"; any other value opens it with "1". These
                        // are the same values the buy-in and sell-out buttons of the holdings list
                        // send.
                        R.id.strade_follow_order_sb -> SimulateTradeDetailActivity.launch(
                            this@BigShotSimulateActivity,
                            mapOf(
                                "position" to (if (SimulateTradeUtils.parseDirection(dealType) == 1) "0" else "1").toString(),
                                "stockName" to stockName,
                                "stockCode" to stockCode,
                                "innerCode" to innerCode
                            )
                        )
                        // The detail page is blocked only when user info has loaded and hasAuth is
                        // false. Before loadUserInfo succeeds, userInfo is null and the page
                        // opens. The toast shows the server's authText, or a fixed prompt when
                        // that text is null or empty.
                        R.id.strade_detail_sb -> if (userInfo != null && !userInfo!!.hasAuth) {
                            ToastUtil.showToast(
                                this@BigShotSimulateActivity,
                                if (userInfo?.authText.isNullOrEmpty()) "请联系您的专属客服开通服务。" else userInfo?.authText!!
                            )
                        } else {
                            SimTradeManager.getSimTradeInterface().toStockSimTradeDetailPage(
                                this@BigShotSimulateActivity,
                                userId,
                                stockCode,
                                stockName,
                                innerCode,
                                market,
                                listID
                            )
                        }
                        R.id.strade_to_stock_v -> SimTradeManager.getSimTradeInterface()
                            .toStockQuotePage(
                                this@BigShotSimulateActivity,
                                stockCode,
                                stockName,
                                innerCode,
                                market
                            )
                    }
                }

            }
        }
    }

    /**
     * Builds the holdings list. Tapping a row expands its action buttons, and each button opens a
     * quote, detail or trade page for that holding.
     */
    private fun setupPositionList() {
        // showPositionRate true makes the fourth column show each holding's position instead of
        // its tradeable amount.
        positionListAdapter = PositionListAdapter(showPositionRate = true)
        strade_position_rv.run {

            val ani = DefaultItemAnimator()
            ani.supportsChangeAnimations = false
            itemAnimator = ani
            setHasFixedSize(false)
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@BigShotSimulateActivity)
                    .size(1)
                    .color(Color.parseColor("#EEEEEE"))
                    .margin(dpToPx(16))
                    .build()
            )
            adapter = positionListAdapter
        }
        positionListAdapter.run {
            emptyView = createEmptyView(strade_position_rv, "暂无当前持仓")
            // Tapping a row toggles its action group. The adapter keeps at most one row expanded
            // at a time.
            setOnItemClickListener { _, _, position ->
                positionListAdapter.selectPosition(position)
            }
            setOnItemChildClickListener { _, view, position ->
                val item = getItem(position)
                item?.run {
                    when (view.id) {
                        R.id.strade_quote_sb -> SimTradeManager.getSimTradeInterface()
                            .toStockQuotePage(
                                this@BigShotSimulateActivity,
                                stockCode,
                                stockName,
                                innerCode,
                                market
                            )
                        R.id.strade_detail_sb -> SimTradeManager.getSimTradeInterface()
                            .toStockSimTradeDetailPage(
                                this@BigShotSimulateActivity,
                                userId,
                                stockCode,
                                stockName,
                                innerCode,
                                market,
                                listID
                            )
                        // Buy and sell open the same trade page and differ only in "position": "0"
                        // for buy-in and "1" for sell-out.
                        R.id.strade_buy_in_sb -> SimulateTradeDetailActivity.launch(
                            this@BigShotSimulateActivity,
                            mapOf(
                                "position" to "0",
                                "stockName" to stockName,
                                "stockCode" to stockCode,
                                "innerCode" to innerCode
                            )
                        )
                        R.id.strade_sell_out_sb -> SimulateTradeDetailActivity.launch(
                            this@BigShotSimulateActivity,
                            mapOf(
                                "position" to "1",
                                "stockName" to stockName,
                                "stockCode" to stockCode,
                                "innerCode" to innerCode
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets up the range tabs and the line chart. The chart's data itself is supplied later by
     * loadProfitChart.
     */
    private fun setupProfitChart() {
        profitTimeView.run {
            setOnCheckTabChangedListener(object : CheckTabView.OnCheckTabChangedListener {
                override fun onCheckedChanged(
                    group: RadioGroup,
                    checkedId: Int
                ) {
                    // checkedId is shifted by one into the type, so checkedId 0 becomes type 1,
                    // which is the default value of profitChartType. The new type is sent as
                    // "type" by the request started right after.
                    profitChartType = checkedId + 1
                    loadProfitChart()
                }
            })
        }

        lineChart.run {

            description.isEnabled = false
            setNoDataText(getString(R.string.strade_no_data))
            setNoDataTextColor(ContextCompat.getColor(context, R.color.text_caption))

            //绘制网格背景
            setDrawGridBackground(false)
            //双击缩放
            isDoubleTapToZoomEnabled = false
            //X，Y轴是否可以缩放
            setScaleEnabled(false)
            setTouchEnabled(true)
            // Taps do not highlight points. Highlights come only from the long-press handler
            // below, and they are cleared when the gesture ends.
            isHighlightPerTapEnabled = false

            legend.isEnabled = false

            xAxis.also { x ->
                x.setTextColor(ContextCompat.getColor(context, R.color.text_caption))
                x.setTextSize(10f)
                x.setDrawGridLines(false)
                x.setDrawAxisLine(false)
                x.position = XAxis.XAxisPosition.BOTTOM
                // Forces exactly two labels, the first and last day, and keeps both inside the
                // chart's edges.
                x.setLabelCount(2, true)
                x.setAvoidFirstLastClipping(true)
            }

            // Both datasets are bound to the right axis, so the left axis is switched off.
            axisLeft.also { axis ->
                axis.isEnabled = false
            }

            axisRight.run {
                axisRight.setTextColor(ContextCompat.getColor(context, R.color.text_caption))
                axisRight.setTextSize(10f)
                axisRight.isEnabled = true
                axisRight.setDrawAxisLine(false)
                axisRight.setDrawGridLines(true)
                axisRight.setDrawLabels(true)
                // Six labels are forced at even spacing between the axis minimum and maximum.
                axisRight.setLabelCount(6, true)
                axisRight.setGridColor(Color.parseColor("#EEEEEE"))
                axisRight.setGridLineWidth(1f)

                // Axis values are the fractional returns built in loadProfitChart, shown here as
                // percentages. Each is multiplied by 100, rounded half-up to 2 decimals and
                // stripped of trailing zeros. Example: 0.0123 becomes 1.2300, then "1.23%", and
                // 0.05 becomes 5.00, then "5%". Building the BigDecimal from value.toString() uses
                // the float's short decimal form, not its exact binary value.
                setValueFormatter { value, _ ->
                    if (value == 0f) {
                        "0%"
                    } else {
                        BigDecimal(value.toString()).multiply(BigDecimal(100)).setScale(
                            2,
                            RoundingMode.HALF_UP
                        ).stripTrailingZeros().toPlainString() + "%"
                    }
                }
            }

            // The marker formats x by calling the axis formatter at draw time. It therefore picks
            // up the date formatter that each chart load installs later.
            val lineChartMarkView =
                LineChartMarkView(context, IAxisValueFormatter { value, axis -> xAxis.valueFormatter.getFormattedValue(value, axis) })

            lineChartMarkView.chartView = this
            marker = lineChartMarkView
            // Returning false lets the chart's own touch handling run after this listener.
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    event?.action
                    return false
                }
            })
            onChartGestureListener = object : OnChartGestureListener {
                override fun onChartGestureEnd(
                    me: MotionEvent?,
                    lastPerformedGesture: ChartTouchListener.ChartGesture?
                ) {
                    // Clearing the highlight whenever a gesture ends hides the marker once the
                    // finger lifts.
                    lineChart.highlightValues(null)
                }

                // A long press converts the touch point into chart values and highlights that x in
                // dataset 0, the HS300 line. Only the x of the converted point is used, so the
                // marker follows the finger horizontally.
                override fun onChartLongPressed(me: MotionEvent?) {
                    me?.run {
                        val h =
                            lineChart.getTransformer(YAxis.AxisDependency.LEFT)
                                .getValuesByTouchPoint(x, y)
                        lineChart.highlightValue(h.x.toFloat(), 0)
                    }
                }

                override fun onChartGestureStart(
                    me: MotionEvent?,
                    lastPerformedGesture: ChartTouchListener.ChartGesture?
                ) {
                }

                override fun onChartDoubleTapped(me: MotionEvent?) {
                }

                override fun onChartFling(
                    me1: MotionEvent?,
                    me2: MotionEvent?,
                    velocityX: Float,
                    velocityY: Float
                ) {
                }

                override fun onChartScale(
                    me: MotionEvent?,
                    scaleX: Float,
                    scaleY: Float
                ) {
                }

                override fun onChartSingleTapped(me: MotionEvent?) {
                }

                override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
                }
            }
            invalidate()
        }
    }

    /**
     * The two requests run independently, so the chart and the user info may arrive in either
     * order.
     */
    override fun refreshData() {
        loadProfitChart()

        loadUserInfo()
    }

    /**
     * Only inflates the layout. All view wiring happens in onCreate's setup calls.
     */
    override fun setLayout() {

        setContentView(R.layout.activity_bigshot_simulate)

    }

    /**
     * Full record list from the last user response. The checkbox handler and loadUserInfo both
     * show slices of it.
     */
    private var adjustItems = arrayListOf<SimulateAdjustItemEntity>()
    private var holdingItems = arrayListOf<SimulateHoldingItemEntity>()
    /**
     * Stays null until a successful user response arrives. The record detail button's auth check
     * depends on it.
     */
    private var userInfo: SimulateUserEntity? = null
    /**
     * 1-based chart range type set from the tab view and sent as "type".
     */
    private var profitChartType = 1
    /**
     * Empty until onCreate reads it from the mock, and sent with both requests.
     */
    private var userId = ""
    private var userName = ""

    /**
     * Requests daily values for the current type and plots each day's return relative to the base
     * day. Responses that are unsuccessful, missing data or empty leave the chart unchanged, and
     * errors are ignored.
     */
    private fun loadProfitChart() {
        launch<ProfitChartDataEntity>(
            request = TradeApiClient.getInstance().swwApi.profitChartDataGet(
                mapOf(
                    "userId" to userId,
                    "type" to profitChartType.toString()
                )
            ),
            success = {
                if (it.isSuccess) {
                    it.data?.run {
                        dayProfits?.run {
                            if (isNotEmpty()) {
                                // Reverses the response list in place, so the last item as
                                // received becomes index 0, the base day for every return below.
                                reverse()

                                hS300Values = ArrayList()
                                combinationValues = ArrayList()

                                val firstIndexItem = this[0]
                                // Each point is (value_i − value_0) / value_0, rounded half-up to
                                // 4 places. Example: base 4000 and day value 4100 give 100 / 4000
                                // = 0.025, plotted at x = i and labelled 2.5% on the axis. The
                                // base day is always 0. A base value of zero would make divide
                                // throw.
                                for (i in 0 until this.size) {
                                    // The date is parsed from the "yyyyMMdd" form into epoch
                                    // millis and kept as the Entry data for the axis labels.
                                    val date =
                                        DateUtils2.parseTimeMillis(
                                            this[i].date,
                                            "yyyyMMdd"
                                        )
                                    //沪深300
                                    val hs300Rate = BigDecimal(this[i].hS300Value)
                                        .subtract(BigDecimal(firstIndexItem.hS300Value))
                                        .divide(BigDecimal(firstIndexItem.hS300Value), 4, RoundingMode.HALF_UP)
                                        .toFloat() //结果值

                                    // x is the day's index, not its date, so points are evenly
                                    // spaced whatever the gaps between days.
                                    hS300Values.add(
                                        Entry(
                                            i.toFloat(),
                                            hs300Rate,
                                            date
                                        )
                                    )
                                    //用户组合
                                    val combinationRate = BigDecimal(this[i].combinationValue)
                                        .subtract(BigDecimal(firstIndexItem.combinationValue))
                                        .divide(BigDecimal(firstIndexItem.combinationValue), 4, RoundingMode.HALF_UP)
                                        .toFloat()

                                    combinationValues.add(
                                        Entry(
                                            i.toFloat(),
                                            combinationRate,
                                            date
                                        )
                                    )
                                }

                                // Once the chart holds datasets, the new points are swapped into
                                // the existing two sets and the chart recomputes, keeping the
                                // styling and skipping the entry animation. Index 0 is HS300 and 1
                                // is the portfolio, matching the LineData(set1, set2) order on
                                // first load.
                                val lineData: LineData?
                                val set1: LineDataSet?
                                val set2: LineDataSet?

                                if (lineChart.data != null && lineChart.data.dataSetCount > 0) {
                                    lineData = lineChart.data as LineData
                                    set1 = lineData.getDataSetByIndex(0) as LineDataSet //第1条曲线
                                    set2 = lineData.getDataSetByIndex(1) as LineDataSet //第2条曲线

                                    set1.setValues(hS300Values)
                                    set2.setValues(combinationValues)
                                    lineData.notifyDataChanged()
                                    lineChart.notifyDataSetChanged()
                                    lineChart.invalidate()
                                } else {

                                    //线1的设置
                                    set1 = LineDataSet(
                                        hS300Values,
                                        getString(R.string.strade_hs_300)
                                    )
                                    set1.setForm(Legend.LegendForm.NONE) //图例的样式
                                    // Both lines use the right axis, the only enabled one and the
                                    // one carrying the percent formatter.
                                    set1.setAxisDependency(YAxis.AxisDependency.RIGHT) //离左边 还是 右边Y轴
                                    set1.setColor(ContextCompat.getColor(lineChart.context, R.color.strade_c_458CF5))
                                    set1.setValueTextSize(10f)
                                    set1.setLineWidth(1f)
                                    set1.setDrawFilled(false)
                                    set1.setDrawCircles(false)
                                    set1.setDrawValues(false)
                                    set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER) //折现弯曲

                                    //线2的设置 一个LineDataSet 代表一条线
                                    set2 = LineDataSet(
                                        combinationValues,
                                        getString(R.string.strade_a_stock_combination)
                                    )
                                    set2.setForm(Legend.LegendForm.NONE) //图例的样式
                                    set2.setAxisDependency(YAxis.AxisDependency.RIGHT) //离左边 还是 右边Y轴
                                    set2.setColor(ContextCompat.getColor(lineChart.context, R.color.strade_c_FF424A))
                                    set2.setValueTextSize(10f)
                                    set2.setLineWidth(1f)
                                    // Only the portfolio line is filled under its curve. The HS300
                                    // line stays a bare line.
                                    set2.setDrawFilled(true)
                                    set2.setDrawCircles(false)
                                    set2.setDrawValues(false)
                                    set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)

                                    //初始化LineData
                                    lineData = LineData(set1, set2)

                                    // On first load only, the data is assigned and drawn left to
                                    // right over 1000 ms.
                                    lineChart.data = lineData
                                    lineChart.animateX(1000)
                                }
                                //设置x轴的值
                                lineChart.xAxis.setValueFormatter { value, _ ->
                                    val value1 =
                                        hS300Values[value.toInt()].data as Long
                                    // The label casts the Entry data of hS300Values at the axis
                                    // value's index back to millis. This relies on x being the day
                                    // index, and the formatter is reinstalled on every load so it
                                    // reads the newest list.
                                    DateUtils2.formatDate(Date(value1))
                                }
                            }
                        }
                    }
                }
            },
            error = {

            },
            showLoading = true
        )
    }

    /**
     * On success, fills four figures and then both lists. The total, month and day yield rates get
     * text and a colour from SimulateTradeUtils, and the win rate gets text only. Each figure
     * falls back to the default rate string through getStringOrDefault.
     */
    private fun loadUserInfo() {
        launch<SimulateUserEntity>(
            before = {},
            request = TradeApiClient.getInstance().swwApi.userGet(
                mapOf(
                    "userId" to userId
                )
            ),
            success = {
                if (it.isSuccess) {
                    // Stops the pull-to-refresh indicator. The error callback stops it as well.
                    refreshLayout.finishRefresh()
                    userInfo = it.data
                    profitValue1.text =
                        SimulateTradeUtils.getStringOrDefault(
                            this,
                            it.data.totalYieldRate,
                            R.string.strade_default_rate
                        )
                    profitValue1.setTextColor(
                        SimulateTradeUtils.getChangeColor(
                            this,
                            it.data.totalYieldRate
                        )
                    )

                    profitValue2.text =
                        SimulateTradeUtils.getStringOrDefault(
                            this,
                            it.data.monthYieldRate,
                            R.string.strade_default_rate
                        )
                    profitValue2.setTextColor(
                        SimulateTradeUtils.getChangeColor(
                            this,
                            it.data.monthYieldRate
                        )
                    )

                    profitValue3.text =
                        SimulateTradeUtils.getStringOrDefault(
                            this,
                            it.data.dayYieldRate,
                            R.string.strade_default_rate
                        )
                    profitValue3.setTextColor(
                        SimulateTradeUtils.getChangeColor(
                            this,
                            it.data.dayYieldRate
                        )
                    )

                    profitValue4.text =
                        SimulateTradeUtils.getStringOrDefault(this, it.data.winRate, R.string.strade_default_rate)

                    it.data?.run {
                        adjustRecordListAdapter.apply {

                            // The expand checkbox appears only when there are more than 3 records.
                            // Otherwise it is hidden and unchecked, so a later longer list starts
                            // collapsed. Unchecking can fire the checkbox listener, but the
                            // setNewData below then overwrites its result. Example: 5 records
                            // unchecked show 3 plus the box, and 2 records hide the box and show
                            // 2.
                            stockDealItems?.run {
                                if (isNotEmpty()) {
                                    // Keeps the response's own list as the source for later
                                    // checkbox toggles.
                                    adjustItems = this
                                    if (adjustItems.size > 3) {
                                        strade_adjust_accb.visibility = View.VISIBLE

                                    } else {
                                        strade_adjust_accb.visibility = View.GONE
                                        strade_adjust_accb.isChecked = false
                                    }
                                    if (strade_adjust_accb.isChecked) {
                                        setNewData(
                                            if (adjustItems.size >= 10) {
                                                ArrayList(adjustItems.subList(0, 10))
                                            } else adjustItems
                                        )
                                    } else {
                                        setNewData(
                                            if (adjustItems.size >= 3) {
                                                ArrayList(adjustItems.subList(0, 3))
                                            } else adjustItems
                                        )
                                    }

                                } else clearAdjustRecords()
                            } ?: kotlin.run {
                                // A null record list is handled like an empty one: the adapter is
                                // cleared so its empty view shows.
                                clearAdjustRecords()
                            }
                        }
                        // Holdings are shown in full, with no slicing, and a null or empty list
                        // clears the adapter.
                        positionListAdapter.apply {
                            stockHoldingItems?.run {
                                if (isNotEmpty()) {
                                    holdingItems = this
                                    setNewData(holdingItems)
                                } else clearPositionRecords()
                            } ?: kotlin.run {
                                clearPositionRecords()
                            }

                        }
                    }
                } else {
                    // An unsuccessful response keeps the figures and lists from the previous load.
                    ToastUtil.showToast(this, getString(R.string.strade_network_error))
                }
            },
            error = {
                refreshLayout.finishRefresh()
                ToastUtil.showToast(this, getString(R.string.strade_network_error))
            },
            showLoading = true
        )
    }

    /**
     * Passing null to setNewData empties the adapter, which then shows its empty view.
     */
    private fun clearAdjustRecords() {
        adjustRecordListAdapter.run {
            setNewData(null)
        }
    }

    private fun clearPositionRecords() {
        positionListAdapter.run {
            setNewData(null)
        }
    }

    /**
     * Inflated with the list as parent but not attached, so the view gets layout params of the
     * parent's type that can be resized. It is sized to the full screen width and 220 dp high, and
     * each call returns a new view for one list.
     */
    private fun createEmptyView(recyclerView: RecyclerView, emptyText: String): View {
        val emptyView = layoutInflater.inflate(
            R.layout.ngw_list_empty,
            recyclerView,
            false
        )
        val emptyImg = emptyView.findViewById<ImageView>(R.id.emptyImg)
        val description = emptyView.findViewById<TextView>(R.id.description)

        description.text = emptyText
        emptyImg.setImageResource(R.drawable.emptybox)

        val layoutParams = emptyView.layoutParams
        layoutParams.width = AppEnvironment.screenWidth
        layoutParams.height = dpToPx(220)
        return emptyView
    }

    /**
     * Binds one holding per row. With canSelected true, at most one row at a time shows its action
     * group of buy, sell, quote and detail buttons, tracked by selectedPosition.
     */
    class PositionListAdapter(
        private var canSelected: Boolean = true,
        private var showPositionRate: Boolean = false
    ) : BaseQuickAdapter<SimulateHoldingItemEntity, BaseViewHolder>(R.layout.item_bigshot_simulate_position) {
        /**
         * -1 means no row is expanded.
         */
        private var selectedPosition = -1

        /**
         * The current price is shown with "-" removed but coloured from the original signed
         * string, so its sign appears only as colour.
         */
        override fun convert(helper: BaseViewHolder, item: SimulateHoldingItemEntity) {
            helper.setText(
                R.id.strade_stock_actv,
                item.stockName
            )
                .setText(
                    R.id.strade_market_value_actv,
                    item.stockMarketPrice
                )
                .setText(
                    R.id.strade_position_actv,
                    item.holdingAmount
                )
                .setText(
                    R.id.strade_tradable_actv,
                    if (showPositionRate) item.position
                    else item.tradeable
                )
                .setText(
                    R.id.strade_current_actv,
                    item.currentUnitPrice.replace("-", "")
                )
                .setTextColor(
                    R.id.strade_current_actv,
                    SimulateTradeUtils.getChangeColor(mContext, item.currentUnitPrice)
                )
                .setText(
                    R.id.strade_cost_actv,
                    item.unitPrice
                )
                .setText(
                    R.id.strade_profit_loss_actv,
                    item.stockProfitAndLoss
                )
                .setTextColor(
                    R.id.strade_profit_loss_actv,
                    SimulateTradeUtils.getChangeColor(
                        mContext,
                        item.stockProfitAndLoss
                    )
                )
                .setText(
                    R.id.strade_profit_loss_rate_actv,
                    item.stockProfitAndLossRate
                )
                .setTextColor(
                    R.id.strade_profit_loss_rate_actv,
                    SimulateTradeUtils.getChangeColor(
                        mContext,
                        item.stockProfitAndLossRate
                    )
                )
            // setGone here passes true as visible only for the selected row, so only that row's
            // action group shows. Child click listeners are registered only in this branch, so
            // with canSelected false the buttons send no item-child clicks.
            if (canSelected) {
                helper.setGone(
                    R.id.strade_operating_group,
                    selectedPosition == helper.adapterPosition
                )
                    .addOnClickListener(R.id.strade_buy_in_sb)
                    .addOnClickListener(R.id.strade_sell_out_sb)
                    .addOnClickListener(R.id.strade_quote_sb)
                    .addOnClickListener(R.id.strade_detail_sb)
            } else helper.setGone(R.id.strade_operating_group, false)
        }

        /**
         * Tapping the selected row again collapses it, and tapping another row moves the
         * selection. Example: with 2 selected, tapping 2 gives -1 and tapping 4 gives 4.
         * notifyDataSetChanged rebinds every row, so the old row collapses too. Nothing happens
         * when canSelected is false.
         */
        fun selectPosition(position: Int) {
            if (canSelected) {
                if (selectedPosition == position) {
                    selectedPosition = -1
                } else {
                    selectedPosition = position
                }
                notifyDataSetChanged()
            }
        }
    }
}

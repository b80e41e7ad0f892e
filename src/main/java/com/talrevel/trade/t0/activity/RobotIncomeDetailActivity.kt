/*
 * Shows a trading robot's income detail: a header with earnings figures, a chart that switches
 * between bar and line views in absolute or percent mode, and a list of profit items. initView
 * binds the header views, styles both charts, and calls requestData. requestData starts three
 * independent requests: strategy details feed showEarnings, login info fills customerInfo, and
 * income detail replaces profits and redraws the list, both charts and the date range. The chart
 * methods share state through profits and through barPosition and linePosition, which
 * getRadioPosition reads when picking each item's value. profits must be set before updateBarChart
 * or updateLineChart runs, because both return early while it is empty.
 */
package com.talrevel.trade.t0.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.network.ioMainAct
import com.talrevel.base.ui.status.StatusLayoutManager
import com.talrevel.base.util.StatusBarUtil
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.model.GradientColor
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession as BrokerExInfo
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.adapter.RobotIncomeDetailAdapter
import com.talrevel.trade.t0.entity.ChartItemEntity
import com.talrevel.trade.t0.entity.RobotDetailsData
import com.talrevel.trade.t0.entity.RobotLoginInfo
import com.talrevel.trade.util.ChartStyles
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.norrira.base.util.StockColorUtils
import java.math.BigDecimal

/***
 * 机器人收益详情
 */
class RobotIncomeDetailActivity: BaseActivity(), OnRefreshListener {

    /**
     * Hosts the status layout set up in initView; its refresh is finished in both the success and
     * the failure callbacks of the income request.
     */
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView

    private lateinit var dayRadioGroup: RadioGroup
    private lateinit var mBarChart: BarChart
    private lateinit var mLineChart: LineChart

    private lateinit var form_date:TextView
    private lateinit var to_date:TextView
    private lateinit var bar_chart_unit:TextView

    private lateinit var listAdapter:RobotIncomeDetailAdapter

    private lateinit var tvTodayProfitData:TextView
    private lateinit var value1:TextView
    private lateinit var value2:TextView
    private lateinit var value3:TextView
    private lateinit var value4:TextView
    private lateinit var value5:TextView
    private lateinit var value6:TextView


    private var customerInfo:RobotLoginInfo?=null

    /**
     * Mode indexes chosen by the radio group: 0 selects absolute values and 1 selects percent, per
     * getRadioPosition's doc. They are passed to ChartItemEntity.value when building chart data.
     */
    private var linePosition = 0
    private var barPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.trade_activity_robot_income_detail
    }


    /**
     * Resolved lazily, so the session is first fetched when loadStrategyDetails builds its request
     * map.
     */
    private val brokerInfo: BrokerExInfo by lazy { BrokerManager.getInstance().getBrokerSession(getBrokerId()) }


    /**
     * Both default to "元" and are replaced by the response's dayAxisTitle and
     * accumulatedAxisTitle. The line chart in mode 0 shows barAxisTitle, and the bar chart in mode
     * 0 shows accumulatedAxisTitle.
     */
    private var barAxisTitle = "元"
    private var accumulatedAxisTitle = "元"

    // 数据集和图表数据
    private val barEntries = ArrayList<BarEntry>()
    /**
     * These lists are reused: createBarData and createLineData clear and refill them on every
     * rebuild.
     */
    private val barDataSets = ArrayList<IBarDataSet>()
    private val barColors = ArrayList<GradientColor>()

    private val lineEntries = ArrayList<Entry>()
    private val lineDataSets = ArrayList<ILineDataSet>()

    /**
     * Padding percentages. (100 - 89) / 200 = 0.055 of the value range is added above and below on
     * the y axis. (100 - 95) / 200 = 0.025 x units per point is added on each x side. For example,
     * 20 points give an x padding of 0.5, so the x axis runs from -0.5 to 19.5.
     */
    private val barThreshold = 89f;
    private val lineThreshold = 95f;

    /**
     * Its first item's date is shown as the start date and its last item's date as the end date.
     * The list shows the items reversed.
     */
    private var profits:List<ChartItemEntity> = ArrayList()

    /**
     * Starts true, so nothing is masked before strategy details arrive. showEarnings sets it
     * before any masking happens.
     */
    private var isVerified = true

    override fun initView(savedInstanceState: Bundle?) {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
        recyclerView = findViewById(R.id.recyclerView)
        findViewById<TextView>(R.id.tvTitle).text = "收益详情"
        findViewById<View>(R.id.titleBackImg).setOnClickListener {
            finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        listAdapter = RobotIncomeDetailAdapter()
        recyclerView.adapter = listAdapter
        // 头布局
        val headerView = layoutInflater.inflate(R.layout.trade_header_activity_income_detail,recyclerView,false)
        dayRadioGroup = headerView.findViewById(R.id.dayRadioGroup)
        mBarChart = headerView.findViewById(R.id.barChart)
        mLineChart = headerView.findViewById(R.id.lineChart)
        form_date = headerView.findViewById(R.id.form_date)
        to_date = headerView.findViewById(R.id.to_date)
        bar_chart_unit = headerView.findViewById(R.id.bar_chart_unit)
        tvTodayProfitData = headerView.findViewById(R.id.tvTodayProfitData)
        value1 = headerView.findViewById(R.id.value1)
        value2 = headerView.findViewById(R.id.value2)
        value3 = headerView.findViewById(R.id.value3)
        value4 = headerView.findViewById(R.id.value4)
        value5 = headerView.findViewById(R.id.value5)
        value6 = headerView.findViewById(R.id.value6)
        listAdapter.addHeaderView(headerView)

        // 尾布局
        val footerView = layoutInflater.inflate(R.layout.trade_footer_activity_income_detail,recyclerView, false)
        listAdapter.addFooterView(footerView)

        // 空布局
        val emptyView = layoutInflater.inflate(R.layout.trade_ngw_half_list_empty,recyclerView, false)
        listAdapter.setEmptyView(emptyView)
        // Keeps the header and footer shown alongside the empty view when there are no list items.
        listAdapter.setHeaderFooterEmpty(true,true)


        bar_chart_unit.text = barAxisTitle

        // bar图 线图切换
        dayRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.raido1 || checkedId == R.id.raido2) {
                // 线图: linePosition = 0, 1
                mBarChart.visibility = View.GONE
                mLineChart.visibility = View.VISIBLE
                linePosition = if (checkedId == R.id.raido1) 0 else 1
                updateLineChart()
                bar_chart_unit.text = if(linePosition == 0) barAxisTitle else "%"
            } else {
                // 柱状图: barPosition = 0, 1
                mBarChart.visibility = View.VISIBLE
                mLineChart.visibility = View.GONE
                barPosition = if (checkedId == R.id.raidot1) 0 else 1
                updateBarChart()
                bar_chart_unit.text = if(barPosition == 0) accumulatedAxisTitle else "%"
            }
        }


        // 布局管理器初始化 控制布局状态
        initStatusLayoutManager(smartRefreshLayout, false, "暂无收益数据")
        // Shows the empty status with the "暂无收益数据" text until the first response arrives.
        showEmptyLayout()

        // Chart styling is applied once, before any data is set.
        ChartStyles.setupBarChart(this,mBarChart);
        ChartStyles.setupLineChart(this,mLineChart);

        requestData()
    }

    /**
     * Fits the y axis to the selected values with padding. For example, min -2 and max 8 give
     * deviation 10 × 0.055 = 0.55, an axis min of -2.55 rounded away from zero to -2.6, and an
     * axis max of 8.55 rounded up to 8.6.
     */
    private fun updateBarChart() {

        if (profits.isEmpty()) {
            return
        }
        val firstProfit = profits[0]

        var minValue = firstProfit.value(ChartStyles.barMarkerType, getRadioPosition(ChartStyles.barMarkerType))
        var maxValue = minValue

        profits.forEach {
            val value =  it.value(ChartStyles.barMarkerType, getRadioPosition(ChartStyles.barMarkerType))
            if (minValue > value) {
                minValue = value
            }
            if (maxValue < value) {
                maxValue = value
            }
        }


        var deviation = (maxValue - minValue) * (100f - barThreshold) / 200f
        // When all values are equal the range is 0, so a fixed padding of 1 keeps the axis from
        // collapsing.
        if (deviation == 0f) {
            deviation = 1f
        }

        // The bar chart's x padding also uses lineThreshold.
        val xDeviation = (100f - lineThreshold) * profits.size / 200f
        mBarChart.xAxis.setAxisMaxValue(profits.size - 1f + xDeviation)
        mBarChart.xAxis.setAxisMinValue(-xDeviation)


        mBarChart.axisLeft.setAxisMinValue(roundAxisValue(minValue - deviation, minValue))
        var yMax = roundFloat(maxValue + deviation, 1,up = true)
        // A negative max is clamped to 0, so bars that are all negative still reach the zero
        // baseline.
        if (yMax < 0) {
            yMax = 0f
        }
        mBarChart.axisLeft.setAxisMaxValue(yMax)

        mBarChart.data = createBarData(profits)
        mBarChart.animateY(500)
        mBarChart.invalidate()
    }


    /**
     * Same fit as updateBarChart, but the number of decimals grows as the range shrinks. Rounding
     * always widens the axis: the min rounds away from zero when negative and toward zero
     * otherwise; the max does the opposite.
     */
    private fun updateLineChart() {

        if (profits.isEmpty()) {
            return
        }

        val firstProfit = profits[0]

        var minValue = firstProfit.value(ChartStyles.lineMarkerType, getRadioPosition(ChartStyles.lineMarkerType))
        var maxValue = minValue

        profits.forEach {
            val value =  it.value(ChartStyles.lineMarkerType, getRadioPosition(ChartStyles.lineMarkerType))
            if (minValue > value) {
                minValue = value
            }
            if (maxValue < value) {
                maxValue = value
            }
        }

        val xDeviation = (100f - lineThreshold) * profits.size / 200f
        mLineChart.xAxis.setAxisMaxValue(profits.size.toFloat() - 1f + xDeviation)
        mLineChart.xAxis.setAxisMinValue(-xDeviation)


        var deviation = (maxValue - minValue) * (100f - barThreshold) / 200f
        if (deviation == 0f) {
            deviation = 1f
        }

        // For example, min 0.012 and max 0.05 give a range of 0.038 and scale 2. The deviation is
        // about 0.0021, so the axis runs from 0.0099 rounded down to 0.00, to 0.0521 rounded up to
        // 0.06.
        val scale = when {
            maxValue - minValue < 0.01 -> 3
            maxValue - minValue < 0.1 -> 2
            else -> 1
        }

        mLineChart.axisLeft.setAxisMinValue(roundFloat(minValue - deviation, scale,up = minValue - deviation < 0))
        mLineChart.axisLeft.setAxisMaxValue(roundFloat(maxValue + deviation, scale,up = maxValue + deviation >= 0))

        mLineChart.data = createLineData(profits)
        mLineChart.animateY(500)
        mLineChart.invalidate()
    }




    /**
     * Fills the header figures. Each value is set and colored first, then masked with "***" if the
     * account is not verified.
     */
    private fun showEarnings(detail: RobotDetailsData) {
        isVerified = detail.isVerified

        val tradeEarning = detail.earnings.tradeEarning

        if (!tradeEarning.isNullOrEmpty()) {
            val sp = SpannableString(tradeEarning)
            if (sp.isNotEmpty()) {
                // If the string ends with a character in the CJK range U+4E00..U+9FBB, only that
                // last character is shrunk to 13sp. The rest keeps the view's own size.
                if (tradeEarning.last().run { this in '\u4e00'..'\u9fbb' }) {
                    val baseSP = AbsoluteSizeSpan(DensityUtils.sp2px(13))
                    sp.setSpan(baseSP, sp.length - 1, sp.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                tvTodayProfitData.text = sp
                tvTodayProfitData.setTextColor(StockColorUtils.getPriceColor(tradeEarning))
            } else {
                tvTodayProfitData.text = ""
            }
        } else {
            tvTodayProfitData.text = ""
        }

        maskIfNotVerified(tvTodayProfitData)

        value1.text = detail.earnings.tradeEarningRate
        // The earnings and rate fields are colored with getStockColor on their text. The three
        // win-rate fields below use getAmountColor.
        value1.setTextColor(com.talrevel.trade.util.TradeUtil.getStockColor(value1.text.toString()))
        maskIfNotVerified(value1)

        value2.text = detail.earnings.accumulatedIncome
        value2.setTextColor(com.talrevel.trade.util.TradeUtil.getStockColor(value2.text.toString()))
        maskIfNotVerified(value2)

        value3.text = detail.earnings.accumulatedIncomeRate
        value3.setTextColor(com.talrevel.trade.util.TradeUtil.getStockColor(value3.text.toString()))
        maskIfNotVerified(value3)

        value4.text = detail.perDayWinRateText
        value4.setTextColor(com.talrevel.trade.util.TradeUtil.getAmountColor(value4.text.toString()))
        maskIfNotVerified(value4)

        value5.text = detail.weeklyWinRateText
        value5.setTextColor(com.talrevel.trade.util.TradeUtil.getAmountColor(value5.text.toString()))
        maskIfNotVerified(value5)

        value6.text = detail.perMonthWinRateText
        value6.setTextColor(com.talrevel.trade.util.TradeUtil.getAmountColor(value6.text.toString()))
        maskIfNotVerified(value6)

    }


    /**
     * Overwrites both the text and the color, so it must run after the real value has been set.
     */
    @SuppressLint("SetTextI18n")
    private fun maskIfNotVerified(textView: TextView) {
        if (!isVerified) {
            textView.text = "***"
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.t0_NC2))
        }
    }


    /**
     * Updates the header only when error_no is 0 and data is non-null. No failure handler is
     * passed, so other outcomes leave the header as it was.
     */
    private fun loadStrategyDetails() {

        val map = mapOf(
            "StrategyId" to TradeRobotManager.getDefaultBrokerType(),
            "StrategyToken" to brokerInfo.getRobotLoginState(),
            "AppId" to TradeSdkInfo.getVersionCode()
        )

        val robotDetailsV4 = BrokerManager.getInstance().getBrokerRobotApi(getBrokerId()).robotStrategyDetails(map)
            .compose(ioMainAct(this))

        robotDetailsV4.subscribeWithLoginCheck({
            if (it.error_no == 0) {
                it.data?.let { data ->
                    showEarnings(data)
                }
            }
        }, context = this, showDialog = false)
    }


    /**
     * Sends the version code as a string and stores the returned data, which may be null.
     */
    private fun loadLoginInfo() {
        val trustCustomer = BrokerManager.getInstance().getBrokerRobotApi(getBrokerId()).loginTips(TradeSdkInfo.getVersionCode().toString())
            .compose(ioMainAct(this))
        trustCustomer.subscribeWithLoginCheck({
            customerInfo = it.data
        }, context = this)
    }

    /**
     * The Float goes through its decimal string, so BigDecimal rounds the shown digits rather than
     * the binary expansion. ROUND_UP moves away from zero and ROUND_DOWN toward it. For example,
     * (-2.55, 1, true) gives -2.6 and (2.55, 1, false) gives 2.5.
     */
    private fun roundFloat(value: Float, scale: Int = 1, up: Boolean = true): Float {
        return BigDecimal(value.toString()).setScale(scale, if (up) BigDecimal.ROUND_UP else BigDecimal.ROUND_DOWN).toFloat()
    }

    /**
     * A minimum of exactly 0 pins the axis at 0. Otherwise the padded value is rounded away from
     * zero to one decimal.
     */
    private fun roundAxisValue(axisValue: Float, min:Float): Float {
        return if (min == 0f) 0f else roundFloat(axisValue, 1, true)
    }


    // bar chart data
    private fun createBarData(dataList: List<ChartItemEntity>): BarData {
        barEntries.clear()
        barDataSets.clear()
        barColors.clear()

        dataList.forEachIndexed { index, item ->
            val value = item.value(ChartStyles.barMarkerType, getRadioPosition(ChartStyles.barMarkerType))
            val barEntry = BarEntry(index.toFloat(), value, item)

            barEntries.add(barEntry)

            val barColor = if (value >= 0) {
                GradientColor(Color.parseColor("#FF8A64"),Color.parseColor("#FF424A"))
            } else {
                GradientColor(Color.parseColor("#1BFF8E"),Color.parseColor("#5ADDEF"))
            }

            barColors.add(barColor)
        }

        val barDataSet = BarDataSet(barEntries,"Values")
        // 设置数据集相关属性
        barDataSet.setGradientColors(barColors);

        barDataSets.add(barDataSet)

        val barData = BarData(barDataSets)
        // 设置整个数据集相关属性
        // 设置柱子宽度
        barData.barWidth = 0.3f*dataList.size/15
        barData.setDrawValues(false)
        return barData
    }

    // line chart data
    private fun createLineData(dataList: List<ChartItemEntity>): LineData {
        lineEntries.clear()
        lineDataSets.clear()

        // 创建数据点
        dataList.forEachIndexed { index, item ->
            val value = item.value(ChartStyles.lineMarkerType, getRadioPosition(ChartStyles.lineMarkerType))
            val barEntry = Entry(index.toFloat(),value, item)
            lineEntries.add(barEntry)
        }

        val lineDataSet = LineDataSet(lineEntries,"Values")
        lineDataSet.setDrawValues(false)
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        lineDataSet.let {
            it.setGradientColor(Color.parseColor("#1B98FF"), Color.parseColor("#5ADDEF"))
            it.setDrawFilled(true)
            it.setFillColor(Color.parseColor("#1B98FF"))
            it.setDrawCircles(false)
            it.lineWidth = 16f
            it.setCircleRadius(DensityUtils.dp2px(1f).toFloat())
        }
        lineDataSets.add(lineDataSet)

        val data = LineData(lineDataSets)
        data.setDrawValues(false)
        return data
    }

    /**
     * 0:absolute 绝对值
     * 1:percent 百分比
     */
    fun getRadioPosition(tabPosition:Int): Int {
        return if (tabPosition == ChartStyles.barMarkerType) {
            barPosition
        } else {
            linePosition
        }
    }

    /**
     * The three requests run independently and can finish in any order. Only the income request
     * drives the charts, the list and the status layout.
     */
    override fun requestData() {
        loadStrategyDetails()
        loadLoginInfo()
        val map = mapOf(
            "StrategyToken" to BrokerManager.getInstance().getBrokerSession(getBrokerId()).getRobotLoginState(),
            "StrategyId" to TradeRobotManager.getDefaultBrokerType()
        )
        val incomeRequest= BrokerManager.getInstance()
            .getBrokerRobotApi(getBrokerId())
            .getIncomeDetailInfo(map)
            .compose(ioMainAct(this))
        incomeRequest.subscribeWithLoginCheck({

            if (it.error_no == 0) {
                it.data?.let { info ->

                    profits = info.profits?.takeIf { it.isNotEmpty() }?:return@let

                    barAxisTitle = info.dayAxisTitle
                    accumulatedAxisTitle = info.accumulatedAxisTitle
                    // Recomputes the unit label from the checked radio id, using the same rule as
                    // the radio listener.
                    bar_chart_unit.text = if(dayRadioGroup.checkedRadioButtonId == R.id.raido1
                        || dayRadioGroup.checkedRadioButtonId == R.id.raido2) {
                        if(linePosition == 0) barAxisTitle else "%"
                    } else {
                        if(barPosition == 0) accumulatedAxisTitle else "%"
                    }

                    listAdapter.setNewData(profits.reversed())

                    // Both charts are rebuilt even though only one is visible, so each already
                    // holds the new data.
                    updateBarChart()
                    updateLineChart()
                    // 前后 日期
                    val formData = profits[0].date
                    val toDate = profits[profits.size - 1].date

                    form_date.text = formData
                    to_date.text = toDate

                }
                showErrorLayout()
            } else {
                showErrorText(it.error_info)
            }
            smartRefreshLayout.finishRefresh()

        }, onFailure = { apiResult ->
            showErrorText(apiResult?.message)
            smartRefreshLayout.finishRefresh()
        }, context = this, showDialog = false)

    }


    /**
     * Pull-to-refresh reruns all three requests.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this)
    }

    override fun wrapperStatusLayoutManager(builder: StatusLayoutManager.StatusLayoutManagerBuilder): StatusLayoutManager.StatusLayoutManagerBuilder {
        // As ARGB color ints, 0 is fully transparent and -1 is opaque white.
        return builder.setDefaultLayoutBackgroundColor(0).setDefaultTextColor(-1).setDefaultClickViewTextColor(-1)
    }

}

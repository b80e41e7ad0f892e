/*
 * Embeds a card of quantitative money-flow data for one stock, in one of three kinds chosen by the
 * currentType codes, drawing a two-line time chart, an up/down bar chart, an optional pie chart, a
 * grid of summary figures and a coloured one-line summary. The init block inflates the layout,
 * reads the styled attributes and calls setViewType, which must run before setData because setData
 * copies emptyMessage into the empty-state text. setData stores the ChartData in chartData and
 * fills every view. The radio group listener later reads that same chartData to swap between pie
 * mode and line mode and to refresh the summary line.
 */
package com.talrevel.stock.quotes

import android.content.Context
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.ui.setVisible
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.quant.CharForCenterUpDownRectView
import com.talrevel.stock.activity.quant.ChartForTimeZeroView
import com.talrevel.stock.activity.quant.quantproduct.FundFlowActivity
import com.talrevel.stock.activity.quant.quantproduct.MarginFinancingActivity
import com.talrevel.stock.activity.quant.quantproduct.NorthFlowMoneyActivity
import com.talrevel.stock.data.entity.kotlinData.ChartData
import com.talrevel.stock.data.entity.kotlinData.SummaryBean
import com.talrevel.stock.image.basic.StockDisplayUtils
import skin.support.content.res.SkinCompatResources

/**
 * A ConstraintLayout card whose child views are all looked up once in initViews and then held in
 * the nullable fields below, so every later call goes through the safe-call operator.
 */
class StockQuantProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs) {

    /**
     * Text for the empty state; setViewType picks it per type and setData copies it into
     * noDataText.
     */
    private var emptyMessage = ""
    private var goProductButton: TextView? = null
    /**
     * The last payload passed to setData, kept so the radio group listener can read its pie or
     * line summaries after the fact.
     */
    private var chartData: ChartData? = null
    private var type1NumText: TextView? = null
    private var type1TextView: TextView? = null
    private var type2TextView: TextView? = null
    private var dividerLeft: View? = null
    private var dividerRight: View? = null
    private var titleView: TextView? = null
    private var dataGroup: Group? = null
    private var timeZeroChart: ChartForTimeZeroView? = null
    private var dateText1: TextView? = null
    private var dateText2: TextView? = null
    private var dateText3: TextView? = null
    private var dateText4: TextView? = null
    private var noDataGroup: Group? = null
    private var noDataText: TextView? = null
    private var noDataButton: TextView? = null
    /**
     * Line-mode heading read from the styled attributes; restored on type1TextView whenever the
     * view leaves pie mode.
     */
    private var typeTitle: String? = null
    private var noChartDataText: TextView? = null
    private var centerUpDownRectView: CharForCenterUpDownRectView? = null
    private var topDayGroup: RadioGroup? = null
    private var bottomDataList: RecyclerView? = null
    private var todaySummaryView: TextView? = null
    private var pieChart: CustomerPieChartView? = null
    private var updateDateText: TextView? = null
    /**
     * Type codes compared against currentType. They are instance properties, not constants, so
     * they are not usable from outside without an instance.
     */
    val FUND_FLOW = 1
    val NORTH = 2
    val MARGIN = 3
    /**
     * Starts as FUND_FLOW but is overwritten from the styled attribute in init, falling back to 1
     * when the attribute is absent.
     */
    var currentType = FUND_FLOW

    /**
     * Views must be inflated first, because the attribute values are written straight into the
     * text views that initViews found.
     */
    init {
        initViews(context)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StockQuantProductView)
        currentType = typedArray.getInteger(9, 1)//类型
        titleView?.text = typedArray.getString(1)//标题 1
        typeTitle = typedArray.getString(10)//线性标题 1
        type1TextView?.text = typeTitle
        // Unlike the other lookups, this one is not null-safe, so the inflated layout must contain
        // tableSubTitle.
        findViewById<TextView>(R.id.tableSubTitle).text =
            typedArray.getString(5)//表格标题
        typedArray.recycle()
        // Applies the type's mode, empty message and click targets before any data arrives.
        setViewType(currentType)
    }

    /**
     * Builds one line of summary entries, each "key text" followed by three spaces, colouring only
     * the text part. Example: key "A" and text "1.2" appended at startIndex 0 give a span over
     * characters 2 to 5, so "A " stays in the default colour.
     */
    private fun setSummaryData(listData: List<SummaryBean>?) {
        val spa = SpannableStringBuilder()
        // A null or empty list hides the summary view entirely instead of showing blank text.
        if (listData != null && listData.isNotEmpty()) {
            for (i in listData) {
                try {
                    // Records where this entry begins so the span offsets stay relative to the
                    // entry, not to the start of the whole builder.
                    val startIndex = spa.length
                    // 颜色只作用于 key 和空格之后的数值部分
                    spa.append("${i.key} ").append(i.text)
                        .setSpan(
                            ForegroundColorSpan(StockDisplayUtils.colorForDoubleZero(i.value)),
                            startIndex + i.key.length + 1,
                            startIndex + i.key.length + 1 + i.text.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    spa.append("   ")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Shown even if every entry failed, in which case the text may be partial or empty.
            todaySummaryView?.visibility = View.VISIBLE
            todaySummaryView?.text = spa
        } else {
            todaySummaryView?.visibility = View.GONE
        }
    }

    /**
     * Inflates the layout with attachToRoot set to true, so the views become children of this
     * layout and findViewById on the returned root finds them.
     */
    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.stock_quant_product, this, true).apply {
            titleView = findViewById(R.id.title1)
            goProductButton = findViewById(R.id.goProductBtn)
            type1TextView = findViewById(R.id.type1Text)
            type2TextView = findViewById(R.id.type2Text)
            dateText1 = findViewById(R.id.tvDate1)
            dateText2 = findViewById(R.id.tvDate2)
            dateText3 = findViewById(R.id.tvDate3)
            dateText4 = findViewById(R.id.tvDate4)
            dividerLeft = findViewById(R.id.dividerLeft)
            dividerRight = findViewById(R.id.dividerRight)
            type1NumText = findViewById(R.id.type1TextNum)
            timeZeroChart = findViewById(R.id.chart1)
            dataGroup = findViewById(R.id.dataGroup)
            noDataGroup = findViewById(R.id.noDataGroup)
            noDataText = findViewById(R.id.noDataText)
            noDataButton = findViewById(R.id.noDataBtn)
            noChartDataText = findViewById(R.id.noChartDataText)
            centerUpDownRectView = findViewById(R.id.cfcudrvData)
            pieChart = findViewById(R.id.pieChat)
            topDayGroup = findViewById(R.id.topDayGroup)
            bottomDataList = findViewById(R.id.rvBottomData)
            updateDateText = findViewById(R.id.tvUpdateDate)
            todaySummaryView = findViewById(R.id.tvTodaySummary)

            // Any choice other than radio1 is treated as line mode; both branches reread
            // chartData, so before setData runs the summary view is simply hidden.
            topDayGroup?.setOnCheckedChangeListener { group, checkId ->
                var sliceSummaryData: List<SummaryBean>? = null
                // Pie mode swaps the time chart for the pie chart, turns the heading into a bold
                // fixed label and hides the second-line legend.
                if (checkId == R.id.radio1) {
                    timeZeroChart?.visibility = View.GONE
                    pieChart?.visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.pieChartTagLayout).setVisible(true)
                    type1TextView?.text = "今日主力净流入"
                    type1TextView?.textSize = 14f
                    type1TextView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    type1TextView?.setTextColor(
                        SkinCompatResources.getColor(
                            this@StockQuantProductView.context,
                            R.color.NC1_skin
                        )
                    )
                    dividerLeft?.visibility = View.GONE
                    dividerRight?.visibility = View.INVISIBLE
                    type2TextView?.visibility = View.INVISIBLE
                    // The headline number is shown only when data is on screen, which setData
                    // signals by making dataGroup visible.
                    if (dataGroup?.visibility == View.VISIBLE) {
                        type1NumText?.visibility = View.VISIBLE
                    } else {
                        type1NumText?.visibility = View.INVISIBLE
                    }
                    // In pie mode the summary line comes from the pie part of the payload.
                    sliceSummaryData = chartData?.pie?.todaysummarys
                    setSummaryData(sliceSummaryData)

                } else {
                    timeZeroChart?.visibility = View.VISIBLE
                    pieChart?.visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.pieChartTagLayout).setVisible(false)
                    type1TextView?.text = typeTitle
                    type1TextView?.textSize = 11f
                    type1TextView?.setTextColor(
                        SkinCompatResources.getColor(
                            this@StockQuantProductView.context,
                            R.color.NC4_skin
                        )
                    )
                    type1TextView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    // The headline number belongs to pie mode only, so it is hidden whenever the
                    // line chart is showing.
                    type1NumText?.visibility = View.INVISIBLE
                    dividerLeft?.visibility = View.VISIBLE
                    dividerRight?.visibility = View.VISIBLE
                    type2TextView?.visibility = View.VISIBLE
                    // In line mode the summary line comes from the line part of the payload.
                    sliceSummaryData = chartData?.line?.todaysummarys
                    setSummaryData(sliceSummaryData)

                }
            }
        }
    }

    /**
     * Lays out the card for pie mode (true) or line mode (false) without reading data. Pie mode
     * also shows the radio group, while line mode removes the group and the headline number with
     * GONE.
     */
    fun setChooseView(showRadioGroup: Boolean) {
        if (showRadioGroup) {
            topDayGroup?.visibility = View.VISIBLE
            type1NumText?.visibility = View.VISIBLE
            type1TextView?.text = "今日主力净流入"
            type1TextView?.textSize = 14f
            type1TextView?.setTextColor(SkinCompatResources.getColor(context, R.color.NC1_skin))
            dividerLeft?.visibility = View.GONE
            dividerRight?.visibility = View.INVISIBLE
            type2TextView?.visibility = View.INVISIBLE

            timeZeroChart?.visibility = View.GONE
            pieChart?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.pieChartTagLayout).setVisible(true)
        } else {
            topDayGroup?.visibility = View.GONE
            type1NumText?.visibility = View.GONE
            timeZeroChart?.visibility = View.VISIBLE
            pieChart?.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.pieChartTagLayout).setVisible(false)
            type1TextView?.text = typeTitle
            type1TextView?.textSize = 11f
            type1TextView?.setTextColor(SkinCompatResources.getColor(context, R.color.NC4_skin))
            dividerLeft?.visibility = View.VISIBLE
            dividerRight?.visibility = View.VISIBLE
            type2TextView?.visibility = View.VISIBLE
        }
    }

    /**
     * Stores the type, sets the chart mode, and gives the type its own empty message and button
     * label.
     */
    fun setViewType(type: Int) {
        currentType = type
        // Only FUND_FLOW gets the radio group and pie mode; NORTH and MARGIN always start in line
        // mode.
        setChooseView(type == FUND_FLOW)
        when (type) {
            FUND_FLOW -> {
                emptyMessage = "暂无数据"
                noDataButton?.text = "返回资金流向"
                // The buttons open the matching activity by casting context to
                // SystemBasicActivity, so the cast throws ClassCastException if the view is
                // inflated from any other context, for example a wrapped one.
                context?.let {
                    goProductButton?.setOnClickListener { vi ->
                        (context as SystemBasicActivity).moveNextActivity(FundFlowActivity::class.java, null)
                    }
                    noDataButton?.setOnClickListener { vi ->
                        (context as SystemBasicActivity).moveNextActivity(FundFlowActivity::class.java, null)
                    }
                }
            }
            NORTH -> {
                emptyMessage = "不是深股通股票"
                noDataButton?.text = "返回北向资金"
                context?.let {
                    goProductButton?.setOnClickListener { vi ->
                        (context as SystemBasicActivity).moveNextActivity(NorthFlowMoneyActivity::class.java, null)
                    }
                }
                noDataButton?.setOnClickListener { vi ->
                    (context as SystemBasicActivity).moveNextActivity(NorthFlowMoneyActivity::class.java, null)
                }
            }
            MARGIN -> {
                emptyMessage = "不是融资融券股票"
                noDataButton?.text = "返回融资融券"
                context?.let {
                    goProductButton?.setOnClickListener { vi ->
                        (context as SystemBasicActivity).moveNextActivity(MarginFinancingActivity::class.java, null)
                    }
                    noDataButton?.setOnClickListener { vi ->
                        (context as SystemBasicActivity).moveNextActivity(MarginFinancingActivity::class.java, null)
                    }
                }
            }
        }
    }


    /**
     * JvmOverloads lets Java callers leave out isEmptyVisible, which then defaults to false and
     * hides the whole card when there is no data.
     */
    @JvmOverloads
    fun setData(data: ChartData?, stockName: String?, isEmptyVisible: Boolean = false) {
        // Saved before any early return so the radio listener always sees the latest payload, even
        // an empty one.
        chartData = data
        noDataText?.text = emptyMessage
        // No line data, or an empty line3Array, counts as empty, because line3Array feeds the main
        // series of the time chart.
        if (data == null || data.line == null || data.line.line3Array.isNullOrEmpty()) {
            // With isEmptyVisible the card stays on screen with only the no-data group and its
            // button; otherwise the whole view collapses.
            if (isEmptyVisible) {
                noDataGroup?.visibility = View.VISIBLE
                dataGroup?.visibility = View.GONE
                topDayGroup?.visibility = View.GONE
                timeZeroChart?.visibility = View.GONE
                pieChart?.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.pieChartTagLayout).setVisible(false)
                type1TextView?.visibility = View.GONE
                type1NumText?.visibility = View.GONE
                dataGroup?.visibility = View.INVISIBLE
            } else {
                visibility = View.GONE
            }
            return
        } else {
            // Resets the card to visible, since an earlier empty call may have hidden it.
            this.visibility = View.VISIBLE
            noDataGroup?.visibility = View.INVISIBLE
            dataGroup?.visibility = View.VISIBLE
            type1TextView?.visibility = View.VISIBLE
            dataGroup?.visibility = View.VISIBLE
            // The mode is read from the current radio state rather than from currentType, so it
            // matches what the user last chose.
            var checkChild: RadioButton? = null
            if (topDayGroup?.visibility == View.VISIBLE) {
                checkChild = topDayGroup?.getChildAt(0) as RadioButton?
            }
            // Pie mode applies only when the radio group is visible and its first child is
            // checked; otherwise the time chart is shown.
            if (checkChild != null && checkChild.isChecked) {
                type1NumText?.visibility = View.VISIBLE
                pieChart?.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.pieChartTagLayout).setVisible(true)
                timeZeroChart?.visibility = View.INVISIBLE
            } else {
                type1NumText?.visibility = View.INVISIBLE
                pieChart?.visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.pieChartTagLayout).setVisible(false)
                timeZeroChart?.visibility = View.VISIBLE
            }
            when (currentType) {
                // For MARGIN the second series is line1Array on a non-percentage x axis; the other
                // types use line2Array with the percentage flag set.
                MARGIN -> {
                    timeZeroChart?.setLine2Data(data.line.line1Array)
                    timeZeroChart?.setLine2Count(data.line.line1Array.size)
                    timeZeroChart?.setXCoordinatePercent(false)
                }
                else -> {
                    timeZeroChart?.setLine2Data(data.line.line2Array)
                    timeZeroChart?.setLine2Count(data.line.line2Array.size)
                    timeZeroChart?.setXCoordinatePercent(true)
                }
            }
            // line3Array is always the first series; its size is passed together with the data.
            timeZeroChart?.setLine1Data(data.line.line3Array)
            timeZeroChart?.setLine1Count(data.line.line3Array.size)
            // The chart is redrawn only after every series and flag has been set.
            timeZeroChart?.setIsStartFromZero(false)
            timeZeroChart?.invalidate()

            // The grid and the headline number are filled only when summaries exist; otherwise the
            // grid is removed from the layout.
            if (!data.summarys.isNullOrEmpty()) {
                bottomDataList?.visibility = View.VISIBLE
                // Four columns, so eight summaries fill two rows.
                bottomDataList?.layoutManager = GridLayoutManager(context, 4)
                bottomDataList?.adapter =
                    object : BaseQuickAdapter<SummaryBean, BaseViewHolder>(
                        R.layout.item_zijin_bootom,
                        data.summarys
                    ) {
                        override fun convert(helper: BaseViewHolder, item: SummaryBean) {
                            helper.setText(R.id.tvKey, item.key)
                            helper.setText(R.id.tvValue, item.text)
                            helper.setTextColor(
                                R.id.tvValue,
                                StockDisplayUtils.colorForDoubleValue(item.value)
                            )
                        }
                    }
                // Index 0 is safe here because the list was just checked as non-empty; the
                // headline colour is derived from the same text.
                type1NumText?.text = data.summarys[0].text
                type1NumText?.setTextColor(
                    StockDisplayUtils.colorForSignOrGrey(
                        invokeSafely { data.summarys[0].text }
                    )
                )
            } else {
                bottomDataList?.visibility = View.GONE
            }
            // The top-level todaysummarys is preferred, the pie's list is used when it is null,
            // and with neither present the summary line is hidden.
            val todayData =
                if (data.todaysummarys != null) data.todaysummarys else if (data.pie != null && data.pie.todaysummarys != null) data.pie.todaysummarys else null
            setSummaryData(todayData)

            // The update time label appears only when the payload carries non-empty time text.
            if (TextUtils.isEmpty(data.timetext)) {
                updateDateText?.visibility = View.GONE
            } else {
                updateDateText?.visibility = View.VISIBLE
                updateDateText?.text = data.timetext
            }

            if (data.line.date != null && data.line.date.isNotEmpty()) {
                val size = data.line.date.size
                dateText1?.text = data.line.date[0]
                // Four evenly spread labels: for 10 dates the indices are 0, 3, 6 and 9; for a
                // single date all four show date 0.
                dateText2?.text = data.line.date[size / 3]
                dateText3?.text = data.line.date[size * 2 / 3]
                dateText4?.text = data.line.date[size - 1]
            }
            val rectValues = arrayListOf<CharForCenterUpDownRectView.RectEntry>()
            // FUND_FLOW and NORTH draw bars from line1Array, parsing each element through its
            // string form, so a non-numeric element throws NumberFormatException.
            if (currentType == FUND_FLOW || currentType == NORTH) {
                data.line.line1Array.forEach {
                    rectValues.add(
                        CharForCenterUpDownRectView.RectValue(
                            it.toString().toDouble()
                        )
                    )
                }
            } else {
                // Other types draw bars from netInflowList. When that list is null or empty the
                // method returns here, leaving the bar view and pie chart as they were.
                data.netInflowList.let {
                    if (it.isNullOrEmpty()) {
                        return
                    } else {
                        it.forEach { number ->
                            rectValues.add(CharForCenterUpDownRectView.RectValue(number.toDouble()))
                        }
                    }
                }
            }
            centerUpDownRectView?.setMData(rectValues)
            if (data.pie != null) {
                val values = arrayListOf<CustomerPieChartView.PieSlice>()
                // Each slice takes element 2 as its percentage and element 1 as its label text;
                // invokeSafely turns a missing element into an empty string, which PieSliceData
                // reads as 0.
                values.add(PieSliceData("主力流出", invokeSafely { data.pie.mainForceOut[2] }, invokeSafely { data.pie.mainForceOut[1] }))
                values.add(PieSliceData("散户流出", invokeSafely { data.pie.retailInvestorOut[2] }, invokeSafely { data.pie.retailInvestorOut[1] }))
                values.add(PieSliceData("散户流入", invokeSafely { data.pie.retailInvestorIn[2] }, invokeSafely { data.pie.retailInvestorIn[1] }))
                values.add(PieSliceData("主力流入", invokeSafely { data.pie.mainForceIn[2] }, invokeSafely { data.pie.mainForceIn[1] }))
                pieChart?.setData(values)
                // The legend repeats element 1 of each pie array and clears the second text view
                // of every row.
                findViewById<TextView>(R.id.mainInTextView1).text = data.pie.mainForceIn[1]
                findViewById<TextView>(R.id.mainInTextView2).text = ""
                findViewById<TextView>(R.id.investorInTextView1).text = data.pie.retailInvestorIn[1]
                findViewById<TextView>(R.id.investorInTextView2).text = ""
                findViewById<TextView>(R.id.mainOutTextView1).text = data.pie.mainForceOut[1]
                findViewById<TextView>(R.id.mainOutTextView2).text = ""
                findViewById<TextView>(R.id.investorOutTextView1).text = data.pie.retailInvestorOut[1]
                findViewById<TextView>(R.id.investorOutTextView2).text = ""
            }
        }
    }

    /**
     * Runs an indexed read and turns any exception, such as an out-of-range index, into an empty
     * string so a short array cannot stop the rendering.
     */
    private fun invokeSafely(action: () -> String): String {
        return try {
            action.invoke()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Adapts the three strings of a slice to the pie chart's PieSlice interface.
     */
    class PieSliceData(
        val titleString: String,
        val percentString: String,
        val numberString: String
    ) : CustomerPieChartView.PieSlice {

        override fun getTitle(): String {
            return titleString
        }

        /**
         * Parses the percentage lazily on each call; text that is not a number, including the
         * empty string from invokeSafely, yields 0.0f.
         */
        override fun getPercentValue(): Float {
            return percentString.toFloatOrNull() ?: 0.0f
        }

        override fun getNumberText(): String {
            return numberString
        }
    }
}

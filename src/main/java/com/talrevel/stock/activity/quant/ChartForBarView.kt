/*
 * Draws a small bar chart with five Y labels on the left, four X labels along the bottom and one
 * red bar for each data value. Callers pass the values with setLineData and the X labels with
 * setXCoordinateList. onDraw then runs the Y axis first, because drawYAxis recomputes maxValue,
 * which drawBars reads to scale the bars. Chart width, height and the bottom baseline bottomY are
 * fixed in the constructors from the screen width and dp sizes, not from the view's measured size.
 * measureText supplies the half text height that offsets labels and bars from that baseline.
 */
package com.talrevel.stock.activity.quant

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.util.LogUtil
import java.math.BigDecimal

class ChartForBarView : View {
    private val yLabelColor: Int
    private val gridColor: Int
    private val xLabelColor: Int
    private val secondaryColor: Int
    private val barColor: Int
    /**
     * Values to plot. Each item is read through its toString: findMax parses it as Int, and
     * drawBars parses it as Double for the bar height.
     */
    private var lineDataValues: ArrayList<Any>? = null

    /**
     * Bottom labels. drawXAxis reads the items at indices 0 to 3 and places them at the left edge,
     * one third, two thirds and the right edge.
     */
    private var xCoordinateList = ArrayList<String>()
    private var yLabelPaint: Paint? = null
    private lateinit var xLabelPaint: Paint
    private lateinit var barPaint: Paint
    /**
     * X position of every Y label. Nothing shown assigns it after this 0.
     */
    private var labelX = 0f
    /**
     * Baseline in px that the bars stand on and the Y labels count up from. It is set once in the
     * constructors.
     */
    private var bottomY = 0f
    private var chartWidth = 0
    private var chartHeight = 0
    private var screenWidth = 0f
    private var paddingLeft = 0f
    private var unusedFloat = 0f
    private var paddingTop = 0f
    /**
     * Largest data value, recomputed by drawYAxis on each draw. minValue is only logged.
     */
    private var maxValue = 0
    private var minValue = 0
    /**
     * Order matters, because drawYAxis refreshes maxValue before drawBars uses it. Each step
     * returns early when its own list is empty, so with no values only the X labels are drawn.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawYAxis(canvas)
        drawXAxis(canvas)
        drawBars(canvas)
    }

    /**
     * All three constructors repeat the same setup. The drawing uses chartWidth, which is the
     * screen width minus 32dp and 24dp, and a fixed 122dp chartHeight, rather than the view's
     * measured width and height.
     */
    constructor(context: Context?) : super(context) {
        yLabelColor = Color.parseColor("#9999A3")
        gridColor = Color.parseColor("#e8e8e8")
        xLabelColor = Color.parseColor("#9999A3")
        secondaryColor = Color.parseColor("#66687F")
        barColor = Color.parseColor("#F23030")

        chartWidth = AppEnvironment.screenWidth - DensityUtils.dpToPx(16 * 2) - DensityUtils.dpToPx(24)
        chartHeight = DensityUtils.dpToPx(122)

        yLabelPaint = Paint().apply {
            color = yLabelColor
            isAntiAlias = true
            strokeWidth = DensityUtils.dpToPx(1).toFloat()
            textSize = spToPx(9).toFloat()
        }
        xLabelPaint = Paint().apply {
            color = xLabelColor
            isAntiAlias = true
            textSize = spToPx(9).toFloat()
        }
        barPaint = Paint().apply {
            color = barColor
            isAntiAlias = true
            strokeWidth = DensityUtils.dpToPx(1).toFloat()
            textSize = spToPx(9).toFloat()
        }

        // Only index 1 of measureText is used here, and it comes from the paint's ascent and
        // descent, so the sample text does not change it. Example: chartHeight 366px, a half text
        // height of 14px and 7dp as 21px give bottomY 331px.
        bottomY = chartHeight - measureText(
            "2020-00-00",
            spToPx(9),
            xLabelPaint
        )[1] - DensityUtils.dpToPx(7)
        screenWidth = AppEnvironment.screenWidth.toFloat()
        paddingLeft = DensityUtils.dpToPx(13).toFloat()
    }

    /**
     * This two-argument form is the one used when the view is inflated from layout XML; it runs
     * the same setup as above.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        yLabelColor = Color.parseColor("#9999A3")
        gridColor = Color.parseColor("#e8e8e8")
        xLabelColor = Color.parseColor("#9999A3")
        secondaryColor = Color.parseColor("#66687F")
        barColor = Color.parseColor("#F23030")

        chartWidth = AppEnvironment.screenWidth - DensityUtils.dpToPx(16 * 2) - DensityUtils.dpToPx(24)
        chartHeight = DensityUtils.dpToPx(122)

        yLabelPaint = Paint().apply {
            color = yLabelColor
            isAntiAlias = true
            strokeWidth = DensityUtils.dpToPx(1).toFloat()
            textSize = spToPx(9).toFloat()
        }
        xLabelPaint = Paint().apply {
            color = xLabelColor
            isAntiAlias = true
            textSize = spToPx(9).toFloat()
        }
        barPaint = Paint().apply {
            color = barColor
            isAntiAlias = true
            strokeWidth = DensityUtils.dpToPx(1).toFloat()
            textSize = spToPx(9).toFloat()
        }

        bottomY = chartHeight - measureText(
            "2020-00-00",
            spToPx(9),
            xLabelPaint
        )[1] - DensityUtils.dpToPx(7)
        screenWidth = AppEnvironment.screenWidth.toFloat()
        paddingLeft = DensityUtils.dpToPx(13).toFloat()
    }

    /**
     * Style-aware form with the same setup as the other constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        yLabelColor = Color.parseColor("#9999A3")
        gridColor = Color.parseColor("#e8e8e8")
        xLabelColor = Color.parseColor("#9999A3")
        secondaryColor = Color.parseColor("#66687F")
        barColor = Color.parseColor("#F23030")

        chartWidth = AppEnvironment.screenWidth - DensityUtils.dpToPx(16 * 2) - DensityUtils.dpToPx(24)
        chartHeight = DensityUtils.dpToPx(122)

        yLabelPaint = Paint().apply {
            color = yLabelColor
            isAntiAlias = true
            strokeWidth = DensityUtils.dpToPx(1).toFloat()
            textSize = spToPx(9).toFloat()
        }
        xLabelPaint = Paint().apply {
            color = xLabelColor
            isAntiAlias = true
            textSize = spToPx(9).toFloat()
        }
        barPaint = Paint().apply {
            color = barColor
            isAntiAlias = true
            strokeWidth = DensityUtils.dpToPx(1).toFloat()
            textSize = spToPx(9).toFloat()
        }

        bottomY = chartHeight - measureText(
            "2020-00-00",
            spToPx(9),
            xLabelPaint
        )[1] - DensityUtils.dpToPx(7)
        screenWidth = AppEnvironment.screenWidth.toFloat()
        paddingLeft = DensityUtils.dpToPx(13).toFloat()
    }

    /**
     * Draws one vertical bar for each value of the line data.
     *
     * @param canvas The canvas on which to draw the bars.
     */
    private fun drawBars(canvas: Canvas?) {
        // Nothing is drawn without data, and the !! reads below rely on this check.
        if (CommonUtils.isListEmpty(lineDataValues)) return

        val timeTextSize = spToPx(9)
        val textDimensions = measureText("123", timeTextSize, barPaint)
        // Each value gets an equal slot across chartWidth minus paddingLeft, and its bar fills the
        // left half of that slot. Example: 300px of width and 10 values give 30px slots, so bar 2
        // spans paddingLeft+60 to paddingLeft+75.
        val barWidth =
            CommonUtils.divide(
                (chartWidth - paddingLeft).toDouble(),
                lineDataValues!!.size.toDouble(),
                4
            ).toFloat()
        // The top of the plot area sits this far above bottomY: 6dp plus half the text height.
        val verticalOffset = DensityUtils.dpToPx(6).toFloat() + textDimensions[1]

        val bottomY2 = bottomY
        // Pixels per unit of value. When maxValue is 0 this is 0, so every bar gets the same top
        // instead of dividing by zero. Example: 100px of plot height (bottomY minus the offset)
        // and maxValue 50 give 2px per unit.
        val yScaleFactor = if (maxValue == 0) 0f else (bottomY2!! - verticalOffset) / maxValue

        for ((index, yValue) in lineDataValues!!.withIndex()) {
            val xPosition = index * barWidth + paddingLeft!!

            // Calculate the top of the bar based on Y value and scale factor
            val barHeight = (bottomY2!! - verticalOffset) - (yValue.toString().toDouble() * yScaleFactor)

            // Draw the bar
            val rect = Rect()
            // barHeight holds the bar's top y. Continuing the example, value 25 gives a top at 100
            // - 50 = 50, and value 50 reaches y 0. Value 0 still leaves a bar from y 100 down to
            // bottomY, as tall as the offset.
            rect.set(
                xPosition.toInt(),
                barHeight.toInt(),
                (xPosition + barWidth / 2).toInt(),
                bottomY2.toInt()
            )

            // A null canvas throws here, while the axis methods skip drawing on null.
            canvas!!.drawRect(rect, barPaint)
        }
    }


    /**
     * Draws the Y-axis labels on the given canvas based on the maximum value in the dataset.
     *
     * @param canvas The canvas to draw the Y-axis labels on.
     */
    private fun drawYAxis(canvas: Canvas?) {
        if (CommonUtils.isListEmpty(lineDataValues)) return
        // Recomputed on each draw, so a list set later through setLineData rescales the axis.
        maxValue = findMax(lineDataValues!!)
        LogUtil.log("ChartForBarView", "max:$maxValue min:$minValue")
        var numberOfYAxisLabels = 5
        val yAxisLabels = arrayOfNulls<String>(numberOfYAxisLabels)

        // Calculate Y-axis label values based on the maximum value in the data
        val yAxisInterval = maxValue / 4.0
        // Five evenly spaced labels run from 0 to maxValue. Example: maxValue 10 gives 0, 2.5, 5,
        // 7.5 and 10. The two ends are Ints and print as they are.
        val yAxisLabel_1 = 0
        val yAxisLabel_2 = yAxisInterval
        val yAxisLabel_3 = yAxisInterval * 2
        val yAxisLabel_4 = yAxisInterval * 3
        val yAxisLabel_5 = maxValue

        // Convert Y-axis labels to strings
        yAxisLabels[0] = yAxisLabel_1.toString()
        // formatYLabel drops a trailing .0, so a max of 100 gives the labels 25, 50 and 75 rather
        // than 25.0, 50.0 and 75.0.
        yAxisLabels[1] = formatYLabel(yAxisLabel_2)
        yAxisLabels[2] = formatYLabel(yAxisLabel_3)
        yAxisLabels[3] = formatYLabel(yAxisLabel_4)
        yAxisLabels[4] = yAxisLabel_5.toString()

        LogUtil.log(
            "ChartForBarView",
            "display Y value: " + yAxisLabels[0] + ", " + yAxisLabels[1] + ", " + yAxisLabels[2] + ", " + yAxisLabels[3] + ", " + yAxisLabels[4]
        )

        // Calculate text dimensions for Y-axis labels
        val timeTextSize: Int = spToPx(9)
        val textDimensions: FloatArray = measureText("123", timeTextSize, yLabelPaint!!)

        // Calculate Y position and spacing for each label
        val yPos = 5
        // Step between labels: the lowest label's baseline height minus 6dp, split over four gaps.
        // Example: bottomY 331, half text height 14 and 6dp as 18 give (331-14-18)/4 = 74.75px.
        val axisLabelSpacing: Float = (bottomY!! - textDimensions[1] - DensityUtils.dpToPx(6)) / 4

        // Draw Y-axis labels on the canvas
        canvas?.drawText(
            yAxisLabels[0]!!,
            labelX!!,
            (bottomY!! - textDimensions[1]), yLabelPaint!!
        )
        // Labels 1 to 3 sit k steps above bottomY and then a further 5dp higher. The 0 label sits
        // only half a text height above bottomY.
        canvas?.drawText(
            yAxisLabels[1]!!,
            labelX!!,
            (bottomY!! - axisLabelSpacing!! - DensityUtils.dpToPx(
                yPos
            )), yLabelPaint!!
        )
        canvas?.drawText(
            yAxisLabels[2]!!,
            labelX!!,
            (bottomY!! - axisLabelSpacing!! * 2 - DensityUtils.dpToPx(yPos)), yLabelPaint!!
        )
        canvas?.drawText(
            yAxisLabels[3]!!,
            labelX!!,
            (bottomY!! - axisLabelSpacing!! * 3 - DensityUtils.dpToPx(yPos)), yLabelPaint!!
        )
        // The top label is placed from the top edge, not from the step grid: its baseline is half
        // a text height plus 2dp down.
        canvas?.drawText(
            yAxisLabels[4]!!,
            labelX!!,
            (textDimensions[1] + DensityUtils.dpToPx(2)), yLabelPaint!!
        )
    }


    private fun drawXAxis(canvas: Canvas?) {
        // Callers must supply at least four labels, since indices 0 to 3 are read below.
        if (CommonUtils.isListEmpty(xCoordinateList)){
            return
        }
        var xLabel_1: String? = null
        var xLabel_2: String? = null
        var xLabel_3: String? = null
        var xLabel_4: String? = null
        xLabel_1 = xCoordinateList[0]
        xLabel_2 = xCoordinateList[1]
        xLabel_3 = xCoordinateList[2]
        xLabel_4 = xCoordinateList[3]

        val timeTextSize: Int = spToPx(9)
        // 计算文字宽度和高度
        val textDimensions: FloatArray = measureText(xLabel_1, timeTextSize, xLabelPaint)
        LogUtil.log(
            "ChartForBarView",
            "display X value: $xLabel_1, $xLabel_2, $xLabel_3, $xLabel_4"
        )
        // Distance between the four label anchors: the plot width split into thirds. The first
        // label's width is used to centre both middle labels.
        val interval: Float = (chartWidth!! - paddingLeft!!) / 3
        // All four labels share one baseline, 5dp below chartHeight minus half a text height. The
        // first starts at paddingLeft, and the last ends at chartWidth.
        canvas?.drawText(
            xLabel_1!!,
            paddingLeft!!, (chartHeight!! - textDimensions[1] + DensityUtils.dpToPx(5)), xLabelPaint
        )
        canvas?.drawText(
            xLabel_2!!, (paddingLeft!! + interval - textDimensions[0] / 2),
            (chartHeight!! - textDimensions[1] + DensityUtils.dpToPx(5)), xLabelPaint
        )
        canvas?.drawText(
            xLabel_3!!, (paddingLeft!! + (chartWidth - paddingLeft) * 2f / 3 - textDimensions[0] / 2),
            (chartHeight!! - textDimensions[1] + DensityUtils.dpToPx(5)), xLabelPaint
        )
        canvas?.drawText(
            xLabel_4!!, (chartWidth!! - textDimensions[0]), (chartHeight!! -
                    textDimensions[1] + DensityUtils.dpToPx(5)), xLabelPaint
        )
    }

    /**
     * Sets the paint's text size as a side effect. Returns the text width, then half of descent
     * minus ascent; that second value depends only on the paint, not on the text.
     */
    private fun measureText(text: String, size: Int, paint: Paint): FloatArray {
        paint.textSize = size.toFloat()
        return floatArrayOf(
            paint.measureText(text),
            ((paint.descent() - paint.ascent()) / 2)
        )
    }

    /**
     * Finds the maximum integer value in the provided list of data.
     *
     * @param dataList The list of data to find the maximum value in.
     * @return The maximum integer value found in the data list.
     */
    private fun findMax(dataList: ArrayList<Any>): Int {
        // Initialize max to the first integer value in the data list
        var max = dataList[0].toString().toInt()

        // Iterate over the data list and update max if a larger value is found
        for (data in dataList) {
            // Each item is parsed with toString().toInt(), so an item such as 12.5 throws
            // NumberFormatException. The callers check for an empty list before the first read
            // above.
            val value = data.toString().toInt()

            if (value >= max) {
                max = value
            }
        }

        return max
    }

    /**
     * stripTrailingZeros removes the zero in 2.50, and toPlainString keeps 50.0 from printing as
     * 5E+1.
     */
    private fun formatYLabel(value: Double): String =
        BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()

    /**
     * Converts sp to px using the device's font scale. The result is truncated, not rounded.
     */
    protected fun spToPx(spVal: Int): Int {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal.toFloat(), metrics)
            .toInt()
    }

    private fun dpToPx(dpVal: Int): Int {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal.toFloat(), metrics)
            .toInt()
    }

    /**
     * Stores the list as given. Nothing here triggers a redraw, so the labels appear on the next
     * onDraw.
     */
    fun setXCoordinateList(xList: ArrayList<String>) {
        xCoordinateList = xList
    }

    /**
     * Stores the list as given, with no redraw. The next onDraw rescales to it.
     */
    fun setLineData(data: ArrayList<Any>) {
        this.lineDataValues = data
    }
}

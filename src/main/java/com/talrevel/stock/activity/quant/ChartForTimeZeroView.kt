/*
 * Draws a fixed-size line chart on a Canvas: a horizontal grid, two polylines each scaled to its
 * own range, a column of five value labels on each side, and x-axis labels in one of three
 * layouts. Callers push data and options through the setters, which only store values, and the
 * next onDraw renders everything from those fields. onDraw draws the grid, then the left labels
 * for line2, then the right labels for line1, then line2 and line1. Each label method computes the
 * min and max that its line's drawing method later reads from line1Max/line1Min or
 * line2Max/line2Min, so the labels must run before the lines. Geometry comes from the screen width
 * and a 187 dp height fixed in the constructors, not from the view's measured size.
 */
package com.talrevel.stock.activity.quant

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.talrevel.stock.R
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.util.LogUtil
import com.talrevel.stock.util.dpToPx as densityDpToPx
import skin.support.content.res.SkinCompatResources
import java.text.DecimalFormat

class ChartForTimeZeroView : View {

    /**
     * Values for the polyline drawn by drawLine1 and for the right-hand labels. Each element
     * becomes a number through toString(), so strings and boxed numbers both work as long as they
     * parse.
     */
    private var line1Data: ArrayList<Any>? = null
    /**
     * Range of line1, written by drawLine1Labels on each draw and read by drawLine1 after it.
     */
    private var line1Max: Double = 0.0
    private var line1Min: Double = 0.0
    /**
     * Number of horizontal slots the chart width is split into for line1. With the default 150 and
     * a 1200 px chart each slot is 8 px, so a list shorter than 150 values stops short of the
     * right edge.
     */
    private var line1Count = 150

    /**
     * Values for the polyline drawn by drawLine2 and for the left-hand labels; drawLine2Labels
     * strips % signs before it finds the range.
     */
    private var line2Data: ArrayList<Any>? = null
    /**
     * Range of line2, set only by drawLine2Labels. Until it runs these stay 0.0, and equal max and
     * min make drawLine2 use a scale of 0.0.
     */
    private var line2Max: Double = 0.0
    private var line2Min: Double = 0.0
    private var line2Count = 120
    /**
     * When true, drawLine2 squeezes its slots into four fifths of the width and drawXCoordinates
     * spaces labels in fifths instead of quarters.
     */
    private var xCoordinateSpecial = false

    /**
     * Values for the dashed line drawn by drawLine3, which finds its own range with getMaxMin.
     */
    private var line3Data: ArrayList<Any>? = null
    private var line3Max: Double = 0.0
    private var line3Min: Double = 0.0
    /**
     * 0 means use the list size. drawLine3 writes that size back into this field on first use, so
     * it stays fixed for later draws until setLine3Count is called again.
     */
    private var line3Count = 0


    /**
     * Texts along the x axis; which of them are drawn depends on xCoordinateSpecial and showXAll.
     */
    private var xCoordinateList: ArrayList<String>? = ArrayList()

    /**
     * Set once in the constructors from the screen width minus 16 dp on each side.
     */
    private var chartWidth: Int = 0
    private var chartHeight = 0
    private var leftX: Float = 0.toFloat()
    /**
     * Extra vertical shift added only to the three middle grid lines in drawGrid; it starts at 0
     * and no method here assigns it.
     */
    private var yOffset: Float = 0.toFloat()
    private var yPadding: Float = 0.toFloat()
    private var rightX: Float = 0.toFloat()
    /**
     * Horizontal shift added to every polyline x coordinate; the constructors set it to 0.
     */
    private var xOffset: Float = 0.toFloat()
    private var bottomY: Float = 0.toFloat()
    /**
     * Property initialisers run after the View super call and before any constructor body, so
     * these colours are resolved from context before the constructors build the paints.
     */
    private val primaryColor = SkinCompatResources.getColor(context, R.color.NC4_skin)
    private val secondaryColor = SkinCompatResources.getColor(context, R.color.NC4_skin)
    private val gridColor = SkinCompatResources.getColor(context, R.color.NC7_skin)
    private val axisLabelColor = Color.parseColor("#9999A3")
    private val dashedLineColor = Color.parseColor("#66687F")

    /**
     * Text paint for the left labels; measureTextSize also rewrites its textSize each time it
     * measures with it.
     */
    private var primaryPaint: Paint
    /**
     * Text paint for the right labels, also used to measure text height in drawLine2 and
     * drawLine1Labels.
     */
    private val secondaryPaint: Paint
    private val gridPaint: Paint
    private val axisLabelPaint: Paint
    /**
     * drawLine1 strokes its segments with this paint, while drawLine2 strokes with line3Paint;
     * drawLine3 builds its own paint in drawDashedLine.
     */
    private val line2Paint: Paint
    private val line3Paint: Paint
    private val dashedLinePaint: Paint
    private var showXAll: Boolean = false
    private var preclose: Double = 0.0
    /**
     * Chooses how points are placed. True draws one segment per value, the first one starting on
     * the centre line; false joins consecutive values across the full width. The drawing methods
     * trace both cases.
     */
    private var isStartFromZero = true
    /**
     * When false, drawLine2Labels returns at once, draws no left labels and leaves line2's range
     * unchanged.
     */
    private var needRight = true
    /**
     * Selects the left label format: true appends % to the raw numbers, false divides by 100000000
     * and prints two decimals.
     */
    private var xCoordinatePercent = false

    /**
     * Like every setter in this class it only stores the value and never calls invalidate, so the
     * caller has to trigger a redraw itself.
     */
    fun setXCoordinateSpecical(isSpecical: Boolean) {
        this.xCoordinateSpecial = isSpecical
    }

    fun setShowXAll(showAll: Boolean) {
        this.showXAll = showAll
    }

    fun setXCoordinateList(xList: ArrayList<String>) {
        this.xCoordinateList = xList
    }

    fun setXCoordinatePercent(need: Boolean) {
        this.xCoordinatePercent = need
    }

    fun setPreclose(preclose: Double) {
        this.preclose = preclose
    }

    fun setIsStartFromZero(isFromZero: Boolean) {
        this.isStartFromZero = isFromZero
    }


    /**
     * Keeps a reference to the caller's list, so later changes to that list show up on the next
     * draw. An empty or null list makes drawLine1 and drawLine1Labels draw nothing.
     */
    fun setLine1Data(data: ArrayList<Any>) {
        this.line1Data = data
    }

    /**
     * Divisor for the line1 slot width. When isStartFromZero is false and the count is above 1,
     * drawLine1 divides by count - 1 instead.
     */
    fun setLine1Count(count: Int) {
        this.line1Count = count
    }

    fun setLine2Data(data: ArrayList<Any>) {
        this.line2Data = data
    }

    fun setLine2Count(count: Int) {
        this.line2Count = count
    }

    fun setLine3Data(data: ArrayList<Any>) {
        this.line3Data = data
    }

    fun setLine3Count(count: Int) {
        this.line3Count = count
    }


    /**
     * Converts with the display density and truncates with toInt(): 1 dp at density 2.625 gives
     * 2.625 and then 2 px. Only drawDashedLine uses this helper; the rest of the class uses the
     * imported densityDpToPx.
     */
    private fun dpToPx(dpVal: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpVal.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Like dpToPx but in SP units, so the result follows the user's font scale: 9 sp at a scale
     * factor of 3 gives 27 px. Every text size in the class comes from spToPx(9).
     */
    protected fun spToPx(spVal: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, spVal.toFloat(),
            resources.displayMetrics
        ).toInt()
    }


    fun setNeedRight(needRight: Boolean) {
        this.needRight = needRight
    }


    /**
     * All three constructors build the same seven paints and the same geometry: chartWidth is the
     * screen width less two 16 dp margins, the height is 187 dp, bottomY sits at that height and
     * the x range runs from 0 to chartWidth.
     */
    constructor(context: Context?) : super(context) {
        primaryPaint = Paint()
        primaryPaint!!.color = primaryColor
        primaryPaint!!.isAntiAlias = true
        primaryPaint!!.strokeWidth = densityDpToPx(1).toFloat()
        primaryPaint!!.textSize = spToPx(9).toFloat()

        secondaryPaint = Paint()
        secondaryPaint.color = secondaryColor
        secondaryPaint.isAntiAlias = true
        secondaryPaint.strokeWidth = densityDpToPx(1).toFloat()
        secondaryPaint.textSize = spToPx(9).toFloat()
        gridPaint = Paint()
        gridPaint.color = gridColor
        gridPaint.isAntiAlias = true
        gridPaint.textSize = spToPx(9).toFloat()

        axisLabelPaint = Paint()
        axisLabelPaint.color = axisLabelColor
        axisLabelPaint.isAntiAlias = true
        axisLabelPaint.textSize = spToPx(9).toFloat()

        line2Paint = Paint()
        line2Paint.color = Color.parseColor("#FFB000")
        line2Paint.isAntiAlias = true
        line2Paint.strokeWidth = densityDpToPx(1).toFloat()
        line2Paint.textSize = spToPx(9).toFloat()
        line3Paint = Paint()
        line3Paint.color = Color.parseColor("#458CF5")
        line3Paint.isAntiAlias = true
        line3Paint.strokeWidth = densityDpToPx(1).toFloat()
        line3Paint.textSize = spToPx(9).toFloat()
        dashedLinePaint = Paint()
        dashedLinePaint.color = dashedLineColor
        dashedLinePaint.isAntiAlias = true
        dashedLinePaint.strokeWidth = densityDpToPx(1).toFloat()
        dashedLinePaint.textSize = spToPx(9).toFloat()
        // Example: a 1080 px screen with 48 px for 16 dp gives chartWidth 1080 - 96 = 984.
        chartWidth = AppEnvironment.screenWidth - densityDpToPx(16) * 2
        chartHeight = densityDpToPx(187)
        bottomY = chartHeight.toFloat()
        leftX = 0f
        rightX = chartWidth.toFloat()
        xOffset = 0f
    }

    /**
     * Same body as the one-argument constructor; attrs is only passed on to View.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        primaryPaint = Paint()
        primaryPaint!!.color = primaryColor
        primaryPaint!!.isAntiAlias = true
        primaryPaint!!.strokeWidth = densityDpToPx(1).toFloat()
        primaryPaint!!.textSize = spToPx(9).toFloat()

        secondaryPaint = Paint()
        secondaryPaint.color = secondaryColor
        secondaryPaint.isAntiAlias = true
        secondaryPaint.strokeWidth = densityDpToPx(1).toFloat()
        secondaryPaint.textSize = spToPx(9).toFloat()
        gridPaint = Paint()
        gridPaint.color = gridColor
        gridPaint.isAntiAlias = true
        gridPaint.textSize = spToPx(9).toFloat()
        axisLabelPaint = Paint()
        axisLabelPaint.color = axisLabelColor
        axisLabelPaint.isAntiAlias = true
        axisLabelPaint.textSize = spToPx(9).toFloat()
        line2Paint = Paint()
        line2Paint.color = Color.parseColor("#FFB000")
        line2Paint.isAntiAlias = true
        line2Paint.strokeWidth = densityDpToPx(1).toFloat()
        line2Paint.textSize = spToPx(9).toFloat()
        line3Paint = Paint()
        line3Paint.color = Color.parseColor("#458CF5")
        line3Paint.isAntiAlias = true
        line3Paint.strokeWidth = densityDpToPx(1).toFloat()
        line3Paint.textSize = spToPx(9).toFloat()
        dashedLinePaint = Paint()
        dashedLinePaint.color = dashedLineColor
        dashedLinePaint.isAntiAlias = true
        dashedLinePaint.strokeWidth = densityDpToPx(1).toFloat()
        dashedLinePaint.textSize = spToPx(9).toFloat()
        // 初始化其他参数...
        chartWidth = AppEnvironment.screenWidth - densityDpToPx(16) * 2
        chartHeight = densityDpToPx(187)
        bottomY = chartHeight.toFloat()
        leftX = 0f
        rightX = chartWidth.toFloat()
        xOffset = 0f
    }

    /**
     * Same body again; defStyleAttr is only passed on to View.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        primaryPaint = Paint()
        primaryPaint!!.color = primaryColor
        primaryPaint!!.isAntiAlias = true
        primaryPaint!!.strokeWidth = densityDpToPx(1).toFloat()
        primaryPaint!!.textSize = spToPx(9).toFloat()

        secondaryPaint = Paint()
        secondaryPaint.color = secondaryColor
        secondaryPaint.isAntiAlias = true
        secondaryPaint.strokeWidth = densityDpToPx(1).toFloat()
        secondaryPaint.textSize = spToPx(9).toFloat()
        gridPaint = Paint()
        gridPaint.color = gridColor
        gridPaint.isAntiAlias = true
        gridPaint.textSize = spToPx(9).toFloat()
        axisLabelPaint = Paint()
        axisLabelPaint.color = axisLabelColor
        axisLabelPaint.isAntiAlias = true
        axisLabelPaint.textSize = spToPx(9).toFloat()
        line2Paint = Paint()
        line2Paint.color = Color.parseColor("#FFB000")
        line2Paint.isAntiAlias = true
        line2Paint.strokeWidth = densityDpToPx(1).toFloat()
        line2Paint.textSize = spToPx(9).toFloat()
        line3Paint = Paint()
        line3Paint.color = Color.parseColor("#458CF5")
        line3Paint.isAntiAlias = true
        line3Paint.strokeWidth = densityDpToPx(1).toFloat()
        line3Paint.textSize = spToPx(9).toFloat()
        dashedLinePaint = Paint()
        dashedLinePaint.color = dashedLineColor
        dashedLinePaint.isAntiAlias = true
        dashedLinePaint.strokeWidth = densityDpToPx(1).toFloat()
        dashedLinePaint.textSize = spToPx(9).toFloat()
        // 初始化其他参数...
        chartWidth = AppEnvironment.screenWidth - densityDpToPx(16) * 2
        chartHeight = densityDpToPx(187)
        bottomY = chartHeight.toFloat()
        leftX = 0f
        rightX = chartWidth.toFloat()
        xOffset = 0f
    }

    /**
     * 绘制表格
     */
    private fun drawGrid(canvas: Canvas?) {

        // Draws five horizontal lines: one at bottomY, one at the top of the plot band, and three
        // that split the band into quarters. The band top sits at half the label text height plus
        // 6 dp, which leaves room above it for the max label.
        val rightValues = spToPx(9)//文字大小

        // Only entry [1] is used here. It is half the font's ascent-to-descent height, so the
        // sample text "123" does not affect it.
        val xCoordinate = measureTextSize(
            "123",
            rightValues,
            gridPaint
        )//文字区域大小

        // 绘制底部横线
        if (canvas != null) {
            canvas.drawLine(
                leftX,
                bottomY,
                leftX + chartWidth.toFloat(),
                bottomY,
                gridPaint
            )
        }
        // 绘制顶部横线
        if (canvas != null) {
            canvas.drawLine(
                leftX,
                xCoordinate[1] + densityDpToPx(6),
                leftX + chartWidth.toFloat(),
                xCoordinate[1] + densityDpToPx(6),
                gridPaint
            )
        }
        // 绘制中部横线
        val YCoordinateSpace =
            (bottomY - xCoordinate[1] - densityDpToPx(6)) / 4

        // The three lines sit at one, two and three quarters of the band. Example: bottomY 500 and
        // a band top of 33 give a spacing of 116.75, so lines at 149.75, 266.5 and 383.25, each
        // plus yOffset.
        for (i in 0..2) {
            if (canvas != null) {
                canvas.drawLine(
                    leftX,
                    YCoordinateSpace * (i + 1) + xCoordinate[1] + densityDpToPx(6) + yOffset,
                    leftX + chartWidth.toFloat(),
                    YCoordinateSpace * (i + 1) + xCoordinate[1] + densityDpToPx(6) + yOffset,
                    gridPaint
                )
            }
        }
    }


    /**
     * 画虚线
     */
    private fun drawDashedLine(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        canvas: Canvas,
        color: Int
    ) {
        // A new paint is made for each segment, so the dash effect never reaches the shared
        // paints. Each segment also restarts the dash pattern at its own start point, so one
        // segment's dashes do not carry on into the next.
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dpToPx(1).toFloat()
        paint.color = color
        // Create a path to hold the dashed line
        val path = Path()


        // Move to the starting point
        path.moveTo(startX, startY)

        // Draw a line to the end point
        path.lineTo(endX, endY)

        // Set the dash pattern for the paint object (e.g., 5-pixel line with 5-pixel gaps)
        val intervals = floatArrayOf(5f, 5f, 5f, 5f)
        // With 5 on and 5 off, a phase of 5 starts the pattern at the beginning of the first gap,
        // so every segment opens with a 5 px gap before its first dash.
        val phase = 5f
        paint.pathEffect = DashPathEffect(intervals, phase)
        // Draw the dashed line
        canvas.drawPath(path, paint)
    }

    //画 line3 虚线
    private fun drawLine3(canvas: Canvas?) {
        // A null or empty list draws nothing. This check also protects getMaxMin, which reads
        // element 0.
        if (CommonUtils.isListEmpty(this.line3Data)) {
            return
        }

        val rightValues = spToPx(9)

        var xCoordinate = measureTextSize(
            "123",
            rightValues,
            dashedLinePaint
        )//文字区域大小

        // Top of the plot band: half the text height plus 6 dp, the same value drawGrid uses for
        // its top line.
        var YCoordinateAddX = xCoordinate[1] + densityDpToPx(6)


        // drawLine1 and drawLine2 rely on their label methods for the range, but this method sets
        // its own, and it parses values without removing %.
        val array = getMaxMin(this.line3Data!!)

        line3Max = array!![0]
        line3Min = array[1]


        // Vertical centre of the band. The first segment in start-from-zero mode begins here.
        var YCoordinateMid =
            (bottomY - xCoordinate[1] - densityDpToPx(6)) / 2 + YCoordinateAddX

        // Pixels per data unit chosen so that max lands on the band top and min on bottomY. Equal
        // max and min give 0.0, which puts every point on the centre line instead of dividing by
        // zero.
        var YProportion =
            if (line3Max == line3Min) 0.0 else (bottomY - YCoordinateAddX) / (line3Max - line3Min)

        LogUtil.debug("maxvalue", this.line3Max.toString() + "aaa" + this.line3Min)

        //如果setLine3Count没有传入或者传入的值为0，则取totoalCount

        if (line3Count == 0) {
            line3Count = this.line3Data!!.size
        }

        // Slot width rounded to 4 decimals through CommonUtils.div: 984 px over 120 slots gives
        // 8.2.
        var xWidth = (CommonUtils.div(
            chartWidth.toDouble(),
            line3Count.toDouble(),
            4
        )).toFloat()



        var stockMid = (line3Max + line3Min) / 2

        var lastStockYCoordinate = 0.0

        // Start-from-zero mode runs i from 0 to size-1, and point i ends its segment at x
        // (i+1)·xWidth. The other mode recomputes the width over count-1 gaps and stops i at
        // size-2, so each segment joins point i at i·xWidth to point i+1.
        val start = if (isStartFromZero)
            this.line3Data!!.size - 1
        else {
            if (line3Count > 1) {
                xWidth = (CommonUtils.div(
                    chartWidth.toDouble(),
                    (this.line3Count - 1).toDouble(),
                    4
                )).toFloat()
            }

            this.line3Data!!.size - 2
        }
        // In joining mode a single value gives start -1, so nothing is drawn.
        if(start >= 0){
            for (i in 0..start) {

                var xStartCoordinate = i * xWidth + xOffset
                var xEndCoordinate = (i + 1) * xWidth + xOffset


                var stockMaxOffect =
                    Math.abs(this.line3Data!![i].toString().toDouble() - stockMid) * YProportion
                var currentStockYCoordinate = 0.0

                // Values at or below the midpoint are placed below the centre line by their scaled
                // distance from it, and values above it are placed above.
                currentStockYCoordinate = if (this.line3Data!![i].toString().toDouble() <= stockMid) {
                    (stockMaxOffect + (bottomY - xCoordinate[1] - densityDpToPx(6)) / 2 + YCoordinateAddX)

                } else {
                    ((bottomY - xCoordinate[1] - densityDpToPx(6)) / 2) - stockMaxOffect + YCoordinateAddX
                }

                if (isStartFromZero) {
                    if (i == 0) {
                        var xStartCoordinate = i * xWidth + xOffset
                        // canvas!! throws if onDraw received a null canvas; drawGrid checks for
                        // null instead.
                        drawDashedLine(
                            xStartCoordinate,
                            YCoordinateMid.toFloat(),
                            xEndCoordinate.toFloat(),
                            currentStockYCoordinate.toFloat(),
                            canvas!!,
                            dashedLineColor
                        )
                    } else {
                        drawDashedLine(
                            xStartCoordinate ,
                            lastStockYCoordinate.toFloat(),
                            xEndCoordinate ,
                            currentStockYCoordinate.toFloat(),
                            canvas!!,
                            dashedLineColor
                        )
                    }
                    // Keeps the end of this segment so the next segment starts where this one
                    // stopped.
                    lastStockYCoordinate = currentStockYCoordinate
                } else {

                    // In joining mode the segment ends at the next value. At i == 0 it starts from
                    // value 0 itself rather than from the centre line.
                    val cur = line3Data!![i + 1].toString().toDouble()
                    val differ = Math.abs(cur - stockMid) * YProportion//差值缩小
                    val toY: Double
                    toY = if (cur <= stockMid) {
                        (differ + (bottomY - xCoordinate[1] - densityDpToPx(6)) / 2 + YCoordinateAddX)

                    } else {
                        ((bottomY - xCoordinate[1] - densityDpToPx(6)) / 2) - differ + YCoordinateAddX
                    }

                    if (i == 0) {
                        drawDashedLine(
                            xStartCoordinate,
                            currentStockYCoordinate.toFloat(),
                            xEndCoordinate,
                            toY.toFloat(),
                            canvas!!,
                            dashedLineColor
                        )
                    } else {
                        drawDashedLine(
                            xStartCoordinate ,
                            lastStockYCoordinate.toFloat(),
                            xEndCoordinate ,
                            toY.toFloat(),
                            canvas!!,
                            dashedLineColor
                        )
                    }
                    lastStockYCoordinate = toY

                }

            }
        }



    }

    //画 line2 折线
    private fun drawLine2(canvas: Canvas?) {
        // A null or empty list draws nothing. The range used below comes from drawLine2Labels,
        // which has to run earlier in the same draw.
        if (CommonUtils.isListEmpty(this.line2Data)) {
            return
        }

        val rightValues = spToPx(9)

        val xCoordinate = measureTextSize(
            "123",
            rightValues,
            secondaryPaint
        )//文字区域大小

        // Band top, matching the top grid line drawn by drawGrid.
        val YCoordinateAddX = xCoordinate[1] + densityDpToPx(6)

        val YCoordinateMid =
            (bottomY - xCoordinate[1] - densityDpToPx(6)) / 2 + YCoordinateAddX

        var xWidth = (CommonUtils.div(
            chartWidth.toDouble(),
            line2Count.toDouble(),
            4
        )).toFloat()

        // chartWidth is an Int, so chartWidth / 5 truncates before the multiplication: 984 / 5 =
        // 196, times 4 is 784, and over 120 slots gives 6.5333.
        if (xCoordinateSpecial) {
            xWidth = (CommonUtils.div(
                (chartWidth / 5).toDouble() * 4,
                line2Count.toDouble(),
                4
            )).toFloat()
        }

        // Uses line2Max and line2Min as drawLine2Labels left them, which keeps this line in step
        // with the left labels.
        val YProportion = if (line2Max == line2Min) 0.0 else (bottomY - YCoordinateAddX) / (line2Max - line2Min)

        val stockMid = (line2Max + line2Min) / 2

        var lastStockYCoordinate = 0.0

        // Example with chartWidth 984 and count 120: start-from-zero gives slots of 8.2, so 50
        // values reach x 410; joining mode gives 984 / 119, about 8.2689, per gap.
        val start = if (isStartFromZero)
            this.line2Data!!.size - 1
        else {
            // This replacement does not check xCoordinateSpecial, so the four-fifths width only
            // holds in start-from-zero mode.
            if (line2Count > 1) {
                xWidth = (CommonUtils.div(
                    chartWidth.toDouble(),
                    (this.line2Count - 1).toDouble(),
                    4
                )).toFloat()
            }

            this.line2Data!!.size - 2
        }
        if(start >= 0){
            for (i in 0..start) {

                val xStartCoordinate = i * xWidth + xOffset
                val xEndCoordinate = (i + 1) * xWidth + xOffset

                val stockMaxOffect =
                    Math.abs(this.line2Data!![i].toString().toDouble() - stockMid) * YProportion

                val currentStockYCoordinate: Double

                currentStockYCoordinate = if (this.line2Data!![i].toString().toDouble() <= stockMid) {
                    (stockMaxOffect + (bottomY - xCoordinate[1] - densityDpToPx(6)) / 2 + YCoordinateAddX)

                } else {
                    ((bottomY - xCoordinate[1] - densityDpToPx(6)) / 2) - stockMaxOffect + YCoordinateAddX
                }

                if (isStartFromZero) {
                    if (i == 0) {
                        val xStartCoordinate = i * xWidth + xOffset
                        // This line is stroked with line3Paint.
                        canvas!!.drawLine(
                            xStartCoordinate,
                            YCoordinateMid.toFloat(),
                            xEndCoordinate,
                            currentStockYCoordinate.toFloat(),
                            line3Paint
                        )
                    } else {

                        canvas!!.drawLine(
                            xStartCoordinate ,
                            lastStockYCoordinate.toFloat(),
                            xEndCoordinate ,
                            currentStockYCoordinate.toFloat(),
                            line3Paint
                        )
                    }
                    // Carries this segment's end point into the next iteration.
                    lastStockYCoordinate = currentStockYCoordinate
                } else {

                    // Joining mode maps the next value in the same way, and the segment runs from
                    // the current value to it.
                    val cur = line2Data!![i + 1].toString().toDouble()
                    val differ = Math.abs(cur - stockMid) * YProportion//差值缩小
                    val toY: Double
                    toY = if (cur <= stockMid) {
                        (differ + (bottomY - xCoordinate[1] - densityDpToPx(6)) / 2 + YCoordinateAddX)

                    } else {
                        ((bottomY - xCoordinate[1] - densityDpToPx(6)) / 2) - differ + YCoordinateAddX
                    }

                    if (i == 0) {
                        canvas!!.drawLine(
                            xStartCoordinate,
                            currentStockYCoordinate.toFloat(),
                            xEndCoordinate,
                            toY.toFloat(),
                            line3Paint
                        )
                    } else {
                        canvas!!.drawLine(
                            xStartCoordinate ,
                            lastStockYCoordinate.toFloat(),
                            xEndCoordinate ,
                            toY.toFloat(),
                            line3Paint
                        )
                    }
                    lastStockYCoordinate = toY

                }

            }
        }
    }

    //画 line1 折线
    private fun drawLine1(canvas: Canvas?) {
        // A null or empty list draws nothing. line1Max and line1Min used below are set by
        // drawLine1Labels earlier in onDraw.
        if (CommonUtils.isListEmpty(this.line1Data)) {
            return
        }

        val rightValues = spToPx(9)

        val xCoordinate = measureTextSize(
            "123",
            rightValues,
            primaryPaint
        )//文字区域大小

        // Band top, the same offset drawGrid uses for its top line.
        val YCoordinateAddX = xCoordinate[1] + densityDpToPx(6)

        val YCoordinateMid =
            (bottomY - xCoordinate[1] - densityDpToPx(6)) / 2 + YCoordinateAddX

        // Default slot width over line1Count slots, replaced below in joining mode.
        var xWidth = (CommonUtils.div(
            chartWidth.toDouble(),
            line1Count.toDouble(),
            4
        )).toFloat()

        // YProportion is pixels per data unit, chosen so that the span from min to max fills the
        // band from the top grid line (YCoordinateAddX) down to bottomY. For example, bottomY 500,
        // YCoordinateAddX 20, max 10 and min 0 give 48 px per unit. With max equal to min the
        // scale is 0.0, so every point sits on the band's centre line.
        val YProportion = if (line1Max == line1Min) 0.0 else (bottomY - YCoordinateAddX) / (line1Max - line1Min)

        // Midpoint of the range; it is also the value that maps to the centre line.
        val stockMid = (line1Max + line1Min) / 2

        var lastStockYCoordinate = 0.0

        // Example with chartWidth 1200 and the default count 150: start-from-zero gives 8 px slots
        // and point i at x 8·(i+1); joining mode uses 1200 / 149, about 8.0537, so the value at
        // index 149 lands at the right edge.
        val start = if (isStartFromZero)
            this.line1Data!!.size - 1
        else {
            if (line1Count > 1) {
                xWidth = (CommonUtils.div(
                    chartWidth.toDouble(),
                    (this.line1Count - 1).toDouble(),
                    4
                )).toFloat()

            }

            this.line1Data!!.size - 2
        }

        if(start >= 0){
            for (i in 0..start) {

                val xStartCoordinate = i * xWidth + xOffset
                val xEndCoordinate = (i + 1) * xWidth + xOffset

                // 与中间值的差值乘以每单位对应的像素数，得到距中线的偏移
                val stockMaxOffect =
                    Math.abs(this.line1Data!![i].toString().toDouble() - stockMid) * YProportion


                val currentStockYCoordinate: Double

                // Traced with the numbers above (band top 20, bottomY 500, range 0 to 10): the
                // centre is 260 and the midpoint 5. Value 7 lies 2 units above the midpoint and
                // maps to 260 - 96 = 164, value 10 maps to 20, and value 0 maps to 260 + 240 =
                // 500.
                currentStockYCoordinate = if (this.line1Data!![i].toString().toDouble() <= stockMid) {
                    (stockMaxOffect + (bottomY - xCoordinate[1] - densityDpToPx(6)) / 2 + YCoordinateAddX)

                } else {
                    ((bottomY - xCoordinate[1] - densityDpToPx(6)) / 2) - stockMaxOffect + YCoordinateAddX
                }

                // In start-from-zero mode the first segment rises or falls from the centre line at
                // x 0 to the first value at x xWidth.
                if (isStartFromZero) {
                    if (i == 0) {
                        val xStartCoordinate = i * xWidth + xOffset
                        // This line is stroked with line2Paint.
                        canvas!!.drawLine(
                            xStartCoordinate,
                            YCoordinateMid.toFloat(),
                            xEndCoordinate,
                            currentStockYCoordinate.toFloat(),
                            line2Paint
                        )
                    } else {
                        canvas!!.drawLine(
                            xStartCoordinate ,
                            lastStockYCoordinate.toFloat(),
                            xEndCoordinate ,
                            currentStockYCoordinate.toFloat(),
                            line2Paint
                        )
                    }
                    lastStockYCoordinate = currentStockYCoordinate
                } else {

                    // The next value is mapped the same way; size-2 as the last i keeps i + 1
                    // inside the list.
                    val cur = line1Data!![i + 1].toString().toDouble()
                    val differ = Math.abs(cur - stockMid) * YProportion//差值缩小
                    val toY: Double
                    toY = if (cur <= stockMid) {
                        (differ + (bottomY - xCoordinate[1] - densityDpToPx(6)) / 2 + YCoordinateAddX)

                    } else {
                        ((bottomY - xCoordinate[1] - densityDpToPx(6)) / 2) - differ + YCoordinateAddX
                    }

                    if (i == 0) {
                        canvas!!.drawLine(
                            xStartCoordinate,
                            currentStockYCoordinate.toFloat(),
                            xEndCoordinate,
                            toY.toFloat(),
                            line2Paint
                        )
                    } else {
                        canvas!!.drawLine(
                            xStartCoordinate ,
                            lastStockYCoordinate.toFloat(),
                            xEndCoordinate ,
                            toY.toFloat(),
                            line2Paint
                        )
                    }
                    lastStockYCoordinate = toY

                }

            }
        }



    }

    //画左边 line2 的Y轴刻度
    private fun drawLine2Labels(canvas: Canvas?) {

        // Returning here also skips setting line2Max and line2Min, so drawLine2 keeps whatever
        // range it had before.
        if (!needRight) {
            return
        }
        if (CommonUtils.isListEmpty(this.line2Data)) {
            return
        }

        // getPercentMaxMin strips every % sign, so values like "1.5%" are accepted. The result
        // also becomes the range drawLine2 scales with.
        val array = getPercentMaxMin(this.line2Data!!)

        line2Max = array!![0]
        line2Min = array[1]

        // The three inner labels step down from Max by a quarter of the range, each rounded to 2
        // places through CommonUtils: Max 10 and Min 2 give 8, 6 and 4.
        var Max = line2Max
        var Min = line2Min

        //((b - a) / 4)* 3+a
        val firstIndex =
            CommonUtils.subtract(
                Max,
                CommonUtils.div(
                    CommonUtils.sub(Max, Min),
                    4.0,
                    2
                ),
                2
            )


        //((b - a) / 4)* 2+a
        val lastIndex = CommonUtils.subtract(
            Max,
            CommonUtils.mul(
                CommonUtils.div(
                    CommonUtils.sub(Max, Min),
                    4.0,
                    2
                ),
                2.0
            ),
            2
        )


        //((b - a) / 4)+a
        val three =
            CommonUtils.subtract(
                Max,
                CommonUtils.mul(
                    CommonUtils.div(
                        CommonUtils.sub(Max, Min),
                        4.0,
                        2
                    ),
                    3.0
                ),
                2
            )

        // Double.toString prints as many digits as needed and switches to an exponent for small
        // values, for example 1.0E-4; in percent mode that text is shown as is.
        var Max_ = Max.toString()
        var firstIndex_ = firstIndex.toString()
        var lastIndex_ = lastIndex.toString()
        var three_ = three.toString()
        var Min_ = Min.toString()

        val rightValues = spToPx(9)

        val xCoordinatePre = measureTextSize(
            "123",
            rightValues,
            primaryPaint
        )//文字区域大小

        if (xCoordinatePercent) {
            Max_ = "${Max_}%"


            firstIndex_ = "${firstIndex_}%"

            lastIndex_ = "${lastIndex_}%"

            three_ = "${three_}%"
            Min_ = "${Min_}%"
        } else {

            // Example: 250000000 becomes 2.50. String.format uses the default locale, so the
            // decimal separator follows the device settings.
            Max_ = ("%.2f".format(CommonUtils.div(Max, 100000000.0, 2)))
            firstIndex_ = ("%.2f".format(CommonUtils.div(firstIndex, 100000000.0, 2)))
            lastIndex_ = ("%.2f".format(CommonUtils.div(lastIndex, 100000000.0, 2)))
            three_ = ("%.2f".format(CommonUtils.div(three, 100000000.0, 2)))
            Min_ = ("%.2f".format(CommonUtils.div(Min, 100000000.0, 2)))

        }

        // Same quarter spacing as drawGrid. Inner labels sit 5 dp above their grid lines, Min sits
        // half a text height above bottomY, and Max's baseline is 4 dp above the top grid line.
        val YCoordinateSpace =
            (bottomY - xCoordinatePre[1] - densityDpToPx(6)) / 4




        //最低值

        if (canvas != null) {
            // Drawn at leftX, so the left labels are left-aligned.
            canvas.drawText(
                Min_,
                leftX,
                bottomY - xCoordinatePre[1],
                primaryPaint
            )
        }


        //第三
        if (canvas != null) {
            canvas.drawText(
                three_,
                leftX,
                bottomY - YCoordinateSpace - densityDpToPx(5),
                primaryPaint
            )
        }
        //第二
        if (canvas != null) {
            canvas.drawText(
                lastIndex_,
                leftX,
                bottomY - 2 * YCoordinateSpace - densityDpToPx(5),
                primaryPaint
            )
        }

        //第一
        if (canvas != null) {
            canvas.drawText(
                firstIndex_,
                leftX,
                bottomY - 3 * YCoordinateSpace - densityDpToPx(5),
                primaryPaint
            )
        }
        //最大值
        if (canvas != null) {
            canvas.drawText(
                Max_,
                leftX,
                xCoordinatePre[1] + densityDpToPx(2),
                primaryPaint
            )
        }
    }

    //画右边 line1 的Y轴刻度
    private fun drawLine1Labels(canvas: Canvas?) {
        // A null or empty list draws nothing and leaves line1Max and line1Min unchanged.
        if (CommonUtils.isListEmpty(this.line1Data)) {
            return
        }

        // Percent signs are stripped here too, but drawLine1 parses values without stripping them.
        val array = getPercentMaxMin(this.line1Data!!)

        var Max = array!![0]
        var Min = array[1]

        //((b - a) / 4)* 3+a
        val firstIndex =
            CommonUtils.subtract(
                Max,
                CommonUtils.div(
                    CommonUtils.sub(Max, Min),
                    4.0,
                    2
                ),
                2
            )


        //((b - a) / 4)* 2+a
        val lastIndex = CommonUtils.subtract(
            Max,
            CommonUtils.mul(
                CommonUtils.div(
                    CommonUtils.sub(Max, Min),
                    4.0,
                    2
                ),
                2.0
            ),
            2
        )


        //((b - a) / 4)+a
        val three =
            CommonUtils.subtract(
                Max,
                CommonUtils.mul(
                    CommonUtils.div(
                        CommonUtils.sub(Max, Min),
                        4.0,
                        2
                    ),
                    3.0
                ),
                2
            )

        // Stored for drawLine1, which runs later in onDraw and scales its points to this range.
        line1Max = Max
        line1Min = Min

        // formatValueLabel returns a function, so the extra () runs it and gives the text.
        val Max_ = formatValueLabel(Max)()
        val firstIndex_ = formatValueLabel(firstIndex)()
        val lastIndex_ = formatValueLabel(lastIndex)()
        val three_ = formatValueLabel(three)()
        val Min_ = formatValueLabel(Min)()

        val rightValues = spToPx(9)

        val xCoordinatePre = measureTextSize(
            "123",
            rightValues,
            secondaryPaint
        )//文字区域大小
        // Each label's width is measured so the label can end exactly at rightX.
        val maxPreWidth = measureTextSize(
            Max_,
            spToPx(9),
            secondaryPaint
        )[0]
        val firstIndexPreWidth = measureTextSize(
            firstIndex_,
            spToPx(9),
            secondaryPaint
        )[0]

        val lastIndexPreWidth = measureTextSize(
            lastIndex_,
            spToPx(9),
            secondaryPaint
        )[0]

        val threePreWidth = measureTextSize(
            three_,
            spToPx(9),
            secondaryPaint
        )[0]

        val minPreWidth = measureTextSize(
            Min_,
            spToPx(9),
            secondaryPaint
        )[0]

        // Same quarter spacing and vertical placement as drawLine2Labels, so left and right labels
        // share rows.
        val YCoordinateSpace =
            (bottomY - xCoordinatePre[1] - densityDpToPx(6)) / 4


        //最低值

        if (canvas != null) {
            canvas.drawText(
                Min_,
                rightX - minPreWidth,
                bottomY - xCoordinatePre[1],
                secondaryPaint
            )
        }


        //第三
        if (canvas != null) {
            canvas.drawText(
                three_,
                rightX - threePreWidth,
                bottomY - YCoordinateSpace - densityDpToPx(5),
                secondaryPaint
            )
        }
        //第二
        if (canvas != null) {
            canvas.drawText(
                lastIndex_,
                rightX - lastIndexPreWidth,
                bottomY - 2 * YCoordinateSpace - densityDpToPx(5),
                secondaryPaint
            )
        }

        //第一
        if (canvas != null) {
            canvas.drawText(
                firstIndex_,
                rightX - firstIndexPreWidth,
                bottomY - 3 * YCoordinateSpace - densityDpToPx(5),
                secondaryPaint
            )
        }
        //最大值
        if (canvas != null) {
            canvas.drawText(
                Max_,
                rightX - maxPreWidth,
                xCoordinatePre[1] + densityDpToPx(2),
                secondaryPaint
            )
        }
    }

    /**
     * Baselines sit at chartHeight minus half the text height plus 5 dp. In every layout the first
     * label starts at leftX and the last ends at rightX.
     */
    private fun drawXCoordinates(canvas: Canvas?) {
        if (CommonUtils.isListEmpty(this.xCoordinateList)) {
            return
        }

        // Fifths layout: middle label i is centred on leftX + i·width/5. Example: width 1000 and
        // six labels put the middle four centres at 200, 400, 600 and 800.
        if (xCoordinateSpecial) {
            val xCoordinateSpace: Float = (rightX - leftX) / 5

            for (i in xCoordinateList!!.indices) {
                val data = xCoordinateList!![i]

                //X轴文字大小
                val xCoordinate = measureTextSize(
                    data,
                    spToPx(9),
                    axisLabelPaint
                )
                //绘制文字
                if (i == 0) {
                    if (canvas != null) {
                        canvas.drawText(
                            data,
                            leftX,
                            chartHeight - xCoordinate[1] + densityDpToPx(5),
                            axisLabelPaint
                        )
                    }
                } else if (i == xCoordinateList!!.size - 1) {
                    if (canvas != null) {
                        canvas.drawText(
                            data,
                            rightX - xCoordinate[0],
                            chartHeight - xCoordinate[1] + densityDpToPx(5),
                            axisLabelPaint
                        )
                    }
                } else {
                    if (canvas != null) {
                        canvas.drawText(
                            data,
                            ((leftX + i * xCoordinateSpace) - (xCoordinate[0] / 2)),
                            chartHeight - xCoordinate[1] + densityDpToPx(5),
                            axisLabelPaint
                        )
                    }
                }
            }
        } else if (showXAll) {
            // Quarters layout: five labels fill it exactly, centred at 250, 500 and 750 between
            // the two edge labels for a width of 1000.
            val xCoordinateSpace: Float = (rightX - leftX) / 4

            for (i in xCoordinateList!!.indices) {
                val data = xCoordinateList!![i]

                //X轴文字大小
                val xCoordinate = measureTextSize(
                    data,
                    spToPx(9),
                    axisLabelPaint
                )
                //绘制文字
                if (i == 0) {
                    if (canvas != null) {
                        canvas.drawText(
                            data,
                            leftX,
                            chartHeight - xCoordinate[1] + densityDpToPx(5),
                            axisLabelPaint
                        )
                    }
                } else if (i == xCoordinateList!!.size - 1) {
                    if (canvas != null) {
                        canvas.drawText(
                            data,
                            rightX - xCoordinate[0],
                            chartHeight - xCoordinate[1] + densityDpToPx(5),
                            axisLabelPaint
                        )
                    }
                } else {
                    if (canvas != null) {
                        canvas.drawText(
                            data,
                            ((leftX + i * xCoordinateSpace) - (xCoordinate[0] / 2)),
                            chartHeight - xCoordinate[1] + densityDpToPx(5),
                            axisLabelPaint
                        )
                    }
                }
            }
        } else {
            // Default mode draws only the first and last label. endTxt is right-aligned using
            // its own width, so it ends at rightX. With
            // one label, the same text is drawn at both ends.
            val startTxt = xCoordinateList!![0]
            val endTxt = xCoordinateList!![xCoordinateList!!.size - 1]

            //X轴文字大小
            val startTxtXCoordinate = measureTextSize(
                startTxt,
                spToPx(9),
                axisLabelPaint
            )
            //绘制文字
            if (canvas != null) {
                canvas.drawText(
                    startTxt,
                    leftX,
                    chartHeight - startTxtXCoordinate[1] + densityDpToPx(5),
                    axisLabelPaint
                )
            }

            //绘制文字
            if (canvas != null) {
                canvas.drawText(
                    endTxt,
                    rightX - measureTextSize(endTxt, spToPx(9), axisLabelPaint)[0],
                    chartHeight - startTxtXCoordinate[1] + densityDpToPx(5),
                    axisLabelPaint
                )
            }
        }
    }


    /**
     * Formats a number with a unit chosen by its absolute value: 10000 up to below 100000000 is
     * shown in 万, 100000000 and above in 亿, anything smaller as is. Examples: 250000 gives
     * "25.00万", 300000000 gives "3.00亿", 1234.5 gives "1234.50", and -50000 gives "-5.00万" because
     * the thresholds use the absolute value.
     */
    private class UnitFormatter(private val value: Double) :( () -> String){

        override fun invoke(): String {
            // A new DecimalFormat for each call. Pattern 0.00 always prints two decimals and
            // rounds with DecimalFormat's default half-even mode.
            val df = DecimalFormat()
            //去除科学计数法
            df.applyPattern("0.00")
            var str = ""
// 1w~1亿 单位用万
// >=1亿 单位用亿
// 其余直接显示 不需要单位
            if (Math.abs(value) >= 10000.0 && Math.abs(value) < 100000000) {
                str =
                    df.format(CommonUtils.div(value, 10000.0, 2)).toString() + "万"
            } else if (Math.abs(value) >= 100000000.0) {
                str =
                    df.format(CommonUtils.div(value, 100000000.0, 2)).toString() + "亿"
            } else {
                str = df.format(value).toString()
            }
            return str
        }
    }


    /**
     * Formatting is deferred: nothing is computed until the returned function is invoked.
     */
    fun formatValueLabel(value: Double): () -> String = UnitFormatter(value)

    //获取指定数组的最大值和最小值 百分比
    fun getPercentMaxMin(dataList: ArrayList<Any>): DoubleArray? {

        // Reads element 0 first, so an empty list throws; the callers check isListEmpty before
        // calling. An element that does not parse after removing % throws NumberFormatException.
        // The result is [max, min]; the return type allows null, but this body never returns it.
        var max: Double = dataList[0].toString().replace("%", "").toDouble()
        var min: Double = dataList[0].toString().replace("%", "").toDouble()
        // The loop visits element 0 again, and >= and <= then just keep the same values.
        dataList.forEach {
            var it = it.toString().replace("%", "").toDouble()
            if (it >= max) {
                max = it
            }
            if (it <= min) {
                min = it
            }
        }

        return doubleArrayOf(max, min);
    }

    fun getMaxMin(dataList: ArrayList<Any>): DoubleArray? {

        // Same scan as getPercentMaxMin but without removing %, so a value like "1.5%" throws
        // here.
        var max: Double = dataList[0].toString().toDouble()
        var min: Double = dataList[0].toString().toDouble()
        dataList.forEach {
            var it = it.toString().toDouble()
            if (it >= max) {
                max = it
            }
            if (it <= min) {
                min = it
            }
        }

        return doubleArrayOf(max, min);
    }

    /**
     * view绘制
     */
    override fun onDraw(canvas: Canvas?) {
        // The order below matters: each label method sets the range that the matching line method
        // reads, so the labels have to be drawn before the lines.
        super.onDraw(canvas)

        // 绘制表格
        drawGrid(canvas)
        //绘制左边Y轴
        drawLine2Labels(canvas)

        //绘制右边Y轴
        drawLine1Labels(canvas)
        // line2 is drawn before line1, so line1 is painted on top where the two cross.
        drawLine2(canvas)
        // 绘制折线
        drawLine1(canvas)
    }

    /**
     * 获取此文字区域的宽度和高度
     *
     * @param text 文字内容
     * @return 返回指定文字的区域大小
     */
    private fun measureTextSize(text: String, textSize: Int, mPaint: Paint): FloatArray {
        // Sets the paint's text size as a side effect. Every caller passes spToPx(9), the size the
        // constructors set, so later drawing with the paint is unchanged.
        mPaint.textSize = textSize.toFloat()
        val rect = FloatArray(2)
        rect[0] = mPaint.measureText(text)
        // Half the line height from the font metrics; it depends on the paint's font and size, not
        // on the text.
        rect[1] = (mPaint.descent() - mPaint.ascent()) / 2
        return rect
    }


}

/*
 * Draws a fixed-size Android chart that combines a bar series with up to two line series, a grid
 * of four bands, value labels on the left and right, and labels along the bottom. onDraw runs the
 * steps in a set order. drawValueAxis computes a range symmetric about zero, which drawBars then
 * uses, and drawRightAxisLabels stores line2Max and line2Min for drawLine2 to scale with.
 * drawLine3 finds its own range. All series share one horizontal layout starting at startOffsetX
 * and one vertical band from the top grid line down to baselineY, with values above the band's mid
 * value drawn upward from its centre. Data arrives through the setters as lists of objects whose
 * toString parses as a Double.
 */
package com.talrevel.stock.activity.quant

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.util.LogUtil
import com.talrevel.stock.util.dpToPx
import java.text.DecimalFormat

class ChartForBarAndLineView : View {

    /**
     * Bar values, and the only input to the left axis range, which drawValueAxis makes symmetric
     * around zero before drawBars reads line1Max and line1Min.
     */
    private var line1Data: ArrayList<Any>? = null
    /**
     * Values for the blue line, scaled by the plain min and max that drawRightAxisLabels stores,
     * so the lowest value touches baselineY and the highest touches the top grid line.
     */
    private var line2Data: ArrayList<Any>? = null
    /**
     * Values for the gray line; drawLine3 scales them by their own min and max and draws no axis
     * labels for them.
     */
    private var line3Data: ArrayList<Any>? = null
    /**
     * Bottom labels; drawXLabels draws nothing while this is null or empty.
     */
    private var xCoordinateList: ArrayList<String>? = ArrayList()

    /**
     * Symmetric bounds written by drawValueAxis on each draw, so min always equals -max; drawBars
     * reads them later in the same onDraw.
     */
    private var line1Max: Double = 0.0
    private var line1Min: Double = 0.0

    /**
     * Written only by drawRightAxisLabels and read by drawLine2.
     */
    private var line2Max: Double = 0.0
    private var line2Min: Double = 0.0

    /**
     * Written by drawLine3 just before it uses them.
     */
    private var line3Max: Double = 0.0
    private var line3Min: Double = 0.0

    private var drawRightAxis = true

    private var xCoordinateSpecial = false //xcoordinate特殊计算 5份

    /**图表 高度
     * */
    private var height = 181.dpToPx()

    /**图表 宽度
     * */
    private var width = AppEnvironment.screenWidth - 16.dpToPx() * 2

    /**
     * 默认画笔
     */
    private val defaultPaint = Paint()

    private val textColor = Color.parseColor("#9999A3")

    private val line2Paint = Paint()
    private val line1Color = Color.parseColor("#458CF5")

    private val lightgrayColor = Color.parseColor("#e8e8e8")

    private val axisTextColor = Color.parseColor("#9999A3")

    private val gridPaint = Paint()

    private val labelPaint = Paint()

    private val grayColor = Color.parseColor("#66687F")

    private val line3Paint = Paint()
    /**
     * barPaint switches per bar between red for values of zero and above and green for negatives.
     */
    private val redColor = Color.parseColor("#FF424A")
    private val greenColor = Color.parseColor("#00A93B")

    /**
     * Added only to the three inner grid lines; the top and bottom border lines ignore it.
     */
    private var gridOffset = 0F//网格的偏移量

    private val barPaint = Paint()

    /**柱状图 高度
     * */
    private var baselineY = 0F

    /**
     * leftX and rightX bound the grid and labels 16dp in from each screen edge, so leftX + width
     * equals rightX.
     */
    private var leftX = 0F

    private var rightX = 0F

    /**
     * X where the first bar slot and the first line point begin.
     */
    private var startOffsetX = 0F

    private var rightMargin = 0F

    /**
     * Each constructor gives the six paints the same 9sp text size and sets the plot geometry.
     * baselineY is the chart height less half the label line height and 7dp, which leaves room
     * under the bottom grid line for the labels. At density 2 with a half line height of 12px,
     * baselineY = 362 - 12 - 14 = 336. Only the height half of measureTextSize is used, so the
     * sample text's characters do not affect the result.
     */
    constructor(context: Context?) : super(context) {
        defaultPaint?.color = textColor
        defaultPaint?.isAntiAlias = true
        defaultPaint?.strokeWidth = 1.dpToPx().toFloat()
        defaultPaint?.textSize = spToPx(9).toFloat()
        line2Paint?.color = line1Color
        line2Paint?.isAntiAlias = true
        line2Paint?.strokeWidth = 1.dpToPx().toFloat()
        line2Paint?.textSize = spToPx(9).toFloat()

        gridPaint?.color = lightgrayColor
        gridPaint?.isAntiAlias = true
        gridPaint?.textSize = spToPx(9).toFloat()

        labelPaint?.color = axisTextColor
        labelPaint?.isAntiAlias = true
        labelPaint?.textSize = spToPx(9).toFloat()

        line3Paint?.color = grayColor
        line3Paint?.isAntiAlias = true
        line3Paint?.strokeWidth = 1.dpToPx().toFloat()
        line3Paint?.textSize = spToPx(9).toFloat()

        barPaint?.color = redColor
        barPaint?.isAntiAlias = true
        barPaint?.strokeWidth = 1.dpToPx().toFloat()
        barPaint?.textSize = spToPx(9).toFloat()

        var value = "2020-00-00"//图表底部的日期格式
        var textMetrics = measureTextSize(value, spToPx(9), labelPaint)
        baselineY = height.toFloat() - textMetrics[1] - 7.dpToPx()
        leftX = 16.dpToPx().toFloat()
        rightX = (AppEnvironment.screenWidth - 16.dpToPx()).toFloat()
        startOffsetX = 16.dpToPx().toFloat()
    }

    /**
     * Same set-up as the one-argument constructor; this is the one Android calls when the view is
     * inflated from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        defaultPaint?.color = textColor
        defaultPaint?.isAntiAlias = true
        defaultPaint?.strokeWidth = 1.dpToPx().toFloat()
        defaultPaint?.textSize = spToPx(9).toFloat()
        line2Paint?.color = line1Color
        line2Paint?.isAntiAlias = true
        line2Paint?.strokeWidth = 1.dpToPx().toFloat()
        line2Paint?.textSize = spToPx(9).toFloat()

        gridPaint?.color = lightgrayColor
        gridPaint?.isAntiAlias = true
        gridPaint?.textSize = spToPx(9).toFloat()

        labelPaint?.color = axisTextColor
        labelPaint?.isAntiAlias = true
        labelPaint?.textSize = spToPx(9).toFloat()

        line3Paint?.color = grayColor
        line3Paint?.isAntiAlias = true
        line3Paint?.strokeWidth = 1.dpToPx().toFloat()
        line3Paint?.textSize = spToPx(9).toFloat()

        barPaint?.color = redColor
        barPaint?.isAntiAlias = true
        barPaint?.strokeWidth = 1.dpToPx().toFloat()
        barPaint?.textSize = spToPx(9).toFloat()

        var value = "2020-00-00"
        var textMetrics = measureTextSize(value, spToPx(9), labelPaint)
        baselineY = height.toFloat() - textMetrics[1] - 7.dpToPx()
        leftX = 16.dpToPx().toFloat()
        rightX = (AppEnvironment.screenWidth - 16.dpToPx()).toFloat()
        startOffsetX = 16.dpToPx().toFloat()
    }

    /*
    初始化
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Same set-up again for the style-attribute constructor, so a change to paints or geometry
        // has to be made in all three constructors.
        defaultPaint?.color = textColor
        defaultPaint?.isAntiAlias = true
        defaultPaint?.strokeWidth = 1.dpToPx().toFloat()
        defaultPaint?.textSize = spToPx(9).toFloat()
        line2Paint?.color = line1Color
        line2Paint?.isAntiAlias = true
        line2Paint?.strokeWidth = 1.dpToPx().toFloat()
        line2Paint?.textSize = spToPx(9).toFloat()

        gridPaint?.color = lightgrayColor
        gridPaint?.isAntiAlias = true
        gridPaint?.textSize = spToPx(9).toFloat()

        labelPaint?.color = axisTextColor
        labelPaint?.isAntiAlias = true
        labelPaint?.textSize = spToPx(9).toFloat()

        line3Paint?.color = grayColor
        line3Paint?.isAntiAlias = true
        line3Paint?.strokeWidth = 1.dpToPx().toFloat()
        line3Paint?.textSize = spToPx(9).toFloat()

        barPaint?.color = redColor
        barPaint?.isAntiAlias = true
        barPaint?.strokeWidth = 1.dpToPx().toFloat()
        barPaint?.textSize = spToPx(9).toFloat()

        var value = "2020-00-00"
        var textMetrics = measureTextSize(value, spToPx(9), labelPaint)
        baselineY = height.toFloat() - textMetrics[1] - 7.dpToPx()
        leftX = 16.dpToPx().toFloat()
        rightX = (AppEnvironment.screenWidth - 16.dpToPx()).toFloat()
        startOffsetX = 16.dpToPx().toFloat()
    }

    /**
     * Converts dp to px for the current display and truncates to Int; drawDashedLine uses this,
     * while the rest of the class uses the Int.dpToPx extension.
     */
    private fun dpToPx(dpVal: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * Draws one bar per line1Data value in a slot width/size wide, growing up from the band's
     * centre for values at or above the mid value and down for values below it. Because the bounds
     * are symmetric, yMid is zero, so red bars point up and green ones down. With bounds 5 and -5,
     * band top 20 and baselineY 220, top_y is 120 and the scale is 20 per unit: 3 spans y 60 to
     * 120 and -5 spans 120 to 220. drawValueAxis must have run earlier in onDraw.
     */
    private fun drawBars(canvas: Canvas?) {
        if (CommonUtils.isEmpty(line1Data)) return
        var barTextSize = measureTextSize("123", spToPx(9), barPaint)
        // With a width of 328px and 8 values the slots are 41px; each bar is 1dp narrower than its
        // slot, which leaves the gap between bars.
        var maxWidth: Float = CommonUtils.div(width.toDouble(), line1Data!!.size.toDouble(), 4).toFloat()//柱状图宽度
        var barWidth: Float = maxWidth

        var x = 0F
        x = barTextSize[1] + 6.dpToPx()

        var currentHeight = x
        var yMid = (line1Max + line1Min) / 2

        // When max equals min (every value the same, e.g. all zero), the scale is zero.
        var heightScale = if (line1Max == line1Min) 0.0 else (baselineY - currentHeight) / (line1Max - line1Min)

        var index: Int = 0

        for (i in line1Data!!.indices) {
            var left: Float = index * barWidth + startOffsetX
            index++
            var cuurY: Double = line1Data!![i].toString().toDouble()

            var yHeight = (Math.abs(cuurY - yMid) * heightScale)

            // Vertical centre of the plot band; every bar has one edge here.
            var top_y: Float = (baselineY + currentHeight) / 2

            var barY: Double
            if (cuurY >= yMid) {
                barY = top_y - yHeight
            } else {
                barY = yHeight + top_y
            }

            var rect: Rect = Rect()
            // The sign picks both the colour and which edge comes first; Rect expects top above
            // bottom, so a negative bar starts at top_y.
            if (cuurY >= 0) {
                barPaint.setColor(redColor)
                rect.set(
                    left.toInt(),
                    barY.toInt(),
                    (left + barWidth - 1.dpToPx()).toInt(),
                    top_y.toInt()
                )
            } else {
                barPaint.setColor(greenColor)
                rect.set(
                    left.toInt(),
                    top_y.toInt(),
                    (left + barWidth - 1.dpToPx()).toInt(),
                    barY.toInt()
                )
            }

            canvas!!.drawRect(rect, barPaint)
        }
    }

    /**
     * Draws the top and bottom borders and three inner lines that split the band into four equal
     * rows; both axis label methods compute the same lineSpace, so their labels line up with these
     * rows.
     */
    private fun drawGrid(canvas: Canvas?) {
        val textMetrics = measureTextSize("123", spToPx(9), gridPaint)

        //边框线
        //下
        canvas?.drawLine(leftX, baselineY, leftX + width, baselineY, gridPaint)
        //上
        canvas?.drawLine(leftX, (textMetrics[1] + 6.dpToPx()), leftX + width, (textMetrics[1] + 6.dpToPx()), gridPaint)

        //横线（纵座标刻度）
        var lineSpace = (baselineY - textMetrics[1] - 6.dpToPx()) / 4

        // i from 0 to 2 places the lines one, two and three quarters down from the top border.
        for (i in 0..2) {
            canvas?.drawLine(
                leftX,
                textMetrics[1] + lineSpace * (i + 1) + 6.dpToPx() + gridOffset,
                leftX + width,
                textMetrics[1] + lineSpace * (i + 1) + 6.dpToPx() + gridOffset,
                gridPaint
            )
        }
    }

    /**
     * Draws a single dashed segment with a new stroke paint in the given colour: 5px dashes and
     * 5px gaps with a 5px phase.
     */
    private fun drawDashedLine(x0: Float, h0: Float, x: Float, h: Float, canvas: Canvas, color: Int) {
        val p = Paint()
        p.style = Paint.Style.STROKE
        p.strokeWidth = dpToPx(1).toFloat()
        p.color = color
        val path = Path()
        path.moveTo(x0.toFloat(), h0)
        path.lineTo(x.toFloat(), h)
        val effects = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 5f)
        p.pathEffect = effects
        canvas.drawPath(path, p)
    }

    /**
     * Computes the symmetric bounds of line1Data, stores them for drawBars, and writes five
     * left-aligned labels for the max, the three quarter points and the min. Values 3, -5 and 2
     * give bounds 5 and -5, a range of 10 and a quarter step of 2.5, so the labels read 5.00,
     * 2.50, 0.00, -2.50 and -5.00 from top to bottom.
     */
    private fun drawValueAxis(canvas: Canvas?) {
        if (CommonUtils.isEmpty(line1Data)) return
        //左座标刻度
        var minMax = this.getSymmetricBounds(line1Data!!)
        var max = minMax!![0]
        var min = minMax!![1]
        line1Max = max
        line1Min = min
        // Formatter for max; it is invoked below to get the top label.
        var crevus = createValueFormatter(max)
        LogUtil.log("maxvalue1", "max:" + line1Max + " min:" + line1Min)

        var range1 = CommonUtils.sub(max, min)
        var secondValue = CommonUtils.sub(max, CommonUtils.div(range1, 4.0, 2))
        var range2 = CommonUtils.sub(max, min)
        var thirdValue = CommonUtils.sub(max, CommonUtils.mul(CommonUtils.div(range2, 4.0, 2), 2.0))
        var range3 = CommonUtils.sub(max, min)
        var fourthValue = CommonUtils.sub(max, CommonUtils.mul(CommonUtils.div(range3, 4.0, 2), 3.0))

        var maxV = crevus()
        var aV = createValueFormatter(secondValue)()
        var bV = createValueFormatter(thirdValue)()
        var cV = createValueFormatter(fourthValue)()
        var minV = createValueFormatter(min)()

        // Each inner label's text baseline sits 5dp above its grid line, the min label sits half a
        // line height above baselineY, and the max label sits 4dp above the top border.
        val textMetrics = measureTextSize("123", spToPx(9), defaultPaint)
        var lineSpace = (baselineY - textMetrics[1] - 6.dpToPx()) / 4

        canvas?.drawText(minV, leftX, baselineY - textMetrics[1], defaultPaint)
        canvas?.drawText(cV, leftX, baselineY - lineSpace - 5.dpToPx(), defaultPaint)
        canvas?.drawText(bV, leftX, baselineY - (lineSpace * 2) - 5.dpToPx(), defaultPaint)
        canvas?.drawText(aV, leftX, baselineY - (lineSpace * 3) - 5.dpToPx(), defaultPaint)

        canvas?.drawText(maxV, leftX, textMetrics[1] + 2.dpToPx(), defaultPaint)
    }


    /**
     * Plots line1Data on the symmetric bar scale across the bar slots. The first value is a single
     * point at the first slot's left edge. Each later value ends a segment at its slot's right
     * edge, and that segment starts at the previous value's height on the slot's left edge.
     */
    private fun drawLine1(canvas: Canvas?) {
        if (CommonUtils.isEmpty(line1Data)) return
        var xArray = measureTextSize("123", spToPx(9), defaultPaint)
        var currentHeight = xArray[1] + 6.dpToPx()

        var maxWidth: Float = CommonUtils.div(width.toDouble(), line1Data!!.size.toDouble(), 4).toFloat()//柱状图宽度
        var yMid = (line1Max + line1Min) / 2

        var heightScale = (baselineY - currentHeight) / (line1Max - line1Min)

        var preY = 0F
        var index: Int = 0

        for (i in line1Data!!.indices) {
            var left: Float = index * maxWidth + startOffsetX
            index++
            var right: Float = index * maxWidth + startOffsetX
            var currentValue: Double = line1Data!![i].toString().toDouble()

            var currentY = (Math.abs(currentValue - yMid) * heightScale)
            if (currentValue <= yMid) {
                currentY += (baselineY - currentHeight) / 2 + currentHeight
            } else {
                currentY = currentHeight + (baselineY - currentHeight) / 2 - currentY
            }

            if (i == 0) {
                canvas!!.drawPoint(left.toFloat(), currentY.toFloat(), defaultPaint)
            } else {
                canvas!!.drawLine(left.toFloat(), preY, right.toFloat(), currentY.toFloat(), defaultPaint)
            }
            preY = currentY.toFloat()
        }
    }

    /**
     * Draws line2Data as n-1 joined segments whose points are spread evenly from startOffsetX to
     * startOffsetX + width, so the first value sits on the left edge and the last on the right. In
     * special mode the span shrinks to four fifths of width and every x shifts right by one fifth,
     * so the line starts at the first boundary between label segments. drawRightAxisLabels must
     * set line2Max and line2Min earlier in the same onDraw.
     */
    private fun drawLine2(canvas: Canvas?) {
        if (CommonUtils.isEmpty(line2Data)) return
        var xArray = measureTextSize("123", spToPx(9), line2Paint)
        var currentHeight = xArray[1] + 6.dpToPx()

        var lineSpan = (width / 5).toDouble()
        var maxWidth: Float = CommonUtils.div(width.toDouble(), (line2Data!!.size - 1).toDouble(), 4).toFloat()//柱状图宽度

        // With a width of 300 and 4 values the steps are 100px; in special mode lineSpan is 240,
        // the steps are 80px, and the line starts 60px right of startOffsetX.
        if (xCoordinateSpecial) {
            lineSpan = lineSpan * 4
            maxWidth = CommonUtils.div(lineSpan, (line2Data!!.size - 1).toDouble(), 4).toFloat()
        }

        var yMid = (line2Max + line2Min) / 2

        // With line2Min 10, line2Max 30, band top 20 and baselineY 220, yMid is 20 and the scale
        // is 10, so 30 maps to y 20 and 10 maps to y 220.
        var heightScale = if (line2Max == line2Min) 0.0 else (baselineY - currentHeight) / (line2Max - line2Min)

        var preY = 0F
        var index: Int = 0

        // Each pass draws from point i to point i + 1; after the first pass the start height
        // reuses preY, the previous end point.
        for (i in 0..(line2Data!!.size - 2)) {
            var left: Float = index * maxWidth + startOffsetX
            index++
            var right: Float = index * maxWidth + startOffsetX

            if (xCoordinateSpecial) {
                left += (width / 5)
                right += (width / 5)
            }

            var currentValue: Double = line2Data!![i].toString().toDouble()
            var currentY = (Math.abs(currentValue - yMid) * heightScale)
            if (currentValue <= yMid) {
                currentY += (baselineY - currentHeight) / 2 + currentHeight
            } else {
                currentY = currentHeight + (baselineY - currentHeight) / 2 - currentY
            }

            var nextValue: Double = line2Data!![i + 1].toString().toDouble()
            var nextY = (Math.abs(nextValue - yMid) * heightScale)
            if (nextValue <= yMid) {
                nextY += (baselineY - currentHeight) / 2 + currentHeight
            } else {
                nextY = currentHeight + (baselineY - currentHeight) / 2 - nextY
            }

            if (i == 0) {
                canvas!!.drawLine(left.toFloat(), currentY.toFloat(), right.toFloat(), nextY.toFloat(), line2Paint)
            } else {
                canvas!!.drawLine(left.toFloat(), preY, right.toFloat(), nextY.toFloat(), line2Paint)
            }
            preY = nextY.toFloat()
        }
    }

    /**
     * Plots line3Data on its own min-to-max scale across the same slots as the bars, so a flat
     * series sits on the band's centre line. The segment layout matches drawLine1: a single point
     * at the first slot's left edge, then one segment per later value ending at that slot's right
     * edge.
     */
    private fun drawLine3(canvas: Canvas?) {
        if (CommonUtils.isEmpty(line3Data)) return
        var xArray = measureTextSize("123", spToPx(9), line3Paint)
        var currentHeight = xArray[1] + 6.dpToPx()

        var minMax = this.getMinMaxRange(line3Data!!)
        var max = minMax!![0]
        var min = minMax!![1]
        var index: Int = 0
        line3Max = max
        line3Min = min
        var heightScale = if (line3Max == line3Min) 0.0 else (baselineY - currentHeight) / (line3Max - line3Min)

        LogUtil.log("maxvalue", line3Max.toString() + "aaa" + line3Min.toString())

        var maxWidth: Float = CommonUtils.div(width.toDouble(), line3Data!!.size.toDouble(), 4).toFloat()//柱状图宽度
        var yMid = (line3Max + line3Min) / 2

        var preY = 0F

        for (i in line3Data!!.indices) {
            var left: Float = index * maxWidth + startOffsetX
            index++
            var right: Float = index * maxWidth + startOffsetX
            var currentValue: Double = line3Data!![i].toString().toDouble()
            var currentY = (Math.abs(currentValue - yMid) * heightScale)
            if (currentValue <= yMid) {
                currentY += (baselineY - currentHeight) / 2 + currentHeight
            } else {
                currentY = currentHeight + (baselineY - currentHeight) / 2 - currentY
            }

            if (i == 0) {
                canvas!!.drawPoint(left.toFloat(), currentY.toFloat(), line3Paint)
            } else {
                canvas!!.drawLine(left.toFloat(), preY, right.toFloat(), currentY.toFloat(), line3Paint)
            }
            preY = currentY.toFloat()
        }
    }

    /**
     * Stores the plain min and max of line2Data for drawLine2. If drawRightAxis is set, it then
     * writes five labels right-aligned at rightX, at the same heights as the left axis. This range
     * is not made symmetric, so values from 10 to 30 give labels of 30.00, 25.00, 20.00, 15.00 and
     * 10.00.
     */
    private fun drawRightAxisLabels(canvas: Canvas?) {
        if (CommonUtils.isEmpty(line2Data)) return
        var minMax = this.getMinMaxRange(line2Data!!)
        var max = minMax!![0]
        var min = minMax[1]
        // Only this method sets line2Max and line2Min, also when drawRightAxis is false. drawLine2
        // scales with them, so when line2Data is empty, the values from the last successful call
        // (0.0 at start) stay in place.
        line2Max = max
        line2Min = min
        if (!drawRightAxis) return

        var range1 = CommonUtils.sub(max, min)
        var secondValue = CommonUtils.sub(max, CommonUtils.div(range1, 4.0, 2))
        var range2 = CommonUtils.sub(max, min)
        var thirdValue = CommonUtils.sub(max, CommonUtils.mul(CommonUtils.div(range2, 4.0, 2), 2.0))
        var range3 = CommonUtils.sub(max, min)
        var fourthValue = CommonUtils.sub(max, CommonUtils.mul(CommonUtils.div(range3, 4.0, 2), 3.0))

        var maxValue = createValueFormatter(max)
        var maxV = maxValue()
        var aV = createValueFormatter(secondValue)()
        var bV = createValueFormatter(thirdValue)()
        var cV = createValueFormatter(fourthValue)()
        var minV = createValueFormatter(line2Min)()

        val xArray = measureTextSize("123", spToPx(9), line2Paint)
        // Each label's own width is measured so that its right end lands exactly on rightX.
        var maxVArray = measureTextSize(maxV, spToPx(9), line2Paint)
        var aVArray = measureTextSize(aV, spToPx(9), line2Paint)
        var bVArray = measureTextSize(bV, spToPx(9), line2Paint)
        var cVArray = measureTextSize(cV, spToPx(9), line2Paint)
        var minVArray = measureTextSize(minV, spToPx(9), line2Paint)

        var lineSpace = (baselineY - xArray[1] - 6.dpToPx()) / 4

        canvas?.drawText(minV, rightX - minVArray[0], baselineY - xArray[1], line2Paint)
        canvas?.drawText(cV, rightX - cVArray[0], baselineY - lineSpace - 5.dpToPx(), line2Paint)
        canvas?.drawText(bV, rightX - bVArray[0], baselineY - (lineSpace * 2) - 5.dpToPx(), line2Paint)
        canvas?.drawText(aV, rightX - aVArray[0], baselineY - (lineSpace * 3) - 5.dpToPx(), line2Paint)

        canvas?.drawText(maxV, rightX - maxVArray[0], xArray[1] + 2.dpToPx(), line2Paint)
    }

    /**
     * Every label's text baseline is at height minus half a line height plus 5dp, which is 12dp
     * below baselineY.
     */
    private fun drawXLabels(canvas: Canvas?) {
        if (CommonUtils.isEmpty(xCoordinateList)) return

        var xArray = xCoordinateList!!
        if (xCoordinateSpecial) {
            //横向分成5份
            var segmentWidth = (rightX - leftX) / 5
            var i: Int = 0
            var mLeft: Float = 0f
            var mTop: Float = 0f
            // Label i is centred on the boundary of segment i. The first label is left-aligned at
            // leftX and the last is right-aligned at rightX, so neither extends past the plot.
            // With leftX 32 and rightX 688 the segments are 131.2 wide, and label i = 2 is centred
            // on x 294.4.
            while (i < xArray.size) {
                var label = xArray[i]
                var textMetrics = measureTextSize(label, spToPx(9), labelPaint)
                if (i == 0) {
                    mLeft = leftX
                    mTop = textMetrics[1]
                    mTop = height - mTop + 5.dpToPx()
                    canvas?.drawText(label, mLeft, mTop, labelPaint)
                } else if (i == (xArray.size - 1)) {
                    mLeft = rightX - textMetrics[0]
                    mTop = textMetrics[1]
                    mTop = height - mTop + 5.dpToPx()
                    canvas?.drawText(label, mLeft, mTop, labelPaint)
                } else {
                    mLeft = (i * (segmentWidth) + leftX) - (textMetrics[0] / 2)
                    mTop = textMetrics[1]
                    mTop = height - mTop + 5.dpToPx()
                    canvas?.drawText(label, mLeft, mTop, labelPaint)
                }
                i++
            }
        } else {
            // This branch uses only the first, second and last labels; a single label is drawn alone.
            var axisThree = xArray[0] //第一个坐标
            var axisTwo = xArray.getOrElse(1) { "" } //第二个坐标
            var xArrayText = xArray[xArray.size - 1] //第三个坐标，最后一个坐标

            // 三个坐标都按第一个坐标的尺寸排布
            var firstLabelMetrics = measureTextSize(axisThree, spToPx(9), labelPaint)
            var topThree = firstLabelMetrics[1]
            canvas?.drawText(axisThree, leftX, height - topThree + 5.dpToPx(), labelPaint)
            if (xArray.size < 2) return

            // Right-aligning by the first label's width puts the last label flush with rightX only
            // when both labels measure the same, as with a fixed date format.
            var leftThreText = rightX - firstLabelMetrics[0]
            canvas?.drawText(xArrayText, leftThreText, height - topThree + 5.dpToPx(), labelPaint)

            // The middle label is centred on the plot centre using the first label's width.
            var leftTwo = (leftX + (width / 2).toFloat() - firstLabelMetrics[0] / 2)
            canvas?.drawText(axisTwo, leftTwo, height - topThree + 5.dpToPx(), labelPaint)
        }
    }

    /**
     * Returns the text width and half the line height (descent minus ascent, halved). It writes
     * textSize into the paint it is given, so measuring also sets the size that paint draws with;
     * every caller passes 9sp.
     */
    private fun measureTextSize(text: String, textSize: Int, mPaint: Paint): FloatArray {
        mPaint.textSize = textSize.toFloat()
        return floatArrayOf(mPaint.measureText(text), (mPaint.descent() - mPaint.ascent()) / 2)
    }

    /**
     * Converts sp to px, including the user's font scale, and truncates to Int.
     */
    protected fun spToPx(spVal: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * Returns a lambda that formats value with two decimals. From an absolute value of 10,000 it
     * switches to 万 units and from 100,000,000 to 亿 units, so negatives scale the same way. 123456
     * is divided by 10000 to about 12.35 and shown as 12.35万, -50000 becomes -5.00万, and 42 stays
     * 42.00. The string is built when the lambda is called, using the default locale's decimal
     * separator.
     */
    fun createValueFormatter(value: Double): () -> String {
        return {
            val d = DecimalFormat()
            d.applyPattern("0.00")
            var deal_Str = ""

            if (Math.abs(value) >= 10000 && Math.abs(value) < 100000000) {
                var deal_f: Double = CommonUtils.div(value, 10000.0, 2)
                deal_Str = d.format(deal_f).toString() + "万"
            } else if (Math.abs(value) >= 100000000) {
                var deal_f: Double = CommonUtils.div(value, 100000000.0, 2)
                deal_Str = d.format(deal_f).toString() + "亿"
            } else {
                deal_Str = d.format(value).toString()
            }

            deal_Str
        }
    }

    fun getSymmetricRange(dataList: ArrayList<Any>): DoubleArray? {
        var maxValue = dataList!![0].toString().toDouble()
        var minValue = dataList!![0].toString().toDouble()

        for (x in dataList) {
            val value = x.toString().toDouble()
            if (value >= maxValue) {
                maxValue = value
            }
            if (value <= minValue) {
                minValue = value
            }
        }
        //如果 绝对值A 》绝对值B，则最小值MIN=-A+0
        if (Math.abs(maxValue) >= Math.abs(minValue)) {
            minValue = -maxValue
        } else {
            //如果 绝对值A 《 绝对值B， 则最大值MAX = B-0
            maxValue = -minValue
        }
        return doubleArrayOf(maxValue, minValue)
    }

    /*
    绘制
     */
    override fun onDraw(canvas: Canvas?) {
        // Later calls paint over earlier ones, so bars and lines cover grid lines and axis text
        // where they overlap.
        super.onDraw(canvas)
        drawGrid(canvas)
        drawValueAxis(canvas)
        drawXLabels(canvas)
        drawBars(canvas)
        drawRightAxisLabels(canvas)
        drawLine2(canvas)
        drawLine3(canvas)
    }

    /**
     * Sets line1Data .
     */
    fun setLine1Data(data: ArrayList<Any>) {
        // The list is kept by reference and nothing is redrawn here; changes to it show on the
        // next onDraw.
        this.line1Data = data
    }

    /**
     * Sets line2Data .
     */
    fun setLine2Data(data: ArrayList<Any>) {
        this.line2Data = data
    }

    /**
     * Sets line3Data .
     */
    fun setLine3Data(data: ArrayList<Any>) {
        this.line3Data = data
    }

    /**
     * Sets xCoordinateList .
     */
    fun setXCoordinateList(xList: ArrayList<String>) {
        this.xCoordinateList = xList
    }

    fun setXCoordinateSpecical(isSpecical: Boolean) {
        // Read by both drawXLabels and drawLine2 on the next draw.
        xCoordinateSpecial = isSpecical
    }

    /**
     * Returns [max, min] of the list without widening the range; it follows the same empty-list
     * and parsing rules as getSymmetricRange.
     */
    fun getMinMaxRange(dataList: ArrayList<Any>): DoubleArray? {
        var maxValue = dataList!![0].toString().toDouble()
        var minValue = dataList!![0].toString().toDouble()
        for (x in dataList) {
            val value = x.toString().toDouble()
            if (value >= maxValue) {
                maxValue = value
            }
            if (value <= minValue) {
                minValue = value
            }
        }
        return doubleArrayOf(maxValue, minValue)
    }

    /**
     * Same calculation as getSymmetricRange; drawValueAxis calls this one.
     */
    fun getSymmetricBounds(dataList: ArrayList<Any>): DoubleArray? {
        var maxValue = dataList!![0].toString().toDouble()
        var minValue = dataList!![0].toString().toDouble()


        for (x in dataList) {
            val value = x.toString().toDouble()
            if (value >= maxValue) {
                maxValue = value
            }
            if (value <= minValue) {
                minValue = value
            }
        }

        //如果 绝对值A 》绝对值B，则最小值MIN=-A+0
        if (Math.abs(maxValue) >= Math.abs(minValue)) {
            minValue = -maxValue
        } else {
            //如果 绝对值A 《 绝对值B， 则最大值MAX = B-0
            maxValue = -minValue
        }
        return doubleArrayOf(maxValue, minValue)
    }

    fun setDrawRightAxis(needRight: Boolean) {
        this.drawRightAxis = needRight
    }
}

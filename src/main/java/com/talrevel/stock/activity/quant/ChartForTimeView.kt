/*
 * Draws up to three numeric series as line graphs on a five-line horizontal grid, with value
 * labels for the first series on the left, the second on the right, and text labels along the
 * bottom. Callers fill the data lists and options through the setters, then onDraw draws the grid,
 * the two label passes, the x labels and the three line passes in that order. The label passes
 * store the ranges of series 1 and 2 in line1Max/line1Min and line2Max/line2Min, and the line
 * passes read those fields, so each line must be drawn after its labels in the same frame. With
 * threeAverage set, every series is scaled to one range taken over all three lists. Vertical
 * layout comes from bottomY and a top edge of half a text height plus 6dp, split into four equal
 * bands.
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
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.util.LogUtil
import java.text.DecimalFormat

/**
 * Sizes are fixed at construction from the screen width and 181dp rather than from measurement, so
 * chartWidth, bottomY, leftX and rightX do not follow the view's laid-out size.
 */
class ChartForTimeView : View {
    //x轴坐标组
    private var xCoordinateList: ArrayList<String>
    //是否特殊处理坐标
    private var specialX: Boolean = false
    //是否展示全部x轴
    private var showXAll: Boolean = false
    //左边坐标是否是int
    private var leftCoordinateInt: Boolean = false
    //左边Y轴颜色
    private var leftYColor: Int = Color.parseColor("#458CF5")
    //左侧坐标画笔
    private val leftYPaint: Paint
    //右侧Y轴颜色
    private val rightYColor: Int = Color.parseColor("#FFB000")
    //右侧坐标画笔
    private var rightYPaint: Paint
    //网格颜色
    private val gridColor: Int = Color.parseColor("#e8e8e8")
    //网格画笔
    private val gridPaint: Paint
    //X轴坐标颜色
    private val xLabelColor: Int = Color.parseColor("#9999A3")
    //X轴坐标画笔
    private val xLabelPaint: Paint
    //线3默认颜色
    private var yLabelColor: Int = Color.parseColor("#666666")
    //线3画笔
    private val yLabelPaint: Paint

    /**
     * When true, drawLine1Labels, drawLine2Labels, drawLine2 and drawLine3 replace each series'
     * own range with the combined [max, min] from getThreeLinesMaxYValue, so all lines share one
     * vertical scale; drawLine1 gets it through line1Max/line1Min, which that method writes.
     */
    private var threeAverage: Boolean = false//是否三条线共用最大最小值
    //底边Y值
    private var bottomY: Float = 0f
    //数据集1
    private var line1Data: ArrayList<Any>? = null
    //数据集2
    private var line2Data: ArrayList<Any>? = null
    //数据集3
    private var line3Data: ArrayList<Any>? = null
    //左边的点
    private var leftX: Float = 0f
    //右边的点
    private var rightX: Float = 0f
    //顶点
    private var paddingTop: Float = 0f
    //线1数据显示的数目
    private var line1Count = 150
    //线2数据显示的数目
    private var line2Count = 120
    //线1内最大值
    private var line1Max = 0.0
    //线1内最小值
    private var line1Min = 0.0
    //线2内最大值
    private var line2Max = 0.0
    //线2内最小值
    private  var line2Min = 0.0
    //线3内最大值
    private var line3Max = 0.0
    //线3内最小值
    private var line3Min = 0.0
    //线1颜色
    private var line1Color = -1
    //线2颜色
    private var line2Color = -1
    //线3颜色
    private var line3Color = -1
    //线3数据显示的数目
    private var line3Count = 0
    //是否按万/亿格式化
    private var deal = true
    //是否显示右侧数据
    private var needRight = true
    //网格线偏移量
    private var lineOffset = 0f
    private var unusedOffset = 0f
    //布局宽度
    private var chartWidth = AppEnvironment.screenWidth - (DensityUtils.dpToPx(16)) * 2
    //布局高度
    private var chartHeight = DensityUtils.dpToPx(181)

    /**
     * All three constructors build the same five paints at 9sp text and fix the layout edges; the
     * bodies are identical, so a change to one must be made in all three.
     */
    constructor(context: Context?) : super(context) {
        leftYPaint = Paint()
        leftYPaint.color = leftYColor
        leftYPaint.isAntiAlias = true
        leftYPaint.strokeWidth = DensityUtils.dpToPx(1).toFloat()
        leftYPaint.textSize = spToPx(9).toFloat()

        rightYPaint = Paint()
        rightYPaint.color = rightYColor
        rightYPaint.isAntiAlias = true
        rightYPaint.strokeWidth = DensityUtils.dpToPx(1).toFloat()
        rightYPaint.textSize = spToPx(9).toFloat()

        gridPaint = Paint()
        gridPaint.color = gridColor
        gridPaint.isAntiAlias = true
        gridPaint.textSize = spToPx(9).toFloat()

        xLabelPaint = Paint()
        xLabelPaint.color = xLabelColor
        xLabelPaint.isAntiAlias = true
        xLabelPaint.textSize = spToPx(9).toFloat()

        yLabelPaint = Paint()
        yLabelPaint.color = yLabelColor
        yLabelPaint.isAntiAlias = true
        yLabelPaint.strokeWidth = DensityUtils.dpToPx(1).toFloat()
        yLabelPaint.textSize = spToPx(9).toFloat()
        xCoordinateList = ArrayList()
        // The x labels sit below bottomY: it is the fixed 181dp height less half the line height
        // of a date-sized label at 9sp and a 7dp gap. measureText also sets xLabelPaint's text
        // size here.
        bottomY = chartHeight.toFloat() - measureText("2020-00-00", spToPx(9), xLabelPaint)[1] - DensityUtils.dpToPx(7)
        leftX = DensityUtils.dpToPx(16).toFloat()
        // rightX mirrors leftX, 16dp in from the screen's right edge, so rightX - leftX equals
        // chartWidth.
        rightX = (AppEnvironment.screenWidth - DensityUtils.dpToPx(16)).toFloat()
        // paddingTop also serves as the x origin of every line in drawLine1, drawLine2 and
        // drawLine3, with the same 16dp as leftX.
        paddingTop = DensityUtils.dpToPx(16).toFloat()
    }

    /**
     * Used for XML inflation; attrs are only passed on to View, and nothing in them is read here.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        leftYPaint = Paint()
        leftYPaint.color = leftYColor
        leftYPaint.isAntiAlias = true
        leftYPaint.strokeWidth = DensityUtils.dpToPx(1).toFloat()
        leftYPaint.textSize = spToPx(9).toFloat()

        rightYPaint = Paint()
        rightYPaint.color = rightYColor
        rightYPaint.isAntiAlias = true
        rightYPaint.strokeWidth = DensityUtils.dpToPx(1).toFloat()
        rightYPaint.textSize = spToPx(9).toFloat()

        gridPaint = Paint()
        gridPaint.color = gridColor
        gridPaint.isAntiAlias = true
        gridPaint.textSize = spToPx(9).toFloat()

        xLabelPaint = Paint()
        xLabelPaint.color = xLabelColor
        xLabelPaint.isAntiAlias = true
        xLabelPaint.textSize = spToPx(9).toFloat()

        yLabelPaint = Paint()
        yLabelPaint.color = yLabelColor
        yLabelPaint.isAntiAlias = true
        yLabelPaint.strokeWidth = DensityUtils.dpToPx(1).toFloat()
        yLabelPaint.textSize = spToPx(9).toFloat()
        xCoordinateList = ArrayList()
        bottomY = chartHeight.toFloat() - measureText("2020-00-00", spToPx(9), xLabelPaint)[1] - DensityUtils.dpToPx(7)
        leftX = DensityUtils.dpToPx(16).toFloat()
        rightX = (AppEnvironment.screenWidth - DensityUtils.dpToPx(16)).toFloat()
        paddingTop = DensityUtils.dpToPx(16).toFloat()
    }

    /**
     * Same setup as the other constructors; defStyleAttr only reaches View.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        leftYPaint = Paint()
        leftYPaint.color = leftYColor
        leftYPaint.isAntiAlias = true
        leftYPaint.strokeWidth = DensityUtils.dpToPx(1).toFloat()
        leftYPaint.textSize = spToPx(9).toFloat()

        rightYPaint = Paint()
        rightYPaint.color = rightYColor
        rightYPaint.isAntiAlias = true
        rightYPaint.strokeWidth = DensityUtils.dpToPx(1).toFloat()
        rightYPaint.textSize = spToPx(9).toFloat()

        gridPaint = Paint()
        gridPaint.color = gridColor
        gridPaint.isAntiAlias = true
        gridPaint.textSize = spToPx(9).toFloat()

        xLabelPaint = Paint()
        xLabelPaint.color = xLabelColor
        xLabelPaint.isAntiAlias = true
        xLabelPaint.textSize = spToPx(9).toFloat()

        yLabelPaint = Paint()
        yLabelPaint.color = yLabelColor
        yLabelPaint.isAntiAlias = true
        yLabelPaint.strokeWidth = DensityUtils.dpToPx(1).toFloat()
        yLabelPaint.textSize = spToPx(9).toFloat()
        xCoordinateList = ArrayList()
        bottomY = chartHeight.toFloat() - measureText("2020-00-00", spToPx(9), xLabelPaint)[1] - DensityUtils.dpToPx(7)
        leftX = DensityUtils.dpToPx(16).toFloat()
        rightX = (AppEnvironment.screenWidth - DensityUtils.dpToPx(16)).toFloat()
        paddingTop = DensityUtils.dpToPx(16).toFloat()
    }

    /**
     * Converts dp with this view's own resources, unlike the DensityUtils calls used elsewhere;
     * only drawDashedLine calls it.
     */
    private fun dpToPx(dpVal: Int): Int {
        val resources = resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * Every text size in the class goes through this; toInt truncates the result to whole pixels.
     */
    private fun spToPx(spVal: Int): Int {
        val resources = resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * Returns [width of text, half of the paint's ascent-to-descent height]. It overwrites the
     * paint's textSize as a side effect; every call in this class passes spToPx(9).
     */
    private fun measureText(text: String, textSize: Int, mPaint: Paint): FloatArray {
        mPaint.textSize = textSize.toFloat()
        return floatArrayOf(mPaint.measureText(text), (mPaint.descent() - mPaint.ascent()) / 2/*0宽度，1半高*/)
    }

    /**
     * Returns [max, min] of the values parsed from each element's toString, e.g. [3, "1.5", 7]
     * gives [7.0, 1.5]. The list must not be empty, since element 0 seeds both results; callers
     * check CommonUtils.isEmpty first. A null element or text that is not a number throws.
     */
    private fun getMinMax(dataList: ArrayList<Any>): DoubleArray {
        var max = java.lang.Double.parseDouble(dataList[0]?.toString())
        var min = java.lang.Double.parseDouble(dataList[0]?.toString())
        for (o2 in dataList) {
            val td = o2.toString().toDouble()
            if (td >= max) {
                max = td
            }
            if (td <= min) {
                min = td
            }
        }
        return doubleArrayOf(max, min)
    }

    /**
     * Returns a lambda rather than the text, and each caller invokes it at once. Inside the
     * lambda, this.deal is the view's flag, while the bare deal is the value to format. With the
     * flag off the value gets two decimals; with it on, absolute values from 10,000 up to below
     * 100,000,000 are divided by 10,000 to two places and get 万, larger ones are divided by
     * 100,000,000 and get 亿, e.g. 123456 shows as about 12.35万 and -250000000 as -2.50亿.
     */
    fun valueFormatter(deal: Double): () -> String {
        return {
            //构造方法的字符格式这里如果小数不足2位,会以0补足.
            val format = DecimalFormat()
            // The DecimalFormat uses the default locale's symbols, so the decimal separator
            // follows the device locale.
            format.applyPattern(("0.00"))
            val string : String
            string = if (!this.deal) {
                format.format(deal)
            } else {
                if (Math.abs(deal) >= 10000 && Math.abs(deal) < 100000000) {
                    "${format.format(CommonUtils.div(deal, 10000.0, 2))}万"
                } else if (Math.abs(deal) >= 100000000) {
                    "${format.format(CommonUtils.div(deal, 100000000.0, 2))}亿"
                } else {
                    format.format(deal).toString()
                }
            }
            string
        }
    }

    /**
     * Draws five full-width horizontal lines: one at bottomY, one at the plot top (half text
     * height plus 6dp), and three at quarter steps between them, shifted by lineOffset. The label
     * methods place their middle values 5dp above these inner lines.
     */
    private fun drawGrid(canvas: Canvas?) {
        val fs = measureText("123", spToPx(9), gridPaint)
        canvas?.drawLine((leftX), bottomY, (leftX + chartWidth), bottomY, gridPaint)
        canvas?.drawLine((leftX), (fs[1] + DensityUtils.dpToPx(6)), (leftX + chartWidth), (fs[1] + DensityUtils.dpToPx(6)), gridPaint)
        // E.g. bottomY 500 and a top at 20 give unit 120, so the inner lines fall at 140, 260 and
        // 380.
        val unit = ((bottomY - fs[1] - DensityUtils.dpToPx(6)) / 4)
        for (i in 0..2) {
            canvas?.drawLine((leftX), (fs[1] + ((i + 1) * unit) + DensityUtils.dpToPx(6) + lineOffset), (leftX + chartWidth), (fs[1] + DensityUtils.dpToPx(6) + (i + 1) * unit + lineOffset), gridPaint)
        }

    }

    /**
     * Draws one dashed straight segment in the given colour with a new stroke paint on each call;
     * dashes are 5px on and 5px off, starting at phase 5.
     */
    private fun drawDashedLine(startX: Float, startY: Float, endX: Float, endY: Float,canvas: Canvas,color: Int) {
        val p = Paint()
        p.style = Paint.Style.STROKE
        p.strokeWidth = dpToPx(1).toFloat()
        p.color = color
        val pathDashed = Path()
        pathDashed.moveTo(startX, startY)
        pathDashed.lineTo(endX, endY)
        p.pathEffect = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 5F);
        canvas.drawPath(pathDashed, p)
    }

    /**
     * Returns [max, min] across every line whose data is non-empty, or [0.0, 0.0] when none is.
     * Null or empty lists are skipped before getMinMax.
     */
    private fun getThreeLinesMaxYValue(): DoubleArray {
        var line1: DoubleArray? = null
        var line2: DoubleArray? = null
        var line3: DoubleArray? = null
        if (!CommonUtils.isEmpty(line1Data)) {
            line1 = getMinMax(line1Data!!)
        }
        if (!CommonUtils.isEmpty(line2Data)) {
            line2 = getMinMax(line2Data!!)
        }
        if (!CommonUtils.isEmpty(line3Data)) {
            line3 = getMinMax(line3Data!!)
        }
        val lins = ArrayList<Double>()
        if (line1 != null) {
            lins.add(line1[0]) // 返回最大值
            lins.add(line1[1])
        }
        if (line2!= null) {
            lins.add(line2[0]) // 返回最大值
            lins.add(line2[1])
        }
        if (line3 != null) {
            lins.add(line3[0]) // 返回最大值
            lins.add(line3[1])
        }
        var max = 0.0
        var min = 0.0
        if (!CommonUtils.isEmpty(lins)) {
            max = lins.get(0)
            min = lins.get(0)
            for (num in lins) {
                if (max <= num)
                    max = num
                if (min >= num)
                    min = num
            }
        }
        // Side effect: the combined range also replaces line1Min/line1Max, which is how drawLine1
        // picks up the shared scale under threeAverage; when no list has data both become 0.0.
        line1Min = min
        line1Max = max
        return doubleArrayOf(max, min)
    }

    /**
     * Writes five left-aligned values for series 1, from max at the top to min at the bottom, and
     * stores the range that drawLine1 uses. When line1Data is null or empty nothing is drawn and
     * line1Max/line1Min keep their old values.
     */
    private fun drawLine1Labels(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(line1Data)) {
            val stats = getMinMax(line1Data!!)
            var maxValue = stats[0] // 返回最大值
            var minValue = stats[1] // 返回最小值
            line1Max = maxValue
            line1Min = minValue
            if (threeAverage) {
                maxValue = getThreeLinesMaxYValue()[0]
                minValue = getThreeLinesMaxYValue()[1]
            }
            // Each step is (max - min) / 4 rounded to two places by CommonUtils.div, taken 1, 2
            // and 3 times off max; e.g. max 10 and min 2 give step 2 and labels 10, 8, 6, 4, 2.
            val secondValue = CommonUtils.sub(maxValue, CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2))
            val thirdValue = CommonUtils.sub(maxValue, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2), 2.0))
            val fourthValue = CommonUtils.sub(maxValue, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2), 3.0))
            var yfront1 = valueFormatter(maxValue).invoke()
            var yfront2 = valueFormatter(secondValue).invoke()
            var yfront3 = valueFormatter(thirdValue).invoke()
            var yfront4 = valueFormatter(fourthValue).invoke()
            var yfront5 = valueFormatter(minValue).invoke()
            // Integer labels come from toInt, which drops the fraction toward zero, so 7.9 shows
            // as 7 and -7.9 as -7; the 万/亿 formatting is then not applied.
            if (leftCoordinateInt) {
                yfront1 = maxValue.toInt().toString()
                yfront2 = secondValue.toInt().toString()
                yfront3 = thirdValue.toInt().toString()
                yfront4 = fourthValue.toInt().toString()
                yfront5 = minValue.toInt().toString()
            }
            // drawLine1 may recolour this same paint to line1Color, so the axis colour is set
            // again before each frame's labels.
            leftYPaint.color = leftYColor
            val fs = measureText("123", spToPx(9), leftYPaint)
            // Same band height as drawGrid. The min's baseline is half a text height above
            // bottomY, the middle three sit 5dp above their grid lines, and the max's baseline is
            // half a text height plus 2dp from the top.
            val unit = (bottomY - fs[1] - DensityUtils.dpToPx(6)) / 4
            canvas?.drawText(yfront5, leftX, (bottomY - fs[1]) , leftYPaint)
            canvas?.drawText(yfront4, leftX, (bottomY - unit - DensityUtils.dpToPx(5)) , leftYPaint)
            canvas?.drawText(yfront3, leftX, (bottomY - 2 * unit - DensityUtils.dpToPx(5)) , leftYPaint)
            canvas?.drawText(yfront2, leftX, (bottomY - unit * 3 - DensityUtils.dpToPx(5)), leftYPaint)
            canvas?.drawText(yfront1, leftX, (fs[1] + DensityUtils.dpToPx(2)) , leftYPaint)
        }
    }

    /**
     * 绘制折线1数据
     *
     * @param canvas 画布
     */
    private fun drawLine1(canvas: Canvas?) {
        // Uses line1Max/line1Min as drawLine1Labels stored them earlier in onDraw (the combined
        // range under threeAverage), so it must run after that method.
        if (!CommonUtils.isEmpty(line1Data)) {
            val fs = measureText("123", spToPx(9), leftYPaint)
            val offset = fs[1] + DensityUtils.dpToPx(6)//标签字体的高度要提前空出来
            // Horizontal step is chartWidth split into line1Count slots to four decimals; e.g.
            // chartWidth 1000 and the default 150 give about 6.6667 px, so 150 values reach
            // paddingTop + chartWidth and any extra values run past it.
            val unit = (CommonUtils.div(chartWidth.toDouble(), line1Count.toDouble(), 4)).toFloat()
            //区间平均值
            val mid = (line1Max + line1Min) / 2
            //计算数据区域与实际高度单位的比例
            val heightRatio = if (line1Max == line1Min) 0.0 else (bottomY - offset) / (line1Max - line1Min)
            // -1 means no series colour was set, so the line keeps the left axis colour.
            if (line1Color != -1) {
                leftYPaint.color = line1Color
            }
            var segmentIndex = 0
            //前一个点
            var lastY = offset
            // Value 0 is only a point at paddingTop; each later value i is a segment from the
            // previous value's height at paddingTop + i*unit to its own height at paddingTop +
            // (i+1)*unit.
            for (i in line1Data!!.indices) {
                val startX = segmentIndex * unit + paddingTop
                segmentIndex ++
                val endX = paddingTop + segmentIndex * unit
                val value = line1Data!![i].toString().toDouble()
                // Values map linearly so that max lands on offset and min on bottomY; a flat
                // series gives ratio 0 and a centred line. E.g. offset 20, bottomY 220 and range
                // 0..100 give ratio 2 and centre 120, so 75 lies 50 px above centre at 70 and 10
                // lies 80 px below at 200.
                val distance = Math.abs(value - mid) * heightRatio
                //计算Y坐标
                val startY = if (value <= mid) {
                    // The centre (bottomY - fs[1] - 6dp) / 2 + offset equals (bottomY - offset) /
                    // 2 + offset, the form drawLine2 and drawLine3 use.
                    distance + ((bottomY - fs[1] - DensityUtils.dpToPx(6)) / 2 + offset)
                } else {
                    (bottomY - fs[1] - DensityUtils.dpToPx(6)) / 2 - distance + offset
                }
                if (i == 0) {
                    canvas!!.drawPoint(startX, startY.toFloat(), leftYPaint)
                } else {
                    canvas!!.drawLine(startX, lastY, endX, startY.toFloat(), leftYPaint)
                }
                lastY = startY.toFloat()
            }
        }
    }

    /**
     * 绘制折线2数据
     *
     * @param canvas 画布
     */
    private fun drawLine2(canvas: Canvas?) {
        //特殊坐标时折线整体右移五分之一宽度
        var specialXOffset=0f
        if(specialX){
            specialXOffset = (chartWidth / 5).toFloat()
        }
        // The range comes from line2Max/line2Min stored by drawLine2Labels earlier in onDraw,
        // which sets them even when needRight hides the labels.
        if (!CommonUtils.isEmpty(line2Data)) {
            val fs = measureText("123", spToPx(9), rightYPaint)
            val offset = fs[1] + DensityUtils.dpToPx(6)
            var unit = (CommonUtils.div(chartWidth.toDouble(), line2Count.toDouble(), 4)).toFloat()
            if (specialX) {
                // The slots share the remaining four fifths: chartWidth 1000 and line2Count 120
                // give 800 / 120, about 6.6667 instead of 8.3333, so 120 values run from
                // paddingTop + 200 to paddingTop + 1000.
                unit = (CommonUtils.div((chartWidth / 5).toDouble() * 4, line2Count.toDouble(), 4)).toFloat()
            }
            var segmentIndex = 0
            // Under threeAverage, the range of all three lines (as drawLine2Labels stored it) is
            // read again.
            if (threeAverage) {
                line2Max = getThreeLinesMaxYValue()[0]
                line2Min = getThreeLinesMaxYValue()[1]
            }
            //区间平均值
            val mid = (line2Max + line2Min) / 2
            //计算数据区域与实际高度单位的比例
            val heightRatio = if (line2Max == line2Min) 0.0 else (bottomY - offset) / (line2Max - line2Min)
            // -1 leaves the paint's current colour, which is rightYColor unless a series colour
            // was applied before.
            if (line2Color != -1) {
                rightYPaint.color = line2Color
            }
            //前一个点
            var lastY = offset
            for (i in line2Data!!.indices) {
                // Same slot scheme as drawLine1, shifted right by specialXOffset.
                val startX = segmentIndex * unit + paddingTop + specialXOffset
                segmentIndex++
                val endX = segmentIndex * unit + paddingTop + specialXOffset
                val value = line2Data!![i].toString().toDouble()
                val distance = Math.abs(value - mid) * heightRatio
                //计算Y坐标
                val startY = if (value <= mid) {
                    // Same mapping as drawLine1: max at offset, min at bottomY.
                    distance + ((bottomY - offset) / 2 + offset)
                } else {
                    (bottomY - offset) / 2 - distance + offset
                }
                if (i == 0) {
                    canvas!!.drawPoint(startX, startY.toFloat(), rightYPaint)
                } else {
                    canvas!!.drawLine(startX, lastY, endX, startY.toFloat(), rightYPaint)
                }
                lastY = startY.toFloat()
            }
        }

    }
    /**
     * 绘制折线3数据
     *
     * @param canvas 画布
     */
    private fun drawLine3(canvas: Canvas?) {
        // Series 3 has no labels and takes its range from its own data on every frame, or the
        // combined range under threeAverage.
        if (!CommonUtils.isEmpty(line3Data)) {
            val fs = measureText("123", spToPx(9), yLabelPaint)
            val offset = fs[1] + DensityUtils.dpToPx(6)
            val stats = getMinMax(line3Data!!)
            line3Max = stats[0]
            line3Min = stats[1]
            if (threeAverage) {
                line3Max = getThreeLinesMaxYValue()[0]
                line3Min = getThreeLinesMaxYValue()[1]
            }
            //计算数据区域与实际高度单位的比例
            val heightRatio = if (line3Max == line3Min) 0.0 else ((bottomY - offset) / (line3Max - line3Min))
            // Logs the range used on every draw.
            LogUtil.debug("maxvalue",line3Max.toString() +"aaa"+line3Min.toString())
            // A count of 0 is replaced by this list's size and kept, so later frames reuse that
            // count until setLine3Count changes it; e.g. 80 values fill chartWidth in 80 slots.
            if (line3Count == 0) {
                line3Count = line3Data!!.size
            }
            val unit = (CommonUtils.div(chartWidth.toDouble(), line3Count.toDouble(), 4)).toFloat()
            //区间平均值
            val aver = (line3Max + line3Min) / 2
            // -1 keeps yLabelPaint's current colour, grey unless a series colour was applied
            // before.
            if (line3Color != -1) {
                yLabelPaint.color = line3Color
            }
            var segmentIndex = 0
            //前一个点
            var lastY = offset
            for (i in line3Data!!.indices) {
                val startX = segmentIndex * unit + paddingTop
                segmentIndex++
                val endX = paddingTop + segmentIndex * unit
                val value = line3Data!![i].toString().toDouble()
                val distance = Math.abs(value - aver) * heightRatio
                // Same mapping as the other lines: max at offset, min at bottomY, a flat series
                // centred.
                val startY = if (value <= aver) {
                    distance + ((bottomY - offset) / 2 + offset)
                } else {
                    offset + ((bottomY - offset) / 2 - distance)
                }
                // Same slot scheme as drawLine1.
                if (i == 0) {
                    canvas!!.drawPoint(startX, startY.toFloat(), yLabelPaint)
                } else {
                    canvas!!.drawLine(startX, lastY, endX, startY.toFloat(), yLabelPaint)
                }
                lastY = startY.toFloat()
            }
        }
    }

    /**
     * Mirrors drawLine1Labels on the right for series 2, with each value right-aligned so its end
     * touches rightX. Nothing happens for null or empty line2Data.
     */
    private fun drawLine2Labels(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(line2Data)) {
            val stats = getMinMax(line2Data!!)
            var maxValue = stats[0]
            var minValue = stats[1]
            // Under threeAverage the labels show the range of all three lines, as drawLine2 plots.
            if (threeAverage) {
                maxValue = getThreeLinesMaxYValue()[0]
                minValue = getThreeLinesMaxYValue()[1]
            }
            // Same quarter steps as drawLine1Labels; e.g. max 1.2e8 and min 4e7 give step 2e7 and,
            // with deal on, labels 1.20亿, 1.00亿, 8000.00万, 6000.00万, 4000.00万.
            val secondValue = CommonUtils.sub(maxValue, CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2))
            val thirdValue = CommonUtils.sub(maxValue, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2), 2.0))
            val fourthValue = CommonUtils.sub(maxValue, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2), 3.0))
            // Stored before the needRight check, so drawLine2 has its range even when the right
            // labels are hidden.
            line2Max = maxValue
            line2Min = minValue
            if (needRight) {
                val right1 = valueFormatter(maxValue).invoke()
                val right2 = valueFormatter(secondValue).invoke()
                val right3 = valueFormatter(thirdValue).invoke()
                val right4 = valueFormatter(fourthValue).invoke()
                val right5 = valueFormatter(minValue).invoke()
                // drawLine2 may set line2Color on this paint, so the axis colour is restored
                // before drawing text.
                rightYPaint.color = rightYColor
                val rightFs0 = measureText("123", spToPx(9), rightYPaint)
                val rightFs1 = measureText(right1, spToPx(9), rightYPaint)
                val rightFs2 = measureText(right2, spToPx(9), rightYPaint)
                val rightFs3 = measureText(right3, spToPx(9), rightYPaint)
                val rightFs4 = measureText(right4, spToPx(9), rightYPaint)
                val rightFs5 = measureText(right5, spToPx(9), rightYPaint)
                // Same band height and baselines as the left labels; "123" gives the shared half
                // height and each label's own width gives its right alignment.
                val unit = ((bottomY - rightFs0[1] - DensityUtils.dpToPx(6)) / 4)
                canvas?.drawText(right5, (rightX - rightFs5[0]), (bottomY - rightFs0[1]) , rightYPaint)
                canvas?.drawText(right4, (rightX - rightFs4[0]), (bottomY - unit - DensityUtils.dpToPx(5)) , rightYPaint)
                canvas?.drawText(right3, (rightX - rightFs3[0]), (bottomY - 2 * unit - DensityUtils.dpToPx(5)) , rightYPaint)
                canvas?.drawText(right2, (rightX - rightFs2[0]), (bottomY - unit * 3 - DensityUtils.dpToPx(5)) , rightYPaint)
                canvas?.drawText(right1, (rightX - rightFs1[0]), (rightFs0[1] + DensityUtils.dpToPx(2)) , rightYPaint)
            }
        }
    }

    /**
     * 绘制X轴坐标
     *
     * @param canvas 画布
     */
    private fun drawXLabels(canvas: Canvas?) {
        // Three layouts, tried in order: specialX, then showXAll, then the default; an empty list
        // draws nothing.
        if (!CommonUtils.isEmpty(xCoordinateList)) {
            if (specialX) {
                // Labels go at fifths of the span from leftX to rightX: the first starts at leftX,
                // the last ends at rightX, and the rest are centred on leftX + i * unit, so six
                // labels match the fifths. A single label takes the first branch because 0 is
                // checked first.
                val unit = (rightX - leftX) / 5
                for (i in xCoordinateList.indices) {
                    val content = xCoordinateList[i]
                    val fs = measureText(content, spToPx(9), xLabelPaint)
                    when (i) {
                        //矫正左右顶格显示数据
                        0 -> {
                            // The baseline is chartHeight less half a text height plus 5dp, which
                            // is 12dp below bottomY given the 7dp gap set in the constructor.
                            canvas?.drawText(content, leftX, chartHeight - fs[1] + DensityUtils.dpToPx(5), xLabelPaint)
                        }
                        xCoordinateList.size - 1 -> canvas?.drawText(content, rightX - fs[0], chartHeight - fs[1] + DensityUtils.dpToPx(5), xLabelPaint)
                        else -> canvas?.drawText(content, (leftX + i * unit) - fs[0] / 2, chartHeight - fs[1] + DensityUtils.dpToPx(5), xLabelPaint)
                    }
                }
            } else if (showXAll) {
                // Same layout at quarters, so five labels match the positions from leftX to
                // rightX.
                val unit = (rightX - leftX) / 4
                for (i in xCoordinateList.indices) {
                    val content = xCoordinateList[i]
                    val fs = measureText(content, spToPx(9), xLabelPaint)
                    when (i) {
                        //矫正左右顶格显示数据
                        0 -> {
                            canvas?.drawText(content, leftX, chartHeight - fs[1] + DensityUtils.dpToPx(5), xLabelPaint)
                        }
                        xCoordinateList.size - 1 -> canvas?.drawText(content, rightX - fs[0], chartHeight - fs[1] + DensityUtils.dpToPx(5), xLabelPaint)
                        else -> canvas?.drawText(content, (leftX + i * unit) - fs[0] / 2, chartHeight - fs[1] + DensityUtils.dpToPx(5), xLabelPaint)
                    }
                }
            } else {
                // The default shows only the first and last label at the two edges; with one label
                // it is drawn at both ends.
                val label1 = xCoordinateList[0]
                val label2 = xCoordinateList[xCoordinateList.size - 1]
                val fs = measureText(label1, spToPx(9), xLabelPaint)
                // The baseline uses label1's height, which also holds for label2 since both are
                // measured at 9sp with the same paint.
                val startY = chartHeight - fs[1] + DensityUtils.dpToPx(5)
                canvas?.drawText(label1, leftX, startY, xLabelPaint)
                canvas?.drawText(label2, rightX - measureText(label2, spToPx(9), xLabelPaint)[0], startY, xLabelPaint)
            }
        }
    }

    /**
     * The two label passes store the ranges that drawLine1 and drawLine2 read, and the lines come
     * last so they lie over the grid and text.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawGrid(canvas)
        drawLine1Labels(canvas)
        drawLine2Labels(canvas)
        drawXLabels(canvas)
        drawLine1(canvas)
        drawLine2(canvas)
        drawLine3(canvas)
    }

    /**
     * Hides only the right labels; series 2 is still scaled and plotted. None of the setters
     * requests a redraw, so new values show the next time onDraw runs.
     */
    fun setNeedRight(needRight: Boolean) {
        this.needRight = needRight
    }

    /**
     * Switches valueFormatter between plain two-decimal text and 万/亿 scaling for both label
     * columns.
     */
    fun setDeal(deal: Boolean) {
        this.deal = deal
    }

    /**
     * Affects only the left labels, which are then truncated with toInt.
     */
    fun setLeftCoordinateInt(leftCoordinateInt: Boolean) {
        this.leftCoordinateInt = leftCoordinateInt
    }

    /**
     * Applied at the start of the next drawLine1Labels.
     */
    fun setLeftYCoordinateColor(leftYColor: Int) {
        this.leftYColor = leftYColor
    }

    /**
     * -1 keeps the left axis colour for the line.
     */
    fun setLine1Color(line1Color: Int) {
        this.line1Color = line1Color
    }

    /**
     * Number of horizontal slots series 1 spreads over chartWidth; default 150.
     */
    fun setLine1Count(line1Count: Int) {
        this.line1Count = line1Count
    }

    /**
     * Keeps the caller's list itself, so later changes to it show at the next draw; each element's
     * toString must parse as a number.
     */
    fun setLine1Data(line1: ArrayList<Any>) {
        this.line1Data = line1
    }

    fun setLine2Color(line2Color: Int) {
        this.line2Color = line2Color
    }

    /**
     * Default 120; under specialX the slots share four fifths of chartWidth.
     */
    fun setLine2Count(line2Count: Int) {
        this.line2Count = line2Count
    }

    fun setLine2Data(line2: ArrayList<Any>) {
        this.line2Data = line2
    }

    fun setLine3Color(line3Color: Int) {
        this.line3Color = line3Color
    }

    /**
     * 0 means the data size is taken at the next draw.
     */
    fun setLine3Count(line3Count: Int) {
        this.line3Count = line3Count
    }

    fun setLine3Data(line3: ArrayList<Any>) {
        this.line3Data = line3
    }

    /**
     * Used only when specialX is off.
     */
    fun setShowXAll(showXAll: Boolean) {
        this.showXAll = showXAll
    }

    fun setThreeAverage(threeAverage: Boolean) {
        this.threeAverage = threeAverage
    }

    /**
     * In the default layout only the first and last entries are drawn.
     */
    fun setXCoordinateList(xCoordinateList: ArrayList<String>) {
        this.xCoordinateList = xCoordinateList
    }

    /**
     * Shifts series 2 right by one fifth and switches the x labels to fifths; it takes precedence
     * over showXAll.
     */
    fun setXCoordinateSpecical(specialX: Boolean) {
        this.specialX = specialX
    }
}

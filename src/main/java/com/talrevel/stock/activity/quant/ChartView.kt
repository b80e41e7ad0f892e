/*
 * Draws a fixed-size line chart with up to three series: series 1 is scaled against value labels
 * on the left, series 2 against labels on the right, and series 3 is drawn as a dashed line scaled
 * to its own range. Callers pass in the series and the x-axis labels through the setters, and
 * onDraw then draws the grid, the value labels, the x-axis text and finally the series. The label
 * methods store each series' max and min in fields that the line methods later scale by, so the
 * call order in onDraw matters. Layout is based on the screen width and a fixed height, not on the
 * measured view size. Every series maps its max to a shared top line and its min to axisBaselineY.
 * The view also keeps a lazily created cache of views looked up by id.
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
import com.talrevel.stock.util.LogUtil
import com.talrevel.stock.util.dpToPx as dpToPxUtil
import java.text.DecimalFormat
import kotlin.math.abs

open class ChartView : View {
    private var line1Data: ArrayList<Any?>? = null
    private var line2Data: ArrayList<Any?>? = null
    private var line3Data: ArrayList<Any?>? = null
    /**
     * Scale range for series 1; drawLine1Labels writes it and drawLine1 reads it, and it stays 0.0
     * until the labels have run.
     */
    private var line1Max = 0.0
    private var line1Min = 0.0
    /**
     * Scale range for series 2; drawLine2Labels writes it when needRight is set, and drawLine2
     * writes it again from its own data.
     */
    private var line2Max = 0.0
    private var line2Min = 0.0
    private val blueColor = Color.parseColor("#458CF5")
    private val orangeColor = Color.parseColor("#FFB000")
    private val lightGridColor = Color.parseColor("#e8e8e8")
    private val grayColor = Color.parseColor("#9999A3")
    private val darkGrayColor = Color.parseColor("#66687F")
    private var gridOffsetY = 0f
    private var padding = 0f
    /**
     * When true, series 2 is squeezed into the right four-fifths of the width and the x labels are
     * spread over five equal steps.
     */
    private var xCoordinateSpecial = false
    private var xCoordinateList = ArrayList<String>()
    /**
     * Controls only whether the right-hand labels for series 2 are drawn; series 2 itself is drawn
     * either way.
     */
    private var needRight = true
    /**
     * Created on the first getCachedView call; maps view ids to findViewById results.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * When true, a percent sign is appended to every right-hand label.
     */
    private var xCoordinatePercent = false
    /**
     * Taken from the screen width less 16dp per side, not from this view's measured width; for
     * example, a 1080 px screen at density 3 gives 1080 - 96 = 984.
     */
    private var plotWidth = AppEnvironment.screenWidth - dpToPxUtil(16) * 2    // 绘图宽度
    /**
     * Fixed height in pixels; the x labels are placed relative to it, and init derives
     * axisBaselineY from it.
     */
    private var chartHeight = dpToPxUtil(181)    // 图表高度

    /**
     * Converts with this view's display metrics; only drawDashedLine uses it, while other sizes go
     * through dpToPxUtil.
     */
    private fun dpToPx(dpVal: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal.toFloat(), resources.displayMetrics).toInt()
    }

    private lateinit var line2Paint: Paint

    // 网格画笔
    private lateinit var gridPaint: Paint

    // X轴坐标画笔
    private lateinit var xLabelPaint: Paint
    private lateinit var line3Paint: Paint
    /**
     * Recomputed from line3Data on every drawLine3 call.
     */
    private var line3Min = 0.0
    private var line3Max = 0.0
    // 统一的坐标和基准线变量
    private var axisBaselineY = 0f
    /**
     * Left labels start at leftX and right labels end at rightX.
     */
    private var leftX = 0f
    private var rightX = 0f
    /**
     * Added to every series x position; it is 0 here, so series start at the left edge.
     */
    private var xOffset = 0f

    private val line1Paint = Paint().apply {
        color = blueColor
        isAntiAlias = true
        strokeWidth = dpToPxUtil(1).toFloat()
        textSize = spToPx(9).toFloat()
    }

    /**
     * Runs after the View superclass constructor and after the property initializers above it, so
     * plotWidth, chartHeight and line1Paint already exist; spToPx is open, so an override runs
     * here before a subclass's own properties are set.
     */
    init {
        line2Paint = Paint().apply {
            color = orangeColor
            isAntiAlias = true
            strokeWidth = dpToPxUtil(1).toFloat()
            textSize = spToPx(9).toFloat()
        }
        
        // 初始化网格画笔
        gridPaint = Paint().apply {
            color = lightGridColor
            isAntiAlias = true
            textSize = spToPx(9).toFloat()
        }

        // 初始化X轴坐标画笔
        xLabelPaint = Paint().apply {
            color = grayColor
            isAntiAlias = true
            textSize = spToPx(9).toFloat()
        }

        // 初始化线3画笔
        line3Paint = Paint().apply {
            color = darkGrayColor
            isAntiAlias = true
            strokeWidth = dpToPxUtil(1).toFloat()
            textSize = spToPx(9).toFloat()
        }

        // 初始化基准线和坐标系统
        axisBaselineY = (chartHeight - measureTextSize("2020-00-00", spToPx(9), xLabelPaint)[1] - dpToPxUtil(7)).toFloat()
        leftX = dpToPxUtil(0).toFloat()
        // Equals plotWidth as a float, so right-aligned labels end at the plot's right edge.
        rightX = AppEnvironment.screenWidth.toFloat() - dpToPxUtil(16) * 2
        xOffset = dpToPxUtil(0).toFloat()
    }

    constructor(context: Context?) : super(context)
    
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    
    /**
     * Stores the list reference without copying and does not call invalidate, so the data shows up
     * on the next draw.
     */
    fun setLine1Data(data: ArrayList<Any?>) {
        this.line1Data = data
    }
    
    fun setLine2Data(data: ArrayList<Any?>) {
        this.line2Data = data
    }
    
    fun setLine3Data(data: ArrayList<Any?>) {
        this.line3Data = data
    }

    /**
     * Without xCoordinateSpecial only the first and last entries are drawn.
     */
    fun setXCoordinateList(xCoordinateList: ArrayList<String>) { this.xCoordinateList = xCoordinateList }
    
    fun setXCoordinatePercent(boolean: Boolean) { this.xCoordinatePercent = boolean }
    
    fun setXCoordinateSpecical(boolean: Boolean) { this.xCoordinateSpecial = boolean }
    
    /**
     * Walks every element once and returns [max, min]; for example, [3, 7, 5] gives [7.0, 3.0]. It
     * returns null only when the first element is null. An empty list throws on dataList[0], which
     * is why callers check CommonUtils.isEmpty first, and a later null or non-numeric element
     * throws NumberFormatException when parsed.
     */
    open fun findMinMax(dataList: ArrayList<Any?>): DoubleArray? {
        if (dataList[0] == null) return null
        var maxValue = dataList[0].toString().toDouble()
        var minValue = dataList[0].toString().toDouble()
        dataList.forEach {
            val value = it.toString().toDouble()
            if (value >= maxValue) maxValue = value
            if (value <= minValue) minValue = value
        }
        return doubleArrayOf(maxValue, minValue)
    }

    /**
     * Returns a lambda, so the string is built only when it is invoked. The thresholds test
     * abs(amount), so a negative value gets the same unit as its positive size, and the 0.00
     * pattern prints two decimals, so 12.5 becomes 12.50.
     */
    fun createAmountLabel(amount: Double): () -> String {
        return {
            val df = DecimalFormat().apply {
                applyPattern("0.00")
            }
            when {
                // 25000 formats as "2.50万" and 250000000 as "2.50亿". Magnitudes below 10000
                // print unscaled.
                abs(amount) >= 10000 && abs(amount) < 100000000 -> 
                    "${df.format(CommonUtils.divide(amount, 10000.0, 2))}万"

                abs(amount) >= 100000000 -> 
                    "${df.format(CommonUtils.divide(amount, 100000000.0, 2))}亿"

                else -> df.format(amount).toString()
            }
        }
    }

    /**
     * Maps series 3 the same way as the other series but with its own min and max, and joins the
     * points with dashed segments; topY, half the text height plus 6dp, is the same top line that
     * drawGrid draws.
     */
    private fun drawLine3(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(line3Data)) {
            val textSize = spToPx(9)
            val textSizeStr = measureTextSize("123", textSize, line3Paint)
            val topY = textSizeStr[1] + dpToPxUtil(6).toFloat()

            val minMax = findMinMax(line3Data!!)
            if (minMax != null) {
                // 坐标映射以最大最小值的中间值居中
                val maxValue = minMax[0]
                val minValue = minMax[1]
                line3Max = maxValue
                line3Min = minValue
                // 计算从底部到顶部的缩放比例
                val scaleFactor = if (maxValue == minValue) 0.0 else (axisBaselineY - topY).toDouble() / (maxValue - minValue)
                LogUtil.print("maxvalue", line3Max.toString() +"aaa"+ line3Min.toString())

                // Horizontal step per item, plotWidth divided by the item count to four decimals;
                // for example, 984 px over 10 items gives 98.4.
                val interval = CommonUtils.divide(plotWidth.toDouble(), line3Data!!.size.toDouble(), 4).toFloat()
                
                // 计算中间值
                val middleValue = (line3Max + line3Min) / 2.0
                
                // Y of the previous item; the topY start value is replaced after the first item,
                // which is drawn only as a point.
                var ready = topY
                var index = 0
                line3Data!!.forEachIndexed { position, item ->
                    val xPoint = index * interval + xOffset
                    index++
                    val xPoint2 = xOffset + index * interval

                    val value = item.toString().toDouble()
                    val deviation = abs(value - middleValue) * scaleFactor
                    // Values at or below the middle move down from the vertical centre by their
                    // deviation, and higher values move up. Example: topY 20, axisBaselineY 180,
                    // range 0..10 gives scale 16 and middle 5, so value 10 maps to 20 and value 0
                    // to 180. A flat series has scale 0 and sits on the centre line.
                    val yPoint = if (value <= middleValue) {
                        topY + (axisBaselineY - topY) / 2 + deviation
                    } else {
                        (axisBaselineY - topY) / 2 - deviation + topY
                    }

                    // Every later item draws a segment from position*interval at the previous y to
                    // (position+1)*interval at its own y, so the last item ends at plotWidth.
                    if (position == 0) {
                        canvas!!.drawPoint(xPoint, yPoint.toFloat(), line3Paint)  // 第一个点只画点
                    } else {
                        // 使用虚线绘制
                        drawDashedLine(xPoint, ready, xPoint2, yPoint.toFloat(), canvas!!,darkGrayColor)
                    }
                    ready = yPoint.toFloat()
                }
            }
        }
    }

    // 虚线绘制方法
    private fun drawDashedLine(startX: Float, startY: Float, endX: Float, endY: Float, canvas: Canvas, color: Int) {
        // A new Paint is built for each segment, with a 5 px on, 5 px off dash and phase 5.
        val paint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(1).toFloat()
            this.color = color
        }
        
        val path = Path()
        path.moveTo(startX, startY)
        path.lineTo(endX, endY)
        
        val pattern = floatArrayOf(5f, 5f, 5f, 5f)
        paint.pathEffect = DashPathEffect(pattern, 5f)
        
        canvas.drawPath(path, paint)
    }

    // 网格绘制方法
    private fun drawGrid(canvas: Canvas?) {
        val textSize = spToPx(9)
        val textSizeStr = measureTextSize("123", textSize, gridPaint)
        
        // 绘制底线
        canvas?.drawLine(leftX, axisBaselineY, leftX + plotWidth, axisBaselineY, gridPaint)
        
        // 绘制顶线
        canvas?.drawLine(leftX, textSizeStr[1] + dpToPxUtil(6).toFloat(), leftX + plotWidth, textSizeStr[1] + dpToPxUtil(6).toFloat(), gridPaint)
        
        // 绘制中间的三条线
        val baseLineInterval = (axisBaselineY - textSizeStr[1] - dpToPxUtil(6).toFloat()) / 4
        // Draws the inner lines at one, two and three quarters between the top line and the
        // baseline, each shifted by gridOffsetY; the label methods use the same quarter step and
        // place their inner labels 2dp above these lines.
        for (index in 0..2) {
            canvas?.drawLine(leftX, textSizeStr[1] + (index + 1) * baseLineInterval + dpToPxUtil(6).toFloat() + gridOffsetY, 
                leftX + plotWidth, textSizeStr[1] + dpToPxUtil(6).toFloat() + (index + 1) * baseLineInterval + gridOffsetY, gridPaint)
        }
    }

   private fun drawLine1(canvas: Canvas?) {
        // Series 1 scales by the line1Max and line1Min stored by drawLine1Labels; its own
        // findMinMax call here only guards against a null first element. Both methods share the
        // same empty check, so when the labels run first the stored range matches this data.
        if (!CommonUtils.isEmpty(line1Data) && findMinMax(line1Data!!) != null) {
            val textSize = spToPx(9)
            val textSizeStr = measureTextSize("123", textSize, line1Paint)
            val topY = textSizeStr[1] + dpToPxUtil(6).toFloat()

            val interval = CommonUtils.divide(plotWidth.toDouble(), line1Data!!.size.toDouble(), 4).toFloat()
            
            val maxValue = line1Max
            val minValue = line1Min
            
            // 计算坐标映射比例
            val midValue = (maxValue + minValue) / 2.0
            val scaleFactor = if (maxValue == minValue) 0.0 else (axisBaselineY - topY).toDouble() / (maxValue - minValue)
            
            var ready = topY
            var index = 0
            line1Data!!.forEachIndexed { position, it ->
                val xPoint = index * interval + xOffset
                index++
                val xPoint2 = xOffset + index * interval

                val value = it.toString().toDouble()
                val deviation = kotlin.math.abs(value - midValue) * scaleFactor
                val yPoint = if (value <= midValue) {
                    // axisBaselineY minus the text height minus 6dp equals axisBaselineY - topY,
                    // so this is the same centre formula that series 2 and 3 use.
                    topY + (axisBaselineY - textSizeStr[1] - dpToPxUtil(6).toFloat()) / 2 + deviation
                } else {
                    topY + ((axisBaselineY - textSizeStr[1] - dpToPxUtil(6).toFloat()) / 2 - deviation)
                }

                if (position == 0) {
                    canvas!!.drawPoint(xPoint, yPoint.toFloat(), line1Paint)  // 第一个点只画点
                } else {
                    canvas!!.drawLine(xPoint, ready, xPoint2, yPoint.toFloat(), line1Paint)
                }
                ready = yPoint.toFloat()  // 更新ready为当前计算出的yPoint
            }
        }
    }

    private fun drawLine2(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(line2Data)) {
            val textSize = spToPx(9)
            val textSizeStr = measureTextSize("123", textSize, line2Paint)
            val topY = textSizeStr[1] + dpToPxUtil(6).toFloat()

            var interval = CommonUtils.divide(plotWidth.toDouble(), line2Data!!.size.toDouble(), 4).toFloat()
            // The step covers four-fifths of plotWidth; plotWidth is an Int, so plotWidth / 5
            // truncates, and 984 gives 196, with 784 shared among the items.
            if (xCoordinateSpecial) {
                interval = CommonUtils.divide((plotWidth / 5).toDouble() * 4, line2Data!!.size.toDouble(),4).toFloat()
            }
            
            // Refreshes the stored range from the current data; when findMinMax returns null, the
            // previous line2Max and line2Min are kept.
            findMinMax(line2Data!!)?.let {
                line2Max = it[0]
                line2Min = it[1]
            }
            val maxValue = line2Max
            val minValue = line2Min
            
            // 计算坐标映射比例
            val midValue = (maxValue + minValue) / 2.0
            val scaleFactor = if (maxValue == minValue) 0.0 else (axisBaselineY - topY).toDouble() / (maxValue - minValue)
            
            var ready = topY
            var index = 0
            line2Data!!.forEachIndexed { position, it ->
                val startOffset = index * interval
                var xPoint = startOffset + xOffset
                index++
                val endOffset = index * interval
                var xPoint2 = endOffset + xOffset
                
                // Shifts both ends by plotWidth / 5, so the series runs from one fifth of the
                // width to the right edge, in line with the five-step x labels.
                if (xCoordinateSpecial) {
                    // 整体右移五分之一宽度
                    xPoint = startOffset + xOffset + (plotWidth / 5)
                    xPoint2 = endOffset + xOffset + (plotWidth / 5)
                }

                val value = it.toString().toDouble()
                val deviation = kotlin.math.abs(value - midValue) * scaleFactor
                val yPoint = if (value <= midValue) {
                    topY + (axisBaselineY - topY) / 2 + deviation
                } else {
                    (axisBaselineY - topY) / 2 - deviation + topY
                }

                if (position == 0) {
                    canvas!!.drawPoint(xPoint, yPoint.toFloat(), line2Paint)  // 第一个点只画点
                } else {
                    canvas!!.drawLine(xPoint, ready, xPoint2, yPoint.toFloat(), line2Paint)
                }
                ready = yPoint.toFloat()  // 更新ready为当前计算出的yPoint
            }
        }
    }

    /**
     * Computes five evenly spaced values from max down to min, draws them at leftX, one per grid
     * line, and stores the range for drawLine1. Example: max 100, min 0 gives a quarter step of 25
     * and labels 100, 75, 50, 25, 0.
     */
    private fun drawLine1Labels(canvas: Canvas?) {
        when {
            !CommonUtils.isEmpty(line1Data) -> {
                // Returns early without touching line1Max or line1Min when the first element is
                // null.
                val (max, min) = findMinMax(line1Data!!) ?: return
                val oneQuarter = CommonUtils.sub(max, CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2))
                val twoQuarter = CommonUtils.sub(max, CommonUtils.multiply(CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2), 2.0))
                val threeQuarter = CommonUtils.sub(max, CommonUtils.multiply(CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2), 3.0))
                line1Max = max
                line1Min = min
                val maxLabel = createAmountLabel(max)
                val q1Label = createAmountLabel(oneQuarter)
                val q2Label = createAmountLabel(twoQuarter)
                val q3Label = createAmountLabel(threeQuarter)
                val minLabel = createAmountLabel(min)

                val textSize = spToPx(9)
                val textSizeStr = measureTextSize("123", textSize, line1Paint)
                val baseLineInterval = (axisBaselineY - textSizeStr[1] - dpToPxUtil(6).toFloat()) / 4

                // drawText takes the text baseline, so min sits half a text height above
                // axisBaselineY and max a little under the top line.
                canvas?.drawText(minLabel.invoke(), leftX, (axisBaselineY - textSizeStr[1]), line1Paint)
                canvas?.drawText(q3Label.invoke(), leftX, (axisBaselineY - baseLineInterval - dpToPxUtil(2).toFloat()), line1Paint)
                canvas?.drawText(q2Label.invoke(), leftX, (axisBaselineY - 2 * baseLineInterval - dpToPxUtil(2).toFloat()), line1Paint)
                canvas?.drawText(q1Label.invoke(), leftX, (axisBaselineY - baseLineInterval * 3 - dpToPxUtil(2).toFloat()), line1Paint)
                canvas?.drawText(maxLabel.invoke(), leftX, (textSizeStr[1] + dpToPxUtil(2).toFloat()), line1Paint)
            }
        }
    }

    private fun drawLine2Labels(canvas: Canvas?) {
        // drawLine2 runs even when needRight is false. It sets line2Max/line2Min from
        // its own data before scaling.
        if (needRight && !CommonUtils.isEmpty(line2Data)) {
            // Uses the same five values as the left side, but formatted right away, because the
            // percent suffix must be added before each label is measured.
            val (max, min) = findMinMax(line2Data!!) ?: return
            val oneQuarter = CommonUtils.sub(max, CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2))
            val twoQuarter = CommonUtils.sub(max, CommonUtils.multiply(CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2), 2.0))
            val threeQuarter = CommonUtils.sub(max, CommonUtils.multiply(CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2), 3.0))
            line2Max = max
            line2Min = min
            var maxLabel = createAmountLabel(max).invoke()
            var q1Label = createAmountLabel(oneQuarter).invoke()
            var q2Label = createAmountLabel(twoQuarter).invoke()
            var q3Label = createAmountLabel(threeQuarter).invoke()
            var minLabel = createAmountLabel(min).invoke()

            val textSize = spToPx(9)
            val textSizeStr = measureTextSize("123", textSize, line2Paint)
            if (xCoordinatePercent) {
                maxLabel += "%"
                q1Label += "%"
                q2Label += "%"
                q3Label += "%"
                minLabel += "%"
            }
            
            // Index 0 of each measurement is the text width, which right-aligns the label so it
            // ends at rightX.
            val maxLabelWidth = measureTextSize(maxLabel, spToPx(9), line2Paint)
            val q1LabelWidth = measureTextSize(q1Label, spToPx(9), line2Paint)
            val q2LabelWidth = measureTextSize(q2Label, spToPx(9), line2Paint)
            val q3LabelWidth = measureTextSize(q3Label, spToPx(9), line2Paint)
            val minLabelWidth = measureTextSize(minLabel, spToPx(9), line2Paint)

            val baseLineInterval = (axisBaselineY - textSizeStr[1] - dpToPxUtil(6).toFloat()) / 4
            
            // 右对齐绘制刻度
            canvas?.drawText(minLabel, rightX - minLabelWidth[0], axisBaselineY - textSizeStr[1], line2Paint)
            canvas?.drawText(q3Label, rightX - q3LabelWidth[0], axisBaselineY - baseLineInterval - dpToPxUtil(2).toFloat(), line2Paint)
            canvas?.drawText(q2Label, rightX - q2LabelWidth[0], axisBaselineY - 2 * baseLineInterval - dpToPxUtil(2).toFloat(), line2Paint)
            canvas?.drawText(q1Label, rightX - q1LabelWidth[0], axisBaselineY - baseLineInterval * 3 - dpToPxUtil(2).toFloat(), line2Paint)
            canvas?.drawText(maxLabel, rightX - maxLabelWidth[0], textSizeStr[1] + dpToPxUtil(2).toFloat(), line2Paint)
        }
    }

    /**
     * Draws x labels on a common y of chartHeight minus half the text height plus 5dp.
     */
    private fun drawXCoordinates(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(xCoordinateList)) {
            if (xCoordinateSpecial) {
                // Five equal steps from leftX to rightX; a middle label at index i is centred on
                // leftX + i * step, so with a step of 196.8, index 2 is centred at 393.6.
                val interval = (rightX - leftX) / 5  // 5个间隔
                
                xCoordinateList.forEachIndexed { index, text ->
                    val textSize = spToPx(9)
                    val textSizeStr = measureTextSize(text, textSize, xLabelPaint)
                    when (index) {
                        0 -> {
                            // 左对齐
                            canvas?.drawText(text, leftX, chartHeight - textSizeStr[1] + dpToPxUtil(5).toFloat(), xLabelPaint)
                        }
                        // With a one-item list, index 0 matches the first branch, so that label is
                        // drawn only left-aligned.
                        xCoordinateList.size - 1 -> {
                            // 右对齐
                            canvas?.drawText(text, rightX - textSizeStr[0], chartHeight - textSizeStr[1] + dpToPxUtil(5).toFloat(), xLabelPaint)
                        }
                        else -> {
                            // 均分位置，居中对齐
                            val xPosition = leftX + interval * index
                            canvas?.drawText(text, xPosition - textSizeStr[0] / 2, chartHeight - textSizeStr[1] + dpToPxUtil(5).toFloat(), xLabelPaint)
                        }
                    }
                }
            } else {
                // Only the first and last labels are drawn; a one-item list draws the same text at
                // both edges.
                val xCoordinateFirst = xCoordinateList[0]
                val xCoordinateMax = xCoordinateList[xCoordinateList.size - 1]

                val textSize = spToPx(9)
                val textSizeStr = measureTextSize(xCoordinateFirst, textSize, xLabelPaint)
                canvas?.drawText(xCoordinateFirst, leftX, chartHeight - textSizeStr[1] + dpToPxUtil(5).toFloat(), xLabelPaint)
                canvas?.drawText(xCoordinateMax, rightX - measureTextSize(xCoordinateMax, textSize, xLabelPaint)[0], chartHeight - textSizeStr[1] + dpToPxUtil(5).toFloat(), xLabelPaint)
            }
        }
    }

    /**
     * tips:	计算文字大小
     */
    private fun measureTextSize(text: String, textSize: Int, mPaint: Paint): FloatArray {
        // Sets the paint's textSize as a side effect, so every paint passed in ends up at this
        // size. It returns [width, half of descent minus ascent]; the second entry, half the line
        // height, is what the layout code treats as text height.
        mPaint.textSize = textSize.toFloat()
        // 文字宽度
        val textWidth = mPaint.measureText(text)
        // 文字高度
        val textHeight = (mPaint.descent() - mPaint.ascent()) / 2
        val textSizeArray = FloatArray(2)
        textSizeArray[0] = textWidth
        textSizeArray[1] = textHeight
        return textSizeArray
    }

    fun setNeedRight(needRight: Boolean) { this.needRight = needRight }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        
        // 首先绘制网格
        drawGrid(canvas)
        
        // 然后绘制各个标签和线条
        drawLine1Labels(canvas)
        // drawLine1Labels and drawLine2Labels must run before drawLine1 and drawLine2. They set
        // line1Max/line1Min and line2Max/line2Min, which the line methods scale by; drawLine2 also
        // sets line2Max/line2Min itself.
        drawLine2Labels(canvas)
        drawXCoordinates(canvas)
        drawLine1(canvas)
        drawLine2(canvas)
        // Series 3 finds its own range, so it does not depend on the label methods having run.
        drawLine3(canvas)
    }

    /**
     * sp转像素
     */
    protected open fun spToPx(spVal: Int): Int {
        // SP转换为PX
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, spVal.toFloat(),
            resources.displayMetrics
        ).toInt()
        return px
    }

    // 清理缓存
    open fun clearViewCache() {
        viewCache?.clear()
    }

    // 按 id 获取并缓存 View
    open fun getCachedView(viewId: Int): View? {
        // The map is created lazily, so clearViewCache does nothing before the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // A null result is stored too, but the map lookup then returns null again, so the next
        // call repeats findViewById.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}

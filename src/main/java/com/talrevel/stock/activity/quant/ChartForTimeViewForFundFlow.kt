/*
 * Draws a fixed-size line chart of up to three numeric series on a grid of five horizontal lines,
 * with value labels on the left for series one and on the right for series two, and time labels
 * along the bottom. Callers hand in data, slot counts and flags through the setters, and onDraw
 * then reads them to paint the grid, the labels and the three polylines. Each series has its own
 * vertical range. Series one is made symmetric around zero, series two is made symmetric around
 * preclose, and series three uses its raw minimum and maximum. Each series maps its values onto
 * the same pixel band between the top grid line and baselineY.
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
import com.talrevel.stock.util.dpToPx
import java.text.DecimalFormat

class ChartForTimeViewForFundFlow : View {
    /**
     * chart 宽高
     */
    private var chartHeight: Int = 181.dpToPx()

    /**
     * The plot spans from leftX (16dp) to rightX (screen width minus 16dp), so this width equals
     * rightX - leftX. Drawing uses these fixed values, not the view's measured size.
     */
    private var chartWidth: Int = AppEnvironment.screenWidth - 16.dpToPx()*2



    /**
     * 线条数
     */
    private var line1Count: Int = 150  //线条一数量

    /**
     * The number of horizontal slots the series is spread over, so each value gets chartWidth /
     * count pixels whatever the real data length is.
     */
    private var line2Count: Int = 120  //线条二数量

    /**
     * Zero means "use the data length". drawLine3 writes that length back here on its first draw.
     */
    private var line3Count: Int = 0  //线条三数量


    /**
     * 颜色
     */
    private val line1Color: Int = Color.parseColor("#458CF5")
    private val line2Color: Int = Color.parseColor("#FFB000")
    private val gridColor: Int = Color.parseColor("#e8e8e8")
    private val axisLabelColor: Int = Color.parseColor("#9999A3")
    private val secondaryLabelColor: Int = Color.parseColor("#66687F")


    /**
     * 画笔
     */
    private var line1Paint: Paint? = Paint()
    /**
     * Only line1Paint is built at declaration. These are created in every constructor, which the
     * !! uses in the draw methods rely on.
     */
    private var gridPaint: Paint? = null
    private var line2Paint: Paint? = null
    private var xLabelPaint: Paint? = null
    private var line3Paint: Paint? = null



    /**
     * 位置
     */
    private var baselineY: Float = 0.toFloat()
    /**
     * leftX is where left labels and left-aligned x labels start. horizontalPadding holds the same
     * 16dp and is where the polylines start.
     */
    private var leftX: Float = 0.toFloat()
    private var rightX: Float = 0.toFloat()
    private var yOffset: Float = 0.toFloat()

    private var xCoordinateSpecial = false  //是否不从左边第一个开始计算，从chartWidth /5开始计算

    private var showXAll = false  //true 横坐标是5个等分，false横坐标是两个值最大最小


    /**
     * left-right line space
     */
    private var horizontalPadding: Float = 0.toFloat()

    /**
     * padding
     */
    private var pad: Float = 0.toFloat()

    /**
     * 衍生data
     */
    private var line1Max: Double = 0.toDouble()
    private var line1Min: Double = 0.toDouble()
    private var line2Max: Double = 0.toDouble()
    private var line2Min: Double = 0.toDouble()
    private var line3Max: Double = 0.toDouble()
    private var line3Min: Double = 0.toDouble()



    /**
     * These labels are placed according to xCoordinateSpecial and showXAll in drawXLabels. An
     * empty list draws no x labels.
     */
    private var xCoordinateList = arrayListOf<String>()

    /**
     * 数据源
     */
    private var line1Data: ArrayList<Any>? = null
    private var line2Data: ArrayList<Any>? = null
    private var line3Data: ArrayList<Any>? = null

    /**
     * This is the centre of series two's vertical range. computeLine2Range always includes it, so
     * with no data the range collapses to it.
     */
    private var preclose: Double = 0.toDouble()

    /**
     * This hides only the right-hand labels. drawLine2 still draws the series two line when it is
     * false.
     */
    private var needRight: Boolean = true

    fun setNeedRightFlag(needRight: Boolean) {
        this.needRight = needRight
    }


    /**
     * All three constructors run the same setup: paints at 9sp, 1dp strokes for the series paints,
     * and the shared geometry.
     */
    constructor(context: Context?) : super(context) {
        line1Paint?.setColor(line1Color)
        line1Paint?.setAntiAlias(true)
        line1Paint?.setStrokeWidth(1.dpToPx().toFloat())
        line1Paint?.textSize = spToPx(9).toFloat()

        line2Paint = Paint()
        line2Paint?.setColor(line2Color)
        line2Paint?.setAntiAlias(true)
        line2Paint?.setStrokeWidth(1.dpToPx().toFloat())
        line2Paint?.textSize = spToPx(9).toFloat()

        gridPaint = Paint()
        gridPaint?.setColor(gridColor)
        gridPaint?.setAntiAlias(true)
        gridPaint?.textSize = spToPx(9).toFloat()

        xLabelPaint = Paint()
        xLabelPaint?.setColor(axisLabelColor)
        xLabelPaint?.setAntiAlias(true)
        xLabelPaint?.textSize = spToPx(9).toFloat()


        line3Paint = Paint()
        line3Paint?.setColor(secondaryLabelColor)
        line3Paint?.setAntiAlias(true)
        line3Paint?.setStrokeWidth(1.dpToPx().toFloat())
        line3Paint?.textSize = spToPx(9).toFloat()


        // The bottom grid line sits half a label line height plus 7dp above the chart bottom,
        // which leaves room for the x labels. measureTextSize returns half of descent minus
        // ascent.
        baselineY =
                chartHeight - measureTextSize(
                    "2020-00-00",
                    spToPx(9),
                    xLabelPaint!!
                )[1] - 7.dpToPx()
        leftX = 16.dpToPx().toFloat()
        rightX = (AppEnvironment.screenWidth - 16.dpToPx()).toFloat()
        horizontalPadding = 16.dpToPx().toFloat()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        line1Paint?.setColor(line1Color)
        line1Paint?.setAntiAlias(true)
        line1Paint?.setStrokeWidth(1.dpToPx().toFloat())
        line1Paint?.textSize = spToPx(9).toFloat()

        line2Paint = Paint()
        line2Paint?.setColor(line2Color)
        line2Paint?.setAntiAlias(true)
        line2Paint?.setStrokeWidth(1.dpToPx().toFloat())
        line2Paint?.textSize = spToPx(9).toFloat()

        gridPaint = Paint()
        gridPaint?.setColor(gridColor)
        gridPaint?.setAntiAlias(true)
        gridPaint?.textSize = spToPx(9).toFloat()

        xLabelPaint = Paint()
        xLabelPaint?.setColor(axisLabelColor)
        xLabelPaint?.setAntiAlias(true)
        xLabelPaint?.textSize = spToPx(9).toFloat()


        line3Paint = Paint()
        line3Paint?.setColor(secondaryLabelColor)
        line3Paint?.setAntiAlias(true)
        line3Paint?.setStrokeWidth(1.dpToPx().toFloat())
        line3Paint?.textSize = spToPx(9).toFloat()


        baselineY =
                chartHeight - measureTextSize(
                    "2020-00-00",
                    spToPx(9),
                    xLabelPaint!!
                )[1] - 7.dpToPx()
        leftX = 16.dpToPx().toFloat()
        rightX = (AppEnvironment.screenWidth - 16.dpToPx()).toFloat()
        horizontalPadding = 16.dpToPx().toFloat()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        line1Paint?.setColor(line1Color)
        line1Paint?.setAntiAlias(true)
        line1Paint?.setStrokeWidth(1.dpToPx().toFloat())
        line1Paint?.textSize = spToPx(9).toFloat()

        line2Paint = Paint()
        line2Paint?.setColor(line2Color)
        line2Paint?.setAntiAlias(true)
        line2Paint?.setStrokeWidth(1.dpToPx().toFloat())
        line2Paint?.textSize = spToPx(9).toFloat()

        gridPaint = Paint()
        gridPaint?.setColor(gridColor)
        gridPaint?.setAntiAlias(true)
        gridPaint?.textSize = spToPx(9).toFloat()

        xLabelPaint = Paint()
        xLabelPaint?.setColor(axisLabelColor)
        xLabelPaint?.setAntiAlias(true)
        xLabelPaint?.textSize = spToPx(9).toFloat()


        line3Paint = Paint()
        line3Paint?.setColor(secondaryLabelColor)
        line3Paint?.setAntiAlias(true)
        line3Paint?.setStrokeWidth(1.dpToPx().toFloat())
        line3Paint?.textSize = spToPx(9).toFloat()


        baselineY =
                chartHeight - measureTextSize(
                    "2020-00-00",
                    spToPx(9),
                    xLabelPaint!!
                )[1] - 7.dpToPx()
        leftX = 16.dpToPx().toFloat()
        rightX = (AppEnvironment.screenWidth - 16.dpToPx()).toFloat()
        horizontalPadding = 16.dpToPx().toFloat()
    }

    /**
     * Order matters here. drawLine1Labels stores line1Max/line1Min, which drawLine1 then reads.
     * drawLine2 and drawLine3 compute their own range.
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
     * 画网格
     */
    private fun drawGrid(canvas: Canvas?) {

        // Only the height half of the measurement is used here. It is half the 9sp line height,
        // and the same top offset is used in every draw method.
        val YLabelSize = measureTextSize("123", spToPx(9), gridPaint!!)

        canvas?.drawLine(
                leftX, baselineY, leftX + chartWidth, baselineY, gridPaint!!)
        // This is the top grid line. It lies at half a label height plus 6dp, and every series
        // maps its maximum value onto this y.
        canvas?.drawLine(
                leftX, YLabelSize[1] + 6.dpToPx(), leftX + chartWidth,
                YLabelSize[1] + 6.dpToPx(), gridPaint!!)
        // The band from the top line to baselineY is split into four equal parts. The loop draws
        // the three inner lines, so five lines are drawn in all. The label methods place their
        // values on these same y positions, counted up from baselineY.
        val avg = (baselineY - YLabelSize[1] - 6.dpToPx()) / 4
        for (i in 0..2) {
            canvas?.drawLine(
                    leftX, YLabelSize[1] + 6.dpToPx() + avg * (i + 1) + yOffset,
                    leftX + chartWidth, YLabelSize[1] + 6.dpToPx() + avg * (i + 1) + yOffset,
                    gridPaint!!)
        }

    }


    /**
     * 画虚线
     */
    private fun drawDashedLine(
            x0: Float,
            startY: Float,
            x1: Float,
            endY: Float,
            c: Canvas,
            lineColor: Int
    ) {

        // A new Paint is built on each call, so calls do not share a dash style with the other
        // paints.
        val DashedPaint = Paint()
        DashedPaint.setStyle(Paint.Style.STROKE)
        DashedPaint.setStrokeWidth(dipToPx(1).toFloat())
        DashedPaint.setColor(lineColor)

        val d = Path()
        d.moveTo(x0, startY)
        d.lineTo(x1, endY)

        // This draws 5px dashes with 5px gaps, starting 5px into the pattern. The line goes
        // straight from (x0, startY) to (x1, endY).
        DashedPaint.setPathEffect(DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 5f))

        c.drawPath(d, DashedPaint)
    }


    private fun drawLine1Labels(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(line1Data)) {
            // The range comes back symmetric around zero. These values are stored so that
            // drawLine1 scales the line to the same range the labels show.
            val pv = computeLine1Range(line1Data!!)!!
            val max = pv[0]
            val min = pv[1]
            line1Max = max
            line1Min = min

            // The three inner labels step down from max by a quarter of the range, rounded to two
            // places by CommonUtils.div. For example, max 5 and min -5 give a step of 2.5 and
            // labels 2.5, 0 and -2.5.
            val pv1 = CommonUtils.sub(max, CommonUtils.div(CommonUtils.sub(max, min), 4.0, 2))
            val pv2 = CommonUtils.sub(max, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(max, min), 4.0, 2), 2.0))
            val pv3 = CommonUtils.sub(max, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(max, min), 4.0, 2), 3.0))
            val maxStr = createValueFormatter(max).invoke()
            val pvStr1 = createValueFormatter(pv1).invoke()
            val pvStr2 = createValueFormatter(pv2).invoke()
            val pvStr3 = createValueFormatter(pv3).invoke()
            val minStr = createValueFormatter(min).invoke()

            val YLabelSize = measureTextSize("123", spToPx(9), line1Paint!!)

            // The min label's text baseline sits half a text height above the bottom grid line.
            // The inner labels sit 5dp above the lines at baselineY minus one, two and three
            // quarters, so each label rides just over its grid line.
            val avg = (baselineY - YLabelSize[1] - 6.dpToPx()) / 4
            canvas?.drawText(minStr, leftX, baselineY - YLabelSize[1], line1Paint!!)
            canvas?.drawText(
                pvStr3, leftX, baselineY - avg
                        - 5.dpToPx(), line1Paint!!
            )
            canvas?.drawText(
                pvStr2, leftX, baselineY - avg * 2
                        - 5.dpToPx(), line1Paint!!
            )
            canvas?.drawText(
                pvStr1, leftX, baselineY - avg * 3
                        - 5.dpToPx(), line1Paint!!
            )
            // The max label is drawn 2dp below half a text height, which puts it just above the
            // top grid line at half a text height plus 6dp.
            canvas?.drawText(maxStr, leftX, YLabelSize[1] + 2.dpToPx(), line1Paint!!)

        }

    }

    private fun drawLine2Labels(canvas: Canvas?) {
        if (needRight) {
            if (!CommonUtils.isEmpty(line2Data)) {
                // The range is centred on preclose. drawLine2 recomputes it on its own instead of
                // reading the values stored here.
                val pv = computeLine2Range(line2Data!!)!!
                val max = pv[0]
                val min = pv[1]
                line2Max = max
                line2Min = min

                val pv1 = CommonUtils.sub(max, CommonUtils.div(CommonUtils.sub(max, min), 4.0, 2))
                val pv2 = CommonUtils.sub(max, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(max, min), 4.0, 2), 2.0))
                val pv3 = CommonUtils.sub(max, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(max, min), 4.0, 2), 3.0))

                val formatterMax = createValueFormatter(max)
                val formatter1 = createValueFormatter(pv1)
                val formatter2 = createValueFormatter(pv2)
                val formatter3 = createValueFormatter(pv3)
                val formatterMin = createValueFormatter(min)

                val maxStr = formatterMax.invoke()
                val pvStr1 = formatter1.invoke()
                val pvStr2 = formatter2.invoke()
                val pvStr3 = formatter3.invoke()
                val minStr = formatterMin.invoke()


                val YLabelSize = measureTextSize("123", spToPx(9), line2Paint!!)
                // Each label is measured so that it can be right-aligned against rightX. Without
                // this, longer strings would run off the right edge.
                val maxWidth = measureTextSize(maxStr, spToPx(9), line2Paint!!)[0]
                val pvWidth1 = measureTextSize(pvStr1, spToPx(9), line2Paint!!)[0]
                val pvWidth2 = measureTextSize(pvStr2, spToPx(9), line2Paint!!)[0]
                val pvWidth3 = measureTextSize(pvStr3, spToPx(9), line2Paint!!)[0]
                val minWidth = measureTextSize(minStr, spToPx(9), line2Paint!!)[0]



                val avg = (baselineY - YLabelSize[1] - 6.dpToPx()) / 4
                canvas?.drawText(
                        minStr, rightX - minWidth,
                        baselineY - YLabelSize[1], line2Paint!!
                )
                canvas?.drawText(
                        pvStr3, rightX - pvWidth3, baselineY - avg
                        - 5.dpToPx(), line2Paint!!
                )
                canvas?.drawText(
                        pvStr2, rightX - pvWidth2, baselineY - avg * 2
                        - 5.dpToPx(), line2Paint!!
                )
                canvas?.drawText(
                        pvStr1, rightX - pvWidth1, baselineY - avg * 3
                        - 5.dpToPx(), line2Paint!!
                )
                canvas?.drawText(
                        maxStr, rightX - maxWidth,
                        YLabelSize[1] + 2.dpToPx(), line2Paint!!
                )

            }
        }


    }


    private fun drawLine1(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(line1Data)) {
            //y-lable
            val YLabelSize = measureTextSize("123", spToPx(9), line1Paint!!)
            val mTopPadding: Float = YLabelSize[1] + 6.dpToPx()

            // For example, a 1000px chart width and the default count of 150 give about 6.6667px
            // per value, rounded to four places. Data longer than the count runs past the right
            // edge, and shorter data stops early.
            val pointWight = CommonUtils.div(chartWidth.toDouble(), line1Count.toDouble(), 4).toFloat()

            // These are the values left by drawLine1Labels in the same onDraw. If series one data
            // is present, they are always set before this point.
            val maxValue = line1Max
            val minValue = line1Min

            val baselineValue = (maxValue + minValue) / 2
            // avg is pixels per unit of value. Equal max and min would divide by zero, so avg
            // becomes 0 and every point lands on the vertical middle.
            val avg = if (maxValue == minValue) 0.0 else (baselineY - mTopPadding).toDouble() / (maxValue - minValue).toDouble()



            var startX: Float
            var stopX: Float
            // This is the vertical middle of the plot band. The first segment starts here rather
            // than at a previous value.
            val startPriceY = (baselineY - YLabelSize[1] - 6.dpToPx()) / 2 + mTopPadding

            var stopPriceY = startPriceY

            var count = 0
            for (i in line1Data!!.indices) {
                startX = horizontalPadding + count * pointWight
                count++
                stopX = horizontalPadding + count * pointWight

                val price = line1Data!![i].toString().toDouble()
                var quoteLastPriceY: Double

                // Both branches reduce to top + H/2 - (price - mid) * avg, where H is baselineY
                // minus the top. With top 20, baselineY 180, max 5 and min -5, avg is 16, so price
                // 2.5 gives 20 + 80 - 40 = 60, max maps to 20 and min maps to 180.
                if (price <= baselineValue) {
                    quoteLastPriceY =
                            mTopPadding + Math.abs(price - baselineValue) * avg + (baselineY - YLabelSize[1] - 6.dpToPx()) / 2
                } else {
                    quoteLastPriceY =
                            mTopPadding + (baselineY - YLabelSize[1] - 6.dpToPx()) / 2 - Math.abs(
                                    price - baselineValue
                            ) * avg
                }
                // The first segment rises from the middle line to the first value. Each later
                // segment joins the previous value's y to the current one across a single slot.
                if (i == 0) {
                    canvas!!.drawLine(
                            startX, startPriceY, stopX, quoteLastPriceY.toFloat(),
                            line1Paint!!
                    )
                } else {
                    canvas!!.drawLine(
                            startX, stopPriceY, stopX, quoteLastPriceY.toFloat(),
                            line1Paint!!
                    )
                }
                // Each value's y is carried into the next pass, where it becomes the start of the
                // next segment.
                stopPriceY = quoteLastPriceY.toFloat()
            }
        }
    }


    private fun drawLine2(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(line2Data)) {
            //y-lable
            val YLabelSize = measureTextSize("123", spToPx(9), line2Paint!!)
            val mTopPadding: Float = YLabelSize[1] + 6.dpToPx()

            // This is pixel width per slot. The same rounding applies as for series one.
            var xUnitWidth = CommonUtils.div(chartWidth.toDouble(), line2Count.toDouble(), 4).toFloat()

            if (xCoordinateSpecial) {
                // The line is squeezed into the right four fifths of the chart using integer
                // arithmetic. For example, width 1000 gives 1000/5*4 = 800, and 800/120 is about
                // 6.6667px per slot, matching the x labels spaced at fifths.
                xUnitWidth = CommonUtils.div((chartWidth/5 *4).toDouble(), line2Count.toDouble(), 4).toFloat()
            }

            // The range is recomputed here, so the line still scales around preclose when
            // needRight suppresses the labels.
            val pv = computeLine2Range(line2Data!!)!!
            line2Max = pv[0]
            line2Min = pv[1]
            val maxValue = line2Max
            val minValue = line2Min

            val baselineValue = (maxValue + minValue) / 2
            val avg = if (maxValue == minValue) 0.0 else (baselineY - mTopPadding).toDouble() / (maxValue - minValue).toDouble()

            // This starting value is never drawn from, because the first pass draws a point
            // instead of a line.
            var stopPriceY = mTopPadding

            var count = 0
            for (i in line2Data!!.indices) {
                // Despite the names, stopX is the left end of the current slot and startX is the
                // right end, where the current value is plotted.
                var stopX = horizontalPadding + count * xUnitWidth
                count++
                var startX = horizontalPadding + count * xUnitWidth

                if (xCoordinateSpecial) {
                    // The same slot positions are shifted right by chartWidth / 5, an Int
                    // division, so the first value sits one fifth of the way across.
                    stopX = horizontalPadding + (count - 1) * xUnitWidth + chartWidth / 5
                    startX =
                            horizontalPadding + count * xUnitWidth + chartWidth / 5
                }


                val price = line2Data!![i].toString().toDouble()
                var quoteLastPriceY: Double
                if (price <= baselineValue) {
                    quoteLastPriceY =
                            mTopPadding + Math.abs(price - baselineValue) * avg + (baselineY - mTopPadding) / 2
                } else {
                    quoteLastPriceY =
                            mTopPadding + (baselineY - mTopPadding) / 2 - Math.abs(price - baselineValue) * avg
                }
                if (i == 0) {
                    // The first value has no predecessor, so it is marked with a single point at
                    // the right end of its slot.
                    canvas!!.drawPoint(startX, quoteLastPriceY.toFloat(), line2Paint!!)
                } else {
                    canvas!!.drawLine(stopX, stopPriceY, startX, quoteLastPriceY.toFloat(), line2Paint!!)
                }
                stopPriceY = quoteLastPriceY.toFloat()

            }
        }
    }

    private fun drawLine3(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(line3Data)) {
            //y-lable
            val YLabelSize = measureTextSize("123", spToPx(9), line3Paint!!)
            val mTopPadding: Float = YLabelSize[1] + 6.dpToPx()
            val pv = computeLine3Range(line3Data!!)!!
            val max = pv[0]
            val min = pv[1]
            line3Max = max
            line3Min = min

            val avg = if (line3Max == line3Min) 0.0 else (baselineY - mTopPadding).toDouble() / (line3Max - line3Min).toDouble()
            LogUtil.d("maxvalue", line3Max.toString() + "aaa" + line3Min.toString())

            // The data length is written back into the field. Later draws keep that count unless
            // setLine3Count changes it.
            if (line3Count == 0) {
                line3Count = line3Data!!.size
            }
            val pointWight = CommonUtils.div(chartWidth.toDouble(), line3Count.toDouble(), 4).toFloat()



            val baselineValue = (line3Max + line3Min) / 2




            var startX: Float
            var stopX: Float
            // The first value is drawn as a point, so this starting y is never used for a line.
            val startPriceY = mTopPadding

            var stopPriceY = startPriceY

            var count = 0
            for (i in line3Data!!.indices) {
                startX = horizontalPadding + count * pointWight
                count++
                stopX = horizontalPadding + count * pointWight

                val price = line3Data!![i].toString().toDouble()
                var quoteLastPriceY: Double

                if (price <= baselineValue) {
                    quoteLastPriceY =
                            mTopPadding + Math.abs(price - baselineValue) * avg + (baselineY - mTopPadding) / 2
                } else {
                    quoteLastPriceY =
                            mTopPadding + (baselineY - mTopPadding) / 2 - Math.abs(price - baselineValue) * avg
                }
                if (i == 0) {
                    // Unlike series two, this point sits at the left end of the first slot. Later
                    // segments end at the right end of each slot.
                    canvas!!.drawPoint(startX, quoteLastPriceY.toFloat(), line3Paint!!)
                } else {
                    // Each segment runs from the previous value's y at the slot start to the
                    // current value's y at the slot end.
                    canvas!!.drawLine(startX, stopPriceY, stopX, quoteLastPriceY.toFloat(), line3Paint!!)
                }
                stopPriceY = quoteLastPriceY.toFloat()
            }
        }
    }

    private fun drawXLabels(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(xCoordinateList)) {


            if (xCoordinateSpecial) {
                // Labels are spaced at fifths, matching the offset that drawLine2 uses in this
                // mode. Index i goes at leftX + i/5 of the width, whatever the list length.
                val avg = (rightX - leftX) / 5
                for (i in xCoordinateList.indices) {
                    val xLabelText = xCoordinateList[i]
                    val textSize = measureTextSize(xLabelText, spToPx(9), xLabelPaint!!)

                    if (i == 0) {
                        // The first label starts at leftX. All x labels share a text baseline at
                        // the chart bottom minus half a text height, plus 5dp.
                        canvas?.drawText(xLabelText, leftX, chartHeight - textSize[1] + 5.dpToPx(), xLabelPaint!!)

                    } else if (i == xCoordinateList.size - 1) {
                        // The last label is right-aligned to rightX, so it stays inside the chart.
                        canvas?.drawText(
                                xLabelText,
                                rightX - textSize[0],
                                chartHeight - textSize[1] + 5.dpToPx(),
                                xLabelPaint!!
                        )
                    } else {
                        // Middle labels are centred on their tick by moving left half their width.
                        canvas?.drawText(
                                xLabelText,
                                leftX + i*avg - textSize[0] / 2,
                                chartHeight - textSize[1] + 5.dpToPx(),
                                xLabelPaint!!
                        )
                    }
                }

            } else {
                if (showXAll) {
                    // The labels are spaced at quarters. A five-item list puts its labels at 0,
                    // 1/4, 1/2, 3/4 and the right edge.
                    val avg = (rightX - leftX) / 4
                    for (i in xCoordinateList.indices) {
                        val xLabelText = xCoordinateList[i]
                        val textSize = measureTextSize(xLabelText, spToPx(9), xLabelPaint!!)

                        if (i == 0) {
                            canvas?.drawText(xLabelText, leftX, chartHeight - textSize[1] + 5.dpToPx(), xLabelPaint!!)

                        } else if (i == xCoordinateList.size - 1) {
                            canvas?.drawText(
                                    xLabelText,
                                    rightX - textSize[0],
                                    chartHeight - textSize[1] + 5.dpToPx(),
                                    xLabelPaint!!
                            )
                        } else {
                            canvas?.drawText(
                                    xLabelText,
                                    leftX + i*avg - textSize[0] / 2,
                                    chartHeight - textSize[1] + 5.dpToPx(),
                                    xLabelPaint!!
                            )
                        }
                    }
                } else {
                    // Only the first and last entries are drawn, one at each edge. A single-item
                    // list draws its one label twice.
                    val xLabelText1 = xCoordinateList[0]
                    val xLabelText2 = xCoordinateList[xCoordinateList.size - 1]
                    val textSize = measureTextSize(xLabelText1, spToPx(9), xLabelPaint!!)
                    val textSize2 = measureTextSize(xLabelText2, spToPx(9), xLabelPaint!!)
                    canvas?.drawText(xLabelText1, leftX, chartHeight - textSize[1] + 5.dpToPx(), xLabelPaint!!)
                    canvas?.drawText(
                            xLabelText2,
                            rightX - textSize2[0],
                            chartHeight - textSize[1] + 5.dpToPx(),
                            xLabelPaint!!
                    )
                }
            }


        }

    }


    private fun dipToPx(dpVal: Int): Int {
        // The result is truncated to an Int after scaling by the display density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal.toFloat(),
                resources.displayMetrics).toInt()
    }

    protected fun spToPx(spVal: Int): Int {
        // Scaling uses the user's font scale, and the result is truncated to an Int.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal.toFloat(),
                resources.displayMetrics).toInt()
    }

    /*
     * 获取文本宽高
     */
    private fun measureTextSize(text: String, textSize: Int, mPaint: Paint): FloatArray {
        // This sets the given paint's text size as a side effect, so every paint passed in ends up
        // at the size requested here.
        mPaint.textSize = textSize.toFloat()
        // It returns the width first and then half of descent minus ascent. ascent is negative, so
        // the second value is half the line height.
        return floatArrayOf(mPaint.measureText(text), (mPaint.descent() - mPaint.ascent()) / 2)
    }


    /**
     * The setters only store values. Nothing here requests a redraw, so new values take effect on
     * the next onDraw.
     */
    fun setLine1Count(count: Int) {
        line1Count = count
    }

    fun setLine1Data(data: ArrayList<Any>) {
        line1Data = data
    }

    fun setLine2Count(count: Int) {
        line2Count = count
    }

    fun setLine2Data(data: ArrayList<Any>) {
        line2Data = data
    }

    fun setLine3Count(count: Int) {
        line3Count = count
    }

    fun setLine3Data(data: ArrayList<Any>) {
        line3Data = data
    }

    fun setPreclose(preclose: Double) {
        this.preclose = preclose
    }

    fun setShowXAll(showAll: Boolean) {
        showXAll = showAll
    }

    fun setXCoordinateList(xList: ArrayList<String>) {
        xCoordinateList = xList
    }

    fun setXCoordinateSpecical(isSpecical: Boolean) {
        xCoordinateSpecial = isSpecical
    }

    /**
     * 计算线条二最高最低
     */
    fun computeLine2Range(dataList: ArrayList<Any>): DoubleArray? {
        // Starting from preclose rather than the first item keeps preclose inside the range, and
        // an empty list returns {preclose, preclose}.
        var max = preclose
        var min = preclose

        for (aDataList in dataList) {
            val price = aDataList.toString().toDouble()
            if (price >= max) {
                max = price
            }
            if (price <= min) {
                min = price
            }
        }

        // The wider side around preclose is mirrored onto the other side. For example, preclose 10
        // with data from 9.5 to 11 gives max 11, and since 1 >= 0.5, min becomes 9, returning {11,
        // 9}.
        if (Math.abs(max - preclose) >= Math.abs(preclose - min)) {
            min = CommonUtils.sub(preclose, Math.abs(CommonUtils.sub(max, preclose)))
        } else {
            max = CommonUtils.add(preclose, Math.abs(CommonUtils.sub(preclose, min)))
        }

        return doubleArrayOf(max, min)
    }

    /**
     * 格式化数字
     */
    private class AmountValueFormatter(private val value: Double) : () -> String {

        /**
         * Each call builds a new DecimalFormat with two fixed decimals.
         */
        override fun invoke(): String {
            val df = DecimalFormat() //格式化小数
            df.applyPattern("0.00")
            // Values from 10,000 up to 100,000,000 are divided by 10,000 and tagged 万, and larger
            // ones are divided by 100,000,000 and tagged 亿. For example, 250000 becomes "25.00万"
            // and -3e8 becomes "-3.00亿", while 1234.5 stays "1234.50".
            return if (Math.abs(value) >= 10000 && Math.abs(value) < 100000000) {
                df.format(CommonUtils.div(value, 10000.0, 2)).toString() + "万"
            } else if (Math.abs(value) >= 100000000) {
                df.format(CommonUtils.div(value, 100000000.0, 2)).toString() + "亿"
            } else {
                df.format(value).toString()
            }

        }
    }

    /**
     * 计算线条一最高最低
     */
    fun computeLine1Range(dataList: ArrayList<Any>): DoubleArray? {
        // This reads the first item, so an empty list throws. drawLine1Labels only calls it after
        // its isEmpty check.
        var max = dataList[0].toString().toDouble()
        var min = dataList[0].toString().toDouble()

        for (aDataList in dataList) {
            val price = aDataList.toString().toDouble()
            if (price >= max) {
                max = price
            }
            if (price <= min) {
                min = price
            }
        }

        // The range is mirrored around zero using the larger magnitude. For example, data from -3
        // to 5 gives {5, -5}, and all zeros give {0, 0}, which drawLine1 handles with avg 0.
        if (Math.abs(max) >= Math.abs(min)) {
            min = -max
        } else {
            max = -min
        }

        return doubleArrayOf(max, min)
    }
    /**
     * This returns the plain {max, min} of the list with no centring. Items are parsed from
     * toString(), so a non-numeric item throws NumberFormatException, and an empty list throws on
     * the first read.
     */
    fun computeLine3Range(dataList: ArrayList<Any>): DoubleArray? {
        var max = java.lang.Double.parseDouble(dataList[0].toString())
        var min = java.lang.Double.parseDouble(dataList[0].toString())

        for (dataList2 in dataList) {
            val value = dataList2.toString().toDouble()

            if (value >= max) {
                max = value
            }
            if (value <= min) {
                min = value
            }
        }
        return doubleArrayOf(max, min)
    }

    /**
     * The returned function formats only when invoked. The label methods call it right away for
     * each of their five values.
     */
    fun createValueFormatter(value: Double): () -> String {
        return AmountValueFormatter(value)
    }


}

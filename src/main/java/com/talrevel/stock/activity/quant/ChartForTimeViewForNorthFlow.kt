/*
 * Draws up to three line series on one shared y-scale, with a five-line grid, value labels on the
 * left and optionally the right, and text along the x-axis. The setters only store lists and
 * flags. Each onDraw first rebuilds one range from all three lists, made symmetric around zero,
 * and writes it into all six min/max fields. It then paints the grid, the labels and finally the
 * three lines, so the lines lie on top. Sizes come from the screen width and fixed dp values set
 * during construction, not from the view's measured size.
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
import kotlin.math.abs
import kotlin.math.absoluteValue

/**
 * description 沪股通和深股通的View, 只有三条线
 */
class ChartForTimeViewForNorthFlow : View {

    private val greyColor: Int = Color.parseColor("#999999")
    private val orangeColor: Int = Color.parseColor("#FFB000")
    private val lightGreyColor: Int = Color.parseColor("#e8e8e8")
    private val blueGreyColor: Int = Color.parseColor("#9999A3")
    private val purpleColor: Int = Color.parseColor("#B247CF")

    private var line1Data // 线1的数据
            : ArrayList<Any>? = null
    private var line1Count = 150 // 线1的固定数据个数

    private var line2Data // 线2的数据
            : ArrayList<Any>? = null
    private var line2Count = 120 // 线2的固定数据个数

    private var line3Data // 线3的数据
            : ArrayList<Any>? = null
    private var line3Count = 0 // 线3的固定数据个数, 为0时使用数据个数

    /**
     * All six bounds are overwritten at the start of every draw with the same symmetric pair from
     * getThreeLinesMaxYValue, so values set between draws do not last.
     */
    private var line1MaxValue = 0.0 // line1的最大值
    private var line1MinValue = 0.0 // line1最小值
    private var line2MaxValue = 0.0 // line2的最大值
    private var line2MinValue = 0.0 // line2最小值
    private var line3MaxValue = 0.0 // line3的最大值
    private var line3MinValue = 0.0 // line3最小值

    private var xCoordinateList: ArrayList<String> = ArrayList() // X轴坐标

    private var xCoordinateSpecial = false // 是否是特殊的X轴要求,如用在五日分时图上, 如果是true的话则x轴固定为5个刻
    private var showRightAxis = true // 是否显示右边的Y轴

    /**
     * Based on the screen width minus 16dp on each side, so the chart assumes the view spans the
     * whole screen width.
     */
    private var chartWidth = AppEnvironment.screenWidth - 16.dpToPx() * 2
    /**
     * Fixed baseline area for the x-axis text; the plot bottom is derived from it below.
     */
    private var bottomY = 181.dpToPx() // 最底下的高度
    private var line1Paint: Paint? = Paint().apply {
        color = greyColor
        isAntiAlias = true
        strokeWidth = 1.dpToPx().toFloat()
        textSize = spToPx(9).toFloat()
    }

    private var line2Paint: Paint? = Paint().apply {
        color = orangeColor
        isAntiAlias = true
        strokeWidth = 1.dpToPx().toFloat()
        textSize = spToPx(9).toFloat()
    }

    private var gridPaint: Paint? = Paint().apply {
        color = lightGreyColor
        isAntiAlias = true
        textSize = spToPx(9).toFloat()
    }

    private var axisTextPaint: Paint? = Paint().apply {
        color = blueGreyColor
        isAntiAlias = true
        textSize = spToPx(9).toFloat()
    }

    private var line3Paint: Paint? = Paint().apply {
        color = purpleColor
        isAntiAlias = true
        strokeWidth = 1.dpToPx().toFloat()
        textSize = spToPx(9).toFloat()
    }

    /**
     * Equals bottomY minus half the text height minus 7dp. It relies on bottomY and axisTextPaint
     * being initialised earlier in declaration order; moving it above them would make the !! throw
     * during construction.
     */
    private var plotBottom: Float =
            (bottomY - measureTextSize("2020-00-00", spToPx(9), axisTextPaint!!)!![1] - 7.dpToPx()) // 底部Y轴
    private var plotLeft: Float = 16.dpToPx().toFloat() // 左边X轴
    /**
     * Right-aligned labels use this edge and subtract their own measured width from it.
     */
    private var plotRight: Float = (AppEnvironment.screenWidth - 16.dpToPx()).toFloat() // 右边X轴
    private var paddingLeft = 16.dpToPx().toFloat()
    /**
     * When true and xCoordinateSpecial is false, the x labels are spread over quarters of the
     * width instead of showing only the first and last.
     */
    private var showXAll = false// 五日分时图上X轴4个显示点

    /**
     * Shifts only the three inner grid lines; the labels and data lines do not use it.
     */
    private var lineOffset = 0f // 线1,2,3相互之间的偏移量
    private var extraOffset = 0f

    private fun dip2px(dpVal: Int): Int {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpVal.toFloat(),
                resources.displayMetrics
        ).toInt()
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    /**
     * The top grid line sits at half a text height plus 6dp, leaving room for the top label. The
     * bottom line sits at plotBottom. The three inner lines split that gap into quarters, matching
     * the label steps.
     */
    private fun drawGrid(canvas: Canvas?) {
        val textHeight = measureTextSize("123", spToPx(9), gridPaint!!)!!
        canvas?.drawLine(
                plotLeft,
                plotBottom,
                plotLeft + chartWidth,
                plotBottom,
                gridPaint!!
        ) // 底部线
        canvas?.drawLine(
                plotLeft,
                textHeight[1] + 6.dpToPx(),
                plotLeft + chartWidth,
                textHeight[1] + 6.dpToPx(),
                gridPaint!!
        ) // 顶部线
        // Example: with the top at 16px and plotBottom at 216px, each quarter is 50px, so the
        // inner lines fall at 66, 116 and 166 (plus lineOffset).
        val tempDivideHeight =
                ((plotBottom - textHeight[1] - 6.dpToPx()) / 4) // 顶线,和底线的距离/4
        for (index in 0..2) {
            canvas?.drawLine(
                    plotLeft,
                    textHeight[1] + 6.dpToPx() + (index + 1) * tempDivideHeight + lineOffset,
                    plotLeft + chartWidth,
                    textHeight[1] + 6.dpToPx() + (index + 1) * tempDivideHeight + lineOffset,
                    gridPaint!!
            )
        }
    }

    private fun drawDashedLine(
            startX: Float,
            startY: Float,
            endX: Float,
            endY: Float,
            canvas: Canvas,
            colorNeed: Int
    ) {
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dip2px(1).toFloat()
        paint.color = colorNeed
        val path = Path()
        path.moveTo(startX, startY)
        path.lineTo(endX, endY)
        paint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 5f)
        canvas.drawPath(path, paint)
    }

    /**
     * 绘制Y轴左边12345这些
     */
    private fun drawLeftAxisLabels(canvas: Canvas?) {
        // 没有数据则不画
        if (CommonUtils.isEmpty(line1Data)) return
        val max1 = line1MaxValue // 线1最大值
        val min1 = line1MinValue // 线1最小值
        val intervalUp1 = CommonUtils.sub(max1, min1) // 线1最大值与最小值的差
        // The labels step down from the maximum by quarters of the range, using a quarter from
        // CommonUtils.div with scale 2. Example: with a range of -30..30 the step is 15, giving
        // 30, 15, 0, -15 and -30 from top to bottom.
        val interval1 = CommonUtils.sub(
                max1,
                CommonUtils.div(intervalUp1, 4.0, 2)
        ) // 线1 1/2/3/4\5  2号位的值
        val interval2 = CommonUtils.sub(
                max1,
                CommonUtils.mul(
                        CommonUtils.div(intervalUp1, 4.0, 2),
                        2.0
                )
        ) // 线1 1/2/3/4\5  3号位的值
        val interval3 = CommonUtils.sub(
                max1,
                CommonUtils.mul(
                        CommonUtils.div(intervalUp1, 4.0, 2),
                        3.0
                )
        ) // 线1 1/2/3/4\5  4号位的值
        val maxLabel = max1.amountFormatter().invoke()
        val interval1Label = interval1.amountFormatter().invoke()
        val interval2Label = interval2.amountFormatter().invoke()
        val interval3Label = interval3.amountFormatter().invoke()
        val minLabel = min1.amountFormatter().invoke()

        val textHeight = measureTextSize("123", spToPx(9), line1Paint!!)!!
        val divideHeight =
                ((plotBottom - textHeight[1] - 6.dpToPx()) / 4) // 顶线,和底线的距离/4
        // The minimum label is raised by half a text height above the bottom line. The inner
        // labels sit 5dp above their grid lines, and all are left-aligned at plotLeft.
        canvas?.drawText(
                minLabel,
                plotLeft,
                plotBottom - textHeight[1],
                line1Paint!!
        )
        canvas?.drawText(
                interval3Label,
                plotLeft,
                plotBottom - divideHeight - 5.dpToPx(),
                line1Paint!!
        ) // 4
        canvas?.drawText(
                interval2Label,
                plotLeft,
                plotBottom - 2 * divideHeight - 5.dpToPx(),
                line1Paint!!
        ) // 3
        canvas?.drawText(
                interval1Label,
                plotLeft,
                plotBottom - 3 * divideHeight - 5.dpToPx(),
                line1Paint!!
        ) // 2
        // The maximum label baseline is 2dp below half a text height, just above the top grid line
        // at half a text height plus 6dp.
        canvas?.drawText(
                maxLabel,
                plotLeft,
                textHeight[1] + 2.dpToPx(),
                line1Paint!!
        )
    }

    /**
     * 绘制线1
     */
    private fun drawLine1(canvas: Canvas?) {
        // Nothing is drawn when CommonUtils.isEmpty reports the list empty. The scale still comes
        // from all three lines, because getThreeLinesMaxYValue has already run.
        if (CommonUtils.isEmpty(line1Data)) return
        val textHeight = measureTextSize("123", spToPx(9), line1Paint!!)!!
        val top = textHeight[1] + 6.dpToPx()
        // Example: with a chartWidth of 1000px and line1Count of 150, each value advances about
        // 6.67px.
        val xOffset =
                CommonUtils.div(
                        chartWidth.toDouble(),
                        line1Count.toDouble(),
                        4
                ).toFloat() // 计算出两个点的X偏移量
        val max = line1MaxValue // 线1最大值
        val min = line1MinValue // 线1最小值
        // Because the bounds are symmetric, this centre is 0 whenever the range is non-degenerate,
        // so zero maps to the vertical middle.
        val centerY = (max + min) / 2  // 坐标原点

        // Pixels per unit. Example: with 200px between top and plotBottom and a range of -30..30,
        // the scale is 3.33px, so a value of 15 lies 50px above the middle. When max is not above
        // min the scale is 0 and every point falls on the middle line.
        val heightMax =
                if (max > min) (plotBottom - top) / (max - min) else 0.0 // 最大值和最小值之间的距离 / (max-min)=比例尺
        // The first segment starts from this middle height at the left edge, so the line always
        // rises or falls from the centre.
        val startY = top + (plotBottom - top) / 2 // 开始的Y轴
        var lastY = top // 上一个点的Y轴
        var i = 0
        var j = 1
        // Value k is drawn as a segment from x step k at the previous point's height to x step k+1
        // at its own height. The line therefore has one segment per value, and the first value
        // sits one step in from the left.
        for (index in line1Data!!.indices) {
            val firstPointX =
                    paddingLeft + i * xOffset

            val secondPointX =
                    paddingLeft + j * xOffset
            val value = line1Data!![index].toString().toDouble()
            val ratio = (abs(
                    value - centerY
            ) * heightMax)// 大于坐标原点 为负 小于为正  这里取绝对值
            val finalPoint1: Double
            // Both branches equal middle − (value − centerY) × heightMax. Values at or below the
            // centre go down from the middle and larger values go up.
            if (value <= centerY) { // 不大于坐标原点  中线加上
                // The middle is written as (plotBottom − textHeight − 6dp)/2 + top, which equals
                // (plotBottom − top)/2 + top because top is textHeight + 6dp.
                finalPoint1 =
                        ratio + ((plotBottom - textHeight[1] - 6.dpToPx()) / 2 + top)
            } else { // 大于坐标原点  中线减去
                finalPoint1 =
                        (plotBottom - textHeight[1] - 6.dpToPx()) / 2 - ratio + top
            }
            // There is no earlier point for the first value, so its segment begins at startY
            // rather than lastY.
            if (index == 0) {
                canvas!!.drawLine(
                        firstPointX,
                        startY,
                        secondPointX,
                        finalPoint1.toFloat(),
                        line1Paint!!
                )
            } else {
                canvas!!.drawLine(
                        firstPointX,
                        lastY,
                        secondPointX,
                        finalPoint1.toFloat(),
                        line1Paint!!
                )
            }
            // Carries this point's height into the next iteration as the start of the next
            // segment.
            lastY = finalPoint1.toFloat()
            i++
            j++
        }

    }

    /**
     * 绘制线2
     */
    private fun drawLine2(canvas: Canvas?) {
        if (CommonUtils.isEmpty(line2Data)) return
        val textHeight = measureTextSize("123", spToPx(9), line2Paint!!)!!
        val top = textHeight[1] + 6.dpToPx()
        var xOffset =
                CommonUtils.div(
                        chartWidth.toDouble(),
                        line2Count.toDouble(),
                        4
                ).toFloat() // 计算出两个点的X偏移量
        // In special mode only four fifths of the width are divided among line2Count values.
        // Example: with a chartWidth of 1000px and 120 values, each step is about 6.67px.
        if (xCoordinateSpecial) {
            xOffset =
                    CommonUtils.div(
                            (chartWidth / 5).toDouble() * 4,
                            line2Count.toDouble(),
                            4
                    ).toFloat() // 计算出两个点的X偏移量
        }
        val max = line2MaxValue // 线2最大值
        val min = line2MinValue // 线2最小值
        val centerY = (max + min) / 2  // 坐标原点

        val heightMax =
                if (max > min) (plotBottom - top) / (max - min) else 0.0 // 最大值和最小值之间的距离 / (max-min)=比例尺
        val startY = top + (plotBottom - top) / 2 // 开始的Y轴
        var lastY = top // 上一个点的Y轴
        var i = 0
        var j = 1
        for (index in line2Data!!.indices) {
            var firstPointX =
                    paddingLeft + i * xOffset

            var secondPointX =
                    paddingLeft + j * xOffset

            if (xCoordinateSpecial) { // 五日分时图需要额外的偏移量
                val xRatio = chartWidth / 5 // 占5分之一的距离,偏移
                firstPointX += xRatio
                secondPointX += xRatio
            }
            val value = line2Data!![index].toString().toDouble()
            val ratio = (abs(
                    value - centerY
            ) * heightMax)// 大于坐标原点 为负 小于为正  这里取绝对值
            val finalPoint1: Double
            if (value <= centerY) { // 不大于坐标原点  中线加上
                finalPoint1 =
                        ratio + ((plotBottom - top) / 2 + top)
            } else { // 大于坐标原点  中线减去
                finalPoint1 =
                        (plotBottom - top) / 2 - ratio + top
            }
            if (index == 0) {
                canvas!!.drawLine(
                        firstPointX,
                        startY,
                        secondPointX,
                        finalPoint1.toFloat(),
                        line2Paint!!
                )
            } else {
                canvas!!.drawLine(
                        firstPointX,
                        lastY,
                        secondPointX,
                        finalPoint1.toFloat(),
                        line2Paint!!
                )
            }
            lastY = finalPoint1.toFloat()
            i++
            j++
        }
    }

    /**
     * 绘制线3
     */
    private fun drawLine3(canvas: Canvas?) {
        if (CommonUtils.isEmpty(line3Data)) return
        val textHeight = measureTextSize("123", spToPx(9), line3Paint!!)!!
        val top = textHeight[1] + 6.dpToPx()
        val max = line3MaxValue // 线3最大值
        val min = line3MinValue //  线3最小值

        val heightMax =
                if (max > min) (plotBottom - top) / (max - min) else 0.0 // 最大值和最小值之间的距离 / (max-min)=比例尺
        LogUtil.debug(
                "maxvalue",
                "$line3MaxValue" + "aaa" + "$line3MinValue"
        )
        // 未设置line3Count时, 使用数据的个数计算X偏移量
        var count3 = line3Count
        // The data size is used only for this draw, so new data of another length rescales the
        // step on the next draw.
        if (line3Count == 0) {
            // The data size is used for this draw only; line3Count itself stays 0.
            count3 = line3Data!!.size
        }
        val xOffset3 =
                CommonUtils.div(
                        chartWidth.toDouble(),
                        count3.toDouble(),
                        4
                ).toFloat() // 计算出两个点的X偏移量
        // Built from the shared symmetric bounds, like centerY in drawLine1 and drawLine2.
        val centerY = (line3MaxValue + line3MinValue) / 2  // 坐标原点

        val startY = top + (plotBottom - top) / 2 // 开始的Y轴
        var lastY = top // 上一个点的Y轴
        var i = 0
        var j = 1
        for (index in line3Data!!.indices) {
            val firstPointX =
                    paddingLeft + i * xOffset3
            val secondPointX =
                    paddingLeft + j * xOffset3
            val ratio: Double
            val finalPoint1: Double
            val value = line3Data!![index].toString().toDouble()
            ratio =
                    (abs(
                            value - centerY
                    )) * heightMax // 大于坐标原点 为负 小于为正  这里取绝对值
            if (value <= centerY) { // 不大于坐标原点  中线加上
                finalPoint1 =
                        ratio + ((plotBottom - top) / 2 + top)
            } else { // 大于坐标原点  中线减去
                finalPoint1 =
                        (plotBottom - top) / 2 - ratio + top
            }
            if (index == 0) {
                canvas!!.drawLine(
                        firstPointX,
                        startY,
                        secondPointX,
                        finalPoint1.toFloat(),
                        line3Paint!!
                )
            } else {
                canvas!!.drawLine(
                        firstPointX,
                        lastY,
                        secondPointX,
                        finalPoint1.toFloat(),
                        line3Paint!!
                )
            }
            lastY = finalPoint1.toFloat()
            i++
            j++
        }
    }

    /**
     * 绘制Y轴右边的12345这些
     */
    private fun drawRightAxisLabels(canvas: Canvas?) {
        if (!showRightAxis) return
        if (CommonUtils.isEmpty(line2Data)) return
        val max1 = line2MaxValue // 线2最大值
        val min1 = line2MinValue // 线2最小值
        val intervalUp1 = CommonUtils.sub(max1, min1) // 线2最大值与最小值的差
        val interval1 = CommonUtils.sub(
                max1,
                CommonUtils.div(intervalUp1, 4.0, 2)
        ) // 线2 1/2/3/4\5  2号位的值
        val interval2 = CommonUtils.sub(
                max1,
                CommonUtils.mul(
                        CommonUtils.div(intervalUp1, 4.0, 2),
                        2.0
                )
        ) // 线2 1/2/3/4\5  3号位的值
        val interval3 = CommonUtils.sub(
                max1,
                CommonUtils.mul(
                        CommonUtils.div(intervalUp1, 4.0, 2),
                        3.0
                )
        ) // 线2 1/2/3/4\5  4号位的值

        line2MaxValue = max1
        line2MinValue = min1
        val maxLabel = max1.amountFormatter().invoke()
        val interval1Label = interval1.amountFormatter().invoke()
        val interval2Label = interval2.amountFormatter().invoke()
        val interval3Label = interval3.amountFormatter().invoke()
        val minLabel = min1.amountFormatter().invoke()

        // Each label's own width is measured so its text ends exactly at plotRight.
        val textHeight = measureTextSize("123", spToPx(9), line2Paint!!)
        val textHeight2 = measureTextSize(maxLabel, spToPx(9), line2Paint!!)!!
        val textHeight3 = measureTextSize(interval1Label, spToPx(9), line2Paint!!)!!
        val textHeight4 = measureTextSize(interval2Label, spToPx(9), line2Paint!!)!!
        val textHeight5 = measureTextSize(interval3Label, spToPx(9), line2Paint!!)!!
        val textHeight6 = measureTextSize(minLabel, spToPx(9), line2Paint!!)!!

        val divideHeight =
                ((plotBottom - textHeight!![1] - 6.dpToPx()) / 4) // 顶线,和底线的距离/4
        // Offsets here are 2dp above the grid lines rather than the 5dp used on the left.
        canvas?.drawText(
                minLabel,
                plotRight - textHeight6[0],
                plotBottom - textHeight[1],
                line2Paint!!
        )
        canvas?.drawText(
                interval3Label,
                plotRight - textHeight5[0],
                plotBottom - divideHeight - 2.dpToPx(),
                line2Paint!!
        ) // 4
        canvas?.drawText(
                interval2Label,
                plotRight - textHeight4[0],
                plotBottom - 2 * divideHeight - 2.dpToPx(),
                line2Paint!!
        ) // 3
        canvas?.drawText(
                interval1Label,
                plotRight - textHeight3[0],
                plotBottom - 3 * divideHeight - 2.dpToPx(),
                line2Paint!!
        ) // 2
        canvas?.drawText(
                maxLabel,
                plotRight - textHeight2[0],
                textHeight[1] + 2.dpToPx(),
                line2Paint!!
        )
    }

    /**
     * 绘制底部的文字
     */
    private fun drawXLabels(canvas: Canvas?) {
        // 没有坐标则不画
        if (CommonUtils.isEmpty(xCoordinateList)) return
        // The first label is left-aligned at plotLeft and the last is right-aligned at plotRight.
        // Middle label n is centred at plotLeft + n × width/5, so six labels land on every fifth.
        if (xCoordinateSpecial) {
            val xLabelDivideWidth = (plotRight - plotLeft) / 5 // X轴坐标分为5份
            for (index in xCoordinateList.indices) {
                val tempStr = xCoordinateList[index]
                val currentStrSize = measureTextSize(tempStr, spToPx(9), axisTextPaint!!)
                if (index == 0) { // 第一条数据的X坐标=左边X的坐标
                    canvas?.drawText(
                            tempStr,
                            plotLeft,
                            bottomY - currentStrSize!![1] + 5.dpToPx(),
                            axisTextPaint!!
                    )
                } else if (index == xCoordinateList.size - 1) { // 最后1条数据的X坐标=右边X的坐标-文字的长度
                    canvas?.drawText(
                            tempStr,
                            plotRight - currentStrSize!![0],
                            bottomY - currentStrSize[1] + 5.dpToPx(),
                            axisTextPaint!!
                    )
                } else { // 中间的数据使用分割X轴的位置画
                    canvas?.drawText(
                            tempStr,
                            (plotLeft + index * xLabelDivideWidth - currentStrSize!![0] / 2),
                            bottomY - currentStrSize[1] + 5.dpToPx(),
                            axisTextPaint!!
                    )
                }
            }
        } else if (showXAll) { // 显示全部的X轴坐标
            // Same placement as the special case, but on quarters: five labels land on every
            // quarter.
            val xLabelDivideWidth = (plotRight - plotLeft) / 4 // X轴坐标分为4份
            for (index in xCoordinateList.indices) {
                val tempStr = xCoordinateList[index]
                val currentStrSize = measureTextSize(tempStr, spToPx(9), axisTextPaint!!)
                if (index == 0) { // 第一条数据的X坐标=左边X的坐标
                    canvas?.drawText(
                            tempStr,
                            plotLeft,
                            bottomY - currentStrSize!![1] + 5.dpToPx(),
                            axisTextPaint!!
                    )
                } else if (index == xCoordinateList.size - 1) { // 最后1条数据的X坐标=右边X的坐标-文字的长度
                    canvas?.drawText(
                            tempStr,
                            plotRight - currentStrSize!![0],
                            bottomY - currentStrSize[1] + 5.dpToPx(),
                            axisTextPaint!!
                    )
                } else { // 中间的数据使用分割X轴的位置画
                    canvas?.drawText(
                            tempStr,
                            (plotLeft + index * xLabelDivideWidth - currentStrSize!![0] / 2),
                            bottomY - currentStrSize[1] + 5.dpToPx(),
                            axisTextPaint!!
                    )
                }
            }
        } else {
            // Only the first and last entries are drawn. With a single entry the same text appears
            // at both ends.
            val firstStr = xCoordinateList[0]
            val secondStr = xCoordinateList[xCoordinateList.size - 1]
            val firstStrSize = measureTextSize(firstStr, spToPx(9), axisTextPaint!!) // 文字长度
            canvas?.drawText(
                    firstStr,
                    plotLeft,
                    bottomY - firstStrSize!![1] + 5.dpToPx(),
                    axisTextPaint!!
            )
            // 最后一个坐标使用自身的文字尺寸
            val secondStrSize = measureTextSize(secondStr, spToPx(9), axisTextPaint!!)
            canvas?.drawText(
                    secondStr,
                    plotRight - secondStrSize!![0],
                    bottomY - secondStrSize[1] + 5.dpToPx(),
                    axisTextPaint!!
            )
        }
    }

    /**
     * 返回文字宽度,高度用于计算
     * @param str 需要测量的文字
     * @param textSize 文字大小,px为单位
     * @param  mPaint 画笔
     */
    private fun measureTextSize(str: String, textSize: Int, mPaint: Paint): FloatArray? {
        // This sets the paint's text size as a side effect. Every caller passes spToPx(9), the
        // size the paints were created with, so nothing visible changes.
        mPaint.textSize = textSize.toFloat()
        // Returns [width, half of (descent − ascent)]; the second value is half a line height,
        // used as the vertical offset above.
        return floatArrayOf(
                mPaint.measureText(str),
                (mPaint.descent() - mPaint.ascent()) / 2
        )
    }

    /**
     * 算出3根线最大值&最小值的最大值
     */
    fun getThreeLinesMaxYValue() {
        // A null list is skipped, but an empty list contributes 0.0 through findMinMax's [0, 0]
        // result.
        val line1MM = if (line1Data != null) findMinMax(line1Data!!) else null // 线1最大最小
        val line2MM = if (line2Data != null) findMinMax(line2Data!!) else null // 线2最大最小
        val line3MM = if (line3Data != null) findMinMax(line3Data!!) else null // 线3最大最小

        val finalList = ArrayList<Double>()
        if (line1MM != null) {
            finalList.add(line1MM[0])
            finalList.add(line1MM[1])
        }
        if (line2MM != null) {
            finalList.add(line2MM[0])
            finalList.add(line2MM[1])
        }
        if (line3MM != null) {
            finalList.add(line3MM[0])
            finalList.add(line3MM[1])
        }

        // 算最大最小
        val first: Double
        val second: Double
        var max = 0.0
        var min = 0.0
        // With no data at all both stay 0.0, so the range collapses and every line falls on the
        // middle.
        if (!CommonUtils.isEmpty(finalList)) {
            max = finalList[0]
            min = finalList[0]
            for (item in finalList) {
                if (max <= item) { // 取最大值
                    max = item
                }
                if (min >= item) { // 取最小值
                    min = item
                }
            }
        }
        // The larger magnitude defines both ends. Example: with values spanning -10..30 the range
        // becomes -30..30. With all values between -8 and -2 it becomes -8..8. Zero therefore
        // stays in the centre.
        if (max.absoluteValue >= min.absoluteValue) { // 两个取一个最大值
            second = max
            first = -second
        } else {
            first = min
            second = -first
        }

        // Writing one pair into all three lines keeps their scales identical, so the left and
        // right labels always agree.
        line1MaxValue = second
        line1MinValue = first
        line2MaxValue = second
        line2MinValue = first
        line3MaxValue = second
        line3MinValue = first
    }

    // 金额格式化
    fun Double.amountFormatter(): () -> String = {
        val df = DecimalFormat()
        df.applyPattern("0.00")
        val number: String
        var formatted: String
        if (this.absoluteValue >= 10000 && this.absoluteValue < 100000000) {
            // Values from 10,000 up to below 100,000,000 are shown in units of 万. Example: 25000.0
            // becomes 2.50万, and -15000.0 becomes -1.50万 because the check uses the absolute
            // value.
            number = df.format(
                    CommonUtils.div(
                            this,
                            10000.0,
                            2
                    )
            ).toString()
            formatted = "${number}万"
        } else if (this.absoluteValue >= 100000000) {
            // Values of 100,000,000 and above are shown in units of 亿. Example: 300000000.0
            // becomes 3.00亿.
            number = df.format(
                    CommonUtils.div(
                            this,
                            100000000.0,
                            2
                    )
            ).toString()
            formatted = "${number}亿"
        } else {
            // Smaller values keep two decimals, so 1234.5 becomes 1234.50.
            number = df.format(this).toString()
            formatted = number
        }
        formatted
    }

    /**
     * 给定一个 ArrayList<Any>, 拿出最大最小值
     */
    fun findMinMax(dataList: ArrayList<Any>): DoubleArray? {
        // Returns [max, min] and never null. An empty list yields [0.0, 0.0], which widens the
        // combined range to include zero.
        if (dataList.size > 0) {
            var maxValue = 0.0
            var minValue = 0.0
            // Seeding with the first element avoids the zero default skewing lists that are all
            // positive or all negative.
            maxValue = dataList[0].toString().toDouble()
            minValue = dataList[0].toString().toDouble()
            for (item in dataList) {
                val tempItem = item.toString().toDouble()
                if (tempItem >= maxValue) {
                    maxValue = tempItem
                }
                if (tempItem <= minValue) {
                    minValue = tempItem
                }
            }
            return doubleArrayOf(maxValue, minValue)

        }
        return doubleArrayOf(0.0, 0.0)
    }

    /**
     * Like the other setters this only stores the value; none calls invalidate, so changes appear
     * at the next draw.
     */
    fun setShowRightAxis(needRight: Boolean) {
        showRightAxis = needRight
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        getThreeLinesMaxYValue() // 最大Y轴值
        drawGrid(canvas)
        drawLeftAxisLabels(canvas)// 画左侧坐标
        drawRightAxisLabels(canvas) // 画右侧坐标
        drawXLabels(canvas) // 画底部坐标
        // ②画线
        drawLine1(canvas)
        drawLine2(canvas)
        drawLine3(canvas)
    }

    // sp转换成px
    protected fun spToPx(sp: Int): Int {
        // Converts using the current display metrics. The paint field initialisers call it, so it
        // runs during construction after the View constructor has set up resources.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp.toFloat(),
                resources.displayMetrics
        ).toInt()
    }

    fun setLine1Count(count: Int) {
        line1Count = count
    }

    /**
     * The list is kept by reference, so later changes made by the caller show on the next draw.
     */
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

    fun setShowXAll(showAll: Boolean) {
        showXAll = showAll
    }

    fun setXCoordinateList(xList: ArrayList<String>) {
        xCoordinateList = xList
    }

    fun setXCoordinateSpecical(isSpecical: Boolean) {
        xCoordinateSpecial = isSpecical
    }

}

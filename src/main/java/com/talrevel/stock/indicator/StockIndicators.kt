/*
 * Computes several chart indicators over an IEntityData series of price bars and stores the
 * per-bar results on StockImageElement bars through their setters. Most methods first copy close,
 * low and high into FloatArrays, usually divided by 100. They then combine these arrays with
 * IndicatorMath windows and smoothing and CommonUtils arithmetic, and finally loop again to write
 * one value per bar. Bars that are not StockImageElement are read but never written. The methods
 * do not depend on each other's output, except that williamsRange calls highAndLowRange, and
 * computeZjqsValues returns an index-keyed map of the kind clippedMinMax reads.
 */
package com.talrevel.stock.indicator

import android.util.Pair
import com.talrevel.stock.data.entity.IElementData
import com.talrevel.stock.data.entity.IEntityData
import com.talrevel.stock.data.entity.StockImageElement
import com.talrevel.stock.tool.CommonUtils
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

object StockIndicators {

    /**
     * Maps each entity to its bar count at the time of its last computeDnValues call. It is
     * written only there and is keyed through the entity's equals and hashCode.
     */
    val sizeCache: HashMap<IEntityData, Int> = HashMap()
    @JvmStatic
    fun computeDnValues(imageData: IEntityData?) {
        imageData ?: return

        val previousSize = sizeCache[imageData]
        sizeCache[imageData] = imageData.size()
        val size = imageData.size()
        val closeValue = FloatArray(size)
        val wr1 = FloatArray(size)
        val wr2 = FloatArray(size)

        // Prices are divided by 100 to 10 decimal places. If reading or dividing a bar's price
        // throws, that bar gets 0 and the loop goes on.
        for (i in 0 until size) {
            val element = imageData.elementAt(i)
            closeValue[i] = try {
                CommonUtils.divide(element.close.toDouble(), 100.0, 10).toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
            wr1[i] = try {
                CommonUtils.divide(element.low.toDouble(), 100.0, 10).toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
            wr2[i] = try {
                CommonUtils.divide(element.high.toDouble(), 100.0, 10).toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
        }

        // The lows and highs are taken over 100-bar windows, which form the range used in wr3.
        val LLV_1_100 = IndicatorMath.slidingMin(wr1, 100)
        val HHV_2_100 = IndicatorMath.slidingMax(wr2, 100)

        val wr3 = FloatArray(size)
        for (i in 0 until size) {
            // wr3 = 100·(close − LLV)/(HHV − LLV). For example, close 11, LLV 10 and HHV 14 give
            // 25.
            val numerator = CommonUtils.multiply(100.0, CommonUtils.sub(closeValue[i].toDouble(), LLV_1_100[i].toDouble()))
            val denominator = CommonUtils.sub(HHV_2_100[i].toDouble(), LLV_1_100[i].toDouble())
            wr3[i] = CommonUtils.divide(numerator, denominator, 10).toFloat()
        }

        val maWr3_13_1: FloatArray = IndicatorMath.smoothSeries(wr3, 13, false)
        for (i in 0 until size) {
            maWr3_13_1[i] = CommonUtils.divide(maWr3_13_1[i].toDouble(), 4.0, 10).toFloat()
        }

        val maClose_2_0 = IndicatorMath.smoothSeries(closeValue, 2, false)
        val maClose_89_0 = IndicatorMath.smoothSeries(closeValue, 89, false)

        // temp1 is the 2-period smoothing minus the 89-period smoothing of close. Below,
        // xxxResult1 = 20·(temp1 − its 30-period smoothing).
        val temp1 = FloatArray(size)
        for (i in 0 until size) {
            temp1[i] = CommonUtils.sub(maClose_2_0[i].toDouble(), maClose_89_0[i].toDouble()).toFloat()
        }

        val maTemp1_30_0 = IndicatorMath.smoothSeries(temp1, 30, false)

        val xxxResult1 = FloatArray(size)
        for (i in 0 until size) {
            xxxResult1[i] = CommonUtils.multiply(20.0, CommonUtils.sub(temp1[i].toDouble(), maTemp1_30_0[i].toDouble())).toFloat()
        }

        val maClose_150_0 = IndicatorMath.smoothSeries(closeValue, 150, false)

        // This is built like temp1 but with a 150-period close smoothing. xxxResult2 = 2·(temp2 −
        // its 100-period smoothing).
        val temp2 = FloatArray(size)
        for (i in 0 until size) {
            temp2[i] = CommonUtils.sub(maClose_2_0[i].toDouble(), maClose_150_0[i].toDouble()).toFloat()
        }

        val maTemp2_100_0 = IndicatorMath.smoothSeries(temp2, 100, false)

        val xxxResult2 = FloatArray(size)
        for (i in 0 until size) {
            xxxResult2[i] = CommonUtils.multiply(2.0, CommonUtils.sub(temp2[i].toDouble(), maTemp2_100_0[i].toDouble())).toFloat()
        }

        val finalResult = FloatArray(size)
        for (i in 0 until size) {
            val xxx1 = BigDecimal(xxxResult1[i].toString())
            val xxx2 = BigDecimal(xxxResult2[i].toString())

            // part1 = (0.1·x³ + x²)/45 at 10 decimals, half-up, and part2 = (0.1·y³ + y)·5. For x
            // = 10 and y = 1: part1 = 200/45 ≈ 4.4444444444 and part2 = 5.5, so finalResult ≈
            // 9.94.
            val part1 = xxx1.pow(3).multiply(BigDecimal("0.1"))
                .plus(BigDecimal(xxxResult1[i].toString()).pow(2))
                .divide(BigDecimal("45"), 10, RoundingMode.HALF_UP)

            val part2 = xxx2.pow(3).multiply(BigDecimal("0.1"))
                .add(BigDecimal(xxxResult2[i].toDouble()))
                .multiply(BigDecimal("5"))

            finalResult[i] = (part1 + part2).toFloat()
        }

        // This 5-period smoothing of finalResult is the mean line stored as DNmean and compared
        // against finalResult for crosses.
        val RESULT_1_5 = IndicatorMath.smoothSeries(finalResult, 5, false)

        for (idx in 0 until size) {
            val element = imageData.elementAt(idx)
            if (element is StockImageElement) {
                // Bar 0 has no previous bar to compare against, so its value and mean are cleared.
                if (idx == 0) {
                    element.setDNvalue(null)
                    element.setDNmean(null)
                } else {
                    // The float's decimal text is rounded half-up to two places, so 3.14159
                    // becomes "3.14".
                    element.setDNvalue(BigDecimal("${finalResult[idx]}").setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())
                    element.setDNmean(BigDecimal("${RESULT_1_5[idx]}").setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())

                    val before = finalResult[idx - 1] > RESULT_1_5[idx - 1]
                    val now = finalResult[idx] > RESULT_1_5[idx]

                    // By default the colour is 1 when the mean rises and 2 otherwise, with style
                    // 2. A cross then overrides this with style 1. If finalResult was 3 against a
                    // mean of 4 and is now 5 against 4.5, the bar gets colour 1 and style 1.
                    if (RESULT_1_5[idx] > RESULT_1_5[idx - 1]) {
                        element.setDNcolor(1)
                        element.setDNHollowSolid(2)
                    } else {
                        element.setDNcolor(2)
                        element.setDNHollowSolid(2)
                    }
                    if (!before && now) {
                        element.setDNcolor(1)
                        element.setDNHollowSolid(1)
                    }
                    if (before && !now) {
                        element.setDNcolor(2)
                        element.setDNHollowSolid(1)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun computeDkLine(imageData: IEntityData) {
        val size = imageData.size()
        val close = FloatArray(size)
        for (i in 0 until size) {
            val element = imageData.elementAt(i)
            close[i] = try {
                element.close.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
        }

        // Close is used here as stored, without the division by 100 done in the other methods.
        val maClose2D2 = IndicatorMath.smoothSeries(close, 2, false)
        val llvClose2 = IndicatorMath.simpleMovingAverage(close, 2)
        val rsv = SignalIndicator.runTalibOnArray(llvClose2, 18)

        // lastVolumeSign holds the latest nonzero sign seen so far, and lastCount holds the
        // previous bar's count.
        var lastVolumeSign = 0
        var lastCount = 0f
        for (i in 0 until size) {
            val element = imageData.elementAt(i)
            val signType = element.signType
            val volumeSign = if (signType == "2" || signType == "1") signType.toInt() else 0
            // The value is 18·rsv[i] plus the high/low midpoint, which is computed to 3 decimals.
            val ma3IrsvTmp = CommonUtils.add(
                CommonUtils.multiply(rsv[i], 18.0),
                CommonUtils.divide(CommonUtils.add(element.high.toDouble(), element.low.toDouble()), 2.0, 3)
            ).toFloat()

            // Bar 0 seeds the series with its raw value. Each later bar passes its value, 60 and
            // the previous count to emaStep.
            val count = if (i == 0) ma3IrsvTmp else IndicatorMath.emaStep(ma3IrsvTmp, 60, lastCount)

            if (element is StockImageElement) {
                // With no earlier sign, sign 0 gives null, sign 1 gives count and sign 2 gives
                // −maClose2D2. After a sign, an unsigned bar gives −count if the last sign was 1
                // and maClose2D2 otherwise. For example, signs 1, none, 2, none give count,
                // −count, −ma, ma.
                element.setDkLineValue(when {
                    lastVolumeSign == 0 -> when (volumeSign) {
                        0 -> null
                        1 -> count
                        else -> -maClose2D2[i]
                    }
                    volumeSign == 0 -> {
                        if (lastVolumeSign == 1) {
                            -count
                        } else {
                            maClose2D2[i]
                        }
                    }
                    volumeSign == 1 -> count
                    else -> -maClose2D2[i]
                })
            }
            // An unsigned bar keeps the earlier sign, so the mapping above keeps applying until a
            // new "1" or "2" appears.
            lastVolumeSign = if (volumeSign != 0) volumeSign else lastVolumeSign
            lastCount = count
        }
    }

    @JvmStatic
    fun computeZjqsValues(imageData: IEntityData?): HashMap<Int, Float> {
        val zjqsValues = HashMap<Int, Float>()
        imageData ?: return zjqsValues

        val size = imageData.size()
        for (i in 0 until size) {
            var currentZjqsValueTotal = 0.0f
            var currentZjqsValueOneYearTotal = 0.0f
            // The window is the 52 bars ending at bar i. Early bars use what exists: at i = 3,
            // beginIndex = −48, so bars 0..3 are used with days = 4. At i = 60, bars 9..60 are
            // used.
            var days = 52
            var beginIndex = i - 52 + 1
            if (beginIndex <= 0) {
                days = i + 1
                beginIndex = 0
            }
            val currentElement = imageData.elementAt(i)
            val currentZjqsValue = indexRatio(currentElement)
            currentZjqsValueTotal += currentZjqsValue
            for (index in beginIndex until i) {
                val element = imageData.elementAt(index)
                currentZjqsValueTotal += indexRatio(element)
            }
            // This is the average of indexRatio over the window, including the current bar.
            currentZjqsValueOneYearTotal = currentZjqsValueTotal / days

            //保留两位小数
            var rate: Float = 0.0f
            if (currentZjqsValueOneYearTotal != 0.0f) {
                // The ratio's excess over its average, times 10, is rounded to two decimals. A
                // ratio of 1.1 against an average of 1.0 gives round(100)/100 = 1.0. A zero
                // average leaves the rate at 0.
                rate = ((currentZjqsValue / currentZjqsValueOneYearTotal - 1) * 10 * 100).roundToInt() / 100f

            }
            if (currentElement is StockImageElement) {
                currentElement.setZjqsValue(rate)
            }
            // The keys are bar indices 0..size−1, which matches the lookups that clippedMinMax
            // makes by index.
            zjqsValues[i] = rate
        }
        return zjqsValues
    }

    @JvmStatic
    fun computeSwdValues(imageData: IEntityData?) {
        imageData ?: return

        val size = imageData.size()
        val close = FloatArray(size)
        val wr1 = FloatArray(size)
        val wr2 = FloatArray(size)

        for (i in 0 until size) {
            val stockImageElement = imageData.elementAt(i)
            // Here the division by 100 is done with divideFloat at 10 decimals and has no
            // exception fallback.
            close[i] = CommonUtils.divideFloat(stockImageElement.close.toFloat(),100f, 10)
            wr1[i] = CommonUtils.divideFloat(stockImageElement.low.toFloat(),100f, 10)
            wr2[i] = CommonUtils.divideFloat(stockImageElement.high.toFloat(),100f, 10)
        }
        //42日和21日内的最低价
        val min20 = IndicatorMath.slidingMin(wr1, 42)
        val min10 = IndicatorMath.slidingMin(wr1, 21)
        //42日和21日内的最高价
        val max20 = IndicatorMath.slidingMax(wr2, 42)
        val max10 = IndicatorMath.slidingMax(wr2, 21)

        var SBDN1 = 0f
        for (i in 0 until size) {
            val stockImageElement = imageData.elementAt(i)
            if (stockImageElement is StockImageElement) {
                // temp20 is (high − close)/(high − low) over the window. A value of 50 or more
                // means close sits in the lower half of the range.
                val temp20 = CommonUtils.divideFloat(max20[i] - close[i], max20[i] - min20[i], 20)
                val temp20Number = temp20 * 100
                val temp10 = CommonUtils.divideFloat(max10[i] - close[i], max10[i] - min10[i], 20)
                val temp10Number = temp10 * 100


                var v1 = 0f
                // The 20 most recent highs are weighted 20 down to 1, and bars before index 0
                // reuse wr2[0]. The weights sum to 210, so if every high is 10, v2 is 10.
                for (s in 0..19) {
                    v1 += (if (s == 0) {
                        wr2[i]
                    } else if (i < s) {
                        wr2[0]
                    } else {
                        wr2[i - s]
                    }) * (20 - s)
                }
                val v2 = CommonUtils.divideFloat(v1, 210f, 20)
                // SBDN1 = (2·v2 + 89·SBDN1)/91. It is seeded with v2 on bar 0 and reseeded with v2
                // if it becomes NaN.
                if (i == 0) {
                    SBDN1 = v2
                } else {
                    if (SBDN1.isNaN()) {
                        SBDN1 = v2
                    }
                    SBDN1 = CommonUtils.divideFloat(2 * v2 + 89 * SBDN1, 90 + 1f, 20)
                }

                // temp7 comes from close and SBDN1, and SBDN is 0.95·(SBDN1 − temp7).
                val temp7 = CommonUtils.divideFloat((close[i] - SBDN1) * close[i] - SBDN1, SBDN1, 20)
                val SBDN = CommonUtils.divideFloat((SBDN1 - temp7) * 95, 100f, 20)

                // The flag is 1 only when close is in the lower half of both the 42-bar and 21-bar
                // ranges and SBDN does not exceed SBDN1.
                var buySellFlag = if (temp20Number >= 50 && temp10Number >= 50 && SBDN <= SBDN1) {
                    1
                } else {
                    0
                }

                stockImageElement.setSWDValue(buySellFlag)
            }
        }
    }

    //计算DBJJ信号，信号出现后其后10根K线内不再标记
    @JvmStatic
    fun computeDbjjSignals(imageData: IEntityData?) {
        imageData ?: return
        val size = imageData.size()
        val closeValue = FloatArray(size)
        val wr1: FloatArray = FloatArray(size)
        val wr2: FloatArray = FloatArray(size)

        for (i in 0 until size) {
            val element = imageData.elementAt(i)
            closeValue[i] = try {
                CommonUtils.divide(element.close.toDouble(), 100.0, 10).toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
            wr1[i] = try {
                CommonUtils.divide(element.low.toDouble(), 100.0, 10).toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
            wr2[i] = try {
                CommonUtils.divide(element.high.toDouble(), 100.0, 10).toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
        }

        // The lows and highs are taken over 27-bar windows for RSV.
        val LLV_1_27 = IndicatorMath.slidingMin(wr1, 27)
        val HHV_2_27 = IndicatorMath.slidingMax(wr2, 27)

        val jValues = FloatArray(size)
        val buyOrSellList = arrayOfNulls<Boolean>(size)
        // K and D start at 0 and carry over from bar to bar, so early bars are pulled toward 0.
        var kValue = 0.0
        var dValue = 0.0
        for (i in 0 until size) {
            val element = imageData.elementAt(i)
            if (element is StockImageElement) {
                //K = SMA(RSV,5,1), D = SMA(K,3,1), J = 3K - 2D
                val rsv = CommonUtils.divide(
                    CommonUtils.sub(closeValue[i].toDouble(), LLV_1_27[i].toDouble()),
                    CommonUtils.sub(HHV_2_27[i].toDouble(), LLV_1_27[i].toDouble()),
                    10
                )
                kValue = CommonUtils.divide(
                    CommonUtils.add(CommonUtils.multiply(rsv, 100.0), CommonUtils.multiply(kValue, 4.0)),
                    5.0, 10
                )
                dValue = CommonUtils.divide(
                    CommonUtils.add(kValue, CommonUtils.multiply(dValue, 2.0)),
                    3.0, 10
                )
                jValues[i] = CommonUtils.sub(CommonUtils.multiply(3.0, kValue), CommonUtils.multiply(2.0, dValue)).toFloat()

                // A null entry means the bar is undecided. Bars already set to false by an earlier
                // signal skip evaluation.
                if (buyOrSellList[i] == null) {
                    // A cross above 10 happens when the previous J is below 10 and the current J
                    // is above it, for example 8 then 12. Exactly 10 on either bar does not count.
                    val crossTen = i != 0 && jValues[i - 1] < 10 && jValues[i] > 10
                    // The check needs i ≥ 29 so that the 30 bars i−29..i exist. It rejects the
                    // cross if any J in that span was below 10.
                    val crossTwenty = i >= 29 && jValues[i - 1] < 20 && jValues[i] > 20 &&
                            (i - 29..i).count { jValues[it] < 10 } == 0
                    val signal = crossTen || crossTwenty
                    buyOrSellList[i] = signal
                    if (signal) {
                        // The next ten bars are blocked, clipped to the end of the series. A
                        // signal at bar 5 with 12 bars marks bars 6..11 false.
                        val lastIndex = size - 1
                        if (i != lastIndex) {
                            for (j in i + 1..lastIndex.coerceAtMost(i + 10)) {
                                buyOrSellList[j] = false
                            }
                        }
                    }
                }
                element.dbjjValue = if (buyOrSellList[i] == true) 1 else 0
            }
        }
    }

    /**
     * Returns close/100 divided by indexPrice/100, or 0 when indexPrice is 0. For example, close
     * 1200 and indexPrice 3000 give 0.4.
     */
    private fun indexRatio(imageElement: IElementData) = (CommonUtils.divide(imageElement.indexPrice.toDouble(), 100.0, 10).toFloat()).let { number ->
        if (number == 0f)
            0f
        else {
            CommonUtils.divide(imageElement.close.toDouble(), 100.0, 10).toFloat().div(number)
        }
    }

    @JvmStatic
    fun clippedMinMax(data: Map<Int, Float>?, firstIndex: Int, lastIndex: Int,
                      limitMax: Float, limitMin: Float):
            android.util.Pair<Float, Float>? {
        var min: Float? = null
        var max: Float? = null
        // When data is null, too short or the range is reversed, min and max stay null and are
        // treated as 0 below.
        if (data == null || data.size <= firstIndex || firstIndex > lastIndex) {
        } else {
            for (j in firstIndex..lastIndex) {
                // Indices at or beyond the map size count as 0. Below the size, key j must be
                // present, because the lookup asserts non-null.
                val number = if (data.size > j) data[j]!! else 0f
                if (min == null) {
                    min = number
                } else {
                    if (min > number) {
                        min = number
                    }
                }
                if (max == null) {
                    max = number
                } else {
                    if (max < number) {
                        max = number
                    }
                }
            }
        }
        // The limits widen the range. Values 1.5, −2 and 0.5 with limitMin −1 and limitMax 3 give
        // (−2, 3).
        return Pair(Math.min(min ?: 0f, limitMin), Math.max(max ?: 0f, limitMax))
    }
    @JvmStatic
    fun highAndLowRange(imageData: IEntityData, index: Int, length: Int): kotlin.Pair<Long, Long> {
        val currentElement = imageData.elementAt(index)
        var maxHigh = currentElement.high
        var minLow = currentElement.low
        // The window is the length bars ending at index, clamped to 0. Index 2 with length 5 scans
        // bars 0..2. A length of 0 or less scans only the current bar.
        var beginIndex = index - length + 1
        if (beginIndex < 0) {
            beginIndex = 0
        }

        for (i in beginIndex until index) {
            val afterElement = imageData.elementAt(i)
            // The comparisons are strict, so ties keep the value already held.
            maxHigh = afterElement.high.takeIf {
                it > maxHigh
            } ?: maxHigh
            minLow = afterElement.low.takeIf {
                it < minLow
            } ?: minLow
        }
        // The values are returned in stored units, without the division by 100.
        return kotlin.Pair(maxHigh, minLow)
    }

    @JvmStatic
    fun williamsRange(imageData: IEntityData, index: Int, length: Int): Float {
        val currentElement = imageData.elementAt(index)
        val pair = highAndLowRange(imageData, index, length)

        val maxNumber = CommonUtils.divide(pair.first.toDouble(), 100.0, 10).toFloat()
        val currentNumber = CommonUtils.divide(currentElement.close.toDouble(), 100.0, 10).toFloat()
        val minNumber = CommonUtils.divide(pair.second.toDouble(), 100.0, 10).toFloat()

        // For high 12, low 10 and close 11.5, the result is 100·0.5/2 = 25. This is float
        // division, so a zero range gives NaN or infinity rather than an exception.
        return 100 * (maxNumber - currentNumber) / (maxNumber - minNumber)
    }
}

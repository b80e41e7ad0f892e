/*
 * Computes a per-bar price series from close, high, low, turnover and volume, blends several
 * averages of it into a forecast and a combined series, then passes that series and the raw high,
 * open and low through one shared smoothing. The four results, plus a two-bar sliding minimum, are
 * stored as two-decimal strings on each StockImageElement. All arrays are sized to the entry count
 * and index-aligned with the entries, and each step reads the previous step's arrays at the same
 * index.
 */
package com.talrevel.stock.indicator

import com.talrevel.stock.data.entity.IEntityData
import com.talrevel.stock.data.entity.StockImageElement
import com.talrevel.stock.tool.CommonUtils
import com.teldavan.library.network.cache.CacheLog
import kotlin.math.abs

/**
 * PC / FORCAST / JC9 指标计算
 *
 * 1. 由收盘价、最高价、最低价及成交额/成交量计算 PC，再得出 FORCAST 与 JC9
 * 2. JC9、最高价、开盘价、最低价经平滑后写入 StockImageElement 的 QSclose / QShigh / QSopen / QSlow / QSLLR
 */
object IndicatorCalculator {

    /**
     * 辅助：基于 K 线数组计算平滑序列
     * （上涨幅度均值占变动幅度均值的百分比，再做 3 周期平滑）
     */
    private fun computeSmoothed(data: FloatArray, jump: Boolean): FloatArray {
        val arrayLength = data.size
        val prevData = IndicatorMath.shiftRight(data, 1)
        val tmpBO = FloatArray(arrayLength)
        val tmpCO = FloatArray(arrayLength)
        for (idx in 0 until arrayLength) {
            // Where the shifted value is exactly 0, both moves are 0. Otherwise tmpBO keeps only
            // rises and tmpCO keeps the size of any change: prev 10, 12 against data 12, 11 gives
            // BO 2, 0 and CO 2, 1.
            tmpBO[idx] = if (prevData[idx] == 0f) 0f else (data[idx] - prevData[idx]).coerceAtLeast(0f)
            tmpCO[idx] = if (prevData[idx] == 0f) 0f else abs(data[idx] - prevData[idx])
        }
        // jump is passed unchanged to both smoothings, and only the JC9 call passes true.
        val nBO = IndicatorMath.weightedSmooth(tmpBO, 6, 1, jump)
        val nCO = IndicatorMath.weightedSmooth(tmpCO, 6, 1, jump)
        val result = FloatArray(arrayLength)
        for (idx in 0 until arrayLength) {
            // The value is 100 × nBO / nCO, so nBO 3 and nCO 4 gives 75; any exception from the
            // multiply or divide leaves 0 for that bar.
            try {
                val tmp = CommonUtils.multiply(nBO[idx].toDouble(), 100.0)
                result[idx] = CommonUtils.divide(tmp, nCO[idx].toDouble(), 4).toFloat()
            } catch (e: Exception) {
                result[idx] = 0f
            }
        }
        return IndicatorMath.smoothSeries(result, 3, true)
    }

    // ================================================================
    // PC / FORCAST / JC9 → 结果写入 StockImageElement 的 QS 字段
    // ================================================================
    @JvmStatic
    fun fillIndicators(iData: IEntityData?) {
        // A null input does nothing, and an empty set writes nothing.
        if (iData == null) return
        val length = iData.size()

        // 第1步：计算 PC
        val pc = FloatArray(length)
        val forecast = FloatArray(length)
        val jc9 = FloatArray(length)
        val highArr = FloatArray(length) // 最高价
        val openArr = FloatArray(length) // 开盘价
        val lowArr = FloatArray(length)  // 最低价

        for (idx in 0 until length) {
            val data = iData.elementAt(idx)
            // Prices are divided by 100 before use. Open and low are wrapped so that a failure
            // yields 0, but a failure on close or high propagates out.
            val close = CommonUtils.divide(data.close.toDouble(), 100.0, 10)
            val high = CommonUtils.divide(data.high.toDouble(), 100.0, 10)
            highArr[idx] = high.toFloat()
            val open1: Float = try {
                CommonUtils.divide(data.open.toDouble(), 100.0, 10).toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
            openArr[idx] = open1
            val low: Double = try {
                CommonUtils.divide(data.low.toDouble(), 100.0, 10)
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
            lowArr[idx] = low.toFloat()
            var money: Double
            var volume: Double
            try {
                money = data.turnover.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                money = 0.0
            }
            try {
                // Volume is divided by 100 here and money/volume by 100 again below, so that term
                // equals turnover / vol.
                volume = data.vol.toDouble() / 100.0
            } catch (e: Exception) {
                e.printStackTrace()
                volume = 0.0
            }
            // Example: close 10, high 11, low 9, turnover 2000 and vol 200 give (20 + 11 + 9 + 10)
            // / 5 = 10. With zero volume, a third close takes the place of the turnover term.
            pc[idx] = (if (volume == 0.0)
                (3 * close + high + low) / 5
            else
                (2 * close + high + low + money / volume / 100) / 5).toFloat()
        }

        // PC 计算 FORCAST
        val nPC01 = IndicatorMath.trailingAverage(pc, 5)
        val nPC02 = IndicatorMath.weightedMovingAverage(pc, 5)
        for (i in 0 until length) {
            // A weighted average of 12 and a plain average of 11 give 36 − 22 = 14.
            forecast[i] = 3 * nPC02[i] - 2 * nPC01[i]
        }

        // 汇总计算 JC9
        val nPC03 = IndicatorMath.smoothSeries(pc, 3, true)
        val nPC04 = IndicatorMath.trailingAverage(pc, 3)
        for (i in 0 until length) {
            // A bar whose forecast is exactly 0 is forced to 0 instead of being averaged.
            jc9[i] = if (forecast[i] == 0f) 0f
            else CommonUtils.divide((forecast[i] + nPC02[i] + nPC03[i] + nPC04[i]).toDouble(), 4.0, 10).toFloat()
        }

        // 计算 QSclose(JC9平滑), QShigh, QSopen, QSlow, QSLLR
        val nBtmA = computeSmoothed(jc9, true)
        val nBtmB = computeSmoothed(highArr, false)
        val nBtmC = computeSmoothed(openArr, false)
        val nBtmD = computeSmoothed(lowArr, false)
        // Feeds QSLLR, which is the only output not built by computeSmoothed.
        val nBtmL = IndicatorMath.slidingMin(nBtmA, 2)

        // 写入 StockImageElement
        val log = java.text.DecimalFormat("0.00000")
        var idx = 0
        while (idx < length) {
            val data = iData.elementAt(idx)
            if (data is StockImageElement) {
                // Float.toString goes into BigDecimal and is rounded half-up, so 12.345 becomes
                // "12.35". Entries that are not StockImageElement are skipped but still logged.
                data.QSclose = java.math.BigDecimal(nBtmA[idx].toString()).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toPlainString()
                data.QShigh = java.math.BigDecimal(nBtmB[idx].toString()).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toPlainString()
                data.QSopen = java.math.BigDecimal(nBtmC[idx].toString()).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toPlainString()
                data.QSlow = java.math.BigDecimal(nBtmD[idx].toString()).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toPlainString()
                data.QSLLR = java.math.BigDecimal(nBtmL[idx].toString()).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toPlainString()
            }
            CacheLog.log("data", "PC=${log.format(pc[idx])},FORCAST=${log.format(forecast[idx])},JC9=${log.format(jc9[idx])},QSclose=${log.format(nBtmA[idx])}QShigh=${log.format(nBtmB[idx])}QSopen=${log.format(nBtmC[idx])}QSlow=${log.format(nBtmD[idx])}")
            idx++
        }
    }
}

/*
 * Builds four close-price projections per bar, each equal to twice an earlier close minus the
 * close three bars before it, and keeps them in maps keyed 0 to 3. It then scans them for the
 * overall minimum and maximum. initSkValues must run first, because both lateinit fields stay
 * uninitialized until it is called with more than six entries.
 */
package com.talrevel.stock.indicator

import com.talrevel.stock.data.entity.IEntityData

/**
 * SK/SC/SJ/SD 四条线的值持有者
 */
object SkValueHolder {

    /** 四条线的值映射 */
    lateinit var skValueMap: HashMap<Int, Map<Int, Float>>

    /** 最小/最大值 [minmin, maxmax] */
    lateinit var skMaxMinValue: Array<Float>

    /**
     * 从 [IEntityData] 数据初始化四条线的值
     *
     * - SK = 2×C[i-3] - C[i-6]
     * - SC = 2×C[i-2] - C[i-5]
     * - SJ = 2×C[i-1] - C[i-4]
     * - SD = 2×C[i]   - C[i-3]
     */
    @JvmStatic
    fun initSkValues(iData: IEntityData?) {
        iData ?: return
        val length = iData.size()
        // With six or fewer entries both fields keep their previous state, which is uninitialized
        // on a first call; the first value needs index i − 6.
        if (length <= 6) return

        // A fresh map replaces any earlier one on every call.
        skValueMap = HashMap<Int, Map<Int, Float>>()
        val skMap1 = HashMap<Int, Float>()
        val scMap2 = HashMap<Int, Float>()
        val sjMap3 = HashMap<Int, Float>()
        val sdMap4 = HashMap<Int, Float>()
        var i = 0
        while (i < length) {
            // Only indices 6 and up are filled, so each inner map holds keys 6 to length − 1.
            if (i >= 6) {
                val dayat1 = iData.elementAt(i - 3)
                val dayat2 = iData.elementAt(i)
                val dayat3 = iData.elementAt(i - 1)
                val dayat4 = iData.elementAt(i - 2)
                val dayat5 = iData.elementAt(i - 3)
                val dayat6 = iData.elementAt(i - 4)
                val dayat7 = iData.elementAt(i - 5)
                val dayat8 = iData.elementAt(i - 6)
                // dayat1 and dayat5 are both bar i − 3. Closes of 10 at i − 3 and 8 at i − 6 give
                // SK = 20 − 8 = 12.
                var skClose = dayat1.close * 2f - dayat8.close
                skMap1[i] = skClose
                var scClose = dayat4.close * 2f - dayat7.close
                scMap2[i] = scClose
                var sjClose = dayat3.close * 2f - dayat6.close
                sjMap3[i] = sjClose
                var sdClose = dayat2.close * 2f - dayat5.close
                sdMap4[i] = sdClose
            }
            ++i
        }
        // Keys 0 to 3 hold SK, SC, SJ and SD.
        skValueMap[0] = skMap1
        skValueMap[1] = scMap2
        skValueMap[2] = sjMap3
        skValueMap[3] = sdMap4
        skMaxMinValue = computeMaxMin()
    }

    /**
     * 计算最大/最小值，返回 [minmin, maxmax]
     */
    fun computeMaxMin(): Array<Float> {
        val size = skValueMap[0]!!.size
        // Both extremes start at SK of bar 6. The loop covers keys 6 to size + 5, which are
        // exactly the keys initSkValues wrote.
        var maxmax = skValueMap[0]!![6]!!
        var minmin = skValueMap[0]!![6]!!
        for (i in 6 until size + 6) {
            var lColor = skValueMap[0]!![i]!!
            var rColor1 = skValueMap[1]!![i]!!
            var rColor2 = skValueMap[2]!![i]!!
            var rColor3 = skValueMap[3]!![i]!!
            if (lColor >= maxmax) maxmax = lColor
            if (rColor1 >= maxmax) maxmax = rColor1
            if (rColor2 >= maxmax) maxmax = rColor2
            if (rColor3 >= maxmax) maxmax = rColor3
            if (lColor <= minmin) minmin = lColor
            if (rColor1 <= minmin) minmin = rColor1
            if (rColor2 <= minmin) minmin = rColor2
            if (rColor3 <= minmin) minmin = rColor3
            if (maxmax <= minmin) maxmax = minmin
        }
        // The minimum comes first: values 12, 9, 15 and 11 give [9, 15].
        return arrayOf(minmin, maxmax)
    }
}

/*
 * Declares accessors that an implementer must supply: a fit flag, a star count and display text
 * values. The first six accessors return non-null values, and the last ten may return null.
 */
package com.talrevel.trade.normal.entity

interface TradeNormalTSytemInfoListener {

    fun isFit(): Boolean

    fun star(): Int

    fun ranksText(): String

    fun matchScoreText(): String

    fun strategySecurityTotalCountText(): String

    fun value1(): String

    fun lable1(): String?

    fun lable2(): String?

    fun lable3(): String?

    fun title(): String?

    fun subTitle(): String?

    fun description(): String?

    fun dialogValue1(): String?

    fun dialogLable1(): String?

    fun dialogValue3(): String?

    fun dialogLable3(): String?
}

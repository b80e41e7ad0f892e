/*
 * Holds one trading system's display texts and exposes them through TradeNormalTSytemInfoListener,
 * so readers fetch labels and values by slot rather than by field name. Slot 1 pairs
 * annualizedReturn with its dialog title and text. Slot 2 pairs rankTitle with rank and the total
 * from rankALl. Slot 3 pairs matchScore with its dialog title and text.
 */
package com.talrevel.trade.normal.entity

data class NormalTSystemInfo(

    val annualizedReturn: String,

    val annualizedReturnDescription: String,

    val annualizedReturnDescriptionTitle: String,

    val annualizedReturnTitle: String,

    val description: String,

    val isFit: Int,

    val matchScore: String,

    val matchScoreDescription: String,

    val matchScoreDescriptionTitle: String,

    val matchScoreTitle: String,

    val rank: String,

    val rankALl: String,

    val rankTitle: String,

    val securityName: String,

    val star: Int,

    val starTitle: String,

    val title: String
) : TradeNormalTSytemInfoListener {

    override fun description(): String = description

    override fun dialogLable1(): String? = annualizedReturnDescriptionTitle

    override fun dialogLable3(): String? = matchScoreDescriptionTitle

    override fun dialogValue1(): String? = annualizedReturnDescription

    override fun dialogValue3(): String? = matchScoreDescription

    /**
     * Only the value 1 counts as fit; 0, 2 or any other number gives false.
     */
    override fun isFit(): Boolean = isFit == 1

    override fun lable1(): String? = annualizedReturnTitle

    override fun lable2(): String? = rankTitle

    override fun lable3(): String? = matchScoreTitle

    override fun matchScoreText(): String = matchScore

    override fun ranksText(): String = rank

    override fun star(): Int = star

    override fun strategySecurityTotalCountText(): String = rankALl

    override fun subTitle(): String? = starTitle

    override fun title(): String = title

    override fun value1(): String = annualizedReturn

}

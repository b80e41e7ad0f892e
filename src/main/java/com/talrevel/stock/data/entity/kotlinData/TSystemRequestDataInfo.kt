/*
 * Carries one strategy's display texts and scores and serves them through
 * TradeNormalTSytemInfoListener. Every override returns one field unchanged except isFit, which
 * turns the integer flag into a Boolean. Labels and values are paired by number, and the dialog
 * variants return the description fields.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.trade.normal.entity.TradeNormalTSytemInfoListener

data class TSystemRequestDataInfo(
        val annualizedReturn: String,

        val annualizedReturnDescription: String,

        val annualizedReturnDescriptionTitle: String, //回测年化收益率

        val annualizedReturnTitle: String, //年化收益率

        val description: String, //策略描述

        val isFit: Int,

        val matchScore: String,

        val matchScoreDescription: String,

        val matchScoreDescriptionTitle: String,

        val matchScoreTitle: String,

        val rank: String,

        val rankALl: String,

        val rankTitle: String,

        val securityName: String,

        val star: Int, //评分

        val starTitle: String, //评分描述

        val title: String//标题

) : TradeNormalTSytemInfoListener {

    override fun title(): String {
        return title
    }

    /**
     * The subtitle is the star description text, not a separate field.
     */
    override fun subTitle(): String? {
        return starTitle
    }

    override fun star(): Int {
        return star
    }

    override fun description(): String {
        return description
    }

    override fun lable1(): String? {
        return annualizedReturnTitle
    }

    override fun value1(): String {
        return annualizedReturn
    }

    /**
     * Together with strategySecurityTotalCountText, this returns the rank text and the rankALl
     * text.
     */
    override fun ranksText(): String {
        return rank
    }

    override fun strategySecurityTotalCountText(): String {
        return rankALl
    }

    override fun lable2(): String? {
        return rankTitle
    }

    override fun lable3(): String? {
        return matchScoreTitle
    }

    override fun matchScoreText(): String {
        return matchScore
    }

    // A flag value of 1 marks a fitting strategy
    override fun isFit(): Boolean {
        // Any other value, such as 0 or 2, gives false.
        return isFit == 1
    }


    /**
     * Dialog label and value 1 pair the annualized return description title and text, and 3 pairs
     * the match score ones.
     */
    override fun dialogLable1(): String? {
        return annualizedReturnDescriptionTitle
    }

    override fun dialogLable3(): String? {
        return matchScoreDescriptionTitle
    }

    override fun dialogValue1(): String? {
        return annualizedReturnDescription
    }

    override fun dialogValue3(): String? {
        return matchScoreDescription
    }
}

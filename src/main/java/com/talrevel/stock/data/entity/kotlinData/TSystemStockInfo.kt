/*
 * Holds one stock's strategy-match result as display strings plus an integer star rating, and
 * serves it through the TradeNormalTSytemInfoListener accessors. Most accessors hand back a
 * constructor field unchanged, isFit turns a string flag into a Boolean, and every label, subtitle
 * and dialog accessor returns null.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.trade.normal.entity.TradeNormalTSytemInfoListener

data class TSystemStockInfo(
        /** 历史年化回报说明 */
        val annualizedReturnText: String,
        /** 是否适合（"1" 表示适合） */
        val isFit: String,
        /** 综合匹配得分 */
        val matchScoreText: String,
        /** 排名说明 */
        val ranksText: String,
        /** 推荐星级 */
        val star: Int,
        /** 股票名称 */
        val securityName: String,
        /** 股票总数说明 */
        val strategySecurityTotalCountText: String,
        /** 标题 */
        var title: String?,
        /** 说明 */
        var description: String?
): TradeNormalTSytemInfoListener {
    /**
     * Not an interface member; it returns the same field that value1 returns below.
     */
    fun annualizedReturnText(): String {
        return annualizedReturnText
    }

    /**
     * Title and description are var, so this and title() return whatever was last assigned,
     * possibly null.
     */
    override fun description(): String? {
        return description
    }

    /**
     * Only the exact string "1" gives true; "0", "true", " 1" or an empty string all give false.
     */
    override fun isFit(): Boolean {
        return "1" == isFit
    }

    override fun matchScoreText(): String {
        return matchScoreText
    }

    override fun ranksText(): String {
        return ranksText
    }

    override fun star(): Int {
        return star
    }

    override fun strategySecurityTotalCountText(): String {
        return strategySecurityTotalCountText
    }

    override fun title(): String? {
        return title
    }

    /**
     * The only accessor for securityName; there is no interface override that returns it.
     */
    fun stockName(): String {
        return securityName
    }


    /** 第 1 栏的值：历史年化回报 */
    override fun value1(): String {
        return annualizedReturnText
    }

    // 接口里的标签、副标题和弹窗说明，此数据都不带，返回 null
    override fun lable1(): String? = null

    override fun lable2(): String? = null

    override fun lable3(): String? = null

    override fun subTitle(): String? = null

    override fun dialogValue1(): String? = null

    override fun dialogLable1(): String? = null

    override fun dialogValue3(): String? = null

    override fun dialogLable3(): String? = null
}

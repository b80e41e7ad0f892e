package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * types defaults to 0, which getType labels "最新".
 */
data class QuoteFinanceDataBean(
    @SerializedName("EndDate") val endDate: String?,//截止时间
    @SerializedName("Types") val types: Int = 0,   //类型
    /**    types    2  "中报"    1  "一季报"    3  "三季报"   4  "年报"   */
    val BasicEPS: Float = 0f,//每股收益 x.00元
    val BasicEPSYOY: Float = 0f,//每股收益增长 +x.00%
    val GrossIncomeRatio: Float = 0f,//销售毛利率 x.00%
    val GrossIncomeRatioGrowRate: Float = 0f,//销售毛利率增长 +x.00%
    val NAPS: Float = 0f,//每股净资产 x.00
    val NAPSGrowRate: Float = 0f,//每股净资产增长 +x.00%
    val ROE: Float = 0f,//净资产收益率 x.00%
    val ROEWeightedYOY: Float = 0f,//净资产收益率增长 +x.00倍
    val UndividedProfit: Float = 0f,//每股未分配利润 x.00元
    val UndividedProfitGrowRate: Float = 0f,//每股未分配利润增长 +x.00%
    val OperCashFlowPS: Float = 0f,//每股经营现金流 x.00元
    val OperCashPSGrowRate: Float = 0f,//每股经营现金流增长 +x.00%
    val CapitalSurplusFundPS: Float = 0f,//每股公积金 x.00元
    val CapitalSurplusFundPSGrowRate: Float = 0f,//每股公积金增长 +x.00%
    val ROA: Float = 0f,//总资产收益率 x.00%
    val ROAYOY: Float = 0f,//总资产收益率增长 +x.00倍
    @SerializedName("NPFromParentCompanyOwners") val nPFromParentCompanyOwners: Float = 0f,//归属母公司所有者的净利润 x.00元
    @SerializedName("NPParentCompanyYOY") val nPParentCompanyYOY: Float = 0f,//归属母公司所有者的净利润增长 +x.00%
    @SerializedName("TotalOperatingRevenue") val totalOperatingRevenue: Float = 0f,//主营业务利润 x.00元
    @SerializedName("TotalOperatingRevenueGrowRate") val totalOperatingRevenueGrowRate: Float = 0f,//主营业务利润增长 +x.00%
    val EnterpriseType: Float = 0f,//企业类别 1
    /*    银行6/证券10/保险7    */
    @SerializedName("IsFinanceCompany") val isFinanceCompany: Boolean = false,//是否金融企业 true/false
    @SerializedName("OperatingProfit") val operatingProfit: Float = 0f,//营业利润 x.00元
    @SerializedName("OperProfitGrowRate") val operProfitGrowRate: Float = 0f,//营业利润增长 +x.00%
    @SerializedName("TotalAssets") val totalAssets: Float = 0f,//总资产 x.00元
    @SerializedName("TotalLiability") val totalLiability: Float = 0f,//总负债 x.00元
    @SerializedName("LiabilityRate") val liabilityRate: Float = 0f,//资产负债比率 x.00%
    @SerializedName("TotalShareholderEquity") val totalShareholderEquity: Float = 0f,//股东权益合计 x.00元
    val TotalShareholderEquityYOY: Float = 0f,//股东权益合计同比 x.00%
    @SerializedName("CashEquivalents") val cashEquivalents: Float = 0f,//货币资金 x.00元
    val CashEquivalentsYOY: Float = 0f,//货币资金同比 x.00%
    @SerializedName("GoodWill") val goodWill: Float = 0f,//商誉 x.00元
    val GoodWillYOY: Float = 0f,//商誉同比 x.00%
    @SerializedName("Inventories") val inventories: Float = 0f,//存货 x.00元
    @SerializedName("NetOperateCashFlow") val netOperateCashFlow: Float = 0f,//经营性现金流量净额 x.00元
    @SerializedName("NetOperateCashFlowYOY") val netOperateCashFlowYOY: Float = 0f,//经营性现金流量净额同比 x.00%
    @SerializedName("NetInvestCashFlow") val netInvestCashFlow: Float = 0f,//投资性现金流量净额 x.00元
    val NetInvestCashFlowYOY: Float = 0f,//投资性现金流量净额同比 x.00%
    @SerializedName("NetFinanceCashFlow") val netFinanceCashFlow: Float = 0f,//融资性现金流量净
    val NetFinanceCashFlowYOY: Float = 0f,//融资性现金流量净额同比 x.00%
    @SerializedName("SumCashFlow") val sumCashFlow: Float = 0f,//总现金流量 x.00元
    @SerializedName("SumCashFlowYOY") val sumCashFlowYOY: Float = 0f,//总现金流量同比 x.00%
    val NPFromParentCompanyOwnersQuarter: Float = 0f,//归母所有者季度 x.00元
    val NPParentCompanyQuarterYOY: Float = 0f,//归母所有者季度同比 x.00%
    val TotalOperatingRevenueQuarter: Float = 0f,//主营业务利润季度 x.00元
    val TotalOperatingRevenueGrowQuarterRate: Float = 0f,//主营业务利润季度同比 ^元
    val OperatingProfitQuarter: Float = 0f,//营业利润季度 x.00元
    val OperProfitGrowQuarterRate: Float = 0f,//营业利润季度同比 ^元
    val NetOperateCashFlowQuarter: Float = 0f,//经营性现金流量净额 x.00元
    val NetOperateCashFlowQuarterYOY: Float = 0f,//经营性现金流量净额同比 x.00%
    val NetInvestCashFlowQuarter: Float = 0f,//投资性现金流量净额 x.00元
    val NetInvestCashFlowQuarterYOY: Float = 0f,//投资性现金流量净额同比 x.00%
    val NetFinanceCashFlowQuarter: Float = 0f,//融资性现金流量净额 x.00元
    val NetFinanceCashFlowQuarterYOY: Float = 0f//融资性现金流量净额同比 x.00%


) {

    companion object {
        /**
         * Entries repeat property names as plain strings, so renaming a property leaves these
         * unchanged. Empty strings name no property.
         */
        val list = arrayListOf<String>(
            "BasicEPS", "BasicEPSYOY",
            "GrossIncomeRatio", "GrossIncomeRatioGrowRate", "NAPS", "NAPSGrowRate",
            "ROE", "ROEWeightedYOY", "UndividedProfit", "UndividedProfitGrowRate",
            "OperCashFlowPS", "OperCashPSGrowRate", "CapitalSurplusFundPS", "CapitalSurplusFundPSGrowRate",
            "ROA", "ROAYOY", "NPFromParentCompanyOwners", "NPParentCompanyYOY",
            "TotalOperatingRevenue", "TotalOperatingRevenueGrowRate",
            "OperatingProfit", "OperProfitGrowRate", "TotalAssets", "TotalLiability",
            "LiabilityRate", "TotalShareholderEquity", "", "TotalShareholderEquityYOY",
            "CashEquivalents", "", "CashEquivalentsYOY",
            "GoodWill", "", "GoodWillYOY", "NetOperateCashFlow", "NetOperateCashFlowYOY",
            "NetInvestCashFlow", "NetInvestCashFlowYOY", "NetFinanceCashFlow", "NetFinanceCashFlowYOY",
            "NPFromParentCompanyOwnersQuarter", "NPParentCompanyQuarterYOY",
            "TotalOperatingRevenueQuarter", "TotalOperatingRevenueGrowQuarterRate",
            "OperatingProfitQuarter", "OperProfitGrowQuarterRate",
            "NetOperateCashFlowQuarter", "NetOperateCashFlowQuarterYOY",
            "NetInvestCashFlowQuarter", "NetInvestCashFlowQuarterYOY",
            "NetFinanceCashFlowQuarter", "NetFinanceCashFlowQuarterYOY"
        )
    }

    // Zero when endDate is null or shorter than four characters; otherwise its first four
    // characters are parsed, so "2023-06-30" gives 2023. A non-numeric prefix makes toInt throw
    // NumberFormatException.
    val endYear
        get() = if (endDate == null || endDate!!.length < 4) 0 else endDate!!.substring(0, 4).toInt()
    // Full year plus label, e.g. 2023 with types 2 gives "2023中报".
    val name
        get() = "${endYear}${getType(types)}"

    // Two-digit year with no zero padding: 2023 gives "23", 2005 gives "5", and a missing date
    // gives "0".
    val simpleName
        get() = "${endYear % 100}${getSimpleType(types)}"

    // Codes 1 to 4 label report periods and 5 to 8 single quarters. Any other code, including the
    // default 0, becomes "最新".
    fun getType(type: Int): String {
        return when (type) {
            1 -> "一季报"
            2 -> "中报"
            3 -> "三季报"
            4 -> "年报"
            5 -> "一季度"
            6 -> "二季度"
            7 -> "三季度"
            8 -> "四季度"
            else -> "最新"
        }
    }

    // Labels 1 and 5 both give "一季", and 3 and 7 both give "三季", so simpleName cannot tell a
    // cumulative report from a single quarter; name keeps them apart.
    fun getSimpleType(type: Int): String {
        return when (type) {
            1 -> "一季"
            2 -> "中报"
            3 -> "三季"
            4 -> "年报"
            5 -> "一季"
            6 -> "二季"
            7 -> "三季"
            8 -> "四季"
            else -> "最新"
        }
    }

}

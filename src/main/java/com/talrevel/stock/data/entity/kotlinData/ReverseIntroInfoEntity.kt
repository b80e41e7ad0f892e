package com.talrevel.stock.data.entity.kotlinData

/**
 *      实体类说明  逆回购项目实体
 */
data class ReverseIntroInfoEntity(
        val annualYieldR : String,
        val annualYieldRText : String,
        val bondId : String,
        val exchangeId : String,
        val interestDay : String,
        val profitTenThousand : String,
        val profitTenThousandText : String,
        val securityId : String,
        val securityName : String,
        val takeMoneyDate : String,
        val useMoneyDate : String,
        val validityTerm : String,
        val tradeDate : String, // 购买时间
        val expireDate : String, // 到期时间
        val price : String,
        val priceText : String,
        val tradeAmtText : String,
        val profitText : String,
        val rowId : String,
        val orderTime : String,
        val quantityText : String,
        val repurOrderId : String,
        val profitThousand : String,
        val profitThousandText : String,
        val profitHundredThousand : String,
        val profitHundredThousandText : String,
        val lendDate : String,
        val innerCode : String,
        val market : String
)

/*
 * Index page payload; todaypool and taginfos are nullable, so callers must handle their absence.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DKIndexPoolData(
        val purchaseinfo: PurchaseInfo,
        val todaypool: TodayPool?,
        val dkherorank: DKHeroRankData,
        val updatedatetime: String,
        val taginfos: ArrayList<TypeTag>?
)

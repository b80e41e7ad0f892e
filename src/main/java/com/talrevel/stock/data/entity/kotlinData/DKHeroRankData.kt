/*
 * A named ranking of HuntStock entries with a caption for its update.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DKHeroRankData(
        val dkherorankdata: ArrayList<HuntStock>,
        val rankname: String,
        val updatetext: String
)

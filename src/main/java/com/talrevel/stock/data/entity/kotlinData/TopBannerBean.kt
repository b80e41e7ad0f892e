/*
 * Banner entry that pairs an image address with a bond and its type value.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TopBannerBean(
    var bondtype: Int,
    var imageurl: String,
    var bond: BondBean
)

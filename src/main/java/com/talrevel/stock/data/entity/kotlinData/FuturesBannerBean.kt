/*
 * Holds one futures banner as an image URL and its link.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FuturesBannerBean(
    val imgUrl: String,
    val imgLink: String
)

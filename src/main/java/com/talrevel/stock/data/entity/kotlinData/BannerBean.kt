/*
 * Holds a banner's title, image URL and skip URL, all non-null strings.
 */
package com.talrevel.stock.data.entity.kotlinData

data class BannerBean(val title: String, val imgUrl: String, val skipUrl: String)

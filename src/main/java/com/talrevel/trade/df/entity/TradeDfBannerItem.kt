/*
 * Pairs a banner image URL with the URL it links to.
 */
package com.talrevel.trade.df.entity

data class TradeDfBannerItem(val bannerImageUrl: String, val bannerTargetUrl: String)

/*
 * Holds the sections of FundShowBean's payload, and every field may be null. All sections except
 * top and banners wrap their items in FundModeBaseBean, which adds a title, jump type and url.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FundShowDetailBean(
    val top: List<TopMenu>?,
    val fundTelegraphs: FundModeBaseBean<FundTelegraphs>?,
    val banners: List<BannerBean>?,
    val marketHotSpots: FundModeBaseBean<List<FundBean>>?,
    val preferredFunds: FundModeBaseBean<FundPackageBean>?,
    val fundSrecommend: FundModeBaseBean<List<FundBean>>?,
    val fundOutSideTypeList: FundModeBaseBean<List<FundTypeBean>>?,
    val fundInsideTypeList: FundModeBaseBean<List<FundTypeBean>>?)

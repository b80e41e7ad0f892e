/*
 * Groups nullable page settings, member, sub-categories, stocks and hot articles with two non-null
 * title-image strings.
 */
package com.talrevel.stock.data.entity.kotlinData

data class GoldVipInfo(
    val pageSetting: GoldVipPageSetting?,
    val member: GoldVipMember?,
    val subCategories: List<SubCategoryInfo>?,
    val stocks : List<GoldStock>?,
    val hotArticles : List<GoldVipListItem>?,
    val stockTitleImage: String,  //股票组合标题
    val hotTitleImage: String
)

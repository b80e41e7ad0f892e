package com.talrevel.stock.data.entity.kotlinData

//黄金圈页面配置信息
data class GoldVipPageSetting(
        val name: String?,
        val summary: String?,
        val courseId: String?,
        val introAddress: String?,
        val beforeUrl: String?,
        val payBtnType: Int?,
        val hotValue: String?,
        val isCare: Boolean?,
        val topImageUrl: String?,
        val servicePhone: String?,
        val shareTitle: String?,
        val shareText: String?,
        val shareUrl: String?,
        val shareIcon: String?,
        val titleImageUrl: String?

)

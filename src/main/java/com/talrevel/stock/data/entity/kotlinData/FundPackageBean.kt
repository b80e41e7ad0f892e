package com.talrevel.stock.data.entity.kotlinData

/**
 * 精选包数据
 */
data class FundPackageBean(val resumeUrl: String, val list: List<FundBean>)

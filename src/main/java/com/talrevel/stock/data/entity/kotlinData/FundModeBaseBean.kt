package com.talrevel.stock.data.entity.kotlinData

/**
 * 基金首页数据基类
 *
 * @param moduleType 页面模块
 * @param targetType 跳转类型
 * @param targetName 跳转类型:页面名称
 * @param title      标题
 * @param url        跳转地址
 * @param data       数据
 */
data class FundModeBaseBean<T>(
        val moduleType: Int?,
        val targetType: Int,
        val targetName: String,
        val title: String,
        val url: String,
        val data: T?)

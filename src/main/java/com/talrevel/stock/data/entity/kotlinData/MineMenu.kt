package com.talrevel.stock.data.entity.kotlinData

/**
 * Desc:（发现数据对象）
 */
//菜单
data class MineMenu(
        val type: Int,//0 默认（菜单）  1 带开关 2带头像框 3右侧无附加文字
        val title: String,//左侧文字
        val iconurl: String,//左侧图标地址
        val value: String,//右侧文字
        val valueurl: String,//右侧内容跳转地址
        val desc: String,//提示文字
        val isline: String//是否展示分割线
)

package com.talrevel.trade.normal.entity

/**
 * 普通账户首页导航按钮数据model
 */
data class NormalNavigationBtn(
        val imgUrl: String,
        //点击效果  1打开原生 2打开H5 3打开活动 4没有点击效果
        val navigationBtnType: Int,
        //按钮顺序
        val sort: Int,
        val subTitile: String,
        val subTitileValues: List<String>,
        val title: String,
        //按钮跳转URL
        val h5Url:String?
)

package com.talrevel.stock.data.entity.kotlinData

/**
 * 小球实体类
 *
 * @param radius 半径
 * @param textSize 文字大小
 * @param bgColor 背景色
 * @param xPos x的中心坐标
 * @param yPos y的中心坐标
 * @param isTouch 当前是否被点中
 */
data class EventBall(
    val index: Int,
    val radius: Int,            //半径
    val textSize: Int,          //text大小
    val text: String,           //text标记
    val bgColor: Int,           //背景色
    var xPos: Float,            //x的中心坐标
    var yPos: Float,            //y的中心坐标
    var isTouch: Boolean        //当前是否被点中

)

package com.talrevel.stock.data.entity.kotlinData

import java.io.Serializable

//关注列表
data class FavoriteItem(
        val UserId:Int,
        val UserName:String,
        val LogoUrl:String,
        var PickOn:Int
) : Serializable{

}

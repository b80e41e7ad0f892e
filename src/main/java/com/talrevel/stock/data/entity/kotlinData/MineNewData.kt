/*
 * Holds the "mine" page payload as one immutable data class, combining a response code and message
 * with optional banner and menu lists, investment info, badges, user info and a live count.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.FindTopData

data class MineNewData(
    val code : Int,
    val message : String?,
    val logintext : String?,
    val banner : List<ADLinkData>?,
    val menutitle : String?,
    val menu : List<FindTopData.FindMenu>?,
    val bottommenutitle : String?,
    val bottommenu : List<MineMenu>?,
    val topmenutitle : String?,
    val topmenu : List<MineMenu>?,
    val investinfo : Investinfo?,
    val badges : List<BadgeBean>?,
    val userinfo: PersonalData.UserInfo?,
    val maxlivecount: Int
)

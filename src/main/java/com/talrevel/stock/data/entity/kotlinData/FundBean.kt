/*
 * Holds one fund or stock row parsed from JSON by Gson and turns it into display cells for a list.
 * Each builder method returns (text, color) pairs in the same order as one of the companion's
 * title lists: inside cells follow TITLES_INSIDE, coin cells follow TITLES_OUT_SIDE_COIN, and
 * normal cells follow TITLES_OUT_SIDE_NORMAL. A null value is shown as "--". Only the inside cells
 * get a color; the rest pass null.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import com.talrevel.stock.image.basic.StockDisplayUtils

/**
 * Gson fills fundName and fundCode from whichever of the listed key names appears, so one class
 * can read payloads that use fundname, stockname or fofFundName style keys.
 */
data class FundBean(
    @SerializedName(value = "fundName", alternate = arrayOf("fundname", "stockname", "fofFundName"))
    val fundName: String,
    @SerializedName(value = "fundCode", alternate = arrayOf("fundcode", "stockcode", "fofFundCode"))
    val fundCode: String,
    val industryname: String,
    val industrycode: String,
    val innercode: String,
    val market: String,
    val data1Value: String,
    val data2Value: String,
    val netvaluedisplay : String?,
    val nvdailygrowthratedisplay : String?,
    val rrinsingleweekdisplay : String ?,
    val rrinsinglemonthdisplay : String?,
    val rrinthreemonthdisplay : String?,
    val rrinsixmonthdisplay : String?,
    val rrinsingleyeardisplay : String?,
    val monetarylatestweeklyyielddisplay : String?,
    val monetarydailyprofitdisplay : String?,
    val nowpx : String?,
    val updownrate : String?,
    val url : String,
    val dataTypeList : List<DataTypeList>?
){
    companion object{
        /**
         * These lists are column headers matched by position, so adding or reordering a title
         * needs the same change in the matching builder below.
         */
        val TITLES_INSIDE = arrayListOf("最新价", "涨跌幅")
        val TITLES_OUT_SIDE_NORMAL = arrayListOf("净值","涨跌幅","近1周","近1个月","近3个月"," 近6个月","近1年")
        val TITLES_OUT_SIDE_COIN = arrayListOf("7日年化","万份收益")
    }


    // Both the price and the change rate are colored by the change rate
    fun getInsideItemList() : MutableList<kotlin.Pair<String,Int?>> {
        val itemList = mutableListOf<Pair<String,Int?>>()
        itemList.add(kotlin.Pair<String, Int?>(nowpx?:"--",StockDisplayUtils.colorForChangeText(updownrate)))
        itemList.add(kotlin.Pair<String, Int?>(updownrate?:"--",StockDisplayUtils.colorForChangeText(updownrate)))

        return itemList
    }

    fun getOutSideCoinItemList():MutableList<kotlin.Pair<String,Int?>>{
        val itemList = mutableListOf<Pair<String,Int?>>()
        // The null color leaves the coloring of these cells to the code that draws them.
        itemList.add(kotlin.Pair<String, Int?>(monetarylatestweeklyyielddisplay?:"--",null))
        itemList.add(kotlin.Pair<String, Int?>(monetarydailyprofitdisplay?:"--",null))
        return itemList
    }

    fun getOutSideNormalItemList():MutableList<kotlin.Pair<String,Int?>>{
        val itemList = mutableListOf<Pair<String,Int?>>()
        // These seven cells line up with TITLES_OUT_SIDE_NORMAL by index; for example, the third
        // cell, rrinsingleweekdisplay, falls under "近1周".
        itemList.add(kotlin.Pair<String, Int?>(netvaluedisplay?:"--",null))
        itemList.add(kotlin.Pair<String, Int?>(nvdailygrowthratedisplay?:"--",null))
        itemList.add(kotlin.Pair<String, Int?>(rrinsingleweekdisplay?:"--",null))
        itemList.add(kotlin.Pair<String, Int?>(rrinsinglemonthdisplay?:"--",null))
        itemList.add(kotlin.Pair<String, Int?>(rrinthreemonthdisplay?:"--",null))
        itemList.add(kotlin.Pair<String, Int?>(rrinsixmonthdisplay?:"--",null))
        itemList.add(kotlin.Pair<String, Int?>(rrinsingleyeardisplay?:"--",null))

        return itemList
    }






}

/*
 * Holds one stock's record as a mutable data class: identifiers, plate ids and figures are all
 * kept as strings, alongside two DragonTopData lists and two string label lists.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.util.ArrayList

/**
 * Generated equals, hashCode and copy cover every constructor field; copy is shallow, so a copy
 * shares the same ArrayList instances as its source.
 */
data class DragonStock(
        var rate: String,
        var purchases: String,
        var warehouseratio: String,
        var purchaseratio: String,
        var topicplateid: String,
        var territoryplateid: String,
        var industryplateid: String,
        var innercode: String,
        var stockname: String,
        var stockcode: String,
        var market: String,
        var plateid: String,
        var buytop5: ArrayList<DragonTopData>,
        var selltop5: ArrayList<DragonTopData>,
        var buytop5ratio: String,
        var buytop5salesum: String,
        var buytop5buysum: String,
        var saletop5buysum: String,
        var saletop5salesum: String,
        var saletop5ratio: String,
        var ratioup: String,
        var netinrate: String,
        var buy_label: ArrayList<String>,
        var sell_label: ArrayList<String>,
        var sbly_data: String,
        var label: String
)

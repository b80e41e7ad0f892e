/*
 * Models a stock-list response that Gson maps and that is Serializable, and adds a String
 * extension that turns display values into plain numeric strings.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import com.talrevel.stock.data.entity.StockIndexData
import java.io.Serializable

/**
 * Gson fills userIndex from either the "userIndex" or the "userindex" JSON key.
 */
data class MyStock (val update:String ,
              val hurl: String,
              val hint: String,
              val hkwarnurl: String,
              val autorank:ArrayList<Int> =  ArrayList(),
              val autonum:Int ,
              val list :ArrayList<StockData> = ArrayList(),
              val mindexes:ArrayList<StockIndexData.Index> = ArrayList(),
              @SerializedName(value = "userIndex", alternate = ["userindex"])
              val userIndex: StockIndexData.Index
): Serializable

// Strips sign/percent markers, or expands 万亿/亿/万 units into a plain number string
val String.deal: () -> String
    get() = {
        if(!this.endsWith("%")&&!this.endsWith("--")&&!this.startsWith("+")&&!this.startsWith("-")){
            if (this.endsWith("万亿")){
                "${this.replace("万亿", "").toDouble() * 1_000_000_000_000L}"
            }else if (this.endsWith("亿")){
                "${this.replace("亿", "").toDouble() * 100_000_000}"
            }else if (this.endsWith("万")){
                "${this.replace("万", "").toDouble() * 10_000}"
            }else{
                this
            }
        }else{
            // For example, "+2.35%" becomes "2.35"; any 万 or 亿 suffix reaching this branch stays
            // in the result.
            this.replace("%", "").replace("--", "").replace("+","").replace("-","")
        }
    }

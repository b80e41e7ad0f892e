/*
 * Gson-mapped record of a date, a text field, and buy and sell lists of Department entries.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * JSON keys sblydata, buys and sells fill the renamed properties; date matches by name.
 */
data class LonghuBangData(

        val date: String,

        @SerializedName("sblydata")

        val sbly_data:String,

        @SerializedName("buys")

        val buy_list:ArrayList<Department>,

        @SerializedName("sells")

        val sell_list:ArrayList<Department>
)

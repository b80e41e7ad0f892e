/*
 * Holds a chart payload deserialized by Gson, with daily net inflows, line data, summaries and an
 * optional pie.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * Three day fields and netInflowList are renamed from JSON keys; the other fields match their
 * property names.
 */
data class ChartData(@SerializedName("Day1_NetInflow")val day1:String,
                     @SerializedName("Day2_NetInflow")val day2:String,
                     @SerializedName("Day3_NetInflow")val day3:String,
                     @SerializedName("netinflows")val netInflowList : List<Double>?,
                     val line:LineData,
                     val title:String,
                     val timetext:String,
                     val summarys : List<SummaryBean>?,
                     val todaysummarys :List<SummaryBean>?,
                     val pie:PieBean?=null)

/*
 * Holds money-flow figures as string lists for main-force and retail inflow and outflow, plus
 * optional daily summaries.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * Each annotated list accepts either its capitalized or lowercase JSON key through alternate;
 * todaysummarys has no annotation, is matched by its own name and may be null.
 */
data class PieBean(
        @SerializedName(value = "MainForceIn", alternate = arrayOf("mainforcein"))
        val mainForceIn: List<String>,
        @SerializedName(value = "MainForceNetIn", alternate = arrayOf("mainforcenetin"))
        val MainForceNetIn: List<String>,
        @SerializedName(value = "MainForceOut", alternate = arrayOf("mainforceout"))
        val mainForceOut: List<String>,
        @SerializedName(value = "RetailInvestorIn", alternate = arrayOf("retailinvestorin"))
        val retailInvestorIn: List<String>,
        @SerializedName(value = "RetailInvestorOut", alternate = arrayOf("retailinvestorout"))
        val retailInvestorOut: List<String>,
        val todaysummarys: List<SummaryBean>?)

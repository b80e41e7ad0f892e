/*
 * Gson fills yearRate from the JSON key YearRate; isPause keeps its own name.
 */
package com.talrevel.trade.t0.entity

import com.google.gson.annotations.SerializedName

data class T0InfoEntity(

    @SerializedName("YearRate") val yearRate: String,
    val isPause: Boolean
)

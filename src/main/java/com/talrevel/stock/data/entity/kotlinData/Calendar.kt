/*
 * A Serializable switch flag with a start date, where SerializedName maps the capitalized keys
 * onto camelCase properties.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Calendar (

        //是否开启
        @SerializedName("CalendarOnOff") val calendarOnOff: Int,

        // 开关开启时间
        @SerializedName("BeginDate") val beginDate: String

) : Serializable

package com.talrevel.stock.data.entity.kotlinData

import java.io.Serializable

/**
 * Shares its simple name with java.util.Calendar, so files using both need an import alias.
 */
data class Calendar (

        //是否开启
        val CalendarOnOff: Int,

        // 开关开启时间
        val BeginDate: String

) : Serializable

/*
 * Carries paging metadata decoded by Gson: total count, page size, boundary ids, sort column,
 * order and direction.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; fields missing
 * from the JSON then keep their default of 0, or null for column.
 */
data class Pagination (
        /**
         * 总数
         */
        @SerializedName("totaldata")
        val totaldata: Int? = 0,

        @SerializedName("boundaryid")
        val boundaryid: Long? = 0,

        /**
         * 每页数据数
         */
        @SerializedName("size")
        val size: Int? = 0,

        /**
         * 最大边界id
         */
        @SerializedName("maxboundaryid")
        val maxboundaryid: Long? = 0,

        /**
         * 排序字段
         */
        @SerializedName("column")
        val column: Int? = null,

        /**
         * 最小边界id
         */
        @SerializedName("minboundaryid")
        val minboundaryid: Long? = 0,

        @SerializedName("order")
        val order: Int? = 0,

        @SerializedName("direction")
        val direction: Int? = 0
)

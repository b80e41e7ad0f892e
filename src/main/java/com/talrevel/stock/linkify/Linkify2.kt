/*
 * Holds one Gson-parsed entry: a length, a list of indices, an integer type code and optional
 * TradeSheetHost parameters, each read through a get…Value function.
 */
package com.talrevel.stock.linkify

import com.google.gson.annotations.SerializedName

/**
 * index and params have no defaults, so Kotlin emits no no-arg constructor, and Gson leaves any
 * absent key as 0 or null.
 */
data class Linkify2(@SerializedName("length") private val length: Int = 0,
                    @SerializedName("index") private val index: List<Int>?,
                    @SerializedName("type") private val type: Int = 0,
                    @SerializedName("params") private val params: TradeSheetHost?) {


    fun getLengthValue(): Int = length

    fun getIndexValue(): List<Int>? = index

    fun getTypeValue(): Int = type

    fun getParamsValue(): TradeSheetHost? = params

    override fun toString(): String {
        return "Linkify(length=$length, index=$index, type=$type, params=$params)"
    }

}

package com.talrevel.stock.data.entity.kotlinData

import java.io.Serializable

/**
 * Implements Serializable, so any added field must also be serializable.
 */
data class ReportModel(val Id: String, val Name: String) : Serializable {}

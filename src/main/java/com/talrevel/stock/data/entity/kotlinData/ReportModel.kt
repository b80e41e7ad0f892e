/*
 * Maps the capitalized JSON keys "Id" and "Name" onto a Serializable report entry.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReportModel(@SerializedName("Id") val id: String, @SerializedName("Name") val name: String) : Serializable {}

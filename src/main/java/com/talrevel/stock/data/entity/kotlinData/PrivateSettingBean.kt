/*
 * Java-serializable settings record whose JSON keys Notice, Title, Calendar and Favorite map to
 * lowercase properties through Gson's SerializedName.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unannotated properties keep their own capitalized names as JSON keys.
 */
data class PrivateSettingBean (
        val LiveId: String?,
        val Icon: String?,
        val ChatUserId: String?,
        @SerializedName("Notice") val notice: String?,
        @SerializedName("Title") val title: String?,
        @SerializedName("Calendar") val calendar: Calendar,
        @SerializedName("Favorite") val favorite: Favorite
        ):Serializable

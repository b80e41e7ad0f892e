/*
 * Holds Gson-parsed pagination and list; either stays null when its JSON key is missing.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

data class FinancialCalendarEntity(
    @SerializedName("pagination")
    val pagination: Pagination?,
    @SerializedName("list")
    val list: List<ListItem>?
)

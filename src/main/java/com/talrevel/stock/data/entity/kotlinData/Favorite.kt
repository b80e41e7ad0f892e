/*
 * Gson maps the capitalised keys OnOff and Items onto these fields, and the class implements
 * java.io.Serializable.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class Favorite(
        @SerializedName("OnOff") val onOff: Int,
        @SerializedName("Items") val items: ArrayList<FavoriteItem>) : Serializable

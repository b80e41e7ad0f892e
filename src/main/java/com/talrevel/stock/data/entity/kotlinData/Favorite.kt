package com.talrevel.stock.data.entity.kotlinData

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializing this also serializes each FavoriteItem in Items, which fails unless FavoriteItem is
 * Serializable.
 */
data class Favorite(
        val OnOff: Int,
        val Items: ArrayList<FavoriteItem>) : Serializable

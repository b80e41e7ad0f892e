/*
 * Lets DiffUtil compare two Banner lists. Two entries count as the same item when their names are
 * equal, and as unchanged only when the Banner objects are equal.
 */
package com.talrevel.stock.quicknews

import android.support.v7.util.DiffUtil

import com.talrevel.stock.data.entity.kotlinData.QuickNewsData

 class SpotDiffCallback(private val oldList: List<QuickNewsData.Banner>, private val newList: List<QuickNewsData.Banner>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Banners with equal names are matched as one item, even if other fields differ.
        return oldList[oldItemPosition].name == newList[newItemPosition].name
    }

    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
            = oldList[oldItemPosition] ==newList[newItemPosition]
}

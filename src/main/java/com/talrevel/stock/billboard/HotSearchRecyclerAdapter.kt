/*
 * Binds each hot-search stock to a list row by setting its name and recoloring the row background
 * with a 1-pixel stroke and a fill from the app colors.
 */
package com.talrevel.stock.billboard

import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.HotSearchStock.HotstockInfo.Hotstock

class HotSearchRecyclerAdapter : BaseQuickAdapter<Hotstock, BaseViewHolder>(R.layout.layout_hot_search_item) {
    override fun convert(helper: BaseViewHolder, item: Hotstock?) {
        helper.setText(R.id.itemText, item?.stockName)
        val view = helper.getView<View>(R.id.item)
        // The cast requires the row background to be a GradientDrawable and throws if it is not.
        val drawable = view?.background as GradientDrawable
        drawable.setStroke(1,ContextCompat.getColor(view.context, R.color.C19))
        drawable.setColor(ContextCompat.getColor(view.context, R.color.C18))

    }
}

/*
 * Renders the ranked top list for GoldVipActivity from the list that the activity owns and
 * refills. Each row shows the item title with a rank drawable for the first three positions, and a
 * tap opens the item's h5Url through the activity's toWebView.
 */
package com.talrevel.stock.goldvip

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.GoldVipListItem

class TopViewAdapter(
        private val activity: GoldVipActivity,
        layoutResId: Int,
        data: MutableList<GoldVipListItem>?
) : BaseQuickAdapter<GoldVipListItem, BaseViewHolder>(layoutResId, data) {


    /**
     * Bounds are set so setCompoundDrawables can draw the icon; the drawables are created on first
     * use, when mContext is available.
     */
    private val drawFirst: Drawable? by lazy {
        ContextCompat.getDrawable(mContext, R.drawable.gold_vip_top_first)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    private val drawSecond: Drawable? by lazy {
        ContextCompat.getDrawable(mContext, R.drawable.gold_vip_top_second)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    private val drawThird: Drawable? by lazy {
        ContextCompat.getDrawable(mContext, R.drawable.gold_vip_top_third)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    override fun convert(helper: BaseViewHolder, item: GoldVipListItem) {
        val tvTopTitle = helper.getView<TextView>(R.id.tvTopTitle)
        val position = helper.adapterPosition
        tvTopTitle.setCompoundDrawables(when (position) {
            0 -> {
                drawFirst
            }
            1 -> {
                drawSecond
            }
            2 -> {
                drawThird
            }
            else -> {
                // Rows from the fourth on clear the drawable, so a reused view never keeps a rank
                // icon from an earlier position.
                null
            }
        }, null, null, null)

        tvTopTitle.text = item.title
        // The listener is set on each bind so a reused row opens the URL of its current item.
        helper.itemView.setOnClickListener {
            activity.toWebView(item.h5Url)
        }
    }

}

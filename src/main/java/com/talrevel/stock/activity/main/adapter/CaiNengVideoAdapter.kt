/*
 * Binds one card of a two-column video grid: each card's width is forced to a value computed once
 * from the screen width, the tag FlexboxLayout is rebuilt with one styled TextView per tag, and
 * the thumbnail, play text and title are set. Tags are hidden as a group when the list is null or
 * empty, otherwise cleared and rebuilt.
 */
package com.talrevel.stock.activity.main.adapter

import android.graphics.Color
import android.support.v4.view.MarginLayoutParamsCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ch.xpopup.util.ScreenUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.ui.layout.centerGravity
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.tagWidthDp
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.CNVideoInfo
import com.talrevel.stock.util.GradientDrawableUtils

/**
 * 采能视频列表Adapter，处理特殊UI
 */
class CaiNengVideoAdapter :
    BaseQuickAdapter<CNVideoInfo, BaseViewHolder>(R.layout.item_cn_video_view) {

    /**
     * Computed on first access and then reused: screen width minus 54dp, split in two with integer
     * division, e.g. 1080px at density 3 gives (1080 - 162) / 2 = 459px.
     */
    private val itemWidth by lazy { (ScreenUtil.getScreenWidth(mContext) - 54.dp) / 2 }

    override fun convert(helper: BaseViewHolder, item: CNVideoInfo) {
        // Written on every bind so that a recycled card always gets the computed width, whatever
        // its item layout declares.
        helper.getView<View>(R.id.itemLayout).let { itemView ->
            itemView.layoutParams.width = itemWidth
        }

        //处理标签
        (helper.getView<View>(R.id.rvTags) as FlexboxLayout).let { tagLayout ->
            val tags = item.tags
            if (tags.isNullOrEmpty()) {
                tagLayout.visibility = View.GONE
            } else {
                tagLayout.visibility = View.VISIBLE
                // Removing old children keeps a recycled card from showing the previous video's
                // tags before this one's.
                tagLayout.removeAllViews()

                item.tags.forEach { tag ->
                    TextView(tagLayout.context).also { tv ->
                        //宽度
                        val w = tagWidthDp().let { if (it > 0) it.dp else it }
                        //竖向的
                        val h = 16.dp
                        // A new TextView has no params, so this sets width w with height 0, and
                        // the next line keeps that width while setting the 16dp height.
                        tv.layoutParams = ViewGroup.MarginLayoutParams(w, tv.layoutParams?.height ?: 0)
                        tv.layoutParams = ViewGroup.MarginLayoutParams(tv.layoutParams?.width ?: 0, h)
                        tv.setPadding(4.dp, tv.paddingTop, 4.dp, tv.paddingBottom)
                        tv.background = GradientDrawableUtils.createDrawable(
                            0,
                            DensityUtils.dp2px(2f),
                            -1,
                            null,
                            "#1AF23030"
                        )
                        tv.gravity = centerGravity()
                        (tv.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            MarginLayoutParamsCompat.setMarginEnd(it, 4.dp)
                        }
                        tv.setTextColor(Color.parseColor("#F23030"))
                        tv.text = tag
                        tv.textSize = 10F
                    }.also { tv -> tagLayout.addView(tv) }
                }
            }
        }

        Glide.with(mContext)
            .load(item.thumbUrl)
            .into(helper.getView<ImageView>(R.id.teacherImage))
        helper.setText(R.id.tvPlayTimes, item.playText)
        helper.setText(R.id.courseTxt, item.title)
    }

}

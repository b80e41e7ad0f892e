/*
 * Binds one row of a person list: the tags and icons each fill a FlexboxLayout with newly built
 * views, one TextView per tag and one ImageView per icon URL loaded by Glide, and then the avatar,
 * name, description and bottom divider are set. Both groups follow one pattern: hide the group
 * when its list is null or empty, otherwise clear it and rebuild every child. Child sizes come
 * from tagWidthDp and iconHeightDp, where a positive value is converted with dp and any other
 * value reaches the layout params unchanged.
 */
package com.talrevel.stock.activity.main.adapter

import android.graphics.Color
import android.support.v4.view.MarginLayoutParamsCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.ui.layout.centerGravity
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.iconHeightDp
import com.talrevel.base.ui.layout.tagWidthDp
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.CNPersonInfo
import com.talrevel.stock.util.GradientDrawableUtils

/**
 * 采能大咖列表的Adapter，处理特殊UI
 */
class CaiNengDaKaAdapter :
    BaseQuickAdapter<CNPersonInfo, BaseViewHolder>(R.layout.item_cai_neng_daka) {

    override fun convert(helper: BaseViewHolder, item: CNPersonInfo) {
        //处理标签
        (helper.getView<View>(R.id.rvTags) as FlexboxLayout).let { tagLayout ->
            val tags = item.tags
            if (tags.isNullOrEmpty()) {
                tagLayout.visibility = View.GONE
            } else {
                tagLayout.visibility = View.VISIBLE
                // Clearing first is required because holders are recycled; without it each rebind
                // would append its tags after those of the previous item.
                tagLayout.removeAllViews()

                item.tags.forEach { tag ->
                    TextView(tagLayout.context).also { tv ->
                        //宽度
                        val w = tagWidthDp().let { if (it > 0) it.dp else it }
                        //竖向的
                        val h = 18.dp
                        // A new TextView has no layout params yet, so this creates them with width
                        // w and height 0; the next line reads that width back and replaces them
                        // with w by h, e.g. a tagWidthDp of 40 gives 40.dp by 18.dp.
                        tv.layoutParams = ViewGroup.MarginLayoutParams(w, tv.layoutParams?.height ?: 0)
                        tv.layoutParams = ViewGroup.MarginLayoutParams(tv.layoutParams?.width ?: 0, h)
                        tv.setPadding(6.dp, tv.paddingTop, 6.dp, tv.paddingBottom)
                        tv.background = GradientDrawableUtils.createDrawable(
                            0,
                            DensityUtils.dp2px(2f),
                            -1,
                            null,
                            "#FFF0DE"
                        )
                        tv.gravity = centerGravity()
                        (tv.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            // The end margin goes onto the params set last, so it stays; it spaces
                            // each tag 4dp from the next one in the row.
                            MarginLayoutParamsCompat.setMarginEnd(it, 4.dp)
                        }
                        tv.setTextColor(Color.parseColor("#BE7300"))
                        tv.text = tag
                        tv.textSize = 10F
                    }.also { tv -> tagLayout.addView(tv) }
                }
            }
        }

        //处理标签Icon
        (helper.getView<View>(R.id.rvIcons) as FlexboxLayout).let { tagLayout ->
            val icons = item.icons
            if (icons.isNullOrEmpty()) {
                tagLayout.visibility = View.GONE
            } else {
                tagLayout.visibility = View.VISIBLE
                tagLayout.removeAllViews()

                item.icons.forEach { iconUrl ->
                    ImageView(tagLayout.context).also { tv ->
                        //宽度
                        val w = tagWidthDp().let { if (it > 0) it.dp else it }
                        // Same two-step sizing as the tags: width from tagWidthDp, height from
                        // iconHeightDp below, each converted with dp only when positive.
                        tv.layoutParams = ViewGroup.MarginLayoutParams(w, tv.layoutParams?.height ?: 0)
                        //竖向的
                        val h = iconHeightDp().let { if (it > 0) it.dp else it }
                        tv.layoutParams = ViewGroup.MarginLayoutParams(tv.layoutParams?.width ?: 0, h)
                        tv.scaleType = ImageView.ScaleType.FIT_XY
                        tv.adjustViewBounds = true
                        (tv.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            MarginLayoutParamsCompat.setMarginEnd(it, 4.dp)
                        }

                        // The same placeholder shows while loading and on failure, so a bad URL
                        // still leaves an icon in the row.
                        Glide.with(mContext)
                            .load(iconUrl)
                            .placeholder(R.mipmap.cn_daka_yan_tag_icon)
                            .error(R.mipmap.cn_daka_yan_tag_icon)
                            .into(tv)
                    }.also { tv -> tagLayout.addView(tv) }
                }
            }
        }

        Glide.with(mContext)
            .load(item.avatar)
            .into(helper.getView<ImageView>(R.id.userImageView))
        helper.setText(R.id.userNameTxt, item.name)
        helper.setText(R.id.userIntroTxt, item.description)
        // setVisible switches between VISIBLE and INVISIBLE, so the divider keeps its space; it is
        // hidden only on the row whose position equals the last data index, e.g. position 4 of 5
        // items.
        helper.setVisible(R.id.bottomLine, helper.adapterPosition != mData.size - 1)
    }

}

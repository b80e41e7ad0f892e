/*
 * Binds one row of a ranked trader list, and the listType fixed at construction decides which
 * figures fill the row's two value columns. convert first sets the rank cell from the row's
 * adapter position. It then shows or hides the extra follower line and adjusts the name's top
 * margin, fills and colors the value columns, and finally loads the avatar and sets the name,
 * stock and time texts. Because rows are recycled, the rank and follower-line branches each reset
 * whatever their sibling branches change.
 */
package com.talrevel.stock.strade.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.base.util.DimensionUtils
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.talrevel.stock.strade.entity.SimulateTradeBestListEntityItem

/**
 * listType is read only inside convert. Values 3, 4 and 5 use the two-line name layout with rate
 * columns, and values 0, 1 and 2 show yield and follower count.
 */
class SimulateTradeBestListAdapter(private var listType: Int) :
    BaseQuickAdapter<SimulateTradeBestListEntityItem, BaseViewHolder>(R.layout.strade_item_simulate_trade_best_list) {

    override fun convert(helper: BaseViewHolder, item: SimulateTradeBestListEntityItem) {
        // adapterPosition is zero-based, so positions 0 to 2 get the three medal icons and every
        // later row shows position plus one. For example, position 7 displays "8".
        when (helper.adapterPosition) {
            0 -> {
                helper.getView<AppCompatTextView>(R.id.strade_rank_actv).apply {
                    // The text is cleared because a recycled view may still hold a rank number
                    // from a lower row.
                    text = ""
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.strade_icon_rank_1, 0, 0, 0)
                }
            }
            1 -> {
                helper.getView<AppCompatTextView>(R.id.strade_rank_actv).apply {
                    text = ""
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.strade_icon_rank_2, 0, 0, 0)
                }
            }
            2 -> {
                helper.getView<AppCompatTextView>(R.id.strade_rank_actv).apply {
                    text = ""
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.strade_icon_rank_3, 0, 0, 0)
                }
            }
            else -> {
                helper.getView<AppCompatTextView>(R.id.strade_rank_actv).apply {
                    text = ("${helper.adapterPosition + 1}")
                    // Zero resource ids remove any medal icon left over when a recycled top-three
                    // view is reused for a lower row.
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }
        val nameTextView = helper.getView<AppCompatTextView>(R.id.strade_name_actv)
        // Types 3, 4 and 5 show the follower count as a second line and push the name down 12dp.
        // setGone(..., false) hides that line as GONE in the other types, and the margin goes back
        // to 0 so a recycled row keeps no offset.
        when (listType) {
            3, 4, 5 -> {
                helper.setGone(R.id.strade_follow_count_2_actv, true)
                    .setText(R.id.strade_follow_count_2_actv, mContext.getString(R.string.strade_person_follow,item.follow))
                (nameTextView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DimensionUtils.dpToPx(12f)
            }
            else -> {
                helper.setGone(R.id.strade_follow_count_2_actv, false)
                (nameTextView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DimensionUtils.dpToPx(0f)
            }
        }
        // Chooses the figures for the two value columns. A listType outside 0 to 5 matches no
        // branch, so both columns keep the text and colors of their last binding.
        when (listType) {
            // Types 3 and 5 put the max retreat rate in the first column in a fixed color. The
            // yield rate goes in the second column, colored by
            // SimulateTradeUtils.getChangeColorByPercent.
            3, 5 -> {
                helper.setText(R.id.strade_total_income_actv, "${item.maxRetreatRate}%")
                    .setText(R.id.strade_follow_count_actv,"${item.yieldRate}%")
                    .setTextColor(
                        R.id.strade_total_income_actv,
                        ContextCompat.getColor(
                            mContext,
                            R.color.strade_c_20202A
                        )
                    )
                    .setTextColor(
                        R.id.strade_follow_count_actv,
                        SimulateTradeUtils.getChangeColorByPercent(
                            mContext,
                            item.yieldRate
                        )
                    )
            }
            // Same as types 3 and 5 except that the first column shows the win rate.
            4 -> {
                helper.setText(R.id.strade_total_income_actv, "${item.winRate}%")
                    .setText(R.id.strade_follow_count_actv,"${item.yieldRate}%")
                    .setTextColor(
                        R.id.strade_total_income_actv,
                        ContextCompat.getColor(mContext, R.color.strade_c_20202A)
                    )
                    .setTextColor(
                        R.id.strade_follow_count_actv,
                        SimulateTradeUtils.getChangeColorByPercent(mContext, item.yieldRate)
                    )
            }
            // Types 0 to 2 swap the coloring: the yield rate takes the change color in the first
            // column, and the follower count with a fixed suffix character uses the fixed color.
            0, 1, 2 -> {
                helper.setText(R.id.strade_total_income_actv, "${item.yieldRate}%")
                    .setText(R.id.strade_follow_count_actv,"${item.follow}人")
                    .setTextColor(
                        R.id.strade_total_income_actv,
                        SimulateTradeUtils.getChangeColorByPercent(mContext, item.yieldRate)
                    )
                    .setTextColor(
                        R.id.strade_follow_count_actv,
                        ContextCompat.getColor(
                            mContext,
                            R.color.strade_c_20202A
                        )
                    )
            }
        }
        // Loading into the ImageView makes Glide cancel any earlier request bound to that recycled
        // view, so a late avatar cannot land on the wrong row.
        Glide.with(mContext).load(item.profilePhotoUrl).asBitmap().into(helper.getView<ImageView>(R.id.strade_head_aciv))
        // The cl view is registered for child clicks, which reach the hosting screen through the
        // adapter's item-child-click listener.
        helper.setText(R.id.strade_name_actv, item.userName)
            .setText(R.id.strade_stock_name_actv, item.lastTradeStockName)
            .setText(R.id.strade_stock_time_actv, item.lastTradeTime).addOnClickListener(R.id.cl)
    }
}

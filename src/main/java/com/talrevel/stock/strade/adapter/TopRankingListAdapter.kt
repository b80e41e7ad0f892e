/*
 * Binds one row of a top-trader ranking whose column layout depends on rankType, which
 * setDataWithType stores right before replacing the data. convert sets the medal icon or rank
 * number from the position, then shows or hides the extra follower line, fills the two value
 * columns, and loads the avatar, name and last-trade texts. Unlike the best-list adapter, it
 * registers no child click view.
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

class TopRankingListAdapter :
    BaseQuickAdapter<SimulateTradeBestListEntityItem, BaseViewHolder>(R.layout.strade_item_top_ranking_list) {

    /**
     * Defaults to 1 until setDataWithType supplies a type, and every row is bound with whatever
     * value it holds at bind time.
     */
    private var rankType = 1

    override fun convert(helper: BaseViewHolder, item: SimulateTradeBestListEntityItem) {
        // Positions 0 to 2 get the medal icons with the text cleared, and later rows show position
        // plus one, so position 3 shows "4".
        when (helper.adapterPosition) {
            0 -> {
                helper.getView<AppCompatTextView>(R.id.strade_rank_actv).apply {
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
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }
        val nameTextView = helper.getView<AppCompatTextView>(R.id.strade_name_actv)
        // Only type 5 shows the follower count as a second line and pushes the name down 12dp.
        // Every other type hides that line as GONE and resets the margin so recycled rows match.
        if (rankType == 5) {
            helper.setGone(R.id.strade_follow_count_2_actv, true)
                .setText(R.id.strade_follow_count_2_actv, mContext.getString(R.string.strade_person_follow,item.follow))
            (nameTextView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DimensionUtils.dpToPx(12f)
        } else {
            helper.setGone(R.id.strade_follow_count_2_actv, false)
            (nameTextView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DimensionUtils.dpToPx(0f)
        }
        // Types 1 to 3 show the yield rate with the follower count, and type 5 shows the win rate
        // with the yield rate. Any other type, such as 4, matches no branch, so both columns keep
        // whatever their last binding set.
        when (rankType) {
            1, 2, 3 -> {
                // The yield rate gets the change color from SimulateTradeUtils, and the follower
                // count is formatted through the strade_person string in a fixed color.
                helper.setText(R.id.strade_total_income_actv, "${item.yieldRate}%")
                    .setText(R.id.strade_follow_count_actv,mContext.getString(R.string.strade_person,item.follow))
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
            // For type 5 the coloring is swapped: the win rate is in the fixed color, and the
            // yield rate in the second column gets the change color.
            5 -> {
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
        }
        // Loading into the ImageView makes Glide cancel any earlier request bound to that recycled
        // view.
        Glide.with(mContext).load(item.profilePhotoUrl).asBitmap().into(helper.getView<ImageView>(R.id.strade_head_aciv))
        helper.setText(R.id.strade_name_actv, item.userName)
            .setText(R.id.strade_stock_name_actv, item.lastTradeStockName)
            .setText(R.id.strade_stock_time_actv, item.lastTradeTime)
    }

    /**
     * The type is stored before setNewData, because setNewData rebinds the rows and convert reads
     * rankType during that pass.
     */
    fun setDataWithType(data: MutableList<SimulateTradeBestListEntityItem>?, bestType: Int) {
        this.rankType = bestType
        super.setNewData(data)
    }

}

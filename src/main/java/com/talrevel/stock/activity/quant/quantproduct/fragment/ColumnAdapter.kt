/*
 * Binds each value column of a horizontally scrolling table: a tappable header with a sort arrow
 * above a vertical list of per-stock values. The owning fragment supplies the screen width, the
 * column count and the sort state. Its sortIndex and sortType decide which arrow each header
 * shows. Every bind builds a fresh ColumnStockAdapter for the column's stocks. It also registers
 * the inner list with the fragment, so its vertical scrolling follows the stock-name list. Header
 * taps go to ColumnHeaderClickListener, which changes the fragment's sort state and asks for the
 * affected columns to be rebound.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.utils.ScreenUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStockColumInfo
import com.talrevel.stock.keybord.DisplayUtil

internal class ColumnAdapter(
    val fragment: DragonTigerBoardNowNewFragment,
    layoutResId: Int,
    data: List<MarginStockColumInfo>
) :
    BaseQuickAdapter<MarginStockColumInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, column: MarginStockColumInfo) {
        val dataRecycler = helper.getView<RecyclerView>(R.id.rvData)
        val titleTextView = helper.getView<TextView>(R.id.titleText)
        val titleH = helper.getView<View>(R.id.listTitle2)
        var padding = 0
        // Only the last column gets 16dp of extra right space, applied both as the list's right
        // margin and as the header's right padding. Other columns get 0, which also clears space
        // left on a recycled view.
        if (helper.adapterPosition == fragment.columns.size - 1) {
            padding = DisplayUtil.dpToPxInt(16)
        }

        (dataRecycler.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            rightMargin = padding
        }
        titleH.setPadding(titleH.paddingLeft, titleH.paddingTop, padding, titleH.paddingBottom)
        // Four columns share the screen width, and the last one is wider by its padding. For
        // example, a 1080px screen gives 270px per column; at a density of 3, the last column is
        // 270 + 48 = 318px.
        helper.itemView.layoutParams.width = (ScreenUtil.getScreenWidth(fragment.hostActivity) / 4) +padding

        titleTextView.text = column.title
        // A recycler already in the fragment's sync list is skipped, so rebinding the same view
        // does not register it twice.
        fragment.attachSyncRecycler(dataRecycler)

        val upImageView = helper.getView<View>(R.id.title2_draw_right) as ImageView
        val downImageView = helper.getView<View>(R.id.title2_short_type) as ImageView
        val currentPosition = helper.adapterPosition
        // On the sorted column, sortType -1 shows the falling image and 1 shows the rising image.
        // A sortType of 0, and every column that is not sorted, shows the neutral up arrow
        // instead.
        if (fragment.sortIndex == currentPosition) {
            when (fragment.sortType) {
                -1 -> {
                    upImageView.visibility = View.GONE
                    downImageView.visibility = View.VISIBLE
                    downImageView.setImageResource(R.drawable.fall_img)
                }
                1 -> {
                    upImageView.visibility = View.GONE
                    downImageView.visibility = View.VISIBLE
                    downImageView.setImageResource(R.drawable.rise_img)
                }
                else -> {
                    upImageView.visibility = View.VISIBLE
                    downImageView.visibility = View.GONE
                }
            }

        } else {
            upImageView.visibility = View.VISIBLE
            downImageView.visibility = View.GONE
        }
        // The listener captures the position at bind time, so a new listener replaces the old one
        // on each bind.
        titleH.setOnClickListener(ColumnHeaderClickListener(this, currentPosition))


        dataRecycler.layoutManager =
            LinearLayoutManager(fragment.hostActivity, RecyclerView.VERTICAL, false)
        dataRecycler.adapter = ColumnStockAdapter(
            this,
            column,
            R.layout.item_lhb_detail_right_data,
            column.stocks
        )

    }


}

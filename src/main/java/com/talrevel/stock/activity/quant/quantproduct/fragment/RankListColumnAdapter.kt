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

class RankListColumnAdapter(
    internal val fragment: DragonTigerRankListFragment,
    layoutResId: Int,
    data: List<MarginStockColumInfo>
) : BaseQuickAdapter<MarginStockColumInfo, BaseViewHolder>(layoutResId, data) {
    /**
     * Binds one vertical column: its title, its sort icon and its own nested list of stocks.
     */
    override fun convert(helper: BaseViewHolder, column: MarginStockColumInfo) {
        val rvData = helper.getView<RecyclerView>(R.id.rvData)
        val tvData1 = helper.getView<TextView>(R.id.data1)
        val listTitle2 = helper.getView<View>(R.id.listTitle2)

        // Only the last column gets a 16 dp right margin. The matching padding on listTitle2 keeps
        // its header aligned with its data.
        val rightMargin = if (helper.adapterPosition == fragment.columnInfos.size - 1) {
            DisplayUtil.dpToPxInt(16)
        } else {
            0
        }

        (rvData.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.rightMargin = rightMargin
        }

        listTitle2.setPadding(
            listTitle2.paddingLeft, listTitle2.paddingTop,
            rightMargin, listTitle2.paddingBottom
        )

        // Each column is a quarter of ScreenUtil.getScreenWidth(...) wide, plus the extra margin on the last one. For
        // example, 1080 / 4 = 270, and the last column is 270 plus 16 dp in px.
        helper.itemView.layoutParams.width = ScreenUtil.getScreenWidth(fragment.baseActivity) / 4 + rightMargin
        tvData1.text = column.title

        //记录下每个列滚动
        fragment.registerScrollView(rvData)

        //根据排序字段和类型显示标题图标
        val title2DrawRight = helper.getView<ImageView>(R.id.title2_draw_right)
        val title2ShortType = helper.getView<ImageView>(R.id.title2_short_type)
        val adapterPosition = helper.adapterPosition
        // Only the current sort column shows a direction icon: fall_img for -1, rise_img for 1.
        // Type 0 and all other columns show the default arrow.
        if (fragment.currentSortField == adapterPosition) {
            when (fragment.currentSortType) {
                -1 -> {
                    title2DrawRight.visibility = View.GONE
                    title2ShortType.visibility = View.VISIBLE
                    title2ShortType.setImageResource(R.drawable.fall_img)
                }
                1 -> {
                    title2DrawRight.visibility = View.GONE
                    title2ShortType.visibility = View.VISIBLE
                    title2ShortType.setImageResource(R.drawable.rise_img)
                }
                else -> {
                    title2DrawRight.visibility = View.VISIBLE
                    title2ShortType.visibility = View.GONE
                }
            }
        } else {
            title2DrawRight.visibility = View.VISIBLE
            title2ShortType.visibility = View.GONE
        }


        listTitle2.setOnClickListener(
            SortClickListener(
                this,
                adapterPosition
            )
        )

        rvData.layoutManager = LinearLayoutManager(
            fragment.baseActivity,
            LinearLayoutManager.VERTICAL,
            false
        )
        // A new nested adapter is built on every bind, so the column always shows its current
        // stocks.
        rvData.adapter = SeatDetailAdapter(
            this,
            column,
            R.layout.item_lhb_detail_right_data,
            column.stocks
        )
    }
}

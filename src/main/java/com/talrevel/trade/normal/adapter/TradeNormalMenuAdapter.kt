package com.talrevel.trade.normal.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.normal.entity.NormalNavigationBtn
import com.talrevel.trade.util.TradeUtil

/**
 * Grid cell of the trade function menu: the button's icon (loaded from its URL) above its title.
 */
class TradeNormalMenuAdapter : BaseQuickAdapter<NormalNavigationBtn, BaseViewHolder>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val density = parent.resources.displayMetrics.density
        val cell = LinearLayout(parent.context)
        cell.orientation = LinearLayout.VERTICAL
        cell.gravity = Gravity.CENTER_HORIZONTAL
        cell.setPadding(0, (10 * density).toInt(), 0, (10 * density).toInt())
        cell.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Cells are read back by position (icon, then title): Glide keeps its request in the image view's tag.
        val icon = ImageView(parent.context)
        val size = (28 * density).toInt()
        cell.addView(icon, LinearLayout.LayoutParams(size, size))
        val title = TextView(parent.context)
        title.textSize = 12f
        title.gravity = Gravity.CENTER
        cell.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { topMargin = (6 * density).toInt() })
        return createBaseViewHolder(cell)
    }

    override fun convert(helper: BaseViewHolder, item: NormalNavigationBtn) {
        val cell = helper.itemView as ViewGroup
        (cell.getChildAt(1) as TextView).text = item.title
        TradeUtil.loadImage(mContext, cell.getChildAt(0) as ImageView, item.imgUrl)
    }
}

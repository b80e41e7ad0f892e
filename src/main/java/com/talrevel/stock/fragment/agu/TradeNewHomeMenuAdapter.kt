package com.talrevel.stock.fragment.agu

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.FindTopData.FindMenu

/**
 * Function rows of the trade home page: icon, title and description of each menu entry.
 */
class TradeNewHomeMenuAdapter(data: List<FindMenu>) :
    BaseQuickAdapter<FindMenu, BaseViewHolder>(R.layout.item_trade_new_menu, data) {

    override fun convert(helper: BaseViewHolder, item: FindMenu) {
        Glide.with(mContext).load(item.icon).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(helper.getView<ImageView>(R.id.ivIcon))
        helper.setText(R.id.tvText, item.text)
        helper.setText(R.id.tvDesc, item.description)
    }
}

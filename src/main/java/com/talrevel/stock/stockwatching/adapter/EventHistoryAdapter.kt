/*
 * Binds one history entry per row, putting its publish time in a text view and its event text into
 * an ExpandableTextView.
 */
package com.talrevel.stock.stockwatching.adapter

import cn.carbs.android.expandabletextview.library.ExpandableTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.EventDetailsData

/**
 * Description: <事件簿 历史 适配器><br>
 */
class EventHistoryAdapter(var activity: SystemBasicActivity) : BaseQuickAdapter<EventDetailsData.HistoryData.History, BaseViewHolder>(R.layout.item_event_history){
    override fun convert(helper: BaseViewHolder, item: EventDetailsData.HistoryData.History) {
        helper.setText(R.id.time,item.publishtime)
        val input : ExpandableTextView = helper.getView(R.id.content)
        helper.setText(R.id.content,item.eventcontent)
        // Registers loadMore as a child click target, so taps on it reach any item-child click
        // listener set on this adapter.
        helper.addOnClickListener(R.id.loadMore)
    }
}

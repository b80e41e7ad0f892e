package com.talrevel.stock.chatroom.ui.text_live

import android.support.v7.widget.RecyclerView
import android.view.View
import com.talrevel.stock.R
import com.talrevel.stock.ui.component.CustomDialogWithBuilderMode

/**
 * Gold stock pool tab of the live room (RoomTab CHAT_GOLD_POOL). RoomTabFragment inflates its
 * layout (quant_dk_plus_home_new) into the tab container on the first lazy load.
 */
class GoldPoolFragment : RoomTabFragment() {

    /** Builder of the dialog this tab shows; null until first built, then reused. */
    var dialogBuilder: CustomDialogWithBuilderMode.Builder? = null

    /** A stock row; other targets of the row forward their click to stockLayout. */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stockLayout: View = itemView.findViewById(R.id.stockLayout)
    }
}

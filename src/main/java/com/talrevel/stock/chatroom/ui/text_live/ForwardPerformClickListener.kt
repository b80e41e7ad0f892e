/*
 * Forwards any click to the holder's stockLayout, so that layout's own click handling runs.
 */
package com.talrevel.stock.chatroom.ui.text_live

import android.view.View

class ForwardPerformClickListener(private val holder: GoldPoolFragment.ItemHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.stockLayout.performClick()
    }
}

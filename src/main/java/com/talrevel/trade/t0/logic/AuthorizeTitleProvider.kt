/*
 * Builds the section header row of the authorize stock list, view type 2, as a TextView created in
 * code. convert copies the first value of an AuthorizeProxy into it.
 */
package com.talrevel.trade.t0.logic

import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.base.provideadapter.BaseItemProvider2
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.base.ui.layout.textGravity
import com.talrevel.base.ui.layout.wrapContent
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.AuthorizeProxy

/**
 * 描述：选股列表头部标题
 */
class AuthorizeTitleProvider: BaseItemProvider2<MultiItemEntity>() {
    /**
     * No layout resource is used, because onCreateViewHolder builds the view itself.
     */
    override fun getLayoutId(): Int {
        return 0
    }
    override fun getItemViewType(): Int {
        return 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val textView = TextView(getContext())
        var parentWidth = matchParent()
        // Only positive sizes go through dp, so values of zero or below pass through unchanged.
        if (parentWidth > 0) parentWidth = dp(parentWidth)
        textView.layoutParams = ViewGroup.MarginLayoutParams(parentWidth, textView.layoutParams?.height ?: 0)
        var parentHeight = wrapContent()
        if (parentHeight > 0) parentHeight = dp(parentHeight)
        // The height is set with a second params object that keeps the width from the first.
        textView.layoutParams = ViewGroup.MarginLayoutParams(textView.layoutParams?.width?:0, parentHeight)
        // The three calls give 20dp top, 8dp bottom and 16dp on each side.
        textView.setPadding(textView.paddingLeft, dp(20), textView.paddingRight, textView.paddingBottom)
        textView.setPadding(textView.paddingLeft, textView.paddingTop, textView.paddingRight, dp(8))
        textView.setPadding(dp(16), textView.paddingTop, dp(16), textView.paddingBottom)
        textView.gravity = textGravity()
        textView.textSize = 11f
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.t0_NC3))
        textView.setBackgroundResource(R.color.t0_NC8)
        return BaseViewHolder(textView)
    }
    override fun convert(helper: BaseViewHolder, itemProxy: MultiItemEntity) {
        // Items that aren't an AuthorizeProxy leave the previous text in place.
        val entity = itemProxy as? AuthorizeProxy ?: return
        val itemView = helper.itemView
        (itemView as? TextView)?.text = entity.first
    }
}

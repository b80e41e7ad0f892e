/*
 * Shows an explanation line made of a bold heading and an optional smaller gray note. The row has
 * no layout resource: onCreateViewHolder builds a TextView in code with fixed padding, size and
 * color, and convert only sets its styled text.
 */
package com.talrevel.trade.t0.logic

import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.base.provideadapter.BaseItemProvider2
import com.talrevel.base.ui.layout.defaultGravity
import com.talrevel.base.ui.layout.defaultHeight
import com.talrevel.base.ui.layout.defaultWidth
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.util.SpanBuilder
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.AuthorizeProxy

/**
 * 文字说明条目
 */
class AuthorizeTextProvider : BaseItemProvider2<MultiItemEntity>() {
    private val itemType =
        AuthorizeStockAdapter.TYPE_TEXT
    /**
     * Stays 0 because the row view is built in onCreateViewHolder instead of being inflated.
     */
    private var layoutRes = 0

    override fun getItemViewType(): Int {
        return itemType
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val textView = TextView(context)
        // Only positive sizes are converted to dp, so negative layout constants such as
        // MATCH_PARENT pass through unchanged.
        val widthProcessor = defaultWidth().let { if (it > 0) dp(it) else it }
        // Width and height are set in two passes. A fresh TextView has no layout params, so the
        // first pass uses height 0 until the second pass replaces it while keeping the width.
        textView.layoutParams = ViewGroup.MarginLayoutParams(
            widthProcessor, textView.layoutParams?.height ?: 0
        )
        val heightProcessor = defaultHeight().let { if (it > 0) dp(it) else it }
        textView.layoutParams = ViewGroup.MarginLayoutParams(
            textView.layoutParams?.width ?: 0,
            heightProcessor
        )
        // Padding is applied one side at a time: 16dp left and right, then 13dp top, then 4dp
        // bottom, and each call keeps the other values.
        textView.setPadding(
            dp(16), textView.paddingTop,
            dp(16), textView.paddingBottom
        )
        textView.setPadding(
            textView.paddingLeft, dp(13),
            textView.paddingRight, textView.paddingBottom
        )
        textView.setPadding(
            textView.paddingLeft, textView.paddingTop,
            textView.paddingRight, dp(4)
        )
        textView.gravity = defaultGravity()

        textView.textSize = 16f
        textView.setTextColor(
            ContextCompat.getColor(
                textView.context,
                R.color.t0_NC2
            )
        )
        return BaseViewHolder(textView)
    }

    /**
     * A null first clears the text. second is appended at 0.75 size in t0_NC3 only when non-empty,
     * so "Fees" with "" shows just a bold "Fees".
     */
    override fun convert(helper: BaseViewHolder, itemProxy: MultiItemEntity) {
        (itemProxy as? AuthorizeProxy)?.let { proxy ->
            (helper.itemView as? TextView)?.let { textView ->
                textView.text = proxy.first?.let { first ->
                    SpanBuilder
                        .of(first)
                        .bold()
                        .run {
                            if (!proxy.second.isNullOrEmpty()) {
                                append(proxy.second)
                                    .color(ContextCompat.getColor(context, R.color.t0_NC3))
                                    .relativeSize(0.75f)
                            } else {
                                this
                            }
                        }.build()
                }
            }
        }
    }

}

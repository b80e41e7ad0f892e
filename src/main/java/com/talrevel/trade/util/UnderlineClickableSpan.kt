/*
 * A clickable text span that runs the supplied action on tap and ignores clicks
 * TradeUtil.isRepeatedClick flags. It underlines the text only when asked.
 */
package com.talrevel.trade.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 可带下划线的点击文字span
 */
open class UnderlineClickableSpan(
    private val showUnderline: Boolean = false,
    private val clickAction: () -> Unit
) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (TradeUtil.isRepeatedClick(widget)) {
            return
        }
        clickAction()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass sets the link colour and underline; the next line overrides only the
        // underline.
        super.updateDrawState(ds)
        ds.isUnderlineText = showUnderline // 设置是否显示下划线
    }
}

/*
 * Anchored hint popup that shows an optional title and content over a transparent background. Set
 * titleStr and contentStr before the popup is created, because onCreate reads them only once. Each
 * one that is null or empty hides its TextView instead of showing blank text.
 */
package com.talrevel.trade.normal.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.ch.xpopup.core.AttachPopupView
import com.talrevel.trade.R

/**
 * 提示信息的弹出框
 */
class MessageHintAttachDialog(context: Context) : AttachPopupView(context) {
    var titleStr: String? = null
    var contentStr: String? = null
    override fun onCreate() {
        super.onCreate()
        val title = findViewById<TextView>(R.id.popu_title)
        val content = findViewById<TextView>(R.id.popu_content)

        if (titleStr.isNullOrEmpty()) {
            title.visibility = View.GONE
        } else {
            title.text = titleStr
        }

        if (contentStr.isNullOrEmpty()) {
            content.visibility = View.GONE
        } else {
            content.text = contentStr
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.trade_popu_message_hint
    }

    override fun getPopupBackground(): Drawable {
        // The !! throws if the drawable resource cannot be resolved.
        return ContextCompat.getDrawable(context, R.drawable.trade_transparent_drawable)!!
    }
}

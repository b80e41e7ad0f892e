package com.talrevel.trade.t0.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.ch.xpopup.core.BottomPopupView

/**
 * Bottom sheet showing one agreement page (h5Url) with a decline and an agree button. Either
 * button closes the sheet and runs its action; closing it any other way runs neither.
 */
class TradeTAgrementInfoDialog(context: Context, private val h5Url: String?) : BottomPopupView(context) {

    private var okClick: (() -> Unit)? = null
    private var cancleClick: (() -> Unit)? = null

    fun setOkClick(action: () -> Unit) {
        okClick = action
    }

    fun setCancleClick(action: () -> Unit) {
        cancleClick = action
    }

    override fun initPopupContent() {
        if (childCount == 0) {
            val density = resources.displayMetrics.density
            val sheet = LinearLayout(context)
            sheet.orientation = LinearLayout.VERTICAL
            sheet.setBackgroundColor(Color.WHITE)
            sheet.isClickable = true
            val webView = WebView(context)
            webView.webViewClient = WebViewClient()
            webView.settings.javaScriptEnabled = true
            if (!h5Url.isNullOrEmpty()) {
                webView.loadUrl(h5Url)
            }
            sheet.addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (resources.displayMetrics.heightPixels * 0.6f).toInt()))
            val buttons = LinearLayout(context)
            buttons.orientation = LinearLayout.HORIZONTAL
            buttons.addView(button("不同意") { cancleClick }, LinearLayout.LayoutParams(0, (48 * density).toInt(), 1f))
            buttons.addView(button("同意") { okClick }, LinearLayout.LayoutParams(0, (48 * density).toInt(), 1f))
            sheet.addView(buttons)
            addView(sheet)
        }
        super.initPopupContent()
    }

    private fun button(text: String, action: () -> (() -> Unit)?): TextView {
        val button = TextView(context)
        button.text = text
        button.gravity = Gravity.CENTER
        button.setOnClickListener {
            dismiss()
            action.invoke()?.invoke()
        }
        return button
    }
}

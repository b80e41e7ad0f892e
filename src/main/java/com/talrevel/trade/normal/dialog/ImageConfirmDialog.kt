package com.talrevel.trade.normal.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ch.xpopup.core.CenterPopupView
import com.talrevel.trade.R
import com.talrevel.trade.util.TradeUtil

/**
 * Explanation popup: a title, an optional image loaded from a URL, the text and one button that
 * closes it. Title and image are set before the popup is shown.
 */
class ImageConfirmDialog(context: Context, private val content: String?) : CenterPopupView(context) {

    private var title: String? = null
    private var imageUrl: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setImageUrl(url: String?) {
        this.imageUrl = url
    }

    override fun getImplLayoutId(): Int = R.layout.trade_dialog_image_confirm

    override fun onCreate() {
        super.onCreate()
        val titleView = findViewById<TextView>(R.id.image_confirm_title)
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        val contentView = findViewById<TextView>(R.id.image_confirm_content)
        contentView.text = content
        contentView.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        val imageView = findViewById<ImageView>(R.id.image_confirm_image)
        if (imageUrl.isNullOrEmpty()) {
            imageView.visibility = View.GONE
        } else {
            TradeUtil.loadImage(context, imageView, imageUrl)
        }
        findViewById<View>(R.id.image_confirm_ok).setOnClickListener { dismiss() }
    }
}

/*
 * Popup that shows an optional title and message over a transparent background. Callers set the
 * text first, and onCreate reads it once to fill or hide the two views.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.ch.xpopup.core.AttachPopupView
import com.talrevel.stock.R

class MessageHintDialog(context: Context) : AttachPopupView(context) {

    private var title: String? = null

    private var content: String? = null

    fun getTitleStr(): String? {
        return this.title
    }

    fun getContentStr(): String? {
        return this.content
    }

    fun setTitleStr(title: String?) {
        this.title = title
    }


    fun setContentStr(content: String?) {
        this.content = content
    }

    override fun getImplLayoutId(): Int {
        return R.layout.ngw_popu_message_hint
    }

    /**
     * Setters called after this runs leave the views unchanged, because only this method copies
     * the fields into them.
     */
    override fun onCreate() {
        super.onCreate()

        val titleTV = findViewById<TextView>(R.id.popu_title)
        val contentTV = findViewById<TextView>(R.id.popu_content)

        // Null or empty text hides its view, so a hint with no title shows only the content.
        if(title.isNullOrEmpty()){
            titleTV.visibility = View.GONE
        }else{
            titleTV.text = title
        }
        if(content.isNullOrEmpty()){
            contentTV.visibility = View.GONE
        }else{
            contentTV.text = content
        }

    }

    override fun getPopupBackground(): Drawable {
        // The !! throws if the drawable cannot be loaded.
        return ContextCompat.getDrawable(context, R.drawable.trade_transparent_drawable)!!
    }

}

/*
 * Shows a centered two-button confirmation popup and reports the user's choice through one
 * callback. The title, body, button labels and accent color all come from the constructor. The
 * init block picks the color resource, getPopupWidth sizes the popup, and onCreate wires the
 * buttons and fills the views. Any text that is null or empty hides its view, so passing null for
 * one label leaves a single-button dialog.
 */
package com.talrevel.base.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.R
import com.talrevel.base.ui.setClick

class ContentConfirmMsgDialog(
    context: Context,

    private var title: String?,
    private var content: String?,
    private var okBtnText: String?,
    private var cancleBtnText: String?,
    primaryColor : Int? = null,
    private var action: ((ok: Boolean) -> Unit)? = null

) : CenterPopupView(context) {


    /**
     * Color resource id used for the ok button fill and for the cancel button's stroke and text.
     * When primaryColor is given, it must also be a resource id, because onCreate resolves it with
     * ContextCompat.getColor.
     */
    private var colorRes: Int = R.color.Base_NC12

    init {
        if (primaryColor != null) {
            this.colorRes = primaryColor
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.base_confirm_content_msg_dialog
    }

    override fun getPopupWidth(): Int {
        // Width is 80% of XPopupUtils.getWindowWidth(context), truncated. For example, 1080 gives 864.
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }


    override fun initPopupContent() {
        super.initPopupContent()
    }

    override fun onCreate() {
        super.onCreate()
        var okBtn = findViewById<SuperButton>(R.id.base_ok_btn)
        // The ok button passes true to action and the cancel button passes false. With a null
        // action, a click only runs dismiss().
        okBtn.setClick {
            dismiss()
            action?.invoke(true)
        }
        var cancelBtn = findViewById<SuperButton>(R.id.base_cancel_btn)
        cancelBtn.setClick {
            dismiss()
            action?.invoke(false)
        }
        var titleView = findViewById<TextView>(R.id.base_dialog_title)
        titleView.text = title
        val color = ContextCompat.getColor(context, colorRes)
        okBtn.setShapeSolidColor(color).setUseShape()
        cancelBtn.setShapeStrokeColor(color).setUseShape()
        cancelBtn.setTextColor(color)
        if (TextUtils.isEmpty(content)) {
            var contentView = findViewById<TextView>(R.id.base_dialog_content)
            contentView.visibility = View.GONE
        } else {
            var contentView = findViewById<TextView>(R.id.base_dialog_content)
            contentView.visibility = View.VISIBLE
            contentView.text = content
        }
        if (!TextUtils.isEmpty(okBtnText)) {
            okBtn.visibility = View.VISIBLE
            okBtn.text = okBtnText
        } else {
            okBtn.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(cancleBtnText)) {
            cancelBtn.visibility = View.VISIBLE
            cancelBtn.text = cancleBtnText
        } else {
            cancelBtn.visibility = View.GONE
        }
    }

    /**
     * Replaces the body text after creation. It does not change visibility, so a body hidden
     * because the constructor content was empty stays hidden. If the content view is not found,
     * nothing changes.
     */
    public fun setMessage(message: String) {
        findViewById<TextView>(R.id.base_dialog_content)?.let {
            it.text = message
        }
    }

}

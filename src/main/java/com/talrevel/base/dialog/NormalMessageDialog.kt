/*
 * Shows a centered popup with one button. The constructor's title string is written into the
 * content view, not into a title view, and btnText can relabel the button. A click dismisses the
 * popup and then passes the ok button view to action.
 */
package com.talrevel.base.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.R
import com.talrevel.base.ui.setClick

class NormalMessageDialog(
    context: Context,
    private var title: String?,
    private var action: ((okBtn: View) -> Unit)? = null
) : CenterPopupView(context) {

    /**
     * Read only when onCreate() runs, so set it before then. Null or empty keeps the layout's own
     * button text.
     */
    var btnText: String? = null
    override fun getImplLayoutId(): Int {
        return R.layout.base_msg_dialog
    }

    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }


    override fun initPopupContent() {
        super.initPopupContent()
    }

    override fun onCreate() {
        super.onCreate()
        val okBtn = findViewById<SuperButton>(R.id.base_ok_btn)
        if (!btnText.isNullOrEmpty()) {
            okBtn.text = btnText
        }
        okBtn.setClick {
            dismiss()
            // The view is looked up again by the same id, so action receives the same button that
            // was clicked.
            action?.invoke(findViewById(R.id.base_ok_btn))
        }

        var contentView = findViewById<TextView>(R.id.base_dialog_content)
        contentView.text = title
    }

    public fun setMessage(message: String) {
        findViewById<TextView>(R.id.base_dialog_content)?.let {
            it.text = message
        }
    }

}

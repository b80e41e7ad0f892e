/*
 * Shows a centred popup with a title, a message and two buttons, cancel and confirm, each running
 * its own callback before closing the popup. The texts are copied into views in onCreate, so they
 * must be set before the popup is first shown; the callbacks are read at click time.
 */
package com.talrevel.trade.t1.dialog

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.trade.R

class T1CommonDialog(context: Context): CenterPopupView(context) {
    var title = ""
    var content = ""
    var cancelText = ""
    var sureText = ""
    var cancelUnit: () -> Unit = {}
    var sureUnit: () -> Unit = {}

    override fun onCreate() {
        super.onCreate()

        findViewById<AppCompatTextView>(R.id.title_actv).text = title
        findViewById<AppCompatTextView>(R.id.content_actv).text = content
        findViewById<SuperButton>(R.id.cancel_sb).text = cancelText
        findViewById<SuperButton>(R.id.sure_sb).text = sureText

        // Each button runs its callback before calling dismiss().
        findViewById<SuperButton>(R.id.cancel_sb).setOnClickListener {
            cancelUnit.invoke()
            dismiss()
        }

        findViewById<SuperButton>(R.id.sure_sb).setOnClickListener {
            sureUnit.invoke()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.t1_dialog_common
    }

    override fun getPopupWidth(): Int {
        // Width is 80% of the window width, truncated; a window width of 720 gives 576.
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }
}

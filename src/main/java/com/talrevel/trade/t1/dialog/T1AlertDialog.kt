/*
 * Shows a centred popup with a title, a message and a confirm button that runs its callback before
 * closing the popup. The message is left-aligned when it wraps past one line and centred
 * otherwise.
 */
package com.talrevel.trade.t1.dialog

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.view.ViewTreeObserver
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.trade.R

class T1AlertDialog(context: Context): CenterPopupView(context) {
    /**
     * title, content and sureText are copied into views once in onCreate, so they must be set
     * before the popup is first shown; sureUnit is read at click time.
     */
    var title = ""
    var content = ""
    var sureText = ""
    var sureUnit: () -> Unit = {}

    override fun onCreate() {
        super.onCreate()

        findViewById<AppCompatTextView>(R.id.content_actv).viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first, so the alignment check runs only on the first
                // draw.
                findViewById<AppCompatTextView>(R.id.content_actv).viewTreeObserver.removeOnPreDrawListener(this)

                // lineCount is only known after layout, so the check waits for pre-draw; for
                // example, a message wrapping to two lines gets Gravity.LEFT.
                if (findViewById<AppCompatTextView>(R.id.content_actv).lineCount > 1) {
                    findViewById<AppCompatTextView>(R.id.content_actv).gravity = Gravity.LEFT
                } else {
                    findViewById<AppCompatTextView>(R.id.content_actv).gravity = Gravity.CENTER
                }

                return true
            }
        })

        findViewById<AppCompatTextView>(R.id.title_actv).text = title
        findViewById<AppCompatTextView>(R.id.content_actv).text = content
        findViewById<SuperButton>(R.id.sure_sb).text = sureText
        findViewById<SuperButton>(R.id.sure_sb).setOnClickListener {
            sureUnit.invoke()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.t1_dialog_alert
    }

    override fun getPopupWidth(): Int {
        // 80% of XPopupUtils.getWindowWidth(context), truncated toward zero; a result of 1080 gives 864.
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }
}

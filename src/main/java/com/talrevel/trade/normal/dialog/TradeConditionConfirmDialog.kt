/*
 * Confirmation popup whose title, message, button labels, close icon and callbacks are set through
 * mutable properties before creation. onCreate applies them once through bindViews, so later
 * property changes reach the views only if bindViews is called again. The second constructor
 * stores its title argument as the message body (content), not as title.
 */
package com.talrevel.trade.normal.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.ui.setClick
import com.talrevel.trade.R

/**
 * 条件单确认弹框，可设置标题、内容、确定/取消按钮及其回调
 */
class TradeConditionConfirmDialog : CenterPopupView {

    /**
     * Shared by the cancel button and the close view.
     */
    var cancleAction: (() -> Boolean)? = null
    var okText: String? = "确定"
    var cancleText: String? = "取消"
    var closeShow = true
    var content: String? = null
    var contentBuilder: SpannableStringBuilder? = null
    var title: String? = null
    var textGravity: Int = Gravity.LEFT
    var action: (() -> Boolean)? = null

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        title: String?,
        textGravity: Int = Gravity.LEFT,
        action: (() -> Boolean)? = null
    ) : super(context) {
        content = title
        this.action = action
        this.textGravity = textGravity
    }

    override fun getImplLayoutId(): Int {
        return R.layout.trade_hx_condition_sale_confirm_dialog
    }

    override fun onCreate() {
        super.onCreate()
        bindViews()
    }

    fun bindViews() {
        // Returns without wiring anything when the layout lacks the content view.
        if (findViewById<View>(R.id.base_dialog_content) == null) {
            return
        }
        val okBtn = findViewById<SuperButton>(R.id.base_ok_btn)
        val cancleBtn = findViewById<SuperButton>(R.id.base_cancle_btn)
        // A null or empty label hides that button; the same rule applies to okText below.
        if (cancleText.isNullOrEmpty().not()) {
            cancleBtn.text = cancleText
            // Cancel reaches dismiss() whatever cancleAction returns. The close view below stops
            // when it returns false.
            cancleBtn.setClick {
                cancleAction?.invoke()
                dismiss()
            }
        } else {
            cancleBtn.visibility = View.GONE
        }
        if (okText.isNullOrEmpty().not()) {
            okBtn.text = okText
            okBtn.setClick {
                // Only an explicit false from action keeps dismiss() from running. A null action or
                // true proceeds.
                if (action?.invoke() == false) {
                    return@setClick
                }
                dismiss()
            }
        } else {
            okBtn.visibility = View.GONE
        }
        val closeView = findViewById<View>(R.id.close_dialog_btn)

        // When title is empty, the close view is also hidden further down, even if closeShow is
        // true.
        if (closeShow) {
            closeView.setClick {
                if (cancleAction?.invoke() == false) {
                    return@setClick
                }
                dismiss()
            }
        } else {
            closeView.visibility = View.GONE
        }
        // Plain content wins whenever it is non-null. contentBuilder is used only when content is
        // null and a builder is set. If both are null, the text is cleared.
        if (content != null || contentBuilder == null) {
            findViewById<TextView>(R.id.base_dialog_content).text = content
        } else {
            findViewById<TextView>(R.id.base_dialog_content).text = contentBuilder
            // LinkMovementMethod lets clickable spans inside contentBuilder respond to taps.
            findViewById<TextView>(R.id.base_dialog_content).movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<TextView>(R.id.base_dialog_content).gravity = textGravity
        // With no title, the close view is hidden and the content gets a fixed color. Otherwise
        // the title view is filled and made visible.
        if (title.isNullOrEmpty()) {
            closeView.visibility = View.GONE
            findViewById<TextView>(R.id.base_dialog_content).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.trade_c_333333
                )
            )
        } else {
            findViewById<TextView>(R.id.base_dialog_title).text = title
            findViewById<TextView>(R.id.base_dialog_title).visibility = View.VISIBLE
        }
    }

    /**
     * Popup width is 80% of the window width.
     */
    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }
}

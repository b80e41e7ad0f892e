/*
 * Shows a centered one-button notice whose body can carry a phone number, colored and made
 * tappable to start a call. onCreate fills the title, body and button the same way the confirm
 * dialog does. Then, if tel is non-empty and the body holds either the "{0}" placeholder or the
 * number itself, it rewrites the body with the number substituted. It colors the number through
 * highlightText and lays a ClickableLinkSpan over it. Setting LinkMovementMethod on the content
 * view is what lets that span receive taps.
 */
package com.talrevel.base.dialog

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.R
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.ui.setClick
import java.util.regex.Pattern

class NoticeMsgWithPhoneDialog(
    context: Context,
    private var title: String?,
    private var content: String?,
    private var okBtnText: String?,
    private var tel: String?,
    private var action: ((ok: Boolean) -> Unit)? = null
) : CenterPopupView(context) ,View.OnClickListener{

    override fun getImplLayoutId(): Int {
        return R.layout.base_notice_phone_dialog
    }

    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }


    override fun initPopupContent() {
        super.initPopupContent()
    }

    override fun onCreate() {
        super.onCreate()
        var okBtn = findViewById<SuperButton>(R.id.base_ok_btn)
        okBtn.setClick {
            dismiss()
            action?.invoke(true)
        }
        var titleView = findViewById<TextView>(R.id.base_dialog_title)
        titleView.text = title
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
        // The check runs on the original content, so a body that already contains the literal
        // number also gets the link. The content field is overwritten in place, so afterward it
        // holds the substituted text.
        if(!TextUtils.isEmpty(tel) && content != null && (content!!.contains("{0}") || content!!.contains(tel!!))){
            // the "{0}" placeholder in the content is replaced by the phone number, which becomes clickable
            content =  content!!.replace("{0}",tel!!)
            // tel is matched as literal text inside highlightText.
            val spannableString =
                highlightText(content!!, tel!!, R.color.Base_NC13)
            val clickableSpan =
                NoticeMsgWithPhoneDialog.ClickableLinkSpan(View.OnClickListener {
                    CollectionUtils.callPhone(context, tel!!)
                })
            // The span covers the first occurrence of tel. For content "Call {0} now" and tel
            // "12345", the text becomes "Call 12345 now", which gives start 5 and end 10, the same
            // range highlightText colored.
            spannableString.setSpan(
                clickableSpan,
                content!!.indexOf(tel!!),
                content!!.indexOf(tel!!) + tel!!.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            var contentView = findViewById<TextView>(R.id.base_dialog_content)
            contentView.movementMethod = LinkMovementMethod.getInstance()
            contentView.text = spannableString
        }
    }
    // Colors only the first match of the expression.
    fun highlightText(srcStr: String, regularExpression: String, resColor: Int): SpannableString {
        var spannableString: SpannableString? = null
        // Returns an empty string for empty input and an uncolored copy when the expression is
        // empty or not present.
        if (TextUtils.isEmpty(srcStr)) {
            return SpannableString("")
        }
        if (TextUtils.isEmpty(regularExpression) || !srcStr.contains(regularExpression)) {
            return SpannableString(srcStr)
        }
        spannableString = SpannableString(srcStr)
        var flags = false
        // With Pattern.LITERAL, characters such as '+' or '(' in a phone number match as plain
        // text rather than as regex syntax.
        val pattern = Pattern.compile(regularExpression, Pattern.LITERAL)
        val matcher = pattern.matcher(srcStr)
        while (matcher.find() && regularExpression != "" && !flags) {
            flags = true
            if (matcher.start() >= 0) {
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            resColor
                        )
                    ),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }
    override fun onClick(p0: View?) {
    }

    /**
     * Sets plain text, so any phone color or link built in onCreate is replaced along with the old
     * text.
     */
    public fun setMessage(message: String) {
        findViewById<TextView>(R.id.base_dialog_content)?.let {
            it.text = message
        }
    }
    /**
     * Span that forwards taps to the given listener and draws its text in a fixed color with no
     * underline.
     */
    class ClickableLinkSpan(private val mListener: View.OnClickListener) :
        ClickableSpan(), View.OnClickListener {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = -11956238
            ds.isUnderlineText = false
        }

        override fun onClick(view: View) {
            // The view passed in is the TextView holding the span; its background is cleared
            // before the tap is forwarded.
            view.setBackgroundColor(Color.TRANSPARENT)
            mListener.onClick(view)
        }
    }

}

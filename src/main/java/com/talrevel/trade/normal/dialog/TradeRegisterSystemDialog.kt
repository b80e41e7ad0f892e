/*
 * Shows a centered popup with a title, plain or spannable content, and an agreement CheckBox whose
 * text links to a risk disclosure page at ruleUrl. OK proceeds only when the box is checked, and
 * then action can veto the close. Every view is bound once, in onCreate through setupViews.
 */
package com.talrevel.trade.normal.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.UnderlineClickableSpan

/**
 * Set the properties before the popup's onCreate() runs. setupViews reads them only once.
 */
class TradeRegisterSystemDialog(context: Context) :
    CenterPopupView(context) {

    var title: String? = null
    var content: String? = null
    /**
     * A null or empty okText hides the OK button, and none of its checks are wired.
     */
    var okText: String? = "确定"
    /**
     * Returning false keeps the dialog open; when null, OK just dismisses once the box is checked.
     */
    var action:(()->Boolean)?=null
    /**
     * Used only when content is null, and it then gets LinkMovementMethod so its clickable spans
     * respond; a non-null content always wins.
     */
    var contentBuilder:SpannableStringBuilder?=null
    var ruleUrl:String?=null

    private fun setupViews(){
        // Returns early when the content view is absent from the layout, leaving every view
        // unbound.
        if (findViewById<View>(R.id.base_dialog_content)==null){
            return
        }
        val  okBtn = findViewById<SuperButton>(R.id.base_ok_btn)
        val  aggrementText: CheckBox = findViewById(R.id.aggrementText)

        if (!okText.isNullOrEmpty()){
            okBtn.text = okText
            okBtn.runActionAfterTimes {
                // An unchecked box shows a toast and skips both action and dismiss.
                if (!aggrementText.isChecked){
                    ToastUtils2.showClearToast("未同意勾选协议")
                    return@runActionAfterTimes
                }
                if (action!=null){
                    if (!action!!.invoke()){
                        return@runActionAfterTimes
                    }
                }
                dismiss()
            }
        }else{
            okBtn.visibility = View.GONE
        }

        if (content==null&&contentBuilder!=null){
            val  contentText = findViewById<TextView>(R.id.base_dialog_content)
            contentText.text = contentBuilder
            contentText.movementMethod= LinkMovementMethod.getInstance()
        }else{
            findViewById<TextView>(R.id.base_dialog_content).text = content
        }
        findViewById<TextView>(R.id.base_dialog_title).text = title
        // LinkTouchListener lets a tap on the linked title open the page without also toggling the
        // CheckBox.
        aggrementText.run {
            movementMethod= LinkMovementMethod.getInstance()
            setOnTouchListener(LinkTouchListener)
            text = SpanBuilder.getBuilder("已阅读并同意")
                .append("《主板投资风险揭示书》")
                .setForegroundColor(ContextCompat.getColor(context,R.color.t0_NC13))
                .setClickSpan(UnderlineClickableSpan {
                    TradeUtil.openWebPage(
                        context,
                        ruleUrl,
                        "主板投资风险揭示书"
                    )
                })
                .create()
        }
    }

    override fun onCreate() {
        super.onCreate()
        setupViews()
    }

    /**
     * Max and actual height are both 0.7 times XPopupUtils.getWindowHeight(context): 2000 gives 1400.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context)*0.7f).toInt()
    }

    override fun getPopupHeight(): Int {
        return (XPopupUtils.getWindowHeight(context)*0.7f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.trade_hx_register_system_dialog
    }

    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }
}

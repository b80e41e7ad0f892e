/*
 * A centered hint saying that an updated strategy agreement must be confirmed within seven days,
 * or the strategy pauses. Its only button just closes it.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.ui.setClick
import com.talrevel.trade.R
import com.talrevel.trade.util.ComplexSpanUtils

/*
*协议更新提示
* */
class TradeRobotAgrementHintDialog(context: Context) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.trade_robot_agrement_hint_dialog
    }


    override fun onCreate() {
        super.onCreate()
        val button = findViewById<SuperButton>(R.id.base_ok_btn)
        button.setClick {
            dismiss()
        }

        // The message is built as spanned text with the navbar icon placed inline between its two
        // text parts. If the drawable cannot be loaded, the content view keeps its layout text.
        val drawable = (ContextCompat.getDrawable(
            context,
            R.drawable.trade_robot_black_navbar_icon_more
        ))
        if (drawable != null)
            ComplexSpanUtils.with(findViewById<TextView>(R.id.base_dialog_content))
                .append("7日内未确认更新协议，策略将会暂停运行，请及时点击“")
                .appendImage(drawable)
                .append("”的用户协议更新。")
                .create()

    }

    /**
     * The width is 80% of the window, e.g. a 900 px window gives 720.
     */
    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.80f).toInt()
    }


}

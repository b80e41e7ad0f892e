package com.talrevel.trade.t1.dialog

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import com.ch.xpopup.core.AttachPopupView
import com.ch.xpopup.util.XPopupUtils
import com.ch.xpopup.enums.PopupPosition
import com.talrevel.trade.R

class T1StartegyManageMoreDialog(context: Context): AttachPopupView(context) {
    var tradeRecordUnit: () -> Unit = {}
    var terminalAuthUnit: () -> Unit = {}
    var preAuthUnit: () -> Unit = {}

    override fun onCreate() {
        super.onCreate()

        popupInfo.popupPosition = PopupPosition.Bottom
        popupInfo.hasShadowBg = false
        // t takes the negated result, so if d_2.j returns 12 here, t becomes -12, while u stays
        // positive.
        defaultOffsetX = XPopupUtils.dp2px(context, 4f) * -1
        defaultOffsetY = XPopupUtils.dp2px(context, 12f)

        // Each entry runs its callback and then dismiss(). Callbacks are read at click time, so
        // they may be assigned after onCreate().
        findViewById<AppCompatTextView>(R.id.trade_record_actv).setOnClickListener {
            tradeRecordUnit.invoke()
            dismiss()
        }
        findViewById<AppCompatTextView>(R.id.terminal_auth_actv).setOnClickListener {
            terminalAuthUnit.invoke()
            dismiss()
        }
        findViewById<AppCompatTextView>(R.id.pre_auth_actv).setOnClickListener {
            preAuthUnit.invoke()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.t1_dialog_strategy_manage_more
    }

    override fun getPopupWidth(): Int {
        // A fixed XPopupUtils.dp2px(context, 120f) width, unlike the centre dialogs, which scale with
        // XPopupUtils.getWindowWidth(context).
        return XPopupUtils.dp2px(context, 120f)
    }
}

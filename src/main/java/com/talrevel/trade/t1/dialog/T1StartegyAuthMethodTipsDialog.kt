package com.talrevel.trade.t1.dialog

import android.content.Context
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.trade.R

class T1StartegyAuthMethodTipsDialog(context: Context): CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()

        // The only button calls dismiss() directly; there is no callback to hook.
        findViewById<SuperButton>(R.id.sure_sb).setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.t1_dialog_strategy_auth_method_tips
    }

    override fun getPopupWidth(): Int {
        // Width is 80% of XPopupUtils.getWindowWidth(context), truncated.
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }
}

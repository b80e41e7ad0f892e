package com.talrevel.trade.t1.dialog

import android.content.Context
import com.ch.xpopup.core.AttachPopupView
import com.ch.xpopup.util.XPopupUtils
import com.ch.xpopup.enums.PopupPosition
import com.talrevel.base.ui.round.TradeRoundTextView
import com.talrevel.trade.R

class T1StartegyTradeStatusDialog(context: Context) : AttachPopupView(context) {
    var status: String = ""

    override fun getImplLayoutId(): Int {
        return R.layout.t1_dialog_strategy_trade_status
    }

    override fun onCreate() {
        super.onCreate()
        //调整弹出窗口
        popupInfo.apply {
            popupPosition = PopupPosition.Bottom
            hasShadowBg = false
        }

        defaultOffsetX = 0
        defaultOffsetY = XPopupUtils.dp2px(context, 12f)

        val statusTv: TradeRoundTextView = findViewById(R.id.status_actv)
        // The text is copied from status only when onCreate() runs, so status must be set before
        // then. Assigning it later does not change the shown text.
        statusTv.text = status
    }
}

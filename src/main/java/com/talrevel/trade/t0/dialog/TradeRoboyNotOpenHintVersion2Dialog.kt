package com.talrevel.trade.t0.dialog

import android.content.Context
import com.talrevel.trade.t0.entity.TipsInfo

/**
 * Second form of the robot-not-opened hint (tipsType 1): the title and subtitle only, without the
 * text lines.
 */
class TradeRoboyNotOpenHintVersion2Dialog private constructor(context: Context, tipsInfo: TipsInfo) :
    TradeRoboyNotOpenHintDialog(context, tipsInfo) {

    override fun contentText(): String = tipsInfo.subTitle

    companion object {
        fun newInstance(context: Context, tipsInfo: TipsInfo): TradeRoboyNotOpenHintVersion2Dialog {
            return TradeRoboyNotOpenHintVersion2Dialog(context, tipsInfo)
        }
    }
}

/*
 * Opens a settings popup anchored at the clicked view and routes the chosen index to a
 * destination. Index 0 opens messages, 1 the usage instructions page, 2 the trade login, 3 the
 * authorization dialog, and 4 the agreement list. Each branch reads its inputs from the activity:
 * the broker id, the login type in brokerInfo, the authorize URL in strategyDetails, and the
 * account id in pendingText.
 */
package com.talrevel.trade.t0.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ch.xpopup.XPopup
import com.talrevel.trade.TradeManager
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.dialog.RobotSettingPopup
import com.talrevel.trade.t0.dialog.T0AuthorizeDialog
import com.talrevel.trade.util.TradeUtil

class RobotSettingClickListener(private val activity: StrategyDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (TradeUtil.isRepeatedClick(v)) return
        XPopup.Builder(activity).apply {
            // With destroy-on-dismiss, each click builds a fresh popup rather than reusing the old
            // one.
            isDestroyOnDismiss(true)
            hasShadowBg(false)
            atView(v)
            val popup = RobotSettingPopup(activity) { index: Int ->
                when (index) {
                    0 ->activity.startActivity(
                        Intent(activity, RobotMessageActivity::class.java).putBrokerId(activity.getBrokerId()))
                    1 -> {
                        // The instructions URL is carried in the view's tag, and with no tag the
                        // selection is ignored.
                        val url = (v.tag ?: return@RobotSettingPopup) as String
                        // Appends new=1 with the right separator, so "/help" becomes "/help?new=1"
                        // and "/help?id=2" becomes "/help?id=2&new=1". An empty URL stays empty.
                        val newUrl = if (url.isEmpty()) "" else "$url${if (url.contains("?")) "&" else "?"}new=1"
                        RobotWebActivity.Companion.start(activity,activity.getBrokerId(),newUrl,"使用说明")
                    }
                    2 -> {
                        // The normal login type opens the sale login fragment, and any other type
                        // opens the df trade page.
                        if (activity.brokerInfo.currentTLoginTradeType == TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value) {
                            TradeNormalFragmentActivity.Companion.start(activity,
                                activity.getBrokerId(),
                                TradeNormalFragmentEnum.SALE_LOGIN)
                        } else {
                            TradeManager.startDfTradePage(activity.getBrokerId(),activity)
                        }
                    }
                    3 -> {
                        // If strategyDetails has not loaded yet, the authorize URL passed here is
                        // null.
                        T0AuthorizeDialog.showAuthorizeLogin(activity,
                            activity.brokerInfo,
                            activity.strategyDetails?.authorizeUrl,
                            TradeRobotManager.getCurrentBrokerUserId(
                                activity.brokerInfo),
                            activity.brokerInfo.currentTLoginTradeType)


                    }
                    4 ->{
                        // The agreement list needs the account id stored by CertificationHandler,
                        // and without it the selection does nothing.
                        if (activity.pendingText.isNullOrEmpty()) return@RobotSettingPopup
                          TradeRobotFragmentActivity.Companion.launch(activity, activity.getBrokerId(),TradeRobotFragmentEnum.AgrementList,
                              Bundle().apply {
                                  putString("accountId",activity.pendingText)
                              }
                          )
                    }
                }
            }
            asCustom(popup).show()
        }
    }
}

/*
 * Reacts to the daily income report by showing one of two dialogs for an unread report, then
 * marking it read on the server. tipsType 1 opens the income dialog, and tipsType 2 opens the
 * no-trade dialog, whose action opens the mini program. A successful read call makes the day
 * income module reload.
 */
package com.talrevel.trade.t0.activity

import com.talrevel.base.entity.BaseRobotData
import com.talrevel.base.network.ioMainAct
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.dialog.TradeRoboyDayIncomeInfoDialog
import com.talrevel.trade.t0.dialog.TradeRoboyDayNoTradeDialog
import com.talrevel.trade.t0.entity.RobotDayIncomeInfo

class DayIncomeHandler(private val activity: StrategyDetailsActivity) : Function1<BaseRobotData<RobotDayIncomeInfo>, Unit> {
    override fun invoke(data: BaseRobotData<RobotDayIncomeInfo>) {
        // A tipsType outside 1..2, or isRead == 1, means nothing is shown and no read request is
        // sent.
        if (data.data == null || data.data!!.tipsType !in 1..2 || data.data!!.isRead == 1) {
            return
        }
        if (data.data!!.tipsType == 1) {
            TradeRoboyDayIncomeInfoDialog.show(activity, activity.getBrokerId(), data.data!!)
        } else {
            TradeRoboyDayNoTradeDialog.show(activity, data.data!!) {
                activity.openMiniProgram()
            }
        }

        // recordId arrives as a string. A non-numeric or non-positive id such as "abc" or "0"
        // still shows the dialog but skips the read call.
        val recordId = data.data!!.recordId.toLongOrNull()
        if (recordId != null && recordId > 0) {
            BrokerManager.getInstance().getBrokerRobotApi(activity.getBrokerId())
                .setDailyReportRead(
                    mapOf("recordId" to recordId,
                                "strategyToken" to BrokerManager.getInstance().getBrokerSession(activity.getBrokerId())
                                    .getRobotLoginState()))
                .compose(ioMainAct(activity))
                .subscribeWithLoginCheck({
                    // Errors are not toasted because of showToast = false, and they trigger no
                    // reload.
                    TradeRobotManager.mDayIncomeModule.loadIncomeInfo()
                }, showToast = false)
        }
    }
}

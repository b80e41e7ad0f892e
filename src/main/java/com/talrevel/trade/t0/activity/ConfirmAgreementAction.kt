/*
 * Confirms one agreement from a list shown in TradeTAgrementInfoDialog and then moves the activity
 * on to the next one. It posts the protocol id and the account id to the broker robot API and runs
 * the request on IO with results on the main thread. It calls showAgreement(position+1, list) on
 * both success and error, so the chain continues whatever the outcome.
 */
package com.talrevel.trade.t0.activity

import com.talrevel.base.network.ioMainAct
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.dialog.TradeTAgrementInfoDialog
import com.talrevel.trade.t0.entity.TradeRobotAgrementInfo

class ConfirmAgreementAction(private val dialog: TradeTAgrementInfoDialog,
    private val activity: StrategyDetailsActivity,
    private val item: TradeRobotAgrementInfo,
    private val position: Int,
    private val list: List<TradeRobotAgrementInfo>) : Function0<Unit> {
    override fun invoke() {
        BrokerManager.getInstance().getBrokerRobotApi(activity.getBrokerId())
            .confirmAgrement(mapOf("protocolId" to item.protocolId.toLong(),"accountId" to (activity.pendingText?.toLong() ?: 0L)))
            .compose(ioMainAct(activity))
            .subscribeWithLoginCheck({
                activity.showAgreement(position+1,list)
            }, {
                activity.showAgreement(position+1,list)
            }, context = dialog.context, showDialog = false, showToast = true)
    }
}

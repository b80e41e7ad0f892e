/*
 * Sends a status change for one smart order to the broker API. On success it shows a toast chosen
 * by that status and refreshes the fragment. The request runs asynchronously with the dialog flag
 * set.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.base.network.ioMain
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.util.brokerId

private class UpdateStatusAction(
    private val fragment: ConditionSheetFragment,
    private val smartOrderStatus: Int,
    private val smartOrderId: String
) : () -> Boolean {

    override fun invoke(): Boolean {
        fragment.brokerId
            .run {
                BrokerManager
                    .getInstance()
                    .getNormalApi(this)
                    .updateSmartOrderStatus(
                        mapOf(
                            "smartOrderStatus" to smartOrderStatus,
                            "smartOrderId" to smartOrderId
                        )
                    )
                    .compose(ioMain(fragment))
                    .subscribeResult(
                        onSuccess = {
                            ToastUtils2.showSuccessToast(
                                when (smartOrderStatus) {
                                    2 -> "删除成功"
                                    3 -> "暂停成功"
                                    else -> "恢复成功"
                                }
                            )

                            fragment.onRefresh(null)
                        },
                        context = fragment.context,
                        fragment = fragment,
                        showDialog = true)
            }

        // Returns true as soon as the request is started, whether or not it later succeeds.
        return true
    }
}

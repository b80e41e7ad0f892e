/*
 * Handles the result of a certification-info request for StrategyDetailsActivity. With no data it
 * may toast the error. Otherwise it stores the account id on the activity, then creates, reuses or
 * refreshes the certification dialog, and may start the agreement chain. When targetForShow is
 * true, the dialog is built once with XPopup and reused on later calls. When it is false, the
 * dialog is only refreshed if it is already showing. hasLoaded is cleared after every non-null
 * result, so updated protocols start the agreement chain only on the first such result after the
 * flag is set.
 */
package com.talrevel.trade.t0.activity

import com.ch.xpopup.XPopup
import com.talrevel.base.entity.BaseRobotData
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.t0.dialog.RobotCertificationDialog
import com.talrevel.trade.t0.entity.RobotCertificationInfo

// 处理认证信息结果的回调
class CertificationHandler(
    private val activity: StrategyDetailsActivity, private val targetForShow: Boolean) : Function1<BaseRobotData<RobotCertificationInfo>, Unit> {
    override fun invoke(data: BaseRobotData<RobotCertificationInfo>) {
        if (data.data == null) {
            if (targetForShow && data.error_info.isNullOrEmpty().not())
                ToastUtils2.showClearToast(data.error_info)
            return
        }
        // pendingText keeps the account id that ConfirmAgreementAction and the settings menu's
        // agreement entry read later.
        activity.pendingText=data.data?.accountId
        if (targetForShow) {
            // 显示默认也是初始化，刷新不初始化
            if (activity.certificationDialog == null) {
                activity.certificationDialog = RobotCertificationDialog(activity, data.data!!) {
                    activity.completeCertification()
                }
                XPopup.Builder(activity).asCustom(activity.certificationDialog).show()
            } else {
                activity.certificationDialog?.setData(data.data!!)
                activity.certificationDialog?.show()
            }
        } else if (activity.certificationDialog?.isShow() == true) {
            // 刷新
            activity.certificationDialog?.setData(data.data!!)
        }
        if (activity.hasLoaded) {
            // The chain starts at index 0, and ConfirmAgreementAction advances it one item at a
            // time.
            data.data?.updatedProtocol?.let { if (it.isNotEmpty()) activity.showAgreement(0,it) }
        }
        activity.hasLoaded = false
    }
}

package com.talrevel.trade.t0.activity

import com.talrevel.base.entity.BaseRobotData
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.entity.RobotData

/**
 * 策略详情
 */
class StrategyDetailsActivity {

    /**
     * Success is error_no 0; the dialog's last argument is true only when data exists and its
     * result is 0.
     */
    private inner class ResultCallback(private val operation: Int) : ((BaseRobotData<RobotData>) -> Unit) {
        override fun invoke(data: BaseRobotData<RobotData>) {
            if (data.error_no == 0) {
                StrategyDialogs.showStrategyDialog(
                    this@StrategyDetailsActivity,
                    supportFragmentManager,
                    getBrokerId(this@StrategyDetailsActivity),
                    PasswordRightCallback(this),
                    currentStatus,
                    operation,
                    true,
                    data.data != null && data.data?.result == 0
                )
            } else {
                // Any other error_no shows the server's error_info instead of the dialog.
                ToastUtils2.showClearToast(data.error_info)
            }
        }
    }
}

/*
 * Binds each agreement row with a name and a status label whose activated and enabled flags come
 * from the status code.
 */
package com.talrevel.trade.t0.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.TradeRobotAgrementInfo

class RobotAgrementAdapter :
    BaseQuickAdapter<TradeRobotAgrementInfo, BaseViewHolder>(R.layout.item_trade_robot_agrement_view) {
    override fun convert(helper: BaseViewHolder, item: TradeRobotAgrementInfo?) {

        item?.let {
            helper.setText(R.id.name, String.format("", it.name))
            helper.setText(R.id.status_text,it.statusText).getView<View>(R.id.status_text).run {
                // Status "1" clears activated and status "2" clears enabled. Any other status sets
                // both flags to true.
                isActivated = "1" != it.status
                isEnabled = "2" != it.status
            }

        }


    }
}
